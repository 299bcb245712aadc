/*
 * Stand-in for the Xalan-J 1 API class org.apache.xalan.xpath.xml.TreeWalker:
 * traverse(node) writes the DOM subtree as XML text to the formatter's stream
 * (javax.xml.transform identity transform).
 */
package org.apache.xalan.xpath.xml;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class TreeWalker
{
    private final FormatterToXML formatter;

    public TreeWalker(FormatterToXML formatter)
    {
        this.formatter = formatter;
    }

    public void traverse(Node node) throws SAXException
    {
        try
        {
            Transformer identity = TransformerFactory.newInstance().newTransformer();
            identity.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            identity.transform(new DOMSource(node), new StreamResult(formatter.stream));
        }
        catch (TransformerException e)
        {
            throw new SAXException(e.getMessageAndLocation(), e);
        }
    }
}
