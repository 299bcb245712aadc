package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.EnumerationException;
import com.hp.webapp.toolboxmanager.devkit.HttpRequest;
import com.hp.webapp.toolboxmanager.devkit.LogFile;
import com.hp.webapp.toolboxmanager.devkit.PropAttribute;
import com.hp.webapp.toolboxmanager.devkit.proxy.HttpResponse;
import com.hp.webapp.toolboxmanager.dispatch.ComboDispatchee;

import java.io.IOException;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This implementation of the Dispatchee interface is used to request content
 * from a device.
 *
 */
public class ProcessDefaultRequest extends ComboDispatchee {
	
	////////////////////////////////////////////////////////
	// Data Members
	////////////////////////////////////////////////////////

	/** The HttpServletRequest passed into this dispatchee. */
	private HttpServletRequest m_request = null;
	
	/** The HttpServletResponse passed into this dispatchee. */
	private HttpServletResponse m_response = null;
	
	/** The host name of the client making the request. */
	private String m_remoteHost = null;
	
	/** The HTTP headers from the supplied HttpServletRequest object. */
	private String m_requestHeaders = null;
	
	/** The query string for the requested resource. */
	private String m_queryString = null;
	
	/** The URI for the requested resource. */
	private String m_requestURI = null;
	
	/** The localization filename for resource strings. */
	private String m_propFilename = null;

	/** The servlet context of the current servlet. */
	private ServletContext m_servletContext = null;
	
	/** The session of the current servlet. */
	private HttpSession m_sessionContext = null;
	
	/**
	 * The Device object associated with the identity of the client or device
	 * requesting a resource.
	 */
	private Device m_device = null;

	/** The category that the current request maps to in the device. */
	private String m_category = null;

	/** The position, within the category, that the current request maps to in the device. */
	private String m_position = null;
	
	{
		m_position = null;
	}

	////////////////////////////////////////////////////////
	// Methods predominantly from the Servlet Spec
	////////////////////////////////////////////////////////	

	/**
	 * <code>doGet</code> and <code>doPost</code> should call this method.
	 */
	public void doRequest(HttpServletRequest request,
	                      HttpServletResponse response)
	throws javax.servlet.ServletException,
	       java.io.IOException,
	       EnumerationException {

		try {
			// Pull out some variables from the current request for
			// convenience:
			initializeParameters(request, response);
		}
		catch (IOException ioe) {
		}

		// Always passes true, so the client's query string is carried into the resource address
		// sent to the device.
		handleResourceURI(true);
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

		this.m_request = request;
		this.m_response = response;

		m_requestURI = this.m_request.getRequestURI();
		m_remoteHost = this.m_request.getRemoteHost();		
		m_queryString = this.m_request.getQueryString();
		m_sessionContext = this.m_request.getSession();
		m_servletContext = this.m_request.getSession().getServletContext();
		
		String currentDeviceID = null;
		
		currentDeviceID = this.m_request.getParameter("device");
		m_category = this.m_request.getParameter("cat");
		m_position = this.m_request.getParameter("pos");

		// Without a device parameter no string factory is set here. handleResourceURI resolves the
		// device again from the path info.
		if (currentDeviceID != null) {
			m_device = getDevice(currentDeviceID);
		}
		
		if (m_device != null) {

			// The localization base name selects the resource strings for setStringFactory.
			m_propFilename = (String)m_device.getElement("localizationBaseName");
	
			setStringFactory(request, m_propFilename);
		}

		return;

	}
	
