package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.ContextWrapper;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;
import com.hp.webapp.toolboxmanager.dispatch.Dispatchee;
import com.hp.webapp.toolboxmanager.dispatch.DispatcheeServlet;

import javax.servlet.ServletException;

/**
 * This servlet handles requests from the Toolbox.
 */
public class DataFromToolboxServlet 
	extends DispatcheeServlet 
	implements IDevKitConstants, 
				IHWEPConstants,
				IToolboxManagerConstants
{
	/**
	* Overrides: javax.servlet.GenericServlet.init in class javax.servlet.GenericServlet
	*/
	public void init() throws ServletException
	{
		super.init();
	}
	
	/**
	 * Implements parent to hook in this servlets instance of a dispatchee
	 */
	public Dispatchee getDispatchee()
	{
		// The dispatchee is made on the first call and reused after that. Its constructor stores
		// itself in the context as "DataFromToolboxObject".
		if ( m_theDispatchee == null )
			m_theDispatchee = new ProcessDataFromToolbox(new ContextWrapper(getServletContext()));
		return m_theDispatchee;
	}
	
	
}
