package com.hp.webapp.toolboxmanager.devkit.pml;

import com.hp.webapp.tablerock.devkit.pml.PrinterObjectAttributeException;
import com.hp.webapp.tablerock.devkit.pml.PrinterOffException;
import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeHandler;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListener;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListenerException;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;
import com.hp.webapp.toolboxmanager.devkit.LogFile;
import com.hp.webapp.toolboxmanager.devkit.NameIterator;
import com.hp.webapp.toolboxmanager.devkit.Preferences;
import com.hp.webapp.toolboxmanager.devkit.parser.DeviceMapHandler;
import com.hp.webapp.toolboxmanager.devkit.parser.DeviceObjectsHandler;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLParser;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLParserException;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Base for protocol-specific access to printer objects. m_objects holds the definitions parsed
 * from m_filename. m_Tree holds the elements read by update(), keyed by name without any "#bit"
 * suffix. m_trappedObjects holds one TrappedObject per oid that has listeners.
 */
public abstract class PrinterObjectAttribute extends Attribute implements IDevKitConstants {

  protected String m_filename = "";
  protected TreeMap m_trappedObjects;
  protected TreeMap m_objects;

  /**
   * This class must be implemented for support different
   * protocols, such as SNMP, HTTP etc.
   *
   * @param theDevice - Device object that contain Attribute
   * @param objectsXMLFileName - xml file with the object definitions
   */
  protected PrinterObjectAttribute(Device theDevice, String objectsXMLFileName) throws PrinterObjectAttributeException {
    // Does not parse the file; the subclass calls load() once it is ready to talk to the device.
    m_filename = objectsXMLFileName;
    m_device = theDevice;
    m_trappedObjects = new TreeMap();
    m_objects = new TreeMap();
  }

 /**
  * Copy from 'that' into 'this'. Shallow copy.
  *
  * @param that - Object to copy from.
  */
  public PrinterObjectAttribute(PrinterObjectAttribute that) {
    super(that);
    // copy members:
    this.m_lastError = that.m_lastError;
    this.m_filename = that.m_filename;
    // The copies share the same definition and trap maps, so traps set through one are seen by the
    // other.
    this.m_objects = that.m_objects;
    this.m_trappedObjects = that.m_trappedObjects;
  }

  /**
   * Load the objects definitions from an XML file.
   * @return true, if the file was parsed successfully
   */
  protected boolean load() {
    boolean result = true;
    DeviceObjectsHandler theHandler = new DeviceObjectsHandler(m_objects);
    XMLParser theParser = new XMLParser();

    // Process the objects xml file:
    try {
      if (theParser.parseDocument(theHandler, m_filename) == false) {
        result = false;
        setLastError(theParser.getLastError());
      }
    }

    catch(Exception e) {
      // Parser exceptions are turned into a false return value and a recorded error, not passed
      // on.
      setLastError("PrinterObjectAttribute: load: " + e.toString());
      System.out.println(getLastError());
      LogFile.msg(getLastError());
      result = false;
    }
    return result;
  }

  /**
   * The iterator operates over the element names of a copy
   * of the tree, so that wildcards can be used.
   *
   * @param szFirstName - element name, may contain a wildcard.
   * @return Iterator instance.
   */
  public Iterator getNameIterator(String szFirstName) {
    Map Tree = null;
    synchronized (this) {
      // The iterator runs over a snapshot taken under the lock, so later changes to the tree do
      // not affect it.
      Tree = (Map)m_Tree.clone();
    }
    return new NameIterator(szFirstName, Tree.keySet());
  }

  /**
   * Given an Element name, returns next Element and Value.<br>
   * Return if szFirstName Element is not present in Attribute.
   * @param szFirstName Element Name.
   * @return two-element array - Element and Value.
   * @see com.hp.webapp.toolboxmanager.devkit.Attribute#getNextElement
   */
  public Object[] getNextElement(String szFirstName) {
    String name = null;
    PrinterObject obj = getObject(szFirstName, m_objects);

    if (obj != null) {
      /**
       * If the container has a name and element
       * both must have been given, the name
       * should be used to find the correct container.
       * After it has been found, the oid of that object
       * should be used to find the value, because
       * getNextValue sets the name to be localized.
       */
      name = new String(getOid(obj));
    }
    else  // the object was not found, it is something like "DeviceId"
      name = new String(szFirstName);
    try {
      return getNextValue(name);
    } catch (PrinterObjectAttributeException exc) {
      setLastError(exc.toString());
      return null;
    }
  }

