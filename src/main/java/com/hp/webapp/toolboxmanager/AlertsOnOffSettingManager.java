/*
 * Keeps per-client alert on/off settings in memory and pushes changes to registered toolboxes and
 * to client systray icons. Each client gets a map of setting type to on/off text, created by
 * createTBVersionAlertsOnOff, which must run before any getter, setter or systray method for that
 * client, since those use the map without a check. The constructor needs the status monitor
 * already stored in the servlet context. The systray icon counts as on whenever any one of the
 * client's settings is on.
 */
package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;

/* This class implements on/off setting functions for "Alerts on Server" and "Alerts on Toolbox"
 *
 * ToolboxManager sever side:
 * 1.  stores alerts on/off satate for each client using the Toolbox;
 *
 * 2.  Propagates alerts on/off state change from one client to all other clients;
 *
 * 3.  Propagates alerts on/off state change from one client to the local Systray icon.
 *
 * 4.  initializes state of the local Systray icon when user logs onto ToolboxManager.
 *
 */

public class AlertsOnOffSettingManager 
    implements IHWEPConstants, IAlertsConstants, IToolboxManagerConstants
{
    //-----------------------------------------------------------------------
    //Key       :  client Address
    //Value     :  Map of setting type -> "ON" or "OFF"
    //-----------------------------------------------------------------------
    private Map    clientAddressAlertsOnOffSetting;

    private ServletContext      servletContext;

    /**
     * Looked up once at construction; later changes to the context attribute are not seen.
     */
    private TBM_StatusClientMonitor statusClientMonitor;

    public AlertsOnOffSettingManager(ServletContext servletContext) {
	this.servletContext       = servletContext;
        clientAddressAlertsOnOffSetting     = new HashMap();
	// Stored under a fixed attribute name so other code holding the context can fetch this
	// instance.
	servletContext.setAttribute("AlertsOnOffSettingManagerObject", this);
        statusClientMonitor = (TBM_StatusClientMonitor)servletContext.getAttribute("TBM_StatusClientMonitorObject");
    }

    /**
     * Creates or replaces the client's settings map with an empty one, dropping any earlier
     * settings for that address.
     */
    public void createTBVersionAlertsOnOff(String clientAddress) {
        clientAddressAlertsOnOffSetting.put(clientAddress, new HashMap());
    }

    /**
     * Requires the client's map to exist; returns null for an alert type never set.
     */
    public String getAlertsOnOffSetting(String alertType, String clientAddress) {
        return (String)((Map)clientAddressAlertsOnOffSetting.get(clientAddress)).get(alertType);
    }

    public void setAlertsOnOffSetting(String alertType, String alertsOnOff, String clientAddress) {
        ((Map)clientAddressAlertsOnOffSetting.get(clientAddress)).put(alertType, alertsOnOff);
    }

    /**
     * Overwrites every setting type already present for the client with the given value; types
     * never set stay absent, so an empty map stays empty. Example: keys A=On, B=Off saved with
     * "Off" become A=Off, B=Off.
     */
    public void saveClientAlertsOnOff(String alertsOnOff, String clientAddress) {
        Map alertsOnOffSetting = (Map)clientAddressAlertsOnOffSetting.get(clientAddress);

        String  toolboxType = null;

        Iterator iter = alertsOnOffSetting.keySet().iterator();

        while(iter.hasNext()) {
            toolboxType = (String)iter.next();
            // Replacing the value of an existing key is not a structural change, so the key-set
            // iterator stays valid.
            alertsOnOffSetting.put(toolboxType, alertsOnOff);
        }
    }

    /**
     * Sends the new state to every registered toolbox, then records it for all of the client's
     * setting types; the local record changes only after the loop ends.
     */
    public void setToolboxAlertsOnOff(String alertsOnOff, String clientAddress) {
        DebugOutput.println(this.toString() + " setToolboxAlertsOnOff(..) >>", 3);
        Map    tbRegistry         = ToolboxRegistry.getToolboxRegistry();
        String url                = null;
	String toolboxName        = null;
	Iterator iter             = tbRegistry.keySet().iterator();
        TBRegistrationData regData = null;
        StringBuffer   sb         = new StringBuffer();

        // The same query suffix is appended to each toolbox URL, e.g. "On" for client c gives
        // ?reqType=SetAlertsOnOff&alertsOnOff=On&clientAddress=c.
        sb.append( "?reqType=" ).append("SetAlertsOnOff");
        sb.append( "&" ).append("alertsOnOff").append("=").append(alertsOnOff);
        sb.append( "&clientAddress" ).append("=").append(clientAddress);

        while (iter.hasNext())
	     {
                 toolboxName = (String)iter.next();
                 regData = (TBRegistrationData)tbRegistry.get(toolboxName);
                 url = regData.getToolboxURL();

		 /* Send the alert on/off state to each registered Toolbox. */

		 ToolboxUtilities.postDataToURL(url+sb.toString(), "null");
		 DebugOutput.println("Data sent to toolbox: "+url+sb.toString(), 3);
             }

        saveClientAlertsOnOff(alertsOnOff, clientAddress);
        DebugOutput.println(this.toString() + " setToolboxAlertsOnOff(..) <<", 3);
    }

    public void setSystrayIconAlertsOnOff(String alertsOnOff, String clientAddress)
    {
        DebugOutput.println(this.toString() + " setSystrayIconAlertsOnOff(..) >>", 3);

        // Any value other than "On" (case ignored) does not force the icon off; it defers to the
        // client's other settings.
        if (alertsOnOff.equalsIgnoreCase("On"))
        {
            // Tell the client's systray icon to turn alerts on.
            statusClientMonitor.sendDataToClient(clientAddress, "ALERTS_ON_OFF" + " ON\r\n"); 
            DebugOutput.println("ALERTS_ON_OFF" + " ON" + " -- clientAddress = " + clientAddress, 3);
        } 
        else 
        {                              // alertsOnOff is not "On"
            // OFF is sent only if no setting for this client is still on.
            checkAndSetSystrayIconAlertsOff(clientAddress);
        }

        DebugOutput.println(this.toString() + " setSystrayIconAlertsOnOff(..) <<", 3);
    }

    /**
     * Sends either OFF or ON despite the name: it scans the client's settings and sends ON as soon
     * as one value equals "On" ignoring case, OFF if none do or the map is empty. Example: A=Off,
     * B=ON sends ON.
     */
    public void checkAndSetSystrayIconAlertsOff(String clientAddress)
    {
        DebugOutput.println(this.toString() + " checkAndSetSystrayIconAlertsOff(..) >>", 3);
        boolean   isTurnOffAlerts       = true;             // assuming True, and check all conditions
        Map       alertsOnOffSetting    = (Map)clientAddressAlertsOnOffSetting.get(clientAddress);

        String  settingKey   = null;
        String  settingValue = null;
        Iterator iter        = alertsOnOffSetting.keySet().iterator();

        while(iter.hasNext()) {
            settingKey = (String)iter.next();
            settingValue = (String)alertsOnOffSetting.get(settingKey);
            DebugOutput.println("AlertOnOff: settingKey = " + settingKey + ", settingValue = " + settingValue, 3);
            // Every stored value must be non-null, as equalsIgnoreCase is called on it.
            if (settingValue.equalsIgnoreCase("On")) 
            {       // a setting is ON -> Show alerts
                isTurnOffAlerts = false;
                break;
            }
        }

        if (true == isTurnOffAlerts)
        {
            statusClientMonitor.sendDataToClient(clientAddress, "ALERTS_ON_OFF" + " OFF\r\n"); 
            DebugOutput.println("TURN OFF/ON Systray icon - clientAddress = " + clientAddress + ", isTurnOffAlerts = " + isTurnOffAlerts, 3);
        }
        else 
        {
            statusClientMonitor.sendDataToClient(clientAddress, "ALERTS_ON_OFF" + " ON\r\n"); 
            DebugOutput.println("TURN OFF/ON Systray icon - clientAddress = " + clientAddress + ", isTurnOffAlerts = " + isTurnOffAlerts, 3);
        }

        DebugOutput.println(this.toString() + " checkAndSetSystrayIconAlertsOff(..) <<", 3);
    }

    /**
     * Same scan as checkAndSetSystrayIconAlertsOff, but returns "ON" or "OFF" instead of sending
     * it; an empty settings map yields "OFF".
     */
    public String initSystrayIconAlertsOnOff(String clientAddress)
    {
        DebugOutput.println(this.toString() + " initSystrayIconAlertsOnOff(..) >>", 3);
        boolean   isTurnOffAlerts       = true;             // assuming True, and check all conditions
        Map       alertsOnOffSetting    = (Map)clientAddressAlertsOnOffSetting.get(clientAddress);
        String    alertsOnOff           = "OFF";

        String  settingKey   = null;
        String  settingValue = null;
        Iterator iter        = alertsOnOffSetting.keySet().iterator();

        while(iter.hasNext()) {
            settingKey = (String)iter.next();
            settingValue = (String)alertsOnOffSetting.get(settingKey);

            if (settingValue.equalsIgnoreCase("On")) 
            {       // a setting is ON -> Show alerts
                isTurnOffAlerts = false;
                break;
            }
        }

        if (true == isTurnOffAlerts)
        {
            alertsOnOff = "OFF";
        }
        else 
        {
            alertsOnOff = "ON";
        }

        DebugOutput.println(this.toString() + " initSystrayIconAlertsOnOff(..) <<", 3);

        return alertsOnOff;
    }

      public String toString() {
      return "ToolboxManager.AlertsOnOffSettingManager:";
    }
}
