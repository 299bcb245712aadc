/*
 * Handles an advanced device request. It reads the request parameters into fields, may send the
 * user to SNMPv3 authentication first, and checks access through DeviceSecurityManager and the
 * category's PasswordLookup setting. It then builds the inherited m_forwardPath and either posts
 * to or reads from the device's DeviceLanguageAttribute, leaving a copy of it in the request
 * attribute "deviceResponse". Every later method reads the fields that initializeParameters sets,
 * so doRequest calls it first. Errors replace m_forwardPath with an ErrorPage.jsp path carrying a
 * message key.
 */
package com.hp.webapp.tablerock.synthesizer;

import com.hp.webapp.toolboxmanager.CategoryAttribute;
import com.hp.webapp.tablerock.DeviceAttributeContextManager;
import com.hp.webapp.toolboxmanager.LayoutAttribute;
import com.hp.webapp.toolboxmanager.MenuAttribute;
import com.hp.webapp.toolboxmanager.PositionAttribute;
import com.hp.webapp.toolboxmanager.StringFactory;
import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.EnumerationException;
import com.hp.webapp.toolboxmanager.devkit.LogFile;
import com.hp.webapp.toolboxmanager.dispatch.ComboDispatchee;
import com.hp.webapp.toolboxmanager.dispatch.DeviceSecurityManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The fields hold the state of the request being handled and are overwritten by each call to
 * doRequest.
 */
public class ProcessAdvancedRequest extends ComboDispatchee {
    private HttpServletRequest m_request;
    private HttpServletResponse m_response;
    private String m_remoteHost;
    private String m_requestHeaders;
    private String m_queryString;
    private ServletContext m_servletContext;
    private HttpSession m_sessionContext;
    private String m_synthesizer;
    private Device m_device;
    /**
     * Taken from "devRequest". Null means only the synthesizer page is wanted, and an empty string
     * makes getFromDevice skip the device update.
     */
    private String m_deviceRequest;
    private String m_urlType;
    private String m_position;
    private String m_category;
    private String m_menu;
    private String m_altContent = null;
    private String m_propFilename;
    /**
     * Copied from the session attribute "PasswordLookup" and compared case-insensitively with
     * "true" in hasAccess.
     */
    private String m_EWSAuthorized = null;
    /**
     * Either the LayoutAttribute or the SynthesizerAttribute tree. postToDevice walks it by
     * category, then position, then menu to find the callback URL.
     */
    private Attribute m_currentAttrib;

    /**
     * Order matters: parameters first, then the SNMPv3 redirect check, then authentication, then
     * the access check, and only then the page is built.
     */
    public void doRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, EnumerationException {
        try {
            initializeParameters(request, response);
        } catch (IOException e) {
            // clear the path first
            m_forwardPath.delete(0, m_forwardPath.capacity());
            m_forwardPath.append("/ErrorPage.jsp?param=nouse").append("&").append("message").append("=")
                    .append(e.getMessage());
            // m_request is assigned on the first line of initializeParameters, so it is already
            // set when the IOException arrives.
            m_request.setAttribute("additionalInfo", request.getParameter("device"));
            LogFile.msg("dorequest: " + e.toString());
            return;
        }
        // if configDeviceCommunication has returned true, the user is
        // redirected already
        if (configDeviceCommunication(request, response, m_device)) {
            return;
        }
        // parse the request and store it in DeviceSecurityManager, whose
        // credentials are shared: one request at a time uses them
        boolean authRequired;
        // Holding the class lock makes parse, check and challenge one step, so another thread
        // cannot replace the shared credentials between them.
        synchronized (DeviceSecurityManager.class) {
            DeviceSecurityManager.parseRequest(request, m_device);
            authRequired = DeviceSecurityManager.isAuthenticationRequired(response);
            // If authentication is required and fails, the client gets the challenge and no page
            // is built.
            if (authRequired && !DeviceSecurityManager.isUserAuthenticated(request, response)) {
                DeviceSecurityManager.sendAuthToClient(response);
                return;
            }
        }
        // Reaching here with authRequired true means the user passed the check above, so hasAccess
        // is only consulted when no authentication was required.
        if (authRequired || hasAccess()) {
            continueProcessingPage(m_deviceRequest);
        } else {
            m_forwardPath.delete(0, m_forwardPath.capacity());
            m_forwardPath.append("/ErrorPage.jsp?param=nouse").append("&").append("message").append("=")
                    .append("res_err_http_401_unauthorized");
            m_request.setAttribute("additionalInfo", null);
            // The inherited return type is set to 1 on the unauthorized path only.
            m_returnType = 1;
            return;
        }
        return;
    }

