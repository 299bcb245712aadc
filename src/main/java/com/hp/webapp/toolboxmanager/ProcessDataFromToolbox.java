/*
 * Receives HTTP requests from a toolbox and routes them by the reqType parameter. Alert data is
 * parsed into an AlertInfo and passed to the status client monitor for the device's address, and
 * registration data is parsed and stored in the ToolboxRegistry. The constructor shares objects
 * through the servlet context: it reuses a status monitor found there and publishes itself under
 * "DataFromToolboxObject". Each toolbox alert ID is mapped, per toolbox version, to a global ID
 * from a static counter, so a later alert-off message can find the ID given out when the alert
 * turned on.
 */
package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.ContextWrapper;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;
import com.hp.webapp.toolboxmanager.dispatch.ComboDispatchee;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProcessDataFromToolbox extends ComboDispatchee
	implements IHWEPConstants, IDevKitConstants,IAlertsConstants,IToolboxManagerConstants
{
	private ToolboxRegistry tbRegistry = null;

	private ServletContext servletContext = null;
	private TBM_StatusClientMonitor statusClientMonitor = null;
	private String toolboxVersion = null;
	private String alertData = null;

	/**
	 * Shared by every instance; getGlobalID increments it before returning it, so the first ID
	 * given out is 6.
	 */
	private static int GLOBAL_ID = 0x05;

	public ProcessDataFromToolbox(ContextWrapper servletContext)
	{
		DebugOutput.println (toString() + ": constructor >" ,3);
		this.servletContext = servletContext.getContext();

		statusClientMonitor =(TBM_StatusClientMonitor)this.servletContext.getAttribute("TBM_StatusClientMonitorObject");
		// A new monitor is built only when the context attribute holds none.
		if (null==statusClientMonitor) statusClientMonitor = new TBM_StatusClientMonitor(new TBM_StatusClientServer(this.servletContext),this.servletContext);

	    this.tbRegistry = (ToolboxRegistry)this.servletContext.getAttribute("ToolboxRegistryObject");

		this.servletContext.setAttribute("DataFromToolboxObject",this);

		DebugOutput.println (toString() + ": constructor <" ,3);
	}

	/**
	 * Request types other than "alertData" and "registerToolbox", compared case-insensitively, are
	 * ignored and the response is left untouched.
	 */
	public void doRequest(HttpServletRequest request, HttpServletResponse response)
	{
		InputStream dataFromTB = null;
		String reqType = null;
		try
		{
			//get data from toolbox and put it on the status server
			dataFromTB = request.getInputStream();
			reqType = request.getParameter("reqType");
			request.getQueryString();
		}
		catch (Exception ex)
		{
			// If reading the request fails, dataFromTB can stay null, and both processing methods
			// then return early.
			DebugOutput.println("Exception in doRequest: "+ex.getMessage(),1);
		}
		if (null!=reqType && reqType.equalsIgnoreCase("alertData"))
		{
			String devIPAddress = request.getParameter("ClientAddress");
			// Kept in a field as well as passed on, so the version of the last alert request stays
			// on the instance.
			toolboxVersion = request.getParameter("ToolboxVersion");
			String status = request.getParameter("Status");
			String alertID = request.getParameter("ID");
			processAlertData(dataFromTB,status,alertID,toolboxVersion,devIPAddress);
			return;
		}
		if (null!=reqType && reqType.equalsIgnoreCase("registerToolbox"))
		{
			String tbVersion = request.getParameter("ToolboxVersion");
			String callbackURL = request.getParameter("ToolboxURL");
			String appPath = request.getParameter("ToolboxAppPath");
			// The one-argument URLDecoder.decode uses the platform default encoding.
			callbackURL = (null == callbackURL) ? null : URLDecoder.decode(callbackURL);
			appPath = (null == appPath) ? null : URLDecoder.decode(appPath);
			processToolboxRegData(dataFromTB,tbVersion,callbackURL,appPath);
			return;
		}
    }


    /**
     * A status of "0" turns an alert off, and any other value turns it on.
     */
    private void processAlertData(InputStream dataFromTB,String status,String alertID, String tbVersion, String devIPAddress)
    {
		if (null==dataFromTB||null==tbVersion||null==status)
		{
			DebugOutput.println("input data or toolbox version is null",3);
			return;
    	}

		Map infoMap;
		Map alertIDMap = ToolboxRegistry.getAlertIDMap(tbVersion);
		String alertIDGlo;
		AlertInfo alertInfo = null ;
		//Alert ON
		if (null == status || !( status.trim().equalsIgnoreCase("0") ))
		{
			infoMap = new HashMap();
	    	//parse the XML string
	    	AlertInfoXMLParser parser = new AlertInfoXMLParser(dataFromTB,infoMap);
	    	//store alertID and GlobalID info in the map
	    	alertIDGlo=String.valueOf(getGlobalID());
    	    // Records which global ID stands for the toolbox's alert ID under this version. The
    	    // "ID" entry written next replaces any ID the parser put into infoMap.
    	    alertIDMap.put(alertID.trim(),alertIDGlo);
    	    infoMap.put("ID", alertIDGlo);
	    	alertInfo = createAlertInfo(infoMap);
		}
		else //alert OFF
		{
			if (null != alertID)
			{
				alertInfo = new AlertInfo();
				//get the global ID from the map
				alertIDGlo = (String)alertIDMap.get(alertID.trim());
	    	    // An alert-off message for an ID never mapped under this toolbox version sends
	    	    // nothing.
	    	    if (null== alertIDGlo)
	    	    {
					DebugOutput.println(toString()+": ERROR - Missing globalID in alertIDGlobalID Map",1);
					return;
	    	    }

	    	    alertInfo.setId(Integer.parseInt(alertIDGlo.trim()));
	    	    alertInfo.setStatus(Integer.parseInt(status.trim()));
			}
		}
		//send the data "alertInfo" to client browser that has the devIPAddress
		statusClientMonitor.sendAlert(devIPAddress ,alertInfo);
	}

	/**
	 * Copies the parsed XML values into an AlertInfo, with printer, driver and port names becoming
	 * the friendly name, model and device address. Status and ID must be numeric strings, because
	 * parseInt throws on null or non-numeric text.
	 */
	private AlertInfo createAlertInfo(Map infoMap)
	{
		AlertInfo alertInfo = new AlertInfo();
     	alertInfo.setStatus(Integer.parseInt((String)infoMap.get("Status")));
     	alertInfo.setId(Integer.parseInt((String)infoMap.get("ID")));
     	alertInfo.setSeverity((String)infoMap.get("Severity"));
     	alertInfo.setSeverityText((String)infoMap.get("SeverityText"));
     	alertInfo.setNotifyBy((String)infoMap.get("NotifyBy"));
     	alertInfo.setFriendlyName((String)infoMap.get("PrinterName"));
     	alertInfo.setDevModel((String)infoMap.get("DriverName"));
     	alertInfo.setDevAddress((String)infoMap.get("PortName"));
     	alertInfo.setLongDescription((String)infoMap.get("LongDescription"));
     	alertInfo.setShortDescription((String)infoMap.get("ShortDescription"));
     	alertInfo.setOrderSuppliesURL((String)infoMap.get("OrderSuppliesURL"));
     	alertInfo.setOrderSuppliesURLText((String)infoMap.get("OrderSuppliesURLText"));
     	alertInfo.setDeviceStatusURL((String)infoMap.get("DeviceStatusURL"));
     	alertInfo.setDeviceStatusURLText((String)infoMap.get("DeviceStatusURLText"));
     	alertInfo.setSuppliesStatusURL((String)infoMap.get("SuppliesStatusURL"));
     	alertInfo.setSuppliesStatusURLText((String)infoMap.get("SuppliesStatusURLText"));
     	alertInfo.setAlertURL((String)infoMap.get("AlertURL"));
     	alertInfo.setAlertURLText((String)infoMap.get("AlertURLText"));
     	alertInfo.setHelpURL((String)infoMap.get("HelpURL"));
     	alertInfo.setHelpURLText((String)infoMap.get("HelpURLText"));
     	alertInfo.setCategoryAlertOffURL((String)infoMap.get("CategoryAlertOffURL"));
     	alertInfo.setDontShowAgainText((String)infoMap.get("DontShownAgainText"));
     	alertInfo.setConfirmationTitleText((String)infoMap.get("ConfirmationTitleText"));
     	alertInfo.setConfirmationSDText((String)infoMap.get("ConfirmationSDText"));
     	alertInfo.setConfirmationLD1Text((String)infoMap.get("ConfirmationLD1Text"));
     	alertInfo.setConfirmationLD2Text((String)infoMap.get("ConfirmationLD2Text"));
     	alertInfo.setCaption((String)infoMap.get("Caption"));
     	return alertInfo;
	}

	private void processToolboxRegData(InputStream dataFromTB, String tbVersion,String callbackURL, String appPath)
	{
		Map infoMap=new HashMap();

		if (null==dataFromTB||null==tbVersion||null==callbackURL)
		{
			DebugOutput.println("input stream, toolboxVersion, or callbackURL is null",1);
			return;
		}
    	//parse the XML string
    	ToolboxRegistrationXMLParser parser = new ToolboxRegistrationXMLParser(dataFromTB,infoMap);
    	//store toolbox info in the registry
    	if (null != infoMap&& !infoMap.isEmpty())
    	{
     		ToolboxRegistry.registerToolbox(infoMap,tbVersion,callbackURL,appPath);
    	}
    	return;
	}

	private int getGlobalID()
	{
		// Wraps back to 5 after 0xFFFF (65535), so IDs run from 6 to 65535 at first and from 5 to
		// 65535 afterwards; a call made when the counter is at 65535 returns 5.
		if (0xFFFF==GLOBAL_ID)
		{
			GLOBAL_ID = 0x05;
		}
		else GLOBAL_ID++;
		return GLOBAL_ID;
	}

	public String toString() {
		return("ProcessDataFromToolbox");
	}
}
