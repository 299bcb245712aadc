/*
 * Drives the fax setup wizard: each request reads its parameters and the wizard's session state,
 * builds the query string for the forward in the inherited m_forwardPath, and contacts the device
 * only when constructForwardPath reports no error. A POST stores the page's form fields in a
 * settings map kept in the session. When the wizard is finished, the whole map goes to the device
 * in one call and the fax header details go to a local file. A GET reads the requested page from
 * the device and exposes the response to the JSP. Across pages, three session objects carry the
 * answers, the back-button URL stack and the seen* flags, and a session attribute carries the
 * goneBack flag.
 */
package CydeDor.fax.faxSetup;

import CydeDor.fax.IFaxConstants;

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
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This class is the controller for the fax setup wizard.
 */
public class ProcessFaxSetupRequest extends ComboDispatchee implements IFaxConstants {

    /**
     * The request-scoped fields below are reassigned by initializeParameters at the start of every
     * doRequest, and the other methods read them rather than the request.
     */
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
    /**
     * Passed through to the forward path only when present; null means the altContent parameter
     * was absent.
     */
    private String m_altContent = null;
    private String m_propFilename;

    /**
     * Hold "true" or "false"; initializeParameters turns an absent parameter into "false", so the
     * later compareTo and equals calls never see null.
     */
    private String finished;
    private String canceled;
    private String goneBack;
    private String backURL;
    /**
     * Wizard answers gathered across pages, stored in the session under "faxSetupWizardContainer"
     * and sent to the device as one map on finish.
     */
    private HashMap settings;
    /**
     * Session stack ("backURLStack") of page URLs: each forward step pushes thisURL and each
     * goBack request pops one.
     */
    private Stack backStack;
    /**
     * Session map ("seenValues") that receives only the eight seen* parameters posted by the
     * wizard pages.
     */
    private HashMap seenValues;
    private String seenKey;
    private String seenUI;
    private String seenDP;
    private String seenDRS;
    private String seenRP;
    private String seenFL;
    private String seenFVN;
    private String seenFN;
    private String seenPL;

    /**
     * The order is fixed: parameters and session state first, then the forward path, then the
     * device call, which is skipped whenever constructForwardPath returns true.
     */
    public void doRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException, EnumerationException {

        try {
            // If an IOException is raised here, the forward path becomes the error page carrying
            // the exception message, the device parameter goes on the request as additionalInfo,
            // and nothing else runs.
            initializeParameters(request, response);
        } catch (IOException ioe) {
            // StringBuffer.delete clamps the end index to the current length, so deleting up to
            // capacity() empties the buffer whatever it held.
            m_forwardPath.delete(0, m_forwardPath.capacity());
            m_forwardPath.append("/ErrorPage.jsp?param=nouse").
                    append("&").
                    append("message").
                    append("=").
                    append(ioe.getMessage());

            request.setAttribute("additionalInfo", request.getParameter("device"));
            LogFile.msg("dorequest: " + ioe.toString());
            return;
        }

        // False means a device and a devRequest are known and the synthesizer page exists locally,
        // so only then is the device contacted.
        if (!constructForwardPath()) {
            // POST saves wizard answers (and may push them to the device), while every other
            // method reads the requested page.
            if (m_request.getMethod().equals("POST")) {
                postToDevice(m_deviceRequest);
            } else {
                getFromDevice(m_deviceRequest);
            }
        }

    }