    /**
     * Returns true unless the category has a PasswordLookup entry, a device password is set, and
     * the session flag is not "true". Example: password "abc" and session value "TRUE" grants
     * access, while a missing session value denies it.
     */
    private boolean hasAccess() {
        if (m_device == null) {
            return true;
        }
        Boolean passwordLookup;
        CategoryAttribute categoryAttr = (CategoryAttribute)((LayoutAttribute)m_device
                .getElement("SynthesizerAttribute")).getElement((m_category == null) ? "0" : m_category);
        String securityInfo = (categoryAttr == null) ? null
                : ((String)categoryAttr.getElement("PasswordLookup"));
        if (securityInfo != null) {
            passwordLookup = Boolean.TRUE;
        } else {
            passwordLookup = Boolean.FALSE;
        }

        if (passwordLookup.booleanValue()) {
            Attribute dynamicData = (Attribute)m_device.getElement("DeviceLanguageAttribute");
            if (dynamicData != null) {
                // Refreshes the language attribute from the device's EWSSecurityInfo before its
                // password is read, so the check uses the current value.
                dynamicData.update("Complete", (String)m_device.getElement("EWSSecurityInfo"));
                String password = (String)dynamicData.getElement("SecurityPassword");
                // An unset password, including the value "NOT_SET", leaves the page open to
                // everyone.
                if (password == null || password.equals("") || password.equals("NOT_SET")) {
                    return true;
                }
                return "true".equalsIgnoreCase(m_EWSAuthorized);
            } else {
                // Logged at level 5, after which access falls through to true.
                DebugOutput.println("ProcessAdvancedRequest: hasAccess(): dynamicData is null",
                        5);
            }
        }

        return true;
    }

    private void continueProcessingPage(String deviceRequest) throws ServletException, IOException,
            EnumerationException {
        // constructForwardPath returns true if no device communication is
        // to take place; false signals to continue
        if (constructForwardPath()) {
            return;
        }
        // Only POST writes to the device. Every other HTTP method is treated as a read.
        if (m_request.getMethod().equals("POST")) {
            postToDevice(deviceRequest);
        } else {
            getFromDevice(deviceRequest);
        }
        return;
    }

    private void initializeParameters(HttpServletRequest request, HttpServletResponse response)
            throws IOException, EnumerationException {
        m_request = request;
        m_response = response;
        m_remoteHost = request.getRemoteHost();
        m_queryString = request.getQueryString();
        m_sessionContext = request.getSession();
        m_servletContext = request.getSession().getServletContext();
        m_synthesizer = request.getParameter("synthesizer");
        String advDevice = request.getParameter("advDevice");
        m_deviceRequest = request.getParameter("devRequest");
        m_urlType = request.getParameter("urlType");
        m_EWSAuthorized = (String)m_request.getSession().getAttribute("PasswordLookup");
        m_EWSAuthorized = (String)m_request.getSession().getAttribute("PasswordLookup");
        m_category = request.getParameter("cat");
        m_position = request.getParameter("pos");
        m_menu = request.getParameter("menu");
        // The literal text "null" is treated the same as an absent menu parameter.
        if ((m_menu != null) && m_menu.equals("null")) {
            m_menu = null;
        }
        m_altContent = request.getParameter("altContent");

        // The device and its attribute tree are only resolved when advDevice is given. Otherwise
        // constructForwardPath resolves the device from the request URL.
        if (advDevice != null) {
            m_device = getDevice(advDevice);

            // pick the attribute tree used to display layouts and synthesizers
            String layout = m_request.getParameter("layout");
            String advDeviceValue = m_request.getParameter("advDevice");
            // Because advDevice is non-null inside this branch, the SynthesizerAttribute tree is
            // the one chosen.
            if ((layout == null) && (advDeviceValue == null)) {
                m_currentAttrib = (LayoutAttribute)m_device.getElement("LayoutAttribute");
            } else {
                m_currentAttrib = (LayoutAttribute)m_device
                        .getElement("SynthesizerAttribute");
            }
        }
        if (m_device != null) {
            m_propFilename = (String)m_device.getElement("localizationBaseName");
            // Loads the localized strings named by the device's localizationBaseName.
            setStringFactory(request, m_propFilename);
        }

        // postToDevice and getFromDevice later replace this header with no-cache values.
        m_response.setHeader("Cache-Control", "public, max-age=3600");
        return;
    }

