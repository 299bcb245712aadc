package com.hp.webapp.toolboxmanager.devkit.parser;

import java.util.Map;

import javax.servlet.ServletContext;

/**
 * This class handles
 * The "UseContext" tag
 */
public class UseContextHandler extends ValueHandler {
    public UseContextHandler(String dataType, ServletContext context) {
        super(dataType, (Map)null); // not interested in supporting substitutions
        m_context = context;
    }

    /**
     * The tag's text is the attribute name to look up. getAttribute gives null when no such
     * attribute exists. context must not be null.
     */
    public Object getValue() {
        return m_context.getAttribute((String) m_value);
    }

    protected ServletContext m_context;
}
