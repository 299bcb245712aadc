/*
 * Tracks device alerts for every device of one printing Client and forwards them to the
 * StatusClientMonitor found in the servlet context. The constructor registers a
 * ClientMonitorListener and builds m_devices, one ClientAlertsDevice per address, through
 * enumerateDevices. Queue status events then drive the rest: a PRINTING queue leads through
 * jobStarted, startAlerts and startMonitoring to updateAlerts, which compares the device's current
 * alerts with the ones it recorded and calls newAlert or clearedAlert for each difference. A
 * DevStatusReady event with all of the device's queues idle unregisters the device again through
 * stopMonitoring. Settings and scan notification listeners start or stop the same machinery, and
 * each of them publishes "DevicesWithAlerts" or "CurrentAlerts" through the inherited
 * fireElementChangeEvent.
 */
package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.StringFactory;
import com.hp.webapp.toolboxmanager.AlertInfo;

import CydeDor.notifications.ScanToNotificationInfo;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.Client;
import com.hp.webapp.toolboxmanager.devkit.ContextWrapper;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeEvent;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeHandler;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListener;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListenerException;
import com.hp.webapp.toolboxmanager.devkit.EnumerationException;
import com.hp.webapp.toolboxmanager.devkit.LogFile;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;

/**
 * Monitors device alerts for the devices of a Client object and reports them
 * to the StatusClientMonitor.
 */
public class ClientAlerts extends ElementChangeHandler
{
  /** Constant that establishes the maximum alert id value. */
  private final int MAX_ID = 65535;

  /** Constant that establishes the beginning alert id value. */
  private final int BEGINNING_ID = 5;
  
  /** Constant that establishes the paused spooler id value. */
  private final int PAUSED_SPOOLER_ID = 1;
  
  /** Constant that represents the idle printer state. */
  private final String QUEUE_IDLE = "IDLE";
  
  /** Constant that represents the printing printer state. */
  private final String QUEUE_PRINTING = "PRINTING";
  
  /** Constant that represents the paused printer state. */
  private final String QUEUE_PAUSED = "PAUSED";

  /**
   * Name of the DeviceAlertsHandler attribute that dispenses alert related
   * information.
   */
  public final String DEVICE_ALERTS_HANDLER = 
    new String("DeviceAlertsHandler");
  
  /** Name of DeviceInfo attribute that indicates if device supports alerts. */
  public final String SUPPORTS_ALERTS = 
    new String("supportsAlerts");
  
  /** Map of devices being monitored.  Key: device address. */
  private Map m_devices;

  /** Map of paused spoolers.
      Key: friendly name */
  private Map m_pausedSpoolers;
  
  /** Reference to StatusClient's StatusClientMonitor. */
  private StatusClientMonitor m_monitor;
  
  /** AlertsSettings ElementChangeListener. */
  private AlertsSettingsListener m_settingsListener;
  
  /** DeviceAlertsHandler ElementChangeListener. */
  private DeviceAlertsListener m_deviceListener;

  /** DeviceNotificationsHandler ElementChangeListener for
      scan-to emails and files. */
  private DeviceNotificationsListener m_deviceNotificationsListener;
  
  /** ClientMonitor ElementChangeListener. */
  private ClientMonitorListener m_clientMonitorListener;
  
  /** ID value used to uniquely identify alerts.  Set to starting
      id (BEGINNING_ID) at startup.  Valid range: (BEGINNING_ID - MAX_ID) */
  private int m_alertId;
  
  /** Reference to the client address. */
  private String m_clientAddress;

  /** Alert settings attribute. */
  private AlertsSettingsAttribute m_settingsAttribute;
  
  /** Scan-to Settings attribute. */
  private ScanToMainSettingsAttribute m_scanToMainSettingsAttribute;
  
  /** ElementChangeListener for ScanToMainSettingsAttribute. */
  private ScanToMainSettingsListener m_scanToMainSettingsListener;

  /** Map containing friendly name queue status information. */
  private Map m_queueStatus;
  
  /** ServletContext. Used to store/retrieve attributes.*/
  private ServletContext m_servletContext;
  
  /** Reference to printing Client object. */
  private Client m_client;

  /** Map containing devices that have an ADF attached/loaded with paper.
      Key: DeviceAddress
      Value: Boolean */
  private Map adfLoadedMap;

  /**
   * Constructor.
   * 
   * @param c Client object to monitor for printer status.
   * @param contextWrapper ContextWrapper to use to retrieve/store information.
   * 
   */
  public ClientAlerts(Client c, ContextWrapper contextWrapper)
  {
    DebugOutput.println(toString() + " - Entering constructor", 1);
    
    // Both arguments are checked before any state is built, so a null here throws out of the
    // constructor. Any NullPointerException raised later in the constructor is caught and logged
    // instead.
    if ((null == c) || (null == contextWrapper))
    {
      DebugOutput.println("Invalid input parameters for ClientAlerts!!", 1);
      LogFile.msg("ClientAlerts: either client or contextWrapper is null.");
      throw new NullPointerException("Client or contextWrapper is null!");
    }
    // The servlet context is the shared store between components: the monitor is read from it and
    // this instance is published in it under "ClientAlerts".
    m_servletContext = contextWrapper.getContext();

    // Collections.synchronizedMap synchronizes single calls such as get, put and containsKey.
    // Iterating keySet() or values(), as enumerateDevices, anyPrintersPrinting and getAlerts do,
    // is not covered by that lock.
    m_devices = Collections.synchronizedMap(new HashMap());
    m_pausedSpoolers = Collections.synchronizedMap(new HashMap());
    m_queueStatus = Collections.synchronizedMap(new HashMap());
    
    // Each listener is created once and the same instance is passed to every add and remove call
    // in this class, so one object stands for this ClientAlerts on every source it registers with.
    m_settingsListener = new AlertsSettingsListener();
    m_deviceListener = new DeviceAlertsListener();
    m_deviceNotificationsListener = new DeviceNotificationsListener();
    m_clientMonitorListener = new ClientMonitorListener();
    m_scanToMainSettingsListener = new ScanToMainSettingsListener();

    // setAlertId increments before it assigns, so the first id handed out is BEGINNING_ID + 1.
    // Tracing it: m_alertId is 5, which is not MAX_ID, so it becomes 6 and the alert gets 6.
    m_alertId = BEGINNING_ID;

    m_client = c;
    adfLoadedMap = Collections.synchronizedMap(new HashMap());
    
    // This attribute supplies the per-device settings maps and is the registration point for
    // AlertsSettingsListener. If it is null, the first device that supports alerts makes
    // enumerateDevices throw a NullPointerException, which that method catches.
    m_settingsAttribute = 
      (AlertsSettingsAttribute)m_client.getElement("AlertsSettingsAttrib");

    // If no monitor is stored under this name, m_monitor stays null. The addElementChangeListener
    // call below then throws a NullPointerException, which is caught, so the constructor returns
    // with no devices enumerated.
    m_monitor = 
      (StatusClientMonitor)m_servletContext.getAttribute("StatClientMonitor");

    m_clientAddress = (String)m_client.getElement("ClientName");
    
    // The instance is published before registration and enumeration, so it is reachable under
    // "ClientAlerts" even when those later steps fail.
    m_servletContext.setAttribute("ClientAlerts", this);

    try
    {
      // The element name set holds only this client's address, so ClientMonitorListener receives
      // only events filed under that name.
      Set elemNames = new HashSet();
      elemNames.add(m_clientAddress);
      
      m_monitor.addElementChangeListener(m_clientMonitorListener, elemNames);

      // Enumeration runs only after registration succeeds. If registration throws, this call is
      // skipped and m_devices stays empty.
      enumerateDevices();
    }
    catch (ElementChangeListenerException e)
    {
      DebugOutput.println("ElementChangeListenerException caught in " +
                          "ClientAlerts Constructor", 1);
      DebugOutput.println(e.getMessage(), 1);
      DebugOutput.printStackTrace(e, 1);
      LogFile.msg("ClientAlerts: " + e.toString());
    }
    catch (NullPointerException e)
    {
      DebugOutput.println("NullPointerException caught in " +
                          "ClientAlerts Constructor", 1);
      DebugOutput.println(e.getMessage(), 1);
      DebugOutput.printStackTrace(e, 1);
      LogFile.msg("ClientAlerts: " + e.toString());
    }
    finally
    {
      DebugOutput.println(toString() + " - Exiting constructor", 1);
    }

  }

