package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.devkit.Device;

import java.util.regex.Pattern;

/**
 * The text-only form of a device page (category / position of the device's
 * layout) that the Toolbox passes on: active in text mode, it takes the
 * page's scripts, styles and images out.
 */
public class Filter
{
    /**
     * DOTALL and non-greedy matching remove each script or style block up to its own closing tag,
     * across lines and in any case. An img tag is removed alone, since it has no closing tag.
     */
    private static final Pattern NOT_TEXT =
        Pattern.compile("(?is)<script\\b.*?</script\\s*>|<style\\b.*?</style\\s*>|<img\\b[^>]*>");

    private final boolean m_active;

    public Filter(Device device, String category, String position, boolean textMap)
    {
        // Active exactly when textMap is true.
        m_active = textMap;
    }

    public boolean isActive()
    {
        return m_active;
    }

    public String applyFilter(String page)
    {
        return NOT_TEXT.matcher(page).replaceAll("");
    }
}