    /**
     * Copies the request parameters into fields, looks up the device only when advDevice is given,
     * and loads the settings map, the back stack and the seen map from the session, creating empty
     * ones on a first visit.
     */
    private void initializeParameters(HttpServletRequest request, HttpServletResponse response) throws
            IOException, EnumerationException {
        m_request = request;
        m_response = response;

        m_remoteHost = m_request.getRemoteHost();
        m_queryString = m_request.getQueryString();
        m_sessionContext = m_request.getSession();
        m_servletContext = m_request.getSession().getServletContext();

        m_synthesizer = m_request.getParameter("synthesizer");

        //Name of the device to look up.
        String advDevice = request.getParameter("advDevice");

        //The page requested from the device.
        m_deviceRequest = request.getParameter("devRequest");

        m_urlType = request.getParameter("urlType");

        m_category = request.getParameter("cat");
        m_position = request.getParameter("pos");
        m_menu = request.getParameter("menu");
        // The literal string "null" is handled like an absent menu parameter, so
        // constructForwardPath applies its defaults.
        if (m_menu != null) {
            if (m_menu.equals("null")) {
                m_menu = null;
            }
        }
        m_altContent = request.getParameter("altContent");

        m_textOnlyParam = request.getParameter("textMap");

        // When advDevice is absent m_device is not assigned here; getResourceURI can later look
        // the device up from the request URL.
        if (advDevice != null) {
            m_device = getDevice(advDevice);
        }

        // The localized string factory is set up only when a device is known, using that device's
        // localizationBaseName.
        if (m_device != null) {
            m_propFilename = (String) m_device.getElement("localizationBaseName");
            setStringFactory(m_request, m_propFilename);
        }

        // Marks the response cacheable for an hour; postToDevice and getFromDevice later overwrite
        // this with no-cache headers.
        m_response.setHeader("Cache-Control",
                "public, max-age=3600");

        //hashmap for settings made available to jsp container

        if (m_request.getSession().getAttribute("faxSetupWizardContainer") != null) {
            settings = (HashMap) m_request.getSession().getAttribute("faxSetupWizardContainer");
            DebugOutput.println("settings = " + settings.toString(), 4);
        } else {
            // A new map reaches the session only when postToDevice stores it, so a GET alone does
            // not create the container.
            settings = new HashMap();
        }

        finished = request.getParameter("finished");
        if (finished == null) {
            finished = "false";
        }

        canceled = request.getParameter("canceled");
        if (canceled == null) {
            canceled = "false";
        }

        //are we going back?
        goneBack = request.getParameter("goBack");
        if (goneBack == null) {
            goneBack = "false";
        }

        //our backstack
        backURL = request.getParameter("thisURL");
        // An absent thisURL becomes an empty string, which postToDevice never pushes onto the back
        // stack.
        if (backURL == null) {
            backURL = "";
        }
        // Reusing the session's stack keeps the back history across wizard pages.
        if (m_request.getSession().getAttribute("backURLStack") != null) {
            backStack = (java.util.Stack) m_request.getSession().getAttribute("backURLStack");
        } else {
            backStack = new Stack();
        }

        //are we going back?
        goneBack = request.getParameter("goBack");
        if (goneBack == null) {
            goneBack = "false";
        }

        if (m_request.getSession().getAttribute("seenValues") != null) {
            seenValues = (HashMap) m_request.getSession().getAttribute("seenValues");
        } else {
            seenValues = new HashMap();
        }
    }

