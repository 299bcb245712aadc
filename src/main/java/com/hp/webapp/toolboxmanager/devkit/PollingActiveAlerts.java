/*
 * Timer task that, on each run, walks the table column under prtAlertCodeOid through
 * SNMPAttribute.getNextElement and collects the OID-to-value pairs into m_updatedAlerts. When the
 * set of alert OIDs differs from the previous run, it fires an element change event on the
 * attribute with the old and new tables. The new table is then kept as the old one for the next
 * run.
 */
package com.hp.webapp.toolboxmanager.devkit;

import com.hp.webapp.toolboxmanager.devkit.pml.SNMPAttribute;

import java.util.TimerTask;
import java.util.TreeMap;

/**
 * This class polls the device alerts table to check for updates
 *
 */
public class PollingActiveAlerts extends TimerTask implements IDevKitConstants
{
	SNMPAttribute m_attribute; //current snmp attribute
	TreeMap m_alerts; //old alerts
	TreeMap m_updatedAlerts; //updated alerts
	
	public static final String prtAlertCodeOid = "1.3.6.1.2.1.43.18.1.1.7";
	
	public PollingActiveAlerts(SNMPAttribute attribute)
	{
		m_attribute = attribute;
		m_alerts = new TreeMap();
		m_updatedAlerts = new TreeMap();
	}

	public void run()
	{		
		getAlertsFromDevice();
		// Only the OID sets are compared, so a changed value under the same OIDs fires no event.
		if(!m_alerts.keySet().equals(m_updatedAlerts.keySet()))
		{
			DebugOutput.println(" ***** Notifying listeners of changes in Alert Table", 1);		
			m_attribute.fireElementChangeEvent(":::Alerts",m_alerts, m_updatedAlerts);	
		}
		// A copy, so that the clear in the next fetch does not alter the table kept as old.
		m_alerts = new TreeMap(m_updatedAlerts);		
	}
	
	/*
	 * Gets the alert table from the device
	 */
	private void getAlertsFromDevice()
	{		
		
		Object [] alertElem = m_attribute.getNextElement(prtAlertCodeOid);
		
		// If the first lookup returns null the previous table is kept, and no change is reported.
		if(alertElem != null)
		{			
			m_updatedAlerts.clear();			
			
			String oid = (String)alertElem[0];
			Object value = alertElem[1];
						
			// Stops at the first OID outside the prtAlertCodeOid prefix, or when getNextElement
			// returns null.
			while(oid.startsWith(prtAlertCodeOid))
			{							
				m_updatedAlerts.put(oid, value);

				alertElem = m_attribute.getNextElement(oid);
				if(alertElem == null)
					break;
				
				oid = (String)alertElem[0];
				value = alertElem[1];				
			}					
		}
	}
}
