/*
 * Handles the e-mail alert settings form for one device and provides helpers that read those
 * settings back. doRequest fills per-request fields through initializeParameters, runs the handler
 * for whichever submit button is present, then builds the forward URL. Settings live in
 * PersistenceManager under the device address. The alertsConfiguration entry maps each list number
 * to a map holding listName, DestinationList, SelectedAlerts and SelectedAttachments, each
 * numbered densely from 1. The static helpers query that map, keep the history of sent alerts,
 * build HTML or XML attachment pages from device attributes, and POST alert XML to web
 * destinations.
 */
package com.hp.webapp.tablerock;

import zalmeLin.DeviceStringMap;
import com.hp.webapp.toolboxmanager.StringFactory;
import com.hp.webapp.toolboxmanager.IHWEPConstants;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.EnumerationException;
import com.hp.webapp.toolboxmanager.devkit.LogFile;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;
import com.hp.webapp.toolboxmanager.dispatch.ComboDispatchee;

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
import com.hp.webapp.toolboxmanager.devkit.proxy.SimpleHttpConnection;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Instance fields hold the state of the request being processed; initializeParameters overwrites
 * most of them on every doRequest, and the handlers and setForwardPath read them instead of taking
 * parameters. Static members take the device address or Device explicitly and keep no instance
 * state, so they can be called without a request.
 */
public class ProcessEmailAlertConfigRequest extends ComboDispatchee implements IToolBoxConstants, IHWEPConstants
{	
	/**
	 * Set first in initializeParameters; every handler reads form fields through m_request rather
	 * than through a parameter.
	 */
	private HttpServletRequest                  m_request;
	private HttpServletResponse                 m_response;
	/**
	 * Device address used as the PersistenceManager key for every value this class saves. It is
	 * only assigned when the request names a device that getDevice finds, and
	 * saveAlertsConfiguration returns false at once while it is null.
	 */
	private String                              m_address;
	private String                              m_requestHeaders;
	private String                              m_queryString;
	private String                              m_requestURI;
	private ServletContext                      m_servletContext;
	private HttpSession                         m_sessionContext;
	private Device								m_device;
	/**
	 * Category and position from the cat and pos parameters, copied unchanged into the forward URL
	 * by setForwardPath.
	 */
	private String								m_category;
	private String								m_position;
	private String								m_textOnlyParam;
	/**
	 * Localized strings taken from the session attribute GlobalStrings; its language and country
	 * also build the Locale used for number formatting and passed to the alerts monitor.
	 */
	private StringFactory						m_sf;
	/**
	 * List number as text. Null means the form creates a new list, and saveAlertsConfiguration
	 * then fills it with the allocated number so setForwardPath can store it in the session.
	 */
	private String								m_listID;
	private SMTPMail							m_mail;
	/**
	 * Server and domain are first loaded from persistence; saveEmailServerConfiguration replaces
	 * them with changed form values before handing them to the alerts monitor, and sendTestAlert
	 * builds its SMTPMail from m_smtpServer.
	 */
	private String								m_smtpServer;
	private String								m_smtpDomain;

