/*
 * Holds one CSS selector as its raw text, set through setName.
 */
package com.aries.htmlmodifier.css;

public class Selector implements ISelector {
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }
}
