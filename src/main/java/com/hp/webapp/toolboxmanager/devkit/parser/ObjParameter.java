package com.hp.webapp.toolboxmanager.devkit.parser;

/**
 * Pairs one constructor argument with the class used to pick the matching constructor in
 * ObjectHandler.getValue.
 */
public class ObjParameter {
    public ObjParameter(String className, Object value) {
        m_className = className;
        m_value = value;
    }

    public void setClassName(String className) {
        m_className = className;
    }

    public void setValue(Object value) {
        m_value = value;
    }

    /**
     * The named class wins, then the value's runtime class, then null. Class.forName cannot load a
     * name like "int", so an Integer value then gives Integer.class. If the name fails and the
     * value is null, m_value.getClass() throws.
     */
    public Class getObjClass() {
        Class rc = null;

        if (null != m_className) {
            try {
                rc = Class.forName(m_className);
            } catch (ClassNotFoundException e) {
                // it was manually specified and
                // failed us - use whatever we have
                // we _could_ throw an exception here
                // which would abort the whole function
                // but why not just let the the caller
                // deal with the problem later
                // and we will cruise on at least
                // conceivably retaining
                // some semblance of correct operation
                // on the theory that you will find it when
                // you actually use the value.
                rc = m_value.getClass();
            }
        } else if (null != m_value) {
            // we were not given a class name
            // so we will assume what we have is correct
            // we cannot help it if we lose
            // some polymorphism (e.g. Integer -> Number)
            // the callee should confess and recant
            // when the wrong animal
            // is used in context
            rc = m_value.getClass();
        }

        // if we do not even have a value
        // well doh - we will return null
        // and hope it does not bite

        return rc;
    }

    public Object getValue() {
        return m_value;
    }

    protected String m_className;
    protected Object m_value;
}
