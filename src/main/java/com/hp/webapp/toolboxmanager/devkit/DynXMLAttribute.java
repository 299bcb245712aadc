package com.hp.webapp.toolboxmanager.devkit;

import com.hp.webapp.toolboxmanager.devkit.parser.AttributeHandler;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;

/**
 * This class implements fetching of XML attributs through the
 * Java proxy.
 * <p>
 */
public class DynXMLAttribute extends XMLAttribute
{
    /**
     * URL map.  A lookup table to map incoming URL strings to the URL's 
     * that are actually requested.
     */
	protected java.util.TreeMap m_URLMap;
	protected java.util.Timer m_pollingTimer;
	protected java.lang.String m_pollRequest;
	protected java.lang.Integer m_pollRate;
	protected Attribute m_pollMap;
	protected boolean m_pollingStarted;
	
    /**
     * HTTP Request object. This is a member of the HttpRequest class that
     * is used to retrieve control data. 
     */
    public HttpRequest m_xmlRequest;

    /**
     * DynXMLAttribute() constructor.
     *
     * @param name The name given to this attribute.
     * @param url The initial HTTP URL to use to retrieve the XML data
     * to initialize this attribute.
     * @param d Reference to a Device object to which this attribute belongs.
     * @param loadNow Load this attribute now.
     */    
    public DynXMLAttribute(String name, String url, Device d, Boolean loadNow)
    {   
        super(name);
        
		String updateTarget = url;
        
        m_device = d;
		m_pollingStarted = false;
                
        // Move the m_Tree member variable to m_URLMap and create 
        // a new TreeMap for use as m_Tree within this object's instance...
		// also, look up URL in map;  if found, replace...
        m_URLMap = m_Tree;
        m_Tree = new java.util.TreeMap();
        
        // Only an exact key match is remapped. An unmapped URL is requested as given.
        if (m_URLMap.containsKey(url))
        {
            updateTarget = (String)m_URLMap.get(url);
        }
        
		m_updateTarget = updateTarget;
        // HttpRequest(Device) reads "address" through getElement, which may trigger a device load.
        m_xmlRequest = new HttpRequest(m_device);
		
		// Display information to devkit console...
        DebugOutput.println("----> DynXMLAttribute: (" + this.m_device.getElement("address") + ") " +
							"in constructor, creating request for this object...", 5);
        // update() builds its own request text and does not read m_fullRequest.
        m_fullRequest = m_xmlRequest.createRequest(updateTarget); // file path or uri path element
        if (loadNow) 
		{
			// Display information to devkit console...
        	DebugOutput.println("----> DynXMLAttribute: (" + this.m_device.getElement("address") + ") " +
								"in constructor, loadNow flag is true so sending request (calling update())...", 5);
            // update() applies the URL map again to the already mapped target.
            this.update("Complete", updateTarget); // all elements found in XML data, in tree, etc...
        }
        
		// Display information to devkit console...
        DebugOutput.println("----> DynXMLAttribute: (" + this.m_device.getElement("address") + ") " +
							"in constructor, exiting constructor...", 5);
    }
    
    /**
     * DynXMLAttribute() constructor.
     *
     * @param attr DynXMLAttribute object to use to create this object.
     */    
    public DynXMLAttribute(DynXMLAttribute attr)
    {
        super (attr);
    
        m_device    = attr.m_device;
        // The URL map is cloned, while the Timer, poll request and poll map are shared with the
        // source. Stopping polling on either object cancels the shared Timer but clears
        // m_pollingStarted only on that object.
        m_URLMap    = (java.util.TreeMap)attr.m_URLMap.clone();
        m_lastError = attr.m_lastError;
        m_xmlRequest = new HttpRequest(m_device);
		m_pollingTimer = attr.m_pollingTimer;
		m_pollRequest = attr.m_pollRequest;
		m_pollRate = attr.m_pollRate;
		m_pollMap = attr.m_pollMap;
		m_pollingStarted = attr.m_pollingStarted;
    }
    
