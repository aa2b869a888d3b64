package com.aries.htmlmodifier;

import com.aries.htmlmodifier.css.IRuleSet;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;

public class CssParserTest {
	@Before
	public void setUp() throws Exception {
	}

	/**
	 * Reads a fixed local file and only prints the rule count. An IOException is printed, so the
	 * test still passes.
	 */
	@Test
	public void testParseCss() {
		try {
			String css = FileUtils.readFileToString(new File("D:/temp/css.txt"));
			CssParser cssParser = new CssParser();
			List<IRuleSet> ruleList = cssParser.parseCss(css);
			System.out.println(ruleList.size());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


}
