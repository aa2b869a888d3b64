/*
 * Gives access to the string value of one CSS term.
 */
package com.aries.htmlmodifier.css;

public interface ITerm {
    String getValue();

    void setValue();
}
