package com.hp.webapp.toolboxmanager.devkit;

import com.hp.webapp.toolboxmanager.devkit.proxy.ErrorCodesFromProxy;
import com.hp.webapp.toolboxmanager.devkit.proxy.Proxy;
import com.hp.webapp.toolboxmanager.devkit.proxy.ProxyReturnValue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds an HTTP request and sends it to a device through the proxy.
 */
public class HttpRequest implements IDevKitConstants
{
	/**
	 * The device object
	 */
	protected Device m_device;

	/**
	 * The URL to use.
	 */
	protected String m_url;

	/**
	 * The request headers.
	 */
	protected HashMap m_Headers;

	/**
	 * The last error from the proxy.
	 */
	protected String m_lastError;

	/**
	 * The last response.
	 */
	protected ProxyReturnValue m_response;

	/**
	 * Set only by the constructors that wrap a servlet request. addHeaders() and processPOSTBody()
	 * read it.
	 */
	protected HttpServletRequest m_request;

	protected String m_method;

	protected String m_protocol;

	/**
	 * The BODY part of the request.
	 */
	protected StringBuffer m_body;

	/**
	 * Address of the parent device
	 */
	protected String m_devAddress = "No device mentioned";

	/**
	 * constructor
	 * 
	 * @param request -
	 *            The encapsulate http request object
	 */
	public HttpRequest(HttpServletRequest request)
	{
		m_request = request;

		// setMethod keeps only GET, POST or HEAD. Headers are copied before the body is processed,
		// so CONTENT-LENGTH is recomputed only if the client sent one.
		this.setMethod(m_request.getMethod());
		this.setProtocol(m_request.getProtocol());
		m_Headers = new HashMap();
		m_body = new StringBuffer();

		addHeaders();
		processPOSTBody();
	}

    /**
     * constructor
     * 
     * @param request -
     *            The encapsulate http request object
     * @param body -
     *            The body of a POST.
     */
    public HttpRequest(HttpServletRequest request, String body)
    {
        m_request = request;

        this.setMethod(m_request.getMethod());
        this.setProtocol(m_request.getProtocol());
        m_Headers = new HashMap();
        m_body = new StringBuffer();

        addHeaders();
        addPOSTBody(body);
    }

	/**
	 * constructor
	 * 
	 * @param aURL -
	 *            The URL to reference.
	 * @param parameterMap -
	 *            Map of key/value pairs representing parameters.
	 */
	public HttpRequest(String aURL, Map parameterMap)
	{
		m_url = aURL;

		m_Headers = new HashMap();
		m_body = new StringBuffer();
		this.setMethod("POST");
		this.setProtocol("HTTP/1.1");
		// The defaults include CONTENT-LENGTH "0", which addPOSTBody then replaces with the real
		// body length.
		addHeaders(null);
		addPOSTBody(parameterMap);
	}

	/*
	 * Main constructor. aDevice - The device for this connection. parameterMap -
	 * Map of key/value pairs representing parameters.
	 */
	public HttpRequest(Device aDevice, Map parameterMap)
	{
		m_device = aDevice;
		// Reading the address calls getElement, which may trigger a device load.
		m_devAddress = (String) m_device.getElement("address");

		m_Headers = new HashMap();
		m_body = new StringBuffer();
		this.setMethod("POST");
		this.setProtocol("HTTP/1.1");
		addHeaders(null);
		addPOSTBody(parameterMap);
	}

	/*
	 * Build from an Http request. constructor
	 * 
	 * @param request - The encapsulate http request object aDevice - The device
	 * associated with the URL
	 */
	public HttpRequest(HttpServletRequest request, Device aDevice)
	{
		m_request = request;
		m_device = aDevice;
		m_devAddress = (String) m_device.getElement("address");

		this.setMethod(m_request.getMethod());
		this.setProtocol(m_request.getProtocol());
		m_Headers = new HashMap();
		m_body = new StringBuffer();

		addHeaders();
		processPOSTBody();
	}

	/*
	 * Build a GET request for the passed URL.
	 * constructor
	 * 
	 * @param aURL - The base http request required aDevice - The device
	 * associated with the URL
	 */
	public HttpRequest(String aURL, Device aDevice)
	{
		m_url = aURL;
		m_device = aDevice;
		m_devAddress = (String) m_device.getElement("address");
		m_lastError = null;
		m_response = null;
		// No body buffer is created here. createRequest skips a null body, and doPost allocates
		// one when needed.
		m_Headers = new HashMap();

		this.setMethod("GET");
		this.setProtocol("HTTP/1.1");

		// Setup the request's headers.
		addHeaders(null);
	}

