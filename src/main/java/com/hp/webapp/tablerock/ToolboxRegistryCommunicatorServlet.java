package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.AlertInfo;
import com.hp.webapp.toolboxmanager.IHWEPConstants;

import CydeDor.scanto.ScanToDestProcessData;
import CydeDor.scanto.ScanToDeviceSetup;

import com.hp.webapp.toolboxmanager.devkit.Client;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeEvent;
import com.hp.webapp.toolboxmanager.devkit.EnumerationException;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;
import com.hp.webapp.toolboxmanager.devkit.Preferences;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ToolboxRegistryCommunicatorServlet extends javax.servlet.http.HttpServlet  
												implements IHWEPConstants, IAlertsConstants
{
	private javax.servlet.ServletContext 	m_servletContext;
	private Client							m_client;
	private StatusClientMonitor				m_statusClientMonitor;	
	private StatusClientServer 				m_statusClientServer;
	private String 							m_clientAddress;
	private final String 					defaultClientAddress = "127.0.0.1";
	private String							tbVersion;

   /**
    *	init method -- initiates the Servlet.
    *
    *  @throws javax.servlet.ServletException
    */
	public void init () throws javax.servlet.ServletException {
		DebugOutput.println("" + toString() + ": init >", 3);
		
		m_servletContext = ((javax.servlet.GenericServlet)this).getServletContext();

		// Both objects are context attributes set elsewhere; StatusClientMonitor registers itself
		// in its constructor.
		m_statusClientMonitor = (StatusClientMonitor)m_servletContext.getAttribute("StatClientMonitor");
		m_statusClientServer = (StatusClientServer) m_servletContext.getAttribute("StatClientServer");
		
        // Read before registering, because the registration query carries the version.
        tbVersion = ToolboxUtilities.getToolboxVersion(m_servletContext);
		
		//register toolbox with ToolboxManager before handling any other requests 		
		registerWithToolboxManager();

		//register ToolboxRegisterCommunicatorServlet object in server context
		m_servletContext.setAttribute("ToolboxRegistryCommunicatorObject", this);
		
		DebugOutput.println("" + toString() + ": init <", 3);
	} //init()	


	//POST method -- handles POST requests dispatched by their reqType parameter
	public synchronized void doPost ( javax.servlet.http.HttpServletRequest request,
		javax.servlet.http.HttpServletResponse response) throws javax.servlet.ServletException, 
		java.io.IOException {

		// doPost is synchronized because m_clientAddress is a field set per request. Each request,
		// including processAPMMessage, must see its own client address.
		java.io.InputStream ins = null;
		
		int readCount = 0;
		int totalCount = 0;

		try {
			ins = request.getInputStream(); //returns an InputStream for reading request data
		} catch (Exception exc) {
			DebugOutput.println(exc.getMessage(), 1);
		}

		m_statusClientMonitor.setBaseServerURI(request.getContextPath());

		//read the data sent from the client as a byte array

		m_clientAddress = request.getParameter("clientAddress");
		
		// The clientAddress parameter takes precedence. The remote address is used only when the
		// parameter is absent.
		if (null == m_clientAddress)
			m_clientAddress = request.getRemoteAddr();
		
		if (null == m_clientAddress)
			throw new NullPointerException("client address does not exist.");

		// getContentLength gives -1 when the length is unknown.
		int requestLength = request.getContentLength();	

		// Math.max keeps the array size non-negative for -1; that case replaces the array below.
		byte [] requestData = new byte [Math.max(requestLength, 0)];

		//length unknown (e.g. chunked body): read the stream until its end
		if (requestLength < 0) {
			java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
			int b;
			while ((b = ins.read()) != -1)
				bos.write(b);
			requestData = bos.toByteArray();
			// Making totalCount equal requestLength skips the read loop below.
			requestLength = totalCount = requestData.length;
		}
	
		//InputStream does not necessarily read the indicated number of bytes, so must repeatedly call the read method 
		//to read in the incoming request a chunk at a time		
		while (totalCount != requestLength) {
			// Reads at most the bytes still missing. On an early end of stream the loop stops, and
			// the bytes not received stay 0.
			readCount = ins.read(requestData, totalCount, requestLength-totalCount);
			if (readCount < 0)
				break;
			totalCount += readCount;			
		}

		String reqType = request.getParameter("reqType");

		if (reqType.equalsIgnoreCase("devEnum")) {
			
			// Every branch decodes the body with the platform default charset.
			String modelList = new String(requestData);
			
			// Enumeration is forwarded only when this preference is missing or "true" in any case.
			// Otherwise the devEnum request is dropped.
			String HSM = (String)Preferences.getValue("HOOKED_TO_STATUSCLIENT");
			
			//if HOOKED_TO_STATUSCLIENT key doesn't exist or is set to true
			if (null == HSM || HSM.equalsIgnoreCase("true")) {
				//if requestData is null meaning there are no devices/printers
				if (modelList.equalsIgnoreCase("null")) {
					//send null Enumeration data to Status Client.
					m_statusClientMonitor.sendEnumDevicesData(null, m_clientAddress);
				    DebugOutput.println("Enumeration data is null - there are no devices", 3);
				} else {
					// Any body other than "null", an empty one included, is passed on as the model
					// list.
					StringBuffer xmlModelList = new StringBuffer(modelList); //pass model list to StatusClientMonitor
					m_statusClientMonitor.sendEnumDevicesData(xmlModelList, m_clientAddress);
				}						
			}

		} else if (reqType.equalsIgnoreCase("statusAlertsSupport")) { //handle case for POST req to notify Toolbox of "statusAlertsSupported"
			
			String statusAlertsSetting = new String(requestData);

			// A body of "null" leaves the stored setting unchanged.
			if (!statusAlertsSetting.equalsIgnoreCase("null")) {
				m_statusClientMonitor.processSTATUSALERTS(statusAlertsSetting, m_clientAddress);
			} else {
				DebugOutput.println("Warning: Status Alerts setting is null!", 1);
			}

		} else if (reqType.equalsIgnoreCase("queueStatus")) { //handle cases for POST req. for driver install queue status
			
			// Without the parameter the queue is processed normally, and with "true" the flag is
			// passed on. Any other value drops the report.
			String isUnSupportedDriver = request.getParameter("UnsupportedDriver");
			
			String queueStatus = new String(requestData);
			
			if (null == isUnSupportedDriver) { 
				m_statusClientMonitor.processQUEUE(queueStatus, m_clientAddress);
			} else if (isUnSupportedDriver.equalsIgnoreCase("true")){
				//Handle unsupported printer driver
				m_statusClientMonitor.processQUEUE(queueStatus, m_clientAddress, isUnSupportedDriver);	
			}
			
		} else if (reqType.equalsIgnoreCase("locale")) { //handle case for POST request to notify Toolbox of "getlocale"
			
			String locale = new String(requestData);

			m_statusClientMonitor.processLOCALE(locale, m_clientAddress);
			
		} else if (reqType.equalsIgnoreCase("SetAlertsOnOff")) {
			
			// Finds this client's Client in the context map keyed by client address. The
			// alertsOnOff value goes unchanged to the systray element as the event's new value.
			Client client = (Client) ((Map) this.m_servletContext.getAttribute("deviceManagerContainer")).get(this.m_clientAddress);
			
			String alertsOnOffSetting = request.getParameter("alertsOnOff");
			
			SCSystrayIconAlertsOnOff systrayIconAlertsOnOffElement = (SCSystrayIconAlertsOnOff) client.getElement("SystrayIconAlertsOnOff");
			
			systrayIconAlertsOnOffElement.elementChange(new ElementChangeEvent(this, "SetToolboxAlertsOnOff", null, alertsOnOffSetting));
			
		} else if (reqType.equalsIgnoreCase("APMMessage")) {
			
			String apmMessageStr = new String(requestData);
			
			// A body of "null" is ignored here, and processAPMMessage checks for it again.
			if (!apmMessageStr.equalsIgnoreCase("null")) {
				try {
					processAPMMessage(apmMessageStr);
				} catch (EnumerationException e) {
					DebugOutput.println("EnumerationException: " + e.getMessage(), 1);
				}
			} 

		} else { // unknown request type, log error

			DebugOutput.println("" + this.toString() + ": ** Unknown request type = " + reqType, 1);
		}
		
	} //doPost()


	/**
	 * Reads model list xml (modellist.xml) file.
	 */
	private String getDeviceModelList(String modelListXMLRelPathname)
	{
		DebugOutput.println(this.toString() + ": getDeviceModelList > ", 3);

		byte [] modelListxmlBytes = null;
		String modelListxmlAbsPathname = null;
		String modelListxmlRelPathname = null;
		StringBuffer fullModelListxmlPathname = null;
		File fModelListxmlPathname = null;

		if (null == modelListXMLRelPathname) {
			modelListxmlRelPathname = "modellist.xml";
		} else {
			modelListxmlRelPathname = modelListXMLRelPathname;
		}

		// The relative name is appended with no separator between it and GetAppPath().
		fullModelListxmlPathname = new StringBuffer(PersistenceManager.GetAppPath());
		fullModelListxmlPathname.append(modelListxmlRelPathname);
		fModelListxmlPathname = new File(fullModelListxmlPathname.toString());
		modelListxmlAbsPathname = fModelListxmlPathname.getAbsolutePath();

		if (null != modelListxmlAbsPathname) {
			modelListxmlBytes = ToolboxUtilities.readFileToBytes(modelListxmlAbsPathname);
		} else {
			DebugOutput.println(this.toString() + ": getDeviceModelList < ", 3);
			return null;
		}

		DebugOutput.println(this.toString() + ": getDeviceModelList < ", 3);

		if (null == modelListxmlBytes) {
			return null;
		} else {
			return (new String(modelListxmlBytes));
		}
	} //getDeviceModelList()


	/**
	 * Handles notification to ToolboxManager to register this Toolbox
	 * 
	 * @return True if able to register this Toolbox with ToolboxManager or False if it fails
	 */
	public boolean registerWithToolboxManager()
	{
		ToolboxUtilities.getLocalAddress();
		String toolboxHostName = "127.0.0.1";
		String toolboxPort = "5225";
		String toolboxPath = null;
		String toolboxAppPath = PersistenceManager.GetAppPath();
		
		try {
			toolboxPath = ToolboxUtilities.getContextRoot(m_servletContext);
		} catch (Exception e) {
			DebugOutput.println("Exception setting resource and path", 1);
		}

		String toolboxURL = "http://" + toolboxHostName + ":" + toolboxPort + toolboxPath + "/toolboxRegistryCommunicator";
		String toolboxMgrURL = "http://" + toolboxHostName + ":" + toolboxPort + "/ToolboxManager" + "/toolboxRegistry";

		StringBuffer reqQuery = new StringBuffer("?reqType=registerToolbox");
		reqQuery.append("&ToolboxVersion=" + tbVersion);
		
		// The URL and the path are encoded because they are sent as query values.
		reqQuery.append("&ToolboxURL=" + URLEncoder.encode(toolboxURL));
		reqQuery.append("&ToolboxAppPath=" + URLEncoder.encode(toolboxAppPath));

		// The registration body is the model list, or null if the file gives no bytes.
		return ToolboxUtilities.postDataToURL(toolboxMgrURL + reqQuery.toString(), getDeviceModelList("modellist.xml"));
	} //registerWithToolboxManager()


	/**
	 * Sends Alert info to ToolboxManager
	 * 
	 * @param alertInfo Alert info that was received from Toolbox's host application
	 * @param clientAddress ID that corresponds to the control panel device
	 * @return True if able to post to ToolboxManager or False if it fails
	 */
	public boolean sendAlertDataToManager(AlertInfo alertInfo, String clientAddress)
	{
		String alertData = null; 
		String alertId = null;
		String alertStatus = null;
		StringBuffer reqQuery = null;
		String toolboxHostName = "127.0.0.1";
		String toolboxPort = "5225";

		// Returns false for a null alert, without posting.
		if (null == alertInfo)
			return false;
			
		ToolboxUtilities.getLocalAddress();
		
		String resourceRoot = "/ToolboxManager";

		String toolboxMgrURLStr = "http://" + toolboxHostName + ":" + toolboxPort + resourceRoot + "/toolboxRegistry";
		// The status, id and client address go in the query; the full alert goes in the body as
		// XML.
		alertData = ToolboxUtilities.generateXMLFromAlertInfo(alertInfo, "AlertData");

		alertStatus = String.valueOf(alertInfo.getStatus());
		alertId = String.valueOf(alertInfo.getId());

		reqQuery = new StringBuffer();
		reqQuery.append("?reqType=alertData");
		reqQuery.append("&Status=" + alertStatus);
		reqQuery.append("&ID=" + alertId);
		reqQuery.append("&ToolboxVersion=" + tbVersion);
		reqQuery.append("&ClientAddress=" + clientAddress);
		
		return ToolboxUtilities.postDataToURL(toolboxMgrURLStr + reqQuery.toString(), alertData);		
	
	} //sendAlertDataToManager()

	
	/**
	 * Sends notification to ToolboxRegistry to launch a native app.
	 * 
	 * clientAddress - control panel device ID
	 * appNameAndParameters - path to app -- may include parameters  
	 * @return True if able to post to ToolboxManager or False if it fails
	 */
	public boolean sendNativeAppInfoToManager(String clientAddress, String appNameAndParameters)
	{
		if (null == clientAddress || null == appNameAndParameters)
			return false;
		
		ToolboxUtilities.getLocalAddress();
		StringBuffer reqQuery = null;
		String toolboxHostName = "127.0.0.1";
		String toolboxPort = "5225";

		String toolboxMgrURL = "http://" + toolboxHostName + ":" + toolboxPort + "/ToolboxManager" + "/toolboxRegistry";
				
		reqQuery = new StringBuffer();
		reqQuery.append("?reqType=LaunchNativeAppExe");
		reqQuery.append("&ClientAddress=" + clientAddress);

		// The value is sent both in the query and as the body.
		reqQuery.append("&AppNameAndParameters=" + appNameAndParameters);

	DebugOutput.println("sendNativeAppInfoToManager: reqQuery: " +  reqQuery.toString(), 3);
		
		return ToolboxUtilities.postDataToURL(toolboxMgrURL + reqQuery.toString(), appNameAndParameters);						
					
	} //sendNativeAppInfoToManager()


	/**
	 * Sends message to ToolboxRegistry to launch user's default web browser
	 * 	  
	 * clientAddress -- control panel device ID
	 * URL -- the URL to open in the browser
	 * 
	 * @return True if able to post to ToolboxManager or False if it fails
	 */
	public boolean sendWebBrowserURLToManager(String clientAddress, String URL)
	{
		if (null == clientAddress || null == URL)
		{
			DebugOutput.println(
					"launchBrowserTagAndURL: clientAddress or launchBrowserTagAndURL is null", 3);
			return false;
		}
		
		DebugOutput.println("launchDefaultWebBrowser: URL = " +  URL, 3);
			
		ToolboxUtilities.getLocalAddress();
		StringBuffer reqQuery = null;
		String toolboxHostName = "127.0.0.1";
		String toolboxPort = "5225";

		String toolboxMgrURL = "http://" + toolboxHostName + ":" + toolboxPort + "/ToolboxManager" + "/toolboxRegistry";
		StringBuffer strBuff = new StringBuffer();
		
		strBuff.append(URL);
				
		reqQuery = new StringBuffer();
		reqQuery.append("?reqType=LaunchDefaultWebBrowser");
		reqQuery.append("&ClientAddress=" + clientAddress);

		reqQuery.append("&DefaultWebBrowserURL=" + strBuff.toString());

		// The URL is sent both in the query and as the body.
		return ToolboxUtilities.postDataToURL(toolboxMgrURL + reqQuery.toString(), strBuff.toString());

	} //sendWebBrowserURLToManager


	/**
	 * Handles notification to ToolboxManager to set toolbox to turn on/off alerts
	 * where alertsOnOffSetting is set to "true" or "false"
	 * 
	 * @return True if able to post to ToolboxManager or False if it fails
	 */
	public boolean sendAlertsOnOffToManager(String alertsOnOffSetting, String clientAddress)
	{
		// Only a null setting is rejected. A null clientAddress is sent as the text "null".
		if (null == alertsOnOffSetting)
			return false;
		
		ToolboxUtilities.getLocalAddress();
		String toolboxHostName = "127.0.0.1";
		String toolboxPort = "5225";

		String toolboxMgrURL = "http://" + toolboxHostName + ":" + toolboxPort + "/ToolboxManager" + "/toolboxRegistry";
		StringBuffer reqQuery = new StringBuffer("?reqType=SetSystrayIconAlertsOnOff");
		reqQuery.append("&ToolboxVersion=" + tbVersion);
		
		reqQuery.append("&ClientAddress=" + clientAddress); 
		reqQuery.append("&AlertsOnOffSetting=" + alertsOnOffSetting);
		return ToolboxUtilities.postDataToURL(toolboxMgrURL + reqQuery.toString(), alertsOnOffSetting);
	} //sendAlertsOnOffToManager()


	private void processAPMMessage(String apmMessageStr) throws  com.hp.webapp.toolboxmanager.devkit.EnumerationException {
		
		// Uses the m_clientAddress set by the current doPost, which runs synchronized.
		Client client = (Client) ((Map)this.m_servletContext.getAttribute("deviceManagerContainer")).get(this.m_clientAddress);
		Device device = null;
		Iterator enumList = null;
		
		//retrieve list of devices enumerated by Client.
		if (!apmMessageStr.equalsIgnoreCase("null")) {
			try {
				//Invoke Client.Enumerate() method to retrieve a list of devices.
				enumList = client.Enumerate(null);	
			} catch (EnumerationException e) {
				DebugOutput.println("Enumeratrion Exception: " + e.getMessage(), 1);
			} catch (Exception e) {
				DebugOutput.println("Exception: " + e.getMessage(), 1);
			}

			// If enumeration failed, the message ends with nothing changed.
			if (null == enumList)
				return;
						
			while (enumList.hasNext()) {
		
				String deviceDescriptor = (String) enumList.next(); //retrieve the device descriptor string from the list.
			
				device = client.getDevice(deviceDescriptor); //Client maintains an internal map of Devices
				//Determine if this Device supports ScanTo
				if (((Boolean) device.getElement("supportsScanTo")).booleanValue() == true) {
					//get hold of ScanTo Device Setup Element, to access individual Scan-destinations		
					ScanToDeviceSetup scanToDeviceSetupElement = (ScanToDeviceSetup) device.getElement("ScanToDeviceSetup");
	
					//depending on status, do something...
					if (apmMessageStr.equalsIgnoreCase("SUSPEND")) {
						//delete all the destinations for this device
						scanToDeviceSetupElement.deleteAllDestinations(this.m_clientAddress);
					} else if (apmMessageStr.equalsIgnoreCase("RESUME")) {
						//recreate all the desired Scan-destinations from persistent storage
						ScanToMainSettingsAttribute scanToGlobalMainSettings = (ScanToMainSettingsAttribute)client.getElement("ScanToMainSettingsAttrib");
						Map desiredConfigProperties = null; //Map containing desired scanTo Main Settings
					
						//get a handle to Desired Configuration Settings for this device ...
						if 	(null != (desiredConfigProperties = (Map) scanToGlobalMainSettings.getElement(deviceDescriptor))) {
							//check for "on/off" switch first
							Boolean scanToSwitch = (Boolean) desiredConfigProperties.get("TurnOnScanToDests");
							// Destinations are added back only when TurnOnScanToDests is true. A
							// missing or false switch leaves the device without destinations.
							if (scanToSwitch !=  null) {
								boolean switchStatus = scanToSwitch.booleanValue();
								if (true == switchStatus) {
									//add all the destinations for this device
									HashMap desiredDestinations = (HashMap) ScanToDestProcessData.getScanToEntryInfoMap(deviceDescriptor, this.m_clientAddress);
									scanToDeviceSetupElement.addAllDestinations(desiredDestinations, this.m_clientAddress);
								}
							}
						} //GlobalMainSettings
					} //RESUME
				}
			}
		} //if !null
	} //processAPMMessage
	
	
	/**
	 * toString() returns the string description of the servlet
	 *
	 * @return the servlet description.	
	 */
	public String toString()
	{
		return ("ToolboxRegistryCommunicatorServlet");
	}

 } // end servlet ToolboxRegistryCommunicatorServlet
