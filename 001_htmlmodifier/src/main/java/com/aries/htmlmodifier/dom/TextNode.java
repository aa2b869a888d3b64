/*
 * Text leaf of the parsed tree, which the parser also uses for comments. It adds to Text a parent
 * link, a set of page numbers and a running length total, the same bookkeeping TagNode keeps.
 */
package com.aries.htmlmodifier.dom;

import com.aries.htmlmodifier.html.Text;

import java.util.HashSet;
import java.util.Set;

public class TextNode extends Text implements INode, ITextNode {
    private ITagNode parent;

    private Set<Integer> pageSet = new HashSet<>(3);
    private int rawLength;

    public ITagNode getParent() {
        return parent;
    }

    @Override
    public void setParent(ITagNode parent) {
        this.parent = parent;
    }

    public boolean isPage(int page) {
        return pageSet.contains(page);
    }

    public void setPage(int page) {
        pageSet.add(page);
    }

    public int getLength() {
        return rawLength;
    }

    public void appendLength(int length) {
        rawLength += length;
    }
}
