/*
 * Turns an HTML string into a tree of tag, text and comment nodes in one left-to-right pass,
 * driven by the state in elementType. Each '<' goes to decideElementType and each '>' to
 * decideElementEnd; these switch state and finish the pending tag or text, and then the loop
 * appends the character to whichever builder the state owns. Finished tags go through buildTagDom,
 * which keeps open elements on tagStack and attaches each node to the element on top. With a page
 * size, chunkNode also records which fixed-size character pages each node covers. nodeList,
 * tagStack and pageSize are not cleared when a new parse starts.
 */
package com.aries.htmlmodifier;

import com.aries.htmlmodifier.dom.Document;
import com.aries.htmlmodifier.dom.IDocument;
import com.aries.htmlmodifier.dom.INode;
import com.aries.htmlmodifier.dom.ITagNode;
import com.aries.htmlmodifier.dom.ITextNode;
import com.aries.htmlmodifier.dom.TagNode;
import com.aries.htmlmodifier.dom.TextNode;
import com.aries.htmlmodifier.exception.HtmlParseException;
import com.aries.htmlmodifier.html.Attr;
import com.aries.htmlmodifier.html.Tag;
import com.aries.htmlmodifier.html.Text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HtmlParser {
    /**
     * Parser states, meaning the kind of markup the current character belongs to.
     */
    private enum ElementType {
        TagName, AttrName, AttrValue, Text, Comment, CDATA, DOCTYPE
    }

    private static final Logger LOG = LoggerFactory.getLogger(HtmlParser.class);

    private HtmlParseRule parseRule = new DefaultHtmlParseRule();
    /**
     * Starts as Text, so input before any '<' is collected as text under the root.
     */
    private ElementType elementType = ElementType.Text;

    private Tag tag = null;
    private StringBuilder tagName = null;
    private StringBuilder attrName = null;
    /**
     * ' ' means unquoted or no quote seen yet. '"' or '\'' is the quote that must close the
     * current value.
     */
    private char attrQuotes = ' '; // attribute quotes
    private StringBuilder attrValue = null;
    private StringBuilder textContent = null;
    private Text text = null;
    private StringBuilder special; // comment or doctype

    private Document document;
    /**
     * Open elements with the innermost on top. The root document sits at the bottom and receives
     * top-level nodes.
     */
    private Stack<ITagNode> tagStack = new Stack<ITagNode>();

    private char[] htmlCharArray;
    /**
     * skip() zeroes this inside the helpers to tell the main loop to drop the current character.
     */
    private char currentChar;
    private int htmlLength;
    private int currentPos;
    /**
     * Characters per page. 0 leaves paging off.
     */
    private int pageSize;
    /**
     * Index of the '<' that opened the current tag.
     */
    private int tagStartPos;
    private int textStartPos;
    /**
     * The node of every start tag, in the order the start tags appear. getNodes reads it.
     */
    private List<ITagNode> nodeList = new ArrayList<ITagNode>(256);
    /**
     * Where each element's start tag begins, filled and read only when paging.
     */
    private Map<INode, Integer> tagStartPosMap = new HashMap<INode, Integer>();

    /**
     * Returns the start-tag nodes the filter accepts, in source order. Text nodes never appear
     * here.
     */
    public List<ITagNode> getNodes(INodeFilter nodeFilter) {
        List<ITagNode> result = new ArrayList<ITagNode>();
        for (ITagNode node : nodeList) {
            if (nodeFilter.accept(node)) {
                result.add(node);
            }
        }
        return result;
    }

    /**
     * Only 1 or more is accepted. The value stays on the instance, so a later plain parse call on
     * it keeps paging.
     */
    public IDocument parse(String html, int pageSize) throws HtmlParseException {
        if (pageSize < 1) {
            throw new HtmlParseException();
        }
        this.pageSize = pageSize;
        return parse(html);
    }

    public IDocument parse(String html) throws HtmlParseException {
        // A fresh root with an empty tag name. Text and tags outside any element attach to it.
        document = new Document();
        document.setTagName("");
        tagStack.add(document);

        htmlCharArray = html.toCharArray();
        htmlLength = htmlCharArray.length;
        for (currentPos = 0; currentPos < htmlLength; currentPos++) {
            currentChar = html.charAt(currentPos);
            /**
             * 决定元素类型
             */
            if (currentChar == '<') {
                // The helpers receive the index after '<' or before '>'. They look ahead for a tag
                // name, '!--' or '/script', and back for '--', ']]' or a self-closing '/'.
                decideElementType(currentPos + 1);
            } else if (currentChar == '>') {
                decideElementEnd(currentPos - 1);
            }

            // Set by skip() for a dropped '<' or '>'. An actual NUL character in the input is
            // dropped the same way.
            if (currentChar == 0) {
                continue;
            }

            /**
             * 解析元素内容
             */
            if (ElementType.TagName.equals(elementType)) {
                // '<' and the '/' of an end tag are not part of the name.
                if (currentChar != '<' && currentChar != '/') {
                    if (Character.isWhitespace(currentChar)) {
                        // Whitespace ends the name. endAttr then gives the attribute builders
                        // fresh empty values before the first attribute is read.
                        elementType = ElementType.AttrName;
                        endAttr();
                    } else {
                        tagName.append(currentChar);
                    }
                }
            } else if (ElementType.AttrName.equals(elementType)) {
                if (currentChar == '=') {
                    elementType = ElementType.AttrValue;
                    attrValue = new StringBuilder();
                } else if (!Character.isWhitespace(currentChar) && currentChar != '/') {
                    // A name that follows whitespace starts a new attribute, so a value-less one
                    // before it is kept.
                    if (attrName.length() > 0 &&
                            Character.isWhitespace(htmlCharArray[currentPos - 1])) {
                        // Example: in "<input disabled checked>", the 'c' after a space stores
                        // disabled with an empty value.
                        endAttr();
                    }
                    attrName.append(currentChar);
                }
            } else if (ElementType.AttrValue.equals(elementType)) {
                // An unquoted value skips leading spaces and ends at the next whitespace. A quote
                // opens a value only as its first character, and the matching quote ends it.
                if (attrQuotes == ' ' && currentChar == ' ' && attrValue.length() == 0) {
                    // Only the space character is skipped here. A tab or newline before any value
                    // falls to the next branch and ends the value as empty.
                    continue;
                } else if (attrQuotes == ' ' && Character.isWhitespace(currentChar)) {
                    endAttr();
                    elementType = ElementType.AttrName;
                } else if ((attrQuotes == '"' || attrQuotes == '\'') &&
                        currentChar == attrQuotes) {
                    endAttr();
                    elementType = ElementType.AttrName;
                } else if (currentChar == '"' && attrValue.length() == 0) {
                    attrQuotes = currentChar;
                } else if (currentChar == '\'' && attrValue.length() == 0) {
                    attrQuotes = currentChar;
                } else {
                    attrValue.append(currentChar);
                }
            } else if (ElementType.Text.equals(elementType)) {
                if (textContent == null) {
                    textContent = new StringBuilder();
                    // textStartPos marks the first character of the run and is used for its raw
                    // length and its pages.
                    textStartPos = currentPos;
                }
                textContent.append(currentChar);
            } else if (ElementType.Comment.equals(elementType)) {
                special.append(currentChar);
            } else if (ElementType.CDATA.equals(elementType)) {
                // Script bodies and CDATA sections are gathered as plain text. A CDATA section
                // starts a new run that includes '<![CDATA[' and ']]>', and the text after it
                // continues that run.
                if (textContent == null) {
                    textContent = new StringBuilder();
                    textStartPos = currentPos;
                }
                textContent.append(currentChar);
            } else if (ElementType.DOCTYPE.equals(elementType)) {
                special.append(currentChar);
            }
        }

        // Flushes trailing text. currentPos now equals the input length, so the raw length runs to
        // the end.
        endText();

        return document;
    }

    /**
     * Handles a '<' at pos - 1 according to the current state, then finishes whatever the old
     * state was building if the state changed. Inside script, only '</script' ends the raw text,
     * which endText then emits.
     */
    private void decideElementType(int pos) throws HtmlParseException {
        ElementType before = elementType; //记录解决前元素类型
        if (ElementType.TagName.equals(elementType)) {
            // <div
            LOG.warn("Tag {} miss '>' at position {}", tagName, pos);
            chooseElementType(pos);
        } else if (ElementType.AttrName.equals(elementType)) {
            // <div width
            throw new HtmlParseException();
        } else if (ElementType.AttrValue.equals(elementType)) {
            // <div src="aaa<b>bbb</b>ccc">
            if (attrQuotes == ' ') {
                // Only an unquoted value rejects '<'. A quoted one keeps it as value text.
                throw new HtmlParseException();
            }
        } else if (ElementType.Text.equals(elementType)) {
            // aaa<div
            chooseElementType(pos);
        } else if (ElementType.Comment.equals(elementType)) {
            // aaa<!-- ,--  b c,\n-- <
            // d --e,--<!-- f --><div -->aa
            // d --e,--<b--></b>
            // d -->,--e-->
        } else if (ElementType.CDATA.equals(elementType)) {
            // The match ignores case, so '</SCRIPT' also ends the script body.
            if (match(pos, "/script", false)) {
                createTag(true);
                elementType = ElementType.TagName;
            }
        } else if (ElementType.DOCTYPE.equals(elementType)) {
            throw new HtmlParseException();
        }

        if (elementType != before) { // 元素类型发生变化, 意味着上一个元素结束
            if (ElementType.TagName.equals(before)) {
                endTag(true);
            } else if (ElementType.AttrName.equals(before)) {
                throw new HtmlParseException();
            } else if (ElementType.AttrValue.equals(before)) {
                throw new HtmlParseException();
            } else if (ElementType.Text.equals(before)) {
                // Text before a new tag, comment or section becomes a node, and its raw length
                // stops before this '<'.
                endText();
            } else if (ElementType.Comment.equals(before)) {
                throw new HtmlParseException();
            } else if (ElementType.CDATA.equals(before)) {
                endText();
            }
        }
    }

    /**
     * Looks at the character after '<'. An ASCII letter starts a tag, '/' starts an end tag, and
     * '!--', '![CDATA[' or '!DOCTYPE' in any case starts a special section. Anything else leaves
     * the state unchanged, so "a < b" keeps '<' as text.
     */
    private void chooseElementType(int pos) {
        char c = pos < htmlLength ? htmlCharArray[pos] : 0; // a '<' that ends the input stays text
        if (isCharacter(c)) {
            createTag(false);
        } else if (c == '/') {
            createTag(true);
        } else if (match(pos, "!--", false)) {
            elementType = ElementType.Comment;
            special = new StringBuilder();
        } else if (match(pos, "![CDATA[", false)) {
            elementType = ElementType.CDATA;
        } else if (match(pos, "!DOCTYPE", false)) {
            elementType = ElementType.DOCTYPE;
            special = new StringBuilder();
        }
    }

    /**
     * Handles a '>' whose preceding character is at pos. A tag ends at any '>' outside a quoted
     * value, a comment only after '--', and CDATA only after ']]'. In text, '>' is ordinary
     * content.
     */
    private void decideElementEnd(int pos) throws HtmlParseException {
        ElementType before = elementType;
        if (ElementType.TagName.equals(elementType)) {
            elementType = ElementType.Text;
        } else if (ElementType.AttrName.equals(elementType)) {
            elementType = ElementType.Text;
        } else if (ElementType.AttrValue.equals(elementType)) {
            // Inside a quoted value '>' is kept as value text.
            if (attrQuotes == ' ') {
                elementType = ElementType.Text;
            }
        } else if (ElementType.Text.equals(elementType)) {
        } else if (ElementType.Comment.equals(elementType)) {
            if (match(pos, "--", true)) {
                elementType = ElementType.Text;
            }
        } else if (ElementType.CDATA.equals(elementType)) {
            if (match(pos, "]]", true)) {
                elementType = ElementType.Text;
            }
        } else if (ElementType.DOCTYPE.equals(elementType)) {
            elementType = ElementType.Text;
        }

        if (elementType != before) { // 元素类型发生变化, 意味着上一个元素结束
            if (ElementType.TagName.equals(before)) {
                // A '/' right before '>' marks the element closed, as in '<br/>'.
                if (htmlCharArray[pos] == '/') {
                    endTag(true);
                } else {
                    endTag(false);
                }
            } else if (ElementType.AttrName.equals(before)) {
                if (htmlCharArray[pos] == '/') {
                    endTag(true);
                } else {
                    endTag(false);
                }
            } else if (ElementType.AttrValue.equals(before)) {
                // Reached only for an unquoted value, since a quoted one never leaves AttrValue at
                // '>'. For "<a href=x/>", "x/" stays the value and the element stays open.
                char beforeSlash = htmlCharArray[pos - 1];
                if (htmlCharArray[pos] == '/' &&
                        (beforeSlash == ' ' || beforeSlash == '"' || beforeSlash == '\'')) {
                    endTag(true);
                } else {
                    endTag(false);
                }
            } else if (ElementType.Text.equals(before)) {
                endText();
            } else if (ElementType.Comment.equals(before)) {
                // The '>' is appended here and then skipped, so the stored text holds the whole
                // '<!--...-->', whose '<' the loop appended.
                special.append(">");
                skip();
                buildSpecialDom();
            } else if (ElementType.CDATA.equals(before)) {
            } else if (ElementType.DOCTYPE.equals(before)) {
                special.append(">");
                skip();
                buildSpecialDom();
            }
        }
    }

    /**
     * Starts a new Tag and switches to TagName. For an end tag, the '<' is dropped through skip().
     */
    private void createTag(boolean isEndTag) {
        elementType = ElementType.TagName;
        tag = new Tag();
        tagName = new StringBuilder();
        if (isEndTag) {
            tag.setEndTag(true);
            skip(); // 跳过当前字符
        }
        tagStartPos = currentPos;
    }

    /**
     * Stores the last attribute, lowercases the name and records the raw length from '<' to the
     * current character, then hands the tag to buildTagDom. At '>', '<br/>' spanning 5..9 gives 5.
     * A script start tag switches to CDATA so its body is read raw.
     */
    private void endTag(boolean isClosed) {
        endAttr();
        tag.setTagName(tagName.toString().toLowerCase());
        tag.setClosed(isClosed);
        tag.setRawLength(currentPos - tagStartPos + 1);
        buildTagDom();

        if (parseRule.isCDATATag(tag.getTagName()) && !tag.isEndTag()) {
            elementType = ElementType.CDATA;
        } else {
            elementType = ElementType.Text;
        }
        // Drops the '>' so it is not appended as text.
        skip(); // 跳过'>'
        tag = null;
    }

    /**
     * Stores the pending attribute if it has a name, with its quote character; a value-less name
     * gets the empty string. Then it resets the quote and both builders.
     */
    private void endAttr() {
        if (attrName != null && attrName.length() > 0) {
            Attr attr = new Attr(attrName.toString(), attrValue.toString());
            attr.setQuotes(attrQuotes);
            tag.addAttr(attr);
        }
        attrQuotes = ' ';
        attrName = new StringBuilder();
        attrValue = new StringBuilder();
    }

    private void endText() throws HtmlParseException {
        if (textContent != null) {
            text = new Text();
            text.setText(textContent.toString());
            // currentPos is the '<' that ended the run, so "ab<p>" gives 2.
            text.setRawLength(currentPos - textStartPos);
            buildTextDom();
        }
        textContent = null;
    }

    /**
     * Places a finished tag into the tree. An end tag pops open elements, and a start tag becomes
     * a child of the element on top of the stack.
     */
    private void buildTagDom() {
        String tagName = tag.getTagName();
        if (tag.isEndTag()) {
            // End tags of void elements, such as '</br>', are ignored.
            if (parseRule.isSingleTag(tagName)) {
                return;
            }
            boolean notClose = true;
            ITagNode tagNotClose = null;
            // Searches from the innermost open element outward for a matching name, so unclosed
            // inner elements close with it: in "<div><p>x</div>", '</div>' pops p and div.
            for (int j = tagStack.size() - 1; j >= 0; j--) {
                tagNotClose = tagStack.get(j);
                if (tagNotClose.getTagName().equals(tagName)) {
                    for (int k = j; k < tagStack.size(); k++) {
                        // remove(k--) keeps k at j, so the match and everything above it are
                        // popped. Each popped element gets the end tag's length added and, when
                        // paging, its pages.
                        TagNode closingTag = (TagNode) tagStack.remove(k--);
                        closingTag.appendLength(tag.getRawLength());
                        if (pageSize > 0) {
                            chunkNode(closingTag);
                        }
                    }
                    notClose = false;
                    break;
                }
            }
            if (notClose) {
                // With no match, the stack stays as it is.
                LOG.warn("End tag {} can not find start tag", tagName);
            }
        } else {
            TagNode node = new TagNode();
            node.setTagName(tag.getTagName());
            node.setAttributeMap(tag.getAttributeMap());
            node.setClosed(tag.isClosed());
            node.appendLength(tag.getRawLength());
            nodeList.add(node); //保存所有标签节点
            if (pageSize > 0) {
                tagStartPosMap.put(node, tagStartPos);
            }

            ITagNode lastNode = null;
            if (tagStack.size() > 0) {
                lastNode = tagStack.lastElement();
            }

            // Only when the stack is empty: the tag becomes a new root and replaces document.
            if (lastNode == null) { //创建document节点
                document = new Document();
                document.setTagName(node.getTagName());
                document.setAttributeMap(tag.getAttributeMap());
                tagStack.add(document);
            } else {
                // Void elements count as closed even without '/'.
                if (parseRule.isSingleTag(tagName)) {
                    node.setClosed(true);
                }
                // Open elements are pushed and paged later at their end tag. Closed ones are paged
                // now, ending at this '>'.
                if (!node.isClosed()) {
                    tagStack.push(node);
                } else if (pageSize > 0) {
                    chunkNode(node);
                }
                lastNode.addNode(node);
            }

        }
    }

    /**
     * Appends the text to the innermost open element and pages it. An empty stack is a parse
     * error.
     */
    private void buildTextDom() throws HtmlParseException {
        ITagNode lastNode = null;
        if (tagStack.size() > 0) {
            lastNode = tagStack.lastElement();
        }
        TextNode textNode = new TextNode();
        textNode.setText(text.getText());
        textNode.appendLength(text.getRawLength());
        if (lastNode != null) {
            lastNode.getNodeList().add(textNode);
            if (pageSize > 0) {
                chunkNode(textNode);
            }
        } else {
            throw new HtmlParseException();
        }
    }

    /**
     * Adds a comment or doctype as a text node under the innermost open element. These nodes are
     * not paged and not listed in nodeList.
     */
    private void buildSpecialDom() {
        ITagNode lastNode = null;
        if (tagStack.size() > 0) {
            lastNode = tagStack.lastElement();
        }
        ITextNode textNode = new TextNode();
        textNode.setText(special.toString());
        lastNode.getNodeList().add(textNode);
    }

    /**
     * Marks every page from the node's first character to its last: for an element, from the '<'
     * of its start tag to the '>' at currentPos; for text, up to the character before currentPos.
     */
    private void chunkNode(INode node) {
        int start = 0;
        int end = currentPos;
        if (node instanceof ITagNode) {
            start = tagStartPosMap.getOrDefault(node, 0); // a root document starts at 0
        } else if (node instanceof ITextNode) {
            start = textStartPos;
            end = currentPos - 1;
        }
        // Example: with pageSize 10, an element spanning 8 to 23 gets pages 0, 1 and 2.
        for (int page = start / pageSize; page <= end / pageSize; page++) {
            node.setPage(page);
        }
    }

    private void skip() {
        currentChar = 0;
    }

    /**
     * Compares str with the input starting at pos, going forward, or backward with reverse (str[i]
     * against pos - i). ASCII letters fold to lower case, and running off either end fails. A '>'
     * at 10 ends a comment when match(9, "--", true) finds '-' at 9 and 8.
     */
    private boolean match(int pos, String str, boolean reverse) {
        char[] chars = str.toLowerCase().toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int next;
            if(reverse) {
                next = pos - i;
            } else {
                next = pos + i;
            }
            if (next < 0 || next >= htmlLength) return false;
            char c = htmlCharArray[next];
            if(c >= 'A' && c <= 'Z') {
                c += 32;
            }
            if (c != chars[i]) return false;
        }
        return true;
    }

    /**
     * ASCII letters only, so a digit or a non-ASCII letter after '<' leaves the '<' as text.
     */
    private boolean isCharacter(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return true;
        }
        return false;
    }
}
