/*
 * A JSP tag that renders the installed scan-to destination rows for one device and client pair. At
 * tag start it reads the caller's remote address and the "device" request parameter, then takes
 * the client, string factory and base URI from the session. It makes sure a persisted
 * ScanToDestProcessData exists and reads the persisted entry map through ScanToDestProcessData.
 * Each entry becomes one table row built by printEntryLine. The escapeHtml and escapeJs helpers
 * encode the labels for HTML attributes and JavaScript strings.
 */
package CydeDor.scanto;

import CydeDor.ICydeDorConstants;

import com.hp.webapp.toolboxmanager.IHWEPConstants;
import com.hp.webapp.toolboxmanager.StringFactory;
import com.hp.webapp.toolboxmanager.devkit.Client;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * ScanToDestListTag builds the entries table on the Install Scan to Destination page.
 * The functions of this tag are: <br>
 * 1. Read the data from the map using persistent manager and display on the Installed Scan to Destinations List section.<br>
 * 2. Build a checkbox for each entry displayed.<br>
 * 3. Provide an Edit button to edit each entry.<br> 
 * 
 * @see CydeDor.ICydeDorConstants
 * @see com.hp.webapp.toolboxmanager.IHWEPConstants
 * @see javax.servlet.jsp.tagext.TagSupport
 * @see CydeDor.scanto.ScanToEntryInfo
 * @see com.hp.webapp.toolboxmanager.StringFactory
 * @see com.hp.webapp.toolboxmanager.devkit.DebugOutput
 * @see com.hp.webapp.toolboxmanager.devkit.Client
 * @see com.hp.webapp.toolboxmanager.devkit.Device
 */
