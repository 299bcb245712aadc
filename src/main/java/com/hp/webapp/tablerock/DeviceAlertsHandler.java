package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListener;

/**
 * A device's alert source (device element "DeviceAlertsHandler"): it watches
 * the device and fires, per alert group ("errorAlerts", "warningAlerts",
 * "supplyAlerts", ...), a Map of the device address to the Set of AlertInfo
 * that are on, and "DevStatusReady" when the device is ready again.
 * addElementChangeListener answers the alerts on now, by group, or
 * {"AlertsSystemState": "NOT_INITIALIZED" | "NO_ELEMENTS"}.
 */
public abstract class DeviceAlertsHandler extends Attribute implements ElementChangeListener, Cloneable
{
    /**
     * The alert watching is done by subclasses. Instances may be cloned.
     */
    public DeviceAlertsHandler()
    {
        super();
    }
}
