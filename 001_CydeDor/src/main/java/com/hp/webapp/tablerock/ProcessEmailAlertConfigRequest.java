package com.hp.webapp.tablerock;

import com.borland.primetime.util.Debug;
import com.hp.webapp.tablerock.devkit.Attribute;
import com.hp.webapp.tablerock.devkit.DebugOutput;
import com.hp.webapp.tablerock.devkit.Device;
import com.hp.webapp.tablerock.devkit.EnumerationException;
import com.hp.webapp.tablerock.devkit.LogFile;
import com.hp.webapp.tablerock.devkit.PersistenceManager;
import com.hp.webapp.tablerock.dispatch.ComboDispatchee;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ProcessEmailAlertConfigRequest extends ComboDispatchee implements IToolBoxConstants, IHWEPConstants
{	
	private HttpServletRequest                  m_request;
	private HttpServletResponse                 m_response;
	private String                              m_address;
	private String                              m_requestHeaders;
	private String                              m_queryString;
	private String                              m_requestURI;
	private ServletContext                      m_servletContext;
	private HttpSession                         m_sessionContext;
	private Device								m_device;
	private String								m_category;
	private String								m_position;
	private String								m_textOnlyParam;
	private StringFactory						m_sf;
	private String								m_listID;
	private SMTPMail							m_mail;
	private String								m_smtpServer;
	private String								m_smtpDomain;

	public void doRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, EnumerationException
	{
		String fwdPath="";
		
		initializeParameters(request, response);
		
		//
		// Parse the request to determine what button was clicked
		//
		
		//
		// Process the Test button
		//
		if (request.getParameter("btnSendTestOK") != null)
		{	
			sendTestAlert();
		}
		//
		// Process the Show All button
		//
		else if (request.getParameter("btnShowAllAlerts") != null)
		{
			if (saveAlertsConfiguration())
			{
				fwdPath = "SETUP";
			}
		}
		//
		// Process the Setup OK button
		//
		else if (request.getParameter("btnSetupOK") != null)
		{
			saveAlertsConfiguration();
		}
		//
		// Process the Save SMTP Server button
		//
		else if (request.getParameter("btnSaveEmailServer") != null)
		{
			saveEmailServerConfiguration();
		}
		
		//
		// Set up the forward path
		//
		setForwardPath(fwdPath);
	}
	/**
	 * Initialize the parameters which have to be initialized for every request
	 * @param   request The servlet request that prompted this request processor.
	 * @param   response The servlet response to which output from this process will be directed.
	  */
	private void initializeParameters(HttpServletRequest request, HttpServletResponse response) throws IOException, EnumerationException
	{	
		//
		//save the reference of request and response objects
		//
		m_request = request;
		m_response = response;

		//
		// Get the device parameter from the request
		//
		String emailAlert = request.getParameter("emailAlert");
		//
		// Get the query string
		//
		m_queryString = request.getQueryString();			
		m_category    = request.getParameter("cat");
		m_position	  = request.getParameter("pos");
		m_listID      = request.getParameter("listID");
		m_textOnlyParam = request.getParameter("textMap");
		
		// Retrieve the StringFactory object stored in the session
		m_sf = (StringFactory) m_request.getSession().getAttribute("GlobalStrings");
		if (m_sf == null)
		{
			DebugOutput.println("ProcessEmailAlertsConfigRequest:  null StringFactory object received.", 1);
		}
 
		// If a device was requested
		if (emailAlert != null)
		{
			//
			// Get the device object
			//
			m_device = getDevice(emailAlert);
			if (m_device != null)
			{
				//
				// Get and save our address from the device
				//
				m_address = (String)m_device.getElement("address");
				m_smtpServer = (String)PersistenceManager.GetObject("SMTPServer", m_address);
				m_smtpDomain = (String)PersistenceManager.GetObject("SMTPDomain", m_address);
			}
		}
	}
	private boolean isSMTPServerValid(String Server)
	{
		boolean valid = false;
		//
		// Check that the server resolves to an address
		//
		try 
		{
			if ((Server != null) && (Server.length() > 0) && (!Server.equals("0.0.0.0")))
			{
				InetAddress.getByName(Server);
				valid = true;
			}
		}
		catch (Exception exc)
		{
			DebugOutput.println("[SMTPServerIsValid] Exception: " + exc, 5);
		}
		return valid;
	}
	/**
	 * Save the new SMTP Server and Domain Name to the database 
	 */
	private void saveEmailServerConfiguration()
	{
		boolean newOutgoingEmail;
		boolean settingsChanged = false;
		
		//
		// Check Outgoing email
		//
		Boolean prevOutgoingEmailOn=(Boolean)PersistenceManager.GetObject("EmailAlertsOn", m_address);
		String newOutgoingEmailParam=m_request.getParameter("enableOutgoingEmail");
		if (newOutgoingEmailParam != null)
		{
			newOutgoingEmail = true;
			//
			// If outgoing was never set, or if it just turned on, then I need to alert.
			//
			if  ((prevOutgoingEmailOn == null) || ((newOutgoingEmailParam.equals("on")) && (!prevOutgoingEmailOn.booleanValue())))
				settingsChanged = true;
		}
		else
		{
			newOutgoingEmail = false;
			//
			// If outgoing was never set, or if it just turned off, then I need to alert.
			//			
			if  ((prevOutgoingEmailOn == null) || (prevOutgoingEmailOn.toString().equals("true")))
				settingsChanged = true;
		}
		String newSMTPServerParam;
		//
		// Check the SMTP domain
		//																	
		m_smtpDomain = (String)PersistenceManager.GetObject("SMTPDomain", m_address);
		String newSMTPDomainParam =m_request.getParameter("domainName");
		if (newSMTPDomainParam != null)
		{
			if  ( !newSMTPDomainParam.equals(m_smtpDomain) )
			{
				settingsChanged = true;
				m_smtpDomain=newSMTPDomainParam;
			}
		}
		//
		// Check the SMTP Server
		//
		m_smtpServer = (String)PersistenceManager.GetObject("SMTPServer", m_address);
		newSMTPServerParam =m_request.getParameter("SMTPServer");
		if (newSMTPServerParam != null)
		{
			if  ( !newSMTPServerParam.equals(m_smtpServer) )
			{
				settingsChanged = true;
				m_smtpServer=newSMTPServerParam;
			}
		}
		//
		// Validate the current SMTP Server, update the state in the MIB, we're always going to do this.
		//
		if (isSMTPServerValid(m_smtpServer))
		{
			PersistenceManager.SaveObject("invalidSMTPServer", "false", m_address);
		}
		else
		{
			if (newOutgoingEmail)
				PersistenceManager.SaveObject("emailServerError", "SMTP", m_address);
			PersistenceManager.SaveObject("invalidSMTPServer", "true", m_address);
		}
		try
		{
			EmailAlertsMonitor e = (EmailAlertsMonitor)m_device.getElement("EmailAlerts");
			//
			// Bump out the info to the monitor
			//
			e.setSMTPInfo(m_smtpServer, m_smtpDomain, new Locale (m_sf.getLanguage(), m_sf.getCountry()), newOutgoingEmail);
		}
		catch (Exception e) 
		{
			LogFile.msg("ProcessEmailAlertRequest: " + e.toString());	
			Debug.trace(toString(), "EmailAlertsMonitor object was returned as null.");
		}
		//
		// If outgoing email is disabled and the settings changed, flag the server error as disabled
		//
		if (!newOutgoingEmail && settingsChanged)
		{
			PersistenceManager.SaveObject("emailServerError", "DISABLED", m_address);
		}
	}
	/**
	 * Save the whole alerts configuration setup to the database
	 */
	private boolean saveAlertsConfiguration()
	{
		//
		// Setup all the data values to save.
		//
		String listName=null;
		//
		// Get the max number of destination lists, and the current configuration setup objects
		//
		if (m_address == null)
			return false;
		int maxNumberOfLists = 0;
		try
		{
			maxNumberOfLists = Integer.parseInt((String)m_device.getElement("maxNumberOfDestinationLists"));
			if (maxNumberOfLists <= 0)
				maxNumberOfLists = 4;
		}
		catch (Exception e)
		{
			maxNumberOfLists = 4;
		}
		HashMap alertsConfiguration = (HashMap)PersistenceManager.GetObject("alertsConfiguration", m_address);
		if (alertsConfiguration == null)
		{
			return false;			
		}						
		//
		// If I have more lists than I am allowed, convert to the new config.
		//
		if (alertsConfiguration.size() > maxNumberOfLists)
		{
			HashMap alertsConfiguration2 = new HashMap();
			int c=1;
			for (int i=1;((i<=alertsConfiguration.size()) && (c<=maxNumberOfLists));i++)
			{
				if (alertsConfiguration.containsKey(new Integer(i)))
				{
					alertsConfiguration2.put(new Integer(c), alertsConfiguration.get(new Integer(i)));
					c++;
				}
			}
			PersistenceManager.SaveObject("alertsConfiguration", alertsConfiguration2, m_address);
			alertsConfiguration=alertsConfiguration2;
		}
		//
		// Handle a create or modfiy event.  If I'm creating a new destination list, make sure it is under
		// the max number of lists.
		//
		Integer theListID;
		if (m_listID == null)
		{
			//
			// If this is a create event, and I'm at my limit of list numbers, then alert the user.
			//
			if (alertsConfiguration.size() >= maxNumberOfLists)
			{
				return false;
			}
			//
			// Get the next list ID
			//
			theListID= getNextListID (alertsConfiguration, maxNumberOfLists);
			m_listID=theListID.toString();
		}
		else
		{
			theListID=new Integer(m_listID);
			//
			// A modify event has to name one of the allowed destination lists.
			//
			if (theListID.intValue() < 1 || theListID.intValue() > maxNumberOfLists)
			{
				return false;
			}
		}
		//
		// create the alert configuration object
		//
		HashMap newConfItem=new HashMap();
		//
		// save the list name
		//
		listName=m_request.getParameter("txtListName");
		if (listName == null)
			listName="";
		newConfItem.put("listName", listName);
		//
		// Save the destination list.  To do this, first check to see if it's empty.  If it is,
		// flag the error and block this operation.  
		//
		String dstList=m_request.getParameter("txtDestinations");
		if (dstList == null || dstList.trim().equals(""))
		{
			PersistenceManager.SaveObject("alertsNoDestinationError", "true", m_address);
			if (checkOutgoingEmail(m_address))
			{
				for (int i=1;i<=maxNumberOfLists;i++)
				{
					if (anyEmailSubscriptions(new Integer(i), m_address))
					{
						checkSMTPError(m_address);
						return false;
					}	
				}
				
			}
			return false;
		}
		//
		// build the new buffer.  Strategy is, traverse the input, and write out the list items to the new thing in order.
		//
		newConfItem.put("DestinationList", getDestinationList(dstList,m_address));
		//
		// save the alerts
		//
		int i=1;
		HashMap newPrinterIsConfigured=new HashMap();
		//
		// Order of printer status alerts, keep all of these here.
		//
		if (m_request.getParameter("chkOrderCartridge") != null)
		{
			newPrinterIsConfigured.put(new Integer(i), "res_confAlertOrderCartridge");
			i++;
		}
		if (m_request.getParameter("chkReplaceCartridge") != null)
		{
			newPrinterIsConfigured.put(new Integer(i), "res_confAlertReplaceCartridge");
			i++;
		}
		if (m_request.getParameter("chkNonHPInstalled") != null)
		{
			newPrinterIsConfigured.put(new Integer(i), "res_confAlertNonHPInstalled");
		}
		//
		// page jam status
		//
		i=1;
		HashMap newPageJam=new HashMap();
		if (m_request.getParameter("chkRemovePaperJ") != null)
		{
			newPageJam.put(new Integer(i), "res_Remove_Paper_Jam");
			i++;
		}
		if (m_request.getParameter("chkCloseDoorCovers") != null)
		{
			newPageJam.put(new Integer(i), "res_Close_Doors_Covers");
			i++;
		}
		if (m_request.getParameter("chkManuallyFeed") != null)
		{
			newPageJam.put(new Integer(i), "res_Manually_Feed");
		}
		//
		// Printer and controller errors
		//
		i=1;
		HashMap newEvent=new HashMap();
		if (m_request.getParameter("chkPrinterError") != null)
		{
			newEvent.put(new Integer(i), "res_Printer_Error");
			i++;
		}
		if (m_request.getParameter("chkControllerError") != null)
		{
			newEvent.put(new Integer(i), "res_Controller_Error");
			i++;
		}
		if (m_request.getParameter("chkconfDuplex") != null)
		{
			newEvent.put(new Integer(i), "res_Duplex_Error");
		}
		//
		// 20 mb memory and paper size
		//
		i=1;
		HashMap newMemoryAlerts=new HashMap();
		if (m_request.getParameter("chkAlert20Memory") != null)
		{
			newMemoryAlerts.put(new Integer(i), "res_confAlert20Memory");
			i++;
		}
		if (m_request.getParameter("chkPaperSize") != null)
		{
			newMemoryAlerts.put(new Integer(i), "res_Paper_Size");
		}
		//
		// insert them all into the list.
		//
		HashMap newSelectedAlerts=new HashMap();
		newSelectedAlerts.put(new Integer(1), new HashMap());	// dummy entry
		newSelectedAlerts.put(new Integer(2), newPrinterIsConfigured);
		newSelectedAlerts.put(new Integer(3), newEvent);
		newSelectedAlerts.put(new Integer(4), newPageJam);
		newSelectedAlerts.put(new Integer(5), newMemoryAlerts);
		newConfItem.put("SelectedAlerts", newSelectedAlerts);
		//
		// save each of the attachments
		//
		i=1;
		HashMap newSelectedAttachments1 = new HashMap();
		if (m_request.getParameter("chkAttSuppliesPage") != null)
		{
			newSelectedAttachments1.put(new Integer(i), "res_Supplies_Status_Page");
			i++;
		}
		if (m_request.getParameter("chkAttUsagePage") != null)
		{
			newSelectedAttachments1.put(new Integer(i), "res_Usage_Page");
			i++;
		}
		if (m_request.getParameter("chkAttConfigurationPage") != null)
		{
			newSelectedAttachments1.put(new Integer(i), "res_Print_Configuration");
			i++;
		}
		if (m_request.getParameter("chkAttEventLog") != null)
		{
			newSelectedAttachments1.put(new Integer(i), "res_Event_Log_Page");
			i++;
		}
		if (m_request.getParameter("chkAttXMLData") != null)
		{
			newSelectedAttachments1.put(new Integer(i), "res_confAlertXMLData");
			i++;
		}
		newConfItem.put("SelectedAttachments", newSelectedAttachments1);
		//
		// Insert the new alert into our config list.
		//
		alertsConfiguration.put(theListID, newConfItem);
		PersistenceManager.SaveObject("alertsConfiguration", alertsConfiguration, m_address);
		if (checkOutgoingEmail(m_address))
		{
			for (i=1;i<=maxNumberOfLists;i++)
			{
				if (anyEmailSubscriptions(new Integer(i), m_address))
				{
					checkSMTPError(m_address);
					return true;
				}	
			}
			
		}
		return true;
	}//end of method
	/**
	 * Returns the next list id
	 */
	public Integer getNextListID(HashMap alertsConfiguration, int maxNumberOfLists)
	{
		Integer theListID=new Integer(1);
		for (int i=1;i<=maxNumberOfLists;i++)
		{
			if (!alertsConfiguration.containsKey(new Integer(i)))
			{
				theListID=new Integer(i);
				break;
			}
		}
		return theListID;
	}
	/**
	 * Converts a delimited list of addresses into a HashMap.
	 */
	public HashMap getDestinationList(String inString, String address)
	{
		HashMap newDstList= new HashMap();
		String runOverMax="false";
		int dstCount=0;
		int j=0;
		int k=findSeparator(inString,0);
		while ((k != -1) && (dstCount < 20))
		{
			String item=inString.substring(j, k);
			if (item != null)
			{
				item=removeNewLineAndSpaces(item);
				if (!item.equals(""))
				{
					dstCount++;
					Integer ii=new Integer(dstCount);
					newDstList.put(ii, item);
				}
			}
			j=k+1;
			k=findSeparator(inString, j);						
		}
		if (j < inString.length())
		{
			String item=inString.substring(j);
			if (item != null)
			{
				item=removeNewLineAndSpaces(item);
				if (!item.equals(""))
				{
					if (dstCount < 20)
					{
						dstCount++;
						Integer ii=new Integer(dstCount);
						newDstList.put(ii, item);
					}
					else
						runOverMax="true";
				}
			}
		}
		//
		// check to see if there's greater than 20 items in the distribution list
		// and save it for future reference.
		//
		PersistenceManager.SaveObject("alertsNumberOfDestinationsExceeds", runOverMax, address);					
		return newDstList;
	}
	/**
	 * Returns true if the given list holds any destination for the given alert method. 
	 */
	public static boolean anyAddressInList(Integer listID, String address, String alertMethod)
	{
		boolean anyAddress=false;
		HashMap alertList=null;
		try 
		{
			alertList= (HashMap)PersistenceManager.GetObject("alertsConfiguration", address);
			HashMap alertList2=(HashMap)alertList.get(listID);
			if (alertList2 != null)
			{
				HashMap newDstList=(HashMap)alertList2.get("DestinationList");
				if (alertMethod.equals(""))
				{
					//
					// if we don't have a restricting alert method, just return if there's anything in here or not.
					//
					if (newDstList.size() > 0) 
						anyAddress = true;
					else
						anyAddress=false;
				}
				else
				{
					String dst;
					for (int i=1;i<=newDstList.size() && !anyAddress; i++)
					{
						if (alertMethod.equals("email"))
						{
							//
							// looking for email destinations
							//
							dst=(String)newDstList.get(new Integer(i));
							if  (dst.indexOf("@") >= 0)
								anyAddress = true;
						}
						else
						{
							//
							// looking for pager destinations
							//
							dst=(String)newDstList.get(new Integer(i));
							if  (dst.indexOf("@") < 0)
								anyAddress = true;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			anyAddress = false;
		}
		return anyAddress;
	}
	/**
	 * gets all addresses for a given list.
	 */
	public static HashMap getAddresses(Integer listID, String address, String alertMethod)
	{
		DebugOutput.println("ProcessEmailAlertsConfigRequest:  getEmailAddresses() - begin.", 1);
		HashMap newDstList=null;
		HashMap ignoredAddresses = null;
		HashMap alertList=null;
		alertList=(HashMap)PersistenceManager.GetObject("alertsConfiguration", address);
		HashMap alertList2=(HashMap)alertList.get(listID);
		if (alertList2 != null)
		{
			newDstList=(HashMap)alertList2.get("DestinationList");
			//
			// I need to build a new HashMap for the addresses that I'm actually going to be sending out.
			//
			ignoredAddresses = new HashMap();
			int newSize=1;
			for (int i=1;i<=newDstList.size();i++)
			{
				if (alertMethod.equals("email"))
				{
					//
					// looking for email destinations
					//
					if  (((String)newDstList.get(new Integer(i))).indexOf("@") >= 0)
					{
						ignoredAddresses.put(new Integer(newSize), newDstList.get(new Integer(i)));
						newSize++;
					}
				}
				else
				{
					//
					// looking for pager destinations
					//
					if  (((String)newDstList.get(new Integer(i))).indexOf("@") < 0)
					{
						ignoredAddresses.put(new Integer(newSize), newDstList.get(new Integer(i)));
						newSize++;
					}
				}
			}
		}
		DebugOutput.println("ProcessEmailAlertsConfigRequest:  getEmailAddresses() - end.", 1);
		return ignoredAddresses;
	}
	/**
	 * Gets all the attachments for a given list.  
	 */
	public static HashMap getAttachments(Integer listID, String address, StringFactory sf, Device d)
	{
		DebugOutput.println("ProcessEmailAlertsConfigRequest:  getAttachments().", 1);
		HashMap newFileList=null;
		HashMap fileName=new HashMap();
		HashMap fileContent=new HashMap();
		int z=1;
		HashMap alertList=null;
		alertList=(HashMap)PersistenceManager.GetObject("alertsConfiguration", address);
		HashMap alertList2=(HashMap)alertList.get(listID);
		if (alertList2 != null)
		{
			HashMap newAttachList=(HashMap)alertList2.get("SelectedAttachments");
			for (int i=1;i<=newAttachList.size();i++)
			{
				if  (((String)newAttachList.get(new Integer(i))).equals("res_Supplies_Status_Page"))
				{
					//
					// add supplies page
					//
					fileName.put(new Integer(z), "SuppliesPage.html");
					fileContent.put(new Integer(z), getSuppliesStatusPage(sf, d));
					z++;
				}
				if  (((String)newAttachList.get(new Integer(i))).equals("res_Usage_Page"))
				{
					//
					//  add usage page
					//
					fileName.put(new Integer(z), "UsagePage.html");
					fileContent.put(new Integer(z), getUsagePage(sf, d, "html"));
					z++;
				}
				if  (((String)newAttachList.get(new Integer(i))).equals("res_Print_Configuration"))
				{
					//
					// add the configuration page
					//
					fileName.put(new Integer(z), "ConfigurationPage.html");
					fileContent.put(new Integer(z), getConfigurationPage(sf, d));
					z++;
				}
				if  (((String)newAttachList.get(new Integer(i))).equals("res_Event_Log_Page"))
				{
					//
					// add event log page
					//
					fileName.put(new Integer(z), "EventLogPage.html");
					fileContent.put(new Integer(z), getEventLogPage(sf, d));
					z++;
				}
				if  (((String)newAttachList.get(new Integer(i))).equals("res_confAlertXMLData"))
				{
					//
					// add XML data
					//
					fileName.put(new Integer(z), "InstantSupport.xml");
					fileContent.put(new Integer(z), getInstantSupportXML(sf, d));
					z++;
				}
			}
			newFileList= new HashMap();
			newFileList.put("fileName", fileName);
			newFileList.put("fileContent", fileContent);
			return newFileList;
		}
		return newFileList;
	}
	/**
	 * Returns true if there is any alert subscriptions for this list.
	 */
	public static boolean anyEmailSubscriptions(Integer listID, String address)
	{		
		boolean anyEmail=false;
		HashMap alertList=null;
		HashMap alertList2=null;
		HashMap newAlerts;

		try 
		{
			alertList= (HashMap)PersistenceManager.GetObject("alertsConfiguration", address);
			alertList2=(HashMap)alertList.get(listID);
			if (alertList2 != null)
			{
				//
				// anyAddressInList code will determine if there are any email destinations
				//
				if (anyAddressInList(listID, address, "email"))
				{
					newAlerts=(HashMap)alertList2.get("SelectedAlerts");
					if (	(!((HashMap)newAlerts.get(new Integer(1))).isEmpty())	||
							(!((HashMap)newAlerts.get(new Integer(2))).isEmpty()) ||
							(!((HashMap)newAlerts.get(new Integer(3))).isEmpty()) ||
							(!((HashMap)newAlerts.get(new Integer(4))).isEmpty()) ||
							(!((HashMap)newAlerts.get(new Integer(5))).isEmpty()))	
						anyEmail=true;
				}
			}
		}
		catch (Exception e)
		{
			anyEmail = false;
		}
		return anyEmail;
	}
	/**
	 * Returns true if this alert is currently checked for this particular list. 
	 */
	public static boolean isThisAlertChecked(Integer listID, String alertString, String address)
	{
		boolean thisAlertIsChecked=false;
		HashMap alertList=null;
		HashMap alertList2=null;
		HashMap alertArea;
		//
		// Get the list of the thing.  If we found a match, we're done, just return it.
		//
		alertList= (HashMap)PersistenceManager.GetObject("alertsConfiguration", address);
		alertList2=(HashMap)alertList.get(listID);
		if (alertList2 != null)
		{
			alertArea=(HashMap)alertList2.get("SelectedAlerts");
			for (int i=1; i<=5 && !thisAlertIsChecked;i++)
			{
				if (!((HashMap)alertArea.get(new Integer(i))).isEmpty())
				{
					if (((HashMap)alertArea.get(new Integer(i))).containsValue(alertString))
					{						
						thisAlertIsChecked=true;
					}
				}
			}
		}
		return thisAlertIsChecked;
	}
	/**
	 * @param	address					device address
	 * @returns							returns true if there is an SMTP server error on the device
	 */
	public static boolean checkSMTPError(String address)
	{
		String invalidServerValue=(String)PersistenceManager.GetObject("invalidSMTPServer", address);
		if (invalidServerValue != null && !invalidServerValue.equals("true"))
		{
			PersistenceManager.SaveObject("alertsSMTPError", "false", address);
			return false;
		}
		else
		{
			PersistenceManager.SaveObject("alertsSMTPError", "true", address);
			return true;
		}
	}
	/**
	 * Returns true if this alertName has already been sent to a destination for the device passed in.
	 */
	public static boolean alreadySentAlert(String alertName, Device d, Integer listID)
	{
		boolean alreadySent=false;
		HashMap alreadySentAlerts=(HashMap)PersistenceManager.GetObject("alreadySentAlerts", (String)d.getElement("Address"));
		if (alreadySentAlerts != null)
		{
			if (alreadySentAlerts.containsKey(alertName))
				alreadySent=true;
		}
		if (alertName.indexOf("Jam") >= 0)
		{
			Attribute a = (Attribute)d.getElement("DeviceLanguageAttribute");
			if (a != null)
			{
				a.update("Partial", (String)d.getElement("EventLogXML"));
				String pageCount=(String)a.getElement("Total_Page_Count");
				String oldPageCount=(String)PersistenceManager.GetObject("previousPaperJamAlertPageCount", (String)d.getElement("Address"));
				if (oldPageCount.equals("") || (Integer.parseInt(pageCount) > (Integer.parseInt(oldPageCount) + 10)))
				{
					PersistenceManager.SaveObject("previousPaperJamAlertPageCount", pageCount, (String)d.getElement("Address"));
					alreadySent=false;
				}
				else
					alreadySent=true;
			}
			else
			{
				alreadySent=false;
			}
		}
		return alreadySent;
	}
	/**
	 * Keeps only the already sent alerts that are still among the given alerts, and saves them for the device.
	 */
	public static void updateAlreadySentAlerts(HashMap emailAlerts, Device d)
	{
		HashMap newAlreadySentAlertList=new HashMap();
		HashMap alertsAlreadySent=(HashMap)PersistenceManager.GetObject("alreadySentAlerts", (String)d.getElement("Address"));
		if (emailAlerts == null || alertsAlreadySent == null)
		{
			return;
		}
		
		Iterator e = alertsAlreadySent.values().iterator();
		while (e.hasNext())
		{
			String alertName=(String)e.next();
			if (emailAlerts.containsKey(alertName))
			{
				newAlreadySentAlertList.put(alertName, alertName);
			}
		}
		
		PersistenceManager.SaveObject("alreadySentAlerts", newAlreadySentAlertList, (String)d.getElement("Address"));
	}
	/**
	 * Add a new alert which has been sent, so that repetitive alerts are not sent again.
	 */
	public static void addNewAlertSent(String newAlert, Device d)
	{
		HashMap alertsAlreadySent=(HashMap)PersistenceManager.GetObject("alreadySentAlerts", (String)d.getElement("Address"));
		if (alertsAlreadySent != null)
		{
			alertsAlreadySent.put(newAlert, newAlert);
			PersistenceManager.SaveObject("alreadySentAlerts", alertsAlreadySent, (String)d.getElement("Address"));
		}
	}
	public static boolean checkOutgoingEmail(String address)
	{
		Boolean throwAlert=(Boolean)PersistenceManager.GetObject("EmailAlertsOn", address);
		if (throwAlert != null && throwAlert.booleanValue() == false)
		{
			PersistenceManager.SaveObject("outgoingEmailError", "true", address);
			return false;
		}
		else
		{
			PersistenceManager.SaveObject("outgoingEmailError", "false", address);
			return true;
		}
	}
	private static int findSeparator(String inString, int start)
	{
		int endIndex=-1;
		int semiColonIndex=inString.indexOf(";",start);
		int commaIndex=inString.indexOf(",", start);

		if (commaIndex != -1)
		{	
			endIndex=commaIndex;
		}
		else
		{
			endIndex=semiColonIndex;
		}

		if ((semiColonIndex < commaIndex) && (semiColonIndex != -1))
		{
			endIndex=semiColonIndex;
		}
		
		return endIndex;
	}
}
