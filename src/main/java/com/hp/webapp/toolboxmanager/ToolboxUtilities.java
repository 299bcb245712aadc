/*
 * Builds and reads the XML, files, host details and servlet-context flags that the toolbox web
 * application shares between its parts. The alert-to-XML converter URL-encodes each alert field
 * into a flat child element, and postDataToURL can send such a string to a server. The two
 * setToolboxManagerConnected overloads run an XSLT stylesheet over an XML file and store the
 * numeric result as a Boolean under the "ToolboxManager" attribute, which
 * getIsToolboxManagerConnected reads back. The getToolboxCount overloads run the same kind of
 * transform but return a count. The remaining methods are independent helpers for paths, host
 * lookups, quote escaping and a compact local timestamp.
 */
package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.LogFile;
import com.hp.webapp.toolboxmanager.devkit.Manifest;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;
import com.hp.webapp.toolboxmanager.devkit.XMLGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;

import org.apache.xalan.xslt.XSLTInputSource;
import org.apache.xalan.xslt.XSLTProcessor;
import org.apache.xalan.xslt.XSLTProcessorFactory;
import org.apache.xalan.xslt.XSLTResultTarget;
import org.w3c.dom.Node;

public class ToolboxUtilities 
{

	/**
	 * Returns null only when alertInfo is null. Otherwise Status and ID are always written, and
	 * the optional fields are written only for a non-zero status. Any exception thrown while
	 * adding elements is logged, and whatever XML was built up to that point is still returned.
	 */
	public static String generateXMLFromAlertInfo(AlertInfo alertInfo, String rootName)
	{		
		XMLGenerator xml = new XMLGenerator(rootName);
		Node root = xml.getRoot();
		try
		{
			if(null == alertInfo)
			{
				DebugOutput.println("The alertInfo is null!!", 1);
				return null;
			}

			// This default is applied after the XMLGenerator was already constructed with the
			// incoming rootName, so it changes only the local variable.
			if(null == rootName) rootName = "AlertData";
			String sData = null;

			String status = String.valueOf(alertInfo.getStatus());
			xml.appendTextNode(root, "Status", status);
			String id = String.valueOf(alertInfo.getId());
			xml.appendTextNode(root, "ID", id);

			// A status of 0 yields a document holding only Status and ID. Each field below is
			// skipped when its getter returns null, so every element is optional.
			if(0 != alertInfo.getStatus())
			{
				if(null != (sData = alertInfo.getSeverity()))
				{
					// The single-argument URLEncoder.encode uses the platform default charset and
					// turns spaces into '+'. Readers of this XML must URL-decode the values.
					sData = URLEncoder.encode(sData);
					xml.appendTextNode(root, "Severity", sData);
				}
				if(null != (sData = alertInfo.getSeverityText()))
				{
					sData = URLEncoder.encode(sData);
					xml.appendTextNode(root, "SeverityText", sData);
				}
				if(null != (sData = alertInfo.getNotifyBy()))
				{
					sData = URLEncoder.encode(sData);
					xml.appendTextNode(root, "NotifyBy", sData);
				}
				if(null != (sData = alertInfo.getFriendlyName()))
				{
					sData = URLEncoder.encode(sData);
					xml.appendTextNode(root, "PrinterName", sData);
				}
				if(null != (sData = alertInfo.getDevModel()))
				{
					sData = URLEncoder.encode(sData);
					xml.appendTextNode(root, "DriverName", sData);
				}
				if(null != (sData = alertInfo.getDevAddress()))
				{
					sData = URLEncoder.encode(sData);
					xml.appendTextNode(root, "PortName", sData);
				}
				if(null != (sData = alertInfo.getLongDescription()))
				{
					sData = URLEncoder.encode(sData);
					xml.appendTextNode(root, "LongDescription", sData);
				}
				if(null != (sData = alertInfo.getShortDescription()))
				{
					sData = URLEncoder.encode(sData);
					xml.appendTextNode(root, "ShortDescription", sData);
				}
				// Each link is written only as a pair: if either the URL or its display text is
				// null, neither element is added.
				if((null != alertInfo.getOrderSuppliesURL()) && (null != alertInfo.getOrderSuppliesURLText()))
				{
					sData = URLEncoder.encode(alertInfo.getOrderSuppliesURL());
					xml.appendTextNode(root, "OrderSuppliesURL", sData);
					sData = URLEncoder.encode(alertInfo.getOrderSuppliesURLText());
					xml.appendTextNode(root, "OrderSuppliesURLText", sData);
				}
				if((null != alertInfo.getDeviceStatusURL()) && (null != alertInfo.getDeviceStatusURLText()))
				{
					sData = URLEncoder.encode(alertInfo.getDeviceStatusURL());
					xml.appendTextNode(root, "DeviceStatusURL", sData);
					sData = URLEncoder.encode(alertInfo.getDeviceStatusURLText());
					xml.appendTextNode(root, "DeviceStatusURLText", sData);
				}
				if((null != alertInfo.getSuppliesStatusURL()) && (null != alertInfo.getSuppliesStatusURLText()))
				{
					sData = URLEncoder.encode(alertInfo.getSuppliesStatusURL());
					xml.appendTextNode(root, "SuppliesStatusURL", sData);
					sData = URLEncoder.encode(alertInfo.getSuppliesStatusURLText());
					xml.appendTextNode(root, "SuppliesStatusURLText", sData);
				}
				if((null != alertInfo.getFraudInfoURL()) && (null != alertInfo.getFraudInfoURLText()))
				{
					sData = URLEncoder.encode(alertInfo.getFraudInfoURL());
					xml.appendTextNode(root, "FraudInfoURL", sData);
					sData = URLEncoder.encode(alertInfo.getFraudInfoURLText());
					xml.appendTextNode(root, "FraudInfoURLText", sData);
				}
				if((null != alertInfo.getReturnAndRecyclingURL()) && (null != alertInfo.getReturnAndRecyclingURLText()))
				{
					sData = URLEncoder.encode(alertInfo.getReturnAndRecyclingURL());
					xml.appendTextNode(root, "ReturnAndRecyclingURL", sData);
					sData = URLEncoder.encode(alertInfo.getReturnAndRecyclingURLText());
					xml.appendTextNode(root, "ReturnAndRecyclingURLText", sData);
				}
				if((null != alertInfo.getAlertURL()) && (null != alertInfo.getAlertURLText()))
				{
					sData = URLEncoder.encode(alertInfo.getAlertURL());
					xml.appendTextNode(root, "AlertURL", sData);
					sData = URLEncoder.encode(alertInfo.getAlertURLText());
					xml.appendTextNode(root, "AlertURLText", sData);
				}
				if((null != alertInfo.getHelpURL()) && (null != alertInfo.getHelpURLText()))
				{
					sData = URLEncoder.encode(alertInfo.getHelpURL());
					xml.appendTextNode(root, "HelpURL", sData);
					sData = URLEncoder.encode(alertInfo.getHelpURLText());
					xml.appendTextNode(root, "HelpURLText", sData);
				}
				if(null != (sData = alertInfo.getCategoryAlertOffURL()))
				{
					sData = URLEncoder.encode(sData);
					xml.appendTextNode(root, "CategoryAlertOffURL", sData);
				}			      
				if(null != (sData = alertInfo.getDontShowAgainText()))
				{
					sData = URLEncoder.encode(sData);
					xml.appendTextNode(root, "DontShownAgainText", sData);
				}
				if(null != (sData = alertInfo.getConfirmationTitleText()))
				{
					sData = URLEncoder.encode(sData);
					xml.appendTextNode(root, "ConfirmationTitleText", sData);
				}
				if(null != (sData = alertInfo.getConfirmationSDText()))
				{
					sData = URLEncoder.encode(sData);
					xml.appendTextNode(root, "ConfirmationSDText", sData);
				}
				if(null != (sData = alertInfo.getConfirmationLD1Text()))
				{
					sData = URLEncoder.encode(sData);
					xml.appendTextNode(root, "ConfirmationLD1Text", sData);
				}
				if(null != (sData = alertInfo.getConfirmationLD2Text()))
				{
					sData = URLEncoder.encode(sData);
					xml.appendTextNode(root, "ConfirmationLD2Text", sData);
				}
				if(null != (sData = alertInfo.getCaption()))
				{
					sData = URLEncoder.encode(sData);
					xml.appendTextNode(root, "Caption", sData);
				}			      
			}
		}
		catch(java.lang.Exception e)
		{
			DebugOutput.println("Exception: ToolboxUtilities: generateXMLFromAlertInfo: "+e.getMessage(), 1);
		}
		return xml.getXMLFile();
	}
	
