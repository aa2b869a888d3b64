/*
 * A CSS selector reduced to a single name that can be read and written.
 */
package com.aries.htmlmodifier.css;

public interface ISelector {
    String getName();

    void setName(String name);
}
