/*
 * Stores comment text in a node named "Comment" and renders it as an XML comment.
 */
package com.rallarel.common.util.xml;

public class CommentNode extends Node {
	public CommentNode(String sCommentText) throws MalformedXMLException {
		super("Comment");
		setText(sCommentText);
	}

	public String getDecoratedText() {
		// For example, the text "draft" renders as "<!-- draft -->".
		return "<!-- " + getText() + " -->";
	}
}
