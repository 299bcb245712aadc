/*
 * Wraps a ServletContext, set at construction or later, so it can be passed around as one object.
 * toString needs a context to have been set.
 */
package com.hp.webapp.toolboxmanager.devkit;

import javax.servlet.ServletContext;

//	a generic wrapper to pass the context servlet

public class ContextWrapper 
{
	protected ServletContext m_context;
	
	public ContextWrapper (ServletContext context)
	{
		m_context = context;
	}
	
	public ContextWrapper ()
	{
	    m_context = null;	
	}
	
	public void setContext (ServletContext context)
	{
	    m_context = context;    
	}
	
	public ServletContext getContext ()
	{
	    return m_context;
	}
	
	public String toString()
	{
		return "Context Wrapper: " + m_context.toString();
	}
};
