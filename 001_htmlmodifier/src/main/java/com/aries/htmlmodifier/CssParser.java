/*
 * Reads CSS in a single pass over its characters, switching between collecting selector text and
 * declaration text. '{' ends the selector list, ',' splits selectors, ';' or '}' ends a
 * declaration, and '}' also stores the finished rule and starts a new one. The parser state is
 * kept in fields and is not reset between calls.
 */
package com.aries.htmlmodifier;

import com.aries.htmlmodifier.css.Declaration;
import com.aries.htmlmodifier.css.IDeclaration;
import com.aries.htmlmodifier.css.IRuleSet;
import com.aries.htmlmodifier.css.ISelector;
import com.aries.htmlmodifier.css.RuleSet;
import com.aries.htmlmodifier.css.Selector;

import java.util.ArrayList;
import java.util.List;

public class CssParser {
	private enum ElementType {
		Selector, Declaration 
	}
	
	/**
	 * parseCss appends to this list and returns this same list on every call on the instance.
	 */
	private List<IRuleSet> rules = new ArrayList<IRuleSet>();
	
	private ElementType elementType = ElementType.Selector;
	private StringBuilder selectorStr = new StringBuilder();
	private List<ISelector> selectors = new ArrayList<ISelector>();
	private StringBuilder declarationStr = new StringBuilder();
	
	/**
	 * Example: "a,b{color:red;margin:0 1px}" gives one rule with selectors a and b, and
	 * declarations color [red] and margin [0, 1px]. Text after the last '}' never becomes a rule.
	 */
	public List<IRuleSet> parseCss(String css) {
		IRuleSet rule = new RuleSet();
		for (int pos = 0; pos < css.length(); pos++) {
			char c = css.charAt(pos);
			if(c == '{') {
				elementType = ElementType.Declaration;
				declarationStr = new StringBuilder();
				System.out.println(selectorStr.toString());
				addSelector(rule);
				continue;
			} else if(c == '}') {
				// A last declaration with no ';' before '}' still counts.
				addDeclaration(rule);
				elementType = ElementType.Selector;
				selectorStr = new StringBuilder();
				rules.add(rule);
				rule = new RuleSet();
				continue;
			} else if(c == ',' && elementType.equals(ElementType.Selector)) {
				System.out.println(selectorStr.toString());
				addSelector(rule);
				continue;
			} else if(c == ';' && elementType.equals(ElementType.Declaration)) {
				addDeclaration(rule);
				continue;
			}
			if(elementType.equals(ElementType.Selector)) {
				selectorStr.append(c);
			} else if(elementType.equals(ElementType.Declaration)) {
				declarationStr.append(c);
			}
		}
		return rules;
	}
	
	/**
	 * Stores the collected selector text, trimmed so that spaces and newlines around it drop, and
	 * starts a new buffer.
	 */
	private void addSelector(IRuleSet rule) {
		ISelector selector = new Selector();
		selector.setName(selectorStr.toString().trim());
		selectors.add(selector);
		rule.addSelector(selector);
		selectorStr = new StringBuilder();
	}
	
	private void addDeclaration(IRuleSet rule) {
		// Splits at the first ':', so "background:url(a:b)" keeps "url(a:b)" as the value.
		int index = declarationStr.toString().indexOf(":");
		if(index < 0) { // a declaration with no ':', as the empty one in "a{color:red;;}", adds nothing
			declarationStr = new StringBuilder();
			return;
		}
		String name = declarationStr.substring(0, index).trim();
		// The value part is split on single space characters.
		String[] values = declarationStr.substring(index + 1, declarationStr.length()).trim().split(" ");
		IDeclaration declaration = new Declaration();
		declaration.setName(name);
		for(String v: values) {
			declaration.addValue(v.trim());
		}
		rule.addDeclaration(declaration);
		declarationStr = new StringBuilder();
	}
	

}
