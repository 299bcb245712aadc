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
    public ScanToMainSettingsAttribute(Client client)
    {
        Map saved = (Map) PersistenceManager.GetObject("scanToMainSettingsPMKey", (String) client.getElement("ClientName"));
        if (null != saved)
            m_Tree.putAll(saved);
    }

    /**
     * The first scan-to main setting of a device for a client: scan-to
     * destinations on when the device scans over the network. Saved with the
     * client's settings; returns it.
     */
    public static Boolean initializeDeviceScanToMainSetting(String deviceAddress, String clientAddress, boolean supportsNetScan)
    {
        Map saved = (Map) PersistenceManager.GetObject("scanToMainSettingsPMKey", clientAddress);
        saved = (null == saved) ? new HashMap() : new HashMap(saved);
        Map settings = new HashMap();
        settings.put("TurnOnScanToDests", Boolean.valueOf(supportsNetScan));
        saved.put(deviceAddress, settings);
        PersistenceManager.SaveObject("scanToMainSettingsPMKey", saved, clientAddress);
        return Boolean.valueOf(supportsNetScan);
    }

    protected ScanToMainSettingsAttribute(ScanToMainSettingsAttribute source)
    {
        super(source);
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