	/**
	 * Returns false when either argument is null. Otherwise it returns whatever
	 * TablerockHttpConnection.sendRequestToServer reports for the posted data.
	 */
	public static boolean postDataToURL(String connectURL, String dataToPost)
	{
		if((null == connectURL) || (null == dataToPost)) 
		{
			DebugOutput.println("connectURL or dataToPost is null", 3);
			return false;
		}

		String urlServer = connectURL;
		boolean bReturn = false;
		TablerockHttpConnection conn = null;
		if(null != (conn = new TablerockHttpConnection(urlServer, true)))
		{
			bReturn = conn.sendRequestToServer(dataToPost);
		}
		return bReturn;
	}
	
	public static String getToolboxVersion(ServletContext servletContext)  // returns the version up to its second '.'
	{
		// Reads manifest.txt using the application's real root path and the "DocumentPath" context
		// attribute, then takes the "version" section.
		Manifest manifest = new Manifest("manifest.txt", servletContext.getRealPath("/"), (String)servletContext.getAttribute("DocumentPath"));
		Hashtable hash = null;
		String sMessage = null;
		String sToolboxVersion = null;
		try
		{
			hash = manifest.getSection("version");
		}
		catch(Exception e)
		{
			sMessage = "Exception getting manifest section: " + e.getMessage();
			DebugOutput.println(sMessage, 1);
			LogFile.msg(sMessage);
		}
		try
		{
			// If getSection threw, hash is still null, so hash.size() throws here. The second
			// catch logs it and the method returns null. Entries are keyed by Integer 0 to size-1,
			// and if "Toolbox" occurs more than once, the last match wins.
			for(int i = 0; i < hash.size(); i++)
			{
				Manifest.ManifestElement element = (Manifest.ManifestElement)hash.get(new Integer(i));
				if(element.m_sKey.equalsIgnoreCase("Toolbox"))
				{ 
					sToolboxVersion = element.m_sValue; 
				}
				sMessage = element.m_sKey+": "+element.m_sValue;
				DebugOutput.println(sMessage, 3);
			}
		}
		catch(Exception e)
		{
			DebugOutput.println("Exception getting Manifest data: "+e.getMessage(), 1);
			LogFile.msg("Exception getting manifest data: "+e.getMessage());
		}

		String sReturn = null;
		if ( null != sToolboxVersion )
		{
			// Cuts the value before its second dot: for "5.2.1", the first dot is at 1, the second
			// at 3, and substring(0,3) gives "5.2". A value with fewer than two dots makes the
			// inner indexOf return -1, and substring throws an uncaught
			// StringIndexOutOfBoundsException.
			sReturn = sToolboxVersion.substring(0, sToolboxVersion.indexOf('.', sToolboxVersion.indexOf('.')+1));
		}
    
		return sReturn;
	}
  
