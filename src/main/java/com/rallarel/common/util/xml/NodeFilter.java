package com.rallarel.common.util.xml;

/**
 * Constants for choosing which kinds of nodes to include and which to exclude. The constants are bitwise constants to allow combination with
 * the or operator.
 * 
 */

public interface NodeFilter {
	/**
	 * Show Tag nodes
	 */
	public static final long nTagNode = 1;
	/**
	 * Show ProcessingInstruction nodes
	 */
	public static final long nProcessingInstructionNode = 2;
	/**
	 * Show Naked Text nodes
	 */
	public static final long nNakedTextNode = 4;
	/**
	 * Show DocumentType nodes
	 */
	public static final long nDocumentTypeNode = 8;
	/**
	 * Show Comment nodes
	 */
	public static final long nCommentNode = 16;
	/**
	 * Show CDATA nodes
	 */
	public static final long nCDATANode = 32;
}