	/**
	 * Resolves the requested resource and, if it does not exist locally,
	 * obtains it from the device.
	 * 
	 * @param fromJsp	<code>true</code> if the query string should be
	 *					appended to the resource URI.
	 */
	protected void handleResourceURI(boolean fromJsp)
	throws IOException,
		   EnumerationException {

		String resourceURI = null;
		
		try {
			resourceURI = getResourceURI(fromJsp);
		}
		catch (IOException ioe) {
			// Deleting up to capacity() clears the whole buffer, because StringBuffer clamps the
			// end to length().
			m_forwardPath.delete(0, m_forwardPath.capacity());

			m_forwardPath.append("/ErrorPage.jsp?param=nouse")
						 .append("&").append("message")
						 .append("=").append(ioe.getMessage());

			// The raw device parameter is passed to the error page as additionalInfo.
			m_request.setAttribute("additionalInfo", m_request.getParameter("device"));
			return;
		}
		
		// m_device now refers to the device named in the path, set by getResourceURI, not the one
		// from the device parameter.
		String localProductURI = (String)m_device.getElement("baseProductURI");

		StringBuffer contentURLBuf = new StringBuffer(
				new StringBuffer().append(localProductURI)
								  .append(resourceURI).toString());

		// The check uses base URI plus resource URI, including any appended query string. Only
		// resources absent locally are fetched from the device.
		if (!doesResourceExistLocally(
				contentURLBuf, m_servletContext)) {

			// Call back to device and process..
			processDevice(resourceURI);
		}
	}
	

	/**
	 * Calls back the device to update the DeviceLanguageAttribute with
	 * FULL XML.
	 * 
	 * @param resourceURI	The address of the resource being requested from 
	 *						the device.
	 * 						
	 */
	private void processDevice(String resourceURI) {
		
		// Example: "/info/page.html" becomes "/hp/device/info/page.html".
		if (!resourceURI.startsWith("/hp/device")) {

			resourceURI = new StringBuffer("/hp/device").append(resourceURI).toString();

		}

		// Request headers are built from the incoming servlet request for the rewritten URI.
		m_requestHeaders = new HttpRequest(this.m_request).createRequest(resourceURI);
		Attribute attrib = (Attribute)m_device.getElement("DeviceLanguageAttribute");
		
		if (attrib != null) {
			
			// Get the content from the device
		
			boolean updateOkay = attrib.update("Complete", m_requestHeaders);
			
			// A failed update goes to processError. A successful update of any other Attribute
			// type writes nothing and leaves the forward path as it was.
			if (updateOkay) {
				
				// Only a ProxyAttribute provides the raw device content
				if (attrib instanceof ProxyAttribute) {
					
					m_forwardPath.delete(0, m_forwardPath.capacity());

					ProxyAttribute proxyAttrib = (ProxyAttribute)attrib;
					
					HttpResponse proxyHttpResponse = proxyAttrib.getProxyHttpResponse();
					
					// Device headers are copied before setContentType, so the type chosen from the
					// extension replaces any Content-Type copied from the device. Both happen
					// before the body is written.
					setResponseHeaders(proxyHttpResponse);
					
					byte[] deviceContent = proxyAttrib.getDeviceContent();
					
					try {
						
						String strDeviceContent = new String(deviceContent);
						
						
						String mimeType = determineMimeType(resourceURI);
						m_response.setContentType(mimeType);
						
						if (mimeType.indexOf("text") != -1) {
							
							m_response.getOutputStream().write(deviceContent, 0, deviceContent.length);
							
						}
						else {
							
							m_response.getOutputStream().write(deviceContent, 0, deviceContent.length);
							
						}
					}
					catch (IOException ex) {
						
						// Write failures are only logged.
						LogFile.msg(new StringBuffer("ProcessDefaultRequest: ")
							.append(ex.toString()).toString());
					}
				}
			}
			else {
				processError(attrib);
			}
		}
		else {
			// Without a language attribute, the forward goes to the error page with the device
			// address.
			m_forwardPath.delete(0, m_forwardPath.capacity());

			m_forwardPath.append("/ErrorPage.jsp?param=nouse")
						 .append("&").append("message")
						 .append("=").append("res_err_no_device_language_attrib")
						 .append("&").append("device")
						 .append("=").append(m_device.getElement("address"));
		}
	}