	/**
	 * Only the first button parameter found in the order below is handled, so a request carrying
	 * several of them acts on the test button. fwdPath becomes SETUP only when Show All saved
	 * successfully; every other path, including a refused save or no recognized button, forwards
	 * to the plain page.
	 */
	public void doRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, EnumerationException
	{
		String fwdPath="";
		
		// Must run before any handler, since they all read the fields it sets; a device that
		// cannot be found leaves m_address and m_device unassigned for this request.
		initializeParameters(request, response);
		
		//
		// Parse the request to determine what button was clicked
		//
		
		//
		// Process the Test button
		//
		if (request.getParameter("btnSendTestOK") != null)
		{	
			// Uses the SMTP server loaded from persistence in initializeParameters, not a server
			// typed but not yet saved on this form.
			sendTestAlert();
		}
		//
		// Process the Show All button
		//
		else if (request.getParameter("btnShowAllAlerts") != null)
		{
			// Saving first means the setup view opens on the stored settings. When the save is
			// refused (no device, list limit reached, list number out of range or no destinations)
			// the request falls back to the plain page.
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
			// The result is ignored here; refusals show up only through the error flags
			// saveAlertsConfiguration persists.
			saveAlertsConfiguration();
		}
		//
		// Process the Save SMTP Server button
		//
		else if (request.getParameter("btnSaveEmailServer") != null)
		{
			// Saves outgoing-mail and server settings; this button needs no alternate view, so
			// fwdPath stays empty.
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
		// Kept because setForwardPath and the handlers read them after this method returns.
		m_response = response;

		//
		// Get the device parameter from the request
		//
		String emailAlert = request.getParameter("emailAlert");
		//
		// Get the query string
		//
		m_queryString = request.getQueryString();			
		// Any of these may be null when the parameter is absent; setForwardPath appends them to
		// the URL as they are.
		m_category    = request.getParameter("cat");
		m_position	  = request.getParameter("pos");
		m_listID      = request.getParameter("listID");
		m_textOnlyParam = request.getParameter("textMap");
		
		// Retrieve the StringFactory object stored in the session
		m_sf = (StringFactory) m_request.getSession().getAttribute("GlobalStrings");
		// A missing factory is only logged and processing continues, so steps that need localized
		// strings or a Locale from m_sf rely on the session providing it.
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
			// getDevice may give null for an unknown device; then no address and no SMTP values
			// are loaded.
			if (m_device != null)
			{
				//
				// Get and save our address from the device
				//
				m_address = (String)m_device.getElement("address");
				// Loaded now so that sendTestAlert and the save handler start from the persisted
				// server and domain.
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
				// Only name resolution is tested; no connection to the mail server is attempted.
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
		// True when the enableOutgoingEmail parameter is present at all, whatever its value.
		boolean newOutgoingEmail;
		// Set when the outgoing-mail state changes or was never stored, or when the submitted
		// domain or server differs from the stored one; only the DISABLED flag at the end depends
		// on it.
		boolean settingsChanged = false;
		
		//
		// Check Outgoing email
		//
		Boolean prevOutgoingEmailOn=(Boolean)PersistenceManager.GetObject("EmailAlertsOn", m_address);
		// Browsers send no parameter for an unchecked checkbox, so null here means the user left
		// outgoing mail off.
		String newOutgoingEmailParam=m_request.getParameter("enableOutgoingEmail");
		if (newOutgoingEmailParam != null)
		{
			// Worked cases: stored FALSE with parameter on marks a change; stored TRUE with
			// parameter on marks none; nothing stored marks a change.
			newOutgoingEmail = true;
			//
			// If outgoing was never set, or if it just turned on, then I need to alert.
			//
			if  ((prevOutgoingEmailOn == null) || ((newOutgoingEmailParam.equals("on")) && (!prevOutgoingEmailOn.booleanValue())))
				settingsChanged = true;
		}
		else
		{
			// Worked case: stored TRUE and no parameter marks a change, so the DISABLED error is
			// saved at the end; stored FALSE and no parameter leaves the decision to the domain
			// and server checks.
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
		// A missing domainName parameter keeps the stored domain, while an empty string is a real
		// value and replaces it.
		String newSMTPDomainParam =m_request.getParameter("domainName");
		if (newSMTPDomainParam != null)
		{
			// When no domain is stored, equals against null is false, so any submitted domain
			// counts as a change.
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
		// Same rules as the domain: a null parameter keeps the stored server, and any different
		// text replaces it and marks a change.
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
			// The validity flag is written on every save, whether or not anything changed, so it
			// always reflects the current server.
			PersistenceManager.SaveObject("invalidSMTPServer", "false", m_address);
		}
		else
		{
			// The SMTP server error is recorded only while outgoing mail is enabled; with mail off
			// an unusable server shows only in invalidSMTPServer.
			if (newOutgoingEmail)
				PersistenceManager.SaveObject("emailServerError", "SMTP", m_address);
			PersistenceManager.SaveObject("invalidSMTPServer", "true", m_address);
		}
		try
		{
			// The monitor is fetched from the device on each save. A missing device, monitor or
			// string factory raises an exception that is logged, and the DISABLED check below
			// still runs.
			EmailAlertsMonitor e = (EmailAlertsMonitor)m_device.getElement("EmailAlerts");
			//
			// Bump out the info to the monitor
			//
			e.setSMTPInfo(m_smtpServer, m_smtpDomain, new Locale (m_sf.getLanguage(), m_sf.getCountry()), newOutgoingEmail);
		}
		catch (Exception e) 
		{
			// The method does not return here, so the final flag update still happens after a
			// monitor failure.
			LogFile.msg("ProcessEmailAlertRequest: " + e.toString());	
			DebugOutput.println(toString() + ": EmailAlertsMonitor object was returned as null.", 1);
		}
		//
		// If outgoing email is disabled and the settings changed, flag the server error as disabled
		//
		if (!newOutgoingEmail && settingsChanged)
		{
			// Overwrites whatever emailServerError held from earlier saves, but only when mail is
			// off and something changed; the SMTP value above is only written when mail is on, so
			// both never come from one call.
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
		// Allowed list count comes from the device; a missing, non-numeric, zero or negative value
		// falls back to 4.
		int maxNumberOfLists = 0;
		try
		{
			// A null element makes parseInt throw, and the catch turns that into the default of 4
			// as well.
			maxNumberOfLists = Integer.parseInt((String)m_device.getElement("maxNumberOfDestinationLists"));
			if (maxNumberOfLists <= 0)
				maxNumberOfLists = 4;
		}
		catch (Exception e)
		{
			maxNumberOfLists = 4;
		}
		// Map from Integer list number to that list's settings map; nothing is stored on first
		// use, so an empty map is started.
		HashMap alertsConfiguration = (HashMap)PersistenceManager.GetObject("alertsConfiguration", m_address);
		if (alertsConfiguration == null)
		{
			alertsConfiguration = new HashMap();
		}						
		//
		// If I have more lists than I am allowed, convert to the new config.
		//
		if (alertsConfiguration.size() > maxNumberOfLists)
		{
			// Compaction renumbers stored lists from 1 in key order and keeps at most
			// maxNumberOfLists. Example with keys 1,3,4,5,6 and a limit of 4: size is 5, so i runs
			// 1 to 5; keys 1,3,4,5 become 1,2,3,4 and key 6 is never reached and is dropped.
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
			// The compacted map is saved at once, so the trimmed lists stay removed even if this
			// request is refused further down.
			PersistenceManager.SaveObject("alertsConfiguration", alertsConfiguration2, m_address);
			alertsConfiguration=alertsConfiguration2;
		}
		//
		// Handle a create or modfiy event.  If I'm creating a new destination list, make sure it is under
		// the max number of lists.
		//
		Integer theListID;
		// A form without listID is creating a new list rather than editing one.
		if (m_listID == null)
		{
			//
			// If this is a create event, and I'm at my limit of list numbers, then alert the user.
			//
			if (alertsConfiguration.size() >= maxNumberOfLists)
			{
				// Refused when every allowed slot is taken; nothing else is saved and no list
				// number is assigned.
				return false;
			}
			//
			// Get the next list ID
			//
			theListID= getNextListID (alertsConfiguration, maxNumberOfLists);
			// Written back so setForwardPath can store the new list number in the session for the
			// setup view.
			m_listID=theListID.toString();
		}
		else
		{
			// A non-numeric listID throws NumberFormatException here, which leaves this method and
			// doRequest.
			theListID=new Integer(m_listID);
			//
			// A modify event has to name one of the allowed destination lists.
			//
			if (theListID.intValue() < 1 || theListID.intValue() > maxNumberOfLists)
			{
				// The loops over lists in this class run from 1 to the limit, so a number outside
				// that range is refused rather than stored where they would never look.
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
		// A missing name is stored as an empty string so readers always find a String under
		// listName.
		if (listName == null)
			listName="";
		newConfItem.put("listName", listName);
		//
		// Save the destination list.  To do this, first check to see if it's empty.  If it is,
		// flag the error and block this operation.  
		//
		String dstList=m_request.getParameter("txtDestinations");
		// Whitespace-only text counts as empty. The request is then refused without storing the
		// list, after the no-destination flag is saved.
		if (dstList == null || dstList.trim().equals(""))
		{
			PersistenceManager.SaveObject("alertsNoDestinationError", "true", m_address);
			// checkOutgoingEmail also persists outgoingEmailError, so it is called even though
			// this branch returns false either way.
			if (checkOutgoingEmail(m_address))
			{
				// Only the first list with e-mail subscriptions matters: checkSMTPError refreshes
				// alertsSMTPError once and the method returns; with no such list that flag keeps
				// its old value.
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
		// Cleared only after non-empty destination text has passed the check above.
		PersistenceManager.SaveObject("alertsNoDestinationError", "false", m_address);
		//
		// build the new buffer.  Strategy is, traverse the input, and write out the list items to the new thing in order.
		//
		newConfItem.put("DestinationList", getDestinationList(dstList,m_address));
		//
		// save the alerts
		//
		int i=1;
		// Each alert group holds only the checked alerts, numbered densely from 1 in the fixed
		// order of the checks below, so an unchecked box leaves no gap in the numbering.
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
		// Example: with chkRemovePaperJ absent and the other two boxes checked, this map becomes
		// {1: res_Close_Doors_Covers, 2: res_Manually_Feed}.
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
		// Slot 1 stays an empty map so anyEmailSubscriptions and isThisAlertChecked, which read
		// slots 1 to 5 and call isEmpty on each, always find a map there.
		newSelectedAlerts.put(new Integer(1), new HashMap());	// dummy entry
		// The slot number fixes each group's place: 2 printer status, 3 printer and controller
		// errors, 4 paper jams, 5 memory and paper size.
		newSelectedAlerts.put(new Integer(2), newPrinterIsConfigured);
		newSelectedAlerts.put(new Integer(3), newEvent);
		newSelectedAlerts.put(new Integer(4), newPageJam);
		newSelectedAlerts.put(new Integer(5), newMemoryAlerts);
		newConfItem.put("SelectedAlerts", newSelectedAlerts);
		//
		// save each of the attachments
		//
		i=1;
		// Attachment keys are numbered densely from 1 because getAttachments reads them by walking
		// 1 to size; a gap would hide the entries after it.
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
		// The put above replaces any existing entry for this list number in full, so settings not
		// on this form are not carried over from the old entry.
		PersistenceManager.SaveObject("alertsConfiguration", alertsConfiguration, m_address);
		// Runs after the save so the SMTP error check sees the new subscriptions; once the list is
		// stored the result is true either way.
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
		// Splits on commas and semicolons, strips each item, drops empty items and numbers the
		// rest 1,2,3 in input order. At most 20 are kept; any further text only sets
		// alertsNumberOfDestinationsExceeds, a single flag per device that every call overwrites.
		HashMap newDstList= new HashMap();
		// Stored as the text true or false, like the other flags this class saves.
		String runOverMax="false";
		int dstCount=0;
		int j=0;
		int k=findSeparator(inString,0);
		// The loop stops after 20 stored items even while separators remain, leaving j at the
		// start of the unread text. Example: 21 comma-separated names fill keys 1 to 20, and the
		// 21st name is left for the remainder step below.
		while ((k != -1) && (dstCount < 20))
		{
			String item=inString.substring(j, k);
			if (item != null)
			{
				item=removeNewLineAndSpaces(item);
				// Empty pieces from doubled or leading separators are skipped without using a
				// number, so the input ,a,,b yields {1: a, 2: b}.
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
		// Handles the text after the last separator, or the whole input when there is none. After
		// a full list the remainder may hold several names; it is treated as one item and only
		// sets runOverMax, unless it strips to nothing.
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
		// Reads the stored configuration for the address. An empty alertMethod asks whether the
		// list has any destination; email looks for an entry containing @; any other value looks
		// for one without @. A missing configuration or destination map ends in the catch and
		// gives false, and an unknown list number gives false directly.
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
					// Walks keys 1..size, relying on the dense numbering from getDestinationList,
					// and stops at the first match.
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
		// Returns the list's destinations that fit the method, renumbered from 1, or null when the
		// list number is not stored. Expects a stored configuration for the address. Example:
		// entries with @, without @ and with @ under method email give the first and third as keys
		// 1 and 2; any other method gives the second alone.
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
			// Next key in the result, kept apart from i so the result has no gaps when entries are
			// skipped.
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
		// Turns the stored attachment keys of a list into generated files. The result maps
		// fileName and fileContent to maps keyed 1,2,3 in stored order, or is null when the list
		// number is not stored. Each page is built from the device's data at the time of the call,
		// so this can be slow.
		DebugOutput.println("ProcessEmailAlertsConfigRequest:  getAttachments().", 1);
		HashMap newFileList=null;
		HashMap fileName=new HashMap();
		HashMap fileContent=new HashMap();
		// Shared key for the name and content maps, so entry z in both describes the same file.
		int z=1;
		HashMap alertList=null;
		alertList=(HashMap)PersistenceManager.GetObject("alertsConfiguration", address);
		HashMap alertList2=(HashMap)alertList.get(listID);
		if (alertList2 != null)
		{
			HashMap newAttachList=(HashMap)alertList2.get("SelectedAttachments");
			// Each stored key matches at most one branch; an unknown key adds nothing and uses no
			// number.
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
		// True only when the list exists, has at least one destination containing @, and at least
		// one of alert slots 1 to 5 is non-empty. Any exception, such as a missing configuration
		// or a missing slot, gives false.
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
					// Slot 1 is always empty as written by saveAlertsConfiguration, but it is
					// tested like the others.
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
		// Searches alert slots 1 to 5 of one list for the given resource key and stops at the
		// first hit. Expects a stored configuration with all five slots present; there is no catch
		// here, so a missing one throws to the caller.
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
		// A missing invalidSMTPServer value counts as an error, so alertsSMTPError is false only
		// after a save has stored something other than true. The stored flag and the returned
		// value always agree.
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
		// First answers from the history map that addNewAlertSent fills; a missing map means
		// nothing has been sent.
		boolean alreadySent=false;
		HashMap alreadySentAlerts=(HashMap)PersistenceManager.GetObject("alreadySentAlerts", (String)d.getElement("Address"));
		if (alreadySentAlerts != null)
		{
			if (alreadySentAlerts.containsKey(alertName))
				alreadySent=true;
		}
		// For any name containing Jam the history answer is replaced by a page-count rule: the
		// alert repeats only after more than 10 pages since the last jam alert. Example: stored
		// count 100 and current 111 give false and store 111; current 110 gives true. With no
		// stored count it gives false and stores the current count.
		if (alertName.indexOf("Jam") >= 0)
		{
			Attribute a = (Attribute)d.getElement("DeviceLanguageAttribute");
			if (a != null)
			{
				// Merges the event log XML into the language attribute so Total_Page_Count is
				// current before the comparison.
				a.update("Partial", (String)d.getElement("EventLogXML"));
				String pageCount=(String)a.getElement("Total_Page_Count");
				String oldPageCount=(String)PersistenceManager.GetObject("previousPaperJamAlertPageCount", (String)d.getElement("Address"));
				if (oldPageCount == null || oldPageCount.equals("") || (Integer.parseInt(pageCount) > (Integer.parseInt(oldPageCount) + 10)))
				{
					PersistenceManager.SaveObject("previousPaperJamAlertPageCount", pageCount, (String)d.getElement("Address"));
					alreadySent=false;
				}
				else
					alreadySent=true;
			}
			else
			{
				// Without the language attribute a jam alert always counts as not yet sent.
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
		// Prunes the history to alerts still present in emailAlerts, so an alert that cleared and
		// later returns is sent again. Example: history A,B with current keys B,C leaves only B.
		// Nothing is saved when either map is missing.
		HashMap newAlreadySentAlertList=new HashMap();
		HashMap alertsAlreadySent=(HashMap)PersistenceManager.GetObject("alreadySentAlerts", (String)d.getElement("Address"));
		if (emailAlerts == null || alertsAlreadySent == null)
		{
			return;
		}
		
		// Iterates values, which equal the keys because addNewAlertSent stores each name as both
		// key and value.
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
		// Adds only to an existing history map; when none is stored for the device nothing is
		// recorded and no map is created here.
		HashMap alertsAlreadySent=(HashMap)PersistenceManager.GetObject("alreadySentAlerts", (String)d.getElement("Address"));
		if (alertsAlreadySent != null)
		{
			alertsAlreadySent.put(newAlert, newAlert);
			PersistenceManager.SaveObject("alreadySentAlerts", alertsAlreadySent, (String)d.getElement("Address"));
		}
	}
	/**
	 * Outgoing mail counts as on unless EmailAlertsOn is stored as false, so a device never
	 * configured reports true. It also persists outgoingEmailError as the opposite of its result,
	 * which is why callers invoke it for the side effect as well.
	 */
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
	/**
	 * Returns the index of the first comma or semicolon at or after start, or -1 when neither
	 * remains. Example: for a;b,c from 0 the comma at 3 is taken first, then the earlier semicolon
	 * at 1 replaces it; for a,b there is no semicolon, and the -1 check keeps the comma.
	 */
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

    // remove any newline characters and leading/trailing spaces
    // from string
    private static String removeNewLineAndSpaces(String untrimmedString)
    {
        // remove newlines
        String newLineRemoved = "";
        // Only one line-break form is removed per call: if the text holds any CRLF, every CRLF is
        // cut and lone LF characters stay; otherwise every LF is cut. Example: two spaces, abc and
        // CRLF become abc.
        int tokenStartIndex = 0;

        String searchStr = "\r\n";
        int tokenEndIndex = untrimmedString.indexOf(searchStr, tokenStartIndex);

        if (tokenEndIndex == -1)
        {
            searchStr = "\n";
            tokenEndIndex = untrimmedString.indexOf(searchStr, tokenStartIndex);
        }

        // Copies the pieces between breaks, so joined pieces meet directly with no space added.
        while (tokenEndIndex != -1)
        {
            newLineRemoved += untrimmedString.substring(tokenStartIndex, tokenEndIndex);
            tokenStartIndex = tokenEndIndex + searchStr.length();
            tokenEndIndex = untrimmedString.indexOf(searchStr, tokenStartIndex);
        }

        if (tokenStartIndex < untrimmedString.length())
            newLineRemoved += untrimmedString.substring(tokenStartIndex);


        // Only the space character is trimmed; tabs and other whitespace are kept.
        if (!newLineRemoved.equals(""))
        {
            // remove beginning spaces
            int firstNonSpaceChar = 0;

            while (firstNonSpaceChar < newLineRemoved.length() && newLineRemoved.charAt(firstNonSpaceChar) == ' ')
                firstNonSpaceChar++;
            newLineRemoved = newLineRemoved.substring(firstNonSpaceChar);

            // remove end spaces
            int lastNonSpaceChar = newLineRemoved.length();
            while (lastNonSpaceChar > 0 && newLineRemoved.charAt(lastNonSpaceChar - 1) == ' ')
                lastNonSpaceChar--;

            newLineRemoved = newLineRemoved.substring(0, lastNonSpaceChar);
        }

        return newLineRemoved;
    }

    /**
     * Builds m_forwardPath for the dispatcher: an error page when the product's resource file is
     * missing locally, otherwise the controller URL for the advanced page. Requires m_device,
     * since baseProductURI is read from it; altContent SETUP adds the alerts setup view and
     * session attributes.
     */
    private void setForwardPath(String altContent)
    {
        // validate the resource file exist
        String resourcePath = getResourceURI(true, true, true, false);
        // The checked path is the device's baseProductURI, a slash, and the path returned by
        // getResourceURI.
        StringBuffer resourceFilePath = new StringBuffer((String)m_device.getElement("baseProductURI"));
        resourceFilePath.append("/");
        resourceFilePath.append(resourcePath);


        if (!doesResourceExistLocally(resourceFilePath, m_request.getSession().getServletContext()))
        {
            // StringBuffer.delete clamps an end past the length, so deleting up to capacity clears
            // the whole buffer.
            m_forwardPath.delete(0, m_forwardPath.capacity());
            // The missing path goes to the error page in the additionalInfo request attribute, not
            // in the URL.
            m_forwardPath.append("/ErrorPage.jsp?param=nouse");
            m_forwardPath.append("&").append("message");
            m_forwardPath.append("=").append("res_err_file_not_found");

            // pass the missing resource path to the ErrorPage
            m_request.setAttribute("additionalInfo", resourceFilePath);
        }
        else
        {
            m_forwardPath.delete(0, m_forwardPath.capacity());

            String contextPath = m_request.getContextPath();
            String forwardPageName = "Advanced.jsp";
            String textMapRequest = "";

            // textMap is read from the request again; when present the target is DeviceTextMap.jsp
            // and textMap with layout=adv is appended.
            String textMap = m_request.getParameter("textMap");
            if(textMap != null)
            {
                    textMapRequest = "&textMap=" + textMap + "&" + "layout=adv";
                    forwardPageName = "DeviceTextMap.jsp";
            }

            // Result has the form
            // context/controller/synthesizer/ADDR/servlet.controller?synthesizer=PAGE&advDevice=ADDR&device=ADDR&cat=CAT&pos=POS;
            // a null cat or pos is appended as the text null.
            m_forwardPath.append(contextPath).append("/").
                          append("controller").append("/").
                          append("synthesizer").append("/");
            m_forwardPath.append(m_address).append("/").
                          append("servlet.controller").append("?").
                          append("synthesizer").append("=").
                          append(forwardPageName).append("&").
                          append("advDevice").append("=").append(m_address).append("&").
                          append("device").append("=").append(m_address).append("&").
                          append("cat").append("=").append(m_category).append("&").
                          append("pos").append("=").append(m_position).append(textMapRequest);

            if (altContent.equals("SETUP"))
            {

                  // The session attributes tell the setup page to show all alerts and which list
                  // was saved; after a create, listID is the newly allocated number.
                  m_forwardPath.append("&").append("altContent").
                                append("=").append("syn_set_alertsSetup.jsp");
                  m_request.getSession().setAttribute("AllAlerts", "true");
                  m_request.getSession().setAttribute("listID", m_listID);
            }
            // Set only on the success path; the error-page path keeps whatever return type was
            // inherited.
            m_returnType = 2;

            m_request.setAttribute("device", m_device.getElement("address"));
        }
    }

    private void sendTestAlert()
    {
        // Built from the persisted server even if the form holds a different, unsaved one.
        m_mail = new SMTPMail(m_smtpServer);

        if (m_mail != null)
        {
            // testAlertReturnAddress is passed as the first argument of sendMail.
            String destinationAddress = m_request.getParameter("testAlertReturnAddress");

            String emailMsg = m_request.getParameter("testAlertMessage");

            // prepend the custom notes to the message
            if ((m_request.getParameter("testAlertCustomNotes") != null) &&
                    !(m_request.getParameter("testAlertCustomNotes").equals("")))
            {
                // Custom notes come first: notes N and message M give N, two newlines, M and two
                // more newlines.
                String customNotes = m_request.getParameter("testAlertCustomNotes");
                String footnote = "\n\n";
                emailMsg = customNotes + footnote + emailMsg + footnote;
            }

            // The testAlertSubject value, held in from, is the third sendMail argument and becomes
            // the alert text, sent as EventName and AlertSubject, in postToWebsite.
            String from = m_request.getParameter("testAlertSubject");
            HashMap emailDestinationList = new HashMap();
            HashMap serverDestinationList = new HashMap();
            // htxtDestinationCount must be a number; a missing or non-numeric value throws
            // NumberFormatException out of this method before anything is sent.
            Integer testMailLoopNums = new Integer(m_request.getParameter("htxtDestinationCount"));
            int emailCount = 0;
            int serverCount = 0;
            int destinationInt = 1;

            //if the user entered destinations, send an e-mail
            if (testMailLoopNums.intValue() > 0)
            {
                //send e-mails to checked destinations
                while (destinationInt <= testMailLoopNums.intValue())
                {
                    // Form destinations are numbered 1 to the count; only those whose checkbox was
                    // submitted are used.
                    if ( m_request.getParameter("checkedDestination" + destinationInt) != null)
                    {
                        //if an e-mail address, e-mail it, otherwise, send to server
                        if (m_request.getParameter("htxtDestinationAddress" + destinationInt).indexOf("@") >= 0)
                        {
                            // An entry containing @ is mailed and any other entry is posted as a
                            // web address. Each map is numbered densely from 1, as postToWebsite
                            // reads keys 1 to size.
                            emailDestinationList.put(new Integer(emailCount + 1), m_request.getParameter("htxtDestinationAddress" + destinationInt));
                            emailCount++;
                        }
                        else
                        {
                            serverDestinationList.put(new Integer(serverCount + 1), m_request.getParameter("htxtDestinationAddress" + destinationInt));
                            serverCount++;
                        }
                    }

                    destinationInt++;
                }

                // Attachments follow the saved configuration of m_listID, not this form, and are
                // built once for both delivery paths; m_listID must be numeric or new Integer
                // throws.
                HashMap emailAttachments = getAttachments(new Integer(m_listID), m_address, m_sf, m_device);

                if (emailDestinationList.size() > 0)
                {
                    try
                    {
                        m_mail.sendMail(destinationAddress, emailDestinationList, from, emailMsg, emailAttachments, m_address);
                    }
                    catch(SMTPException smtpE)
                    {
                        // Mail failures are only logged; web posting and the flag updates below
                        // still run.
                        DebugOutput.println("SMTPException caught in ProcessEmailAlertConfigRequest.sendTestEmail()", 1);
                        DebugOutput.printStackTrace(smtpE, 1);

                        LogFile.msg("ProcessEmailAlertConfigRequest: " + smtpE.toString());
                    }
                }

                if (serverDestinationList.size() > 0)
                {
                    // A null alertInfo makes postToWebsite send the message as EMAIL_BODY_TEXT
                    // inside EmailTextMessage.
                    postToWebsite(m_sf, m_device, serverDestinationList, from, emailMsg, emailAttachments, null);
                }
            }
        }

        // Same device limit and default of 4 as saveAlertsConfiguration; the loop below and the
        // alertsTestEmailSent flag after it run whether or not delivery worked.
        int maxDestinations = 0;

        try
        {
            maxDestinations = Integer.parseInt((String)m_device.getElement("maxNumberOfDestinationLists"));

            if (maxDestinations <= 0)
                maxDestinations = 4;
        }
        catch (Exception e)
        {
            maxDestinations = 4;
        }

        // check SMTP for errors on enabled alerts
        for (int i = 1; i <= maxDestinations; i++)
        {
            // Refreshes alertsSMTPError once if any list has e-mail subscriptions, then stops.
            if (anyEmailSubscriptions(new Integer(i), m_address))
            {
                checkSMTPError(m_address);
                break;
            }
        }

        // remember that a test alert has been sent
        PersistenceManager.SaveObject("alertsTestEmailSent", "true", m_address);
    }



    /**
     * Builds a complete HTML page for the first consumable. Device values come from the language
     * attribute after a partial update with SuppliesStatusXML, labels come from the string
     * factory, and the cartridge block is rendered by SuppliesStatusTag. Requires the device's
     * DevicePMLFormatting, which is also used when the language attribute is missing.
     */
    private static String getSuppliesStatusPage(StringFactory sf, Device device)
    {
        DebugOutput.println("ProcessEmailAlertsConfigRequest:  getSuppliesStatusPage() - begin.", 1);

        String content = "";
        String deviceAddress = (String) device.getElement("address");

        String cloneStr = null;
        String unauthorizedStr = null;

        String printCartridge = null;
        String orderingInformationText = null;
        String percentRemaining = null;
        String maxCapacity = null;
        String currentLevel = null;
        String estimatedPagesRemaining = null;
        String partNumber = null;
        String serialNumber = null;
        String lowReached = null;
        String outReached = null;
        String pageCountLegal = null;
        String pageCountA4Letter = null;
        String pageCountB5Executive = null;
        String pageCountXYOther = null;
        String jobCount = null;
        String historicalCoverage = null;
        String installDate = null;
        String useDate = null;
        String authorized = null;
        String coverage = null;
        String isGenuine = null;
        String isClone = null;
        String isUnauthorized = null;
        String isRefill = null;
        String percentRemainingVal = null;
        String isUnsupported = null;
        // checkForWarrantyNote marks any non-genuine state that needs a note;
        // unauthorizedWarningAdded marks the unauthorized case, which is displayed as Clone.
        int checkForWarrantyNote = 0;
        int unauthorizedWarningAdded = 0;

        DevicePMLFormatting devicePMLFormatting = (DevicePMLFormatting)device.getElement("DevicePMLFormatting");

        // Get the device information attribute.
        Attribute deviceInfo = (Attribute) device.getElement("DeviceInformationAttribute");

        // Get the language-specific device attribute.
        Attribute langSpecificDeviceAttr = (Attribute) device.getElement("DeviceLanguageAttribute");

        if (langSpecificDeviceAttr != null)
        {
            // The partial update merges the supplies XML into the attribute before any Consumable1
            // value is read.
            langSpecificDeviceAttr.update("Partial", (String) device.getElement("SuppliesStatusXML"));

            orderingInformationText = (String) langSpecificDeviceAttr.getElement("ConsumableStringInformation");

            // Set any device attribute variables that are used.
            serialNumber = (String) langSpecificDeviceAttr.getElement("Consumable1SerialNumber");
            maxCapacity = (String) langSpecificDeviceAttr.getElement("Consumable1MaxCapacity");
            currentLevel = (String) langSpecificDeviceAttr.getElement("Consumable1Level");

            // percentRemaining stays null unless both capacity and level are reported.
            if ((maxCapacity != null) && (currentLevel != null))
                percentRemaining = devicePMLFormatting.getPercentRemaining(maxCapacity, currentLevel);

            estimatedPagesRemaining = (String) langSpecificDeviceAttr.getElement("Consumable1EstimatedPagesRemaining");
            lowReached = (String) langSpecificDeviceAttr.getElement("Consumable1LowReached");
            outReached = (String) langSpecificDeviceAttr.getElement("Consumable1OutReached");

            partNumber = (String) langSpecificDeviceAttr.getElement("Consumable1PartNumber");

            coverage = (String) langSpecificDeviceAttr.getElement("Consumable1ActualCoverage");

            // The raw part number is reformatted for display by DevicePMLFormatting.
            if (partNumber != null)
                    partNumber = devicePMLFormatting.getPartNumber(partNumber);

            pageCountLegal = (String) langSpecificDeviceAttr.getElement("Consumable1PageCountLegal");
            pageCountA4Letter = (String) langSpecificDeviceAttr.getElement("Consumable1PageCountA4Letter");
            pageCountB5Executive = (String) langSpecificDeviceAttr.getElement("Consumable1PageCountB5Executive");
            pageCountXYOther = (String) langSpecificDeviceAttr.getElement("Consumable1PageCountXYOther");
            jobCount = (String) langSpecificDeviceAttr.getElement("Consumable1JobCount");

            installDate = (String) langSpecificDeviceAttr.getElement("Consumable1InstallDate");
            useDate = (String) langSpecificDeviceAttr.getElement("Consumable1LastDate");

            // Starts as Unknown, and the first matching test below wins, in this order: Genuine,
            // Clone, Unauthorized, Refill, Unsupported, Missing.
            authorized = "Unknown";
            isGenuine = (String) langSpecificDeviceAttr.getElement("Consumable1Genuine");
            isClone = (String) langSpecificDeviceAttr.getElement("Consumable1Clone");
            isUnauthorized = (String) langSpecificDeviceAttr.getElement("Consumable1Unauthorized");
            isUnsupported =  (String) langSpecificDeviceAttr.getElement("Consumable1Unsupported");
            isRefill = (String) langSpecificDeviceAttr.getElement("Consumable1Refill");

            // Genuine needs Unsupported to be false, ignoring case; a genuine cartridge with no
            // Unsupported value falls through to the later tests.
            if (("true".equalsIgnoreCase(isGenuine)) && ("false".equalsIgnoreCase(isUnsupported)))
                authorized = "Genuine";
            else
            if ("true".equalsIgnoreCase(isClone))
            {
                authorized = "Clone";
                checkForWarrantyNote = 1;
            }
            else
            if ("true".equalsIgnoreCase(isUnauthorized))
            {
                // An unauthorized cartridge is labelled Clone but also sets unauthorizedStr below,
                // so SuppliesStatusTag can tell it apart from a plain clone.
                authorized = "Clone";
                checkForWarrantyNote = 1;
                unauthorizedWarningAdded = 1;
            }
            else
            if ("true".equalsIgnoreCase(isRefill))
            {
                authorized = "Refill";
                checkForWarrantyNote = 1;
            }
            else
            if ("true".equalsIgnoreCase(isUnsupported))
            {
                authorized = "Unsupported";
                checkForWarrantyNote = 1;
            }
            else
            if ("true".equalsIgnoreCase((String) langSpecificDeviceAttr.getElement("Consumable1Missing")))
                authorized = "Missing";


            // Clone and Refill get the three-part note through cloneStr; Unsupported only sets
            // checkForWarrantyNote and gets the shorter note.
            if (checkForWarrantyNote != 0)
            {
                if (authorized.equals("Clone") || authorized.equals("Refill"))
                {
                    cloneStr = "true";
                    if (unauthorizedWarningAdded != 0)
                        unauthorizedStr = "true";
                }
            }

            String useDefaultOrderingInfoFlag = (String) PersistenceManager.GetObject("useDefaultOrderingInfo", deviceAddress);

            // When the device is set to use default ordering information, the localized default
            // text replaces any text read from the device.
            if ((useDefaultOrderingInfoFlag != null) && (useDefaultOrderingInfoFlag.equals("true")))
            {
                orderingInformationText = sf.getString("res_DefaultOrderingInformationText");
            }

        }

        String supplyStatusTitle = sf.getString("res_Supplies_Status");
        String orderingInformation = sf.getString("res_OrderingInfo");

        printCartridge = sf.getString("res_Black_Cartridge");

        // One fractional digit in the user's locale, so 5 gives 5.0 in English and 5,0 in German.
        NumberFormat nf = NumberFormat.getInstance(new Locale(sf.getLanguage(), sf.getCountry()));

        nf.setMinimumFractionDigits(1);
        nf.setMaximumFractionDigits(1);


        try
        {
            // Float.valueOf throws on a null or non-numeric coverage, and the catch stores 5.0
            // instead.
            percentRemainingVal = nf.format(Float.valueOf(coverage).floatValue());
        }
        catch(Exception e)
        {
            percentRemainingVal = "5.0";
        }

        historicalCoverage = sf.getString("res_Historical_Coverage");
        // recycling information
        String recyclingInformation = sf.getString("res_RecyclingInfo");
        // The recycling text gets HTTP links inserted by DevicePMLFormatting before it is placed
        // in the page.
        String recyclingInformationText = devicePMLFormatting.formatTextInsertingHTTPLink(sf.getString("res_RecyclingText"));

        String noHPWarrantyNote1 = sf.getString("res_NonHP_warranty_note1");
        String noHPWarrantyNote2 = sf.getString("res_NonHP_warranty_note2");
        String noHPWarrantyNote3 = sf.getString("res_NonHP_warranty_note3");

        String tagWarrantyNote = sf.getString("res_Warranty_Note");
        String tagUnsupportedWarrantyNote = sf.getString("res_Unsupported_Warranty_Note");
        content += "<HTML>\n";
        content += getHeader(sf, device);
        content += "<BODY>\n";
        content += getToolboxHeader(sf, device, deviceAddress);

        content += "<div class=\"hpContentArea\">\n";
        content += "<table class=\"hpTable\">\n";
        content += "  <tr>\n";
        content += "   <td nowrap valign=\"top\" align=\"left\">\n";
        content += "    <div class=\"hpPageTitle\" >";
        content += supplyStatusTitle;
        content += "</div>\n";
        content += "   </td>\n";
        content += "  </tr>\n";
        content += "</table>\n";

        // The ordering block is written only when there is text. It is HTML-escaped first and
        // links are inserted afterwards, so the inserted link markup is not escaped.
        if ((orderingInformationText != null) && (!orderingInformationText.equals("")))
        {
            // escape any HTML characters
            String escapedString = devicePMLFormatting.escapeHTMLChars(orderingInformationText);

            // insert any HTML links for mailto and http
            escapedString = devicePMLFormatting.formatTextInsertingHTTPLink(escapedString);

            content += "<table class=\"hpTable\">\n";
            content += "  <tr>\n";
            content += "    <td><div  class=\"hpPageText\" style=\"font-weight:bold;font-size:11px\">";

            content += orderingInformation;

            content += "</div></td>\n";
            content += "  </tr>\n";
            content += "  <tr>\n";
            content += "    <td><span class=\"hpPageText\">";

            content += escapedString;

            content += "</span></td>\n";
            content += "  </tr>\n";
            content += "</table>\n";
        }

        content += "<table class=\"hpTable\">\n";
        content += "  <tr>\n";
        content += "    <td style=\"width:50%\" valign=\"top\">\n";
        content += "     <table class=\"hpTable\">\n";
        content += "       <tr>\n";
        content += "         <td>\n";

        // The tag receives every value read above, including nulls for anything the device did not
        // report.
        SuppliesStatusTag tag = new SuppliesStatusTag();

        tag.setSupplyName("Black");
        tag.setSupplyType("Cartridge");
        tag.setPartNumber(partNumber);
        tag.setPercentRemaining(percentRemaining);
        tag.setEstimatedPages(estimatedPagesRemaining);
        tag.setLowReached(lowReached);
        tag.setOutReached(outReached);
        tag.setSerialNumber(serialNumber);
        tag.setPageCountLegal(pageCountLegal);
        tag.setPageCountA4Letter(pageCountA4Letter);
        tag.setPageCountB5Executive(pageCountB5Executive);
        tag.setPageCountXYOther(pageCountXYOther);
        tag.setJobCount(jobCount);
        tag.setPrintCartridge(printCartridge);
        tag.setHistoricalCoverage(historicalCoverage);
        tag.setInstallDate(installDate);
        tag.setUseDate(useDate);
        tag.setAuthentication(authorized);
        // cloneStr and unauthorizedStr are either the text true or null.
        content += tag.getOutput(cloneStr, unauthorizedStr, sf);


        content += "         </td>\n";
        content += "         <td style=\"width:50%\" valign=\"top\"></td>\n";
        content += "       </tr>\n";
        content += "     </table>\n";
        content += "    </td>\n";
        content += "  </tr>\n";
        content += "</table>\n";

        if (cloneStr != null)                  // Print warranty note if form/fit cartridge is found.
        {
            content += "<table border=\"0\" class=\"hpTable\">\n";
            content += "<tr>\n";
            content += "    <td>\n";
            content += "      <table class=\"hpTable\">\n";
            content += "        <tr>\n";
            content += "          <td>\n";
            content += "              <div  style=\"font-weight:bold;font-size:11px\"> *" + tagWarrantyNote + "</div>\n";
            content += "          </td>\n";
            content += "        </tr>\n";

            content += "        <tr>\n";
            content += "          <td>\n";
            content += "           <span class=\"hpPageText\">";
            content += noHPWarrantyNote1;
            content += "</span>\n";
            content += "          </td>\n";
            content += "        </tr>\n";

            content += "        <tr>\n";
            content += "          <td>\n";
            content += "           <span class=\"hpPageText\">";
            content += noHPWarrantyNote2;
            content += "</span>\n";
            content += "          </td>\n";
            content += "        </tr>\n";

            content += "        <tr>\n";
            content += "          <td>\n";
            content += "            <span class=\"hpPageText\">";
            content += noHPWarrantyNote3;
            content += "</span>\n";
            content += "          </td>\n";
            content += "        </tr>\n";

            content += "      </table>\n";
            content += "    </td>\n";
            content += "   </tr>\n";
            content += " </table>\n";
        }
        else
        if (checkForWarrantyNote != 0)
        {
            // Reached only for Unsupported, since Clone and Refill set cloneStr; so at most one of
            // the two note blocks is written.
            content += "<table border=\"0\" class=\"hpTable\">\n";
            content += "  <tr>\n";
            content += "    <td>\n";
            content += "      <table class=\"hpTable\">\n";
            content += "        <tr>\n";
            content += "         <td>\n";
            content += "             <div class=\"hpPageText\" style=\"font-weight:bold;font-size:11px\"> *" + tagWarrantyNote + "</div>\n";
            content += "        </td>\n";
            content += "       </tr>\n";

            content += "       <tr>\n";
            content += "         <td>\n";
            content += "           <span class=\"hpPageText\">";
            content += tagUnsupportedWarrantyNote;
            content += "</span>\n";
            content += "         </td>\n";
            content += "       </tr>\n";

            content += "      </table>\n";
            content += "    </td>\n";
            content += "  </tr>\n";
            content += " </table>\n";
        }

        // add HP Recycling Information
        content += "<table class=\"hpTable\">\n";
        content += "  <tr>\n";
        content += "    <td><div  class=\"hpPageText\" style=\"font-weight:bold;font-size:11px\">";

        content += recyclingInformation;

        content += "</div></td>\n";
        content += "  </tr>\n";

        content += "  <tr>\n";
        content += "    <td><span class=\"hpPageText\">";

        content += recyclingInformationText;

        content += "</span></td>\n";
        content += "  </tr>\n";

        content += "</table>\n";
        // end recycling information

        content += "<br />\n";
        // A fixed-width spacer keeps the page at least 580 pixels wide.
        content += "<div style=\"width: 580px;\" >&nbsp;</div>";
        content += "</div>";
        content += "</BODY>";
        content += "</HTML>\n";


        DebugOutput.println("ProcessEmailAlertsConfigRequest:  getSuppliesStatusPage() - end.", 1);

        return content;
    }

    /**
     * Builds the usage report from the language attribute after a partial update with
     * UsagePageXML. urltype html gives a full HTML page; any other value gives a Usage_Information
     * XML fragment, which postToWebsite embeds in its alert. Page-size rows are written in both
     * forms; print modes and paper path appear only in HTML, and black coverage ends both.
     */
    private static String getUsagePage(StringFactory stringFactory, Device device, String urltype)
    {
	// print some debugging info if desired
	DebugOutput.println("ProcessEmailAlertsConfigRequest:  getUsagePage() - begin.", 1);

	String u = "";
	// sb starts empty and seeds page; later it is reused as a scratch buffer for print-mode keys.
	StringBuffer sb = new StringBuffer(u);

	String address = (String)device.getElement("address");

	String result = null;
	// html or xml output, depending on urltype
	String page = null;
	String TotalPrinterUsage = null;
	String BlackCoverage = null;
	String MediaSize = null;
	String MediaMonoSimCount = null;
	String MediaSimplexUnits = null;
	String MediaMonoDuplexCount = null;
	String MediaDuplexUnits = null;
	String MediaMonoTotalCount = null;
	String PrintModesKey = null;
	String PrintModesName = null;
	String PrintModesTotal = null;
	String PrintModesUsageTotal = null;
	String PaperPathSourceCount = null;
	String PaperPathSourceTotal = null;
	Vector PaperPathSource = new Vector();
	String PaperPathDestinationCount = null;
	String PaperPathDestinationTotal = null;
	Vector PaperPathDestination = new Vector();
	String DuplexUnit = null;
	String PrinterSerialNumber = null;
	String PrinterName = null;
	String ProductName = null;


	// Get all of the necessary device elements
	DevicePMLFormatting imp = (DevicePMLFormatting)device.getElement("DevicePMLFormatting");
	Attribute deviceInfoAttribute = (Attribute)device.getElement("DeviceInformationAttribute");
	Attribute deviceAttribute = (Attribute)device.getElement("DeviceLanguageAttribute");
	// Maps the last segment of a supported key to a string resource name.
	DeviceStringMap deviceStringMap = (DeviceStringMap)device.getElement("DeviceStringMap");

	// Get device factor responses...
	if (deviceAttribute != null) 
	{
		String y = (String)device.getElement("UsagePageXML");
		// The partial update merges the usage XML before any value below is read.
		deviceAttribute.update("Partial", y); 
		PrinterSerialNumber = (String)deviceAttribute.getElement("PrinterSerialNumber");
		PrinterName = (String)deviceAttribute.getElement("PrinterName");
		ProductName = (String)deviceAttribute.getElement("ProductName");
		BlackCoverage = (String)deviceAttribute.getElement("Consumable1Coverage");
		TotalPrinterUsage = (String)deviceAttribute.getElement("TotalPrinterUsage");
		PrintModesUsageTotal = (String)deviceAttribute.getElement("PrintModesUsageTotal"); 
		PaperPathSourceTotal = (String)deviceAttribute.getElement("PaperPathSourceTotal"); 
		PaperPathDestinationTotal = (String)deviceAttribute.getElement("PaperPathDestinationTotal"); 
		// Only whether DuplexUnit is null matters; when present, the duplex headings and columns
		// are filled.
		DuplexUnit = (String)deviceAttribute.getElement("DuplexUnit");
	}

	// Assemble the display components...

	String language = stringFactory.getLanguage();
	String country = stringFactory.getCountry();
	Locale theLocale = new Locale(language, country);


	// Get the strings
	String res_Identification = stringFactory.getString("res_Identification");
	String res_SN = stringFactory.getString("res_SN");
	String res_Product_Name = stringFactory.getString("res_Product_Name");
	String res_Printer_Name = stringFactory.getString("res_Printer_Name");
	String res_Usage_Page = stringFactory.getString("res_Usage_Page");
	String res_Usage_Totals = stringFactory.getString("res_Usage_Totals");
	String res_PRINTER = stringFactory.getString("res_PRINTER");
	String res_Page_Size = stringFactory.getString("res_Page_Size");
	String res_SIMPLEX = stringFactory.getString("res_SIMPLEX");
	String res_Duplex = stringFactory.getString("res_Duplex").toUpperCase(theLocale);
	String res_Units = stringFactory.getString("res_Units");
	String res_Print_Modes_and_Paper_Path = stringFactory.getString("res_Print_Modes_and_Paper_Path");
	String res_Historical_Printer_Coverage = stringFactory.getString("res_Historical_Printer_Coverage");
	String res_TOTAL_PRINTER_USAGE = stringFactory.getString("res_TOTAL_PRINTER_USAGE");
	String res_PRINT_MODES_USAGE = stringFactory.getString("res_PRINT_MODES_USAGE");
	String res_Print_Mode = stringFactory.getString("res_Print_Mode");
	String res_Total = stringFactory.getString("res_Total");
	String res_PAPER_PATH_USAGE = stringFactory.getString("res_PAPER_PATH_USAGE");
	String res_Source = stringFactory.getString("res_Source");
	String res_Envelope_Feeder = stringFactory.getString("res_Envelope_Feeder");
	String res_Manual_Feed_Tray = stringFactory.getString("res_Manual_Feed_Tray");
	String res_Tray_1 = stringFactory.getString("res_Tray_1");
	String res_Tray_2 = stringFactory.getString("res_Tray_2");
	String res_Tray_3 = stringFactory.getString("res_Tray_3");
	String res_External_Tray = stringFactory.getString("res_External_Tray");
	String res_Other = stringFactory.getString("res_Other");
	String res_Count = stringFactory.getString("res_Count");
	String res_Destination = stringFactory.getString("res_Destination");
	String res_FaceUp = stringFactory.getString("res_FaceUp");
	String res_FaceDown = stringFactory.getString("res_FaceDown");
	String res_External_Bin = stringFactory.getString("res_External_Bin");
	String res_Coverage = stringFactory.getString("res_Coverage");


	// Source labels pair by position with instances 1.0 to 7.0 in the loop further down, so this
	// order and the count of seven must match that loop.
	PaperPathSource.add(res_Envelope_Feeder);
	PaperPathSource.add(res_Manual_Feed_Tray);
	PaperPathSource.add(res_Tray_1);
	PaperPathSource.add(res_Tray_2);
	PaperPathSource.add(res_Tray_3);
	PaperPathSource.add(res_External_Tray);
	PaperPathSource.add(res_Other);

	// Destination labels pair by position with instances 1.0 to 4.0 in the same way.
	PaperPathDestination.add(res_FaceUp);
	PaperPathDestination.add(res_FaceDown);
	PaperPathDestination.add(res_External_Bin);
	PaperPathDestination.add(res_Other);

	String percentB4 = "% ";
	String percentAfter = "";
	// Czech puts a space and the sign after the number: coverage shows as 2,5, a space and %,
	// while other languages show 2.5, then %, then a space.
	if (stringFactory.getLanguage().compareToIgnoreCase("cs") == 0)
	{
			percentB4 = "";
			percentAfter = " %";
	}

	String colonAfterFR = ":";
	// French puts a space before each colon.
	if (stringFactory.getLanguage().compareToIgnoreCase("fr") == 0)
	{
		colonAfterFR = " :";
	}


	// Format the decimal output to ensure that all 
	// output has .x for decimal precision (i.e., 2.4).
	NumberFormat nf = NumberFormat.getInstance(theLocale);
	// Only the minimum is set, so 12 shows as 12.0 while longer fractions keep the format's
	// default maximum.
	nf.setMinimumFractionDigits(1);
	// Both values must be present and numeric; new Float throws otherwise, and nothing here
	// catches it.
	BlackCoverage = nf.format(new Float(BlackCoverage));
	TotalPrinterUsage = nf.format(new Float(TotalPrinterUsage));

	if (urltype.equals("html"))
	{
		page = sb.toString(); 
		page += "<HTML>\n";
		
		// Add meta text and format the return to the browser
		page += getHeader(stringFactory, device);
		page += "<BODY>\n";
		page += getToolboxHeader(stringFactory, device, address);

	
		// BEGIN CONTENT AREA
		page += "<div class=\"hpContentArea\">\n";

		page += "<table class=\"hpTable\">\n";
		page += "  <tr>\n";
		page += "    <td nowrap valign=\"top\" align=\"left\">\n";
		page += "      <div class=\"hpPageTitle\">"+res_Usage_Page+"</div>\n";
		page += "    </td>\n";
		page += "  </tr>\n";
		page += "</table>\n";

		page += "<table class=\"hpTable\">\n";
		page += "  <tr>\n";
		page += "    <td>\n";
		page += "      <div class=\"hpSection\" >"+res_Identification+"</div>\n";
		page += "\t    </td>\n";
		page += "  </tr>\n";
		page += "</table>\n";

		page += "<table class=\"hpTable\" valign=\"top\" summary = \"This table is used to display Device information.\"  >\n";
		page += "\t  <tr>\n";
		page += "\t    <td width=\"35%\"> <span  class=\"hpPageText\" >"+res_SN+colonAfterFR+"</span> </td>\n";
		page += "\t    <td> <span  class=\"hpPageText\" >"+PrinterSerialNumber+"</span> </td>\n";
		page += "\t  </tr>\n";
		page += "\t  <tr>\n";
		page += "\t    <td width=\"35%\">  <span  class=\"hpPageText\" >"+res_Product_Name+colonAfterFR+"</span> </td>\n";
		page += "\t    <td> <span  class=\"hpPageText\" >"+ProductName+"</span> </td>\n";
		page += "\t  </tr>\n";
		page += "\t  <tr>\n";
		page += "\t    <td width=\"35%\">  <span  class=\"hpPageText\" >"+res_Printer_Name+colonAfterFR+"</span> </td>\n";
		page += "\t    <td> <span  class=\"hpPageText\" >"+PrinterName+"</span> </td>\n";
		page += "\t  </tr>\n";
		page += "</table>\n";

		page += "<table class=\"hpTable\">\n";
		page += "\t  <tr>\n";
		page += "\t    <td>\n";
		page += "\t      <div class=\"hpSection\" >"+res_Usage_Totals+"</div>\n";
		page += "\t    </td>\n";
		page += "\t  </tr>\n";
		page += "</table>\n";
		
		//Display PRINTER USAGE TOTALS table header.
		page += "<table class=\"hpTable\" valign=\"top\" summary = \"This table contains printer usage totals.\"  >\n";
		
		// Header rows lay out nine columns: page size, simplex count and units, a spacer, duplex
		// count and units, two spacers and the total; duplex headings stay blank without a duplex
		// unit.
		page += "\t  <tr>\n";
		page += "\t    <th style=\"width:21%\">\n";
		page += "\t    <span class=\"hpPageText\"><b>"+res_PRINTER+"</b></span>\n";
		page += "\t    </th>\n";

		page += "\t    <th style=\"width:13%; text-align:right\">\n";
		page += "\t    <span class=\"hpPageText\"><b>"+res_SIMPLEX+"</b></span>\n";
		page += "\t    </th>\n";

		page += "\t    <th style=\"width:13%; text-align:right\">\n";
		page += "\t    <span class=\"hpPageText\"><b>"+res_SIMPLEX+"</b></span>\n";
		page += "\t    </th>\n";

		page += "\t    <td style=\"width:8%; text-align:right\">\n";
		page += "\t    </td>\n";

		page += "\t    <th style=\"width:13%; text-align:right\">\n";
		page += "\t    <span class=\"hpPageText\"><b>\n";
		if (DuplexUnit != null) page += res_Duplex;
		page += "       </b></span>\n";
		page += "\t    </th>\n";

		page += "\t    <th style=\"width:13%; text-align:right\">\n";
		page += "\t    <span class=\"hpPageText\"><b>\n";
		if (DuplexUnit != null) page += res_Duplex;
		page += "        </b></span>\n";
		page += "\t    </th>\n";

		page += "\t    <td style=\"width:8%; text-align:right\">\n";
		page += "\t    </td>\n";

		page += "\t    <td style=\"width:8%; text-align:right\">\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:13%; text-align:right\">\n";
		page += "\t    </td>\n";
		page += "\t  </tr>\n";

		page += "\t  <tr>\n";
		page += "\t    <th style=\"width:21%\">\n";
		page += "\t      <span class=\"hpPageText\"><b>"+res_Page_Size+"</b></span>\n";
		page += "\t    </th>\n";

		page += "\t    <th style=\"width:13%; text-align:right\">\n";
		page += "\t      <span class=\"hpPageText\"><b>"+res_Count+"</b></span>\n";
		page += "\t    </th>\n";

		page += "\t    <th style=\"width:13%; text-align:right\">\n";
		page += "\t      <span class=\"hpPageText\"><b>"+res_Units+"</b></span>\n";
		page += "\t    </th>\n";

		page += "\t    <td style=\"width:8%; text-align:right\">\n";
		page += "\t    </td>\n";

		page += "\t    <th style=\"width:13%; text-align:right\">\n";
		page += "\t      <span class=\"hpPageText\"><b>\n";
		if (DuplexUnit != null) page += res_Count;
		page += "       </b></span>\n";
		page += "\t    </th>\n";

		page += "\t    <th style=\"width:13%; text-align:right\">\n";
		page += "\t      <span class=\"hpPageText\"><b>\n";
		if (DuplexUnit != null) page += res_Units;
		page += "\t\t</b></span>\n";
		page += "\t    </th>\n";

		page += "\t    <td style=\"width:8%; text-align:right\">\n";
		page += "\t    </td>\n";

		page += "\t    <td style=\"width:8%; text-align:right\">\n";
		page += "\t    </td>\n";

		page += "\t    <th style=\"width:13%; text-align:right\">\n";
		page += "\t      <span class=\"hpPageText\"><b>"+res_Total+"</b></span>\n";
		page += "\t    </th>\n";
		page += "\t  </tr>\n";
	}
	else // outputtype == xml
	{
		page = sb.toString();
		page += "<Usage_Information>\n";	
		page += "<Page_Usage>\n";
	}

	// Get all of the instance numbers for the page sizes
	Iterator keys = deviceInfoAttribute.getNameIterator("UsagePageSizesSupport");
	// Each supported page-size entry gives a name key and a value; the value is the instance used
	// for every counter lookup in this row.
	while (keys.hasNext())
	{
		// Get the key and value for the PageSize
		String key = (String)keys.next();
		String value = (String)deviceInfoAttribute.getElement(key);

		// Only the last dotted segment is kept, so a key x.y.z is looked up as z.
		StringTokenizer keyWordTokens = new StringTokenizer(key, "."); 
		while (keyWordTokens.hasMoreTokens())
		{
			// Just get the last value after the .
			key = keyWordTokens.nextToken();
		}

		// Get the media pagesize
		MediaSize = (String)deviceStringMap.getString(key);
		// The string map gives a resource name, which the factory localizes and upper-cases in the
		// user's locale.
		MediaSize = stringFactory.getString(MediaSize).toUpperCase(theLocale);	

		// Get the string for the actual page counter
		MediaMonoSimCount = (String)deviceAttribute.getDynElement("MediaMonoSimplexCount", value);

		// Get the string for the actual media units, then format it as a float;
		// a missing value keeps the last formatted one
		String simplexUnits = (String)deviceAttribute.getDynElement("MediaSimplexUnits", value);
		if (simplexUnits != null) MediaSimplexUnits = nf.format(new Float(simplexUnits));		

		// Get the string for the actual duplex page counter
		MediaMonoDuplexCount = (String)deviceAttribute.getDynElement("MediaMonoDuplexCount", value);
		// Missing duplex values show as ** and are printed only when the device has a duplex unit.
		if (MediaMonoDuplexCount == null) MediaMonoDuplexCount = "**";

		// Get the string for the actual media units, then format it as a float
		MediaDuplexUnits = (String)deviceAttribute.getDynElement("MediaDuplexUnits", value);
		if (MediaDuplexUnits == null) MediaDuplexUnits = "**";
		else MediaDuplexUnits = nf.format(new Float(MediaDuplexUnits));

		// Get the string for the total page counter, then format it as a float;
		// a missing value keeps the last formatted one
		String totalCount = (String)deviceAttribute.getDynElement("MediaMonoTotalCount", value);
		if (totalCount != null) MediaMonoTotalCount = nf.format(new Float(totalCount));
  
		if (urltype.equals("xml"))
		{
			// Each size gets its own inner Page_Usage element inside the outer one opened before
			// the loop.
			page += "<Page_Usage>\n";
			page += "<Page_Size>" + MediaSize + "</Page_Size>\n";
			page += "<Simplex>\n";
			page += "<Count>" + MediaMonoSimCount + "</Count>\n";
			page += "<Units>" + MediaSimplexUnits + "</Units>\n";
			page += "</Simplex>\n";
			if (DuplexUnit != null)
			{
				page += "<Duplex>\n";
				page += "<Count></Count>\n";
				page += "<Units></Units>\n";
				page += "</Duplex>\n";
			}
			page += "<Subtotal>" + MediaMonoTotalCount + "</Subtotal>\n";
			page += "</Page_Usage>\n";
		}
		else
		{
			page += "\t  <tr>\n";
			page += "\t    <td style=\"width:21%\" nowrap >\n";
			page += "\t      <span  class=\"hpPageText\">" + MediaSize + "</span>\n";
			page += "\t    </td>\n";
		    
			page += "\t    <td style=\"width:13%; text-align:right; vertical-align:bottom\">\n";
			page += "\t      <span  class=\"hpPageText\">" + MediaMonoSimCount + "</span>\n";
			page += "\t    </td>\n";
		    
			page += "\t    <td style=\"width:13%; text-align:right; vertical-align:bottom\">\n";
			page += "\t      <span  class=\"hpPageText\">" + MediaSimplexUnits + "</span>\n";
			page += "\t    </td>\n";
		    
			page += "\t    <td style=\"width:8%; text-align:right; vertical-align:bottom\">\n";
			page += "\t      <span  class=\"hpPageText\"></span>\n";
			page += "\t    </td>\n";
		    
			page += "\t    <td style=\"width:13%; text-align:right; vertical-align:bottom\">\n";
			page += "\t      <span  class=\"hpPageText\">\n";
			if (DuplexUnit != null)
				page += MediaMonoDuplexCount;
			page += "         </span>\n";
			page += "\t    </td>\n";
		    
			page += "\t    <td style=\"width:13%; text-align:right; vertical-align:bottom\">\n";
			page += "\t      <span  class=\"hpPageText\">\n";
			if (DuplexUnit != null)
				page += MediaDuplexUnits;

			page += "        </span>\n";
			page += "\t\t</td>\n";
		    
			page += "\t    <td style=\"width:8%; text-align:right\">\n";
			page += "\t    </td>\n";
		    
			page += "\t    <td style=\"width:8%; text-align:right\">\n";
			page += "\t    </td>\n";
		    
			page += "\t    <td style=\"width:13%; text-align:right; vertical-align:bottom\">\n";
			page += "\t      <span class=\"hpPageText\">" + MediaMonoTotalCount + "</span>\n";
			page += "\t    </td>\n";
			page += "\t  </tr>\n";
		}
	}

	if (urltype.equals("html"))
	{
		//Display TOTAL PRINTER USAGE row.
		page += "\t  <tr>\n";
		page += "\t    <td style=\"width:21%; text-align:left; font-weight:bold\" nowrap >\n";
		page += "\t      <span  class=\"hpPageText\" ><b>"+res_TOTAL_PRINTER_USAGE+"</b></span>\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:13%; text-align:right; font-weight:bold\">\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:13%; text-align:right; font-weight:bold\">\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:8%; text-align:right; font-weight:bold\">\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:13%; text-align:right; font-weight:bold\">\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:13%; text-align:right; font-weight:bold\">\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:8%; text-align:right; font-weight:bold\">\n";
		page += "\t\t\t</td>\n";
		
		page += "\t    <td style=\"width:8%; text-align:right; font-weight:bold\">\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:13%; text-align:right; font-weight:bold\">\n";
		page += "\t      <span class=\"hpPageText\"><b>" + TotalPrinterUsage + "</b></span>\n";
		page += "\t    </td>\n";
		
		page += "\t  </tr>\n";
		
		//Close PRINTER USAGE TOTALS Table.
		page += "</table>\n";

		//Display PRINT MODES AND PAPER PATH Table header.
		page += "<table class=\"hpTable\">\n";
		page += "\t  <tr>\n";
		page += "\t    <td>\n";
		page += "\t      <div class=\"hpSection\">"+res_Print_Modes_and_Paper_Path+"</div>\n";
		page += "\t\t</td>\n";
		page += "\t  </tr>\n";
		page += "</table>\n";

		//Display PRINT_MODES_TABLE.
		page += "<table class=\"hpTable\">\n";
		page += "\t  <tr>\n";
		page += "\t    <td style=\"width:49%; font-weight:bold; text-align:left\">\n";
		page += "\t      <span class=\"hpPageText\"><b>"+res_PRINT_MODES_USAGE+"</b></span>\n";
		page += "\t    </td>\n";
		
		//Column one heading (empty).
		page += "\t    <td style=\"width:17%; text-align:right\">\n";
		page += "\t      <span class=\"hpPageText\"></span>\n";
		page += "\t    </td>\n";
		
		//Column two heading (empty).
		page += "\t    <td style=\"width:17%; text-align:right\">\n";
		page += "\t      <span class=\"hpPageText\"></span>\n";
		page += "\t    </td>\n";
		
		//Column three heading (empty).
		page += "\t    <td style=\"width:17%; text-align:right\">\n";
		page += "\t      <span class=\"hpPageText\"></span>\n";
		page += "\t    </td>\n";
		
		page += "\t  </tr>\n";

		page += "\t  <tr>\n";
		page += "\t    <td style=\"width:49%; font-weight:bold\">\n";
		page += "\t      <span class=\"hpPageText\"><b>"+res_Print_Mode+"</b></span>\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:17%; text-align:right; font-weight:bold\">\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:17%; text-align:right; font-weight:bold\">\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:17%; text-align:right; font-weight:bold\">\n";
		page += "\t      <span  class=\"hpPageText\" ><b>"+res_Total+"</b></span>\n";
		page += "\t    </td>\n";
		
		page += "\t  </tr>\n";

		// Get all of the print mode instances
		Iterator PrintModesKeys = deviceInfoAttribute.getNameIterator("UsagePagePrintModesSupport");
		// A print mode is listed only when the device reports a total for it; its instance comes
		// from the information attribute and the count lookup uses that instance followed by .0.
		while (PrintModesKeys.hasNext())
		{
			// Get the key for the print mode
			sb.delete(0,sb.capacity());
			// Deleting up to capacity clears sb before the next key is copied in.
			sb.append(PrintModesKeys.next());
			String key = sb.toString();
			
			StringTokenizer keyWordTokens = new StringTokenizer(key, "."); 
			while (keyWordTokens.hasMoreTokens())
			{
				// Just get the last value after the .
				PrintModesKey = keyWordTokens.nextToken();
			}

			// Get the mode name
			String printModeName = (String)deviceStringMap.getString(PrintModesKey);
			PrintModesName = stringFactory.getString(printModeName);
			
			// Get the instance
			String printModeValue = (String)deviceInfoAttribute.getElement("UsagePagePrintModesSupport." + PrintModesKey.toString());

			// Get the print mode total value for the dynelement
			PrintModesTotal = (String)deviceAttribute.getDynElement("PrintModesTotalCount", printModeValue+".0");
			if (PrintModesTotal != null) 
			{
				page += "\t  <tr>\n";
				page += "\t    <td style=\"width:49%\">\n";
				page += "\t      <span class=\"hpPageText\">" + PrintModesName + "</span>\n";
				page += "\t    </td>\n";
			    	    
				page += "\t    <td style=\"width:17%; text-align:right\">\n";
				page += "\t      <span class=\"hpPageText\"></span>\n";
				page += "       </td>\n";
			    	    
				page += "\t    <td style=\"width:17%; text-align:right\">\n";
				page += "\t      <span class=\"hpPageText\"></span>\n";
				page += "\t    </td>\n";
			    	    
				page += "\t    <td style=\"width:17%; text-align:right\">\n";
				page += "\t      <span  class=\"hpPageText\" >" + PrintModesTotal + "</span>\n";		
				page += "\t    </td>\n";			
				page += "     </tr>\n";
			}
		}

		page += "\t  <tr>\n";
		page += "\t    <td style=\"width:49%; font-weight:bold\">\n";
		page += "\t      <span class=\"hpPageText\"><b>"+res_Total+"</b></span>\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:17%; text-align:right\">\n";
		page += "\t      <span class=\"hpPageText\"></span>\n";
		page += "\t    </td>\n";
		    
		page += "\t    <td style=\"width:17%; text-align:right\">\n";
		page += "\t      <span class=\"hpPageText\"></span>\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:17%; text-align:right; font-weight:bold\">\n";
		page += "\t      <span  class=\"hpPageText\" ><b>" + PrintModesUsageTotal + "</b></span>\n";
		page += "\t    </td>\n";
		
		page += "\t  </tr>\n";
		
		//CLOSE PRINTING MODES TABLE
		page += "</table>\n";

		//Display Separator Bar.
		page += "<table class=\"hpTable\">\n";
		page += "\t  <tr>\n";
		page += "\t    <td>\n";
		page += "\t      <div class=\"hpPageText\">\n";
		page += "\t      </div>\n";
		page += "\t      <div style=\"border-bottom: ridge #3366cc 2px\">\n";
		page += "\t      </div>\n";
		page += "\t      <div class=\"hpPageText\">\n";
		page += "\t      </div>\n";
		page += "\t    </td>\n";   
		page += "\t  </tr>\n";
		page += "</table>\n";

		//Display Paper Path Spacer.
		page += "<table class=\"hpTable\">\n";
		page += "\t  <tr>\n";
		page += "\t    <td style=\"width:47%\">\n";
		page += "\t      <span class=\"hpPageText\"></span>\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:6%\">\n";
		page += "\t      <span class=\"hpPageText\"></span>\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:47%\">\n";
		page += "\t      <span class=\"hpPageText\"></span>\n";
		page += "\t    </td>\n";
		
		page += "\t  </tr>\n";
		//Display Paper Path Heading.

		page += "\t  <tr>\n";
		page += "\t    <td style=\"width:47%; font-weight:bold; text-align:left\">\n";
		page += "\t      <span class=\"hpPageText\"><b>"+res_PAPER_PATH_USAGE+"</b></span>\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:6%\">\n";
		page += "\t      <span class=\"hpPageText\"></span>\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:47%\">\n";
		page += "\t      <span class=\"hpPageText\"></span>\n";
		page += "\t    </td>\n";
		
		page += "\t  </tr>\n";

		page += "\t  <tr>\n";
		//Display PAPER PATH SOURCE TABLE
		page += "\t    <td style=\"width:47%\">\n";
		page += "\t      <table class=\"hpTable\">\n";
		page += "\t        <tr>\n";
		page += "\t          <td style=\"width:75%; font-weight:bold; text-align:left\">\n";
		page += "\t\t\t<span  class=\"hpPageText\"><b>" + res_Source + "</b></span>\n";
		page += "\t          </td>\n";
		
		page += "\t          <td style=\"width:25%; font-weight:bold; text-align:right\">\n";
		page += "\t            <span  class=\"hpPageText\"><b>" +  res_Count + "</b></span>\n"; 
		page += "\t          </td>\n";
		page += "\t        </tr>\n";

		// Get data that applies to the source
		for ( int i=0 ; i<7; i++  )
		{
			// Get the strings
			String sourceName = (String)PaperPathSource.elementAt(i);
			// Position i pairs with instance i+1 followed by .0, so the first label reads 1.0 and
			// the seventh reads 7.0; a missing count is printed as the text null.
			PaperPathSourceCount = (String)deviceAttribute.getDynElement("PaperPathSourceCount", i+1 + ".0");

			// Display the source row
			page += "\t        <tr>\n";
			
			page += "\t         <td style=\"width:75%; text-align:left\">\n";
			page += "\t          <span  class=\"hpPageText\">" + sourceName + "</span>\n";
			page += "\t         </td>\n";
			
			page += "\t         <td style=\"width:25%; text-align:right\">\n";
			page += "\t          <span  class=\"hpPageText\">" + PaperPathSourceCount + "</span>\n";
			page += "\t         </td>\n";
			    
			page += "\t        </tr>\n";
		}

		page += "\t        <tr>\n";
		page += "\t          <td style=\"width:75%; font-weight:bold; text-align:left\">\n";
		page += "\t            <span  class=\"hpPageText\"><b>" + res_Total + "</b></span>\n";
		page += "\t          </td>\n";
		
		page += "\t          <td style=\"width:25%; font-weight:bold; text-align:right\">\n";
		page += "\t            <span  class=\"hpPageText\"><b>" + PaperPathSourceTotal + "</b></span>\n";
		page += "\t          </td>\n";
		page += "\t        </tr>\n";
		
		//CLOSES PAPERPATHSOURCE TABLE.
		page += "\t      </table>\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:6%\">\n";
		page += "\t      <span class=\"hpPageText\"></span>\n";
		page += "\t    </td>\n";
		
		//DISPLAY PAPER PATH DESTINATION TABLE
		page += "\t    <td style=\"width:47%\" valign=\"top\">\n";
		page += "\t      <table class=\"hpTable\">\n";
		page += "\t        <tr>\n";
		page += "\t          <td style=\"width:75%; font-weight:bold; text-align:left\">\n";
		page += "\t            <span class=\"hpPageText\"><b>" + res_Destination + "</b></span>\n";
		page += "\t          </td>\n";
		
		page += "\t          <td style=\"width:25%; font-weight:bold; text-align:right\">\n";
		page += "\t            <span class=\"hpPageText\"><b>" + res_Count + "</b></span>\n";
		page += "\t          </td>\n";
		page += "\t        </tr>\n";

		// Get all of the paper path values for destination
		for ( int i=0 ; i<4; i++  )
		{
			// Get the strings
			String destinationName = (String)PaperPathDestination.elementAt(i);
			// Same pairing for destinations: position i reads instance i+1 followed by .0.
			PaperPathDestinationCount = (String)deviceAttribute.getDynElement("PaperPathDestinationCount", i+1+".0");

			page += "\t        <tr>\n";
			
			page += "\t          <td style=\"width:75%; text-align:left\">\n";
			page += "\t            <span class=\"hpPageText\">" + destinationName + "</span>\n";
			page += "\t          </td>\n";
			
			page += "\t          <td style=\"width:25%; text-align:right\">\n";
			page += "\t            <span class=\"hpPageText\">" + PaperPathDestinationCount + "</span>\n";
			page += "\t          </td>\n";
			page += "\t        </tr>\n";
		}	

		page += "\t        <tr>\n";
		page += "\t          <td style=\"width:75%; font-weight:bold; text-align:left\">\n";
		page += "\t            <span  class=\"hpPageText\"><b>" + res_Total + "</b></span>\n";
		page += "\t          </td>\n";

		page += "\t          <td style=\"width:25%; font-weight:bold; text-align:right\">\n";
		page += "\t            <span  class=\"hpPageText\"><b>" + PaperPathDestinationTotal + "</b></span>\n";
		page += "\t          </td>\n";
		page += "\t        </tr>\n";
		
		//CLOSE PAPER PATH DESTINATION TABLE
		page += "\t      </table>\n";
		page += "\t    </td>\n";
		
		//CLOSE PAPER PATH TABLE
		page += "</table>\n";

		//Display HISTORICAL PRINTER COVERAGE header.
		page += "<table class=\"hpTable\">\n";
	    
		page += "\t    <tr>\n";
		page += "\t      <td>\n";
		page += "\t        <div class=\"hpSection\">"+res_Historical_Printer_Coverage+"</div>\n";
		page += "\t      </td>\n";
		page += "\t    </tr>\n";

		page += "</table>\n";

		//Display BLACK COVERAGE.
		page += "<table>\n";
		page += "\t    <tr>\n";
		page += "\t      <td width=\"45%\">\n";
		page += "\t          <span class=\"hpPageText\"> " + res_Coverage + "&nbsp;" 
			+ BlackCoverage  + "&nbsp;" + percentB4 + "" + percentAfter + " </span>\n";
		
		page += "\t      </td>\n";
		page += "\t    </tr>\n";
		page += "</table>\n";

		// Stop collecting <body> and <html>
		page += "<div style=\"width: 580px;\" >&nbsp;</div>\n";
		page += "</div>";
		page += "</BODY><HTML>";

		result = page;
	}
	else // outputtype == xml
	{
		// Closes the outer Page_Usage opened before the loop, then adds the formatted black
		// coverage.
		page += "</Page_Usage>\n";
		page += "<Black_Coverage>" + BlackCoverage+ "</Black_Coverage>\n";
		page += "</Usage_Information>\n";
		result = page;
	}

	// print some debugging info if desired
	DebugOutput.println("ProcessEmailAlertsConfigRequest:  getUsagePage() - end.", 1);

	return result;
    }


  /**
   * Builds the configuration report as HTML from the language attribute after a partial update
   * with ConfigurationXML, with string resources for labels and EnumEntryMapperTag for enumerated
   * values. The slot, disk and tray loops read the language attribute directly, so the device must
   * supply it.
   */
  private static String getConfigurationPage(StringFactory sf, Device device)
  {
	DebugOutput.println("ProcessEmailAlertsConfigRequest:  getConfigurationPage() - begin.", 1);

    String configurationPage = "";
    String address = (String)device.getElement("address");

    String productName = null;
    String printerName = null;
    String dcControllerFirmware = null;
    String printerModel = null;
    String printerSerialNumber = null;
    String formatterSerialNumber = null;
    String firmwareDatecode = null;
    String firmwareRevision = null;
    String serviceId = null;
    String totalPageCount = null;
    String totalMemoryMegabytes = null;
    String driverWorkSpaceMegabytes = null;
    String controlPanelLock = null;
    String controlPanelPwd = null;
    String pjlFileSystem = null;
    String pmlFileSystem = null;
    String nfsFileSystem = null;
    String psFileSystem = null;
    String defaultPaperSize = null;
    String tray1Name = null;
    String tray1Type = null;
    String tray1Size = null;
    String duplexUnit = null;
    String output1Orientation = null;
    String output1MaxCapacity = null;
    String output2Orientation = null;
    String output2MaxCapacity = null;

    DevicePMLFormatting dpf = (DevicePMLFormatting)device.getElement("DevicePMLFormatting");
    Attribute hpProductInfo = (Attribute)device.getElement("DeviceInformationAttribute");
    Attribute webappInfo = (Attribute)device.getElement("DeviceLanguageAttribute");
    DeviceStringMap dsm = (DeviceStringMap)device.getElement("DeviceStringMap");
    // The locale drives upper-casing and the decimal symbol of the driver workspace figure.
    Locale locale = new Locale(sf.getLanguage(), sf.getCountry());
    
    //We only need to populate the data we are going to display.
    if (webappInfo != null)
    {
    	webappInfo.update("Partial", (String)device.getElement("ConfigurationXML"));
    	
    	productName = (String)webappInfo.getElement("ProductName");
    	printerName = (String)webappInfo.getElement("PrinterName");
    	dcControllerFirmware = (String)webappInfo.getElement("DCNumber");
    	printerModel = (String)webappInfo.getElement("PrinterModel");
    	printerSerialNumber = (String)webappInfo.getElement("PrinterSerialNumber");
    	formatterSerialNumber = (String)webappInfo.getElement("FormatterSerialNumber");
    	firmwareDatecode = (String)webappInfo.getElement("FirmwareDatecode");
    	firmwareRevision = (String)webappInfo.getElement("FirmwareRevision");
    	serviceId = (String)webappInfo.getElement("ServiceID");
    	totalPageCount = (String)webappInfo.getElement("PageCount");

    	// keep only the part after the first space
        if (dcControllerFirmware != null)
            dcControllerFirmware = dcControllerFirmware.substring(dcControllerFirmware.indexOf(" ") + 1);

        totalMemoryMegabytes = (String)webappInfo.getElement("TotalMemory");
        if(totalMemoryMegabytes != null){
        	// Treats the value as kilobytes and rounds to whole megabytes, half up: 131072 gives
        	// 128, and 1536 gives 2 because 1.5 plus 0.5 truncates to 2.
        	totalMemoryMegabytes = Integer.toString((int)((Integer.parseInt(totalMemoryMegabytes)/1024.0)+0.5));
        }
        	
        driverWorkSpaceMegabytes = (String)webappInfo.getElement("DriverWorkSpace");
        if(driverWorkSpaceMegabytes != null){
	        // Divided by 1024 twice, so the value is treated as bytes, and shown with two
	        // decimals: 3145728 gives 3.00, with a comma in locales that use one.
	        double driverWorkSpaceBytes = Double.parseDouble(driverWorkSpaceMegabytes);
        	double driverWorkSpaceKiloBytes = driverWorkSpaceBytes / (1024.0);
        	double driverWorkSpaceMegaBytes = driverWorkSpaceKiloBytes / (1024.0);
        	driverWorkSpaceMegabytes = new DecimalFormat("##0.00", new DecimalFormatSymbols(locale)).format(driverWorkSpaceMegaBytes).toString();
        }
        
    	controlPanelLock = (String)webappInfo.getElement("ControlPanelLock");
    	controlPanelPwd = (String)webappInfo.getElement("ControlPanelPwd");

    	pjlFileSystem = (String)webappInfo.getElement("PJLFileSystem");
    	pmlFileSystem = (String)webappInfo.getElement("PMLFileSystem");
    	nfsFileSystem = (String)webappInfo.getElement("NFSFileSystem");
    	psFileSystem = (String)webappInfo.getElement("PSFileSystem");
    	defaultPaperSize = (String)webappInfo.getElement("DefaultPaperSize");
    	tray1Name = (String)webappInfo.getElement("Tray1Name");
    	tray1Type = (String)webappInfo.getElement("Tray1Type");
    	tray1Size = (String)webappInfo.getElement("Tray1Size");
    	duplexUnit = (String)webappInfo.getElement("DuplexUnit");
    	
        output1Orientation = (String)webappInfo.getElement("Output1Orientation");
        output1MaxCapacity = (String)webappInfo.getElement("Output1MaxCapacity");
        output2Orientation = (String)webappInfo.getElement("Output2Orientation");
        output2MaxCapacity = (String)webappInfo.getElement("Output2MaxCapacity");
    }

    // Blank instead of null, since escapeHtml passes null through and the page would show the text
    // null.
    if(printerName==null)
    	printerName = "";
    if(productName==null)
    	productName = "";
    if(printerModel==null)
    	printerModel = "";
    if(printerSerialNumber==null)
    	printerSerialNumber = "";
    if(formatterSerialNumber==null)
    	formatterSerialNumber = "";

    String controlPanelPwdString = null;
    // Only a stored 0 shows Disabled; any other value, or none, shows Enabled.
    if ((controlPanelPwd != null) && (controlPanelPwd.compareTo("0") == 0))
        controlPanelPwdString = sf.getString("res_Disabled");
    else
        controlPanelPwdString = sf.getString("res_Enabled");

    String pjlEnabled = null;
    // For each file system a stored false shows the Enabled text, and anything else, including no
    // value, shows the Disabled text.
    if ((pjlFileSystem != null) && (pjlFileSystem.compareTo("false") == 0))
        pjlEnabled = sf.getString("res_Enabled");
    else
        pjlEnabled = sf.getString("res_Disabled");

    String pmlEnabled = null;
    if ((pmlFileSystem != null) && (pmlFileSystem.compareTo("false") == 0))
        pmlEnabled = sf.getString("res_Enabled");
    else
        pmlEnabled = sf.getString("res_Disabled");

    String nfsEnabled = null;
    if ((nfsFileSystem != null) && (nfsFileSystem.compareTo("false") == 0))
        nfsEnabled = sf.getString("res_Enabled");
    else
        nfsEnabled = sf.getString("res_Disabled");

    String psEnabled = null;
    if ((psFileSystem != null) && (psFileSystem.compareTo("false") == 0))
        psEnabled = sf.getString("res_Enabled");
    else
        psEnabled = sf.getString("res_Disabled");

    String h1_Highlevel = sf.getString("res_Print_Configuration");
    String h2_System = sf.getString("res_Printer_Information");
    String res_Product_Name = sf.getString("res_Product_Name");
    String res_Printer_Name = sf.getString("res_Printer_Name");
    String res_DC_Controller = sf.getString("res_DC_Controller");
    String res_Model_Number_Colon = sf.getString("res_Model_Number_Colon");
    String res_Formatter_Number = sf.getString("res_Formatter_Number");
    String res_Printer_Serial_Number = sf.getString("res_Printer_Serial_Number");
    String res_Firmware_Datecode = sf.getString("res_Firmware_Datecode");
    String res_Service_ID = sf.getString("res_Service_ID");
    String res_Event_Page_Count = sf.getString("res_Event_Page_Count");
    String h2_InstalledPersOptions = sf.getString("res_Inst_Pers_Options");
    String res_Optional = sf.getString("res_Empty");
    String res_Unsupported = sf.getString("res_Unsupported");
    String res_Auxiliary = sf.getString("res_Unknown");
    String res_MB = sf.getString("res_MB");
    String res_Storage = sf.getString("res_Storage");
    
    String res_Capacity = sf.getString("res_Capacity");
    String res_EmbeddedJetdirect = sf.getString("res_Embedded_Jetdirect");
    String h2_Memory = sf.getString("res_Memory");
    String res_Total = sf.getString("res_Total");
    String res_AutoResourceSave = sf.getString("res_AutoResourceSave");
    String h2_Security = sf.getString("res_Security");
    String res_Control_Panel_Lock = sf.getString("res_Control_Panel_Lock");
    String res_Control_Panel_Pwd = sf.getString("res_Control_Panel_Pwd");
    String res_DeviceType = sf.getString("res_DeviceType");
    String res_WriteProtection = sf.getString("res_WriteProtection");
    String res_File_System_Access = sf.getString("res_File_System_Access");
    String res_PJL = sf.getString("res_PJL");
    String res_PML = sf.getString("res_PML");
    String res_NFS = sf.getString("res_NFS");
    String res_PostScript = sf.getString("res_PostScript");
    String h2_PaperTrays = sf.getString("res_Paper_Trays");
    String res_Default_Paper_Size = sf.getString("res_Default_Paper_Size");
    String res_Tray_1_Size = sf.getString("res_Tray_1_Size");
    String res_Tray_1_Type = sf.getString("res_Tray_1_Type");
    String res_Internal = sf.getString("res_Internal");
    String res_InputTrays = sf.getString("res_InputTrays");
    String res_OutputBins = sf.getString("res_OutputBins");
    String res_DuplexUnit = sf.getString("res_DuplexUnit");
    String res_Sheets = sf.getString("res_Sheets");
    String res_Tray = sf.getString("res_Tray").toUpperCase(locale);
    String res_StandardOutput = sf.getString("res_StandardOutput");
    String res_LeftOutput = sf.getString("res_LeftOutput");
    String tmp = "";
    String colon = ":";
    // French puts a space before the colon.
    if(sf.getLanguage().compareToIgnoreCase("fr")==0)
    	colon = " :";
    	
    // HTML Skeleton

    configurationPage += "<HTML>\n";

    configurationPage += getHeader(sf,device);
    configurationPage += "<BODY>\n";
    
  	configurationPage +=	getToolboxHeader(sf,device,address);

    configurationPage += "<div class=\"hpContentArea\">\n";
    //Major 'h1' Header
    configurationPage += "<table class=\"hpTable\" >\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td nowrap  height=\"40\" valign=\"top\" align=\"left\">\n";
    configurationPage += "      <div class=\"hpPageTitle\" >"+h1_Highlevel + "</div>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "</table>\n";
    //PRINTER INFORMATION ==============================
    //h2
    configurationPage += "<table class=\"hpTable\" >\n";
    configurationPage += "  <tr>\n";
    configurationPage += "   <td>\n";
    configurationPage += "      <div class=\"hpSection\" >"+h2_System + "</div>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "</table>\n";
    //LHS
    configurationPage += "<table class=\"hpTable\" valign=\"top\" summary = \"This table is used to display the device information.\"  >\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Product_Name + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" >" + escapeHtml(productName) + "</span>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Printer_Name + colon + "</span></td>\n";
    configurationPage += "    <td><span  class=\"hpPageText\" >" + escapeHtml(printerName) + "\n";
    configurationPage += "      </span> </td>\n";
    configurationPage += "  </tr>\n";
       configurationPage += "  <tr>\n";
       configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_DC_Controller + colon + "</span></td>\n";
       configurationPage += "    <td><span  class=\"hpPageText\" >" + escapeHtml(dcControllerFirmware) + "</span> </td>\n";
       configurationPage += "  </tr>\n";
    
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Model_Number_Colon + "</span></td>\n";
    configurationPage += "    <td><span  class=\"hpPageText\" >" + escapeHtml(printerModel) + "</span> </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Printer_Serial_Number + colon + "</span></td>\n";
    configurationPage += "    <td><span  class=\"hpPageText\" >" + escapeHtml(printerSerialNumber) + "</span> </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Formatter_Number + colon + "</span></td>\n";
    configurationPage += "    <td><span  class=\"hpPageText\" >" + escapeHtml(formatterSerialNumber) + "</span> </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Firmware_Datecode + colon + "</span></td>\n";
    configurationPage += "    <td><span  class=\"hpPageText\" >" + escapeHtml(firmwareDatecode) + "&nbsp;" + escapeHtml(firmwareRevision) + "</span> </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Service_ID + colon + "</span></td>\n";
    configurationPage += "    <td><span  class=\"hpPageText\" >" + escapeHtml(serviceId) + "</span></td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Event_Page_Count + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" >" + escapeHtml(totalPageCount) + "</span> </td>\n";
    configurationPage += "  </tr>\n";

    configurationPage += "</table>\n"; // end left hand column

    // Installed personalities and options ==============================
    configurationPage += "<table class=\"hpTable\" >\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td>\n";
    configurationPage += "      <div class=\"hpSection\" >"+h2_InstalledPersOptions + "</div>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "</table>\n";
    configurationPage += "<table class=\"hpTable\" valign=\"top\" summary = \"This table is used to display the intalled personalities and options.\"  >\n";
    // Personalities
    int i;
    // Personality slots 3 to 6 are checked; each present description adds a row with its version
    // in brackets.
    for(i=3; i<=6;i++)
    {
       { //Is a personality installed in this slot?
          String tempStr = "PersonalityDescription_" + i;
          String personalityDescription = (String)webappInfo.getElement(tempStr);
          if (personalityDescription != null)
          {
             String personalityVersion = (String)webappInfo.getElement("PersonalityVersion_" + i);
             configurationPage += "  <tr>\n";
             configurationPage += "	<td width=\"45%\"><span  class=\"hpPageText\" >"+escapeHtml(personalityDescription) + "</span></td>\n";
             configurationPage += "	<td> <span  class=\"hpPageText\" >(" + escapeHtml(personalityVersion) + ")</span> </td>\n";
             configurationPage += "  </tr>\n";
          }
       }
    }
    // DIMM slots 1 to 4 are read until the first slot with no Side1Type, where setting x to 5 ends
    // the loop.
    for (int x = 1; x <=4; x++)
    {
       { //Is DIMM installed in this slot?
          String dimmTypeTempStr = "DIMM" + x + "_Side1Type";
          String dimmTypePMLResult = (String)webappInfo.getElement(dimmTypeTempStr);
          if (dimmTypePMLResult != null)
          {
             String dimmMemory = sf.getString("res_DIMM_Slot_" + Integer.toString(x)) + colon;
             int dimmTypeResult = Integer.parseInt(dimmTypePMLResult);
             String dimmTypeString = new String("");
             // Type codes map to fixed labels; an unlisted code becomes 0 with the unknown label,
             // so it is shown like the empty and unsupported codes, without a size.
             switch (dimmTypeResult)
             {
                case 1:
                   dimmTypeString = res_Optional;
                   break;
                case 3: // Unsupported
                   dimmTypeString = res_Unsupported;
                   break;
                case 5:
                case 9:
                case 14:
                   dimmTypeString = "DDR";
                   break;
                case 4:
                   dimmTypeString = "ROM";
                   break;
                case 17:
                   dimmTypeString = "EDO RAM";
                   break;
                case 15:
                   dimmTypeString = "SRAM";
                   break;
                case 7:
                   dimmTypeString = "Flash";
                   break;
                case 16:
                   dimmTypeString = "FPMRAM";
                   break;
                default:
                   dimmTypeResult = 0;
                   dimmTypeString = res_Auxiliary;
             }
             // Codes 0, 1 and 3 print only the label; all other codes print a size followed by the
             // type.
             if (dimmTypeResult != 0 && dimmTypeResult != 1 && dimmTypeResult != 3)
             {
                // Sides are converted to whole megabytes separately, each divided by 1048576
                // before adding: sides of 67108864 and 33554432 bytes give 96 MB.
                int dimmSize = 0;
                // add up the size of both sides, in MB
                for (int y=1; y <= 2; y++)
                {
                   String tempDimmSideSizeString = "DIMM" + x +"_Side" + Integer.toString(y) +  "Size";
                   String dimmSideSizeString = (String)webappInfo.getElement(tempDimmSideSizeString);
                   if (dimmSideSizeString != null)
                      dimmSize += Integer.parseInt(dimmSideSizeString) / 1048576;
                }
                configurationPage += "                  	<tr>\n";
                configurationPage += "        				<td width=\"45%\"><span  class=\"hpPageText\">" + dimmMemory + "</td>\n";
                configurationPage += "						<td><span  class=\"hpPageText\">" + Integer.toString(dimmSize) + "&nbsp;\n";
                configurationPage += "                   " + res_MB + "&nbsp;" + dimmTypeString;
                 configurationPage += "                    	</td>\n";
                configurationPage += "					</tr>\n";
             }
             else
             {
                configurationPage += "   <tr>\n";
                configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + dimmMemory + "</td>\n";
                configurationPage += "	 <td><span  class=\"hpPageText\" >" + dimmTypeString + "</td>\n";
                configurationPage += "	<tr>\n";
             }
          }
          else
             x=5; //No need to query for more DIMMs...
       }
    }

    // EIO slots 1-3, slot 4 is the embedded Jetdirect
    for (int i4 = 1; i4 <= 4; i4++)
    {
    	// EIO slots 1 to 4 are listed when a type is stored; type 1 shows the empty label and any
    	// other type the escaped model.
    	String eioTypeTempString = "EIO"+i4+"Type";
    	String eioTypeString = (String)webappInfo.getElement(eioTypeTempString);
    	if(eioTypeString != null) //EIO slot is present
    	{
    		String typeString = "";
    		if(eioTypeString.equals("1"))
    			typeString = res_Optional;
    		else
    			typeString = escapeHtml((String)webappInfo.getElement("EIO"+i4+"Model"));
    		// Slot 4 uses its own label resource instead of EIO 4.
    		if(i4!=4)
    		{
	    		configurationPage += "      <tr>\n";
	    		configurationPage += "        <td width=\"45%\"><span  class=\"hpPageText\" > EIO&nbsp;" + i4 +colon+"</span></td>\n";
	    		configurationPage += "        <td> <span  class=\"hpPageText\" >" +typeString + "</span> </td>\n";
	    		configurationPage += "      </tr>\n";
    		}else
    		{
	    		configurationPage += "      <tr>\n";
	    		configurationPage += "        <td width=\"45%\"><span  class=\"hpPageText\" >"+res_EmbeddedJetdirect+colon+"</span></td>\n";
	    		configurationPage += "        <td> <span  class=\"hpPageText\" >" +typeString + "</span> </td>\n";
	    		configurationPage += "      </tr>\n";
    		}
    	}
    }
    
    // Disk instances 2 to 12 are tried in order, stopping at the first with no DiskType.
    for (i = 0; i < 11; i++)
    {
    	// disks are numbered from 2
    	Integer startingDiskToCheck = new Integer(i+2); 
    	String tempStringType = startingDiskToCheck.toString();
    	// ******** DISKS **************
        //Will return null if no disk is installed at this index
        String hd = (String)webappInfo.getDynElement("DiskType", tempStringType);
        if (hd == null)
           break;
        String capacity;
		capacity = (String)webappInfo.getDynElement("DiskCapacity", tempStringType);
	    // A disk without a capacity value gets no row.
	    if (capacity != null)
	    {
	        int itemp = Integer.parseInt(capacity);
	        // Rounds to the nearest multiple of 1024: 1536 gives 2 and 1535 gives 1, shown with
	        // the MB label.
	        Integer capacityMegabytes = new Integer((itemp + 512) / 1024);

	        // Italian places the capacity label before the number; other languages put it after.
	        if (sf.getLanguage().compareToIgnoreCase("it") != 0)
	        {
	            configurationPage += "		<tr>\n";
	            configurationPage += "  			<td width=\"45%\"><span  class=\"hpPageText\" >\n";
	            EnumEntryMapperTag enumEntryMapperTag = new EnumEntryMapperTag();
	            enumEntryMapperTag.setEnumeration("DiskTypeSupport");
	            enumEntryMapperTag.setEntryNumber(hd);
	            configurationPage += enumEntryMapperTag.getOutput(device, sf);
	            configurationPage += res_Storage + colon + "</span>\n";
	            configurationPage += "  			</td>\n";
	            configurationPage += "  			<td> <span  class=\"hpPageText\" >" + capacityMegabytes.toString() + "&nbsp;" + res_MB + "&nbsp;" + res_Capacity + "</span>\n";
	            configurationPage += "  			</td>\n";
	            configurationPage += "		</tr>\n";
	        }
	        else
	        {
	            configurationPage += "		<tr>\n";
	            configurationPage += "  			<td width=\"45%\">" + res_Storage + "\n";
					EnumEntryMapperTag enumEntryMapperTag = new EnumEntryMapperTag();
					enumEntryMapperTag.setEnumeration("DiskTypeSupport");
					enumEntryMapperTag.setEntryNumber(hd);
					configurationPage += enumEntryMapperTag.getOutput(device, sf) +colon + "\n";
					configurationPage += " 			</td>\n";
					configurationPage += "  			<td>" + res_Capacity + "&nbsp;" + capacityMegabytes.toString() + "&nbsp;" + res_MB + "\n";
	            configurationPage += "  			</td>\n";
	            configurationPage += "		</tr>\n";
	        }
	    }
        
    }
    configurationPage += "</table>\n";
    
    configurationPage += "<table class=\"hpTable\" >\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td>\n";
    configurationPage += "      <div class=\"hpSection\" >"+h2_Memory + "</div>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "</table>\n";

    configurationPage += "<table class=\"hpTable\" valign=\"top\" summary = \"This table is used to display the memory information of the device.\"  >\n";
   // LHS 

    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Total + "&nbsp;RAM " + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" >" + totalMemoryMegabytes + "MB</span> </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" > DWS " + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" >" + driverWorkSpaceMegabytes + "</span> </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td   colspan =\"2\"><span  class=\"hpPageText\" >" + res_AutoResourceSave + "</span></td>\n";
    configurationPage += "</tr>\n";
    configurationPage += "</table>\n"; // end left hand column


//SECURITY DATA
    configurationPage += "<table class=\"hpTable\" >\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td>\n";
    configurationPage += "      <div class=\"hpSection\" >"+ h2_Security +"</div>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "</table>\n";

    configurationPage += "<table class=\"hpTable\" valign=\"top\" summary = \"This table is used to display the security settings in the device.\"  >\n";
    
    // LHS
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Control_Panel_Lock + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" > \n";      
    // EnumEntryMapperTag turns the stored number into a localized label from the named
    // enumeration.
    EnumEntryMapperTag enumEntryMapperTag1 = new EnumEntryMapperTag();
	enumEntryMapperTag1.setEnumeration("ControlPanelLockSupport");
	enumEntryMapperTag1.setEntryNumber(controlPanelLock);
    configurationPage += enumEntryMapperTag1.getOutput(device, sf)+"</span> </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Control_Panel_Pwd + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" > " + controlPanelPwdString + "</span>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
    
    // Scans the same disk instances again and adds a write-protection row for each disk that
    // reports one.
    for (i = 0; i < 11; i++)
    {
    	// disks are numbered from 2
    	Integer startingDiskToCheck = new Integer(i+2); 
    	String tempStringType = startingDiskToCheck.toString();
    	
    	String hd = (String)webappInfo.getDynElement("DiskType", tempStringType);
        if (hd == null)
           break;
        // *** WRITE PROTECTION ***
        String writeProtection = (String)webappInfo.getDynElement("WriteProtection", tempStringType);
        if (writeProtection != null)
        {
        	configurationPage += "    <tr>\n";
            configurationPage += "      <td width=\"45%\"><span  class=\"hpPageText\" >" + res_DeviceType + colon + "&nbsp;\n";
            EnumEntryMapperTag enumEntryMapperTag = new EnumEntryMapperTag();
            enumEntryMapperTag.setEnumeration("DiskTypeSupport");
            enumEntryMapperTag.setEntryNumber(hd);  
            configurationPage += enumEntryMapperTag.getOutput(device, sf);
            configurationPage += "      </td>\n";
            configurationPage += "      <td> <span  class=\"hpPageText\" >"+ res_WriteProtection+ colon + "&nbsp;\n";
            EnumEntryMapperTag enumEntryMapperTag2 = new EnumEntryMapperTag();
            enumEntryMapperTag2.setEnumeration("WriteProtectionSupport");
            enumEntryMapperTag2.setEntryNumber(writeProtection);  
            configurationPage += enumEntryMapperTag2.getOutput(device, sf)+ "      </span>\n";
            configurationPage += "     </td>\n";

            configurationPage += "   </tr>\n";
        }
       
        
    }

    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_File_System_Access + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" ></span>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";

    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" > PJL " + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" >" + pjlEnabled + "</span>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
    
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" > PML" + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" >" + pmlEnabled + "</span>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
    
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" > NFS" + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" >" + nfsEnabled + "</span>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
    
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" > PostScript" + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" >" + psEnabled + "</span>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
  
    configurationPage += "</table>\n"; // end left hand column

    //PAPER HANDLING DATA ========================================================
    //h2
    configurationPage += "<table class=\"hpTable\" >\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td>\n";
    configurationPage += "      <div class=\"hpSection\" >"+ h2_PaperTrays +"</div>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "</table>\n";

    //LHS
    configurationPage += "<table class=\"hpTable\" valign=\"top\" summary = \"This table is used to display the paper trays and options in the device.\"  >\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Default_Paper_Size + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" > \n";   
    EnumEntryMapperTag enumEntryMapperTag2 = new EnumEntryMapperTag();
	enumEntryMapperTag2.setEnumeration("DefaultPaperSizeSupport");
	enumEntryMapperTag2.setEntryNumber(defaultPaperSize);  
    configurationPage += enumEntryMapperTag2.getOutput(device, sf)+"      </span> </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Tray_1_Size + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" > \n";     
    EnumEntryMapperTag enumEntryMapperTag3 = new EnumEntryMapperTag();
	enumEntryMapperTag3.setEnumeration("Tray1SizeSupport");
	enumEntryMapperTag3.setEntryNumber(tray1Size);
	enumEntryMapperTag3.setToUpperCase("true");  
    configurationPage += enumEntryMapperTag3.getOutput(device, sf)+"</span> </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Tray_1_Type + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" >\n";    
    EnumEntryMapperTag enumEntryMapperTag4 = new EnumEntryMapperTag();
	enumEntryMapperTag4.setEnumeration("Tray1TypeSupport");
	enumEntryMapperTag4.setEntryNumber(tray1Type);
	enumEntryMapperTag4.setToUpperCase("true");  
    configurationPage += enumEntryMapperTag4.getOutput(device, sf)+"</span> </td>\n";
    configurationPage += "  </tr>\n";

    // Size rows for trays 2 and 3 appear only when that tray reports a name; the label resource
    // and enumeration name are built from the tray number.
    for (int trayNum=2; trayNum<=3; trayNum++)
    {
      String trayCheck = (String)webappInfo.getElement("Tray"+trayNum+"Name");
      if(trayCheck!=null)
      {
         String tray2Label = sf.getString("res_Tray_" + trayNum + "_Size");
         String tray2size =  (String)webappInfo.getElement("Tray"+trayNum+"Size");
         String tray2sizeTag = "Tray"+trayNum+"SizeSupport";
         configurationPage += "     <tr>\n";
         configurationPage += "       <td width=\"45%\"><span  class=\"hpPageText\" >" + tray2Label + colon + "</span></td>\n";
         configurationPage += "       <td> <span  class=\"hpPageText\" > \n";         
         EnumEntryMapperTag enumEntryMapperTag5 = new EnumEntryMapperTag();
         enumEntryMapperTag5.setEnumeration(tray2sizeTag);
         enumEntryMapperTag5.setEntryNumber(tray2size);
         enumEntryMapperTag5.setToUpperCase("true");  
         configurationPage += enumEntryMapperTag5.getOutput(device, sf)+"</span> </td>\n";
         configurationPage += "    </tr>\n";
      }
    }
    // With a duplex unit its label gets a row of its own and a new row is opened for the Internal
    // heading that follows.
    if(duplexUnit!=null)
    {
       configurationPage +="   <tr >\n";
       configurationPage +="   <td   colspan =\"2\" >\n";
       configurationPage +="   <span  class=\"hpPageText\" >"+res_DuplexUnit+"</span></td>\n";
       configurationPage +="   </tr>\n";
       configurationPage +="   <tr >\n";
    }
    configurationPage +="  <td   colspan =\"2\" >\n";
    configurationPage +="  <span  style=\"font-weight:bold\" >"+res_Internal+"</span></td>\n";
    configurationPage +="  </tr>\n";
    configurationPage +="  <tr >\n";
    configurationPage +="  <td   colspan =\"2\" >\n";
    configurationPage +="  <span  class=\"hpPageText\" >"+res_InputTrays+colon+"</span></td>\n";
    configurationPage +="  </tr>\n";
    
    //Display trays
    for(int trayNum=1; trayNum<=3; trayNum++)
    {
       // Each present tray becomes text like 1, TRAY and 1 again, then the escaped capacity and
       // the sheets label; tmp is empty and adds nothing.
       String trayNumCheck = (String)webappInfo.getElement("Tray"+(trayNum)+"Name");
       if (trayNumCheck!=null) 
       {
          String tempString = "Tray"+(trayNum)+"MaxCapacity";
          String tempMaxCapString = escapeHtml((String)webappInfo.getElement(tempString));
          String tempTrayMaxCapString = trayNum+":&nbsp;"+res_Tray+":&nbsp;"+trayNum+","+tmp+"&nbsp;"+tempMaxCapString+"&nbsp;"+res_Sheets+tmp;
          configurationPage +="   <tr>\n";
          configurationPage +="     <td  style=\"padding-left:12px;\"  colspan =\"2\" >\n";
          configurationPage +="     <span  class=\"hpPageText\" >"+tempTrayMaxCapString+"\n";
          configurationPage +="     </span></td>\n";
          configurationPage +="   </tr>\n";
       }
    }
    configurationPage +="  <tr >\n";
    configurationPage +="  <td   colspan =\"2\" >\n";
    configurationPage +="  <span  class=\"hpPageText\" >"+res_OutputBins+colon+"</span></td>\n";
    configurationPage +="  </tr>\n";
    configurationPage +="  <tr >\n";
    configurationPage +="      <td  style=\"padding-left:12px;\"  colspan =\"2\" >\n";
    configurationPage +="      <span  class=\"hpPageText\" >\n";

    configurationPage +="\t\t        1"+colon+res_StandardOutput+","+tmp+"&nbsp;\n";
    configurationPage +="\t\t        "+escapeHtml(output1MaxCapacity)+"&nbsp;"+res_Sheets+",&nbsp\n";
    EnumEntryMapperTag enumEntryMapperTag6 = new EnumEntryMapperTag();
	enumEntryMapperTag6.setEnumeration("OutputOrientationSupport");
	enumEntryMapperTag6.setEntryNumber(output1Orientation);  
    configurationPage += enumEntryMapperTag6.getOutput(device, sf)+"</span> </td>\n";
    configurationPage +="  </tr>\n";
    // A second output bin row is written only when its capacity is reported.
    if ( output2MaxCapacity != null)
    {
       configurationPage +="  <tr >\n";
       configurationPage +="      <td  style=\"padding-left:12px;\"  colspan =\"2\" >\n";
       configurationPage +="      <span  class=\"hpPageText\" >2"+colon+res_LeftOutput+","+"&nbsp;\n";
       configurationPage +="        "+escapeHtml(output2MaxCapacity)+"&nbsp;"+res_Sheets+"&nbsp;\n";
       EnumEntryMapperTag enumEntryMapperTag7 = new EnumEntryMapperTag();
	   enumEntryMapperTag7.setEnumeration("OutputOrientationSupport");
	   enumEntryMapperTag7.setEntryNumber(output2Orientation);  
       configurationPage += enumEntryMapperTag7.getOutput(device, sf)+"</span> </td>\n";
       configurationPage +="  </tr>\n";
    }
    configurationPage += "</table>\n"; // end left hand column
    configurationPage += "<br />\n";
    
    // Keeps a minimum page width.
    configurationPage += "<div style=\"width: 580px;\" >&nbsp;</div>\n";
    configurationPage += "</div></BODY><HTML>\n";

	DebugOutput.println("ProcessEmailAlertsConfigRequest:  getConfigurationPage() - end.", 1);

    return configurationPage;
  }

    
	/*
     * getEventLogPage 
     * produces the Device Event Log page
     */
    private static String getEventLogPage(StringFactory factory, Device device){
       	// Builds the event log page as HTML. Events are read from the language attribute after a
       	// partial update with EventLogXML: event n has its page count at instance n.1 and its code
       	// at n.2, and reading stops at the first missing or zero code or after 50 events. Rows are
       	// printed newest first.
       	DebugOutput.println("ProcessEmailAlertsConfigRequest:  getEventLogPage() - begin.",1);

       	String ioString = "";
       	String sessionID = (String) device.getElement("address");		// device address, shown in the toolbox header

        //  This indicates the number of events actually in the device.
    	int ievr = 0;
    	int eventsSection = 0;
    	int getEventCode = 0;
    	boolean moreEvents = true;
    	String objt;
    	String pageEvent;
    	String pageCountEvent;
    	String eventCode;
    	
    	int maxEvents = 50;    // the event log holds at most 50 events
    	String totalPageCount = null;
    	String serialNumber = null;
    	String maxEvents_string = "50";

    	DevicePMLFormatting obj = null;  	
    	// Initial capacity 10, growing by 40 when full.
    	Vector events = new Vector(10,40);   	   	
    	DeviceEvent de;
       	Attribute doc = null;			//  Device Info Attribute
       	Attribute lang = null;			//  Device Language Attribute
       	DeviceStringMap dsm = null;		//  Device Language string map
       	String returnTable = null;
       	Locale locale = null;
      	
       	obj = (DevicePMLFormatting) device.getElement("DevicePMLFormatting");
        
        doc = (Attribute) device.getElement("DeviceInformationAttribute"); 
        lang = (Attribute) device.getElement("DeviceLanguageAttribute");
        dsm = (DeviceStringMap) device.getElement("DeviceStringMap");
       	
       	locale = new Locale(factory.getLanguage(), factory.getCountry());
        
        if (  lang != null ) {
           	// Update our DeviceLanguageAttribute with the received XML.         
           	lang.update("Partial", (String) (device.getElement("EventLogXML")));
  		
           	totalPageCount = (String)lang.getElement("Total_Page_Count");
           	serialNumber = (String)lang.getElement("Serial_Number");
           	while (moreEvents) {
           		// Event numbers start at 1 while ievr, the count read so far, starts at 0.
           		eventsSection = ievr + 1;
           		pageEvent = eventsSection + ".1";
           		eventCode = eventsSection + ".2"; 
           		pageCountEvent = (String) lang.getDynElement("PageCount", pageEvent);

           		getEventCode = 0;

           		objt = (String) lang.getDynElement("EventCode", eventCode);
           		// The three tests also end the loop; parseInt needs a decimal code and throws on
           		// anything else.
           		if ( objt != null && eventsSection <= maxEvents && objt.compareTo("0") != 0 ) {
           			getEventCode = Integer.parseInt(objt);
           			returnTable = "";
           			// the top byte of the event code selects the display format
           			String ergtbl = "";
           			// Bits 16 to 23 of the code, as a decimal string, choose one of three display
           			// formats.
           			ergtbl = Integer.toString(getEventCode >> 16 & 0xff);

           			if ( ergtbl.compareTo("55") == 0 ||
           					ergtbl.compareTo("68") == 0 ) {
           				returnTable = returnTable + ergtbl;

           				// Lower 16 bits as four upper-case hex digits after an underscore: a low
           				// part of 0x2A gives _002A.
           				String hex = "0000" + Integer.toHexString(getEventCode & 0xffff);
           				returnTable = returnTable + "_" + hex.substring(hex.length()-4, hex.length()).toUpperCase();
           			} else {
           				if ( ergtbl.compareTo("81") == 0 ||
           					 ergtbl.compareTo("82") == 0 ||
           					 ergtbl.compareTo("83") == 0 ||
           					 ergtbl.compareTo("86") == 0 ||
           					 ergtbl.compareTo("87") == 0 ||
           					 ergtbl.compareTo("88") == 0 ) {
           					returnTable = returnTable + ergtbl;
           					// For these prefixes the low bits are not shown and the literal _XXXX
           					// is used.
           					returnTable = returnTable + "_XXXX";
           				} else {
           					// decimal top byte followed by the two lower bytes as two-digit hex
           					for (int i = 16; i >= 0; i = i - 8) {
           						// Example: code 0x0D0A1F gives 13, then .0A, then .1F, so
           						// 13.0A.1F; a byte below 16 gets .0 before its single hex digit.
           						if ( i == 16 ) {
               					    returnTable = returnTable + Integer.toString(getEventCode >> i & 0xff);
           						} else { 
           							if ( (getEventCode >> i & 0xff) < 16 ) {
               							returnTable = returnTable + ".0";
           							} else {
               							returnTable = returnTable + ".";
           							}
           							returnTable = returnTable + Integer.toHexString(getEventCode >> i & 0xff).toUpperCase();
           						}
           					}
           				}
           			}

           			// Kept so the code can be restored if no description is found in any form.
           			String originalCode = returnTable;
           			// Retry the lookup with decimal forms of the hex parts
           			if ( dsm.getString(returnTable).startsWith("No map value found",0) ){
           				StringTokenizer st = new StringTokenizer(returnTable, ".");
           				objt = st.nextToken();
       					if ( st.hasMoreTokens() ){
           					returnTable = objt + "." + Integer.toString(Integer.parseInt(st.nextToken(),16)) + "." + st.nextToken();
           				}
           			}
           			// Second retry also writes the last part in decimal, working on the first
           			// retry's result: 13.10.1F becomes 13.10.31.
           			if ( dsm.getString(returnTable).startsWith("No map value found",0) ){
           				StringTokenizer st = new StringTokenizer(returnTable, ".");
           				objt = st.nextToken();
           				if ( st.hasMoreTokens() ){
           					String middle = st.nextToken();
           					returnTable = objt + "." + middle + "." + Integer.toString(Integer.parseInt(st.nextToken(),16));
           				}
           			}
           			String description = dsm.getString(returnTable);
           			// With no match in any form the description is empty and the code shown is the
           			// original hex form.
           			if ( description.startsWith("No map value found",0) ){
           				description = "";
           				returnTable = originalCode;
           			}
           			// The underscore is shown as a space, so NN_002A becomes NN 002A.
           			if ( returnTable.indexOf("_") > -1 ) {
               			returnTable = returnTable.substring(0, returnTable.indexOf("_")) + " " + returnTable.substring(returnTable.indexOf("_") + 1);
           			}
           			// Events are stored in read order, index 0 holding event 1.
           			events.add(ievr, new DeviceEvent());
           			((DeviceEvent)events.get(ievr)).setEvent(returnTable, pageCountEvent, description);
           			ievr = ievr + 1;
           		} else  {
           			moreEvents = false;
           		}
           	}
	   	}
        
    // Number of events read; shown as the in-use count, and a value of 0 selects the empty-log
    // message instead of the table.
    String eventString = Integer.toString(ievr);

    String epl = factory.getString("res_Event_Log");
    String epl_empty = factory.getString("res_Event_Log_Empty");
    String eph_en = factory.getString("res_Event_Number");
    String eph_ec = factory.getString("res_Event_Code");
    String eph_ep = factory.getString("res_Event_Page_Count");
    String eph_ed = factory.getString("res_Event_Description");
    String eph_maxen = factory.getString("res_Event_Maximum");
    String eph_inen = factory.getString("res_Event_In_Use");
    String cartPageCountString = factory.getString("res_Current_Page_Count");
    String cartDeviceName = factory.getString("res_Cart_Ser_Num");
    String delimeter = ":";
    if( factory.getLanguage().compareToIgnoreCase("fr")==0 ) {
    	delimeter = " :";
    }

    ioString += "<HTML>\n";
    ioString += getHeader(factory,device);
    ioString += "<BODY>\n";
    ioString += getToolboxHeader(factory, device, sessionID);
    ioString += "<div class=\"hpContentArea\">\n";
    ioString += "<table class=\"hpTable\" >\n";
    ioString += "\t  <tr>\n";
    ioString += "\t    <td nowrap  height=\"40\" valign=\"top\" align=\"left\">\n";
    ioString += "\t      <div class=\"hpPageTitle\" >" + epl + "</div>\n";
    ioString += "\t    </td>\n";
    ioString += "\t  </tr>\n";
    ioString += "</table>\n";
     
    if ( eventString == null ) {
    	eventString = "0";
    }
    if ( !eventString.equals("0") ) {
    	// Event log has events
        ioString +="\t<table class=\"hpTable\" border=\"0\" cellpadding=\"0\"  cellspacing=\"0\"   >\n";
    	ioString +="  <tr>\n";
    	ioString +="    <td align=\"left\" style=\"width:40%\"><span  class=\"hpPageText\" >"+ cartPageCountString + delimeter + "</span></td>\n";
   		ioString +="    <td align=\"left\"><span  class=\"hpPageText\" >"+ escapeHtml(totalPageCount) +"</span></td>\n";
     	ioString +="  </tr>\n";
    	ioString +="  <tr>\n";
    	ioString +="    <td align=\"left\"><span  class=\"hpPageText\" >"+ cartDeviceName + delimeter + "</span></td>\n";
   		ioString +="    <td align=\"left\"><span  class=\"hpPageText\" >"+ escapeHtml(serialNumber) +"</span></td>\n";
     	ioString +="  </tr>\n";  

    	ioString +="\t  <tr>\n";
    	ioString +="\t    <td align=\"left\"><span  class=\"hpPageText\" >"+ eph_inen + delimeter + "</span></td>\n";
   		ioString +="\t    <td align=\"left\"><span  class=\"hpPageText\" >"+ eventString +"</span></td>\n";
   		ioString +="\t  </tr>\n";

    	ioString +="\t  <tr>\n";
    	ioString +="\t    <td align=\"left\" style=\"width:40%\"><span  class=\"hpPageText\" >"+ eph_maxen + delimeter + "</span></td>\n";
    	// The shown maximum is the fixed text 50, the same limit used when reading.
    	ioString +="\t    <td align=\"left\"><span  class=\"hpPageText\" >"+ maxEvents_string +"</span></td>\n";
      	ioString +="\t  </tr>\n";
      	ioString +="\t</table>\n";

 	    ioString += "\t<table class=\"hpTable\"  style=\"margin-top: 20px\"  summary=\"This table contains the device event log\" cellpadding=\"0\"  cellspacing=\"0\">\n";
	    //  Print out the event table
    	ioString += "\t  <tr>\n";
    	ioString += "\t    <th nowrap style=\"text-align:left; width:15%\"><div  class=\"hpPageText\" style=\"border-bottom: solid black 1px;\" ><b>"+ eph_en + "</b></div></th>\n";
    	ioString += "\t    <th nowrap style=\"text-align:left; width:20%\"><div  class=\"hpPageText\" style=\"border-bottom: solid black 1px;\" ><b>"+ eph_ep + "</b></div></th>\n";
    	ioString += "\t    <th nowrap style=\"text-align:left; width:15%\"><div  class=\"hpPageText\" style=\"border-bottom: solid black 1px;\" ><b>"+ eph_ec + "</b></div></th>\n";
    	ioString += "\t    <th nowrap style=\"text-align:left; width:50%\"><div  class=\"hpPageText\" style=\"border-bottom: solid black 1px;\" ><b>"+ eph_ed + "</b></div></th>\n";
    	ioString += "\t  </tr>\n";
    
    	int eventCount = ievr;
    	// Print out the events in reverse order
    	while ( ievr > 0 ) { 
			ievr = ievr - 1;
			de = (DeviceEvent) events.get(ievr);
            // Place values in the row
       	    ioString += "\t  <tr>\n";
       	    ioString += "\t    <td nowrap style=\"text-align:left; width:15%\"><span  class=\"hpPageText\" >" + eventCount +"</span></td>\n";
       	    ioString += "\t    <td nowrap style=\"text-align:left; width:20%\"><span  class=\"hpPageText\" >" + escapeHtml(de.getpageCount()) + "</span></td>\n";
       	    ioString += "\t    <td nowrap style=\"text-align:left; width:15%\"><span  class=\"hpPageText\" >" + de.getEventCode() + "</span></td>\n";
       	    ioString += "\t    <td nowrap style=\"text-align:left; width:50%\"><span  class=\"hpPageText\" >" + de.geteventDescr() + "</span></td>\n";
       	    ioString += "\t  </tr>\n";
       		eventCount --;
    	}
    	ioString += "\t</table>\n" ;
    } 
    else {
        // No events found in this event log
       	ioString += "\t<table width=\"640\" border=\"0\" >\n" ;
      	ioString += "\t  <tr>\n" ;
     	ioString += "\t    <td height=\"10\"></td>\n" ;
     	ioString += "\t  </tr>\n" ;
     	ioString += "\t  <tr>\n" ;
     	ioString += "\t    <td width=\"50%\"><span  class=\"hpPageText\" >"+  epl_empty + "</span></td>\n" ;
     	ioString += "\t    <td width=\"50%\" align=\"left\"> <span  class=\"hpPageText\" > </span> </td>\n" ;
     	ioString += "\t  </tr>\n" ;
     	ioString += "\t</table>\n" ;
   	
    } 
    // Blank line on the screen
    ioString +="\t<br />\n" ;
   	ioString +="\t<div style=\"width: 580px;\" >&nbsp;</div>\n";
   	ioString +="\t</div></BODY></HTML>\n" ;

   	DebugOutput.println("ProcessEmailAlertsConfigRequest:  getEventLogPage() - end.", 1);
   	return ioString;
    }
	
	
	/*
     * Name: getInstantSupportXML 
     * Description: 	creates the XML needed by the javascript on the HTML page for the instant support 
     * 			instant support is the new way of obtaining device data from the device using XML
     * Return: String containing the instant support XML
     */
   
    private static String getInstantSupportXML(StringFactory factory, Device device)
    {
		// Delegates to InstantSupportPrivacyPageTag; the same XML is attached as
		// InstantSupport.xml by getAttachments and appended to posts by postToWebsite.
		DebugOutput.println("ProcessEmailAlertsConfigRequest:  getInstantSupportXML() - begin.",1);

		InstantSupportPrivacyPageTag iss = new InstantSupportPrivacyPageTag();
		String ioString = iss.getInstantSupportXML(factory,device);

    	DebugOutput.println("ProcessEmailAlertsConfigRequest:  getInstantSupportXML() - end.",1);
    	return ioString;
    	    	
    }
    
   
    /*
     * Name: getHeader 
     * Description: creates the header of the HTML for the return value.
     * 	it includes style information for the standard HP Toolbox HTML format.
     * Return: String containing the header HTML
     */
    private static String getHeader(StringFactory factory,Device device)
    {
    	
		// The title joins the product label resource with the device name. modelText is used as a
		// resource key when it starts with res_ and is escaped as literal text otherwise; without
		// it the Model element is escaped instead.
		String ioString = "";
		String modelText = factory.getString("res_HPToolbox");
		String deviceName = (String) device.getElement("modelText");
		if( deviceName!=null)
		{
			if(deviceName.startsWith("res_"))
				deviceName= factory.getString(deviceName);
			else
				deviceName = escapeHtml(deviceName);
		}
		else
		{
			deviceName = escapeHtml((String) device.getElement("Model"));
		}
		
		String pageLanguage="";
		// Content-Language is language-country, or the language alone when the country is empty.
		if(factory.getCountry().compareTo("")!=0)
			pageLanguage = factory.getLanguage() + "-" + factory.getCountry();
		else
			pageLanguage = factory.getLanguage();
		
		ioString += "<HEAD>\n";
		ioString += "<!--  \n";
		ioString += "  hp Toolbox: Copyright (c) 2002, 2004 - Hewlett-Packard Company.\n";
		ioString += "  All rights reserved.\n";
		ioString += "-->\n";    
		ioString += "<title>" + modelText + " - " + deviceName + "</title>\n";
		ioString += "<meta http-equiv=\"Content-Type\" content=\"text/html;\">\n";
		ioString += "<meta http-equiv=\"Content-Language\" content=\""+pageLanguage+"\">\n";
		// The inline style sheet defines the classes the page builders use, so an attached page
		// renders on its own without external files.
		ioString += "<style type=\"text/css\" media=\"all\">" ;
		ioString += "table.hpTable{border: none; width: 100%; font: inherit;}\n";
		ioString += "div.hpPageTitle{font-weight: bold; font-family: helvetica, arial; font-size: 18pt; color: #3366cc; border-bottom: ridge #3366cc 2px; margin-bottom: 5px;}\n";
		ioString += "div.hpPageText, span.hpPageText{color: inherit; background-color: #ffffff;font-size: 12px; font-family: helvetica, arial;margin-top: .4em; margin-bottom: .4em; text-decoration: inherit}\n";
		ioString += "span.hpConsumableBlockHeaderText{font-size:10px; font-family: helvetica, arial}\n";
		ioString += "td.hpConsumableBlockHeaderPctRemaining{width: 31px; height: 26px;}\n";
		ioString += "a{text-decoration: underline; color: #3366cc;}\n";
		ioString += "a:visited{color: #3366cc;}\n";
		ioString += "body{background-color: #ffffff; color: #000000;  margin: 5px 5px 0 5px; padding: 0 0 0 0;}\n";
		ioString += "div.hpConsumableBlock{background-color: #cdcecd; border-style: ridge; width: 97%; border-width: 2px;}\n";
		ioString += "div.hpContentArea{margin-top: 13px; font-family: helvetica, arial; font-size: 11px; width: 100%; color: #000000;}\n";
		ioString += "div.hpSection{color: #ffffff;  font-family: helvetica, arial; font-size: 12px; background-color: #3366cc; margin-top: 14px; margin-bottom: 10px; padding-left: 5px; padding-top: 3px; padding-bottom: 2px;}\n";
		ioString += "</style>" ;
		ioString += "</HEAD>\n" ;		
		return ioString;
		
    }    
    
    /**
     * Returns the toolbox header 
     * @param factory The RequestDocumentTag's factory.
     * @param device The device to be represented by the page.
     * @param deviceIpAddress The IP address of the device represented by the page.
     * @return The toolbox header, as an HTML string.
     */
    private static String getToolboxHeader(StringFactory factory, Device device, String deviceIpAddress)
    {
        String ioString  = "";
        String NEWLINE = "\n";

        // Same device-name rules as getHeader. The banner shows the name and escaped address on
        // one line and the name again in a larger font.
        String deviceName = (String)device.getElement("modelText");
		if( deviceName!=null)
		{
			if(deviceName.startsWith("res_"))
				deviceName = factory.getString(deviceName);
			else
				deviceName = escapeHtml(deviceName);
		}
		else
		{
			deviceName = escapeHtml((String)device.getElement("Model"));
		}

		ioString = ioString + "<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\" height=\"57\">" + NEWLINE;
		ioString = ioString + "  <tr> " + NEWLINE; 
		ioString = ioString + "    <td valign=\"middle\" nowrap bgcolor=\"#3366CC\" style=\"margin-left: 5; margin-right: 5\"> " + NEWLINE;
		ioString = ioString + "      <p style=\"margin-left: 5; margin-right: 5\"> <font face=\"Arial,Helvetica\" color=\"#FFFFFF\"  size=\"2\">" + NEWLINE;
		ioString = ioString + "          " + deviceName + "&nbsp;-&nbsp;" + escapeHtml(deviceIpAddress);
		ioString = ioString + "        <br>" + NEWLINE;
		ioString = ioString + "        </font><font face=\"Arial,Helvetica\" color=\"#FFFFFF\"  size=\"5\">" + NEWLINE;
		ioString = ioString + "          " + deviceName;
		ioString = ioString + "        </font></p>" + NEWLINE;
		ioString = ioString + "    </td>" + NEWLINE;
		ioString = ioString + "  </tr>" + NEWLINE;
		ioString = ioString + "</table>" + NEWLINE;
		
        return ioString;
    }

    /*
     * Encodes plain text for inclusion in HTML content or attribute values.
     */
    private static String escapeHtml(String text)
    {
        // Null is returned as null, so concatenating the result prints the text null.
        if (text == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Replaces the five characters that can end text or an attribute value; every other
            // character is copied as is.
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
		    

	// Posts the device alert data as XML to each web address in webAddrList.
	public static void postToWebsite(StringFactory strFactory, Device currentDevice, HashMap webAddrList, String alert_text, String tt_message, Map attachedFilesMap, PMLAlertInfo alertInfo)
	{
		// Sends the alert as XML in an HTTP POST to each web address in webAddrList, read at keys
		// 1 to size, so the map must be numbered densely from 1. Printer name, location and
		// numeric address are gathered once; each URL then gets its own connection, and a failure
		// on one is logged before the loop moves on.
		String PrinterName = null;
		String PrinterAddress = null;
		String PrinterLocation = null;		
		Attribute tbDeviceLangCap = null;
		String DeviceInformationXML = null;
				
		// A null list sends nothing.
		if (webAddrList == null)
		{
			return;
		}
		
		// Get the name, location and IP address of the printer
		tbDeviceLangCap = (Attribute) currentDevice.getElement("DeviceLanguageAttribute");
		if (tbDeviceLangCap != null)
		{
			// Name and location are read only when DeviceInformationXML is available; otherwise
			// they stay null and their elements are left out.
			DeviceInformationXML = (String) currentDevice.getElement("DeviceInformationXML");
			if (DeviceInformationXML != null)
			{
				tbDeviceLangCap.update("Partial", DeviceInformationXML);
				PrinterName      = (String) tbDeviceLangCap.getElement("PrinterName");
				PrinterLocation  = (String) tbDeviceLangCap.getElement("PrinterLocation");
				PrinterAddress   = (String) currentDevice.getElement("Address");				
				try
				{
					if (PrinterAddress != null && !PrinterAddress.equals(""))
					{
						InetAddress iAddress = InetAddress.getByName(PrinterAddress);
						PrinterAddress = iAddress.getHostAddress();
					}
				}
				catch (Exception e)
				{
					PrinterAddress = "0.0.0.0";
				}
			}
		}

		// loop through and handle each URL located within the webAddrList
		for (int i = 1; i <= webAddrList.size(); ++i)
		{
			// A missing key yields null and is skipped.
			String addr = (String)webAddrList.get(new Integer(i));
			if (addr != null)
			{
				try
				{
					URL url = new URL(addr);
					// URL.getPort returns -1 when the address names no port.
					SimpleHttpConnection conn = new SimpleHttpConnection(url.getHost(), url.getPort(), false);

					String file = url.getFile();
					conn.setMethod("POST ");
					conn.setURL(file);
					conn.setMinorVer(1);
					conn.setMajorVer(1);
					StringBuffer hostUrl = new StringBuffer();

					// host part of the address, without scheme and path
					int index1 = addr.indexOf("//");
					int index2 = addr.indexOf("/", index1 + 2);
					if(index1 > -1 && index2 > -1)
					   hostUrl.append(addr.substring(index1 + 2, index2));
					else if(index1 > -1 && index2 == -1)
					   hostUrl.append(addr.substring(index1 + 2, addr.length()));
					else if(index1 == -1 && index2 > -1)
					   hostUrl.append(addr.substring(0, index2));
					else if(index1 == -1 && index2 == -1)
					   hostUrl.append(addr);

					conn.setRequestHeader("HOST", hostUrl.toString());
					// The body is sent as chunked text/xml, and the connection is closed after the
					// reply.
					conn.setRequestHeader("TRANSFER-ENCODING", "chunked");
					conn.setRequestHeader("CONTENT-TYPE", "text/xml");
					conn.setRequestHeader("CONNECTION", "close");
					// Headers are written first; the body written below is flushed before
					// sendRequest is called.
					conn.writeHeaders();

					OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream());
					InputStreamReader in = new InputStreamReader(conn.getInputStream());

					// start the XML tag that will have all the alert attribute tags in it.
					out.write("<" + "HP_Device_Alert" + ">" + "\r\n"); 

					// writeXMLValue omits any element whose value is null.
					writeXMLValue(out, "EventName", alert_text);   // Printer Alert Name

					// Fill in the alert variables subtree
					out.write("<" + "EmailTextMessage" + ">" + "\r\n");
					writeXMLValue(out, "PrinterName",      PrinterName);  // Printer Name
					writeXMLValue(out, "PrinterIPAddress", PrinterAddress); // Printer IP Address
					writeXMLValue(out, "PrinterLocation",  PrinterLocation); // Printer's Location
					writeXMLValue(out, "AlertSubject",     alert_text);   // Printer Alert Name
					// The message goes either into EmailTextMessage as EMAIL_BODY_TEXT when there
					// is no alertInfo, or into AlertRecord as Event, never both.
					if (alertInfo == null)
					{
						writeXMLValue(out, "EMAIL_BODY_TEXT", tt_message);  // Detailed Alert Message (body)
					}
					out.write("</" + "EmailTextMessage" + ">" + "\r\n");
					
					// Add the PML alert record if one was provided with the alert.
					if (alertInfo != null)
					{
						out.write("<" + "AlertRecord" + ">" + "\r\n");
						writeXMLValue(out, "Event",         tt_message);  // Detailed Alert Message (body)
						out.write("<" + "Alert_Record" + ">" + "\r\n");
						writeXMLValue(out, "GroupIndex",    alertInfo.getGroupIndex());
						writeXMLValue(out, "Location",      alertInfo.getLocation());
						writeXMLValue(out, "Code",          alertInfo.getAlertCode());
						writeXMLValue(out, "Severity",      alertInfo.getSeverity());
						writeXMLValue(out, "Group",         alertInfo.getGroup());
						writeXMLValue(out, "TrainingLevel", alertInfo.getTrainingLevel());
						out.write("</" + "Alert_Record" + ">" + "\r\n");
						out.write("</" + "AlertRecord" + ">" + "\r\n");
					}

					// append the usage page and instant support data when files are attached
					HashMap fileNames = (HashMap) attachedFilesMap.get("fileName");
					// attachedFilesMap must hold a fileName map; a null map or entry throws, which
					// the catch logs for this URL. Any attachment at all adds the device XML; the
					// usage XML is added only when the usage page is among them.
					if (!fileNames.isEmpty())
					{
						if (fileNames.containsValue("UsagePage.html"))
						{
							out.write(getUsagePage(strFactory, currentDevice, "xml"));
						}
						out.write(getInstantSupportXML(strFactory, currentDevice));
					}
					
					// end the tag that contains the alert attribute tags
					out.write("</" + "HP_Device_Alert" + ">" + "\r\n"); 
					out.flush();
					
					// Only the first character of the reply is read before closing; its content is
					// not checked.
					conn.sendRequest();
					// read the first character of the response
					in.read();
					
					out.close();
					conn.close();
				}
				catch (Exception e)
				{
					DebugOutput.println("Exception caught in ProcessEmailAlertConfigRequest.postToWebsite()", 1);
					DebugOutput.printStackTrace(e, 1);
					LogFile.msg("ProcessEmailAlertConfigRequest: " + e.toString());
				}
			}
		}
	}
		
	/**
	 * Writes the tag, the escaped value, the closing tag and CRLF; nothing is written when the tag
	 * or value is null. The tag name is written unescaped.
	 */
	public static void writeXMLValue(OutputStreamWriter out, String tag, String value) throws IOException
	{		
		if (tag != null && value != null) 
		{
			out.write('<');
			out.write(tag);
			out.write('>');
			out.write(escapeXMLText(value));
			out.write("</");
			out.write(tag);
			out.write('>');
			out.write("\r\n");
		}
	}

	/**
	 * Escapes the five XML special characters; the apostrophe becomes &apos; here, while
	 * escapeHtml uses &#39;. value must not be null, which writeXMLValue checks before calling.
	 */
	private static String escapeXMLText(String value)
	{
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); ++i)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&':  sb.append("&amp;");  break;
				case '<':  sb.append("&lt;");   break;
				case '>':  sb.append("&gt;");   break;
				case '"':  sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default:   sb.append(c);        break;
			}
		}
		return sb.toString();
	}
}
