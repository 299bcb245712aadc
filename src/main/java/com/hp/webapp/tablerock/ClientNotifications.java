package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.StringFactory;
import com.hp.webapp.toolboxmanager.AlertInfo;
import com.hp.webapp.toolboxmanager.IHWEPConstants;

import CydeDor.fax.faxLogMgr.FaxLogEntry;
import CydeDor.fax.faxTasks.FaxReceiveSettingsAttribute;
import CydeDor.fax.faxUploadMgr.IncomingFaxFactory;
import CydeDor.notifications.FaxReceiveNotificationInfo;
import CydeDor.notifications.NotificationInfo;
import CydeDor.notifications.ScanToNotificationInfo;
import CydeDor.scanto.ScanToDestProcessData;
import CydeDor.scanto.ScanToDeviceSetup;
import CydeDor.scanto.ScanToEntryInfo;
import CydeDor.scanto.ScanToScanSettingsData;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.Client;
import com.hp.webapp.toolboxmanager.devkit.ClientEnumerator;
import com.hp.webapp.toolboxmanager.devkit.ContextWrapper;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeEvent;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeHandler;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListener;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListenerException;
import com.hp.webapp.toolboxmanager.devkit.EnumerationException;
import com.hp.webapp.toolboxmanager.devkit.LogFile;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;
import com.hp.webapp.toolboxmanager.devkit.Preferences;

import java.text.DateFormat;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;

/**
 * Handles one client. It tracks the client's devices that support notifications and registers
 * listeners for fax receive settings, fax log, fax printed, fax uploaded, ScanTo main settings and
 * ScanTo indicators. Indicator events become pop-up notifications, sent through the
 * StatClientMonitor, or launches of the scan application.
 */
