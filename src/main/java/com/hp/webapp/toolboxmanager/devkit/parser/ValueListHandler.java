package com.hp.webapp.toolboxmanager.devkit.parser;

import java.util.Hashtable;
import java.util.Map;

/**
 * Handle the device value list.  This contains all of the supported value
 * types.
 *  <pre>
 *     <Value dataType="(string | integer | float | boolean)">
 *   </pre>
 */
public class ValueListHandler extends XMLHandler implements IParserConstants {
    //
    //  Protected Members
    //
    /**
     * Map containing the values.
     */
    protected Map m_device;

    /**
     * Tag name
     */
    protected String m_valueName;

    /**
     * Substitution values.
     */
    protected Map m_substitutions;

    /**
     * Constructor.
     *
     * @param device Storage for the value list.
     * @param subst Substitution values, such as language.
     */
    public ValueListHandler( Map device, Map subst )
    {
        // Values go into the caller's map when one is given, so the caller reads the results from
        // it.
        if ( null != device ) {
            m_device = device;
        }
        else {
            m_device = new Hashtable();
        }
        m_valueName = null;
        m_substitutions = subst;
    }

    /**
     * Handle begin tag.
     *
     * @param name Tag name.
     *
     * @return boolean Returns true for a Value tag, false otherwise.
     */
    public boolean onBeginTag( String name )
    {
        boolean retval = false;

        // Only Value is accepted, in any letter case. Each one gets a fresh child handler, which
        // replaces the previous one.
        if ( name.equalsIgnoreCase("Value") ) {
            createValueHandler();
            retval = true;
        }

        return retval;
    }

    /**
     * Handle XML attributes.
     *
     * @param attrib Attribute name.
     * @param value Attribute value.
     *
     * @return boolean Returns success or failure.
     */
    public boolean onAttribute( String attrib, String value)
    {
        boolean retval = false;

        int startIndex = 0;
        // name is kept here as the map key; every other attribute, such as dataType, goes to the
        // child.
        if ( attrib.equalsIgnoreCase("name") ) {
            m_valueName = value;
            retval = true;

        } else {
            retval = childAttribute( attrib, value );
        }

        return retval;
    }

    /**
     * Handle the end tag.
     *
     * @param name Tag name.
     *
     * @return boolean Returns success or failure.
     */
    public boolean onEndTag(String name)
    {
        // The child sees the end tag first. It has no handler of its own, so it returns false and
        // the list stores the value.
        boolean retval = childEndTag( name );

        if ( !retval ) {
            // A Value without a name is not stored, and the tag is reported as unhandled.
            if ( name.equals("Value") && null != m_valueName ) {
                m_device.put( m_valueName, m_currentHandler.getValue() );

                m_currentHandler = null;
                m_valueName = null;
                retval = true;
            }
        }

        return retval;
    }

    /**
     * Create a new value handler.
     */
    protected void createValueHandler()
    {
        m_currentHandler = new ValueHandler( null, m_substitutions );
    }

}