    /**
     * Returns true when the device must not be contacted: for a resource request, for a
     * synthesizer-only request, or when the synthesizer file is missing. Otherwise it leaves the
     * device address and cat, pos and menu values (or the text-mode link) in m_forwardPath and
     * returns false.
     */
    private boolean constructForwardPath() throws ServletException, IOException {
        boolean bReturnedOnError = false;

        // Starts each request with an empty path so nothing from an earlier request leaks into
        // this one.
        m_forwardPath.delete(0, m_forwardPath.capacity());

        if (m_device == null) {
            //This is a resource request. Build a resource based forward path.  Make sure it exists
            //locally first.  If not, set an error.
            //Need to get at least the product base from the dev obj
            try {
                StringBuffer filename;
                // Besides returning the path after the device segment, getResourceURI assigns
                // m_device from the URL, and the next line reads baseProductURI from that device.
                String uri = getResourceURI(false);
                String baseProductURI = (String) m_device.getElement("baseProductURI");

                filename = new StringBuffer("/").
                        append(baseProductURI).
                        append(uri);

                // When the file exists, m_forwardPath is left empty; the error page is set only
                // for a missing file.
                if (!doesResourceExistLocally(filename, m_servletContext)) {
                    //Jump to JSP error page.  File doesn't exist.
                    m_forwardPath.append("/ErrorPage.jsp?param=nouse").
                            append("&").
                            append("message").
                            append("=").
                            append("res_err_invalid_device_request");
                }

            } catch (EnumerationException ee) {
                // An EnumerationException from the lookup replaces whatever was built with the
                // invalid-device-request error page.
                m_forwardPath.delete(0, m_forwardPath.capacity());
                m_forwardPath.append("/ErrorPage.jsp?param=nouse").
                        append("&").
                        append("message").
                        append("=").
                        append("res_err_invalid_device_request");
            }

            // Set in every outcome of the resource branch, so a resource request never reaches
            // postToDevice or getFromDevice.
            bReturnedOnError = true;

        } else {

            // With a device but no devRequest, only the synthesizer page's presence is checked,
            // and the method returns true either way.
            if (m_deviceRequest == null) {
                //This is just a synthesizer request.  Make sure the file exists locally.
                //If it does not, set the forward path to the JSP error page.

                StringBuffer synthPath = new StringBuffer("/").append(m_synthesizer);

                if (!doesResourceExistLocally(synthPath, m_servletContext)) {
                    //Jump to JSP error page.  File doesn't exist.
                    m_forwardPath.append("/ErrorPage.jsp?param=nouse").
                            append("&").
                            append("message").
                            append("=").
                            append("res_err_file_not_found").
                            append("&").
                            append("device").
                            append("=").
                            append(m_device.getElement("address"));
                    // The missing synthesizer path is handed to the error page as additionalInfo.
                    m_request.setAttribute("additionalInfo", synthPath);
                }

                bReturnedOnError = true;
            } else {

                String baseProductURI = (String) m_device.getElement("baseProductURI");
                StringBuffer synthPath = new StringBuffer("/").append(m_synthesizer);

                if (doesResourceExistLocally(synthPath, m_servletContext)) {
                    // In text mode the forward goes to the device's TextFaxSetupWizard link
                    // instead of carrying cat, pos and menu values.
                    if (m_textOnlyParam != null && m_textOnlyParam.equalsIgnoreCase("true")) {

                        StringBuffer textMapForward = new StringBuffer(UILink.getUILink("TextFaxSetupWizard", m_device));
                        // Keeps the link from its first "controller" onward, dropping whatever
                        // comes before it, then adds urlType=GET_POST.
                        int controllerPos = textMapForward.toString().indexOf("controller");
                        StringBuffer userDevForward = new StringBuffer(textMapForward.substring(controllerPos, textMapForward.length()));

                        m_forwardPath.delete(0, m_forwardPath.capacity());
                        m_forwardPath.append(userDevForward).
                                append("&").
                                append("urlType").
                                append("=").
                                append("GET_POST");

                        if (m_altContent != null) {
                            m_forwardPath.append("&").
                                    append("altContent").
                                    append("=").
                                    append(m_altContent);
                        }


                        DebugOutput.println("ProcessFaxSetuplRequest:  Text Mode - forwarding to: " + m_forwardPath.
                                toString(), 4);
                    } else {

                        // In the graphical mode the path is a query string that starts with the
                        // device address and then carries the cat, pos and menu selection.
                        m_forwardPath.append("?").
                                append("device").
                                append("=").
                                append(m_device.getElement("address"));

                        // Missing values default to 0 as long as cat is present. For example,
                        // cat=2 and menu=5 without pos gives &cat=2&pos=0&menu=5. When cat is
                        // absent but pos or menu is present, nothing beyond the device address is
                        // appended.
                        if (m_category == null && m_position == null && m_menu == null) {
                            m_forwardPath.append("&").
                                    append("cat").
                                    append("=").
                                    append("0").
                                    append("&").
                                    append("pos").
                                    append("=").
                                    append("0").
                                    append("&").
                                    append("menu").
                                    append("=").
                                    append("0");
                        } else if (m_category != null) {
                            if (m_position == null) {
                                if (m_menu != null) {
                                    m_forwardPath.append("&").
                                            append("cat").
                                            append("=").
                                            append(m_category).
                                            append("&").
                                            append("pos").
                                            append("=").
                                            append("0").
                                            append("&").
                                            append("menu").
                                            append("=").
                                            append(m_menu);
                                } else {
                                    m_forwardPath.append("&").
                                            append("cat").
                                            append("=").
                                            append(m_category).
                                            append("&").
                                            append("pos").
                                            append("=").
                                            append("0").
                                            append("&").
                                            append("menu").
                                            append("=").
                                            append("0");
                                }
                            } else {
                                if (m_menu == null) {
                                    m_forwardPath.append("&").
                                            append("cat").
                                            append("=").
                                            append(m_category).
                                            append("&").
                                            append("pos").
                                            append("=").
                                            append(m_position).
                                            append("&").
                                            append("menu").
                                            append("=").
                                            append("0");
                                } else {
                                    m_forwardPath.append("&").
                                            append("cat").
                                            append("=").
                                            append(m_category).
                                            append("&").
                                            append("pos").
                                            append("=").
                                            append(m_position).
                                            append("&").
                                            append("menu").
                                            append("=").
                                            append(m_menu);
                                }
                                // altContent is appended only on this path, where cat and pos are
                                // both present.
                                if (m_altContent != null) {
                                    m_forwardPath.append("&").
                                            append("altContent").
                                            append("=").
                                            append(m_altContent);
                                }
                            }
                        }
                    }

                    // Exposes the device address to the JSP as a request attribute as well as in
                    // the query string.
                    m_request.setAttribute("device", m_device.getElement("address"));

                } else {

                    //Jump to JSP error page.  File doesn't exist.
                    m_forwardPath.append("/ErrorPage.jsp?param=nouse").
                            append("&").
                            append("message").
                            append("=").
                            append("res_err_file_not_found").
                            append("&").
                            append("device").
                            append("=").
                            append(m_device.getElement("address"));
                    m_request.setAttribute("additionalInfo", synthPath);

                    // A missing synthesizer page stops the request before any device call, like
                    // the other error paths.
                    bReturnedOnError = true;
                }

            }

        }

        return bReturnedOnError;
    }