    /**
     * Returns true when no device communication should follow, either because an error path was
     * written or because a local page is served as is. Returns false only when the synthesizer
     * exists and a devRequest is present.
     */
    private boolean constructForwardPath() throws ServletException, IOException {
        boolean connectionFailed = false;
        // clear the path first
        m_forwardPath.delete(0, m_forwardPath.capacity());
        // If the URL requested does not include a device name, then load the
        // page directly
        if (m_device == null) {
            // With no device from advDevice, getResourceURI takes the device address from the URL
            // and sets m_device. The local page is then looked up under the device's
            // baseProductURI.
            try {
                String pathAndQuery = getResourceURI(false);
                String contextPath = (String)m_device.getElement("baseProductURI");
                StringBuffer fullURL = new StringBuffer("/").append(contextPath).append(pathAndQuery);
                if (!doesResourceExistLocally(fullURL, m_servletContext)) {
                    m_forwardPath.append("/ErrorPage.jsp?param=nouse").append("&").append("message")
                            .append("=").append("res_err_invalid_device_request");
                }
            } catch (EnumerationException e) {
                m_forwardPath.delete(0, m_forwardPath.capacity());
                m_forwardPath.append("/ErrorPage.jsp?param=nouse").append("&").append("message")
                        .append("=").append("res_err_invalid_device_request");
            }
            // This branch always stops processing, whether or not an error was recorded.
            connectionFailed = true;
        } else // A synthesizer alone is requested, no parameters
        {
            // With no devRequest, nothing is sent to the device. m_forwardPath stays empty when
            // the synthesizer file exists, and holds an error path when it does not.
            if (m_deviceRequest == null) {
                StringBuffer synthPath = new StringBuffer(new StringBuffer("/").append(m_synthesizer)
                        .toString());
                if (!doesResourceExistLocally(synthPath, m_servletContext)) {
                    m_forwardPath.append("/ErrorPage.jsp?param=nouse").append("&").append("message")
                            .append("=").append("res_err_file_not_found").append("&").append("device")
                            .append("=").append(m_device.getElement("address"));
                    m_request.setAttribute("additionalInfo", synthPath);
                }
                connectionFailed = true;
            } else { // a string of parameters is attached, parse them out
                String contextPath = (String)m_device.getElement("baseProductURI");
                StringBuffer synthPath = new StringBuffer(new StringBuffer("/").append(m_synthesizer)
                        .toString());
                if (doesResourceExistLocally(synthPath, m_servletContext)) {
                    // The forward path starts as a query string and has no page path of its own.
                    m_forwardPath.append("?").append("device").append("=").append(m_device.getElement("address"));
                    // Example: cat=2 with no pos or menu gives "?device=ADDR&cat=2&pos=0&menu=0".
                    // When cat is absent but pos or menu is given, only the device parameter is
                    // appended.
                    if ((m_category == null) && (m_position == null) && (m_menu == null)) {
                        // Make sure the default values are sent if none are supplied
                        m_forwardPath.append("&").append("cat").append("=").append("0").append("&")
                                .append("pos").append("=").append("0").append("&").append("menu").append("=")
                                .append("0");
                    } else {
                        if (m_category != null) {
                            if (m_position == null) {
                                if (m_menu != null) {
                                    m_forwardPath.append("&").append("cat").append("=").append(m_category)
                                            .append("&").append("pos").append("=").append("0").append("&")
                                            .append("menu").append("=").append(m_menu);
                                } else {
                                    m_forwardPath.append("&").append("cat").append("=").append(m_category)
                                            .append("&").append("pos").append("=").append("0").append("&")
                                            .append("menu").append("=").append("0");
                                }
                            } else {
                                if (m_menu == null) {
                                    m_forwardPath.append("&").append("cat").append("=").append(m_category)
                                            .append("&").append("pos").append("=").append(m_position)
                                            .append("&").append("menu").append("=").append("0");
                                } else {
                                    m_forwardPath.append("&").append("cat").append("=").append(m_category)
                                            .append("&").append("pos").append("=").append(m_position)
                                            .append("&").append("menu").append("=").append(m_menu);
                                }
                                // altContent is passed on only when both cat and pos were
                                // supplied.
                                if (m_altContent != null) {
                                    m_forwardPath.append("&").append("altContent").append("=")
                                            .append(m_altContent);
                                }
                            }
                        }
                    }
                    m_request.setAttribute("device", m_device.getElement("address"));
                } else {
                    // synth file not found
                    m_forwardPath.append("/ErrorPage.jsp?param=nouse").append("&").append("message")
                            .append("=").append("res_err_file_not_found").append("&").append("device")
                            .append("=").append(m_device.getElement("address"));
                    m_request.setAttribute("additionalInfo", synthPath);
                    // Returning true keeps the device from being contacted for a synthesizer file
                    // that is missing.
                    connectionFailed = true;
                }
            }
        }
        return connectionFailed;
    }

