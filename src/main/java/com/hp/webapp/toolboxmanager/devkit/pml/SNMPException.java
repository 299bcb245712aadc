/*
 * Signals SNMP failures as a PrinterObjectAttributeException carrying only a message.
 */
package com.hp.webapp.toolboxmanager.devkit.pml;

import com.hp.webapp.tablerock.devkit.pml.PrinterObjectAttributeException;

public class SNMPException extends PrinterObjectAttributeException {

  public SNMPException(String message) {
    super(message);
  }
}