  /**
   * @param szGroupName Group Name, example:
   * HP Document Management Level.
   *
   * @param szURIName URI caption to file with
   * description of product feature. Example:
   * dm.mapdms42200.xml - file content for this
   * group of features.
   *
   * @return boolean value:<br>
   * true = OK <br>
   * false - failed
   *
   * @see com.hp.webapp.toolboxmanager.devkit.Attribute#update
   */
  public boolean update(String szGroupName, String szURIName) {
   // Code to update the structure:
   int i;
   boolean bRetVal = true;
   setLastError(null);

   // Only "Complete" clears the tree. Otherwise keys already in the tree are not read again by
   // getValuesFromDevice.
   if (szGroupName.equals("Complete")) {
     m_Tree.clear();
   }

   // Path is HomePath + baseProductURI + "/" + szURIName, joined with no separator after HomePath.
   String file = new StringBuffer()
      .append(Preferences.getValue("HomePath"))
      .append((String)m_device.getElement("baseProductURI"))
      .append("/")
      .append(szURIName)
      .toString();

   Map map = new TreeMap();
   bRetVal = parseMapFile(map, file);

   if (bRetVal == true) {

     Collection c = map.values();
     if (c != null) {
       // The element names are the map's values, not its keys; the set drops duplicates so each
       // one is read once.
       Set names = new HashSet(c);
       bRetVal = getValuesFromDevice(names);
     }
     else {
       setLastError("No elements in Map xml file.");
     }
   }

   return bRetVal;
   }

  /**
   * Gets the most current value of an object
   * from the Tree. If there is isOIDDynamic flag
   * in the xml file and the dynamic part is given,
   * it will be appended to the oid, and a getValue
   * will be executed on the device itself.
   *
   * @param szKey - Element Name
   * @param szDynAttrName - indicates dynamic
   *
   * @return - value of the requested dynamic object
   */
  public Object getDynElement(String szKey, String szDynAttrName) {
    Object objRetVal = null;
    PrinterObject obj = getObject(szKey, m_Tree);
    if (obj != null) {
      String name = getOid(obj);
      if (szDynAttrName != null) {
        if (name.endsWith(".0")) {
          name = new StringBuffer()
            .append(name.substring(0, name.length()-1))
            .append(szDynAttrName)
            .append(".0")
            .toString();
        }
        else {
          name = new StringBuffer()
            .append(name)
            .append(".")
            .append(szDynAttrName)
            .toString();
          }
      }
      try {
        objRetVal = getValue(name, obj.getSyntax());
      } catch (PrinterObjectAttributeException exc) {
        setLastError(exc.toString());
      }
    }
    if (objRetVal != null) {
      return obj.mapObjToXml(objRetVal);
    }
    else
      return objRetVal;
  }

  /**
   * Reads the values of the given elements from the device
   * (or from the trapped objects) and stores them in the tree.
   *
   * @param names - element names taken from the map xml file
   *
   * @return boolean value:<br>
   * true = OK <br>
   * false - the printer is off
   */
  private boolean getValuesFromDevice(Set names) {

    Iterator i = names.iterator();
    while(i.hasNext()) {
      String key = (String)i.next();
      PrinterObject obj = getObject(key, m_objects);
      if (obj != null) {
        // Tree keys never carry the "#bit" suffix, so all bits of one collection share a single
        // tree entry and are read once.
        int nWhere = key.indexOf("#");
        if (nWhere > 0) {
          key = key.substring(0, nWhere);
        }
        if (!m_Tree.containsKey(key)) {
          Object val = null;
          String oid = getOid(obj);
          // A value kept current by the trap handling is used in place of a new device read.
          TrappedObject to = (TrappedObject)m_trappedObjects.get(oid);
          if (to != null)
            val = to.getValue();
          if (val == null) {
            try {
              val = getValue(oid, obj.getSyntax());
            } catch (PrinterOffException exc) {
              DebugOutput.println("PrinterObjectAttribute: getValuesFromDevice: " + exc.toString(), 5);
              return false;
            } catch (PrinterObjectAttributeException exc) {
              DebugOutput.println("PrinterObjectAttribute: getValuesFromDevice: " + exc.toString(), 5);
              // Other read errors are recorded and the element is still stored, with a null value.
              setLastError(exc.toString());
            }
          }
          // The tree stores the same PrinterObject instance as m_objects, so this value is also
          // what setContainerElement compares against.
          obj.setValue(val);
          m_Tree.put(key, obj);
        }
      }
    }
    return true;
  }