    /**
     * Sends the form fields to the device, then refreshes the language attribute from the callback
     * URL of the selected position or menu.
     */
    private void postToDevice(String deviceRequest) {
        Map mappings = new HashMap();
        String key = null;
        String value = null;

        // synthPageName always carries the devRequest value, next to the form fields.
        mappings.put("synthPageName", deviceRequest);
        String queryString = m_request.getQueryString();
        for (Enumeration parameter = m_request.getParameterNames(); parameter.hasMoreElements();) {
            key = (String)parameter.nextElement();
            value = m_request.getParameter(key);
            // only pass on parameters that did not come from the query string
            if (queryString == null || queryString.indexOf(key + "=" + value) == -1) {
                mappings.put(key, value);
            }
        }
        Attribute dlAttrib = (Attribute)m_device.getElement("DeviceLanguageAttribute");
        boolean good = dlAttrib.setMultipleElements(mappings);
        String callbackURL = null;
        if (!good) {
            processError(dlAttrib);
        } else {
            String param = null;
            // With urlType POST_ONLY the update uses "NoUpdate", otherwise "Complete".
            // getFromDevice uses the same rule.
            if ((m_urlType != null) && m_urlType.equals("POST_ONLY")) {
                param = "NoUpdate";
            } else {
                param = "Complete";
            }

            // get the callback URL
            PositionAttribute posAttrib = (PositionAttribute)((CategoryAttribute)m_currentAttrib
                    .getElement(m_category)).getElement(m_position);
            Attribute menuAttrib = null;
            if ((m_menu != null) && !m_menu.equals("0")) {
                // Menu keys use '-' where the request uses '.', so menu "1.2" is looked up as
                // "1-2". Menu "0" or an absent menu uses the position's own xmlURL.
                menuAttrib = (MenuAttribute)posAttrib.getElement(m_menu.replace('.', '-'));
                callbackURL = (String)menuAttrib.getElement("xmlURL");
            } else {
                callbackURL = (String)posAttrib.getElement("xmlURL");
            }

            good = dlAttrib.update(param, callbackURL);
            if (good) {
                // A copy is stored so the page gets this response even if the shared attribute
                // changes later.
                m_request.setAttribute("deviceResponse", dlAttrib.duplicate());
            }
        }

        // turn off caching
        m_response.setHeader("Expires", "Thu, 01 Jan 1970 00:00:00 GMT");
        m_response.setHeader("Cache-Control", "no-cache");
        m_response.setHeader("Pragma", "no-cache");

    }

