/*
 * Handles a date and time setup request for a device inside a servlet dispatcher. doRequest first
 * calls initializeParameters to read request parameters and resolve the device. It then calls
 * constructForwardPath, which builds the target into the inherited m_forwardPath buffer or picks
 * an error page when the device or synthesizer file can't be found. When that step returns false,
 * POST sends form fields and an assembled date-time string to the device's language attribute, and
 * GET asks that attribute to update and attaches the result to the request. Both device paths turn
 * caching off and use processError to rewrite the path to an error page on failure. All request
 * state lives in instance fields, so initializeParameters must run first.
 */
package zalmeLin.system;

import com.hp.webapp.toolboxmanager.StringFactory;
import com.hp.webapp.tablerock.ToolboxUtilities;
import com.hp.webapp.tablerock.UILink;
import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.EnumerationException;
import com.hp.webapp.toolboxmanager.devkit.LogFile;
import com.hp.webapp.toolboxmanager.dispatch.ComboDispatchee;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Per-request values are kept in instance fields so that each step after initializeParameters can
 * read them without passing them along; the capitalized fields hold the date parts posted by the
 * form.
 */
public class ProcessDateTimeSetupRequest extends ComboDispatchee {

    // Instance variables
    private HttpServletRequest m_request;
    private HttpServletResponse m_response;
    private String m_remoteHost;
    private String m_requestHeaders;
    private String m_queryString;
    private ServletContext m_servletContext;
    private HttpSession m_sessionContext;
    private String m_synthesizer;
    private Device m_device;
    private String m_deviceRequest;
    private String m_urlType;
    private String m_position;
    private String m_category;
    private String m_menu;
    private String m_textOnlyParam;
    private String m_altContent = null;
    private String m_propFilename;

    /**
     * This is the string sent to the device under the key "DateTimeValue". postToDevice builds it
     * from the form parts through constructDateTime, or from ToolboxUtilities.constructDateTime.
     */
    private String DateTimeValue;
    /**
     * These are filled only in postToDevice from the matching POST parameters and stay null when a
     * parameter is absent.
     */
    private String Year = null;
    private String Month = null;
    private String Day = null;
    private String Hour = null;
    private String Minute = null;
    private String Second = null;
    private String AMPM = null;
    private String HourType = null;
    private String DateandTime = null;

    public ProcessDateTimeSetupRequest() {
    }

    /**
     * Invoked by the dispatcher when this Dispatchee has to service the request.
     *
     * @param request
     * @param response
     * @throws javax.servlet.ServletException Any servlet exception.
     * @throws java.io.IOException            Any IO exception.
     */
    public void doRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, EnumerationException {
        // An IOException here goes to the error page with the exception message and skips all
        // device work. An EnumerationException is not caught and goes to the caller, as the throws
        // clause allows.
        try {
            initializeParameters(request, response);
        } catch (IOException e) {
            // delete up to capacity() empties the whole buffer, because StringBuffer.delete clamps
            // an end past the length down to the length.
            m_forwardPath.delete(0, m_forwardPath.capacity());
            m_forwardPath.append("/ErrorPage.jsp?param=nouse");
            m_forwardPath.append("&").append("message");
            m_forwardPath.append("=").append(e.getMessage());
            m_request.setAttribute("additionalInfo", request.getParameter("device"));
            LogFile.msg("dorequest: " + e.toString());
            return;
        }

        // A false result means a page path exists but the device still has to be contacted. The
        // HTTP method then decides between writing to the device and reading from it.
        if (constructForwardPath() == false) {
            // m_forwardPath has been constructed, so now we need to contact
            // the device and do the necessary work there.
            if (m_request.getMethod().equals("POST")) {
                // The devRequest parameter becomes the synthesized page name put into the device
                // parameter map.
                postToDevice(m_deviceRequest);
            } else {
                getFromDevice(m_deviceRequest);
            }
        }
    }

