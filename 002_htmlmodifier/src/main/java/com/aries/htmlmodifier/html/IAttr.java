/*
 * One tag attribute: a name, a value, the quote character around the value, and an isId flag.
 */
package com.aries.htmlmodifier.html;

public interface IAttr {

    String getName();

    void setName(String name);

    String getValue();

    void setValue(String value);

    char getQuotes();

    void setQuotes(char quotes);

    boolean isId();
}
