/*
 * Pairs a list of CSS selectors with a list of declarations and turns them back into CSS text
 * through toCss.
 */
package com.aries.htmlmodifier.css;

import java.util.List;

public interface IRuleSet {

    List<ISelector> getSelectors();

    List<IDeclaration> getDeclarations();

    void addDeclaration(IDeclaration declaration);

    void addSelector(ISelector selector);

    String toCss();
}
