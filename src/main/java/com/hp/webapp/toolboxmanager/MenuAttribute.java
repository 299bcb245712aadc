/*
 * Holds one menu entry: a hyphen-separated menu index plus key/value properties kept in the
 * inherited element tree. The constructor stores the index and the first property; further
 * properties go through processProperty. getSubIndex returns the last part of the index, and
 * toString lists the properties sorted by key.
 */
package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.Attribute;

import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class MenuAttribute
             extends Attribute
{
    /**
     * A hyphen-separated index such as "2-5-1"; getSubIndex reads its last part.
     */
    private String      m_menuIndex;
    
    
/**
 * Constructor.
 *
 */
    public MenuAttribute (String menuIndex, String key, String theValue)
    {
        m_menuIndex = menuIndex;
        
        /*
         * After menu index is set, the given
         * property is processed.
         */
        processProperty (key, theValue);
    }

    public void     processProperty (String key, String theValue)
    {
        super.setElement (key, theValue);
    }


    /*
     * Attribute Methods.
     *
     */    
    public  String      getIndex()
    {
        return m_menuIndex;
    }
    
    /**
     * Skips all but the final token, so "2-5-1" yields "1" and "4" yields "4". An empty index, or
     * one made only of hyphens, has no tokens, so the final nextToken throws
     * NoSuchElementException.
     */
    public  String      getSubIndex()
    {
        StringTokenizer     st;
        int                 numTokens;
        String              token;
        
        // Count number of tokens in index
        st = new StringTokenizer (m_menuIndex, "-");
        numTokens = st.countTokens();
        
        // Throw away all but last token
        for (int i = 0; i < numTokens-1; i++)
        {
            token = st.nextToken();
        }
        return st.nextToken();
    }   
    
    public  String          toString()
    {
        StringBuffer        theString = new StringBuffer();

        theString.append ("com.hp.webapp.toolbox.MenuAttribute: ");
        theString.append ("\r\n");
        // Keys are compared as strings, so "item10" sorts before "item2".
        Set k = new TreeSet(m_Tree.keySet());
        for (Iterator i = k.iterator(); i.hasNext(); ) {
            String key = (String) (i.next());

            // start with indent for each key
            theString.append ("  - ");

            theString.append (key);
            theString.append (" = '");
            theString.append (m_Tree.get (key));
            theString.append ("'");
            theString.append ("\r\n");        
        }

        return theString.toString();
    }
    
    public  Attribute       duplicate()
    {
        return null;
    }
    
    //================================================================================
    //=== PRIVATE ====================================================================
    //================================================================================
    
    

    
    
}
