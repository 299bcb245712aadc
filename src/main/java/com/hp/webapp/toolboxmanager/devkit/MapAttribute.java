package com.hp.webapp.toolboxmanager.devkit;

import com.hp.webapp.toolboxmanager.devkit.parser.DeviceMapHandler;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLParser;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLParserException;
import com.hp.webapp.toolboxmanager.devkit.pml.PMLAttribute;
import com.hp.webapp.toolboxmanager.devkit.pml.SNMPAttribute;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MapAttribute
    extends Attribute
    implements ElementChangeListener {

    private String m_MapFilename;
    private Attribute m_attribute;
    private TreeMap m_objects;

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------
    public MapAttribute(String filename,
                        DynXMLAttribute dyn) throws MapAttributeException {
        initialize(filename, dyn);
    }

    public MapAttribute(String filename, PMLAttribute pml) throws
        MapAttributeException {
        initialize(filename, pml);
    }

    public MapAttribute(String filename, SNMPAttribute snmp) throws
        MapAttributeException {
        initialize(filename, snmp);
    }

    public void initialize(String filename, Attribute a) throws
        MapAttributeException {
        m_attribute = a;
        m_device = m_attribute.getDevice();
        m_MapFilename = Preferences.getValue("HomePath") + filename;
        m_objects = new TreeMap();

        if (!parseMapFile(m_objects)) {
            throw new MapAttributeException(
                "MapAttribute: Constructor: Unable to parse the Map XML file. Constructor failed.");
        }
    }

    // ------------------------------------------------------------------------
    // Duplication facilities
    // ------------------------------------------------------------------------

    public Attribute duplicate() {
        return new MapAttribute(this);
    }

    public MapAttribute(MapAttribute refInstance) {
        super(refInstance);
        this.m_attribute = refInstance.m_attribute.duplicate();
        this.m_MapFilename = refInstance.m_MapFilename;
        this.m_objects = (TreeMap) refInstance.m_objects.clone();
    }

    /**
     * Parses the XML file and populates a map with the attribute names and
     * their corresponding htcm tags
     * @param map The map to populate
     * @return true if there were no problems in parsing, false otherwise
     */
    private boolean parseMapFile(Map map) {
        boolean bReturn = true;
        DeviceMapHandler handler = new DeviceMapHandler(map);
        XMLParser parser = new XMLParser();
        try {
            parser.parseDocument(handler, m_MapFilename);
        } catch (XMLParserException e) {
            DebugOutput.println("--> MapAttribute, parseMapFile(): XMLParserException occurred: " +
                                e.toString() + ", " + m_MapFilename +
                                ", could not find defaults section." ,1);
            bReturn = false;
        }
        return bReturn;
    }

    /**
     * Synchronizes the containers in the map (m_Tree) with the containers
     * of the encapsulated attribute. If a container in the map doesn't
     * exist in the encapsulated attribute then it's removed from the map
     */
    private void synchronizeContainers() {
        // For each container in the map...
        Iterator it = (Iterator) getNameIterator(null);
        while (it.hasNext()) {
            // get name of the container in the map
            String restcontName = (String) it.next();
            // get value of the container in the map
            String currentMapVal = (String) m_Tree.get(restcontName);
            // current container name is everything before any # in the container name
            // (minus the #..n inside it)
            int posSep = currentMapVal.indexOf("#");
            if (posSep > 0) {
                currentMapVal = currentMapVal.substring(0, posSep);
            }
            // check if the current container exists in the encapsulated attribute
            Iterator htcmIt = m_attribute.getExactNameIterator(currentMapVal);
            // if the encapsulated attribute cannot find this container then
            // remove it from the map
            if (!htcmIt.hasNext()) {
                m_Tree.remove(restcontName);
            }

        }
    }

    /**
     * Strips out the file path and returns the root name of the XML file
     * @param fileName The full path for the XML file
     * @return The xml file name only
     */
    private String getXmlFilename(String fileName) {
        String returnedString = "";
        int posExtStart = fileName.indexOf(".xml");
        if (posExtStart > -1) {
            String returnString = fileName.substring(0, posExtStart);
            int posBackSlash = returnString.lastIndexOf("/");
            if (posBackSlash > -1) {
                returnedString = returnString.substring(posBackSlash + 1);
            } else {
                returnedString = returnString;
            }
            returnedString = returnedString + ".xml";
        }
        return returnedString;
    }

    /**
     * Gets the last error that occured in the encapsulated attribute
     *
     * @return The latest error message
     */
    public String getLastError() {
        return m_attribute.getLastError();
    }

    /**
     * Gets the iterator of container names in the device
     *
     * @param regExp The substring used to filter the names to
     *               return. If regExp is null, no filter is applied
     * @return The iterator of names
     */
    public Iterator getNameIterator(String regExp) {
        TreeMap tmp = null;
        synchronized (this) {
            tmp = (TreeMap) m_Tree.clone();
        }

        NameIterator it = new NameIterator(regExp, tmp.keySet());

        return it;
    }

    /**
     * Get the next object specified by its name
     *
     * @param sName The name specifying an object
     * @return If successful the object specified by the name otherwise null
     */
    public Object[] getNextElement(String sName) {
        String htcmPath = (String) m_objects.get(sName);
        // If a map could not be found for the value
        if (htcmPath == null) {
            // If the variable is a static one, return the object
            if (sName.indexOf(".") >= 0) {
                htcmPath = sName;
            } else {
                return null;
            }
        }

        return m_attribute.getNextElement(htcmPath);
    }

    /**
     * Gets the object of the element from a dynamic container
     *
     * @param sName The name of the container as listed in the map file
     * @param sRow The row number in the container
     * @return If successful the object otherwise null
     */
    public Object getDynElement(String sName, String sRow) {
        String htcmPath = (String) m_Tree.get(sName);
        if (htcmPath == null) {
            return null;
        }
        return m_attribute.getDynElement(htcmPath, sRow);
    }

    /**
     * Gets the object from the container specified. To be used with static
     * containers only.
     *
     * @param sName The name of the container as listed in the map file
     * @return If successful the object requested otherwise null
     */
    public Object getContainerElement(String sName) {
        String htcmTagName = (String) m_Tree.get(sName);
        if (htcmTagName == null) {
            return null;
        }
        return m_attribute.getElement(htcmTagName);
    }

    /**
     * Sets the data for a static container, given the name of that container
     * along with the data object
     *
     * @param sName The name of the container to set
     * @param objData The data object
     */
    public void setContainerElement(String sName, Object objData) {
        String thisContName = (String) m_Tree.get(sName);
        if (thisContName != null) {
            m_attribute.setElement(thisContName, objData);
        }
    }

    /**
     * Sets multiple elements on this attribute
     *
     * @param params The map of elements, keyed on their container name.
     * Using the corresponding map, the key will be converted to be the element
     * tag name on the printer
     * @return true is successful, false otherwise
     */
    public boolean setMultipleElements(Map params) {
        setLastError(null);
        TreeMap newMap = new TreeMap();
        Iterator it = params.keySet().iterator();
        while (it.hasNext()) {
            String currentKey = (String) it.next();
            Object currObj = params.get(currentKey);
            String valFromKey = (String) m_Tree.get(currentKey);

            if (valFromKey != null) {
                newMap.put(valFromKey, currObj);
            } else {
                valFromKey = (String) m_objects.get(currentKey);
                if (valFromKey != null) {
                    newMap.put(valFromKey, currObj);
                }
            }
        }

        boolean ret = m_attribute.setMultipleElements(newMap);
        if (!ret) {
            setLastError(m_attribute.getLastError());
        }
        return ret;
    }

    // ------------------------------------------------------------------------
    // Initialization and update facilities
    // ------------------------------------------------------------------------

    /**
     * Updates the data of the attribute
     *
     * @param sAction A keyword to qualify the update action.Can be either
     *                "Complete" or "NoUpdate"
     * @return true if successful, false otherwise
     */
    public boolean update(String sAction, String applicationName) {
        boolean bRet = false;
        String newXmlFile = getXmlFilename(applicationName);

        //the XML file name was not generated properly - bail out
        if (newXmlFile.equalsIgnoreCase("")) {
            return bRet;
        }

        String baseURIvalue = (String) m_device.getElement("baseProductURI");
        String xmlRootPath = Preferences.getValue("HomePath") + baseURIvalue +
            "/";

        String objectName = xmlRootPath + newXmlFile;
        m_MapFilename = objectName;

        if (sAction.equals("Complete")) {
            m_Tree.clear();
        }

        bRet = parseMapFile(m_Tree);
        if (!bRet) {
            return bRet;
        }

        if (sAction.equals("NoUpdate")) {
            return bRet;
        }

        bRet = m_attribute.update(sAction, applicationName);
        if (!bRet) {
            setLastError(m_attribute.getLastError());
        }

        return bRet;
    }

    /**
     * Gets the value for the key
     *
     * @param key The key to search for
     * @return Returns the value from the collection
     */
    protected Object getInternalElement(String key) {
        return m_attribute.getInternalElement(key);
    }

    /**
     *Sets a new internal value for this element
     *
     * @param key The key to identify this object
     * @param newObj The object to store in the collection
     */
    protected void setInternalElement(String key, Object newObj) {
        m_attribute.setInternalElement(key, newObj);
    }

    /**
     * called when an element change occurs on the encapsulated attribute.
     * If the change occured on one of those registered with this object,
     * fire the event again to the listeners of this object
     *
     * @param evt The ElementChangeEvent that contains all the information
     * about what happened
     */
    public void elementChange(ElementChangeEvent evt) {
        // get the element name
        String elemName = evt.getElemName();

        // if this is a special event built from the mapping file (:::myObj)
        // this event's name doesn't change
        if (elemName.startsWith(":::")) {
            super.fireElementChangeEvent(elemName, evt.getNewValue(),
                                         evt.getOldValue());
        }
        // otherwise it exists both in the mapping and in the device
        else {
            // get this element's name in the mapping table
            String currObjName = (String) this.getKeyFromValue(m_objects,
                elemName);

            // The corresponding name in the mapping could have been changed
            // by the elements having multiple values
            // (i.e : numbers#1, numbers#2 ...)
            // If we couldn't find a mapping for an element in the m_objects
            // TreeMap, no event is fired.
            if (currObjName != null) {
                super.fireElementChangeEvent(currObjName, evt.getNewValue(),
                                             evt.getOldValue());
            }
        }
    }

    /**
     * Add an element change event listener to this device
     *
     * @param listener The element change listener object
     * @param workSet The set of elements to which the element change
     * listeners should listen
     * @throws ElementChangeListenerException When a name of an element
     * in the workSet isn't valid
     * @return A map of objects, if any. The key names of the map matches the
     * names added in the workSet.
     */
    public Map addElementChangeListener(ElementChangeListener listener,
                                        Set workSet) throws
        ElementChangeListenerException {

        // get the names of the container we want to listen to
        HashSet thisNames = new HashSet();
        HashSet newNames = new HashSet();
        HashMap toCallerNames = new HashMap();
        Iterator it = workSet.iterator();

        // While there are elements in the workset
        while (it.hasNext()) {
            // Get the name
            String currName = (String) it.next();
            // if we have a ::: object, just keep the name as-is
            // because the encapsulated attribute knows how to deal with it
            if (currName.startsWith(":::")) {
                thisNames.add(currName);
                newNames.add(currName);
            } else {
                String newName = (String) m_objects.get(currName);
                // if we found a name object, add it to the sets
                if (newName != null) {
                    thisNames.add(currName);
                    newNames.add(newName);
                    toCallerNames.put(newName, currName);
                }
                // if not continue we just couldn't find the requested element
            }
        }

        // add the listener to this object
        super.addElementChangeListener(listener, thisNames);

        HashMap ele = (HashMap) m_attribute.addElementChangeListener(this,
            newNames);
        if (ele == null) {
            return ele;
        }
        HashMap result = new HashMap();
        Iterator eleIt = ele.keySet().iterator();
        while (eleIt.hasNext()) {
            Object key = eleIt.next();
            Object callerName = toCallerNames.get(key);
            result.put(callerName != null ? callerName : key, ele.get(key));
        }
        return result;
    }

    /**
     * Remove an element change event listener from this device.
     *
     * @param listener The element change listener object
     */
    public void removeElementChangeListener(ElementChangeListener listener) {
        super.removeElementChangeListener(listener);
        // the wrapped attribute keeps this object while other listeners remain
        if (!m_handler.hasListeners())
            m_attribute.removeElementChangeListener(this);
    }

    /**
     * Remove an element change event listener from this device for the
     * specified elements
     *
     * @param listener The element change listener object
     * @param workSet The set of elements to which the element change
     * listeners should not listen anymore
     */
    public void removeElementChangeListener(ElementChangeListener listener,
                                            Set workSet) {
        super.removeElementChangeListener(listener, workSet);

        HashSet newArray = new HashSet();
        Iterator it = workSet.iterator();

        // While there are elements in the workset
        while (it.hasNext()) {
            // Get the name
            String currName = (String) it.next();

            if (currName.startsWith(":::")) {
                newArray.add(currName);
            } else {
                String newName = (String) m_objects.get(currName);

                // if we found a name object, add it to the set
                if (newName != null) {
                    newArray.add(newName);
                }
                // if not... weird... because we should have added those elements
                // in the first place
            }
        }
        m_attribute.removeElementChangeListener(this, newArray);

    }

    /**
     * Displays the Map in a user friendly form. Mainly used for debugging
     * purpose.
     *
     * @return The container map
     */
    public String toString() {
        StringBuffer output = new StringBuffer(
            "com.hp.webapp.devkit.MapAttribute: ");

        output.append("filename = ");
        output.append(m_MapFilename);
        output.append("\r\n");

        Iterator it = m_Tree.keySet().iterator();
        while (it.hasNext()) {
            output.append("  - ");
            String sName = (String) it.next();
            output.append(sName);
            output.append(" = '");
            output.append(m_attribute.getElement( (String) m_Tree.get(sName)));
            output.append("'\r\n");
        }

        return output.toString();
    }

}
