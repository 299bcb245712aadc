package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.StringFactory;
import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.Device;

import java.util.Iterator;
import java.util.StringTokenizer;

import zalmeLin.DeviceStringMap;

/**
 * The name of an entry of a device enumeration (e.g. DefaultPaperSizeSupport) in the page's language:
 * the device information names the enumeration's entries "<enumeration>...<entry>" with their numbers
 * as values, the device string map gives each entry's string key.
 */
public class EnumEntryMapperTag
{
    private String m_enumeration;
    private String m_entryNumber;
    private boolean m_toUpperCase;

    public void setEnumeration(String enumeration)
    {
        m_enumeration = enumeration;
    }

    public void setEntryNumber(String entryNumber)
    {
        m_entryNumber = entryNumber;
    }

    public void setToUpperCase(String toUpperCase)
    {
        // Any value other than "true" in any case, including null, leaves the text's case
        // unchanged.
        m_toUpperCase = "true".equalsIgnoreCase(toUpperCase);
    }

    /** The entry's name, or "" when the device does not name it. */
    public String getOutput(Device device, StringFactory sf)
    {
        Attribute deviceInfo = (Attribute) device.getElement("DeviceInformationAttribute");
        DeviceStringMap dsm = (DeviceStringMap) device.getElement("DeviceStringMap");
        if (deviceInfo == null || dsm == null || m_entryNumber == null)
            return "";
        // The first name whose value equals the entry number, ignoring case, is used.
        for (Iterator it = deviceInfo.getNameIterator(m_enumeration); it.hasNext(); )
        {
            String name = (String) it.next();
            if (m_entryNumber.equalsIgnoreCase((String) deviceInfo.getElement(name)))
            {
                String entry = null;
                // The entry is the last dot-separated part of the name, e.g. "a.b.c" gives "c".
                for (StringTokenizer st = new StringTokenizer(name, "."); st.hasMoreTokens(); )
                    entry = st.nextToken();
                String text = sf.getString(dsm.getString(entry));
                // Upper-cases in the default locale.
                return m_toUpperCase ? text.toUpperCase() : text;
            }
        }
        return "";
    }
}
