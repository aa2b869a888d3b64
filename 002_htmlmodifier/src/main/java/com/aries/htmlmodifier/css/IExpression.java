/*
 * A changeable list of CSS terms, which can be removed by instance or by position.
 */
package com.aries.htmlmodifier.css;

import java.util.List;

public interface IExpression {

    List<ITerm> getTerms();

    void setTerms(List<ITerm> terms);

    void addTerm(ITerm term);

    ITerm removeTerm(ITerm term);

    ITerm removeTermAt(int index);
}
