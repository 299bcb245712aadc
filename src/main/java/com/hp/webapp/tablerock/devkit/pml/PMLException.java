package com.hp.webapp.tablerock.devkit.pml;

/**
 * Thrown when a PML request was refused or its value has the wrong type.
 */
public class PMLException extends PrinterObjectAttributeException
{
    /**
     * Adds no state; a catch of PrinterObjectAttributeException also catches this.
     */
    public PMLException(String message)
    {
        super(message);
    }
}
