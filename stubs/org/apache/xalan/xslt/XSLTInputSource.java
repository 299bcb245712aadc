/*
 * Stand-in for the Xalan-J 1 API class org.apache.xalan.xslt.XSLTInputSource
 * (Xalan 1 is no longer served): an XML or stylesheet source, by system id
 * or DOM node, handed on to javax.xml.transform.
 */
package org.apache.xalan.xslt;

import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Node;

public class XSLTInputSource
{
    private final Source source;

    public XSLTInputSource(String systemId)
    {
        java.io.File file = new java.io.File(systemId);
        source = file.exists() ? new StreamSource(file) : new StreamSource(systemId);
    }

    public XSLTInputSource(Node node)
    {
        source = new DOMSource(node);
    }

    Source getSource()
    {
        return source;
    }
}
