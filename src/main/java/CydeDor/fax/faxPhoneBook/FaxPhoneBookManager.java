/*
 * Holds the Toolbox's copy of a device's fax phone book as a TreeSet ordered by entry ID. Every
 * method synchronizes on the manager, and readers get a copy, so they can iterate while the book
 * is refilled. The device argument is not kept.
 */
package CydeDor.fax.faxPhoneBook;

import com.hp.webapp.toolboxmanager.devkit.Device;

import java.util.Iterator;
import java.util.TreeSet;

/** The Toolbox's copy of a device's fax phone book (device element "FaxPhoneBookManager"), by entry ID. */
public class FaxPhoneBookManager
{
    private final TreeSet m_phoneBook = new TreeSet();

    public FaxPhoneBookManager(Device device)
    {
    }

    public synchronized TreeSet getPhoneBookTreeSet()
    {
        return new TreeSet(m_phoneBook);
    }

    public synchronized void addPhoneBookEntry(FaxPhoneBookEntry entry)
    {
        // TreeSet.add would keep an old entry with an equal ID, so it is removed first and add
        // acts as replace.
        deletePhoneBookEntry(entry.getEntryID());
        m_phoneBook.add(entry);
    }

    public synchronized void deletePhoneBookEntry(Integer entryID)
    {
        for (Iterator it = m_phoneBook.iterator(); it.hasNext(); )
            if (((FaxPhoneBookEntry) it.next()).getEntryID().equals(entryID))
                it.remove();
    }

    public synchronized void deleteAllPhoneBookEntries()
    {
        m_phoneBook.clear();
    }
}