	/**
	 * Returns the textual IP of InetAddress.getLocalHost(), or null if the lookup throws.
	 */
	public static String getLocalAddress()
	{
		InetAddress inetAddress = null;
		String address = null;
		try
		{
			inetAddress = InetAddress.getLocalHost();
			address = inetAddress.getHostAddress();
		}
		catch(Exception e)
		{
      DebugOutput.println("Exception using InetAddress (catch): "+e.getMessage(), 1);
		}
      
    return address;
	
  }

	/**
	 * Returns the host name from InetAddress.getLocalHost(), or null if the lookup throws. It also
	 * logs the name at debug level 3.
	 */
	public static String getComputerName()
  {
	InetAddress inetAddress = null;
    String computerName = null;
    try
 	{
      inetAddress = InetAddress.getLocalHost();
      computerName = inetAddress.getHostName();
      DebugOutput.println("Computer name = " + computerName, 3);
    }
 	catch(Exception e)
 	{
      DebugOutput.println("Exception using InetAddress (catch): "+e.getMessage(), 1);
    }
      
    return computerName;
	
  }

	public static String getLocalHostName() // returns the "user.name" system property
	{
		String sHostName = null;
		try
		{
			sHostName = System.getProperty("user.name");
		}
		catch(Exception e)
		{
			DebugOutput.println("Exception getting host name: "+e.getMessage(), 1);
		}
		return sHostName;
	}
	
