package CydeDor.deviceSettings;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.HttpRequest;
import com.hp.webapp.toolboxmanager.devkit.Preferences;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLHandler;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLParser;

import java.util.Set;
import java.util.TreeSet;

/**
 * This class parses the xml retrieved from a device, or from a local test file.
 * 
 */

public class XMLTreesParser implements IDeviceSettingsConstants {

	/** Contains the faxLog entries */
	protected TreeSet m_faxLogContainer;
	
	/** The device from which the log is requested **/
	protected Device m_theDevice;
	
	/** Description of the last error seen on either the device */
	protected String m_lastError;
	
    /**
     * Create a new settable item parser 
     *
     *@param  theDevice			 	               Device from which to get list of faxLog entries
     *@param  deviceBaseURL								The device base url
     */
	public XMLTreesParser(Device theDevice, String deviceBaseURL) {

		// The last error is cleared first, so null after construction means the XML was fetched
		// and parsed.
		setLastError(null);
		m_theDevice = theDevice;
		m_faxLogContainer = null;
		
		XMLHandler xmlHandler = null;

		XMLParser myParser = new XMLParser();

		try
		{

			// Check to determine if using devices directly or what was retrieved from the device earlier.
			if ( ((Boolean) m_theDevice.getElement( "prototypeUI" )).booleanValue() )
			{
				// PROTOTYPE_UI = TRUE
				// This code path uses the test xml files located on the local filesystem, named "test_" followed
				// by the xml file name taken from the url.
				String xmlFilename = getXMLFilename(deviceBaseURL);
				String snmpURIPath = Preferences.getValue("HomePath") + (String)m_theDevice.getElement("baseProductURI") + "/";
				// Example: baseProductURI "prod" and URL ".../dev/status.xml" give HomePath +
				// "prod/testXML/test_status.xml".
				String xmlParseURI = snmpURIPath + "testXML" + "/" + "test_" + xmlFilename;

				if (!myParser.parseDocument(xmlHandler, xmlParseURI)){
					// Report the parse failure
					setLastError("res_parse_failed");
					DebugOutput.println("-> FaxLogXMLParser: (" + m_theDevice.getElement( "address" ) + ") " + "in constructor, could not parse: " + xmlParseURI, 2);
				}
			}
			else
			{
				// PROTOTYPE_UI = FALSE
				// Request the xml from the device; the input stream of the response
				// will be used by the parser.
				HttpRequest httpProxy = new HttpRequest(m_theDevice);

				// The URL is sent as given. A failed request records the proxy's error; a failed
				// parse records res_parse_failed.
				if(httpProxy.SendRequest(deviceBaseURL)) {
					// The request succeeded, send the response to the parser
					if (!myParser.parseStream(xmlHandler, httpProxy.getResponseStream())){
						setLastError("res_parse_failed");
						DebugOutput.println("-> FaxLogXMLParser: (" + m_theDevice.getElement( "address" ) + ") " + "in constructor, could not parse: " + deviceBaseURL, 2);
					}
				}else{
					//problem with request, log it and bail
					setLastError(httpProxy.getLastError());
					DebugOutput.println("-> FaxLogXMLParser: (" + m_theDevice.getElement( "address" ) + ") " + "in constructor, error in Proxy: " + httpProxy.getLastError(), 2);
				}
			}
		}
		catch (Exception e){
			setLastError("res_parse_exception");
			DebugOutput.println("-> FaxLogXMLParser: (" + m_theDevice.getElement( "address" ) + ") " + "in constructor, exception parsing: " + deviceBaseURL, 2);
		}
	}


	/**
	 * Get the constructed set
	 * 
	 * @return 					What was constructed from the parser.  Null if nothing was constructed.
	 *
	 */
	public Set getFaxLogContainer(){
		return m_faxLogContainer;
	}

	/**
	 * Strips off the xml file name from the device's URI.
	 * 
	 * @param theURL			The URI containing the xml file name.
	 * @return 								The xml file name, or an empty string if the URI holds no ".xml".
	 *
	 */
	private String getXMLFilename( String theURL ){
		String theXMLFilename = "";
		// The first ".xml" counts, and the name starts after the last "/" before it.
		// "/a/b/conf.xml?x=1" gives "conf.xml". A URL without ".xml" gives "", so the test path
		// ends in "test_".
		int theXMLFileIndex = theURL.indexOf(".xml");
		if(theXMLFileIndex>-1)
		{
			String theXMLFilenameURI = theURL.substring(0, theXMLFileIndex);
			int theXMLFilenameIndex = theXMLFilenameURI.lastIndexOf("/");
			if (theXMLFilenameIndex>-1)
			{
				theXMLFilenameURI = theXMLFilenameURI.substring(theXMLFilenameIndex +1);
			}
			theXMLFilename = theXMLFilenameURI + ".xml"; 
		}
		return theXMLFilename;
	}

	/**
	 * Saves a description of the last error seen for this object
	 */
	protected void setLastError(String lastError) {
		m_lastError = lastError;
	}

	/**
	 * returns a value representing the last error that occurred
	 */
	public String getLastError() {
		return m_lastError;
	}
}
