package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.Client;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A client's scan-to main settings (client element "ScanToMainSettingsAttrib"):
 * device address -> Map of settings (TurnOnScanToDests: Boolean), as saved
 * under "scanToMainSettingsPMKey" for the client.
 */
public class ScanToMainSettingsAttribute extends Attribute
{
    private String m_clientAddress;

    public ScanToMainSettingsAttribute(Client client)
    {
        // The client name is the key under which this client's settings are saved.
        m_clientAddress = (String) client.getElement("ClientName");
        // Seeds the tree with every device saved earlier for this client.
        Map saved = (Map) PersistenceManager.GetObject("scanToMainSettingsPMKey", (String) client.getElement("ClientName"));
        if (null != saved)
            m_Tree.putAll(saved);
    }

    /** A device's settings, as last set or saved for the client (initializeDeviceScanToMainSetting saves them). */
    protected Object getContainerElement(String deviceAddress)
    {
        // Falls back to the saved map, so settings saved after construction (by
        // initializeDeviceScanToMainSetting) are still found. The value found there is not put
        // into m_Tree.
        Object settings = m_Tree.get(deviceAddress);
        if (null == settings)
        {
            Map saved = (Map) PersistenceManager.GetObject("scanToMainSettingsPMKey", m_clientAddress);
            settings = (null == saved) ? null : saved.get(deviceAddress);
        }
        return settings;
    }

    /** Sets a device's settings (null: forgets them), saves them for the client and fires (device, old, new). */
    protected void setContainerElement(String deviceAddress, Object settings)
    {
        Object old = m_Tree.get(deviceAddress);
        if (null == settings)
            m_Tree.remove(deviceAddress);
        else
            m_Tree.put(deviceAddress, settings);
        // Saves even when settings is null, which removes the device from the saved map. Only a
        // set fires an event; a removal does not.
        save(m_clientAddress, deviceAddress, settings);
        if (null != settings)
            fireElementChangeEvent(deviceAddress, old, settings);
    }

    /**
     * The first scan-to main setting of a device for a client: scan-to
     * destinations on when the device scans over the network. Saved with the
     * client's settings; returns it.
     */
    public static Boolean initializeDeviceScanToMainSetting(String deviceAddress, String clientAddress, boolean supportsNetScan)
    {
        Map settings = new HashMap();
        settings.put("TurnOnScanToDests", Boolean.valueOf(supportsNetScan));
        // Only saves. Existing instances see the value through the fallback in
        // getContainerElement, not in their m_Tree.
        save(clientAddress, deviceAddress, settings);
        return Boolean.valueOf(supportsNetScan);
    }

    /** Saves (null: removes) a device's settings in the client's saved settings, keeping the other devices'. */
    private static void save(String clientAddress, String deviceAddress, Object settings)
    {
        Map saved = (Map) PersistenceManager.GetObject("scanToMainSettingsPMKey", clientAddress);
        // Works on a copy, so the map returned by GetObject is never changed in place.
        saved = (null == saved) ? new HashMap() : new HashMap(saved);
        if (null == settings)
            saved.remove(deviceAddress);
        else
            saved.put(deviceAddress, settings);
        PersistenceManager.SaveObject("scanToMainSettingsPMKey", saved, clientAddress);
    }

    protected ScanToMainSettingsAttribute(ScanToMainSettingsAttribute source)
    {
        super(source);
        // The copy reads and writes the same client's saved settings.
        m_clientAddress = source.m_clientAddress;
    }

    public Attribute duplicate()
    {
        return new ScanToMainSettingsAttribute(this);
    }

    public String toString()
    {
        return "ScanToMainSettingsAttribute";
    }
}
