/*
 * Holds one element of a tree: its name, its text, a link to its parent and a list of its
 * children. addChildNode keeps the parent link and the child list in step. The text is kept in its
 * encoded XML form, and encodeText and decodeText convert between the plain and encoded forms.
 */
package com.rallarel.common.util.xml;

import java.util.ArrayList;

/**
 * A named XML element with its text and its child nodes. The subclasses decorate the text for
 * special constructs such as comments and CDATA sections.
 */
public class Node {
	private final String sName;
	/**
	 * Starts empty, and setText turns null into empty, so getText never returns null.
	 */
	private String sText = "";
	private Node parent = null;
	private final ArrayList<Node> childNodes = new ArrayList<Node>();

	/**
	 * Instantiate a node with the given name.
	 * 
	 * @param sName
	 * @throws MalformedXMLException
	 *             if the name is null or empty
	 */
	public Node(String sName) throws MalformedXMLException {
		if (sName == null || sName.length() == 0) {
			throw new MalformedXMLException();
		}
		this.sName = sName;
	}

	public String getName() {
		return sName;
	}

	/**
	 * @return the text of this node, never null
	 */
	public String getText() {
		return sText;
	}

	public void setText(String sText) {
		this.sText = (sText == null) ? "" : sText;
	}

	public Node getParent() {
		return parent;
	}

	/**
	 * Add a child node and make this node its parent.
	 * 
	 * @param child
	 */
	public void addChildNode(Node child) {
		// The parent link is set before the child is added. Nodes added straight to getChildNodes
		// get no parent.
		child.parent = this;
		childNodes.add(child);
	}

	public ArrayList<Node> getChildNodes() {
		// Returns the list itself, not a copy, so changes the caller makes show in this node.
		return childNodes;
	}

	/**
	 * @return the text as it is written into XML
	 */
	public String getDecoratedText() {
		return encodeText(getText());
	}

	/**
	 * Escape the XML control characters &amp; &lt; &gt; &quot; and &apos;.
	 * 
	 * @param sText
	 * @return the encoded text
	 */
	public static String encodeText(String sText) {
		// Each special character becomes one entity, so "a<b & 'c'" gives "a&lt;b &amp;
		// &apos;c&apos;". A null argument throws NullPointerException.
		StringBuilder sb = new StringBuilder(sText.length());
		for (char c : sText.toCharArray()) {
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The exact inverse of encodeText.
	 * 
	 * @param sText
	 * @return the decoded text
	 */
	public static String decodeText(String sText) {
		// "&amp;" is replaced last so that text like "&amp;lt;" turns into "&lt;" and not "<". For
		// example, the encoding of "&lt;" decodes back to "&lt;".
		return sText.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&amp;", "&");
	}
}
