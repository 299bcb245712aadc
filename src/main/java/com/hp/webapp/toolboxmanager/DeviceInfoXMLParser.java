/*
 * Runs a whole parse inside its constructor: it feeds the stream to XMLParser with a
 * DeviceInfoXMLHandler, which writes straight into the supplied maps. Afterwards getLastError
 * returns null on success or a resource key naming the failure. Because the handler writes as it
 * goes, the maps may already be partly updated even when an error is reported.
 */
package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLParser;

import java.io.InputStream;
import java.util.Map;

public class DeviceInfoXMLParser implements IDevInfoConstants
{
	protected String m_lastError;

	/** 
	* The constructor -- sets up XML parsing then parses
	*/
	public DeviceInfoXMLParser(InputStream inputStream, Map theToolboxes, Map theClients,Map theDevices,String updateType)
	{
		setLastError(null);

		DeviceInfoXMLHandler aDeviceInfoXMLHandler = new DeviceInfoXMLHandler(theToolboxes, theClients, theDevices, updateType);
		XMLParser aParser = new XMLParser();
		boolean markupSuccess = true;

		try
		{
			markupSuccess = aParser.parseStream(aDeviceInfoXMLHandler, inputStream);
			if (markupSuccess == false)
			{
				// A false result and a thrown exception are told apart by their two different
				// error keys.
				setLastError("res_parse_failed");
				DebugOutput.println("-> DeviceInfoXMLParser: in constructor, could not parse the stream",2);
			}
		}
		catch (Exception e)
		{
			setLastError("res_parse_exception");
			DebugOutput.println("-> DeviceInfoXMLParser: in constructor, exception parsing the stream: " + e.getMessage(),2);
		}
	}

	protected void setLastError(String lastError)
	{
		m_lastError = lastError;
	}

	public String getLastError()
	{
		return (m_lastError);
	}
}
