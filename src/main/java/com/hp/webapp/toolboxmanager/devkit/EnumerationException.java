package com.hp.webapp.toolboxmanager.devkit;

/**
 * Exception class that is used by the EnumerationData methods related to 
 * Device operations. 
 * <p>
 */
public class EnumerationException extends Exception
{
    /**
     * EnumerationException() constuctor.
     * 
     * @param message Reason of the exception that will be reported to the 
     * user or will be noted in an exception stack trace.
     */    
    public  EnumerationException(String message)
    {
        // No cause can be chained; the message alone carries the reason.
        super(message);
    }
}