	/**
	 * Returns the "user.home" system property, or null if it is unset or cannot be read.
	 */
	public static String getHomeFolderPath()
	{
		String sHomeFolder = null;
		try
		{
			sHomeFolder = System.getProperty("user.home");
		}
		catch(Exception e)
		{
			DebugOutput.println("Exception getting home folder name: "+e.getMessage(), 1);
		}

		return sHomeFolder;
	}

	/**
	 * Creates or overwrites the file and writes the string in the platform default charset.
	 * Failures are only logged, so callers cannot tell whether the write succeeded.
	 */
	public static void saveXMLTreeToAFile(String data, String filename)
	{
		FileOutputStream fout = null;
		try
		{
			fout = new FileOutputStream(filename);
		    fout.write(data.getBytes());
		    fout.close();
		}
	    catch (FileNotFoundException e)
	    {
			DebugOutput.println("ToolboxUtilities:saveXMLTreeToAFile: "+e.getMessage(), 1);
	    }
	    catch (IOException e)
	    {
			DebugOutput.println("ToolboxUtilities:saveXMLTreeToAFile: "+e.getMessage(), 1);
	    }

	}


	/**
	 * Returns "/" plus the last segment of the context path. For "/apps/toolbox", the tokens are
	 * "apps" and "toolbox", so the result is "/toolbox". For the root context "", the string "/"
	 * has no tokens and the method returns null.
	 */
	public static String getContextRoot(ServletContext servletContext)
	{
	  try
	  {
	    String rootPath = servletContext.getContextPath() + "/";
		StringTokenizer st = new StringTokenizer(rootPath, "/");
	    int nTokenCount = st.countTokens();
	    int i = 0;
		while(st.hasMoreTokens())
	    {
		     i++;
		     
		     // The counter reaches nTokenCount only on the final token, so every earlier segment
		     // is consumed and discarded.
		     if(i == nTokenCount)
		     {
		       String sRoot = "/"+st.nextToken(); // Get the root (the last path segment)
		       return sRoot;
		     }
		     else
		     {
		       st.nextToken();
		     }
	    }
	  }
	  catch(RuntimeException e)
	  {
	    DebugOutput.println("Exception: "+e.getMessage(), 1);
	  }

	  return null;
	}

	/**
	 * Reads the flag that setToolboxManagerConnected stores, and treats a missing attribute as
	 * false.
	 */
	public static boolean getIsToolboxManagerConnected(ServletContext servletContext)
    {
		Boolean bToolboxManager = null;
        if((null == (bToolboxManager = (Boolean) servletContext.getAttribute("ToolboxManager")))) return false;
	    return bToolboxManager.booleanValue(); 
	}

