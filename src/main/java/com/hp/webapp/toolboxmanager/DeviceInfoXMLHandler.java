/*
 * Receives callbacks from a tag-driven XML parser and turns a device-registration document into
 * entries in three shared maps: toolboxes by version, clients by address and devices by address.
 * Begin tags push onto a stack, so attributes and text are routed by the innermost open element,
 * and matching end tags pop it. Values are buffered in fields until their element closes. A
 * DevInfo end creates or updates a device and links it to the current client, a Client end
 * registers the client with its toolbox, and a SupportsAlerts end records the client's alert
 * capability. So the Client address must be read before the devices nested inside it close.
 */
package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.parser.UnexpectedXMLValueException;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLHandler;

import java.net.URLDecoder;
import java.util.EmptyStackException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

public class DeviceInfoXMLHandler extends XMLHandler implements IDevInfoConstants {
	protected String m_updateType;
	/**
	 * Stack of open element names; its top decides where each attribute and text value goes.
	 */
	protected Stack m_tagStack;

	protected String m_toolboxVersion;
	protected String m_clientAddress;

	protected String m_devModel;
	protected String m_devAddress;
	protected String m_devVersion;
	protected String m_iconURL;
	protected String m_callBackURL;
	protected String m_setupAlertsURL;
	protected String m_setupAlertsTextMapURL;
	protected String m_deviceTextMapURL;
	protected boolean m_supportsAlerts;
	/**
	 * Collects every FriendlyName seen since the last device was created. The vector itself is
	 * handed to the new DeviceInfo, which is why a fresh one is allocated afterwards instead of
	 * clearing it.
	 */
	protected Vector m_friendlyNames;

	protected Map m_theToolboxes;
	protected String m_callBackRoot;
	protected Map m_theClients;
	protected Map m_theDevices;

	public DeviceInfoXMLHandler(Map theToolboxes, Map theClients,Map theDevices,String updateType)
	{
		m_theToolboxes = theToolboxes;
		m_theDevices = theDevices;
		m_theClients = theClients;
		m_tagStack = new Stack();
		m_friendlyNames = new Vector();
		m_updateType = updateType;
	}
	
	public boolean onBeginTag(String tagName)
	{
		m_tagStack.push(tagName);
		return true;
	}

	/**
	 * Only two attributes are kept, version on Toolbox and address on Client; all others are
	 * accepted and dropped.
	 */
	public boolean onAttribute(String attrName, String attrValue )
	{
		String anElement = (String)m_tagStack.peek();
		if (anElement.equals("Toolbox") && attrName.equals("version"))
		{
			m_toolboxVersion = attrValue;
		}
		else if (anElement.equals("Client") && attrName.equals("address"))
		{
			m_clientAddress = attrValue;
		}
		return true;
	}

	/**
	 * Most text values are URL-decoded before they are stored. DevAddress and DevVersion are kept
	 * as received, so the device map key is the raw address text.
	 */
	public void onValue(String value) throws UnexpectedXMLValueException
	{
		String anElement = (String)m_tagStack.peek();
		if (anElement.equals("DevModel"))
		{
			m_devModel = URLDecoder.decode(value);
		}
		else if (anElement.equals("SupportsAlerts"))
		{
			// Boolean parsing gives true only for "true" in any letter case; any other text,
			// including an empty value, gives false.
			m_supportsAlerts = (new Boolean(value)).booleanValue();
		}
		else if (anElement.equals("DevAddress"))
		{
			m_devAddress = value;
		}
		else if (anElement.equals("DevVersion"))
		{
			m_devVersion = value;
		}
		else if (anElement.equals("IconURL"))
		{
			m_iconURL = URLDecoder.decode(value);
		}
		else if (anElement.equals("CallBackURL"))
		{
			m_callBackURL = URLDecoder.decode(value);
		}
		else if (anElement.equals("CallBackRoot"))
		{
			m_callBackRoot = URLDecoder.decode(value);
		}
		else if (anElement.equals("SetupAlertsURL"))
		{
			m_setupAlertsURL = URLDecoder.decode(value);
		}
		else if (anElement.equals("SetupAlertsTextMapURL"))
		{
			m_setupAlertsTextMapURL = URLDecoder.decode(value);
		}
		else if (anElement.equals("DeviceTextMapURL"))
		{
			m_deviceTextMapURL = URLDecoder.decode(value);
		}
		else if (anElement.equals("FriendlyName"))
		{
			m_friendlyNames.add(URLDecoder.decode(value));
		}
	}

