/*
 * Tests that parse HTML strings with HtmlParser, or the older HtmlParserBak, and compare the
 * re-serialized markup. The serialized form is normalized: separators between attributes become
 * single spaces, values are quoted, bare attributes get an empty value, void tags end in " />",
 * and an open p is closed before its parent's end tag. After a parse, getNodes on the same parser
 * filters that document's tags, and an attribute edit shows up in outerHtml. A page size given to
 * parse marks which pages each node lies on, and bad input or a zero page size throws
 * HtmlParseException.
 */
package com.aries.htmlmodifier;

import com.aries.htmlmodifier.dom.IDocument;
import com.aries.htmlmodifier.dom.INode;
import com.aries.htmlmodifier.dom.ITagNode;
import com.aries.htmlmodifier.dom.ITextNode;
import com.aries.htmlmodifier.exception.HtmlParseException;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class HtmlParserTest {

    @Test
    public void testParseEditAndWrite() throws HtmlParseException {
        HtmlParser parser = new HtmlParser();
        // The input mixes tab and newline separators, an unquoted value, a bare attribute, a '>'
        // inside a quoted value, a '<' inside script, and void tags with and without a slash.
        IDocument document = parser.parse("<!-- top --><!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<script>if (a < b) go();</script></head><body><div\tid=\"main\" class='box'\nwidth=10\n"
                + "hidden title=\"a>b\"><p>one<br/>two<hr>three<img src=a.png></div></body></html>");
        assertEquals("<!-- top --><!DOCTYPE html><html><head><meta charset=\"utf-8\" />"
                + "<script>if (a < b) go();</script></head><body><div id=\"main\" class='box' width=\"10\" "
                + "hidden=\"\" title=\"a>b\"><p>one<br />two<hr />three<img src=\"a.png\" /></p></div></body></html>",
                document.outerHtml());
        // For the document itself, inner and outer HTML are expected to be identical.
        assertEquals(document.outerHtml(), document.innerHtml());
        // The doctype is kept as a text node at index 1, after the leading comment.
        assertEquals("<!DOCTYPE html>", ((ITextNode) document.getNodeList().get(1)).getText());
        // A trailing lone '<' is kept as text rather than failing. It uses its own parser, so the
        // first parser still holds the first document for getNodes below.
        assertEquals("a <", new HtmlParser().parse("a <").outerHtml());

        List<ITagNode> nodes = parser.getNodes(new INodeFilter() {
            @Override
            public boolean accept(ITagNode node) {
                return "main".equals(node.getAttr("id"));
            }
        });
        assertEquals(1, nodes.size());
        assertEquals("<p>one<br />two<hr />three<img src=\"a.png\" /></p>", nodes.get(0).innerHtml());
        // Replacing an existing value keeps the attribute in its place and writes it with double
        // quotes.
        nodes.get(0).setAttr("class", "wide");
        // The first attribute is id, and a quote char of 0 writes its value bare as id=main.
        nodes.get(0).getAttributes().next().setQuotes((char) 0);
        assertEquals("<div id=main class=\"wide\" width=\"10\" hidden=\"\" title=\"a>b\">"
                + "<p>one<br />two<hr />three<img src=\"a.png\" /></p></div>", nodes.get(0).outerHtml());
    }

    @Test
    public void testParsePages() throws HtmlParseException {
        String html = "<div><p>aaaa</p><p>bbbbbbbbbbbb</p><img src=x></div>";
        IDocument plain = new HtmlParser().parse(html);
        // Without a page size, no node reports any page.
        assertEquals("", pages(plain.getNodeList().get(0)));

        // With page size 10, the 4-char text spans pages 0–1, the 12-char text 1–3, the img 3–4
        // and the div 0–5.
        IDocument document = new HtmlParser().parse(html, 10);
        assertEquals(plain.outerHtml(), document.outerHtml());
        ITagNode div = (ITagNode) document.getNodeList().get(0);
        ITagNode p1 = (ITagNode) div.getNodeList().get(0);
        ITagNode p2 = (ITagNode) div.getNodeList().get(1);
        assertEquals("012345", pages(div));
        assertEquals("01", pages(p1));
        assertEquals("01", pages(p1.getNodeList().get(0)));
        assertEquals("123", pages(p2));
        assertEquals("123", pages(p2.getNodeList().get(0)));
        assertEquals("34", pages(div.getNodeList().get(2)));
    }

    /**
     * Returns the digits of pages 0–9 on which the node reports isPage, so "" means none.
     */
    private static String pages(INode node) {
        StringBuilder pages = new StringBuilder();
        for (int page = 0; page < 10; page++) {
            if (node.isPage(page)) {
                pages.append(page);
            }
        }
        return pages.toString();
    }

    /**
     * The older parser: a comment, white space and a stray end tag before the root, a '>' in a
     * quoted value, script content, and a second root that goes under the first.
     */
    @Test
    public void testParseBak() throws Exception {
        IDocument document = new HtmlParserBak().parse(" <!-- c --></b><p title=\"a>b\">"
                + "<script>if (a < b) go();</script>x</p><p>y</p>");
        assertEquals("<p title=\"a>b\"><script>if (a < b) go();</script>x<p>y</p></p>", document.outerHtml());
    }

    @Test
    public void testParseErrors() {
        // Both an attribute name with no value and an unquoted value that runs straight into '<'
        // must throw.
        String[] badPages = {"<div width<p>", "<div width=10<p>"};
        for (String html : badPages) {
            try {
                new HtmlParser().parse(html);
                fail(html);
            } catch (HtmlParseException e) {
                // expected
            }
        }
        try {
            new HtmlParser().parse("<p>a</p>", 0);
            fail("page size 0");
        } catch (HtmlParseException e) {
            // expected
        }
    }
}
