package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.devkit.XMLAttribute;

/**
 * A device's UI configuration (device element "UIConfigurationAttribute"), read
 * from an XML file: Navigation.<link name>.<field> are the navigation entries
 * (fields type, category, position, menu, content, servlet, baseJSP,
 * displayMode, action, servletContext), Configuration.<name> the
 * configuration values.
 */
public class UIConfig extends XMLAttribute
{
    public UIConfig(String filename)
    {
        super(filename);
    }

    /**
     * @return the navigation entry named linkName, or null when it has no type
     */
    public UIConfigNavEntry getNavigationEntry(String linkName)
    {
        // Every field is read even when type is absent; any field missing from the file stays
        // null.
        UIConfigNavEntry entry = new UIConfigNavEntry();
        entry.m_type = getNavigationValue(linkName, "type");
        entry.m_category = getNavigationValue(linkName, "category");
        entry.m_position = getNavigationValue(linkName, "position");
        entry.m_menu = getNavigationValue(linkName, "menu");
        entry.m_content = getNavigationValue(linkName, "content");
        entry.m_servlet = getNavigationValue(linkName, "servlet");
        entry.m_baseJSP = getNavigationValue(linkName, "baseJSP");
        entry.m_displayMode = getNavigationValue(linkName, "displayMode");
        entry.m_action = getNavigationValue(linkName, "action");
        entry.m_servletContext = getNavigationValue(linkName, "servletContext");
        // An entry without a type counts as undefined, whatever other fields it has, and UILink
        // then falls back to a toolbox link.
        return (null == entry.m_type) ? null : entry;
    }

    public String getConfigurationValue(String name)
    {
        return (String) getElement("Configuration." + name);
    }

    private String getNavigationValue(String linkName, String field)
    {
        // Keys are dotted paths: link "Home" and field "type" read "Navigation.Home.type".
        return (String) getElement("Navigation." + linkName + "." + field);
    }
}
