/*
 * Parses an alert-settings XML stream in its constructor, handing an AlertSettingsXMLHandler the
 * client, alert and device maps so each Device element's AlertState updates the matching
 * DeviceInfo. The handler keeps only the device map; the other two are passed through unused.
 * Callers read the result via getLastError.
 */
package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLParser;

import java.io.InputStream;
import java.util.Map;

/**
 *
 *
 * REMARKS
 *  Class for parsing a HTTP response with IDevInfoConstants.DEVICE_INFO_REQ_TYPE.
 *
 */

public class AlertSettingsXMLParser
    implements IDevInfoConstants
{
  protected String m_lastError;


  /**
   * Constructor.
   * 
   * @param inStream Stream to be read
   * @param theDevices The Map of DeviceInfo objects.
   */

    public AlertSettingsXMLParser (InputStream inStream, Map theClients, Map theAlerts, Map theDevices)
  {
	// Cleared first so getLastError afterwards tells success (null) apart from either failure key.
	setLastError( null );
	AlertSettingsXMLHandler handler = new AlertSettingsXMLHandler (theClients, theAlerts, theDevices);
	XMLParser parser = new XMLParser();

	try{
	    if ( !(parser.parseStream( handler, inStream )) )
	    {
		setLastError( "res_parse_failed" );
		DebugOutput.println( "-> DeviceInfoXMLParser: in constructor, could not parse the stream", 2 );
	    }
	}
	catch (Exception e)
	{
	    setLastError( "res_parse_exception" );
	    DebugOutput.println( "-> DeviceInfoXMLParser: in constructor, exception parsing the stream: " +
				 e.getMessage(), 2 );
	}
  }


  protected void setLastError (String lastError)
  {
    m_lastError=lastError;
  }


  public String getLastError ()
  {
    return m_lastError;
  }
}