  /**
   * Enumerates printers.  Configures alert and printer queue listeners.
   */
  private void enumerateDevices()
  {
    // Runs at construction and on every ENUMERATION_CHANGED event. It adds newly reported devices
    // and drops devices that are no longer reported, and it leaves devices that are already
    // tracked as they are.
    DebugOutput.println(toString() + " - Entering enumerateDevices()", 1);
    
    try
    {
      // Collects every address reported in this pass, so that the removal loop below can find
      // tracked devices that have disappeared.
      Set enumeratedDevices = new HashSet();
      
      Iterator deviceItor = m_client.Enumerate(null);
      
      while (deviceItor.hasNext())
      {
        String devAddress = (String)deviceItor.next();
        
        enumeratedDevices.add(devAddress);
        
        // Only addresses that are not yet tracked are set up. A device already in m_devices keeps
        // its ClientAlertsDevice, its flags and its registrations.
        if (!m_devices.containsKey(devAddress))
        {
          Device dev = m_client.getDevice(devAddress);
         
          Boolean supAlerts = (Boolean)dev.getElement(SUPPORTS_ALERTS);
          // Only an explicit TRUE for supportsAlerts creates an entry here. A null or FALSE value
          // skips straight to the scan check below.
          if ( (null != supAlerts) && (supAlerts.booleanValue() == true) )
          {

            DeviceAlertsHandler deviceHandler = (DeviceAlertsHandler)
              dev.getElement(DEVICE_ALERTS_HANDLER);

            if (deviceHandler != null)
            {                                       
              // A ClientAlertsDevice is created only when the device also exposes a
              // DeviceAlertsHandler, because every later registration for alert types goes through
              // that handler.
              ClientAlertsDevice cdev = 
                new ClientAlertsDevice(deviceHandler, devAddress,
                                       m_clientAddress);
                
              m_devices.put(devAddress, cdev);
                
                //Register for alert settings
              Set elemNames = new HashSet();
              elemNames.add(devAddress);
              // The device address is the element name, which is why AlertsSettingsListener reads
              // ev.getElemName() as the address.
              m_settingsAttribute.addElementChangeListener(m_settingsListener,
                                                           elemNames);

                //Get alert settings
              Map alertSettings = (Map)m_settingsAttribute.getElement(devAddress);
              // When no settings map exists yet for the device, the new ClientAlertsDevice keeps
              // whatever settings it starts with. jobStarted and scanStarted retry the lookup when
              // the settings are null or empty.
              if (alertSettings != null)
                cdev.setAlertsSettings(alertSettings);
            }
          }
          // The scan check runs independently of the alerts check, so a device whose
          // supportsAlerts is not TRUE can still be tracked here for scan errors.
          Boolean supScanToAlerts = 
            (Boolean) dev.getElement("supportsScanErrorAlerts");
          if ( (null != supScanToAlerts) &&
               (supScanToAlerts.booleanValue() == true) )
          {
            // Basically the same as the above object registrations.
            m_scanToMainSettingsAttribute =
              (ScanToMainSettingsAttribute)
              m_client.getElement("ScanToMainSettingsAttrib");
            
            DeviceNotificationsHandler deviceNotificationHandler =
              (DeviceNotificationsHandler)
              dev.getElement("DeviceNotificationsHandler");
            
            if (null != deviceNotificationHandler)
            {
              ClientAlertsDevice cdev =
                (ClientAlertsDevice) m_devices.get(devAddress);
              // The first block did not create an entry, either because supportsAlerts was not
              // TRUE or because the alerts handler was missing, so one is created here from the
              // same handler.
              if (null == cdev)
              {
                // Gotta make one.
                DeviceAlertsHandler deviceHandler = (DeviceAlertsHandler)
                  dev.getElement(DEVICE_ALERTS_HANDLER);

                if (null != deviceHandler)
                {                                       
                  cdev = new ClientAlertsDevice(deviceHandler, devAddress,
                                                m_clientAddress);
                
                  m_devices.put(devAddress, cdev);
                }
              }

              // A device without a DeviceAlertsHandler cannot be monitored. continue moves on to
              // the next enumerated address, skipping the scan setup for this device.
              if (null == cdev)
                continue;
              cdev.setSupportsScanAlerts(true);
              if (null != cdev)
                cdev.setDeviceNotificationsHandler(deviceNotificationHandler);
                
              //Register for alert settings
              Set elemNames = new HashSet();
              elemNames.add(devAddress);
              m_settingsAttribute.addElementChangeListener(m_settingsListener,
                                                           elemNames);

              // The scan-to main settings listener is keyed by device address, the same way as the
              // alert settings listener, so ScanToMainSettingsListener reads the address from the
              // element name.
              m_scanToMainSettingsAttribute.
                addElementChangeListener(m_scanToMainSettingsListener,
                                         elemNames);

              //Get alert settings
              Map alertSettings = (Map)m_settingsAttribute.getElement(devAddress);
              if (alertSettings != null)
                cdev.setAlertsSettings(alertSettings);

              // Both values are read from the same alert settings map and are null when no map
              // exists. Together with the scan-to destination flag they decide whether scan
              // notifications are subscribed below.
              String alertsOnOff = (null != alertSettings) ?
                (String) alertSettings.get("alertsOnOff") : null;
              String scanErr = (null != alertSettings) ?
                (String) alertSettings.get("scanToErrorAlerts") : null;
              Map settingsMap = (Map)
                m_scanToMainSettingsAttribute.getElement(devAddress);
              Boolean bTurnOnScanToDest = null;
              if (null != settingsMap)
                bTurnOnScanToDest = 
                  (Boolean) settingsMap.get("TurnOnScanToDests");
              
              // When no TurnOnScanToDests value has been stored yet, a default is created for this
              // device from whether it is networked, and the returned value is used in its place.
              if (null == bTurnOnScanToDest)
              {
                boolean bSupportsNetScan = ToolboxUtilities.isNetworked(dev);
                bTurnOnScanToDest = 
                  ScanToMainSettingsAttribute.initializeDeviceScanToMainSetting( devAddress,
                                                                                 m_clientAddress,
                                                                                 bSupportsNetScan );
              }
              // Scan notifications are subscribed only when all three conditions hold. For
              // example, with TurnOnScanToDests TRUE, scanToErrorAlerts "yes" and alertsOnOff
              // "ON", the test passes because the string comparisons ignore case. With alertsOnOff
              // "Off" nothing is registered, and ScanToMainSettingsListener or a settings change
              // has to register it later.
              if ( (null != bTurnOnScanToDest) &&
                   (true == bTurnOnScanToDest.booleanValue()) &&
                   (null != scanErr) &&
                   (scanErr.equalsIgnoreCase("Yes")) &&
                   (null != alertsOnOff) &&
                   (alertsOnOff.equalsIgnoreCase("On")) )
              {
                // The set is emptied and refilled with the notification element names, replacing
                // the device address it held for the settings registrations above.
                elemNames.clear();
                elemNames.add("ScanToDeviceDisplay");
                elemNames.add("StartScan");
                deviceNotificationHandler.
                  addElementChangeListener(m_deviceNotificationsListener,
                                           elemNames);
              }
            }
          }
        }
      } // end while

      //Handle removed devices
      Iterator deviceIds = m_devices.keySet().iterator();
      
      // Second pass: every tracked address that was not reported in this pass has its
      // registrations removed and is then dropped from m_devices.
      while (deviceIds.hasNext())
      {
        String devId = (String)deviceIds.next();
        if (!enumeratedDevices.contains(devId))
        {
          //Unregister for alert settings
          Set elemNames = new HashSet();
          elemNames.add(devId);
          // The settings listener is removed for the same single-address set that was used to add
          // it.
          m_settingsAttribute.removeElementChangeListener(m_settingsListener,
                                                          elemNames);
          
          // The device object is fetched again for an address the client no longer enumerates. If
          // this yields null, the getElement call below throws a NullPointerException, which is
          // caught at the end of the method, and the remaining removals wait for a later
          // enumeration.
          Device dev = m_client.getDevice(devId);

          Boolean supScanErrAlerts = 
            (Boolean) dev.getElement("supportsScanErrorAlerts");
          if ( (null != supScanErrAlerts) &&
               (supScanErrAlerts.booleanValue() == true) )
          {
            DeviceNotificationsHandler deviceNotificationsHandler =
              (DeviceNotificationsHandler)
              dev.getElement("DeviceNotificationsHandler");

            // The notification listener is removed only when the device still exposes a
            // notifications handler. adfLoadedMap and the scanning flag are reset in the same
            // branch.
            if (null != deviceNotificationsHandler)
            {
              elemNames.clear();
              elemNames.add("ScanToDeviceDisplay");
              elemNames.add("StartScan");
              deviceNotificationsHandler.
                removeElementChangeListener(m_deviceNotificationsListener,
                                            elemNames);

              // Remove the device from the adfLoadedMap
              if (adfLoadedMap.containsKey(devId))
                adfLoadedMap.remove(devId);
              

              // Set m_isScanning to false.
              ClientAlertsDevice cad = (ClientAlertsDevice) m_devices.get(devId);
              // The scanning flag is cleared before the entry is dropped, so any code still
              // holding this ClientAlertsDevice sees it as not scanning.
              if (null != cad)
                cad.setScanning(false);
            }
          }
          // Remove through the iterator so the iteration stays valid.
          deviceIds.remove();
        }
      } // end while
    }
    catch (EnumerationException e)
    {
      // Every failure in this method is logged and swallowed. A partial pass leaves m_devices
      // holding whatever was added or removed before the exception.
      DebugOutput.println("EnumerationException caught in " +
                          "enumerateDevices()", 1);
      DebugOutput.println(e.getMessage(), 1);
      DebugOutput.printStackTrace(e, 1);
      LogFile.msg("ClientAlerts: " + e.toString());
    }
    catch (ElementChangeListenerException e)
    {
      DebugOutput.println("ElementChangeListenerException caught in " +
                          "enumerateDevices()", 1);
      DebugOutput.println(e.getMessage(), 1);
      DebugOutput.printStackTrace(e, 1);
      LogFile.msg("ClientAlerts: " + e.toString());
    }
    catch (NullPointerException e)
    {
      DebugOutput.println("NullPointerException caught in " +
                          "enumerateDevices()", 1);
      DebugOutput.println(e.getMessage(), 1);
      DebugOutput.printStackTrace(e, 1);
      LogFile.msg("ClientAlerts: " + e.toString());
    }
    finally
    {
      DebugOutput.println(toString() + " - Exiting enumerateDevices()", 1);
    }
 }

  /**
   * Determines if a printer spooler is empty.
   * 
   * @param devAddress Address of device to inspect
   */
  private boolean isSpoolerEmpty(String devAddress)
  {
    DebugOutput.println(toString() +
                        " - Entering isSpoolerEmpty(String devAddress)", 1);
    
    // Starts as empty and becomes false as soon as any friendly name of the device has a recorded
    // state other than IDLE. A queue with no recorded state counts as idle. For example, with Q1
    // IDLE and Q2 PRINTING the result is false, and with Q1 unrecorded and Q2 IDLE it is true.
    boolean isSpoolerEmpty = true;
    
    try
    {
      // Only care about friendlyNames for this device.
      // Need an ElementChangeEvent from Client Monitor to handle spooler status.
      Iterator fIter = m_client.getFriendlyNames(devAddress);
      while (fIter.hasNext())
      { 
        String friendlyName = fIter.next().toString();
          
        // m_queueStatus is filled only by ClientMonitorListener, so this reflects the last queue
        // event received for each friendly name.
        String printerState = (String) m_queueStatus.get(friendlyName);
        if ((null != printerState) && !printerState.equalsIgnoreCase(QUEUE_IDLE))
          isSpoolerEmpty = false;
        DebugOutput.println("ClientAlerts: " +
                            "Friendly name = " + friendlyName +
                            ", isSpoolerEmpty = " + isSpoolerEmpty, 1);
      } // end while fIter
    }
    catch (EnumerationException e)
    {
      DebugOutput.println("EnumerationException caught in " +
                          "ClientAlerts.isSpoolerEmpty()", 1);
      DebugOutput.println(e.getMessage(), 1);
      DebugOutput.printStackTrace(e, 1);
      // On an enumeration failure the spooler is reported as empty, which lets the DevStatusReady
      // handler go ahead and stop monitoring the device.
      isSpoolerEmpty = true;
      LogFile.msg("ClientAlerts: " + e.toString());
    }
    finally
    {
      DebugOutput.println(toString() +
                          " - Exiting isSpoolerEmpty(String devAddress)", 1);
    }
    
    return isSpoolerEmpty;
  }
  
  /**
   * Detects paused printer spoolers.
   * 
   * @param devAddress IP address of device with paused queue.
   * @param friendlyName Paused printer queue.
   */
  private void spoolerPaused(String devAddress, String friendlyName)
  {
    DebugOutput.println(toString() +
                        " - Entering spoolerPaused(String devAddress, String friendlyName)", 1);
    
    // The caller, ClientMonitorListener, checks that the address is in m_devices first. This
    // method has no catch, so a null settings map or a missing errorAlerts value throws a
    // NullPointerException into the caller's catch.
    ClientAlertsDevice cdev = 
      (ClientAlertsDevice) m_devices.get(devAddress);
    Map alertSettings = cdev.getAlertsSettings();
    
    AlertInfo alert = new AlertInfo();
    // PAUSED_SPOOLER_ID is 1, and newAlert replaces an id only when it is below 1, so this alert
    // keeps id 1 and is not given a counter id.
    alert.setId(PAUSED_SPOOLER_ID);
    alert.setLDKey("res_LD_PausedPrintQueue4");
    alert.setSDKey("res_SD_PausedPrintQueue2");
    alert.setDevAddress(devAddress);
    alert.setSeverity("ERROR");
    String[] friendlyNames = new String[5];
    friendlyNames[0] = friendlyName;
    alert.setFriendlyNames(friendlyNames);
    
    // The alert is recorded per queue. checkPausedSpooler shows it when printing starts,
    // spoolerUnPaused clears it, and updateAlerts never treats it as cleared because the device
    // itself does not report it.
    m_pausedSpoolers.put(friendlyName, alert);
      
    String errorSetting = (String)alertSettings.get("errorAlerts");
    // The alert is shown right away only if the device is already printing and the user wants
    // error alerts. Otherwise it waits in m_pausedSpoolers until jobStarted calls
    // checkPausedSpooler.
    if (cdev.isPrinting() && errorSetting.equalsIgnoreCase("Yes"))
    { 
      newAlert("errorAlerts", alert, cdev, "alertsNotifySysTrayPopUp");
    }

    DebugOutput.println(toString() +
                        " - Exiting spoolerPaused(String devAddress, String friendlyName)", 1);
  }
  
  /**
   * Detects spoolers that once were paused but were unpaused.
   * 
   * @param friendlyName Unpaused printer queue.
   */
  private void spoolerUnPaused(String devAddress, String friendlyName)
  {
    DebugOutput.println(toString() +
                        " - Entering spoolerUnPaused(String devAddress, String friendlyName)",
                        1);
    
    ClientAlertsDevice cdev = (ClientAlertsDevice) m_devices.get(devAddress);
    // remove returns the alert stored by spoolerPaused for this queue, or null if none was stored.
    // That same object is then passed to clearedAlert, so its removal from the device and the
    // clear message both concern the instance that was shown.
    AlertInfo alert = (AlertInfo) m_pausedSpoolers.remove(friendlyName);
    clearedAlert("errorAlerts", alert, cdev);

    DebugOutput.println(toString() +
                        " - Exiting spoolerUnPaused(String devAddress, String friendlyName)",
                        1);
  }
  
