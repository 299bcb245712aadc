/*
 * Handles a date-and-time setup request for a device. doRequest first copies request parameters
 * into instance fields, then constructForwardPath fills the inherited m_forwardPath with either an
 * error page or the query for the synthesizer page; only when that step reports nothing handled
 * does the request go on to the device. A POST writes the submitted form values plus a computed
 * DateTimeValue to the device's DeviceLanguageAttribute, and any other method reads that
 * attribute. Because each step reads fields set by the earlier ones, the calls must run in that
 * order, and a device failure rewrites the forward path to the error page.
 */
package zalmeLin.system;

import com.hp.webapp.toolboxmanager.StringFactory;
import com.hp.webapp.tablerock.UILink;
import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.EnumerationException;
import com.hp.webapp.toolboxmanager.devkit.LogFile;
import com.hp.webapp.toolboxmanager.dispatch.ComboDispatchee;

import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ProcessDateTimeSetupRequest extends ComboDispatchee
{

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
     * Device page name; when absent the request only checks the synthesizer page, and when present
     * it is passed to the device as the page name.
     */
    private String m_deviceRequest;
    private String m_urlType;
    private String m_position;
    private String m_category;
    private String m_menu;
    private String m_textOnlyParam;
    private String m_altContent;
    private String m_propFilename;
    /**
     * Date and time parts captured from the POSTed form; the no-argument constructDateTime
     * overwrites Year through Second with the current clock.
     */
    private String Year;
    private String Month;
    private String Day;
    private String Hour;
    private String Minute;
    private String Second;
    private String AMPM;
    private String HourType;
    private String DateandTime;
    private String DateTimeValue;

    public ProcessDateTimeSetupRequest()
    {
        m_altContent = null;
        Year = null;
        Month = null;
        Day = null;
        Hour = null;
        Minute = null;
        Second = null;
        AMPM = null;
        HourType = null;
        DateandTime = null;
    }

    /**
     * Runs initialization, then path building, then the device exchange; an IOException during
     * initialization forwards to the error page with the exception message and returns before any
     * device access.
     */
    public void doRequest(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse)
        throws ServletException, IOException, EnumerationException
    {
        try
        {
            initializeParameters(httpservletrequest, httpservletresponse);
        }
        catch(IOException ioexception)
        {
            // Deleting up to capacity clears the whole buffer, since StringBuffer.delete clamps
            // the end to the current length.
            m_forwardPath.delete(0, m_forwardPath.capacity());
            m_forwardPath.append("/ErrorPage.jsp?param=nouse").append("&").append("message").append("=").append(ioexception.getMessage());
            m_request.setAttribute("additionalInfo", httpservletrequest.getParameter("device"));
            LogFile.msg((new StringBuffer()).append("dorequest: ").append(ioexception.toString()).toString());
            return;
        }
        // constructForwardPath returns false only when a device is known, devRequest is present
        // and the synthesizer page exists; POST then writes to the device and every other method
        // reads from it.
        if(!constructForwardPath())
            if(m_request.getMethod().equals("POST"))
                postToDevice(m_deviceRequest);
            else
                getFromDevice(m_deviceRequest);
    }

    /**
     * Copies request data into fields for the later steps. The device comes only from advDevice;
     * without it m_device keeps its current value and constructForwardPath resolves the device
     * from the URL instead.
     */
    private void initializeParameters(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse)
        throws IOException, EnumerationException
    {
        m_request = httpservletrequest;
        m_response = httpservletresponse;
        m_remoteHost = httpservletrequest.getRemoteHost();
        m_queryString = httpservletrequest.getQueryString();
        m_sessionContext = httpservletrequest.getSession();
        m_servletContext = httpservletrequest.getSession().getServletContext();
        m_synthesizer = httpservletrequest.getParameter("synthesizer");
        String advDevice = httpservletrequest.getParameter("advDevice");
        m_deviceRequest = httpservletrequest.getParameter("devRequest");
        m_urlType = httpservletrequest.getParameter("urlType");
        m_category = httpservletrequest.getParameter("cat");
        m_position = httpservletrequest.getParameter("pos");
        m_menu = httpservletrequest.getParameter("menu");
        if(m_menu != null && m_menu.equals("null"))
            m_menu = null;
        m_altContent = httpservletrequest.getParameter("altContent");
        m_textOnlyParam = httpservletrequest.getParameter("textMap");
        if(advDevice != null)
            m_device = getDevice(advDevice);
        if(m_device != null)
        {
            // The device's localization base name is handed to setStringFactory along with the
            // request; with no device this is skipped.
            m_propFilename = (String)m_device.getElement("localizationBaseName");
            setStringFactory(httpservletrequest, m_propFilename);
        }
        // One-hour public caching is the default; setHeader replaces it, so both device exchange
        // methods later switch the response to no-cache.
        m_response.setHeader("Cache-Control", "public, max-age=3600");
    }

    /**
     * Returns true when the forward path is final and no device exchange should follow. With no
     * device yet, it resolves device and resource from the request URL and forwards to the error
     * page if "/" + baseProductURI + resource is missing or enumeration fails. With no devRequest
     * it only checks the synthesizer page. Otherwise it builds the page query and returns false,
     * or forwards to the error page if the page is missing.
     */
    private boolean constructForwardPath()
        throws ServletException, IOException
    {
        boolean handled = false;
        m_forwardPath.delete(0, m_forwardPath.capacity());
        if(m_device == null)
        {
            try
            {
                String resourceURI = getResourceURI(false);
                String baseProductURI = (String)m_device.getElement("baseProductURI");
                if(!doesResourceExistLocally((new StringBuffer("/")).append(baseProductURI).append(resourceURI), m_servletContext))
                    m_forwardPath.append("/ErrorPage.jsp?param=nouse").append("&").append("message").append("=").append("res_err_invalid_device_request");
            }
            catch(EnumerationException enumerationexception)
            {
                m_forwardPath.delete(0, m_forwardPath.capacity());
                m_forwardPath.append("/ErrorPage.jsp?param=nouse").append("&").append("message").append("=").append("res_err_invalid_device_request");
            }
            handled = true;
        } else
        if(m_deviceRequest == null)
        {
            // The buffer was emptied at the top, so when the synthesizer page exists it stays
            // empty here.
            StringBuffer stringbuffer = new StringBuffer((new StringBuffer("/")).append(m_synthesizer).toString());
            if(!doesResourceExistLocally(stringbuffer, m_servletContext))
            {
                m_forwardPath.append("/ErrorPage.jsp?param=nouse").append("&").append("message").append("=").append("res_err_file_not_found").append("&").append("device").append("=").append(m_device.getElement("address"));
                m_request.setAttribute("additionalInfo", stringbuffer);
            }
            handled = true;
        } else
        {
            String baseProductURI = (String)m_device.getElement("baseProductURI");
            StringBuffer stringbuffer1 = new StringBuffer((new StringBuffer("/")).append(m_synthesizer).toString());
            if(doesResourceExistLocally(stringbuffer1, m_servletContext))
            {
                if(m_textOnlyParam != null && m_textOnlyParam.equalsIgnoreCase("true"))
                {
                    // Keeps the text-only link from its first "controller" on, e.g.
                    // "/a/controller?x=1" becomes "controller?x=1", then adds urlType=GET_POST.
                    StringBuffer stringbuffer2 = new StringBuffer(UILink.getUILink("TextDateTime", m_device));
                    String textLink = stringbuffer2.substring(stringbuffer2.toString().indexOf("controller"), stringbuffer2.length());
                    m_forwardPath.delete(0, m_forwardPath.capacity());
                    m_forwardPath.append(textLink).append("&").append("urlType").append("=").append("GET_POST");
                } else
                {
                    // From here the buffer holds only a query string. Example: cat=3 with no pos
                    // or menu gives "?device=<address>&cat=3&pos=0&menu=0". When cat is absent but
                    // pos or menu is present, nothing follows the device part.
                    m_forwardPath.append("?").append("device").append("=").append(m_device.getElement("address"));
                    if(m_category != null || m_position != null || m_menu != null)
                    {
                        if(m_category != null)
                        {
                            if(m_position == null)
                            {
                                if(m_menu != null)
                                    m_forwardPath.append("&").append("cat").append("=").append(m_category).append("&").append("pos").append("=").append("0").append("&").append("menu").append("=").append(m_menu);
                                else
                                    m_forwardPath.append("&").append("cat").append("=").append(m_category).append("&").append("pos").append("=").append("0").append("&").append("menu").append("=").append("0");
                            } else
                            {
                                if(m_menu == null)
                                    m_forwardPath.append("&").append("cat").append("=").append(m_category).append("&").append("pos").append("=").append(m_position).append("&").append("menu").append("=").append("0");
                                else
                                    m_forwardPath.append("&").append("cat").append("=").append(m_category).append("&").append("pos").append("=").append(m_position).append("&").append("menu").append("=").append(m_menu);
                                // altContent is forwarded only when both cat and pos were given.
                                if(m_altContent != null)
                                    m_forwardPath.append("&").append("altContent").append("=").append(m_altContent);
                            }
                        }
                    } else
                    {
                        // With none of cat, pos or menu present, all three are sent as 0.
                        m_forwardPath.append("&").append("cat").append("=").append("0").append("&").append("pos").append("=").append("0").append("&").append("menu").append("=").append("0");
                    }
                }
                m_request.setAttribute("device", m_device.getElement("address"));
            } else
            {
                m_forwardPath.append("/ErrorPage.jsp?param=nouse").append("&").append("message").append("=").append("res_err_file_not_found").append("&").append("device").append("=").append(m_device.getElement("address"));
                m_request.setAttribute("additionalInfo", stringbuffer1);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Builds the map sent to the device: synthPageName set to pageName, then each request
     * parameter whose exact "name=value" text is not found in the query string, e.g. devRequest=x
     * is skipped when the query contains "devRequest=x". The same loop captures the date and time
     * fields, and DateTimeValue is added last, replacing any parameter of that name.
     */
    private void postToDevice(String pageName)
    {
        HashMap hashmap = new HashMap();
        hashmap.put("synthPageName", pageName);
        Enumeration enumeration = m_request.getParameterNames();
        while(enumeration.hasMoreElements())
        {
            String name = (String)enumeration.nextElement();
            String value = m_request.getParameter(name);
            // only parameters not already carried in the query string go to the device
            if(m_queryString == null || m_queryString.indexOf((new StringBuffer()).append(name).append("=").append(value).toString()) == -1)
                hashmap.put(name, value);
            // The date fields are captured whether or not the parameter went into the map.
            if(name.compareTo("DateYear") == 0)
                Year = value;
            else
            if(name.compareTo("DateMonth") == 0)
                Month = value;
            else
            if(name.compareTo("DateDay") == 0)
                Day = value;
            else
            if(name.compareTo("Hour") == 0)
            {
                // Pads single-digit hours 1 to 9, so "7" becomes "07"; "0" and two-digit values
                // stay as sent. A single non-digit character makes parseInt throw
                // NumberFormatException. Minute gets no padding.
                if(value.length() == 1 && Integer.parseInt(value) >= 1 && Integer.parseInt(value) <= 9)
                    Hour = (new StringBuffer()).append("0").append(value).toString();
                else
                    Hour = value;
            } else
            if(name.compareTo("Minute") == 0)
                Minute = value;
            else
            if(name.compareTo("AMPM") == 0)
                AMPM = value;
            else
            if(name.compareTo("HourType") == 0)
                HourType = value;
            else
            if(name.compareTo("DateandTime") == 0)
                DateandTime = value;
        }

        // DateandTime must have been submitted, since compareTo is called on it. "1" builds the
        // value from the form fields; anything else uses the server's current time.
        if(DateandTime.compareTo("1") == 0)
            DateTimeValue = constructDateTime(Year, Month, Day, Hour, Minute, AMPM, HourType);
        else
            DateTimeValue = constructDateTime();
        DebugOutput.println((new StringBuffer()).append("DateTimeValue (to device) = ").append(DateTimeValue).toString(), 5);
        hashmap.put("DateTimeValue", DateTimeValue);
        Attribute attribute = (Attribute)m_device.getElement("DeviceLanguageAttribute");
        // A rejected write sends the request to the error page via processError.
        if(!attribute.setMultipleElements(hashmap))
            processError(attribute);
        m_response.setHeader("Expires", "Thu, 01 Jan 1970 00:00:00 GMT");
        m_response.setHeader("Cache-Control", "no-cache");
        m_response.setHeader("Pragma", "no-cache");
    }

    /**
     * Asks the device attribute to refresh for pageName: "Complete" normally, "NoUpdate" when
     * urlType is POST_ONLY. A failed refresh goes to the error page unless the device element
     * prototypeUI is true; a missing prototypeUI counts as false.
     */
    private void getFromDevice(String pageName)
    {
        String updateType = "Complete";
        Attribute attribute = (Attribute)m_device.getElement("DeviceLanguageAttribute");
        if(m_urlType != null && m_urlType.equals("POST_ONLY"))
            updateType = "NoUpdate";
        boolean updated = attribute.update(updateType, pageName);
        Boolean prototypeUI = (Boolean)m_device.getElement("prototypeUI");
        if(prototypeUI == null)
            prototypeUI = Boolean.FALSE;
        if(!prototypeUI.booleanValue() && !updated)
        {
            processError(attribute);
        } else
        {
            // A duplicate of the attribute is handed to the page, and
            // "&devResponse=deviceResponse" names that request attribute; it extends the
            // "?device=..." query built by constructForwardPath.
            m_request.setAttribute("deviceResponse", attribute.duplicate());
            m_forwardPath.append("&").append("devResponse").append("=").append("deviceResponse");
        }
        m_response.setHeader("Expires", "Thu, 01 Jan 1970 00:00:00 GMT");
        m_response.setHeader("Cache-Control", "no-cache");
        m_response.setHeader("Pragma", "no-cache");
    }

    /**
     * Replaces the forward path with the error page, using the attribute's last error as the
     * message key or "res_err_unknown" when there is none. The session must hold a StringFactory
     * under GlobalStrings, whose "res_err_v2" text becomes additionalInfo in both cases.
     */
    private void processError(Attribute attribute)
    {
        m_forwardPath.delete(0, m_forwardPath.capacity());
        String lastError = attribute.getLastError();
        StringFactory stringfactory = (StringFactory)m_request.getSession().getAttribute("GlobalStrings");
        String errorInfo = stringfactory.getString("res_err_v2");
        if(lastError == null)
        {
            m_forwardPath.append("/ErrorPage.jsp?param=nouse").append("&").append("message").append("=").append("res_err_unknown").append("&").append("device").append("=").append(m_device.getElement("address"));
            m_request.setAttribute("additionalInfo", errorInfo);
        } else
        {
            m_forwardPath.append("/ErrorPage.jsp?param=nouse").append("&").append("message").append("=").append(lastError).append("&").append("device").append("=").append(m_device.getElement("address"));
            m_request.setAttribute("additionalInfo", errorInfo);
        }
    }

    /**
     * StringTokenizer drops empty tokens, so scheme and host count as two tokens and the next
     * three are path segments: for a path /a/b/c/dev/pages/p.htm the device name is "dev" and the
     * result is "/pages/p.htm". Fewer than six tokens makes nextToken throw
     * NoSuchElementException. appendQuery adds "?" plus the query string when one exists.
     */
    private String getResourceURI(boolean appendQuery)
        throws IOException, EnumerationException
    {
        String requestURL = m_request.getRequestURL().toString();
        StringTokenizer stringtokenizer = new StringTokenizer(requestURL, "/");
        // skip the leading URL tokens; the sixth one names the device
        stringtokenizer.nextToken();
        stringtokenizer.nextToken();
        stringtokenizer.nextToken();
        stringtokenizer.nextToken();
        stringtokenizer.nextToken();
        String deviceName = stringtokenizer.nextToken();
        if(m_device == null)
            m_device = getDevice(deviceName);
        StringBuffer stringbuffer = new StringBuffer("");
        while(stringtokenizer.hasMoreTokens())
            stringbuffer.append("/").append(stringtokenizer.nextToken());

        if(appendQuery && m_queryString != null)
            stringbuffer.append("?").append(m_queryString);
        return stringbuffer.toString();
    }

    /**
     * Joins the parts as given, with seconds fixed at "00" and no padding, so each part must
     * already have its final width. With hourType "0", ampm "1" and hour "03", parseInt gives 3
     * and the hour becomes "15"; with ampm "0", hour "12" becomes "00"; hour "12" with ampm "1"
     * stays "12".
     */
    private String constructDateTime(String year, String month, String day, String hour, 
            String minute, String ampm, String hourType)
    {
        String result = null;
        // convert 12-hour input to 24-hour form
        if(hourType.compareTo("0") == 0 && ampm.compareTo("1") == 0 && Integer.parseInt(hour) >= 1 && Integer.parseInt(hour) <= 11)
            hour = Integer.toString(Integer.parseInt(hour) + 12);
        if(hourType.compareTo("0") == 0 && ampm.compareTo("0") == 0 && hour.equals("12"))
            hour = "00";
        result = (new StringBuffer()).append(year).append(month).append(day).append(hour).append(minute).append("00").toString();
        return result;
    }

    /**
     * Uses the default Calendar's current time and also stores each part in the date fields.
     * Calendar.get(2) is the zero-based month, hence the +1; month, day, 24-hour hour, minute and
     * second are zero-padded, e.g. month index 2 gives "03" and hour 9 gives "09". The year is
     * used unpadded.
     */
    private String constructDateTime()
    {
        String result = null;
        Calendar calendar = Calendar.getInstance();
        Year = Integer.toString(calendar.get(1));
        int monthValue = calendar.get(2) + 1;
        if(monthValue > 0 && monthValue <= 9)
            Month = (new StringBuffer()).append("0").append(Integer.toString(monthValue)).toString();
        else
            Month = Integer.toString(monthValue);
        int dayValue = calendar.get(5);
        if(dayValue > 0 && dayValue <= 9)
            Day = (new StringBuffer()).append("0").append(Integer.toString(dayValue)).toString();
        else
            Day = Integer.toString(dayValue);
        int hourValue = calendar.get(11);
        if(hourValue >= 0 && hourValue <= 9)
            Hour = (new StringBuffer()).append("0").append(Integer.toString(hourValue)).toString();
        else
            Hour = Integer.toString(hourValue);
        int minuteValue = calendar.get(12);
        if(minuteValue >= 0 && minuteValue <= 9)
            Minute = (new StringBuffer()).append("0").append(Integer.toString(minuteValue)).toString();
        else
            Minute = Integer.toString(minuteValue);
        int secondValue = calendar.get(13);
        if(secondValue >= 0 && secondValue <= 9)
            Second = (new StringBuffer()).append("0").append(Integer.toString(secondValue)).toString();
        else
            Second = Integer.toString(secondValue);
        result = (new StringBuffer()).append(Year).append(Month).append(Day).append(Hour).append(Minute).append(Second).toString();
        return result;
    }
}
