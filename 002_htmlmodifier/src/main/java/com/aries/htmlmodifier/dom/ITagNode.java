/*
 * A tag that is also a tree node: it owns a list of child nodes and produces HTML strings through
 * outerHtml and innerHtml.
 */
package com.aries.htmlmodifier.dom;

import com.aries.htmlmodifier.html.ITag;

import java.util.List;

public interface ITagNode extends ITag, INode {

    List<INode> getNodeList();

    void addNode(INode node);

    String outerHtml();

    String innerHtml();
}