  /**
   * Called upon receipt of printer queue spooling event.
   * 
   * @param devAddress IP address of device that spooled a job.
   * @param friendlyName friendlyName of spooling queue.
   */
  private void jobStarted(String devAddress, String friendlyName)
  {
    DebugOutput.println(toString() +
                        " - Entering jobStarted(String devAddress, String friendlyName)", 1);
   
    DebugOutput.println("friendlyName = " + friendlyName +
                        ", devAddress = " + devAddress, 1);
    
    DebugOutput.println("m_devices is " +
                        (null == m_devices ? "null" : "NOT null"),
                        1);
    DebugOutput.println("m_devices is " +
                         ( (m_devices.isEmpty()) ? "empty" : "NOT empty" ),
                        1);
    try
    {
      // Events for addresses without a ClientAlertsDevice are ignored, for example devices that do
      // not support alerts.
      ClientAlertsDevice cdev = 
        (ClientAlertsDevice) m_devices.get(devAddress);
      if (cdev == null)
      {
        DebugOutput.println(toString() + "null ClientAlertsDevice -- Unknown device",
                            1);
        return;
      }
      Map alertSettings = cdev.getAlertsSettings();
      // Settings are loaded lazily from the settings attribute when the device has none yet. If
      // the attribute also has none, the get calls below throw a NullPointerException, which is
      // caught in this method.
      if (alertSettings == null ||
          alertSettings.isEmpty())
      {
        alertSettings = (Map)
          m_settingsAttribute.getElement(devAddress);
        cdev.setAlertsSettings(alertSettings);
      }

      String alertsOnOff = (String) alertSettings.get("alertsOnOff");
      String errorSetting = (String) alertSettings.get("errorAlerts");
      String warningSetting = (String) alertSettings.get("warningAlerts");
      String supplySetting = (String) alertSettings.get("supplyAlerts");
      // Returns when alerts are off, or when none of the three categories has any value. Values
      // are only tested for null here, so a device with errorAlerts "No" and the other two missing
      // still proceeds.
      if ( (alertsOnOff.equalsIgnoreCase("Off")) ||
           ( (null == errorSetting) &&
             (null == warningSetting) &&
             (null == supplySetting) ) )
      {
        DebugOutput.println("Alert Settings specify user not interested " +
                            "in alerts",
                            1);
        return;
      }

      // The queue name is recorded before the printing check, so newAlert can label this device's
      // alerts with a queue name even on later jobs.
      cdev.addPrintingFriendlyName(friendlyName);
      
      // Only the first job on an idle device sets the printing flag and registers listeners with
      // the device. Later jobs leave the registrations alone and only check for a paused queue.
      if (false == cdev.isPrinting())
      {
        cdev.setPrinting(true);
        startAlerts(cdev);
       
        // On the first job a paused queue alert is shown only when errorAlerts is "Yes". In the
        // else branch below checkPausedSpooler runs without that test.
        if (((String) alertSettings.get("errorAlerts")).equalsIgnoreCase("Yes"))
          checkPausedSpooler(friendlyName, cdev);
      }
      else
      {
        checkPausedSpooler(friendlyName, cdev);
        DebugOutput.println("Already tracking alerts on " + devAddress,
                            1);
      }
    }
    catch (NullPointerException e)
    {
      DebugOutput.println("NullPointerException caught in " +
                          "jobStarted()", 1);
      DebugOutput.println(e.getMessage(), 1);
      DebugOutput.printStackTrace(e, 1);
      LogFile.msg("ClientAlerts: " + e.toString());
    }
    finally
    {
      DebugOutput.println(toString() +
                          " - Exiting jobStarted(String devAddress, String friendlyName)", 1);
    }
  }

  /**
   * Called upon receipt of scan-to-alert event.
   * 
   * @param devAddress IP address of device that scanned a job.
   * @param friendlyName the printer Friendly Name.
   */
  private void scanStarted(String devAddress, String friendlyName)
  {
    DebugOutput.println(toString() +
                        " - Entering scanStarted(String devAddress)", 1);
   
    DebugOutput.println("friendlyName = " + friendlyName +
                        ", devAddress = " + devAddress, 1);
    
    DebugOutput.println("m_devices is " +
                        (null == m_devices ? "null" : "NOT null"),
                        1);
    DebugOutput.println("m_devices is " +
                         ( (m_devices.isEmpty()) ? "empty" : "NOT empty" ),
                        1);
    try
    {
      ClientAlertsDevice cdev = 
        (ClientAlertsDevice) m_devices.get(devAddress);
      if (cdev == null)
      {
        DebugOutput.println(toString() +
                            "null ClientAlertsDevice -- Unknown device",
                            1);
        return;
      }
      
      Map alertSettings = cdev.getAlertsSettings();
      if (alertSettings == null ||
          alertSettings.isEmpty())
      {
        alertSettings = (Map)
          m_settingsAttribute.getElement(devAddress);
        cdev.setAlertsSettings(alertSettings);
      }

      String alertsOnOff = (String) alertSettings.get("alertsOnOff");
      // Scan alerts depend on scanToErrorAlerts rather than on the print categories used by
      // jobStarted.
      String errorSetting = (String) alertSettings.get("scanToErrorAlerts");
      
      // Returns when alerts are off or scanToErrorAlerts is missing or "No". For example,
      // alertsOnOff "On" with scanToErrorAlerts "Yes" passes this test.
      if ( (alertsOnOff.equalsIgnoreCase("Off")) ||
           ( (null == errorSetting) || 
             (errorSetting.equalsIgnoreCase("No")) ) )
      {
        DebugOutput.println("Alert Settings specify user not interested " +
                            "in alerts",
                            3);
        return;
      }
      
      // Only the first scan event on a device that is not scanning registers listeners. The queue
      // name is also recorded only here, unlike in jobStarted.
      if (false == cdev.isScanning())
      {
        cdev.addPrintingFriendlyName(friendlyName);
        cdev.setScanning(true);  
        startScanAlerts(cdev);
        if (((String) alertSettings.get("scanToErrorAlerts")).equalsIgnoreCase("Yes"))
        {
        }
      }
      else
      {
        DebugOutput.println("Already tracking scan alerts on " + devAddress, 1);
      }
    }
    catch (NullPointerException e)
    {
      DebugOutput.println("NullPointerException caught in " +
                          "scanStarted()", 1);
      DebugOutput.println(e.getMessage(), 1);
      DebugOutput.printStackTrace(e, 1);
      LogFile.msg("ClientAlerts: " + e.toString());
    }
    finally
    {
      DebugOutput.println(toString() +
                          " - Exiting scanStarted(String devAddress, String friendlyName)", 1);
    }
  }
  
  /**
   * Called when a device first begins to print.
   * Sets up each monitoring ElementChangeListener if appropriate.  
   * 
   * @param dev ClientAlertsDevice that is about to print.
   */
  private void startAlerts(ClientAlertsDevice dev)
  {
    DebugOutput.println(toString() +
                        " - Entering startAlerts(ClientAlertsDevice dev) ", 1);
    
    try
    {
      // A null settings map or a missing alertsOnOff value throws a NullPointerException, which is
      // caught below, and the device then stays marked as printing without any listener
      // registered.
      Map alertSettings = dev.getAlertsSettings();
      String alertsSetting = (String)alertSettings.get("alertsOnOff");
      
      if (alertsSetting.equalsIgnoreCase("On"))
      {
        // Register Ready/Idle listener as well as interested error/warning/supply alert
        // with the AlertHandler of the printer that is about to print.
        
        Set elemNames = new HashSet();
        // DevStatusReady is always requested, so the device reports when it becomes ready and the
        // DeviceAlertsListener can end the print session. Each category is added only for "Yes".
        // For example, errorAlerts "Yes", warningAlerts "No" and supplyAlerts "Yes" give
        // {DevStatusReady, errorAlerts, supplyAlerts}.
        elemNames.add("DevStatusReady");
        String errorAlens = (String)alertSettings.get("errorAlerts");
        if (errorAlens != null && errorAlens.equalsIgnoreCase("Yes"))
          elemNames.add("errorAlerts");
        String warningAlens = (String)alertSettings.get("warningAlerts");
        if (warningAlens != null && warningAlens.equalsIgnoreCase("Yes"))
          elemNames.add("warningAlerts");
        String supplyAlens = (String)alertSettings.get("supplyAlerts");
        if (supplyAlens != null && supplyAlens.equalsIgnoreCase("Yes"))
          elemNames.add("supplyAlerts");
        
        if (!elemNames.isEmpty())
          startMonitoring(elemNames, dev);
      }
    }
    catch (NullPointerException e)
    {
      DebugOutput.println("NullPointerException caught in " +
                          "startAlerts()", 1);
      DebugOutput.println(e.getMessage(), 1);
      DebugOutput.printStackTrace(e, 1);
      LogFile.msg("ClientAlerts: " + e.toString());
    }
    finally
    {
      DebugOutput.println(toString() +
                          " - Exiting startAlerts(ClientAlertsDevice dev)", 1);
    }
  }
  
  /**
   * Called when a device first begins to scan.
   * Sets up each monitoring ElementChangeListener if appropriate.  
   * 
   * @param dev ClientAlertsDevice that is about to scan.
   */
  private void startScanAlerts( ClientAlertsDevice dev)
  {
    DebugOutput.println(toString() + " >", 3);
    
    try
    {
      Map alertSettings = dev.getAlertsSettings();
      String alertsSetting = (String)alertSettings.get("alertsOnOff");
      
      if (alertsSetting.equalsIgnoreCase("On"))
      {
        // Register for scanning and scan-to error alerts
        // with the AlertHandler of the device that is about to scan.
        
        Set elemNames = new HashSet();
        // Scanning and scanToErrorAlerts are requested together, and only when scan error alerts
        // are wanted. Otherwise the set stays empty and nothing is registered.
        String scanErrors = (String)alertSettings.get("scanToErrorAlerts");
        if ( (null != scanErrors) &&
             (scanErrors.equalsIgnoreCase("Yes")) )
        {
          elemNames.add("Scanning");
          elemNames.add("scanToErrorAlerts");
        }

        if (!elemNames.isEmpty())
          startMonitoring(elemNames, dev);
      }
    }
    catch (NullPointerException e)
    {
      DebugOutput.println("NullPointerException caught in " +
                          "startScanAlerts()", 1);
      DebugOutput.println(e.getMessage(), 1);
      DebugOutput.printStackTrace(e, 1);
      LogFile.msg("ClientAlerts: " + e.toString());
    }
    finally
    {
      DebugOutput.println(toString() + " <", 3);
    }

  }
  
  /**
   * Checks if <code>friendlyName</code> is in the paused spooler list, if so
   * calls <code>newAlert</code> if the alert has not been shown yet.
   * 
   * @param friendlyName queue name that may or may not be paused
   * @param dev ClientAlertsDevice that is printing to friendlyName.
   */
  private void checkPausedSpooler(String friendlyName,
                                  ClientAlertsDevice dev)
  {
    DebugOutput.println(toString() +
                        " - Entering checkPausedSpooler(String friendlyName, " +
                        "ClientAlertsDevice dev)",
                        1);
    
    // Only queues that spoolerPaused recorded are considered. shownAlert with the type guards
    // against showing the same paused alert twice on one device.
    if (m_pausedSpoolers.containsKey(friendlyName))
    {
      AlertInfo alert = (AlertInfo) m_pausedSpoolers.get(friendlyName);
      if (false == dev.shownAlert("errorAlerts", alert))
      {
        newAlert("errorAlerts", alert, dev, "alertsNotifySysTrayPopUp");
        dev.addAlert("errorAlerts", alert);
      }
    }
    
    DebugOutput.println(toString() +
                        " - Exiting checkPausedSpooler(String friendlyName, " +
                        "ClientAlertsDevice dev)",
                        1);
  }
  
  /**
   * Monitors all types of alerts a user could possibly be interested in.
   * 
   * @param elemNames error/warning/supply or scan errors
   * @param dev printing or scanning device.
   */
  private void startMonitoring(Set elemNames,
                               ClientAlertsDevice dev)
  {
    DebugOutput.println(toString() +
                        " - Entering startMonitoring(String elemNames, " +
                        "ClientAlertsDevice dev)",
                        1);
    DebugOutput.println("ClientAlerts dev is " +
                         ( (null == dev) ? "null" : "NOT null" ),
                        1);
    try
    {
      //Initialize with existing errors
      Map m = dev.getDeviceAlertsHandler().
        addElementChangeListener(m_deviceListener, elemNames);
      
      // With no map nothing is seeded. Alerts then arrive only through DeviceAlertsListener when
      // the device next reports a change.
      if (null == m)
      {
        DebugOutput.println("Null Map returned from " +
                            "DeviceAlertsHandler.addElementChangeListener().  " +
                            "Will receive alerts on first notification.",
                            1);
        return;
      }
      
      // An "AlertsSystemState" entry reports the handler's own state instead of alerts.
      if (null != m.get("AlertsSystemState"))
      {
        DebugOutput.println("AlertSystemState returned! - " +
                            "devInfoAttribute is not valid",
                            1);
        String state = (String) m.get("AlertsSystemState");
        // For NOT_INITIALIZED or NO_ELEMENTS the registration is undone, and both the printing and
        // scanning flags are cleared, so the next job or scan event tries again from the start.
        if ( (state.equalsIgnoreCase("NOT_INITIALIZED")) ||
             (state.equalsIgnoreCase("NO_ELEMENTS")) )
        {
          DebugOutput.println("System not initialized or empty elemNames " +
                              "Set",
                              1);
          stopMonitoring(elemNames, dev);
          dev.setPrinting(false);
          dev.setScanning(false);

          // The monitor is told of the listener status only when no tracked device is still
          // printing.
          if (false == anyPrintersPrinting())
          {
            DebugOutput.println("No other printer is printing so " +
                                "break connection with StatusClient",
                                1);
            m_monitor.reportListenerStatus(m_clientAddress, 1);
          }
          return;
        }
      }
      
      // Every element name whose value is non-null is passed to updateAlerts as the alert type, so
      // each category is diffed against its own records.
      Iterator eItor = m.keySet().iterator();
      String elemName = null;
      Set curList = null;
      while (eItor.hasNext())
      {
        elemName = (String)eItor.next();
        curList = (Set) m.get(elemName);
        if (null != curList)
        {
          updateAlerts(dev, elemName, curList);
        }
      }
    }
    catch (ElementChangeListenerException e)
    {
      DebugOutput.println("ElementChangeListenerException caught in " +
                          "startMonitoring()", 1);
      DebugOutput.println(" when registering for alerts with " +
                          "DeviceAlertsHandler", 1);
      DebugOutput.println(e.getMessage(), 1);
      DebugOutput.printStackTrace(e, 1);
      LogFile.msg("ClientAlerts: " + e.toString());
    }
    catch (NullPointerException e)
    {
      DebugOutput.println("NullPointerException caught in " +
                          "startMonitoring()", 1);
      DebugOutput.println(e.getMessage(), 1);
      DebugOutput.printStackTrace(e, 1);
      LogFile.msg("ClientAlerts: " + e.toString());
    }
    finally
    {
      DebugOutput.println(toString() +
                          "Exiting startMonitoring(String alertType, " +
                          "ClientAlertsDevice dev)",
                          1);
    }
  }
  
