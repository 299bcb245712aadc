/*
 * Keeps one client's per-device fax receive settings, stored as element values keyed by device
 * address, and keeps fax upload and listener registrations in step with enumeration and polling.
 * The constructor watches the status client monitor for this client and then enumerates.
 * enumerateSettings reads each supporting device's settings, stores them, decides whether this
 * computer uploads received faxes, and registers with the device's notification handler and the
 * polling master switch. elementChange routes enumeration changes, master host ID changes and
 * per-device polling switches. m_firstTimeInitComplete makes later enumerations unregister first.
 */
package CydeDor.fax.faxTasks;

import CydeDor.fax.IFaxConstants;
import CydeDor.fax.faxUploadMgr.IncomingFaxFactory;
import CydeDor.notifications.FaxReceiveNotificationInfo;

import com.hp.webapp.tablerock.DeviceNotificationsHandler;
import com.hp.webapp.tablerock.DevicePollingMasterSwitchManager;
import com.hp.webapp.tablerock.IAlertsConstants;
import com.hp.webapp.toolboxmanager.IHWEPConstants;
import com.hp.webapp.tablerock.INotificationsConstants;
import com.hp.webapp.tablerock.StatusClientMonitor;
import com.hp.webapp.tablerock.ToolboxUtilities;
import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.Client;
import com.hp.webapp.toolboxmanager.devkit.ContextWrapper;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeEvent;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListener;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListenerException;
import com.hp.webapp.toolboxmanager.devkit.EnumerationException;
import com.hp.webapp.toolboxmanager.devkit.LogFile;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;

/**
 * Serves as a listener for three sources: each device's notification handler, the polling master
 * switch, and the status client monitor. setElement and fireElementChangeEvent are inherited from
 * Attribute.
 */
