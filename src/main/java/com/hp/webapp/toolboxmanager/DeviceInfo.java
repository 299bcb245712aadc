/*
 * Holds what is known about one device (model, address, version, several link URLs, friendly names
 * and an on/off alert flag) together with a map of its current alerts. Alerts are added one at a
 * time through addCurrentAlertInfoToMap or arrive as a whole replacement map, and they leave
 * singly by key or all at once. getCurrentAlerts returns the live map, so callers see and can
 * change the same entries the device holds.
 */
package com.hp.webapp.toolboxmanager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class DeviceInfo
{
	protected String m_devModel;
	protected String m_devAddress;
	protected String m_devVersion;
	protected String m_iconURL;
	protected String m_callBackURL;
	protected String m_setupAlertsURL;
	protected String m_setupAlertsTextMapURL;
	/**
	 * Keys are String.valueOf of the alert id, so an alert with id 42 is stored and found under
	 * "42"; a lookup with any other text form of the id misses.
	 */
	protected HashMap m_alertInfo;
	protected String m_deviceTextMapURL;
	protected boolean m_alertsOn;
	protected Vector m_friendlyNames;

	public DeviceInfo(
		String devModel,
		String devAddress,
		String devVersion,
		String iconURL,
		String callBackURL,
		String deviceTextMapURL,
		String setupAlertsURL,
		String setupAlertsTextMapURL,
		Vector friendlyNames)
	{
		m_devModel = devModel;
		m_devAddress = devAddress;
		m_devVersion = devVersion;
		m_iconURL = iconURL;
		m_callBackURL = callBackURL;
		m_setupAlertsURL = setupAlertsURL;
		m_setupAlertsTextMapURL = setupAlertsTextMapURL;
		m_deviceTextMapURL = deviceTextMapURL;
		m_friendlyNames = friendlyNames;
		// A new device starts with alerts off and an empty alert map rather than null, so the add
		// and remove methods can use it at once.
		m_alertsOn = false;
		m_alertInfo = new HashMap();
	}

	public String getDeviceModel()
	{
		return m_devModel;
	}

	public String getDeviceAddress()
	{
		return m_devAddress;
	}

	public String getDeviceVersion()
	{
		return m_devVersion;
	}

	public String getIconURL()
	{
		return m_iconURL;
	}

	public String getCallBackURL()
	{
		return m_callBackURL;
	}

	public String getDeviceTextMapURL()
	{
		return m_deviceTextMapURL;
	}

	public String getSetupAlertsLink()
	{
		return m_setupAlertsURL;
	}

	public String getSetupAlertsTextMapLink()
	{
		return m_setupAlertsTextMapURL;
	}

	public HashMap getCurrentAlerts()
	{
		return m_alertInfo;
	}

	public AlertInfo getCurrentAlertInfo(String aKey)
	{
		return (AlertInfo) m_alertInfo.get(aKey);
	}

	public Vector getFriendlyNames()
	{
		return m_friendlyNames;
	}

	public boolean isAlertsOn()
	{
		return m_alertsOn;
	}

	public void setDeviceModel(String aString)
	{
		m_devModel = aString;
	}

	public void setDeviceVersion(String aString)
	{
		m_devVersion = aString;
	}

	public void setDeviceAddress(String aString)
	{
		m_devAddress = aString;
	}

	public void setIconURL(String aString)
	{
		m_iconURL = aString;
	}

	public void setCallBackURL(String aString)
	{
		m_callBackURL = aString;
	}

	public void setDeviceTextMapURL(String aString)
	{
		m_deviceTextMapURL = aString;
	}

	public void setSetupAlertsLink(String aString)
	{
		m_setupAlertsURL = aString;
	}

	public void setSetupAlertsTextMapLink(String aString)
	{
		m_setupAlertsTextMapURL = aString;
	}

	/**
	 * Replaces the map reference itself, so later additions and removals act on the map passed
	 * here; they call into it, so it must not be null.
	 */
	public void setCurrentAlertInfo(HashMap aMap)
	{
		m_alertInfo = aMap;
	}

	/**
	 * A null alert is ignored, and an alert whose id is already present replaces the earlier
	 * entry.
	 */
	public void addCurrentAlertInfoToMap(AlertInfo alert)
	{
		if (alert != null)
		{
			String key = String.valueOf(alert.getId());
			m_alertInfo.put(key, alert);
		}
	}

	/**
	 * A null id or an id not in the map leaves the map unchanged.
	 */
	public void removeCurrentAlert(String alertID)
	{
		if (alertID != null)
		{
			if (m_alertInfo.containsKey(alertID))
				m_alertInfo.remove(alertID);
		}
	}

	/**
	 * Empties the map in place through its key set's iterator, so anyone holding the map from
	 * getCurrentAlerts also sees it empty.
	 */
	public void removeAllAlerts()
	{
		Iterator infoIterator = m_alertInfo.keySet().iterator();
		while (infoIterator.hasNext())
		{
			infoIterator.next();
			infoIterator.remove();
		}
	}

	public void setFriendlyNames(Vector friendlyNames)
	{
		m_friendlyNames = friendlyNames;
	}

	public void setAlertState(boolean aBool)
	{
		m_alertsOn = aBool;
	}
}
