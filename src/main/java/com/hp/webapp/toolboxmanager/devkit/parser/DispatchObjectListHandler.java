package com.hp.webapp.toolboxmanager.devkit.parser;

import java.util.Map;

import javax.servlet.ServletContext;

/**
 * <code>DispatchObjectListHandler</code> - object list handler that
 * creates a DispatchObjectHandler for each object.
 * 
 */
public class DispatchObjectListHandler extends ObjectListHandler
{
    /** Servlet context */
    protected ServletContext m_context;
    
    /**
     * DispatchObjectListHandler
     * 
     * @param dispatchees Map of dispatch objects
     * @param context ServletContext
     */
    public DispatchObjectListHandler(Map dispatchees, ServletContext context)
    {
        // The second argument, which the device handlers fill with substitutions, is null for
        // dispatch objects.
        super(dispatchees, null);
        m_context = context;
    }
    
    /**
     * Overridden so that every object in a dispatch list is built by a DispatchObjectHandler
     * carrying the servlet context.
     */
    protected void createObjectHandler()
    {
        m_currentHandler = new DispatchObjectHandler(m_context);
    }
}
