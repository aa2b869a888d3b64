/*
 * A tag's name plus its attributes, which can be added, read or set by name and iterated, with
 * flags for end tags and closed tags.
 */
package com.aries.htmlmodifier.html;

import java.util.Iterator;

public interface ITag {

    String getTagName();

    void setTagName(String name);

    boolean hasAttr();

    void addAttr(IAttr attr);

    String getAttr(String name);

    void setAttr(String name, String value);

    Iterator<IAttr> getAttributes();

    boolean isEndTag();

    boolean isClosed();
}
