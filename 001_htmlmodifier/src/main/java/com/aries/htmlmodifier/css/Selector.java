package com.aries.htmlmodifier.css;

public class Selector implements ISelector {
    public String getName() {
        return null;
    }

    @Override
    public void setName(String name) {

    }
}
