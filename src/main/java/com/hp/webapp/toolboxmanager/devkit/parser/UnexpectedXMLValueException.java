package com.hp.webapp.toolboxmanager.devkit.parser;

/**
 * This exception is thrown
 * on the transition from tag to value

 * it is thrown to it's ancestors
 * by
 * not overriding the
 * onValue(String) function
 */
public class UnexpectedXMLValueException extends Exception {
    /**
     * Holds only a message. No cause is kept.
     */
    public UnexpectedXMLValueException(String s) {
        super(s);
    }
}
