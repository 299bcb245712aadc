/*
 * Abstract base for request handlers that runs a subclass's doRequest, then redirects or forwards
 * to the path left in the shared forward-path buffer. On GET or POST it stores the request and
 * makes sure the session's string factory matches the client locale and carries the device. It
 * then calls doRequest and turns enumeration, I/O and other exceptions into an ErrorPage.jsp path
 * with a message key and extra info. Helpers split the request URL on slashes to find the device
 * name and resource path. They then look for that resource in a shared resources folder, the web
 * app or the document folder, and write the found path into the buffer.
 */
package com.hp.webapp.toolboxmanager.dispatch;

import com.hp.webapp.toolboxmanager.IHWEPConstants;
import com.hp.webapp.toolboxmanager.Manager;
import com.hp.webapp.toolboxmanager.StringFactory;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.DeviceEnumerator;
import com.hp.webapp.toolboxmanager.devkit.EnumerationException;
import com.hp.webapp.toolboxmanager.devkit.IConstants;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;
import com.hp.webapp.toolboxmanager.devkit.LogFile;
import com.hp.webapp.toolboxmanager.devkit.Preferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class ComboDispatchee extends Dispatchee
                                       implements IConstants, IDevKitConstants, IHWEPConstants
{
    /**
     * Request of the call being handled; callRequestMethod sets it before anything else so the
     * string factory setup, getDevice and the URL helpers can read parameters, session and URL
     * through it.
     */
    protected HttpServletRequest m_request;
    /**
     * 2 means redirect to m_forwardPath; any other value forwards to it when it is not empty. The
     * error handlers set 1, which takes the forward branch, and nothing in this class sets it back
     * to 0.
     */
    protected int                m_returnType = 0;
    /**
     * Cached device: the private getResourceURI fills it from the URL's device name only while it
     * is null, and handleResourceURI reads baseProductURI from it.
     */
    protected Device             m_device;
    protected SecurityManager    m_securityManager = null;

        //
	// Construction

    public ComboDispatchee()
    {
        super();
    }

        //
	// Public Methods

    public void doGet(HttpServletRequest request, HttpServletResponse response, StringBuffer forwardPath) throws IOException, ServletException
    {
        // The base call stores the forward buffer, request URI and query string that the helpers
        // here depend on, so it has to run first.
        super.doGet(request, response, forwardPath);

        // true marks a GET, which only changes the prefix of logged messages.
        callRequestMethod(request, response, true);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response, StringBuffer forwardPath) throws IOException, ServletException
    {
        super.doPost(request, response, forwardPath);

        callRequestMethod(request, response, false);
    }


        //
	// Implementation

    private void callRequestMethod(HttpServletRequest request, HttpServletResponse response, boolean isGet) throws IOException, ServletException
    {
        // Stored before setStringFactory, because verifyStringFactory calls getDevice, which reads
        // the session and parameters through m_request.
        m_request = request;
        // Set the global string factory
        setStringFactory(request, null);

	    try
        {
            // Whatever doRequest leaves in m_forwardPath and m_returnType decides the redirect or
            // forward done below.
            doRequest(request, response);
        }
        catch (EnumerationException ee)
        {
			// Extra text for the error page comes from the session's GlobalStrings factory under
			// the key res_err_v2.
			String serStrV2 = 
				((StringFactory)m_request.getSession().getAttribute("GlobalStrings")).getString("res_err_v2");
        
		    // StringBuffer.delete clamps the end index to the current length, so passing capacity
		    // clears the whole buffer before the error path is written.
		    m_forwardPath.delete(0, m_forwardPath.capacity());
		    // Failed device enumeration is reported as a lost connection; the buffer becomes
		    // /ErrorPage.jsp?param=nouse&message=res_err_no_connection.
		    m_forwardPath.append("/ErrorPage.jsp" + "?param=nouse").append("&").append("message").append("=").append("res_err_no_connection");
		    m_request.setAttribute("additionalInfo", serStrV2);
		    // 1 is not 2, so the code below forwards to the error page instead of redirecting.
		    m_returnType = 1;
            String msg = (isGet ? "doGet: " + ee.toString() : "doPost: " + ee.toString());
		    DebugOutput.println(msg, 1);
            LogFile.msg(msg);
        }
        catch (IOException ioe)
        {
			String serStrV2 = 
				((StringFactory)m_request.getSession().getAttribute("GlobalStrings")).getString("res_err_v2");
        
		    m_forwardPath.delete(0, m_forwardPath.capacity());
		    // Any IOException, including the res_err_device_not_available one thrown by getDevice,
		    // maps to the device-not-available message.
		    m_forwardPath.append("/ErrorPage.jsp" + "?param=nouse").append("&").append("message").append("=").append("res_err_device_not_available");
		    m_request.setAttribute("additionalInfo", serStrV2);
		    m_returnType = 1;
            String msg = (isGet ? "doGet: " + ioe.toString() : "doPost: " + ioe.toString());
		    DebugOutput.println(msg, 1);
            LogFile.msg(msg);
        }
        catch(Exception ioe)
        {
			String serStrV2 = 
				((StringFactory)m_request.getSession().getAttribute("GlobalStrings")).getString("res_err_v2");
        
		    m_forwardPath.delete(0, m_forwardPath.capacity());
		    // Every other exception maps to the gone message, and its full stack trace, not a
		    // localized string, becomes the extra info.
		    m_forwardPath.append("/ErrorPage.jsp" + "?param=nouse").append("&").append("message").append("=").append("res_err_http_410_gone");
		    m_request.setAttribute("additionalInfo", printTrace(ioe));
		    m_returnType = 1;
            String msg = (isGet ? "doGet: " + ioe.toString() : "doPost: " + ioe.toString());
		    DebugOutput.println(msg, 1);
            LogFile.msg(msg);
        }

        // A redirect sends m_forwardPath to the browser unchanged, so in that case it must be a
        // URL the client can reach.
        if(m_returnType == 2)
        {
            response.sendRedirect(m_forwardPath.toString());
        }
        else if(0 != m_forwardPath.length())
        {                                                                                            
            // Reached only with a non-empty buffer; an empty one leaves the response exactly as
            // doRequest wrote it.
            try
            {
                // Forward failures are only logged and are not passed on to the caller.
                m_request.getRequestDispatcher(m_forwardPath.toString()).forward(request, response);
            }
            catch(ServletException se)
            {
                String msg = (isGet ? "doGet: ServletException: " + se.toString() : "doPost: ServletException: " + se.toString());
                DebugOutput.println(msg, 1);
                LogFile.msg(msg);
            }
            catch(IOException ioe)
            {
                String msg = (isGet ? "doGet: IOException: " + ioe.toString() : "doPost: IOException: " + ioe.toString());
                DebugOutput.println(msg, 1);
                LogFile.msg(msg);
            }
        }
    }

    /**
     * Renders the exception's stack trace into a string by printing it into an in-memory stream;
     * used as error page extra info.
     */
    protected String printTrace(Exception e) throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);
        e.printStackTrace(ps);
        baos.close();
        ps.close();

        return baos.toString();
    }

    public abstract void doRequest(HttpServletRequest request, HttpServletResponse response)
                                                                throws IOException, ServletException, EnumerationException;

    protected void handleResourceURI(boolean doesGetContinue) throws IOException, EnumerationException
    {
        String resourceURI = "";
        try {
            resourceURI = getResourceURI(doesGetContinue);
        }
        catch(IOException e) {
            // The device lookup throws IOException with a string key as its message, so that key
            // is used directly as the error page message.
            m_forwardPath.delete(0, m_forwardPath.capacity());
            m_forwardPath.append("/ErrorPage.jsp" + "?param=nouse").append("&").append("message").append("=").append(e.getMessage());
            m_request.setAttribute("additionalInfo", m_request.getParameter("device"));
            return;
        }

        String baseProductURI = (String) m_device.getElement("baseProductURI");
        int queryStart = resourceURI.indexOf('?');
        // Only the path part is checked on disk; the query part is appended again after a
        // successful check.
        String resourcePath = (queryStart < 0) ? resourceURI : resourceURI.substring(0, queryStart);

        // On success doesResourceExistLocally has already replaced m_forwardPath with the found,
        // possibly rewritten, path.
        if (!doesResourceExistLocally(new StringBuffer(baseProductURI + resourcePath), m_request.getSession().getServletContext()))
        {
   		    m_forwardPath.delete(0, m_forwardPath.capacity());
	    	m_forwardPath.append("/ErrorPage.jsp" + "?param=nouse").append("&").append("message").append("=").append("res_err_file_not_found")
		                                                                                  .append("&").append("device").append("=").append(m_request.getParameter("device"));
		    m_request.setAttribute("additionalInfo", m_request.getParameter("device"));
        }
        else if (queryStart >= 0)
        {
            // Appends from the '?' onward, so the forward path keeps the same query, e.g. ?x=1.
            m_forwardPath.append(resourceURI.substring(queryStart));
        }
    }

        //
	// Implementation

    private String getResourceURI(boolean doesGetContinue) throws IOException, EnumerationException
    {
        String devName = "";
        String fullLocalURI = m_request.getRequestURL().toString();

        StringTokenizer st = new StringTokenizer(fullLocalURI, "/");
        String protocol = st.nextToken();                      // http:/
        String host = st.nextToken();                          // //<hostname>
        String toolboxmgr = st.nextToken();                    // /toolboxmanager
        String baseProductClass = st.nextToken();              // /<baseProductClass>
        String mediaType = st.nextToken();                     // /<mediaType>
        devName = st.nextToken();                              // /<devName>

        // The device is looked up once per instance; later calls reuse m_device.
        if(null == m_device)
        {
            m_device = getDevice(devName);
        }

        StringBuffer uri = new StringBuffer("");
        while(st.hasMoreTokens())
        {
            uri.append("/").append(st.nextToken());
        }

        // The request's query string is added only when the caller asks for it and one was
        // present.
        if(doesGetContinue && null != m_queryString)
        {
            uri.append("?").append(m_queryString);
        }

        return uri.toString();
    }

    protected String getResourceURI(boolean skipProduct, boolean skipDevice, boolean doesGetContinue)
    {
        String fullLocalURI = m_request.getRequestURL().toString();

        StringTokenizer st = new StringTokenizer(fullLocalURI, "/");
        String protocol = st.nextToken();                      // http:/
        String host = st.nextToken();                          // //<hostname>
        String toolboxmgr = st.nextToken();                    // /toolboxmanager

        if(skipProduct)
        {
            String baseProductClass = st.nextToken();          // /<baseProductClass>
        }

        if(skipDevice)
        {
            String devName = st.nextToken();                   // /<devName>
        }

        // isFirst keeps the result free of a leading slash, unlike the private version.
        boolean isFirst = true;
        StringBuffer uri = new StringBuffer("");
        while(st.hasMoreTokens())
        {
            if(isFirst)
            {
                uri.append(st.nextToken());
                isFirst = false;
            }
            else
            {
                uri.append("/").append(st.nextToken());
            }
        }

        if(doesGetContinue && null != m_queryString)
        {
            uri.append("?").append(m_queryString);
        }

        return uri.toString();
    }

    /**
     * Same as the three-flag form, with one more optional skip for the media type; skips run in
     * the order product, device, media type.
     */
    protected String getResourceURI(boolean skipProduct, boolean skipDevice, boolean skipMediaType, boolean doesGetContinue)
    {
        String fullLocalURI = m_request.getRequestURL().toString();

        StringTokenizer st = new StringTokenizer(fullLocalURI, "/");
        String protocol = st.nextToken();                      // http:/
        String host = st.nextToken();                          // //<hostname>
        String toolboxmgr = st.nextToken();                    // /toolboxmanager

        if(skipProduct)
        {
            String baseProductClass = st.nextToken();          // /<baseProductClass>
        }

        if(skipDevice)
        {
            String devName = st.nextToken();                   // /<devName>
        }

        if(skipMediaType)
        {
            String mediaType = st.nextToken();                 // /<mediaType>
        }

        boolean isFirst = true;
        StringBuffer uri = new StringBuffer("");
        while(st.hasMoreTokens())
        {
            if(isFirst)
            {
                uri.append(st.nextToken());
                isFirst = false;
            }
            else
            {
                uri.append("/").append(st.nextToken());
            }
        }

        if(doesGetContinue && null != m_queryString)
        {
            uri.append("?").append(m_queryString);
        }

        return uri.toString();
    }

    /**
     * Returns true and puts the found, possibly rewritten, uri into m_forwardPath; on false
     * m_forwardPath is left unchanged. Synchronized on the instance, so two threads sharing it do
     * not interleave these buffer edits.
     */
    protected synchronized boolean doesResourceExistLocally(StringBuffer uri, ServletContext context)
    {
        boolean rc = true;
        File theFile;

        if((theFile = verifyFile(context, uri)) != null)
        {
            m_forwardPath.delete(0, m_forwardPath.capacity());
            m_forwardPath.append(uri.toString());
        }
        else
        {
            rc = false;
            DebugOutput.println("URI: " + uri + ", does not exist locally.", 3);
        }

        return rc;
    }

    /**
     * Checks three places in order: the products/resources folder under the working directory by
     * last name segment, the web app's real path, and the folder in the DocumentPath context
     * attribute. Only a hit in the first place rewrites uri, to products/resources/<name>.
     */
    private File verifyFile(ServletContext context, StringBuffer uri)
    {
        File theFileSrc = null;
        File theFileDst = null;

        // Try the shared resources location first.
        int lastSlash = uri.toString().lastIndexOf("/");
        if(lastSlash > 0)
        {
            String temp = uri.toString().substring(lastSlash+1);
            // A relative File resolves against the JVM working directory, not the web app.
            if((theFileSrc = new File("products/resources", temp)).exists())
            {
                uri.delete(0, uri.toString().length());
                uri.append("products/resources/" + temp);
                return theFileSrc;
            }
        }

        // Paths starting with '/' are treated as web app paths even though File sees them as
        // absolute; other absolute paths skip both lookups and return null.
        if(!(new File(uri.toString())).isAbsolute() || uri.toString().startsWith("/"))
        {
            // getRealPath returns null when the path cannot be mapped to the file system, so it is
            // checked before use.
            String realPath = context.getRealPath(uri.toString());
            DebugOutput.println("volume path = " + realPath, 5);
            if(null != realPath && (theFileSrc = new File(realPath)).exists())
            {
                return theFileSrc;
            }
    
            // Fallback under the DocumentPath attribute; if that attribute is null, File treats
            // uri alone as the path.
            if((theFileDst = new File((String)context.getAttribute("DocumentPath"), uri.toString())).exists())
            {
                return theFileDst;
            }
        }
        
        DebugOutput.println("URI: " + uri + ", does not exist locally.", 3);

        return (File)null;
    }

    /**
     * Chooses the session factory named sfName, or GlobalStrings when sfName is null, and hands it
     * to verifyStringFactory to create or refresh it.
     */
    protected void setStringFactory(HttpServletRequest request, String sfName)
    {
        StringFactory strFactory = null;

        if(sfName == null)
        {
            strFactory = (StringFactory) request.getSession().getAttribute("GlobalStrings");
            sfName = "GlobalStrings";
        }
        else
        {
            strFactory = (StringFactory) request.getSession().getAttribute(sfName);
        }

        verifyStringFactory(request, strFactory, sfName);
    }

    private void verifyStringFactory(HttpServletRequest request, StringFactory strFactory, String sfName)
    {
        // The device id comes from device, else advDevice; a missing or unknown device only skips
        // binding the device to the factory.
        String deviceID = request.getParameter("device");
        if(null == deviceID)
        {
            deviceID = request.getParameter("advDevice");
        }

        Device device = null;

        try {
            // Any failure from getDevice, including its not-found IOException, just leaves device
            // null.
            device = (Device)getDevice(deviceID);
        }
        catch(Exception e) 
        {
            device = null;
        }

        try {
            // With no factory in the session, one is built for the request locale and stored under
            // sfName.
            if (null == strFactory)
            {
                strFactory = new StringFactory(sfName, request.getLocale());
                request.getSession().setAttribute(sfName, strFactory);
            }
            else if(!(request.getLocale().getCountry() == strFactory.getCountry()) ||
                    !(request.getLocale().getLanguage() == strFactory.getLanguage()) )
            {
                // When the request's country or language does not match the factory's, a new
                // factory for the request locale replaces the stored one.
                strFactory = new StringFactory(sfName, request.getLocale());

                request.getSession().removeAttribute(sfName);

                request.getSession().setAttribute(sfName, strFactory);
            }

            if(null != device && null != strFactory)
            {
                // The device is bound to the factory whether it is new or was already stored.
                strFactory.setStringFactoryDevice(device);
            }
        }
        catch(Exception e)
        {
            // Failures are only logged, so the request goes on with whatever factory the session
            // holds.
            DebugOutput.println("ComboDispatchee: verifyStringFactory: " + e.toString(), 3);
            LogFile.msg("ComboDispatchee: verifyStringFactory: " + e.toString());
        }
    }

        //
	// Implementation

    protected Device getDevice(String devName) throws IOException, EnumerationException
    {
        DeviceEnumerator devEnum = null;
        Device device = null;
        if (m_request.getSession().getAttribute("baseServerURI") == null)
        {
            m_request.getSession().setAttribute("baseServerURI", m_request.getContextPath());
        }

        Manager manager = (Manager) m_request.getSession().getServletContext().getAttribute("theManager");
        
        // Preferences.getValue must return a non-null string here, or equalsIgnoreCase throws.
        if (((String) Preferences.getValue("HOOKED_TO_STATUSCLIENT")).equalsIgnoreCase("false"))
        {
            devEnum = manager.getDeviceManager("127.0.0.1");
        }
        else
        {
            devEnum = manager.getDeviceManager(m_request.getRemoteAddr());
        }

        // Only the first device manager is kept in the session; later calls do not replace it.
        if(m_request.getSession().getAttribute("DeviceManager") == null)
        {
            m_request.getSession().setAttribute("DeviceManager", devEnum);
        }

        device = (Device) devEnum.getDevice(devName);

        // A missing device becomes an IOException whose message is the error key
        // res_err_device_not_available, which callers use as a page message.
        if (null == device)
        {
            throw new IOException("res_err_device_not_available");
        }

        return device;
    }
}
