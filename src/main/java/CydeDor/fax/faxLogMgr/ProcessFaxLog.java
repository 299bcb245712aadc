/*
 * Handles one fax log request for a device: it copies the request parameters into fields, runs a
 * fixed chain of handlers for log actions, log listing, scrubber limits and sent-page uploads,
 * then builds the forward path to the page that renders the result. The handlers share state
 * through the instance fields and the request, leaving results in request attributes such as
 * faxLogResponse, faxLogEntryResponse and faxLogScrubberResponse. They also extend the inherited
 * query string that the forward path carries. initializeParameters must run first, because every
 * handler reads the fields it fills and the FaxLog processor it looks up.
 */
package CydeDor.fax.faxLogMgr;

import CydeDor.fax.IFaxConstants;
import CydeDor.fax.faxSendMgr.FaxJobSendManager;

import com.hp.webapp.toolboxmanager.CategoryAttribute;
import zalmeLin.DeviceStringMap;
import com.hp.webapp.toolboxmanager.LayoutAttribute;
import com.hp.webapp.tablerock.NativeAppLauncher;
import com.hp.webapp.toolboxmanager.PositionAttribute;
import com.hp.webapp.toolboxmanager.StringFactory;
import com.hp.webapp.tablerock.UIConfig;
import com.hp.webapp.toolboxmanager.devkit.Client;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeEvent;
import com.hp.webapp.toolboxmanager.devkit.EnumerationException;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;
import com.hp.webapp.toolboxmanager.dispatch.ComboDispatchee;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProcessFaxLog
    extends ComboDispatchee
    implements IFaxConstants
{

    // Objects
    private HttpServletRequest m_request;
    private HttpServletResponse m_response;
    /**
     * Device element named "FaxLog"; every read, mark-as-read, scrubber and polling query in this
     * class goes through it.
     */
    private FaxLogProcessor m_faxLogProcessor;
    protected Set m_sentFaxLog;
    protected Set m_receivedFaxLog;

    protected String m_xmlRequest;
    protected String m_faxType;
    protected String m_faxLogPolling;
    protected String m_sortField;
    protected String m_sortOrder;
    protected String m_faxLogID;
    /**
     * Page number of an uploaded sent-fax page; together with m_swFaxLogID it is what triggers
     * addFaxLogEntry.
     */
    protected Integer m_sentPageNum;
    /**
     * Fax log id from the send path; when present, the view action can look an entry up by it, and
     * the response becomes a bare 202 with no forward page.
     */
    protected String	m_swFaxLogID;
    protected String m_recipient;
    protected String m_fileReference;
    protected boolean m_faxRead;
    /**
     * Never null after initializeParameters, which turns a missing parameter into an empty string.
     */
    protected String m_logAction;

    /**
     * Scrubber limits are applied only when both this and m_maxBytes were supplied in the same
     * request.
     */
    protected Integer m_maxNumDays;
    protected Integer m_maxBytes;

    private String m_position;
    private String m_category;
    /**
     * Raw "textMap" parameter; "true" (any case) selects the text-only device map page, and any
     * non-null value is passed on in the forward URL.
     */
    private String m_textOnlyParam;

    public ProcessFaxLog()
    {
    }
    

    /**
     * Runs the handlers in order and stops at the first one that returns an error message key, so
     * for example a failed view skips the listing, scrubber and upload steps. A missing device
     * surfaces as EnumerationException from initializeParameters and is routed to
     * handleResourceURI(true) instead of the error page.
     */
    public void doRequest(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException, EnumerationException
    {
        boolean error = false;
        String errorMsg = null;
        try
        {
            initializeParameters(request,response);
            // handle each specific param/button action along the way.
            if ((errorMsg = handleLogAction()) != null)
                error = true; 
        	else if ((errorMsg = handleFaxType()) != null)
                error = true;
            else if ((errorMsg = handleScrubber()) != null)
                error = true;   
            else if ((errorMsg = handleAddFaxLogEntry()) != null)
                error = true;
            // check for errors                 
            if (error)
            {
                // The message is a resource key, for example res_fax_log_entry_exception, which
                // processError passes to the error page.
                processError(errorMsg);
            }
            // all is good -- forward to default page.
            else
            {
                constructForwardPath();
            }
        }
        catch (EnumerationException e)
        {
            handleResourceURI(true);
        }
    }
    

    private void initializeParameters(HttpServletRequest request,HttpServletResponse response)
        throws IOException, EnumerationException
    {
        m_request = request;
        m_response = response;

        // Query String
        m_queryString = request.getQueryString();

        //position and category
        m_category = request.getParameter("cat");
        m_position = request.getParameter("pos"); 

        m_textOnlyParam = request.getParameter("textMap");

        // device
        String device = request.getParameter("device");

        // Xml Prop Object.
        m_xmlRequest = request.getParameter("devRequest");
        
        // Fax Type
        m_faxType = request.getParameter("logType");
        // Device Polling
        m_faxLogPolling = request.getParameter("logPolling");
        // Sort Order
        m_sortOrder = request.getParameter("sortOrder");
        // Sort Field
        m_sortField = request.getParameter("sortColumn");
        // Log Action
        m_logAction = request.getParameter("logAction");
        if (m_logAction == null)
            m_logAction = "";
        // for Scrubber Settings
        String maxBytes = request.getParameter("Max_Data_MB");
        // A non-numeric value makes the Integer constructor throw NumberFormatException, which the
        // catch in doRequest does not handle.
        m_maxBytes = (maxBytes != null) ? new Integer(maxBytes) : null;
        String maxDays = request.getParameter("Max_Data_Days");
        m_maxNumDays = (maxDays != null) ? new Integer(maxDays) : null;

        // faxLog Entry params
        String read = request.getParameter("faxRead");
        // When the parameter is absent, m_faxRead is not reset and keeps whatever value the field
        // already holds.
        if (read != null)
            m_faxRead = read.equals("true");
        m_faxLogID = request.getParameter("faxLogID");
        m_fileReference = request.getParameter("faxLogFileRef");
        m_recipient = request.getParameter("recipient");
        m_swFaxLogID = request.getParameter("swFaxLogID");
        String sentPageNum = request.getParameter("pageNum");
        if (sentPageNum != null)
            m_sentPageNum = new Integer(sentPageNum);

        // device obj
        if (device != null)
        {
            // The device must be resolved before the FaxLog element can be read from it below.
            m_device = getDevice(device);
        }
        else
        {
            throw new EnumerationException("NoDevice");
        }
         // fax log
        m_faxLogProcessor = (FaxLogProcessor) m_device.getElement("FaxLog");
        // obj
        m_faxLogProcessor.setXMLRequest(m_xmlRequest);
    }


    /**
     * Only "forward", "view" and "getScrubberLimits" are acted on here; "refresh" is read by
     * handleFaxType, and any other value returns null without doing anything. A missing faxLogID
     * makes forward and view do nothing.
     */
    protected String handleLogAction()
	{
	    String errorMsg = null;
    	if (m_logAction.equals("forward"))
    	{
    		if (m_faxLogID != null)
    		{
                errorMsg = handleForwardFaxes(m_faxLogID);
    		}
    	}
        else if (m_logAction.equals("view"))
    	{
    		if (m_faxLogID != null)
    		{
                // An empty faxLogID with a software id present selects the lookup by software id;
                // an empty id with no software id still goes to handleViewingFaxes.
                if (m_faxLogID.equals("") && (m_swFaxLogID != null))
                {
                    errorMsg = handleViewingFaxesBySWLogID(m_swFaxLogID);
                }
                else
                {
                    errorMsg = handleViewingFaxes(m_faxLogID);
                }
    		}
    	}
        else if (m_logAction.equals("getScrubberLimits")) 
        {
            getScrubberLimits();
        }
		return errorMsg;
	}
    

    /**
     * The listing runs only when logType is given: "sent" or "received" picks the log, and
     * "refresh" as the action asks the processor to reload instead of reusing what it holds. Any
     * other logType still updates polling and reports the processor's last error.
     */
    protected String handleFaxType()
    {
        String errorMsg = null;
        boolean refresh = false;
        if (m_logAction.equals("refresh"))
        {
            refresh = true;
        }
        if (m_faxType != null)
        {
            if (m_faxType.equals("sent"))
            {
                m_sentFaxLog = getSentFaxLog(refresh);
            }
            else if (m_faxType.equals("received"))
            {
                m_receivedFaxLog = getReceivedFaxLog(refresh);
            }
            if (m_faxLogPolling != null)
            {
                // The switch comes from the session's "DeviceManager" client, not from m_device,
                // and is told which device by its address in the change event.
                FaxLogSwitch switchObj = (FaxLogSwitch)((Client)m_request.getSession().getAttribute("DeviceManager")).getElement("FaxLogSwitch");
        		HashMap map = new HashMap();
                // Only "1" turns device polling on; any other value, such as "0", turns it off.
                map.put("turnOnOffDevicePolling",(m_faxLogPolling.equals("1")? new Boolean(true): new Boolean(false)));
                ElementChangeEvent event = new ElementChangeEvent(null, (String)m_device.getElement("address"), null, map);
		        switchObj.elementChange(event);
            }
            // The processor's last error, when non-null, becomes this handler's message and stops
            // the rest of the chain in doRequest.
            errorMsg = m_faxLogProcessor.getLastError();
        }
        return errorMsg;
    }
    

	/**
	 * Marks the entry read, then launches a native program on the requesting client's address to
	 * send that entry's document to the stored fax number. The matching log is then reloaded so
	 * the page shows the updated state.
	 */
	protected String handleForwardFaxes(String faxLogID)
    {
        String errorMsg = null;
        // get the entry.
        try
        {
            FaxLogEntry entry = setFaxRead(faxLogID);
            String number = entry.getFaxNumber();
            String urlReference = entry.getURLReference();
            String numOfPages = (entry.getNumberOfPages()).toString();
            StringBuffer args = new StringBuffer();
            // With number 5551234, 3 pages, context path /app and reference logs/f1.tif, the
            // arguments read "-faxNum 5551234 -numPages 3 -urlRef /app/logs/f1.tif".
            args.append("-faxNum").append(" ").append(number).append(" ").append("-numPages")
                                        .append(" ").append(numOfPages)
                                        .append(" ").append("-urlRef")
                                        .append(" ").append(m_request.getContextPath()).append("/").append(urlReference); 
            // send the fax.
            NativeAppLauncher.launchNativeApp(m_request.getRemoteAddr(),"hppgfax.exe",args.toString());
            // The logType added to the query string tells the forwarded page which log to show;
            // getSortedFaxLog then appends the sort parameters too.
            if (entry.getSentFaxFlag())
            {
                m_queryString = new StringBuffer(m_queryString).append("&").append("logType").append("=").append("sent").toString();
                getSentFaxLog(false);
            }
            else
            {
                m_queryString = new StringBuffer(m_queryString).append("&").append("logType").append("=").append("FaxType_2").toString();
                getReceivedFaxLog(false);
            }
        }
        catch (FaxLogEntryException e)
        {
            // Any failure to find or mark the entry becomes this message key; the fax is not sent
            // in that case.
            errorMsg = "res_fax_log_entry_exception";
        }
        return errorMsg;
    }


    protected String handleViewingFaxesBySWLogID(String swFaxLogID)
    {
        String errorMsg = null;
        try
        {
            // Looking the entry up also marks it read in the processor.
            FaxLogEntry entry = setSWIDFaxRead(swFaxLogID);
            // set the entry into the request to be read by next jsp page.
            m_request.setAttribute("faxLogEntryResponse", entry);
        }
        catch (FaxLogEntryException e)
        {
            errorMsg = "res_fax_log_entry_exception";
        }
        return errorMsg;
    }


    protected String handleViewingFaxes(String faxLogID)
    {
        String errorMsg = null;
        try
        {
            FaxLogEntry entry = setFaxRead(faxLogID);
            // set the entry into the request to be read by next jsp page.
            m_request.setAttribute("faxLogEntryResponse", entry);
        }
        catch (FaxLogEntryException e)
        {
            errorMsg = "res_fax_log_entry_exception";
        }
        return errorMsg;
    }


    protected String handleScrubber()
    {
        String errorMsg = null;
        // Both limits are required; after setting them they are read back so the page shows the
        // values the processor actually holds.
        if ((m_maxNumDays != null) && (m_maxBytes != null))
        {
            m_faxLogProcessor.setScrubberLimits(m_maxNumDays,m_maxBytes);
            getScrubberLimits();
        }
        return errorMsg;
    }


    protected String handleAddFaxLogEntry()
        throws IOException
    {
        String errorMsg = null;

        // Both the software id and the page number are needed before the request body is treated
        // as an uploaded page.
        if (m_swFaxLogID != null && m_sentPageNum != null)
        {
            // rejects a non-numeric id
    	  	Integer.parseInt(m_swFaxLogID);
	        // Reached only when the id parses as an integer; otherwise NumberFormatException
	        // leaves this method first.
	        addFaxLogEntry();
        }
    	
    	return errorMsg;
}


	protected Set getSentFaxLog(boolean refresh)
    {
        return getSortedFaxLog(new ProcessSentLog(m_faxLogProcessor,m_sortField,m_sortOrder) , "sentLog", refresh);
    }


    protected Set getReceivedFaxLog(boolean refresh)
    {
        return getSortedFaxLog(new ProcessReceivedLog(m_faxLogProcessor,m_sortField,m_sortOrder) , "receivedLog", refresh);
    }
    

    /**
     * Picks sort settings from one of three sources, then fetches the sorted log and persists the
     * settings per sortID and device address. A click sets both request fields, and those win.
     * Otherwise the stored options are used, and with neither the defaults from setSortingOptions
     * apply.
     */
    protected Set getSortedFaxLog(SortedFaxLog log, String sortID, boolean refresh)
    {
        log.setStringFactory((StringFactory)(m_request.getSession().getAttribute("GlobalStrings")));
        log.setDeviceStringMap((DeviceStringMap)m_device.getElement("DeviceStringMap"));
        String deviceAddress = (String)m_device.getElement("address");
        SortingOptions options = (SortingOptions)PersistenceManager.GetObject(sortID, deviceAddress);
        // Both fields must be present; a request with only sortColumn is treated as having no sort
        // choice at all.
        if ((m_sortField != null) && (m_sortOrder != null))
        {
            // click from page
            if (options == null)
            {
                options = new SortingOptions(null,null);
            }
            options.m_sortField = m_sortField;
            options.m_sortOrder = m_sortOrder;
        }
        else
        {
            if (options != null) 
            {
                // last place from where user was sort set
                m_sortField = (String)(options.m_sortField);
                // Copying the stored values back into the fields lets setSortingOptions apply them
                // and lets the query string below carry them.
                m_sortOrder = (String)(options.m_sortOrder);
            }
            else
            {
                // initial sort set
                options = new SortingOptions(null,null);
            }
            setSortingOptions(log,options); 
        }
        // return sorted fax log and save settings
        Set faxLog = log.getSortedFaxLog(refresh);
        // Saving after every listing makes the next request without sort parameters reuse this
        // sort.
        PersistenceManager.SaveObject(sortID, options, deviceAddress);
        m_request.setAttribute("faxLogResponse", faxLog);
        // For example, sortOrder "asc" and sortColumn "date" append
        // "&sortOrder=asc&sortColumn=date" to the forwarded query string.
        m_queryString = new StringBuffer(m_queryString).append("&").append("sortOrder").append("=").append(m_sortOrder).append("&")
                                                        .append("sortColumn").append("=").append(m_sortField).toString(); 
        return faxLog;
    }
    

    /**
     * When the fields are set they go straight to the log. Otherwise defaults are loaded only if
     * the log itself has no field or order yet, and they are written to the log, the persisted
     * options and the fields. That way the page, the next request and the saved state agree.
     */
    protected void setSortingOptions(SortedFaxLog log,SortingOptions options)
    {
        if ((m_sortField != null) && (m_sortOrder != null))
        {
            log.setSortField(m_sortField);
            log.setSortOrder(m_sortOrder);
        }
        else
        {
            boolean setInitialSort = false;
            String sortMethod = log.getSortField();
            String sortType = log.getSortOrder();
            if (sortMethod == null || sortType == null)
            {
                setInitialSort = true;
            }
            if (setInitialSort)
            {
                // grab the default values.
                UIConfig uiConfigAttr = (UIConfig)m_device.getElement("UIConfigurationAttribute");
                // Defaults come from the device's UI configuration under defaultSortField and
                // defaultSortOrder.
                String field = (String)uiConfigAttr.getConfigurationValue("defaultSortField");
                String order = (String)uiConfigAttr.getConfigurationValue("defaultSortOrder");
                // set for current./session use
                log.setSortField(field);
                log.setSortOrder(order);
                // set for the persisted options.
                options.m_sortField = field;
                options.m_sortOrder = order;
                // set for forward default jsp page uses.
                m_sortField = field;
                m_sortOrder = order;

            }
        }
    }
    

    protected Collection getFaxLog(boolean refresh)
    {
        return m_faxLogProcessor.getFaxLog(refresh);
    }


    /**
     * Also publishes the limits as a request attribute, so callers that ignore the return value
     * still feed the page.
     */
    protected ScrubberLimits getScrubberLimits()
    {
        ScrubberLimits limits = m_faxLogProcessor.getScrubberLimits();
        m_request.setAttribute("faxLogScrubberResponse",limits);
        return limits;
    }


    protected void addFaxLogEntry()
        throws IOException
    {
        // optional param.
        boolean finished = false;
        FaxJobSendManager sendManagerObj = (FaxJobSendManager)m_device.getElement("FaxSend");
        String jobStatus = m_request.getParameter("job");
        // Only the value "finished" marks the upload as the last part of the job; a missing
        // parameter means more pages follow.
        if (jobStatus != null && jobStatus.equals("finished"))
            finished = true;

        // The raw request body is handed over as the page data, with its declared length;
        // getContentLength returns -1 when the length is unknown.
        sendManagerObj.processSentFax(m_swFaxLogID,
                                      m_request.getRemoteAddr(),
                                      m_request.getInputStream(),
                                      new Integer(m_request.getContentLength()),
                                      m_sentPageNum,
                                      m_recipient,
                                      m_request.getSession().getServletContext(),
                                      finished);
    }


    /**
     * Marks the entry read by its software log id and returns it; a failed lookup throws
     * FaxLogEntryException.
     */
    protected FaxLogEntry setSWIDFaxRead(String faxLogID)
        throws FaxLogEntryException
    {
        return m_faxLogProcessor.setSWFaxLogEntryAsRead(faxLogID);
    }
    

    protected FaxLogEntry setFaxRead(String faxLogID)
        throws FaxLogEntryException
    {
        return m_faxLogProcessor.setFaxLogEntryAsRead(faxLogID);
    }


    protected void constructForwardPath()
    {
        boolean addQueryString = true;
        boolean addXMLRequest = true;
        boolean addViewer = true;
        boolean addReqParam = false;

        // The resource URI includes the query string, XML request and viewer but not the request
        // parameters.
        String resourceURI = getResourceURI(addQueryString, addXMLRequest, addViewer, addReqParam);
        // verify file exists.
        StringBuffer uri = new StringBuffer().append("/").append(resourceURI);
        ServletContext sc = m_request.getSession().getServletContext();
        // If the page the URI points to is not deployed, the request goes to the error page, and
        // the missing path is passed along as additionalInfo.
        if (!doesResourceExistLocally(uri, sc))
        {
            // StringBuffer.delete treats an end past the length as the length, so deleting up to
            // capacity clears the whole buffer.
            m_forwardPath.delete(0, m_forwardPath.capacity());
            m_forwardPath.append("/ErrorPage.jsp?param=nouse").append("&").append("message").append("=")
                                                 .append("res_err_file_not_found");
            m_request.setAttribute("additionalInfo" ,uri.toString());
        }
        else
        {
            m_forwardPath.delete(0, m_forwardPath.capacity());
            String fetchMoreItem = m_request.getParameter("viewer");
            // A caller-supplied viewer page is used only if it passes the path check below;
            // otherwise the position and category layout decide the page.
            if (fetchMoreItem != null && isPublicViewerPath(fetchMoreItem))
            {
                m_forwardPath.append(fetchMoreItem).append("?").append(m_queryString);
            }
            else if (m_swFaxLogID != null)
            {
                m_forwardPath.delete(0, m_forwardPath.capacity());
                // A page upload from the send path gets an empty forward path and only a 202
                // Accepted status, not a rendered page.
                m_response.setStatus(HttpServletResponse.SC_ACCEPTED);
            }
            else
            {
                LayoutAttribute layoutAttribute = (LayoutAttribute)m_device.getElement("LayoutAttribute");
                // The category and position come from the "cat" and "pos" parameters and pick the
                // layout entry whose JSP and content URL are used.
                CategoryAttribute catAttribute = (CategoryAttribute)layoutAttribute.getElement(m_category); 
                PositionAttribute posAttribute = (PositionAttribute)catAttribute.getElement(m_position);
                // get appropiate url for this position and category
                String url = (String)posAttribute.getElement("contentURL");
                // get path for this position
                String jspAttribute = null;
                if ((m_textOnlyParam != null) && (m_textOnlyParam.equalsIgnoreCase("true")))
                {
                    // use the device text map instead of the jsp map.
                    jspAttribute = "DeviceTextMap.jsp?param=nouse";
                }
                else
                {
                    jspAttribute = (String)posAttribute.getElement("JSP");
                    // The stored JSP value may carry an encoded query, where %3F is the encoded
                    // '?'; for example "FaxLog.jsp%3Fmode=1" is cut to "FaxLog.jsp" so the current
                    // query string can be appended.
                    int queryStrIndex = jspAttribute.indexOf("%3F");
                    if (queryStrIndex != -1)
                    {
                        jspAttribute = jspAttribute.substring(0,queryStrIndex);
                    }
                }
                m_forwardPath.append(jspAttribute).append("?").append(m_queryString);
                if (m_textOnlyParam != null)
                {
                    // if text only map then add the following parameters.
                    if (m_textOnlyParam.equalsIgnoreCase("true"))
                    {
                        // Text-only mode passes the position's content URL as altContent, since
                        // the text map page is shared rather than specific to this position.
                        m_forwardPath.append("&").append("altContent").append("=").append(url);
                    }
                    m_forwardPath.append("&").append("textMap").append("=").append(m_textOnlyParam);
                }
            }

            // check for polling
            if (m_faxLogProcessor.isFaxLogPollingTurnedOn())
            {
                // The flag tells the rendered page whether device polling is on, "1", or off, "0".
                m_request.setAttribute("FaxLogChanged","1");
            }
            else
            {
                m_request.setAttribute("FaxLogChanged","0");
            }
            m_request.setAttribute("device", m_device.getElement("address"));
        } 
    }


    // a viewer may not step out of its directory or into the container's private folders
    private static boolean isPublicViewerPath(String path)
    {
        // Backslashes are turned into slashes and the text is upper-cased so that case variants
        // still match. For example, "/viewer/../web-inf/web.xml" is rejected and
        // "/viewer/FaxView.jsp" is accepted.
        String upper = path.replace('\\', '/').toUpperCase();
        return upper.indexOf("..") == -1 && upper.indexOf("WEB-INF") == -1 && upper.indexOf("META-INF") == -1;
    }


    /**
     * Replaces any forward path built so far with the error page, passing the message key and the
     * device address.
     */
    protected void  processError(String errorMsg)
    {
        m_forwardPath.delete(0, m_forwardPath.capacity());
        m_forwardPath.append("/ErrorPage.jsp?param=nouse").append("&").append("message").append("=")
                                             .append(errorMsg).append("&").append("device").append("=")
                                             .append(m_device.getElement("address"));
    }
}
