/*
 * Parses an alert XML stream in its constructor, with an AlertInfoXMLHandler writing each
 * element's text into the supplied map keyed by tag name, so the caller's map holds the results
 * once construction returns. Success or failure shows only through getLastError.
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

public class AlertInfoXMLParser
  implements IDevInfoConstants
{
  /**
   * Null after a clean parse, else a resource key for failure or exception.
   */
  protected String m_lastError;

  /**
   * Constructor.
   *
   * @param inStream Stream to be read
   * @param alertInfo The Map receiving the alert values.
   */

  public AlertInfoXMLParser (InputStream inStream, Map alertInfo)
  {
    setLastError( null );
    AlertInfoXMLHandler handler = new AlertInfoXMLHandler (alertInfo);
    XMLParser parser = new XMLParser();

    try{
      if ( !(parser.parseStream( handler, inStream )) ){

        setLastError( "res_parse_failed" );

        DebugOutput.println( "-> AlertInfoXMLParser: in constructor, could not parse the stream", 2 );
      }
    }
    catch (Exception e)
    {
      // Exceptions from parsing are caught and logged here; only this key reports them to the
      // caller.
      setLastError( "res_parse_exception" );

      DebugOutput.println( "-> AlertInfoXMLParser: in constructor, exception parsing the stream: " +
      e.getMessage(), 1 );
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
