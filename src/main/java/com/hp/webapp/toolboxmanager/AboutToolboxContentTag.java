package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.LogFile;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Writes the About page version table: Tomcat and JRE versions, one row per installed toolbox,
 * then this client's devices and their versions. The body is included after the table.
 */
public class AboutToolboxContentTag extends TagSupport
	implements IHWEPConstants, IDevInfoConstants
{
	private StringFactory	m_sf;


	private String          m_baseServerURI;
	private String          m_baseProductURI;
	private String          m_base;
	private String          m_baseDeviceURI;
	
// A Device object representing the Current device
    private Device          m_currentDevice;

	private LayoutAttribute m_synthesizerAttrib;

	private Attribute       m_languageAttribute;

	private String          m_layout;

	private Integer         m_selectedCategory = null;
	private Integer         m_selectedPosition = null;
	private String			m_preColonSpace = null;

	private Map				m_devices;
	private String			m_model;		// Device Name
	private String			m_address;		// Device IP Address
	private String			m_version;		// Device Version String
	/**
	 * Created in doStartTag and used up by displayDeviceContentVersions, so it must be refreshed
	 * on each start tag before the device rows are written.
	 */
	private Iterator		m_devIter;
	private ServletContext  m_theContext;
	private HttpSession		m_theSession;
	private ServletRequest  m_theRequest;
	// The devices of the requesting client
	private Set				m_clientDevices;

	/**
	 * Process the start tag.
	 */
	public int doStartTag()
	{
		// Default processing of the start tag returning EVAL_BODY_INCLUDE
	    int ret = EVAL_BODY_INCLUDE;
		// Get the Application variable
	    m_theContext = pageContext.getServletContext();
		// Get the current session
		m_theSession = pageContext.getSession();
		// Get the current request
		m_theRequest = pageContext.getRequest();
		// These lookups run before the try block, so a missing "theClients" attribute or no
		// ClientInfo for the request's remote address throws out of doStartTag rather than being
		// logged.
		Map theObj = (Map)m_theContext.getAttribute("theClients");
		Map theDevices = (Map)m_theContext.getAttribute("theToolboxes");
		// We need to look up and get the ClientInfo Object from this
		ClientInfo theClient = (ClientInfo)theObj.get(m_theRequest.getRemoteAddr());
		// From this we get the Devices Data
		m_clientDevices = theClient.getDevices();
		// Now we get the Iterator
		m_devIter = m_clientDevices.iterator();
	
		// Same here: without a "TMStrings" session attribute the label lookups below throw outside
		// the try.
		m_sf = (StringFactory) pageContext.getSession().getAttribute("TMStrings");

		// There is no space between numbers and text in English
		m_preColonSpace = "";			

		// Get the Labels
		String sTomcatServerVersion = 
			m_sf.getString("res_Tomcat_server_version");  
		String sJREVersion = 
			m_sf.getString("res_Java_run_time"); 
		m_sf.getString("res_version"); 
		String sToolboxVersion = 
			m_sf.getString("res_toolbox_version"); 

		// Put a space between French Title and Colon
		// NOTE: French uses space before some punctuation: !?:;
		if ( 0 == m_sf.getLanguage().compareToIgnoreCase("fr") )
		{
			m_preColonSpace = " ";			
		}

		try
		{
// TABLE: Version Information
			pageContext.getOut().println("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
// ROW 1: Tomcat Info
			pageContext.getOut().println("  <tr> ");

			pageContext.getOut().println("    <td> <font class=\"if\">&nbsp;</td>");
			// Label
			pageContext.getOut().println("    <td width=\"50%\"> <font class=\"if\">" +
				sTomcatServerVersion + m_preColonSpace + ":</font> ");
			pageContext.getOut().println("    </td>");
			// Value
			pageContext.getOut().println("    <td width=\"50%\"> <font class=\"if\">" + 
				getTomcatServerVersion() + "</font> </td>");

			pageContext.getOut().println("  </tr>");
// ROW 2: Horizontal Rule
			pageContext.getOut().println("  <tr> ");
			pageContext.getOut().println("    <td> <font class=\"if\"><hr></td>");
			// Label
			pageContext.getOut().println("    <td>");
			pageContext.getOut().println("      <hr>");
			pageContext.getOut().println("    </td>");
			// Value
			pageContext.getOut().println("    <td> ");
			pageContext.getOut().println("      <hr>");
			pageContext.getOut().println("\t</td>");
			pageContext.getOut().println("  </tr>");
// ROW 3: Java/JRE Info
			pageContext.getOut().println("  <tr> ");

			pageContext.getOut().println("    <td> <font class=\"if\">&nbsp;</td>");
			// Label
			pageContext.getOut().println("    <td width=\"50%\"> <font class=\"if\">" +
				sJREVersion + m_preColonSpace + ":</font> ");
			pageContext.getOut().println("    </td>");
			// Value
			pageContext.getOut().println("    <td width=\"50%\"> <font class=\"if\">" + 
				getJREVersion() + "</font> </td>");

			pageContext.getOut().println("  </tr>");
// ROW 4: Horizontal Rule
			pageContext.getOut().println("  <tr> ");
			pageContext.getOut().println("    <td> <font class=\"if\"><hr></td>");
			// Label
			pageContext.getOut().println("    <td>");
			pageContext.getOut().println("      <hr>");
			pageContext.getOut().println("    </td>");
			// Value
			pageContext.getOut().println("    <td> ");
			pageContext.getOut().println("      <hr>");
			pageContext.getOut().println("\t</td>");
			pageContext.getOut().println("  </tr>");

			// Iterate through the installed toolboxes
			Iterator toolboxes = theDevices.keySet().iterator();
			String toolbox;
			int index = 0;
// ROW 5..N: Displays the Toolbox Version information (1 row per toolbox)
			while (toolboxes.hasNext()) {
				// Incremented before printing, so toolbox numbering starts at 1.
				index++;
				toolbox = (String)toolboxes.next();
				pageContext.getOut().println("  <tr> "); 
					// Only toolbox rows put a number in column one. All other rows leave it blank.
					pageContext.getOut().println("    <td valign=\"bottom\" width=\"3%\"> <font class=\"if\">&nbsp;" + index + ".&nbsp;</td>");
					// Label
					pageContext.getOut().println("    <td> <font class=\"if\">" +
							sToolboxVersion + m_preColonSpace + ":</font> ");
					pageContext.getOut().println("    </td>");
					// Value
					pageContext.getOut().println("    <td width=\"50%\"> <font class=\"if\">" + 
						toolbox + "</font> "); 
					pageContext.getOut().println("    </td>");
				pageContext.getOut().println("  </tr>");
			} // end while

			// Display the versions of the devices of this client
			displayDeviceContentVersions();
										
			pageContext.getOut().println("</table>");
			pageContext.getOut().println("");
		}
		catch(Exception e)
		{
			DebugOutput.println(
				"Exception writing the About Toolbox page: " + 
				e.getMessage(), 0 );
			LogFile.msg (
				"Exception writing the About Toolbox page: " + 
				e.getMessage() );
		}

	    return ret;
	}

	/**
	 * Process the body after the first time through the start tag. 
	 */
	public int doAfterBody()
	{
		return EVAL_BODY_INCLUDE;


	}

	// Gets the version number of the version of Tomcat currently running
	private String getTomcatServerVersion()
	{
		String sRetVal = null;

		String sServerInfo = pageContext.getServletContext().getServerInfo();
		// getServerInfo() is split on "/", so "Apache Tomcat/9.0.1" gives "9.0.1".
		StringTokenizer st = new StringTokenizer(sServerInfo, "/");

		// An empty server info returns null, which prints as "null". Text with no "/" makes the
		// second nextToken throw NoSuchElementException. The caller's catch logs it, and the rest
		// of the table is not written.
		if(st.hasMoreElements())
		{
			st.nextToken().trim();
			sRetVal = st.nextToken().trim();
		}

		return sRetVal;
	}

	// Gets the version of the current JRE runtime environment
	private String getJREVersion()
	{
		String sRetVal = System.getProperty("java.version");

		return sRetVal;
	}

	// Outputs the Installed Device Names and their associated Version Strings.
	// It simply Outputs a Row for each Installed Device of the client and its version
	private void displayDeviceContentVersions()
	{
		// Get the Label
		String sDeviceVersion = 
			m_sf.getString("res_Installed_Devices"); 
			
		// Failures while writing device rows stop here, so doStartTag still writes the closing
		// table tag.
		try
		{
			// We need the devices
			Map theDevices = (Map)m_theContext.getAttribute("theDevices");
			// Row
			pageContext.getOut().println("  <tr> ");
					// Blank spacer row separating the toolbox list from the device list.
					pageContext.getOut().println("    <td> <font class=\"if\">&nbsp;</td>");
					// Label
					pageContext.getOut().println("    <td> <font class=\"if\">&nbsp;");
					pageContext.getOut().println("      </font> </td>");
					// Value
					pageContext.getOut().println("    <td width=\"50%\">");
					pageContext.getOut().println("  </td>");
			pageContext.getOut().println("  </tr>");
			// Title: Installed Devices
			pageContext.getOut().println("  <tr> ");
					pageContext.getOut().println("    <td> <font class=\"if\">&nbsp;</td>");
					// Label
					pageContext.getOut().println("    <td> <font class=\"if\">" +
					sDeviceVersion + m_preColonSpace + ":");
					pageContext.getOut().println("      </font> </td>");
					// Value
					pageContext.getOut().println("    <td width=\"50%\">");
					pageContext.getOut().println("  </td>");
			pageContext.getOut().println("  </tr>");	
			// The no-device row appears when the global map is empty or this client has no device
			// addresses. If the client has addresses but none are found in the map, neither this
			// row nor any device row is written.
			if(theDevices.isEmpty() || !m_devIter.hasNext()){
				pageContext.getOut().println("<tr>");
					pageContext.getOut().println("    <td> <font class=\"if\">&nbsp;</td>");
					pageContext.getOut().println("<td><font class=\"if\"><i>");
					pageContext.getOut().println(m_sf.getString("res_err_no_device"));
					pageContext.getOut().println("</i></font></td>");
					pageContext.getOut().println(" <td width=\"50%\">&nbsp;</td>");				
				pageContext.getOut().println("</tr>");
			}			
			
// ROW N+: a row for each installed device
            DeviceInfo theDevice;
            String theAddress;
            // We iterate through all of the connected Devices
			while (m_devIter.hasNext())
			{
				// Client device entries are address strings, used as keys into the "theDevices"
				// map.
				theAddress = (String)m_devIter.next();
				// Get the Device associated with this address
				theDevice = (DeviceInfo)theDevices.get(theAddress);
				// theDevice should never be null, but we can't be sure here
				if(null != theDevice)
				{
					// We need to get the Device Name and Version
					m_model = theDevice.getDeviceModel(); // Device Name
					m_version = theDevice.getDeviceVersion(); // Device Version
					
					// Device Name and Version
					// Column one is left empty so the row continues the list above
					pageContext.getOut().println("<tr>");
					// Column one stays empty so these rows line up under the Installed Devices
					// title.
					pageContext.getOut().println("    <td> <font class=\"if\">&nbsp;</td>");
		        	pageContext.getOut().println("<td><font class=\"if\"> - "); 
			        pageContext.getOut().println(m_model + m_preColonSpace + ": " + m_version);
			        pageContext.getOut().println("</font></td>");
					pageContext.getOut().println(" <td width=\"50%\">&nbsp;</td>");				
					pageContext.getOut().println("</tr>");
				}
			}
		}
		catch(Exception e)
		{
			DebugOutput.println(
				"Exception writing the device names and versions to the Toolbox About page: " + 
				e.getMessage(), 0 );
			LogFile.msg ( "AboutContentTag: displayDeviceContentVersions: " + 
				e.toString());
		}
	}

}
