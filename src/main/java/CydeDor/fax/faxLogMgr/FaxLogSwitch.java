package CydeDor.fax.faxLogMgr;

import com.hp.webapp.toolboxmanager.devkit.Client;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeEvent;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListener;
import com.hp.webapp.toolboxmanager.devkit.EnumerationException;

import java.util.Map;

/**
 * A client's fax log polling switch (client element "FaxLogSwitch"): an
 * event (device address, {turnOnOffDevicePolling: Boolean}) turns the
 * device's fax log polling on or off, and with it the client's polling
 * master switch of the device.
 */
public class FaxLogSwitch implements ElementChangeListener
{
    private final Client m_client;

    public FaxLogSwitch(Client client)
    {
        m_client = client;
    }

    public void elementChange(ElementChangeEvent event)
    {
        // The event's element name carries the device address. Its new value must be a Map holding
        // a Boolean under turnOnOffDevicePolling, or booleanValue throws NullPointerException.
        String deviceAddress = event.getElemName();
        Boolean on = (Boolean) ((Map) event.getNewValue()).get("turnOnOffDevicePolling");
        try
        {
            // The processor's flag is set first. The same Boolean is then forwarded as the new
            // value to the client's master switch, with this object as source.
            Device device = m_client.getDevice(deviceAddress);
            ((FaxLogProcessor) device.getElement("FaxLog")).setFaxLogPolling(on.booleanValue());
            ((ElementChangeListener) m_client.getElement("DevicePollingMasterSwitchObject"))
                .elementChange(new ElementChangeEvent(this, deviceAddress, null, on));
        }
        catch (EnumerationException e)
        {
            // An unknown device is only logged at level 1, and neither switch changes.
            DebugOutput.println(toString() + ": " + e.getMessage(), 1);
        }
    }

    public String toString()
    {
        return "FaxLogSwitch";
    }
}
