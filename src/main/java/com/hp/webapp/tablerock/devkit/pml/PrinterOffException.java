package com.hp.webapp.tablerock.devkit.pml;

/**
 * Thrown when the printer does not answer.
 */
public class PrinterOffException extends PrinterObjectAttributeException
{
    /**
     * SNMPAttribute.getValue throws this when it has no SNMP context.
     */
    public PrinterOffException(String message)
    {
        super(message);
    }
}
