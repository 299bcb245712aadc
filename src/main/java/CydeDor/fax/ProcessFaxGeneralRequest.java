/*
 * Handles a fax settings request for one device and sets where the dispatcher forwards next.
 * `doRequest` runs the steps in a fixed order: `initializeParameters` fills the per-request fields
 * and resolves the device, `constructForwardPath` writes either an error page or a query string
 * into the inherited `m_forwardPath`, and then the device is contacted. A POST sends the form
 * fields to the device and then `writeFaxHeader` saves the header fields, which `postToDevice`
 * collects first. A GET fetches the page from the device and stores a copy of the device attribute
 * on the request. The error helpers replace the forward path they find with an error page.
 */
package CydeDor.fax;

import com.hp.webapp.toolboxmanager.StringFactory;
import com.hp.webapp.tablerock.UILink;
import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.EnumerationException;
import com.hp.webapp.toolboxmanager.devkit.LogFile;
import com.hp.webapp.toolboxmanager.devkit.Preferences;
import com.hp.webapp.toolboxmanager.dispatch.ComboDispatchee;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ProcessFaxGeneralRequest extends ComboDispatchee
{
	// These are the class attributes that are initialized by this servlet.
	private HttpServletRequest m_request; // Local copy of the request object.
	private HttpServletResponse m_response;	// Local copy of the response object.
	private String m_remoteHost;
	private String m_requestHeaders;
	private String m_queryString;
	private ServletContext m_servletContext; // Servlet context
	private HttpSession m_sessionContext; // Session context
	private String m_synthesizer;         // Synthesizer page to forward to
	private Device m_device; // Device object
	private String m_deviceRequest;       // Page requested from the device
	private String m_urlType;
	private String m_position;             // This is the cursor position
	private String m_category;             // This is the menu category selected
	private String m_menu;                 // This is the menu position selected
	private String m_textOnlyParam;        // Set if a text only mode user sets this parameter
	private String m_altContent = null;    // This parameter is used to jump to an alternate content in textOnly mode
	private String m_propFilename;
	
	// Fax header fields, written to the fax header file on POST
	private String name;
	private String faxCompanyName;
	private String faxNumber;
	private String phoneNumber;
	
	/**
	 * The device is contacted only when `constructForwardPath` reports no error. POST goes through
	 * `postToDevice` and then `writeFaxHeader`, in that order, because the header fields are only
	 * filled while the POST parameters are read.
	 */
	public void doRequest(HttpServletRequest request, HttpServletResponse response) 
						   throws ServletException, IOException, EnumerationException 
	{
		try
		{
			initializeParameters(request, response);
		}
		catch(IOException e)
		{
			// Clearing the whole buffer before appending makes the exception message the only
			// forward target. `m_request` is assigned as the first step of `initializeParameters`,
			// so it is set before anything there can throw.
			m_forwardPath.delete(0, m_forwardPath.capacity());
    		m_forwardPath.append("/ErrorPage.jsp?param=nouse").append("&").append("message").append("=").append(e.getMessage());
    		m_request.setAttribute("additionalInfo", request.getParameter("device"));
    		
    		LogFile.msg("dorequest: " + e.toString());
    		return;
		}
		boolean error = constructForwardPath();
		
		if (!error)
		{
			if( m_request.getMethod().equals("POST") )
			{
				postToDevice(m_deviceRequest);
				writeFaxHeader();
			}
			else
				getFromDevice(m_deviceRequest);
		}
	}	
	
	/**
	 * Every field is read again on each call, so values from an earlier request are replaced,
	 * except `m_device`, which is assigned only when `advDevice` is present.
	 */
	private void initializeParameters(HttpServletRequest request, 
                                      HttpServletResponse response) 
                        throws IOException,	EnumerationException
	{
		// Initialize the class attributes by parsing the request.
		m_request = request;
		m_response = response;
		m_remoteHost = request.getRemoteHost();
		m_queryString = request.getQueryString();
		m_sessionContext = request.getSession();
		m_servletContext = request.getSession().getServletContext();
		m_synthesizer = request.getParameter("synthesizer");
		String deviceAddress = request.getParameter("advDevice");
		m_deviceRequest = request.getParameter("devRequest");
		m_urlType = request.getParameter("urlType");
		m_category = request.getParameter("cat");
		m_position = request.getParameter("pos");
		m_menu = request.getParameter("menu");
		// A literal "null" text sent by the page is treated the same as a missing `menu`
		// parameter, so the defaulting rules in `constructForwardPath` apply to it.
		if (m_menu != null && m_menu.equals("null"))
			m_menu = null;
		m_altContent = request.getParameter("altContent");
		m_textOnlyParam = request.getParameter("textMap");
		if (deviceAddress != null)
		{
			m_device = getDevice(deviceAddress);
		}
		
		// The localization base name comes from the device, so strings can only be set up once a
		// device has been resolved.
		if (m_device != null) {
			m_propFilename = (String) m_device.getElement("localizationBaseName");
			setStringFactory(request, m_propFilename);
		}
		
		// This caching header is later replaced with no-cache headers by `postToDevice` and
		// `getFromDevice`.
		m_response.setHeader("Cache-Control", "public, max-age=3600");
	}
	
	/**
	 * Returns true when the device must not be contacted. This happens when there is no device,
	 * when `devRequest` is missing, or when the synthesizer page cannot be found.
	 */
	private boolean constructForwardPath() 
								throws ServletException, IOException 
	{
		boolean error = false;
		
		// Clear the forward path
		m_forwardPath.delete(0, m_forwardPath.capacity());
		
		if (m_device == null)
		{
			String deviceRequest = null;
			// If there is no device selected, forward to the error page
			try {
				//Get the resource from the original request
				deviceRequest = getResourceURI(false);
				// This relies on `getResourceURI` having set `m_device` from the sixth token of
				// the request URL, since this branch is entered only when it was null.
				String baseProductURI = (String) m_device.getElement("baseProductURI");
				if (!doesResourceExistLocally(new StringBuffer("/").append(baseProductURI).append(deviceRequest), m_servletContext))
				{
					m_forwardPath.append("/ErrorPage.jsp?param=nouse")
								 .append("&")
								 .append("message")
								 .append("=")
								 .append("res_err_invalid_device_request");
				}
			}
			catch(EnumerationException e)
			{
				m_forwardPath.delete(0, m_forwardPath.capacity());
				m_forwardPath.append("/ErrorPage.jsp?param=nouse")
							 .append("&")
							 .append("message")
							 .append("=")
							 .append("res_err_invalid_device_request");
			}
			// This branch always reports an error, even when the resource exists and no error page
			// was written.
			error = true;
		}
		else
		{
			// Without a device page to request there is nothing to fetch or post. The result is an
			// error whether or not the synthesizer exists; only a missing synthesizer adds the
			// file-not-found page.
			if (m_deviceRequest == null)
			{
				//Check if content exists locally
				StringBuffer url = new StringBuffer("/" + m_synthesizer);

				//Check if the synthesizer page exists
				if (!doesResourceExistLocally(url, m_servletContext))
				{
					{
						// Forward to the error page
						m_forwardPath.append("/ErrorPage.jsp?param=nouse")
									 .append("&")
									 .append("message")
									 .append("=")
									 .append("res_err_file_not_found")
									 .append("&")
									 .append("device")
									 .append("=")
									 .append(m_device.getElement("address"));
						m_request.setAttribute("additionalInfo", url);
					}
				}
				error = true;
			}
			else
			{
				String baseProductURI = (String) m_device.getElement("baseProductURI");
				StringBuffer url = new StringBuffer("/" + m_synthesizer);
				// The synthesizer JSP must exist in this web app before its query string is built
				// or the device is contacted.
				if (doesResourceExistLocally(url, m_servletContext))
				{
					
					/*
					 * When a text only user submits this form, we want to immediately
					 * forward the user to the menu bar options, Otherwise, send the request to the specific device page.
					 */
					if(m_textOnlyParam != null && m_textOnlyParam.equalsIgnoreCase("true"))
					{
						// In text-only mode the forward target is the text fax settings link for
						// this device, not the synthesizer query string.
						StringBuffer textUILink = new StringBuffer(UILink.getUILink("TextFaxSettings", m_device));
						// Keeps the link from "controller" to its end; for example
						// "/app/controller?x=1" becomes "controller?x=1", and "&urlType=GET_POST"
						// is then added.
						String linkString = textUILink.substring(textUILink.toString().indexOf("controller"), textUILink.length());
						m_forwardPath.delete(0, m_forwardPath.capacity());
						m_forwardPath.append(linkString).append("&").append("urlType").append("=").append("GET_POST");
						DebugOutput.println("ProcessFaxGeneralRequest:  Text Mode - forwarding to: " + m_forwardPath.toString(), 4);
					}
					else
					{
						// Menu defaults: if cat, pos and menu are all missing, each becomes 0. If
						// only cat is missing, nothing more is added. If cat is set but pos is
						// missing, pos is 0 and menu defaults to 0. For example cat=2 alone gives
						// "?device=<addr>&cat=2&pos=0&menu=0".
						m_forwardPath.append("?").append("device").append("=").append(m_device.getElement("address"));
						if(m_category == null && m_position == null && m_menu == null)
							m_forwardPath.append("&").append("cat").append("=").append("0")
							             .append("&").append("pos").append("=").append("0")
							             .append("&").append("menu").append("=").append("0");
						else if(m_category == null)
						{}
						else if(m_category != null && m_position == null)
						{
							if(m_menu != null)
								m_forwardPath.append("&").append("cat").append("=").append(encodeParam(m_category))
			             			         .append("&").append("pos").append("=").append("0")
			             			         .append("&").append("menu").append("=").append(encodeParam(m_menu));
							else
								m_forwardPath.append("&").append("cat").append("=").append(encodeParam(m_category))
					                         .append("&").append("pos").append("=").append("0")
					                         .append("&").append("menu").append("=").append("0");
						}
						else
						{
							if(m_menu == null)
								m_forwardPath.append("&").append("cat").append("=").append(encodeParam(m_category))
		                         			 .append("&").append("pos").append("=").append(encodeParam(m_position))
		                         			 .append("&").append("menu").append("=").append("0");
							else
								m_forwardPath.append("&").append("cat").append("=").append(encodeParam(m_category))
    		                         		 .append("&").append("pos").append("=").append(encodeParam(m_position))
    		                         		 .append("&").append("menu").append("=").append(encodeParam(m_menu));
							// `altContent` is forwarded only when both cat and pos are present.
							if(m_altContent != null)
								m_forwardPath.append("&").append("altContent").append("=").append(encodeParam(m_altContent));
						}
					}
					// The device address is also placed on the request, so the forwarded page can
					// read it without parsing the query string.
					m_request.setAttribute("device", m_device.getElement("address"));
				}
				else
				{
					m_forwardPath.append("/ErrorPage.jsp?param=nouse")
				                 .append("&")
				                 .append("message")
				                 .append("=")
				                 .append("res_err_file_not_found")
				                 .append("&")
				                 .append("device")
				                 .append("=")
				                 .append(m_device.getElement("address"));
					m_request.setAttribute("additionalInfo", url);
					error = true;
				}
			}
		}
		return error;
	}
	
	/**
	 * Forwarded values are UTF-8 URL-encoded so characters such as "&" or "=" in a value cannot
	 * split the forward query string.
	 */
	private static String encodeParam(String value) throws IOException
	{
		return URLEncoder.encode(value, "UTF-8");
	}
	
	/**
	 * Replaces CR and LF with spaces so a posted value cannot spread across lines in the header
	 * file.
	 */
	private static String singleLine(String value)
	{
		return value == null ? null : value.replace('\r', ' ').replace('\n', ' ');
	}
	
	/**
	 * Collects the posted form fields into a map, with the device page name under "synthPageName",
	 * and sends them to the device in one `setMultipleElements` call. On failure it hands the
	 * attribute to `processError`.
	 */
	private void postToDevice(String synthPageName) 
	{
		HashMap map = new HashMap();
		// Add all the name-value pairs for this post
		map.put("synthPageName", synthPageName);
		
		Enumeration params = m_request.getParameterNames();
		String queryString = m_request.getQueryString();
		
		while( params.hasMoreElements() )
		{
			String param = (String)params.nextElement();
			String value = m_request.getParameter(param);
			// A field is skipped when "name=value" appears anywhere in the query string. For
			// example, with query "device=x&cat=1", the field cat with value 1 is skipped. The
			// four header fields are captured whether or not they are skipped; one missing from
			// the request keeps its earlier value.
			if( queryString == null || queryString.indexOf(param + "=" + value) == -1) // Skip query string parameters
			{
				map.put(param, value);
			}
			//assign values to fax header fields
			if (param.compareTo("Name") == 0)
			{
				name = value;
			}
			else if (param.compareTo("FaxCompanyName") == 0)
			{
				faxCompanyName = value;
			}
			else if (param.compareTo("FaxNumber") == 0)
			{
				faxNumber = value;
			}
			else if (param.compareTo("PhoneNumber") == 0)
			{
				phoneNumber = value;
			}
		}
		
		// The same device attribute object is used for posting here and for fetching in
		// `getFromDevice`.
		Attribute attribute = (Attribute) m_device.getElement("DeviceLanguageAttribute");
		boolean result = attribute.setMultipleElements(map);
		
		if (!result)
		{
			processError(attribute);
		}
		
		// The epoch Expires date and the no-cache headers override the one-hour caching set in
		// `initializeParameters`, so device results are not served from a cache.
		m_response.setHeader("Expires", "Thu, 01 Jan 1970 00:00:00 GMT");
		m_response.setHeader("Cache-Control", "no-cache");
		m_response.setHeader("Pragma", "no-cache");
	}
	
	private void getFromDevice(String synthPageName) 
	{
		boolean result;
		Attribute attribute = (Attribute) m_device.getElement("DeviceLanguageAttribute");
		
		// `urlType` POST_ONLY asks the device for a "NoUpdate" fetch; any other value, or none,
		// asks for "Complete".
		if (m_urlType != null && m_urlType.equals("POST_ONLY")) {
			result = attribute.update("NoUpdate", synthPageName);
		} else {
			result = attribute.update("Complete", synthPageName);
		}
		
		// A missing prototypeUI element counts as false, so the normal rule that the fetch must
		// succeed applies.
		Boolean prototypeUI = (Boolean) m_device.getElement("prototypeUI");
		if (prototypeUI == null) {
			prototypeUI = Boolean.FALSE;
		}
		
		// The duplicate is stored as the request attribute "deviceResponse", and the appended
		// devResponse parameter names that attribute for the forwarded page.
		if (prototypeUI.booleanValue() || result) {	// The prototype UI goes on even if the page scrape isn't successful
			m_request.setAttribute("deviceResponse", attribute.duplicate());
			m_forwardPath.append("&").append("devResponse").append("=").append("deviceResponse");
		}
		else
			processError(attribute);
		
		m_response.setHeader("Expires", "Thu, 01 Jan 1970 00:00:00 GMT");
		m_response.setHeader("Cache-Control", "no-cache");
		m_response.setHeader("Pragma", "no-cache");
	}
	
	/**
	 * Replaces the forward path with the error page. The message is the attribute's last error, or
	 * "res_err_unknown" when there is none. In both cases the "res_err_v2" string from the
	 * session's GlobalStrings is added as additionalInfo.
	 */
	private void processError(Attribute attribute) 
	{
		m_forwardPath.delete(0, m_forwardPath.capacity());
		String error = attribute.getLastError();
		StringFactory globalStrings = (StringFactory) m_request.getSession().getAttribute("GlobalStrings");
        String axResetError = globalStrings.getString("res_err_v2");
        
		if(error == null)
		{
			m_forwardPath.append("/ErrorPage.jsp?param=nouse")
    			 .append("&")
    			 .append("message")
    			 .append("=")
    			 .append("res_err_unknown")
    			 .append("&")
    			 .append("device")
    			 .append("=")
    			 .append(m_device.getElement("address"));
			m_request.setAttribute("additionalInfo", axResetError);
		}
		else
		{
			m_forwardPath.append("/ErrorPage.jsp?param=nouse")
    			 .append("&")
    			 .append("message")
    			 .append("=")
    			 .append(error)
    			 .append("&")
    			 .append("device")
    			 .append("=")
    			 .append(m_device.getElement("address"));
			m_request.setAttribute("additionalInfo", axResetError);
		}
		
		
	}
	
	// This function assumes a certain format of the url.
	private String getResourceURI(boolean appendQueryString) 
							 throws IOException, EnumerationException 
	{
		// Skip the first five tokens of the request URL; the sixth is the device address
		// and the remaining tokens form the requested resource.
		String httpServerPlusServletName = m_request.getRequestURL().toString();
		
		StringTokenizer st = new StringTokenizer(httpServerPlusServletName, "/");
		st.nextToken();
		st.nextToken();
		st.nextToken();
		st.nextToken();
		st.nextToken();
		String deviceAddress = st.nextToken();
		
		// We initialize the request's member variable here
		if (m_device == null)
			m_device = getDevice(deviceAddress);
		
		// Each remaining token is joined back with a leading "/", so the example above yields
		// "/fax/page.htm". If no tokens remain, the result is an empty string.
		StringBuffer deviceRequest = new StringBuffer("");
		
		// Append the remaining path tokens
		for (int i = 1; st.hasMoreTokens(); ++i)
		{
			deviceRequest.append("/").append(st.nextToken() );
		}
		if (appendQueryString)
		{
			if (m_queryString != null)
				deviceRequest.append("?").append(m_queryString);
		}
		return deviceRequest.toString();
	}
	
	/**
	 * Creates the fax header file if necessary and saves the fax header fields to the file.
	 * The fields are: Name, FaxCompanyName, FaxNumber, PhoneNumber.
	 */
	private void writeFaxHeader()
	{
		//create the file if necessary and get the absolute path
		String path = null;
		String home = (String)Preferences.getValue("HomePath");
		
		// "defaults" is appended directly after `HomePath` with no separator, so `HomePath` must
		// end with one for the file to go into a defaults folder.
		StringBuffer defPath = new StringBuffer(home);
		defPath.append("defaults");
		path = defPath.toString();
		File faxHeader = new File(path, "faxHeader.txt");
		path = faxHeader.getAbsolutePath();
		// A failed create is only logged; the writes below are still attempted against the same
		// path.
		if(!faxHeader.exists())
		{
			try
			{
				faxHeader.createNewFile();
			}
			catch (IOException e)
			{
				System.out.println("ProcessFaxGeneralRequest - Could not create fax header file.");
				LogFile.msg("ProcessFaxGeneralRequest - Could not create fax header file. Error:" + e.getMessage());
			}
		}
		
		// Write fields to the fax header file
		if(Preferences.writeINIFileString("Name", singleLine(name), path) == 0)
		{
			DebugOutput.println("Wrote Name to file", 5);
			// Each write runs only if the previous one returned 0, so the first failure stops the
			// rest. For example, a failed FaxNumber write leaves PhoneNumber unwritten.
			if(Preferences.writeINIFileString("FaxCompanyName", singleLine(faxCompanyName), path) == 0)
			{
				DebugOutput.println("Wrote Company Name to file", 5);
				if(Preferences.writeINIFileString("FaxNumber", singleLine(faxNumber), path) == 0)
				{
					DebugOutput.println("Wrote Fax Number to file", 5);
					if(Preferences.writeINIFileString("PhoneNumber", singleLine(phoneNumber), path) == 0)
					{
						DebugOutput.println("Wrote Phone Number to file", 5);
					}
					else
						DebugOutput.println("Could not write Phone Number to file", 5);
				}
				else
					DebugOutput.println("Could not write Fax Number to file", 5);
			}
			else
				DebugOutput.println("Could not write Company Name to file", 5);
		}
		else
			DebugOutput.println("Could not write Name to file", 5);
	}
}
