package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.StringFactory;
import com.hp.webapp.toolboxmanager.LayoutAttribute;
import com.hp.webapp.toolboxmanager.CategoryAttribute;
import com.hp.webapp.toolboxmanager.PositionAttribute;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.EnumerationException;
import com.hp.webapp.toolboxmanager.devkit.HttpRequest;
import com.hp.webapp.toolboxmanager.devkit.LogFile;
import com.hp.webapp.toolboxmanager.devkit.MapAttribute;
import com.hp.webapp.toolboxmanager.devkit.PropAttribute;
import com.hp.webapp.toolboxmanager.dispatch.ComboDispatchee;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This implementation of the Dispatchee interface is used to request resources
 * from a device and supports three different methods.
 * 1. Simply include the requested URL with no device interaction. This 
 *    is the default behavior.
 * 2. Proxy the resource request to the device. This is used for handling
 *    device resources such as images where the resource's URL is embedded in 
 *    the device's data which is inaccessible to Tablerock.
 * 3. Assist a resource request. The URL is included after providing the 
 *    device's response as an attribute in the HttpServletRequest.
 *
 */
public class ProcessContentURLRequest extends ComboDispatchee {
	
	////////////////////////////////////////////////////////
	// Data Members
	////////////////////////////////////////////////////////

	/** The HttpServletRequest passed into this dispatchee. */
	private HttpServletRequest m_request = null;
	
	/** The HttpServletResponse passed into this dispatchee. */
	private HttpServletResponse m_response = null;
	
	/** The host name of the client making the request. */
	private String m_remoteHost = null;
	
	/** The query string for the requested resource. */
	private String m_queryString = null;
	
	/** The URI for the requested resource. */
	private String m_requestURI = null;
	
	/** The servlet context of the current servlet. */
	private ServletContext m_servletContext = null;
	
	/** The session of the current servlet. */
	private HttpSession m_sessionContext = null;
	
	/**
	 * The Device object associated with the identity of the client or device
	 * requesting a resource.
	 */
	private Device m_device = null;

	/** The requested resource, e.g. /images/logo.gif */
	private String m_contentURL = null;

	/** The category that the current request maps to in the device. */
	private String m_category;

	/** The position, within the category, that the current request maps to in the device. */
	private String m_position;

	/** 
	 * The current Attribute being used, either LayoutAttribute or 
	 * SynthesizerAttribute.
	 */
	private Attribute m_currentAttrib;
	
	////////////////////////////////////////////////////////
	// Methods predominantly from the Servlet Spec
	////////////////////////////////////////////////////////	

	/**
	 * <code>doGet</code> and <code>doPost</code> should call this method.
	 */
	public void doRequest(HttpServletRequest request,
	                      HttpServletResponse response)
	throws java.io.IOException,
	       javax.servlet.ServletException,
	       EnumerationException {

		try {
			// Pull out some variables from the current request for
			// convenience:
			initializeParameters(request, response);
		}
		catch (IOException ioe) {
			// StringBuffer.delete clamps the end to the length, so deleting up to capacity()
			// always empties the buffer.
			m_forwardPath.delete(0, m_forwardPath.capacity());

			// The error page path is only built here; doRequest returns without including
			// anything.
			m_forwardPath.append("/ErrorPageInclude.jsp?param=nouse")
						 .append("&").append("message")
				 		 .append("=").append(ioe.getMessage());

			m_request.setAttribute("additionalInfo",
				                   request.getParameter("device"));
			return;
		}

		// Reached only when initialization succeeded.
		includeContentURL();
	}


	////////////////////////////////////////////////////////
	// Private implementation helper methods
	////////////////////////////////////////////////////////

