/*
 * Servlet start-up hook that creates the post-install wait dialog on the servlet context. It does
 * so only while the persisted RUN_ONCE_AFTER_INSTALL_PLEASE_WAIT flag is absent or false.
 */
package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class ToolboxInitializationWaitMessageServlet extends HttpServlet
{
    ServletContext servletContext;
    
    public void init() throws ServletException
    {
        servletContext = getServletContext();
        
        // ----------------------------------------------------------------------------------------
        // The wait message dialog is shown only once; PersistenceManager keeps the
        // RUN_ONCE_AFTER_INSTALL_PLEASE_WAIT flag once it has been shown.
        Boolean bRunOnce = null;
        bRunOnce = (Boolean)PersistenceManager.GetObject("RUN_ONCE_AFTER_INSTALL_PLEASE_WAIT");
        // A missing flag counts as not yet shown. The flag is saved only after the dialog is
        // constructed, so if the constructor throws, the flag stays unset.
        if( ( null == bRunOnce ) || ( bRunOnce.booleanValue() == false ) )
        {
            new InitWaitMessageDialog(servletContext);
            PersistenceManager.SaveObject("RUN_ONCE_AFTER_INSTALL_PLEASE_WAIT", Boolean.TRUE);
        }
    }
}
