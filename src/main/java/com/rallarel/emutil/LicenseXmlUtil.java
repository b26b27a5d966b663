/*
 * Turns license XML text into name: value lines taken from the first header element found anywhere
 * in the document. Each child of that header is either a group of language variants, shown under
 * the group's name only where the variant suffix matches the default locale's language, or a
 * single text value shown directly. Null, empty or unparsable input and parser configuration
 * failures yield an empty string instead of an exception.
 */
package com.rallarel.emutil;

import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class LicenseXmlUtil
{
  private static final String LICENSE_FILE_HEADER_XML_TAG = "header";

  public static String getLicenseDetailsForDisplay(String licFileText)
  {
    StringBuilder licDetails = new StringBuilder();
    if ((licFileText != null) && (!licFileText.isEmpty())) {
      try
      {
        // If the underlying parser lacks one of these features, setFeature throws
        // ParserConfigurationException and the result is empty.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities or DTDs from the license text
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        dbf.setXIncludeAware(false);
        dbf.setExpandEntityReferences(false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(new InputSource(new StringReader(licFileText)));
        NodeList entries = doc.getElementsByTagName(LICENSE_FILE_HEADER_XML_TAG);
        if ((entries != null) && (entries.getLength() > 0))
        {
          for (int i = 0; i < entries.item(0).getChildNodes().getLength(); i++) {
            // Whitespace text between elements has no children, so it falls to the else branch,
            // where getFirstChild is null and nothing is appended.
            if (entries.item(0).getChildNodes().item(i).getChildNodes().getLength() > 1)
            {
              NodeList productNameList = entries.item(0).getChildNodes().item(i).getChildNodes();
              for (int count = 0; count < productNameList.getLength(); count++) {
                Node productName = productNameList.item(count);
                if (productName.getNodeType() == Node.ELEMENT_NODE)
                {
                  String[] prodLang = productName.getNodeName().split("_");
                  // A variant named product_fr splits into product and fr; Locale lowercases the
                  // language, so product_FR also matches, while names without an underscore are
                  // skipped.
                  if ((prodLang.length >= 2) && 
                    (Locale.getDefault().getLanguage().equals(new Locale(prodLang[1]).getLanguage())))
                  {
                    // The label is the group's name, not the variant's.
                    licDetails.append(entries.item(0).getChildNodes().item(i).getNodeName());
                    licDetails.append(": " + 
                      productName.getTextContent());
                    licDetails.append("\n");
                  }
                }
              }
            }
            else
            {
              Node child = entries.item(0).getChildNodes().item(i).getFirstChild();
              // CharacterData also covers comment nodes, so a lone comment child is shown; a lone
              // element child is skipped.
              if ((child instanceof CharacterData)) {
                CharacterData cd = (CharacterData)child;
                licDetails.append(entries.item(0).getChildNodes().item(i).getNodeName());
                licDetails.append(": " + cd.getData());
                licDetails.append("\n");
              }
            }
          }
        }
      }
      catch (ParserConfigurationException e) {}catch (SAXException e) {}catch (IOException e) {}
    }
    return licDetails.toString();
  }
}