    /**
     * A helper method that extracts, parses and initilizes some parameters.
     *
     * @param request
     * @param response
     */
    private void initializeParameters(HttpServletRequest request, HttpServletResponse response) throws IOException, EnumerationException {
        m_request = request;
        m_response = response;
        m_remoteHost = m_request.getRemoteHost();
        m_queryString = m_request.getQueryString();

        m_sessionContext = m_request.getSession();
        m_servletContext = m_request.getSession().getServletContext();


        m_synthesizer = m_request.getParameter("synthesizer");
        String deviceAddress = request.getParameter("advDevice");
        m_deviceRequest = request.getParameter("devRequest");
        m_urlType = request.getParameter("urlType");
        m_category = request.getParameter("cat");
        m_position = request.getParameter("pos");
        m_menu = request.getParameter("menu");
        // The literal text "null" counts as absent, so a link that wrote out a null menu acts like
        // one with no menu parameter.
        if (m_menu != null && m_menu.equals("null"))
            m_menu = null;
        m_altContent = request.getParameter("altContent");
        m_textOnlyParam = request.getParameter("textMap");


        // Without advDevice the device is not looked up here; constructForwardPath then resolves
        // it from the URL path through getResourceURI.
        if (deviceAddress != null)
            m_device = getDevice(deviceAddress);


        // The device's localization base name selects the string factory used for this request.
        if (m_device != null) {
            m_propFilename = (String) m_device.getElement("localizationBaseName");
            setStringFactory(m_request, m_propFilename);
        }

        // Only requests that end in constructForwardPath keep this one-hour caching. postToDevice
        // and getFromDevice later overwrite Cache-Control with no-cache.
        m_response.setHeader("Cache-Control", "public, max-age=3600");

    }