  /**
   * Monitors the passed in <code>alertType</code> on the passed in device.
   * 
   * @param alertType error/warning/supply or scan errors
   * @param dev printing or scanning device.
   */
  private void startMonitoring(String alertType,
                               ClientAlertsDevice dev)
  {
    DebugOutput.println(toString() +
                        " - Entering startMonitoring(String alertType, " +
                        "ClientAlertsDevice dev)",
                        1);
    
    try
    {
      Map m;
      
      // Registers for a single alert type. The current alerts returned are filed under alertType
      // whatever key the map uses.
      Attribute devIA = dev.getDeviceAlertsHandler();
      
      Set elemNames = new HashSet();
      elemNames.add(alertType);
      
      //Initialize with existing errors
      m = devIA.addElementChangeListener(m_deviceListener, elemNames);
      if (null == m)
      {
        DebugOutput.println("Null Map returned from " +
                            "DeviceAlertsHandler.addElementChangeListener().  " +
                            "Will receive alerts on first notification.",
                            1);
        return;
      }
      
      // The map holds a Set of alerts per key; only the first key is used.
      
      Set keys = m.keySet();
      Set curList = null;
      Object myObjectThatOneDay;
      Iterator keyIter = keys.iterator();
      if (keyIter.hasNext())
      {
        myObjectThatOneDay = keyIter.next();
        curList = (Set) m.get(myObjectThatOneDay);
      }

      if (null != curList)
      {
        updateAlerts(dev, alertType, curList);
      }
    }
    catch (ElementChangeListenerException e)
    {
      DebugOutput.println("ElementChangeListenerException caught in " +
                          "startMonitoring()", 1);
      DebugOutput.println(" when registering for alerts with " +
                          "DeviceAlertsHandler", 1);
      DebugOutput.println(e.getMessage(), 1);
      DebugOutput.printStackTrace(e, 1);
      LogFile.msg("ClientAlerts: " + e.toString());
    }
    catch (NullPointerException e)
    {
      DebugOutput.println("NullPointerException caught in " +
                          "startMonitoring()", 1);
      DebugOutput.println(e.getMessage(), 1);
      DebugOutput.printStackTrace(e, 1);
      LogFile.msg("ClientAlerts: " + e.toString());
    }
    finally
    {
      DebugOutput.println(toString() +
                          "Exiting startMonitoring(String alertType, " +
                          "ClientAlertsDevice dev)",
                          1);
    }
  }

  /**
   * Update currently reported alerts and remove previously reported cleared
   * alerts if necessary.
   * 
   * @param dev ClientAlertsDevice of interest.
   * @param alertType Type of alert to update.
   * @param curList current alerts present for alert type <code>alertType</code>
   *                 on ClientAlertsDevice <code>dev</code>.
   */
  private void updateAlerts(ClientAlertsDevice dev, String alertType, Set curList)
  {
    DebugOutput.println(toString() +
                        " - Entering updateAlerts(ClientAlertsDevice dev, " +
                                                 "String alertType, " +
                                                 "Set currentAlerts)",
                        1);
    
    if(null != dev)
      DebugOutput.println("ClientAlertsDevice address: " +
                          dev.getDeviceAddress(), 1);
    else
      DebugOutput.println("ClientAlertsDevice dev is null!", 1);
    
    try
    {
      // Both sets are built before anything is sent. newAlert and clearedAlert, which change the
      // device's alert records, therefore run only after the scan of dev.getAlerts(alertType) has
      // finished.
      Set reportNew = Collections.synchronizedSet(new HashSet());
      Set cleared = Collections.synchronizedSet(new HashSet());
      
      //Find AlertInfo's that weren't previous reported and report them
      Iterator newItor = curList.iterator();
      AlertInfo curAlert;
      while (newItor.hasNext())
      {
        Object o = newItor.next();
        // Null entries in the device's list are skipped.
        if (null != o)
        {
          curAlert = (AlertInfo)o;
          // An alert the device already records, according to dev.shownAlert, is not reported
          // again.
          if (false == dev.shownAlert(curAlert))
            reportNew.add(curAlert);
        }
      }
      
      //Find cleared alerts
      Iterator prevItor = dev.getAlerts(alertType).iterator();
      
      while (prevItor.hasNext())
      {
        // Worked example: recorded {A, B} and current {B, C} give reportNew {C}, if C is not yet
        // shown, and cleared {A}. A is kept, and not cleared, only if it is the paused queue alert
        // stored in m_pausedSpoolers.
        curAlert = (AlertInfo)prevItor.next();
        // Paused spooler alerts are not reported by the device,
        // so they are not cleared here.
        if (!curList.contains(curAlert) &&
            !m_pausedSpoolers.containsValue(curAlert))
        {
          cleared.add(curAlert);
        }
      }
      
      Iterator reportItor = reportNew.iterator();
      while (reportItor.hasNext())
      {
        curAlert = (AlertInfo) reportItor.next();
        newAlert(alertType, curAlert, dev, "alertsNotifySysTrayPopUp");
      }
      
      reportItor = cleared.iterator();
      while (reportItor.hasNext())
      {
        curAlert = (AlertInfo) reportItor.next();
        // Passing true removes the cleared alert from the records whatever its severity.
        clearedAlert(alertType, curAlert, dev, true);
      }

      //Refresh prevErrors
      dev.removeAllAlerts(alertType);
      // The records for this type are replaced with the device's current list, so the next call
      // diffs against this snapshot.
      dev.addAlerts(alertType, curList);
    }
    catch (NullPointerException e)
    {
      DebugOutput.println("NullPointerException caught in " +
                          "updateAlerts()", 1);
      DebugOutput.println(e.getMessage(), 1);
      DebugOutput.printStackTrace(e, 1);
      LogFile.msg("ClientAlerts: " + e.toString());
    }
    finally
    {
      DebugOutput.println(toString() +
                          " - Exiting updateAlerts(ClientAlertsDevice dev, " +
                                                  "String alertType, " +
                                                  "Set currentAlerts)",
                          1);
    }

  }
  
  /**
   * Stops listening for and reporting alerts on the passed in
   * ClientAlertsDevice. This method will stop all monitored alerts and then
   * clear any alerts that may have been previously reported for the
   * <code>ClientAlertsDevice</code>.
   * 
   * @param elemNames
   *          alerts that should no long be monitored.
   * @param dev
   *          device that was printing/scanning.
   */
  private void stopMonitoring(Set elemNames, ClientAlertsDevice dev)
  {
    DebugOutput.println(toString() +
                        " - Entering stopMonitoring(String elemNames, " +
                        "ClientAlertsDevice dev)",
                        1);
    
    try
    {
      // The device's queue names are dropped whenever an alert category is being stopped. A set
      // holding only names such as DevStatusReady or Scanning leaves them in place.
      if (elemNames.contains("errorAlerts") ||
          elemNames.contains("warningAlerts") ||
          elemNames.contains("supplyAlerts") ||
          elemNames.contains("scanToErrorAlerts") )
      {
        dev.removeAllPrintingFriendlyNames();
      }

      Attribute deviceHandler = dev.getDeviceAlertsHandler();
      DebugOutput.println("deviceHandler is " +
                          (null == deviceHandler ? "null" : "not NULL"),
                          1);
      DebugOutput.println("m_deviceListener is " +
                          (null == m_deviceListener ? "null" : "not NULL"),
                          1);
      
      // Every name in the set is unregistered from the device's alerts handler in a single call.
      deviceHandler.removeElementChangeListener(m_deviceListener, elemNames);
      String devAddress = dev.getDeviceAddress();

      // Stopping scan error alerts also ends the scan session and forgets the device's ADF state.
      if (elemNames.contains("scanToErrorAlerts"))
      {
        dev.setScanning( false );

        // Remove the device from the adfLoadedMap
        if (adfLoadedMap.containsKey(devAddress))
          adfLoadedMap.remove(devAddress);
      }

      DebugOutput.println("after removeElementChangeListener(..)", 1);
      
      Map alertSettings = dev.getAlertsSettings();
      DebugOutput.println("alertsSettings is " +
                          (null == alertSettings ? 
                           "null" : "not NULL"),
                          1);
      // A null settings map or a missing alertsOnOff value throws a NullPointerException here,
      // which is caught below. That happens after the listeners were already removed.
      String alertsOnOff = (String)alertSettings.get("alertsOnOff");
      DebugOutput.println("alertsOnOff = " + alertsOnOff, 3);
      
      String alertType = null;
      
      Iterator alertTypeItor = elemNames.iterator();
      DebugOutput.println("About to enter alertTypeItor loop .. ", 1);
      while(alertTypeItor.hasNext())
      {
        alertType = (String)alertTypeItor.next();
        DebugOutput.println("alertType = " + alertType, 1);
        // With alerts off every requested type is cleared. With alerts on only error and scan
        // error types are cleared, so warning and supply alerts stay recorded. For example,
        // alertsOnOff "On" with {errorAlerts, warningAlerts, supplyAlerts} clears only
        // errorAlerts.
        if ( (alertsOnOff.equalsIgnoreCase("Off")) ||
             ("errorAlerts".equalsIgnoreCase(alertType)) ||
             ("scanToErrorAlerts".equalsIgnoreCase(alertType)) )
        {
          // This alert type is OK to clear now.

          DebugOutput.println("Clearing alerts after DevStatusReady: " +
                              "alertType = " + alertType, 1);
          // The alerts are copied before the loop because clearedAlert removes entries from the
          // device's records while the loop runs.
          Iterator alertItor = new HashSet(dev.getAlerts(alertType)).
                                            iterator();
          while (alertItor.hasNext())
          {
            AlertInfo cur = (AlertInfo)alertItor.next();
            clearedAlert(alertType, cur, dev);
          }
        }
      } // end while alertTypeItor

    }
    catch (NullPointerException e)
    {
      DebugOutput.println("NullPointerException caught in " +
                          "stopMonitoring()", 1);
      DebugOutput.println(e.getMessage(), 1);
      DebugOutput.printStackTrace(e, 1);
      LogFile.msg("ClientAlerts: " + e.toString());
    }
    finally
    {
      DebugOutput.println(toString() +
                          " - Exiting stopMonitoring(String alertType, " +
                                                    "ClientAlertsDevice dev)",
                          1);
    }

  }

