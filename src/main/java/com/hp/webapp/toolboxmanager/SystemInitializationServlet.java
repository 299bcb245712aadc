package com.hp.webapp.toolboxmanager;

import com.hp.ipg.toolbox.healer.threein03.TB25Checker;
import com.hp.ipg.toolbox.healer.threein03.TB2Checker;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Initializer;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * Runs the devkit initializer and then the toolbox auto-heal checks when the servlet is
 * initialized.
 */
public class SystemInitializationServlet
    extends HttpServlet
{    

  public void init() throws ServletException 
  {  
    
    // Hand the servlet config and context to the initializer
    new Initializer( 
        super.getServletConfig(), 
        super.getServletContext(),
        null );
    
    // The persistence path must be set from the web root before the checkers below run. The 2
    // check runs before the 2.5 check.
    PersistenceManager.SetPath(super.getServletContext().getRealPath("/"));  
    
    
    //
    // Check and auto-heal the system.
    //
    DebugOutput.println("Entering SystemInitializationServlet.init()",
        3);

    // if required, heal the system as 2 Toolboxes
    TB2Checker.checkAndHealTB2();
    
    // if required, heal the system as 2.5 Toolboxes
    TB25Checker.checkAndHealTB25();

    DebugOutput.println("Exiting SystemInitializationServlet.init()",
        3);
    //
    //        End auto-heal
    //

  } 
}
