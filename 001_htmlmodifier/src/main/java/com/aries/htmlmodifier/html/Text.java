/*
 * Holds the content of one text run together with its raw length, both set by the caller.
 */
package com.aries.htmlmodifier.html;

public class Text implements IText {

	private String text;
	private int rawLength;
	
	public String getText() {
		return this.text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	public int getRawLength() {
		return this.rawLength;
	}
	public void setRawLength(int rawLength) {
		this.rawLength = rawLength;
	}
	
}
