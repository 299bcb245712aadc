package com.hp.webapp.toolboxmanager.devkit;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * NullContainer
 *
 * <p>Class with empty implementation for IwebAppContainer.
 * </p>
 *
 *
 */
public class NullContainer
    implements IwebAppContainer {
    public NullContainer() {
    }

    /**
     * Implementation of IwebAppContainer.getElement
     * Always returns null object
     *
     * @param name String
     * @return Object
     */
    public Object getElement(String name) {
        // Every name yields null, so callers must handle a missing element.
        return null;

    }

    /**
     * Implementation of IwebAppContainer.getNameIterator.
     * Always returns an empty iterator
     *
     * @param filterString String to filter object names on. If null,
     * no filter is applied.
     * @return An empty iteration
     */
    public Iterator getNameIterator(String filterString) {
        // A fresh empty set gives an iterator that never has elements, whatever the filter.
        TreeSet set = new TreeSet();
        return set.iterator();
    }

    /**
     *
     * @return String
     */
    public String toString() {
        return "NullContainer";
    }



}
