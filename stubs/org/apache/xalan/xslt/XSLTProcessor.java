/*
 * Stand-in for the Xalan-J 1 API class org.apache.xalan.xslt.XSLTProcessor:
 * process(xml, xsl, result) runs the stylesheet with javax.xml.transform.
 */
package org.apache.xalan.xslt;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

import org.xml.sax.SAXException;

public class XSLTProcessor
{
    public void process(XSLTInputSource xml, XSLTInputSource xsl, XSLTResultTarget result) throws SAXException
    {
        try
        {
            TransformerFactory.newInstance().newTransformer(xsl.getSource()).transform(xml.getSource(), result.getResult());
        }
        catch (TransformerException e)
        {
            throw new SAXException(e.getMessageAndLocation(), e);
        }
    }
}
