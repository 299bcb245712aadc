/*
 * Renders the device-selection column of the main page as an iteration tag. doStartTag finds the
 * requesting client by remote address and starts an iterator over its device keys, and each
 * doAfterBody call writes one device block and asks for the body again until the keys run out.
 * Because doStartTag returns EVAL_BODY_INCLUDE, the body is evaluated once before the first block
 * and once after each block, so a client with two devices gets three body evaluations. Each block
 * shows the icon and model linked to the device's call-back page, then its friendly names, its
 * address and, when allowed, an alerts-settings link.
 */
package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag writes the left-most device-selection HTML in the main page
 */
public class DevSelectTag extends TagSupport implements IDevKitConstants, IHWEPConstants, IDevInfoConstants
{
  // member data
  
  private Iterator    m_devIter;
  private Set         m_clientDevices;
  private String      m_model;
  private String      m_address;
  private String      m_iconURI;
  private String      m_callBackURI; 
  /**
   * Escaped setup-alerts link for the current device; it is null when the device has none, which
   * suppresses the link.
   */
  private String      m_alertsLink; 
  private Vector      m_friendlyNames;
  /**
   * Looked up once per tag start; its alert preference decides whether alert links appear at all.
   */
  private ClientInfo  m_client;
  private StringFactory m_sf;

  // context
  private ServletContext m_theContext;
  private HttpSession    m_theSession; 
  private ServletRequest m_theRequest;

  /**
   * doStartTag sets up the iteration over the requesting client's devices. 
   */
  public int doStartTag() 
  {
    m_theContext = super.pageContext.getServletContext();
    m_theSession = super.pageContext.getSession();
    m_theRequest = super.pageContext.getRequest();
  
    m_sf = (StringFactory) m_theSession.getAttribute("TMStrings");
    Map theClients = (Map)m_theContext.getAttribute("theClients");
    // Clients are keyed by the request's remote address, so the requesting client must already be
    // present in "theClients".
    m_client =  (ClientInfo)theClients.get(m_theRequest.getRemoteAddr ());

    m_clientDevices = m_client.getDevices();
    m_devIter = m_clientDevices.iterator();
    return EVAL_BODY_INCLUDE;
  }
  
  /**
   * doAfterBody is called to render the first row, then the second, ...
   */
  
  public int doAfterBody() 
  {
    // Each call consumes one device key; the iterator from doStartTag is the only state carried
    // between calls.
    if (m_devIter.hasNext())
    {   
      // Read from the context on every call rather than cached.
      Map theDevices = (Map)m_theContext.getAttribute("theDevices");
      //get the device object out of the map
      DeviceInfo device = (DeviceInfo)theDevices.get((String)m_devIter.next());
      
      //model name
      m_model = escapeHtml(device.getDeviceModel());
      
      //IP address
      m_address = escapeHtml(device.getDeviceAddress());
          
      //get the icon
      m_iconURI = escapeHtml(device.getIconURL());
      
      //get the callBackURI (toolbox)
      m_callBackURI = escapeHtml(device.getCallBackURL());
      
      //get the alerts link - may be null if NOT supported
      m_alertsLink = escapeHtml(device.getSetupAlertsLink());

      //get the friendly names
      m_friendlyNames = device.getFriendlyNames();

      //render it all
      try
      {
        // The model and the icon both sit inside the link, so clicking either opens the device's
        // call-back page.
        super.pageContext.getOut().println
        (
          "<p><center><font face=\"arial\" size=\"2\"><a href=\""
          + m_callBackURI
          + "\">"
          + "<img border=\"0\" src=\""
          + m_iconURI
          + "\">"
          + "<br><b>" 
          + m_model
          + "</b></a>"
        );
        printOutFriendlyNames();
        super.pageContext.getOut().println ("<br>" + m_address);
        printOutAlertsLink ();
        super.pageContext.getOut().println ("</font></center><br>");

      }
      catch (IOException e) 
      {
      }
      // Asks the container to evaluate the body again and then call this method for the next
      // device.
      return EVAL_BODY_AGAIN;
    }
    else
    {
      return SKIP_BODY;
    }
  }
  /**
   * Writes each friendly name on its own line, escaped; a failed write for one name is logged and
   * the remaining names are still attempted. The result is always true.
   */
  private boolean 
  printOutFriendlyNames()
  {
    Iterator i = m_friendlyNames.iterator ();
      
    
    while(i.hasNext())
    {
        String tmpFriendly = i.next().toString();
        try 
        {
            super.pageContext.getOut().println(
                        "<br>" + escapeHtml(tmpFriendly));
        }
        catch (Exception f)
        {
          DebugOutput.println ("Exception writing the Friendly Names: " + f.getMessage(), 1);
        }
    }
    return true;
  }
  
  /*
   * printOutAlertsLink - uses the status alert checkbox data to determine
   * if to show the Alerts Tab Link or not
   */
  void printOutAlertsLink()
  {
    // ClientInfo starts this flag as true, so the link shows unless the client has turned alerts
    // off.
    if (m_client.getSupportAlerts ())
    {
      try
      {
        // escapeHtml keeps null as null, so a device without a setup-alerts link gets no link
        // here.
        if (m_alertsLink != null)
        {
          super.pageContext.getOut().println
          (
            "<br><a href=\"" + m_alertsLink + "\">" +
            m_sf.getString ("res_Alerts_Settings") +
            "</a>"
          );
        }
      }
      catch (Exception f)
      {
        DebugOutput.println ("Exception writing the Link to Alerts Tab: " + f.getMessage(), 1);
      }
    }
  }

  /**
   * Replaces the five HTML-special characters with entity references and leaves other characters
   * as they are; null stays null. For example, a name containing a double quote can then sit
   * inside an attribute value without ending it.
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
