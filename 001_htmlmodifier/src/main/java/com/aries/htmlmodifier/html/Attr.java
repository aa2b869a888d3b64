/*
 * Holds one attribute's name, value and quote character, with the quote character defaulting to a
 * double quote.
 */
package com.aries.htmlmodifier.html;

public class Attr implements IAttr {

	private String name, value;
	private char quotes = '"';
	
	public Attr(String name, String value) {
		this.name = name;
		this.value = value;
	}
	@Override
	public String getName() {
		return name;
	}
	@Override
	public char getQuotes() {
		return quotes;
	}
	@Override
	public String getValue() {
		return value;
	}
	public boolean isId() {
		// The match ignores case; a null name throws here.
		return "id".equals(name.toLowerCase());
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setQuotes(char quotes) {
		this.quotes = quotes;
		// Only a single quote, a double quote or 0 is kept; any other character, such as '`', is
		// replaced by a double quote.
		if (this.quotes != '\'' && this.quotes != '"' && this.quotes != 0) this.quotes = '"';
	}
	public void setValue(String value) {
		this.value = value;
	}

}
