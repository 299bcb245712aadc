package com.hp.webapp.toolboxmanager.devkit;

/**
 * MapAttributeException
 *
 * <p>Exception thrown when there is a problem with MapAttribute</p>
 *
 *
 */
public class MapAttributeException
    extends Exception {

    /**
     * Constructor
     * @param msg The exception message
     */
    public MapAttributeException(String msg) {
        // The message goes to Exception, so getMessage returns it.
        super(msg);
    }
}
