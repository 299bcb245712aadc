package com.hp.webapp.toolboxmanager.devkit.parser;

import java.util.Map;

/**
 * This class exists to handle "UnloadValue"
 * tags in the second list of an UnloadList
 */
public
class UnloadValueListHandler
        extends ValueListHandler {
    public UnloadValueListHandler(Map container, Map substitutions) {
        super(container, substitutions);
    }

    /**
     * Removes the named entry and builds nothing. A Value end tag with no name seen is left
     * unclaimed.
     */
    public boolean onEndTag(String tag) {
        boolean bprocessed = childEndTag(tag);
        if (!bprocessed) {
            if (tag.equals(kNewValue) && null != m_valueName) {
                m_device.remove(m_valueName);
                m_currentHandler = null;
                m_valueName = null;
                bprocessed = true;
            }
        }
        return bprocessed;
    }
}