	/**
	 * Returns null for a null path or on any IOException. The array is sized from File.length(),
	 * which limits it to files whose length fits in an int.
	 */
	public static byte[] readFileToBytes(String pathToFile)
	{
		File file = null;
		FileInputStream inputStream = null;
		byte[] dataBytes = null;

		if(null != pathToFile)
		{
			try
			{
				file = new File(pathToFile);
				inputStream = new FileInputStream(file);
				dataBytes = new byte[(int)file.length()];
				// A single read call is made and its return count is not checked, so the array
				// relies on the stream filling it in one call.
				inputStream.read(dataBytes);
			}
			catch(IOException e)
			{
				DebugOutput.println(e.getLocalizedMessage(), 1);
				dataBytes = null;
			}
		}
		return dataBytes;
	}
	
	/**
	 * Transforms Tomcat's conf/server.xml (found under the catalina.home property) with the given
	 * stylesheet. When pathToServerXML is null, findToolboxManager.xsl from
	 * PersistenceManager.GetAppPath() is used instead.
	 */
	public static void setToolboxManagerConnected(String pathToServerXML, ServletContext servletContext)
	{
		// make sure that the servlet is being run from within a ToolboxManager environment
		// by checking if there is an instance of a found ToolboxManager in server.xml

		if(null == pathToServerXML)
		{
			pathToServerXML = PersistenceManager.GetAppPath() + "findToolboxManager.xsl";
		}

		String toolboxServerXML = System.getProperty("catalina.home") + "/conf/server.xml";

		// check if ToolboxManager has been found

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try
		{
			XSLTProcessor processor = XSLTProcessorFactory.getProcessor();
			processor.process(new XSLTInputSource(toolboxServerXML), new XSLTInputSource(pathToServerXML), new XSLTResultTarget(stream));
			// Empty output or output "0" stores FALSE. Any other output goes on to be parsed as an
			// integer.
			if(null == stream || null == stream.toString() || 0 == stream.toString().length() || stream.toString().trim().equalsIgnoreCase("0"))
			{
				servletContext.setAttribute("ToolboxManager", Boolean.FALSE);
			}
			else
			{
				String sResult = new String(stream.toByteArray());
				DebugOutput.println("ToolboxManagerConnected - The result = "+sResult.trim(), 3);
				// Both branches store TRUE, so any non-zero count marks the manager as connected,
				// and a count other than 1 is only logged. Output that is not an integer throws
				// NumberFormatException, which is caught below, and the attribute is left as it
				// was.
				if(1 == Integer.parseInt(stream.toString().trim())) 
				{
					servletContext.setAttribute("ToolboxManager", Boolean.TRUE);
				}
				else
				{
					servletContext.setAttribute("ToolboxManager", Boolean.TRUE);
					DebugOutput.println("The ToolboxManager count is not 1!!!", 3);
				}
			}
		}
		catch(java.lang.Exception e)
		{
			DebugOutput.println("Exception: ToolboxManagerConnected: "+e.getMessage(), 1);
		}
	}

	/**
	 * Unlike the other overload, both paths are required: the registry XML is transformed with the
	 * stylesheet at pathToServerXML. If either path is null, the method returns at once without
	 * setting the attribute.
	 */
	public static void setToolboxManagerConnected(String pathToRegistryXML, String pathToServerXML, ServletContext servletContext)
  {

	if((null == pathToRegistryXML) || (null == pathToServerXML)) return;
    try
 	{
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      XSLTProcessor processor = XSLTProcessorFactory.getProcessor();
      processor.process(new XSLTInputSource(pathToRegistryXML), new XSLTInputSource(pathToServerXML), new XSLTResultTarget(stream)); 
      // As in the other overload, empty output or "0" stores FALSE, and any other integer stores
      // TRUE.
      if((null == stream) || (null == stream.toString()) || (0 == stream.toString().length()) || (stream.toString().trim().equalsIgnoreCase("0")))
      {
        servletContext.setAttribute("ToolboxManager", Boolean.FALSE);
      }
      else
      {
        DebugOutput.println("Result = "+stream.toString(), 3);
        String sResult = new String(stream.toByteArray());
        DebugOutput.println("ToolboxManagerConnected - The result = "+sResult, 3);
        if(1 == Integer.parseInt(stream.toString().trim())) 
        {
          servletContext.setAttribute("ToolboxManager", Boolean.TRUE);
        }
        else
        {
          DebugOutput.println("The ToolboxManager count is not 1!!!", 3);
          servletContext.setAttribute("ToolboxManager", Boolean.TRUE);
        }
      }
    }
 	catch(java.lang.Exception e)
 	{
      DebugOutput.println("Exception: ToolboxManagerConnected: "+e.getMessage(), 1);
    }

  }

