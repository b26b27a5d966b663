/*
 * Checks the XML side of storable objects. EMEventObject is read from and written to XML strings,
 * and SyslogForward goes to and from DOM elements with Yes for true. It also checks the small XML
 * parser and the node types with their text encoding.
 */
package com.rallarel.common.storable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rallarel.common.syslog.SyslogForward;
import com.rallarel.common.util.xml.Attribute;
import com.rallarel.common.util.xml.CDATANode;
import com.rallarel.common.util.xml.CommentNode;
import com.rallarel.common.util.xml.Node;
import com.rallarel.common.util.xml.ProcessingInstructionNode;
import com.rallarel.common.util.xml.SmallXMLParser;
import com.selnenia.dsm.services.event.EMEventObject;

import java.util.Arrays;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class StorableObjectXmlTest
{
    @Test
    public void xmlInKeepsEncodedCharactersAsWritten()
    {
        EMEventObject event = new EMEventObject();
        // Entities are decoded and the spaces around the text trimmed; the declaration, the
        // comment and the unknown element are passed over.
        event.setAttributesXmlStr("<?xml version=\"1.0\"?><!-- event --><xml><Details> a &amp; b &lt; c </Details>"
                + "<Severity>3</Severity><Unknown/></xml>");
        assertEquals("a & b < c", event.getAttributeString(EMEventObject.ATTRIndex_Details));
        assertEquals(3, event.getAttributeInt(EMEventObject.ATTRIndex_Severity));
    }

    @Test
    public void malformedOrForeignXmlLeavesAttributesAlone()
    {
        EMEventObject event = new EMEventObject();
        event.setAttribute(EMEventObject.ATTRIndex_Details, "kept");
        // A mismatched close tag, a missing root end, a second root, a root not named xml and an
        // empty string are each ignored as a whole, so the earlier value stays.
        event.setAttributesXmlStr("<xml><Details>new</Severity></xml>");
        event.setAttributesXmlStr("<xml><Details>new</Details>");
        event.setAttributesXmlStr("<xml><Details>new</Details></xml><xml/>");
        event.setAttributesXmlStr("<event><Details>new</Details></event>");
        event.setAttributesXmlStr("");
        assertEquals("kept", event.getAttributeString(EMEventObject.ATTRIndex_Details));
    }

    @Test
    public void xmlOutEncodesValuesAndReadsBack()
    {
        EMEventObject event = new EMEventObject();
        event.setAttribute(EMEventObject.ATTRIndex_Details, "x<y & \"z\"");
        String xml = event.toXMLString();
        // On output, <, & and the double quote become entities.
        assertTrue(xml, xml.contains("<Details>x&lt;y &amp; &quot;z&quot;</Details>"));

        EMEventObject back = new EMEventObject();
        // Takes everything from the first newline up to the last closing tag, which drops the
        // output's own root, and wraps it in an xml root so the reader accepts it.
        back.setAttributesXmlStr("<xml>" + xml.substring(xml.indexOf('\n'), xml.lastIndexOf("</")) + "</xml>");
        assertEquals("x<y & \"z\"", back.getAttributeString(EMEventObject.ATTRIndex_Details));
    }

    @Test
    public void domElementsRoundTripWithYesNoBooleans() throws Exception
    {
        SyslogForward forward = new SyslogForward("logs.example", 3, 77L);
        forward.setAttribute(SyslogForward.ATTRIndex_Status, true);
        Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element element = forward.toXML(dom);
        assertEquals("Yes", element.getElementsByTagName("Status").item(0).getTextContent());

        SyslogForward back = new SyslogForward();
        back.setAttributes(element);
        assertEquals("logs.example", back.getHostName());
        assertEquals(3, back.getFacility());
        assertTrue(back.getStatus());

        // With the Status element removed, the other elements are still read; a missing element is
        // not an error.
        element.removeChild(element.getElementsByTagName("Status").item(0));
        SyslogForward partial = new SyslogForward();
        partial.setAttributes(element);
        assertEquals("logs.example", partial.getHostName());
    }

    @Test
    public void parserBuildsTheNodeTreeAndNodesDecorateTheirText() throws Exception
    {
        // The DOCTYPE is skipped, a > inside a quoted attribute value does not end the tag, and
        // CDATA text comes back encoded as in&lt;raw&gt;.
        Node root = new SmallXMLParser("<!DOCTYPE xml><xml a=\"1\">top<child b='x > y'>in<![CDATA[<raw>]]></child>tail</xml>").getRootNode();
        assertEquals("xml", root.getName());
        // A node's text joins only its own direct text, top and tail, not the child's.
        assertEquals("toptail", root.getText());
        Node child = root.getChildNodes().get(0);
        assertTrue(child.getParent() == root);
        assertEquals("in&lt;raw&gt;", child.getText());
        Node plain = new Node("n");
        plain.setText("a & b");
        assertEquals("a &amp; b", plain.getDecoratedText());
        assertEquals("<![CDATA[a<b]]>", new CDATANode("a<b").getDecoratedText());
        assertEquals("<!-- note -->", new CommentNode("note").getDecoratedText());
        assertEquals("<?xml version=\"1.0\"?>", new ProcessingInstructionNode(" xml version=\"1.0\" ").getDecoratedText());
        assertEquals("it's <\"a\"> & b", Node.decodeText(Node.encodeText("it's <\"a\"> & b")));
        // Existing entities are not recognised: the & of &lt; is encoded again.
        assertEquals("&amp;lt;", Node.encodeText("&lt;"));
        // Attributes with the same name count as equal whatever their value.
        assertEquals(1, new HashSet<Attribute>(Arrays.asList(new Attribute("a", "1"), new Attribute("a", "2"))).size());
    }
}
