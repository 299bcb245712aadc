package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.Client;
import com.hp.webapp.toolboxmanager.devkit.ContextWrapper;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeEvent;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;

/**
 * The status client's systray alerts switch for one client (client element
 * "SystrayIconAlertsOnOff"). When the user turns the Toolbox's alerts on or
 * off from the systray menu ("SetToolboxAlertsOnOff", ON|OFF), the Toolbox
 * turns the alerts of the client's devices on or off (AlertsSettingsAttrib)
 * and tells the manager, which tells the systray icon (SetSystrayIconAlertsOnOff).
 */
public class SCSystrayIconAlertsOnOff implements ElementChangeListener
{
    private final Client m_client;
    private final String m_clientAddress;
    private final ServletContext m_servletContext;

    public SCSystrayIconAlertsOnOff(Client client, ContextWrapper context)
    {
        m_client = client;
        m_clientAddress = (String) client.getElement("ClientName");
        m_servletContext = context.getContext();
    }

    public void elementChange(ElementChangeEvent event)
    {
        // Every other element change of the client is ignored.
        if (!"SetToolboxAlertsOnOff".equals(event.getElemName()))
            return;
        // the switch turns the status alerts of each of the client's devices on or off
        Attribute settings = (Attribute) m_client.getElement("AlertsSettingsAttrib");
        ClientAlerts alerts = (ClientAlerts) m_client.getElement("ClientAlerts");
        // The names are collected first, so setElement never runs while the attribute's name
        // iterator is open.
        List devices = new ArrayList();
        for (Iterator names = settings.getNameIterator(null); names.hasNext(); )
            devices.add(names.next());
        for (Iterator names = devices.iterator(); names.hasNext(); )
        {
            String device = (String) names.next();
            // A copy, so the stored settings change only through setElement.
            Map deviceSettings = new HashMap((Map) settings.getElement(device));
            // Any value but ON, in any case, turns the alerts off, including null.
            deviceSettings.put("alertsOnOff", "ON".equalsIgnoreCase((String) event.getNewValue()) ? "On" : "Off");
            // turning the alerts off forgets the printing names: a printer still printing keeps them for its alerts
            ClientAlertsDevice alertsDevice = alerts.getClientAlertsDevice(device);
            // Taken before setElement and added back after it.
            Set printing = new HashSet(alertsDevice.getPrintingFriendlyNames());
            settings.setElement(device, deviceSettings);
            alertsDevice.getPrintingFriendlyNames().addAll(printing);
        }
        ToolboxRegistryCommunicatorServlet communicator =
            (ToolboxRegistryCommunicatorServlet) m_servletContext.getAttribute("ToolboxRegistryCommunicatorObject");
        // Without the communicator, the devices are still switched, but the manager is not told.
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
