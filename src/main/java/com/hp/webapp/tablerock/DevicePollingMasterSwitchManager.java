package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.Client;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeEvent;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListener;
import com.hp.webapp.toolboxmanager.devkit.EnumerationException;

import java.util.HashMap;
import java.util.Map;

/**
 * A client's master switch of the polling of each of its devices (client
 * element "DevicePollingMasterSwitchObject"): an event (device address,
 * Boolean) turns the device's polling on or off. Off, the device's polled
 * pages (notifications, alerts) are no longer read; on, those that have a
 * poll request are read again. Its listeners get (device address, old Map,
 * new Map) with "turnOnOffDevicePolling". Polling is on until turned off.
 */
public class DevicePollingMasterSwitchManager extends Attribute implements ElementChangeListener
{
    /**
     * These are the device pages whose polling this switch starts and stops.
     */
    private static final String[] POLLED = { "DeviceLanguageNotificationAttribute", "DeviceLanguageAttribute" };
    private final Client m_client;

    public DevicePollingMasterSwitchManager(Client client)
    {
        m_client = client;
    }

    protected Object getContainerElement(String deviceAddress)
    {
        // A device never switched reads as on. The default map is not stored.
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
        // The event's new value must be a Boolean.
        boolean on = ((Boolean) event.getNewValue()).booleanValue();
        // The old state is read before the new one is stored, so listeners see the previous state,
        // the default included.
        Map old = (Map) getContainerElement(deviceAddress);
        // A new map is made each time, so the old map handed to listeners stays unchanged.
        Map state = new HashMap();
        state.put("turnOnOffDevicePolling", Boolean.valueOf(on));
        m_Tree.put(deviceAddress, state);
        fireElementChangeEvent(deviceAddress, old, state);
        try
        {
            Device device = m_client.getDevice(deviceAddress);
            for (int i = 0; i < POLLED.length; i++)
            {
                Attribute polled = (null == device) ? null : (Attribute) device.getElement(POLLED[i]);
                // Turning off stops every polled page, but turning on restarts only those that
                // have a poll request. An unknown device changes no page.
                if (null != polled && (!on || null != polled.getElement(":::PollRequest")))
                    polled.setElement(":::PollingState", on ? ":::StartPolling" : ":::StopPolling");
            }
        }
        catch (EnumerationException e)
        {
            // By this point the state is already stored and the event already fired, so a failed
            // device lookup only skips the pages.
            DebugOutput.println(toString() + ": " + e.getMessage(), 1);
        }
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
