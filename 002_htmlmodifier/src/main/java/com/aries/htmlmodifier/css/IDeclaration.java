/*
 * A named CSS declaration that holds an ordered list of value strings.
 */
package com.aries.htmlmodifier.css;

import java.util.List;

public interface IDeclaration {

    String getName();

    void setName(String name);

    List<String> getValues();

    void addValue(String value);
}