	/**
	 * Extracts parameters from the request and stores them into data members.
	 *
	 * @param request	The original request object passed to this 
	 *					dispatchee.
	 * @param response	The original response object passed to this 
	 *					dispatchee.
	 */
	private void initializeParameters (HttpServletRequest request,
									   HttpServletResponse response) 
	throws IOException,
	       EnumerationException {

		// Assigned first, so the IOException handler in doRequest can use m_request.
		this.m_request = request;
		this.m_response = response;
		
		m_requestURI = this.m_request.getRequestURI();
		m_remoteHost = this.m_request.getRemoteHost();		
		m_queryString = this.m_request.getQueryString();
		m_sessionContext = this.m_request.getSession();
		m_servletContext = this.m_request.getSession().getServletContext();
		
		String currentDeviceID = null;
		
		currentDeviceID = this.m_request.getParameter("contentDevice");
		
		m_contentURL = this.m_request.getParameter("contentURL");

		//  When included via jsp:include, request parameters are not available
		if (m_contentURL == null) {
			m_contentURL = (String) this.m_request.getAttribute("contentURL");
		}

		m_category = this.m_request.getParameter("cat");
		m_position = this.m_request.getParameter("pos");


		m_device = getDevice(currentDeviceID);
		
		//  We need to dereference the current Layout or Synthesizer Attribute
		// for use when obtaining the XML URL.
		//  Default to LayoutAttribute, or override w/ Synthesizer if param is set.
		
		String currentLayoutName = this.m_request.getParameter("layout");
		String currentSynthesizerName = this.m_request.getParameter("advDevice");
		
		
		// Either a "layout" or an "advDevice" parameter selects the SynthesizerAttribute; only
		// when both are absent is LayoutAttribute kept.
		if ((currentLayoutName == null) && (currentSynthesizerName == null)) {
			
			m_currentAttrib = (LayoutAttribute)m_device.getElement(
							                          "LayoutAttribute");
			
		} 
		else {

			m_currentAttrib = (LayoutAttribute)m_device.getElement(
								                      "SynthesizerAttribute");

		}

		// Allow clients to cache all resources for up to an hour
		this.m_response.setHeader("Cache-Control", "public, max-age=3600");

		
		return;

	}
	
	/**
	 * Tries to verify the existence of the requested content on the current
	 * server before obtaining it from a device. Determines if the URL is 
	 * proxied (using <code>isProxiedRequest</code>) and includes the appropriate
	 * data.
	 * 
	 * @exception IOException if the content cannot be included.
	 */
	private void includeContentURL() 
	throws IOException,
	       javax.servlet.ServletException {

		StringBuffer contentURLBuf = null;

		// Relative URLs resolve against the device's baseProductURI, e.g. "images/logo.gif" under
		// "/prod/x" becomes "/prod/x/images/logo.gif". A missing contentURL throws
		// NullPointerException here.
		if (!m_contentURL.startsWith("/")) {
			String localProductURI = (String)m_device.getElement("baseProductURI");

			contentURLBuf = new StringBuffer(
						new StringBuffer().append(localProductURI)
										  .append("/")
										  .append(m_contentURL)
										  .toString());
		}
		else
			contentURLBuf = new StringBuffer(m_contentURL);

		// No need to check if it doesn't exist, it might be a device resource
		// and needs a proxy. Then check for a synthesized XML request

		if (isProxiedRequest()) {
			// processDevice returns true on failure, and only then is the error page in
			// m_forwardPath included. On success the content has already been written to the
			// response.
			if (processDevice(contentURLBuf.toString())) {
				m_request.getRequestDispatcher(m_forwardPath.toString())
						 .include(m_request, m_response);

				m_forwardPath.delete(0, m_forwardPath.capacity());
			}
		
		}
		else if ((m_request.getParameter("contentURL") == null
					|| isContentPathAllowed(contentURLBuf.toString()))
				 && doesResourceExistLocally(contentURLBuf, m_servletContext)) {
			// Reached only when the resource exists locally and, if it came from the "contentURL"
			// parameter rather than an attribute, has passed isContentPathAllowed.
			if (isSynthesizedRequest()) {
				processSynthesizedRequest(synthesizeOnSetOrRetrieve(),
										  contentURLBuf.toString());	
			}
			else {
				m_request.getRequestDispatcher(m_forwardPath.toString())
						 .include(m_request, m_response);

						m_forwardPath.delete(0, m_forwardPath.capacity());
			}
		}
		else {
			// Also reached when the path is refused, so a WEB-INF path reports file-not-found.
			m_forwardPath.delete(0, m_forwardPath.capacity());

			m_forwardPath.append("/ErrorPageInclude.jsp?param=nouse")
						 .append("&").append("message")
						 .append("=").append("res_err_file_not_found");

			m_request.setAttribute("additionalInfo", contentURLBuf);

			m_request.getRequestDispatcher(m_forwardPath.toString())
					 .include(m_request, m_response);

			m_forwardPath.delete(0, m_forwardPath.capacity());
		}
	
	}

