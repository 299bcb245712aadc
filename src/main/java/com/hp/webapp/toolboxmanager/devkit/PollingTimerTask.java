package com.hp.webapp.toolboxmanager.devkit;

import java.util.TimerTask;

/**
 * This class polls for a set of SnmpAttributes [not neccessarily in the same OID tree] 
 */
public class PollingTimerTask extends TimerTask implements IDevKitConstants
{
	Attribute m_curAttribute; //current snmp attribute
	Attribute m_oldAttribute; //old snmp attribute
	String m_elementName;		//name of the SNMP mib element of interest (for firing events)
	String m_request;			//name of the Snmp attribute which lists the elements of interest
	
	public PollingTimerTask(String request, Attribute curAttribute, String elementName)
	{
		m_curAttribute = curAttribute;
		m_request = request;
		m_elementName = elementName;
	}

	public void run()
	{
		// Events fire only when update returns true; otherwise m_oldAttribute keeps its previous
		// value.
		if(m_curAttribute.update("Complete", m_request))
		{
			Attribute newAttribute = m_curAttribute.duplicate(); //backup for old attribute
			// On the first event m_oldAttribute is null, because the constructor never sets it.
			m_curAttribute.fireElementChangeEvent(m_elementName, m_oldAttribute, newAttribute);
			// The duplicate, not m_curAttribute itself, is kept for the next event.
			m_oldAttribute = newAttribute;
		}
	}
}