	/**
	 * Returns false and leaves the stack untouched when the closing name differs from the
	 * innermost open element; it returns true once the element has been popped and handled.
	 */
	public boolean onEndTag(String tagName)
	{
		boolean retVal = false;
		if (tagName.equals((String)m_tagStack.peek()))
		{
			try
			{
				m_tagStack.pop();
			}
			catch (EmptyStackException ese)
			{

			}

			// With updateType "callBackLinkOnly" only the callback URL of a device already
			// registered under that address is replaced. Otherwise a new DeviceInfo is built and
			// stored, replacing any device with the same address.
			if (tagName.equals("DevInfo"))
			{
				if ((m_updateType != null) && (m_updateType.equals("callBackLinkOnly")))
					updateCallBackLinkOnly(m_devAddress, m_callBackURL);
				else
					createDevice();
			}
			else if (tagName.equals("Client"))
			{
				ToolboxInfo tbInfo = null;
				// Toolboxes are keyed by version, so two Client elements under Toolbox version "2"
				// share one ToolboxInfo: the first creates it with a one-element client set, and
				// the second is added through setClient.
				tbInfo = (ToolboxInfo)m_theToolboxes.get(m_toolboxVersion);
				if (tbInfo == null)
				{
					Set aSet = new HashSet();
					aSet.add(m_clientAddress);
					m_theToolboxes.put(m_toolboxVersion, new ToolboxInfo(m_toolboxVersion, aSet, m_theClients,m_callBackRoot));
				}
				else
					tbInfo.setClient(m_clientAddress);

				// Cleared once the client closes, so nothing that follows is filed under this
				// address.
				m_clientAddress = null;
			}
			else if (tagName.equals("SupportsAlerts"))
			{
				// A client seen here for the first time is created with an empty device set, so
				// SupportsAlerts may come before any device of that client.
				ClientInfo clientInfo = (ClientInfo)m_theClients.get(m_clientAddress);
				if (clientInfo == null)
				{
					// create client info object and assign it to it
					Set aSet = new HashSet();
					ClientInfo aClientInfo = new ClientInfo(m_clientAddress, aSet, m_theDevices);
					aClientInfo.setSupportAlerts(m_supportsAlerts);
					m_theClients.put(m_clientAddress, aClientInfo);
				}
				else
					clientInfo.setSupportAlerts(m_supportsAlerts);
			}
			else if (tagName.equals("Toolbox"))
			{
				m_toolboxVersion = null;
			}
			retVal = true;
		}

		return retVal;
	}

	/**
	 * Expects the device to be registered already under devAddress. Only the address and callback
	 * buffers are reset; the other buffered values stay in place.
	 */
	private void updateCallBackLinkOnly(String devAddress, String callBackURL)
	{
		DeviceInfo aDeviceInfo = (DeviceInfo)m_theDevices.get(devAddress);
		aDeviceInfo.setCallBackURL(callBackURL);

		m_devAddress = null;
		m_callBackURL = null;
	}

	/**
	 * Clears every buffered device field after storing, so values from one DevInfo never carry
	 * into the next. The client address and toolbox version are kept because they belong to the
	 * enclosing elements.
	 */
	private void createDevice()
	{
		// create device info object and assign it to it
		m_theDevices.put(m_devAddress, new DeviceInfo(m_devModel, m_devAddress, m_devVersion, m_iconURL, m_callBackURL, m_deviceTextMapURL, m_setupAlertsURL, m_setupAlertsTextMapURL, m_friendlyNames));
		ClientInfo clientInfo = (ClientInfo)m_theClients.get(m_clientAddress);
		if (clientInfo == null)
		{
			// create client info object and assign it to it
			Set aSet = new HashSet();
			aSet.add(m_devAddress);
			m_theClients.put(m_clientAddress, new ClientInfo(m_clientAddress, aSet, m_theDevices));
		}
		else
			clientInfo.setDevice(m_devAddress);

		m_devModel = null;
		m_devAddress = null;
		m_devVersion = null;
		m_iconURL = null;
		m_callBackURL = null;
		m_deviceTextMapURL = null;
		m_setupAlertsURL = null;
		m_setupAlertsTextMapURL = null;
		m_friendlyNames = new Vector();
	}
}
