package com.rallarel.common.storable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnenia.dsm.services.event.EMEventObject;

import org.junit.Test;

public class StorableObjectXmlTest
{
    @Test
    public void xmlInKeepsEncodedCharactersAsWritten()
    {
        EMEventObject event = new EMEventObject();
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
        assertTrue(xml, xml.contains("<Details>x&lt;y &amp; &quot;z&quot;</Details>"));

        EMEventObject back = new EMEventObject();
        back.setAttributesXmlStr("<xml>" + xml.substring(xml.indexOf('\n'), xml.lastIndexOf("</")) + "</xml>");
        assertEquals("x<y & \"z\"", back.getAttributeString(EMEventObject.ATTRIndex_Details));
    }
}
