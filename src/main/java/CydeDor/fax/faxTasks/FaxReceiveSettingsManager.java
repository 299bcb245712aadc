/*
 * Builds and stores each client's FaxReceiveSettings per device. updateSettings reuses the
 * settings cached in the client's FaxReceiveSettingsAttrib map for the device, or makes new ones
 * whose message switches come from persisted values, then overwrites the device-held fields.
 * SaveSettings calls it, sets and persists the three message switches, replaces the attribute's
 * map for the device and hands old and new maps to messageSettingsChange. The manager keeps no
 * state itself; everything lives in the client element and the PersistenceManager.
 */
package CydeDor.fax.faxTasks;

import com.hp.webapp.toolboxmanager.devkit.Client;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each client's fax receive settings of a device (context attribute
 * "FaxRecSettingsMgrObject", made by ProcessFaxTask): the receive settings
 * as the device holds them, and the client's messages settings, saved with
 * the PersistenceManager (key, device, client) and handed to the client's
 * FaxReceiveSettingsAttrib, which tells its listeners.
 */
public class FaxReceiveSettingsManager
{
    /** The device's settings for the client, with the receive settings the device holds. */
    public FaxReceiveSettings updateSettings(Client client, String deviceAddress, boolean receiveToPC,
                                             boolean faxForward, String faxForwardNumber, String masterHostID)
    {
        // The attribute maps a device address to a map of settings; no map means this client has
        // not saved settings for the device.
        Map current = (Map) getAttribute(client).getElement(deviceAddress);
        FaxReceiveSettings settings = (null == current) ? null : (FaxReceiveSettings) current.get("FaxReceiveSettingsDevData");
        // New settings take each message switch from the PersistenceManager under (key, device,
        // client); an unsaved value counts as false.
        if (null == settings)
        {
            settings = new FaxReceiveSettings();
            String clientAddress = (String) client.getElement("ClientName");
            settings.setDisplayMsgWhenFaxPrinted(isSet("displayMsgWhenFaxPrinted", deviceAddress, clientAddress));
            settings.setDisplayMsgWhenFaxReceived(isSet("displayMsgWhenFaxReceived", deviceAddress, clientAddress));
            settings.setDisplayMsgWhenFaxActivity(isSet("displayMsgWhenFaxActivity", deviceAddress, clientAddress));
        }
        // Overwritten on every call, so a cached object is changed in place and anyone holding it
        // sees the new values.
        settings.setReceiveToPC(receiveToPC);
        settings.setFaxForward(faxForward, faxForwardNumber);
        settings.setMasterHostID(masterHostID);
        settings.setObjectInitialized();
        return settings;
    }

    /** Saves the settings a client set on the fax tasks page and tells the client's listeners. */
    public void SaveSettings(Client client, String remoteAddress, String deviceAddress, boolean receiveToPC,
                             boolean faxForward, String faxForwardNumber, String masterHostID,
                             boolean displayMsgWhenFaxPrinted, boolean displayMsgWhenFaxReceived,
                             boolean displayMsgWhenFaxActivity)
    {
        String clientAddress = (String) client.getElement("ClientName");
        // This may be the same object that sits in the attribute's current map, so the old map
        // passed to listeners below holds the updated settings under FaxReceiveSettingsDevData.
        FaxReceiveSettings settings = updateSettings(client, deviceAddress, receiveToPC, faxForward, faxForwardNumber, masterHostID);
        settings.setDisplayMsgWhenFaxPrinted(displayMsgWhenFaxPrinted);
        settings.setDisplayMsgWhenFaxReceived(displayMsgWhenFaxReceived);
        settings.setDisplayMsgWhenFaxActivity(displayMsgWhenFaxActivity);
        PersistenceManager.SaveObject("displayMsgWhenFaxPrinted", Boolean.valueOf(displayMsgWhenFaxPrinted), deviceAddress, clientAddress);
        PersistenceManager.SaveObject("displayMsgWhenFaxReceived", Boolean.valueOf(displayMsgWhenFaxReceived), deviceAddress, clientAddress);
        PersistenceManager.SaveObject("displayMsgWhenFaxActivity", Boolean.valueOf(displayMsgWhenFaxActivity), deviceAddress, clientAddress);

        FaxReceiveSettingsAttribute attribute = getAttribute(client);
        Map old = (Map) attribute.getElement(deviceAddress);
        // The received and activity switches go out under the keys displayMsgWhenFaxUploaded and
        // displayMsgWhenFaxSentReceived, not their persistence keys.
        Map current = new HashMap();
        current.put("displayMsgWhenFaxPrinted", Boolean.valueOf(displayMsgWhenFaxPrinted));
        current.put("displayMsgWhenFaxUploaded", Boolean.valueOf(displayMsgWhenFaxReceived));
        current.put("displayMsgWhenFaxSentReceived", Boolean.valueOf(displayMsgWhenFaxActivity));
        current.put("FaxReceiveSettingsDevData", settings);
        attribute.setElement(deviceAddress, current);
        // With no earlier map for the device an empty map stands for the old values, so both maps
        // passed are non-null.
        attribute.messageSettingsChange(deviceAddress, (null == old) ? new HashMap() : old, current);
    }

    private static FaxReceiveSettingsAttribute getAttribute(Client client)
    {
        return (FaxReceiveSettingsAttribute) client.getElement("FaxReceiveSettingsAttrib");
    }

    private static boolean isSet(String key, String deviceAddress, String clientAddress)
    {
        // Null means the value was never saved for this device and client.
        Boolean value = (Boolean) PersistenceManager.GetObject(key, deviceAddress, clientAddress);
        return null != value && value.booleanValue();
    }
}
