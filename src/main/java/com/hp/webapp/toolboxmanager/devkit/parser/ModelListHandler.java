/*
 * Answers whether a given model name appears in a model list: each Model element gets a string
 * ValueHandler, and when it closes, its text is compared case-insensitively with the name, setting
 * a flag that getValue returns as a Boolean.
 */
package com.hp.webapp.toolboxmanager.devkit.parser;

/**
 * This class checks to see if the
 * Model this device is from is contained
 * in a ModelList
 */
public class ModelListHandler extends XMLHandler implements IParserConstants {
    public ModelListHandler(String modelName) {
        m_modelName = modelName;
        m_bModelMatch = false;
        m_currentTag = null;
    }

    public boolean onBeginTag(String tag) {
        boolean bProcessed = false;
        if (tag.equalsIgnoreCase(kModel)) {
            CreateValueHandler();
            bProcessed = true;
        }
        return bProcessed;
    }

    public boolean onEndTag(String tag) {
        // Only when childEndTag declines is the Model element closed here and its text compared.
        boolean bprocessed = childEndTag(tag);
        if (!bprocessed) {
            if (tag.equalsIgnoreCase(kModel)) {
                // Once a match is found the flag is never cleared, so later non-matching models do
                // not undo it.
                if (m_modelName.equalsIgnoreCase(m_currentHandler.getValue().toString()))
                    m_bModelMatch = true;

                bprocessed = true;
                m_currentHandler = null;
            }
        }
        return bprocessed;
    }

    protected void CreateValueHandler() {
        m_currentHandler = new ValueHandler("string", null);
    }


    public Object getValue() {
        return new Boolean(m_bModelMatch);
    }


    protected boolean m_bModelMatch;
    protected String m_modelName;
    protected String m_currentTag;
}
