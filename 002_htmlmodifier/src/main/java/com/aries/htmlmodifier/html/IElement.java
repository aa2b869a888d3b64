/*
 * Read access to an element's tag name and to its attributes looked up by name.
 */
package com.aries.htmlmodifier.html;

public interface IElement {

    String getTagName();

    String setTagName();

    String getAttribute(String name);
}
