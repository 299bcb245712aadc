package com.hp.webapp.toolboxmanager;

/**
 * Simple class for holding a coordinate pair of integers
 * used in the LayoutAttribute object: "cat" is the category
 * index, "pos" is the position index.
 *
 * @see LayoutAttribute
 *
 */
public class Pair
{
    /**
     * Plain mutable fields. The no-arg constructor leaves both fields at 0.
     */
    public int  cat, pos;
    
    public Pair()
    {
    }
    
    public Pair(int cat_in, int pos_in)
    {
        cat = cat_in;
        pos = pos_in;
    }
}
