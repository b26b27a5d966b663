/*
 * Scans the string once, from the start, with the cursor nPos. Each construct either moves nPos
 * past itself or hands text and tags to the NodeBuilder. The openTags and openTexts stacks stay
 * the same size: one name and one text buffer per open element. An element's text is passed to the
 * builder just before its end tag. The first start tag fixes rootNode, and any content after the
 * root closes is an error. Errors throw MalformedXMLException with a message from the catalog.
 */
package com.rallarel.common.util.xml;

import com.rallarel.common.messagecatalog.CommonMessageCatalog;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A small XML parser. It parses the whole document at construction and drives a NodeBuilder with
 * each start tag, end tag and element text. The prolog, processing instructions, comments and a
 * DOCTYPE are passed over, CDATA text is kept encoded, and entity text is left undecoded.
 */
public class SmallXMLParser {
	private final String sXml;
	/**
	 * Index of the next character to read. Every branch of parse moves it forward, so the loop
	 * always ends.
	 */
	private int nPos = 0;
	private final NodeBuilder builder = new NodeBuilder();
	/**
	 * The innermost open element is the last entry. Its text buffer is the entry at the same index
	 * of openTexts.
	 */
	private final ArrayList<String> openTags = new ArrayList<String>();
	private final ArrayList<StringBuilder> openTexts = new ArrayList<StringBuilder>();
	private Node rootNode = null;

	/**
	 * Parse the given XML document.
	 * 
	 * @param sXml
	 * @throws MalformedXMLException
	 *             if the document is empty or malformed
	 */
	public SmallXMLParser(String sXml) throws MalformedXMLException {
		if (sXml == null || sXml.trim().length() == 0) {
			throw error(CommonMessageCatalog.Exception_SmXML_NoXML);
		}
		this.sXml = sXml;
		// The builder must be initialised before parse feeds it elements.
		builder.init(null);
		parse();
	}

	/**
	 * @return the document element
	 */
	public Node getRootNode() {
		return rootNode;
	}

	private void parse() throws MalformedXMLException {
		while (nPos < sXml.length()) {
			// The tests run from the most specific prefix to the least, because "<!" also matches
			// comments and CDATA, and "<" matches everything.
			if (sXml.startsWith("<?", nPos)) {
				nPos = find("?>", "<?") + 2;
			}
			else if (sXml.startsWith("<!--", nPos)) {
				nPos = find("-->", "<!--") + 3;
			}
			else if (sXml.startsWith("<![CDATA[", nPos)) {
				int end = find("]]>", "<![CDATA[");
				// CDATA text is encoded, so it joins the element text in the same encoded form as
				// plain text. For example, "<![CDATA[a<b]]>" adds "a&lt;b".
				appendText(Node.encodeText(sXml.substring(nPos + 9, end)), "<![CDATA[");
				nPos = end + 3;
			}
			else if (sXml.startsWith("<!", nPos)) {
				int end = find(">", "<!");
				// An internal subset may hold '>' of its own. For example, in "<!DOCTYPE a
				// [<!ENTITY x 'y'>]>" the first '>' belongs to the ENTITY. In that case the end is
				// the first '>' after the first ']'.
				int subset = sXml.indexOf('[', nPos);
				if (subset >= 0 && subset < end) {
					end = sXml.indexOf('>', find("]", "["));
				}
				if (end < 0) {
					throw error(CommonMessageCatalog.Exception_SmXML_MissingTerm, ">", "<!");
				}
				nPos = end + 1;
			}
			else if (sXml.startsWith("</", nPos)) {
				int end = find(">", "</");
				String sName = sXml.substring(nPos + 2, end).trim();
				int last = openTags.size() - 1;
				// The end tag must close the innermost open element. If no element is open, the
				// expected name reported is empty.
				if (last < 0 || !openTags.get(last).equals(sName)) {
					throw error(CommonMessageCatalog.Exception_SmXML_ExpectedForTag, last < 0 ? "" : openTags.get(last),
							sName);
				}
				// The text goes to the builder before endElement, so it lands on the element being
				// closed.
				builder.text(openTexts.remove(last).toString());
				builder.endElement(openTags.remove(last));
				nPos = end + 1;
			}
			else if (sXml.charAt(nPos) == '<') {
				parseStartTag();
			}
			else {
				// Plain text runs up to the next '<' or the end of input. Entities in it are kept
				// as written.
				int end = sXml.indexOf('<', nPos);
				if (end < 0) {
					end = sXml.length();
				}
				appendText(sXml.substring(nPos, end), null);
				nPos = end;
			}
		}
		// Reports the innermost element that is still open, for example "b" for "<a><b>".
		if (!openTags.isEmpty()) {
			throw error(CommonMessageCatalog.Exception_SmXML_EndTagMissing, openTags.get(openTags.size() - 1));
		}
		// Input holding only a prolog, comments or white space has no element, for example "<?xml
		// version='1.0'?>".
		if (rootNode == null) {
			throw error(CommonMessageCatalog.Exception_SmXML_NoXML);
		}
	}

