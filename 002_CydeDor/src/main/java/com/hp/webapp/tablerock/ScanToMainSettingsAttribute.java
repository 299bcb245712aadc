package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.Client;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;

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