  /**
   * Parsing of supported feature Array.
   * An Array consists of the parameters set in
   * dm.mapdms42200.xml file.
   *
   * @param map - receives the supported features
   * @param szFileName - name of xml file.
   *
   * @return boolean value:<br>
   * true = OK <br>
   * false - failed
   */
  private boolean parseMapFile(Map map, String szFileName) {
    DeviceMapHandler theHandler = new DeviceMapHandler(map);
    XMLParser theParser = new XMLParser();
    boolean retVal = true;

    try {
      if (theParser.parseDocument(theHandler, szFileName) == false) {
        setLastError(theParser.getLastError());
        retVal = false;
      }
    }
    catch (XMLParserException e) {
      System.out.println(szFileName + " could not be parsed.");
      setLastError(szFileName + " could not be parsed.");
      retVal = false;
    }
    return retVal;
  }

  /**
   * If the last substring on the key is preceeded by a '#',
   * the string after '#' is extracted and returned.
   *
   * @param key - Element Name
   * @return - the bits, which are in the substring
   */
  private String extractBitCollection(String key) {
    String bitName = null;
    int nWhere = key.indexOf("#");
    // Only a '#' after the first character counts, and the text after the first '#' is returned;
    // "available-size#letter" gives "letter", "#x" gives null.
    if (nWhere > 0) {
      bitName = key.substring(nWhere + 1);
    }
    return bitName;
  }

  /**
   * Checks if the elementName or its parts
   * are already being listened to.
   *
   * @param elementName - a non-EWS or an EWS-element
   * @return boolean - true, if it's already listening to
   */
  private boolean isElementBeingListened(String elementName) {
    boolean retVal = false;
    Set l;
    HashMap listeners = m_handler.getListeners();

    Iterator i = listeners.keySet().iterator();
    // A name with "#bit" needs an exact, case-sensitive match. A base name matches any listened
    // element whose part before '#' equals it, ignoring case.
    int nWhere = elementName.indexOf("#");
    if (nWhere > 0)  {
      while (i.hasNext()) {
	      l = (Set)listeners.get(i.next());
	      if (l.contains(elementName)) {
	        retVal = true;
          break;
	      }
      }
    }
    else {
      // look for oids
      Iterator il;
      String e;
      while (i.hasNext()) {
	      l = (Set)listeners.get(i.next());
	      il = l.iterator();
	      while (il.hasNext()) {
	        e = (String)il.next();
	        nWhere = e.indexOf("#");
	        if (nWhere > 0)
	          e = e.substring(0, nWhere);
        	if (elementName.equalsIgnoreCase(e)) {
        	  retVal = true;
        	  break;
	        }
	      }
      }
    }
    return retVal;
  }

  /**
   * Searches for a particular collection attribute;
   * theElementName will be a single collection attribute,
   * or a bitcollection, such as available-size#letter.
   *
   * @param elementName - a non-EWS-element
   * @param o - objects tree of a specific type
   * @return PrinterObject - the found object in that tree
   */
  private PrinterObject getObject(String elementName, TreeMap o) {

    PrinterObject obj = null;
    int bit = -1;

    String bitName = extractBitCollection(elementName);
    if (bitName != null) {
      // Strips "#" and the bit name; e.g. "available-size#letter" (21 chars) minus "letter" (6)
      // and the '#' leaves the first 14 chars, "available-size".
      obj = (PrinterObject)o.get(elementName.substring(0, elementName.length() - bitName.length() - 1));
      if (obj != null) {
        // A bit name only resolves on a collection object that knows that bit. Otherwise the
        // result is null, just as for an unknown name.
        if (obj.isCollection()) {
          bit = ((CollectionObject)obj).getBitInt(bitName);
          if (bit == -1) {
            obj = null;
          }
        }
        else {
          obj = null;
        }
      }
    }
    else {
      obj = (PrinterObject)o.get(elementName);
    }
    return obj;
  }

