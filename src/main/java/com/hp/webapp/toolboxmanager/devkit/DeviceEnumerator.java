package com.hp.webapp.toolboxmanager.devkit;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;

public class DeviceEnumerator extends AgeKeeper
{
	protected String m_clientName;
	protected String m_devDocPath;
	protected HashMap m_manifest;
	protected Hashtable m_devContainer;
	protected Map m_clientDevices;
	
	
	public DeviceEnumerator( String clientInEnglish, String model_xml_path, ServletContext context)
	{
		// save off the parameters
		this.m_devDocPath = model_xml_path;
		this.m_clientName = clientInEnglish;

		// get the manifest and the devContainer
		this.m_manifest = (HashMap)(context.getAttribute("manifest"));
		this.m_devContainer = (Hashtable)(context.getAttribute("devContainer"));
		
		// initialize the m_clientDevices to null
		this.m_clientDevices = null;
	}


	/**
	 * Dropping the cache is what lets a new filter take effect.
	 */
	public Iterator ReEnumerate( String modelFilter )
		throws EnumerationException
	{
		// set m_clientDevices to null so it'll reenumerate
		m_clientDevices = null;
		return(Enumerate(modelFilter));
	}


	/**
	 * Results are cached per instance. While a cache exists, modelFilter is ignored and the
	 * earlier result is returned.
	 */
	public synchronized Iterator Enumerate( String modelFilter )
		throws EnumerationException
	{
		// touch so the ageKeeper knows it was used
		touch();
		
		// m_clientDevices == null, then we need to enumerate our devices based
		//   on all of our parameters: manifest, device path, and device filter
		if(null == m_clientDevices)
		{
			ClientEnumerator clientEnum = new ClientEnumerator(this.m_clientName, this.m_manifest, this.m_devDocPath, this.m_devContainer);
			m_clientDevices = clientEnum.Enumerate( modelFilter);
		}
		
		// Iterates the model names, which are the map keys.
		return(m_clientDevices.keySet().iterator());
	}


	public int getDevCount()
	{
		// Returns 0 until an enumeration has run; this method never starts one itself.
		int result = 0;
		
		touch();
		if (null != m_clientDevices)
		{
			result = m_clientDevices.size();
		}
		
		return(result);
	}
	
	
	/** returns the Device referenced by the name passed in*/
	public Device getDevice(String name) throws EnumerationException
	{
		// make sure that m_clientDevices is initialized
		Enumerate(null);

		// Enumerate(null) reuses any cached, possibly filtered, result. Returns null for a name
		// that is not in it.
		ClientDevice foundDev = ((ClientDevice)(m_clientDevices.get(name)));
		Device dev = null;
		
		if(null != foundDev)
		{
			dev = foundDev.getDevice();
			foundDev = null;
		}
		
		return(dev);
	}
	

	/** returns the Device referenced by the name passed in*/
	public static Device getDevice(String name, ServletContext context)
	{
		// NOTE: we can grab the device from the context, because that's why
		//   devices are kept out there.
		Hashtable dc = ((Hashtable)(context.getAttribute("devContainer")));
		// Reads the shared container directly and ignores this client's filter. Returns null when
		// the attribute or the name is missing.
		Device dev = null;
		
		if(null != dc)
		{
			dev = ((Device)(dc.get(name)));
			dc = null;
		}
		
		return(dev);
	}


	public Iterator getFriendlyNames(String model) throws EnumerationException
	{
		// make sure that m_clientDevices is initialized
		Enumerate(null);
		
		ClientDevice value = (ClientDevice)m_clientDevices.get( model );
		HashMap dMap = null;
		Iterator result = null;
		
		if(null != value)
		{
			result = value.getFriendlyNames();
			dMap = null;
		}
		else
		{
			// An unknown model yields an empty iterator rather than null.
			dMap = new HashMap();
			result = dMap.keySet().iterator();
		}
		
		return result;
	}


	public String toString()
	{
		// Client name on its own line, then each device's text with no separator.
		StringBuffer buff = new StringBuffer(m_clientName);
		
		buff.append("\r\n");
		
		Iterator keys = m_clientDevices.keySet().iterator();
		String modelName = "";
		
		while(keys.hasNext())
		{
			modelName = (String)(keys.next());
			buff.append(((ClientDevice)m_clientDevices.get(modelName)).toString());
		}
		
		keys = null;
			
		return(buff.toString());
	}
}