	/**
	 * Counts by running the stylesheet (toolboxCount.xsl by default) over Tomcat's conf/server.xml
	 * and returning the stylesheet's number minus one. For example, output "3" returns 2, and
	 * output "0" returns -1.
	 */
	public static Integer getToolboxCount(String pathToServerXML)
	{
		// count the entries found in server.xml
		if(null == pathToServerXML)
		{
			pathToServerXML = PersistenceManager.GetAppPath() + "toolboxCount.xsl";
		}

		String toolboxServerXML = System.getProperty("catalina.home") + "/conf/server.xml";

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try
		{
			XSLTProcessor processor = XSLTProcessorFactory.getProcessor();
			processor.process(new XSLTInputSource(toolboxServerXML), new XSLTInputSource(pathToServerXML), new XSLTResultTarget(stream));
			// Empty output and any exception during the transform both yield 0.
			if((null == stream) || (null == stream.toString()) || (0 == stream.toString().length()))
			{
				return new Integer(0);
			}
		}
		catch(java.lang.Exception e)
		{
			DebugOutput.println("Exception: getToolboxCount: "+e.getMessage(), 1);
			return new Integer(0);
		}
		String sResult = new String(stream.toByteArray());
		DebugOutput.println("ToolboxCount - The result = "+sResult.trim(), 3);
		// This parse is outside the try block, so output that is not an integer throws
		// NumberFormatException to the caller.
		return new Integer(Integer.parseInt(stream.toString().trim()) - 1);
	}

  /**
   * Returns null, not 0, when either path is null. Otherwise it behaves like the single-argument
   * version but transforms the registry XML instead of server.xml.
   */
  public static Integer getToolboxCount(String pathToRegistryXML, String pathToServerXML)
  {
    if((null == pathToRegistryXML) || (null == pathToServerXML)) return null;
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    try
 	{
      XSLTProcessor processor = XSLTProcessorFactory.getProcessor();
      processor.process(new XSLTInputSource(pathToRegistryXML), new XSLTInputSource(pathToServerXML), new XSLTResultTarget(stream)); 
      if((null == stream) || (null == stream.toString()) || (0 == stream.toString().length()))
      {
        return new Integer(0);
      }
    }
 	catch(java.lang.Exception e)
 	{
      DebugOutput.println("Exception: getToolboxCount: "+e.getMessage(), 1);
      return new Integer(0);
    }
    String sResult = new String(stream.toByteArray());
    DebugOutput.println("ToolboxCount - The result = "+sResult.trim(), 3);
    // Non-integer output throws NumberFormatException to the caller here as well, because the
    // parse is outside the try.
    return new Integer(Integer.parseInt(stream.toString().trim())-1);
  }
  
  /**
   * Returns the absolute path only if the file exists, and null otherwise. If the resource lookup
   * throws, the relative name is still checked, but against the process working directory.
   */
  public static String verifyFilename(String sFilename, ServletContext servletContext)
  {
    File file = new File(sFilename);
    if(false == file.isAbsolute()) 
    {
      try
      {
        // resolve relative names against the web application root
        String rootPath = servletContext.getResource("/").getPath();
      	file = new File(rootPath+sFilename);
      }
      catch(java.lang.Exception e)
      {
        DebugOutput.println("ToolboxUtilities: "+e.getMessage(), 1);
      }
    }
    if(file.exists()) return file.getAbsolutePath();
    return null;
  }
  