  /**
   * Attempts to add an element change listener,
   * tries to establish a trap and submits the handler
   * to the listener. If a listener is already established
   * for an object, it returns its current value.
   *
   * @param listener - the object, that wants to receive trap events.
   * @param elements - a set of objects, that are maintained in pml/objects file.
   * @return the list of objects, for which we have successfully set traps
   */
  public Map addElementChangeListener(ElementChangeListener listener, Set elements) throws ElementChangeListenerException {

    if (null == m_handler) {
      m_handler = new ElementChangeHandler();
    }

    Map map = new HashMap();
    Iterator i = elements.iterator();
    while (i.hasNext()) {
      String elementName = ((String)i.next());

      // non-EWS elements are not looked up; map them to an empty value
      if (elementName.startsWith(":::")) {
        map.put(elementName, "");
        continue;
      }

      PrinterObject obj = getObject(elementName, m_objects);
      // Unknown or non-trappable elements are skipped without an error and do not appear in the
      // result.
      if (obj == null || !obj.isTrappable())
        continue;

      String oid = getOid(obj);
      TrappedObject to = (TrappedObject)m_trappedObjects.get(oid);
      Object value = null;
      String bitName = null;
      int bit = -1;
      bitName = extractBitCollection(elementName);
      if (bitName != null) {
        bit = ((CollectionObject)obj).getBitInt(bitName);
      }
      if (to != null) {
        value = to.getValue();
        Object newValue;

        if (bitName != null) {
          // Adds this bit to the mask that trapsHandler checks for per-bit events.
          to.setBit(bit);
          newValue = ((CollectionObject)obj).mapObjToXml(value, bitName);
        }
        else
          newValue = obj.mapObjToXml(value);
        map.put(elementName, newValue);
      }
      else {
        // One trap per oid; further subscribers, including other bits of the same collection,
        // reuse the TrappedObject above.
        if (setTrap(oid)) {
          try {
            value = getValue(oid, obj.getSyntax());
          }
          catch (PrinterObjectAttributeException exc) {
            // the trapped object is created with a null value
          }
          int refsyntax = obj.getSyntax();
          Object newValue;
          if (bitName != null) {
            // Stores the base name so trapsHandler can find the definition in m_objects.
            String n = elementName.substring(0, elementName.length() - bitName.length() - 1);
            to = new TrappedObject(n, value, bit, refsyntax);
            newValue = ((CollectionObject)obj).mapObjToXml(value, bitName);
          }
          else {
            to = new TrappedObject(elementName, value, bit, refsyntax);
            newValue = obj.mapObjToXml(value);
          }
          m_trappedObjects.put(oid, to);
          map.put(elementName, newValue);
        }
      }
    }

    // Returns null when nothing could be registered, and the listener is then not registered with
    // the superclass at all.
    if (map.isEmpty())
      map = null;
    else
      super.addElementChangeListener(listener, map.keySet());
    return map;
  }

  /**
   * Removes the association between the listener
   * and all its elements.
   *
   * @param listener - The listener needs to be removed
   */
  public void removeElementChangeListener(ElementChangeListener listener) {
    Set el = null;
    if (null != m_handler) {
      el = (Set)m_handler.getListeners().get(listener);
      if (el != null)
        removeElementChangeListener(listener, new HashSet(el));
    }
  }

  /**
   * Removes the association a set of elements with the listener.
   * If it was established through bits of a module
   * within a collection attribute, and if there is no other
   * listener interested in that module, it clears out the bit;
   * if there's no other bit in the collection attribute,
   * it removes it from the trapped objects and removes
   * the trap for the attribute.
   *
   * @param listener - The listener needs to be removed
   * @param elements - list of elements that need to be unsubscribed from
   */
  public synchronized void removeElementChangeListener(ElementChangeListener listener, Set elements) {
    if (null == m_handler)
      return;

    // Unregisters first, so the checks below see only the remaining listeners.
    super.removeElementChangeListener(listener, elements);

    Iterator i = elements.iterator();
    while (i.hasNext()) {
      String elementName = ((String)i.next());
      if (elementName.startsWith(":::"))
        continue;

      PrinterObject obj = getObject(elementName, m_objects);
      if (obj == null)
        continue;
      String bitName = extractBitCollection(elementName);
      String n = elementName;
      if (bitName != null)
        n = elementName.substring(0, elementName.length() - bitName.length() - 1);
      String oid = getOid(obj);
      // does anyone else listen to me?
      if (!isElementBeingListened(n)) {
        m_trappedObjects.remove(oid);
        turnOffTrap(oid);
      }
      else {
        // Others still listen to the collection but not to this bit, so only this bit is cleared
        // from the mask.
        if (bitName != null && !isElementBeingListened(elementName)) {
          int bit = ((CollectionObject)obj).getBitInt(bitName);
          TrappedObject to = (TrappedObject)m_trappedObjects.get(oid);
          if (to != null) {
            to.resetBit(bit);
          }
        }
      }
    }//while
  }

