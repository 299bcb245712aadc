package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RegistryToolboxCommunicationServlet extends HttpServlet
                                                 implements IHWEPConstants,
                                                            IDevKitConstants,
                                                            IAlertsConstants,
                                                            IToolboxManagerConstants {
    //////////////////////////////////////////////////////////////////////////
    //
    // Fields
    //
    //////////////////////////////////////////////////////////////////////////

    // The Toolbox registry
    private ToolboxRegistry tbRegistry = null;

    // The servlet context
    private ServletContext servletContext = null;

    // Status client monitor
    private TBM_StatusClientMonitor statusClientMonitor = null;

    // Monitors status client socket connection
    private TBM_StatusClientServer statusClientServer = null;

    // The version of the toolbox sending alert data
    private String toolboxVersion = null;

    // The global ID
    private static int GLOBAL_ID = 5;

    // Alert data
    private String alertData = null;

    // The number of toolboxes currently registered with TBM server
    private int currentRegisteredToolboxes = 0;

    // The total number of toolboxes installed
    private int toolboxCount = 0;

    // Manages the alerts on/off settings
    private AlertsOnOffSettingManager alertsOnOffSettingManager = null;

    //////////////////////////////////////////////////////////////////////////
    //
    // Methods
    //
    //////////////////////////////////////////////////////////////////////////

    /**
     * Initializes the servlet.
     */
    public void init()
        throws ServletException 
    {
        DebugOutput.println(this.toString() + ": constructor >", 3);
        
        servletContext = this.getServletContext();

        PersistenceManager.SetPath(servletContext.getRealPath("/"));
    
        // Get toolbox count
        toolboxCount = ToolboxUtilities.getToolboxCount(PersistenceManager.GetAppPath() + 
                                                          "toolboxCount.xsl");

        // Create a ToolboxRegistry                                   
        new ToolboxRegistry(servletContext);

        // Get the TBM_StatusClientMonitor object.
        // If the TBM_StatusClientMonitor object has not been created, then
        // create it. This is a global object.
        statusClientMonitor = (TBM_StatusClientMonitor)servletContext.getAttribute("TBM_StatusClientMonitorObject");
        if (null == statusClientMonitor)
        {
            statusClientServer = new TBM_StatusClientServer(servletContext);
            statusClientMonitor = new TBM_StatusClientMonitor(statusClientServer, servletContext);
        }
        else
            statusClientServer = (TBM_StatusClientServer)servletContext.getAttribute("TBM_StatusClientServerObject");

        //
        // Get tbRegistry & alertsOnOffSettingManager objects from servlet context
        //
        tbRegistry = (ToolboxRegistry)servletContext.getAttribute("ToolboxRegistryObject");

        new AlertsOnOffSettingManager(servletContext);
        alertsOnOffSettingManager = (AlertsOnOffSettingManager)servletContext.getAttribute("AlertsOnOffSettingManagerObject");

        DebugOutput.println(this.toString() + ": constructor <", 3);
    }

    /**
     * Handles toolbox requests, dispatched on the reqType parameter. No response body is written.
     */
    public synchronized void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
    {
        ServletInputStream inStream = null;
        String reqType = null;
        String ipAddress = null;
        String port = null;
        String deviceAddress = null;
        String clientAddress = null;
        String reported = null;

        // Get the input stream and request type
        try
        {
            // Get the data input stream
            inStream = request.getInputStream();
            reqType = request.getParameter("reqType");
            String qryStr = request.getQueryString();
            // Programs and the browser are launched only for the Toolbox on this host
            if (!InetAddress.getByName(request.getRemoteAddr()).isLoopbackAddress()
                && (("LaunchNativeAppExe".equalsIgnoreCase(reqType)) || ("LaunchDefaultWebBrowser".equalsIgnoreCase(reqType))))
                reqType = null;
        }
        catch (Exception e)
        {
            DebugOutput.println("Exception in doRequest: " + e.getMessage(), 1);
        }

        //
        // reqType = alertData
        //
        if ((null != reqType) && (reqType.equalsIgnoreCase("alertData")))
        {
            clientAddress = request.getParameter("ClientAddress");
            toolboxVersion = request.getParameter("ToolboxVersion");
            String alertIDStr = request.getParameter("ID");
            String status = request.getParameter("Status");

            // Process the alert data
            processAlertData(inStream, status, alertIDStr, toolboxVersion, clientAddress);
        }
        //
        // reqType = registerToolbox
        //
        else if ((null != reqType) && (reqType.equalsIgnoreCase("registerToolbox")))
        {
            // Get the toolbox version, URL and app path
            String tbVersion = request.getParameter("ToolboxVersion");
            String tbURL = request.getParameter("ToolboxURL");
            String tbAppPath = request.getParameter("ToolboxAppPath");            
            String clientAddr = request.getRemoteAddr();

            // Process the toolbox data
            this.processToolboxRegData(inStream,
                                       tbVersion,
                                       URLDecoder.decode(tbURL),
                                       URLDecoder.decode(tbAppPath),
                                       clientAddr);            
        }
        //
        // reqType = LaunchNativeAppExe
        //
        else if ((null != reqType) && (reqType.equalsIgnoreCase("LaunchNativeAppExe")))
        {
            clientAddress = request.getParameter("ClientAddress");
            String appNameNParam = request.getParameter("AppNameAndParameters");

            appNameNParam = URLDecoder.decode(appNameNParam);
            DebugOutput.println(this.toString() + ": appNameNParam (decoded): " + appNameNParam, 3);

            // Tell the TBM_StatusClient running on the host to launch the native app
            statusClientMonitor.sendDataToClient(clientAddress, appNameNParam);
        }
        //
        // reqType = SetToolboxAlertsOnOff
        //
        else if ((null != reqType) && (reqType.equalsIgnoreCase("SetToolboxAlertsOnOff")))
        {
            // NOTE: We don't know a toolbox version. But we do know the remote 
            // client's IP address. So we will use the IP address to get its set 
            // of toolbox alerts on/off objects.
            clientAddress = request.getRemoteAddr();  // Get the client's IP address

            String alertsOnOffSetting = request.getParameter("AlertsOnOffSetting");
            
            alertsOnOffSettingManager.setToolboxAlertsOnOff(alertsOnOffSetting, clientAddress);
        }
        //
        // reqType = SetSystrayIconAlertsOnOff
        //
        else if ((null != reqType) && (reqType.equalsIgnoreCase("SetSystrayIconAlertsOnOff")))
        {
            clientAddress = request.getParameter("ClientAddress");
            toolboxVersion = request.getParameter("ToolboxVersion");
            String alertsOnOffSetting = request.getParameter("AlertsOnOffSetting");

            // Store the on/off value for the toolbox version in the AlertsOnOffSetting objects           
            alertsOnOffSettingManager.setAlertsOnOffSetting(toolboxVersion, alertsOnOffSetting, clientAddress);
            
            // Tell the TBM_StatusClient running on the local host whether the 
            // SSC should display alerts
            alertsOnOffSettingManager.setSystrayIconAlertsOnOff(alertsOnOffSetting, clientAddress);
        }
        //
        // reqType = unsupportedDriverData
        //
        else if ((null != reqType) && (reqType.equalsIgnoreCase("unsupportedDriverData")))
        {
            String deviceAddr = null;
            String deviceModel = null;
            String driverName = null;
            reported = null;
        
            clientAddress = request.getParameter("ClientAddress");
            toolboxVersion = request.getParameter("ToolboxVersion");
            deviceModel = request.getParameter("deviceModel");
            deviceAddress = request.getParameter("deviceAddress");
            driverName = request.getParameter("driverName");
            
            // Process the unsupported driver data
            this.processUnsupportedDriverData(driverName,
                                              deviceModel,
                                              toolboxVersion,
                                              clientAddress,
                                              deviceAddress);
        }
        else if ((null != reqType) && (reqType.equalsIgnoreCase("servershutdown")))
        {
            String status = request.getParameter("serverstatus");
            if (status.equalsIgnoreCase("shutdown"))
            {
                System.exit( 0 );
            }
        }
        //
        // reqType = LaunchDefaultWebBrowser
        //
        else if ((null != reqType) && (reqType.equalsIgnoreCase("LaunchDefaultWebBrowser")))
        {
            clientAddress = request.getParameter("ClientAddress");
            String url = request.getParameter("DefaultWebBrowserURL");

            url = URLDecoder.decode(url);

            // Tell the TBM_StatusClient running on the host to launch the 
            // default web browser with the specified URL
            statusClientMonitor.sendDataToClient(clientAddress, url);
        }
    }

    /**
     * doGet method is used to receive toolbox registration data and 
     * toolbox alert data
     */
    public synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doPost(request, response);
    }

    /**
     * processAlertData
     *
     * A toolbox posts either the entire alert data, or just the alert ID
     * and status. Each toolbox alert ID is mapped to a global ID.
     *
     *  Status codes:
     *
     *  0: Terminate alert
     *  otherwise: Report alert
     */
    private void processAlertData(InputStream inStream,
                                  String status,
                                  String alertIDStr,
                                  String toolboxVersion,
                                  String clientAddress)
    {
        // Ensure that input data and toolbox version is not null
        if ((null == inStream) || (null == toolboxVersion) || (null == status))
        {
            DebugOutput.println("input data or toolbox version is null", 3);
            return;
        }

        // The alert ID, global ID map for the toolbox version
        Map alertIDGlobalIDMap = ToolboxRegistry.getAlertIDMap(toolboxVersion);

        // The AlertInfo object that is sent to the Systray icon client
        AlertInfo alertInfo = null;

        if (status.trim().equalsIgnoreCase("0"))
        {
            // ---------------------------------------------------------------------
            // The case below is when the toolbox sends a request to remove an
            // alert window
            // ---------------------------------------------------------------------

            if (null != alertIDStr)
            {
                alertInfo = new AlertInfo();

                // Get the corresponding global ID for the alert ID
                String globalIDStr = (String)alertIDGlobalIDMap.get(alertIDStr.trim());
                if (null == globalIDStr)
                {
                    DebugOutput.println(this.toString() + ": ERROR - Missing globalID " + 
                                                                       "in alertIDGlobalID Map", 
                                                        1);
                    return;
                }
                alertInfo.setId(Integer.parseInt(globalIDStr.trim()));
                alertInfo.setStatus(Integer.parseInt(status.trim()));
            }
        }
        else
        {
            // ---------------------------------------------------------------------
            // The case below is when the toolbox sends a request to start an
            // alert window
            // ---------------------------------------------------------------------

            Map map = new HashMap();
            new AlertInfoXMLParser(inStream, map);

            // Create a new global ID
            String globalID = String.valueOf(this.getGlobalID());
            
            // Place the alert ID, globalID pair into the map
            alertIDGlobalIDMap.put(alertIDStr.trim(), 
                                   globalID);
            
            // Place the global ID into the printer info map
            map.put("ID", globalID);

            alertInfo = createAlertInfo( map );
        }

        statusClientMonitor.sendAlert(clientAddress, alertInfo);
    }

    /**
     * createAlertInfo
     * This method creates and populates an AlertInfo object with the data contained in the Map 
     */
    private AlertInfo createAlertInfo( Map map )
    {
        AlertInfo alertInfo = new AlertInfo();

        alertInfo.setStatus(Integer.parseInt((String)map.get("Status")));
        alertInfo.setId(Integer.parseInt((String)map.get("ID")));
        alertInfo.setSeverity((String)map.get("Severity"));
        alertInfo.setSeverityText((String)map.get("SeverityText"));
        alertInfo.setNotifyBy((String)map.get("NotifyBy"));
        alertInfo.setFriendlyName((String)map.get("PrinterName"));
        alertInfo.setDevModel((String)map.get("DriverName"));
        alertInfo.setDevAddress((String)map.get("PortName"));
        alertInfo.setLongDescription((String)map.get("LongDescription"));
        alertInfo.setExtraLongDesc((String)map.get("ExtraLongDescription"));
        alertInfo.setShortDescription((String)map.get("ShortDescription"));
        alertInfo.setOrderSuppliesURL((String)map.get("OrderSuppliesURL"));
        alertInfo.setOrderSuppliesURLText((String)map.get("OrderSuppliesURLText"));
        alertInfo.setDeviceStatusURL((String)map.get("DeviceStatusURL"));
        alertInfo.setDeviceStatusURLText((String)map.get("DeviceStatusURLText"));
        alertInfo.setSuppliesStatusURL((String)map.get("SuppliesStatusURL"));
        alertInfo.setSuppliesStatusURLText((String)map.get("SuppliesStatusURLText"));
        alertInfo.setFraudInfoURL((String)map.get("FraudInfoURL"));
        alertInfo.setFraudInfoURLText((String)map.get("FraudInfoURLText"));
        alertInfo.setReturnAndRecyclingURL((String)map.get("ReturnAndRecyclingURL"));
        alertInfo.setReturnAndRecyclingURLText((String)map.get("ReturnAndRecyclingURLText"));
        alertInfo.setAlertURL((String)map.get("AlertURL"));
        alertInfo.setAlertURLText((String)map.get("AlertURLText"));
        alertInfo.setHelpURL((String)map.get("HelpURL"));
        alertInfo.setHelpURLText((String)map.get("HelpURLText"));
        alertInfo.setCategoryAlertOffURL((String)map.get("CategoryAlertOffURL"));
        alertInfo.setDontShowAgainText((String)map.get("DontShownAgainText"));
        alertInfo.setConfirmationTitleText((String)map.get("ConfirmationTitleText"));
        alertInfo.setConfirmationSDText((String)map.get("ConfirmationSDText"));
        alertInfo.setConfirmationLD1Text((String)map.get("ConfirmationLD1Text"));
        alertInfo.setConfirmationLD2Text((String)map.get("ConfirmationLD2Text"));
        alertInfo.setCaption((String)map.get("Caption"));

        return alertInfo;
    }

    /**
     * processToolboxRegData
     * This method parses the registration data contained in the incoming
     * XML stream, and calls ToolboxRegistry.registerToolbox to add it to
     * the registry.
     */
    private void processToolboxRegData(InputStream inStream,
                                       String toolboxVersion,
                                       String toolboxURL,
                                       String toolboxAppPath,
                                       String clientAddress)
    {
        boolean retVal = false;

        Map map = new HashMap();

        // Ensure that input stream, version and callback URL is not null
        if ((null == inStream) || (null == toolboxVersion) || (null == toolboxURL))
        {
            DebugOutput.println("input stream, toolboxVersion, or callbackURL is null",
                                 1);
            return;
        }

        // Extract the toolbox info into the map
        new ToolboxRegistrationXMLParser(inStream, map);

        // 
        // Check the map to ensure it contains data
        //
        if ((null == map) || (map.isEmpty()))
        {
            return;
        }

        //
        // Place the registration data into toolbox registry
        //
        retVal = ToolboxRegistry.registerToolbox(map, toolboxVersion, toolboxURL, toolboxAppPath);

        // 
        // If toolbox registration was successful, then increment the count.
        //
        if (true == retVal)
        {
            currentRegisteredToolboxes++;

            // Update alertsOnOffSettingManager
            alertsOnOffSettingManager.createTBVersionAlertsOnOff(clientAddress);
        }

        //
        // Is number of registered toolboxes equal to expected number?
        //
        if (toolboxCount == currentRegisteredToolboxes)
        {
            DebugOutput.println("Number of registered toolboxes = " + 
                                 currentRegisteredToolboxes, 
                                 3);

            // Yes - Then set is registered all toolboxes to true
            ToolboxUtilities.setIsRegisteredAllToolboxes(servletContext, true);

            // Set the isListeningOnPort boolean flag to true 
            statusClientServer.setIsListeningOnPort(true);

            String responseData = null;
            String listenPortURL = null;

            //
            // Send the toolbox server the message that the StatusClientServer
            // is listening on the port established to receive data
            //
            Iterator iterator = ToolboxRegistry.getTBRegDataIterator();
            TBRegistrationData tbRegData = null;          

            StringBuffer urlParams = new StringBuffer();

            while(iterator.hasNext())
            {
                tbRegData = (TBRegistrationData)iterator.next();
                
                // Get the Web callback URL for this toolbox
                listenPortURL = tbRegData.getToolboxURL();

                if (null != listenPortURL)
                {
                    // Construct the URL string
                    urlParams.append("?reqType=toolboxManagerIsListeningOnPort");
                    urlParams.append("&clientAddress=" + clientAddress);

                    // Call the ToolboxUtilities method to create an HTTP POST message 
                    // and place the data into the POST message
                    ToolboxUtilities.postDataToURL(listenPortURL + urlParams.toString(), "true");

                    // Reset the buffer for the next URL
                    urlParams.delete(0, urlParams.capacity());                     
                }
            }

            DebugOutput.println(this.toString() + 
                                 ": called StatusClientServer.setIsListeningOnPort( true )",
                                 1);
        }
    }

    private boolean processUnsupportedDriverData(String docName,
                                                 String devModel,
                                                 String toolboxVersion,
                                                 String clientAddr,
                                                 String devAddr)
    {
        TBM_StatusClientMonitor tbmStatusClientMonitor = 
            (TBM_StatusClientMonitor)servletContext.getAttribute("TBM_StatusClientMonitorObject");

        boolean retVal = false;

        if (null != tbmStatusClientMonitor)
        {
            retVal = tbmStatusClientMonitor.setDeviceModelTBVersion(devModel,
                                                                    toolboxVersion);

            // Did we successfully set the device model and toolbox version?
            if (true == retVal)
            {
                tbmStatusClientMonitor.setDriverNameTBVersion(docName, 
                                                              toolboxVersion);

                tbmStatusClientMonitor.setDeviceAddressTBVersion(devAddr,
                                                                 toolboxVersion);
            }
        }
    
        return retVal;
    }

    private int getGlobalID()
    {
        if (65535 == GLOBAL_ID )
        {
            GLOBAL_ID = 5;
        }
        else
        {
            GLOBAL_ID++;
        }        

        return GLOBAL_ID;
    }

    public String toString()
    {
        return "RegistryToolboxCommunicationServlet";
    }

}  // end RegistryToolboxCommunicationServlet class