	/*
	 * constructor
	 * 
	 * @param aDevice - The device associated with the URL
	 */
	public HttpRequest(Device aDevice)
	{
		m_device = aDevice;
		m_devAddress = (String) m_device.getElement("address");
		m_lastError = null;
		m_response = null;
		m_Headers = new HashMap();

		this.setMethod("GET");
		this.setProtocol("HTTP/1.1");

		// Setup the request's headers.
		addHeaders(null);
	}

	/*
	 * constructor - creates a GET request without a device.
	 */
	public HttpRequest()
	{
		m_device = null;
		m_lastError = null;
		m_response = null;
		m_devAddress = "No device mentioned";

		m_Headers = new HashMap();

		this.setMethod("GET");
		this.setProtocol("HTTP/1.1");

		// Setup the request's headers.
		addHeaders(null);
	}

	/*
	 * constructor
	 * 
	 * @param aURL - The base http request required aDevice - The device
	 * associated with the URL aMap - A map containing all the headers for the
	 * request for immediate use WITHOUT defaults.
	 */
	public HttpRequest(String aURL, Device aDevice, HashMap aMap)
	{
		m_url = aURL;
		m_device = aDevice;
		m_devAddress = (String) m_device.getElement("address");
		m_lastError = null;
		m_response = null;

		this.setMethod("GET");
		this.setProtocol("HTTP/1.1");

		// Use a copy of the passed headers instead of the defaults.
		m_Headers = (HashMap) aMap.clone();
	}

	public void setAddress(String anAddress)
	{
		m_devAddress = anAddress;
	}

	/*
	 * Last error stored? There might not be.
	 */
	public String getLastError()
	{
		return m_lastError;
	}

	/*
	 * Store the passed parameter.
	 */
	protected void setLastError(String anError)
	{
		m_lastError = anError;
	}

	/*
	 * Add the passed headers, or the defaults for this connection when none are passed.
	 */
	public void addHeaders(Map aMap)
	{
		if (aMap != null)
		{
			Iterator it = aMap.keySet().iterator();
			while (it.hasNext())
			{
				String key = (String) it.next();
				String value = (String) aMap.get(key);

				// Passed names are upper-cased, but addHeader stores names as given, so
				// "Content-Length" and "CONTENT-LENGTH" can both end up as entries.
				m_Headers.put(key.toUpperCase(), value);
			}
		}
		else
		{
			// These are the defaults for this connection.
			addHeader("HOST", "localhost:5225");
			addHeader("USER-AGENT", "hp Proxy/2.5");
			addHeader("CONTENT-LENGTH", "0");
		}
	}

	/*
	 * Add the named header. name - The name value - The value
	 */
	public void addHeader(String name, String value)
	{
		m_Headers.put(name, value);
	}

	/*
	 * Add the headers of the request to the Map of headers.
	 */
	protected void addHeaders()
	{
		// Repeated headers are joined with ", " into one value. Names are upper-cased so the body
		// code finds CONTENT-LENGTH.
		Enumeration names = m_request.getHeaderNames();
		while (names.hasMoreElements())
		{
			String name = (String) names.nextElement();
			Enumeration values = m_request.getHeaders(name);
			StringBuffer buf = new StringBuffer();

			if (values != null)
			{
				int valCount = 0;
				while (values.hasMoreElements())
				{
					// Comma separate multiple occurances of the same named
					// header.
					if (valCount != 0)
					{
						buf.append(", ");
					}

					String aVal = (String) values.nextElement();
					buf.append(aVal);

					valCount++;
				}

				// The proxy replaces the user-agent string.
				// Everything else will get passed untouched.
				if (name.compareToIgnoreCase("user-agent") == 0)
				{
					addHeader(name.toUpperCase(), "hp Proxy/2.5");
				}
				else
					addHeader(name.toUpperCase(), buf.toString());
			}
		}
	}

	/*
	 * Add the POST body.
	 */
	protected void addPOSTBody(String aBody)
	{	int aLen;
	
		
		// Add this to what we have so far.
		m_body.append(aBody);

		if (m_Headers.containsKey("CONTENT-LENGTH"))
		{
			m_Headers.remove("CONTENT-LENGTH");
			try
			{
				// The length is counted in UTF-8 bytes before the trailing CRLF is added. For
				// example, "a=é" counts as 4.
				aLen = m_body.toString().getBytes("UTF-8").length;
				m_Headers.put("CONTENT-LENGTH", new Integer(aLen).toString());
			}
			catch (UnsupportedEncodingException e) 
			{
				DebugOutput.println("-----> HttpRequest: (" + m_devAddress + ") "
						+ "addPOSTBody exception: " + e.getMessage(),
						1);
			}
		}
		m_body.append("\r\n");
	}

