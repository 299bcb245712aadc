package com.hp.webapp.toolboxmanager.devkit.parser;

/** An exception class for the XMLParser class
 *
 */
public class XMLParserException extends Exception
{
    /**
     * Constructor.
     *
     * @param message Exception message.
     */
    public XMLParserException(String message) {
        // Only the message is kept; no cause is chained.
        super(message);
    }
}
