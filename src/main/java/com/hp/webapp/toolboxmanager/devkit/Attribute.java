/*
 * Base container of named values held in a sorted map. Names starting with ':::' go to internal
 * get/set hooks that subclasses override; the base hooks return null or do nothing. All other
 * non-empty names read and write the map directly. Change listeners are kept in an
 * ElementChangeHandler, which subclasses notify through fireElementChangeEvent. A copy made with
 * the copy constructor shares the source's Device and map values but gets its own handler.
 */
package com.hp.webapp.toolboxmanager.devkit;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class Attribute implements IwebAppContainer, IDevKitConstants
{
	/**
	 * TreeMap keeps the element names in natural String order, and both name iterators are built
	 * over this key set.
	 */
	protected TreeMap m_Tree;
	protected String m_lastError;
	
	protected Device m_device;
	
	protected ElementChangeHandler m_handler;

	public String m_fullRequest;
	public String m_updateTarget;

	public static final String updateComplete = "Complete";
	public static final String updatePartial = "Partial";
	public static final String updateNot = "NoUpdate";
		
	public Attribute ()
	{
		m_Tree = new TreeMap();
		m_device = null;
		m_lastError = null;
		m_handler = new ElementChangeHandler();
	}
	
	public Attribute(Attribute source)
	{
	    // TreeMap.clone is shallow: the copy has its own entries but shares the value objects with
	    // the source.
	    m_Tree = (TreeMap) source.m_Tree.clone();
	    m_device = source.m_device;
	    // The source's listeners are not carried over; the copy starts with a handler of its own.
	    m_handler = new ElementChangeHandler();
	    m_lastError = null;
	}
	
	public Object getDynElement (String name, String origin) 
	{
		return null;
	}
	
	public Object getElement (String sName)
	{
		Object value = null;
		
		// Null or empty names return null without reaching either lookup.
		if ((null != sName) && (! sName.equalsIgnoreCase("")))
		{
			// Internal names such as ':::Context' are answered only by subclasses that override
			// getInternalElement; here they yield null.
			if (sName.startsWith(":::"))
				value = getInternalElement (sName);
			else
				value = getContainerElement (sName);
		}
		
		return value;
	}
	
	public Object[] getNextElement (String sName)
	{
		return null;
	}
	
	public Iterator getNameIterator (String sOidPrefix)
	{
		return new NameIterator (sOidPrefix, m_Tree.keySet());
	}
	
	public Iterator getExactNameIterator (String sOidPrefix)
	{
		return new ExactNameIterator (sOidPrefix, m_Tree.keySet());
	}
	
	public abstract String toString();

	protected Object getInternalElement (String sName)
	{
		return null;
	}

	protected Object getContainerElement (String sName)
	{
		return m_Tree.get(sName);
	}


	public void setElement(String name, Object value) 
	{
		
		// Null or empty names are ignored without any error.
		if ((null != name) && (! name.equalsIgnoreCase("")))
		{
			if (name.startsWith(":::"))
				setInternalElement (name, value);
			else
				setContainerElement (name, value);
		}
	}
	
	protected void setInternalElement (String name, Object value)
	{
		
	}

	protected void setContainerElement (String name, Object value)
	{
		m_Tree.put (name, value);
	}

	/**
	 * Each key is cast to String, so a map with a non-String key throws ClassCastException partway
	 * through. The result is true in every case that returns, since no per-element outcome is
	 * checked.
	 */
	public boolean setMultipleElements(Map mapNew)
	{
		Set keys;
		Iterator iter;
		String sKey;
		
		boolean bSubRet = true;
		
		keys = mapNew.keySet();
		iter = keys.iterator();
			
		while (iter.hasNext())
		{
			sKey = (String) iter.next();
			setElement (sKey, mapNew.get(sKey));
		}
		
		return bSubRet;
	}
	
	protected Device getDevice ()
	{
		return m_device;
	}
	
	public abstract Attribute duplicate();

	public boolean update(String sType, String xml) 
	{	
		return true;
	}
	
	public String getLastError ()
	{
		return m_lastError;
	}
	
	protected void setLastError (String sError)
	{
		m_lastError = sError;
	}

	/**
	 * The handler is recreated if it has been set to null. The returned Map comes directly from
	 * the handler.
	 */
	public Map addElementChangeListener (ElementChangeListener targetListener, Set targetNames) throws ElementChangeListenerException
	{
		if (null == m_handler)
			m_handler = new ElementChangeHandler();
		return m_handler.addElementChangeListener(targetListener, targetNames);
	}
	
	public void removeElementChangeListener (ElementChangeListener targetListener)
	{
		if (null != m_handler)
			m_handler.removeElementChangeListener(targetListener);
	}
	
	public void removeElementChangeListener (ElementChangeListener targetListener, Set targetNames)
	{
		if (null != m_handler)
			m_handler.removeElementChangeListener(targetListener, targetNames);
	}
	
	protected void fireElementChangeEvent (String targetName, Object oldValue, Object newValue)
	{
		if (null != m_handler)
			m_handler.fireElementChangeEvent(targetName, oldValue, newValue);
	}
	
	/**
	 * Linear search that returns the first key, in ascending key order, whose value equals the
	 * given one. mapSearch must be a TreeMap, or the cast throws. Every entry checked before a
	 * match must have a non-null value, because equals is called on it.
	 */
	protected Object getKeyFromValue (Map mapSearch, Object value)
	{
		TreeMap mapClone, map;
		Object [] result;
		Object resultKey;
		
		map = (TreeMap) mapSearch;
		if (map == null || value == null) return null;
		
		mapClone = (TreeMap)map.clone();
		result = ((TreeMap)map.clone()).keySet().toArray();
		
		for (Object o:result)
		{
			resultKey = (Object)o;
			if (mapClone.get(resultKey).equals(value)) 
				return resultKey;
		}
		
		return null;
	}
	
};

// (end) Class Attribute
