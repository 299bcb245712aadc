package com.hp.webapp.tablerock.devkit.pml;

/**
 * Thrown when a PrinterObject or PrinterObjectAttribute could not read or write a value.
 */
public class PrinterObjectAttributeException extends Exception
{
    /**
     * Checked base of PMLException and PrinterOffException; the message passes to Exception
     * unchanged.
     */
    public PrinterObjectAttributeException(String message)
    {
        super(message);
    }
}
