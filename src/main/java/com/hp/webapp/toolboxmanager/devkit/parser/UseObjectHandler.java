/*
 * Looks up a previously stored object: the element's text is the key, and getValue returns the
 * container entry under it, so the object must already be in the same container.
 */
package com.hp.webapp.toolboxmanager.devkit.parser;

import java.util.Hashtable;
import java.util.Map;

/**
 * This XMLHandler retrieves
 * the value of an object
 * by a variable name
 */
public class UseObjectHandler extends XMLHandler {
    public UseObjectHandler(Map deviceContainer) {
        if (null != deviceContainer)
            m_deviceContainer = deviceContainer;
        else m_deviceContainer = new Hashtable();
    }

    public void onValue(String value) throws UnexpectedXMLValueException {
        m_className = value;
    }

    public Object getValue() {
        return m_deviceContainer.get(m_className);
    }

    protected Map m_deviceContainer;
    protected String m_className = null;
}