    /**
     * Merges the posted fields into the wizard's settings. On finish it sends them to the device,
     * writes the fax header file and clears all wizard state; on cancel it only clears. Every POST
     * then updates the back stack and stores the three session objects.
     */
    private void postToDevice(String theDevReq) {
        Enumeration paramNames;
        String paramName;
        String paramValue;
        String qs;

        // The settings map carries the target page under synthPageName along with the answers,
        // because the whole map is what setMultipleElements receives.
        settings.put("synthPageName", theDevReq);

        paramNames = m_request.getParameterNames();
        //store any parameters that did not come in the query string
        while (paramNames.hasMoreElements()) {
            paramName = (String) paramNames.nextElement();
            paramValue = m_request.getParameter(paramName);
            qs = m_request.getQueryString();
            // Skips fields whose exact name=value pair appears in the query string, so routing
            // parameters stay out of settings. For example, with query
            // "advDevice=dev1&devRequest=p" and a form field Name=Ann, only Name is stored.
            if (qs == null || qs.indexOf(paramName + "=" + paramValue) == -1) {
                settings.put(paramName, paramValue);
            }
            // The seen* flags are copied to seenValues as well, whether or not they were also
            // stored in settings.
            if (paramName.equals("seenUI") || paramName.equals("seenDP") || paramName.equals("seenDRS") || paramName.equals(
                    "seenRP") || paramName.equals("seenFL") || paramName.equals("seenFVN") || paramName.equals("seenFN") ||
                    paramName.equals("seenPL")) {
                seenValues.put(paramName, paramValue);
            }
        }

        if (finished.compareTo("true") == 0) {
            // On finish these four values always overwrite whatever the pages collected.
            settings.put("ReceiveToPC", "0");
            settings.put("FaxMasterHostID", "");
            settings.put("FaxForwardEnabled", "0");
            settings.put("FaxForwardNumber", "");

            //with a distinctive ring pattern or a dedicated fax line,
            //the answering service setting is not sent
            if ((settings.get("DistinctiveRingServiceUsed") != null && settings.get("DistinctiveRingServiceUsed").equals("1") &&
                    settings.get("RingPatternType") != null && settings.get("RingPatternType").equals("1")) ||
                    (settings.get("DedicatedFaxLineUsed") != null && settings.get("DedicatedFaxLineUsed").equals("1"))) {
                settings.remove("AnsweringServiceUsed");
            }
            // With no distinctive ring service the ring pattern type is dropped.
            if (settings.get("DistinctiveRingServiceUsed") != null && settings.get("DistinctiveRingServiceUsed").equals(
                    "0")) {
                settings.remove("RingPatternType");
            }
            // This runs after the removal above. When DistinctiveRingServiceUsed is "0",
            // RingPatternType is already gone, so this check finds null and
            // WizardAnswerRingPattern stays in the map.
            if (settings.get("RingPatternType") != null && settings.get("RingPatternType").equals("0")) {
                settings.remove("WizardAnswerRingPattern");
            }

            Attribute devAttr = (Attribute) m_device.getElement("DeviceLanguageAttribute");
            // All answers go in one call. A failure sends the forward to the error page, but the
            // header file is still written and the state below is still cleared.
            if (!devAttr.setMultipleElements(settings)) {
                processError(devAttr);
            }

            m_response.setHeader("Expires", "Thu, 01 Jan 1970 00:00:00 GMT");
            m_response.setHeader("Cache-Control", "no-cache");
            m_response.setHeader("Pragma", "no-cache");

            // Reads Name, company and numbers from settings, so it must run before
            // settings.clear() below.
            writeFaxHeader();

            settings.clear();
            backStack.clear();
            seenValues.clear();

        } else if (canceled.compareTo("true") == 0) {
            // Cancelling discards all wizard state without sending anything to the device.
            settings.clear();
            backStack.clear();
            seenValues.clear();
        }

        DebugOutput.println("settings = " + settings.toString(), 4);
        // Stored after every POST, so after finish or cancel the session holds an empty map.
        m_request.getSession().setAttribute("faxSetupWizardContainer", settings);

        m_request.getSession().setAttribute("goneBack", goneBack);

        // Going back pops the last pushed URL instead of pushing this page, so the stack mirrors
        // the path the user took through the wizard.
        if (goneBack.equals("true")) {
            backStack.pop();
        } else {
            if (backURL != null && !backURL.equals("")) {
                backStack.push(backURL);
            }
        }

        m_request.getSession().setAttribute("backURLStack", backStack);

        //what was seen
        m_request.getSession().setAttribute("seenValues", seenValues);
    }

