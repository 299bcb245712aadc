package com.hp.webapp.toolboxmanager.devkit;

import java.util.Iterator;

/**
 * Common interface of the containers (connection to a device or collection of
 * services).
 * 
 */
public interface IwebAppContainer
{

    /*
     * Returns null if the element isn't associated with the webAppContainer.
     */
    public Object getElement(String key);

    
    public Iterator getNameIterator(String key);
    
    /**
     * Redeclaring toString adds nothing to the contract, since every object already has one.
     */
    public String toString();
}
