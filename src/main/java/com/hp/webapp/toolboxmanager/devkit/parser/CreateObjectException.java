package com.hp.webapp.toolboxmanager.devkit.parser;

/**
 * The CreateObjectException is thrown when an object could not be
 * created from its definition.
 */
public class CreateObjectException extends Exception
{
  /**
   * Constructor call.
   * @param message  A String describing the situation that 
   *                 caused the exception on creating an object
   */
  public CreateObjectException(String message)
  {
    // Only a message is kept; no cause exception is attached.
    super(message);
  } // end - CreateObjectException ( String )
}
