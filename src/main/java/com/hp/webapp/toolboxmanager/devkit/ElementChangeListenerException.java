package com.hp.webapp.toolboxmanager.devkit;

/**
 * Exception class that is used by the ElementChangeHandler methods related to 
 * ElementChangeListener operations. 
 * <p>
 */
public class ElementChangeListenerException extends Exception
{
    /**
     * ElementChangeListenerException() constuctor.
     * 
     * @param message Reason of the exception that will be reported to the 
     * user or will be noted in an exception stack trace.
     */    
    public  ElementChangeListenerException(String message)
    {
        // Thrown by addElementChangeListener when the name set is null or empty; the message is
        // the only detail.
        super(message);
    }
}
