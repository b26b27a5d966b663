package com.rallarel.common.util.xml;

import java.util.Hashtable;

/**
 * The node builder class builds up a tree of nodes from callbacks made at the start of a tag, at the end of a tag, and at text nodes.
 * Implementors might want to extend this class and override some of the methods to customize how it works.
 * 
 */
public class NodeBuilder {
	Node currentNode;

	/**
	 * Declare the node that building starts from.
	 * 
	 * @param startNode
	 */
	public void init(Node startNode) {
		this.currentNode = startNode;
	}

	/**
	 * This method is called at each tag entry. By default this throws away the attribute collection and keeps going.
	 * 
	 * @param elem
	 * @param h
	 * @throws MalformedXMLException
	 */
	public void startElement(String elem, Hashtable<String, String> h) throws MalformedXMLException {

		// Each start tag makes a new child of the current node and moves down into it. The
		// attributes in h are ignored. Without a start node, the first element becomes a
		// parentless root.
		Node tempNode = new Node(elem);
		Node parentNode = currentNode;
		currentNode = tempNode;
		if (null != parentNode) {
			parentNode.addChildNode(currentNode);
		}
	}

	/**
	 * This method is called at each end tag
	 * 
	 * @param elem
	 */
	public void endElement(String elem) {
		// The tag name is not checked against the open element. At a node with no parent the
		// position stays put, so extra end tags never move above the root.
		Node parentNode = currentNode.getParent();
		if (null != parentNode) {
			currentNode = parentNode;
		}
	}

	/**
	 * This method is called at each text node
	 * 
	 * @param ch
	 */
	public void text(String ch) {
		// Text goes to the innermost open element.
		currentNode.setText(ch);
	}
}
