/*
 * Stand-in for the Xalan-J 1 API class org.apache.xalan.xslt.XSLTResultTarget:
 * where a transformation writes, a stream or a DOM node (javax.xml.transform).
 */
package org.apache.xalan.xslt;

import java.io.OutputStream;

import javax.xml.transform.Result;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

public class XSLTResultTarget
{
    private final Result result;

    public XSLTResultTarget(OutputStream stream)
    {
        result = new StreamResult(stream);
    }

    public XSLTResultTarget(Node node)
    {
        result = new DOMResult(node);
    }

    Result getResult()
    {
        return result;
    }
}
