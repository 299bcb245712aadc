package com.hp.webapp.toolboxmanager.devkit.parser;

import com.hp.webapp.toolboxmanager.devkit.ContextWrapper;

import javax.servlet.ServletContext;

/**
 * This class returns the
 * servlet context, wrapped, as its value
 */
public class ServContextHandler extends XMLHandler {
    public ServContextHandler(ServletContext context) {
        m_context = context;
    }

    /**
     * Makes a new wrapper on each call, so two calls return distinct objects.
     */
    public Object getValue() {
        return new ContextWrapper(m_context);
    }

    ServletContext m_context;
}