	/*
	 * Build the POST body from the passed Map. The Map contains the variable
	 * name as the Key and the current value as the Value.
	 */
	protected void addPOSTBody(Map aParmMap)
	{
		Iterator it = aParmMap.keySet().iterator();

		// Build the body of the message by concatonating all the parameter
		// name/value pairs.
		while (it.hasNext())
		{
			String name = (String) it.next();

			// Values are escaped, names are not. Pairs follow the map's iteration order, so {a=1,
			// b=x y} may give "a=1&b=x%20y".
			String value = testAndConvertSpecialCharacter((String) aParmMap
					.get(name));

			m_body.append(name).append("=").append(value);
			if (it.hasNext())
				m_body.append("&");
		}

		if (m_Headers.containsKey("CONTENT-LENGTH"))
		{
			m_Headers.remove("CONTENT-LENGTH");
			try
			{
				int aLen = m_body.toString().getBytes("UTF-8").length;
				m_Headers.put("CONTENT-LENGTH", new Integer(aLen).toString());
			}
			catch (UnsupportedEncodingException e) 
			{
				DebugOutput.println("-----> HttpRequest: (" + m_devAddress + ") "
						+ "addPostBody exception: " + e.getMessage(),
						1);
			}
		}
		m_body.append("\r\n");
	}

	/*
	 * Process the POST body.
	 */
	protected void processPOSTBody()
	{
		boolean first = true;

		if (m_method.equals("POST"))
		{
			Enumeration names = m_request.getParameterNames();

			while (names.hasMoreElements())
			{
				String name = (String) names.nextElement();
				String value = testAndConvertSpecialCharacter(m_request.getParameter(name));
                String token = name + "=" + value;

                // Only count the parameters that are not part of the query string
                String query = m_request.getQueryString();
				// Parameters already in the query string are left out of the body. The test is a
				// substring match on the escaped text, so "a=1" is also left out when the query is
				// "aa=12".
				if (query == null || query.indexOf(token) == -1) {
                    token = (first?token:"&" + token);
                    first = false;
                    m_body.append(token);
                }
			}

			if (m_Headers.containsKey("CONTENT-LENGTH"))
			{
				m_Headers.remove("CONTENT-LENGTH");
				try
				{
					int aLen = m_body.toString().getBytes("UTF-8").length;
					m_Headers
							.put("CONTENT-LENGTH", new Integer(aLen).toString());
				}
				catch (UnsupportedEncodingException e)
				{
					DebugOutput.println("-----> HttpRequest: (" + m_devAddress + ") "
							+ "processPostBody exception: " + e.getMessage(),
							1);
				}
			}
			m_body.append("\r\n");
		}
	}

	/*
	 * test And ConvertSpecialCharacter
	 */
	private String testAndConvertSpecialCharacter(String sString)
	{
		{
			// '%' must be converted first. Otherwise the '%' added by later replacements would be
			// escaped again, turning "a b" into "a%2520b" instead of "a%20b".
			if (sString.indexOf("%") != -1)
				sString = convertSpecialCharacter(sString, '%', "%25");
			if (sString.indexOf(" ") != -1)
				sString = convertSpecialCharacter(sString, ' ', "%20");
			if (sString.indexOf("<") != -1)
				sString = convertSpecialCharacter(sString, '<', "%3C");
			if (sString.indexOf("&") != -1)
				sString = convertSpecialCharacter(sString, '&', "%26");
			if (sString.indexOf("+") != -1)
				sString = convertSpecialCharacter(sString, '+', "%2B");
			if (sString.indexOf("\"") != -1)
				sString = convertSpecialCharacter(sString, '\"', "%22");
		}
		return sString;
	}

	/*
	 * convert Special Character
	 */
	private String convertSpecialCharacter(String oldString, char charElem,
			String newStringElem)
	{
		StringBuffer newString = new StringBuffer();
		int stringLength = oldString.length();
		char aChar[] = new char[stringLength];
		oldString.getChars(0, stringLength, aChar, 0);
		for (int j = 0; j != stringLength; j++)
			if (aChar[j] == charElem)
				newString.append(newStringElem);
			else
				newString.append(aChar[j]);
		return newString.toString();
	}