    /**
     * content is the devRequest value, which continueProcessingPage only passes here after
     * constructForwardPath has confirmed it is non-null.
     */
    private void getFromDevice(String content) {
        boolean good = true;

        // Send the request (the DynamicData object is returned in the request
        // scope)
        Attribute dlAttrib = (Attribute)m_device.getElement("DeviceLanguageAttribute");
        // An empty request skips the update, so good stays true and the current attribute contents
        // are returned.
        if (!content.equals("")) {
            String param = null;
            if ((m_urlType != null) && m_urlType.equals("POST_ONLY")) {
                param = "NoUpdate";
            } else {
                param = "Complete";
            }

            good = dlAttrib.update(param, content);
        }

        // A device without a prototypeUI setting counts as false.
        Boolean prototypeUIBool = (Boolean)m_device.getElement("prototypeUI");
        if (prototypeUIBool == null) {
            prototypeUIBool = Boolean.FALSE;
        }

        // A prototype UI is always shown the response copy, even after a failed update.
        if (prototypeUIBool.booleanValue() || good) {
            m_request.setAttribute("deviceResponse", dlAttrib.duplicate());
            // Appends "&devResponse=deviceResponse" to the forward query, naming the request
            // attribute that holds the copy.
            m_forwardPath.append("&").append("devResponse").append("=").append("deviceResponse");
        } else {
            processError(dlAttrib);
        }

        // turn off caching
        m_response.setHeader("Expires", "Thu, 01 Jan 1970 00:00:00 GMT");
        m_response.setHeader("Cache-Control", "no-cache");
        m_response.setHeader("Pragma", "no-cache");
    }

    /**
     * Replaces the forward path with an error page. The attribute's last error key is used as the
     * message, or res_err_unknown when there is none.
     */
    private void processError(Attribute dlAttrib) {
        // clear the path first
        m_forwardPath.delete(0, m_forwardPath.capacity());
        String msgKey = dlAttrib.getLastError();
        StringFactory globalStrings = ((StringFactory)m_request.getSession().getAttribute(
                "GlobalStrings"));
        // Requires a StringFactory under the session attribute "GlobalStrings". Its "res_err_v2"
        // text becomes additionalInfo in both cases.
        String value = globalStrings.getString("res_err_v2");
        if (msgKey == null) {
            m_forwardPath.append("/ErrorPage.jsp?param=nouse").append("&").append("message")
                    .append("=").append("res_err_unknown").append("&").append("device").append("=")
                    .append(m_device.getElement("address"));
            m_request.setAttribute("additionalInfo", value);
        } else {
            m_forwardPath.append("/ErrorPage.jsp?param=nouse").append("&").append("message")
                    .append("=").append(msgKey).append("&").append("device").append("=")
                    .append(m_device.getElement("address"));
            m_request.setAttribute("additionalInfo", value);
        }
    }

    private String getResourceURI(boolean query) throws IOException, EnumerationException {
        // parse the device address out of the request URL: it is the sixth
        // '/'-separated token, the remaining tokens form the resource path
        String url = m_request.getRequestURL().toString();
        StringTokenizer tokenizer = new StringTokenizer(url, "/");
        tokenizer.nextToken();
        tokenizer.nextToken();
        tokenizer.nextToken();
        tokenizer.nextToken();
        tokenizer.nextToken();
        String address = tokenizer.nextToken();
        // An existing device is kept. The address only resolves a device when none was set from
        // advDevice.
        if(m_device == null){
            m_device = getDevice(address);
        }
        int i = 1;
        StringBuffer path = new StringBuffer("");
        while (tokenizer.hasMoreTokens()) {
            path.append("/").append(tokenizer.nextToken());
        }
        // The original query string is appended only when query is true.
        if (query && (m_queryString != null)) {
            path.append("?").append(m_queryString);
        }
        return path.toString();
    }

    /**
     * device may be null here when no advDevice parameter was given.
     */
    private boolean configDeviceCommunication(HttpServletRequest request, HttpServletResponse response,
            Device device) throws ServletException, IOException {
        boolean error = false;
        DeviceAttributeContextManager lauthMgr = new DeviceAttributeContextManager(request, device);

        String webContext = request.getContextPath();
        // When SNMPv3 is required, the current request is saved first, and the forward path
        // becomes the context path followed by the authentication link.
        if (lauthMgr.isSNMPv3Required()) {
            lauthMgr.setPrevRequestInfo();
            StringBuffer forwardPath = new StringBuffer(webContext);

            forwardPath.append(lauthMgr.getSNMPv3AuthenticationLink());
            m_forwardPath.delete(0, m_forwardPath.capacity());
            m_forwardPath.append(forwardPath.toString());
            // The inherited return type is set to 2 for the SNMPv3 redirect, and true is returned
            // so doRequest stops.
            m_returnType = 2;
            error = true;
        }

        return error;
    }
}
