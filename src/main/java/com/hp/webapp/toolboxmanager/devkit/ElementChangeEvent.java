package com.hp.webapp.toolboxmanager.devkit;

/**
 * The ElementChangeEvent class defines the properties of an element change
 * event for the Device class.  These events are initiated by the 
 * ElementChangeHandler class of the Device class.
 * <P>
 */
public class ElementChangeEvent
{
    /**
     * ElementChangeHandler passes itself as the source, not the Device, so listeners get the
     * handler from getSource().
     */
    protected Object  m_sourceObj;
    protected Object  m_oldValue;
    protected Object  m_newValue;
    protected String  m_elemName;

    /**
     * ElementChangeEvent() constuctor.
     * 
     * @param sourceObj Reference to generator of the event.
     * @param elemName Name of the element that has changed.
     * @param oldValue Old value of the element.
     * @param newValue New value of the element
     */    
    public ElementChangeEvent(Object sourceObj, String elemName, 
                Object oldValue, Object newValue)
    {
        // Values are stored as given, with no copy or null check, so the old and new values may be
        // null or the same reference.
        m_sourceObj = sourceObj;
        m_oldValue = oldValue;
        m_newValue = newValue;
        m_elemName = elemName;
    }

    /**
     * getElemName() returns the name of the changed element.
     * 
     * @return Name of the changed element.
     */    
    public String getElemName()
    {
        return m_elemName;
    }

    /**
     * getSource() returns reference to the generator of this event.
     * 
     * @return Reference to the generator of this event.
     */    
    public Object getSource()
    {
        return m_sourceObj;
    }

    /**
     * getOldValue() returns reference to the old object value before the 
     * element change.
     * 
     * @return Reference to the old object value before the element change.
     */    
    public Object getOldValue()
    {
        return m_oldValue;
    }

    /**
     * getNewValue() returns reference to the new value of the element change.
     * 
     * @return Reference to the new value of the element change.
     */    
    public Object getNewValue()
    {
        return m_newValue;
    }

}
