/*
 * Models one parsed tag: its name, whether it is an end tag or closed, its raw length, and
 * attributes keyed by name. The attribute map is created on the first setAttr or addAttr call, so
 * code that reads it must handle null.
 */
package com.aries.htmlmodifier.html;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class Tag implements ITag {

	private String tagName;
	/**
	 * Keeps attributes in the order they were added, and stays null until one is added.
	 */
	private LinkedHashMap<String, IAttr> attributes = null;
	private boolean isEndTag = false;
	private boolean isClosed = false;
	private int rawLength;
	
	public String getTagName() {
		return tagName;
	}
	public void setTagName(String name) {
		this.tagName = name;
	}
	public boolean hasAttr() {
		return attributes != null && !attributes.isEmpty();
	}
	public String getAttr(String name) {
		if (attributes == null) return null;
		IAttr attr = attributes.get(name);
		if (attr == null) return null;
		return attr.getValue();
	}

	/**
	 * An attribute with the same name, matched by exact case, is replaced but keeps its original
	 * position in the order.
	 */
	public void setAttr(String name, String value) {
		if (attributes == null) attributes = new LinkedHashMap<>();
		attributes.put(name, new Attr(name, value));
	}
	public Iterator<IAttr> getAttributes() {
		if (attributes == null) return Collections.emptyIterator();
		return attributes.values().iterator();
	}
	public LinkedHashMap<String, IAttr> getAttributeMap() {
		// Returns the live map, or null if no attribute was ever added.
		return attributes;
	}
	public void setAttributeMap(LinkedHashMap<String, IAttr> attributes) {
		this.attributes = attributes;
	}
	public boolean isEndTag() {
		return isEndTag;
	}
	public void setEndTag(boolean isEndTag) {
		this.isEndTag = isEndTag;
	}
	public boolean isClosed() {
		return isClosed;
	}
	public void setClosed(boolean isClosed) {
		this.isClosed = isClosed;
	}
	public void addAttr(IAttr attr) {
		if (attributes == null) attributes = new LinkedHashMap<>();
		attributes.put(attr.getName(), attr);
	}
	public int getRawLength() {
		return this.rawLength;
	}
	public void setRawLength(int rawLength) {
		this.rawLength = rawLength;
	}
	public void setAttributes(LinkedHashMap<String, IAttr> attributes) {
		this.attributes = attributes;
	}

}
