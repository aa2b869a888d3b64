/*
 * Lets the parser ask, for each tag name, whether a tag closes itself or holds content that cannot
 * be split into further tags.
 */
package com.aries.htmlmodifier;

public interface HtmlParseRule {

    /**
     * 标签是否为单标签（标签没有内容，自行闭合）
     */
    boolean isSingleTag(String tagName);

    /**
     * 标签是否为块标签（标签带有CDATA内容，内容在解析时不可再分割出新标签）
     */
    boolean isCDATATag(String tagName);
}
