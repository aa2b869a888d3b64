/*
 * Turns an HTML string into a tree of TagNode and TextNode objects in one pass over its
 * characters. parse sends each character to a branch chosen by mode flags: in a tag, in its name,
 * in an attribute, in a "<!" construct or comment, or in a script body. tagStart, tagStop,
 * attrStart, attrStop and textStop switch between these modes and pass finished pieces to the
 * build*Dom methods. Those methods attach nodes under the top of tagStack, whose bottom is the
 * Document made from the first start tag. parse does not reset the fields that hold all this
 * state, so each instance is meant for one input.
 */
package com.aries.htmlmodifier;

import com.aries.htmlmodifier.dom.Document;
import com.aries.htmlmodifier.dom.IDocument;
import com.aries.htmlmodifier.dom.ITagNode;
import com.aries.htmlmodifier.dom.ITextNode;
import com.aries.htmlmodifier.dom.TagNode;
import com.aries.htmlmodifier.dom.TextNode;
import com.aries.htmlmodifier.html.IAttr;
import com.aries.htmlmodifier.html.Tag;
import com.aries.htmlmodifier.html.Text;

import java.util.Iterator;
import java.util.Stack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HtmlParserBak {
    
    private static final Logger LOG = LoggerFactory.getLogger(HtmlParserBak.class);

    /**
     * Only buildTagDom reads this rule, to mark single tags closed so they are not pushed on the
     * stack.
     */
    private HtmlParseRule parseRule = new DefaultHtmlParseRule();
    /**
     * True from a '<' that opens a tag until its '>', or until the character after '<' shows it
     * was not a tag.
     */
    private boolean isTag = false;
    /**
     * The tag being read; tagStart replaces it at each '<', and tagStop and buildTagDom read it.
     */
    private Tag tag = null;
    /**
     * True while the tag name is being read; the first whitespace after the name ends it.
     */
    private boolean isTagName = false;
    private StringBuilder tagName = null;
    private boolean isAttrName; //true 为属性名称开始，false 为属性值开始
    /**
     * Quote that opened the attribute value being read, or ' ' when no quoted value is open; a '>'
     * closes the tag only while this is ' '.
     */
    private char attrQuotes = ' ';
    private StringBuilder attrName = null;
    private StringBuilder attrValue = null;
    /**
     * Pending text, created lazily and set back to null by textStop.
     */
    private StringBuilder textContent = null;
    private Text text = null;
    /**
     * Characters of a "<!" construct, starting with "<!" itself; for a comment it ends up holding
     * the whole comment.
     */
    private StringBuilder special;

    /**
     * Set on "<!" and kept only while the next two characters are both '-'.
     */
    private boolean isSpecial = false;
    /**
     * Set once "<!--" is complete; while true, '<' and '>' are collected into special until a '>'
     * comes right after "--".
     */
    private boolean isComment = false;
    /**
     * Flipped by every tag named script, so it is true between <script> and </script>; in that
     * span only "</script" opens a tag.
     */
    private boolean isScript = false;
    private boolean isCDATA = false;
    /**
     * Toggled by each ' or " in script text, so a '<' inside a script string literal stays text.
     */
    private boolean isInQuotes = false;

    /**
     * Root of the tree, created from the first start tag; null until then.
     */
    private Document document;
    private int index;
    /**
     * Open elements with the innermost on top; the Document sits at the bottom until its own end
     * tag pops it.
     */
    private Stack<ITagNode> tagStack = new Stack<>();

    public HtmlParserBak() {}

    public HtmlParserBak(HtmlParseRule htmlParseRule) {
        parseRule = htmlParseRule;
    }

    /**
     * Returns null when the input has no start tag, because only a start tag creates the Document.
     * Each character takes the first branch whose mode test it passes.
     */
    public IDocument parse(String html) throws Exception {
        char[] charArray = html.toCharArray();
        int length = charArray.length;
        char c;
        for(index = 0; index < length; index ++) {
            c = charArray[index];

            // A '<' opens a tag only outside a tag, a comment, a script body (save its "</script")
            // and a script string literal; otherwise it is kept as text or special content.
            if (c == '<' && !this.isTag && !this.isInQuotes && !this.isComment
                    && (!this.isScript || html.startsWith("</script", index))) {
                tagStart();
            } else if(c == '>' && this.isTag && !this.isInQuotes && !this.isComment && this.attrQuotes == ' ') {
                tagStop();
            } else if(c == '>' && this.isComment && special.toString().endsWith("--")) {
                this.appendSpecial(c);
                this.isSpecial = false;
                this.isComment = false;
                buildSpecialDom();
            } else if (this.isSpecial) {
                this.appendSpecial(c);
            } else if (this.isTag) { //处理标签
                // A '/' anywhere after the name and outside a quoted value marks the tag
                // self-closed, as in "<br/>" or "<br />".
                if(c == '/' && this.attrQuotes == ' ' && tagName != null && tagName.length()>0) {
                    tag.setClosed(true);
                } else if (this.isTagName) { //处理标签名称
                    // The first name character decides what the '<' began: '!' a special
                    // construct, '/' an end tag, an ASCII letter a normal tag.
                    if(tagName.length() == 0) {
                        if(c == '!') {
                            this.isSpecial = true;
                            this.isTag = false;
                            this.isTagName = false;
                            special = new StringBuilder("<");
                            special.append(c);
                        } else if(c == '/') {
                            tag.setEndTag(true);
                        } else if(isCharacter(c)) {
                            tagName.append(c);
                        } else {
                            // Anything else, as in "a < b", means the '<' was plain text, so both
                            // characters go to the text buffer. tagStart already flushed "a " as
                            // its own text node.
                            this.isTag = false;
                            this.isTagName = false;
                            if(textContent == null) {
                                textContent = new StringBuilder();
                            }
                            textContent.append('<');
                            textContent.append(c);
                        }
                    } else if(c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                        this.isTagName = false;
                        attrStart();
                    } else {
                        // Later name characters are not checked, so "h1" keeps its digit.
                        tagName.append(c);
                    }
                } else if (!this.isTagName) {
                    // An attribute is stored only when the quote that opened its value comes back.
                    if(this.attrQuotes != ' ' && c == attrQuotes) {
                        attrStop();
                    } else if(c == '"' && this.attrValue != null && this.attrValue.length() == 0) {
                        this.attrQuotes = '"';
                    } else if(c == '\'' && this.attrValue != null && this.attrValue.length() == 0) {
                        this.attrQuotes = '\'';
                    } else if (this.isAttrName && c == '=') {
                        this.isAttrName = false;
                        this.attrValue = new StringBuilder();
                    } else {
                        // Leading spaces of a value are dropped, and whitespace anywhere in a name
                        // is dropped.
                        if(!this.isAttrName) {
                            if(c != ' ' || this.attrValue.length()!=0) {
                                this.attrValue.append(c);
                            }
                        } else {
                            if(c != ' ' && c != '\n' && c != '\r' && c != '\t') {
                                this.attrName.append(c);
                            }
                        }
                    }
                }
            } else {
                // Quotes in script text toggle isInQuotes, which the '<' test above reads.
                if (this.isScript && (c == '"' || c == '\'')) {
                    this.isInQuotes = !this.isInQuotes;
                }
                this.appendText(c);
            }
        }
        // Flushes trailing text; a tag or comment still open at the end of input is not added.
        textStop();
        return document;
    }

    private void tagStart() {
        // Pending text becomes a node before the tag is read, which keeps document order.
        textStop();
        tag = new Tag();
        tagName = new StringBuilder();
        isTag = true;
        isTagName = true;
    }

    private void tagStop() throws Exception {
        // Stored lowercased, so "<DIV>" and "</div>" match on the stack.
        tag.setTagName(tagName.toString().toLowerCase());
        isTag = false;
        isSpecial = false;
        // Compares the name as written; both <script> and </script> pass here, turning isScript on
        // and then off.
        if("script".equals(tagName.toString())) {
            isScript = !isScript;
        }
        // Writes a one-line trace of each tag to standard output, such as "/p" for "</p>" or "a
        // href=x" for <a href="x">, with "/" added when the tag is self-closed.
        System.out.print((tag.isEndTag()?"/":"") + tag.getTagName());
        if(tag.hasAttr()) {
            for (Iterator<IAttr> it = tag.getAttributes();it.hasNext();) {
                IAttr attr = it.next();
                System.out.print(" "+attr.getName()+"="+attr.getValue());
            }
        }
        if(tag.isClosed()) {
            System.out.print("/");
        }
        System.out.println();

        buildTagDom();
    }

    private void appendText(char c) {
        if (textContent == null) {
            textContent = new StringBuilder();
        }
        textContent.append(c);
    }

    /**
     * Checks the third and fourth characters of a "<!" construct. "<!--" sets isComment; any other
     * character there ends special mode, and the characters after it take the text path.
     */
    private void appendSpecial(char c) {
        special.append(c);
        if (isSpecial && special.length() == 3) {
            if (c == '-') {
                isSpecial = true;
            } else {
                isSpecial = false;
            }
        } else if (isSpecial && special.length() == 4) {
            if (c == '-') {
                isComment = true;
            } else {
                isSpecial = false;
            }
        }
    }

    /**
     * Text is flushed when the next '<' arrives and at the end of the input. Whitespace-only text
     * is kept; empty text is not.
     */
    private void textStop() {
        if(textContent != null && textContent.length()>0) {
            text = new Text();
            text.setText(textContent.toString());
            buildTextDom();
        }
        textContent = null;
    }

    /**
     * Called at the whitespace after the tag name, which begins the first attribute name.
     */
    private void attrStart() {
        isAttrName = true;
        attrName = new StringBuilder();
    }

    /**
     * Records the pair and returns to reading a name; attrValue is replaced only at the next '=',
     * so a quote before that opens no value.
     */
    private void attrStop() {
        tag.setAttr(attrName.toString(), attrValue.toString());
        attrName = new StringBuilder();
        isAttrName = true;
        attrQuotes = ' ';
    }

    /**
     * An end tag pops only when it matches the innermost open tag; otherwise it is logged and the
     * stack is unchanged, so "<b><i></b>" leaves both open. The first start tag becomes the
     * Document. Later start tags are appended to the innermost open tag, or to the Document once
     * it has closed, and pushed unless self-closed or single by parseRule.
     */
    private void buildTagDom() throws Exception {
        String tagName = tag.getTagName();
        ITagNode lastNode = null;
        if(tagStack.size()>0) {
            lastNode = tagStack.lastElement();
        }
        if(isSpecial) {
            return;
        }
        if(tag.isEndTag()) {
            if(lastNode != null && lastNode.getTagName().equals(tagName)) {
                tagStack.pop();
            } else {
                LOG.warn("End tag {} can not find start tag, the last not closed tag is {}", tagName, lastNode == null ? null : lastNode.getTagName());
            }
        } else {
            TagNode node = new TagNode();
            node.setTagName(tag.getTagName());
            node.setAttributeMap(tag.getAttributeMap());
            node.setClosed(tag.isClosed());

            // Only the first start tag lands here. The Document takes its name and attributes, the
            // node built above goes unused, and the Document is pushed even when self-closed or
            // single.
            if (document == null) {
                document = new Document();
                document.setTagName(node.getTagName());
                document.setAttributeMap(tag.getAttributeMap());
                tagStack.add(document);
            } else {
                if (lastNode == null) {
                    lastNode = document;
                }
                if(parseRule.isSingleTag(tagName)) {
                    node.setClosed(true);
                }
                if(!node.isClosed()) {
                    tagStack.push(node);
                }
                // Added straight to the list, so the child's parent link stays unset.
                lastNode.getNodeList().add(node);
            }
        }
    }

    private void buildTextDom() {
        // Falls back to the Document once its end tag has emptied the stack; before the first
        // start tag both are null and the text is dropped.
        ITagNode lastNode = document;
        if(tagStack.size()>0) {
            lastNode = tagStack.lastElement();
        }
        if(isSpecial || lastNode == null) {
            return;
        }
        ITextNode textNode = new TextNode();
        textNode.setText(text.getText());
        lastNode.getNodeList().add(textNode);
    }

    /**
     * A finished comment is stored verbatim, delimiters included, as a text node under the
     * innermost open tag, or under the Document once it has closed. Like text, a comment before
     * the first start tag has no node to hold it and is dropped.
     */
    private void buildSpecialDom() {
        ITagNode lastNode = document;
        if(tagStack.size()>0) {
            lastNode = tagStack.lastElement();
        }
        if(lastNode == null) {
            return;
        }
        ITextNode textNode = new TextNode();
        textNode.setText(special.toString());
        lastNode.getNodeList().add(textNode);
    }

    /**
     * ASCII letters only, so "<1" or "<é" is read as text and not as a tag.
     */
    private boolean isCharacter(char c) {
        if(c>='a' && c<='z' || c>='A' && c<='Z') {
            return true;
        }
        return false;
    }
}
