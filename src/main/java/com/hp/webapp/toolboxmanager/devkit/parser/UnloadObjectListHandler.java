/*
 * Reuses ObjectListHandler's parsing but, at each Object end tag, removes the named entry from the
 * container instead of building and storing an object.
 */
package com.hp.webapp.toolboxmanager.devkit.parser;

import java.util.Map;

/**
 * This class handles an "UnloadObject"
 * in the second item of an UnloadList
 */
public
class UnloadObjectListHandler
        extends ObjectListHandler {
    public UnloadObjectListHandler(Map container, Map substitutions) {
        super(container, substitutions);
    }

    public boolean onEndTag(String tag) {
        boolean bprocessed = childEndTag(tag);
        if (!bprocessed) {
            // An Object without a name attribute is not claimed here.
            if (tag.equalsIgnoreCase(kObject) && null != m_objectName) {
                m_container.remove(m_objectName);
                m_objectName = null;
                m_currentHandler = null;
                bprocessed = true;
            }
        }
        return bprocessed;
    }
}
