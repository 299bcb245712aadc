package com.hp.webapp.tablerock;

/**
 * One row of a printer's alert table (printer MIB prtAlertTable, or PML):
 * location, code, group (prtAlertGroup: 8 input, 11 marker supplies,
 * 12 colorant, 13 media path, ...), severity, category, training level and
 * description. In a model's alert table (AlertTable) a row is the pattern of
 * an alert event, named after it; a null or "*" field matches any value.
 */
public class PMLAlertInfo
{
    private final String m_name;
    private final String m_location;
    private final String m_code;
    private final String m_group;
    private final String m_severity;
    private final String m_category;
    private final String m_trainingLevel;
    private final String m_description;

    public PMLAlertInfo(String name, String location, String code, String group, String severity,
                        String category, String trainingLevel, String description)
    {
        m_name = name;
        m_location = location;
        m_code = code;
        m_group = group;
        m_severity = severity;
        m_category = category;
        m_trainingLevel = trainingLevel;
        m_description = description;
    }

    public String getAlertCode()
    {
        return m_code;
    }

    public String getDescription()
    {
        return m_description;
    }

    public String getGroup()
    {
        return m_group;
    }

    /** The group's index in the printer MIB's alert group enumeration. */
    public String getGroupIndex()
    {
        return m_group;
    }

    /** The group as a number (0 when it is none). */
    private int groupNumber()
    {
        try
        {
            // A null group throws NullPointerException and text such as "x" throws
            // NumberFormatException; both give 0, so no group-based link is set, while " 11 "
            // still parses as 11.
            return Integer.parseInt(m_group.trim());
        }
        catch (RuntimeException e)
        {
            return 0;
        }
    }

    public String getLocation()
    {
        return m_location;
    }

    public String getSeverity()
    {
        return m_severity;
    }

    public String getTrainingLevel()
    {
        return m_trainingLevel;
    }

    /** Whether this row (a pattern) matches the alert read from a printer. */
    boolean matches(PMLAlertInfo alert)
    {
        // All three fields must match; a row whose fields are all null or "*" matches any alert.
        return matches(m_code, alert.m_code) && matches(m_group, alert.m_group) && matches(m_location, alert.m_location);
    }

    private static boolean matches(String pattern, String value)
    {
        // A null value in the alert is matched only by a null or "*" pattern.
        return null == pattern || "*".equals(pattern) || pattern.equals(value);
    }

    public boolean getNeedDeviceStatus()
    {
        // Exactly one of the device and supplies status flags is always true.
        return !getNeedSuppliesStatus();
    }

    public boolean getNeedSuppliesStatus()
    {
        // Only marker supplies (11) and colorant (12) alerts count as supplies alerts; an
        // unparsable group counts as device status.
        return 11 == groupNumber() || 12 == groupNumber();
    }

    /** prtAlertCode jam(8) */
    public boolean getNeedPaperJamLink()
    {
        // Compared as text, so unlike the group a code of " 8" or "08" does not match.
        return "8".equals(m_code);
    }

    public boolean getNeedControlPanelMsgsLink()
    {
        return 16 == groupNumber();
    }

    public boolean getNeedChangeCartridgesLink()
    {
        return 11 == groupNumber();
    }

    public boolean getNeedChangeFuserKitLink()
    {
        return false;
    }

    public boolean getNeedConfigTraysLink()
    {
        return 8 == groupNumber();
    }

    public boolean getNeedManagingSuppliesLink()
    {
        return 12 == groupNumber();
    }

    public boolean getNeedChangeTransferKitLink()
    {
        return false;
    }

    public String toString()
    {
        return "PMLAlertInfo(" + m_name + ": group " + m_group + ", code " + m_code + ", location " + m_location + ")";
    }
}
