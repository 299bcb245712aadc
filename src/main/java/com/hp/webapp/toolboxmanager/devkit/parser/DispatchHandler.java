/*
 * Reads a DispatchDefinition document into the dispatchees map. ObjectList goes to a
 * DispatchObjectListHandler that also gets the servlet context, and AliasList goes to an
 * AliasListHandler, and both fill the same map. Unlike the device handlers, any other top-level
 * tag is refused instead of skipped. A finished section is dropped without a childDocumentEnd
 * call.
 */
package com.hp.webapp.toolboxmanager.devkit.parser;

import java.util.Map;

import javax.servlet.ServletContext;

/**
 * <code>DispatchHandler</code> - Handler for DispatchDefinition documents;
 * fills a Map of dispatch objects and aliases
 */
public class DispatchHandler extends XMLHandler 
    implements IParserConstants
{
    protected Map m_dispatchees;
    protected String m_currentTag;
    protected boolean m_bRootFound;
	/**
	 * Passed on to object handlers so parameters can refer to the servlet context.
	 */
	protected ServletContext m_context;
    
    /**
     * DispatchHandler
     * 
     * @param context ServletContext
     * @param dispatchees Map of dispatch objects
     */
    public DispatchHandler(ServletContext context, Map dispatchees)
    {
        m_context = context;
        m_dispatchees = dispatchees;
        m_currentTag = null;
        m_bRootFound = false;
    }
    
    public boolean onBeginTag(String tagName) 
    {
        boolean bResult = childBeginTag(tagName);
        
        if(false==bResult)
        {
            m_currentTag = tagName;
            bResult = true;
            
            if(true==m_bRootFound)
            {
                if(m_currentTag.equals("ObjectList"))
                {
                    createObjectListHandler();
                }
                else if(m_currentTag.equals("AliasList"))
                {
                    createAliasListHandler();
                }
                else
                {
                    // The tag is refused, but m_currentTag already holds its name, so its matching
                    // end tag is still accepted below.
                    bResult = false;
                }
            }
            else
            {
                if(m_currentTag.equals("DispatchDefinition"))
                {
                    m_bRootFound = true;
                }
                else
                {
                    bResult = false;
                }
            }
        }
    
        return bResult;
    }
    
    public boolean onEndTag(String tagName) 
    {
        boolean bResult = childEndTag(tagName);
        
        if(false==bResult)
        {
            bResult = true;
            
            if(tagName.equals(m_currentTag))
            {
                m_currentTag = null;
                // The section ends when its own end tag comes back unclaimed; the handler is
                // dropped with no end-of-document call.
                m_currentHandler = null;
            }
            else
            {
                if(tagName.equals("DispatchDefinition"))
                {
                    m_bRootFound = false;
                }
                else
                {
                    bResult = false;
                }            
            }
        }
    
        return bResult;
    }
    
    protected void createObjectListHandler()
    {
        m_currentHandler = new DispatchObjectListHandler(m_dispatchees, m_context);
    }
    
    protected void createAliasListHandler()
    {
        m_currentHandler = new AliasListHandler(m_dispatchees);
    }
    
}
