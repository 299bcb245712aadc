/*
 * Reads and writes printer objects over SNMP for one device and polls them on timers. At
 * construction, setAddress loads a persisted per-device configXML into SNMPPreferences and probes
 * the device by reading sysDescr, trying v2c, then v1, then v3, and keeps the first context that
 * answers in m_context. getValue, getNextValue and setValue build a BlockPdu on that context, send
 * it through sendRequest and convert between Asn objects and Java values using numeric data type
 * codes. updateContext rebuilds the context when it is missing or a request fails. Two Timers
 * share m_pollRate as their period: one runs SNMPTraps for the trapped objects, the other runs
 * PollingActiveAlerts while an ":::Alerts" listener is registered.
 */
package com.hp.webapp.toolboxmanager.devkit.pml;

import com.hp.webapp.tablerock.devkit.pml.PrinterObjectAttributeException;
import com.hp.webapp.tablerock.devkit.pml.PrinterOffException;
import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListener;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListenerException;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;
import com.hp.webapp.toolboxmanager.devkit.PollingActiveAlerts;
import com.hp.webapp.toolboxmanager.devkit.Preferences;
import com.hp.webapp.toolboxmanager.devkit.XMLAttribute;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import uk.co.westhawk.snmp.pdu.BlockPdu;
import uk.co.westhawk.snmp.stack.AbstractSnmpContext;
import uk.co.westhawk.snmp.stack.AsnInteger;
import uk.co.westhawk.snmp.stack.AsnNull;
import uk.co.westhawk.snmp.stack.AsnObject;
import uk.co.westhawk.snmp.stack.AsnObjectId;
import uk.co.westhawk.snmp.stack.AsnOctets;
import uk.co.westhawk.snmp.stack.AsnPrimitive;
import uk.co.westhawk.snmp.stack.AsnUnsInteger;
import uk.co.westhawk.snmp.stack.AsnUnsInteger64;
import uk.co.westhawk.snmp.stack.PduException;
import uk.co.westhawk.snmp.stack.SnmpContext;
import uk.co.westhawk.snmp.stack.SnmpContextv2c;
import uk.co.westhawk.snmp.stack.SnmpContextv3;
import uk.co.westhawk.snmp.stack.varbind;

