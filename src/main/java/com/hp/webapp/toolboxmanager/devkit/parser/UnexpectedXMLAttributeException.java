package com.hp.webapp.toolboxmanager.devkit.parser;

/**
 * This exception signals
 * an unexpected XML attribute
 */
public class UnexpectedXMLAttributeException extends Exception {
    /**
     * Holds only a message for the caller to report.
     */
    public UnexpectedXMLAttributeException(String s) {
        super(s);
    }
}
