/*
 * Builds one object by reflection from an Object element. A ClassName child gives the class to
 * load, and each UseObject, Object or Value element inside ParameterList becomes one constructor
 * argument, read through a child handler and stored in order as an ObjParameter with its optional
 * className attribute. Events go to the active child first and are handled here only when it
 * declines. getValue, called after the element is read, loads the class and calls the public
 * constructor whose parameter types match the collected arguments exactly.
 */
package com.hp.webapp.toolboxmanager.devkit.parser;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * This class handles an "Object"
 * tag on the DIC file
 */
public
class ObjectHandler
        extends XMLHandler
        implements IParserConstants {
    /**
     * A missing container is replaced by an empty Hashtable so nested UseObject lookups and the
     * error log still have a map.
     */
    public ObjectHandler(Map deviceContainer, Map substitutionHandlers) {
        if (null != deviceContainer) {
            m_deviceContainer = deviceContainer;
        } else {
            m_deviceContainer = new Hashtable();
        }

        m_substitutions = substitutionHandlers;

        m_currentClass = null;
        m_bParameterList = false;
        m_iParamCount = 0;
        m_paramName = null;
        m_Parameters = new Vector();
        m_className = null;
    }

    public boolean onBeginTag(String tag) {
        boolean bProcessed = childBeginTag(tag);

        if (!bProcessed) {
            bProcessed = true;

            if (m_bParameterList) {
                // The tag that opened an argument is remembered so only its matching end tag, not
                // a nested one, closes the argument.
                m_paramName = tag;

                if (tag.equals(IParserConstants.kUseObject))
                    createUseObjectHandler();
                else if (tag.equals(IParserConstants.kNewObject))
                    createObjectHandler();
                else if (tag.equals(IParserConstants.kNewValue))
                    createValueHandler(null);
                else
                    bProcessed = false;
            } else if (tag.equals(IParserConstants.kClassName))
                createValueHandler("string");
            else if (tag.equals(IParserConstants.kParameterList))
                m_bParameterList = true;
            else bProcessed = false;
        }
        return bProcessed;
    }

    public boolean onEndTag(String tag) {
        boolean bprocessed = childEndTag(tag);
        if (!bprocessed) {
            bprocessed = true;
            if (m_bParameterList) {
                if (tag.equals(m_paramName)) {
                    // The declared class name from the className attribute travels with the value,
                    // then is cleared so it does not carry into the next argument.
                    m_Parameters.add(new ObjParameter(m_className, m_currentHandler.getValue()));
                    m_iParamCount++;

                    m_className = null;
                    m_currentHandler = null;
                    m_paramName = null;
                } else if (tag.equals(kParameterList))
                    m_bParameterList = false;
                else bprocessed = false;
            } else if (tag.equals(kClassName)) {
                m_currentClass = (String) m_currentHandler.getValue();
                m_currentHandler = null;
            } else bprocessed = false;
        }
        return bprocessed;
    }

    public boolean onAttribute(String name, String value) {
        boolean bprocessed = childAttribute(name, value);
        if (!bprocessed) {
            // An attribute the active child does not claim is taken as the declared type of the
            // argument being read.
            if (name.equals(IParserConstants.kClassNameAttr)) {
                m_className = value;
                bprocessed = true;
            }
        }
        return bprocessed;
    }

    public Object getValue() {
        Object rc = null;

        if (m_currentClass != null) {
            try {
                Class oClass = Class.forName(m_currentClass);
                // Example: two arguments declared java.lang.String give a lookup for a (String,
                // String) constructor; an argument without className uses its value's runtime
                // class, so a constructor declared with a wider type such as Object is not found.
                Class[] pClasses = new Class[m_iParamCount];
                Object[] pValues = new Object[m_iParamCount];

                for (int i = 0; i < m_iParamCount; i++) {
                    ObjParameter parm = (ObjParameter) m_Parameters.get(i);
                    pClasses[i] = parm.getObjClass();
                    pValues[i] = parm.getValue();
                }

                Constructor constructor = oClass.getConstructor(pClasses);
                rc = constructor.newInstance(pValues);
            } catch (Exception e) {
                String hostAddress = (String) m_deviceContainer.get("Address");
                DebugOutput.println("-> ObjectHandler (" + hostAddress + "): " + "getValue() exception: " + e.toString(), 1);
            }
        }
        return rc;
    }

    protected void createObjectHandler() {
        // Nested objects share the same container and substitutions, so they can use objects
        // stored earlier.
        m_currentHandler = new ObjectHandler(m_deviceContainer, m_substitutions);
    }

    protected void createUseObjectHandler() {
        m_currentHandler = new UseObjectHandler(m_deviceContainer);
    }

    protected void createValueHandler(String dataType) {
        m_currentHandler = new ValueHandler(dataType, m_substitutions);
    }

    protected Map m_deviceContainer;
    protected String m_className;

    protected Map m_substitutions;
    protected boolean m_bParameterList;
    protected int m_iParamCount;
    protected String m_currentClass;
    protected String m_paramName;

    protected Vector m_Parameters;
}