	/**
	 * Determines if a requested content path stays within the application and
	 * does not address the WEB-INF or META-INF folders.
	 * @param path	The requested content path.
	 * @return <code>true</code> if the path may be included.
	 */
	private static boolean isContentPathAllowed(String path) {
		// The query and ";" path parameters are dropped, and backslashes are treated as slashes,
		// before the segments are resolved.
		int queryIndex = path.indexOf('?');
		String pathOnly = (queryIndex == -1) ? path : path.substring(0, queryIndex);
		LinkedList<String> segments = new LinkedList<String>();

		for (String segment : pathOnly.replace('\\', '/').split("/")) {
			int paramIndex = segment.indexOf(';');
			if (paramIndex != -1) {
				segment = segment.substring(0, paramIndex);
			}
			if (segment.length() == 0 || segment.equals(".")) {
				continue;
			}
			// A ".." that would climb above the root rejects the path: "/../x" fails, while
			// "/a/../b" resolves to [b].
			if (segment.equals("..")) {
				if (segments.isEmpty()) {
					return false;
				}
				segments.removeLast();
			}
			else {
				segments.add(segment);
			}
		}

		// An empty or root path resolves to no segments and is allowed.
		if (segments.isEmpty()) {
			return true;
		}

		// Only the first resolved segment is tested, case-insensitively. "/a/../web-inf/web.xml"
		// resolves to [web-inf, web.xml] and is refused.
		String first = segments.getFirst();
		return !first.equalsIgnoreCase("WEB-INF") && !first.equalsIgnoreCase("META-INF");
	}

	/**
	 * Determines if the request should be a proxied request to the device.
	 * @return <code>true</code> if the request is proxied or 
	 *		   <code>false</code> if the request should not be proxied.
	 */
	private boolean isProxiedRequest() {
		
		boolean proxiedRequest = false;

		try {

			// A "needProxy" request attribute of "true", in any case, forces proxying without
			// reading processPage.
			String needProxy = (String)m_request.getAttribute("needProxy");
			
			if (null != needProxy &&
				needProxy.equalsIgnoreCase("true")) {

				proxiedRequest = true;

			}
			else {
				
				// The processPage attribute takes precedence over the parameter of the same name.
				String procPage = (String)m_request.getAttribute("processPage");

				if (procPage == null) {

					procPage = m_request.getParameter("processPage");

				}
				
				// processPage is a bit set: 2 proxy, 4 synthesize, 8 send to device. A value of 6
				// is both proxied and synthesized, and proxying wins because includeContentURL
				// checks it first. A null or non-numeric value throws, is logged, and yields
				// false.
				int processPage = new Integer(procPage).intValue();
				
				if ((processPage & 2) == 2) {

					proxiedRequest = true;

				}
			}
		}
		catch (Exception e) {
			// poorly formed processPage parameter
			StringBuffer debugOut = new StringBuffer();
			debugOut.append("bad parameter: ").append(e.getMessage());
			DebugOutput.println(debugOut.toString(), 5);
			LogFile.msg(debugOut.toString());

		}
		return proxiedRequest;
	}
	

	/**
	 * Determines if the request is set to be synthesized.
	 * 
	 * @return <code>true</code> if the request is synthesized or 
	 *		   <code>false</code> if the request is not synthesized.
	 */
	private boolean isSynthesizedRequest() {
		
		boolean synthRequest = false;

		try {

			// Unlike isProxiedRequest, this reads only the parameter, never the request attribute.
			int processPage = new Integer(
					m_request.getParameter("processPage")).intValue();
			
			if ((processPage & 4) == 4) {

				Attribute devLangAttr = (Attribute)
					m_device.getElement("DeviceLanguageAttribute");
				
				// Bit 4 alone is not enough; the device must also have a DeviceLanguageAttribute
				// that is a MapAttribute.
				if ((devLangAttr != null) &&
					(devLangAttr instanceof MapAttribute)) {

					synthRequest = true;

				}
			}

		}
		catch (Exception e) {
			// poorly formed processPage parameter
			StringBuffer debugOut = new StringBuffer();
			debugOut.append("bad parameter: ").append(e.getMessage());
			DebugOutput.println(debugOut.toString(), 5);
			LogFile.msg(debugOut.toString());
		}

		return synthRequest;
	}

