/*
 * Answers the parser's two tag questions from fixed lowercase name sets: which names are void
 * elements that take no end tag, and which names (only script here) hold raw content read as text
 * until the matching end tag. Lookups are case-sensitive.
 */
package com.aries.htmlmodifier;

import java.util.HashSet;
import java.util.Set;

public class DefaultHtmlParseRule implements HtmlParseRule {
	private static Set<String> singleTags = new HashSet<String>();
	static {
		singleTags.add("base");
		singleTags.add("meta");
		singleTags.add("link");
		singleTags.add("area");
		singleTags.add("input");
		singleTags.add("img");
		singleTags.add("br");
		singleTags.add("hr");
		singleTags.add("col");
		singleTags.add("embed");
		singleTags.add("param");
		singleTags.add("source");
		singleTags.add("track");
		singleTags.add("wbr");
	}
	
	private static Set<String> CDATATags = new HashSet<String>();
	static {
		CDATATags.add("script");
	}
	
	@Override
	public boolean isSingleTag(String name) {
		return singleTags.contains(name);
	}
	
	@Override
	public boolean isCDATATag(String name) {
		return CDATATags.contains(name);
	}
}