    /**
     * update() is an overloaded method that will send an HTTP get request 
     * to the device (or read the test XML file) and parse the XML device 
     * information into this attribute.
     *
     * @param nAmount Indicates the amount of control data that 
     * should be retrieved; "Complete" clears the existing tree first,
     * any other value keeps the existing entries.
     * @param updateTarget URL to the item data for retrieving control data.
     * @return True if successful, false otherwise (see last error).
     */
	public boolean update(String nAmount, String updateTarget)
	{
        // Clears the previous error so a message from an earlier call is not reported after this
        // one.
        setLastError(null);
        
        // see if the URL exists in the map...
        if (m_URLMap.containsKey(updateTarget))
        {
            updateTarget = (String)m_URLMap.get(updateTarget);
        }
		
		java.lang.String fullRequest = null;
		// Only the exact, case-sensitive string "Complete" clears the tree.
		if (nAmount.equals("Complete"))
		{
			this.m_Tree.clear();
		}
			
		// If this device is not running the test URL's then use the 
		// device's HTML interface to load the data...
		Boolean ifUseTestURL = (Boolean)m_device.getElement("prototypeUI");
        // A missing "prototypeUI" element means the real device is used. The lookup itself may
        // trigger a device load.
        if (null == ifUseTestURL)
        {
            ifUseTestURL = new Boolean(false);
        }
		if (ifUseTestURL)
        {
			// Both branches build the same request text. Only the loader differs.
			fullRequest = m_xmlRequest.createRequest(updateTarget);
			return loadTestURL(fullRequest);
        }
		else
        {
            fullRequest = m_xmlRequest.createRequest(updateTarget);
          	return loadURL(fullRequest);
        }
	}

    /**
     * setMultipleElements() is an overloaded method that will send an HTTP 
     * request to the device and parse the XML response into this attribute.
     *
     * @param m Map of attributes to send to the device.
     * @return True if successful, false otherwise (see last error).
     */
	public boolean setMultipleElements(Map m)
	{
        setLastError(null);
        
        String synthPageName = (String)m.get("synthPageName");
        // The caller's map is modified. The remaining entries become the POST body, so
        // {synthPageName=/set.xml, a=1} posts "a=1\r\n" to /set.xml.
        m.remove("synthPageName");
    	HttpRequest pageRequest = new HttpRequest(synthPageName, m);
        String request = pageRequest.createRequest(null);

    	// The tree is cleared before sending, so a failed request leaves it empty.
    	m_Tree.clear();

		// if this device is not running the test URL's then use the 
		// device's HTML interface to load the data
        Boolean ifUseTestURL = (Boolean)m_device.getElement("prototypeUI");
        if (null == ifUseTestURL)
        {
            ifUseTestURL = new Boolean(false);
        }

		if (ifUseTestURL)
        {
			return loadTestURL(request);
        }
		else
        {
			return loadURL(request);
        }
	}
	
    /**
     * duplicate() creates a clone of this attribute.
     *
     * @return The Attriubute object that was created.
     */
    public Attribute duplicate()
    {
        Attribute attr = new DynXMLAttribute(this);
        return attr;
    }
		
    /**
     * loadURL() sends an HTTP GET request to the device to load the 
     * attribute.
     *
     * @param request The HTTP GET request to send to the device.
     * @return True if successful, false otherwise (see last error).
     */	
	protected boolean loadURL(String request)
	{
		boolean rc = true;
        
		if (m_xmlRequest.SendRequest(request))
		{
            String response = null;
            try
            {
                // UTF-8 is a standard charset on every Java platform, so this catch is not reached
                // in practice.
                response = new String(m_xmlRequest.getResponse(), "UTF-8");
            }
            catch (java.io.UnsupportedEncodingException e)
            {
                setLastError("DynXMLAttribute: loadURL: " + e.toString());
            }
            
			// Display information to devkit console...
            DebugOutput.println( "----> DynXMLAttribute: (" + m_device.getElement("address") + ") " +
								 "loadURL(), response from proxy: " + response, 5);
				
            // Only a response starting with "<?xml" is parsed. Anything else leaves the tree
            // unchanged and still returns true.
            if (response.startsWith("<?xml"))
            {
            	AttributeHandler handler = new AttributeHandler(m_Tree);
                XMLParser parser = new XMLParser();
                
                try
                {
                    // The parser reads a fresh stream over the stored response bytes, not the
                    // decoded string.
                    if (!parser.parseStream(handler, m_xmlRequest.getResponseStream()))
                    {
                        rc = false;
                        setLastError(parser.getLastError());
                    }
                }
                catch (Exception e)
                {
                    setLastError("DynXMLAttribute: load: " + e.toString());
					
					// Get information to devkit console
                    DebugOutput.println("----> DynXMLAttribute: (" + m_device.getElement("address") + ") " +
 							 			"last error from parser: " + getLastError(), 1);
                    LogFile.msg(getLastError());
                    rc = false;
                }
            }
		}
		else
		{
			// Get information to devkit console
            DebugOutput.println("----> DynXMLAttribute: (" + m_device.getElement("address") + ") " +
						 		"in loadURL(), error occurred: " + m_xmlRequest.getLastError(), 1);
            
            this.setLastError(m_xmlRequest.getLastError());
			
            rc = false;
		}
		
		// Display information to devkit console...
        DebugOutput.println("----> DynXMLAttribute: (" + m_device.getElement("address") + ") " +
							"in loadURL(), exiting loadURL()...", 5);
		
		return rc;
	}
	
