/*
 * Holds a plain text string that can be read and replaced.
 */
package com.aries.htmlmodifier.html;

public interface IText {
    String getText();

    void setText(String text);
}
