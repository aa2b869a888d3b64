/*
 * Element node of the parsed tree: it extends Tag with a list of children, a parent link and
 * writing back to HTML. outerHtml and innerHtml recurse through the children, writing tag nodes as
 * markup and text nodes verbatim, and they skip children of any other type. Each node also keeps a
 * set of page numbers and a running length total that callers update.
 */
package com.aries.htmlmodifier.dom;

import com.aries.htmlmodifier.DefaultHtmlParseRule;
import com.aries.htmlmodifier.HtmlParseRule;
import com.aries.htmlmodifier.html.IAttr;
import com.aries.htmlmodifier.html.Tag;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TagNode extends Tag implements INode, ITagNode {
    /**
     * Static and shared by every instance, so this rule alone decides which names are written as
     * single tags. A rule passed to the parser does not change how outerHtml closes tags.
     */
    private static HtmlParseRule parseRule = new DefaultHtmlParseRule();
    private ITagNode parent;
    private List<INode> nodeList = new ArrayList<>(0);

    /**
     * Page numbers this node has been marked with; being a set, marking a page twice has no
     * effect.
     */
    private Set<Integer> pageSet = new HashSet<>(3);
    /**
     * Running total changed only by appendLength; it starts at 0 and is never reset here.
     */
    private int rawLength;

    /**
     * Returns the list itself, so nodes added through it appear in the tree but do not get the
     * parent link that addNode sets.
     */
    @Override
    public List<INode> getNodeList() {
        return nodeList;
    }

    @Override
    public void addNode(INode node) {
        nodeList.add(node);
        node.setParent(this);
    }

    public ITagNode getParent() {
        return parent;
    }

    @Override
    public void setParent(ITagNode parent) {
        this.parent = parent;
    }

    /**
     * An empty tag name marks a container with no markup of its own, so only its children are
     * written. A single tag is written as "<x />" with no end tag, and any children still follow
     * it. Attribute values are wrapped in their recorded quote character, or in none when it is 0.
     */
    @Override
    public String outerHtml() {
        if("".equals(getTagName())) {
            StringBuilder html = new StringBuilder("");
            for (INode node : nodeList) {
                if(node instanceof ITagNode) {
                    html.append(((ITagNode) node).outerHtml());
                } else if(node instanceof ITextNode) {
                    html.append(((ITextNode) node).getText());
                }
            }
            return html.toString();
        } else {
            StringBuilder html = new StringBuilder("<");
            html.append(getTagName());
            if (hasAttr()) {
                for (Iterator<IAttr> it = getAttributes(); it.hasNext(); ) {
                    IAttr attr = it.next();
                    String quotes = attr.getQuotes() == 0 ? "" : String.valueOf(attr.getQuotes());
                    html.append(" ").append(attr.getName()).append("=").append(quotes).append(attr.getValue()).append(quotes);
                }
            }
            if (parseRule.isSingleTag(getTagName())) {
                html.append(" />");
            } else {
                html.append(">");
            }
            for (INode node : nodeList) {
                if (node instanceof ITagNode) {
                    html.append(((ITagNode) node).outerHtml());
                } else if (node instanceof ITextNode) {
                    html.append(((ITextNode) node).getText());
                }
            }
            if (!parseRule.isSingleTag(getTagName())) {
                html.append("</").append(getTagName()).append(">");
            }
            return html.toString();
        }
    }

    /**
     * The children's markup without this node's own tags: "<p>a<b>c</b></p>" yields "a<b>c</b>".
     */
    @Override
    public String innerHtml() {
        if("".equals(getTagName())) {
            StringBuilder html = new StringBuilder("");
            for (INode node : nodeList) {
                if(node instanceof ITagNode) {
                    html.append(((ITagNode) node).outerHtml());
                } else if(node instanceof ITextNode) {
                    html.append(((ITextNode) node).getText());
                }
            }
            return html.toString();
        } else {
            StringBuilder html = new StringBuilder("");
            for (INode node : nodeList) {
                if (node instanceof ITagNode) {
                    html.append(((ITagNode) node).outerHtml());
                } else if (node instanceof ITextNode) {
                    html.append(((ITextNode) node).getText());
                }
            }
            return html.toString();
        }
    }

    /**
     * True only if setPage was called with this page; one node can carry several pages.
     */
    public boolean isPage(int page) {
        return pageSet.contains(page);
    }

    public void setPage(int page) {
        pageSet.add(page);
    }

    public int getLength() {
        return rawLength;
    }

    /**
     * Adds to the running total; a negative length lowers it.
     */
    public void appendLength(int length) {
        rawLength += length;
    }
}
