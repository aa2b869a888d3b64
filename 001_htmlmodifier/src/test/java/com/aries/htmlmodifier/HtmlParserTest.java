package com.aries.htmlmodifier;

import com.aries.htmlmodifier.dom.IDocument;
import com.aries.htmlmodifier.dom.ITagNode;
import com.aries.htmlmodifier.exception.HtmlParseException;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class HtmlParserTest {

    @Test
    public void testParseEditAndWrite() throws HtmlParseException {
        HtmlParser parser = new HtmlParser();
        IDocument document = parser.parse("<!-- top --><!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<script>if (a < b) go();</script></head><body><div id=\"main\" class='box' width=10>"
                + "<p>one<br/>two<img src=a.png></div></body></html>");
        assertEquals("<!-- top --><!DOCTYPE html><html><head><meta charset=\"utf-8\" />"
                + "<script>if (a < b) go();</script></head><body><div id=\"main\" class='box' width=\"10\">"
                + "<p>one<br />two<img src=\"a.png\" /></p></div></body></html>", document.outerHtml());
        assertEquals("<!-- top --><!DOCTYPE html>if (a < b) go();onetwo", document.innerHtml());

        List<ITagNode> nodes = parser.getNodes(new INodeFilter() {
            @Override
            public boolean accept(ITagNode node) {
                return "main".equals(node.getAttr("id"));
            }
        });
        assertEquals(1, nodes.size());
        nodes.get(0).setAttr("class", "wide");
        assertEquals("<div id=\"main\" class=\"wide\" width=\"10\"><p>one<br />two<img src=\"a.png\" /></p></div>",
                nodes.get(0).outerHtml());
    }

    @Test
    public void testParseErrors() {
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
