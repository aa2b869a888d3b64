/*
 * Abstract test that decides whether a given tag node is accepted.
 */
package com.aries.htmlmodifier;

import com.aries.htmlmodifier.dom.ITagNode;

public abstract class INodeFilter {

    public abstract boolean accept(ITagNode node);
}
