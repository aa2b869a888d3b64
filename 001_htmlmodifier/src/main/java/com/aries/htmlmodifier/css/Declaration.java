package com.aries.htmlmodifier.css;

import java.util.List;

public class Declaration implements IDeclaration {
    public List<String> getValues() {
        return null;
    }

    public String getName() {
        return null;
    }

    @Override
    public void setName(String name) {

    }

    @Override
    public void addValue(String value) {

    }
}