  /**
   * Stop reporting alerts for ClientAlertsDevice <code>dev</code>.
   * 
   * @param alertType Type of alert that is no longer on.
   * @param dev ClientAlertsDevice that is currently printing.
   */
  private void stopMonitoring(String alertType, ClientAlertsDevice dev)
  {
    DebugOutput.println(toString() +
                        " - Entering stopMonitoring(String alertType, " +
                                                   "ClientAlertsDevice dev)",
                        1);
    
    try
    {
      // Stopping a print category drops the queue names, while stopping scan error alerts keeps
      // them.
      if (!alertType.equalsIgnoreCase("scanToErrorAlerts"))
        dev.removeAllPrintingFriendlyNames();  //No more interest in this queue/printer.
        
      Attribute deviceHandler = dev.getDeviceAlertsHandler();
      Set elemNames = new HashSet();
      elemNames.add(alertType);
      deviceHandler.removeElementChangeListener(m_deviceListener, elemNames);
      
      AlertInfo cur;
      // Unlike the Set overload, this clears every recorded alert of the type without looking at
      // alertsOnOff. The copy keeps the loop independent of removals made by clearedAlert.
      Set alertSet = new HashSet(dev.getAlerts(alertType));
      Iterator alertItor = alertSet.iterator();
      while (alertItor.hasNext())
      {
        cur = (AlertInfo)alertItor.next();
        clearedAlert(alertType, cur, dev);
      }
    }
    catch (NullPointerException e)
    {
      DebugOutput.println("NullPointerException caught in " +
                          "stopMonitoring()", 1);
      DebugOutput.println(e.getMessage(), 1);
      DebugOutput.printStackTrace(e, 1);
      LogFile.msg("ClientAlerts: " + e.toString());
    }
    finally
    {
      DebugOutput.println(toString() +
                          " - Exiting stopMonitoring(String alertType, " +
                                                    "ClientAlertsDevice dev)",
                          1);
    }
  }
  
  /**
   * Reports new alert
   * @param alertType Type of alert (error, warning, etc.)
   * @param alert new alert
   * @param dev ClientAlertsDevice of interest
   */
  private void newAlert(String alertType, AlertInfo alert,
                        ClientAlertsDevice dev, String devAlertSetting)
  {
    DebugOutput.println(toString() +
                        " - Entering newAlert(String alertType, AlertInfo alert, " +
                                             "ClientAlertsDevice dev, " +
                                             "String notifyMethod)",
                        1);
    
    // Only alerts the device does not record yet are sent to the monitor. The record at the end of
    // the method happens in both cases.
    if( false == dev.shownAlert(alert) )
    { 
      // Alerts without a positive id get the next counter value. Ids of 1 or more, such as the
      // paused queue id, are kept as they are.
      if (alert.getId() < 1)
        setAlertId(alert);
        
      Set pFN = dev.getPrintingFriendlyNames();
      if ( (null != pFN) && (!pFN.isEmpty()) )
      {
        // The alert is labelled with whichever queue name the set's iterator yields first, so with
        // several printing queues the choice follows the set's iteration order.
        String tmp = (String) pFN.iterator().next();
        alert.setFriendlyName(tmp);
      }

      AlertInfo localizedAlert = null;

      try
      {
        // Localized text is written to a copy. The recorded alert stays unlocalized, and getAlerts
        // localizes it again on every call.
        localizedAlert = (AlertInfo) alert.clone();
      }
      catch (CloneNotSupportedException e)
      {
        DebugOutput.println("CloneNotSupportedException caught in " +
                            "newAlert()", 1);
        DebugOutput.println(e.getMessage(), 1);
        DebugOutput.printStackTrace(e, 1);
        // If cloning fails the original alert is localized in place, and the localized text is
        // then held in the device's records as well.
        localizedAlert = alert;
        LogFile.msg("ClientAlerts: " + e.toString());
      }
      
      localizeTheAlert(localizedAlert, dev);

      Map alertSettings = dev.getAlertsSettings();
      String popUp =
        (String) alertSettings.get("alertsNotifyPopUp");
      String sysTray =
        (String) alertSettings.get("alertsNotifySysTrayIcon");
      // The first matching branch wins. For example, popUp "Yes", sysTray "Yes" and
      // devAlertSetting "alertsNotifyPopUp" skip the first branch and send "POP-UP". popUp "No",
      // sysTray "Yes" and "alertsNotifySysTrayPopUp" send "TASKBAR-ICON". If no branch matches,
      // nothing is sent, but the alert is still recorded below.
      if ( (null != popUp) &&
           (null != sysTray) &&
           (popUp.equalsIgnoreCase("Yes")) &&
           (sysTray.equalsIgnoreCase("Yes")) &&
           devAlertSetting.equalsIgnoreCase("alertsNotifySysTrayPopUp") )
      {
        localizedAlert.setNotifyBy("POP-UP_SYSTRAY");
        m_monitor.sendAlert(m_clientAddress, localizedAlert);
      }
      else if (  (null != popUp) &&
                 popUp.equalsIgnoreCase("Yes") && 
                 (devAlertSetting.equalsIgnoreCase("alertsNotifyPopUp") ||
                  devAlertSetting.equalsIgnoreCase("alertsNotifySysTrayPopUp")) )
      {
        localizedAlert.setNotifyBy("POP-UP");
        m_monitor.sendAlert(m_clientAddress, localizedAlert);
      }
      else if ( (null != sysTray) &&
                sysTray.equalsIgnoreCase("Yes") && 
                (devAlertSetting.equalsIgnoreCase("alertsNotifySysTrayIcon") ||
                 devAlertSetting.equalsIgnoreCase("alertsNotifySysTrayPopUp")) )
      {
        localizedAlert.setNotifyBy("TASKBAR-ICON");
        m_monitor.sendAlert(m_clientAddress, localizedAlert);
      }      
    }

    // Recording happens even when nothing was sent, so a later update does not report this alert
    // as new.
    dev.addAlert(alertType, alert);
    
    LogFile.msg("ClientAlerts.newAlert():  alertType = " + alertType +
                " Alert name: " + alert.getName());
    
    DebugOutput.println(toString() +
                        " - Exiting newAlert(String alertType, AlertInfo alert, " +
                                            "ClientAlertsDevice dev, " +
                                            "String notifyMethod)",
                        1);
  }

  /**
   * Localizes the passed in alert to use the locale of the StatClientMonitor.
   * @param alert Alert to localize
   * @param dev ClientAlertsDevice of interest
   */
  private void localizeTheAlert(AlertInfo alert, ClientAlertsDevice dev)
  {
    // The locale is taken from the monitor's per-client data, so each client's alerts are
    // localized in that client's locale.
    Locale personalityLocale = (Locale)m_monitor.
      getStatusClientData(m_clientAddress, "-Locale");

    // Read the global property file
    StringFactory stringFactory = new StringFactory("GlobalStrings",
                            personalityLocale);
    try
    {
      // The device is attached to the string factory. If fetching it fails, only a console message
      // is printed and localization goes on without it.
      stringFactory.setStringFactoryDevice( 
        m_client.getDevice( dev.getDeviceAddress() ));
    }
    catch (EnumerationException e)
    {
      System.out.println("Exception trying to get the Device Object in the ClientAlert class, " +
                         "to localize strings: " + e.getMessage());
    }
    if (alert.isAlertKnown())
    {
      alert.setLongDescription(stringFactory.getString(alert.getLDKey()));

      String SDAppendKey = alert.getSDAppendKey();
      String SDAppendTypeKey = alert.getSDAppendTypeKey();
      String SDAppendSizeKey = alert.getSDAppendSizeKey();

      // A composite short description is built when at least one of the three append keys is
      // non-empty. Otherwise the plain short description key is used.
      if ( (null != SDAppendKey && 0 != SDAppendKey.length()) ||
           (null != SDAppendTypeKey && 0 != SDAppendTypeKey.length()) ||
           (null != SDAppendSizeKey && 0 != SDAppendSizeKey.length()) )
      {
        StringBuffer sdb = new StringBuffer();

        // Each flag is an int holding 0 or 1. bFirstPartAppendage stays 1 until the append key or
        // type key has added a "^" separator. bJustAppendedMediaType is set once a media type was
        // appended, so the size text is separated from it by three spaces.
        int bFirstPartAppendage = 1;
        int bJustAppendedMediaType = 0;
        
        // Localize base part of description first
        String firstPart  = stringFactory.getString(alert.getSDKey());

        // A missing or empty base text is left out, but the separators are still added, so the
        // result can start with "^".
        if (null != firstPart && firstPart.length() > 0)
        {
          sdb.append(firstPart);
        }

        if (null != SDAppendKey && 0 < SDAppendKey.length())
        {
          sdb.append("^");
          
          sdb.append(stringFactory.getString(SDAppendKey));
          bFirstPartAppendage = 0;
        }
        
        if (null != SDAppendTypeKey && 0 < SDAppendTypeKey.length())
        {
          sdb.append("^");
          
          sdb.append(stringFactory.getString(SDAppendTypeKey));
          bFirstPartAppendage = 0;
          bJustAppendedMediaType = 1;
        }
        
        if (null != SDAppendSizeKey && 0 < SDAppendSizeKey.length())
        {
          // Worked example: type key T and size key S give base + "^" + t + "   " + s. With only
          // the size key the result is base + "^" + s. With the append key and the size key it is
          // base + "^" + a + s.
          if (1 == bFirstPartAppendage)
          {
            sdb.append("^");
          }
          
          if (1 == bJustAppendedMediaType)
          {
            sdb.append("   ");
          }
          
          sdb.append(stringFactory.getString(SDAppendSizeKey));
          
        }
        
        alert.setShortDescription(sdb.toString());
      }
      else
      {
        String shortDescription = stringFactory.getString(alert.getSDKey());
        alert.setShortDescription(shortDescription);
      }

      String helpURLText = stringFactory.getString("res_Help");
      alert.setHelpURLText(helpURLText);
      String captionText = stringFactory.getString("res_HP_Device_Alert");
      alert.setCaption(captionText);
      
      // Localize confirmation strings.
      String confirmTitleText = null;
      String confirmLD1Text = null;
      String confirmLD2Text = null;
      String confirmSDText = null;
      String DontShowAgainText = null;
      String modelName = null;
      try
      {
        Device tmpDev = m_client.getDevice(dev.getDeviceAddress());
        modelName = (String)tmpDev.getElement("modelText");
      }
      catch (EnumerationException e)
      {
        System.out.println("Exception trying to get the Device Object in the ClientAlert class, " +
                           "to get the model name: " + e.getMessage());
      }
      // The model name comes from the live device's modelText. The alert's own device model is
      // used when that is unavailable.
      if (modelName == null)
        modelName = alert.getDevModel();
      String confirmShortErrMsgText = stringFactory.getString("res_ConfirmationShortErrorDesc");
      String confirmShortWarnMsgText = stringFactory.getString("res_ConfirmationShortWarningDesc");
      String confirmShortSuppMsgText = stringFactory.getString("res_ConfirmationShortSupplyDesc");
      String tmpMsgText = "";
      // When the localized text has a {0} placeholder, MessageFormat puts the model name there.
      // Otherwise the model is appended. For example, "Error on {0}" with model M becomes "Error
      // on M", and "Error on" becomes "Error on M.".
      if (confirmShortErrMsgText.indexOf("{0}") > -1)
      {
        MessageFormat fmt = new MessageFormat(confirmShortErrMsgText);
        tmpMsgText = fmt.format(new Object[] {modelName});
      }
      else
      {
        tmpMsgText = confirmShortErrMsgText + " " + modelName + ".";
      }
      confirmShortErrMsgText = tmpMsgText;
      
      if (confirmShortWarnMsgText.indexOf("{0}") > -1)
      {
        MessageFormat fmt = new MessageFormat(confirmShortWarnMsgText);
        tmpMsgText = fmt.format(new Object[] {modelName});
      }
      else
      {
        tmpMsgText = confirmShortWarnMsgText + " " + modelName + ".";
      }
      confirmShortWarnMsgText = tmpMsgText;
      
      // The supply text is used only when it has a placeholder. Otherwise it becomes null and the
      // supply override below is skipped.
      if (confirmShortSuppMsgText.indexOf("{0}") > -1)
      {
        MessageFormat fmt = new MessageFormat(confirmShortSuppMsgText);
        tmpMsgText = fmt.format(new Object[] {modelName});
      }
      else
        tmpMsgText = null;
      confirmShortSuppMsgText = tmpMsgText;

    
      confirmTitleText = stringFactory.getString("res_ConfirmationTitle");
      alert.setConfirmationTitleText(confirmTitleText);
      
      confirmLD1Text = stringFactory.getString("res_ConfirmationLongDesc01");
      alert.setConfirmationLD1Text(confirmLD1Text);
      confirmLD2Text = stringFactory.getString("res_ConfirmationLongDesc02");
      alert.setConfirmationLD2Text(confirmLD2Text);
        
      // These values are the defaults: the error text followed by the alert's device model. The
      // group checks below replace them for the error, warning and supply groups.
      confirmSDText = confirmShortErrMsgText + " " + alert.getDevModel() + ".";
      alert.setConfirmationSDText(confirmSDText);
      
      DontShowAgainText = stringFactory.getString("res_DontShowErrorAgain");
      alert.setDontShowAgainText(DontShowAgainText);

      // Here we check to see if the confirmation strings need to be modified
      // based on the alert group.
      
      if (alert.getAlertGrpName().equalsIgnoreCase("errorAlerts") )
      {
        alert.setConfirmationSDText(confirmShortErrMsgText);
        DontShowAgainText = stringFactory.getString("res_DontShowErrorAgain");
        alert.setDontShowAgainText(DontShowAgainText);
      }
      if (alert.getAlertGrpName().equalsIgnoreCase("warningAlerts") )
      {
        alert.setConfirmationSDText(confirmShortWarnMsgText);
        DontShowAgainText = stringFactory.getString("res_DontShowWarningAgain");
        alert.setDontShowAgainText(DontShowAgainText);
      }
      if (alert.getAlertGrpName().equalsIgnoreCase("supplyAlerts") &&
          (null != confirmShortSuppMsgText) )
      {
        alert.setConfirmationSDText(confirmShortSuppMsgText);
        DontShowAgainText = stringFactory.getString("res_DontShowSupplyAgain");
        alert.setDontShowAgainText(DontShowAgainText);
      }
      
      // Localize URL microcopy strings
      if (null != alert.getOrderSuppliesURL())
      {
        // Each link caption is set only when the alert carries the matching URL, so alerts without
        // a given link get no text for it.
        alert.setOrderSuppliesURLText(stringFactory.
                                      getString("res_Order_Supplies"));
      }
    
      if (null != alert.getDeviceStatusURL())
      {
        alert.setDeviceStatusURLText(stringFactory.
                                     getString("res_Device_Status"));
      }
    
      if (null != alert.getSuppliesStatusURL())
      {
        alert.setSuppliesStatusURLText(stringFactory.
                                       getString("res_Supplies_Status"));
      }
    
      if (null != alert.getFraudInfoURL())
      {
        alert.setFraudInfoURLText(stringFactory.
                                  getString("res_Fraud_Information"));
      }
      
      if (null != alert.getReturnAndRecyclingURL())
      {
        alert.setReturnAndRecyclingURLText(stringFactory.
                                           getString("res_Return_and_Recyc"));
      }
      
      if (null != alert.getAlertURL())
      {
        alert.setAlertURLText(stringFactory.
                              getString("res_Setup_Status_Alerts"));
      }
    }
    else // Alert was not known
    {
      String helpURLText = stringFactory.getString("res_Help");
      alert.setHelpURLText(helpURLText);
      String captionText = stringFactory.getString("res_HP_Device_Alert");
      alert.setCaption(captionText);

      // Unrecognized alerts are shown as an unknown error.
      alert.setLongDescription(stringFactory.
                               getString("res_LD_ErrorUnknownError"));
      // Use the CP short alert if present.
      String cpLangCode = alert.getCPLanguage();
       // The control panel description is shown only when its language code matches the client
       // locale's language, ignoring case. Otherwise the generic unknown-error text is used.
       if ( (null != cpLangCode) &&
            personalityLocale.getLanguage().equalsIgnoreCase(cpLangCode) )
        alert.setShortDescription(alert.getCPDescription());
       else
         alert.setShortDescription(stringFactory.
                                   getString("res_SD_ErrorUnknownError"));

    }
    
    // Add a tooltip to the severity icon
    if ("ERROR".equalsIgnoreCase(alert.getSeverity()))
    {
      // Only ERROR and WARNING severities get hover text. Alerts of any other severity keep
      // whatever severity text they already had.
      alert.setSeverityText(stringFactory.getString("res_Error_Graphic_Hover"));
    }
    else if ("WARNING".equalsIgnoreCase(alert.getSeverity()))
    {
      alert.setSeverityText(stringFactory.getString("res_Warning_Graphic_Hover"));
    }
  }
  