	private void setResponseHeaders(HttpResponse rsp) {
	
		// getHeaderValues yields header names; each value is fetched by name.
		Iterator<?> headerNames = rsp.getHeaderValues();
	
		String headerName = null;
		String headerValue = null;
		
		while (headerNames.hasNext()) {
			headerName = (String)headerNames.next();
			headerValue = rsp.getHeaderValue(headerName);
			// setHeader replaces any value already set under the same name.
			m_response.setHeader(headerName, headerValue);
		}
	}

	/**
	 * Forwards the error to <code>ErrorPage.jsp</code>.
	 * @param attrib  The attribute that experienced the error from device
	 *                communications.
	 */
	private void processError(Attribute attrib) {
		
		m_forwardPath.delete(0, m_forwardPath.capacity());

		String errorMessage = attrib.getLastError();

		// A null last error falls back to the generic res_err_unknown key.
		if (errorMessage == null) {
			m_forwardPath.append("/ErrorPage.jsp?param=nouse")
						 .append("&").append("message")
						 .append("=").append("res_err_unknown")
						 .append("&").append("device")
						 .append("=").append(m_device.getElement("address"));
		}
		else {
			m_forwardPath.append("/ErrorPage.jsp?param=nouse")
						 .append("&").append("message")
						 .append("=").append(errorMessage)
						 .append("&").append("device")
						 .append("=").append(m_device.getElement("address"));
		}
	}	
	
	/**
	 * Retrieves the address for the requested resource. This request is assumed
	 * to obey the syntax:
	 * /hp/device/<DEVICE_ADDRESS>/<RESOURCE_URI>
	 *
	 * @param fromJsp	<code>true</code> if the query string should be
	 *					appended to the resource URI.
	 *			
	 * @throws IOException				If an <code>IOException</code>
	 *									propagates while locating the device.
	 * @throws EnumerationException		If device could not be located and and
	 *									<code>EnumerationException</code>
	 *									propagates.
	 */
	private String getResourceURI(boolean fromJsp) 
	throws IOException,
		   EnumerationException {

		String resourceURI = null;
		// Expects pathInfo of the form /hp/device/<address>/<resource>. The first two segments are
		// skipped. For "/hp/device/prn1/info/page.html" the device is "prn1" and the result
		// "/info/page.html". Fewer than three segments make nextToken throw.
		String pathInfo = m_request.getPathInfo();
		StringTokenizer st = new StringTokenizer(pathInfo, "/");

		// Skip the first two tokens; the third one is the device address
		st.nextToken();
		st.nextToken();
		String deviceAddress = st.nextToken();

		// Make sure the device address is valid
		m_device = getDevice(deviceAddress);
		
		int tokenCount = 1;

		StringBuffer resourceURIBuffer = new StringBuffer("");

		while (st.hasMoreTokens()) {
			resourceURIBuffer.append("/").append(st.nextToken());
			tokenCount++;
		}
		
		// Appended only for JSP requests that have a query: "/info/page.html?a=1".
		if (fromJsp && m_queryString != null) {
			resourceURIBuffer.append("?").append(m_queryString);
		}

		resourceURI = resourceURIBuffer.toString();

		return resourceURI;
	}

	private String determineMimeType(String resourceURI) {

		// Query stripped, then the text after the last dot: "/info/page.html?x=1" gives "html".
		// With no dot the whole path is the key.
		String resourcePath = resourceURI.split("\\?")[0];
		String extPropName = resourcePath.substring(resourcePath.lastIndexOf(".")+1);
		String propertyFile = new StringBuffer().append(m_servletContext.getRealPath("/"))
			.append("/defaults").append("/")
			.append("mimetypes.txt").toString();
					
		// The mime table is read for each call; an unknown extension maps to text/html.
		PropAttribute mimeTypes = new PropAttribute(propertyFile);
		String mimeType = (String)mimeTypes.getElement(extPropName);

		if (mimeType == null) {
			mimeType = "text/html";
		}

		return mimeType;

	}

}
