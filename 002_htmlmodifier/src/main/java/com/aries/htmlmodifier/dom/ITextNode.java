/*
 * Text content that also sits in the node tree, with a parent and a page.
 */
package com.aries.htmlmodifier.dom;

import com.aries.htmlmodifier.html.IText;

public interface ITextNode extends IText, INode {
}
