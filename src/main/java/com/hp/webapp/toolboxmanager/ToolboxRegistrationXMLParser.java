/*
 * Parses an XML stream entirely inside the constructor, filling the caller's map through a
 * ToolboxRegistrationXMLHandler. Callers read the results from their own map and use getLastError
 * to see whether parsing succeeded.
 */
package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ToolboxRegistrationXMLParser implements IDevInfoConstants
{
    protected HashMap m_devInfoContainer;
    protected HashMap m_extraInfoContainer;
    protected String m_lastError;
    
    public ToolboxRegistrationXMLParser(InputStream stream, Map pModelListMap)
    {

        // Null marks success. It is replaced with "res_parse_failed" when parseStream returns
        // false, or with "res_parse_exception" when it throws, and both cases are logged.
        setLastError(null);
        m_devInfoContainer = new HashMap();
        m_extraInfoContainer = new HashMap();
        
        ToolboxRegistrationXMLHandler handler = new ToolboxRegistrationXMLHandler(pModelListMap);
        
        XMLParser parser = new XMLParser();
        
        try
        {
            if (!parser.parseStream(handler, stream))
            {
                setLastError("res_parse_failed");

                // Failed parsing
                DebugOutput.println("-> ToolboxRegistrationXMLParser: in constructor, could not parse the stream", 1);
            }
        }
        catch (Exception e)
        {
            setLastError("res_parse_exception");

            // exception thrown
            DebugOutput.println("-> ToolboxRegistrationXMLParser: in constructor, exception parsing the stream: " + e.getMessage(), 1);
        }

    }
    
    protected void setLastError(String lastError) { m_lastError = lastError; }   
    public String getLastError()    {   return m_lastError; }
    
}//END ToolboxRegistrationXMLParser