public class FaxReceiveSettingsAttribute extends Attribute
    implements ElementChangeListener, INotificationsConstants, IFaxConstants, IHWEPConstants
{
    
    private ServletContext m_servletContext = null;
    private Client m_theClient = null;
    private StatusClientMonitor m_monitor = null;
    private String m_clientAddress = null;
    /**
     * Registered only for this client's address, separately from this object's own registration
     * for ENUMERATION_CHANGED on the same monitor.
     */
    private ClientMonitorListener m_clientMonitorListener = null;
    /**
     * Set only after an enumeration that found at least one device with initialized settings.
     * Until then ClientMonitorListener re-enumerates on any event for this client.
     */
    private boolean m_firstTimeInitComplete = false;
    
    /**
     * These three are overwritten by every getDeviceSettings call, so they hold the flags of the
     * last device read, not one set per device.
     */
    private boolean m_DisplayMsgWhenFaxPrinted = false;
    private boolean m_DisplayMsgWhenFaxUploaded = false;
    private boolean m_DisplayMsgWhenFaxSentReceived = false;
    

    public FaxReceiveSettingsAttribute( Client client, ContextWrapper context)
	throws EnumerationException
    {
      DebugOutput.println("FaxReceiveSettingsAttribute: entering constructor...", 3); 
      
      m_servletContext = context.getContext();
      m_theClient = client;
      m_clientAddress = (String)m_theClient.getElement("ClientName");

      // If no monitor is stored under "StatClientMonitor", the call below throws a
      // NullPointerException that the second catch logs, and enumerateSettings is then skipped.
      m_monitor = ( StatusClientMonitor ) m_servletContext.getAttribute( "StatClientMonitor" );

      m_clientMonitorListener = new ClientMonitorListener();
     
      try {
	    // Holds the client addresses the inner listener should hear about; here it holds only this
	    // client.
	    Set clientMon = new HashSet();
	    clientMon.add( m_clientAddress );	    
	    m_monitor.addElementChangeListener( m_clientMonitorListener, clientMon );
	    
	    // Runs only if listener registration succeeded, because it sits in the same try block.
	    enumerateSettings();
	    
	} catch( ElementChangeListenerException ecl ) {
	    DebugOutput.println( "ElementChangeListenerException caught in FaxReceiveSettingsAttribute Constructor", 1 );
	    DebugOutput.println( ecl.getMessage(), 1 );
	    DebugOutput.printStackTrace( ecl, 1 );
	    LogFile.msg( "FaxReceiveSettingsAttribute: " + ecl.toString() );
	} catch( NullPointerException e ) {
	    DebugOutput.println( "NullPointerException caught in FaxReceiveSettingsAttribute Constructor", 1 );
	    DebugOutput.println( e.getMessage(), 1 );
	    DebugOutput.printStackTrace( e, 1 );
	    LogFile.msg( "FaxReceiveSettingsAttribute: " + e.toString() );
	}
      
      DebugOutput.println("FaxReceiveSettingsAttribute: ...exiting constructor", 3);
    }
  
    public void enumerateSettings()
    {
      Map returnMap = null;
      
      Set monitored = new HashSet();
      String devAddress = null;
      
      Device theDevice = null;
      
      
      // On the second and later runs, device and master-switch listeners are removed first so that
      // the registrations below are not added twice.
      if ( m_firstTimeInitComplete ) {
	  // unregister for notifications on a 'second time through' basis
	  unregisterAllNotifications();
      }
      
      try {
	  // The iterator yields device address strings, and each one is resolved to a Device below.
	  Iterator devices = m_theClient.Enumerate(null);
	  monitored.clear();
	  
	  while( devices.hasNext() ) {
	      
	      devAddress = (String)devices.next();
	      try {
		  theDevice = m_theClient.getDevice( devAddress );
	      } catch( EnumerationException ex ) {
		  DebugOutput.println( "FaxReceiveSettingsAttribute: " + ex.toString(), 1 );
		  LogFile.msg( ex.toString() );
		  // A device that cannot be resolved is logged and skipped, and the loop continues with
		  // the others.
		  continue;
	      }
	      
	      Boolean isOK = (Boolean)theDevice.getElement( "supportsFaxReceiveSettings" );
	      
	      // A missing support flag counts as unsupported, so such devices are neither stored nor
	      // registered.
	      if( isOK != null && isOK.booleanValue() ) {
		  // A new map is built for each device, so every device address keeps its own element
		  // value.
		  returnMap = new HashMap();
		  FaxReceiveSettings theSettings = getDeviceSettings(m_clientAddress, devAddress, theDevice);
		  
		  	// Devices whose settings are not initialized get no stored element, no upload decision
		  	// and no registration, and they are left out of monitored.
		  	if ( theSettings.isInitialized() ) {
		  	    
			returnMap.put( "displayMsgWhenFaxPrinted", new Boolean( theSettings.getDisplayMsgWhenFaxPrinted() ) ); 	
			// The map keys differ from the getter names: Uploaded is filled from
			// getDisplayMsgWhenFaxReceived and SentReceived from getDisplayMsgWhenFaxActivity.
			returnMap.put( "displayMsgWhenFaxUploaded", new Boolean( theSettings.getDisplayMsgWhenFaxReceived() ) ); 	
			returnMap.put( "displayMsgWhenFaxSentReceived",  new Boolean( theSettings.getDisplayMsgWhenFaxActivity() ) );
			
	    			// The full settings object is stored too, next to the three message flags.
	    			returnMap.put("FaxReceiveSettingsDevData", theSettings);
		    
			populateAttribute(devAddress, returnMap);
		    
			setInitialUploadPollingState(theSettings, theDevice);
		    
			// Add this device to the list of devices we're interested in 
	    			monitored.add( devAddress  );
			
			// Register the device for notifications
			registerForDeviceNotifications(theDevice);
		}
	      } // end of "if( isOK != null && isOK.booleanValue() ) {"
	      
	  } // end of while:
		
      	// When no device qualified, the master switch is not registered and
      	// m_firstTimeInitComplete keeps its value, so a first-time run stays incomplete.
      	if(!monitored.isEmpty()){
	    	// Register for notifications with the DevicePollingMasterSwitchManager
		registerForMasterSwitchNotifications(monitored);
		// Register with the StatClientMonitor when we enumerate for the first time only
		if ( m_firstTimeInitComplete == false ) { 
		    // unregisterAllNotifications does not remove the ENUMERATION_CHANGED registration, so
		    // it is added only on the first complete run.
		    registerWithStatusClientMonitor();
		}
	    	m_firstTimeInitComplete = true;
	}
    
      } catch (EnumerationException ex) {
	  DebugOutput.println(ex.getLocalizedMessage(), 1);
	  LogFile.msg(this.toString() + ex.toString());
      }
    }

    /**
     * Re-fires a message settings change to this attribute's own listeners, passing the given old
     * and new maps on unchanged.
     */
    public void messageSettingsChange(String eventElemName, Map oldValue, Map newValue) 
    {
	
	DebugOutput.println("FaxReceiveSettingsAttribute:  message settings have changed: eventElemName = " + eventElemName , 4);	
	DebugOutput.println("FaxReceiveSettingsAttribute:  eventNewValue = " + newValue.toString() , 4);	    
	
	fireElementChangeEvent(eventElemName, oldValue, newValue);
    }
    
    private void populateAttribute( String devAddress, Map newMap ) {
	
	setElement( devAddress, newMap );
	
    }
    
    /**
     * Builds empty settings, constructs a ProcessFaxTask with them and then reads the three
     * message flags into the fields, so the flags reflect that object after construction.
     */
    private FaxReceiveSettings getDeviceSettings(String clientAddress, String devAddress, Device theDevice)	 
    {
      
			  FaxReceiveSettings theSettings = new FaxReceiveSettings();

			  ProcessFaxTask pft = new ProcessFaxTask(clientAddress, devAddress, theDevice, theSettings); 
			  m_DisplayMsgWhenFaxPrinted = theSettings.getDisplayMsgWhenFaxPrinted();
			  m_DisplayMsgWhenFaxUploaded = theSettings.getDisplayMsgWhenFaxReceived();
			  m_DisplayMsgWhenFaxSentReceived = theSettings.getDisplayMsgWhenFaxActivity();
			  
			  return theSettings;
    }
    
    private void setInitialUploadPollingState(FaxReceiveSettings theSettings, Device theDevice) 
    {
	IncomingFaxFactory receiveFax = (IncomingFaxFactory)theDevice.getElement("FaxReceive"); 
	
	// Upload starts only when receive-to-PC is on and this computer's name equals the master host
	// ID, ignoring case. For example, master "OFFICE-PC" and local "office-pc" start upload with
	// "OFFICE-PC"; any other name, or receive-to-PC off, stops it.
	if( theSettings.getReceiveToPC() ) {
		  // Only the master host machine uploads received faxes
		  String currentHostMachine = ToolboxUtilities.getComputerName();
		  String masterHostID = theSettings.getMasterHostID();
		  if( currentHostMachine.equalsIgnoreCase(masterHostID) ) {
		      receiveFax.initializeFaxUpload(masterHostID);
		  } else {
		      receiveFax.stopFaxUpload();
		  }	  
	} else {
		  receiveFax.stopFaxUpload();
	}
    }    
    
    private void registerForDeviceNotifications(Device theDevice) 
    {
	Map returnMap = null;
	
	// Registers the FaxReceiveSettingsAttribute with the Device's DeviceNotificationsHandler for Notifications 
	DeviceNotificationsHandler devNotHandler = (DeviceNotificationsHandler)theDevice.getElement( "DeviceNotificationsHandler" );
	
	Set eventTypes  = new HashSet();
	// Only FaxMasterHostIDChanged events are requested from the device handler; they reach
	// elementChange and then processMasterHostIDChange.
	eventTypes.add("FaxMasterHostIDChanged");
	
	try {
	    // A device without a notification handler is silently left unregistered.
	    if (theDevice != null && devNotHandler != null ) {
		returnMap = devNotHandler.addElementChangeListener( this, eventTypes );
	  
		if( returnMap != null ) {
		    DebugOutput.println("FaxReceiveSettingsAttribute: registerForDeviceNotifications() - returnMap not null", 3);
		}
	    }
	    
	} catch( ElementChangeListenerException ecl ) {
	    DebugOutput.println( "FaxReceiveSettingsAttribute: registerForDeviceNotifications() - " + ecl.toString(), 1 );
	    LogFile.msg( ecl.toString() );
	} catch( Exception e ) {
	    DebugOutput.println( "FaxReceiveSettingsAttribute: registerForDeviceNotifications() - " + e.toString(), 1 );
	    LogFile.msg( e.toString() );
	}
	
    }
   
    private void registerForMasterSwitchNotifications( Set monitored ) 
    {
	Map returnMap = null;
	
	// The master switch is registered for device addresses. Its events therefore carry a device
	// address as element name, and elementChange's generic branch treats them as polling switches.
	DevicePollingMasterSwitchManager dpmsm = (DevicePollingMasterSwitchManager)m_theClient.getElement("DevicePollingMasterSwitchObject");
	
	try {
	    if (dpmsm != null) {
		returnMap = dpmsm.addElementChangeListener(this, monitored);		
	  
		if( returnMap != null ) {
		     DebugOutput.println("FaxReceiveSettingsAttribute: registerForMasterSwitchNotifications() - returnMap not null", 3);
		}
	    }
	    
	} catch( ElementChangeListenerException ecl ) {
	    DebugOutput.println( "FaxReceiveSettingsAttribute: registerForMasterSwitchNotifications() - " + ecl.toString(), 1 );
	    LogFile.msg( ecl.toString() );
	} catch( Exception e ) {
	    DebugOutput.println( "FaxReceiveSettingsAttribute: registerForMasterSwitchNotifications() - " + e.toString(), 1 );
	    LogFile.msg( e.toString() );
	}
    }

    
    private void registerWithStatusClientMonitor() 
    {
	// Registers with the StatusClientMonitor for enumeration change notifications 
	StatusClientMonitor eventGenerator = (StatusClientMonitor)m_servletContext.getAttribute( "StatClientMonitor" );
	
	Set eventTypes  = new HashSet();
	// Only ENUMERATION_CHANGED is requested, which elementChange answers by re-enumerating.
	eventTypes.add("ENUMERATION_CHANGED");
	
	try {
	    if (eventGenerator != null) {
		eventGenerator.addElementChangeListener(this, eventTypes);
	    }
	    
	} catch( ElementChangeListenerException ecl ) {
	    DebugOutput.println( "ElementChangeListenerException caught in elementChange()", 3 );
	    DebugOutput.println( ecl.getMessage(), 1 );
	    DebugOutput.printStackTrace( ecl, 1 );
	    LogFile.msg( "FaxReceiveSettingsAttribute: " + ecl.toString() );
	} catch( Exception e ) {
	    DebugOutput.println( "Exception caught in elementChange()", 3 );
	    DebugOutput.println( e.getMessage(), 1 );
	    DebugOutput.printStackTrace( e, 1 );
	    LogFile.msg( "FaxReceiveSettingsAttribute: " + e.toString() );
	}
    }

    /**
     * Sends the manager a change event named by the device address, with a null old value and the
     * Boolean polling state as new value, by calling its elementChange directly.
     */
    protected void informMasterSwitchManagerPollingOn(String faxDeviceAddress, boolean turnPollingOnBoolean) 
    {

	// Inform the DevicePollingMasterSwitchManager to set the initial Polling State
	DevicePollingMasterSwitchManager dpmsm = (DevicePollingMasterSwitchManager)m_theClient.getElement("DevicePollingMasterSwitchObject");
	
	if (dpmsm!= null) {
		Boolean onBool = new Boolean(turnPollingOnBoolean);
		dpmsm.elementChange(new ElementChangeEvent(this, faxDeviceAddress, null, onBool));
		DebugOutput.println("FaxReceiveSettingsAttribute: Calling the DevicePollingMasterSwitchManager's elementChange() method.", 3);
	}
	
    }
    
    public void elementChange(ElementChangeEvent event) {
	// The two named events are tested first. Any other non-null name falls to the generic branch,
	// which expects a device address with Map old and new values.
	if (event.getElemName().equals("ENUMERATION_CHANGED")) {
		DebugOutput.println("FaxReceiveSettingsAttribute elementChange() called: - EnumerationChanged", 3);; 
		enumerateSettings();
	} else if (event.getElemName().equals("FaxMasterHostIDChanged")) {
		 DebugOutput.println("FaxReceiveSettingsAttribute elementChange() called: - FaxMasterHostIDChanged", 3);; 
		 // Process MasterHostID Changed
		 processMasterHostIDChange(event);
	} else if (event.getElemName() != null) {
		String eventElemName = event.getElemName();
		Map oldValue = (Map) (event.getOldValue());
		Map newValue = (Map) (event.getNewValue());

	// Events whose new map lacks turnOnOffDevicePolling only reach the log line below.
	Boolean turnPollingOnBoolean = (Boolean)(newValue.get("turnOnOffDevicePolling"));
	
	
	// processOnOffDevicePollingChange needs the old and new polling states
	
	if ( turnPollingOnBoolean != null) {

	
 		boolean wasOn = true;
 		boolean	isOn = true;
 	
		DebugOutput.println("FaxReceiveSettingsAttribute elementChange() called: - TurnOnOffDevicePolling", 3);;
		// Check whether polling for this device was on (old value)
		wasOn = ((Boolean)(oldValue.get("turnOnOffDevicePolling"))).booleanValue();
		
		isOn = turnPollingOnBoolean.booleanValue();	
		// Only a real transition acts: on to off tears down, off to on sets up, and an unchanged
		// state does nothing.
		processOnOffDevicePollingChange(eventElemName, wasOn, isOn);
	}
	
	DebugOutput.println("FaxReceiveSettingsAttribute elementChange() called: - TurnOnOffDevicePolling", 3);;
	
	
	} else {
		 DebugOutput.println("FaxReceiveSettingsAttribute elementChange() called: - UNRECOGNIZED EVENT", 3);; 
	}
    }
     
	/**
	 * Expects a FaxReceiveNotificationInfo as new value. A non-null master host ID starts upload
	 * for that ID without comparing it to this computer's name, unlike
	 * setInitialUploadPollingState; a null ID stops upload.
	 */
	private void processMasterHostIDChange(ElementChangeEvent event) 
	{
    	FaxReceiveNotificationInfo frni =  (FaxReceiveNotificationInfo) event.getNewValue();
		String faxHTDevAddress = frni.getDevAddress();
		String masterHostID = frni.getMasterHostID();
		
		DebugOutput.println("FaxReceiveSettingsAttribute processMasterHostIDChange() called: masterHostID = " + masterHostID, 3);

		IncomingFaxFactory receiveFax;
		try {
			Device theDevice = m_theClient.getDevice( faxHTDevAddress );
			receiveFax = (IncomingFaxFactory)theDevice.getElement("FaxReceive");
		
			if( masterHostID != null) {
			    
				receiveFax.initializeFaxUpload(masterHostID);
			} else {
				receiveFax.stopFaxUpload();
			}

		} catch( EnumerationException ex ) {
			  DebugOutput.println( "FaxReceiveSettingsAttribute: " + ex.toString(), 1 );
	    	  LogFile.msg( ex.toString() );
		}
	}

    private void processOnOffDevicePollingChange(String devAddress, boolean wasOn, boolean turnPollingOnBool) 
    {
      // When polling is turned off, stop listening and stop the fax upload for the device
        Device theDevice = null;
      
      
      
      DebugOutput.println("FaxReceiveSettingsAttribute processOnOffDevicePollingChange() called: ", 3);
      	
      // Turning off removes this device's master host listener, stops upload and switches off
      // receive-to-PC on the device itself.
      if (wasOn == true && turnPollingOnBool == false) {
	try {
		theDevice = m_theClient.getDevice( devAddress );
		
		Boolean isOK = (Boolean)theDevice.getElement( "supportsFaxReceiveSettings" );
		if( isOK != null && isOK.booleanValue()) {
			// Get the Device Notifications Manager Handler
			DeviceNotificationsHandler devNotHandler = (DeviceNotificationsHandler)theDevice.getElement( "DeviceNotificationsHandler" );
	 
			Set eventTypes  = new HashSet();
			eventTypes.add("FaxMasterHostIDChanged");
			
			if (devNotHandler != null) {
				devNotHandler.removeElementChangeListener(this, eventTypes);
			}
		}
		
		IncomingFaxFactory receiveFax = (IncomingFaxFactory)theDevice.getElement("FaxReceive"); 
		if (receiveFax != null) {
			receiveFax.stopFaxUpload();
		}
		// A ProcessFaxTask built with no arguments is used here only to switch off receive-to-PC
		// on the device.
		ProcessFaxTask fx = new ProcessFaxTask();
		fx.shutOffReceiveToPCAtDevice(theDevice);

	} catch( EnumerationException ex ) {
		DebugOutput.println( "FaxReceiveSettingsAttribute: " + ex.toString(), 1 );
	    LogFile.msg( ex.toString() );
	}
	    
 
	    }
      else if (wasOn == false && turnPollingOnBool == true) {
	// When polling is turned on again, listen and upload as the enumeration does
	try {
		// Turning on repeats the per-device enumeration steps, registering and then deciding
		// upload from freshly read settings, but without the isInitialized check or the element
		// update that enumerateSettings does.
		theDevice = m_theClient.getDevice( devAddress );
		registerForDeviceNotifications(theDevice);
		setInitialUploadPollingState(getDeviceSettings(m_clientAddress, devAddress, theDevice), theDevice);
	} catch( EnumerationException ex ) {
		DebugOutput.println( "FaxReceiveSettingsAttribute: " + ex.toString(), 1 );
	    LogFile.msg( ex.toString() );
	}
      }

    }

    
    /**
     * Walks the devices the way enumerateSettings does, removes this object from each supporting
     * device's handler and removes the master-switch listener for the collected addresses.
     */
    private void unregisterAllNotifications()
    {

      Set monitored = new HashSet();
      String devAddress = null;
      
      Device theDevice = null;
      
      
      try {
	  Iterator devices = m_theClient.Enumerate(null);
	  monitored.clear();
	  
	  while( devices.hasNext() ) {
	      
	      devAddress = (String)devices.next();
	      try {
		  theDevice = m_theClient.getDevice( devAddress );
	      } catch( EnumerationException ex ) {
		  DebugOutput.println( "FaxReceiveSettingsAttribute: " + ex.toString(), 1 );
		  LogFile.msg( ex.toString() );
		  continue;
	      }
	      
	      Boolean isOK = (Boolean)theDevice.getElement( "supportsFaxReceiveSettings" );
	      if( isOK != null && isOK.booleanValue() ) {
		  // Get the Device Notifications Manager Handler
		  DeviceNotificationsHandler devNotHandler = (DeviceNotificationsHandler)theDevice.getElement( "DeviceNotificationsHandler" );
		  Set eventTypes  = new HashSet();
		  eventTypes.add("FaxMasterHostIDChanged");
		  
		  if (devNotHandler != null) {
		      devNotHandler.removeElementChangeListener(this, eventTypes);
		  }
		  
		  // Add this device to the list of devices we're interested in 
		  monitored.add( devAddress  );
	      }	   
	      
	      
	      // Sits inside the loop, so removal is requested after each supporting device with the
	      // addresses gathered so far.
	      if (!monitored.isEmpty()) {
		  DevicePollingMasterSwitchManager dpmsm = (DevicePollingMasterSwitchManager)m_theClient.getElement("DevicePollingMasterSwitchObject");
		  
		  if (dpmsm != null) {
		      dpmsm.removeElementChangeListener(this, monitored);
		  }
	      }
	  }
	  
      } catch (EnumerationException ex) {
	  DebugOutput.println(ex.getLocalizedMessage(), 1);
	  LogFile.msg(this.toString() + ex.toString());
      }

    }
    
  public Attribute duplicate()
  {
    return null;
  }

  public String toString() {
    return "AlertsSettingsAttribute object";
  }
  
    
    /**
     * Listens to the status client monitor for this client and re-enumerates when the new value is
     * ENUMERATION_CHANGED, in any case, or while first-time setup is still incomplete.
     */
    private class ClientMonitorListener implements ElementChangeListener, IAlertsConstants {
	public ClientMonitorListener() {}

	public String toString() {return new String ( "FaxReceiveSettingsAttribute:ClientMonitorListener" );}
	
	public void elementChange( ElementChangeEvent evt ) {
	    DebugOutput.println( toString() + " - Entering elementChange(ElementChangeEvent event)", 3 );
	    try {
		// The new value is cast to String and tested before the flag. A null value throws here,
		// and the NullPointerException is only logged, so no enumeration runs for that event.
		if( ((String)evt.getNewValue()).equalsIgnoreCase("ENUMERATION_CHANGED") || !m_firstTimeInitComplete)
		    enumerateSettings();
	    }catch( NullPointerException e ) {
		DebugOutput.println( "NullPointerException caught in elementChange()", 3 );
		DebugOutput.println( e.getMessage(), 1 );
		    DebugOutput.printStackTrace( e, 1 );
			LogFile.msg( "FaxReceiveSettingsAttribute: " + e.toString() );
		} finally {
	    DebugOutput.println( toString() + " - Exiting elementChange(ElementChangeEvent event)", 3 );
		}
	    }
    }

}