    /**
     * A helper method to construct the "forward path", i.e. the path where the requested resource is to be found.
     * This forward path is either the synthesized page for the requested device or an error page.
     *
     * @return true if the forward path is final and nothing else has to be done by doRequest;
     *         false if doRequest still has to contact the device (GET or POST).
     */
    private boolean constructForwardPath() throws ServletException, IOException {
        // The flag starts false. Only the no-device branch, the no-device-request branch and a
        // missing synthesizer file set it true, and only those stop doRequest from contacting the
        // device.
        boolean forwardPathConstructionDone = false;

        // m_forwardPath is a reused StringBuffer, so reset its content.
        m_forwardPath.delete(0, m_forwardPath.capacity());

        // getResourceURI resolves the device from the URL. The check then looks for the product
        // resource under baseProductURI. When it exists, the forward path stays empty and the
        // result is still true.
        if (m_device == null) {
            try {
                // Passing false leaves the query string out of the resource path being checked.
                String resourceURI = getResourceURI(false);
                String baseProductUri = (String) m_device.getElement("baseProductURI");
                if (!doesResourceExistLocally(new StringBuffer("/").append(baseProductUri).append(resourceURI), m_servletContext)) {
                    //forward to the error page
                    m_forwardPath.append("/ErrorPage.jsp?param=nouse");
                    m_forwardPath.append("&").append("message");
                    m_forwardPath.append("=").append("res_err_invalid_device_request");
                }
            } catch (EnumerationException e) {
                // The device could not be resolved, so forward to the error page.
                m_forwardPath.delete(0, m_forwardPath.capacity());
                // The buffer is cleared again so the error path isn't appended to anything written
                // before the exception.
                m_forwardPath.append("/ErrorPage.jsp?param=nouse");
                m_forwardPath.append("&").append("message");
                m_forwardPath.append("=").append("res_err_invalid_device_request");
            }
            forwardPathConstructionDone = true;
        }
        else if (m_deviceRequest == null) {
            // With a device but no device request, only the synthesizer file's existence is
            // checked. When the file is found, the path stays empty and the request is finished.
            StringBuffer fileName = new StringBuffer("/" + m_synthesizer);
            if (!doesResourceExistLocally(fileName, m_servletContext)) {
                m_forwardPath.append("/ErrorPage.jsp?param=nouse");
                m_forwardPath.append("&").append("message");
                m_forwardPath.append("=").append("res_err_file_not_found");
                m_forwardPath.append("&").append("device");
                // The device address goes into the error URL, and the missing file name goes to
                // the page as the additionalInfo attribute.
                m_forwardPath.append("=").append(m_device.getElement("address"));
                m_request.setAttribute("additionalInfo", fileName);
            }
            forwardPathConstructionDone = true;
        }
        else { // device and device request are both known
            String baseProductUri = (String) m_device.getElement("baseProductURI");
            StringBuffer fileName = new StringBuffer("/" + m_synthesizer);
            // The synthesizer file exists, so the flag stays false and doRequest goes on to
            // contact the device with this path.
            if (doesResourceExistLocally(fileName, m_servletContext)) {

                // After the below if statement completes, the "m_forwardPath" StringBuffer attribute will contain a non-empty value.
                if (m_textOnlyParam != null && m_textOnlyParam.equalsIgnoreCase("true")) {
                    // Text-only mode keeps the TextDateTime UI link from its first "controller"
                    // onward. For example, "/ui/controller?page=t" becomes
                    // "controller?page=t&urlType=GET_POST".
                    StringBuffer tempQuery = new StringBuffer(UILink.getUILink("TextDateTime", m_device));
                    String query = tempQuery.substring(tempQuery.toString().indexOf("controller"), tempQuery.length());
                    m_forwardPath.delete(0, m_forwardPath.capacity());
                    m_forwardPath.append(query).append("&").append("urlType").append("=").append("GET_POST");
                } else {
                    // Otherwise the path is only a query string starting with "?". The cases are:
                    // all of cat, pos and menu null gives cat=0&pos=0&menu=0; cat null while pos
                    // or menu is set adds nothing after device; a missing pos or menu defaults to
                    // "0". For example, cat=2 with the others null gives
                    // "?device=<address>&cat=2&pos=0&menu=0".
                    m_forwardPath.append("?").append("device").append("=").append(m_device.getElement("address"));
                    if (m_category == null && m_position == null && m_menu == null) {
                        m_forwardPath.append("&").append("cat").append("=").append("0");
                        m_forwardPath.append("&").append("pos").append("=").append("0");
                        m_forwardPath.append("&").append("menu").append("=").append("0");
                    } else if (m_category != null) {
                        if (m_position == null) {
                            if (m_menu != null)
                                m_forwardPath.append("&").append("cat").append("=").append(m_category).append("&").append("pos").append("=").append("0").append("&").append("menu").append("=").append(m_menu);
                            else
                                m_forwardPath.append("&").append("cat").append("=").append(m_category).append("&").append("pos").append("=").append("0").append("&").append("menu").append("=").append("0");
                        } else {
                            // For example, cat=3, pos=1 and menu absent append
                            // "&cat=3&pos=1&menu=0".
                            if (m_menu == null)
                                m_forwardPath.append("&").append("cat").append("=").append(m_category).append("&").append("pos").append("=").append(m_position).append("&").append("menu").append("=").append("0");
                            else
                                m_forwardPath.append("&").append("cat").append("=").append(m_category).append("&").append("pos").append("=").append(m_position).append("&").append("menu").append("=").append(m_menu);
                            // altContent is added only when both cat and pos were given.
                            if (m_altContent != null)
                                m_forwardPath.append("&").append("altContent").append("=").append(m_altContent);
                        }
                    }
                }

                // Expose the device address to the forwarded page.
                m_request.setAttribute("device", m_device.getElement("address"));
            } else {
                // if no such file...
                m_forwardPath.append("/ErrorPage.jsp?param=nouse");
                m_forwardPath.append("&").append("message");
                m_forwardPath.append("=").append("res_err_file_not_found");
                m_forwardPath.append("&").append("device");
                m_forwardPath.append("=").append(m_device.getElement("address"));
                m_request.setAttribute("additionalInfo", fileName);
                // A missing synthesizer file is final, so the device is not contacted.
                forwardPathConstructionDone = true;
            }
        }
        return forwardPathConstructionDone;
    }

