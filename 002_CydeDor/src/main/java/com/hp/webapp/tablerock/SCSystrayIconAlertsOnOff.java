package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.devkit.Client;
import com.hp.webapp.toolboxmanager.devkit.ContextWrapper;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeEvent;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListener;

import javax.servlet.ServletContext;

/**
 * The status client's systray alerts switch for one client (client element
 * "SystrayIconAlertsOnOff"). When the user turns the Toolbox's alerts on or
 * off from the systray menu ("SetToolboxAlertsOnOff", ON|OFF), the Toolbox
 * tells the manager, which tells the systray icon (SetSystrayIconAlertsOnOff).
 */
public class SCSystrayIconAlertsOnOff implements ElementChangeListener
{
    private final String m_clientAddress;
    private final ServletContext m_servletContext;

    public SCSystrayIconAlertsOnOff(Client client, ContextWrapper context)
    {
        m_clientAddress = (String) client.getElement("ClientName");
        m_servletContext = context.getContext();
    }

    public void elementChange(ElementChangeEvent event)
    {
        if (!"SetToolboxAlertsOnOff".equals(event.getElemName()))
            return;
        ToolboxRegistryCommunicatorServlet communicator =
            (ToolboxRegistryCommunicatorServlet) m_servletContext.getAttribute("ToolboxRegistryCommunicatorObject");
        if (null == communicator)
            DebugOutput.println(toString() + ": no ToolboxRegistryCommunicatorServlet to tell the manager", 1);
        else
            communicator.sendAlertsOnOffToManager((String) event.getNewValue(), m_clientAddress);
    }

    public String toString()
    {
        return "SCSystrayIconAlertsOnOff";
    }
}
