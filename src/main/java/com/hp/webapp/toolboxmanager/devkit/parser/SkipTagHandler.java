package com.hp.webapp.toolboxmanager.devkit.parser;

/**
 * This is a XML Handler that skips
 * a tag and its contents
 */
public class SkipTagHandler extends XMLHandler {

    public SkipTagHandler(String tagName) {
        m_tagValue = tagName;
    }

    /**
     * Claims every event until the first end tag with this name, matched with case. A nested tag
     * of the same name ends the skip early.
     */
    public boolean onEndTag(String tag) {
        if (tag.equals(m_tagValue)) {
            m_bReturnValue = false; // handler is finished
        }
        return m_bReturnValue;
    }

    public boolean onAttribute(String s, String wsValue) {
        return m_bReturnValue;
    }

    public boolean onBeginTag(String s) {
        return m_bReturnValue;
    }
    protected boolean m_bReturnValue = true;
    protected String m_tagValue;
}