  /**
   * Clears alert <code>alert</code> if previously reported for 
   * ClientAlertsDevice <code>dev</code>.
   * 
   * @param alertType Type of alert to be cleared.
   * @param alert Alert that is no longer present on ClientAlertsDevice.
   * @param dev ClientAlertsDevice that previously reported <code>alert</code>.
   */
  private void clearedAlert(String alertType, AlertInfo alert, 
                            ClientAlertsDevice dev)
  {
    // The short form passes true, so errors and warnings alike are removed from the records.
    clearedAlert(alertType, alert, dev, true);
  }

  /**
   * Clears alert <code>alert</code> if previously reported for 
   * ClientAlertsDevice <code>dev</code>.
   * 
   * @param alertType Type of alert to be cleared.
   * @param alert Alert that is no longer present on ClientAlertsDevice.
   * @param dev ClientAlertsDevice that previously reported <code>alert</code>.
   * 
   */
  private void clearedAlert(String alertType, AlertInfo alert, 
                            ClientAlertsDevice dev,
                            boolean removeWarnings)
  {
    DebugOutput.println(toString() +
                        " - Entering clearedAlert(String alertType, AlertInfo alert, " +
                        "ClientAlertsDevice dev, boolean removeWarnings)",
                        1);
    
    try
    {
      // Status 0 is written on the alert object itself before any other check, so the same object
      // that is sent below carries the cleared status.
      alert.setStatus(0);
      
      // Alerts not recorded under this type are ignored, apart from the status change above and
      // the log entry.
      if (true == dev.shownAlert(alertType, alert) )
      {
        // Errors are always removed; other alerts only if removeWarnings is set.
        if ("ERROR".equals(alert.getSeverity())
            || removeWarnings)
        {
          dev.removeAlert(alertType, alert);
        }
      
        // The clear message is sent only when the alert is no longer recorded under any type. For
        // example, a WARNING with removeWarnings false stays recorded, so nothing is sent.
        if ( false == dev.shownAlert(alert) )
        {
          // Send the message to StatusClient to clear the alert.
          m_monitor.sendAlert(m_clientAddress, alert);
        }
      }
    }
    catch (NullPointerException e)
    {
      DebugOutput.println("NullPointerException caught in " +
                          "clearedAlert()", 1);
      DebugOutput.println(e.getMessage(), 1);
      DebugOutput.printStackTrace(e, 1);
      LogFile.msg("ClientAlerts: " + e.toString());
    }
    
    finally
    {
      // The log entry is written in finally, so it appears even when clearing failed with a caught
      // exception.
      LogFile.msg("ClientAlerts.clearedAlert():  alertType = " + alertType +
                  " Alert name: " + alert.getName());
      
      DebugOutput.println(toString() +
                          " - Exiting clearedAlert(String alertType, AlertInfo alert, " +
                          "ClientAlertsDevice dev, boolean removeWarnings)",
                          1);
    }
  }
  
  /** Clears the SNMPv3 error alert (id 10001) on the given device and
      marks the device as not printing. */
  public void removeSNMPv3Alert( String devAddress )
  {
    Set s = null;
    // This method has no catch. An unknown address makes dev null, and the NullPointerException
    // reaches the caller.
    ClientAlertsDevice dev = (ClientAlertsDevice) m_devices.get(devAddress);
    
    DebugOutput.println("checking SNMPv3 alert on " + devAddress, 5);
    
    s = dev.getAlerts("errorAlerts");
    
    AlertInfo ai = null;
    Iterator it = s.iterator();
    
    while (it.hasNext())
    {
      ai = (AlertInfo) it.next();
      
      // Only the first alert with this id is cleared. The break also stops the iteration right
      // after clearedAlert has changed the device's records.
      if (10001 == ai.getId())
      {
        clearedAlert("errorAlerts", ai, dev);
        // Only the printing flag is reset. The listeners and queue names registered for the device
        // are left as they are.
        dev.setPrinting(false);
        break;
      }
    }
  }
  
  /**
   * <code>showAllAlerts</code> displays all previously reported alerts using
   * notification method <code>notifyMethod</code>.
   * 
   * @param notifyMethod How to notify the user of <code>alert</code>.
   * @param dev The Device that was just turned on by the user.
   */
  private void showAllAlerts(String notifyMethod, ClientAlertsDevice dev)
  {
    DebugOutput.println(toString()
                          + " - Entering showAllAlerts(String notifyMethod, ClientAlertsDevice dev)",
                     1);

    // The four recorded categories are replayed in a fixed order: error, warning, supply and scan
    // error. Each alert goes through newAlert with the notification method that was just switched
    // on.
    Set s = dev.getAlerts("errorAlerts");
    Iterator it = s.iterator();
    while (it.hasNext())
    {
      AlertInfo alert = (AlertInfo) it.next();
      newAlert("errorAlerts", alert, dev, notifyMethod);
    }

    s = dev.getAlerts("warningAlerts");
    it = s.iterator();
    while (it.hasNext())
    {
      AlertInfo alert = (AlertInfo) it.next();
      newAlert("warningAlerts", alert, dev, notifyMethod);
    }

    s = dev.getAlerts("supplyAlerts");
    it = s.iterator();
    while (it.hasNext())
    {
      AlertInfo alert = (AlertInfo) it.next();
      newAlert("supplyAlerts", alert, dev, notifyMethod);
    }

    s = dev.getAlerts("scanToErrorAlerts");
    it = s.iterator();
    while (it.hasNext())
    {
      AlertInfo alert = (AlertInfo) it.next();
      newAlert("scanToErrorAlerts", alert, dev, notifyMethod);
    }
    DebugOutput.println( toString() +
                         " - Exiting showAllAlerts(String notifyMethod, ClientAlertsDevice dev)",
                         1 );
  }

  /**
   * Sets unique AlertInfo id number <code>alert</code>
   * 
   * @param alert AlertInfo object to set ID of 
   */
  private void setAlertId(AlertInfo alert)
  {
    DebugOutput.println(toString() +
                        " - Entering setAlertId(AlertInfo alert)",
                        1);
    
    // Ids cycle from 6 up to MAX_ID and then wrap. After 65535 the next alert gets BEGINNING_ID,
    // 5, and the one after that gets 6.
    if (m_alertId == MAX_ID)
      m_alertId = BEGINNING_ID;
    else
      m_alertId++;
    
    alert.setId(m_alertId);
    
    DebugOutput.println(toString() +
                        " - Exiting setAlertId(AlertInfo alert)",
                        1);
  }
  
  /** Determines if any printer is printing. 
   *   @return <code>true</code> some printer is printing<br>
   *            <code>false</code> no printer is printing
   */
  private boolean anyPrintersPrinting()
  {
    // Returns at the first printing device. An empty map gives false.
    Iterator i = m_devices.values().iterator();

    while (i.hasNext())
    {
      if (true == ((ClientAlertsDevice) i.next()).isPrinting() )
        return true;
    }

    return false;
  }

  /**
   * Get the device addresses for devices with alerts off.
   * @return <code>Set</code> of devices addresses.
   */
  public Set getDevicesWithAlertsOff()
  {
    Set devSet = new HashSet();
    
    Iterator devIter  = m_devices.values().iterator();
    
    while (devIter.hasNext())
    {
      ClientAlertsDevice cd = (ClientAlertsDevice)devIter.next();
      Map alertSettings = cd.getAlertsSettings();
      // Only an explicit "Off", in any letter case, counts. Devices without an alertsOnOff value
      // are left out.
      String alertsSetting = (String) alertSettings.get("alertsOnOff");
      if (alertsSetting != null &&
          alertsSetting.equalsIgnoreCase("Off") )
        devSet.add(cd.getDeviceAddress());
    }
    
    return devSet;
  }

  /**
   * Get the device addresses for devices supporting alerts.
   * @return <code>Set</code> of devices addresses.
   */
  public Set getDevicesWithAlerts()
  {
    Set devSet = new HashSet();
    
    Iterator devIter  = m_devices.values().iterator();
    
    while (devIter.hasNext())
    {
      ClientAlertsDevice cd = (ClientAlertsDevice)devIter.next();
      Map alertSettings = cd.getAlertsSettings();
      String alertsSetting = (String) alertSettings.get("alertsOnOff");
      // Any alertsOnOff value, "On" or "Off", puts the device in the result. For example, devices
      // with "On", "Off" and no value give a set of two addresses.
      if (alertsSetting != null)
        devSet.add(cd.getDeviceAddress());
    }
    
    return devSet;
  }

