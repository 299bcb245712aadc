package CydeDor.fax.faxTasks;

import CydeDor.ICydeDorConstants;
import CydeDor.fax.IFaxConstants;

import com.hp.webapp.toolboxmanager.CategoryAttribute;
import com.hp.webapp.toolboxmanager.IHWEPConstants;
import com.hp.webapp.toolboxmanager.LayoutAttribute;
import com.hp.webapp.tablerock.NativeAppLauncher;
import com.hp.webapp.toolboxmanager.PositionAttribute;
import com.hp.webapp.toolboxmanager.StringFactory;
import com.hp.webapp.tablerock.ToolboxUtilities;
import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.Client;
import com.hp.webapp.toolboxmanager.devkit.ContextWrapper;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.EnumerationException;
import com.hp.webapp.toolboxmanager.devkit.LogFile;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;
import com.hp.webapp.toolboxmanager.dispatch.ComboDispatchee;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

// This dispatch is responsible for processing page requests for the
// fax task pages. This dispatch serves graphical and text-only pages,
// and handles all the input and output to the fax settings pages that
// involve communicating with the device manager and/or the device.
//
public class ProcessFaxTask extends ComboDispatchee implements
  IHWEPConstants, IFaxConstants, ICydeDorConstants
{
  private Client                    m_client; // the device manager client
  private FaxReceiveSettingsManager m_frsMgr;  // for fax commands

  private Device      m_theDevice;

  // device specified in request
  private String      m_deviceAddress;
  private String      m_requestType;

  private String      m_clientAddress;
  private String      m_remoteHost;

  private String      m_remoteAddress;

  private String      m_faxTaskRequest;  // name of settings JSP to process
  private String      m_devRequest;      // page to retrieve from device

  private HttpServletRequest  m_request;
  private HttpServletResponse m_response;
  private HttpSession         m_session;
  private ServletContext      m_servletContext;    

  private String      m_category;  
  private String      m_position;
  private String      m_altContent;

  private String      m_textOnlyParam;

  /**
   * initializeParameters resets all three before each request; retrieveSettingsFromRequest then
   * sets them.
   */
  private boolean     m_needToSaveSettings;
  private boolean     m_needToPostCommandsToDevice;
  private boolean     m_needToLaunchFaxSendApp;

  private String      m_propFilename;  // localization file for device

  // constructors
  //
  public ProcessFaxTask()
  {
    DebugOutput.println("ProcessFaxTask default constructor.", 5);
  }


  /**
   * Used only to fill a settings object for FaxReceiveSettingsAttribute. No request, servlet or
   * manager fields are set on this instance.
   */
  public ProcessFaxTask(String deviceAddress, 
                        String clientAddress, 
                        Device targetDevice,
                        FaxReceiveSettings objToInit)
  {
    DebugOutput.println("ProcessFaxTask constructor.  Called from Client.", 3);
    initializeFaxReceiceSettings(deviceAddress,
                                 clientAddress,
                                 targetDevice,
                                 objToInit);
  }


  /**
   * Runs once at servlet start. It publishes the manager that initializeParameters looks up as
   * "FaxRecSettingsMgrObject" and writes the fax app parameter file.
   */
  public ProcessFaxTask(ContextWrapper contextWrapper)
  {
    DebugOutput.println("ProcessFaxTask constructor.  First Time init from Servlet.", 3);

    // The fax dispatch depends on a FaxReceiveSettingsManager, which is
    // placed into the servlet context here.
    //
    m_servletContext = contextWrapper.getContext();
    FaxReceiveSettingsManager frsMgr = new FaxReceiveSettingsManager();
    m_servletContext.setAttribute("FaxRecSettingsMgrObject", frsMgr);

    // Create the request parameter file needed by the external fax apps
    this.createRequestParamFileForFaxApps(m_servletContext);
  }


  /**
   * createRequestParamFileForFaxApps - Creates the request paramater
   * file for FaxSet and FaxSend.
   */
  private void createRequestParamFileForFaxApps(ServletContext servContext)
  {
    // Write the application parameters to a special file that the FaxSend and
    // FaxSet applications will use.
    //
    String contextRoot = ToolboxUtilities.getContextRoot(servContext);
    // With catalina.home unset, the path starts with "null/".
    String param_file =  System.getProperty("catalina.home") + "/conf/faxApps.txt";

    // The HTTP port is read but the fixed port is always written.
    System.getProperty("catalina.httpport");
    // Open or write failures are swallowed, and the servlet still starts without the file.
    try 
    {
      //create/open app params file
      FileOutputStream paramFile = new FileOutputStream( new File(param_file));
      Properties props = new Properties();
      props.setProperty("port","5225");
      props.setProperty("contextRoot",contextRoot);
      props.store(paramFile, "faxApps");  
    }
    catch (FileNotFoundException ioe) 
    {
      // File could not be opened.
    }
    catch (IOException ioe) 
    {
      // File output error.
    }
  }


  // initializes the FaxReceiveSettings object
  //
  private void initializeFaxReceiceSettings(String deviceAddress,
                                            String clientAddress,
                                            Device device,
                                            FaxReceiveSettings objToInit)
  {
    // Only a blank object is filled; an initialized one is never read again. Without fax support
    // initialRequestToDevice leaves it uninitialized, but the message flags below are still loaded
    // and set.
    if ( !objToInit.isInitialized() )
    {
      // We've never obtained these settings before.  Need to get
      // them the first time.
      initialRequestToDevice(device, objToInit);
     
      // At this point, we need to store these values in the 
      // persistence manager.
      boolean displayMsgWhenFaxPrinted = false;
      boolean displayMsgWhenFaxReceived = false;
      boolean displayMsgWhenFaxActivity = false;

      Boolean obj_displayMsgWhenFaxPrinted = new Boolean(displayMsgWhenFaxPrinted);
      Boolean obj_displayMsgWhenFaxReceived = new Boolean(displayMsgWhenFaxReceived);
      Boolean obj_displayMsgWhenFaxActivity = new Boolean(displayMsgWhenFaxActivity);
      Boolean tempBool = null;


      // Look to the persistence manager for an existing object.  If one 
      // was found, use it.  Otherwise, use the default value, and 
      // store it in the persistence manager.
      tempBool = 
            (Boolean)PersistenceManager.GetObject("displayMsgWhenFaxPrinted",
                                                  clientAddress, 
                                                  deviceAddress);
      if (tempBool != null)
      { 
        displayMsgWhenFaxPrinted = ((Boolean)tempBool).booleanValue();
      } 
      else
      {
        PersistenceManager.SaveObject("displayMsgWhenFaxPrinted", 
                                      obj_displayMsgWhenFaxPrinted,
                                      clientAddress, 
                                      deviceAddress);
      }

      tempBool = 
            (Boolean)PersistenceManager.GetObject("displayMsgWhenFaxReceived",
                                                  clientAddress, 
                                                  deviceAddress);
      if (tempBool != null)
      { 
        displayMsgWhenFaxReceived = ((Boolean)tempBool).booleanValue();
      } 
      else
      {
        PersistenceManager.SaveObject("displayMsgWhenFaxReceived", 
                                      obj_displayMsgWhenFaxReceived,
                                      clientAddress, 
                                      deviceAddress);
      }

      tempBool = 
            (Boolean)PersistenceManager.GetObject("displayMsgWhenFaxActivity",
                                                  clientAddress, 
                                                  deviceAddress);
      if (tempBool != null)
      { 
        displayMsgWhenFaxActivity = ((Boolean)tempBool).booleanValue();
      } 
      else
      {
        PersistenceManager.SaveObject("displayMsgWhenFaxActivity", 
                                      obj_displayMsgWhenFaxActivity,
                                      clientAddress, 
                                      deviceAddress);
      }

      objToInit.setDisplayMsgWhenFaxPrinted(displayMsgWhenFaxPrinted);
      objToInit.setDisplayMsgWhenFaxReceived(displayMsgWhenFaxReceived);
      objToInit.setDisplayMsgWhenFaxActivity(displayMsgWhenFaxActivity);
    }
  }


  /**
   * Copies request state into fields. A missing "device" parameter throws EnumerationException,
   * which doRequest turns into the navigation page. A missing manager is only logged and leaves
   * m_frsMgr null.
   */
  private void initializeParameters(HttpServletRequest request,
                                    HttpServletResponse response) 
    throws IOException, EnumerationException
  {
    m_request         = request;
    m_response        = response;
    m_requestURI      = m_request.getRequestURI();
    m_remoteHost      = m_request.getRemoteHost();
    m_remoteAddress   = m_request.getRemoteAddr();

    m_client          = (Client)m_request.getSession().getAttribute(
                                                   "DeviceManager");

    m_queryString     = m_request.getQueryString();
    m_servletContext  = m_request.getSession().getServletContext();
    m_deviceAddress   = m_request.getParameter("device");

    try
    {
     // get the fax receive settings manager, for fax commands
     m_frsMgr = (FaxReceiveSettingsManager)
                  m_servletContext.getAttribute("FaxRecSettingsMgrObject");

     if ( m_frsMgr == null )
     {
       throw new Exception("Fax Receive Settings Manager is null.");
     }
    }
    catch(Exception e2)
    {
      LogFile.msg("ProcessFaxTask: " + e2.toString());
      DebugOutput.println("ProcessFaxTask: " + e2.toString(), 1);
    }

    m_faxTaskRequest = m_request.getParameter("faxTaskRequest");
    m_devRequest = m_request.getParameter("devRequest");
    m_category    = m_request.getParameter("cat");
    m_position    = m_request.getParameter("pos");

    m_altContent  = m_request.getParameter("altContent");

    m_textOnlyParam = m_request.getParameter("textMap"); // used to differentiate TextOnly 
                                                  // versus Graphics mode

    if (m_deviceAddress != null)
    {
      m_theDevice = this.getDevice(m_deviceAddress);
      m_needToSaveSettings = false;
      m_needToPostCommandsToDevice = false;
      m_needToLaunchFaxSendApp = false;

      // Get the localization base name for this device. The localization base 
      // name is a prefix to the property filename.
      if (m_theDevice != null)
      {
        m_propFilename = (String) m_theDevice.getElement(
                                                 "localizationBaseName");

        // We need to create a stringFactory object here to use
        // in our error UI logic.
        setStringFactory(m_request, m_propFilename);
      }
    }
    else
      throw new EnumerationException("No Device");
  }


  // process the specified fax task request
  public void doRequest(
    HttpServletRequest request, HttpServletResponse response) 
    throws ServletException, IOException, EnumerationException
  {
    boolean isError = false;
    String errorObj = null;

    try
    {
      initializeParameters(request,response);

      // Process the fax page request, saving any new settings or
      // posting commands to the device.
      errorObj = processTheRequest(m_faxTaskRequest, m_devRequest);
      // A returned error key makes processError rewrite m_forwardPath to the error page. The
      // startsWith check below then keeps that page.
      if (errorObj != null)
      {
        isError = true;
      }

      // process errors here
      if (isError)
      {
        processError(errorObj);
      }

      // Now the request has been processed, and it's time to 
      // determine how the page returned to the browser should look,
      // so we can direct the request to the correct JSP.
      if (!m_forwardPath.toString().startsWith("/ErrorPage.jsp"))
      {
        constructForwardPath();
      }
    }
    catch(EnumerationException ee)
    {
      // This exception is generated when a device is not found.
      // Put up the navigation page, which will check to see if
      // a device is accessible.
      handleResourceURI(true);
    }
  }



  // process the specified fax task request
  private String processTheRequest(String faxTaskRequest, 
                                 String devRequest) 
    throws ServletException, IOException
  {
   String errorObj    = null;
   String resourceURI = null;    // name of the requested page

   // clean up the forward path.
   m_forwardPath.delete(0, m_forwardPath.capacity());
   resourceURI = getResourceURI(true,true,true,false); // noCachePage, noCacheSession, noCacheDevice
   StringBuffer templateName  = new StringBuffer("/" + resourceURI);

   // Verify that the resource we need to forward to exists.  If not,
   // we will forward to the generic error page.
   if( !doesResourceExistLocally( templateName, 
                                  m_request.getSession().getServletContext() ) )
   {
     // With a missing template the POST is not processed and the device is not read.
     m_forwardPath.delete(0, m_forwardPath.capacity());
     // send to internal generic error page.
     m_forwardPath.append("/ErrorPage.jsp?param=nouse")
                  .append("&").append("message").append("=")
                   .append("res_err_file_not_found");
     m_request.setAttribute("additionalInfo", templateName);
   }
   else 
   {
     // The requested resource exists, so let's move on to to the forward path.
     m_forwardPath.delete(0, m_forwardPath.capacity());
     m_forwardPath.append(resourceURI).append("?").append(m_queryString); 
     
     // Save off any new settings sent by the user, or post any commands
     // to the device.
     // This information is located in the servlet request the the user 
     // sent us.
     if (m_request.getMethod().equals("POST"))
     {
       // The user may have changed settings or posted a command to the device,
       // and we need to process this request before we update settings.
       HashMap parameters = retrieveSettingsFromRequest(faxTaskRequest);

       // Save the settings the user sent back and post them to the device.
       if (m_needToSaveSettings)
       {
         // Saving happens only when neither a command nor a launch was requested. A command and a
         // launch can both run in one POST.
         saveSettingsAndPost(parameters, devRequest);
       }

       // Post any commands if requested by the user.
       if (m_needToPostCommandsToDevice)
       {
         postCommandsToDevice(parameters, devRequest);
       }

       // Launch the fax send application, if requested by the user.
       if (m_needToLaunchFaxSendApp)
       {
         launchFaxSendApp();
       }

       if (m_altContent != null)
       {
         m_forwardPath.append("&").append("altContent")
                      .append("=").append(m_altContent);
       }
     }
     

     // Now we need to read the settings from the device.
     Attribute attr = readDeviceSettings(faxTaskRequest);

     // The device has given us the settings we needed.
     // However, we need to update our device manager now.
     if (attr != null)
     {
       try 
       {
         // Values other than "0" and "1" from the device throw here. That is only logged, so no
         // error key is returned and the page shows without faxReceiveSettingsResponse.
         FaxReceiveSettings frs = updateAttributeSettings(attr);

         // We must check to see if frs is null.  If it is non-null
         // then the Attribute update occurred, and everything is fine.
         // If it is null, then something occurred with the attribute
         // update, and we must NOT set faxReceiveSettingsResponse,
         // otherwise the device will be shown as current, even though
         // it really isn't!
         if (frs != null)
         {
           m_request.setAttribute(
                                    "faxReceiveSettingsResponse", frs);
         }
         else
         {
           errorObj = "res_err_dev_read";
         }  
       }
       catch (Exception e2)
       {
         LogFile.msg("ProcessFaxTask: " + e2.toString());
         DebugOutput.println("ProcessFaxTask: " + e2.toString(), 1);
       }
     }

     // attach the textMap parameter for text-only browsers
     if (m_textOnlyParam != null)
     {
       m_forwardPath.append("&").append("textMap")
                    .append("=").append(m_textOnlyParam);
     }
   }

   // Keep the device address on the forward.  Need it to do any
   // future dispatch work.
   m_request.setAttribute("device", 
                                            m_theDevice.getElement("address"));

   return errorObj;
  }


  // Retrieve the fax receive settings from the device.
  private Attribute readDeviceSettings(String devRequest)
  {
    // On a failed update without prototypeUI, processError forwards to the error page and null is
    // returned. With prototypeUI true the attribute is returned even after a failed update. The
    // no-cache headers are always set.
    Attribute devAttr = null;
    Attribute faxDevAttr = (Attribute)
                           m_theDevice.getElement("DeviceLanguageAttribute");
    boolean returnValue = faxDevAttr.update("Complete", devRequest);

    // We can now get access to the prototype UI flag.
    // If the flag is false, errors from the device update are
    // reported.  If the flag is true, they are NOT reported.
    /////////////////////////////////////////////////////////////
    Boolean prototypeUI = (Boolean) m_theDevice.getElement("prototypeUI");
    if (prototypeUI == null)
    {
      prototypeUI = Boolean.FALSE;
    }
    if ( (prototypeUI.booleanValue() == false) &&
         (returnValue == false) ) 
    {
      processError(faxDevAttr);
    }
    else
    {
      m_forwardPath.append("&").append("devResponse")
                   .append("=").append("deviceResponse");
      // Save the attribute for later use.
      devAttr = faxDevAttr;
    }

    // Turn off caching for the fax dispatch.
    m_response.setHeader( "Expires", "Thu, 01 Jan 1970 00:00:00 GMT" );
    m_response.setHeader( "Cache-Control", "no-cache" );
    m_response.setHeader( "Pragma", "no-cache" );

    return devAttr;
  }


  // This method updates the settings in the Device Manager
  private FaxReceiveSettings updateAttributeSettings(Attribute devAttr) 
    throws Exception
  {
    // "1" maps to true and "0" to false. A null value leaves false, and anything else throws
    // before the manager is touched. Example: ReceiveToPC "1" with FaxForwardEnabled null gives
    // receive to PC true, forward false.
    FaxReceiveSettings retval;

    String tempReceiveToPcSetting = 
                   (String)devAttr.getElement("ReceiveToPC"); 
    String tempMasterHostID = 
                   (String)devAttr.getElement("FaxMasterHostID"); 
    String tempFaxForwardEnabled = 
                   (String)devAttr.getElement("FaxForwarding.FaxForwardEnabled"); 
    String tempFaxForwardNumber = 
                   (String)devAttr.getElement("FaxForwarding.FaxForwardNumber"); 

    // Convert these values obtained from the settings into booleans
    //
    boolean finalReceiveToPC = false;
    boolean finalFaxForward = false;

    if (tempReceiveToPcSetting != null)
    {
      if ( tempReceiveToPcSetting.equals("1") )
      {
        finalReceiveToPC = true;
      }
      else
        if ( tempReceiveToPcSetting.equals("0") )
        {
          finalReceiveToPC = false;
        }
        else
          throw new Exception("Firmware sent an invalid value for receiveToPC.");
    }

    if (tempFaxForwardEnabled != null)
    {
      if ( tempFaxForwardEnabled.equals("1") )
      {
        finalFaxForward = true;
      }
      else
        if ( tempFaxForwardEnabled.equals("0") )
        {
          finalFaxForward = false;
        }
        else
          throw new Exception("Firmware sent an invalid value for faxForward.");
    }

    // Now update the settings within the device manager.
    retval = m_frsMgr.updateSettings(m_client,
                                     m_deviceAddress,
                                     finalReceiveToPC,
                                     finalFaxForward,
                                     tempFaxForwardNumber,
                                     tempMasterHostID);
    
    return retval;
  }


  // This function will take the parameters received from the device HTML page
  // and store them in a hash map.
  private HashMap retrieveSettingsFromRequest(String synPageName)
  {
    // A posted pair is skipped when its "name=value" text occurs anywhere in the raw query string.
    // Example: with query "device=abc&cat=2", a posted cat=2 is skipped but cat=3 is kept.
    HashMap parameters = new HashMap();

    // The settings are later posted to the device using the
    // synthetic page, so its name travels with the parameters.
    //
    parameters.put("synthPageName", synPageName);

    String queryString = m_request.getQueryString();

    // First, we need to parse the content of the request to
    // obtain the parameters.
    Enumeration paramEnum = m_request.getParameterNames();
    while ( paramEnum.hasMoreElements() )
    {
      String paramName = (String)paramEnum.nextElement();
      String paramValue = m_request.getParameter(paramName);

      // We should also check the query string in the request object, since
      // some of the parameter values could be coming in from here.
      // We only want to add the list if it isn't in the query string,
      // otherwise we will assume we already have it from the query string.
      //
      if ( queryString == null ||
           queryString.indexOf(paramName + "=" + paramValue) == -1 )
      {
        // We couldn't find the paramName, value combination in the
        // query string, so add it now.
        //
        parameters.put(paramName, paramValue);

        // We need to record if the user requested that we post a command
        // to the device, or launch the fax send application.
        // This is determined by the returned paramName.
        //
        if ( (paramName.equalsIgnoreCase("FaxAppButtonPressValue")) &&
             (paramValue.equals("99"))                          )
        {
          // "99" on FaxAppButtonPressValue means launch. ButtonPressValue "1" (reprint) or "2"
          // (clear) means a device command, as postCommandsToDevice maps them.
          m_needToLaunchFaxSendApp = true;
        }
        else
        if (paramName.equalsIgnoreCase("ButtonPressValue"))
        {
          if ((paramValue.equals("1")) || (paramValue.equals("2")))
          {
            m_needToPostCommandsToDevice = true;
          } // end if
        } // end if
      }
    }

    // We save the settings unless we have determined
    // that a command needs posted or the user wants to 
    // launch the fax send application.  If a command
    // needs to be posted or the send app needs launched,
    // this settings activity is overridden.
    //
    if ( (!m_needToLaunchFaxSendApp) &&
         (!m_needToPostCommandsToDevice) )
    {
      m_needToSaveSettings = true;
    }

    return parameters;
  }


  // This function synchronously updates the variables 
  // in the Device Manager and pushes the fax receive settings to the device.
  private void saveSettingsAndPost(HashMap parameters, String SynPageName)
  {
    // FaxReceiveMode "0" means device, "1" computer (needs FaxMasterHostID) and "2" forward (needs
    // FaxForwardNumber). Another value or a missing required field throws, and the catch only
    // logs. The steps after the catch still run: the message flags stay false, the manager gets
    // receive and forward false with null host and number, and the device post carries only the
    // page name.
    DebugOutput.println("ProcessFaxTasks - Saving settings...", 3);
    HashMap devParameters = new HashMap();

    // The settings are posted to the device using the
    // synthetic page, so its name travels with the parameters.
    //
    devParameters.put("synthPageName", SynPageName);

    Attribute devAttr = 
           (Attribute)m_theDevice.getElement("DeviceLanguageAttribute");

    String tempReceiveToPcSetting = null;
    String tempMasterHostID = null;
    String tempFaxForwardEnabled = null;
    String tempFaxForwardNumber = null;

    // Convert these values obtained from the settings into booleans
    //
    boolean finalReceiveToPC = false;
    boolean finalFaxForward = false;
    boolean finalDisplayMsgWhenFaxPrinted = false;
    boolean finalDisplayMsgWhenFaxReceived = false;
    boolean finalDisplayMsgWhenFaxActivity = false;

    // Without FaxReceiveMode the device post carries only the page name, and the manager still
    // gets receive and forward false.
    String receiveMode =  (String)parameters.get("FaxReceiveMode");

    try 
    { 
      // First, work on the receive to PC flag and
      // master host ID (the PC configured to receive the faxes)
      if ( receiveMode != null ) 
      {

        // *********************************************************************
        //
        // Receive Faxes has 3 radio buttons: "Device", "Computer", and
        // "Fax Forward".  Receive to PC is enabled only for "Computer",
        // fax forwarding only for "Fax Forward".
        //
        if ( receiveMode.equals("0") )
        { 
          tempReceiveToPcSetting = "0";
          // Empty strings clear the host ID and forward number at the device.
          tempMasterHostID = "";
          tempFaxForwardEnabled = "0";
          tempFaxForwardNumber = "";

          devParameters.put("ReceiveToPC", tempReceiveToPcSetting);
          devParameters.put("FaxMasterHostID", tempMasterHostID);
          devParameters.put("FaxForwardEnabled", tempFaxForwardEnabled);
          devParameters.put("FaxForwardNumber", tempFaxForwardNumber);

          finalReceiveToPC = false;
          finalFaxForward = false;
        }
        else
        { 
          if ( receiveMode.equals("1") ) 
          {           
            // Any non-null value is accepted, the empty string included.
            tempMasterHostID = (String)parameters.get("FaxMasterHostID");

            if (tempMasterHostID == null)
            { 
              throw new Exception(
                 "Attempted to set Receive to PC with NO host ID."); 
            } 
            else 
            {
              tempReceiveToPcSetting = "1";
              tempFaxForwardEnabled = "0";
              tempFaxForwardNumber = ""; 

              devParameters.put("ReceiveToPC", tempReceiveToPcSetting);
              devParameters.put("FaxMasterHostID", tempMasterHostID);
              devParameters.put("FaxForwardEnabled", tempFaxForwardEnabled);
              devParameters.put("FaxForwardNumber", tempFaxForwardNumber);

              finalReceiveToPC = true;
              finalFaxForward = false;
            }
          }
          else
          { 
            if ( receiveMode.equals("2") ) 
            { 
              tempFaxForwardNumber = (String)parameters.get("FaxForwardNumber");

              if (tempFaxForwardNumber == null)
              { 
                 throw new Exception(
                 "Attempted to set Fax Forward with NO Fax forward number."); 
              } 
              else 
              {
                tempReceiveToPcSetting = "0";
                tempFaxForwardEnabled = "1";
                tempMasterHostID = "";

                devParameters.put("ReceiveToPC", tempReceiveToPcSetting);
                devParameters.put("FaxMasterHostID", tempMasterHostID);
                devParameters.put("FaxForwardEnabled", tempFaxForwardEnabled);
                devParameters.put("FaxForwardNumber", tempFaxForwardNumber);

                finalFaxForward = true;
                finalReceiveToPC = false;
              }
            }
            else
            {
              throw new Exception("Illegal value set for faxReceiveMode.");
            }
          }
        }
      }

      // Now check notify options.  These values do not
      // need to be set in the device, but rather in
      // the device manager.
      String notifyOnFaxPrint = (String)parameters.get("DisplayMessageFaxPrinted");
      // Only "1" turns a message on. An unchecked box sends nothing and reads as false.
      if ((notifyOnFaxPrint != null) && (notifyOnFaxPrint.equals("1")) )
      {
        finalDisplayMsgWhenFaxPrinted = true;
      }

      String notifyOnFaxReceived = (String)parameters.get("DisplayMessageFaxReceive");
      if ((notifyOnFaxReceived != null) && (notifyOnFaxReceived.equals("1")) )
      {
        finalDisplayMsgWhenFaxReceived = true;
      }

      String notifyOnFaxActivity = (String)parameters.get("DisplayMessageFaxActivity");
      if ((notifyOnFaxActivity != null) && (notifyOnFaxActivity.equals("1")) )
      {
        finalDisplayMsgWhenFaxActivity = true;
      }
    } 
    catch (Exception e2)
    {
      LogFile.msg("ProcessFaxTask: " + e2.toString());
      DebugOutput.println("ProcessFaxTask: " + e2.toString(), 1);
    }

    // Update the settings within the fax receive settings device manager.
    DebugOutput.println("                  Savings settings to FaxReceiveSettingsAttribute.",4);
    // The manager is updated before the device post, so it keeps the new values even when the
    // device rejects them.
    m_frsMgr.SaveSettings(m_client,
                          m_remoteAddress,
                          m_deviceAddress,
                          finalReceiveToPC,
                          finalFaxForward,
                          tempFaxForwardNumber,
                          tempMasterHostID,
                          finalDisplayMsgWhenFaxPrinted,
                          finalDisplayMsgWhenFaxReceived,
                          finalDisplayMsgWhenFaxActivity);

    // Now push the settings out to the device in a single post.
    DebugOutput.println(
       "                  Posting FaxReceiveSettings to device: "+devParameters.toString(),4);
    if ( !devAttr.setMultipleElements(devParameters) )
    {
      processError(devAttr);
    }
  }
  

  // This function provides a quick way to turn off Receive To PC
  // at the device.
  public String shutOffReceiveToPCAtDevice(Device targetDevice) 
  {
    // Posts Receive to PC "0" and an empty master host through set_config.html and leaves
    // forwarding alone. Returns null on success or a message on failure. It needs no request
    // state, so it works on a default instance.
    String shutoffFailure = null;
    HashMap devParameters = new HashMap();
    devParameters.put("synthPageName", "/hp/device/set_config.html");
    Attribute devAttr = 
           (Attribute)targetDevice.getElement("DeviceLanguageAttribute");

    devParameters.put("ReceiveToPC","0");
    devParameters.put("FaxMasterHostID","");

    if ( !devAttr.setMultipleElements(devParameters) )
    {
      shutoffFailure = "Attempt to shut off Receive to PC at the device failed.";
    } 

    return shutoffFailure;
  }
  

  private void postCommandsToDevice(HashMap parameters, String SynPageName)
  {
    DebugOutput.println("ProcessFaxTasks - Posting Commands to Device: "+SynPageName, 3);

    HashMap devParameters = new HashMap();
    devParameters.put("synthPageName", SynPageName);

    Attribute devAttr = 
           (Attribute)m_theDevice.getElement("DeviceLanguageAttribute");

    // Both flags are always sent: "1" reprints, "2" clears, and any other value sends both as "0".
    // Without ButtonPressValue nothing is posted.
    String cmdType =  (String)parameters.get("ButtonPressValue");

    if (cmdType != null)
    {
      if (cmdType.equals("1"))
      {
         devParameters.put("ReprintLastFaxes","1");
         devParameters.put("ClearStoredFaxes","0");
      }
      else
      if (cmdType.equals("2"))
      {
         devParameters.put("ReprintLastFaxes","0");
         devParameters.put("ClearStoredFaxes","1");
      }
      else
      {
         devParameters.put("ReprintLastFaxes","0");
         devParameters.put("ClearStoredFaxes","0");
      }

      DebugOutput.println(
           "                  Posting to device: "+devParameters.toString(),4);

      if ( !devAttr.setMultipleElements(devParameters) )
      {
        processError(devAttr);
      }
    } // end if
  }


  /**
   * Starts hppgfax.exe on the requesting machine's address with an empty command line. The result
   * is only logged.
   */
  private void launchFaxSendApp()
  {
    DebugOutput.println("ProcessFaxTasks - Launching Fax Send App", 3);

    boolean status;

    StringBuffer cmdLine = new StringBuffer("");
    status = NativeAppLauncher.launchNativeApp(
                               m_request.getRemoteAddr(),
                               "hppgfax.exe",
                               cmdLine.toString() );

    if (status)
    {
      DebugOutput.println("ProcessFaxTasks - call to NativeAppLauncher.launchNativeApp returned: true", 3);
    }
    else
    {
      DebugOutput.println("ProcessFaxTasks - call to NativeAppLauncher.launchNativeApp returned: false", 3);
    }
  }



  /**
   * For "res_" keys errMessage stays null, so the forward carries the text "message=null".
   */
  protected void processError(String errObj)
  {
    // Errors starting with "res_" leave the message parameter empty;
    // any other error is placed into the message parameter.
    StringFactory strFactory = (StringFactory)m_request.getSession().getAttribute("GlobalStrings");
    String errMessage = null;

    // we will need some additional information
    String additionalInfoStr = "";

    // delete with the capacity as its end clears the whole buffer, because an end past the length
    // is clamped to the length.
    m_forwardPath.delete(0, m_forwardPath.capacity());
    if ( errObj.startsWith("res_") )
    {
      if ( errObj.equals("res_???") )
      {
        additionalInfoStr = "???";
      }
    }
    else
    {
      errMessage = errObj;
    }

    // Now construct the forward and tack on the additional parameters
    // we need right now.
    m_forwardPath.append("/ErrorPage.jsp?param=nouse")
                 .append("&").append("message")
                 .append("=").append(errMessage)
                 .append("&")
                 .append("device").append("=")
                 .append(m_theDevice.getElement("address"));

    m_request.setAttribute("additionalInfo", additionalInfoStr);
  }


/**
  *  initialRequestToDevice - Reads the fax receive settings from the
  *  device, if it supports fax, and stores them in the settings object.
  *
  *  @param device     the device to read from
  *  @param objToInit  the settings object to initialize
  */

  private void initialRequestToDevice(Device device, FaxReceiveSettings objToInit)
  {
    // When fax is supported the object is marked initialized even if the update failed, leaving
    // false and null values. Any value other than "1" reads as false here, whereas
    // updateAttributeSettings throws on it.
    boolean receiveToPCBool = false;
    String masterHostIDStr = null;
    boolean faxForwardBool = false;
    String faxForwardNumberStr = null;

    // Before we do this, we need to determine if this device supports
    // fax.  If we don't have fax support, we will simply not perform the
    // initial read, and the settings object is left untouched.
    ///////////////////////////////////////////////////////////////////
    boolean isFaxSupported = deviceSupportsFax(device);
    if ( isFaxSupported )
    {
       // The synthetic page to request from the device.
       String devURI = "/hp/device/settings_fax_tasks.xml";

       // Now retrieve the page from the device.
       Attribute devAttr = 
              (Attribute)device.getElement("DeviceLanguageAttribute");

       boolean returnValue = devAttr.update("Complete",devURI);
       if (returnValue)
       {
         // First value is the ReceiveToPC setting
         String tempReceiveToPcSetting = (String)devAttr.getElement("ReceiveToPC"); 
         if (tempReceiveToPcSetting != null)
         {
           if ( tempReceiveToPcSetting.equals("1") )
           {
             receiveToPCBool = true;
           }
         }

         // Second value is the Master Host ID
         //
         masterHostIDStr = (String)devAttr.getElement("FaxMasterHostID"); 

         // Third value is the Fax Forward setting
         //
         String tempFaxForwardSetting = (String)devAttr.getElement(
                                           "FaxForwarding.FaxForwardEnabled"); 
         if (tempFaxForwardSetting != null)
         {
           if ( tempFaxForwardSetting.equals("1") )
           {
             faxForwardBool = true;
           }
         }

         // Fourth value is the Fax Forwarding number
         //
         faxForwardNumberStr = (String)devAttr.getElement(
                                           "FaxForwarding.FaxForwardNumber"); 

       } // end if (return value...

       // Now update the Receieve Settings object.
       objToInit.setObjectInitialized();
       objToInit.setReceiveToPC(receiveToPCBool);
       objToInit.setMasterHostID(masterHostIDStr);
       objToInit.setFaxForward(faxForwardBool, faxForwardNumberStr);

    } //  end if ( isFaxSupported
  }
  

  /**
   * Reads the cached FaxFunctionality without refreshing the attribute. Only "1" counts; a missing
   * attribute or value gives false.
   */
  private boolean deviceSupportsFax(Device device)
  {
    // Grab a reference to the device info attribute from the device
    boolean deviceSupportsFax = false;

    String devInfoURIStr = "/hp/device/static.xml";
  
    Attribute devAttr = (Attribute)
                         device.getElement("DeviceInformationAttribute");

    // Make sure we were able to grab the reference to the attribute
    // from the device.
    if (devAttr != null)
    {
      // Now get the faxFunctionality attribute from the attribute of interest.
      String faxFunctionality = (String)devAttr.getElement("FaxFunctionality");

      if (faxFunctionality != null)
      {
        if ((faxFunctionality.equals("1"))) 
        {
          deviceSupportsFax = true;
        }
      }
    }

    return deviceSupportsFax;
  }


  // For simple value feedback. Looks at the Attribute last error and
  // forwards to the error page.
  private void processError(Attribute devAttr)
  {
    // clean out the forward path
    m_forwardPath.delete(0, m_forwardPath.capacity());
    // A null last error forwards with res_err_unknown, otherwise with the error text itself. Both
    // cases pass the res_err_v2 title.
    String errStr = devAttr.getLastError();

    // We need to grab the globalStrings object.
    StringFactory strFactory = (StringFactory) m_request.getSession().
         getAttribute("GlobalStrings");

    String adlInfoStr = null;
    String errorTitle = strFactory.getString("res_err_v2");

    if (errStr == null)
    {
      m_forwardPath.append("/ErrorPage.jsp?param=nouse")
                   .append("&").append("message").append("=")
                    .append("res_err_unknown")
           .append("&")
           .append("device").append("=")
           .append(m_theDevice.getElement("address"));
      adlInfoStr = errorTitle;
    }
    else
    {
      m_forwardPath.append("/ErrorPage.jsp?param=nouse")
                   .append("&").append("message").append("=")
                    .append(errStr).append("&")
                   .append("device").append("=")
                   .append(m_theDevice.getElement("address"));
      adlInfoStr = errorTitle;
    }

    // We will want to pass the error title (adlInfo parameter)
    m_request.setAttribute("additionalInfo", adlInfoStr);
  }



  private void constructForwardPath()
  {
    // Text-only mode forwards to DeviceTextMap.jsp with altContent or the default fax tasks JSP.
    // Graphics mode uses the layout JSP path before the first "%3F", the encoded "?", and
    // otherwise falls back to DeviceContent.jsp. Example: "fax.jsp%3Fa=1" forwards to "fax.jsp?"
    // plus the query string.
    String resourceURI = getResourceURI(true,true,true,false); // noCachePage, noCacheSession, noCacheDevice
    StringBuffer templateName  = new StringBuffer("/" + resourceURI);

    // Verify that the resource we need to forward to exists.  If not,
    // we will forward to the generic error page.
    if( !doesResourceExistLocally( templateName, 
                                    m_request.getSession().getServletContext() ) )
    {
      m_forwardPath.delete(0, m_forwardPath.capacity());
      // reset to internal generic error page.
      m_forwardPath.append("/ErrorPage.jsp?param=nouse")
                   .append("&").append("message").append("=")
                    .append("res_err_file_not_found");
      m_request.setAttribute("additionalInfo", templateName.toString());
    }
    else {
      // The requested resource exists, so let's move on to to the forward path.
      m_forwardPath.delete(0, m_forwardPath.capacity());
      // The cat and pos parameters pick the layout entry. A missing layout, category or position
      // throws NullPointerException.
      String contentURL = (String)((PositionAttribute)((CategoryAttribute)((LayoutAttribute)m_theDevice
                          .getElement("LayoutAttribute"))
                          .getElement(m_category))
                          .getElement(m_position))
                          .getElement("JSP");
      // get the query parameter
      String queryParam = null;
      int paramPos = contentURL.indexOf("%3F");
      // For Text Only, we may enter this block
      // in which we'll grab the JSP name in order to use
      // the stringFactory to get the text out of the properties file.
      if (m_textOnlyParam != null && m_textOnlyParam.equalsIgnoreCase("true"))
      {
        String textJSP = "DeviceTextMap.jsp?param=nouse";
        String thisJSP;
        if (m_altContent != null)
        {
          thisJSP = m_altContent;
        }
        else
        {
          thisJSP = "/products/CydeDor/fax/syn_set_fax_tasks.jsp";
        }

        m_forwardPath.append(textJSP)
                     .append("&").append("altContent")
                     .append("=").append(thisJSP)
                     .append("&")
                     .append(m_queryString);

        DebugOutput.println("ProcessFaxTask - Text only mode: forwarding to: "+m_forwardPath.toString(),4);
      }
      else
      if (paramPos != -1) 
      { 
        queryParam = contentURL.substring(0,paramPos);
        m_forwardPath.append(queryParam).append("?").append(m_queryString);
        DebugOutput.println("ProcessFaxTask - Graphics mode: forwarding to: "+m_forwardPath.toString(),4);
      }
      else
      {
        m_forwardPath.append("DeviceContent.jsp?param=nouse").append("&")
                   .append(m_queryString); 
      }

      // Keep the device address on the forward.  Need it to do any
      // future dispatch work.
      m_request.setAttribute("device", 
                                               m_theDevice.getElement("address"));
    }
  }


  public String toString()
  {
    return "ProcessFaxTask";
  }
}