	/*
	 * Build the request string. aURL - Potentially override the URL passed in
	 * the constructor.
	 */
	public String createRequest(String aURL)
	{




		StringBuffer toReturn = new StringBuffer();

		//	Build the string.
		if (aURL == null)
		{
			// A null argument reuses the stored URL, defaulting to "/". A non-null argument
			// replaces the stored URL for later calls too.
			if (m_url == null)
			{
				m_url = "/";
			}
		}
		else
		{
			m_url = aURL;
		}

		// The request line looks like "GET /status.xml HTTP/1.1\r\n".
		toReturn.append(getMethod()).append(" ").append(m_url).append(" ").append(
				getProtocol()).append("\r\n");

		Iterator it = m_Headers.keySet().iterator();
		while (it.hasNext())
		{
			String name = (String) it.next();
			// No space is written after the colon. Header order follows HashMap iteration and is
			// not fixed.
			toReturn.append(name).append(":");

			String value = (String) m_Headers.get(name);
			toReturn.append(value);

			toReturn.append("\r\n");
		}

		// Add the final CR.
		toReturn.append("\r\n");

		// Lastly, add the body if it exists.
		if (m_body != null)
		{
			toReturn.append(m_body);
		}

		DebugOutput.println("-----> HttpRequest: (" + m_devAddress + ") "
				+ "Request headers begin\r\n"
				+ "=============================================\r\n"
				+ toReturn.toString() + "Request headers end\r\n"
				+ "=============================================\r\n",
				5);

		return toReturn.toString();
	}

	/*
	 * Gets and Sets. Only the accepted methods and protocols are stored; the
	 * result tells whether the value was accepted.
	 */
	public boolean setMethod(String meth)
	{
		boolean toReturn = false;

		// The check is case-sensitive. Any other value leaves the current method unchanged and
		// returns false.
		if (meth.equals("GET") || meth.equals("POST") || meth.equals("HEAD"))
		{
			toReturn = true;
			m_method = meth;
		}

		return toReturn;
	}

	public boolean setProtocol(String prot)
	{
		boolean toReturn = false;

		if (prot.equals("HTTP/1.0") || prot.equals("HTTP/1.1"))
		{
			toReturn = true;
			m_protocol = prot;
		}

		return toReturn;
	}

	/*
	 * Gets of what we have set.
	 */
	public String getMethod()
	{
		return m_method;
	}

	public String getProtocol()
	{
		return m_protocol;
	}

	/*
	 * Friendly front end to return the contents at the passed URL relative to
	 * base.
	 */
	public boolean doGet()
	{
		boolean toReturn = false;

		m_method = "GET";

		String req = createRequest(m_url);
		DebugOutput.println("-----> HttpRequest: (" + m_devAddress + ") "
				+ "doGet(): '" + req + "'", 5);

		toReturn = SendRequest(req);

		return toReturn;
	}

	/*
	 * Post to the URL the passed body text and return the response to a
	 * ProxyReturnValue object that got allocated.
	 */
	public boolean doPost(String aBody)
	{
		boolean toReturn = false;

		m_method = "POST";

		// Instances built for GET have no body buffer. A second doPost appends to the earlier body
		// instead of replacing it.
		if (m_body == null)
		{
			m_body = new StringBuffer();
		}

		// Append this body text, update the length and add a trailing CR.
		addPOSTBody(aBody);

		String req = createRequest(m_url);
		
		DebugOutput.println("-----> HttpRequest: (" + m_devAddress + ") "
				+ "doPost(): '" + req + "'", 5);
		toReturn = SendRequest(req);

		return toReturn;
	}

	/*
	 * Return the InputStream from the last call.
	 */
	public InputStream getResponseStream()
	{
		// Each call returns a fresh stream over the bytes of the latest SendRequest response.
		return new ByteArrayInputStream(m_response.getDeviceContent());
	}

	/*
	 * Return the contents from the last call.
	 */
	public byte[] getResponse()
	{
		return m_response.getDeviceContent();
	}

	/*
	 * Send the constructed string request to the proxy and get the response.
	 */
	public boolean SendRequest(final String request)
	{
		boolean toReturn = false;

		// Always allocate a fresh response holder.
		m_response = new Proxy().startProcessing(m_device, request);

		ErrorCodesFromProxy anErr = m_response.getErrorCode();
		if (anErr == ErrorCodesFromProxy.errOK)
		{
			toReturn = true;
		}
		else
		{
			DebugOutput.println("-----> HttpRequest: (" + m_devAddress + ") "
					+ "SendRequest(): Error in proxy: " + anErr.toString(),
					3);

			setLastError(anErr.toString());
		}

		return toReturn;
	}
}
