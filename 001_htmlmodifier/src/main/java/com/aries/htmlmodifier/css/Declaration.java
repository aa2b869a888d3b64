/*
 * Holds one CSS declaration: a property name and its values in insertion order, which
 * RuleSet.toCss joins with single spaces after a colon.
 */
package com.aries.htmlmodifier.css;

import java.util.ArrayList;
import java.util.List;

public class Declaration implements IDeclaration {
    private String name;
    private List<String> values = new ArrayList<String>();

    public List<String> getValues() {
        return values;
    }

    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void addValue(String value) {
        values.add(value);
    }
}
