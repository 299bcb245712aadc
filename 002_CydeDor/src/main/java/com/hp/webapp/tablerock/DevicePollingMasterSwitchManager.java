package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.Client;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeEvent;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListener;

import java.util.HashMap;
import java.util.Map;

/**
 * A client's master switch of the polling of each of its devices (client
 * element "DevicePollingMasterSwitchObject"): an event (device address,
 * Boolean) turns the device's polling on or off; its listeners get
 * (device address, old Map, new Map) with "turnOnOffDevicePolling". Polling
 * is on until it is turned off.
 */
public class DevicePollingMasterSwitchManager extends Attribute implements ElementChangeListener
{
    public DevicePollingMasterSwitchManager(Client client)
    {
    }

    protected Object getContainerElement(String deviceAddress)
    {
        Map state = (Map) super.getContainerElement(deviceAddress);
        if (null == state)
        {
            state = new HashMap();
            state.put("turnOnOffDevicePolling", Boolean.TRUE);
        }
        return state;
    }

    public void elementChange(ElementChangeEvent event)
    {
        String deviceAddress = event.getElemName();
        Map old = (Map) getContainerElement(deviceAddress);
        Map state = new HashMap();
        state.put("turnOnOffDevicePolling", event.getNewValue());
        m_Tree.put(deviceAddress, state);
        fireElementChangeEvent(deviceAddress, old, state);
    }

    public Attribute duplicate()
    {
        return null;
    }

    public String toString()
    {
        return "DevicePollingMasterSwitchManager";
    }
}
