/*
 * Reads a list of named Object elements: each start creates a fresh ObjectHandler, its name
 * attribute gives the key, and at the end tag the built object is put into the shared container
 * under that name, where later UseObject references can fetch it.
 */
package com.hp.webapp.toolboxmanager.devkit.parser;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;

import java.util.Hashtable;
import java.util.Map;

/**
 * This class handles the
 * object list
 */
public class ObjectListHandler extends XMLHandler implements IParserConstants {
    public ObjectListHandler(Map container, Map substitutions) {
        if (null != container)
            m_container = container;
        else m_container = new Hashtable();

        m_substitutions = substitutions;
        m_objectName = null;
    }
    public boolean onBeginTag(String tag) {
        boolean bProcessed = childBeginTag(tag);

        // Tag names are matched case-insensitively here, unlike in ObjectHandler; the name is
        // reset so a missing name attribute is not filled from the previous object.
        if ( !bProcessed && tag.equalsIgnoreCase(kObject)) {
            bProcessed = true;
            m_objectName = null;
            createObjectHandler();
        }
        return bProcessed;
    }

    public boolean onAttribute(String name, String value) {
        boolean bprocessed = childAttribute(name, value);
        if (!bprocessed) {
            if (name.equalsIgnoreCase(kNameAttr)) {
                m_objectName = value;
                bprocessed = true;
            }
        }
        return bprocessed;
    }

    public boolean onEndTag(String tag) {
        boolean bprocessed = childEndTag(tag);
        if (!bprocessed) {
            if (tag.equalsIgnoreCase(kObject)) {
                // getValue triggers construction; a null result is logged with the container's
                // Address entry instead of being stored, so no null value is put into the map from
                // here.
                Object value = m_currentHandler.getValue();
                if (null != value) {
                    m_container.put(m_objectName, value);
                } else {
                    String hostAddress = (String) m_container.get("Address");
                    DebugOutput.println("-> ObjectListHandler (" + hostAddress + "): " + "onEndTag(), " + "the object named " + "\'" + m_objectName + "\'" + " is null.", 1);
                }

                m_objectName = null;
                m_currentHandler = null;
                bprocessed = true;
            }
        }

        return bprocessed;
    }


    protected void createObjectHandler() {
        m_currentHandler = new ObjectHandler(m_container, m_substitutions);
    }

    protected Map m_container;
    protected Map m_substitutions;
    protected String m_objectName;
}
