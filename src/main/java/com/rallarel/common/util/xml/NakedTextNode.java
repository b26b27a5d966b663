package com.rallarel.common.util.xml;

/**
 * A naked text (NakedText) node is a text fragment. It is not meant to represent a distinct element or
 * document type or any specific XML construct.
 */
public class NakedTextNode extends Node {
	public NakedTextNode(String sNakedText) throws MalformedXMLException {
		// The fragment lives in the node's text under the fixed name "NakedText".
		super("NakedText");
		setText(sNakedText);
	}
}
