package com.hp.webapp.tablerock;

/**
 * One navigation entry of a device's UI configuration (UIConfig): what UILink
 * builds a named link from.
 */
public class UIConfigNavEntry
{
    /**
     * Filled by UIConfig.getNavigationEntry; any field may be null, and an entry with a null
     * m_type is never returned.
     */
    public String m_type;
    public String m_category;
    public String m_position;
    public String m_menu;
    public String m_content;
    public String m_servlet;
    public String m_baseJSP;
    public String m_displayMode;
    public String m_action;
    public String m_servletContext;
}
