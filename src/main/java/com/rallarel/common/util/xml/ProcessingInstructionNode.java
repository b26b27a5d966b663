package com.rallarel.common.util.xml;

/**
 * This class represents XML processing instructions.
 * 
 */
public class ProcessingInstructionNode extends Node {

	/**
	 * Instantiate a ProcessingInstruction node with the given raw text.
	 * 
	 * @param sRawText
	 * @throws MalformedXMLException
	 */
	public ProcessingInstructionNode(String sRawText) throws MalformedXMLException {
		super("ProcessingInstruction");
		// Trimmed so the decorated form has no stray whitespace just inside "<?" and "?>".
		setText(sRawText.trim());
	}

	public String getDecoratedText() {
		return "<?" + getText() + "?>";
	}
}