 /**
  * Returns the value of an element from the tree.
  *
  * @param elementName - name of element.
  * @return the found object in that tree
  */
  protected Object getContainerElement(String elementName) {
    PrinterObject obj = null;
    Object value = null;
    // Reads from the tree, so only elements loaded by update() are found. A null stored value
    // returns null without an error.
    obj = getObject(elementName, m_Tree);
    if (obj != null) {
      value = obj.getValue();
    }
    else {
      setLastError("PrinterObjectAttribute: getContainerElement: this object does not exist");
    }

    if (value != null) {
      String bitName = extractBitCollection(elementName);
      if (bitName == null)
        return obj.mapObjToXml(value);
      else {
        return ((CollectionObject)obj).mapObjToXml(value, bitName);
      }
    }
    else
      return value;
  }

  /**
   * setContainerElement() method will simplify class api
   * for writing/applying changes from UI/GUI in Map<> Tree
   * and maintains mapping Port layer to Device.
   *
   * @param elementName - element name.
   * @param newValue - new value for this attribute element
   */
  protected void setContainerElement(String elementName, Object newValue) {
    PrinterObject obj = null;
    if (newValue != null) {
      obj = getObject(elementName, m_objects);
      if (obj == null) {
        setLastError("PrinterObjectAttribute: setContainerElement: this object does not exist");
      }
      else {

        Object value = obj.getValue();
        if (value != null) {
          Object currentValue = obj.mapObjToXml(value);
          // An unchanged value is not written; the comparison uses the value cached by the last
          // update().
          if (currentValue.equals(newValue)) {
            return;
          }
        }
        if (obj.isWrite()) {
          String oid = getOid(obj);
          String bitName = extractBitCollection(elementName);
          try {
            Object nv = null;
            if (bitName != null) {
              // For a bit, the current whole value is read from the device first, so the other
              // bits are kept when the new bit is merged in.
              value = getValue(oid, obj.getSyntax());
              nv = ((CollectionObject)obj).mapXmlToObj(value, bitName, newValue);
            }
            else
              nv = obj.mapXmlToObj(newValue);
            // A null mapping result means nothing is written and no error is set.
            if (nv != null)
              setValue(oid, nv, obj.getSyntax());
          }
          catch (PrinterObjectAttributeException exc) {
            setLastError(exc.toString());
          }
        }
        else
          setLastError("PrinterObjectAttribute: setContainerElement: this object has not write access");
      }
    }
    else
      setLastError("PrinterObjectAttribute: setContainerElement: new value is null");
  }

  /**
   * The method is called whenever an object
   * intended to be trapped changes value. For bitcollections
   * an event is fired for each changed bit of interest, then
   * an event is fired for the whole object, and the value of our
   * TrappedObject is set to the value we receive in this handler.
   *
   * @param key - key that identifies the object, whose value changed
   * @param val - The new value of the object, which we got from the device
   */
  protected synchronized void trapsHandler(String key, Object val) {
    TrappedObject to = null;
    PrinterObject obj = null;

    // The key is the oid, because m_trappedObjects is keyed by getOid(), not by element name.
    to = (TrappedObject)m_trappedObjects.get(key);
    if (to == null)
      return;
    // The TrappedObject holds the base element name, without "#bit", so this lookup also works for
    // bit subscriptions.
    obj = (PrinterObject)m_objects.get(to.getElemName());
    if (obj == null)
      return;
    int bits = to.getBits();
    // make sure its a bitcollection; if not, bits should have 0 value
    if (bits > 0) {
      // Walks the 16 low bits of the mask; e.g. bits = 5 (binary 101) checks bit 0 and bit 2 only.
      // Each changed bit of interest fires "name#bitName" with the old and new Boolean.
      int cmpValue = 1;
      for (int i = 0; i < 16; i++) {
        // which bits are in the collection
        if ( (bits & cmpValue) == cmpValue) {
          String bitName = ((CollectionObject)obj).getBitName(new Integer(i));
          Boolean o = (Boolean)((CollectionObject)obj).mapObjToXml((Integer)to.getValue(), bitName);
          Boolean n = (Boolean)((CollectionObject)obj).mapObjToXml((Integer)val, bitName);
          if (!o.equals(n)) {
            fireElementChangeEvent(to.getElemName() + "#" + bitName, o, n);
          }
        }
        cmpValue = cmpValue << 1;
      }
    }

    // The whole-object event fires even when no bit changed. It reads the old value before
    // setValue below, so that value is the one the next call compares against.
    fireElementChangeEvent(to.getElemName(), obj.mapObjToXml(to.getValue()), obj.mapObjToXml(val));
    to.setValue(val);
  }

