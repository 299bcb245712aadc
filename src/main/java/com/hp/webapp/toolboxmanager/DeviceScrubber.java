/*
 * Runs a background thread through the Scrubber base class over a map of aging items, and decides
 * what happens to each item passed to removeItem. An item with no client references left is
 * removed from the map through the scan's iterator; one that is still referenced is unloaded but
 * kept. start creates the thread at most once per instance.
 */
package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.AgeKeeper;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.LogFile;

import java.util.Iterator;
import java.util.Map;

public class DeviceScrubber extends Scrubber
{
	protected Map m_container;
	protected Device m_theDevice = null;
	protected int m_refs;

	public DeviceScrubber(Map container)
	{
		super(container);
		m_container = container;
	}

	public DeviceScrubber(Map container, long scrubInterval, long maxAge)
	{
		super(container, scrubInterval, maxAge);
		m_container = container;
	}

	public void start()
	{
		if (m_scrubThread==null)
		{
			m_scrubThread = new Thread(this,"DeviceScrubber");
			m_scrubThread.start();
		}
	}

	/**
	 * Removal must go through the given iterator so that the map is not changed behind the ongoing
	 * scan.
	 */
	protected void removeItem(Iterator anIterator, AgeKeeper theItem)
	{
		try
		{
			m_theDevice = (Device)theItem;
		}
		catch (ClassCastException ce)
		{
			System.out.println(ce.toString()+ "in DeviceScrubber removeItem method");
			LogFile.msg("DeviceScrubber: removeItem: " + ce.toString());
		}
		if(m_theDevice != null)
		{
			m_refs = m_theDevice.retClientRef();
			
			// no client references left: drop the entry, otherwise unload it
			if (m_refs == 0)
			{
				anIterator.remove();
			}
			else
				m_theDevice.ParseUnload();
		}
	}
}
