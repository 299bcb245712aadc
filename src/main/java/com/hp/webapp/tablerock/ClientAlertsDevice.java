/*
 * Holds one device's alert state for one client. Alerts are kept per alert group in lazily created
 * synchronized Sets, reached through getAlerts(String). Every add, remove and lookup by group goes
 * through that method, so a group's Set exists once it is touched. The other fields are plain
 * holders for settings, handlers and printing or scanning state, which callers read and replace.
 */
package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.AlertInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * What ClientAlerts keeps for one device of a client: the alerts shown, by
 * alert group, the device's alerts settings, its handlers and whether it is
 * printing or scanning (and to which printer queues).
 */
public class ClientAlertsDevice
{
    private final DeviceAlertsHandler m_alertsHandler;
    private final String m_deviceAddress;
    private final String m_clientAddress;
    private DeviceNotificationsHandler m_notificationsHandler;
    /**
     * Maps alert group to a synchronized Set of AlertInfo. A group gets its entry the first time
     * it is used and keeps it, empty, after removeAllAlerts.
     */
    private final Map m_alerts = Collections.synchronizedMap(new HashMap());
    private Map m_alertsSettings = new HashMap();
    private final Set m_printingFriendlyNames = Collections.synchronizedSet(new HashSet());
    private boolean m_printing;
    private boolean m_scanning;
    private boolean m_supportsScanAlerts;

    public ClientAlertsDevice(DeviceAlertsHandler handler, String deviceAddress, String clientAddress)
    {
        m_alertsHandler = handler;
        m_deviceAddress = deviceAddress;
        m_clientAddress = clientAddress;
    }

    public void addAlert(String alertType, AlertInfo alert)
    {
        getAlerts(alertType).add(alert);
    }

    public void addAlerts(String alertType, Set alerts)
    {
        getAlerts(alertType).addAll(alerts);
    }

    /** All alerts shown, of every group. */
    public Set getAlerts()
    {
        // The result is a new Set, the union of every group at the time of the call, so changing
        // it leaves the stored alerts as they are.
        Set all = new HashSet();
        // Iterating a synchronizedMap's values needs the map's own lock, or a concurrent put could
        // break the iteration.
        synchronized (m_alerts)
        {
            for (Iterator it = m_alerts.values().iterator(); it.hasNext(); )
                all.addAll((Set) it.next());
        }
        return all;
    }

    /** The alerts shown of one group (a live Set, empty at first). */
    public Set getAlerts(String alertType)
    {
        // The lookup and the put happen under one lock. Without it, two threads could each create
        // a Set for a new group, and alerts added to the losing Set would be lost.
        synchronized (m_alerts)
        {
            Set alerts = (Set) m_alerts.get(alertType);
            if (null == alerts)
                m_alerts.put(alertType, alerts = Collections.synchronizedSet(new HashSet()));
            return alerts;
        }
    }

    public void removeAlert(String alertType, AlertInfo alert)
    {
        getAlerts(alertType).remove(alert);
    }

    public void removeAllAlerts(String alertType)
    {
        getAlerts(alertType).clear();
    }

    /** Whether the alert is shown in any group. */
    public boolean shownAlert(AlertInfo alert)
    {
        // This builds the full union of all groups on each call, just to test membership.
        return getAlerts().contains(alert);
    }

    public boolean shownAlert(String alertType, AlertInfo alert)
    {
        return getAlerts(alertType).contains(alert);
    }

    public Map getAlertsSettings()
    {
        return m_alertsSettings;
    }

    public void setAlertsSettings(Map settings)
    {
        // The given Map is stored as it is, not copied, so later changes by the caller show
        // through here.
        m_alertsSettings = settings;
    }

    public String getDeviceAddress()
    {
        return m_deviceAddress;
    }

    public DeviceAlertsHandler getDeviceAlertsHandler()
    {
        return m_alertsHandler;
    }

    public DeviceNotificationsHandler getDeviceNotificationsHandler()
    {
        return m_notificationsHandler;
    }

    public void setDeviceNotificationsHandler(DeviceNotificationsHandler handler)
    {
        m_notificationsHandler = handler;
    }

    public void addPrintingFriendlyName(String friendlyName)
    {
        m_printingFriendlyNames.add(friendlyName);
    }

    public Set getPrintingFriendlyNames()
    {
        // Returns the live synchronized Set itself, so callers see and can change what this device
        // holds.
        return m_printingFriendlyNames;
    }

    public void removeAllPrintingFriendlyNames()
    {
        m_printingFriendlyNames.clear();
    }

    public boolean isPrinting()
    {
        return m_printing;
    }

    public void setPrinting(boolean printing)
    {
        m_printing = printing;
    }

    public boolean isScanning()
    {
        return m_scanning;
    }

    public void setScanning(boolean scanning)
    {
        m_scanning = scanning;
    }

    public boolean getSupportsScanToAlerts()
    {
        return m_supportsScanAlerts;
    }

    public void setSupportsScanAlerts(boolean supports)
    {
        m_supportsScanAlerts = supports;
    }

    public String toString()
    {
        return "ClientAlertsDevice(" + m_deviceAddress + ", " + m_clientAddress + ")";
    }
}
