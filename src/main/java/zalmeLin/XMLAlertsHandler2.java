package zalmeLin;

import com.hp.webapp.toolboxmanager.AlertInfo;
import com.hp.webapp.tablerock.DeviceAlertsHandler;
import com.hp.webapp.tablerock.EmailAlertInfo;
import com.hp.webapp.tablerock.EmailAlertsMonitor;
import com.hp.webapp.tablerock.IAlertsConstants;
import com.hp.webapp.tablerock.OrderSuppliesLink;
import com.hp.webapp.toolboxmanager.StringFactory;
import com.hp.webapp.tablerock.alertsTest.AlertsModuleTestHandlerTag;
import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.DynXMLAttribute;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeEvent;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListener;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListenerException;
import com.hp.webapp.toolboxmanager.devkit.HttpRequest;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/*
** A class to register interest with XML/HTTP for the update of
 * alert state for a particular device and to validate the current state to
 * see if there is an alert condition that the user needs to be notified of.
 */
public class XMLAlertsHandler2 extends DeviceAlertsHandler
    implements
        IAlertsConstants,
        IPhxFWAlertsConstants
{
    private Device      devObject = null;         // handle to the device
    private Attribute   devLangAttribute = null;  // handle to XML/PDL address data
    private Attribute   devInfoAttribute = null;  // handle to the device information attribute object

    private Attribute maskToCodeMap = null;

    private Set alertGroups = null;  // Set to hold alert groups

    /**
     * Set only after initializeAlertsSystem finishes; while false, elementChange tries the
     * initialization again on each event.
     */
    private boolean  isInitializedAlertsSystem = false;
    /**
     * Set by the first registration and cleared only when the last listener is removed.
     */
    private boolean  isRegistered = false;
    /**
     * Latched when the device goes from ready (non-zero) to not ready (0); processAlerts clears it
     * when it fires the ready event.
     */
    private boolean  isProcessDevReadyStatus = false;

    /**
     * While true, the group's event fires on the next poll even if its on-set did not change.
     * Removal resets these, so a listener that registers again gets the current state.
     */
    private boolean isFirstTimePrinterErrorAlerts = true;
    private boolean isFirstTimePrinterWarningAlerts = true;
    private boolean isFirstTimeSuppliesErrorAlerts = true;
    private boolean isFirstTimeSuppliesWarningAlerts = true;
    private boolean isFirstTimeScanToErrorAlerts = true;

    private boolean  isNonHPBlackCartridge           = false;
    private boolean  isBlackCartMemError             = false;
    private boolean  isBlackCartMemMissing           = false;

    // so that we can reuse the maps every time the update occurs
    private Map 	alertsOnSetChanged = new HashMap();
    /**
     * Group name to the live on-set. The same set objects are handed to listeners, so later
     * in-place changes show through.
     */
    private Map 	mapOnAlerts = new HashMap();
    
    /**
     * These hold the AlertInfo objects now on for each group. They persist between polls and are
     * emptied only when listeners are removed.
     */
    private Set 	setPrinterOnErrorAlerts = new HashSet(); // added to during "processAlerts"
    private Set 	setPrinterOnWarningAlerts = new HashSet();	// added to during "processAlerts"
    private Set 	setSuppliesOnErrorAlerts = new HashSet(); // added to during "processAlerts"
    private Set 	setSuppliesOnWarningAlerts = new HashSet(); // added to during "processAlerts"
    private Set 	setScanToOnAlerts = new HashSet(); // added to during "processAlerts"

    // Device information attributes
    private Iterator printerErrorsItor = null;
    private Iterator printerWarningsItor = null;
    private Iterator suppliesErrorsItor = null;
    private Iterator suppliesWarningsItor = null;
    private Iterator emailAlertsItor = null;
    private Iterator email1AlertsItor = null;
    private Iterator email2AlertsItor = null;
    private Iterator scanToErrorAlertsItor = null;

    /**
     * Starts at 1 (ready). getAlertsValues sets it to 0 when the DeviceReady element is missing.
     */
    private int devStatusReadyVal = 1;
    private int devScanningVal = 0;

    // Device data status attributes
    private int printerAlertsVal = 0;
    private int spsAlertsVal = 0;
    private int spsBlkCartridgePercentVal = 0;
    private int scanAlertsVal = 0;
    private Map mapScanToErrorAlertsVal = new HashMap();

    /**
     * Status codes from DeviceStatus.StatusList, rebuilt on each poll. An alert is on when its
     * code from the device information is in this set.
     */
    private Set alertCodeSet = new HashSet();		// the set of alerts from the xml
    /**
     * Last key segment to supply status value, rebuilt on each poll.
     */
    private Map supplyStatusMap = new HashMap();

    // Email Notification alerts
    private int emailAlertsVal = 0;
    private int email1AlertsEnabledVal = 0;
    private int email2AlertsEnabledVal = 0;

    private String email1Address = null;
    private String email2Address = null;

    /**
     * Bit masks of the enabled email alerts for each address. They keep their previous value when
     * the address is blank or the enable element is missing.
     */
    private int emailAddress1AlertsEnabledVal = 0;
    private int emailAddress2AlertsEnabledVal = 0;

    private String emailAddress1 = null;
    private String emailAddress2 = null;

    /**
     * Taken from an EmailAlertsMonitor listener; email alerts are processed only while this is
     * non-null.
     */
    private Locale serverLocale = null;
    private String deviceAddress = null;

    // Alerts test module data
    private Set       testErrorMaskSet = new HashSet();
    private Set       testTonerMaskSet = new HashSet();
    private Set       testNonHPMaskSet = new HashSet();

    private Iterator  testErrorItor = null;
    private Iterator  testTonerItor = null;
    private Iterator  testNonHPItor = null;

    private Attribute   oldAlertsTestAttrib = null;
    private Attribute   newAlertsTestAttrib = null;
    private Attribute   testAlertsAttribute = null;


    //
    // Polling rate values
    private String alertsPollRate = null;
    private String aprKey = null;
    private String aprSavedSettings = null;

    /*
    ** This method constructs the alerts object for a particular device.
     */

    public XMLAlertsHandler2(Device devObject)
    {
        // devObject must be non-null and must provide the device language and device information
        // attributes. Alert packages are built here only if the device information lists printer
        // alerts; otherwise elementChange builds them on a later event.
        DebugOutput.println("XMLAlertsHandler2 constructor >", 1);
        this.devObject  = devObject;
        // Kept for the saved poll rate lookup and for the email message text.
        deviceAddress = (String) devObject.getElement("Address");

        devLangAttribute = (Attribute)devObject.getElement("DeviceLanguageAttribute");
        devInfoAttribute = (Attribute)devObject.getElement("DeviceInformationAttribute");

        if (getAlertsMasks())
        {
            this.initializeAlertsSystem();
        }

        // set the initial polling rate
        setAlertsInitialPollRate();

        DebugOutput.println("XMLAlertsHandler2 constructor <", 1);
    } // end constructor XMLAlertsHandler2

    /**
     * Associates the specified ElementChangeListener with the
     * specified object names.
     *
     * @param elementChangeListener The ElementChangeListener object that will be used for callback
     * @param elemNames The names/keys that you want to register a listener for
     * @return Map the set of alerts requested
     */
    public Map addElementChangeListener(ElementChangeListener elementChangeListener, Set elemNames)
        throws ElementChangeListenerException
    {
        // Returns NO_ELEMENTS for null or empty names, and NOT_INITIALIZED when the device
        // information still reports an error after one refresh. The call that first registers
        // returns null; later calls return the shared mapOnAlerts, holding only the groups named
        // in this call.
        Map tempMap = new HashMap();
        DebugOutput.println("XMLAlertsHandler2: addElementChangeListener - "+elementChangeListener.getClass().toString(),
            1);

        if ((null != elemNames) && (!elemNames.isEmpty()))
        {

            // Make sure you have fresh data
             if (null != devInfoAttribute.getLastError()){
            DebugOutput.println("1 - devInfoAttribute last error = "+devInfoAttribute.getLastError(), 1);
            // One refresh is tried before giving up on registration.
            devInfoAttribute.update("Complete", ((DynXMLAttribute)devInfoAttribute).m_updateTarget);
            if (null != devInfoAttribute.getLastError()){
            	DebugOutput.println("2 - devInfoAttribute last error = "+devInfoAttribute.getLastError(), 1);
            	DebugOutput.println("Not registering for alerts", 1);
            	tempMap.put("AlertsSystemState", "NOT_INITIALIZED");
            	return tempMap;
              }
             }

            // Take the server locale from an EmailAlertsMonitor listener.
            String id = elementChangeListener.getClass().getName();
            String simpleName = id.substring(id.lastIndexOf('.') + 1);
            if (simpleName.equalsIgnoreCase("EmailAlertsMonitor")){
            	EmailAlertsMonitor emailAlertsMonitor = (EmailAlertsMonitor) elementChangeListener;
            	serverLocale = emailAlertsMonitor.getServerLocale();
            	// Do not want the locale to be null.
               	if (null == serverLocale){
               		// Falls back to Locale.US so localized email strings can still be loaded.
               		serverLocale = Locale.US;
               	}    		
            } 

            super.addElementChangeListener(elementChangeListener, elemNames);

            Set allAlertsSet = new HashSet();
            allAlertsSet.add("allAlerts");
            // The handler always registers itself for all alerts, whatever names the caller asked
            // for.
            registerForAlerts(allAlertsSet);
            if (!isRegistered)
            {
                tempMap = null;  // nothing needed here
            }
            else
            {
            	// The map is shared. Clearing it drops entries that only earlier listeners asked
            	// for, until processAlerts puts them back on a change.
            	mapOnAlerts.clear();

            	if (elemNames.contains("PrinterErrorAlerts")){
            		mapOnAlerts.put("PrinterErrorAlerts", setPrinterOnErrorAlerts) ;
            	}
            	if (elemNames.contains("PrinterWarningAlerts")){
            		mapOnAlerts.put("PrinterWarningAlerts", setPrinterOnWarningAlerts);
            	}
            	if (elemNames.contains("SuppliesErrorAlerts")){
            		mapOnAlerts.put("SuppliesErrorAlerts",  setSuppliesOnErrorAlerts);
            	}
            	// The group key is "SuppleisWarningAlerts" throughout this class; callers must use
            	// this exact spelling.
            	if (elemNames.contains("SuppleisWarningAlerts")){
            		mapOnAlerts.put("SuppleisWarningAlerts", setSuppliesOnWarningAlerts);
            	}
            	if (elemNames.contains("scanToErrorAlerts")){
            	 	mapOnAlerts.put("scanToErrorAlerts", setScanToOnAlerts);
            	}

            	tempMap = mapOnAlerts;
            }

            isRegistered = true;
        }
        else
        {
            tempMap.put("AlertsSystemState", "NO_ELEMENTS");  // nothing to do
        }
        return tempMap;
    } // end addElementChangeListener

    /**
     * Removes the specified ElementChangeListener.
     *
     * @param elementChangeListener The ElementChangeListener object to remove
     */
    public void removeElementChangeListener(ElementChangeListener elementChangeListener)
    {
        // Full teardown happens only when the base handler reports no listeners left. It
        // unregisters from the device language attribute, empties the on-sets, drops the locale
        // and resets the first-time flags.
        DebugOutput.println("Inside XMLAlertsHandler2 .. need to check isRegistered", 1);
        DebugOutput.println("1 - isRegistered is "+(false == isRegistered? "false" : "true"), 1);

        // Make sure this is a good element change listener.
        if (null == elementChangeListener){
        	DebugOutput.println("listener is null", 1);
        	return;
        } else {
        	DebugOutput.println("listener is NOT null", 1);
        }

        if (isRegistered)
        {

            DebugOutput.println("XMLAlertsHandler2: removeElementChangeListener - "+elementChangeListener.getClass().toString(),
                1);
            DebugOutput.println("2 - isRegistered is "+(false == isRegistered? "false" : "true"), 1);

            try {
            	DebugOutput.println("About to call super.removeElementChangeListener(..) ..", 1);
            	super.removeElementChangeListener(elementChangeListener);
            	DebugOutput.println("after super.removeElementChangeListener", 1);


            	// m_handler comes from the base class and tracks all listeners of this handler.
            	if (!m_handler.hasListeners())
            	{
            		DebugOutput.println("There are no listeners ..", 1);
            		DebugOutput.println("About to call devLangAttribute.removeElementChangeListener", 1);
            		devLangAttribute.removeElementChangeListener(this);
            		DebugOutput.println("After call to devLangAttribute.removeElementChangeListener", 1);

            		// empty all the maps
            		setPrinterOnErrorAlerts.clear();
            		setPrinterOnWarningAlerts.clear();
            		setSuppliesOnErrorAlerts.clear();
            		setSuppliesOnWarningAlerts.clear();
            		setScanToOnAlerts.clear();
            		mapOnAlerts.clear();
            		// Email alerts stop until an EmailAlertsMonitor registers again.
            		serverLocale = null;

            		isRegistered = false;
            		// so that if re-register we do a first time event firing
            		isFirstTimePrinterErrorAlerts = true;
            		isFirstTimePrinterWarningAlerts = true;
            		isFirstTimeSuppliesErrorAlerts = true;
            		isFirstTimeSuppliesWarningAlerts = true;
            		isFirstTimeScanToErrorAlerts = true;
            	} else {
            		DebugOutput.println("listeners still exist in XMLAlertsHandler2", 1);
            	}
            }
            catch (NullPointerException npe){
            		// Logged and not rethrown; if it happens before teardown, isRegistered keeps
            		// its value.
            		DebugOutput.println("NullPointerException -- "+npe.getLocalizedMessage(), 1);
            }
        }
        else
        {
            DebugOutput.println("Not registered with XMLAlertsHandler2 so don't call removeElementChangeListener", 1);
        }
    } // end removeElementChangeListener

    /**
     * Removes the specified ElementChangeListener for the specified object names.
     *
     * @param elementChangeListener The ElementChangeListener object to remove
     * @param elemNames The names/keys the listener is removed from
     */
    public void removeElementChangeListener(ElementChangeListener elementChangeListener, Set elemNames)
    {
        // Each named group's on-set and first-time flag are cleared even if another listener still
        // follows that group, because the sets are shared. Null or empty names change nothing.
        // When the last listener goes, groups that were not named keep their first-time flags and
        // sets.
        DebugOutput.println("Inside XMLAlertsHandler2 elemNames .. need to check isRegistered", 1);
        DebugOutput.println("1 - isRegistered is "+(false == isRegistered? "false" : "true"), 1);

        // Make sure this is a good element change listener.
        if (null == elementChangeListener){
        	DebugOutput.println("listener is null", 1);
        	return;
        } else {
        	DebugOutput.println("listener is NOT null", 1);
        }

        if (isRegistered)
        {

            DebugOutput.println("XMLAlertsHandler2: removeElementChangeListener - "+elementChangeListener.getClass().toString(),
                1);
            DebugOutput.println("2 - isRegistered is "+(false == isRegistered? "false" : "true"), 1);

            if ((null != elemNames) && (!elemNames.isEmpty()))
            {

            	DebugOutput.println("after super.removeElementChangeListener", 1);

            	super.removeElementChangeListener(elementChangeListener, elemNames);
            	DebugOutput.println("after super.removeElementChangeListener", 1);

            	if (elemNames.contains("PrinterErrorAlerts")){
            		setPrinterOnErrorAlerts.clear();
            		isFirstTimePrinterErrorAlerts = true;
            	}
            	if (elemNames.contains("PrinterWarningAlerts")){
            		setPrinterOnWarningAlerts.clear();
            		isFirstTimePrinterWarningAlerts = true;
            	}
            	if (elemNames.contains("SuppliesErrorAlerts")){
            		setSuppliesOnErrorAlerts.clear();
            		isFirstTimeSuppliesErrorAlerts = true;
            	}
            	if (elemNames.contains("SuppleisWarningAlerts")){
            		setSuppliesOnWarningAlerts.clear();
            		isFirstTimeSuppliesWarningAlerts = true;
            	}
            	if (elemNames.contains("scanToErrorAlerts")){
            		setScanToOnAlerts.clear();
            		isFirstTimeScanToErrorAlerts = true;
            	}

            	DebugOutput.println("About to call super.m_handler.hasListeners()", 1);
            	if (!m_handler.hasListeners())
            	{
            		DebugOutput.println("There are no listeners ..", 1);
            		DebugOutput.println("After call to super.m_handler.hasListeners() -- no listeners", 1);

            		DebugOutput.println("About to call devLangAttribute.removeElementChangeListener", 1);
            		devLangAttribute.removeElementChangeListener(this);

            		// empty all the maps
            		mapOnAlerts.clear();
            		serverLocale = null;
            		isRegistered = false;
            	}
            	DebugOutput.println("After call to super.m_handler.hasListeners() -- listeners exist", 1);
            }
            else
            {
            	DebugOutput.println("elemNames is empty or null", 1);
            }
        }
        else
        {
            DebugOutput.println("Not registered with XMLAlertsHandler2 so don't call removeElementChangeListener", 1);
        }
    } // end removeElementChangeListener


    /**
     * This method does the actual registration for alerts
     */
    private Map registerForAlerts(Set elemNames)
    {
        // Registers this handler with the device language attribute and starts polling
        // /hp/device/alerts.xml through its ":::" control elements. Returns null when registration
        // throws.
        DebugOutput.println("XMLAlertsHandler2: RegisterForAlerts: >", 1);
        HttpRequest req = new HttpRequest(devObject);
        req.createRequest("/hp/device/alerts.xml");
        Map map = null;

        try
        {
            // Actually do the registration and start polling
            map = devLangAttribute.addElementChangeListener(this, elemNames);

            // The request path and result target are set before the start state, so polling starts
            // with both in place.
            devLangAttribute.setElement(":::PollRequest", "/hp/device/alerts.xml");
            devLangAttribute.setElement(":::PollMap", devLangAttribute);
            devLangAttribute.setElement(":::PollingState", ":::StartPolling");

            DebugOutput.println("XMLAlertsHandler2: RegisterForAlerts: <", 1);
        }
        catch (ElementChangeListenerException ecle)
        {
            DebugOutput.println(ecle.getMessage(), 1);
            map = null;
        }

        return map;
    }// end  registerForAlerts


    /** This method is invoked when an element has changed
     *
     */
    public void elementChange(ElementChangeEvent ev)
    {
        // Events from the alerts test tag skip the mask check and initialization. All other events
        // refresh the masks, build the alert packages once, read the values and then process them.
        // Any step returning false ends the event with nothing fired.
        DebugOutput.println("XMLAlertsHandler2: elementChange >", 1);

        // if the event came from the handler module tag for Alerts Module Testing
        if (ev.getSource() instanceof AlertsModuleTestHandlerTag) {
            getAlertsValues(ev);
            getAlertsFromAlertsModuleTestMap(ev);
        }
        else
        {

            // Called on every event because each pass uses up the iterators.
            if (!getAlertsMasks())
            {
                DebugOutput.println("XMLAlertsHandler2: elementChange: getAlertsMasks returned false", 1);

                return;
            }

            if (!isInitializedAlertsSystem)
            {
                this.initializeAlertsSystem();
            }


            if (!getAlertsValues(ev))
            {
                DebugOutput.println("XMLAlertsHandler2: elementChange: getAlertsValues returned false", 1);

                return;
            }


            processAlerts(ev);
        }
        DebugOutput.println("XMLAlertsHandler2: elementChange <", 1);

    } // end elementChange


    /*
    ** This method retrieves the iterators over the supported alerts
    ** from the device information attribute.
    **
    ** @return boolean The method returns true for success, false for failure
     */
    protected boolean getAlertsMasks()
    {
        // Returns false when the device information still has an error after one refresh, or lists
        // no printer alerts. The other iterators may be null or empty, so each user checks them.
        DebugOutput.println("XMLAlertsHandler2: getAlertsMasks", 1);

        if (null != devInfoAttribute.getLastError()){
             DebugOutput.println("1 - devInfoAttribute last error = "+devInfoAttribute.getLastError(), 1);
             devInfoAttribute.update("Complete", ((DynXMLAttribute)devInfoAttribute).m_updateTarget);
             if (null != devInfoAttribute.getLastError()){
            DebugOutput.println("2 - devInfoAttribute last error = "+devInfoAttribute.getLastError(), 1);
            return false;
             }
        }
        // Retrieve the printer errors Iterator
        printerErrorsItor = devInfoAttribute.getNameIterator("AlertDeviceStatusSupport.PrinterAlerts");
        // Printer alerts act as the marker that the device information is usable.
        if ((null != printerErrorsItor) && (printerErrorsItor.hasNext()))
        {
            // Retrieve the printer warnings Iterator
            printerWarningsItor = devInfoAttribute.getNameIterator("AlertDeviceStatusSupport.PrinterWarnings");

            // Retrieve the supplies errors Iterator
            suppliesErrorsItor = devInfoAttribute.getNameIterator("AlertDeviceStatusSupport.SuppliesAlerts");

            // Retrieve the supplies warnings Iterator
            suppliesWarningsItor = devInfoAttribute.getNameIterator("AlertDeviceStatusSupport.SuppliesWarnings");

            // Retrieve the email address alerts Iterator
            emailAlertsItor = devInfoAttribute.getNameIterator("EmailAddressAlertsSupport");

            // Get the scan to error Iterator
            scanToErrorAlertsItor = devInfoAttribute.getNameIterator("ScanToAlertsSupport");
            return true;
        }
        else
        {
            return false; // Bad initialization
        }
    }  // end getAlertsMasks


    /*
    ** This method retrieves the values of the alerts from the device status,
    ** supply status and email settings and validates the retrieved data.
    **
    ** @param ev ElementChangeEvent
    **
    ** @return boolean The method returns true for success, false for failure
     */
    protected synchronized boolean getAlertsValues(ElementChangeEvent ev)
    {
        // Synchronized with processAlerts, since both use the shared code set and status map.
        Iterator  supplyStatusItor      = null;

        Attribute localDevLangAttribute = (Attribute) ev.getNewValue();

        // Cleared before any check, so a failed read leaves these empty rather than holding the
        // last poll's data.
        alertCodeSet.clear();
        supplyStatusMap.clear();


        if (null == localDevLangAttribute)
        {
            DebugOutput.println("Error: The localDevLangAttribute is null", 1);
            return false;
        }

        String devStatusReady = (String)localDevLangAttribute.getElement("DeviceReady");
        if (null == devStatusReady)  // force an error
        {
            // A missing DeviceReady is recorded as not ready. No processing happens for this
            // event.
            devStatusReadyVal = 0; // an error condition
            return false;
        }
        // Non-numeric text throws NumberFormatException out of elementChange.
        devStatusReadyVal = Integer.parseInt(devStatusReady);

        Iterator  devStatusListItor = localDevLangAttribute.getNameIterator("DeviceStatus.StatusList");
        if (null == devStatusListItor)
        {
            DebugOutput.println("Error: The devStatusListItor is null", 1);
            return false;
        }

        // Retrieve each of the status values
        while (devStatusListItor.hasNext())
        {
            // The list holds element names; the value stored is that element's value, which is the
            // alert code.
            String statusItem = (String) localDevLangAttribute.getElement((String) devStatusListItor.next());
            alertCodeSet.add(statusItem);
        } // end devStatusList while

        // Retrieve the supply status
        supplyStatusItor = localDevLangAttribute.getNameIterator("SupplyStatus.StatusList");
        if (null != supplyStatusItor)
        {
            // Walk the supply status and get the status of the supplies
            String     supplyStatusVal = null;
            String     attribKey       = null;
            String     supplyKey       = null;
            while (supplyStatusItor.hasNext())
            {
                attribKey = (String) supplyStatusItor.next();

                supplyStatusVal = (String) localDevLangAttribute.getElement(attribKey);

                // Example: "SupplyStatus.StatusList.Black" gives key "Black". A later entry with
                // the same last segment overwrites an earlier one.
                supplyKey = attribKey.substring(attribKey.lastIndexOf('.')+1);
                supplyStatusMap.put(supplyKey, supplyStatusVal);
            } // end for each of the supply status items
        }  // end if supply status

        // Email Alerts
        emailAddress1 = (String) localDevLangAttribute.getElement("EmailAlerts.EmailAddress1");
        // A blank or missing address leaves its enabled mask at the previous value.
        if ((null != emailAddress1) && (0 < emailAddress1.trim().length()))
        {
            String tempEnaVal = (String) localDevLangAttribute.getElement("EmailAlerts.EmailAlertsEnabled.EmailAddress1Alerts");
            if (null != tempEnaVal)
            {
                emailAddress1AlertsEnabledVal = Integer.parseInt(tempEnaVal);
            }
        }

        emailAddress2 = (String) localDevLangAttribute.getElement("EmailAlerts.EmailAddress2");
        if ((null != emailAddress2) && (0 < emailAddress2.trim().length()))
        {
            String tempEnaVal = (String) localDevLangAttribute.getElement("EmailAlerts.EmailAlertsEnabled.EmailAddress2Alerts");
            if (null != tempEnaVal)
            {
                emailAddress2AlertsEnabledVal = Integer.parseInt(tempEnaVal);
            }
        }

        return true;
    } // end getAlertsValues


    /*
    ** This method processes the retrieved alert values and fires events
    ** for the alert groups that have changed.
     */
    protected synchronized void processAlerts(ElementChangeEvent ev)
    {
        // Must follow getAlertsValues on the same event. Each group updates its on-set, then fires
        // when the set changed or on its first pass. The payload is a new map from device address
        // to the live on-set.
        AlertInfo pAlertInfo = null;

        DebugOutput.println("XMLAlertsHandler2: processAlerts >", 1);

        Attribute localDevLangAttribute = (Attribute) ev.getNewValue();

        // write the device status first if changes
        pAlertInfo = (AlertInfo) getElement("DevStatusReady");
        // The DevStatusReady package must already exist, so initialization has to have run.
        int tempStatus = pAlertInfo.getStatus();
        
        // Example sequence of (previous, now): (1,0) latches; (0,1) fires nothing because the
        // previous status was 0; (1,1) fires and clears the latch. The ready event therefore comes
        // one poll after the device is ready again.
        if (0 != tempStatus){
        	if (0 == devStatusReadyVal){
        		isProcessDevReadyStatus = true;
        	}
        }
        pAlertInfo.setStatus(devStatusReadyVal);
        setElement("DevStatusReady", pAlertInfo);
        
        if ((isProcessDevReadyStatus) && (0 != devStatusReadyVal) && (0 != tempStatus)){
            DebugOutput.println("** Fire DevReadyStatus", 3);
            fireElementChangeEvent("DevStatusReady", null, pAlertInfo);
            isProcessDevReadyStatus = false;
        }

        // Cleared so each group's changed flag reflects only this poll.
        alertsOnSetChanged.clear();
        
        // Process printer error alerts
        if ((null != printerErrorsItor) && (printerErrorsItor.hasNext()))
        {
        	checkAndManageAlerts(printerErrorsItor, localDevLangAttribute, "PrinterErrorAlerts",
        		setPrinterOnErrorAlerts, isFirstTimePrinterErrorAlerts);
        	
             if (((null != alertsOnSetChanged.get("PrinterErrorAlerts"))
                     && (true == ((Boolean)alertsOnSetChanged.get("PrinterErrorAlerts")).booleanValue()))
                     || isFirstTimePrinterErrorAlerts){
            	 Map tempPrinterErrorsMap = new HashMap();

            	 mapOnAlerts.put("PrinterErrorAlerts", setPrinterOnErrorAlerts); 
            	 tempPrinterErrorsMap.put(devObject.getElement("Address"), setPrinterOnErrorAlerts);		             	
                 // Printer errors fire as "errorAlerts" and printer warnings as "warningAlerts".
                 fireElementChangeEvent("errorAlerts", null, tempPrinterErrorsMap);
                 DebugOutput.println("** ProcessAlerts: fireElementChangeEvent: PrinterErrorAlerts", 3);
                 // set to flag so we don't do this again
                 isFirstTimePrinterErrorAlerts = false;
             }
        }

        // Process printer warning alerts
        if ((null != printerWarningsItor) && (printerWarningsItor.hasNext()))
        {
        	checkAndManageAlerts(printerWarningsItor, localDevLangAttribute, "PrinterWarningAlerts",
                	setPrinterOnWarningAlerts, isFirstTimePrinterWarningAlerts);
        	
             if (((null != alertsOnSetChanged.get("PrinterWarningAlerts"))
                     && (true == ((Boolean)alertsOnSetChanged.get("PrinterWarningAlerts")).booleanValue()))
                     || isFirstTimePrinterWarningAlerts){
            	 Map tempPrinterWarningsMap = new HashMap();

            	 mapOnAlerts.put("PrinterWarningAlerts", setPrinterOnWarningAlerts); 
            	 // get the set from the map send the map
            	 tempPrinterWarningsMap.put(devObject.getElement("Address"), setPrinterOnWarningAlerts);

            	 fireElementChangeEvent("warningAlerts", null, tempPrinterWarningsMap);
                 DebugOutput.println("** ProcessAlerts: fireElementChangeEvent: errorAlerts", 3);
                 // set to flag so we don't do this again
                 isFirstTimePrinterWarningAlerts = false;
             }
        }

        // Process supplies error alerts
        if ((null != suppliesErrorsItor) && (suppliesErrorsItor.hasNext()))
        {
        	checkAndManageAlerts(suppliesErrorsItor, localDevLangAttribute, "SuppliesErrorAlerts", setSuppliesOnErrorAlerts, isFirstTimeSuppliesErrorAlerts);
        	
             if (((null != alertsOnSetChanged.get("SuppliesErrorAlerts"))
                     && (true == ((Boolean)alertsOnSetChanged.get("SuppliesErrorAlerts")).booleanValue()))
                     || isFirstTimeSuppliesErrorAlerts){
            	 Map tempSuppliesErrorsMap = new HashMap();

            	mapOnAlerts.put("SuppliesErrorAlerts", setSuppliesOnErrorAlerts); 

            	// get the set from the map send the map
            	tempSuppliesErrorsMap.put(devObject.getElement("Address"), setSuppliesOnErrorAlerts);

            	fireElementChangeEvent("supplyAlerts", null, tempSuppliesErrorsMap);
             	DebugOutput.println("** ProcessAlerts: fireElementChangeEvent: SuppliesErrorAlerts", 3);
             	// set to flag so we don't do this again
             	isFirstTimeSuppliesErrorAlerts = false;
             }
        }

        // Process supplies warning alerts
        if ((null != suppliesWarningsItor) && (suppliesWarningsItor.hasNext()))
        {
        	checkAndManageAlerts(suppliesWarningsItor, localDevLangAttribute, "SuppleisWarningAlerts", setSuppliesOnWarningAlerts, isFirstTimeSuppliesWarningAlerts);
        	
             if (((null != alertsOnSetChanged.get("SuppleisWarningAlerts"))
                     && (true == ((Boolean)alertsOnSetChanged.get("SuppleisWarningAlerts")).booleanValue()))
                     || isFirstTimeSuppliesWarningAlerts){
            	 Map tempSuppliesWarningsMap = new HashMap();

            	mapOnAlerts.put("SuppleisWarningAlerts", setSuppliesOnWarningAlerts); 

            	// get the set from the map send the map
            	tempSuppliesWarningsMap.put(devObject.getElement("Address"), setSuppliesOnWarningAlerts);

            	// Supplies errors and supplies warnings both fire under "supplyAlerts".
            	fireElementChangeEvent("supplyAlerts", null, tempSuppliesWarningsMap);
             	DebugOutput.println("** ProcessAlerts: fireElementChangeEvent: SuppleisWarningAlerts", 3);
             	// set to flag so we don't do this again
             	isFirstTimeSuppliesWarningAlerts = false;
             }
        } // supplies warning alerts

        // Email alerts
        if (null != serverLocale){
            // Reached only when serverLocale is set, that is, an EmailAlertsMonitor has
            // registered.
            if ((null != emailAddress1) && (0 < emailAddress1.trim().length()))
            {
            	checkAndManageEmailAlerts(emailAlertsItor, emailAddress1AlertsEnabledVal, "emailAlerts", emailAddress1, 1);
            }

            if ((null != emailAddress2) && (0 < emailAddress2.trim().length()))
            {
            	// Fetched again because the pass for the first address used up the iterator.
            	emailAlertsItor = devInfoAttribute.getNameIterator("EmailAddressAlertsSupport");
            	checkAndManageEmailAlerts(emailAlertsItor, emailAddress2AlertsEnabledVal, "emailAlerts", emailAddress2, 2);
            }
        } // end email notification alerts

        // Check to see if still scanning

        if (m_handler.isElement("Scanning"))
        {
            pAlertInfo = (AlertInfo) getElement("Scanning");
            // The Scanning event fires only when its status actually changes.
            if (pAlertInfo.getStatus() != devScanningVal)
            {
                tempStatus = pAlertInfo.getStatus();
                pAlertInfo.setStatus(devScanningVal);

                // This set is needed so that the caller has the status.
                setElement("Scanning", pAlertInfo);
                DebugOutput.println("** Fire DevScanning", 3);
                fireElementChangeEvent("Scanning", null, pAlertInfo);
            }
            // Process the scan alerts
            if ((null != scanToErrorAlertsItor) && (scanToErrorAlertsItor.hasNext()))
            {
               checkAndManageScanToAlerts(scanToErrorAlertsItor, localDevLangAttribute, "scanToErrorAlerts", setScanToOnAlerts, isFirstTimeScanToErrorAlerts);

               if (((null != alertsOnSetChanged.get("scanToErrorAlerts"))
                       && (true == ((Boolean)alertsOnSetChanged.get("scanToErrorAlerts")).booleanValue()))
                       || isFirstTimeScanToErrorAlerts){
            	     Map tempScanToErrorsMap = new HashMap();

            	     mapOnAlerts.put("scanToErrorAlerts", setScanToOnAlerts); 

            	     // get the set from the map send the map
            	     tempScanToErrorsMap.put(devObject.getElement("Address"), setScanToOnAlerts);

            	     fireElementChangeEvent("scanToErrorAlerts", null, tempScanToErrorsMap);
                     DebugOutput.println("** ProcessAlerts: fireElementChangeEvent: scanToErrorAlerts", 3);
                     // set to flag so we don't do this again
                     isFirstTimeScanToErrorAlerts = false;
            	}
            }
        }
        DebugOutput.println("XMLAlertsHandler2: processAlerts <", 1);
    } // end processAlerts


    //
    // Check and manage unchanged/changed/new alerts
    //
    public void checkAndManageAlerts(Iterator alertNamesItor, Attribute localDevLangAttribute, String alertGroup, Set onSet, boolean isFirstTime){
    	// An alert is on when its code, read from the device information under the alert's key, is
    	// in alertCodeSet. Alerts with no package are skipped. This uses up the iterator.
    	int alertStatus = 0; // 0 off, 1 on
    	AlertInfo currentAlert = null;
    	String retrievedFromDevice = null;
    	String alertKey = null;
    	String shortKey = null;

        while (alertNamesItor.hasNext())
        {
            alertKey = (String) alertNamesItor.next();

            retrievedFromDevice = (String) devInfoAttribute.getElement(alertKey);

            // the alert is on if its code is in the device status list
            if (alertCodeSet.contains(retrievedFromDevice)) {
            	alertStatus = 1; // error is on
            } else {
            	alertStatus = 0; // error is off
            }

          if (null != alertKey){
        	// Example: "PrinterAlertsSupport.PrintEnginePaperJam" gives "PrintEnginePaperJam", the
        	// name the package was created under.
        	shortKey = alertKey.substring(alertKey.lastIndexOf('.')+1);

        	DebugOutput.println("CheckAndManageAlerts: alert key = "+shortKey, 3);
            currentAlert = (AlertInfo) getElement(shortKey);
            if (null == currentAlert){
            	continue;
            }

            // On the first pass the status is written back even when unchanged.
            if ((currentAlert.getStatus() != alertStatus)||(isFirstTime)){
            	currentAlert.setStatus(alertStatus);  // set on/off
            	setElement(shortKey, currentAlert);
            }

            // Update the alerts that are currently active in the alert container alerts.
            if (0 != alertStatus){
            	// Set membership relies on AlertInfo equality. The group is marked changed only
            	// when the set really gains or loses the alert.
            	if (!onSet.contains(currentAlert)){
            		onSet.add(currentAlert);
            		alertsOnSetChanged.put(alertGroup, Boolean.TRUE);
            	}
            } else {
            	// status is off - if in the set then need to remove
            	if (onSet.contains(currentAlert)){
            		onSet.remove(currentAlert);
            		alertsOnSetChanged.put(alertGroup, Boolean.TRUE);
            	}
            }

          }
        }
    } // end checkAndManageAlerts

    /**
     * Check and manage unchanged/changed/new scan to alerts
     */
    public void checkAndManageScanToAlerts(Iterator alertNamesItor, Attribute localDevLangAttribute, String alertGroup, Set onSet, boolean isFirstTime){
    	// A scan alert is on when the device language attribute has any value under the key. The
    	// package name is the last segment of the device information value for the key, matching
    	// createAndInitScanToAlertPkgs. Each such value must have a package, since no null check
    	// is made.
    	int alertStatus = 0; // 0 off, 1 on
    	AlertInfo currentAlert = null;
    	String alertKey = null;
    	String shortKey = null;
    	String tempValue = null;

        while (alertNamesItor.hasNext()){

            alertKey = (String) alertNamesItor.next();

            // the alert is on if the device attribute has a value for the key
            if (null != localDevLangAttribute.getElement(alertKey)){
                   alertStatus = 1; // error is on
               }else{
                   alertStatus = 0; // error is off
              }

              tempValue = (String)devInfoAttribute.getElement(alertKey);

              if (null != tempValue){

                  	shortKey = tempValue.substring(tempValue.lastIndexOf('.')+1);

                  	currentAlert = (AlertInfo) getElement(shortKey);

                  	if ((currentAlert.getStatus() != alertStatus) || (isFirstTime)){
                  		currentAlert.setStatus(alertStatus);
                  		setElement(shortKey, currentAlert);
                  	}

                  	if (0 != alertStatus){
                  		if (!onSet.contains(currentAlert)){
                  			onSet.add(currentAlert);
                  			alertsOnSetChanged.put(alertGroup, Boolean.TRUE);
                  		}
                  	} else {
                  		if (onSet.contains(currentAlert)){
                  			onSet.remove(currentAlert);
                  			alertsOnSetChanged.put(alertGroup, Boolean.TRUE);
                  		}
                  	}
              }
        } // end while
    } // end checkAndManageScanToAlerts

    /**
     * checkAndManageEmailAlerts
     * <BR><BR>
     * fires an ElementChangeEvent to the email alert listeners
     *
     */
    public void checkAndManageEmailAlerts(Iterator alertNamesItor, int enabledMask, String alertGroup, String email, int emailIndex){
    	// The device information value for each alert is an integer mask. The alert is on for this
    	// address when it shares a bit with enabledMask. Example: 6 & 2 = 2 is on, 6 & 1 = 0 is
    	// off; a result with the sign bit set also counts as off. Only status changes fire, and
    	// non-numeric values throw.
    	int alertStatus = 0; // 0 off, 1 on
    	EmailAlertInfo currentAlert = null;
    	String retrievedFromDevice = null;
    	String alertKey = null;
    	String shortKey = null;


        while (alertNamesItor.hasNext())
        {
        	alertKey = (String) alertNamesItor.next();

        	// Look up to see if the alert key is enabled
        	retrievedFromDevice = (String) devInfoAttribute.getElement(alertKey);
        	// Get the value of the key and compare it with the email alerts mask
          	if (0 < (Integer.parseInt(retrievedFromDevice) & enabledMask)){
                  	alertStatus = 1; // error is on
          	} else {
                  	alertStatus = 0; // error is off
          	}

        	shortKey = alertKey.substring(alertKey.lastIndexOf('.')+1);

        	// the email alert is stored under the short key with the email index
        	shortKey += "_" + emailIndex;
            currentAlert = (EmailAlertInfo) getElement(shortKey);

            if (currentAlert.getStatus() != alertStatus){

            	currentAlert.setStatus(alertStatus);  // set on/off

            	DebugOutput.println("** CheckAndManageAlerts: fireElementChangeEvent: "+alertGroup+" Status = "+alertStatus, 3);

           		currentAlert.setEmailAddress(email);

              	// serverLocale is non-null here because processAlerts checks it before calling.
              	StringFactory sf = new StringFactory("GlobalStrings", serverLocale);
            	// The message is built only after the subject, because it embeds the subject text.
            	if (true == createEmailSubject(currentAlert, sf)){
                	createEmailMessage(currentAlert, sf);
                }

            	// Do not want to add the map - just fire the alertInfo object.
            	fireElementChangeEvent(alertGroup, null, currentAlert);

                setElement(shortKey, currentAlert);
            }
        } // end while
    } // end checkAndManageEmailAlerts


    /**
     * setUpEnabledEmailAlerts
     * <BR>
     * Creates a map of the name and description of the enabled alerts for the specified email address.
     *
     */
    private boolean setUpEnabledEmailAlerts(Iterator enab, int address, Map emailMap){

    	// A null iterator returns true with nothing added. For each key whose trimmed mask shares
    	// a bit with address, the names under the key's last segment are listed, and each name's
    	// last segment is mapped to its element value. This always returns true.
    	String enabledKey = null;
        String enabledEmailKeyBuf = null;
        String tempAlertDatakey = null;
        String description = null;


        if (null == enab){
      	  return true;
        }

        // All the enabled items
        while (enab.hasNext()){
      	  // grab the enabled string Key
      	  enabledKey = (String) enab.next();

      	  // Look up to see if the alert key is enabled
      	  enabledEmailKeyBuf = (String) devInfoAttribute.getElement(enabledKey);

      	  // Get the value of the key and compare it with the bit on mask for it
      	  if (0 < (Integer.parseInt(enabledEmailKeyBuf.trim()) & address)){

      		  description = enabledKey.substring(enabledKey.lastIndexOf('.')+1);

      		  Iterator tmpIterator = devInfoAttribute.getNameIterator(description);
      		  if ((null != tmpIterator)){

      			  while (tmpIterator.hasNext()){
      				  tempAlertDatakey = (String) tmpIterator.next();
      				  // use the last portion of the key
      				  description = tempAlertDatakey.substring(tempAlertDatakey.lastIndexOf('.')+1);
      				  emailMap.put(description, (String) devInfoAttribute.getElement(description));
      			  }

      		  }

      	  }

        } // end while

      return true;
  } // end method




    /**
     * createAndInitializeAlertPkgs
     *
     * Creates the alert packages for the device ready status and for all of the
     * alert groups supported by the device.
     */
   private void createAndInitializeAlertPkgs(){

       // Builds the DevStatusReady package and one package for each alert in each supported group.
       // It must run before processAlerts, which assumes the packages exist. It uses up the mask
       // iterators.
       String kvKey = null;
       String alertName = null;

       DebugOutput.println("initializeAlerts: DevReadyStatus", 3);


        // Install the devStatusReady alert - create the key for lookup
        kvKey = new String("DevStatusReady");

        // The key has no '.', so the name is the whole "DevStatusReady".
        alertName = kvKey.substring(kvKey.lastIndexOf('.')+1);

        DebugOutput.println(":: "+alertName, 3);

        // Install the initial default alert status
        AlertInfo pDevReadyAlertInfo = new AlertInfo();
        pDevReadyAlertInfo.setDevAddress((String)devObject.getElement("Address"));
        pDevReadyAlertInfo.setStatus(devStatusReadyVal);
        pDevReadyAlertInfo.setName(alertName);
        pDevReadyAlertInfo.setDevModel((String)devObject.getElement("Model"));
        pDevReadyAlertInfo.setDescription("Device Ready Status");

        setElement(alertName, pDevReadyAlertInfo);

        // Printer Error Alerts
        createAndInitializeAlertPkgs(printerErrorsItor,        printerAlertsVal,
                                     "ERROR", "PrinterErrorAlerts", false);


        // This tests for device support for supplies
        Boolean tempSpSupportFlag = (Boolean)devObject.getElement("supportsSPSAlerts");
        // A missing supportsSPSAlerts flag counts as unsupported.
        if ((null != tempSpSupportFlag) && (tempSpSupportFlag.booleanValue()))
        {
	        if ((null != suppliesErrorsItor) && (suppliesErrorsItor.hasNext()))
	        {
	            // Add all of the supplies errors
	            createAndInitializeAlertPkgs(suppliesErrorsItor,      spsAlertsVal,
	                                         "ERROR", "SuppliesErrorAlerts", true);
	        }
        }

        tempSpSupportFlag = (Boolean)devObject.getElement("supportsSPSAlerts");
        if ((null != tempSpSupportFlag) && (tempSpSupportFlag.booleanValue()))
        {
	        if ((null != suppliesWarningsItor) && (suppliesWarningsItor.hasNext()))
	        {
	            // Add all of the supplies warnings
	            createAndInitializeAlertPkgs(suppliesWarningsItor,      spsAlertsVal,
	                                         "WARNING", "SuppleisWarningAlerts", true);
	        }
        }

        // Email Notification alerts are set up for devices that support SPS alerts
        Boolean tempEmailSupportFlag = (Boolean)devObject.getElement("supportsEmailAlerts");
        if ((null != tempSpSupportFlag) && (tempSpSupportFlag.booleanValue()))
        {
	        createAndInitializeEmailAlertPkgs(emailAlertsItor, emailAddress1AlertsEnabledVal, 1);

	        // A second Iterator for the email address 2 alerts
	        emailAlertsItor = devInfoAttribute.getNameIterator("EmailAddressAlertsSupport");
	        createAndInitializeEmailAlertPkgs(emailAlertsItor, emailAddress2AlertsEnabledVal, 2);
        }


        // Scan To Alerts
        tempSpSupportFlag = (Boolean)devObject.getElement("supportsScanErrorAlerts");
        // Scan packages are created only when supportsScanErrorAlerts is TRUE.
        if ((null != tempSpSupportFlag) && (tempSpSupportFlag.booleanValue()))
        {
	        createAndInitScanToAlertPkgs(scanToErrorAlertsItor, 0, "ERROR", "scanToErrorAlerts");
        }
    } // end createAndInitializeAlertPkgs


    /**
     * createAndInitializeAlertPkgs
     *
     * Creates the alert packages for one alert group.
     */
    private void createAndInitializeAlertPkgs(Iterator   alertsItor,
                                              int        alertMask,
                                              String     alertSeverity,
                                              String     alertGroupName,
                                              boolean    orderSupplies){

      // Each alert gets one package with status off, keyed by the last segment of its name, so a
      // later alert with the same segment replaces an earlier one. The group is marked unchanged
      // at the end.
      String kvKey = null;
      String alertName = null;
      int stnStatus = 0;
      String helpLinkKey   = null;

        // Retrieve all of the alerts of the group
        while (alertsItor.hasNext())
        {

            // Installs the initial alert status, and initial name and description
            kvKey = (String) alertsItor.next();

            alertName = kvKey.substring(kvKey.lastIndexOf('.')+1);

            DebugOutput.println(":: "+alertName, 3);


            stnStatus = 0;

            // Install the default alert status
            AlertInfo pAlertInfo = new AlertInfo();
            pAlertInfo.setDevAddress((String)devObject.getElement("Address"));
            pAlertInfo.setStatus(stnStatus);
            pAlertInfo.setAlertGrpName(alertGroupName);
            pAlertInfo.setName(alertName);
            pAlertInfo.setDevModel((String)devObject.getElement("Model"));
            // Temporarily set the description to the name so not filled with nulls
            pAlertInfo.setDescription(alertName);

            pAlertInfo.setSeverity(alertSeverity);

            // Resource keys are the name with these prefixes, e.g. "res_SD_PrintEnginePaperJam".
            pAlertInfo.setSDKey("res_SD_"+alertName);
            pAlertInfo.setLDKey("res_LD_"+alertName);

            // Set up the help URL and the order supplies link
            pAlertInfo.setHelpURL(HelpLink.getHelpLink(kvKey, devObject));
            // Order supplies links are added only for the supplies groups on a Direct connection.
            if ((true == orderSupplies) && (devObject.getConnection().equalsIgnoreCase("Direct"))){
                pAlertInfo.setOrderSuppliesURL(OrderSuppliesLink.getOrderSuppliesLink(devObject));
            }

            setElement(alertName, pAlertInfo);
        }// end while
        alertsOnSetChanged.put(alertGroupName, Boolean.FALSE);  // initial state
    } // end createAndInitializeAlertPkgs

    private void createAndInitScanToAlertPkgs(Iterator   alertsItor,
            int        alertMask,
            String     alertSeverity,
            String     alertGroupName){

    	// The name comes from the device information value for each key, not from the key itself.
    	// Every key must have a value, or substring throws.
    	String kvKey = null;
    	String alertName = null;
    	int stnStatus = 0;
    	String key = null;

    	DebugOutput.println("createAndInitScanToAlertPkgs >", 3);

    	// Retrieve all of the scan to alerts
    	while (alertsItor.hasNext())
    	{

    		// Installs the initial alert status, and initial name and description
    		kvKey = (String) alertsItor.next();

    		// Translate the value into the key that we want to use
    		key = (String) devInfoAttribute.getElement(kvKey);
    		alertName = key.substring(key.lastIndexOf('.')+1);

    		DebugOutput.println("element = "+key+", :: key = "+alertName, 3);

    		stnStatus = 0;

    		AlertInfo pAlertInfo = new AlertInfo();
    		pAlertInfo.setDevAddress((String)devObject.getElement("Address"));
    		pAlertInfo.setStatus(stnStatus);
    		pAlertInfo.setAlertGrpName(alertGroupName);
    		pAlertInfo.setName(alertName);
    		pAlertInfo.setDevModel((String)devObject.getElement("Model"));
    		pAlertInfo.setDescription(alertName);
    		pAlertInfo.setSeverity(alertSeverity);
    		pAlertInfo.setSDKey("res_SD_"+alertName);
    		pAlertInfo.setLDKey("res_LD_"+alertName);

    		// Set up the help URL
    		pAlertInfo.setHelpURL(HelpLink.getHelpLink(key, devObject));

    		setElement(alertName, pAlertInfo);

    	}// end while
    	alertsOnSetChanged.put(alertGroupName, Boolean.FALSE);  // initial state

    	DebugOutput.println("createAndInitScanToAlertPkgs <", 3);
    } // end createAndInitScanToAlertPkgs

    /**
     * createAndInitializeEmailAlertPkgs
     * @param alertsItor The iterator to walk through
     * @param addressNum The index of the email address, appended to the element keys
     */
    private void createAndInitializeEmailAlertPkgs(Iterator   alertsItor,
                                                   int        address,
                                                   int        addressNum){

        // Each address gets one package per alert, keyed by the name plus "_" plus addressNum. Low
        // supplies become WARNING, and out, non-HP and unauthorized supplies become ERROR, each
        // with an order link only on a Direct connection. On any other connection every alert is
        // ERROR.
        String kvKey = null;
        String alertName = null;
        String elementKey = null;
        int stnStatus = 0;
        EmailAlertInfo pAlertInfo = null;
        String keyBuf = null;

        // Retrieve all of the email alerts
         while (alertsItor.hasNext())
         {

			// Installs the initial alert status, and initial name and description
			kvKey = (String) alertsItor.next();

			alertName = kvKey.substring(kvKey.lastIndexOf('.')+1);

			elementKey = alertName + "_" + addressNum;

			DebugOutput.println(":: "+elementKey, 3);

			keyBuf = (String) devInfoAttribute.getElement(kvKey);

			stnStatus = 0;

			// Install the default alert status
			pAlertInfo = new EmailAlertInfo();
			pAlertInfo.setDevAddress((String)devObject.getElement("Address"));
			pAlertInfo.setStatus(stnStatus);
			pAlertInfo.setAlertGrpName("emailAlerts");
			pAlertInfo.setName(alertName);
			pAlertInfo.setDevModel((String)devObject.getElement("Model"));
			// Temporarily set the description to the name so not filled with nulls
			pAlertInfo.setDescription(kvKey.substring(kvKey.lastIndexOf('.')+1));


			pAlertInfo.setSDKey("res_SD_"+alertName);
			pAlertInfo.setLDKey("res_LD_"+alertName);
			pAlertInfo.setHPPNKey("res_HPPN_"+alertName);
			pAlertInfo.setSTKey("res_ST_"+alertName);

			// Low supplies on a direct connection are warnings with an order supplies link
			if (((-1 != kvKey.indexOf("CartridgeLow")) || (-1 !=  kvKey.indexOf("DrumLow")))
					&& devObject.getConnection().equalsIgnoreCase("Direct")){
				pAlertInfo.setSeverity("WARNING");
				pAlertInfo.setOrderSuppliesURL(OrderSuppliesLink.getOrderSuppliesLink(devObject));
			} else if (((-1 != kvKey.indexOf("CartridgeOut"))      ||
					      (-1 != kvKey.indexOf("DrumOut"))      ||
					      (-1 != kvKey.indexOf("NonHPSupplyDetected")) ||
					      (-1 != kvKey.indexOf("UnauthorizedSupply")))
					&& devObject.getConnection().equalsIgnoreCase("Direct")){
				pAlertInfo.setSeverity("ERROR");
				pAlertInfo.setOrderSuppliesURL(OrderSuppliesLink.getOrderSuppliesLink(devObject));
			} else {
			  // Everything else is an ERROR and no Order Supply URL
			  pAlertInfo.setSeverity("ERROR");
			}
			setElement(elementKey, pAlertInfo);
		}// end while
    } // end createAndInitializeEmailAlertPkgs





    /**
     * This method creates the subject of the email notification.
     *
     * @param pAlertInfo  The EmailAlertInfo object that receives the subject
     * @param sf The string factory for the localized resources
     * @return false if there is no string factory
     */
    protected boolean createEmailSubject(EmailAlertInfo pAlertInfo, StringFactory sf) {
        // Example layout: "<device alert> <event:> <short description>". Returns false only when
        // sf is null.
        String sd = null;

        // Localized resources for email messages
        if (null == sf){
        	return false;
        } else {
            sd = pAlertInfo.getSDKey();

            // Add the Subject of this email message
            StringBuffer subject = new StringBuffer(sf.getString("res_HP_Device_Alert") + " " + sf.getString("res_Event_Colon"));
            subject.append(" "+sf.getString(sd));
            pAlertInfo.setSubject(subject.toString());
            return true;
        }
    } // end createEmailSubject


    /**
     * This method creates the text of the email notification:
     * <UL> Device Model
     * <LI> Device Address
     * <LI> Alert Message
     * </UL>
     * @param pAlertInfo  The EmailAlertInfo object that receives the email notification text
     * @param sf The string factory for the localized resources
     */
    protected void createEmailMessage(EmailAlertInfo pAlertInfo, StringFactory sf) {
        // Localized resources for email messages
        StringBuffer message = new StringBuffer(sf.getString("res_HP_Device_Alert")+"\n");
        // sf must be non-null, and the subject must already be set because it is the second line.
        message.append("\t"+pAlertInfo.getSubject()+"\n\n");
        message.append("\t"+sf.getString("res_Device_identification_Colon")+"\n");
        message.append("\t\t"+sf.getString("res_Printer_Model_Colon")+" "+devObject.getElement("Model")+"\n");
        message.append("\t\t"+sf.getString("res_Printer_Address_Colon")+" "+deviceAddress+"\n");

        pAlertInfo.setEmailAlertMsg(message.toString());
    } // end createEmailMessage




    // Dummy methods
    public void getCurrentAlerts(String localKeyName)
    {
    }

    /**
     *  Returns a clone of this handler, or null if cloning is not supported.
     */
    public Attribute duplicate()
    {
        Attribute dup = null;
        try
        {
            dup = (Attribute) this.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            DebugOutput.println(ex.getMessage(), 3);
        }

        return dup;
    }


    /**
     *
     * @return String The name of the object
     */
    public String toString()
    {
        // Every instance reports the base class name.
        return "DeviceAlertsHandler";
    }


    /**
     *  This method will perform the check for boxes that need checking.
     *
     * @param:  The key in the device language pointing to the data containing the mask to be checked
     * @param:  The mask to be compared against the data that we are checking.
     */
    public boolean isEmailAlertChecked(String targetKey, int emailMask)
    {

        // A missing value gives false and a non-numeric value throws. Example: value 3 with mask 2
        // is checked.
        boolean checked = false;
        String itemValue = null;

        itemValue = (String) devInfoAttribute.getElement(targetKey);
        if (null != itemValue)
        {
            checked = 0 != (Integer.parseInt(itemValue) & emailMask);
        }

        return checked;
    }


    /**
     * Returns the name portion of the key.  Use for lookup purposes only - -not tested for key validity.
     *
     * @param  String key The Key that is a path to an item in the device language XML
     * @return String The name of the key or null if no key is given
     */
    public String getAlertInfoKey(String kvKey)
    {
        if (null == kvKey)
        {
            return null;
        }

        // Example: "a.b.c" gives "c"; a key with no '.' is returned whole.
        return kvKey.substring(kvKey.lastIndexOf('.')+1);
    }


    /**
     *  Sets the initial polling interval for Alerts XML attribute.
     *
     */
    private void setAlertsInitialPollRate(){

            // Use the saved poll rate for the device address if there is one
            String savedPollTime = (String)PersistenceManager.GetObject("alertsPollRate", deviceAddress);
            // A rate saved for this device address wins over the device default.
            if (null !=  savedPollTime){
                    alertsPollRate = savedPollTime;
            }else{
                    // Otherwise use the default rate of the device
                    alertsPollRate = (String)devObject.getElement("defaultPollRate");
            }

            // The rate must be numeric text; null or non-numeric text throws
            // NumberFormatException.
            devLangAttribute.setElement(":::PollRate", new Integer(alertsPollRate));

    } // end setAlertsInitialPollRate


  /*
  **  Creates the alert packages and marks the alerts system as initialized.
   * */
  private void initializeAlertsSystem(){
      createAndInitializeAlertPkgs();
      // Set after creation, so an exception leaves it false and the next event retries.
      isInitializedAlertsSystem = true;

}

/**
 * This method initializes the alerts testing parameters with the keys of the
 * alerts handled by the alerts test module.
 */
public void initAlertsTestParams(){
    // Error keys for testing
    testErrorMaskSet.add("PrinterAlertsSupport.PrintInsufficientMemory");
    testErrorMaskSet.add("PrinterAlertsSupport.PrintManualFeedMode");
    testErrorMaskSet.add("PrinterAlertsSupport.PrintEngineMispick");
    testErrorMaskSet.add("PrinterAlertsSupport.PrintEnginePaperJam");
    testErrorMaskSet.add("PrinterAlertsSupport.PrintEngineDoorOpen");
    testErrorMaskSet.add("PrinterAlertsSupport.PrintEnginePaperOut");
    testErrorMaskSet.add("PrinterAlertsSupport.PrintEngineCartridgeMissing");

    // The iterators are taken after the sets are filled. CreateTestAlertInfoPkgs uses each of them
    // up once.
    testErrorItor = testErrorMaskSet.iterator();

    // Toner keys for testing
    testTonerMaskSet.add("SPS_AlertsSupport.CartridgeLow.BlackCartridgeLow");
    testTonerItor = testTonerMaskSet.iterator();

    // Non HP cartridge keys for testing
    testNonHPMaskSet.add("SPS_AlertsSupport.NonHPCartridgeDetected.NonHPBlackCartridgeDetected");
    testNonHPItor = testNonHPMaskSet.iterator();
 }



  /**
   * This method creates the alert packages used by the alerts test module.
   */
  protected void CreateTestAlertInfoPkgs(){

    // Test packages are stored under the full key, e.g.
    // "PrinterAlertsSupport.PrintEnginePaperJam", which is the key checkAndManageTestAlerts looks
    // up. initAlertsTestParams must run first, or the iterators are null.
    String kvKey = null;
    AlertInfo pAlertInfo = null;

    DebugOutput.println("initializeAlerts: DevReadyStatus", 1);

    // Install the devStatusReady alert
    kvKey = new String("DevStatusReady");
    DebugOutput.println(":: "+kvKey.substring(kvKey.lastIndexOf('.')+1), 1);

    // Install the default alert status
    pAlertInfo = new AlertInfo();
    pAlertInfo.setDevAddress((String)devObject.getElement("Address"));
    // The test DevStatusReady package starts as ready.
    pAlertInfo.setStatus(1);
    pAlertInfo.setName(kvKey.substring(kvKey.lastIndexOf('.')+1));
    pAlertInfo.setDevModel((String)devObject.getElement("Model"));

    pAlertInfo.setDescription("Alerts Test Module: "+
		 kvKey.substring(kvKey.lastIndexOf('.')+1));

    setElement(kvKey, pAlertInfo);


    DebugOutput.println("initializeAlerts: testErrorItor", 1);
    // Retrieve all of the printer errors
    while (testErrorItor.hasNext())
      {
	kvKey = (String) testErrorItor.next();

	DebugOutput.println(":: "+kvKey.substring(kvKey.lastIndexOf('.')+1), 1);

	// Install the default alert status HARDCODED FOR TESTING PURPOSES
	pAlertInfo = new AlertInfo();
	pAlertInfo.setDevAddress((String)devObject.getElement("Address"));
	pAlertInfo.setStatus(0);
	pAlertInfo.setName(kvKey.substring(kvKey.lastIndexOf('.')+1));
	pAlertInfo.setDevModel((String)devObject.getElement("Model"));

	pAlertInfo.setDescription("Alerts Test Module: "+
		 kvKey.substring(kvKey.lastIndexOf('.')+1));

	pAlertInfo.setSeverity("ERROR");

	setElement(kvKey, pAlertInfo);
     }

    DebugOutput.println("initializeAlerts: testTonerItor", 1);
    // Retrieve all of the supplies alerts
    while (testTonerItor.hasNext())
      {
	kvKey = (String) testTonerItor.next();

	DebugOutput.println(":: "+kvKey.substring(kvKey.lastIndexOf('.')+1), 1);

	// Install the default alert status HARDCODED FOR TESTING PURPOSES
	pAlertInfo = new AlertInfo();
	pAlertInfo.setDevAddress((String)devObject.getElement("Address"));
	pAlertInfo.setStatus(0);
	pAlertInfo.setName(kvKey.substring(kvKey.lastIndexOf('.')+1));
	pAlertInfo.setDevModel((String)devObject.getElement("Model"));
	pAlertInfo.setDescription("Alerts Test Module: "+
		 kvKey.substring(kvKey.lastIndexOf('.')+1));
	pAlertInfo.setSeverity("WARNING");

	setElement(kvKey, pAlertInfo);
      }

    DebugOutput.println("initializeAlerts: testNonHPItor", 1);
    // Retrieve all of the non hp supplies
    while (testNonHPItor.hasNext())
      {
	kvKey = (String) testNonHPItor.next();

	DebugOutput.println(":: "+kvKey.substring(kvKey.lastIndexOf('.')+1), 1);

	// Install the default alert status HARDCODED FOR TESTING PURPOSES
	pAlertInfo = new AlertInfo();
	pAlertInfo.setDevAddress((String)devObject.getElement("Address"));
	pAlertInfo.setStatus(0);
	pAlertInfo.setName(kvKey.substring(kvKey.lastIndexOf('.')+1));
	pAlertInfo.setDevModel((String)devObject.getElement("Model"));
	pAlertInfo.setDescription("Alerts Test Module: "+
		 kvKey.substring(kvKey.lastIndexOf('.')+1));
	pAlertInfo.setSeverity("WARNING");

	setElement(kvKey, pAlertInfo);
      }
  } // end CreateTestAlertInfoPkgs


  /**
   * This method is responsible for creating and firing the appropriate alert information
   * that relates to alerts tests.
   *
   * @param itor The keys of the test alerts to check
   * @param changedTestValsAttr The attribute holding the test values
   * @param alertGroup The group the alert events are fired for
   * @param emailAddress The email address, an email alert is fired too if it is not empty
   */
  public void checkAndManageTestAlerts(Iterator itor, Attribute changedTestValsAttr, 
		                               String alertGroup, String emailAddress){
    // A test value of "Yes", in any case, means on; anything else or missing means off. Events
    // fire only on a change, and packages must exist under the full key. An email event also fires
    // when the address is non-empty.
    String kvKey = null;
    String keyBuf = null;
    int stnStatus = 0;
    AlertInfo pAlertInfo  = null;

    // Retrieve all of the test alerts
    while (itor.hasNext())
      {
	kvKey = (String) itor.next();

	keyBuf = (String) changedTestValsAttr.getElement(kvKey);

	if ((keyBuf != null) && (keyBuf.equalsIgnoreCase("Yes"))){
	  stnStatus = 1;
	} else {
	  stnStatus = 0;
	}

	pAlertInfo = (AlertInfo) getElement(kvKey);
	// If the status of the local is the same as before, then do nothing
	if (pAlertInfo.getStatus() != stnStatus){

	  pAlertInfo.setStatus(stnStatus);

	  // Fire events for the error alerts that is turned on/off for this pass
	  fireElementChangeEvent(alertGroup, null, pAlertInfo);

	  setElement(kvKey, pAlertInfo);

	  // Fire email if the email address is set
	  if (emailAddress != null)
	    {
	      if (emailAddress.length() != 0)
		{
		  // Create the email alert package
		  EmailAlertInfo pEAlert = new EmailAlertInfo();
		  pEAlert.setDescription(pAlertInfo.getDescription());
		  pEAlert.setDevAddress(pAlertInfo.getDevAddress());
		  pEAlert.setDevModel(pAlertInfo.getDevModel());
		  pEAlert.setName(pAlertInfo.getName());
		  pEAlert.setStatus(stnStatus);
		  pEAlert.setEmailAddress(emailAddress);

		  // Do not want to add the map - just fire the alertInfo object.
		  fireElementChangeEvent("emailAlerts", null, pEAlert);
		}
	    } // end if email address is set
	} // end if old value != new value
      }
  } // end checkAndManageTestAlerts for alerts module test




  /**
   * This method reads the alert values sent by the alerts test module
   * and creates alerts for them.
   *
   * @param ev The event carrying the test values
   */

  public void getAlertsFromAlertsModuleTestMap(ElementChangeEvent ev){

    oldAlertsTestAttrib = duplicate();
    newAlertsTestAttrib = (Attribute)ev.getNewValue();
    String emailAddress = (String) newAlertsTestAttrib.getElement("EmailAddress1");


    // *************************************
    // * Check for devReadyStatus changes. *
    // *************************************
    String tempTest = null;
    String tempTestInsufMem = null;
    String tempTestManual = null;
    String tempTestMispick = null;
    String tempTestPaperJam = null;
    String tempTestDoorOpen = null;
    String tempTestPaperOut = null;
    String tempTestCartridgeMissing = null;
    String tempTestLowToner = null;
    String tempTestNonHPBlack = null;



        tempTest = (String) newAlertsTestAttrib.getElement("AlertTree.DeviceReady");
        tempTestInsufMem = (String) newAlertsTestAttrib.getElement("PrinterAlertsSupport.PrintInsufficientMemory");
        tempTestManual = (String) newAlertsTestAttrib.getElement("PrinterAlertsSupport.PrintManualFeedMode");
        tempTestMispick = (String) newAlertsTestAttrib.getElement("PrinterAlertsSupport.PrintEngineMispick");
        tempTestPaperJam = (String) newAlertsTestAttrib.getElement("PrinterAlertsSupport.PrintEnginePaperJam");
        tempTestDoorOpen = (String) newAlertsTestAttrib.getElement("PrinterAlertsSupport.PrintEngineDoorOpen");
        tempTestPaperOut = (String) newAlertsTestAttrib.getElement("PrinterAlertsSupport.PrintEnginePaperOut");
        tempTestCartridgeMissing = (String) newAlertsTestAttrib.getElement("PrinterAlertsSupport.PrintEngineCartridgeMissing");
        tempTestLowToner = (String) newAlertsTestAttrib.getElement("SPS_AlertsSupport.CartridgeLow.BlackCartridgeLow");
        tempTestNonHPBlack = (String) newAlertsTestAttrib.getElement("SPS_AlertsSupport.NonHPCartridgeDetected.NonHPBlackCartridgeDetected");


        int tmpVal = 0;

        // Any value other than "Yes" counts as not ready.
        if ((tempTest != null) && (tempTest.equalsIgnoreCase("Yes"))){
          tmpVal = 1;
        }

        AlertInfo pAlertInfo = (AlertInfo) getElement("DevStatusReady");
       // If the status of the local is the same as before, then do nothing
       if (pAlertInfo.getStatus() != tmpVal){

         pAlertInfo.setStatus(tmpVal);
         setElement("DevStatusReady", pAlertInfo);

         // Fire the event only when the device became ready
         if (0 != tmpVal){
           fireElementChangeEvent("DevStatusReady", null, pAlertInfo);
         }
       }

     // Process the device errors
     checkAndManageTestAlerts(testErrorMaskSet.iterator(), newAlertsTestAttrib, "errorAlerts", emailAddress);

     // Generate the toner alerts
     checkAndManageTestAlerts(testTonerMaskSet.iterator(), newAlertsTestAttrib, "supplyAlerts", emailAddress);

     // Generate the non HP cartridge alerts
     checkAndManageTestAlerts(testNonHPMaskSet.iterator(), newAlertsTestAttrib, "supplyAlerts", emailAddress);

  } // end method getAlertsFromAlertsModuleTestMap
 }