	private String synthesizeOnSetOrRetrieve() {
		
		// Called only after isSynthesizedRequest returned true, so the parameter is known to parse
		// here.
		int processPage = new Integer(
				m_request.getParameter("processPage")).intValue();

		String lastToDevice = null;
		
		if ((processPage & 8) == 8) {

			// This value makes processDevice update in "Complete" mode; a null result selects
			// "NoUpdate".
			lastToDevice = "sendRequestToDevice";

		} 

		return lastToDevice;
	}

	/**
	 * Gets the address for the XML URL which is used as a request to grab
	 * content not normally accessible to Tablerock.
	 * @return The address for the requested XML URL.
	 */
	private String getSynthesizerRequest() {
		
		// Dereference down to PositionAttribute from m_currentAttrib
		CategoryAttribute currCatAttr = (CategoryAttribute)
			((CategoryAttribute)m_currentAttrib.getElement(m_category));
		
		// If the category is not found in the current attribute, this lookup throws
		// NullPointerException.
		PositionAttribute currPosAttr = (PositionAttribute)
			currCatAttr.getElement(m_position);

		// Pull up the passed-in XML to send to the device
		return (String)currPosAttr.getElement("xmlURL");
	}
	
	/**
	 * Sends XML to the Device and updates the DeviceLanguageAttribute. If the
	 * device communication fails, the error page is included; otherwise the
	 * originally requested content is included with the device response
	 * parameter appended.
	 * 
	 * @param surface		An optional string representing surfaces to send the
	 *						previously set XML comparison against.
	 * @param contentURL	The URL for the originally requested content.
	 * @exception ServletException if no XML URL is available for the request.
	 */
	private void processSynthesizedRequest(String surface, String contentURL)
	throws IOException,
	       javax.servlet.ServletException {

		String finalToDevice = getSynthesizerRequest();

		if (finalToDevice != null) {

			// A true result means failure, so the error page path built by processDevice is what
			// gets included.
			if (processDevice(surface, finalToDevice)) {
				
				// The device communication failed, include the error page
				m_request.getRequestDispatcher(m_forwardPath.toString())
						 .include(m_request, m_response);

						m_forwardPath.delete(0, m_forwardPath.capacity());
			}
			else {
				// Include the requested content with the device response parameter
				StringBuffer includePath = new StringBuffer(contentURL);

				// devResponse names the request attribute "deviceResponse", where processDevice
				// stored the duplicated response. For example, "/pages/s.jsp" becomes
				// "/pages/s.jsp?devResponse=deviceResponse".
				includePath.append("?").append("devResponse")
						   .append("=").append("deviceResponse");

				m_request.getRequestDispatcher(includePath.toString())
						 .include(m_request, m_response);

				m_forwardPath.delete(0, m_forwardPath.capacity());
			}
		}
		else {
			throw new ServletException("ProcessContentURL.processSynthesizedRequest() - " +
									   "getSynthesizerRequest() returned null");	
		}
	}
	
	/**
	 * Updates the DeviceLanguageAttribute with final XML data. If an error occurs,
	 * the forward path is set to /ErrorPageInclude.jsp. This method is used when 
	 * data must be sent to a device before instructing it to retrieve the 
	 * requested URL.
	 * 
	 * @param nameList	The surface(s) that the XML is required to compare 
	 *					against. Can be <code>null</code> to indicate that the 
	 *					attribute should be updated without an update check.
	 * @param toDevice	The URL for the XML. Not <code>null</code>. 
	 * @return <code>true</code> if an error occurred.
	 */
	private boolean processDevice(String nameList, String toDevice) {

		boolean error = false;

		Attribute attrib = (Attribute)
						m_device.getElement("DeviceLanguageAttribute");

		if (attrib != null) {

			String updateMode = null;
			
			// A null surface list updates without an update check; any list, even an empty one,
			// uses "Complete".
			if (nameList == null) {
				updateMode = "NoUpdate";
			}
			else {
				updateMode = "Complete";
			}

			boolean updateOkay = attrib.update(updateMode, toDevice);
			Boolean proto = (Boolean)m_device.getElement("prototypeUI");

			if (proto == null)
				proto = Boolean.FALSE;

			// A prototype UI device accepts the response even when the update failed.
			if (proto || updateOkay) {
				m_request.setAttribute("deviceResponse", attrib.duplicate());
			}
			else {
				processError(attrib);
				error = true;
			}
		}
		else {
			m_forwardPath.delete(0, m_forwardPath.capacity());
			
			m_forwardPath.append("/ErrorPageInclude.jsp?param=nouse")
						 .append("&").append("message")
						 .append("=").append("res_err_no_device_language_attrib")
						 .append("&").append("device")
						 .append("=").append(m_device.getElement("address"));
			
			error = true;
		}

		// These no-cache headers override the one-hour Cache-Control set in initializeParameters,
		// on success and failure alike.
		m_response.setHeader("Expires", "Thu, 01 Jan 1970 00:00:00 GMT");
        m_response.setHeader("Cache-Control", "no-cache");
        m_response.setHeader("Pragma", "no-cache");

		return error;
	}
	