    /**
     * loadTestURL() reads the local test XML file that matches the 
     * filename in the request and parses it into this attribute.
     *
     * @param request The HTTP GET request whose XML filename is used.
     * @return True if successful, false otherwise (see last error).
     */	protected boolean loadTestURL(String request)
	{
		boolean rc = true;
        
		// Display information to devkit console...
        DebugOutput.println("----> DynXMLAttribute: (" + m_device.getElement("address") + ") " +
							"loadTestURL(), getting data from XML file...", 5);
        
		// get filename portion of URL
		String xmlFile = this.getXmlFilename(request);

		// Get the base location for the target file...
		if (!xmlFile.equalsIgnoreCase(""))
		{
    		// Fill in the appropriate XML file...
    		String homePath = (String)Preferences.getValue("HomePath");
    		String uriSubPath = (String)m_device.getElement("baseProductURI");
    		String fileSeparator = "/";
    		String destBasePath = homePath + uriSubPath + fileSeparator;
    		// For example, HomePath "/opt/app", baseProductURI "/7507" and file "jobs.xml" give
    		// "/opt/app/7507/testXML/test_jobs.xml".
    		String destPath = destBasePath + "testXML" + fileSeparator + "test_" + xmlFile;
    		
            // Display information to devkit console...
            DebugOutput.println("----> DynXMLAttribute: (" + m_device.getElement("address") + ") " +
    							"loadTestURL(), getting data from XML file: " + destPath, 5);
            
    		AttributeHandler handler = new AttributeHandler(m_Tree);
    		XMLParser parser = new XMLParser();
    		
    		try
    		{
    			if (!parser.parseDocument(handler, destPath))
    			{
    				rc = false;
    				this.setLastError(parser.getLastError());
    				
                    // Display information to devkit console...
                    DebugOutput.println("----> DynXMLAttribute: (" + m_device.getElement("address") + ") " +
                    					"last error from parser: " + getLastError(), 1);
                    
    				LogFile.msg(getLastError());
    			}
    		}
    		catch (Exception e)
    		{
    			setLastError("DynXMLAttribute: load: " + e.toString());
                
                        // Get information to devkit console
                        DebugOutput.println("----> DynXMLAttribute: (" + m_device.getElement("address") + ") " +
                                    "last error from parser: " + getLastError(), 1);

                        LogFile.msg(getLastError());
                        
                        rc = false;
    		}
        }
		
		// Display information to devkit console...
        DebugOutput.println("----> DynXMLAttribute: (" + m_device.getElement("address") + ") " +
							"exiting loadTestURL()...", 5);
		
		return rc;
	}
	
    /**
     * getXmlFilename() returns the XML filename portion of a full HTTP GET 
     * request.  The '.xml' filename is the token taken from the HTTP GET
     * request to the device.
     *
     * @param url full HHTP GET request to send to the device.
     * @return The filename contained in the HTTP request, or "" if none.
     */	private String getXmlFilename(String url)
	{
		// Example URL: http://127.0.0.1/DeviceControlServlet/7507/xml/createJobHModel.xml
		
		// returned filename should be: createJobHModel.xml
		
		String filename = "";
		String endDelimiter = ".xml";
		String filesep = "/";
		
		// The argument is the full request text, and the first ".xml" is used. "GET
		// /dev/xml/status.xml HTTP/1.1" gives temp "GET /dev/xml/status", then "status", so the
		// result is "status.xml".
		int index = url.indexOf(endDelimiter);
		
		String temp;
		
		if (index > -1)
		{
			temp = url.substring(0, index);
			index = temp.lastIndexOf(filesep);
			
			if (index > -1)
			{
				temp = temp.substring(index + 1);
			}

			filename = temp + endDelimiter;
		}
		
        return filename;
	}
	