  /**
   * Returns localized copies of the current alerts of all printing devices.
   * @return <code>List</code> of localized alerts.
   */
  public List getAlerts()
  {
    DebugOutput.println(toString()
                          + "Entering getAlerts()",
                     1);
    List alerts = new LinkedList();


    Iterator devIter = m_devices.values().iterator();   

    while(devIter.hasNext())
    {
      ClientAlertsDevice tmpDev = (ClientAlertsDevice) devIter.next();
      
      // Only printing devices contribute, so alerts recorded for a device that is only scanning
      // are not returned.
      if (true == tmpDev.isPrinting())
      {
        
        Iterator alertSetIter = tmpDev.getAlerts().iterator();
        
        while (alertSetIter.hasNext())
        {
          AlertInfo theAlert = (AlertInfo) alertSetIter.next();

          AlertInfo localizedAlert = null;
          
          try
          {
            // A fresh localized copy is made on each call, so the returned list reflects the
            // current locale and the recorded alerts are left unchanged.
            localizedAlert = (AlertInfo) theAlert.clone();
          }
          catch (CloneNotSupportedException e)
          {
            DebugOutput.println("CloneNotSupportedException caught in " +
                                "getAlerts()", 1);
            DebugOutput.println(e.getMessage(), 1);
            DebugOutput.printStackTrace(e, 1);
            localizedAlert = theAlert;
            LogFile.msg("ClientAlerts: " + e.toString());
          }

          localizeTheAlert(localizedAlert, tmpDev);

          alerts.add(localizedAlert);
        } // end while
        
      }
    } // end while

    DebugOutput.println(toString() + 
                        " - Exiting getAlerts()",
                        1);

    return alerts;
  }
  
  
  /**
   * <code>toString</code> 
   * @return <code>String</code> describing this object.
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    // This text prefixes the debug lines of the outer class.
    return new String("ClientAlerts");
  }
  
  /**
   * Returns the ClientAlertsDevice for the specified device address.
   * Returns null if the specified address doesn't exist within the device list.
   * @param devAddress
   * @return ClientAlertsDevice
   */
  public ClientAlertsDevice getClientAlertsDevice(String devAddress)
  {
    ClientAlertsDevice cd = null;
    
    // A null address returns null without a map lookup.
    if (devAddress != null)
      cd = (ClientAlertsDevice) m_devices.get(devAddress);
    
    return cd;
  }
  
  
  /**
   * Listens to the ClientMonitor and handles enumeration changes, and queue
   * status changes.
   */
  private class ClientMonitorListener implements ElementChangeListener
  {
    /** 
     * <code>String</code> describing the ClientMonitorListener 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
      return new String("ClientAlerts:ClientMonitorListener");
    }
    
    
    /**
     * Receives enumeration and queue status changes.
     * 
     * @see com.hp.webapp.toolboxmanager.devkit.ElementChangeListener
     *      #elementChange(com.hp.webapp.toolboxmanager.devkit.ElementChangeEvent)
     */
    public void elementChange(ElementChangeEvent ev)
    {
      DebugOutput.println(toString() +
                          " - Entering elementChange(ElementChangeEvent event)",
                          1);
      
      try
      {
        // Receives either the text "ENUMERATION_CHANGED" or a queue status record. A null value
        // throws a NullPointerException, which is caught below.
        String event = (String) ev.getNewValue();

        if (event.equalsIgnoreCase("ENUMERATION_CHANGED"))
        {
          enumerateDevices();

          // After re-enumeration the set of devices with alert settings is published, so
          // subscribers see added and removed devices.
          fireElementChangeEvent("DevicesWithAlerts", null, getDevicesWithAlerts());
        }
        else
        {
          // The value holds queue status, friendly name, spooler and device
          // address as newline separated "name=value" lines.

          String status = event.substring(0,event.indexOf("\n"));
          event =  event.substring(event.indexOf("\n")+1);
          String currFrielyName = event.substring(0,event.indexOf("\n"));
          event =  event.substring(event.indexOf("\n")+1);
          String spoolerId = event.substring(0,event.indexOf("\n"));
          event =  event.substring(event.indexOf("\n")+1);
          String deviceId =  event.substring(0,event.indexOf("\n"));

          // Each value is the text after the first "=". A line without "=" is taken whole, because
          // indexOf returns -1 and -1 + 1 is 0.
          String queueStatus = status.substring(status.indexOf("=")+1);
          String friendlyName = currFrielyName.substring(currFrielyName.indexOf("=")+1);
          String spooler = spoolerId.substring(spoolerId.indexOf("=")+1);
          String devAddress = deviceId.substring(deviceId.indexOf("=")+1);
          
          // Strip a trailing ':' from the device address.
          if(devAddress.endsWith(":"))
          {
              devAddress = devAddress.substring(0,devAddress.length()-1);
          }
          
          // Only care about changes for known devices
          if (!m_devices.containsKey(devAddress))
          {
            DebugOutput.println("Unknown device - " + devAddress +
                                ".  Ignoring queue status.",
                                1);
            return;
          }
          
          String oldQueueStatus = 
            (String)m_queueStatus.get(friendlyName);
          
          // A queue seen for the first time counts as previously idle, so its first status can
          // never look like an unpause.
          if (oldQueueStatus == null)
            oldQueueStatus = QUEUE_IDLE;
          
          // Update queue status
          m_queueStatus.put(friendlyName, queueStatus);

          // If the spooler is printing call jobStarted.
          
          if (queueStatus.equalsIgnoreCase(QUEUE_PRINTING))
            jobStarted(devAddress, friendlyName);
          else if (queueStatus.equalsIgnoreCase(QUEUE_PAUSED))
            spoolerPaused(devAddress, friendlyName);
          else if (oldQueueStatus.equalsIgnoreCase(QUEUE_PAUSED))
            spoolerUnPaused(devAddress, friendlyName);
        }
      }
      catch (NullPointerException e)
      {
        DebugOutput.println("NullPointerException caught in " +
                            "elementChange()", 1);
        DebugOutput.println(e.getMessage(), 1);
        DebugOutput.printStackTrace(e, 1);
        LogFile.msg("ClientAlerts: " + e.toString());
      }
      finally
      {
        DebugOutput.println(toString() +
                            " - Exiting elementChange(ElementChangeEvent event)",
                            1);
      }
    }
  }
  
  /**
   * Description: This class is the listener for changes
   * to settings for notification of alerts for printers.
   */
  private class AlertsSettingsListener implements ElementChangeListener
  {
    /** 
     * <code>String</code> describing AlertsSettingsListener 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
      return new String("ClientAlerts:AlertsSettingsListener");
    }
    
    public void elementChange(ElementChangeEvent ev)
    {
      DebugOutput.println(toString() +
                          " - Entering elementChange(ElementChangeEvent event)",
                          1);
      
      try
      {
        // The settings listener was registered with the device address as the element name, so the
        // name is the address. An address that is not tracked gives a null cdev and a
        // NullPointerException, which is caught below.
        String devAddress = ev.getElemName();
        ClientAlertsDevice cdev = (ClientAlertsDevice)
          m_devices.get(devAddress);
        
        Map newVals = (Map) ev.getNewValue();
        // The old settings are read before they are replaced, so each transition below compares
        // the old value with the new one.
        Map alertSettings = cdev.getAlertsSettings();
        cdev.setAlertsSettings(newVals);
        String newSetting = (String) newVals.get("alertsOnOff");
        String oldSetting = (String) alertSettings.get("alertsOnOff");

        // For a printing device, an Off to On change registers listeners for the wanted
        // categories, and an On to Off change removes them together with DevStatusReady.
        if (true == cdev.isPrinting())
        {
          // Start or stop alert monitoring when alerts are turned
          // on or off for a printing device.
          
          if ( (newSetting.equalsIgnoreCase("On")) &&
               (oldSetting.equalsIgnoreCase("Off")) )
          {
            startAlerts(cdev);
          }
          if ( (newSetting.equalsIgnoreCase("Off")) &&
               (oldSetting.equalsIgnoreCase("On")) )
          {
            Set elemNames = new HashSet();
            elemNames.add("errorAlerts");
            elemNames.add("warningAlerts");
            elemNames.add("supplyAlerts");
            // setAlertsSettings already stored the new "Off", so stopMonitoring clears recorded
            // warning and supply alerts as well as errors.
            stopMonitoring(elemNames, cdev);

            DebugOutput.println("Unregistering for Ready/Idle events", 1);
            
            Attribute deviceHandler = cdev.getDeviceAlertsHandler();
            Set aSet = new HashSet();
            aSet.add("DevStatusReady");
            deviceHandler.removeElementChangeListener(m_deviceListener, aSet);
          }
        }
        
        // Now do the same for scanToErrorAlerts

        if ( (true == cdev.getSupportsScanToAlerts() ) &&
             (true == cdev.isScanning()) )
        {
          if ( (newSetting.equalsIgnoreCase("On")) &&
               (oldSetting.equalsIgnoreCase("Off")) )
          {
            startScanAlerts(cdev);
          }
          if ( (newSetting.equalsIgnoreCase("Off")) &&
               (oldSetting.equalsIgnoreCase("On")) )
          {
            Set elemNames = new HashSet();
            elemNames.add("scanToErrorAlerts");
            stopMonitoring(elemNames, cdev);

            DebugOutput.println("Unregistering for Scan-to notifications on " +
                                "AlertsSettings page",
                                3);

            Attribute deviceHandler = cdev.getDeviceNotificationsHandler();
            Set aSet = new HashSet();
            aSet.add("Scanning");
            deviceHandler.
              removeElementChangeListener(m_deviceNotificationsListener,
                                          aSet);
            
          }
        }

        
        // When alerts are off, both the device list and the current alerts are published, so
        // subscribers drop the cleared alerts.
        if (newSetting.equalsIgnoreCase("Off"))
        {
          // Alerts were turned off: publish the updated device and alert lists.

          fireElementChangeEvent("DevicesWithAlerts", null, getDevicesWithAlerts());
          fireElementChangeEvent("CurrentAlerts", null, getAlerts());
        }
        else if ( (false == cdev.isPrinting()) &&
                  (false == cdev.isScanning()) )
        {
          // If not printing, then simply mark the device in the list
          // of devices with alerts and do not start collecting alerts
          // in ClientAlerts.
          
          fireElementChangeEvent("DevicesWithAlerts", null, getDevicesWithAlerts());          
        }
        else
        {
          // A category starts when its new value is "Yes" and the old value was absent, and it
          // stops when the new value is absent and the old value was "Yes". A value of "No" counts
          // as present, so a change from "Yes" to "No" neither starts nor stops anything here.
          Set stopSet = new HashSet();
          Set startSet = new HashSet();
          
          String newErrorVal = (String) newVals.get("errorAlerts");
          String oldErrorVal = (String) alertSettings.get("errorAlerts");
          if ( (null != newErrorVal) &&
               (newErrorVal.equalsIgnoreCase("Yes")) &&
               (null == oldErrorVal) )
          {
            startSet.add("errorAlerts");
          }
          
          String newWarningVal = (String) newVals.get("warningAlerts");
          String oldWarningVal = (String) alertSettings.get("warningAlerts");
          if ( (null != newWarningVal) &&
               (newWarningVal.equalsIgnoreCase("Yes")) &&
               (null == oldWarningVal) )
          {
            startSet.add("warningAlerts");
          }
          
          String newSupplyVal = (String) newVals.get("supplyAlerts");
          String oldSupplyVal = (String) alertSettings.get("supplyAlerts");
          if ( (null != newSupplyVal) &&
               (newSupplyVal.equalsIgnoreCase("Yes")) &&
               (null == oldSupplyVal) )
          {
            startSet.add("supplyAlerts");
          }
          
          String newScanVal = (String) newVals.get("scanToErrorAlerts");
          String oldScanVal = (String) alertSettings.get("scanToErrorAlerts");
          if ( (null != newScanVal) &&
               (newScanVal.equalsIgnoreCase("Yes")) &&
               (null == oldScanVal) )
          {
            startSet.add("scanToErrorAlerts");
          }
          
          // Build the stop set.
          
          if ( (null == newErrorVal) &&
               (null != oldErrorVal) &&
               (oldErrorVal.equalsIgnoreCase("Yes")) )
          {
            stopSet.add("errorAlerts");
          }
          if ( (null == newWarningVal) &&
               (null != oldWarningVal) &&
               (oldWarningVal.equalsIgnoreCase("Yes")) )
          {
            stopSet.add("warningAlerts");
          }
          if ( (null == newSupplyVal) &&
               (null != oldSupplyVal) &&
               (oldSupplyVal.equalsIgnoreCase("Yes")) )
          {
            stopSet.add("supplyAlerts");
          }
          if ( (null == newScanVal) &&
               (null != oldScanVal) &&
               (oldScanVal.equalsIgnoreCase("Yes")) )
          {
            stopSet.add("scanToErrorAlerts");
          }
          
          // Starts are registered before stops are removed.
          if (false == startSet.isEmpty())
            startMonitoring(startSet, cdev);
          if (false == stopSet.isEmpty())
            stopMonitoring(stopSet, cdev);

          // When a notification method appears with "Yes" where it was absent before, the device's
          // recorded alerts are replayed through it.
          String newVal = (String) newVals.get("alertsNotifyPopUp");
          String oldVal = (String) alertSettings.get("alertsNotifyPopUp");
          if ( (null != newVal) &&
               (newVal.equalsIgnoreCase("Yes")) &&
               (null == oldVal) )
          {
            showAllAlerts("alertsNotifyPopUp", cdev);
          }
          
          newVal = (String) newVals.get("alertsNotifySysTrayIcon");
          oldVal = (String) alertSettings.get("alertsNotifySysTrayIcon");
          if ( (null != newVal) &&
               (newVal.equalsIgnoreCase("Yes")) &&
               (null == oldVal) )
          {
            showAllAlerts("alertsNotifySysTrayIcon", cdev);
          }
          
          fireElementChangeEvent("DevicesWithAlerts", null, getDevicesWithAlerts());
          fireElementChangeEvent("CurrentAlerts", null, getAlerts());
        }
      }
      catch (NullPointerException e)
      {
        DebugOutput.println("NullPointerException caught in " +
                            "elementChange()", 1);
        DebugOutput.println(e.getMessage(), 1);
        DebugOutput.printStackTrace(e, 1);
        LogFile.msg("ClientAlerts: " + e.toString());
      }
      finally
      {
        DebugOutput.println(toString() +
                            " - Exiting elementChange(ElementChangeEvent event)",
                            1);
      }
    }
  }

  /**
   * Description: This class is the listener for changes
   * to the Alerts system messages for printers.
   */
  private class DeviceAlertsListener implements ElementChangeListener
  {

