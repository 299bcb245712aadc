/*
 * Device represents one device as a Hashtable of named elements plus a substitution map. Both are
 * filled from the constructor arguments and then from the device's XML definition file. The
 * definition is parsed in three stages: init runs in the constructor and throws on failure, load
 * runs lazily the first time getElement misses, and unload clears the loaded state. The manifest's
 * DeviceThreaded value decides whether that lazy load runs inline or on a DeviceThread. The
 * m_bLoading and m_bLoaded flags keep loads from overlapping or repeating. Accessors call touch()
 * from AgeKeeper to record use, and a synchronized counter tracks how many clients hold the
 * device.
 */
package com.hp.webapp.toolboxmanager.devkit;

import com.hp.webapp.toolboxmanager.devkit.parser.DeviceInitHandler;
import com.hp.webapp.toolboxmanager.devkit.parser.DeviceLoadHandler;
import com.hp.webapp.toolboxmanager.devkit.parser.DeviceUnloadHandler;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLParser;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLParserException;
import com.hp.webapp.toolboxmanager.devkit.proxy.ConnectionStream;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class Device extends AgeKeeper implements IwebAppContainer, IDevKitConstants
{
	protected Hashtable m_Map; 
	protected String m_Model;
	protected String m_address;
	protected String m_port;

	// connection type is HTTP or https
	// this variable is used during XML parsing to determine if the
	//   HTTP or HTTPS stream must be used
	protected String m_connectionType;

	protected String m_definitionFile;
	protected HashMap m_substitutions;
	protected boolean m_bLoading;
	protected boolean m_bLoaded;
	/**
	 * Changed only through the synchronized inc, dec and ret methods.
	 */
	protected int m_clientRef = 0;		// number of clients that hold a reference to this device
	protected DeviceThread m_deviceThread;
	protected String m_threaded;
	
	public Device( String sModel, String sAddress, String sPort, String sBaseURL, String connectionType, Map init, Map devContext )
		throws DeviceConstructorException
	{   
		DebugOutput.println("---> Device: (" + sAddress + ") " + "entering constructor...", 5);

		// check the Manifest for the ability to thread the device
		Manifest m = new Manifest("manifest.txt", (String)(Preferences.getValue("HomePath")), "defaults");
		
		// Only the exact string "true" turns on threaded loading in getElement.
		m_threaded = Manifest.getString("DeviceThreaded");
		// The thread is created but not started, so getElement can test isAlive before the first
		// load.
		m_deviceThread = new DeviceThread(this);

		// initialize objects within the class
		m_Map = new Hashtable();
		m_Map.put("Model", sModel);
		// The device stores itself in its own map under "ThisDevice".
		m_Map.put("ThisDevice", this);
		m_Map.put("Address", sAddress);

		// set the connectionType so that we will know where to go looking
		//   to parse the device definition file node
		m_connectionType = connectionType;

		// Just in case, there's characters that will mess up a file name
		//   that are contained in the names, substitute these with
		//   '_'
		m_Model = sModel.replace(' ', '_');

		m_address = sAddress;	
		m_port = sPort;
		
		// Initialize the substitution map, this is added to, and
		//  queried later.
		m_substitutions = new HashMap();
		
		// Entries from devContext are added afterwards, so a key such as "Port" in devContext
		// overrides the value set here.
		m_substitutions.put( "Model", this.m_Model );
		m_substitutions.put( "Address", this.m_address );
		m_substitutions.put( "Port", this.m_port );
		m_substitutions.put( "BaseURL", sBaseURL );
		
		// add the extra subs
		if (null != devContext)
		{
			Iterator extraKeys = devContext.keySet().iterator();
			
			while (extraKeys.hasNext())
			{
				String key = (String)extraKeys.next();
				Object value = devContext.get(key);
				
				m_substitutions.put( key, value );
			}
			
			// we're done with the iterator, set it to null
			extraKeys = null;
		}
		
		// The file name comes from the space-free model name, so for model "A B" it ends in
		// products/A_B/A_B.xml.
		m_definitionFile = DeviceDefinitionFinder.getDefinitionFilename(m_Model, sBaseURL);
		
		m_bLoading = false;
		m_bLoaded = false;
		
		// parse the init section of the device XML document
		if ( ! ParseInit( init ) ) {
			// Only a parse failure of the init section aborts construction.
			throw new DeviceConstructorException( "Could not parse init file" );
		}

		DebugOutput.println("---> Device: (" + sAddress + ") " + "exiting constructor...", 5);
	}


	protected boolean ParseInit( Map sources )
	{   
		DebugOutput.println("---> Device: (" + m_address + ") " + "entering ParseInit()...", 5);
		boolean bRetVal = true;

		// The caller's sources map goes to the init handler along with the shared element map and
		// substitution map.
		DeviceInitHandler initHandler = new DeviceInitHandler( sources, m_Map, m_Model, m_substitutions );
		XMLParser xmlParser = new XMLParser();

		try {
			xmlParser.parseDocument(initHandler, m_definitionFile);
		} catch(XMLParserException e) {
			DebugOutput.println("---> Device: (" + m_address + ") " + "ParseInit(): " + m_definitionFile + " could not be parsed.  Constructor failed", 1);
			LogFile.msg( m_definitionFile + " could not be parsed.  Constructor failed" );
			bRetVal = false;
		}

		DebugOutput.println("---> Device: (" + m_address + ") " + "exiting ParseInit()...", 5);
		return bRetVal;
	}


	public synchronized boolean ParseLoad()
	{
		boolean bRetVal = true;
		DebugOutput.println("---> Device: (" + m_address + ") " + "entering ParseLoad()...", 3);

		// Skips the parse while a load is already in progress; in that case the result is still
		// true.
		if (! m_bLoading)
		{
			DeviceLoadHandler loadHandler = new DeviceLoadHandler( m_Map, m_address, m_substitutions, m_connectionType);
			XMLParser xmlParser = new XMLParser();
	
			m_bLoading = true;
			
			try {
				xmlParser.parseDocument(loadHandler, m_definitionFile);
	
			} catch(XMLParserException e) {
				DebugOutput.println("---> Device: (" + m_address + ") " + "in ParseLoad(): " + m_definitionFile + " could not be parsed.  Device Load failed", 1);
				bRetVal = false;
			}
			
			m_bLoading = false;
			// Set even when parsing failed, so getElement will not start another load until
			// ParseUnload clears this flag.
			m_bLoaded = true;
		}

		DebugOutput.println("---> Device: (" + m_address + ") " + "exiting ParseLoad()...", 3);
		return bRetVal;
	}


	public synchronized boolean ParseUnload()
	{
		boolean bRetVal = true;

		if ( m_bLoaded )
		{
			DeviceUnloadHandler unloadHandler = new DeviceUnloadHandler( m_Map, m_address, m_substitutions, m_connectionType);
			XMLParser xmlParser = new XMLParser();
	
			// Cleared before parsing, so a later getElement miss can reload the device whether or
			// not unload succeeds.
			m_bLoaded = false;
			
			try {
				xmlParser.parseDocument(unloadHandler, m_definitionFile);
	
			} catch(XMLParserException e) {
				DebugOutput.println("---> Device: (" + m_address + ") ", 1);
				bRetVal = false;
			}
		}

		return( bRetVal );
	}


	public Object getElement( String name )
	{
		Object theElement = m_Map.get( name );
		
		// if this particular element isn't loaded
		if(null == theElement && !m_bLoading)
		{
			DebugOutput.println("---> Device: (" + m_address + ") " + "getElement(), " + name + " does not exist. Performing ParseLoad()"
				+ " to retrieve from device (" + m_address + ") definition", 1);
			synchronized (this)
			{
				if (!m_bLoading && !m_bLoaded)
				{
					if(m_threaded != null && m_threaded.equals("true"))
					{
						// A finished Thread can't be restarted, so a new DeviceThread is created
						// for each load.
						if (!m_deviceThread.isAlive())
						{
							m_deviceThread = new DeviceThread(this);
							m_deviceThread.start();
						}
					}
					else
					{
						ParseLoad();
					}
				}
			}

			// In threaded mode the load may still be running here, so this lookup can return null
			// even when the definition holds the name.
			theElement = m_Map.get( name );
		}
		
		touch();
		return(theElement);
	}
	
	
	public Object setElement( String name, Object element )
	{
		touch();
		// A null element is ignored and null is returned; otherwise the stored value is returned.
		if(element != null)
		{
			m_Map.put(name, element);
			return(m_Map.get(name));
		}
		else
			return null;
	}


	public Iterator getNameIterator( String sMatchPattern )
	{
		touch();
		return( new NameIterator(sMatchPattern, m_Map.keySet()) );
	}


	public boolean isModel( String model )
	{
		boolean bRet = false;

		// m_Model has spaces replaced by '_', so "A B" matches only when passed as "A_B" (case is
		// ignored).
		if( 0 == m_Model.compareToIgnoreCase( model ) )
			{  bRet = true; }

		return( bRet );
	}


	public String toString()
	{
		StringBuffer sb = new StringBuffer("com.hp.webapp.devkit.Device: model=");
		sb.append(m_Model);

		sb.append(", address= ").append(m_address);

		return sb.toString();
	}


	public synchronized void incClientRef()
	{
		m_clientRef++;
		touch();
	}
	
	
	public synchronized void decClientRef()
	{
		// Unlike incClientRef, this does not call touch().
		m_clientRef--;
	}
	
	
	public synchronized int retClientRef()
	{
		return m_clientRef;
	}
	
	
	public String getConnection()
	{
		touch();
		return m_connectionType;
	}
	
	
	public void setConnection(String conn, ConnectionStream streams)
	{
		m_connectionType = conn;
		// The streams become an element, so getElement("HTTPStreams") returns them.
		m_Map.put("HTTPStreams", streams);
	}

	public void setConnectionType(String connType)
	{
		m_connectionType = connType;
	}
}
