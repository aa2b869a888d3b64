/*
 * Collects the selectors and declarations of one CSS rule in insertion order and writes them back
 * as compact CSS text.
 */
package com.aries.htmlmodifier.css;

import java.util.ArrayList;
import java.util.List;

public class RuleSet implements IRuleSet {

    private List<ISelector> selectors = new ArrayList<ISelector>();
    private List<IDeclaration> declarations = new ArrayList<IDeclaration>();

    public List<IDeclaration> getDeclarations() {
        return declarations;
    }

    public List<ISelector> getSelectors() {
        return selectors;
    }

    @Override
    public void addSelector(ISelector selector) {
        selectors.add(selector);
    }

    @Override
    public void addDeclaration(IDeclaration declaration) {
        declarations.add(declaration);
    }

    /**
     * Selectors are joined by commas with no spaces, and each declaration ends with ';'. Selectors
     * "a" and "b" with color red give "a,b{color:red;}"; with no declarations the result ends in
     * "{}".
     */
    public String toCss() {
        StringBuilder css = new StringBuilder();
        for (ISelector selector : selectors) {
            if (css.length() > 0) {
                css.append(",");
            }
            css.append(selector.getName());
        }
        css.append("{");
        for (IDeclaration declaration : declarations) {
            css.append(declaration.getName()).append(":").append(String.join(" ", declaration.getValues())).append(";");
        }
        css.append("}");
        return css.toString();
    }
}
