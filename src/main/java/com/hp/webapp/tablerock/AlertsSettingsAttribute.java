package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.Client;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A client's status alerts settings (client element "AlertsSettingsAttrib"):
 * device address -> Map of alertsOnOff ("On"/"Off"), errorAlerts,
 * warningAlerts, supplyAlerts, scanToErrorAlerts ("Yes" or absent),
 * alertsNotifyPopUp and alertsNotifySysTrayIcon ("Yes" or absent), kept
 * with the PersistenceManager ("AlertsSettings", device, client). A device
 * never set gets all alerts on, shown as pop-up and systray icon. Setting a
 * device's Map fires (device address, old Map, new Map).
 */
public class AlertsSettingsAttribute extends Attribute
{
    private final String m_clientAddress;

    public AlertsSettingsAttribute(Client client)
    {
        m_clientAddress = (String) client.getElement("ClientName");
    }

    /**
     * Loads the settings lazily. It checks the in-memory tree first, then the saved object, then
     * the all-on defaults. Whichever it finds is cached in m_Tree, so later reads skip the
     * PersistenceManager. The defaults are not saved until something sets them.
     */
    protected Object getContainerElement(String deviceAddress)
    {
        Map settings = (Map) super.getContainerElement(deviceAddress);
        if (null == settings)
        {
            settings = (Map) PersistenceManager.GetObject("AlertsSettings", deviceAddress, m_clientAddress);
            if (null == settings)
            {
                settings = new HashMap();
                settings.put("alertsOnOff", "On");
                settings.put("errorAlerts", "Yes");
                settings.put("warningAlerts", "Yes");
                settings.put("supplyAlerts", "Yes");
                settings.put("scanToErrorAlerts", "Yes");
                settings.put("alertsNotifyPopUp", "Yes");
                settings.put("alertsNotifySysTrayIcon", "Yes");
            }
            m_Tree.put(deviceAddress, settings);
        }
        return settings;
    }

    protected void setContainerElement(String deviceAddress, Object settings)
    {
        // The old value is read before it is replaced. Reading it also loads the stored settings
        // or the defaults, so the event's old value is never null.
        Object old = getContainerElement(deviceAddress);
        m_Tree.put(deviceAddress, settings);
        // Saves a HashMap copy, so later changes to the caller's map are not persisted, while
        // m_Tree keeps the caller's map itself.
        PersistenceManager.SaveObject("AlertsSettings", new HashMap((Map) settings), deviceAddress, m_clientAddress);
        fireElementChangeEvent(deviceAddress, old, settings);
    }

    public Attribute duplicate()
    {
        return null;
    }

    public String toString()
    {
        return "AlertsSettingsAttribute";
    }
}
