/*
 * Renders the alerts summary page for the requesting client. doStartTag reads the
 * application-scoped client, toolbox and device maps and first calls initializeAlerts, so the
 * toolboxes have been asked to register devices. It then writes a section of pending alerts, or a
 * no-alerts message, followed by a table of the client's alert-capable devices with their alert
 * status and setup link. showAlert writes one alert row and relies on m_sf and m_contextRoot,
 * which doStartTag sets first. The textMap request parameter matters only by its presence: when
 * present, the leading 160-pixel spacer cells are dropped and text-map setup links are used.
 */
package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;
import com.hp.webapp.toolboxmanager.devkit.LogFile;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag writes the HTML for the Alerts Summary View
 */
public class AlertsSummaryTag extends TagSupport implements  IHWEPConstants, 
                                                             IAlertsConstants, 
                                                             IDevKitConstants, 
                                                             IDevInfoConstants
{

  /**
   * Localized label source, taken from the session attribute "TMStrings"; every res_ key in this
   * tag is looked up through it.
   */
  private StringFactory  m_sf;
  private String         m_contextRoot;  
  private Map            m_devices; 
  private String         m_model, m_address, m_version;
  /**
   * Reused for three separate passes over the client's device keys; each pass takes a fresh
   * iterator from m_clientDevices because an iterator cannot be rewound.
   */
  private Iterator       m_devIter;
  /**
   * Must be set before initializeAlerts runs, since that method reads its flag attribute from
   * here.
   */
  private ServletContext m_theContext;
  private HttpSession    m_theSession; 
  private ServletRequest m_theRequest;
  /**
   * Keys into the application's "theDevices" map for the devices held by the requesting client.
   */
  private Set            m_clientDevices;

  /**
   * doStartTag prints out the pending alerts of the client's devices and a
   * table of those devices with their alert settings.
   */
  public int doStartTag() 
  {
    m_theContext = super.pageContext.getServletContext();
    m_theSession = super.pageContext.getSession();
    m_theRequest = super.pageContext.getRequest();
    // Resolved once per request and read later by showAlert to build the icon paths.
    m_contextRoot = ToolboxUtilities.getContextRoot(m_theContext);

    // get a reference to our client list and to our toolbox list
	Map theClients = (Map)m_theContext.getAttribute ("theClients");
    // Keyed by toolbox address; each value is a ToolboxInfo whose call-back root receives the
    // registration post.
    Map theToolboxes = (Map)m_theContext.getAttribute("theToolboxes");

    // register all the devices with all the toolboxes so they will have that
    // info saved
	initializeAlerts(theToolboxes);

	// set the current client's info in the tag
    m_clientDevices = ((ClientInfo)theClients.get(m_theRequest.getRemoteAddr())).getDevices();
    // First pass, used only to decide whether any alert exists.
    m_devIter = m_clientDevices.iterator();

	// get the string factory
    m_sf = (StringFactory) super.pageContext.getSession().getAttribute("TMStrings");
    Map theDevices = (Map)m_theContext.getAttribute("theDevices");

	// Only its presence is tested; an empty value still counts as present and switches to the
	// text-map layout.
	String textMapParam= super.pageContext.getRequest().getParameter("textMap");

    try
    {
        // see if any device with alert support has alerts pending.
        boolean anyAlerts = false;
        // All three passes look devices up in this map, using the same strings stored in the
        // client's device set.
        Map theDevices2   = (Map)m_theContext.getAttribute("theDevices");
        while (m_devIter.hasNext())
        {
            DeviceInfo device = (DeviceInfo)theDevices2.get ((String)m_devIter.next());
            // Devices without a setup-alerts link are treated as not supporting alerts and are
            // ignored in this check.
            if (device.getSetupAlertsLink() == null) continue;
            
            HashMap pendingAlerts = device.getCurrentAlerts ();
        	// A null map and an empty map both mean no pending alerts; the first device with at
        	// least one alert ends the scan.
        	if ((pendingAlerts != null) && !pendingAlerts.isEmpty ()) 
        	{
        		anyAlerts = true;
        		break;
        	}
        }

        // When no alert-capable device has a pending alert, the whole alerts section collapses to
        // the message and a rule.
        if (!anyAlerts)
        {
            // no pending alerts - save the space
            super.pageContext.getOut().println (m_sf.getString ("res_No_Alerts"));
            super.pageContext.getOut().println("<p>");
            super.pageContext.getOut().println("<hr>");
        }
        else
        {
            // we have one or more alerts pending - iterate through them and display.
            // ------
			m_devIter = m_clientDevices.iterator();
            // Unlike the check above, this pass does not skip devices without a setup-alerts link,
            // so any client device with pending alerts is shown once the check has found at least
            // one.
            while (m_devIter.hasNext())
            {
                Map pendingAlertsList = null;
                DeviceInfo device = (DeviceInfo)theDevices2.get ((String)m_devIter.next());
                
                pendingAlertsList = device.getCurrentAlerts ();
                
                if ((pendingAlertsList != null) && (! pendingAlertsList.isEmpty ())) 
                {
                    // Each device with alerts gets one outer row holding a nested table, with one
                    // row per alert.
                    super.pageContext.getOut().println("<tr>");
					if (textMapParam == null) {
						super.pageContext.getOut().println("   <td width=\"160\" nowrap>&nbsp;</td>");
					}
					super.pageContext.getOut().println("   <td width=\"100%\" valign=\"top\">");
					super.pageContext.getOut().println("     <table width=\"100%\" border=\"0\">");
		            
					// Alerts appear in the key-set iteration order of the device's alert map.
					Iterator theIterator = pendingAlertsList.keySet ().iterator ();
					while (theIterator.hasNext ())
					{
						String alertKey = (String)theIterator.next();
						AlertInfo currentAlert = (AlertInfo)pendingAlertsList.get(alertKey);
	                
						String devAddress = currentAlert.getDevAddress ();
						Collection friendlyNamesList = device.getFriendlyNames();
						Iterator nameIter = friendlyNamesList.iterator();
						String outputname = "";
						if (nameIter.hasNext()) {
							String nextName = (String)nameIter.next();
							if(nextName != null) 
								outputname = nextName;
						}
						
						// show alert
						showAlert(currentAlert, device);
					}
					// showAlert ends every alert by closing the table and opening a new one, so
					// this line closes the last table it opened rather than the one opened above.
					// Example: two alerts give three table openings (here, then one after each
					// alert), and this line closes the third.
					super.pageContext.getOut().println("     </table>");
					super.pageContext.getOut().println("   </td>");
					super.pageContext.getOut().println("</tr>");
                }
            }
        }

        // Write out a table containing the current devices that have been registered.
        // -----------------------------------------------
    	
        super.pageContext.getOut().println("<tr>");
		// Same spacer rule as the alert rows, so both sections line up in the normal layout.
		if (textMapParam == null) {
			super.pageContext.getOut().println("   <td width=\"160\" nowrap>&nbsp;</td>");
		}
        super.pageContext.getOut().println("   <td width=\"100%\" valign=\"top\">");
        // Nested table listing the client's alert-capable devices, starting with a header row of
        // localized column labels.
        super.pageContext.getOut().println("     <table width=\"100%\" border=\"0\">");
        super.pageContext.getOut().println("<tr>");
        super.pageContext.getOut().println("   <td width=\"25%\">");
        super.pageContext.getOut().println("     <font face=\"Arial, Helvetica, sans-serif\">");
        super.pageContext.getOut().println (m_sf.getString ("res_Printer_Model_Colon"));
        super.pageContext.getOut().println("     </font>");
        super.pageContext.getOut().println("   </td>");
        super.pageContext.getOut().println("   <td width=\"25%\">");
        super.pageContext.getOut().println("     <font face=\"Arial, Helvetica, sans-serif\">");
        super.pageContext.getOut().println (m_sf.getString ("res_Printer_Name_Colon"));
        super.pageContext.getOut().println("     </font>");
        super.pageContext.getOut().println("   </td>");
        super.pageContext.getOut().println("   <td width=\"15%\">");
        super.pageContext.getOut().println("     <font face=\"Arial, Helvetica, sans-serif\">");
        super.pageContext.getOut().println (m_sf.getString ("res_Status_Alerts_Colon"));
        super.pageContext.getOut().println("     </font>");
        super.pageContext.getOut().println("   </td>");
        super.pageContext.getOut().println("   <td width=\"160\" nowrap>&nbsp;</td>");
        super.pageContext.getOut().println("</tr>");

        // get the devices for that client
        m_devIter=m_clientDevices.iterator();
        // Alternates row shading: 0 prints the lighter #E6E6E6 and moves to 1, 1 prints #CCCCCC
        // and resets to 0, so the first, third and fifth devices are light.
        int counter = 0;

        while (m_devIter.hasNext())
        {   
            DeviceInfo device = (DeviceInfo)theDevices2.get((String)m_devIter.next());

            // Same filter as the first pass: only devices with a setup-alerts link are listed.
            if (device.getSetupAlertsLink() == null) continue;

            boolean alertsOn = device.isAlertsOn ();
            String m_devAddress = device.getDeviceAddress();
            String m_model = device.getDeviceModel();
            // Stays empty when the device has no friendly names, which gives a blank name cell.
            String tmpName = new String();
            // Names after the first go into a set, so repeats are printed once and in no fixed
            // order.
            Set total_names = new HashSet();
            String status = null;
            String setupAlert = null;
            // Defaults to the localized Off label and is replaced by On below when the device
            // reports alerts enabled.
            status = new String (m_sf.getString ("res_Off"));

            // the first friendly name goes in the device row, the rest below it
            Collection friendlyNamesList = device.getFriendlyNames();
            Iterator i = friendlyNamesList.iterator();          
            if ( i.hasNext()) {
                tmpName = (String)i.next();
            }
            while (i.hasNext())
            {
                String nextPortName = (String)i.next();
                total_names.add( nextPortName);
            }

            if (alertsOn)
                status = m_sf.getString ("res_On");

            if(counter == 0){
                super.pageContext.getOut().println("     <tr bgcolor=#E6E6E6>");
                counter++;
            } else {
                counter = 0;
                super.pageContext.getOut().println("     <tr bgcolor=#CCCCCC>");
            }
                    
            super.pageContext.getOut().println("        <td width=\"25%\">");
            super.pageContext.getOut().println("           <font face=\"Arial, Helvetica, sans-serif\">");
            super.pageContext.getOut().println(escapeHtml(m_model));
            super.pageContext.getOut().println("           </font>");
            super.pageContext.getOut().println("        </td>");
            
            super.pageContext.getOut().println("        <td width=\"25%\">");
            super.pageContext.getOut().println("           <font face=\"Arial, Helvetica, sans-serif\">");
            super.pageContext.getOut().println(escapeHtml(tmpName));
            super.pageContext.getOut().println("           </font>");
            super.pageContext.getOut().println("        </td>");
            
            super.pageContext.getOut().println("        <td width=\"15%\">");
            super.pageContext.getOut().println("           <font face=\"Arial, Helvetica, sans-serif\">");
            super.pageContext.getOut().println(status);
            super.pageContext.getOut().println("           </font>");
            super.pageContext.getOut().println("        </td>");
            
            super.pageContext.getOut().println("        <td>");
            super.pageContext.getOut().println("           <font face=\"Arial, Helvetica, sans-serif\">");
			
			// The normal layout links to the device's setup-alerts page, while the text-map layout
			// uses its text-map link; both are escaped for the href attribute.
			if (textMapParam== null) {
				super.pageContext.getOut().println("              <a href=\"" + escapeHtml(device.getSetupAlertsLink()) + "\">"  
													+ m_sf.getString ("res_Setup_Status_Alerts") + "</a>");
			} else {
				super.pageContext.getOut().println("              <a href=\"" + escapeHtml(device.getSetupAlertsTextMapLink()) + "\">"  
													+ m_sf.getString ("res_Setup_Status_Alerts") + "</a>");
			}

            super.pageContext.getOut().println("          </font>");
            super.pageContext.getOut().println("      </td>");
            super.pageContext.getOut().println("   </tr>");

            // Each extra friendly name gets its own row under the device row, with an empty first
            // cell so the name sits in the name column.
            Iterator setIter = total_names.iterator();
            while(setIter.hasNext()){

                super.pageContext.getOut().println("<tr>");
                super.pageContext.getOut().println("  <td width=\"27%\">&nbsp;</td>");
                super.pageContext.getOut().println("  <td width=\"27%\">");
                super.pageContext.getOut().println("     <font face=\"Arial, Helvetica, sans-serif\">");
                super.pageContext.getOut().println(escapeHtml((String)setIter.next()));
                super.pageContext.getOut().println("     </font>");
                super.pageContext.getOut().println("  </td>");
                super.pageContext.getOut().println("</tr>");

            }
        }
        // Closes the device table and the outer cell and row opened before the header.
        super.pageContext.getOut().println("       </table>");
        super.pageContext.getOut().println("       </td>");
        super.pageContext.getOut().println("   </tr>");
        // The tag body is never evaluated; all output comes from this method.
        return SKIP_BODY;
    }
    catch (IOException e)
    {
        // A write failure is logged and the method still returns SKIP_BODY, so the page may hold a
        // partly written table.
        LogFile.msg ("AlertsSummaryTag " + e.toString ());
    }

    return SKIP_BODY;
  }
  
  /**
   * initializeAlerts asks every toolbox to register its devices, unless the
   * alert settings are already initialized, and then waits up to five seconds
   * for the initialization to happen.
   */
  protected void initializeAlerts(Map theToolboxes)
  {
	// if the toolboxes have not been 'notified' of the devices, register
	// them all now.
	String initialized = 
    (String)m_theContext.getAttribute("alertSettingsInitialized");
	// The context attribute acts as an application-wide flag: once it holds a non-null string,
	// later requests skip both the registration posts and the wait.
	if (initialized == null) {

	    // register all the devices with all the toolboxes so they will have that
	    // info saved
	    String callBackRoot;

	    ToolboxInfo toolbox;
	    // One post per toolbox, in the key order of the toolbox map.
	    Iterator tboxIter = theToolboxes.keySet().iterator();
	    while (tboxIter.hasNext()) {
	        String toolboxAddress = (String)tboxIter.next();
	        toolbox = (ToolboxInfo)theToolboxes.get(toolboxAddress);
	        callBackRoot = toolbox.getCallBackRoot();
	   
	        String data = "";
	        
	        // The call-back root is used as a plain prefix, with no separator added before
	        // "registerDevices".
	        String registerDevices = callBackRoot + 
	                                    "registerDevices";
	        
	        // The post carries an empty body; the endpoint name alone asks the toolbox to register
	        // its devices.
	        ToolboxUtilities.postDataToURL(registerDevices, data);
	    }
	
	    // wait for a response from the toolboxes - if there is one
	
	    int loop = 0;
	    // Polls at most ten times at half-second intervals, about five seconds in all. The
	    // attribute is read before each sleep, so if it appears at 1.2 seconds it is seen on the
	    // read at 1.5 seconds, and the loop ends after that iteration's sleep, near 2.0 seconds.
	    // If it never appears, the next request repeats the posts and the full wait.
	    while(initialized == null && 
	          loop < 10 /* 5 seconds */)
	    {
	
			// check for updates to the map
            initialized = 
             (String)m_theContext.getAttribute("alertSettingsInitialized");
            try {
            	// An interrupt only ends this sleep early; the iteration still counts toward the
            	// ten.
            	Thread.sleep(500 /* half-second */);
			} 
			catch (InterruptedException e)
            {
			}
            loop++;
	    }
	}
  }
  
  /**
   * Writes one table row for an alert: the error icon with the severity as alt text, the short
   * description, and a link to the device's call-back page showing the friendly name and address.
   * Optional help and order-supplies cells follow. After the row it closes the table, draws a
   * horizontal rule and opens a new table, and the caller relies on this when it closes its nested
   * table.
   */
  public void showAlert(AlertInfo theAlert, DeviceInfo theDevice) 
  {
	// Alert text is escaped once here and reused both in attributes and in element content; the
	// hover labels come straight from the string factory.
	String severityText = escapeHtml(theAlert.getSeverityText ());
	String printerLinkHover = m_sf.getString ("res_Printer_Link_Hover");
	String helpURLText = escapeHtml(theAlert.getHelpURLText ());
	String helpLinkHover = m_sf.getString ("res_Help_Link_Hover");
	String orderSuppliesURLText = escapeHtml(theAlert.getOrderSuppliesURLText ());
	String orderSuppliesHover = m_sf.getString ("res_Order_supplies_for");
     
	  String modelName = theDevice.getDeviceModel();
	  
	  try {
		// Escaped because it is placed inside a double-quoted href.
		String m_callBackURL = escapeHtml(theDevice.getCallBackURL());
          
        super.pageContext.getOut().println("<tr>");
        super.pageContext.getOut().println("  <td width=\"5%\"><img alt='"+severityText+"' src=\"" + m_contextRoot + "/images/error.gif\"></td>");
        super.pageContext.getOut().println("  <td width=\"20%\"" + "><font face=\"Arial, Helvetica, sans-serif\" size=\"2\">" +
		escapeHtml(theAlert.getShortDescription ()) + "</td>");
        super.pageContext.getOut().println("  <td width=\"47%\">");
        super.pageContext.getOut().println("      <p><center><font face=\"Arial, Helvetica, sans-serif\" size=\"2\">");

        super.pageContext.getOut().println("      <a title='"+printerLinkHover+"' href=\"" + m_callBackURL + "\">");
        super.pageContext.getOut().println("                  <br><b><font face=\"Arial, Helvetica, sans-serif\" size=\"2\">" +
		escapeHtml(theAlert.getFriendlyName ()) + "</b>");
        super.pageContext.getOut().println("                  </a><br><font face=\"Arial, Helvetica, sans-serif\" size=\"2\">" +
		escapeHtml(theAlert.getDevAddress ()) + "</font></center><br>");
        super.pageContext.getOut().println("  </td>");
		// escapeHtml maps null to null, so the null test below still detects a missing help URL
		// after escaping.
		String helpURL = escapeHtml(theAlert.getHelpURL ());
		// The help cell is written only for a non-null, non-empty URL; otherwise the row has one
		// fewer cell.
		if (null != helpURL)
		{
			if (false == helpURL.equals ("")) {
		        super.pageContext.getOut().println("  <td width=\"16%\">" +
					"<center> <img alt='"+helpURLText+"' src=\"" + m_contextRoot + "/images/help.jpg\" width=\"17\" height=\"19\" align=\"top\">" +
					" <font face=\"Arial, Helvetica, sans-serif\" size=\"2\"><a title='"+helpLinkHover+"' href=\" " + 
					helpURL + "\">" + helpURLText + "</a></td></center>");
			}
		}
		String orderSuppliesURL = escapeHtml(theAlert.getOrderSuppliesURL ());
		// Same rule as the help cell: no cell is written for a null or empty order-supplies URL.
		if (null != orderSuppliesURL)
		{
			if (false == orderSuppliesURL.equals ("")) {
		        super.pageContext.getOut().println("  <td width=\"16%\">" +
			        "<center><font face=\"Arial, Helvetica, sans-serif\" size=\"2\"><a " +
					"title='"+orderSuppliesHover+"' href=\" " + 
					orderSuppliesURL + "\">" + orderSuppliesURLText + "</a></td></center>");
			}
		}

        super.pageContext.getOut().println("  <td width=\"15%\">&nbsp;</td>");
        super.pageContext.getOut().println("  </center>");
        super.pageContext.getOut().println("</tr>");
		// Closes the caller's current nested table, draws a rule under this alert and opens a
		// table with the same attributes for the next alert.
		super.pageContext.getOut().println("</table><hr><table width=\"100%\" border=\"0\">");

	  } catch (IOException ioe) {
        // The error is only logged; any part of the row already written stays in the page.
        LogFile.msg ("AlertsSummaryTag " + ioe.toString ());
      }

  }

  /**
   * Replaces the five characters that are special in HTML text and quoted attributes with entity
   * references and leaves everything else unchanged. Null yields null, so callers can keep their
   * null checks. Example: "A&B <x>" becomes "A&amp;B &lt;x&gt;". The buffer starts at the input
   * length and grows as entities lengthen the result.
   */
  private static String escapeHtml(String s)
  {
    if (s == null) return null;
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '&':  sb.append("&amp;");  break;
        case '<':  sb.append("&lt;");   break;
        case '>':  sb.append("&gt;");   break;
        case '"':  sb.append("&quot;"); break;
        case '\'': sb.append("&#39;");  break;
        default:   sb.append(c);
      }
    }
    return sb.toString();
  }
}
