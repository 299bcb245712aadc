/*
 * Loads a layout XML file into categories. The constructor joins the HomePath preference with the
 * given path and calls load, which reads each name of the form category.<id>.<rest>. It stores one
 * CategoryAttribute per numeric id in the inherited element tree, keyed by the id's decimal
 * string. The first name seen for an id creates and counts its CategoryAttribute, and later names
 * for that id go to processCategory. Callers can then remove whole categories, which renumbers
 * higher ids down to close the gap, or single positions inside a category; public flags record
 * what was removed.
 */
package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.LogFile;
import com.hp.webapp.toolboxmanager.devkit.Preferences;
import com.hp.webapp.toolboxmanager.devkit.XMLAttribute;

import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class LayoutAttribute 
              extends Attribute
{
    // Attributes:
    private XMLAttribute    m_xmlAttrib;
    /**
     * Holds the CategoryAttribute last looked up or created in load. getCategories returns only
     * this one object.
     */
    private CategoryAttribute m_catAttribs;
    /**
     * Counts categories: raised once per newly created id in load, lowered by each successful
     * removeItem(int).
     */
    private int              m_numCategories;
    
    // Flags to keep track of whether any items were removed:
    public  boolean         m_categoryRemoved   = false;
    /**
     * m_categoryRemoved is set once any whole category is removed and is never cleared here.
     * m_catPosRemoved is overwritten by each removeItem(cat, pos) call that finds its category, so
     * it reflects only the latest such call.
     */
    public  boolean         m_catPosRemoved     = false;
    
    /**
     * Cleared in the constructor and set only by setScannedForRemoval.
     */
    private boolean         m_scannedForRemoval;
    
//------------------------------------------------------------------
//------------------------------------------------------------------
    public LayoutAttribute (String xmlpath)
    {
        // This is plain concatenation, so xmlpath must supply its own separator after the HomePath
        // value.
        String      abspath = Preferences.getValue("HomePath") + xmlpath;

        // Clear flag, it is set later by setScannedForRemoval():
        m_scannedForRemoval = false;
        
        // Process attributes:
        this.load (abspath);
    }

//----------------------------------------------------------------------

    public void     load (String path)
    {
        Iterator            iter;
        String              t;
        StringBuffer        s = new StringBuffer();
        StringTokenizer     st;
        String              value;
        String              token;
        
        
        try
        {
       
            m_xmlAttrib = new XMLAttribute (path);
            iter = m_xmlAttrib.getNameIterator (null);
            
       
            while (iter.hasNext() == true)
            {
                // Get key name and value of attribute:
                s.delete (0, s.capacity());
                s.append (iter.next());
                t = s.toString();
                value = (String)(m_xmlAttrib.getElement (t));
                
                // Process input token
                st = new StringTokenizer (t, ".");
                // The first dot-separated part picks the kind of entry. An empty name has no
                // token, so it throws here; the outer handler catches it, which ends loading.
                token = st.nextToken();

                if (token.equals ("category") == true)
                {
                    try
                    {
                        // Process category:
                        Integer     catID;
                        // Parsing through Integer normalizes the key, so "category.07.x" and
                        // "category.7.x" both land under "7". A missing or non-numeric id throws,
                        // and only this one name is skipped.
                        catID = new Integer (st.nextToken());
                         m_catAttribs = (CategoryAttribute)(super.getElement (catID.toString()));
                        if (m_catAttribs != null)
                        {
                            // st has already been advanced past the id, so processCategory
                            // receives only the remaining parts of the name.
                            m_catAttribs.processCategory (st, value);
                        } else                           
                        {
                            // Create a new category object
                            m_catAttribs = new CategoryAttribute (catID, st, value);
                            // Store it in the tree this:
                            super.setElement (catID.toString(), m_catAttribs);
                            
                            m_numCategories++;
                        }
                     } 
                     catch (Exception e)
                     {
                        String      errmsg;
                        
                        errmsg = "Could not process Category attribute: " + e.getMessage();
                        DebugOutput.println (errmsg, 5);
                        LogFile.msg (errmsg);
                     }
                }
                else                 
                {
                    String errmsg;

                    // Names that do not start with "category" are logged and ignored.
                    errmsg = "Invalid layout XML tag: " +token;
                    DebugOutput.println (errmsg, 5);
                    LogFile.msg(errmsg);

                }
            }
        
        }
        catch (Exception e)
        {
            // An exception while reading the XML ends loading. Categories stored before it stay in
            // place.
            String      errmsg;
            errmsg = "DeviceContainer::load: Exception: " + e.getMessage();
            DebugOutput.println (errmsg, 5);
            LogFile.msg (errmsg);
        }
    
    }
        
//-----------------------------------------------------------------------------------------
    public CategoryAttribute     getCategories()
    {
        return m_catAttribs;
    }
    
    public Integer  getNumCategories()
    {
        return new Integer (m_numCategories);
    }
        
    /**
     * Null entries are skipped. Ids are applied in order against the renumbered tree. With
     * categories 1 to 4, removing {2, 3} first removes 2 and shifts 3 and 4 down, then removes
     * what was originally 4.
     */
    public void     removeItems (Integer[] cats_in)
    {
        // Look for entries to remove in this attribute:
        int         len;
        len = cats_in.length;
        for (int i = 0; i < len; i++)
        {
            int     cat = 0;
            if (cats_in[i] != null)
            {
                removeItem (cats_in[i].intValue());
            }
        }
    }
    
    public void     removeItem (int id_in)
    {
        // Find the given id
        String      nStr;

        nStr = new Integer (id_in).toString();
        // A missing id is only logged; the count and flags stay unchanged.
        if (m_Tree.containsKey (nStr))
        {
            m_Tree.remove (nStr);
            // The removal must come first so reorderCategories can fill the gap left at id_in.
            reorderCategories (id_in);
            m_categoryRemoved   = true;
            m_numCategories--;
        } 
        else
        {
            DebugOutput.println ("removeItem: category " + id_in + " is out of range", 5);
        }
    }
    
    /**
     * Each non-null Pair removes position pos from category cat. No category ids are renumbered by
     * this path.
     */
    public void     removeItems (Pair[] cats_in)
    {
        // Look for entries to remove in this attribute:
        int         len;
        len = cats_in.length;
        for (int i = 0; i < len; i++)
        {
            if (cats_in[i] != null)
            {
                Pair    thePair;
                
                thePair = (Pair)(cats_in[i]);
                removeItem (thePair.cat, thePair.pos);
            }
        }
    }
    
    public void     removeItem (int cat_in, int pos_in)
    {
        CategoryAttribute   cat;
        
        
        cat = (CategoryAttribute)(this.getElement (new Integer (cat_in).toString()));
        if (cat != null)
        {
            // removePosition's result replaces the flag, so an earlier true can be overwritten by
            // a later false.
            m_catPosRemoved = cat.removePosition (pos_in);
        } 
        else
        {
            DebugOutput.println ("removeItem: category " + cat_in + " is out of range", 5);
        }
    }
    
    /**
     * Shifts each consecutive higher id down by one, stopping at the first missing id. With keys
     * 1, 3, 4 after removing 2, key 3 moves to 2 and key 4 to 3, and the loop stops because 5 is
     * absent. Ids beyond a gap are left alone.
     */
    private void    reorderCategories (int start_in)
    {
        int     nextID, currID;
        boolean gotNext;
        String  currStr, nextStr;
        
        nextID = start_in+1;
        currID = start_in;
        currStr = new Integer (currID).toString();
        nextStr = new Integer (nextID).toString();
        
        gotNext = m_Tree.containsKey (nextStr);
        while (gotNext == true)
        {
            boolean             gotCurr;
            CategoryAttribute   theCat;
            
            gotCurr = m_Tree.containsKey (currStr);
            theCat  = (CategoryAttribute)m_Tree.get (nextStr);
            m_Tree.put (currStr, theCat);
            m_Tree.remove (nextStr);
            
            currID++;
            nextID++;
            currStr = new Integer (currID).toString();
            nextStr = new Integer (nextID).toString();
            
            gotNext = m_Tree.containsKey (nextStr);
        }
    }
    

    /*
     * Abstract PUBLIC Methods
     *
     */    
    public  String          toString()
    {
        StringBuffer        theString = new StringBuffer();

        theString.append ("com.hp.webapp.toolbox.LayoutAttribute: ");
        theString.append ("\r\n");
        // Keys are sorted as strings, so "10" is listed before "2".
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
    
    /**
     * Set a flag for this attribute marking it as scanned for removal.
     */
    public void setScannedForRemoval() {
        m_scannedForRemoval = true;
    }
    
    /**
     * Get the flag marking this attribute as scanned for removal.
     *
     * @return True if the flag was set, or false
     */
    public boolean getScannedForRemoval() {
        return m_scannedForRemoval;
    }
    
    //================================================================================
    //=== PRIVATE ====================================================================
    //================================================================================
    
    
}
