package com.rallarel.common.util.xml;

/**
 * A node named "CDATA" whose text is printed out inside a CDATA section, so that XML control characters in it are not interpreted as XML.
 */

public class CDATANode extends Node {
	/**
	 * Instantiate the CDATA node with the naked text
	 * 
	 * @param sCDATAText
	 * @throws MalformedXMLException
	 */
	public CDATANode(String sCDATAText) throws MalformedXMLException {
		super("CDATA");
		setText(sCDATAText);
	}

	public String getDecoratedText() {
		// The text is inserted unchanged, so it must not contain "]]>", which would end the
		// section early.
		return "<![CDATA[" + getText() + "]]>";
	}
}
