package com.hp.webapp.toolboxmanager.devkit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The ElementChangeHandler class defines an interface for handling Element 
 * change events as defined by the Device class.
 * <P>
 */
public class ElementChangeHandler implements Cloneable
{
    /**
     * Member Variables
     * m_listeners HashMap of Element Change Listener and the set of Elements to listen for on the device.
     */    
    protected HashMap m_listeners;
    
    /**
     * ElementChangeHandler() constructor. Used by Device class. <P>
     */	
    public ElementChangeHandler()
	{
		m_listeners = new HashMap();
	}

    /**
     * addElementChangeListener() Adds a listener to the m_listeners HashMap.    
     * 
     * @param l Reference to the listener to add to the m_listeners container.
     * @param setNames A Set of element names that this ElementChangeListener is associated to.
     * @return Always null.
     * @throws ElementChangeListenerException if no element names are given.
     */    
    public Map addElementChangeListener
            (ElementChangeListener l, Set setNames) throws ElementChangeListenerException
    {
        // Never reassigned, so this method always returns null.
        Map prevValue = null;
        if ( null == setNames || setNames.isEmpty() )
        {
            throw new ElementChangeListenerException("No Element Names Given");
        }
        // Registering a listener again merges the new names into its set instead of replacing
        // them.
        if ( m_listeners.containsKey(l) )
        {
            Set elemNames = (Set)m_listeners.get(l);
            elemNames.addAll(setNames);
        }
        else
            
        {
            // make copy of element names Set
            HashSet copyElemNames = new HashSet(setNames);
            m_listeners.put( l, copyElemNames);
        }
        return prevValue;
    }
    
    /**
     * removeElementChangeListener() Removes a listener from the m_listeners container and 
     * returns a boolean of whether there are any more listeners in the container.
     * 
     * @param l Reference to the listener to remove from the m_listeners container.
     * @return Boolean True if m_listeners container has more listeners, false if empty.
     */    
    public boolean removeElementChangeListener(ElementChangeListener l)
    {
        Set element = (Set)m_listeners.remove(l);
        if ( null != element)
        {
            // Clones of m_listeners share these name sets, so clearing one also empties it in any
            // copy taken earlier, such as one being fired.
            element.clear();
        }
        return !m_listeners.isEmpty();
   }

    /**
     * removeElementChangeListener() Removes a set of element names from the m_listeners container and 
     * returns a boolean of whether there are any more listeners in the container.
     * 
     * @param l Reference to the listener whose element names are removed.
     * @param setNames A Set of element names to remove.
     * @return Boolean True if m_listeners container has more listeners, false if empty.
     */    
    public boolean removeElementChangeListener(ElementChangeListener l, Set setNames)
    {
        Set element = (Set)m_listeners.get(l);
        if ( null != element)
        {
            // Only a registered listener reaches this; a null setNames then throws
            // NullPointerException.
            element.removeAll(setNames);
            // Dropping a listener whose set is now empty keeps every key mapped to a nonempty set.
            if ( element.isEmpty() )
            {
                m_listeners.remove(l);
            }
        }
        return !m_listeners.isEmpty();
    }

    
    /**
     * getListeners() returns a shallow reference copy of m_listeners.
     * 
     * @return A shallow reference copy of m_listeners.
     */    
    public HashMap getListeners()
    {
   		synchronized (this)
		{
            // The clone copies the map but not the name sets, which stay shared with m_listeners.
            return (HashMap) m_listeners.clone();
        }
   }
   
    /**
     * hasListeners() checks to see if m_listeners has any ElementChangeListeners.
     * 
     * @return Boolean True if m_listeners container has more listeners, false if empty.
     */    
    public boolean hasListeners ()
    {
        return !m_listeners.isEmpty();
    }

    /**
     * isListener() checks to see if a listener is within this handler.
     * 
     * @return Boolean True if listener exists, else false
     */    
    public boolean isListener(ElementChangeListener listener)
    {
        if ( m_listeners.containsKey(listener))
            return true;
        else
            return false;
    }
    /**
     * fireElementChangeEvent() processes the event of an ElementChangeEvent and fires
     * the event to all of the listeners associated to the element's change.
     * 
     * @param elemName Name of the element that has changed.
     * @param oldValue Old value of the element.
     * @param newValue New value of the element
     */    
    public void fireElementChangeEvent(String elemName, Object oldValue, Object newValue)
    {
        ElementChangeEvent event = new ElementChangeEvent(this,
                                                          elemName, 
                                                          oldValue, 
                                                          newValue);
        Object obj = null;
        Map copy = null;
        synchronized (this)
		{
       	    // Iterating a snapshot lets elementChange add or remove listeners without breaking
       	    // this loop. A listener added during the loop is not called for this event. A listener
       	    // removed during it is skipped, because its shared set is emptied.
       	    copy = (HashMap) m_listeners.clone();
        }
        // look through all listeners for element name
        Set listenerSet = copy.keySet();
        Iterator iter = listenerSet.iterator();
        while (iter.hasNext())
        {
            obj = (Object)iter.next();
            // Each listener is called at most once per event. A null elemName matches only a
            // listener that registered null.
            if (((Set)copy.get(obj)).contains(elemName) )
            {
                ((ElementChangeListener)obj).elementChange(event);       
            }
        }
        obj = null;
        copy = null;
    }
    
   /**
     * isElement() checks whether any listener within the m_listeners container
     * is registered for the given element name.
     * 
     * @param elemName Name of the element that is being checked for.
     * @return True if it matches an elemName, otherwise false
     */    
    public boolean isElement(String elemName)
    {
        Object obj = null;
        Map copy = null;
		boolean result = false;
        synchronized (this)
		{
          	copy = (HashMap) m_listeners.clone();
        }
        
        // look through all listeners for element name
        Set listenerSet = copy.keySet();
        Iterator iter = listenerSet.iterator();
        // Stops at the first listener registered for the name.
        while (iter.hasNext() && !result)
        {
            obj = (Object)iter.next();
            if (((Set)copy.get(obj)).contains(elemName) )
            {
                result = true;
            }
        }
        obj = null;
        copy = null;
		return result;
    }
   

}
