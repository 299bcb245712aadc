package com.hp.webapp.toolboxmanager.devkit;

import java.util.Set;
import java.util.TreeSet;

/**
 * An iterator class that is used to return those sorted set 
 * elements whose names contain the filter string as whole dot-separated
 * segments (e.g., "paper.papertray" matches "paper.papertray",
 * "paper.papertray.x" or "x.paper.papertray", but not "paper.papertrays").
 * <p>
 */
public class ExactNameIterator extends NameIterator
{

    /**
     * ExactNameIterator() constructor.
     *
     * @param cat Category string to be matched for entries in the tree
     * @param nameToePrefix Set object from which to obtain an 
     * iterator for the filterstring matches.
     */
    public ExactNameIterator(String cat, Set nameToePrefix)
    {
        super(cat, nameToePrefix);
    }
    
    /**
     * ExactNameIterator() constructor.
     *
     * @param iter NameIterator object whose filter string and iterator to take over.
     */
    public ExactNameIterator(NameIterator iter)
    {
        // The empty TreeSet only satisfies the superclass; m_iter is then replaced, so both
        // iterators share one underlying iterator and advance together.
        super(iter.m_filterString, new TreeSet());
        
        m_iter      = iter.m_iter;
        // No match is reported until findNextMatch runs.
        m_hasNext   = false;
    }
    
    /**
     * findNextMatch() advances to the next name in the set that matches the 
     * filter string; with no filter string every name matches.
     *
     * @return True if next match was found, false otherwise.
     */
    protected boolean findNextMatch()
    {
        boolean rc = false;
        
        // Filter "paper.papertray" gives prefix "paper.papertray.", infix ".paper.papertray." and
        // suffix ".paper.papertray". With a null filter these strings are built but not used.
        String prefix = m_filterString + ".";
        String infix  = "." + m_filterString + ".";
        String suffix = "." + m_filterString;
        
        if (null != m_filterString)
        {
            while (m_iter.hasNext())
            {
                // Names that do not match are consumed; with no match, m_nextName keeps the last
                // name read while m_hasNext is false.
                m_nextName = (String)m_iter.next();
                if (m_nextName.startsWith(prefix)  ||
                    m_nextName.indexOf(infix) != -1||
                    m_nextName.endsWith(suffix)    ||
                    m_nextName.equals(m_filterString))
                {
                    rc = true;
                    break;
                }
            }
        }
        else
        {
            rc = m_iter.hasNext();
            if (rc)
            {
                m_nextName = (String)m_iter.next();
            }
        }
        
        m_hasNext = rc;
        return rc;
    }

}
