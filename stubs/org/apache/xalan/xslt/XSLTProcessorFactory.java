/* Stand-in for the Xalan-J 1 API class org.apache.xalan.xslt.XSLTProcessorFactory. */
package org.apache.xalan.xslt;

public class XSLTProcessorFactory
{
    public static XSLTProcessor getProcessor()
    {
        return new XSLTProcessor();
    }
}