    /** 
     * <code>String</code> describing the DeviceAlertsListener 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
      return new String("ClientAlerts:DeviceAlertsListener");
    }
    
    public void elementChange(ElementChangeEvent ev)
    {
      DebugOutput.println(toString() +
                          " - Entering elementChange(ElementChangeEvent event)",
                          1);

      try
      {
        String elementName = ev.getElemName();
        
        // For alert categories the value is a map from device address to that device's current
        // alert set. Only its first key is used.
        if(elementName.equalsIgnoreCase("errorAlerts") ||
           elementName.equalsIgnoreCase("warningAlerts") ||
           elementName.equalsIgnoreCase("supplyAlerts") ||
           elementName.equalsIgnoreCase("scanToErrorAlerts") )
        {
          String alertType = ev.getElemName();
          Map alertMap = (Map)ev.getNewValue();
          String devAddress = (String)(alertMap.keySet().iterator().next());
          ClientAlertsDevice dev = 
            (ClientAlertsDevice)m_devices.get(devAddress);
          
          Set alertList = (Set)alertMap.get(devAddress);
          // An address that is not tracked gives a null dev, and updateAlerts catches the
          // resulting NullPointerException itself.
          updateAlerts(dev, alertType, alertList);
        }
        else if(elementName.equalsIgnoreCase("DevStatusReady"))
        {
          DebugOutput.println("ClientAlerts: elementChange: "+
                              "DevStatusReady Event", 1);
          // For DevStatusReady the value is an AlertInfo, and it carries the address of the device
          // that became ready.
          AlertInfo curval = (AlertInfo)ev.getNewValue();
         
          String devAddress = curval.getDevAddress();
          ClientAlertsDevice dev = 
            (ClientAlertsDevice) m_devices.get(devAddress);
          Map alertSettings = dev.getAlertsSettings();
          String alertsSetting = (String) alertSettings.get("alertsOnOff");
          // Monitoring ends only when every queue of the device is idle. Otherwise the device
          // stays registered and waits for a later ready event.
          if (true == isSpoolerEmpty(devAddress))
          {
            DebugOutput.println("Spooler is empty", 1);

            // Finish the rest of the cleanup for the completed print job.
            dev.setPrinting(false);
            
            // The alert categories are unregistered only when alerts are on. The DevStatusReady
            // registration is removed below in either case.
            if (alertsSetting.equalsIgnoreCase("On") )
            {
              Set elemNames = new HashSet();
              elemNames.add("errorAlerts");
              elemNames.add("warningAlerts");
              elemNames.add("supplyAlerts");
              stopMonitoring(elemNames, dev);
            }
            if (false == anyPrintersPrinting())
            {
              // No printer is printing any more.
              m_monitor.reportListenerStatus(m_clientAddress, 1);
            }

            DebugOutput.println("Unregistering for Ready/Idle events", 1);
            
            Attribute deviceHandler = dev.getDeviceAlertsHandler();
            Set aSet = new HashSet();
            aSet.add("DevStatusReady");
            deviceHandler.removeElementChangeListener(m_deviceListener, aSet);
          }
          else
            DebugOutput.println("Spooler is not empty", 1);
          
        }
        else if (elementName.equalsIgnoreCase("Scanning"))
        {
          DebugOutput.println("ClientAlerts: elementChange: "+
                              "DevScanning Event", 1);
          AlertInfo curval = (AlertInfo)ev.getNewValue();
         
          String devAddress = curval.getDevAddress();
          ClientAlertsDevice dev = 
            (ClientAlertsDevice) m_devices.get(devAddress);
          Map alertSettings = dev.getAlertsSettings();
          String alertsSetting = (String) alertSettings.get("alertsOnOff");
          // A status of 0, the value clearedAlert writes, ends scan monitoring and the scan
          // session. Any other status goes to scanStarted, which registers only when the device is
          // not already scanning.
          if ( 0 == curval.getStatus() )
          {
            if (alertsSetting.equalsIgnoreCase("On") )
            {
              Set elemNames = new HashSet();
              elemNames.add("scanToErrorAlerts");
              stopMonitoring(elemNames, dev);
            }
            
            DebugOutput.println("Unregistering for DevScanning events", 3);
            
            Attribute deviceHandler = dev.getDeviceAlertsHandler();
            Set aSet = new HashSet();
            aSet.add("Scanning");
            aSet.add("scanToErrorAlerts");
            deviceHandler.removeElementChangeListener(m_deviceListener, aSet);

            dev.setScanning(false);

            // Remove the device from the adfLoadedMap
            if (adfLoadedMap.containsKey(devAddress))
              adfLoadedMap.remove(devAddress);

          }
          else
          {
            DebugOutput.println("Registering for ScanToError alerts events", 3);

            String friendlyName = "friendlyName";
            
            scanStarted(devAddress, friendlyName);
          }
        }
        
        // Notify listeners of the current alerts.

        fireElementChangeEvent("CurrentAlerts", null, getAlerts());

      }
      catch (NullPointerException e)
      {
        DebugOutput.println("NullPointerException caught in " +
                            "elementChange()", 1);
        DebugOutput.println(e.getMessage(), 1);
        DebugOutput.printStackTrace(e, 1);
        LogFile.msg("ClientAlerts: " + e.toString());
      }
      finally
      {
        DebugOutput.println(toString() +
                         " - Exiting elementChange(" +
                         "ElementChangeEvent event)", 1);
      }
    }
  }
  
  /**
   * Reacts to changes of a device's scan-to destination setting by adding or removing this class's
   * notification listener on that device's notifications handler.
   */
  private class ScanToMainSettingsListener implements ElementChangeListener
  {
    public ScanToMainSettingsListener()
    {
      super();
    }
    
    public void elementChange(ElementChangeEvent e)
    {
      DebugOutput.println(toString() + " >", 3);
      try
      {
        // Get device address
        String devAddress = e.getElemName();

        if (null == devAddress)
          return; // No device address.
          
        Map curValues = (Map) e.getNewValue();
        
        Boolean bTurnOnScanToDest =
          (Boolean) curValues.get("TurnOnScanToDests");
        
        Device curDev = m_client.getDevice( devAddress );
        
        Set elemNames = new HashSet();
        
        // This filters out un-associated addresses.
        if (null != curDev && null != bTurnOnScanToDest)
        {
          DeviceNotificationsHandler deviceNotificationsHandler =
            (DeviceNotificationsHandler)
            curDev.getElement("DeviceNotificationsHandler");
   
          // Turning scan-to on always wants ScanToDeviceDisplay, and wants StartScan only for
          // devices that are not networked. Registration also requires alerts to be "On" and
          // scanToErrorAlerts to be "Yes".
          if (true == bTurnOnScanToDest.booleanValue())
          {
            elemNames.add("ScanToDeviceDisplay");
            if (!ToolboxUtilities.isNetworked(curDev))
            {
              elemNames.add("StartScan");
            }
            
            Map settingsMap = (Map)
              m_settingsAttribute.getElement(devAddress);
            if (null != settingsMap)
            {
              String alertsOnOff = (String) settingsMap.get("alertsOnOff");
              String scanErrs = (String) settingsMap.get("scanToErrorAlerts");
              if ( (null != scanErrs)  &&
                   (scanErrs.equalsIgnoreCase("Yes")) &&
                   (null != alertsOnOff) &&
                   (alertsOnOff.equalsIgnoreCase("On")) )
              {
                deviceNotificationsHandler.
                  addElementChangeListener(m_deviceNotificationsListener,
                                           elemNames);
              }
            }
          }
          else // Turn off
          {
            // Turning scan-to off removes the same element names that would have been added, and
            // forgets the device's ADF state.
            elemNames.add("ScanToDeviceDisplay");
            if (!ToolboxUtilities.isNetworked(curDev))
            {
              elemNames.add("StartScan");
            }
            deviceNotificationsHandler.
              removeElementChangeListener(m_deviceNotificationsListener,
                                          elemNames);
             
            // Remove the device from the adfLoadedMap
            if (adfLoadedMap.containsKey(devAddress))
              adfLoadedMap.remove(devAddress);
          }
        }
      }
      catch(Exception ex)
      {
        DebugOutput.println("Exception in elementChange: " + ex.getMessage(),
                            1);
      }
    }

    /**
     * <code>toString</code>
     * @return <code>String</code> describing this object.
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
      return "ClientAlerts: ScanToMainSettingsListener";
    }    
  }

  /**
   * Turns a device's scan-to notifications into scan sessions and records whether the device's ADF
   * is loaded.
   */
  private class DeviceNotificationsListener implements ElementChangeListener
  {
    public DeviceNotificationsListener()
    {
      super();
    }
    
    public void elementChange(ElementChangeEvent e)
    {

      Object newValue = e.getNewValue();
      String elemName = e.getElemName();
      // The cast and the address lookup run before the try, so a null value or one that is not an
      // AlertInfo raises an exception to the caller instead of reaching the catch below.
      AlertInfo ai = (AlertInfo) newValue;
      String devAddress = ai.getDevAddress();

      DebugOutput.println("ClientAlerts - DeviceNotificationsListener: " + 
                          "elemName = " + elemName,
                          3);
      try
      {
        ClientAlertsDevice cd = 
          (ClientAlertsDevice) m_devices.get(devAddress);
        
        Device dev = m_client.getDevice(devAddress);
        // The result is not used. If cd is null the call throws, and the catch ends handling, so
        // only tracked devices go any further.
        cd.getDeviceAlertsHandler();

        // Try to get a friendly name.
        Iterator fIter = m_client.getFriendlyNames(devAddress);
        // The queue label defaults to the device's Model element and is replaced by the first
        // friendly name the client has for the address, if it has one.
        String friendlyName = (String) dev.getElement("Model");
        if (fIter.hasNext())
        {
          friendlyName = (String) fIter.next();
        }
        
        if (elemName.equalsIgnoreCase("StartScan"))
        {
          // StartScan records the ADF state and always starts a scan session.
          ScanToNotificationInfo stni = ((ScanToNotificationInfo) newValue);
          
          // Add the device to the adfLoadedMap
          adfLoadedMap.put(devAddress, new Boolean(stni.getIsADFLoaded()));
          
          scanStarted(devAddress, friendlyName);
        }
        else if (elemName.equalsIgnoreCase("ScanToDeviceDisplay"))
        {
          ScanToNotificationInfo stni = ((ScanToNotificationInfo) newValue);
          String sDisplayName = stni.getDisplayName();
          
          // Add the device to the adfLoadedMap
          adfLoadedMap.put(devAddress, new Boolean(stni.getIsADFLoaded()));
          
          // ScanToDeviceDisplay always records the ADF state but starts a session only for a
          // non-blank display name. For example, "  " trims to length 0, so no session is started.
          if ( (null != sDisplayName) &&
               (0 < sDisplayName.trim().length()) )
          {
            scanStarted(devAddress, friendlyName);
          }
        }
       
      }
      catch(Exception ex)
      {
        DebugOutput.println("DeviceNotificationsListener exception: " +
                            ex.getMessage(), 
                            1);
      }
      
    }

    /**
     * <code>toString</code>
     * @return <code>String</code> describing this object.
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
      return new String("ClientAlerts: DeviceNotificationsListener");
    }    
  }
}