	/**
	 * Sends an HttpRequest to the device and updates the ProxyAttribute. If an
	 * error occurs, the forward path is set to /ErrorPageInclude.jsp. This
	 * method is used to proxy the request of new content from the device.
	 * 
	 * Ex: Images found on the device. The image address is embedded in
	 * device data, which is inaccessible to Tablerock. But, we can make a
	 * request, through a proxy attribute, for the needed resource.
	 * 
	 * @param resourceURI	The address of the resource being requested from 
	 *						the device.
	 * @return <code>true</code> if an error occurred.
	 */
	private boolean processDevice(String resourceURI) {

		boolean error = false;

		// Request the resource
		HttpRequest reqMessage = new HttpRequest(this.m_request);
		reqMessage.setMethod("GET");
		String requestHeaders = reqMessage.createRequest(resourceURI);
		
		Attribute attrib = null;
		
		if (isProxiedRequest()) {
			
			// Check to see if we have a proxy object in the session.
			String proxyAttributeKey = new StringBuffer().append("Proxy_")
				.append((String)m_device.getElement("address"))
				.append("_").append(m_request.getRemoteAddr()).toString();

			// Attempt to retrieve the proxyDevices map from the session context
			@SuppressWarnings("unchecked")
			Map<String, Object> proxyDevices = (Map<String, Object>) m_sessionContext.getAttribute("proxyDevices");
			
			if (null != proxyDevices) {
				
				attrib = (ProxyAttribute)proxyDevices.get(proxyAttributeKey);
				
			}
			
			if (attrib == null) {
				
				// Otherwise create a new one.
				try {

					attrib = new ProxyAttribute(requestHeaders, m_device, new Boolean(true));
				}
				catch (Exception e) {
					
					DebugOutput.println(new StringBuffer(
							"ProcessContentURLRequest: ").append(
							"processDevice(): Could not create ProxyAttribute to ").append(
							"handle the resource ").append(resourceURI).toString(), 5);
				}
				
				// A failed construction leaves attrib null and becomes the res_err_v2 error.
				if (attrib == null) {
					
					m_forwardPath.delete(0, m_forwardPath.capacity());
			
					m_forwardPath.append("/ErrorPageInclude.jsp?param=nouse")
								 .append("&").append("message")
								 .append("=").append("res_err_v2")
								 .append("&").append("device")
								 .append("=").append(m_device.getElement("address"));
					
					return true;

				}

			}
		}
		else {
			// Retrieve the DeviceLanguageAttribute
			attrib = (Attribute)
							m_device.getElement("DeviceLanguageAttribute");
		}


		if (attrib != null) {
			
			// Get the content from the device
			boolean updateOkay;
			
			// Content already stored in the session under resourceURI + "_Content" skips the
			// device round trip.
			if (m_request.getSession().getAttribute(resourceURI + "_Content") == null) {
			
				updateOkay = attrib.update("Complete", requestHeaders);
			
			}
			else {
			
				updateOkay = true;
			
			}
			
			Boolean proto = (Boolean)m_device.getElement("prototypeUI");

			if (proto == null)

				proto = Boolean.FALSE;

			if (proto || updateOkay) {
				// The content is written directly to the response,
				// so there is no page to forward to

				m_forwardPath.delete(0, m_forwardPath.capacity());

				byte[] deviceContent = null;
				
				if (m_request.getSession().getAttribute(resourceURI + "_Content") == null) {
					
					deviceContent = ((ProxyAttribute)attrib).getDeviceContent();
				
				}
				else {
					
					// Stored content is served once: it is removed after reading, so the next
					// request goes to the device again.
					deviceContent = (byte[])m_request.getSession().getAttribute(resourceURI + "_Content");
					m_request.getSession().removeAttribute(resourceURI + "_Content");
				
				}
					
				try {
					
					// Bytes are decoded with the request's character encoding, or with ISO-8859-1
					// when none is set, which maps every byte to one character.
					String strDeviceContent = new String(deviceContent, (m_request.getCharacterEncoding() == null) ? "ISO-8859-1" : m_request.getCharacterEncoding());
					Filter filter = new Filter(m_device, m_category, m_position,
							m_request.getQueryString() != null
							&& m_request.getQueryString().indexOf("textMap=true") != -1);
					
					if (filter.isActive()) {
						
						strDeviceContent = filter.applyFilter(strDeviceContent);
						
					}
					
					String mimeType = determineMimeType(resourceURI);
					m_response.setContentType(mimeType);
					
					// Any MIME type containing "text" is written as the filtered string; all other
					// types go out as the original, unfiltered bytes.
					if (mimeType.indexOf("text") != -1) {
						
						m_response.getWriter().write(strDeviceContent);
						
					}
					else {
						
						m_response.getOutputStream().write(deviceContent, 0, deviceContent.length);
					}
				}
				catch (IOException ex) {
					// A write failure is only logged, and the method still reports success.
					LogFile.msg(new StringBuffer("ProcessContentURLRequest: ")
						.append(ex.getMessage()).toString());
				}
			}
			else {
				processError(attrib);
				error = true;
			}
		}
		else {
			m_forwardPath.delete(0, m_forwardPath.capacity());

			m_forwardPath.append("/ErrorPageInclude.jsp?param=nouse")
						 .append("&").append("message")
						 .append("=").append("res_err_no_device_language_attrib")
						 .append("&").append("device")
						 .append("=").append(m_device.getElement("address"));

			error = true;
		}	

		return error;
	}	
	