    /**
     * Copies request parameters into a map and picks out the date parts from them. It then
     * computes DateTimeValue and writes the whole map to the device language attribute in one
     * setMultipleElements call.
     */
    private void postToDevice(String synthPageName) {
        // Create the map of parameters for providing values into the
        // device specific language via the device attribute
        HashMap parameter_map = new HashMap<String, String>();
        // synthPageName carries the devRequest value that doRequest passed in.
        parameter_map.put("synthPageName", synthPageName);

        for (Enumeration e = m_request.getParameterNames(); e.hasMoreElements(); ) {
            String name = (String) e.nextElement();
            String value = m_request.getParameter(name);

            // A parameter is put in the map only when its exact name=value text doesn't appear in
            // the raw query string. For example, with query "devRequest=p", the pair devRequest=p
            // is left out and body-only fields are sent.
            if (m_queryString == null || m_queryString.indexOf(name + "=" + value) == -1)
                parameter_map.put(name, value);

            // Date parts are captured whether or not the parameter went into the map.
            if (name.compareTo("DateYear") == 0)
                Year = value;
            else if (name.compareTo("DateMonth") == 0)
                Month = value;
            else if (name.compareTo("DateDay") == 0)
                Day = value;
            else if (name.compareTo("Hour") == 0) {
                // A one-digit hour from 1 to 9 is zero-padded, so "7" becomes "07". "0" stays one
                // character, and a one-character non-digit makes parseInt throw
                // NumberFormatException.
                if (value.length() == 1 && (Integer.parseInt(value) >= 1) && Integer.parseInt(value) <= 9) {
                    StringBuffer hr = new StringBuffer();
                    hr.append("0").append(value);
                    Hour = hr.toString();
                } else
                    Hour = value;
            }
            else if (name.compareTo("Minute") == 0)
                Minute = value;
            else if (name.compareTo("AMPM") == 0)
                AMPM = value;
            else if (name.compareTo("HourType") == 0)
                HourType = value;
            else if (name.compareTo("DateandTime") == 0)
                DateandTime = value;
        }
        // The value "1" selects the form-supplied date parts. Any other value takes the string
        // from ToolboxUtilities.constructDateTime.
        if (DateandTime.compareTo("1") == 0)
            DateTimeValue = constructDateTime(Year, Month, Day, Hour, Minute, AMPM, HourType);
        else {
            DateTimeValue = ToolboxUtilities.constructDateTime();
        }

        // The value is logged at debug level 5.
        DebugOutput.println("DateTimeValue (to device) = " + DateTimeValue, 5);
        parameter_map.put("DateTimeValue", DateTimeValue);

        // The device language attribute receives every mapped value. A false result hands that
        // attribute to processError, which rewrites the forward path to an error page.
        Attribute dla = (Attribute) m_device.getElement("DeviceLanguageAttribute");
        if (!dla.setMultipleElements(parameter_map)) {
            processError(dla);
        }

        // Prevent caching...
        m_response.setHeader("Expires", "Thu, 01 Jan 1970 00:00:00 GMT");
        // This replaces the one-hour public Cache-Control set in initializeParameters.
        m_response.setHeader("Cache-Control", "no-cache");
        m_response.setHeader("Pragma", "no-cache");
    }

    /**
     * Reads device data for pageName into the device language attribute. The mode is "Complete"
     * unless urlType is exactly "POST_ONLY", which selects "NoUpdate".
     */
    private void getFromDevice(String pageName) {
        Attribute dla = (Attribute) m_device.getElement("DeviceLanguageAttribute");
        String mode = "Complete";
        if (m_urlType != null) {
            if (m_urlType.equals("POST_ONLY")) {
                mode = "NoUpdate";
            }
        }

        // A missing prototypeUI element counts as false. With the prototype flag set, a failed
        // update is ignored and the attribute is still attached.
        boolean success = dla.update(mode, pageName);
        Boolean prototypeUIFlag = (Boolean) m_device.getElement("prototypeUI");
        if (prototypeUIFlag == null)
            prototypeUIFlag = false;
        if (!prototypeUIFlag && !success)
            processError(dla);
        else {
            // Put the data into the request as an OM object
            m_request.setAttribute("deviceResponse", dla.duplicate());
            // The path built by constructForwardPath already holds a query, so "&" continues it.
            // The pair names the request attribute the target page should read.
            m_forwardPath.append("&").append("devResponse").append("=").append("deviceResponse");
        }
        // Prevent caching...
        m_response.setHeader("Expires", "Thu, 01 Jan 1970 00:00:00 GMT");
        m_response.setHeader("Cache-Control", "no-cache");
        m_response.setHeader("Pragma", "no-cache");
    }

