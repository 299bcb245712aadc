/*
 * Stand-in for the Xalan-J 1 API class org.apache.xalan.xpath.xml.FormatterToXML:
 * the output stream that a TreeWalker writes XML text to.
 */
package org.apache.xalan.xpath.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.xml.sax.SAXException;

public class FormatterToXML
{
    final OutputStream stream;

    public FormatterToXML(OutputStream stream) throws UnsupportedEncodingException
    {
        this.stream = stream;
    }

    public void flush() throws SAXException
    {
        flushWriter();
    }

    public void flushWriter() throws SAXException
    {
        try
        {
            stream.flush();
        }
        catch (IOException e)
        {
            throw new SAXException(e);
        }
    }
}
