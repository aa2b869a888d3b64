/*
 * Marks the root of a parsed tree; it adds nothing to TagNode.
 */
package com.aries.htmlmodifier.dom;

public class Document extends TagNode implements IDocument {
}