  /**
   * Replaces every apostrophe with '^', so "don't" becomes "don^t". messageFormatDecode reverses
   * this, but it also turns any '^' that was already in the text into an apostrophe. A null
   * argument throws NullPointerException.
   */
  public static String messageFormatEncode(String sString)
  {
	  sString = sString.replace('\'', '^');
	  return sString;
  }
  
  public static String messageFormatDecode(String sString)
  {
	  sString = sString.replace('^', '\'');
	  return sString;
  }
  
  /**
   * Case-insensitive match on two connection names. A device whose getConnection() returns null
   * makes this throw NullPointerException.
   */
  public static boolean isNetworked(com.hp.webapp.toolboxmanager.devkit.Device device)
  {
	return (device.getConnection().equalsIgnoreCase("Network") || device.getConnection().equalsIgnoreCase("NETWORKEXBOX"));
  }

  public static boolean getIsRegisteredAllToolboxes(ServletContext servletContext)
  {
	 Boolean bAllToolboxesRegistered = null;
	 if((null == (bAllToolboxesRegistered = (Boolean) servletContext.getAttribute("AllToolboxesRegistered")))) return false;
	 return bAllToolboxesRegistered.booleanValue(); 
  }

  /**
   * Stores the flag that getIsRegisteredAllToolboxes reads back. That getter returns false while
   * the attribute has never been set.
   */
  public static void setIsRegisteredAllToolboxes(ServletContext servletContext, boolean value)
  {
	  Boolean bAllToolboxesRegistered = new Boolean(value);
	  servletContext.setAttribute("AllToolboxesRegistered", bAllToolboxesRegistered);
  }

  /**
   * Produces a 14-character local-time stamp laid out as year, month, day, 24-hour hour, minute
   * and second, with no separators, so stamps of the same length sort in time order. Each part
   * after the year is padded to two digits, so month 3 gives "03" and hour 14 stays "14". The year
   * is not padded.
   */
  public static String constructDateTime()
  {
    String dateTime = null;
    Calendar cal = Calendar.getInstance();

    // get year
    int nTemp = cal.get(Calendar.YEAR);
    String sYear = null;
    sYear = Integer.toString(nTemp);

    // get month
    nTemp = cal.get(Calendar.MONTH) + 1; // Calendar months are zero indexed (January is 0).
    String sMonth = null;
    if((nTemp > 0) && (nTemp <= 9))
    {
      sMonth = "0"+Integer.toString(nTemp);
    }
    else
    {
      sMonth = Integer.toString(nTemp);
    }

    // get day of month
    String sDay = null;
    nTemp = cal.get(Calendar.DAY_OF_MONTH);
    if((nTemp > 0) && (nTemp <= 9))
    {
      sDay = "0"+Integer.toString(nTemp);
    }
    else
    {
      sDay = Integer.toString(nTemp);
    }

    // get hour
    String sHour = null;
    nTemp = cal.get(Calendar.HOUR_OF_DAY);
    if((nTemp >= 0) && (nTemp <= 9))
    {
      sHour = "0"+Integer.toString(nTemp);
    }
    else
    {
      sHour = Integer.toString(nTemp);
    }

    // get minute
    String sMinute = null;
    nTemp = cal.get(Calendar.MINUTE);
    if((nTemp >= 0) && (nTemp <= 9))
    {
      sMinute = "0"+Integer.toString(nTemp);
    }
    else
    {
      sMinute = Integer.toString(nTemp);
    }
    
    // get second
    String sSecond = null;
    nTemp = cal.get(Calendar.SECOND);
    if((nTemp >= 0) && (nTemp <= 9))
    {
      sSecond = "0"+Integer.toString(nTemp);
    }
    else
    {
      sSecond = Integer.toString(nTemp);
    }
    
    // Construct one date time.
    dateTime = sYear + sMonth + sDay + sHour + sMinute + sSecond;
    // Uses the default time zone and locale of the JVM running this code.
    return dateTime;

  }
  
}
