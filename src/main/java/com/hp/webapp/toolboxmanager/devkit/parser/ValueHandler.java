package com.hp.webapp.toolboxmanager.devkit.parser;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;

import java.util.HashMap;
import java.util.Map;

/*** XML Value Handler.  Handles supported value types.
 *  <pre>
 *     <Value dataType="(string | integer | float | boolean)">
 *   </pre>
 */
public class ValueHandler extends XMLHandler implements IParserConstants  {
    //
    // Protected Members
    //
    /**
     * Class Data type
     */
    protected String m_valueType;

    /**
     * Class Data value
     */
    protected Object m_value;

    /**
     * Substitution values.
     */
    protected Map m_substitutions;

    //
    // Protected Constants
    //
    /**
     * Marker surrounding a substitution key.
     */
    protected final String kMarker = "$$";

    /**
     * Supported type marks.
     */
    protected final String m_SupportedTypes= "string;integer;float;boolean";

    /**
     * String type mark.
     */
    protected final String m_StringType= "string";

    /**
     * Integer type mark.
     */
    protected final String m_IntType= "integer";

    /**
     * Float type mark.
     */
    protected final String m_FloatType= "float";

    /**
     * Boolean type mark
     */
    protected final String m_BooleanType= "boolean";


    /** Constructor.
     *
     *  @param valueType A string used to initialized the class data type.
     *
     *  @param substitutions A map containing substitution values.
     */
    public ValueHandler( String valueType, Map substitutions )
    {
        m_valueType = valueType;
        // A null map becomes an empty one, so every $$key$$ falls back to the bare key text.
        if ( null == substitutions ) {
        	substitutions = new HashMap();
        }
        m_substitutions = substitutions;
        m_value = null;
    }

    /**
     * Handle the value from the XML document, and populate the
     * class with the corresponding data type.
     *
     * @param value The value to be converted to an Object.
     *
     * @throws UnexpectedXMLValueException Thrown when improperly formatted value is encountered.
     */
    public void onValue( String value ) throws UnexpectedXMLValueException
    {
        // Substitution runs before the type check, so the substituted text is what gets parsed;
        // "$$n$$" with n mapped to "42" becomes Integer 42.
        String temp = makeSubstitutions( value );
        // The type must come from the constructor or an earlier dataType attribute before any text
        // arrives.
        if ( null == m_valueType ) {
            throw new UnexpectedXMLValueException( "Value Type is missing" );
        }

        if ( m_valueType.equals( m_IntType ) ) {
            try {
                // Accepts decimal digits with an optional sign only; "12.5" and "0x1F" both fail
                // here.
                m_value = new Integer( temp );
            } catch( NumberFormatException e ) {
                DebugOutput.println( "> ValueHandler, onValue(): invalid integer format", 1 );
                throw new UnexpectedXMLValueException( "Invalid Integer value format: " + e.getMessage() );
            }

        } else if ( m_valueType.equals( m_FloatType ) ) {
            try {
                m_value = new Float( temp );
            } catch( NumberFormatException e ) {
                DebugOutput.println( "> ValueHandler, onValue(): invalid float format", 1 );
                throw new UnexpectedXMLValueException( "Invalid float value format: " + e.getMessage() );
            }

        } else if ( m_valueType.equals( m_StringType ) ) {
            m_value = temp;

        } else if ( m_valueType.equals( m_BooleanType ) ) {
            // Never throws: "true" in any letter case gives TRUE, and every other text gives
            // FALSE.
            m_value = new Boolean( temp );

        } else {
            // Type names match case-sensitively, so "Integer" ends up here.
            throw new UnexpectedXMLValueException( "Invalid value type: " + m_valueType );
        }
    }

    /**
     * Handle the value type attribute.
     *
     * @param name The attibute name.
     * @param value The attribute value.
     *
     * @return false Returns false for invalid data type.
     */
    public boolean onAttribute( String name, String value )
    {
        boolean retval = false;

        // The attribute value is substituted before matching. Only dataType is accepted; any other
        // name returns false and leaves the type unchanged.
        String temp = makeSubstitutions( value );
        if ( name.equals( "dataType" ) && -1 != m_SupportedTypes.indexOf( temp )) {
            m_valueType = temp;
            retval = true;
        }

        return retval;
    }

    /**
     * Get the class value as an Object.  The calling routine can cast it
     * to the appropriate type
     *
     * @return Object Returns the class value.
     */
    public Object getValue()
    {
        return m_value;
    }

    /**
     * Make value substitutions in the specified string.
     *
     * @param original The string with substitution values.
     *
     * @return String Returns the string containing substitution values.
     */
    protected String makeSubstitutions( String original )
    {
        // original must not be null. With lang mapped to "en", "res_$$lang$$.xml" becomes
        // "res_en.xml"; an unmapped key loses only its markers, so "$$x$$" gives "x".
        StringBuffer buff = new StringBuffer( original );
        int startIndex = buff.toString().indexOf( kMarker );
        while ( -1 != startIndex ) {
            int nextMark = buff.toString().indexOf( kMarker, startIndex+2 );
            if ( -1 != nextMark ) {
                String key = buff.toString().substring( startIndex+2, nextMark );
                String value = null;
                if ( null != m_substitutions ) {
                    // Map values must be Strings, or this cast fails.
                    value = (String) m_substitutions.get( key );
                }
                if ( null != value ) {
                    buff.replace( startIndex, nextMark+2, value );
                } else {
                    buff.replace( startIndex, nextMark+2, key );
                }
                // Scanning restarts from the front, so a replacement value containing "$$" is
                // itself substituted.
                startIndex = buff.toString().indexOf( kMarker );
            } else {
            	// unmatched marker: stop substituting
            	startIndex = -1;
            }
        }
        return buff.toString();
    }

}
