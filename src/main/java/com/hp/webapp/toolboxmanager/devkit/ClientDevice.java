/*
 * Pairs a Device with one client's view of it: the client name, the connection type and the
 * printer names that client uses for it. The names are kept in a TreeSet, so they stay sorted and
 * free of duplicates. Address, port and model are read from the device's elements on each call.
 */
package com.hp.webapp.toolboxmanager.devkit;

import java.util.Iterator;
import java.util.TreeSet;

public class ClientDevice implements IDevKitConstants
{
 	protected Device m_device;
 	protected TreeSet m_friendlyNames;
 	
 	protected String m_clientName;
 	protected String m_connectionType;

 	public ClientDevice (Device device, String clientName, String type)
 	{
 		m_device = device;
 		m_friendlyNames = new TreeSet();
 		m_clientName = clientName;
 		m_connectionType = type; 
 	}

 	public void addFriendlyName (String name)
 	{
 		m_friendlyNames.add (name);
 	}

 	public Iterator getFriendlyNames ()
 	{
 		return m_friendlyNames.iterator();
 	}
 	
 	public Device getDevice ()
 	{
 		return m_device;
 	}

 	public String getAddress ()
 	{
 		// The casts expect the Device to store these elements as Strings.
 		return (String) m_device.getElement("Address");
 	}

 	public String getPort ()
 	{
 		return (String) m_device.getElement("Port");
 	}

 	public String getModel ()
 	{
 		return (String) m_device.getElement("Model");
 	}

 	public String getConnectionType ()
 	{
 		return m_connectionType;
 	}
 	public String toString ()
 	{
 		StringBuffer sb;

 		sb = new StringBuffer ();
 		sb.append("ClientName=").append(m_clientName);
 		if (null != m_device)
 		{
 			sb.append(", Model=").append((String)m_device.getElement("Model"));
 			sb.append(", Address=").append(this.getAddress());
 		}
 		// Friendly names follow, comma-separated with no trailing separator. The 'Device contents'
 		// header is appended directly after the last name.
 		sb.append("\n\r").append("Friendly names: ");
 		Iterator iter;
 		boolean bFirst = true;

 		for (iter = m_friendlyNames.iterator(); iter.hasNext(); )
 		{
 			if (! bFirst)
 				sb.append(",");
 			else
 				bFirst = false;	 			
 			sb.append((String)iter.next());
		}
 		sb.append("Device contents\r\n").append(m_device.toString());
 		return sb.toString();
 	}

 }