public class ScanToDestListTag
  extends TagSupport
  implements ICydeDorConstants, IHWEPConstants {

  // class variables
  private String m_clientName = null;
  private String m_devAddress = null;
  private String m_devModel = null;
  private Client theClient = null;
  private Device theDevice = null;
  private HttpSession session;
  private ServletContext servletContext;
  private JspWriter out = null;
  private String baseServerURI = null;
  private String backToToolBox = null;
  private String actionLinkBase = null;
  private StringFactory sf = null;
  private HashMap scanToEntryInfoMap;
  private ScanToDestProcessData scanToDestProcessData = null;

  
  // constructor
  public ScanToDestListTag () {}
  
 /**
  * 1. Initializes the class variables 
  * 2. Reads the map data and displays the data in the installed entries list
  * 3. Each entry has a check box and, unless it is a setup entry, an Edit button next to it
  *
  * @see #printEntryLine
  */
  public int doStartTag () 
  {
    session = super.pageContext.getSession ();
    servletContext = session.getServletContext ();
    
    // read parameters
    m_clientName = super.pageContext.getRequest ().getRemoteAddr ();
    // The session attribute "DeviceManager" is expected to hold the Client; a missing attribute
    // leaves theClient null.
    theClient = (Client) super.pageContext.getSession ().getAttribute ("DeviceManager");
    m_devAddress = super.pageContext.getRequest ().getParameter ("device");
    
    baseServerURI = (String) session.getAttribute ("baseServerURI");
    backToToolBox = baseServerURI + "/controller/clientMgr/servlet.controller?clientMgr=getClient" + 
        "&clientAddress=" + m_clientName;
    out = super.pageContext.getOut ();
    
    actionLinkBase = (String) super.pageContext.getAttribute ("actionLinkBase");
    DebugOutput.println ("ScanToDestListTag: actionLinkBase: " + actionLinkBase,
                         1);
    try 
    {
      // The device is looked up only when the "device" parameter is present; a lookup exception is
      // logged and rendering continues with theDevice unchanged.
      if (null != m_devAddress)
        theDevice = theClient.getDevice (m_devAddress);
    }  
    catch (Exception anE)
    {
      DebugOutput.println ("Exception occurred while getting the device object",
                           1);
    }
   
    // Localized labels come from the session's "GlobalStrings" factory; a failure to bind it to
    // the device is printed to stdout and does not stop the page.
    sf = (StringFactory)session.getAttribute("GlobalStrings"); 
    try{
        sf.setStringFactoryDevice(theDevice);
    }
    catch (Exception e){
      System.out.println ("Exception in setStringFactoryDevice: " + e.getMessage ());
    }
        

    // read the data from the map using persistent manager
      scanToDestProcessData= (ScanToDestProcessData) PersistenceManager.GetObject (
          "ScanToDestProcessDataKey", m_devAddress, m_clientName);
      if (scanToDestProcessData==null)
      {
          // The constructor saves the new object under "ScanToDestProcessDataKey", so later
          // requests for the same device and client find it.
          scanToDestProcessData = new ScanToDestProcessData(m_clientName, m_devAddress);
      }
      
      // This static call returns the persisted map and creates and saves an empty one on first
      // use, so a first visit renders no rows.
      scanToEntryInfoMap =(HashMap) ScanToDestProcessData.getScanToEntryInfoMap(m_devAddress, m_clientName);
      if (scanToEntryInfoMap!=null)
      {
          // Setup the table row content
        Integer entryNum = new Integer (1);
        ScanToEntryInfo sEntryInfo = null;
        String entryHostName = null;
        String entryDest     = null;
        String entryType     = null;
        String entryLabel    = null;
        String rowColor      = null;
        // Because alternate starts true, rows go C0C0C0, F0F0F0, C0C0C0, and so on.
        String color1        = "#C0C0C0";
        String color2        = "#F0F0F0";
        boolean alternate    = true;
        
        Set mapKeySet = scanToEntryInfoMap.keySet ();
        Iterator mapKeyIterator = mapKeySet.iterator ();
        String displayName = null;
        int scanToType = -1;
        
        
        // HashMap key order is unspecified, so the row numbers follow iteration order, not the
        // order entries were added.
        while (mapKeyIterator.hasNext ())
        {
          displayName = (String) mapKeyIterator.next ();
          sEntryInfo = (ScanToEntryInfo) scanToEntryInfoMap.get (displayName);
          //
          // Alternate the color of the rows
          rowColor = (alternate ? color1:color2);
          alternate = !alternate;
          scanToType = sEntryInfo.getScanToType ();          
          entryDest = sEntryInfo.getDestination ();
          
          // Types 0, 1 and 2 map to Email, Folder and Setup; any other value keeps the entryType
          // set by the previous row.
          switch (scanToType)
          {
            case 0: 
              entryType = sf.getString("res_Email");
              break;
            case 1: 
              entryType = sf.getString("res_Folder");
              break;
            case 2: 
              entryType = sf.getString("res_Setup");
              // Setup rows show a localized add-destination caption in place of their stored
              // destination.
              entryDest = sf.getString("res_AddScanToDestination");
              break;
          } // switch on scanToType
          
          entryHostName = sEntryInfo.getHostName ();
          
          // With host "srv1" and display name "Scans" the label is "srv1:Scans", the same form
          // addEntry uses as the key of the prefixed-name map; deleteEntries and editEntry resolve
          // entries from that key.
          if ((null  != entryHostName) && (0 < entryHostName.length ()))
            entryLabel = entryHostName + ":" + sEntryInfo.getDisplayName ();
          else
            entryLabel = sEntryInfo.getDisplayName ();
            
          printEntryLine (entryNum.toString(), entryType, entryDest, entryLabel, rowColor);
          // Row numbers start at 1 and rise by one for each entry printed.
          entryNum = new Integer (entryNum.intValue () + 1);
        }
        return EVAL_BODY_INCLUDE;
      } // if (scanToEntryInfoMap
      else
      {
        return EVAL_BODY_INCLUDE;
      }
  }

  /**
   * Writes six cells per row: checkbox, number, type, destination, label, and an Edit cell. Any
   * exception is logged so that one bad row does not abort the tag.
   */
  private void printEntryLine (String entryNum, String entryType, String entryDest, String entryLabel, String rowColor)
  {
    try 
    {
         out.println ("<tr>");
         out.println ("<td bgcolor=\""+rowColor+"\"><div align=\"center\">");
            // The checkbox value is the prefixed label, which is what deleteEntries takes apart by
            // the token separator.
            out.println ("<input type=\"checkbox\" name=\"selectEntry\" value=\"" 
                         + escapeHtml (entryLabel)
                         + "\" onClick=\"onClickDeleteCheckbox()\"></div></td>");
         out.println ("<td bgcolor=\""+rowColor+"\"> <div align=\"center\"><font class=\"if\">" + entryNum + "</font></div></td>");
         out.println ("<td bgcolor=\""+rowColor+"\"><div align=\"center\"><font class=\"if\">" + entryType + "</font></div></td>");
         out.println ("<td bgcolor=\""+rowColor+"\"><div align=\"center\"><font class=\"if\">" + escapeHtml (entryDest) + "</font></div></td>");
         out.println ("<td bgcolor=\""+rowColor+"\"><div align=\"center\"><font class=\"if\">" + escapeHtml (entryLabel) + "</font></div></td>");
        
         //create edit buttons for Scan to Folder and Scan to Email enteries
         out.println ("<td bgcolor=\""+rowColor+"\">");
         // The Edit link is left out when the type text matches the localized Setup string,
         // compared case-insensitively, so setup rows get an empty cell.
         if (!entryType.equalsIgnoreCase (sf.getString("res_Setup")))
         { 
           // The label is JavaScript-escaped because it sits inside a single-quoted script string
           // within a double-quoted attribute; requestType 2 is passed with it.
           out.println ("<div align=\"center\"><a href=\"JavaScript:buttonLink('"+actionLinkBase+"&displayAs="+escapeJs (entryLabel)+"&requestType="+2+"')\" title=\""+sf.getString("res_Edit_this_entry")+".\">");
           out.println ("<font class=\"ilf\">"+sf.getString("res_Edit")+"</font></a></div>");
         }
         
        out.println ("</td></tr>");    
    }
    
     catch (Exception e)
     {
      DebugOutput.println ("Exception in printEntryLine",
                           1);
     }
    
  } // end of printEntryLine ()

  /**
   * Returns null for null input and replaces the five HTML-special characters, so "a<b" becomes
   * "a&lt;b".
   */
  private static String escapeHtml (String text)
  {
    if (null == text)
      return null;
    // The buffer starts at the input length and grows when replacements make the text longer.
    StringBuffer sb = new StringBuffer (text.length ());
    for (int i = 0; i < text.length (); i++)
    {
      char c = text.charAt (i);
      switch (c)
      {
        case '<': sb.append ("&lt;"); break;
        case '>': sb.append ("&gt;"); break;
        case '&': sb.append ("&amp;"); break;
        case '"': sb.append ("&quot;"); break;
        case '\'': sb.append ("&#39;"); break;
        default: sb.append (c);
      }
    }
    return sb.toString ();
  }

  private static String escapeJs (String text)
  {
    if (null == text)
      return null;
    StringBuffer sb = new StringBuffer (text.length ());
    for (int i = 0; i < text.length (); i++)
    {
      char c = text.charAt (i);
      // Only ASCII letters and digits and the characters in " .,:_-@/" pass through unchanged, so
      // "srv1:Scans" is copied as is.
      if ((c < 128 && Character.isLetterOrDigit (c)) || " .,:_-@/".indexOf (c) >= 0)
      {
        sb.append (c);
      }
      else
      {
        String hex = Integer.toHexString (c);
        sb.append ("\\u");
        for (int k = hex.length (); k < 4; k++)
          sb.append ('0');
        sb.append (hex);
      }
    }
    return sb.toString ();
  }
  
} // end of class ScanToDestListTag ()