    /**
     * Reads the requested page from the device through its DeviceLanguageAttribute and marks the
     * response as not cacheable.
     */
    private void getFromDevice(String theDevReq) {
        String updateType;
        Attribute devAttr = (Attribute) m_device.getElement("DeviceLanguageAttribute");

        if (m_urlType != null) {
            // Only urlType POST_ONLY asks for "NoUpdate"; every other value, including an absent
            // one, asks for a "Complete" update.
            if (m_urlType.equals("POST_ONLY")) {
                updateType = "NoUpdate";
            } else {
                updateType = "Complete";
            }
        } else {
            updateType = "Complete";
        }

        boolean bResult = devAttr.update(updateType, theDevReq);

        Boolean prototypeUI = (Boolean) m_device.getElement("prototypeUI");
        // A missing prototypeUI element counts as false.
        if (prototypeUI == null) {
            prototypeUI = Boolean.FALSE;
        }
        // With prototypeUI set, a failed update is not reported and the response is exposed
        // anyway.
        if (!prototypeUI && !bResult) {
            processError(devAttr);
        } else {
            //Expose the device response on the request to be used by the JSP.
            m_request.setAttribute("deviceResponse", devAttr.duplicate());

            // Tells the JSP which request attribute holds the device response copy.
            m_forwardPath.append("&").
                    append("devResponse").
                    append("=").
                    append("deviceResponse");
        }

        m_response.setHeader("Expires", "Thu, 01 Jan 1970 00:00:00 GMT");
        m_response.setHeader("Cache-Control", "no-cache");
        m_response.setHeader("Pragma", "no-cache");
    }