public class ClientNotifications
implements IHWEPConstants, INotificationsConstants, IAlertsConstants {

	/**
	 * setId hands out ids in MIN_ID..MAX_ID and wraps from 65535 back to 35536.
	 */
	private final int MAX_ID = 65535;

	/**
	 * A notification whose id is below this value gets a new id in newNotification.
	 */
	private final int MIN_ID = 35536;
	
	/**
	 * Device address to ClientNotificationsDevice. Every listener looks its device up here by
	 * address.
	 */
	private Map m_devices;

	private StatusClientMonitor m_monitor;

    private DeviceNotificationsListener m_deviceNotificationsListener;

	private ClientMonitorListener m_clientMonitorListener;
	
	/**
	 * Holds the last id handed out. setId increments before assigning, so the first id is MIN_ID +
	 * 1 = 35537.
	 */
	private int m_notificationID;

	private String m_clientAddress;


	private FaxReceiveSettingsAttribute m_faxReceiveSettingsAttribute;

	private ScanToMainSettingsAttribute m_scanToMainSettingsAttribute;

	private FaxJobUploadListener m_faxJobUploadListener;

	private FaxReceiveSettingsListener m_faxReceiveSettingsListener;


	private ScanToMainSettingsListener m_scanToMainSettingsListener;

    private ServletContext m_servletContext;
	
	private Client m_client;
    
	// File separator
	private String fSeparator;
	
	// User Home Directory
	private String userHomeDir;
	
	// User home directory, taken from the "user.home" system property
	private String homeDir;
	private String hostName;
	
	/**   This method initializes private variables and registers
	 *    for changes to the ClientEnumeration, (the list of available devices),
	 *    it will call appropriate methods to enumerate the deviceList.
	 * @param client:  current client
	 * @param contextWrapper:  current servlet context
	 */
	public ClientNotifications(Client client, ContextWrapper contextWrapper) {

		DebugOutput.println(this.toString() + " - Entering constructor", 1);

		// Rejects null arguments before any field is set.
		if (null == client || null == contextWrapper) {
			DebugOutput
					.println("Invalid input parameters for ClientAlerts!!", 1);
			LogFile.msg("ClientAlerts: either client or contextWrapper is null.");
			throw (new NullPointerException("Client or contextWrapper is null!"));
		}

		// The listeners are created before enumerateDevices runs, because enumeration registers
		// them.
		m_servletContext = contextWrapper.getContext();

		m_devices = Collections.synchronizedMap(new HashMap());
		m_faxReceiveSettingsListener = new FaxReceiveSettingsListener();

		m_faxJobUploadListener = new FaxJobUploadListener();
        m_deviceNotificationsListener = new DeviceNotificationsListener();
		m_clientMonitorListener = new ClientMonitorListener();

		m_scanToMainSettingsListener = new ScanToMainSettingsListener();

		// Restarts the id sequence for each ClientNotifications instance.
		m_notificationID = MIN_ID;

		m_client = client;
		
		// File separator
		fSeparator = System.getProperty("file.separator");
		
		// homeDir is the user's home directory.  It can be WINDOWS, WINNT, root ("/"), etc.
		homeDir = System.getProperty("user.home");

		// Either attribute may be null; enumerateDevices checks both before registering on them.
		m_faxReceiveSettingsAttribute = (FaxReceiveSettingsAttribute) m_client
				.getElement("FaxReceiveSettingsAttrib");

		m_scanToMainSettingsAttribute = (ScanToMainSettingsAttribute) m_client
				.getElement("ScanToMainSettingsAttrib");

		m_monitor = (StatusClientMonitor) m_servletContext
				.getAttribute("StatClientMonitor");
		
		m_clientAddress = (String) m_client.getElement("ClientName");

		// The monitor listener is keyed by the client address, so a later ENUMERATION_CHANGED for
		// this client re-runs enumerateDevices. If adding it throws, the first enumeration is
		// skipped. A NullPointerException, for example from a missing monitor, is only logged, and
		// the object keeps no devices.
		try {
			Set properties = new HashSet();
			properties.add(m_clientAddress);
			((ElementChangeHandler) m_monitor).addElementChangeListener(m_clientMonitorListener, properties);
			enumerateDevices();
		}
		catch (ElementChangeListenerException e) {
			DebugOutput.println("ElementChangeListenerException caught in ClientClientNotificationss Constructor", 1);
			DebugOutput.println(e.getMessage(), 1);
			DebugOutput.printStackTrace(e, 1);
			LogFile.msg("ClientNotifications: " + e.toString());
		}
		catch (NullPointerException e) {
			DebugOutput.println("NullPointerException caught in ClientNotifications Constructor", 1);
			DebugOutput.println(e.getMessage(), 1);
			DebugOutput.printStackTrace(e, 1);
			LogFile.msg("ClientNotifications: " + e.toString());
		}
		finally {
			DebugOutput.println(this.toString() + " - Exiting constructor", 1);
		}

	}

	/*
	 * For each new device, do the following: determine if the device supports
	 * FAXing; if so, get the device's fax receive settings and register
	 * for FaxLog changes. Determine if the device supports ScanTo: if so, set
	 * up ScanTo for that device, register for changes of its ScanToMainSettings
	 * and, if ScanTo is turned on, register for the ScanTo notifications.
	 * Devices that are no longer enumerated are unregistered and removed.
	 */
	private void enumerateDevices() {

		// Runs in two passes. The first sets up addresses not yet in m_devices, and the second
		// unregisters and drops tracked addresses that are no longer enumerated.
		DebugOutput.println(this.toString() + " - Entering enumerateDevices()", 1);

		// Any enumeration, listener or null-pointer exception ends the whole run. Devices already
		// handled keep their state, and the rest wait for the next ENUMERATION_CHANGED.
		try {

			// Holds every address enumerated now, including devices skipped below, so the second
			// pass does not treat a skipped device as gone.
			Set devKeys = new HashSet();
			Set listenerKeys;
			String deviceAddress;

			Iterator deviceAddresses = m_client.Enumerate(null);
			while (deviceAddresses.hasNext()) {
				deviceAddress = (String) deviceAddresses.next();
				devKeys.add(deviceAddress);
				// Only addresses not yet tracked are set up. A skipped device (null device object,
				// notifications turned off, or neither a notifications handler nor a FaxReceive
				// element) stays out of m_devices and is tried again on the next enumeration.
				if (!m_devices.containsKey(deviceAddress)) {
					// Handle new devices

					DebugOutput.println("ClientNotifications: enumerateDevices() - Handling new devices ..", 3);
					ClientNotificationsDevice deviceAlert;
					Device device = m_client.getDevice(deviceAddress);
					if(null == device){
						DebugOutput.println("The device object is null.", 3);
						continue;
					}

					Boolean supportsNotifications = (Boolean) device.getElement("supportsNotifications");
					// A missing supportsNotifications flag counts as supported. Only an explicit
					// false skips the device.
					if ((null != supportsNotifications) && (true != supportsNotifications.booleanValue())) {
						// This device does not support notifications, so continue
						// to the next device:
						DebugOutput.println("Device - address = " + deviceAddress + "does not support notifications", 3);
						continue;
					}

					// Without this handler, the fax and ScanTo registration is skipped. The fax
					// upload step below can still create the device entry.
					DeviceNotificationsHandler deviceNotificationsHandler = (DeviceNotificationsHandler) device.getElement("DeviceNotificationsHandler");

					if (deviceNotificationsHandler != null) {
						DebugOutput.println("deviceNotificationsHandler is not null ..", 3);
						deviceAlert = new ClientNotificationsDevice(deviceAddress, m_clientAddress);
						// The entry is stored before any listener is added. The listeners look the
						// device up in m_devices and dereference the result.
						m_devices.put(deviceAddress, deviceAlert);
						deviceAlert.setDeviceNotificationsHandler(deviceNotificationsHandler);
		
						boolean isNetworked = ToolboxUtilities.isNetworked(device);

						/* If device supports FAXing, register for fax notifications */
						Boolean supportsFax = (Boolean) device.getElement("supportsFax");
						if ((null != supportsFax) && (true == supportsFax.booleanValue())) {
							DebugOutput.println("Device supports fax. FAX LOGS ACTIVITY and FAX PRINTED", 3);
							// REGISTER FOR FAX ATTRIBUTE CHANGES
			
							if (null != m_faxReceiveSettingsAttribute) {
								// Keyed by the device address, so this listener hears only about
								// this device's fax receive settings.
								listenerKeys = new HashSet();
								listenerKeys.add(deviceAddress);
								m_faxReceiveSettingsAttribute.addElementChangeListener(m_faxReceiveSettingsListener, listenerKeys);

								Map faxReceiveSettings = (Map) m_faxReceiveSettingsAttribute
										.getElement(deviceAddress);
								if (faxReceiveSettings != null) {
									DebugOutput.println("FaxReceiveSettings is not null ...", 3);
									// set the map containing the notification
									// settings for this device
									deviceAlert.setFaxReceiveSettings(faxReceiveSettings);
			
									listenerKeys.clear();
									Boolean displayMsg = null;
			
									// register for the fax log change indicator
									// if necessary:
									displayMsg = (Boolean) faxReceiveSettings
											.get("displayMsgWhenFaxSentReceived");
									if ((null != displayMsg) && (true == displayMsg
													.booleanValue()))
										listenerKeys.add("FaxLogChangeIndicator");
			
									// register for Fax Printed indicator
									// if necessary:
									displayMsg = (Boolean) faxReceiveSettings
											.get("displayMsgWhenFaxPrinted");
									if ((null != displayMsg) && (true == displayMsg
													.booleanValue()))
										listenerKeys.add("FaxPrinted");
			
									// Registers only the indicators enabled in the settings.
									// FaxReceiveSettingsListener adds or removes them when the
									// settings change.
									if (!listenerKeys.isEmpty()) {
										DebugOutput.println("Register for Fax Logs and Fax Printed notifications.", 3);
										deviceNotificationsHandler
												.addElementChangeListener(
														m_deviceNotificationsListener,
														listenerKeys);
									}
								} else {
									DebugOutput.println(
											"The fax receive settings map for this device is null: address = "
													+ deviceAddress, 1);
								}
							} else {
								DebugOutput.println(
										"m_faxReceiveSettingsAttribute is null", 1);
							}
			
						}
						// end FAX ALERTS

						// Scan To
						Boolean supportsScanTo = (Boolean) device.getElement("supportsScanErrorAlerts");
						if ((null != supportsScanTo) && (true == supportsScanTo.booleanValue())) {
							// register for changes of the ScanToMainSettings of this device
							if (null != m_scanToMainSettingsAttribute) {
								DebugOutput.println(
										"supportsScanTo is not null.  SCAN_TO",	3);
								listenerKeys = new HashSet();
								listenerKeys.add(deviceAddress);
								m_scanToMainSettingsAttribute.addElementChangeListener(m_scanToMainSettingsListener, listenerKeys);
								DebugOutput.println("After addElementChangeListener to scanToMainSettings.", 3);
								DebugOutput.println("deviceAddress = "+ deviceAddress, 3);
								// get the scanMainSettingMap corresponding to this device
								Map scanMainSettingMap = (Map) m_scanToMainSettingsAttribute.getElement(deviceAddress);
								if (null != scanMainSettingMap) {
									DebugOutput.println("scanToMainSettings is not null.", 3);
									Boolean isTurnedOnScanTo = (Boolean) scanMainSettingMap.get("TurnOnScanToDests");
									// When TurnOnScanToDests is missing, the device's ScanTo main
									// setting is initialized and the value it returns is used.
									if (null == isTurnedOnScanTo) {
										DebugOutput.println("initializeDeviceScanToMainSetting(..)", 3);
										isTurnedOnScanTo = 
										 ScanToMainSettingsAttribute.initializeDeviceScanToMainSetting(
												deviceAddress, m_clientAddress,
												isNetworked);
									}

									Object scanToDestProcessData= PersistenceManager.GetObject(
											"ScanToDestProcessDataKey", deviceAddress, 
											m_clientAddress);
									// The ScanTo data is created only once per device and client.
									// A persisted ScanToDestProcessDataKey object marks it as
									// done.
									if(null == scanToDestProcessData){
										DebugOutput.println("initializeScanToData(..)", 3);
										initializeScanToData(device, deviceAddress);
									}
									DebugOutput.println("After initializeScanToData(..)", 3);

									if ((null != isTurnedOnScanTo)&& (true == isTurnedOnScanTo.booleanValue())) {
										DebugOutput.println("setUpScanToDevice(..)", 3);
										// Destinations are written to the device before
										// registering for the ScanTo indicators.
										setUpScanToOnDevice(deviceAddress);
										DebugOutput.println("RegisterForScanToNotifications ..", 3);
										registerForScanToNotifications(deviceAddress, deviceNotificationsHandler,isNetworked	);
									} else {
										DebugOutput.println("isTurnedOnScanTo is false or is null", 3);
									}

								} else {
									DebugOutput.println("scanToMainSettings map is null",1);
								}

							} else {
								DebugOutput.println("m_scanToMainSettingsAttribute for this device is null: address = " + deviceAddress,1);
							}
						
						}
						// end SCAN TO ALERTS
						DebugOutput.println("Done with SCAN_TO", 3);

					} 

					// The fax upload step runs for every new device that passed the notifications
					// check, even one without a notifications handler.
					IncomingFaxFactory faxJobUploadMgr = null;

					// FAX UPLOAD ========================================================
					faxJobUploadMgr = (IncomingFaxFactory) device
							.getElement("FaxReceive");
					DebugOutput.println("FAX UPLOAD", 3);
					// If the fax step above did not create the m_devices entry, it is created
					// here.
					if (null != faxJobUploadMgr) {
						DebugOutput.println("faxJobUploadMgr is not null", 3);
						// determine if there is a notifications object for this
						// device; if there is not, make one
						ClientNotificationsDevice deviceNotifications = (ClientNotificationsDevice) m_devices
								.get(deviceAddress);
						if (null == deviceNotifications) {
							deviceNotifications = new ClientNotificationsDevice(deviceAddress, m_clientAddress);
							m_devices.put(deviceAddress, deviceNotifications);
						}
						deviceNotifications
								.setFaxJobUploadMgr(faxJobUploadMgr);

						// get the map containing the notification settings for
						// this device
						if (null != m_faxReceiveSettingsAttribute) {
							Map faxReceiveSettings = (Map) m_faxReceiveSettingsAttribute
									.getElement(deviceAddress);
							if (faxReceiveSettings != null) {
								deviceNotifications
										.setFaxReceiveSettings(faxReceiveSettings);
								// holds the keys the listener will register for
								listenerKeys = new HashSet();
								Boolean displayMsg = null;

								// register for fax uploaded indicator if
								// necessary:
								displayMsg = (Boolean) faxReceiveSettings
										.get("displayMsgWhenFaxUploaded");
								if ((null != displayMsg)
										&& (true == displayMsg
												.booleanValue()))
									listenerKeys.add("FaxUploaded");

								// Only FaxUploaded is registered on the upload manager, and only
								// when it is enabled.
								if (!listenerKeys.isEmpty()) {
									faxJobUploadMgr
											.addElementChangeListener(
													m_faxJobUploadListener,
													listenerKeys);
									DebugOutput.println("addElementChangeListener on faxJpbUploadMgr", 3);
								}
							}
						} else {
							DebugOutput.println("m_faxReceiveSettingsAttribute is null", 3);
						}
						// end FAX UPLOAD ALERTS
					} else {
						DebugOutput.println("faxJobUploadMgr is null", 3);
					}
				} else {
					// An address that is already tracked is left unchanged; it is not registered
					// again.
					DebugOutput.println("DeviceAlertsNotifications object is null!", 1);
				}
			}
			DebugOutput.println("enumerateDevices() - done processing new devices.", 3);
		
			/*  Loop through each of the known devices, and if there is an entry
			 *  in m_devices, but no longer in deviceAddresses, unregister this object
			 *  for notifications:
			 */
			Device device;
			Boolean supportsFax;
			Boolean supportsScanTo;
			
			// Removal goes through iter.remove(). Calling m_devices.remove while iterating would
			// throw ConcurrentModificationException.
			Iterator iter = m_devices.keySet().iterator();			
			while (iter.hasNext()) {
				deviceAddress = (String) iter.next();
				if (!devKeys.contains(deviceAddress)) {
					device = m_client.getDevice(deviceAddress);
					// When the device object is gone, the references stored at setup are used to
					// unregister.
					if (null == device) {
						// The device object is gone; unregister using the stored references
						ClientNotificationsDevice staleDevice = (ClientNotificationsDevice) m_devices.get(deviceAddress);
						// The settings listeners were added under the device address, so they are
						// removed under that same key.
						listenerKeys = new HashSet();
						listenerKeys.add(deviceAddress);
						if (null != m_faxReceiveSettingsAttribute)
							m_faxReceiveSettingsAttribute.removeElementChangeListener(m_faxReceiveSettingsListener, listenerKeys);
						if (null != m_scanToMainSettingsAttribute)
							m_scanToMainSettingsAttribute.removeElementChangeListener(m_scanToMainSettingsListener, listenerKeys);
						if (null != staleDevice.getDeviceNotificationsHandler())
							((DeviceNotificationsHandler) staleDevice.getDeviceNotificationsHandler())
							  .removeElementChangeListener(m_deviceNotificationsListener);
						if (null != staleDevice.getFaxJobUploadMgr())
							staleDevice.getFaxJobUploadMgr().removeElementChangeListener(m_faxJobUploadListener);
						iter.remove();
						continue;
					}
					
					/* Unregister from FaxLogs, Fax Printed and Fax Uploaded notifications */
					supportsFax = (Boolean) device.getElement("supportsFax");
					if ((null != supportsFax) && (true == supportsFax.booleanValue())) {
						listenerKeys = new HashSet();
						listenerKeys.add(deviceAddress);
						// Fax settings, fax log or printed, and fax upload listeners are all
						// removed for this device.
						m_faxReceiveSettingsAttribute.removeElementChangeListener(m_faxReceiveSettingsListener,	listenerKeys);
						((DeviceNotificationsHandler) device.getElement("DeviceNotificationsHandler"))
						  .removeElementChangeListener(m_deviceNotificationsListener);
						((IncomingFaxFactory) device.getElement("FaxReceive"))
						  .removeElementChangeListener(m_faxJobUploadListener);
					}
					
					/* Unregister from ScanTo notifications */
					supportsScanTo = (Boolean) device.getElement("supportsScanTo");
					if ((null != supportsScanTo) && (supportsScanTo.booleanValue())) {
						listenerKeys = new HashSet();
						listenerKeys.add(deviceAddress);
						m_scanToMainSettingsAttribute.removeElementChangeListener(m_scanToMainSettingsListener,listenerKeys);
						Map scanToMainSettings = (Map)m_scanToMainSettingsAttribute.getElement(deviceAddress);
						if (null != scanToMainSettings) {
							Boolean isTurnedOnScanTo = 	(Boolean) scanToMainSettings.get("TurnOnScanToDests");
							if (null != isTurnedOnScanTo && isTurnedOnScanTo.booleanValue()) {
			                  ScanToDeviceSetup ifScanToDeviceSetup = (ScanToDeviceSetup)
			                  device.getElement("ScanToDeviceSetup");
			                  if (null != ifScanToDeviceSetup) {
			                	  // delete all ScanTo destinations of this client on the device
			                	  ifScanToDeviceSetup.deleteAllDestinations((String)m_client.getElement("ClientName"));
			                  }
							  ((DeviceNotificationsHandler) device.getElement("DeviceNotificationsHandler"))
							    .removeElementChangeListener(m_deviceNotificationsListener);
                            }
							// Drops this device's ScanTo main settings from the attribute and from
							// the persisted map.
							m_scanToMainSettingsAttribute.setElement(deviceAddress, null);
							deleteScanToMainSettings(deviceAddress);

						}
					}

					/*
					 * If supports fax or scanto, unregister from DeviceNotifications for the device.
					 */
					if (((null != supportsFax) && (supportsFax.booleanValue()))
							|| ((null != supportsScanTo) && (supportsScanTo.booleanValue()))) {
						((DeviceNotificationsHandler) device.getElement("DeviceNotificationsHandler"))
						  .removeElementChangeListener(m_deviceNotificationsListener);
					}
					
					// The entry is removed even when the device supports neither fax nor ScanTo.
					iter.remove();
				}
			}

		} catch (EnumerationException e) {
			DebugOutput.println("ClientNotifications: EnumerationException caught in enumerateDevices()",	1);
			DebugOutput.println(e.getMessage(), 1);
			DebugOutput.printStackTrace(e, 1);
			LogFile.msg("ClientNotifications: " + e.toString());
		} catch (ElementChangeListenerException e) {
			DebugOutput.println("ClientNotifications: ElementChangeListenerException caught in enumerateDevices()",1);
			DebugOutput.println(e.getMessage(), 1);
			DebugOutput.printStackTrace(e, 1);
			LogFile.msg("ClientNotifications: " + e.toString());
		} catch (NullPointerException e) {
			DebugOutput.println("ClientNotifications: NullPointerException caught in enumerateDevices()",1);
			DebugOutput.println(e.getMessage(), 1);
			DebugOutput.printStackTrace(e, 1);
			LogFile.msg("ClientNotifications: " + e.toString());
		}
		finally {
			DebugOutput.println(this.toString() + " - Exiting enumerateDevices()",1);
		}

	}

	// Deletes the Scan To Main Setting entry of a device from the
	// persisted Scan To Main Settings of this client.
	private void deleteScanToMainSettings( String deviceAddr){
		// Removes the device's entry from the map the persistence manager returns. No separate
		// save is made here.
		Map scanToMainSettings =(Map)
					      PersistenceManager.GetObject("scanToMainSettingsPMKey", m_clientAddress);
		scanToMainSettings.remove(deviceAddr);
	}
	
	/*
	 * Initializes the default ScanTo entries (for non-networked devices) and the
	 * e-mail and archive scan settings, which are stored in the persistence manager.
	 * This is called when a device with ScanTo support is first enumerated.
	 */
	private void initializeScanToData(Device dev, String devAddr) {
		 // Called once per device and client, when no ScanToDestProcessDataKey object is persisted
		 // yet.
		 DebugOutput.println("initializeScanToData >", 3);
		 boolean isNetworked = ToolboxUtilities.isNetworked(dev);
		 String hostid = System.getProperty("user.name");			// User name
		 String scan2Archive = null;
		 String scan2Box = null;
		 String scan2There = null;

		 StringFactory stringFactory = null;			// language-specific resource strings class
		 
		 // The client's locale, stored in the status client data under "-Locale".
		 Locale m_locale = (Locale)m_monitor.getStatusClientData(m_clientAddress,"-Locale");

		 stringFactory = new StringFactory("GlobalStrings", m_locale);

		 // See if the device supports language-specific strings	
		 try{
			 // A failure is printed and ignored, and the strings then resolve without the device.
			 stringFactory.setStringFactoryDevice(dev);
		 }
		 catch(Exception e){System.out.println("Exception in setStringFactoryDevice: " + e.getMessage());}

		 // On Win 9x/Me the home directory ends in the WINDOWS directory; strip it.
		 DebugOutput.println("About to check for 9x/Me WINDOWS substring:  user home = " + homeDir, 3);
		 // Cuts homeDir just before "WINDOWS", dropping the separator in front of it as well:
		 // "C:\WINDOWS" becomes "C:". The field itself is changed, so later calls find no match.
		 if(-1 != homeDir.indexOf("WINDOWS")){
			 int i = homeDir.indexOf("WINDOWS");
			 DebugOutput.println("index of WINDOWS string in home= " + String.valueOf(i), 3);
			 homeDir = homeDir.substring(0,i-1);

			 DebugOutput.println("Win 9x/Me homeDir = " + homeDir, 3);
		 }
		 DebugOutput.println("After checking for 9x/Me WINDOWS substring:  user home = " + homeDir, 3);

		 scan2Archive = stringFactory.getString("res_WinMyDocuments");

		 // create the entire path for the directory that holds our scans
		 scan2Archive = homeDir + fSeparator + scan2Archive;
		 // For example, homeDir + separator + the My Documents name, then + separator + the My
		 // Scans name.
		 scan2Box = scan2Archive + fSeparator + stringFactory.getString("res_MyScans");
		 scan2There = stringFactory.getString("res_MyScans");

		 DebugOutput.println("Windows My Documents directory = " + scan2Archive, 3);

		 String hostName5 = "";

		 // Networked devices use the first five characters of the user name
		 if (isNetworked) {

			 // Names of five characters or fewer are kept as they are, without upper-casing. A
			 // longer name becomes its first five characters upper-cased, so "jsmith" becomes
			 // "JSMIT". For a non-networked device hostName5 stays "".
			 if (5 >= hostid.length()) {
				 hostName5 = hostid;
				 DebugOutput.println("hostName is less than or equal to 5 characters long: " + hostid, 3);
			 }
			 else {
				 hostName5 = hostid.substring(0,5).toUpperCase();
			 }

		 }

		 DebugOutput.println("hostName = " + hostid + ", hostName5 = " + hostName5, 3);


		 // Networked devices get no scan to destinations here
		 if (!isNetworked) {
			 // Create a new process data structure required by scan file transmitter
			 DebugOutput.println("Creating new ScanToDestProcessData", 3);
			 ScanToDestProcessData stDestPData = new ScanToDestProcessData(m_clientAddress, devAddr);

			 // get the device SetUp Object to add the destination address
			 ScanToDeviceSetup deviceSetup = (ScanToDeviceSetup)  dev.getElement("ScanToDeviceSetup"); 

			 // Set the folder entry
			 String accessPath = stringFactory.getString("res_Folder");
			 String name = scan2There;
			 // A result that still contains the key name is taken as untranslated and replaced by
			 // the fixed text.
			 if(-1 != name.indexOf("res_MyScans"))
			 {
				 name = "MY SCANS";	// no translation available  (use resolved string)
			 }

			 stDestPData.addEntry(accessPath, scan2Box, name, hostName5, 1, deviceSetup);  

			 StringBuffer url = new StringBuffer();

			 // directory stored in context of existing servlet
			 String contextRoot = ToolboxUtilities.getContextRoot(m_servletContext);
			 ToolboxUtilities.getLocalAddress();

			 String urlHeader = "http://127.0.0.1:5225";
			 url.append(urlHeader + contextRoot + "/controller/scanTo/");
			 // Both setup entries share this base URL and differ only in the scanToType that is
			 // appended: 0 for Add E-Mail, 1 for Add Folder.
			 url.append(devAddr).append("/ScanToDest.jsp?device=").append(devAddr).append("&cat=2&pos=0&scanToType=");

			 // Also add "Add E-Mail" and "Add Folder" entries

			 // Add-Email Support
			 String addEmail = String.valueOf(0);
			 name = stringFactory.getString("res_AddNewEmail_Caps");
			 if(-1 != name.indexOf("res_AddNewEmail_Caps"))
			 {
				 name = "ADD NEW E-MAIL";	// no translation available  (use resolved string)
			 }
			 stDestPData.addEntry(stringFactory.getString("res_Setup"), url.toString() + addEmail, name, hostName5, 2,deviceSetup);

			 // Add-Folder Support
			 addEmail = String.valueOf(1);
			 name = stringFactory.getString("res_AddNewFolder_Cap");
			 if(-1 != name.indexOf("res_AddNewFolder_Cap"))
			 {
				 name = "ADD NEW FOLDER";	// no translation available  (use resolved string)
			 }
			 stDestPData.addEntry(stringFactory.getString("res_Setup"), url.toString() + addEmail, name, hostName5, 2,deviceSetup);
		 } // if(!isNetworked)


		 UIConfig uiConfig = (UIConfig) dev.getElement("UIConfigurationAttribute");

		 // Add scan to settings to persistence manager:
		 //   SCANTOEMAIL-clientID-devid
		 //   SCANTOARCHIVE-clientID-devid
		 // storing is handled in the ScanToScanSettingsData constructor
		 String emailSettingsPersistenceKey = "SCANTOEMAIL-" + m_clientAddress + "-" + devAddr;
		 String archiveSettingsPersistenceKey = "SCANTOARCHIVE-" + m_clientAddress + "-" + devAddr;
		 // Each ScanToScanSettingsData stores itself, so the objects are not kept here.
		 // DeviceNotificationsListener reads them back under these same key formats.
		 new ScanToScanSettingsData(emailSettingsPersistenceKey, devAddr, m_clientAddress, uiConfig, dev);
		 new ScanToScanSettingsData(archiveSettingsPersistenceKey, devAddr, m_clientAddress, uiConfig, dev);

		 DebugOutput.println("initializeScanToData <", 3);
	}

	/*
	 * This function registers for the ScanTo device display and ScanTo not setup
	 * indicator change events for a particular device
	 */
	private void registerForScanToNotifications(String devAddress,
			DeviceNotificationsHandler deviceNotificationsHandler, boolean isNetworked) {
		DebugOutput.println("ClientNotifications: registerForScanToNotifications() >", 3);
		Set keys = new HashSet();

		keys.add("ScanToDeviceDisplay");
		keys.add("ScanToNotSetup");

		/*
		 * If the device is non-networked then register for the StartScan
		 * indicator as well
		 */
		if(!isNetworked){
			DebugOutput.println("Register for StartScan notifications -- Device is not networked.",3);
			keys.add("StartScan");
		}
		
		// Registration failures are logged and not rethrown. unregisterForScanToNotifications lets
		// them propagate to its caller.
		if(!keys.isEmpty()){
			try {
				deviceNotificationsHandler.addElementChangeListener(
						m_deviceNotificationsListener, keys);
				
			} catch (Exception e) {
				DebugOutput.println("Exception: "+e.getMessage(),1);
			}
		}
		DebugOutput.println("ClientNotifications: registerForScanToNotifications() <", 3);
		return;
	} /* registerForScanToNotifications() */

	/*
	 * This function deregisters for the ScanTo device display and ScanTo not setup
	 * indicator change events for a particular device
	 */
	private void unregisterForScanToNotifications(String devAddress,
			DeviceNotificationsHandler deviceNotificationsHandler, boolean isNetworked) {
		Set keys = new HashSet();
		keys.add("ScanToDeviceDisplay");
		keys.add("ScanToNotSetup");

		/*
		 * If the device is non-networked then also deregister for the StartScan
		 * indicator
		 */
		if(!isNetworked){
			keys.add("StartScan");

		}

		// Removes the same keys that registerForScanToNotifications adds for a device with the
		// same networked state.
		if(!keys.isEmpty()){
			deviceNotificationsHandler.removeElementChangeListener(
				m_deviceNotificationsListener, keys);
		}
	} /* unregisterForScanToNotifications() */

	/*
	 * This function registers for the fax log change and fax printed
	 * indicator change events, as enabled in the fax receive settings
	 */
	private void registerForFaxNotifications(Map faxReceiveSettings, DeviceNotificationsHandler deviceNotifications) {

		Set devKeys = new HashSet();
		Boolean displayMsg =null;
	

		// register for fax log change indicator
		// if necessary:
		displayMsg = (Boolean) faxReceiveSettings.get("displayMsgWhenFaxSentReceived");
		if ((null != displayMsg) && (true == displayMsg.booleanValue()))
			devKeys.add("FaxLogChangeIndicator");

		// register for Fax Printed indicator if necessary:
		displayMsg = (Boolean) faxReceiveSettings.get("displayMsgWhenFaxPrinted");
		if ((null != displayMsg) && (true == displayMsg.booleanValue()))
			devKeys.add("FaxPrinted");

		// Register for Fax Sent and Fax Printed notifications:
		if (!devKeys.isEmpty()){
			// Registers only the indicators enabled in the settings. Failures are logged and not
			// rethrown.
			try{
				deviceNotifications.addElementChangeListener(m_deviceNotificationsListener, devKeys);
			}catch(Exception e){
				DebugOutput.println("Exception: "+e.getMessage(),1);
			}
		}
	} /* registerForFaxNotifications() */

	/*
	 * This function deregisters for the fax log change and fax printed
	 * indicator change events, as enabled in the fax receive settings
	 */
	private void unregisterForFaxNotifications(Map faxReceiveSettings, DeviceNotificationsHandler deviceNotifications) {

		Set devKeys = new HashSet();
		Boolean displayMsg =null;

		// fax log change indicator
		displayMsg = (Boolean) faxReceiveSettings.get("displayMsgWhenFaxSentReceived");
		if ((null != displayMsg) && (true == displayMsg.booleanValue()))
			devKeys.add("FaxLogChangeIndicator");

		// Fax Printed indicator
		displayMsg = (Boolean) faxReceiveSettings.get("displayMsgWhenFaxPrinted");
		if ((null != displayMsg) && (true == displayMsg.booleanValue()))
			devKeys.add("FaxPrinted");

		// Unregister from Fax Sent and Fax Printed notifications:
		if (!devKeys.isEmpty()){
			deviceNotifications.removeElementChangeListener(m_deviceNotificationsListener, devKeys);
		}
	} /* unregisterForFaxNotifications() */

	private void newNotification(String notificationType, NotificationInfo notification,
	        ClientNotificationsDevice dev) {

		DebugOutput.println(this.toString() + " >", 1);

		// A notification that already carries an id of MIN_ID or more keeps it.
		if (notification.getId() < MIN_ID)
			setId(notification);
		
		Iterator friendlyNames = null;
		try{
			friendlyNames = m_client.getFriendlyNames(dev.getDeviceAddress());
		} catch (Exception e){
			DebugOutput.println("Interator exception", 1);
		}

		// Only the first friendly name is used. With none, the friendly name stays unchanged.
		if (null != friendlyNames)
			if (friendlyNames.hasNext()) {
				notification.setFriendlyName((String)friendlyNames.next());
			}

		// Create a copy of the notification and send the copy to the monitor
		AlertInfo alertCopy = null;
		// The id and friendly name are set before cloning, so the copy carries them. Only the copy
		// gets the localized text and is sent.
		try {
			 alertCopy = (NotificationInfo) notification.clone();
		}
		catch (CloneNotSupportedException e) {
			DebugOutput.println("CloneNotSupportedException caught in newAlert()", 1);
			DebugOutput.println(e.getMessage(), 1);
			DebugOutput.printStackTrace(e, 1);
			LogFile.msg("ClientNotifications: " + e.toString());
		}

		Locale m_locale = (Locale)m_monitor.getStatusClientData(m_clientAddress,"-Locale");
		StringFactory stringFactory = new StringFactory("GlobalStrings", m_locale);

		Device device = null;
		try {
			device = m_client.getDevice(notification.getDevAddress());
			// Without a device object, nothing is sent.
			if ( null != device ) {
				stringFactory.setStringFactoryDevice(device);
			} else {
				DebugOutput.println(this.toString() + ": newNotification: the device object is null", 1);
				return;
			}
		}
		catch (EnumerationException e) {
			System.out.println("Exception trying to get the Device Object in the ClientAlert class, to localize strings: " + e.getMessage());
			return;
		}
		// Set alertCopy specific info and notify StatusManager.
		alertCopy.setStatus(1);

		alertCopy.setDevModel((String) device.getElement("Model"));

		alertCopy.setLongDescription(stringFactory.getString(alertCopy.getLDKey()));

		alertCopy.setShortDescription(stringFactory.getString(alertCopy.getSDKey()));
		alertCopy.setCaption(stringFactory.getString("res_DeviceNotification"));

		if (null!=alertCopy.getAlertURL()){
			String notificationsURLText = null;
			// Only FaxNotifications get link text; any other type sets the link text to null.
			if (notificationType.equalsIgnoreCase("FaxNotifications")) {
				notificationsURLText = stringFactory.getString("res_SetupFaxNotifications");
			}
			alertCopy.setAlertURLText(notificationsURLText);
		}

		alertCopy.setHelpURLText(stringFactory.getString("res_Help"));

		alertCopy.setSeverity("NOTIFICATION");
		alertCopy.setSeverityText(stringFactory.getString("res_NotificationGraphicHover"));
		alertCopy.setNotifyBy("POP-UP");
		m_monitor.sendAlert(m_clientAddress, alertCopy);
		DebugOutput.println(this.toString() + 
				" - Exiting newAlert(String alertType, AlertInfo alert, ClientNotificationsDevice dev, String notifyMethod)",1);
	}

	/*
	 * The id that uniquely identifies the notification posted to the MUI. Notifications
	 * can be generated from multiple sources. This id tracks the
	 * notifications. The id wraps around from MAX_ID to MIN_ID.
	 */
	private void setId(NotificationInfo notification) {

		DebugOutput.println(this.toString() + " - Entering setAlertId( Notification ID )", 1);

		// Increments before assigning: after 65534 comes 65535, and after 65535 comes 35536.
		if (m_notificationID == MAX_ID) {
			m_notificationID = MIN_ID;
		}
		else {
			m_notificationID++;
		}

		notification.setId( m_notificationID );

		DebugOutput.println(this.toString() + " - Exiting setId( Notification ID )", 1);
	}


	/*
	 * The purpose of this function is to setup scan to on a particular device.
	 * This is called when there is a change in ScanToMainSetting TurnOnScanToDest value
	 */
	private void setUpScanToOnDevice(String deviceAddress) {
		DebugOutput.println(this.toString() + ": setupScanToOnDevice >", 3);
		Device dev = null; 
		try{
			
			dev = m_client.getDevice(deviceAddress);
			
		}catch(Exception e){
			
			DebugOutput.println("Exception: "+e.getMessage(),1);
			
		}

		// A failed device lookup leaves dev null, and nothing is changed.
		if (null != dev) {
			ScanToDeviceSetup deviceSetup = (ScanToDeviceSetup)  dev.getElement("ScanToDeviceSetup"); 
			if(null != deviceSetup){
				/* Get the ScanToData objects corresponding to each scanto entry for this deviceAddress and clientAddress */
				HashMap scanToEntryInfoMap =  (HashMap)ScanToDestProcessData.getScanToEntryInfoMap(deviceAddress,m_clientAddress);
				
				if (null != scanToEntryInfoMap) {
					/* Replace all ScanTo destinations of this client on the device */
					String hostID = (String)m_client.getElement("ClientName");
					DebugOutput.println("hostID = " + hostID, 3);
					// All of this client's destinations are deleted before the stored entries are
					// added back, so the device ends up holding exactly the stored entries. With
					// no stored entry map, the device's destinations are left as they are.
					deviceSetup.deleteAllDestinations(hostID);
					deviceSetup.addAllDestinations(scanToEntryInfoMap,hostID); 
				}
			}
		} 
		DebugOutput.println("ClientNotifications: setupScanToOnDevice <", 3);		
	}

	/*
	 * This is primarily for debugging purposes, as all instantiated classes
	 * implement this method for centralized debug output purposes
	 */
	public String toString() {
		return (new String("ClientNotifications"));
	}


	public ClientNotificationsDevice getClientNotificationsDevice( String deviceAddress ) {
		
		// A null address returns null without a lookup.
		if (deviceAddress == null) {
			return null;
		}
		
		return ( (ClientNotificationsDevice)m_devices.get(deviceAddress) );
	}

	private class ScanToMainSettingsListener implements
	    ElementChangeListener, INotificationsConstants {

		public ScanToMainSettingsListener() {
		}

		/**
		 * When the TurnOnScanToDests setting of a device changes, sets up or
		 * deletes the ScanTo destinations on the device and registers or
		 * deregisters for the ScanTo notifications.
		 */
		public void elementChange(ElementChangeEvent event) {

			DebugOutput.println(this.toString() + " >", 3);

			try {
				String deviceAddress = event.getElemName();
				if (null != deviceAddress) {
					// The event's new value is this device's ScanTo main settings map. If the flag
					// is missing or the device is unknown, nothing happens.
					Boolean isTurnedOnScanTo = (Boolean) ((Map) event.getNewValue()).get("TurnOnScanToDests");
					Device device = m_client.getDevice(deviceAddress);
					if (null != device && null != isTurnedOnScanTo) {
						DeviceNotificationsHandler deviceNotificationsHandler = (DeviceNotificationsHandler) device.getElement("DeviceNotificationsHandler");
						boolean isNetworked = ToolboxUtilities.isNetworked(device);
						if (true == isTurnedOnScanTo.booleanValue()) {
							setUpScanToOnDevice(deviceAddress);
							registerForScanToNotifications(deviceAddress, deviceNotificationsHandler, isNetworked);
						} else {
							// Turning ScanTo off deletes this client's destinations from the
							// device and unregisters its ScanTo indicators. Any failure is only
							// logged.
							String hostID = (String) m_client.getElement("ClientName");
							((ScanToDeviceSetup) device.getElement("ScanToDeviceSetup")).deleteAllDestinations(hostID);
							unregisterForScanToNotifications(deviceAddress, deviceNotificationsHandler, isNetworked);
						}
					}
				}
			}
			catch (Exception e) {
				DebugOutput.println("Exception in elementChange: " + e.getMessage(), 1);
			}
		}

		public String toString() {
			return "ClientNotifications: ScanToMainSettingsListener";
		}
	}

	private class ClientMonitorListener implements
	    ElementChangeListener, IAlertsConstants {

		public ClientMonitorListener() {
		}
		/*
		 * This is primarily for debugging purposes, as all instantiated classes
		 * implement this method for centralized debug output purposes
		 */
		public String toString() {
			return (new String("ClientNotifications:ClientMonitorListener"));
		}

		/** 
		 * When an element whose changes this ElementChangeListener was
		 * registered for changes, this listener gets notified and in turn notifies 
		 * it's owner
		 */
		public void elementChange(ElementChangeEvent event) {

			DebugOutput.println(this.toString() + " - Entering elementChange(ElementChangeEvent event)", 1);

			try {

				// Only ENUMERATION_CHANGED, in any case, triggers enumeration. Other values are
				// ignored. A null value throws NullPointerException, which is caught and logged.
				if (( (String) event.getNewValue()).equalsIgnoreCase("ENUMERATION_CHANGED"))
					enumerateDevices();

			}
			catch (NullPointerException e) {
				DebugOutput.println("NullPointerException caught in elementChange()", 1);
				DebugOutput.println(e.getMessage(), 1);
				DebugOutput.printStackTrace(e, 1);
				LogFile.msg("ClientNotifications: " + e.toString());
			}
			finally {

				DebugOutput.println(this.toString() + " - Exiting elementChange(ElementChangeEvent event)", 1);
			}
		}
	}

    
 
    private class DeviceNotificationsListener implements
	    ElementChangeListener, INotificationsConstants {

		public DeviceNotificationsListener() {
		}

		/**
		 * Handles the fax and ScanTo indicator changes of a device.
		 * 
		 * @param event
		 */
		public void elementChange(ElementChangeEvent event) {

			DebugOutput.println(this.toString() + " >", 3);

			String elementName = event.getElemName();

			// The new value carries the device address. The element name is the indicator name,
			// not the address.
			NotificationInfo alert = (NotificationInfo) event.getNewValue();

			String deviceAddress = alert.getDevAddress();

			ClientNotificationsDevice clientAlertsDevice = (ClientNotificationsDevice) m_devices.get(deviceAddress);

			Map faxReceiveSettings = clientAlertsDevice.getFaxReceiveSettings();

			DebugOutput.println("DeviceNotificationsListener: elementChange() >", 3);
			try {
				// The settings are checked again when the event arrives, so an indicator that is
				// still registered after its setting was turned off gives no pop-up.
				if (elementName.equalsIgnoreCase("FaxLogChangeIndicator")) {
					Boolean displayMsgWhenSentReceived = (Boolean) faxReceiveSettings.get("displayMsgWhenFaxSentReceived");
					if ((null != displayMsgWhenSentReceived) && (displayMsgWhenSentReceived.booleanValue())) {
						FaxReceiveNotificationInfo fax = (FaxReceiveNotificationInfo) event.getNewValue();
						newNotification("FaxNotifications", fax, clientAlertsDevice);
					}
				}
				else if ( elementName.equalsIgnoreCase( "FaxPrinted" ) ) {
					Boolean displayMsgWhenPrinted = (Boolean) faxReceiveSettings
							.get("displayMsgWhenFaxPrinted");
					if ((null != displayMsgWhenPrinted)
							&& (displayMsgWhenPrinted.booleanValue())) {
						FaxReceiveNotificationInfo fax = (FaxReceiveNotificationInfo) event.getNewValue();
						newNotification("FaxNotifications", fax, clientAlertsDevice);
					}
				}
				else if ( elementName.equalsIgnoreCase("ScanToDeviceDisplay") ) {
					DebugOutput.println("Initiate ScanTo",3);
					ScanToNotificationInfo scantoIndic = (ScanToNotificationInfo) event.getNewValue();
					String hostID = scantoIndic.getHostID();				
					String clientAddress = (String)m_client.getElement("ClientName"); 
					DebugOutput.println("DeviceNotificationsListener: elementChange(): hostID = "+hostID+", clientAddress = "+m_clientAddress,3);
				
					// Handled only when the host id matches this client's name, ignoring case.
					// Requests meant for other clients are ignored.
					if(hostID.equalsIgnoreCase(clientAddress)){
					
						// the ScanTo request is for this client
				
						String displayName = scantoIndic.getDisplayName();

						String scantoService = null;
						String OutFileSwitch = null;
						String port = null;
						int scantoServType = -1;

						/* Look up the entry selected on the device display */
						HashMap scantoBox = (HashMap)ScanToDestProcessData.getPrefixedDisplayNameMap(deviceAddress,m_clientAddress);
						HashMap scantoEntryInfoData = (HashMap)ScanToDestProcessData.getScanToEntryInfoMap(deviceAddress,m_clientAddress);
				
						// The name shown on the device display maps to an entry key, and the entry
						// key maps to the entry info.
						String entryKey = (String)scantoBox.get(displayName);
						if(null != scantoEntryInfoData && null != entryKey ){

							ScanToEntryInfo info = (ScanToEntryInfo) scantoEntryInfoData.get(entryKey);
							scantoService = info.getDestination();
							scantoServType = info.getScanToType();
							if(null != scantoService){
								if (2 == scantoServType)	{
									// URL entry: open it in the browser
									String toolboxAppName = (String)Preferences.getValue("LaunchBrowserAppName");
									NativeAppLauncher.launchNativeApp(m_clientAddress, toolboxAppName, scantoService);

								}
								else	{

									// scantoService is E-Mail and Folder Only

									String key = null;
									Locale m_locale = null;
									StringFactory stringFactory = null;
									Device dev = m_client.getDevice(deviceAddress);
									if(0 == scantoServType) {
										// e-mail entry
										OutFileSwitch = " /To ";
										port = "0";

										key = "SCANTOEMAIL-" + 
										m_clientAddress + "-" + deviceAddress;
									}
									else if(1 == scantoServType) {
										// folder entry
										OutFileSwitch = " /OutFile ";
										port = "2";
										key = "SCANTOARCHIVE-" + 
										m_clientAddress + "-" + deviceAddress;

										m_locale = (Locale)m_monitor.getStatusClientData(m_clientAddress,"-Locale");
										stringFactory = new StringFactory("GlobalStrings", m_locale);

										// See if the device supports language-specific strings	
										try{
											stringFactory.setStringFactoryDevice(dev);
										}
										catch(Exception e){System.out.println("Exception in setStringFactoryDevice: " + e.getMessage());}

										scantoService = scantoService + fSeparator;	// path separator
									}

									// Quoted so that a path or address containing spaces stays one
									// argument.
									scantoService = "\"" + scantoService + "\"";

									ScanToScanSettingsData scanData = (ScanToScanSettingsData)PersistenceManager.GetObject(key,deviceAddress,m_clientAddress);

									boolean writeTwainSrc = true;
									StringBuffer scanToCmd = new StringBuffer();
									if(null != scanData){
										// If TWAINSrc setting is not found then we try to obtain it and store it
										if(null == scanData.getScanToTWAINSrc()){
											// The TWAIN source is built from the device model, so
											// model "Model X" becomes "Model X TWAIN". It is
											// saved, so the lookup happens only once.
											String connection = dev.getConnection();
											String modelStr = ClientEnumerator.getModelFromDevice(connection,deviceAddress);
											if(null != modelStr){
												modelStr += " TWAIN";
												scanData.setScanToTWAINSrc(modelStr);						
												PersistenceManager.SaveObject(key, scanData, deviceAddress, m_clientAddress); 
											}else{
												// No model string could be found for this device
												DebugOutput.println("Could not get TWAINSrc - device model from the device",1);
												writeTwainSrc = false;
											}
										}

										// Without saved scan settings, no command is built and
										// nothing is launched.
										scanToCmd.append(" /Dest "+port).append(OutFileSwitch+scantoService).append(" /Res "+scanData.getScanResolution()).append(" /BitDepth "+scanData.getBitDepth()).append(" /OutType "+scanData.getOutFileType()).append(" /InSize "+scanData.getScanToSize()).append(" /Hide 31");

										if(writeTwainSrc){
											scanToCmd.append(" /TwainSrc ");
											scanToCmd.append("\""+scanData.getScanToTWAINSrc()+"\"");
										}

										String toolboxAppName = (String)Preferences.getValue("ScanAppName");

										// The application is launched only while the device is
										// still present and the ScanAppName preference is set.
										if(null!=m_client.getDevice(deviceAddress) && (null!=toolboxAppName)){
											DebugOutput.println("Launch Scan App - scan to: " + scanToCmd.toString(),3);
											NativeAppLauncher.launchNativeApp(m_clientAddress, toolboxAppName, scanToCmd.toString());

										}

									}
								} // else (!URL)

							} // if (null != scantoService)
						} // if (null != scantoEntryInfoData && null != entryKey)

					}
				}else if(elementName.equalsIgnoreCase("ScanToNotSetup")){
					setUpScanToOnDevice(deviceAddress);		
				}
				else if(elementName.equalsIgnoreCase("StartScan")){
					DebugOutput.println("Initiate StartScan" , 3);
					ScanToNotificationInfo scantoIndic = (ScanToNotificationInfo) event.getNewValue();
					String toolboxAppName = null;
					StringBuffer scanToCmd = new StringBuffer();
					toolboxAppName = (String)Preferences.getValue("ScanAppName");
					boolean isADFLoaded = scantoIndic.getIsADFLoaded();
					Device device = null;	
					device = m_client.getDevice(deviceAddress);

					String key = "SCANTOARCHIVE-" + 
					m_clientAddress + "-" + deviceAddress;
					// StartScan always uses the archive (folder) scan settings.
					ScanToScanSettingsData scanData = (ScanToScanSettingsData)PersistenceManager.GetObject(key,deviceAddress,m_clientAddress);

					boolean writeTwainSrc = true;
					if(null != scanData){
						// If TWAINSrc setting is not found then we try to obtain it and store it
						if(null == scanData.getScanToTWAINSrc()){
							String connection = device.getConnection();
							String modelStr = ClientEnumerator.getModelFromDevice(connection,deviceAddress);
							if(null != modelStr){
								modelStr += " TWAIN";
								scanData.setScanToTWAINSrc(modelStr);						
								PersistenceManager.SaveObject(key, scanData, deviceAddress, m_clientAddress); 
							}else{
								// No model string could be found for this device
								DebugOutput.println("Could not get TWAINSrc - device model from the device",1);
								writeTwainSrc = false;
							}
						}
						if(writeTwainSrc){
							scanToCmd.append(" /TwainSrc ");
							scanToCmd.append("\""+scanData.getScanToTWAINSrc()+"\"");
						}

						// The extra /Hide option is added only when the ADF is loaded.
						if(isADFLoaded){	
							scanToCmd.append(" /Hide 2");
						}

						if(null != toolboxAppName){
							DebugOutput.println("Launch Scan App - Start Scan: " + scanToCmd.toString(),3);
							NativeAppLauncher.launchNativeApp(m_clientAddress, toolboxAppName, scanToCmd.toString());
						}
					}
				} // Start Scan Supports

			}
			catch (Exception e) {
				DebugOutput.println(e.getMessage(), 1);
				LogFile.msg(this.toString() + e.toString());
			}

			DebugOutput.println("DeviceNotificationsListener: elementChange() <", 3);

		}

		public String toString() {
			return (new String("ClientNotifications: DeviceNotificationsListener"));
		}

	}

	public class FaxJobUploadListener implements
	ElementChangeListener, INotificationsConstants, IHWEPConstants {

		public FaxJobUploadListener() {
		}
    
		public void elementChange(ElementChangeEvent event) {
			
			DebugOutput.println(toString() + " >", 3);

			String notificationKey = event.getElemName();

			FaxLogEntry newLogEntry = (FaxLogEntry) event.getNewValue();

			// The device address comes from the fax log entry, not from the event's element name.
			String deviceAddress  = newLogEntry.getDeviceAddress();

			ClientNotificationsDevice clientAlertsDevice = (ClientNotificationsDevice) m_devices.get(deviceAddress);

			Map faxReceiveSettings = clientAlertsDevice.getFaxReceiveSettings();

			FaxReceiveNotificationInfo fax = new FaxReceiveNotificationInfo();
		    fax.setDevAddress(clientAlertsDevice.getDeviceAddress()); 
		    fax.setNumPages(String.valueOf(newLogEntry.getNumberOfPages()));
		    fax.setFaxLogID(newLogEntry.getDeviceFaxLogID());
		    fax.setFaxFrom(newLogEntry.getFaxNumber());
		    fax.setFaxTime(newLogEntry.getTimeDate());

			Locale m_locale = (Locale)m_monitor.getStatusClientData(m_clientAddress,"-Locale");
			StringFactory stringFactory = new StringFactory("GlobalStrings", m_locale);

			Device device = null;
			try {
				device = m_client.getDevice(fax.getDevAddress());
				if ( null != device ) {
					stringFactory.setStringFactoryDevice(device);
				} else {
					DebugOutput.println(toString() + ": newNotification: the device object is null", 1);
					return;
				}
			}
			catch (EnumerationException e) {
				System.out.println("Exception trying to get the Device Object in the ClientAlert class, to localize strings: " + e.getMessage());
				return;
			}

		try {
			// A notification is made only for FaxUploaded while displayMsgWhenFaxUploaded is true.
			if (notificationKey.equalsIgnoreCase("FaxUploaded")) {
				Boolean displayMsgWhenUploaded = (Boolean) faxReceiveSettings
						.get("displayMsgWhenFaxUploaded");
				if ((null != displayMsgWhenUploaded)
						&& (displayMsgWhenUploaded.booleanValue())) {

					fax.setSDKey("res_FaxReceived");
			        fax.setLDKey("res_FaxHasBeenReceivedToThisComputer");
			        StringBuffer longDescription = new StringBuffer();
					// starting on a new line needs a ^ before the string

					 //  "^Number of Pages: "
					longDescription.append(new StringBuffer("^" + stringFactory.getString("res_num_pages_col")).toString());
					longDescription.append(new StringBuffer(" ").append(fax.getNumPages()).toString());

					longDescription.append("^");
					longDescription.append(stringFactory.getString("res_From"));
					longDescription.append(" ");
					longDescription.append(fax.getFaxFrom());

					// time stamp format: yyyyMMddHHmmss
					String timeDate = fax.getFaxTime();

					DebugOutput.println("Fax Time Date = "+timeDate, 3);
					if (null != timeDate) {
						// The first 14 characters are read as yyyyMMddHHmmss. A shorter or
						// non-numeric value throws, the exception is caught below, and no
						// notification is sent.
						int year = Integer.parseInt(timeDate.substring(0,4));
						int month = Integer.parseInt(timeDate.substring(4,6));
						int day = Integer.parseInt(timeDate.substring(6,8));
						int hours = Integer.parseInt(timeDate.substring(8,10));
						int minutes = Integer.parseInt(timeDate.substring(10,12));
						int seconds = Integer.parseInt(timeDate.substring(12, 14));

						// Jan is stored as month 0
						GregorianCalendar cal = new GregorianCalendar(year, month - 1, day, hours, minutes, seconds);
						// Formats in the JVM's default locale, not the client's locale.
						DateFormat df = DateFormat.getDateTimeInstance();
						String faxDateTime = df.format(cal.getTime());
						DebugOutput.println("Formatted date: " + faxDateTime, 3);
						longDescription.append("^").append(stringFactory.getString("res_Date_Colon"));
						longDescription.append(" ");
						longDescription.append(new StringBuffer(faxDateTime).toString());
					}

					fax.setExtraLongDesc(longDescription.toString());

					String url = newLogEntry.getURLReference();
					DebugOutput.println("Fax View URL = "+url, 3);

                    String swFaxLogID = newLogEntry.getSWFaxLogID();
                    String deviceFaxlogID = newLogEntry.getDeviceFaxLogID();
                    StringBuffer u = new StringBuffer();
                    // Link to the fax viewer on the local server for this device's fax log entry,
                    // carrying both the device and the software fax log ids.
                    u.append("http://127.0.0.1:5225"); // base url with IP address
                    u.append(ToolboxUtilities.getContextRoot(m_servletContext));
                    u.append("/controller/faxLog/");
                    u.append(new StringBuffer(deviceAddress).append("/?").toString());
                    u.append("logAction=view");
                    u.append("&viewer=/products/CydeDor/fax/syn_app_fax_viewer.jsp");
                    u.append(new StringBuffer("&device=").append(deviceAddress).toString());
                    u.append(new StringBuffer("&faxLogID=").append(deviceFaxlogID).toString());
                    u.append(new StringBuffer("&swFaxLogID=").append(swFaxLogID).toString());
                    fax.setDeviceStatusURL (u.toString());
					fax.setDeviceStatusURLText(stringFactory.getString("res_View"));
					newNotification("FaxNotifications", fax, clientAlertsDevice);
				}
			}
			DebugOutput.println(toString() + " <", 3);
		}catch(Exception e) {			
			DebugOutput.println(toString() + e.getMessage(), 1);
			LogFile.msg(e.toString());
		}
        finally {
        	DebugOutput.println("Exception in "+toString(), 1);
        }
		}
		/*
		 * This is primarily for debugging purposes, as all instantiated classes
		 * implement this method for centralized debug output purposes
		 */
		public String toString() {
			return (new String("ClientNotifications: FaxJobUploadListener"));
		}
	}


private class FaxReceiveSettingsListener implements
ElementChangeListener, INotificationsConstants
{
	public FaxReceiveSettingsListener(){
	}
	
	/**
	 * When changes occur in faxReceiveSettings, the settings stored in the
	 * corresponding ClientNotificationsDevice are updated.
	 * The appropriate indicators for this device are then registered /
	 * unregistered based on the difference between old and new settings.
	 * 
	 * @param event
	 */
	public void elementChange(ElementChangeEvent event)
	{
		DebugOutput.println(this.toString() + " - Entering elementChange(ElementChangeEvent event)",1);

		try {
			String deviceAddr = event.getElemName();

			ClientNotificationsDevice clientAlertsDevice = (ClientNotificationsDevice) m_devices.get(deviceAddr);
			
			Map newFaxSettings = (Map) event.getNewValue();

			// The old settings are read before the new ones are stored, because the difference
			// between the two decides what to register.
			Map currentFaxSettings = clientAlertsDevice.getFaxReceiveSettings();

			clientAlertsDevice.setFaxReceiveSettings(newFaxSettings);

			Boolean newValue = null;
			Boolean oldValue = null;

			Set addListeners = new HashSet();
			Set removeListeners = new HashSet();
			Attribute deviceNotifications = clientAlertsDevice.getDeviceNotificationsHandler();
			
			// check for a change in the displayMsgWhenFaxPrinted setting
			newValue = (Boolean) newFaxSettings.get("displayMsgWhenFaxPrinted");
			oldValue = (Boolean) currentFaxSettings.get("displayMsgWhenFaxPrinted");

			// Only changes count. A value going from missing or false to true adds the indicator,
			// and one going from true to false or missing removes it. An unchanged value leaves
			// the registration as it is. For example, FaxPrinted going from true to false removes
			// "FaxPrinted".
			if ((null != newValue) && (true == newValue.booleanValue()) && ((null == oldValue) || (false == oldValue.booleanValue())))
			{
			  addListeners.add("FaxPrinted");
			}else if ((null != oldValue) && (true == oldValue.booleanValue()) && ((null == newValue) || (false == newValue.booleanValue())))
			{
			  removeListeners.add("FaxPrinted");
			}

			// check for a change in the
			// displayMsgWhenFaxSentReceived setting
			newValue = (Boolean) newFaxSettings.get("displayMsgWhenFaxSentReceived");
			oldValue = (Boolean) currentFaxSettings.get("displayMsgWhenFaxSentReceived");

			if ((null != newValue) && (true == newValue.booleanValue()) && ((null == oldValue) || (false == oldValue.booleanValue())))
			{
			  addListeners.add("FaxLogChangeIndicator");
			}else if ((null != oldValue) && (true == oldValue.booleanValue()) && ((null == newValue) || (false == newValue.booleanValue())))
			{
			  removeListeners.add("FaxLogChangeIndicator");
			}

			// Fax printed and fax log indicators live on the notifications handler; fax uploaded
			// lives on the upload manager below.
			if(!addListeners.isEmpty()){
				deviceNotifications.addElementChangeListener(m_deviceNotificationsListener, addListeners);
			}
			if(!removeListeners.isEmpty()){
				deviceNotifications.removeElementChangeListener(m_deviceNotificationsListener, removeListeners);
			}

			// check for a change in the displayMsgWhenFaxUploaded setting
			addListeners.clear();
			removeListeners.clear();
			IncomingFaxFactory faxJobUploadMgr = clientAlertsDevice.getFaxJobUploadMgr();
			newValue = (Boolean) newFaxSettings.get("displayMsgWhenFaxUploaded");
			oldValue = (Boolean) currentFaxSettings
					.get("displayMsgWhenFaxUploaded");

			if ((null != newValue) && (true == newValue.booleanValue()) && ((null == oldValue) || (false == oldValue.booleanValue())))
			{
			  addListeners.add("FaxUploaded");
			}else if ((null != oldValue) && (true == oldValue.booleanValue()) && ((null == newValue) || (false == newValue.booleanValue())))
			{
			  removeListeners.add("FaxUploaded");
			}

		
			if(!addListeners.isEmpty()){
				faxJobUploadMgr.addElementChangeListener(m_faxJobUploadListener, addListeners);
			}
			if(!removeListeners.isEmpty()){
				faxJobUploadMgr.removeElementChangeListener(m_faxJobUploadListener, removeListeners);
			}
		}
		catch (Exception e)
		{
			DebugOutput.println(this.toString() +e.getMessage(),1);
			LogFile.msg(e.toString());
		}

}

	/*
	 * This is primarily for debugging purposes, as all instantiated classes
	 * implement this method for centralized debug output purposes
	 */
	public String toString()
	{
		return (new String("ClientNotifications: FaxReceiveSettingsListener"));
	}

}

	
}//end ClientNotifications class
