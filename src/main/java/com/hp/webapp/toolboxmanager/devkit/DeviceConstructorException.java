package com.hp.webapp.toolboxmanager.devkit;

/**
 * Checked exception thrown when Device's constructor can't parse the init section.
 */
public class DeviceConstructorException extends Exception
{
   public DeviceConstructorException(String message)
   {  super(message); }
}
