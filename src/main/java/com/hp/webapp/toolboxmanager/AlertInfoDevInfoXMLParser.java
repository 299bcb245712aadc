/*
 * Runs one parse of an alert XML stream inside its constructor, pairing a fresh
 * AlertInfoDevInfoXMLHandler with an XMLParser so parsed alerts land on the DeviceInfo objects in
 * the given map. The outcome is kept only as an error key, which callers read through getLastError
 * once construction returns.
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
 *  Class for parsing a HTTP response with IAlertsConstants.DEVICE_INFO_REQ_TYPE.
 *
 */

public class AlertInfoDevInfoXMLParser
    implements IDevInfoConstants
{
  /**
   * Stays null on success; holds a resource key otherwise.
   */
  protected String m_lastError;


  /**
   * Constructor.
   *
   * @param inStream Stream to be read
   * @param theDevices The Map of DeviceInfo objects.
   */

    public AlertInfoDevInfoXMLParser (InputStream inStream, Map alertInfoMap, Map clientInfoMap, Map theDevices, String clientAddress)
  {
	setLastError( null );
	AlertInfoDevInfoXMLHandler handler = new AlertInfoDevInfoXMLHandler (alertInfoMap, clientInfoMap, theDevices, clientAddress);
	XMLParser parser = new XMLParser();

	try{
	    // A false result and a thrown exception are recorded under different keys.
	    if ( !(parser.parseStream( handler, inStream )) )
	    {
		setLastError( "res_parse_failed" );
		DebugOutput.println( "-> AlertInfoDevInfoXMLParser: in constructor, could not parse the stream", 2 );
	    }
	}
	catch (Exception e)
	{
	    setLastError( "res_parse_exception" );
	    DebugOutput.println( "-> AlertInfoDevInfoXMLParser: in constructor, exception parsing the stream: " +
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
