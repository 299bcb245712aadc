package CydeDor.fax.faxPhoneBook;

import java.io.Serializable;

/**
 * A speed dial of the fax phone book: an entry (a fax number) or a group (the
 * IDs of its entries, comma separated), by its ID on the device.
 */
public class FaxPhoneBookEntry implements Comparable, Serializable
{
    private final Integer m_entryID;
    private final String m_name;
    private final Integer m_groupFlag;
    private final String m_faxNumberOrGroupEntries;

    public FaxPhoneBookEntry(Integer entryID, String name, Integer groupFlag, String faxNumberOrGroupEntries)
    {
        m_entryID = entryID;
        m_name = name;
        m_groupFlag = groupFlag;
        m_faxNumberOrGroupEntries = faxNumberOrGroupEntries;
    }

    public Integer getEntryID()
    {
        return m_entryID;
    }

    public String getName()
    {
        return m_name;
    }

    /** 1 for a group */
    public Integer getGroupFlag()
    {
        return m_groupFlag;
    }

    public String getGroupEntries()
    {
        // The group flag decides which accessor returns the stored string, and the other returns
        // null; a null flag throws.
        return (1 == m_groupFlag.intValue()) ? m_faxNumberOrGroupEntries : null;
    }

    public String getFaxNumber()
    {
        return (1 == m_groupFlag.intValue()) ? null : m_faxNumberOrGroupEntries;
    }

    /** By ID: the phone book is a TreeSet. */
    public int compareTo(Object other)
    {
        // Entries with the same ID compare equal, so the set keeps one per ID; a null ID throws.
        return m_entryID.compareTo(((FaxPhoneBookEntry) other).m_entryID);
    }
}