    /**
     * getInternalElement() returns internal values of this object.
     *
     * @param name of the internal value to get.
     * @return Object that was retrieved.
     */	protected Object getInternalElement(String name)
	{
		// Names starting with ":::" address settings kept outside the XML tree. An unknown name
		// returns the string "not supported", not null.
		if (name.equals(":::PollRequest"))
		{
			return m_pollRequest;
		}
		else if (name.equals(":::PollRate"))
		{
			return m_pollRate;
		}
		else if (name.equals(":::PollMap"))
		{
			return m_pollMap;
		}		
		
		return "not supported";
	}
	
    /**
     * setInternalElement() sets internal values of this object.
     *
     * @param name of the internal value to set.
     * @param value of the internal value to set.
     */	protected void setInternalElement(String name, Object value)
	{
		if (name.equals(":::PollRequest"))
		{
			m_pollRequest = (String)value;
		}
		else if (name.equals(":::PollRate"))
		{
			// A rate equal to the current one is ignored. A new rate while polling restarts the
			// timer so the new period takes effect.
			if ((m_pollRate == null) || (m_pollRate.intValue() != ((Integer)value).intValue()))
			{
				m_pollRate = (Integer)value;
				
				if (m_pollingStarted)
				{
					this.setInternalElement(":::PollingState", ":::StopPolling");
					this.setInternalElement(":::PollingState", ":::StartPolling");
				}
			}
		}
		else if (name.equals(":::PollMap"))
		{
			m_pollMap = (Attribute)value;
		}
		else if (name.equals(":::PollingState"))
		{
			String strPollingState = (String)value;
			
			if (strPollingState.equals(":::StartPolling"))
			{
				// In effect only a non-null rate is required. The request and map are not checked
				// here.
				if ( (m_pollRate != null) && !((m_pollRequest == null) && (m_pollRate == null) && (m_pollMap == null)) )
				{
					this.startPolling();
				}
			}
			else if (strPollingState.equals(":::StopPolling"))
			{
				this.stopPolling();
			}
		}
	}
	
    /**
     * startPolling() starts the polling of the device with this object's 
     * HTTP request associated to this attribute.
     */	private void startPolling()
	{
		// A second start does nothing. A new Timer is made on each start because a cancelled Timer
		// cannot be reused. It is non-daemon, so the JVM stays up while polling. The first run is
		// immediate, and the period is the rate in milliseconds.
		if (!m_pollingStarted)
		{
			m_pollingTimer = new java.util.Timer(false);
			m_pollingTimer.scheduleAtFixedRate(new PollingTimerTask(m_pollRequest, 
																	m_pollMap, 
																	"allAlerts"), 0, m_pollRate.longValue());
			
			m_pollingStarted = true;		
		}
	}
	
    /**
     * stopPolling() stops the polling of the device with this object's 
     * HTTP request associated to this attribute.
     */	private void stopPolling()
	{
		if (m_pollingStarted)
		{
			// cancel stops future runs. A task already running is allowed to finish.
			m_pollingTimer.cancel();
			m_pollingTimer = null;
			m_pollingStarted = false;
		}	
	}
	
    /**
     * setElement() sets the element to the new value in the DynXMLAttribute tree.
     *
     * @param elemName The name of the element to set.
     * @param newValue New value of the element.
     */
    public void setElement(java.lang.String elemName, java.lang.Object newValue)
    {
        super.setElement(elemName, newValue);
    }
    
    /**
     * removeElementChangeListener() removes the ElementChangeListener of this object 
     * from the device's ElementChangeHandler.
     *
     * @param listener Reference to the ElementChangeListener to remove.
     */
	public void removeElementChangeListener(ElementChangeListener listener)
	{
		// Display information to devkit console...
		String msg = "----> DynXMLAttribute: " +
					 "(" + m_device.getElement("address") + ") " +
					 "removeElementChangeListener(): " +
					 listener.getClass().toString();
		DebugOutput.println(msg, 5);
		
		super.removeElementChangeListener(listener);
		
		// if no more listeners, stop polling...
		if (m_handler.hasListeners() == false)
		{
			this.stopPolling();
		}
	}

}
