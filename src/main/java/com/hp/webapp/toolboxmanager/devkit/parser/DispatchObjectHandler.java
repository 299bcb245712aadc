/*
 * Parses one dispatch object definition, using the parsing state it inherits from ObjectHandler.
 * Before ParameterList only ClassName, read as a string value, and ParameterList itself are
 * accepted. After ParameterList, each parameter tag gets its own handler: UseContext and
 * ServletContext handlers built with the servlet context, a nested DispatchObjectHandler for
 * Object, and a value handler for Value. The active parameter handler sees each start tag first,
 * so nested objects are parsed recursively with the same context.
 */
package com.hp.webapp.toolboxmanager.devkit.parser;

import javax.servlet.ServletContext;

/**
 * <code>DispatchObjectHandler</code> - Initialization Handler 
 *
 */
public class DispatchObjectHandler extends ObjectHandler
{
    /** Servlet context */
    protected ServletContext m_context;
    
    public DispatchObjectHandler(ServletContext context)
    {
        // Both ObjectHandler arguments are null; the servlet context is the only state this class
        // adds.
        super(null, null);
        
        m_context = context;
    }
    
    /**
     * Process a new tag
     * 
     * @param tagName The new parameter name
     * @return true if the tagName was recognised
     */
    public boolean onBeginTag(String tagName) 
    {
        boolean bResult = false;
        
        // A nested parameter handler gets first refusal, so tags inside a nested Object reach that
        // object's handler.
        if(null != m_currentHandler)
        {
            bResult = m_currentHandler.onBeginTag(tagName);
        }
        
        if(false==bResult)
        {
            bResult = true;
            if(m_bParameterList)
            {
                m_paramName = tagName;

                if(m_paramName.equals("UseContext"))
                {
                    createUseContextHandler();
                }
                else if(m_paramName.equals("ServletContext"))
                {
                    createServContextHandler();
                }
                else if(m_paramName.equals("Object"))
                {
                    createObjectHandler();
                }
                else if(m_paramName.equals("Value"))
                {
                    // Value is read with a null type, while ClassName is read as "string".
                    createValueHandler(null);
                }
                else
                {
                    bResult = false;
                }
            }
            else
            {               
                if(tagName.equals("ClassName"))
                {
                    createValueHandler("string");
                }
                else if(tagName.equals("ParameterList"))
                {
                    // From here on, tags are read as parameters.
                    m_bParameterList = true;
                }
                else
                {
                    bResult = false;
                }
            }
        }
    
        return bResult;
    }
    
    protected void createServContextHandler()
    {
        m_currentHandler = new ServContextHandler(m_context);
    }
    
    protected void createObjectHandler()
    {
        // A nested object shares the same servlet context.
        m_currentHandler = new DispatchObjectHandler(m_context);
    }

    protected void createUseContextHandler()
    {
        m_currentHandler = new UseContextHandler("string", m_context);
    }
}
