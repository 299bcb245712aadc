/*
 * Handles the PrinterObjects section of a map file by handing each ObjectList element to an
 * ObjectListHandler, so the objects it builds are stored in the given container; no substitutions
 * are supplied.
 */
package com.hp.webapp.toolboxmanager.devkit.parser;

import java.util.Map;

/**
 * Handles the PrinterObjects portion
 * of the mapping file
 */
public class PrinterObjectsHandler extends XMLHandler implements IParserConstants {
    public PrinterObjectsHandler(Map container) {
        m_container = container;
    }

    public boolean onBeginTag(String tag) {
        boolean bProcessed = childBeginTag(tag);
        if (!bProcessed) {
            bProcessed = true;
            m_currentTag = tag;
            if (tag.equals(kObjectList)) {
                createObjectListHandler();
            } else
                bProcessed = false;
        }
        return bProcessed;
    }

     public boolean onEndTag(String tag) {
         boolean bprocessed = childEndTag(tag);

         if (!bprocessed) {
             // Closes on the end of the last unclaimed start tag, first letting the child finish
             // through childDocumentEnd, then dropping it so later tags are handled here again.
             if (tag.equals(m_currentTag)) {
                 m_currentTag = null;
                 childDocumentEnd();
                 m_currentHandler = null;
                 bprocessed = true;
             }
         }
         return bprocessed;
    }

    protected void createObjectListHandler() {
        m_currentHandler = new ObjectListHandler(m_container, null);
    }
    protected Map m_container;
    protected String m_currentTag = null;
}
