package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListener;

/**
 * A device's notification source (device element "DeviceNotificationsHandler"):
 * it fires the device's scan and fax events to its listeners.
 */
public abstract class DeviceNotificationsHandler extends Attribute implements ElementChangeListener
{
    /**
     * The scan and fax event firing is done by subclasses.
     */
    public DeviceNotificationsHandler()
    {
        super();
    }
}
