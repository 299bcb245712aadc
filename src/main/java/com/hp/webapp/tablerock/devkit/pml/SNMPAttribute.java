/*
 * Reads and writes device attribute values over SNMP, building on PrinterObjectAttribute.
 * setAddress makes fresh preferences for a host and fills them from a per-device config XML kept
 * by PersistenceManager. It then opens a context by probing one fixed OID, over v2c first and v3
 * second unless v3 has been given priority. The context and preferences are shared state that
 * every request method reads. getValue, getNextValue and setValue each wrap one BlockPdu exchange
 * and convert between ASN.1 objects and Java values by an integer type code. updateContext
 * rebuilds the context when the device stops answering, and ':::' internal elements expose poll
 * settings, context and version and start or stop Timer-based polling.
 */
package com.hp.webapp.tablerock.devkit.pml;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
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
import java.util.StringTokenizer;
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

/**
 *
 *  This class implements the Attribute Interface with
 *  data sampled in using the SNMP protocol.
 */

public class SNMPAttribute extends PrinterObjectAttribute
						implements IDevKitConstants
{
    /**
     * The SNMP context
     */

    private AbstractSnmpContext m_context;

    /**
     * SNMP Attributes
     */
    private SNMPPreferences m_prefs;

    /**
     * Runs the SNMPTraps task; it exists only between startPolling and stopPolling, and a
     * cancelled Timer is discarded rather than reused.
     */
    protected Timer m_pollingTimer;

    /**
     * Guards startPolling so that only one polling Timer runs at a time.
     */
    protected boolean m_pollingStarted;

    /**
     * Prefix of the standard Printer MIB; setValue does not add a symbol set to strings written
     * under it.
     */
    private final String Standard_Printer_MIB = "1.3.6.1.2.1.43";

    /**
     * Prefix of the Host Resources MIB; treated like the Printer MIB prefix in setValue.
     */
    private final String Host_Resources_MIB = "1.3.6.1.2.1.25";

    /**
     * When true, createContext skips the v2c attempt and tries v3 directly; testVersionAccess sets
     * it, and it is cleared again once a v3 context succeeds or the test ends.
     */
    private boolean m_v3priority = false;

    /**
     * Builds the attribute for a known device, then connects using that device's "Address"
     * element.
     */
    public SNMPAttribute(Device deviceAttribute, String subFolder)
			            throws PrinterObjectAttributeException
    {
        super(deviceAttribute, subFolder);

        // setAddress runs before load(), so the preferences and context already exist when load()
        // runs.
        this.setAddress((String) deviceAttribute.getElement("Address"));

        super.load();

        m_pollingStarted = false;

        m_pollingAlertsStarted = false;
    }

    /**
     * Connects to a bare host address; no device element is passed on here.
     */
    public SNMPAttribute(String hostAddress)
    	        			throws PrinterObjectAttributeException
    {
        this.setAddress(hostAddress);
    }

    /**
     * The copy shares the source's context and preferences objects by reference, so destroying or
     * reconfiguring the context through one instance affects the other as well.
     */
    public SNMPAttribute(SNMPAttribute anotherSNMPAttribute)
    {
        super(anotherSNMPAttribute);
        this.m_context = anotherSNMPAttribute.m_context;
        this.m_prefs = anotherSNMPAttribute.m_prefs;
    }

    public Attribute duplicate()
    {
        return new SNMPAttribute(this);
    }

    /**
     * Uses the object's SNMP OID exactly as stored, with no suffix or prefix added.
     */
    protected String getOid(PrinterObject object)
    {
        String oid = object.getSnmpOid();
        return oid;
    }

    /**
     * The order matters: the preferences are replaced first, loadConfig fills them, and
     * createContext reads them. Each call therefore discards any earlier preferences and replaces
     * the context.
     */
    protected synchronized void setAddress(String hostAddress)
    {
        m_prefs = new SNMPPreferences(hostAddress);
        loadConfig();
        createContext();
    }

    /**
  	 * Loads the config xml's SNMP preferences into SNMPPreferences
  	 */

    private void loadConfig()
    {
        // Without a device there is no key for the saved config, so m_prefs keeps whatever the
        // SNMPPreferences constructor set.
        String SNMPConfig = null;
        Attribute cXML = null;
        ByteArrayInputStream configXMLStream = null;

        if(m_device == null)
            return;

        // The config XML is looked up by the device's lowercase "address" element. If nothing is
        // stored, the preferences are left untouched.
        StringBuffer configXML = (StringBuffer)
            PersistenceManager.GetObject("configXML",
            	(String) m_device.getElement("address"));

        if(configXML != null)
        {
            SNMPConfig = configXML.toString();

            configXMLStream   =
                new ByteArrayInputStream(SNMPConfig.getBytes());

            cXML = new XMLAttribute(configXMLStream);

            Iterator iVersion =
                cXML.getNameIterator("SNMPVersion");

            // A missing SNMPVersion entry, or any value other than "1", "2" or "3", leaves the
            // version at 0. Version 0 reads both the community string and the v3 security
            // settings.
            int SNMPVers = 0;

            if(iVersion.hasNext())
            {
                String version =
                    (String)cXML.getElement((String)iVersion.next());

                if(version.equals("1"))
                    SNMPVers = 1;
                else if(version.equals("2"))
                    SNMPVers = 2;
                else if(version.equals("3"))
                    SNMPVers = 3;
            }

            m_prefs.setSNMPVersion(SNMPVers);

            // Versions 1 and 2 read only the community string, which may be null. The v3 settings
            // below are left unset.
            if(SNMPVers == 1 || SNMPVers == 2)
            {
                String getCommunity = (String)cXML.getElement("Community");
                this.m_prefs.setCommunity(getCommunity);
            }
            else if(SNMPVers == 0 || SNMPVers == 3)
            {
                String getCommunity = null;

                // For version 0 the community is read but only stored when present, so a v2c
                // attempt can still use whatever the preferences already held.
                if(SNMPVers == 0)
                {
                    getCommunity = null;

                    getCommunity = (String)cXML.getElement("Community");

                    if(getCommunity != null)
                        m_prefs.setCommunity(getCommunity);
                }

                boolean useAuthent = false;
                boolean usePrivacy = false;

                // Only the exact string "true" turns a flag on. Any other value, or a missing
                // element, means off.
                if("true".equals((String)cXML.getElement("UseAuthentication")))
                    useAuthent = true;

                if("true".equals((String)cXML.getElement("UsePrivacy")))
                    usePrivacy = true;

                if(useAuthent == true)
                {
                    m_prefs.setUseAuthentication(true);
                    m_prefs.setAuthPassword((String)cXML.getElement("AuthenticationPassword"));
                    m_prefs.setUser((String)cXML.getElement("Username"));
                    m_prefs.setContextName((String)cXML.getElement("SNMPContextName"));

                    String getAuthProtocol = (String)cXML.getElement("AuthProtocol");

                    // "SHA" maps to protocol 1. Everything else, including a missing value, maps
                    // to 0.
                    if(getAuthProtocol != null && getAuthProtocol.equals("SHA"))
                    {

                        m_prefs.setAuthentProtocol(1);
                    }
                    else
                    {
                        // MD5, or a missing or unrecognized xml value
                        m_prefs.setAuthentProtocol(0);
                    }
                }
                else
                    m_prefs.setUseAuthentication(false);

                if(usePrivacy == true)
                {
                    m_prefs.setUsePrivacy(true);
                    m_prefs.setPrivacyPassword((String)cXML.getElement("PrivacyPassword"));
                }
                else
                    m_prefs.setUsePrivacy(false);
            }
        }
    }


    /**
     * This method creates a v3 SNMP context
     * @return true if the device answered over v3
     */
    private boolean createContext_v3()
    {
        // Any previous context is destroyed before a new one is opened, so at most one context per
        // attribute stays live.
        if(this.m_context != null)
            this.m_context.destroy();

        try
        {
            String host = this.m_prefs.getHost();
            int port = this.m_prefs.getPort();
            String socketType = this.m_prefs.getSocketType();

            // Authentication and privacy are copied from the preferences into the context. User,
            // password and context name are set only when authentication is on.
            SnmpContextv3 context = new SnmpContextv3(host, port, socketType);

            if(this.m_prefs.getUseAuthentication() == true)
            {
                context.setUseAuthentication(true);
                context.setAuthenticationProtocol(this.m_prefs.getAuthentProtocol());
                context.setUserName(m_prefs.getUser());
                context.setUserAuthenticationPassword(this.m_prefs.getAuthPassword());
                context.setContextName(m_prefs.getContextName());
            }
            else
                context.setUseAuthentication(false);

            if(this.m_prefs.getUsePrivacy() == true)
            {
                context.setUsePrivacy(true);
                context.setUserPrivacyPassword(this.m_prefs.getPrivacyPassword());
            }
            else
            {
                context.setUsePrivacy(false);
            }

            // The new context is assigned before the probe because getValue sends through
            // m_context.
            this.m_context = context;

            try
            {
                // Probes the same OID that updateContext and queryDeviceID read, as the string
                // type (code 10).
                Object testObject = getValue("1.3.6.1.4.1.11.2.3.9.4.2.1.1.3.2.0",
                            10);

                // Only a String answer counts as success; it stores version 3 and deletes the
                // persisted config. A Long answer sets the v3 usage flag but still falls through
                // to the teardown below, and the method returns false.
                if(testObject != null)
                {
                    if(testObject instanceof Long)
                    {
                        m_prefs.setUseSNMPv3(true);
                    }
                    else if(testObject instanceof String)
                    {
                        // Success with createContext_v3
                        m_prefs.setSNMPVersion(3);
                        m_prefs.setUseSNMPv3(false);
                        this.destroySNMPConfigXML();
                        DebugOutput.println("SNMP Context Version: 3", 3);
                        return true;
                    }
                }
            }
            catch(PrinterObjectAttributeException e)
            {
                DebugOutput.println("SNMPAttribute: createContext_v3: " +
                                    e.toString(),
                                    3);
            }

        }
        catch (IOException ioe)
        {
            DebugOutput.println("IOException: Creating context v3: " +
                                ioe.toString(),
                                3);
        }

        // Any failure path destroys the half-built context and leaves m_context null. getValue
        // then reports the printer as off.
        if(m_context != null)
            m_context.destroy();
        this.m_context = null;
        return false;
    }

    /**
     * This method creates a v2c SNMP context
     * @return true if the device answered over v2c
     */
    private boolean createContext_v2c()
    {
        if(this.m_context != null)
            this.m_context.destroy();

        try
        {
            String host = this.m_prefs.getHost();
            int port = this.m_prefs.getPort();
            String socketType = this.m_prefs.getSocketType();

            // Same host, port and socket type as v3, but authentication is only the community
            // string from the preferences.
            SnmpContext context = new SnmpContextv2c(host, port, socketType);

            context.setCommunity(this.m_prefs.getCommunity());

            this.m_context = context;

            try
            {
                Object testObject = getValue("1.3.6.1.4.1.11.2.3.9.4.2.1.1.3.2.0",
                            10);

                // Unlike v3, any non-null probe value counts as success here.
                if(testObject != null)
                {
                    m_prefs.setSNMPVersion(2);
                    m_prefs.setUseSNMPv3(false);

                    DebugOutput.println("SNMP Context Version: 2", 3);

                    return true;
                }
            }
            catch(PrinterObjectAttributeException e)
            {
                DebugOutput.println("SNMPAttribute: createContext_v2c: " +
                                    e.toString(),
                                    3);
            }

        }
        catch (IOException ioe)
        {
            DebugOutput.println("IOException: Creating context v2c: " +
                                ioe.toString(),
                                3);
        }

        if(m_context != null)
            m_context.destroy();
        this.m_context = null;
        return false;
    }

    /**
     * Returns whether a context was opened. With m_v3priority false a v2c success returns at once;
     * otherwise v3 is tried, and a v3 failure leaves no context at all.
     */
    private boolean createContext()
    {
        if(m_v3priority == false && createContext_v2c())
            return true;

        if(createContext_v3())
        {
            m_v3priority = false;
            return true;
        }

        return false;
    }

    /**
     * Sets v3 priority and then calls updateContext. It returns true only when updateContext
     * returned null while a context exists, which happens when the first probe failed and the
     * rebuilt context answered without an error status. If the first probe already answers, the
     * result is false and the priority flag stays set.
     */
    public boolean testVersionAccess() throws SNMPException {
        Object testObject = null;

        boolean responds = false;

        m_v3priority = true;

        try  {

            testObject = updateContext();

            if(testObject == null && this.m_context != null) {
                responds = true;
                m_v3priority = false;
            }
        }
        catch(SNMPException e) {
            // An SNMPException from the rebuilt probe is logged and yields false; it is not passed
            // on to the caller.
            DebugOutput.println("SNMPAttribute: testVersionAccess: wrong authentication info provided",
            		5);
            m_v3priority = false;
        }

        return responds;
    }

    /**
	 * Updates the context to the latest correct context version.
	 *
	 * @return the device value if the current context answers,
	 * null if the context had to be recreated
	 * @throws SNMPException if SNMP validation failed
	 */
    protected synchronized Object updateContext() throws SNMPException {

        // The probe OID is the same one createContext_v2c, createContext_v3 and queryDeviceID
        // read.
        String NPrintvariable = "1.3.6.1.4.1.11.2.3.9.4.2.1.1.3.2.0";

        // With no context, one rebuild is tried first. If that still leaves no context, the block
        // below is skipped and the method returns null without throwing.
        if(this.m_context == null)
            setAddress(this.m_prefs.getHost());

        if(this.m_context != null) {

            BlockPdu pdu = new BlockPdu(this.m_context);

            pdu.setPduType(0);

            pdu.addOid(NPrintvariable);

            varbind vb =
                this.sendRequest(pdu);

            Object testObject = null;

            if(vb != null)
                testObject = convertFromAsnObject(vb.getValue(),
                                                10);

            // A healthy answer is returned as a string with the symbol set removed. Either an
            // error status or an empty value triggers a full rebuild and one retry.
            if((pdu.getErrorStatus() == 0) && (testObject != null))
                return removeSymbolSet(testObject);
            else
			{
				// setAddress recreates the preferences and context from scratch, honouring
				// m_v3priority when choosing v2c or v3.
				setAddress((String) this.m_prefs.getHost());

				if(this.m_context != null)
				{
	                pdu = new BlockPdu(this.m_context);

	                pdu.setPduType(0);

	                pdu.addOid(NPrintvariable);

    	            vb = sendRequest(pdu);

        	        // A retry whose error status is 0 returns null below, which callers read as
        	        // "context was recreated". A non-zero status throws.
        	        if (pdu.getErrorStatus() != 0)
                	{
                		throw new SNMPException("SNMPAttribute: updateContext."
						+ pdu.getErrorStatusString());
	                }
				}
				else
				{
					throw new SNMPException(
						"SNMPAttribute: updateContext. Device is unaccessible.");
				}
            }
		}

		return null;
	}

    /**
    * Returns the object related to the oid and the data type.
    * @param oid The object id
    * @param type The data type
    * @return null if not found.
    */
    protected synchronized Object getValue(String oid, int type)
            throws PrinterObjectAttributeException
    {

        // A missing context means the device did not answer during setup, so it is reported as
        // PrinterOffException rather than as an SNMP error.
        if(this.m_context != null)
        {
            BlockPdu pdu = new BlockPdu(m_context);
            pdu.setPduType(0);
            pdu.addOid(oid);

            varbind vb = this.sendRequest(pdu);

            // The error status is checked before the binding, so an agent error throws even when a
            // binding came back. A null binding from a failed send yields null instead.
            if (pdu.getErrorStatus() != 0)
            {
                throw new SNMPException("SNMPAttribute: getValue: " +
                                        pdu.getErrorStatusString());
            }

            if(vb != null)
                return removeSymbolSet(convertFromAsnObject(vb.getValue(),
                                    type));
            else
                return null;
        }
        else
        {
            throw new PrinterOffException(
                    "SNMPAttribute: getValue: printer is turned off.");
        }
    }


     /**
      * Unlike getValue, this does not check m_context for null. It returns the OID of the next
      * variable at [0] and its converted value at [1], or null when the send failed.
      */
     protected Object[] getNextValue(String oid) throws SNMPException
     {
            BlockPdu pdu = new BlockPdu(m_context);

            pdu.setPduType(2);

            pdu.addOid(oid);

            varbind vb = this.sendRequest(pdu);

            if (pdu.getErrorStatus() != 0) {
                throw new SNMPException("SNMPAttribute: getValue: " +
                                        pdu.getErrorStatusString());
            }

            if(vb != null) {

                Object[] aValue = new Object[2];

                aValue[0] = vb.getOid().toString();
                // The conversion type is derived from the returned ASN.1 class by getDataType,
                // which throws for unsupported classes such as unsigned 64-bit values.
                aValue[1] = convertFromAsnObject(vb.getValue(),
                                    this.getDataType(vb.getValue()));

                aValue[1] = removeSymbolSet(aValue[1]);

                return aValue;
            }
            else
                return null;
    }

    protected void setValue(String oid, Object value, int type) throws SNMPException
    {

        AsnObject aValue = null;

        // Strings written outside the Printer and Host Resources MIB prefixes are passed through
        // addSymbolSet with "ROMAN8". The read paths undo this with removeSymbolSet.
        if((!oid.startsWith(Host_Resources_MIB) &&
           (!oid.startsWith(Standard_Printer_MIB)))
           && (value instanceof String))
        {
            value = addSymbolSet(value, "ROMAN8");
        }

        // Throws SNMPException before any request is sent when the value's Java class does not fit
        // the type code.
        aValue = (AsnObject) convertToAsnObject(value, type);

        BlockPdu pdu = new BlockPdu(m_context);
        // Type 1 is the request type this class uses for writes; reads use 0 and getNextValue uses
        // 2.
        pdu.setPduType(1);
        pdu.addOid(oid, aValue);
        sendRequest(pdu);

        if (pdu.getErrorStatus() != 0)
        {
            throw new SNMPException("SNMPAttribute: setValue: " +
                                    pdu.getErrorStatusString());
        }

    }

    private AsnObject makePMLSetRequest(String oid, Object value, int type)
              throws SNMPException
    {
        String pmlOid = new String("");

        String spMIB = new String("1.3.6.1.2.1.43.");
        String hrMIB = new String("1.3.6.1.2.1.25.");
        String pmlMIB = new String("1.3.6.1.4.1.11.2.3.9.4.2.");

        int spindex = -1;
        int hrindex = -1;
        int pmlindex = -1;

        spindex = oid.indexOf(spMIB);

        if(spindex > -1)
        {
            pmlOid = "2." + oid.substring(spMIB.length());
        }
        else
        {
            hrindex = oid.indexOf(hrMIB);
            if(hrindex > -1)
            {
                pmlOid = "3." + oid.substring(hrMIB.length());
            }
            else{

               pmlindex = oid.indexOf(pmlMIB);

               if(pmlindex > -1) {
                    pmlOid = oid.substring(pmlMIB.length());
               }
            }
        }

        if(pmlOid.charAt(pmlOid.length() - 1) == '0') {
            //Trim '.0' off the end of the OID.
            pmlOid = pmlOid.substring(0, pmlOid.length() - 2);
        }

        //Number of '.' periods in the oid
        int dotCount = 1;
        //Current location of '.' period search
        int count = 0;

        //Check to see if we found a '.' in the oid
        while((count = pmlOid.indexOf('.', count)) > -1) {
            dotCount++;
            count++;
        }

        //Why 3.. 1 for the mib delim + 1 for the command type
        //+ 1 for number of values of the oid..
        byte[] pmlRequest = new byte[dotCount+3];

        int current = 0, prev = 0, start = 0;
        BigInteger validate;
        BigInteger valHex;
        byte[] pmlValue = new byte[1];

        //Create the mib request delim
        byte requestDelim = (new BigInteger("4", 16)).toByteArray()[0];
        pmlRequest[prev] = requestDelim;
        ++prev;

        //Create the mib id request
        byte requestType = (new BigInteger("0", 16)).toByteArray()[0];
        pmlRequest[prev] = requestType;
        ++prev;

        validate = new BigInteger(Integer.toString(dotCount, 10), 16);
        pmlRequest[prev] = validate.toByteArray()[0];
        ++prev;

        //Get the proper data for MIB oid.
        while((current = pmlOid.indexOf('.', start)) > -1) {
            valHex = new BigInteger(Integer.toString(
                        Integer.parseInt(
                        pmlOid.substring(start, current)), 16), 16);

            pmlRequest[prev] = valHex.toByteArray()[0];
            ++prev;
            start = current + 1;
        }

        valHex = new BigInteger(Integer.toString(
                Integer.parseInt(
                pmlOid.substring(start)), 16), 16);

        pmlRequest[prev] = valHex.toByteArray()[0];
        ++prev;

        valHex = new BigInteger("0", 16);

        switch (type)
        {
            case 10:
                return convertToAsnObject(value, type);
            case 5:
                return convertToAsnObject(value, type);
            case 4:
                return convertToAsnObject(value, type);
            case 9:
                return convertToAsnObject(value, type);
            case 2:
                valHex = new BigInteger(Integer.toString(
                                                         ((Integer)value).intValue(), 16), 16);

                pmlValue = new byte[valHex.toByteArray().length + 2 ];
                pmlValue[0] = (new BigInteger("8", 16)).toByteArray()[0];
                break;
            case 8:
                valHex = new BigInteger(Integer.toString(
                            ((Integer)value).intValue(), 16), 16);

                pmlValue = new byte[valHex.toByteArray().length + 2 ];
                pmlValue[0] = (new BigInteger("20", 16)).toByteArray()[0];
                break;
            case 1:
                valHex = new BigInteger(Integer.toString(
                            ((Integer)value).intValue(), 16), 16);

                pmlValue = new byte[valHex.toByteArray().length + 2 ];
                pmlValue[0] = (new BigInteger("4", 16)).toByteArray()[0];
                break;
            default:
                //not implemented...
                break;
        }

        //Place the length into the byte stream.
        pmlValue[1] = (new BigInteger(Integer.toString(valHex.toByteArray().length, 16),
                                      16)).toByteArray()[0];

        //Add in the actual determined value...
        for(int x = 0; x < (valHex.toByteArray().length); ++x) {
            pmlValue[x + 2] = valHex.toByteArray()[x];
        }

        byte[] fullRequest = new byte[pmlRequest.length + pmlValue.length];

        //OK set in the first part...
        for(int x = 0; x < pmlRequest.length; ++x) {
            fullRequest[x] = pmlRequest[x];
        }

        //And now for the remaining values.
        for(int x = 0; x < pmlValue.length; ++x) {
            fullRequest[pmlRequest.length + x] = pmlValue[x];
        }

        AsnObject getNewValue = new AsnOctets(fullRequest);

        return getNewValue;
    }

    /**
    * Sends the PDU, waits for the response and returns its variable binding.
    * @param poPDU the request to send
    * @return the response variable binding, or null if the request failed.
    */

    private varbind sendRequest(BlockPdu poPDU)
    {
        // Blocks until the response arrives. PduException and IOException are only logged, and the
        // caller gets null, which getValue and updateContext treat as "no value".
        varbind vb = null;

        try
        {
            vb = poPDU.getResponseVariableBinding();
        }
        catch(PduException e)
        {
            DebugOutput.println("PduException:" + e.toString(),
                                3);
        }
        catch(IOException e)
        {
            DebugOutput.println("PduIOException" + e.toString(),
                                3);
        }

        return vb;
    }

    /**
         * Converts an AsnObject extracted from a variable binding to a standard Java object.
         * @param value The AsnObject value to convert
         * @return The converted standard Java object in whatever format the AsnObject
         * instance type may be.
         */
        private Object convertFromAsnObject(AsnObject value, int type)
        {
            // The instanceof checks run in this order and the first match wins, so a class
            // matching an earlier check never reaches a later branch.
            if (value instanceof AsnNull)
                return null;
            else if (value instanceof AsnPrimitive)
                return null;

            else if (value instanceof AsnInteger)
            {
                return new Integer(((AsnInteger) value).getValue());
            }

            else if (value instanceof AsnOctets)
            {

                // Type 8 reads the octets as one big-endian unsigned number. For example, a hex
                // form of "01:2C" is joined to "012C" and parsed to 300.
                if(type == 8)
                {
                    long lValue = 0L;

                    String delimited =
                        ((AsnOctets)value).toHex();

                    if(delimited == "")
                        return new Long(0);

                    StringTokenizer st =
                        new StringTokenizer(delimited, ":");

                    String decLong = "";

                    while(st.hasMoreTokens())
                        decLong += st.nextToken();

                    try
                    {
                        // Input that Long.parseLong rejects, such as more than 16 hex digits or a
                        // value above Long.MAX_VALUE, is logged and yields 0.
                        lValue = Long.parseLong(decLong, 16);
                    }
                    catch(NumberFormatException e)
                    {
                        DebugOutput.println("SNMPAttribute: convertFromAsnObject: " +
                                            e.toString(),
                                            3);
                    }

                    return new Long(lValue);
                }
                else if(type == 9)
                    return ((AsnOctets) value).getBytes();
                else if(type == 3)
                    return convertRealUnits(((AsnOctets) value).getBytes());

                return new String(((AsnOctets) value).toDisplayString());
            }

            else if (value instanceof AsnObjectId)
            {
                return new String(((AsnObjectId) value).getValue());
            }
            else if (value instanceof AsnUnsInteger)
            {
                return new Long(((AsnUnsInteger) value).getValue());
            }
            else if (value instanceof AsnUnsInteger64)
            {
                //NOTE: Cannot represent full value in Java
                return new Long(((AsnUnsInteger64) value).getValue());
            }
            else
                return null;
        }

        /**
         * Converts a standard object to a suitable AsnObject type for putting this new object
         * value in a variable binding for an outbound request packet (PDU).
         * @param value The object value to convert. Only types String, Integer,
         * and Long are known to convert successfully at this time.
         * @return The resulting AsnObject.
         * @throws SNMPException An exception encapsulating the failure
         * to convert the input object type.
         */
        private AsnObject convertToAsnObject(Object value, int type)
                throws SNMPException
        {
            // Codes 10, 4 and 0 require a String, codes 2, 1 and 5 an Integer, and code 8 a Long
            // sent as an unsigned integer. Every other code, including 9 and 3 which can be read,
            // cannot be written and throws.
            switch (type)
            {
                case 10:
                case 4:
                case 0:
                    if (value instanceof String)
                    {
                        return new AsnOctets(((String) value).toString());
                    }
                    else
                        throw new SNMPException("SNMPAttribute: convertToAsnObject: " +
                			"the new value is incompatible with the object data type");

                case 2:
                case 1:
                case 5:
                    if(value instanceof Integer)
                        return new AsnInteger(((Integer)value).intValue());
                    throw new SNMPException("SNMPAttribute: convertToAsnObject: " +
    	                    			"the new value is incompatible with the object data type");
                case 8:
                    if(value instanceof Long)
                        return new AsnUnsInteger(((Long)value).longValue());
                    throw new SNMPException("SNMPAttribute: convertToAsnObject: " +
                            			"the new value is incompatible with the object data type");
            }


        	throw new SNMPException("SNMPAttribute: convertToAsnObject: " +
                			"the new value is incompatible with the object data type");
    	}


     /**
      * Maps a received ASN.1 class to the type code convertFromAsnObject expects. Both signed and
      * unsigned integers map to 2, and octet strings map to the string code 10.
      */
     private int getDataType(AsnObject value)
     	                throws SNMPException
     {
         if(value instanceof AsnInteger)
    	     return 2;
         else if(value instanceof AsnOctets)
    	     return 10;
		 else if(value instanceof AsnObjectId)
		 	return 0;
		 else if(value instanceof AsnUnsInteger)
		 	return 2;
		//does not support bytes, reals or timenums

		throw new SNMPException("SNMPAttribute: getDataType: " +
             			"this object type is not supported");
    }


        protected void turnOffTrap(String oid)
        {

        }

        protected boolean setTrap(String oid)
        {
            return true;
        }


        /**
         * This method return the objects state variables.
         * It is used by DataManager to get values for
         * state variables used by other objects.
         * @return the value of the state variable
         */
        protected Object getInternalElement(String elementId)
        {
            // Serves the ':::' state variables. Any unknown id returns the string "not supported"
            // rather than null.
            if (elementId.equals(":::PollRequest"))
            {
                return m_pollRequest;
            }
            else if(elementId.equals(":::PollRate"))
            {
                return m_pollRate;
            }
            else if(elementId.equals(":::SNMPVersionUsage"))
            {
                try
                {
                    // Re-probes first, possibly rebuilding the context, so the returned flag
                    // reflects the version in use now. Communication errors are logged and the
                    // last stored flag is returned.
                    updateContext();
                }
                catch(SNMPException snme)
                {
                    DebugOutput.println("Updating the SNMP version state variable. A communication error has been detected" +
                                            snme.toString(),
                                            5);
                }
                return new Boolean(m_prefs.getUseSNMPv3());
            }
            else if(elementId.equals(":::Context"))
            {
                return m_context;
            }
            else if(elementId.equals(":::ContextVersion"))
            {
                return new Integer(this.m_prefs.getSNMPVersion());
            }
            return "not supported";
        }

        /**
         * This methods sets values for state variable
         * used by the object.
         * @param elementId String that represent the variable id
         * @param value new value for that element.
         */
        protected void setInternalElement (String elementId, Object value)
        {
            // Unknown ids are ignored. Each value is cast to the type its field needs, so a wrong
            // type throws ClassCastException.
            if (elementId.equals(":::PollRequest"))
            {
                m_pollRequest = (String) value;
            }
            else if (elementId.equals(":::PollRate"))
            {
                //Ok if our new poll rate is identical to our old one then do not follow through
                //on the changes...
                if (m_pollRate == null ||
                        m_pollRate.intValue() != ((Integer) value).intValue())
                {
                    // Setting the same rate again does nothing. A new rate restarts a running poll
                    // timer and a running alert timer so that both pick up the new period.
                    m_pollRate = (Integer) value;

                    if (m_pollingStarted)
                    {
                        setInternalElement(":::PollingState",
                                           ":::StopPolling");

                        setInternalElement(":::PollingState",
                                           ":::StartPolling");
                    }

                    if(m_pollingAlertsStarted)
                    {
                        stopPollingAlerts();
                        startPollingAlerts();
                    }
                }
            }
            else if (elementId.equals(":::PollingState"))
            {
                //If neither the poll request nor the rate is set then there is nothing to do here
                String state = (String) value;
                if (state.equals(":::StartPolling"))
                {
                    // Polling starts when either a request or a rate is set, but startPolling
                    // itself still does nothing without a rate.
                    if (m_pollRequest != null || m_pollRate != null)
                    {
                        startPolling();
                    }
                }
                else if (state.equals(":::StopPolling"))
                {
                    stopPolling();
                }
            }
            else if( elementId.equals(":::Context"))
            {
                // A null value destroys the current context. A non-null value replaces the
                // reference without destroying the previous context.
                if(value == null &&
                        this.m_context != null)
                    m_context.destroy();

                m_context = (AbstractSnmpContext) value;
            }

        }

      /**
	 * Starts Polling the specific OIDs on a regular interval
	 */
        protected void startPolling()
        {
            if(m_pollingStarted == false && m_pollRate != null)
            {
                // Uses a non-daemon timer thread with no initial delay, firing every m_pollRate
                // milliseconds.
                m_pollingTimer = new Timer(false);
                m_pollingTimer.scheduleAtFixedRate(new SNMPTraps(this, m_trappedObjects),
                                                0, m_pollRate.longValue());
                m_pollingStarted = true;
            }
        }

        /**
	 * Stops Polling the specific OIDs on a regular interval
	 */
        private void stopPolling()
        {
            if(m_pollingStarted == true)
            {
                // Cancel ends the timer thread and the timer is dropped. A later startPolling
                // creates a new one because a cancelled Timer cannot be scheduled again.
                m_pollingTimer.cancel();
                m_pollingTimer = null;
                m_pollingStarted = false;
            }
        }

        protected void startPollingAlerts()
        {
            // m_pollRate must already be set, since its value is read without a null check to give
            // the period.
            if(m_pollingAlertsStarted == false)
            {
                m_pollingAlertsTimer = new Timer(false);

                String pollingAlertOID = new String("1.3.6.1.2.1.43.18.1.1.7");

                // PollingActiveAlerts receives this attribute, the device and the OID. It runs on
                // its own timer, independent of the SNMPTraps polling.
                m_pollingAlertsTimer.scheduleAtFixedRate(
                                                     new PollingActiveAlerts(this, m_device, pollingAlertOID),
                                                     0, m_pollRate.longValue()
                                                     );
                m_pollingAlertsStarted = true;
            }
        }

        // Resolves a relative file name against the home path;
        // returns "" if the file does not exist

        protected String verifyFilename(String filename)
        {
            File verFile = new File(filename);
            if(verFile.isAbsolute() == false)
            {
                // The name is joined to HomePath by plain concatenation, so any separator must
                // come from HomePath. For example, "/opt/app/" plus "cfg.xml" gives
                // "/opt/app/cfg.xml".
                verFile =
                    new File(Preferences.getValue("HomePath") + filename);

            }

            if(verFile.exists())
                return verFile.getAbsolutePath();
            else
                return "";
        }

        /**
         * Deletes the persisted config XML under the device's "address" key, so later setAddress
         * calls no longer find it. Returns true only when a device exists and the delete
         * succeeded.
         */
        protected boolean destroySNMPConfigXML()
        {
            boolean noError = false;

            if(null != m_device)
            {
                if(PersistenceManager.DeleteObject("configXML", (String) m_device.getElement("address")))
                {
                    noError = true;
                }
                else
                {
                    DebugOutput.println("ProcessSNMPv3Settings: Could not destroy the config.xml ", 5);
                }
            }

            return noError;
        }


    /**
     * Query for the unique device id.
     * @return The device id.  null if the SN request fails.
     */
    public String queryDeviceID() {
        // Reads the same OID used by the connection probes, as a string. Any
        // PrinterObjectAttributeException, including a missing context, yields null.
        String deviceSerialNumber = null;

        try {
                deviceSerialNumber =
                    (String) getValue("1.3.6.1.4.1.11.2.3.9.4.2.1.1.3.2.0",
                            10);
        }
        catch(PrinterObjectAttributeException e) {
            DebugOutput.println("SNMPAttribute: queryDeviceID: " +
                                "device is not accessible.", 3);
            deviceSerialNumber = null;
        }

        return deviceSerialNumber;
    }
}
