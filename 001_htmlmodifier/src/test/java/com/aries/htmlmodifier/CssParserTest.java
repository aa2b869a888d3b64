/*
 * Tests CssParser by flattening each parsed rule set into a string with describe, which gives the
 * selector names and then name=values pairs for the declarations. The first test also sends every
 * parsed rule through toCss and a fresh parser, and expects one rule with the same description
 * back.
 */
package com.aries.htmlmodifier;

import com.aries.htmlmodifier.css.IDeclaration;
import com.aries.htmlmodifier.css.IRuleSet;
import com.aries.htmlmodifier.css.ISelector;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CssParserTest {
	@Before
	public void setUp() throws Exception {
	}

	/**
	 * Reads the css.txt shipped with the tests; an IOException fails the test.
	 */
	@Test
	public void testParseCss() throws IOException {
		// The leading slash resolves css.txt from the classpath root, not from this class's
		// package.
		String css = FileUtils.readFileToString(FileUtils.toFile(getClass().getResource("/css.txt")));
		CssParser cssParser = new CssParser();
		List<IRuleSet> ruleList = cssParser.parseCss(css);
		assertEquals(2, ruleList.size());
		// A declaration with several values shows them as one bracketed, comma-separated list.
		assertEquals("a, b, color=[red]; margin=[0, auto]; ", describe(ruleList.get(0)));
		assertEquals("p, x=[y]; ", describe(ruleList.get(1)));
		for (IRuleSet rule : ruleList) {
			// A new parser per rule keeps the first parse's state out of the round trip.
			List<IRuleSet> again = new CssParser().parseCss(rule.toCss());
			assertEquals(1, again.size());
			assertEquals(describe(rule), describe(again.get(0)));
		}
	}

	/**
	 * An empty block, an empty declaration, a ';' right before '}', and white space around names,
	 * ':' and values.
	 */
	@Test
	public void testParseCssBlocksAndSpaces() {
		// The empty block still gives a rule with no declarations, ";;" adds none, and names and
		// values are trimmed while "ul li" keeps its inner space.
		List<IRuleSet> ruleList = new CssParser().parseCss("h1 {}\nul li,ol{ top : 1px ;; }");
		assertEquals(2, ruleList.size());
		assertEquals("h1, ", describe(ruleList.get(0)));
		assertEquals("ul li, ol, top=[1px]; ", describe(ruleList.get(1)));
	}

	/**
	 * Each name is followed by its separator, so a rule without declarations ends in ", ", as in
	 * "h1, ".
	 */
	private static String describe(IRuleSet rule) {
		StringBuilder text = new StringBuilder();
		for (ISelector selector : rule.getSelectors()) {
			text.append(selector.getName()).append(", ");
		}
		for (IDeclaration declaration : rule.getDeclarations()) {
			text.append(declaration.getName()).append("=").append(declaration.getValues()).append("; ");
		}
		return text.toString();
	}


}
