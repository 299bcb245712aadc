/*
 * Parser callbacks that flatten an XML document into the caller's map. A stack of open tag names
 * tracks the innermost element, and each text value is stored under that element's name. Nesting
 * is not kept in the keys, so a later value for a repeated tag name replaces the earlier one.
 */
package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.parser.UnexpectedXMLValueException;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLHandler;

import java.util.EmptyStackException;
import java.util.Map;
import java.util.Stack;

//**************************************************************************************
// CLASS ToolboxRegistrationXMLHandler section
//**************************************************************************************    

/**
 * this handler is passed to the parser, and is used to parse the response from
 * the server.
 */
public class ToolboxRegistrationXMLHandler extends XMLHandler implements IDevInfoConstants
{
    protected Stack m_tagStack;
    protected Map m_modelListMap;
    
    public ToolboxRegistrationXMLHandler(Map pModelListMap)
    {
        m_modelListMap = pModelListMap;
        m_tagStack = new Stack();
    }


    public boolean onBeginTag(String tagName)
    {  
    	m_tagStack.push(tagName);
    	return true;
    }

    
    /**
     * Returns true for every attribute without reading it.
     */
    public boolean onAttribute(String attrName, String attrValue)
    {    	
        // we don't look for attributes
        return true;
    }

    public void onValue(String value) throws UnexpectedXMLValueException
    {
        // Example: for <model><name>X</name></model>, the value X is stored under the key "name",
        // not under "model".
        String currentTag = (String)m_tagStack.peek();
        m_modelListMap.put(currentTag, value);
    }
    
    public boolean onEndTag(String tagName)
    {
        boolean result = false;
    	
        // Returns false and leaves the stack unchanged when the closing name differs from the
        // innermost open tag.
        if (tagName.equals((String)m_tagStack.peek()))
    	{
    		try
            { 
                m_tagStack.pop();  
                result = true;
            }
    		catch (EmptyStackException ex)
            {
    			DebugOutput.println("Exception: " + ex.getMessage(),1);
    		}
    	}
    	
    	return result;
    }


} // END class ToolboxRegistrationXMLHandler
