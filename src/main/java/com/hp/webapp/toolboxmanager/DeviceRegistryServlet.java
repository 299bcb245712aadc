/*
 * Serves as the web entry point for device registration. init places three empty shared maps
 * (toolboxes, devices, clients) in the servlet context, POST requests parse XML bodies into them
 * by type, and GET requests read them to decide where to send the browser. It also listens to a
 * status monitor found in the context for enumeration events, which empty a client's device set
 * and set a flag that makes GET show a waiting page. doGet and doPost are synchronized on the
 * instance, but elementChange is not.
 */
package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeEvent;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeHandler;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListener;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListenerException;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeviceRegistryServlet extends HttpServlet implements IDevInfoConstants, IHWEPConstants, IDevKitConstants, IToolboxManagerConstants, ElementChangeListener
{
	private ServletContext m_theContext;
	private TBM_StatusClientMonitor m_statusClientMonitor;
	/**
	 * Holds the value of the ENUM_DEVICES_INIT event. Until that event arrives it is null, which
	 * doGet treats like a successful enumeration, so the no-device error page is not shown.
	 */
	private String m_devicesEnumerated;
	/**
	 * Set by the enumeration-changed and enumeration-cleared events, and reset when a GET finds
	 * exactly one device or forwards without a launch URL.
	 */
	private boolean m_enumerationChanging;			//Affect the jump to DevSelect.jsp in doGet or to PleaseWait.jsp

	public void init() throws ServletException
	{
		getServletConfig();
		m_theContext = getServletContext();

		// The parser classes receive these maps from doPost, and GET reads them back by the same
		// attribute names, so the names must match at every use.
		m_theContext.setAttribute("theToolboxes", new HashMap());
		m_theContext.setAttribute("theDevices",   new HashMap());
		m_theContext.setAttribute("theClients",   new HashMap());
		m_theContext.setAttribute("contextRoot",  getContextRoot());
		// The monitor must already be in the context when this servlet initializes. If it is
		// absent, no listener is registered and enumeration events never reach this servlet.
		m_statusClientMonitor = (TBM_StatusClientMonitor)m_theContext.getAttribute("TBM_StatusClientMonitorObject");
		registerForEnumDeviceInit();
		m_enumerationChanging = false;
	}

	/**
	 * Subscribes to three event names; if registration fails the failure is ignored and the
	 * servlet receives no events.
	 */
	private void registerForEnumDeviceInit()
	{
		if (m_statusClientMonitor != null)	//Sanity check
		{
			Set aSet = new HashSet();
			aSet.add( "ENUM_DEVICES_INIT" );
			aSet.add( "TBM_ENUMERATION_CHANGED" );
			aSet.add( "TBM_ENUMERATION_CLEAR" );
			try
			{
				((ElementChangeHandler)m_statusClientMonitor).addElementChangeListener(this, aSet);
			}
			catch ( ElementChangeListenerException ecle)
			{
			}
		}
	}

	/**
	 * ENUM_DEVICES_INIT is handled once: its value is saved for doGet and the servlet unsubscribes
	 * from that name only. The other two events carry a client address and empty that client's
	 * device set, without removing entries from the device map.
	 */
	public void elementChange(ElementChangeEvent event)
	{
		if (event.getElemName().equals("ENUM_DEVICES_INIT"))
		{
			m_devicesEnumerated = (String)event.getNewValue();
			Set aSet = new HashSet();
			aSet.add( "ENUM_DEVICES_INIT" );
			((ElementChangeHandler)m_statusClientMonitor).removeElementChangeListener(this, aSet);
		}
		else if (event.getElemName().equals("TBM_ENUMERATION_CHANGED"))
		{
			m_enumerationChanging = true;
			String clientAddress = (String)event.getNewValue();
			Map clients = (Map)m_theContext.getAttribute("theClients");
			ClientInfo clientInfo = (ClientInfo)clients.get(clientAddress);
			if (null != clientInfo)	// no toolbox has posted devices for this client yet
				clientInfo.getDevices().clear();
		}
		else if (event.getElemName().equals("TBM_ENUMERATION_CLEAR"))
		{
			m_enumerationChanging = true;
			String clientAddress = (String)event.getNewValue();
			Map clients = (Map)m_theContext.getAttribute("theClients");
			if(null!= clients)
			{
				ClientInfo clientInfo = (ClientInfo)clients.get(clientAddress);
				if(null!= clientInfo)
				{
					Set devices = clientInfo.getDevices();
					if(null!=devices)
						devices.clear();
				}
			}
		}

	}

	/**
	 * Returns the last segment of the context path with a leading slash. For example,
	 * "/apps/ToolboxManager" gives the tokens "apps" and "ToolboxManager", a count of 2, and the
	 * second token yields "/ToolboxManager". An empty context path has no tokens, so the loop
	 * never runs and null is returned.
	 */
	private String getContextRoot()
	{
		String webAppRootName = null;
		String servletContextRoot = null;
		StringTokenizer tokenizer;
		int iTokenLoopCounter = 0;
		int iTokenLoopTotal = 0;

		try
		{
			// The appended slash adds no token, because StringTokenizer skips empty tokens between
			// delimiters.
			servletContextRoot = m_theContext.getContextPath() + "/";
			tokenizer = new StringTokenizer(servletContextRoot, "/");
			iTokenLoopTotal = tokenizer.countTokens();

			while (tokenizer.hasMoreTokens())
			{
				iTokenLoopCounter++;

				if (iTokenLoopCounter == iTokenLoopTotal)
				{
					webAppRootName = "/" + tokenizer.nextToken();
					return webAppRootName;
				}
				else
					tokenizer.nextToken();
			}
		}
		catch (RuntimeException e)
		{
		}

		return null;
	}

	public synchronized void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
	{
		try
		{
			String target = null;
			setStringFactory(req);
			target = "/DevSelect.jsp";
			String launchURL = req.getParameter("launchURL");

			// Devices are looked up by the request's remote address, so the Client address posted
			// in the device XML must equal it for a browser to see its devices.
			String clientAddress = req.getRemoteAddr();
			Integer aNumber = getNumDevices(clientAddress);
			DebugOutput.println("-> DeviceRegistryServlet: doGet(): client address = " + clientAddress + ", number of devices = " + aNumber.toString(),5);

			// With no devices, an error page is shown if the initial enumeration reported anything
			// other than ENUM_DEVICES_EXIST and nothing is changing. Otherwise the request may be
			// routed through the wait page to the deviceRegistry path.
			if (aNumber.intValue() == 0)
			{				
				if(m_devicesEnumerated != null && (!(m_devicesEnumerated.equals("ENUM_DEVICES_EXIST"))) && !m_enumerationChanging)
				{
					target = "/ErrorPage.jsp?param=nouse" + '&' + "message" + '=' + "res_err_no_device" + '&' + "addRefreshLink" + '=' + "true";
				}
				else	//If toolboxes have changed on the same client
				{
					// A difference between the number of registered toolbox versions and this
					// count, or a pending enumeration change, triggers that retry unless the
					// request already named a launch URL.
					Integer aNumber2 = ToolboxUtilities.getToolboxCount(null);
					Map toolboxes = (Map)m_theContext.getAttribute("theToolboxes");
					if((toolboxes.keySet().size() != aNumber2.intValue() || m_enumerationChanging) && launchURL == null)
					{
						launchURL = "/ToolboxManager/deviceRegistry";
					}
				}
			}
			else if (aNumber.intValue() == 1)
			{
				// With exactly one device and no launch URL, the browser is redirected straight to
				// that device's callback URL and skips the selection page.
				m_enumerationChanging = false;
				if (launchURL == null)
				{
					resp.sendRedirect(getToolboxHomepage(clientAddress));
					return;
				}
			}

			// Any launch URL, whether given or set above, goes through PleaseWait.jsp with the URL
			// stored as the destinationRequest attribute. In that case the change flag is left as
			// it is, so a later GET can check again.
			if (launchURL != null)
			{
				target = "/PleaseWait.jsp";
				req.setAttribute("destinationRequest", launchURL);
			}
			else
				m_enumerationChanging = false;

			RequestDispatcher dispatch = req.getRequestDispatcher(target);
			dispatch.forward(req, resp);
		}
		catch (ServletException se)
		{
			// Failures are only logged; no error response is sent, so the client gets whatever
			// response state existed when the exception was thrown.
			DebugOutput.println("DispatchServlet doGet: ServletException: " + se.toString(),1);
		}
		catch (IOException ioe)
		{
			DebugOutput.println("DispatchServlet doGet: IOException: " + ioe.toString(),1);
		}
		catch (Exception e)
		{
			DebugOutput.println("DispatchServlet doGet: Exception: " + e.toString(),1);
		}
	} // end doGet

	/**
	 * Makes sure the session holds a StringFactory under "TMStrings" for the request's locale.
	 */
	protected void setStringFactory(HttpServletRequest req)
	{
		StringFactory myStrings = null;
		Object retObj = null;

		myStrings = (StringFactory)req.getSession().getAttribute( "TMStrings" );

		verifyStringFactory(req, myStrings, "TMStrings");
	}

	/**
	 * Creates and stores a new factory when none exists or when its country or language does not
	 * match the request locale. Errors are only logged, and the session keeps what it had.
	 */
	private void verifyStringFactory(HttpServletRequest req, StringFactory aFactory, String newName)
	{
		StringFactory newFactory;

		try
		{
			if (aFactory == null)
			{
				newFactory = new StringFactory(newName, req.getLocale());
				req.getSession().setAttribute(
					newName,
					newFactory
					);
			}
			else if ((req.getLocale().getCountry() != aFactory.getCountry()) || 
				(req.getLocale().getLanguage() != aFactory.getLanguage() ))
			{
				newFactory = new StringFactory(newName, req.getLocale());
				req.getSession().removeAttribute( newName );
				req.getSession().setAttribute(
					newName,
					newFactory
					);
			}
		}
		catch (Exception e)
		{
			DebugOutput.println("ComboDispatchee: " + "verifyStringFactory: " + e.toString(),3);
		}
	}

	/**
	 * An unknown client counts as zero devices; otherwise the count is the size of the client's
	 * device address set.
	 */
	private Integer getNumDevices(String clientAddress)
	{
		Integer retVal = null;

		Map clients = (Map)m_theContext.getAttribute("theClients");
		ClientInfo clientInfo = (ClientInfo)clients.get(clientAddress);

		if (clientInfo == null)
			retVal = new Integer(0);
		else
			retVal = new Integer(clientInfo.getDevices().size());

		return retVal;
	}

	/**
	 * Takes whichever device address the set's iterator yields first and returns that device's
	 * callback URL. doGet calls it only when the count is exactly one, so that address is the only
	 * one.
	 */
	private String getToolboxHomepage(String clientAddress)
	{
		String homepage = null;

		Map clients = (Map)m_theContext.getAttribute("theClients");
		ClientInfo aClientInfo = (ClientInfo)clients.get(clientAddress);
		Set devices = aClientInfo.getDevices();
		String deviceAddr = (String)devices.iterator().next();
		DeviceInfo aDevInfo = aClientInfo.getDevice(deviceAddr);
		homepage = aDevInfo.getCallBackURL();
		return homepage;
	}

	/**
	 * The xmlParserType parameter picks one of three handlers; a missing or unknown type produces
	 * no output and no error.
	 */
	public synchronized void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
	{
		Map theToolboxes = (Map)(m_theContext.getAttribute("theToolboxes"));
		Map theClients = (Map)(m_theContext.getAttribute("theClients"));
		Map theDevices = (Map)(m_theContext.getAttribute("theDevices"));
		ServletInputStream inputStream = req.getInputStream();

		DebugOutput.println("-> DeviceRegistryServlet: doPost(): current number of toolboxes = " + theToolboxes.size(),4);
		DebugOutput.println("-> DeviceRegistryServlet: doPost(): current number of clients = " + theClients.size(),4);
		DebugOutput.println("-> DeviceRegistryServlet: doPost(): current number of devices = " + theDevices.size(),4);

		// to switch between the different types of XML parsing

		String xmlParserType = req.getParameter("xmlParserType");

		if ((xmlParserType != null) && xmlParserType.equals("devInfoType"))
		{
			handleDeviceInfo(inputStream, theToolboxes, theClients, theDevices, req, resp);
		}
		else if ((xmlParserType != null) && xmlParserType.equals("alertInfoType"))
		{
			handleAlertInfo(inputStream, theToolboxes, theClients, theDevices, req, resp);
		}
		else if ((xmlParserType != null) && xmlParserType.equals("alertSettingsType"))
		{
			handleAlertSettings(inputStream, theToolboxes, theClients, theDevices, req, resp);
		}
	}

	/**
	 * updateType is passed through to the handler, where "callBackLinkOnly" limits the update to
	 * callback URLs.
	 */
	protected void handleDeviceInfo(
		ServletInputStream inputStream,
		Map theToolboxes,
		Map theClients,
		Map theDevices,
		HttpServletRequest req,
		HttpServletResponse resp)
		throws IOException, ServletException
	{
		String updateType = req.getParameter("updateType");
		DeviceInfoXMLParser parserObj = new DeviceInfoXMLParser(inputStream, theToolboxes, theClients, theDevices, updateType);
		String lastError = parserObj.getLastError();
		if (lastError != null)
		{
			// A parse error is answered with status 400 and the error key as the message.
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST, lastError);
			resp.getWriter().write(lastError);
		}
	}

	protected void handleAlertInfo(
		ServletInputStream inputStream,
		Map theToolboxes,
		Map theClients,
		Map theDevices,
		HttpServletRequest req,
		HttpServletResponse resp)
		throws IOException, ServletException
	{
		String clientAddress = req.getParameter("clientName");
		AlertInfoDevInfoXMLParser parserObj = new AlertInfoDevInfoXMLParser(inputStream, theToolboxes, theClients, theDevices,clientAddress);
		String lastError = parserObj.getLastError();
		if (lastError != null)
		{
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST, lastError);
			resp.getWriter().write(lastError);
		}
		// This initialized flag is set even when parsing reported an error.
		m_theContext.setAttribute("alertInfoInitialized","true");
	}

	protected void handleAlertSettings(
		ServletInputStream inputStream,
		Map theToolboxes,
		Map theClients,
		Map theDevices,
		HttpServletRequest req,
		HttpServletResponse resp)
		throws IOException, ServletException
	{
		AlertSettingsXMLParser parserObj = new AlertSettingsXMLParser(inputStream, theToolboxes, theClients, theDevices);
		String lastError = parserObj.getLastError();
		if (lastError != null)
		{
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST, lastError);
			resp.getWriter().write(lastError);
		}
		m_theContext.setAttribute("alertSettingsInitialized","true");
	}
}
