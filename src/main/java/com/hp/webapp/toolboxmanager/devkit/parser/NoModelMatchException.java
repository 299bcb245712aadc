package com.hp.webapp.toolboxmanager.devkit.parser;

/**
 * This XMLException is thrown
 * when no matches of the DIC file are found
 * to the device model
 */
public class NoModelMatchException extends Exception
{
    /**
     * Holds only a message. No model name or cause is stored.
     */
    public NoModelMatchException(String s) {
        super(s);
    }
}