    /**
     * Replaces the forward path with the error page. The message is the device's last error, or
     * res_err_unknown when there is none. additionalInfo always gets the localized res_err_v2
     * text, read from the GlobalStrings factory in the session.
     */
    private void processError(Attribute devAttr) {
        //The error will be posted on the request to be formatted based on
        //the origin of the user's request.
        m_forwardPath.delete(0, m_forwardPath.capacity());

        String error = devAttr.getLastError();

        String globalError = ((StringFactory) m_request.getSession().getAttribute("GlobalStrings")).getString(
                "res_err_v2");
        if (error == null) {
            m_forwardPath.append("/ErrorPage.jsp?param=nouse").
                    append("&").
                    append("message").
                    append("=").
                    append("res_err_unknown").
                    append("&").
                    append("device").
                    append("=").
                    append(m_device.getElement("address"));
            m_request.setAttribute("additionalInfo", globalError);

        } else {
            m_forwardPath.append("/ErrorPage.jsp?param=nouse").
                    append("&").
                    append("message").
                    append("=").
                    append(error).
                    append("&").
                    append("device").
                    append("=").
                    append(m_device.getElement("address"));
            m_request.setAttribute("additionalInfo", globalError);

        }

    }

    private String getResourceURI(boolean bIncludeQueryString) throws IOException, EnumerationException {
        String uri;
        StringTokenizer st;
        StringBuffer sb;
        String requestURL = m_request.getRequestURL().toString();
        st = new StringTokenizer(requestURL, "/");

        st.nextToken();
        st.nextToken();
        st.nextToken();
        st.nextToken();
        st.nextToken();
        String devAddr = st.nextToken();

        // Looks the device up only when none was found from advDevice; this is how resource
        // requests get a device.
        if (m_device == null) {
            m_device = getDevice(devAddr);
        }

        sb = new StringBuffer("");
        int numTokens = 1;
        while (st.hasMoreTokens()) {
            if (st.hasMoreTokens()) {
                sb.append("/").append(st.nextToken());
            }
        }
        if (bIncludeQueryString && m_queryString != null) {
            sb.append("?").append(m_queryString);
        }
        uri = sb.toString();
        return uri;
    }

    private void writeFaxHeader() {
//write the local fax header
        String faxHeaderFilename = "faxHeader.txt";
        String localFilePath = (String) Preferences.getValue("HomePath");
        // HomePath is joined to "defaults" with no separator added, so the file lands in the
        // defaults folder only when HomePath ends with one.
        String tempDirPath = new StringBuffer(localFilePath).append("defaults").toString();
        File localFaxHeaderFile = new File(tempDirPath, faxHeaderFilename);
        String localFaxHeaderFileStr = localFaxHeaderFile.getAbsolutePath();
        try {
            // A creation failure is logged, and the INI writes below are still attempted.
            localFaxHeaderFile.createNewFile();
        } catch (IOException ioe) {
            System.out.println("ProcessFaxSetuplRequest - Could not create fax header file.");
            LogFile.msg("ProcessFaxSetuplRequest - Could not create fax header file. Error:" + ioe.getMessage());
        }

        // The four keys are written in a fixed order, and each is tried only when the previous
        // write returned 0. If the FaxCompanyName write fails, for example, FaxNumber and
        // PhoneNumber are not written.
        int writeSucess = Preferences.writeINIFileString("Name", (String) settings.get("Name"), localFaxHeaderFileStr);
        if (writeSucess == 0) {
            DebugOutput.println("Wrote Name to file", 5);
            writeSucess = Preferences.writeINIFileString("FaxCompanyName", (String) settings.get("FaxCompanyName"),
                    localFaxHeaderFileStr);
            if (writeSucess == 0) {
                DebugOutput.println("Wrote Company Name to file", 5);
                writeSucess = Preferences.writeINIFileString("FaxNumber", (String) settings.get("FaxNumber"),
                        localFaxHeaderFileStr);
                if (writeSucess == 0) {
                    DebugOutput.println("Wrote Fax Number to file", 5);
                    writeSucess = Preferences.writeINIFileString("PhoneNumber", (String) settings.get("PhoneNumber"),
                            localFaxHeaderFileStr);
                    if (writeSucess == 0) {
                        DebugOutput.println("Wrote Phone Number to file", 5);
                    } else {
                        DebugOutput.println("Could not write Phone Number to file", 5);
                    }
                } else {
                    DebugOutput.println("Could not write Fax Number to file", 5);
                }
            } else {
                DebugOutput.println("Could not write Company Name to file", 5);
            }
        } else {
            DebugOutput.println("Could not write Name to file", 5);
        }
    }

} // End ProcessFaxSetupRequest.