    /**
     * Clears the forward path and points it at the error page. The message is the attribute's last
     * error, or res_err_unknown when that is null. Both cases add the device address and set
     * additionalInfo to the session's res_err_v2 string from GlobalStrings.
     */
    private void processError(Attribute dla) {
        m_forwardPath.delete(0, m_forwardPath.capacity());
        String error = dla.getLastError();
        HttpServletRequest request = m_request;
        HttpSession session = request.getSession();
        StringFactory sf = (StringFactory) session.getAttribute("GlobalStrings");
        String info = sf.getString("res_err_v2");

        if (error == null) {
            m_forwardPath.append("/ErrorPage.jsp?param=nouse");
            m_forwardPath.append("&").append("message");
            m_forwardPath.append("=").append("res_err_unknown");
            m_forwardPath.append("&").append("device");
            m_forwardPath.append("=").append(m_device.getElement("address"));
            // Additional information may just give us more detail on what the
            // user may want to do with this information.
            m_request.setAttribute("additionalInfo", info);
        } else {
            m_forwardPath.append("/ErrorPage.jsp?param=nouse");
            m_forwardPath.append("&").append("message");
            m_forwardPath.append("=").append(error);
            m_forwardPath.append("&").append("device");
            m_forwardPath.append("=").append(m_device.getElement("address"));
            // Additional information may just give us more detail on what the
            // user may want to do with this information.
            m_request.setAttribute("additionalInfo", info);

        }
    }

    /**
     * Returns the part of the request URL that follows the device address segment,
     * optionally followed by the query string. Resolves the device from that segment
     * if it is not known yet.
     */
    private String getResourceURI(boolean appendQuery) throws IOException, EnumerationException {
        String s = m_request.getRequestURL().toString();
        StringTokenizer st = new StringTokenizer(s, "/");
        // Skip the leading segments up to the device address.
        st.nextToken();
        st.nextToken();
        st.nextToken();
        st.nextToken();
        st.nextToken();
        String deviceAddress = st.nextToken();

        // The device is resolved from the URL only when it isn't known yet.
        if (m_device == null)
            m_device = getDevice(deviceAddress);
        // Now, tokenizer's next token is the one right after device address.
        StringBuffer tail = new StringBuffer("");
        boolean go = true;
        // Each remaining segment is rejoined with a leading slash. The tail is empty when the
        // address is the last segment.
        while (go) {
            if (st.hasMoreTokens()) {
                tail.append("/").append(st.nextToken());
            } else
                go = false;
        }
        // The query is added only when appendQuery is true and the request has one.
        if (appendQuery && (m_queryString != null))
            tail.append("?").append(m_queryString);

        return tail.toString();
    }

    /**
     * Concatenates Year, Month, Day, Hour and Minute, then "00" as seconds. The parameters shadow
     * the fields of the same names, so changes to Hour stay local. For example, Month "04", Day
     * "09", Hour "03" with PM in 12-hour mode, and Minute "30" give Year followed by "0409153000".
     */
    private String constructDateTime(String Year, String Month, String Day, String Hour, String Minute, String AMPM, String HourType) {
        String StatusDateTime = null;
        //HourType == "0": 12HR
        if (HourType.compareTo("0") == 0)
            //AMPM == "1": PM
            if (AMPM.compareTo("1") == 0)
                if (Integer.parseInt(Hour) >= 1 && Integer.parseInt(Hour) <= 11)
                    Hour = Integer.toString(Integer.parseInt(Hour) + 12);

        // In 12-hour AM mode, "12" becomes "00", while PM 12 stays 12. Other AM hours keep the
        // padding applied in postToDevice.
        if (HourType.compareTo("0") == 0)
            if (AMPM.compareTo("0") == 0)
                if (Hour.equals("12"))
                    Hour = "00";
        StatusDateTime = Year + Month + Day + Hour + Minute + "00";
        return StatusDateTime;
    }

}
