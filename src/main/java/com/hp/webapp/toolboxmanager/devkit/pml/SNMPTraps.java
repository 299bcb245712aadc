/*
 * Polls each trapped object on a timer and reports changed values to the attribute. Each run reads
 * every key's current value through the attribute's getValue with the stored syntax and compares
 * it with the cached value; only a change from one non-null value to another reaches trapsHandler,
 * and failed reads are skipped until the next run.
 */
package com.hp.webapp.toolboxmanager.devkit.pml;

import com.hp.webapp.tablerock.devkit.pml.PrinterObjectAttributeException;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.NameIterator;

import java.util.Iterator;
import java.util.TimerTask;
import java.util.TreeMap;

public class SNMPTraps extends TimerTask{

  private TreeMap m_trappedObjects;
  private SNMPAttribute m_theAttribute;

  public SNMPTraps(SNMPAttribute aib, TreeMap trappedObjects) {
    super();
    m_trappedObjects = trappedObjects;
    m_theAttribute = aib;
  }

  public void run() {
    if (!m_trappedObjects.isEmpty()) {
      verifyTraps();
    }
  }

  // polls every trapped object and reports changed values to the attribute
  private void verifyTraps() {
    // Shallow clone: the loop survives additions and removals in the shared map, while setValue
    // still updates the same TrappedObject instances.
    TreeMap m = (TreeMap)m_trappedObjects.clone();
    String key;
    Object old_value;
    Object new_value;
    TrappedObject o = null;

    Iterator i = new NameIterator(null, m.keySet());

    while(i.hasNext()) {
      key = (String)i.next();

      o = (TrappedObject)m.get(key);
      try {
        old_value = (Object)o.getValue();
        new_value = m_theAttribute.getValue(key, o.getSyntax());
        // A first non-null reading is cached without firing an event.
        if (old_value == null) {
          if (new_value != null) {
            o.setValue(new_value);
          }
          continue;
        }
        if (!old_value.equals(new_value)){
          // A value becoming null is cached silently.
          if (new_value == null) {
            o.setValue(new_value);
            continue;
          }
          DebugOutput.println("SNMPTraps: Object " + o.getElemName() + " Old value: " + old_value.toString() + " New Value: " + new_value.toString(), 1);
          m_theAttribute.trapsHandler(key, new_value);
        }
      }
      catch (PrinterObjectAttributeException ignore) {
      }
    }
  }
}