	/**
	 * Forwards the error to <code>ErrorPageInclude.jsp</code>.
	 * @param attrib	The attribute that experienced the error from device
	 *					communications.
	 */
	private void processError(Attribute attrib) {
		
		m_forwardPath.delete(0, m_forwardPath.capacity());

		String errorMessage = attrib.getLastError();
		// The "GlobalStrings" StringFactory must be in the session, else this throws
		// NullPointerException.
		StringFactory errorStrings = (StringFactory)m_request
									 		.getSession()
									 		.getAttribute("GlobalStrings");

		String additionalInfo = errorStrings.getString("res_err_v2");
		
		// Without a device error message the generic res_err_unknown key is used; otherwise the
		// attribute's own error message is passed as the message.
		if (errorMessage == null) {
			m_forwardPath.append("/ErrorPageInclude.jsp?param=nouse")
						 .append("&").append("message")
						 .append("=").append("res_err_unknown")
						 .append("&").append("device")
						 .append("=").append(m_device.getElement("address"));

			m_request.setAttribute("additionalInfo", additionalInfo);
		}
		else {
			m_forwardPath.append("/ErrorPageInclude.jsp?param=nouse")
						 .append("&").append("message")
						 .append("=").append(errorMessage)
						 .append("&").append("device")
						 .append("=").append(m_device.getElement("address"));

			m_request.setAttribute("additionalInfo", additionalInfo);
		}
	}	

	private String determineMimeType(String resourceURI) {

		// The key is the text after the last dot, e.g. "png" for "/img/a.png"; a URI without a dot
		// uses the whole URI as the key.
		String extPropName = resourceURI.substring(resourceURI.lastIndexOf(".")+1);
		String propertyFile = new StringBuffer().append(m_servletContext.getRealPath("/"))
			.append("/defaults").append("/")
			.append("mimetypes.txt").toString();
					
		// A PropAttribute is built from defaults/mimetypes.txt on every call.
		PropAttribute mimeTypes = new PropAttribute(propertyFile);
		String mimeType = (String)mimeTypes.getElement(extPropName);

		// Unknown extensions default to text/html, so they count as text and pass through the
		// filter.
		if (mimeType == null) {
			mimeType = "text/html";
		}

		return mimeType;

	}

}