public class SNMPAttribute extends PrinterObjectAttribute implements
		IDevKitConstants {
	/**
	 * Null whenever no SNMP version answered; getValue then reports the printer as off.
	 */
	private AbstractSnmpContext m_context;

	private SNMPPreferences m_prefs;

	/**
	 * Runs SNMPTraps; it exists only while m_pollingStarted is true.
	 */
	protected Timer m_pollingTimer;

	protected String m_pollRequest;

	/**
	 * Period in milliseconds for both timers; it must be set before either timer is started.
	 */
	protected Integer m_pollRate;

	protected boolean m_pollingStarted;

	/**
	 * Runs PollingActiveAlerts; it exists only while m_pollingAlertsStarted is true.
	 */
	protected Timer m_pollingAlertsTimer;

	protected boolean m_pollingAlertsStarted;
	
	/**
	 * OIDs under these two prefixes are sent without the ROMAN8 symbol set in setValue.
	 */
	private final String Standard_Printer_MIB = "1.3.6.1.2.1.43";
	private final String Host_Resources_MIB = "1.3.6.1.2.1.25";
	
	public SNMPAttribute(Device deviceObject, String prnFile)
			throws PrinterObjectAttributeException {
		super(deviceObject, prnFile);

		// The address must be set before super.load(), because setAddress builds the preferences
		// and the live context that loading can read through.
		setAddress((String) deviceObject.getElement("Address"));
		
		super.load();

		m_pollingStarted = false;
		m_pollingAlertsStarted = false;
	}

	/**
	 * copy constructor 
	 */
	public SNMPAttribute(SNMPAttribute rhs) {
		// The context and preferences are shared by reference with rhs, not rebuilt; the polling
		// fields start unset, so the copy runs no timers.
		super(rhs);
		m_context = rhs.m_context;
		m_prefs = rhs.m_prefs;	
	}
	
	public Attribute duplicate(){
		return new SNMPAttribute(this);
	}
	

	protected String getOid(PrinterObject elem) {
		return elem.getSnmpOid();
	}

	/**
	 * Registering any listener for ":::Alerts" starts the alert timer, which requires m_pollRate
	 * to be set already.
	 */
	public Map addElementChangeListener(ElementChangeListener listener, Set setTrappedObjects) throws ElementChangeListenerException{
		// call ancestor's method
		Map newTrappedObjects = super.addElementChangeListener(listener, setTrappedObjects);
		if (setTrappedObjects.contains(":::Alerts")){
			startPollingAlerts(); 
		}
		return newTrappedObjects;
	}
	
	/**
	 * Removing a listener set that contains ":::Alerts" stops the alert timer outright.
	 */
	public synchronized void removeElementChangeListener(ElementChangeListener listener, Set setTrappedObjects){
		super.removeElementChangeListener(listener, setTrappedObjects);
		if (setTrappedObjects.contains(":::Alerts")){
			stopPollingAlerts(); 
		}
	}

	/**
	 * Each call rebuilds the preferences from scratch, so the persisted configuration is re-read
	 * and every version is probed again.
	 */
	protected synchronized void setAddress(String strIpOrHostname)
			throws SNMPException {
		m_prefs = new SNMPPreferences(strIpOrHostname);
		loadConfig();
		createContext();
	}

	/**
	 * Fills m_prefs from the persisted configXML string stored under the device address; when none
	 * exists, the preferences keep whatever SNMPPreferences starts with.
	 */
	private void loadConfig() {
		String strPwd = null;
		String configXMLData = null;
		StringBuffer configXMLDoc = null;
		Attribute configXML;
		Iterator iterConfig;
		String strVersion;
		boolean check = false;
		int snmpVersion;
		int mode = 0;

		configXMLDoc = (StringBuffer) PersistenceManager.GetObject("configXML", (String) m_device.getElement("address"));
		if (configXMLDoc == null) {
			return;
		}

		configXMLData = configXMLDoc.toString();

		// Converting String to Input Stream
		ByteArrayInputStream stream = new ByteArrayInputStream(configXMLData.getBytes());

		configXML = new XMLAttribute(stream);

		// SNMPVersion "1", "2" or "3" selects that version; a missing or other value leaves 0.
		iterConfig = configXML.getNameIterator("SNMPVersion");
		snmpVersion = 0;
		if (iterConfig.hasNext()) {
			strVersion = (String) configXML
					.getElement((String) iterConfig.next());
			if (strVersion.equals("1")) {

				snmpVersion = 1;
			} else if (strVersion.equals("2")) {

				snmpVersion = 2;
			} else if (strVersion.equals("3")) {

				snmpVersion = 3;
			}
		}
		m_prefs.setSNMPVersion(snmpVersion);
		switch(snmpVersion) {
		// Version 0 sets the community only if one is present and still reads the security
		// settings below.
		case 0:
			check = true;
			strPwd = (String) configXML.getElement("Community");
			if (strPwd != null) {
				m_prefs.setCommunity(strPwd);
			}
		break;
			
		// Versions 1 and 2 use the community alone, and the authentication and privacy settings
		// are not read.
		case 1:
		case 2:
			check = false;
			strPwd = (String) configXML.getElement("Community");
			m_prefs.setCommunity(strPwd);
		break;

		case 3:
			check = true;
			strPwd = null;
		break;
		}	
		// The UseAuthentication and UsePrivacy elements are compared with "true", so both must be
		// present whenever check is set.
		if(check){
				if (((String) configXML.getElement("UseAuthentication"))
						.equals("true")) {
					mode = 1;
				}

				if (((String) configXML.getElement("UsePrivacy")).equals("true")) {
					// Authentication is bit 1 and privacy is bit 2; for example, both "true" gives
					// mode 3, which fills user, context name, protocol and both passwords.
					mode = mode | 2;
				}
		
				switch(mode) {
					case 0:
						m_prefs.setUseAuthentication(false);
						m_prefs.setUsePrivacy(false);
					break;
					
					case 1:
						m_prefs.setUseAuthentication(true);
						m_prefs.setAuthPassword((String) configXML.getElement("AuthenticationPassword"));
						m_prefs.setUser((String) configXML.getElement("Username"));
						m_prefs.setContextName((String) configXML.getElement("SNMPContextName"));
						strPwd = (String) configXML.getElement("AuthProtocol");
						// Only "SHA" selects protocol 1; any other value, or none, selects 0.
						if ((strPwd != null) && strPwd.equals("SHA")) {
							m_prefs.setAuthentProtocol(1);
						} else {
							m_prefs.setAuthentProtocol(0);
						}
						m_prefs.setUsePrivacy(false);
					break;
					
					case 2:
						m_prefs.setUseAuthentication(false);
						m_prefs.setUsePrivacy(true);
						m_prefs.setPrivacyPassword((String) configXML.getElement("PrivacyPassword"));
					break;
					
					case 3:
						m_prefs.setUseAuthentication(true);
						m_prefs.setAuthPassword((String) configXML.getElement("AuthenticationPassword"));
						m_prefs.setUser((String) configXML.getElement("Username"));
						m_prefs.setContextName((String) configXML.getElement("SNMPContextName"));
						strPwd = (String) configXML.getElement("AuthProtocol");
						if ((strPwd != null) && strPwd.equals("SHA")) {
							m_prefs.setAuthentProtocol(1);
						} else {
							m_prefs.setAuthentProtocol(0);
						}
						m_prefs.setUsePrivacy(true);
						m_prefs.setPrivacyPassword((String) configXML.getElement("PrivacyPassword"));
					break;
					
					default:
					break;
				}
			}
	}

	/**
	 * Probes SNMPv3 with the stored credentials; a String sysDescr fixes version 3 and deletes the
	 * persisted config XML. Any other outcome destroys the context and returns false.
	 */
	private boolean createContext_v3(){
		// Destroys any previous context first, so only one socket is open at a time.
		if(m_context != null){
			m_context.destroy();
		}
		AbstractSnmpContext context;
		try {
			String strHostname = m_prefs.getHost();
			int iPort = m_prefs.getPort();
			String strSocketType = m_prefs.getSocketType();			
			context = new SnmpContextv3(strHostname, iPort, strSocketType);
			if (m_prefs.getUseAuthentication()) {
				((SnmpContextv3) context).setUseAuthentication(true);
				((SnmpContextv3) context).setAuthenticationProtocol(m_prefs.getAuthentProtocol());
				((SnmpContextv3) context).setUserName(m_prefs.getUser());
				((SnmpContextv3) context).setUserAuthenticationPassword(m_prefs.getAuthPassword());
				((SnmpContextv3) context).setContextName(m_prefs.getContextName());
			} else {
				((SnmpContextv3) context).setUseAuthentication(false);
			}
			if (m_prefs.getUsePrivacy()) {
				((SnmpContextv3) context).setUsePrivacy(true);
				((SnmpContextv3) context).setUserPrivacyPassword(m_prefs.getPrivacyPassword());
			} else {
				((SnmpContextv3) context).setUsePrivacy(false);
			}
			// Must be assigned before the probe, because getValue sends through m_context.
			m_context = context;
			try{
				// Reads sysDescr, with 10 as the data type code, so an octet answer is converted
				// to a display string.
				Object res = getValue("1.3.6.1.2.1.1.1.0", 10);
				if(res != null){
					if(res instanceof Long){
						m_prefs.setUseSNMPv3(true);
					} else if(res instanceof String) {
						m_prefs.setSNMPVersion(3);
						m_prefs.setUseSNMPv3(false);
						destroySNMPConfigXML();	
						DebugOutput.println("SNMP Context Version: 3", 3);		
						return true;
					} 
				}
			} catch(PrinterObjectAttributeException e){
				DebugOutput.println("SNMPAttribute: createContext_v3: "+e.toString(), 3);	
			}
			
		} catch (IOException e) {
			DebugOutput.println("IOException: Creating context v3: "+e.toString(), 3);	
		}
		// Reached on every failed probe; it leaves m_context null, so the next version can be
		// tried from a clean state.
		if (m_context != null) {
			m_context.destroy();
		}
		m_context = null;
	
		return false;
	}
	
	/**
	 * Probes SNMPv2c with the stored community; any non-null sysDescr fixes version 2.
	 */
	private boolean createContext_v2c(){
		if(m_context != null){
			m_context.destroy();
		}
		AbstractSnmpContext context;	
		try {
			String strHostname = m_prefs.getHost();
			int iPort = m_prefs.getPort();
			String strSocketType = m_prefs.getSocketType();
			context = new SnmpContextv2c(strHostname, iPort, strSocketType);
			((SnmpContextv2c) context).setCommunity(m_prefs.getCommunity());
			m_context = context;
			try{	
				// getValue throws on an error status and returns null when no binding came back;
				// both count as failure here.
				Object res = getValue("1.3.6.1.2.1.1.1.0", 10);
				if(res != null){
					m_prefs.setSNMPVersion(2);
					m_prefs.setUseSNMPv3(false);
					DebugOutput.println("SNMP Context Version: 2", 3);	
					return true;
				}
			} catch(PrinterObjectAttributeException e){
				DebugOutput.println("SNMPAttribute: createContext_v2c: "+e.toString(), 3);	
			}	
		} catch (IOException e) {
			DebugOutput.println("IOException: Creating context v2c: "+e.toString(), 3);	
		}
		if (m_context != null) {
			m_context.destroy();
		}
		m_context = null;

		return false;
	}
	
	/**
	 * Probes SNMPv1 in the same way as v2c, using the stored community; success fixes version 1.
	 */
	private boolean createContext_v1(){
		if(m_context != null){
			m_context.destroy();
		}
		
		AbstractSnmpContext context;
		
		try {
			String strHostname = m_prefs.getHost();
			int iPort = m_prefs.getPort();
			String strSocketType = m_prefs.getSocketType();
			context = new SnmpContext(strHostname, iPort, strSocketType);
			((SnmpContext) context).setCommunity(m_prefs.getCommunity());
			m_context = context;
			try{
				Object res = getValue("1.3.6.1.2.1.1.1.0", 10);
				if(res != null){
					m_prefs.setSNMPVersion(1);
					m_prefs.setUseSNMPv3(false);
					DebugOutput.println("SNMP Context Version: 1", 3);	
					return true;
				} 
			} catch(PrinterObjectAttributeException e){
				DebugOutput.println("SNMPAttribute: createContext_v1: "+e.toString(), 3);	
			} 
		} catch (IOException e) {
			DebugOutput.println("IOException: Creating context v1: "+e.toString(), 3);
		}
		if (m_context != null) {
			m_context.destroy();
		}
		m_context = null;
	
		return false;
	}
	/**
	 * Algorithm: Detect the correct SNMP version with the following steps
	 * 	- Attempt SNMP V2C if successfull -> done
	 * 	- Attempt SNMP V1 if successfull -> done
	 * 	- Attempt SNMP V3 if successfull -> done
	 *  - SNMP communication is not possible with the device
	 */
	private boolean createContext() {

		// On success m_context holds the working context; on total failure it is null.
		if(createContext_v2c())
			return true;
		
		if(createContext_v1())
			return true;
		
		if(createContext_v3())
			return true;
		
		return false;
	}

	/**
	 * Returns false instead of throwing when updateContext fails, and also when sysDescr came back
	 * empty.
	 */
	public boolean testVersionAccess() throws SNMPException {

		Object res = null;
		boolean success = false;

		try {
			res = updateContext();
			if (res != null)
			success = true;
			
		} catch (SNMPException e) {
			DebugOutput.println("SNMPAttribute: testVersionAccess: wrong authentication info provided", 5);
		}
		
		return success;
	}
		
	/**
	 * Returns the sysDescr string after removeSymbolSet, or null when no context could be made or
	 * no binding came back.
	 */
	protected synchronized Object updateContext() throws SNMPException {

		// A missing context triggers a full re-probe through setAddress before the request is
		// sent.
		if (m_context == null)
			setAddress(m_prefs.getHost());
		
		if (m_context != null) {
			BlockPdu pdu = new BlockPdu(m_context);
			pdu.setPduType(0);
			String strOid = "1.3.6.1.2.1.1.1.0"; // one specific OID to find out sysDescr
			pdu.addOid(strOid);
			
			varbind vb = sendRequest(pdu);
			// The first error status triggers one rebuild and one retry; a second failure throws,
			// so there are at most two attempts.
			if (!(pdu.getErrorStatus() == 0)) {
				// re-create the context and retry
				setAddress(m_prefs.getHost());
				if (m_context == null)
					throw new SNMPException("SNMPAttribute: updateContext. Device is unaccessible.");

				pdu = new BlockPdu(m_context);
				pdu.setPduType(0);
				strOid = "1.3.6.1.2.1.1.1.0"; // one specific OID to find out
												// sysDescr
				pdu.addOid(strOid);

				vb = sendRequest(pdu);
				if (!(pdu.getErrorStatus() == 0))
					throw new SNMPException("SNMPAttribute: updateContext."
							+ pdu.getErrorStatusString());
			}

			if (vb != null)
				return removeSymbolSet(convertFromAsnObject(vb.getValue(), 10));
		}

		return null;
	}

	/**
	 * Throws PrinterOffException when there is no context and SNMPException on an SNMP error
	 * status; a null binding, when sendRequest swallowed an exception, gives null.
	 */
	protected synchronized Object getValue(String strObj, int iFormat)
			throws PrinterObjectAttributeException {
		if (m_context != null) {
			BlockPdu pdu = new BlockPdu(m_context);
			pdu.setPduType(0);
			pdu.addOid(strObj);

			varbind vb = sendRequest(pdu);
			if (pdu.getErrorStatus() == 0) {
				if (vb != null) {
					Object obj = convertFromAsnObject(vb.getValue(), iFormat);
					
					obj = removeSymbolSet(obj);
					
					return obj;
				}
			} else {
				throw new SNMPException("SNMPAttribute: getValue: "
						+ pdu.getErrorStatusString());
			}
		} else
			throw new PrinterOffException(
					"SNMPAttribute: getValue: printer is turned off.");

		return null;
	}

	/**
	 * Returns the next object's OID and its value, converted by the type that getDataType infers,
	 * so a walk can continue from obj[0].
	 */
	protected Object[] getNextValue(String strObjRef) throws SNMPException {

		BlockPdu pdu = new BlockPdu(m_context);
		pdu.setPduType(2);
		pdu.addOid(strObjRef);
		varbind vb = sendRequest(pdu);

		if (pdu.getErrorStatus() == 0) {
			if (vb != null) {
				Object[] obj = new Object[2];
				obj[0] = vb.getOid().toString();
				int iDataType = getDataType(vb.getValue());
				obj[1] = convertFromAsnObject(vb.getValue(), iDataType);
				obj[1] = removeSymbolSet(obj[1]);	
				return obj;
			} 
		} else {
			throw new SNMPException("SNMPAttribute: getValue: "
					+ pdu.getErrorStatusString());
		}
		return null;
	}

	protected void setValue(String sObjRef, Object newValue, int dataType)
			throws SNMPException {
		// add symbol set for value attribute
		if( !sObjRef.startsWith(Host_Resources_MIB)	&& !sObjRef.startsWith(Standard_Printer_MIB)){
			if (newValue instanceof String) {
				newValue = addSymbolSet(newValue, "ROMAN8");
			}
		}
		// Throws before anything is sent if the value and the type code do not match in
		// convertToAsnObject.
		AsnObject pduValue = convertToAsnObject(newValue, dataType);

		BlockPdu pdu = new BlockPdu(m_context);
		pdu.setPduType(1);

		pdu.addOid(sObjRef, pduValue);
		sendRequest(pdu);
		if (pdu.getErrorStatus() != 0) {
			throw new SNMPException("SNMPAttribute: setValue: "
					+ pdu.getErrorStatusString());
		}
	}
	
	
	// Converts a Jiro Object type and value to an Asn value portion of an Oid
	private AsnObject makePMLSetRequest(String sObjRef, Object newValue, int dataType) throws SNMPException{
		// Builds a raw octet string: two leading format bytes, a segment count byte, one byte per
		// relative OID segment, then a type byte, a length byte and the value bytes.
		String strRelativeOid = new String("");
		/* Strip off the known SNMP Object Identifier prefixes */
		String STANDARD_PRINTER_MIB = new String("1.3.6.1.2.1.43.");
		String HOST_RESOURCES_MIB = new String("1.3.6.1.2.1.25.");
		String PRINTER_EWS_MIB = new String("1.3.6.1.4.1.11.2.3.9.4.2.");
		
		// The known prefix is swapped for a leading segment: 2 for the printer MIB, 3 for host
		// resources, and nothing for the EWS MIB.
		if (sObjRef.indexOf( STANDARD_PRINTER_MIB ) > -1 )
			// Printer Objects
			
			strRelativeOid = "2." + sObjRef.substring( STANDARD_PRINTER_MIB.length( ) );
		else if ( sObjRef.indexOf( HOST_RESOURCES_MIB ) > -1 )
			// Host Resources Objects
			strRelativeOid = "3." + sObjRef.substring( HOST_RESOURCES_MIB.length( ) );
		else if (sObjRef.indexOf( PRINTER_EWS_MIB ) > -1 )
			// EWS Resources Objects
			strRelativeOid = sObjRef.substring( PRINTER_EWS_MIB.length( ) );
		
		if ( strRelativeOid.charAt(strRelativeOid.length()-1) == '0' )
			// strip off the trailing ".0"
			strRelativeOid = strRelativeOid.substring(0, strRelativeOid.length()-2 );
		
		int iCount = 1;
		int i = 0;
		while ((i = strRelativeOid.indexOf('.',i)) > -1) {
			iCount += 1;
			i++;
		}
		
		byte [] rohPdus = new byte [iCount + 3];
		int iIndex = 0;
		BigInteger integer;

		// Store the PML Object Identifier Format Code
		integer = new BigInteger ("4",16);
		rohPdus[iIndex++] = integer.toByteArray() [0];
		integer = new BigInteger ("0",16);
		rohPdus[iIndex++] = integer.toByteArray() [0]; // Format Code Qualifier
		
		// Store the NInt Segment Containing the Length of the Propagate Oid segments
		String strObjIdLength = Integer.toString( iCount , 10);
		integer = new BigInteger ( strObjIdLength, 16);
		rohPdus[iIndex++] = integer.toByteArray() [0];
				
		int iPreviousDelimiter = 0;
		int iCurrentDelimiter = 0;
		String strLongValue ="";
		
		// Each segment is stored as the first byte of its BigInteger form.
		while ((iCurrentDelimiter = strRelativeOid.indexOf('.',iPreviousDelimiter)) > -1) {
			int iLongValue = Integer.parseInt(strRelativeOid.substring(iPreviousDelimiter,iCurrentDelimiter));
			strLongValue = Integer.toString(iLongValue, 16);
			integer = new BigInteger (strLongValue, 16);
			rohPdus[iIndex++] = integer.toByteArray() [0];
			iPreviousDelimiter = iCurrentDelimiter + 1;
		}

		int iLongValue = Integer.parseInt(strRelativeOid.substring( iPreviousDelimiter ));
		strLongValue = Integer.toString(iLongValue, 16);
		integer = new BigInteger (strLongValue, 16);
		rohPdus[iIndex++] = integer.toByteArray() [0];
		
		BigInteger rohValue = new BigInteger("0",16);

		
		byte [] rohValuePdus = new byte[1];
		switch(dataType) {
		case 1:
			rohValue = new BigInteger( Integer.toString(((Integer)newValue).intValue(), 16), 16 );
			rohValuePdus = new byte[2 + rohValue.toByteArray().length];
			rohValuePdus[0] = new BigInteger("04",16).toByteArray()[0]; 
			break;
			
		case 2:
			rohValue = new BigInteger( Integer.toString(((Integer)newValue).intValue(), 16), 16 );
			rohValuePdus = new byte[2 + rohValue.toByteArray().length];
			rohValuePdus[0] = new BigInteger("08",16).toByteArray()[0]; 
			break;
			
		case 4:
		case 5:
		case 9:
		case 10:
			// These type codes need no raw encoding and go through the generic conversion instead.
			return convertToAsnObject(newValue, dataType); // Pass this off to the generic conversion
			
		case 8:
 
			rohValue = new BigInteger( Integer.toString(((Integer)newValue).intValue(), 16), 16 );
			rohValuePdus = new byte[2 + rohValue.toByteArray().length];
			rohValuePdus[0] = new BigInteger("20",16).toByteArray()[0]; 
			break;
			
		default:
			break;
		}
		
		// The length byte equals the value's byte count; for example, value 300 is 0x012C, so the
		// length is 2.
		rohValuePdus[1] = new BigInteger( Integer.toString(rohValue.toByteArray().length, 16), 16 ).toByteArray()[0];
		for ( int i3 = 0; i3 < rohValue.toByteArray().length; ++i3 )
			rohValuePdus[2 + i3] = rohValue.toByteArray()[i3];

		byte[] pmlSetRequest = new byte[rohPdus.length + rohValuePdus.length];
		for ( int i4 = 0; i4 < rohPdus.length; ++i4 ) {
			pmlSetRequest[i4] = rohPdus[i4]; 
		}
		for ( int i5 = 0; i5 < rohValuePdus.length ; ++i5 ) {
			pmlSetRequest[rohPdus.length + i5] = rohValuePdus[i5];
		}

		return new AsnOctets (pmlSetRequest);
	}
	/**
	 * PDU and IO failures are logged and yield null; callers check the PDU's error status
	 * separately.
	 */
	private varbind sendRequest(BlockPdu pdu) {
		varbind vb = null;

		try {
			vb = pdu.getResponseVariableBinding();
			
		} catch (PduException e) {
			DebugOutput.println("PduException:"+e.toString(), 3);

		} catch (IOException e) {
			DebugOutput.println("PduIOException"+e.toString(), 3);
		}

		return vb;
	}

	/**
	 * Close the context and cancel the polling 
	 * 
	 */
	private void destroy() {
		// Timers are stopped before the context is destroyed, so no poll sends on a destroyed
		// context.
		stopPolling();

		if (m_context != null) {
			m_context.destroy();
			m_context = null;
		}
	}

	//
	// Convert the AsnObject to the proper data type
	//
	private Object convertFromAsnObject(AsnObject obj, int iDataType) {

		// An AsnNull, or a type with no branch here, gives null.
		if (obj instanceof AsnNull)
			return null;
		else if (obj instanceof AsnPrimitive) {
			return null;
		} else if (obj instanceof AsnInteger) {
			return new Integer((int) ((AsnInteger) obj).getValue());
		} else if (obj instanceof AsnOctets) {
			if(iDataType == 5 || iDataType == 8){
				byte[] bytes = ((AsnOctets) obj).getBytes();
				int value = 0;
				int multiplicator = 256;
				// big-endian, unsigned bytes
				for (int i = 0; i < bytes.length; i++){
					value = value * multiplicator + (bytes[i] & 0xff);
				}
				return new Integer(value);
			} else if (iDataType == 9 ) {
				return ((AsnOctets) obj).getBytes();
			} else {
				// Code 3 needs at least four bytes; for example, 0x3F800000 has sign 1, exponent
				// 127-127 = 0 and mantissa 0, which gives 1.0.
				if (iDataType == 3) {
					// decode a big-endian IEEE 754 single precision value
					byte tByte0 = ((AsnOctets) obj).getBytes()[0];
					byte tByte1 = ((AsnOctets) obj).getBytes()[1];
					byte tByte2 = ((AsnOctets) obj).getBytes()[2];
					byte tByte3 = ((AsnOctets) obj).getBytes()[3];

					long	longVal = ((long)(tByte0<0?tByte0+256:tByte0) << 24) |
					             	  ((long)(tByte1<0?tByte1+256:tByte1) << 16) |
					             	  ((long)(tByte2<0?tByte2+256:tByte2) << 8) |
					              	  ((long)(tByte3<0?tByte3+256:tByte3));
					
					float sign = 1.0f - 2.0f*(int)((longVal>>31)&1L); 
					float mantissa = (float)(longVal & ((1L<<23)-1));
					float exponent = (float)(((longVal>>23)&((1L<<8)-1))-127);
					float rval = (float)(sign * (1.0d + mantissa / (1L<<23)) * Math.pow(2, exponent));  
					// Values below 0.01, negatives included, are reported as 0.
					if(rval < 0.01) rval = 0.0f;
					return new Float(rval);
				} else
					return new String(((AsnOctets) obj).toDisplayString());
			}
		} else if (obj instanceof AsnObjectId) {
			return new String(((AsnObjectId) obj).getValue());
		} else if (obj instanceof AsnUnsInteger) {
			return new Long(((AsnUnsInteger) obj).getValue());
		} else if (obj instanceof AsnUnsInteger64) {
			return new Long(((AsnUnsInteger64) obj).getValue());
		}
		return null;
	}

	//
	// Convert to the proper Asn data type
	//
	private AsnObject convertToAsnObject(Object newValue, int iDataType)
			throws SNMPException {
		// Codes 0, 4 and 10 accept only String, and 1, 2 and 5 accept only Integer; every other
		// pairing throws.
		switch (iDataType) {
		case 0:
		case 4:
		case 10:
			if (newValue instanceof String) {
				return new AsnOctets(((String) newValue)
						.toString());
			}
			break;

		case 1:
		case 2:
		case 5:
			if (newValue instanceof Integer) {
				return new AsnInteger(((Integer) newValue)
						.intValue());
			}
		}

		throw new SNMPException("SNMPAttribute: convertToAsnObject: "
				+ "the new value is incompatible with the object data type");
	}

	//
	// Determine the data type of an AsnObject
	//
	private int getDataType(AsnObject obj) throws SNMPException {
		// Signed and unsigned integers both map to 2 and octets to 10; any other type throws,
		// which aborts getNextValue.
		if (obj instanceof AsnInteger)
			return 2;
		else if (obj instanceof AsnOctets) {
			return 10;
		} else if (obj instanceof AsnObjectId) {
			return 0;
		} else if (obj instanceof AsnUnsInteger) {
			return 2;
		}

		throw new SNMPException("SNMPAttribute: getDataType: "
				+ "this object type is not supported");
	}
	/**
	 * It is not supported for the current context.
	 */
	protected void turnOffTrap(String elementName) {
	}

	protected boolean setTrap(String elementName) {
		return true;
	}

	/**
	 * Unknown names give the string "not supported" rather than null.
	 */
	protected Object getInternalElement(String elementName) {

		if (elementName.equals(":::PollRequest")){
			return m_pollRequest;
		} else if (elementName.equals(":::PollRate")){
			return m_pollRate;
		} else if (elementName.equals(":::SNMPVersionUsage")) {
			try {
				// Communication errors are only logged, so the flag returned may reflect the
				// previous context state.
				updateContext();
			} catch (SNMPException e) {
				DebugOutput.println("Updating the SNMP version state variable. A communication error has been detected" + e.toString(), 5);
			}
			return new Boolean(m_prefs.getUseSNMPv3());
		} else if (elementName.equals(":::Context")){
			return m_context;
		} else if (elementName.equals(":::ContextVersion")){
			return new Integer(m_prefs.getSNMPVersion());
		}
		return "not supported";
	}

	protected void setInternalElement(String elementName, Object newValue) {

		if (elementName.equals(":::PollRequest")){
			m_pollRequest = (String)newValue;
		} else if (elementName.equals(":::PollRate")) {
			// An unchanged rate is a no-op; a new rate restarts whichever timers are running so
			// they pick up the new period.
			if (m_pollRate == null || m_pollRate.intValue() != ((Integer)newValue).intValue()) {
				m_pollRate = (Integer)newValue;
				if (m_pollingStarted) {
					// stop the polling as the rate has changed
					setInternalElement(":::PollingState",":::StopPolling");
					// restart the polling with the new rate
					setInternalElement(":::PollingState",":::StartPolling");
				}
				if (m_pollingAlertsStarted){
					stopPollingAlerts();
					startPollingAlerts();
				}
			}
		} else if (elementName.equals(":::PollingState")) {
			String strState = (String)newValue;
			if (strState.equals(":::StartPolling")) {
				// Polling starts only once both the request and the rate have been set.
				if (m_pollRequest != null && m_pollRate != null)
					startPolling();

			} else if (strState.equals(":::StopPolling")) {
				stopPolling();
			}

		} else if (elementName.equals(":::Context")) {
			// A null value destroys the current context before clearing the field.
			if (newValue == null){
				m_context.destroy();
			}
			m_context = (AbstractSnmpContext) newValue;
		}
	}

	private void startPolling() {

		if (!m_pollingStarted) {
			// A non-daemon timer with zero initial delay, so the first poll runs at once.
			m_pollingTimer = new Timer(false);
			
			// Polls the objects held in m_trappedObjects through SNMPTraps every m_pollRate
			// milliseconds.
			m_pollingTimer.scheduleAtFixedRate(new SNMPTraps(this, m_trappedObjects), 0, m_pollRate.longValue());
			m_pollingStarted = true;
		}
	}

	private void stopPolling() {
		if (m_pollingStarted) {
			m_pollingTimer.cancel();
			m_pollingTimer = null;
			m_pollingStarted = false;

		}

	}
	
	private void startPollingAlerts() {

		if (!m_pollingAlertsStarted) {
			m_pollingAlertsTimer = new Timer(false);
			
			// Uses the same m_pollRate as data polling, so the rate must be set before alerts are
			// registered.
			m_pollingAlertsTimer.scheduleAtFixedRate(new PollingActiveAlerts(this), 0, m_pollRate.longValue());
			m_pollingAlertsStarted = true;
		}
	}

	private void stopPollingAlerts() {
		if (m_pollingAlertsStarted) {
			m_pollingAlertsTimer.cancel();
			m_pollingAlertsTimer = null;
			m_pollingAlertsStarted = false;

		}

	}

	/**
	 * Cancels both timers when the object is collected, because a running non-daemon Timer keeps
	 * its own thread alive.
	 */
	protected void finalize() {
		stopPolling();
		stopPollingAlerts();
	}
	
	protected String verifyFilename ( String filename )
	{
		File f = new File ( filename );
		
		// A relative name is joined to HomePath by string concatenation, so it is resolved against
		// that folder.
		if ( !f.isAbsolute() )
			f = new File ( Preferences.getValue ("HomePath") + filename );
		
		// Returns "" when the file is missing, so callers test for an empty result rather than
		// null.
		return f.exists ( ) ? f.getAbsolutePath ( ) : "";
	}

	/**
	 * Deletes the persisted SNMP configuration XML of this device.
	 * @return true if it was deleted
	 */
	protected boolean destroySNMPConfigXML() {
			
			boolean retValue = false;

			String strAddress = (String) m_device.getElement("address");
			
			// The object is keyed by the device address, the same key that loadConfig reads.
			if(PersistenceManager.DeleteObject ("configXML", strAddress)){				
				retValue = true;
			} else {
				DebugOutput.println("ProcessSNMPv3Settings: Could not destroy the config.xml ", 5);
			}

		    return retValue;
	}

}