  // --------------------------------------------------------
  //    Abstract methods
  // --------------------------------------------------------

  /**
   * Set address for communication with the device;
   * the actual parsing of the address is protocol
   * specific, and is instantiated in the subclass.
   *
   * @param szAddress - address of the device
   *
   * @exception PrinterObjectAttributeException if address can't be set
   */
  protected abstract void setAddress(String szAddress) throws PrinterObjectAttributeException;

 /**
  * Gets value of an object from device.
  *
  * @param attributeName - name of attribute.
  * @param objectType - syntax of the object.
  *
  * @return object value of requested attribute.
  */
  protected abstract Object getValue(String attributeName, int objectType) throws PrinterObjectAttributeException;

 /**
  * Gets the next existing SNMP MIB object value from device
  * if a non-existent attributeName is provided.
  *
  * @param attributeName - name of attribute.
  *
  * @return object value of requested attribute.
  */
  protected abstract Object[] getNextValue(String attributeName) throws PrinterObjectAttributeException;

  /**
  * Sets object value to device.
  *
  * @param attributeName - name of attribute.
  * @param value - object value set to device.
  * @param objectType - syntax of the object.
  */
  protected abstract void setValue(String attributeName, Object value, int objectType) throws PrinterObjectAttributeException;

  /**
   * Enables a trap for the given oid.
   *
   * @param szOid - oid of the object to be trapped.
   * @return true, if successful
   */
  protected abstract boolean setTrap(String szOid);

  protected abstract void turnOffTrap(String oid);

  protected abstract String getOid(PrinterObject obj);

 /**
  * This method adds two octets in front of the value;
  * for ROMAN8 these are (0x01,0x0F), otherwise two zero octets.
  *
  * @param value - the String to be converted.
  * @param charSet - symbol set of a device.
  *
  * @return converted symbol set.
  */
  protected Object addSymbolSet(Object value, String charSet) {
    byte[] twoBytes = new byte[2];
    if (charSet.equals("ROMAN8")){
      twoBytes[0] = 0x01;
      twoBytes[1] = 0x0F;
    }
    // Prefixes two bytes; e.g. ROMAN8 "abc" becomes 0x01 0x0F 'a' 'b' 'c', and any other set gets
    // two zero bytes.
    return new String(twoBytes).concat((String)value);
  }

  /**
   * This method removes the two leading octets
   * from a String starting with 0x01,
   * so original value will be restored.
   *
   * @param value - the String to be converted.
   *
   * @return converted symbol set.
   */
  protected Object removeSymbolSet(Object value) {
    // Only strings starting with 0x01 are changed. "\001\017abc" becomes "abc", and a string of
    // two chars or fewer becomes "".
    if ((value instanceof String) && ((String)value).startsWith("\001")) {
      if (((String)value).length() > 2) {
          value =  ((String)value).substring(2);
      }
      else if (((String)value).length() > 0) {
          value =  new String("");
      }
    }
    return value;
  }

  // overload of super.toString()
  public String toString() {
    StringBuffer buffBuff = new StringBuffer();

    buffBuff.append("com.hp.webapp.devkit.pml.PrinterObjectAttribute: ") ;
    buffBuff.append("filename = ");
    buffBuff.append(m_filename);
    buffBuff.append("\r\n");

    String key;
    PrinterObject theObjectEntry;
    // Lists only the elements loaded into the tree, not every definition.
    Set keys = m_Tree.keySet();
    Iterator keysIter = keys.iterator();

    while (keysIter.hasNext()) {
      buffBuff.append("  - ");
      key = (String)keysIter.next();
      buffBuff.append(key);
      buffBuff.append(" = '");
      theObjectEntry = (PrinterObject)m_Tree.get(key);
      buffBuff.append(theObjectEntry.getSnmpOid() + " | " +  theObjectEntry.getPmlOid() + " | " + theObjectEntry.getAccess() + " | " + theObjectEntry.getSyntax());
      buffBuff.append("'\r\n");
    }
    return buffBuff.toString();
  }

}
