/*
 * Wraps another XMLHandler and prints each parser callback with its arguments to a PrintStream
 * before forwarding it unchanged, so it can sit in front of any handler to trace the event stream;
 * return values and exceptions come from the wrapped handler.
 */
package com.hp.webapp.toolboxmanager.devkit.parser;

import java.io.PrintStream;

/**
 * This class beginning to end
 * logs non-bubbled events
 * on it's ancestor
 */
public class LoggingHandler extends XMLHandler
{

    public LoggingHandler(PrintStream out, XMLHandler h) {
        m_out = out;
        setHandler(h);
    }

    /**
     * add convenience
     * ctor if
     * user does not want
     * to define
     * own output
     * @param h
     */
    public LoggingHandler(XMLHandler h) {
        setHandler(h);
    }


    protected void setHandler(XMLHandler h) {
        // A null handler is replaced by a plain XMLHandler so the forwarding calls always have a
        // target.
        if (null == h) h = new XMLHandler();
        m_handler = h;
    }

    public void onValue(String s) throws UnexpectedXMLValueException {
        m_out.println("onValue: " + s);
        m_handler.onValue(s);
    }

    public void onDocumentStart(String s) {
        m_out.println("onDocumentStart: " + s);
        m_handler.onDocumentStart(s);
    }

    public boolean onEndTag(String s) {
        m_out.println("onEndTag: " + s);
        return m_handler.onEndTag(s);
    }

    public void onDocumentEnd() {
        m_out.println("onDocumentEnd");
        m_handler.onDocumentEnd();
    }

    public Object getValue() {
        // The value is fetched first so the printed line shows what the wrapped handler actually
        // returned.
        Object rc = m_handler.getValue();
        m_out.println("getValue: " + rc);
        return rc;
    }

    public boolean onAttribute(String s, String s1) {
        m_out.println("onAttribute: " + s + " = " + s1);
        return m_handler.onAttribute(s, s1);
    }

    public boolean onBeginTag(String s) {
        m_out.println("onBeginTag: " + s);
        return  m_handler.onBeginTag(s);
    }

    /**
     * Defaults to standard output; the one-argument constructor relies on this initializer, which
     * runs before the constructor body.
     */
    protected PrintStream   m_out   = System.out;
    protected XMLHandler    m_handler;

}
