/*
 * Checked exception with no added state, only a serialization version id.
 */
package com.aries.htmlmodifier.exception;

public class HtmlParseException extends Exception {

	private static final long serialVersionUID = -950285186408455699L;
	
}
