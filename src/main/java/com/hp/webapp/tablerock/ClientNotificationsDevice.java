/*
 * Holds one device's notification state for one client: the device's notifications handler, the
 * IncomingFaxFactory that uploads its received faxes, and the fax receive settings. Callers set
 * and read each of these through plain accessors.
 */
package com.hp.webapp.tablerock;

import CydeDor.fax.faxUploadMgr.IncomingFaxFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * What ClientNotifications keeps for one device of a client: its
 * notifications handler, its incoming fax upload and the client's fax
 * receive settings for it.
 */
public class ClientNotificationsDevice
{
    private final String m_deviceAddress;
    private final String m_clientAddress;
    private DeviceNotificationsHandler m_notificationsHandler;
    /**
     * It stays null until a fax upload manager is set, so readers must allow for null.
     */
    private IncomingFaxFactory m_faxJobUploadMgr;
    /**
     * It starts as an empty Map. The setter replaces it with the Map given, without copying it.
     */
    private Map m_faxReceiveSettings = new HashMap();

    public ClientNotificationsDevice(String deviceAddress, String clientAddress)
    {
        m_deviceAddress = deviceAddress;
        m_clientAddress = clientAddress;
    }

    public String getDeviceAddress()
    {
        return m_deviceAddress;
    }

    public DeviceNotificationsHandler getDeviceNotificationsHandler()
    {
        return m_notificationsHandler;
    }

    public void setDeviceNotificationsHandler(DeviceNotificationsHandler handler)
    {
        m_notificationsHandler = handler;
    }

    public IncomingFaxFactory getFaxJobUploadMgr()
    {
        return m_faxJobUploadMgr;
    }

    public void setFaxJobUploadMgr(IncomingFaxFactory faxJobUploadMgr)
    {
        m_faxJobUploadMgr = faxJobUploadMgr;
    }

    public Map getFaxReceiveSettings()
    {
        return m_faxReceiveSettings;
    }

    public void setFaxReceiveSettings(Map settings)
    {
        m_faxReceiveSettings = settings;
    }

    public String toString()
    {
        return "ClientNotificationsDevice(" + m_deviceAddress + ", " + m_clientAddress + ")";
    }
}
