/*
 * Shared node contract: a link to the parent tag, a length, and a page number that isPage checks
 * against.
 */
package com.aries.htmlmodifier.dom;

public interface INode {

    ITagNode getParent();

    void setParent(ITagNode parent);

    int getLength();

    boolean isPage(int page);

    void setPage(int page);
}
