package CydeDor.deviceSettings;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.Preferences;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLParser;

import java.util.Vector;

/**
 * Parse a device settings tree file and provide a container (vector) of DeviceSettingsTree objects.
 */
public class DeviceSettingsXMLParser implements IDeviceSettingsConstants
{
  /** 
    * A public accessible container of DeviceSettingsTree objects previously parsed.
    */
  protected Vector m_XMLTreeContainer;
  
  /**
    * The device, so we can access the device's address.
    */
  protected Device m_theDevice;
  
  /** Set to a key in the resource bundle if last response was not a success. */
  protected String m_lastError;
  
  /**
    * A public constructor. Parses the tree file found at the given path
    * below the device's base product URI.
    */
  public DeviceSettingsXMLParser(Device theDevice, String strURLtoGetTree)
  {
    // Cleared first so that a fully successful parse leaves getLastError() returning null.
    setLastError(null);
    
    m_theDevice = theDevice;
    DeviceSettingsTreeHandler theTreeHandler = new DeviceSettingsTreeHandler();
    XMLParser theParser = new XMLParser();
    try
    {
      	// No separator is added between HomePath and baseProductURI: "a/", "b" and "t.xml" give
      	// "a/b/t.xml".
      	StringBuffer finalURL = new StringBuffer().append(Preferences.getValue("HomePath")).append(m_theDevice.getElement("baseProductURI")).append("/").append(strURLtoGetTree);
      
      boolean result = theParser.parseDocument(theTreeHandler, finalURL.toString());
      
      if(!result)
      {
        setLastError("res_parse_failed");
        DebugOutput.println(new StringBuffer().append("-> DeviceSettingsXMLParser: (")
        	.append(m_theDevice.getElement("address")).append(") ")
        	.append("in constructor, could not parse: ").append(finalURL.toString()).toString(),2);
      }
      
      // Assigned even when parseDocument returns false, so entries read before the failure are
      // kept. The handler's Vector is shared, not copied.
      m_XMLTreeContainer = theTreeHandler.m_XMLTreeContainer;
    }
    catch(Exception e)
    {
      setLastError("res_parse_exception");
    	DebugOutput.println(new StringBuffer().append("-> DeviceSettingsXMLParser: (")
    		.append(m_theDevice.getElement("address")).append(") ")
    		.append("in constructor, exception: ").append(e.getMessage()).toString(),2);
    }
  }
  
  /* 
    * Return the Vector of DeviceSettingsTree objects.
    */
  public Vector getDeviceSettingsTreeContainer()
  {
    // Null if the constructor threw before the container was assigned.
    return m_XMLTreeContainer;
  }
  
  /**
    * Sets the last error resource key.
    */
  protected void setLastError(String theKey)
  {
    m_lastError = theKey;
  }
  
  /**
    * Returns the resource Key if the last execution of this class was not a success. If success,
    * this method returns null.
    */
  public String getLastError()
  {
    return m_lastError;
  }
}