	private void parseStartTag() throws MalformedXMLException {
		// Find the closing '>' outside quoted attribute values.
		int end = nPos + 1;
		// Holds the quote character of the attribute value being scanned, or 0 outside one. So in
		// <a t="x>y"> the inner '>' is skipped.
		char quote = 0;
		while (end < sXml.length() && (quote != 0 || sXml.charAt(end) != '>')) {
			char c = sXml.charAt(end);
			if (quote == 0 && (c == '"' || c == '\'')) {
				quote = c;
			}
			else if (c == quote) {
				quote = 0;
			}
			end++;
		}
		// Running to the end without finding a '>' outside quotes means the tag is never closed.
		// The error quotes the rest of the document.
		if (end >= sXml.length()) {
			throw error(CommonMessageCatalog.Exception_SmXML_MissingTerm, ">", sXml.substring(nPos));
		}
		String sTag = sXml.substring(nPos + 1, end);
		// A trailing '/' marks an empty element. Both "<br/>" and "<br />" give the name "br".
		boolean bEmpty = sTag.endsWith("/");
		if (bEmpty) {
			sTag = sTag.substring(0, sTag.length() - 1);
		}
		int i = 0;
		// The name runs up to the first white space, so "< a>" gives an empty name and is
		// rejected.
		while (i < sTag.length() && !Character.isWhitespace(sTag.charAt(i))) {
			i++;
		}
		String sName = sTag.substring(0, i);
		if (sName.length() == 0) {
			throw error(CommonMessageCatalog.Exception_SmXML_DataNotXML, "<" + sTag + ">");
		}
		// A start tag after the root element has closed would start a second root.
		if (rootNode != null && openTags.isEmpty()) {
			throw error(CommonMessageCatalog.Exception_SmXML_FoundExpected, "<" + sName + ">");
		}
		Hashtable<String, String> attributes = parseAttributes(sName, sTag.substring(i));
		builder.startElement(sName, attributes);
		// The first element the builder creates becomes the document element.
		if (rootNode == null) {
			rootNode = builder.currentNode;
		}
		// An empty element is given empty text and closed at once, without touching the stacks.
		if (bEmpty) {
			builder.text("");
			builder.endElement(sName);
		}
		else {
			// Both stacks grow together. Text and end tags from now on belong to this element.
			openTags.add(sName);
			openTexts.add(new StringBuilder());
		}
		nPos = end + 1;
	}

	private Hashtable<String, String> parseAttributes(String sTagName, String sAttrs) throws MalformedXMLException {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		int i = 0;
		while (true) {
			while (i < sAttrs.length() && Character.isWhitespace(sAttrs.charAt(i))) {
				i++;
			}
			if (i >= sAttrs.length()) {
				return attributes;
			}
			// The name is everything up to the next '=', trimmed, so "a = 'x'" gives name "a".
			int eq = sAttrs.indexOf('=', i);
			if (eq < 0) {
				throw error(CommonMessageCatalog.Exception_SmXML_MissingChar, "=", sTagName);
			}
			String sName = sAttrs.substring(i, eq).trim();
			i = eq + 1;
			while (i < sAttrs.length() && Character.isWhitespace(sAttrs.charAt(i))) {
				i++;
			}
			// The value must be quoted with ' or ". The closing quote must be the same character,
			// so note='a "b"' gives the value a "b".
			if (i >= sAttrs.length() || (sAttrs.charAt(i) != '"' && sAttrs.charAt(i) != '\'')) {
				throw error(CommonMessageCatalog.Exception_SmXML_MissingChar, "\"", sTagName);
			}
			int close = sAttrs.indexOf(sAttrs.charAt(i), i + 1);
			// An empty name, a missing closing quote or a repeated name all give the same error.
			// Values are stored as written, without decoding entities.
			if (sName.length() == 0 || close < 0 || attributes.containsKey(sName)) {
				throw error(CommonMessageCatalog.Exception_SmXML_AttrProcErr, sTagName);
			}
			attributes.put(sName, sAttrs.substring(i + 1, close));
			i = close + 1;
		}
	}

	/**
	 * Add text to the innermost open element. Outside the document element only white space is
	 * allowed.
	 */
	private void appendText(String sText, String sConstruct) throws MalformedXMLException {
		if (!openTags.isEmpty()) {
			openTexts.get(openTexts.size() - 1).append(sText);
		}
		else if (sConstruct != null || sText.trim().length() > 0) {
			throw error(rootNode == null ? CommonMessageCatalog.Exception_SmXML_DataNotXML
					: CommonMessageCatalog.Exception_SmXML_FoundExpected, sConstruct != null ? sConstruct : sText.trim());
		}
	}

	/**
	 * @return the index of sTerm from the current position
	 */
	private int find(String sTerm, String sConstruct) throws MalformedXMLException {
		// The search starts at nPos. For example, "<!-- x" with no "-->" throws MissingTerm naming
		// "-->" and "<!--".
		int end = sXml.indexOf(sTerm, nPos);
		if (end < 0) {
			throw error(CommonMessageCatalog.Exception_SmXML_MissingTerm, sTerm, sConstruct);
		}
		return end;
	}

	/**
	 * Returns the exception rather than throwing it, so callers write "throw error(...)" and the
	 * compiler sees that the branch ends.
	 */
	private static MalformedXMLException error(String sKey, String... args) {
		return new MalformedXMLException(CommonMessageCatalog.getMessage(sKey, args));
	}
}
