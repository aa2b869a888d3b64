package com.aries.htmlmodifier;

import com.aries.htmlmodifier.css.IRuleSet;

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
		String css = FileUtils.readFileToString(FileUtils.toFile(getClass().getResource("/css.txt")));
		CssParser cssParser = new CssParser();
		List<IRuleSet> ruleList = cssParser.parseCss(css);
		assertEquals(2, ruleList.size());
	}


}
