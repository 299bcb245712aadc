package CydeDor.notifications;

import com.hp.webapp.tablerock.DeviceNotificationsHandler;
import com.hp.webapp.tablerock.INotificationsConstants;
import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.DynXMLAttribute;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeEvent;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListener;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListenerException;
import com.hp.webapp.toolboxmanager.devkit.HttpRequest;
import com.hp.webapp.toolboxmanager.devkit.MapAttribute;
import com.hp.webapp.toolboxmanager.devkit.Preferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class XMLNotificationsHandler extends DeviceNotificationsHandler implements INotificationsConstants {	
	/**
	 * The device object
	 */
	private Device devObject = null;
	/**
	 * Reference to DeviceLanguageNotificationAttribute in Device mgmt system
	 */
    private Attribute devLangAttribute = null;
    
    private Attribute devInfoAttribute = null;
    /**
	 * Is object registered
	 */
    private boolean isRegistered = false;	
	/**
	 * iterator for scanToSetup
	 */
	private Iterator scanToNotifyItor = null;
	/**
	 * iterator for faxSetup
	 */
	private Iterator faxNotifyItor = null;
	/**
	 * value of Device Status
	 */    
	private int devStatusReadyVal = 1;
	/**
	 * value of Notifications.ScanToNotification
	 */
    private int scanToNotificationsVal = 0;
    /**
     * value of Notifications.FaxNotification
     */
    private int faxNotificationsVal    = 0;
    /**
     * Last ScanToNotificationInfo package received
     */
    private ScanToNotificationInfo scanToInfo = null;
    /**
     * Last FaxReceiveNotificationInfo package received
     */
    private FaxReceiveNotificationInfo faxReceiveInfo = null;
    
    private String deviceAddress = null;
    /**
     * If true, initializeNotificationsSystem has been called.
     */
    private boolean isInitializedNotificationsSystem = false;
    /**
     * Map used by -- addElementChangeListener
     */
    private Map mapOnNotifications = new HashMap();
    
    /**
     * These are static, so every handler shares them. Each handler's initializeNotificationsSystem
     * overwrites them with its own device's values, falling back to whatever is already set.
     */
    public static int PML_FAX_UPLOAD_STATE_NEEDED = 0;
	public static int PML_FAX_UPLOAD_STATE_IDLE = 0;
	public static int PML_FAX_UPLOAD_STATE_DONE = 0;
    /**
     * Defaults 4, 6 and 1 apply until the device information supplies FaxReceiveFunctionSupport
     * values.
     */
    public static int FAX_RECEIVE_FUNCTION_UPLOAD = 4;
    public static int FAX_RECEIVE_FUNCTION_FORWARD = 6;
    public static int FAX_RECEIVE_FUNCTION_PRINT = 1;
    private int faxReceiveFunctionVal = 0;
    private String faxReceiveFunction = null;
    private String emptyString = "";
    

	public XMLNotificationsHandler( Device devObject ) {
		super( );
		DebugOutput.println("XMLNotificationsHandler constructor >", 1);
		this.devObject = devObject;
		// Copied into both notification packages when they are created.
		deviceAddress = (String)devObject.getElement("Address");
		
		devLangAttribute = (Attribute) this.devObject.getElement( "DeviceLanguageNotificationAttribute" );
		// used in getNotificationsMasks call
		devInfoAttribute = (Attribute)devObject.getElement("DeviceInformationAttribute");
		// If the device information or the ScanTo names are unavailable now, initialization waits
		// for the first notification in elementChange.
		if (getNotificationsMasks()) {
			initializeNotificationsSystem();		
		}
		DebugOutput.println("XMLNotificationsHandler constructor <", 1);
	}
	
	/*
	 * See parent class for complete information about this method.
	 * Adds this object as a listener to the "deviceLanguage" attribute.
	 * Registers to receive alerts.
	 * Completes the object registration for alert notification.
	 */
	public Map addElementChangeListener( com.hp.webapp.toolboxmanager.devkit.ElementChangeListener l, Set elemNames ) throws com.hp.webapp.toolboxmanager.devkit.ElementChangeListenerException {
		// On failure the result holds "AlertsSystemState" with NOT_INITIALIZED or NO_ELEMENTS.
		// Otherwise it holds the current package for each requested name.
		Map map = null;		
		map = new HashMap();
		Set notificationElemNames = new HashSet();
		DebugOutput.println("XMLNotificationsHandler: addElementChangeListener - " + l.getClass().toString(), 1);
				
		if( ( null != elemNames ) && ( !elemNames.isEmpty() ) ) {
			
			// Make sure that the device information handler has data in it!
			//      .. if there was an error -- try 1 more time to load it!
			if (null != devInfoAttribute.getLastError()) {
				DebugOutput.println("1 - " + "devInfoAttribute last error = " + devInfoAttribute.getLastError(), 1);
				// First, try again to load devInfoAttribute
				DynXMLAttribute xmlAtt = (DynXMLAttribute) devInfoAttribute;
				devInfoAttribute.update("Complete", xmlAtt.m_updateTarget);
				if (null != devInfoAttribute.getLastError()) {
					DebugOutput.println("2 - " + "devInfoAttribute last error = " + devInfoAttribute.getLastError(), 1);
					DebugOutput.println("Not registering for notifications", 1);
					map.put("AlertsSystemState", "NOT_INITIALIZED");
					return map;
				}
			}		

			// The listener goes to the base handler before polling starts. The language attribute
			// is always asked for "allAlerts", whatever names were requested.
			super.addElementChangeListener( l, elemNames );			
			notificationElemNames.add("allAlerts");
			map = registerForNotifications( notificationElemNames );
			if (!isRegistered) {
				map = null;
			}
			else {
				// set up the map to return to the caller of this method			
				// A map of event names will be created containing the current value for the 
				//    alert
				mapOnNotifications.clear();
				// Fax names get the fax package and ScanTo names the scan package. An exception,
				// such as packages not yet created, is logged and leaves the map only partly
				// filled.
				try {					
					if (elemNames.contains("FaxPrinted")) {
						mapOnNotifications.put("FaxPrinted", this.faxReceiveInfo.clone());	
					}
					if (elemNames.contains("FaxLogChangeIndicator")) {
						mapOnNotifications.put("FaxLogChangeIndicator", this.faxReceiveInfo.clone());
					}
					if (elemNames.contains("FaxUploadStateNeeded")) {
						mapOnNotifications.put("FaxUploadStateNeeded", this.faxReceiveInfo.clone());
					}
					if (elemNames.contains("FaxReceiveFunction")) {
						mapOnNotifications.put("FaxReceiveFunction", this.faxReceiveInfo.clone());
					}					
					if (elemNames.contains("FaxMasterHostIDChanged")) {
						mapOnNotifications.put("FaxMasterHostIDChanged", this.faxReceiveInfo.clone());
					}										
					if (elemNames.contains("ScanToDeviceDisplay")) {
						mapOnNotifications.put("ScanToDeviceDisplay", this.scanToInfo.clone());	
					}			
					if (elemNames.contains("ScanToNotSetup")) {
						mapOnNotifications.put("ScanToNotSetup", this.scanToInfo.clone());	
					}
				}
			
				catch (Exception ex) {
					DebugOutput.println("Exception caught: " + ex.getMessage(), 3);
				}
				map = mapOnNotifications;
			}
			isRegistered = true;		
		}
		else {
			// Null or empty names register nothing.
			map.put("AlertsSystemState", "NO_ELEMENTS");
		}
		
		return map;
	}
	 
	// Remove the registration if present.
	public void removeElementChangeListener( ElementChangeListener l ) {

		DebugOutput.println("XMLNotificationsHandler: removeElementChangeListener >", 1);
		DebugOutput.println("1 - isRegistered is " + (false == this.isRegistered ? "false" : "true"), 1);

		if ( null == l ) {
			DebugOutput.println("listener is null -- return", 1 );
			return;
		}
		DebugOutput.println("listener is NOT null", 1 );
		
		// The registration with the language attribute is removed only after the last listener
		// goes, so the listeners that remain keep receiving.
		if ( this.isRegistered ) {			
			DebugOutput.println("XMLNotificationsHandler: removeElementChangeListener - " + l.getClass().toString(), 1 );
			DebugOutput.println("2 - isRegistered is " + (false == this.isRegistered ? "false" : "true"), 1 );
			try {
				DebugOutput.println("Call super.removeElementChangeListener(..) ..", 1);
				super.removeElementChangeListener( l );
				DebugOutput.println("after super.removeElementChangeListener", 1);

				if ( !m_handler.hasListeners() ) {
					DebugOutput.println("There are no listeners ..", 1);
					DebugOutput.println("About to call devLangAttribute.removeElementChangeListener", 1);
					devLangAttribute.removeElementChangeListener( this );
					DebugOutput.println("After call to devLangAttribute.removeElementChangeListener", 1);
					this.isRegistered = false;
				}
				else {
					DebugOutput.println("listeners still exist in XMLNotificationsHandler", 1);
				}
			}
			catch (NullPointerException npEx) {
				DebugOutput.println("NullPointerException -- " + npEx.getLocalizedMessage(), 1);
			}
		}
		else {
			DebugOutput.println("XMLNotificationsHandler: removeElementChangeListener - not registered so don't call method", 1);
		}
	}

	public void removeElementChangeListener( ElementChangeListener l, java.util.Set elemNames ) {
		DebugOutput.println("XMLNotificationsHandler: removeElementChangeListener(.., elemNames )", 3 );
		DebugOutput.println("isRegistered is " + (false == this.isRegistered ? "false" : "true"), 1);
				
		if ( null == l ) {
			DebugOutput.println("listener is null -- return", 1 );
			return;
		}
		DebugOutput.println("listener is NOT null", 1 );
		
		if ( this.isRegistered ) {
			DebugOutput.println("XMLNotificationsHandler: removeElementChangeListener - " + l.getClass().toString(), 1 );
			// Null or empty names remove nothing and leave the registration in place.
			if ( ( null == elemNames ) || ( elemNames.isEmpty() ) ) {
				DebugOutput.println("elemNames is empty or null", 1);
				return;
			}
			DebugOutput.println("after super.removeElementChangeListener", 1);
			super.removeElementChangeListener( l, elemNames );
			DebugOutput.println("after super.removeElementChangeListener", 1);
			
			DebugOutput.println("Call super.m_handler.hasListeners()", 1);
			if ( !m_handler.hasListeners() ) {
				DebugOutput.println("Check super.m_handler.hasListeners() -- no more listeners exist", 1);
				DebugOutput.println("About to call devLangAttribute.removeElementChangeListener( this )", 1);
				
			    devLangAttribute.removeElementChangeListener( this );
				
				this.isRegistered = false;
			}
			DebugOutput.println("After call to super.m_handler.hasListeners() -- listeners exist", 1);
		}	
		else {
			DebugOutput.println("XMLNotificationsHandler: removeElementChangeListener( .., elemNames) - not registered so don't call", 3);
		}
	}
	
	/**
	 * Steps run in order: listen, then set the request path, the rate and the map, and only then
	 * start polling, so polling begins with its settings in place.
	 */
	private Map registerForNotifications( Set elemNames ) {

		DebugOutput.println("XMLNotificationsHandler: RegisterForAlerts: >", 1 );
		
		Map map=null;		
	    HttpRequest httpReq = new HttpRequest( devObject );
		httpReq.createRequest( "/hp/device/notifications.xml" );

		try {
			map = devLangAttribute.addElementChangeListener( this, elemNames );
			/*
			 * We set the request path to use in the notifications polling service.
			 */
			devLangAttribute.setElement( ":::PollRequest", "/hp/device/notifications.xml" );
			/*
			 * The polling mechanism requires the time between polls to be set.  We extract it
			 * from the Tablerock preferences object.  The value is in seconds, so we multiply it
			 * by 1000 to get milliseconds.
			 */
			String notificationsPollingRate = (String)Preferences.getValue( "NotificationsPollRate" );
			
			// The preference is in seconds. If it is absent, 20 is used, which gives a PollRate of
			// 20000 ms.
			if (null == notificationsPollingRate) {
				notificationsPollingRate = "20";
			}
			// A non-numeric preference throws NumberFormatException, which is not caught here.
			devLangAttribute.setElement( ":::PollRate", new Integer( (Integer.parseInt(notificationsPollingRate) * 1000) ) );
			/*
			 * We are setting the map as well.
			 */
			devLangAttribute.setElement( ":::PollMap", devLangAttribute );
			/*
			 * Finally, we start polling the device for alerts.
			 */
			devLangAttribute.setElement( ":::PollingState", ":::StartPolling" );
			
			DebugOutput.println("XMLNotificationsHandler: RegisterForNotifications: <", 1 );		
		}
		catch (ElementChangeListenerException radEx) {			
			DebugOutput.println(radEx.getMessage(), 1 );
			map = null;
		}
		return map;
	}
	
	/**
	 * This method processes Notifications events.	 
	 */
	public void elementChange( com.hp.webapp.toolboxmanager.devkit.ElementChangeEvent e ) {
		DebugOutput.println("XMLNotificationsHandler: elementChange >", 1 );
		// Only MapAttribute values are notification data; any other change is ignored.
		if (e.getNewValue() instanceof MapAttribute) {
			// The masks are reloaded for every notification, and the packages are created lazily
			// on the first one that finds them.
			if (!getNotificationsMasks()) {
				DebugOutput.println("XMLNotificationsHandler: elementChange: getNotificationsMasks returned false", 1);
				return;
			}
			if (this.isInitializedNotificationsSystem == false) {
				initializeNotificationsSystem(); 
			}
			processNotifications( e );
		}
		DebugOutput.println("XMLNotificationsHandler: elementChange <", 1 );
	}

	/**
	 * This method loads the notification name iterators from the device information.
	 * @return false if the device information or the ScanToNotifications names are unavailable
	 */
	protected boolean getNotificationsMasks() {
		DebugOutput.println("XMLNotificationsHandler: getAlertsMasks", 1 );
		
		// Retries loading the device information once before giving up.
		if (null != devInfoAttribute.getLastError()) {
			DebugOutput.println("1 - " + "devInfoAttribute last error = " + devInfoAttribute.getLastError(), 1);
			// First, try again to load devInfoAttribute
			DynXMLAttribute xmlAtt = (DynXMLAttribute) devInfoAttribute;
			devInfoAttribute.update("Complete", xmlAtt.m_updateTarget );
			if (null != devInfoAttribute.getLastError()) {
				DebugOutput.println("2 - " + "devInfoAttribute last error = " + devInfoAttribute.getLastError(), 1);
				return false;
			}
		}
		scanToNotifyItor = devInfoAttribute.getNameIterator( "ScanToNotifications" );
		// ScanTo names are required. Fax names are optional, so faxNotifyItor may be null or
		// empty.
		if (null == scanToNotifyItor || false == scanToNotifyItor.hasNext()) {
			return false;
		}
		// Don't fail just because faxes are not supported
		faxNotifyItor = devInfoAttribute.getNameIterator( "FaxNotifications" );
		return true;		
	}

	/**
	 * This method is used to read the notification values from the event
	 * 
	 * @param e the change event holding the notifications attribute
	 * @return false if a required value is missing
	 */
	protected synchronized boolean getNotificationsValues( ElementChangeEvent e ) {
		Object obj = null;
		String stringVal = null;				
		Attribute attr = (Attribute) e.getNewValue();
		
		stringVal = (String)attr.getElement("Notifications.ScanToNotifications");
		if (null == stringVal) { 
			return false;
		}
		scanToNotificationsVal = Integer.parseInt( stringVal );
		// FaxNotifications is required only when the device lists fax notification names. A
		// non-numeric value throws NumberFormatException.
		if ( ( null != this.faxNotifyItor ) && ( this.faxNotifyItor.hasNext() ) ) {
	    	stringVal = (String)attr.getElement("Notifications.FaxNotifications");
			if (null == stringVal) { 
				DebugOutput.println("getNotificationValues: FaxNotificationsVal is null", 1);
				return false;
			}
			faxNotificationsVal = Integer.parseInt( stringVal );
		}
		
		return true;		
	}
	
	/**
	 * This method is used to process the Device masks  
	 */
	protected synchronized void processNotifications( ElementChangeEvent e ) {
		DebugOutput.println("XMLNotificationsHandler: processAlerts >", 1 );
		// Get both masks
        if (!getNotificationsMasks()) {
        	return;
        }
       
		// A reported start scan takes precedence: ScanTo values are processed only when no start
		// scan is active. Fax values are always processed.
		if (!processStartScanNotification(e)) {
			processScanToNotifications( e );
		}
		
		processFaxReceiveNotifications(e);
				
		DebugOutput.println("XMLNotificationsHandler: processAlerts <", 1 );
	}

	/** 
	 * This method is used to process ScanToSetup device alerts
	 * @return true if this was a scanTo alert.  Return true so we won't try and process 
	 *   another type of alert
	 */
	private synchronized boolean processScanToNotifications( ElementChangeEvent e ) {
		Attribute attr = (Attribute) e.getNewValue();		
		
    	String scanToDeviceDisplay = (String)attr.getElement("ScanToNotifications.ScanToDeviceDisplay");
    	// A non-blank display name means ScanTo is set up. A blank or missing one is handled in
    	// the else branch.
    	if ( ( null != scanToDeviceDisplay ) && ( 0 != scanToDeviceDisplay.trim().length() ) ) {
			// Quick return if there is nothing different in the value of ScanToDeviceDisplay
    		if (this.scanToInfo.getDisplayName().trim().equalsIgnoreCase(scanToDeviceDisplay)) {
    			return true;
    		}
    		// if scanToDeviceDisplay has changed, let's notify table rock
    		this.scanToInfo.setDisplayName(scanToDeviceDisplay);
    		DebugOutput.println("scanToDeviceDisplay = " + scanToDeviceDisplay, 3);
    		
    		// If scanToDisplayName...we are set up -- don't indicate we are NOT set up
			this.scanToInfo.setIsScanToNotSetUp(false);
    		
			String scanToHostID = (String)attr.getElement("ScanToNotifications.ScanToHostID");
			// The event needs a host ID. Without one, the host ID is cleared but the new display
			// name is kept.
			if ( ( null != scanToHostID ) && ( 0 != scanToHostID.trim().length() ) ) {
				DebugOutput.println("scanToHostID = " + scanToHostID, 3);
				this.scanToInfo.setHostID(scanToHostID);
				
				String scanToADFLoaded = (String)attr.getElement("ScanToNotifications.ADFLoaded");
				if ( ( null != scanToADFLoaded ) && ( 0 != scanToADFLoaded.trim().length() ) ) {
					this.scanToInfo.setIsADFLoaded(Integer.parseInt(scanToADFLoaded.trim()));					
				}
				ScanToNotificationInfo scanToInfo2 = null;
				try {
					scanToInfo2 = (ScanToNotificationInfo)this.scanToInfo.clone();
				} catch (Exception eg) {
					DebugOutput.println("XMLNotificationsHandler: exception cloning scanToInfo object" + eg.getMessage(), 1);
				}
				// If cloning fails, the event fires with a null value.
				fireElementChangeEvent("ScanToDeviceDisplay", null, scanToInfo2);
				return true;
			}
			else {
				this.scanToInfo.setHostID(emptyString);
				return false;
			}
		}
    	else {
    		// Clearing the name here means the next non-blank name always counts as a change.
    		this.scanToInfo.setDisplayName(emptyString);
			// Check for ScanTo Not Set Up
			String scanToNotSetup = (String)attr.getElement("ScanToNotifications.ScanToNotSetup");
			if ( ( null == scanToNotSetup ) || ( 0 == scanToNotSetup.trim().length() ) ) {
				 return false;
			}
			// A non-numeric ScanToNotSetup throws NumberFormatException. A nonzero value fires
			// ScanToNotSetup on every notification that carries it.
			if (0 != Integer.parseInt(scanToNotSetup)) {
				this.scanToInfo.setIsScanToNotSetUp(true);
				ScanToNotificationInfo scanToNotSetUpObj = null;
				try {
					scanToNotSetUpObj = (ScanToNotificationInfo)this.scanToInfo.clone();
					fireElementChangeEvent("ScanToNotSetup", null, scanToNotSetUpObj);
				} catch (Exception eg) {
					DebugOutput.println("XMLNotificationsHandler: exception when cloning scanToInfo object", 1);
				}
			}
			else {
				this.scanToInfo.setIsScanToNotSetUp(false);
			}
	    	return true;
		}
	}
	
	private synchronized boolean processStartScanNotification(ElementChangeEvent e) {
		Object obj = null;
		Attribute attr = (Attribute) e.getNewValue();	
		
		
		if (null == attr) {
			return false;
		}
		String startScan = (String)attr.getElement("StartScanNotifications.StartScan");
		if ( ( null == startScan ) || ( 0 == startScan.trim().length() ) ) {
			return false;
		}
		else {
			// A non-numeric StartScan throws NumberFormatException.
			if (0 != Integer.parseInt(startScan)) {
				/* If this.scanToInfo.getIsStartScan is false, then we haven't handled this yet --
				 *    Handle it
				 */
				if (false == this.scanToInfo.getIsStartScan()) {
					DebugOutput.println(this.toString() + ": Launching StartScan", 3);
					this.scanToInfo.setIsStartScan(Integer.parseInt(startScan));
					String adfLoaded = (String)attr.getElement("StartScanNotifications.ADFLoaded");
					if ( ( null != adfLoaded ) && ( 0 != adfLoaded.trim().length() ) ) {
						this.scanToInfo.setIsADFLoaded(Integer.parseInt(adfLoaded));
					}
					else {
						// A missing ADFLoaded counts as not loaded.
						this.scanToInfo.setIsADFLoaded(0);
					}
					try {
						ScanToNotificationInfo obj1 = null;
						fireElementChangeEvent("StartScan", null, (ScanToNotificationInfo)this.scanToInfo.clone());
					} catch (Exception eg) {
						DebugOutput.println("XMLNotificationsHandler: exception when cloning scanToInfo object", 1);
					}
				}
				return true;
			}
			else {
				// Storing the zero value re-arms StartScan for the next request.
				this.scanToInfo.setIsStartScan(Integer.parseInt(startScan));
			}
		}
		return false;
	}
	/**
	 * We're interested in Fax events, but the order in which we process is important.  First we check
	 *   the masterHostID, since the fax upload handling only proceeds once it is set.
	 *    
	 * @param e
	 */
	private synchronized void processFaxReceiveNotifications(ElementChangeEvent e) {

		// check the faxMasterHostID change first so that it is saved before the other fax functions
		if (m_handler.isElement("FaxMasterHostIDChanged")) {
			// Handled first so that processFaxReceiveUpload sees the current master host ID.
			processFaxMasterHostIDChanged(e);
			
		}
		processFaxReceiveFunction(e);
		// Only the upload and print functions have handlers here. Any other value, forward
		// included, is only logged.
		if (this.FAX_RECEIVE_FUNCTION_UPLOAD == faxReceiveInfo.getFaxReceiveFunctionVal()) {
			
			// Check the upload state if someone listens for it
			if (m_handler.isElement("FaxUploadStateNeeded")) {
				processFaxReceiveUpload(e);
			}			
		}
		else if (this.FAX_RECEIVE_FUNCTION_PRINT == faxReceiveInfo.getFaxReceiveFunctionVal()) {
			processFaxReceivePrint(e);
		}
		else {
			DebugOutput.println("Error: Unknown FaxReceiveFunctionstate: " + String.valueOf(faxReceiveInfo.getFaxReceiveFunctionVal()), 1);
		}
		
		// The fax log is checked whatever the receive function is.
		if (m_handler.isElement("FaxLogChangeIndicator")) {
			processFaxLogChanged(e);
		}		
	}
	
	private void processFaxReceiveUpload(ElementChangeEvent e) {
		Object obj = null;
		Attribute attr = (Attribute) e.getNewValue();	
		
		// Upload state is ignored until a master host ID is known.
		if (0 != faxReceiveInfo.getMasterHostID().trim().length()) {
	    	String faxUploadStateNeeded = (String)attr.getElement("FaxNotifications.FaxUploadState");
			// A missing state resets the stored state to 0 and fires nothing.
			if ( ( null == faxUploadStateNeeded ) || ( 0 == faxUploadStateNeeded.trim().length() ) ) {
				faxReceiveInfo.setIsFaxUploadState(0);
				return;
			}
			else {
				// A non-numeric state throws NumberFormatException. Both branches fire, so every
				// poll reporting Needed fires the event, and each one makes IncomingFaxFactory
				// check fax_upload.xml again.
				if (Integer.parseInt(faxUploadStateNeeded) == this.PML_FAX_UPLOAD_STATE_NEEDED) {
					if (faxReceiveInfo.getFaxUploadState() != this.PML_FAX_UPLOAD_STATE_NEEDED) {
						// Signal to fax handler the new fax upload state
						fireElementChangeEvent("FaxUploadStateNeeded", null, new Integer(this.PML_FAX_UPLOAD_STATE_NEEDED));
					}
					else {
						fireElementChangeEvent("FaxUploadStateNeeded", null, new Integer(this.PML_FAX_UPLOAD_STATE_NEEDED));
					}
				}
				this.faxReceiveInfo.setIsFaxUploadState(Integer.parseInt(faxUploadStateNeeded));
			}
		}
	}

	private void processFaxReceiveFunction(ElementChangeEvent e) {
		Object obj = null;
		Attribute attr = (Attribute) e.getNewValue();	
		
		String faxReceiveFunctionNeeded = (String)attr.getElement("FaxNotifications.FaxReceiveFunction");
		// A missing value leaves the stored function unchanged.
		if (null == faxReceiveFunctionNeeded) return;
		
		// Fires only when the value changes, with the function's name string as the event value.
		if (this.faxReceiveFunctionVal != Integer.parseInt(faxReceiveFunctionNeeded)) {
			this.faxReceiveFunctionVal = Integer.parseInt(faxReceiveFunctionNeeded);
			this.faxReceiveInfo.setFaxReceiveFunctionVal( Integer.parseInt(faxReceiveFunctionNeeded));
			
			if (this.faxReceiveFunctionVal == this.FAX_RECEIVE_FUNCTION_UPLOAD) {						
				this.faxReceiveFunction = "FaxReceiveFunctionUpload";
			}
			else if (this.faxReceiveFunctionVal == this.FAX_RECEIVE_FUNCTION_FORWARD) {
				this.faxReceiveFunction = "FaxReceiveFunctionForward";
			}
			else if (this.faxReceiveFunctionVal == this.FAX_RECEIVE_FUNCTION_PRINT) {
				this.faxReceiveFunction = "FaxReceiveFunctionPrint";
			}
			else {
				// The numeric value was already stored above, so the same unknown value is not
				// logged again on later polls.
				DebugOutput.println("Unknown Fax Receive Function: value = " + this.faxReceiveFunctionVal , 1);
				return;
			}
			fireElementChangeEvent( "FaxReceiveFunction", null, this.faxReceiveFunction );
			this.faxReceiveInfo.setFaxReceiveFunction( this.faxReceiveFunction);						
		}
	}

	private void processFaxReceivePrint(ElementChangeEvent e) {
		Object obj = null;
		String faxPrint = null; 

		Attribute attr = (Attribute) e.getNewValue();	

		faxPrint = (String)attr.getElement("FaxNotifications.FaxPrinting");
		if ( null != faxPrint ) {
			// A change to "0" while the stored state says printing means the fax finished
			// printing.
			if ( ( 0 != faxPrint.trim().length() ) && ( 0 == Integer.parseInt( faxPrint.trim() ) ) ) {
				// This means the printing of the fax has completed
				if (faxReceiveInfo.getIsPrintingFax() ) {
					// Signal any listeners that the fax has been printed.
					faxReceiveInfo.setSDKey( "res_FaxPrinted" );
					faxReceiveInfo.setLDKey( "res_FaxReceivedPrintedAtDevice" );
					try {
						fireElementChangeEvent( "FaxPrinted", null, this.faxReceiveInfo.clone() );
					}
					catch ( Exception ex ) {
						DebugOutput.println("Exception: " + ex.getMessage(), 1);
					}
				}				
			}
			this.faxReceiveInfo.setIsPrintingFax( faxPrint );
		}
		else {
			// A missing element counts as not printing.
			this.faxReceiveInfo.setIsPrintingFax( "0" );
		}
	}
	
	private void processFaxReceiveForward(ElementChangeEvent e) {
		Object obj = null;
		String faxForwardNumber = null;
		Attribute attr = (Attribute) e.getNewValue();	

		String faxForwardEnabled = (String)attr.getElement("FaxNotifications.FaxForwardEnabled");
		// A missing or blank enabled state leaves the forward data unchanged.
		if ( ( null == faxForwardEnabled ) || ( 0 == faxForwardEnabled.trim().length() ) ) {
			// No forward state, just return;
			return;
		}
		if (Integer.parseInt(faxForwardEnabled.trim()) != this.faxReceiveInfo.getFaxForwardEnabled()) {
			// Grab the forward phone number
			faxForwardNumber = (String)attr.getElement("FaxNotifications.FaxForwardNumber");			
			this.faxReceiveInfo.setFaxForwardPhoneNumber(faxForwardNumber);
			try {
				fireElementChangeEvent( "FaxForwardEnabled", null, this.faxReceiveInfo.clone() );
			} catch (Exception ex) {
				DebugOutput.println("Exception: " + ex.getMessage(), 1);
			}
		}
		else {
			// we however need to check the forward phone number, since we aren't changing the
			//   state of the forward-enabled field
			faxForwardNumber = (String)attr.getElement("FaxNotifications.FaxForwardNumber");
			if (!faxForwardNumber.equalsIgnoreCase(this.faxReceiveInfo.getFaxForwardPhoneNumber())) {
				this.faxReceiveInfo.setFaxForwardPhoneNumber(faxForwardNumber);
				try {
					fireElementChangeEvent( "FaxForwardPhoneNumber", null, this.faxReceiveInfo.clone() );
				} catch (Exception ex) {
					DebugOutput.println("Exception: " + ex.getMessage(), 1);
				}
			}
		}
	}

	private void processFaxLogChanged(ElementChangeEvent e) {
		int intVal = 0;
		Object obj = null;
		Attribute attr = (Attribute) e.getNewValue();	
		
		String faxLogChanged = (String)attr.getElement("FaxNotifications.FaxLogChangeIndicator");
		// A blank value clears only the changed flag; the last seen ID is kept.
		if ( ( null == faxLogChanged ) || ( 0 == faxLogChanged.trim().length() ) ) {
			faxReceiveInfo.setIsFaxLogChanged( "0" );					
		}
		else {
			// ok, we need to check if the fax log has really changed...
			intVal = Integer.parseInt(faxLogChanged);
			// Fires only when the indicator differs from the last value seen, so repeated polls
			// with the same value fire once.
			if (this.faxReceiveInfo.getFaxLogChangedID() != intVal) {
				this.faxReceiveInfo.setFaxLogChangedID(intVal);
				this.faxReceiveInfo.setSDKey("res_FaxLogsHaveChanged");
				this.faxReceiveInfo.setLDKey("res_TheFaxLogsHaveChanged");
				try {
					fireElementChangeEvent( "FaxLogChangeIndicator", null, this.faxReceiveInfo.clone() );
				} catch (Exception ex) {
					DebugOutput.println("Exception caught: " + ex.getMessage(), 1);
				}
			}
		}
	}
	
	private void processFaxMasterHostIDChanged(ElementChangeEvent e) {
		Object obj = null;		
		String masterIDVal = emptyString;
		Attribute attr = (Attribute)e.getNewValue();	

		masterIDVal = (String)attr.getElement("FaxNotifications.FaxMasterHostID");
		// If this changed...return it.
		if (null == masterIDVal) {
			masterIDVal = emptyString;
		}
		else {
			masterIDVal = masterIDVal.trim();
		}
		// IDs are compared without regard to case.
		if (!this.faxReceiveInfo.getMasterHostID().equalsIgnoreCase(masterIDVal)) {
			// The clone is taken before the new ID is stored, so the event's package still holds
			// the previous ID.
			try {
				/* Signal any fax handlers that the FaxMasterHostID has either changed to a 
				 *   different value, or been created for the first time
				 */
				fireElementChangeEvent("FaxMasterHostIDChanged", null, this.faxReceiveInfo.clone());													
			} catch (Exception a) {
				DebugOutput.println("processFaxMasterHostID: Exception caught: " + a.getMessage(), 1);
			}
			this.faxReceiveInfo.setMasterHostID( masterIDVal );		
		}
	}

	/**
	 * This method is used to create instances of the package objects received within alerts
	 * and initialize them to no-op state.  If subsequently change events occur on one
	 * of the data elements contained in these packages, registered listeners will be notified through
	 * the events setup in this class.
	 */
	private void createAndInitNotificationPkgs() {
		// Creating the packages discards any state kept so far. The fax package keeps its own
		// defaults.
		this.scanToInfo = new ScanToNotificationInfo();
		this.faxReceiveInfo = new FaxReceiveNotificationInfo();
		this.scanToInfo.setDevAddress(this.deviceAddress);
		this.faxReceiveInfo.setDevAddress(this.deviceAddress);

		// Set any 0-state elements to emptyStrings and 1 to 0 state.
		this.scanToInfo.setIsADFLoaded(0);
		this.scanToInfo.setDisplayName(this.emptyString);
		this.scanToInfo.setHostID(this.emptyString);
		// ScanTo starts as not set up until a display name arrives.
		this.scanToInfo.setIsScanToNotSetUp(true);
		return;
	}
	public Attribute duplicate() {
		Attribute attrib = null;
		try {
			attrib = (Attribute) this.clone();		
		}		
		catch(CloneNotSupportedException e) {
			DebugOutput.println(e.getMessage(), 3); 
		}
		// Null if cloning is not supported.
		return attrib;
	}
	
	public String toString() {
		return "XMLNotificationsHandler";
	}
	
	/**
	 * This method takes a dotted path of the variable needed and lops off the leading parts.  For instance,
	 *   'FaxNotifications.FaxPrinting' yields 'FaxPrinting'.
	 * @param element
	 * @return String
	 */
	public String getNotificationInfoKey(String element) {
		if (null == element) {
			return null;
		}
		// Without a dot, lastIndexOf gives -1 and the whole string is returned. "a.b.C" yields
		// "C".
		return element.substring(element.lastIndexOf('.') + 1);
	}
	
	private void initializeNotificationsSystem() {
		// create notification pkgs
		this.createAndInitNotificationPkgs();
		// Update the static variables used for fax processing.
		PML_FAX_UPLOAD_STATE_NEEDED = parseSupportValue("FaxUploadStateSupport.Needed", PML_FAX_UPLOAD_STATE_NEEDED);
		PML_FAX_UPLOAD_STATE_IDLE = parseSupportValue("FaxUploadStateSupport.Idle", PML_FAX_UPLOAD_STATE_IDLE);
		PML_FAX_UPLOAD_STATE_DONE = parseSupportValue("FaxUploadStateSupport.Done", PML_FAX_UPLOAD_STATE_DONE);
		FAX_RECEIVE_FUNCTION_UPLOAD = parseSupportValue("FaxReceiveFunctionSupport.Upload", FAX_RECEIVE_FUNCTION_UPLOAD);
		FAX_RECEIVE_FUNCTION_FORWARD = parseSupportValue("FaxReceiveFunctionSupport.Forward", FAX_RECEIVE_FUNCTION_FORWARD);
		FAX_RECEIVE_FUNCTION_PRINT = parseSupportValue("FaxReceiveFunctionSupport.Print", FAX_RECEIVE_FUNCTION_PRINT);
		this.isInitializedNotificationsSystem = true;
	}

	/**
	 * An absent value keeps currentVal. Because the fields are static, a device without an element
	 * keeps the value an earlier device set. A non-numeric value throws NumberFormatException.
	 */
	private int parseSupportValue(String elemName, int currentVal) {
		String val = (String)devInfoAttribute.getElement(elemName);
		if (null == val) {
			return currentVal;
		}
		return Integer.parseInt(val);
	}
}
