/*
 * Parses a category from a token stream into an attribute tree. The word "position" followed by a
 * number creates or updates a PositionAttribute stored under that number's decimal string, and any
 * other token is stored as a key whose value is the shared data string. removePosition deletes one
 * numbered position and shifts the higher ones down, so the numbers stay contiguous from the
 * removed index.
 */
package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.LogFile;

import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class CategoryAttribute extends Attribute
{
    /**
     * The position most recently created or updated by processCategory, which is what getPositions
     * returns; it is not a collection of all positions.
     */
    private PositionAttribute m_posAttribs;
    private Integer m_catIndex;
    /**
     * Counts positions created here minus those removed; updating an existing position leaves it
     * unchanged.
     */
    private int                 m_numPositions  = 0;

    public CategoryAttribute(Integer catIndex, StringTokenizer st, String theData)
    {
        m_catIndex = catIndex;
        processCategory(st, theData);
    }

    public void processCategory(StringTokenizer st, String theData)
    {
        while( st.hasMoreTokens() )
        {
            String curToken = st.nextToken();
            // The token after "position" is consumed as its number, and the position then reads
            // further tokens from the same tokenizer, so this loop resumes after whatever the
            // position consumed.
            if( curToken.equals( "position" ))
            {
                try
                {
                    // A non-numeric token throws NumberFormatException and a missing one throws
                    // NoSuchElementException; either is logged by the catch below, and the loop
                    // continues with the next token.
                    Integer position = new Integer(st.nextToken());
                    m_posAttribs = (PositionAttribute)getElement(position.toString());
                    // A repeated position number adds to the existing position instead of
                    // replacing it, and does not change the count.
                    if( m_posAttribs != null )
                    {
                        m_posAttribs.processPosition( st, theData );
                    }
                    else
                    {
                        m_posAttribs = new PositionAttribute( position, st, theData );
                        setElement(position.toString(), m_posAttribs);
                        m_numPositions++;

                    }
                }
                catch (Exception e)
                {
                    String msg = "Could not process Position attribute: " + e.getMessage();
                    DebugOutput.println(msg, 5);
                    LogFile.msg(msg);
                }
            }
            else
            {
                // Any other token becomes a key mapped to the whole data string; a repeated token
                // is set again with the same value.
                setElement(curToken, theData);
            }
        }
    }

    /**
     * Removes the specific position.
     *
     * @param   anIndex   The position relative to 0.
     * @return  true if it was removed, false otherwise
     */
    public boolean removePosition(int anIndex)
    {
        boolean removed = false;

        String indexKey = new Integer( anIndex ).toString();
        int size = m_Tree.size();

        // Looks up the same decimal-string key that processCategory uses when storing a position,
        // so anIndex 2 matches key "2".
        if (m_Tree.containsKey (indexKey))
        {
            m_Tree.remove (indexKey);
            // Runs after the removal so that the gap left at anIndex is filled.
            reorderPositions (anIndex, size);
            m_numPositions--;
            removed = true;
        }
        else
        {
            DebugOutput.println("removePosition: position "+anIndex+" is out of range", 5);
        }
        return removed;
    }

    /**
     * Re-orders the positions after the index changes.
     */
    private void reorderPositions(int anIndex, int anArraySize)
    {
        int currentIndex = 0, nextIndex = anIndex;
        String nextIndexKey = null;
        boolean cont = true;
        PositionAttribute tmpPos;

        currentIndex = anIndex;
        String indexKey = new Integer(currentIndex).toString();
        nextIndex = currentIndex + 1;
        nextIndexKey = new Integer(nextIndex).toString();

        cont = m_Tree.containsKey(nextIndexKey);

        // Shifts each following position down by one until the next number is absent. Example:
        // with keys 0 to 4, removing 2 moves key 3 to 2 and key 4 to 3; then "5" is missing and
        // the loop stops, leaving 0 to 3.
        while (cont)
        {
            cont = m_Tree.containsKey(indexKey);

            tmpPos = (PositionAttribute)m_Tree.get(nextIndexKey);

            m_Tree.put(indexKey, tmpPos);

            m_Tree.remove(nextIndexKey);

            currentIndex++;
            nextIndex++;

            indexKey = new Integer(currentIndex).toString();
            nextIndexKey = new Integer(nextIndex).toString();

            cont = m_Tree.containsKey(nextIndexKey);
        }

    }

    /**
     *  @return  The contained PositionAttribute.
     */
    public PositionAttribute getPositions()
    {
        return m_posAttribs;
    }

    /**
     *  @return  The number of positions the category has.
     */
    public Integer getNumPositions()
    {
        return new Integer( m_numPositions );
    }

    /**
     *  @return  The category index of this attribute.
     */
    public Integer getIndex()
    {
        return m_catIndex;
    }

    /**
     *  @return  This CategoryAttribute as a String.
     */
    public String toString()
    {
        String key;
        StringBuffer buffer = new StringBuffer();
        buffer.append("com.hp.webapp.toolbox.CategoryAttribute: ");
        buffer.append("\r\n");

        // Keys are sorted as strings, so "10" is listed before "2".
        Set keys = new TreeSet( m_Tree.keySet() );

        Iterator iter = keys.iterator();

        while (iter.hasNext())
        {
            key = (String)iter.next();
            buffer.append("  - ");
            buffer.append( key );
            buffer.append(" = '");
            buffer.append( m_Tree.get( key ) );
            buffer.append("'\r\n");
        }

        return buffer.toString();
    }

    /**
     *  Method not yet implemented.
     */
    public Attribute duplicate()
    {
        return null;
    }
}
