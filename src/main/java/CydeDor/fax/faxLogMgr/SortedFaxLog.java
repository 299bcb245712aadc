/*
 * Builds a sorted view of one kind of a device's fax log: it asks the FaxLogProcessor for its
 * cached or refreshed entries, drops filler entries and those the subclass's isInLog rejects, then
 * sorts a new list by the column named in the sort field. The sort field and order can change
 * between calls and take effect on the next getSortedFaxLog; the processor's own list is not
 * reordered.
 */
package CydeDor.fax.faxLogMgr;

import CydeDor.fax.IFaxConstants;

import com.hp.webapp.toolboxmanager.StringFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import zalmeLin.DeviceStringMap;

/**
 * A device's fax log, its entries of one kind (sent or received), sorted by
 * a column (dateTime, jobNum, faxNum, pages, result, faxRead), ascending
 * ("asc") or not ("dec").
 */
public abstract class SortedFaxLog implements IFaxConstants
{
    protected final FaxLogProcessor m_processor;
    private String m_sortField;
    private String m_sortOrder;
    protected StringFactory m_stringFactory;
    protected DeviceStringMap m_deviceStringMap;

    protected SortedFaxLog(FaxLogProcessor processor, String sortField, String sortOrder)
    {
        m_processor = processor;
        m_sortField = sortField;
        m_sortOrder = sortOrder;
    }

    /** Whether the entry belongs in this log. */
    protected abstract boolean isInLog(FaxLogEntry entry);

    public void setStringFactory(StringFactory stringFactory)
    {
        m_stringFactory = stringFactory;
    }

    public void setDeviceStringMap(DeviceStringMap deviceStringMap)
    {
        m_deviceStringMap = deviceStringMap;
    }

    public String getSortField()
    {
        return m_sortField;
    }

    public void setSortField(String sortField)
    {
        m_sortField = sortField;
    }

    public String getSortOrder()
    {
        return m_sortOrder;
    }

    public void setSortOrder(String sortOrder)
    {
        m_sortOrder = sortOrder;
    }

    /** The log's entries in their order (null: none could be read). */
    public Set getSortedFaxLog(boolean refresh)
    {
        List entries = new ArrayList();
        java.util.Collection log = m_processor.getFaxLog(refresh);
        // Null means the processor has never read the log; an empty set means it was read but
        // holds no entry of this kind.
        if (null == log)
            return null;
        for (Iterator it = log.iterator(); it.hasNext(); )
        {
            FaxLogEntry entry = (FaxLogEntry) it.next();
            if (!entry.m_filler && isInLog(entry))
                entries.add(entry);
        }
        Comparator byColumn = new Comparator()
        {
            public int compare(Object a, Object b)
            {
                return key((FaxLogEntry) a).compareTo(key((FaxLogEntry) b));
            }
        };
        // Any order other than faxLogSortOrderDec, null included, sorts ascending; reverseOrder
        // flips the column comparator for descending.
        Collections.sort(entries, faxLogSortOrderDec.equals(m_sortOrder) ? Collections.reverseOrder(byColumn) : byColumn);
        // A LinkedHashSet keeps the sorted iteration order for the caller.
        return new LinkedHashSet(entries);
    }

    private Comparable key(FaxLogEntry entry)
    {
        // The device fax log ID is a String parsed as a number, so "10" sorts after "9" rather
        // than before it; a non-numeric ID throws NumberFormatException.
        if (faxLogSortColumnJobNum.equals(m_sortField))
            return Integer.valueOf(entry.getDeviceFaxLogID());
        if (faxLogSortColumnFaxNum.equals(m_sortField))
            return entry.getFaxNumber();
        if (faxLogSortColumnPages.equals(m_sortField))
            return entry.getNumberOfPages();
        if (faxLogSortColumnResult.equals(m_sortField))
            return entry.getResultCode();
        if (faxLogSortColumnFaxRead.equals(m_sortField))
            return Boolean.valueOf(entry.getFaxReadFlag());
        // Any other sort field, dateTime and null included, sorts by the entry's time and date.
        return entry.getTimeDate();
    }
}
