/*
 * Keeps the entries whose sent flag is false, the faxes the device received; SortedFaxLog reads,
 * filters and sorts them.
 */
package CydeDor.fax.faxLogMgr;

/** The faxes the device received, sorted. */
public class ProcessReceivedLog extends SortedFaxLog
{
    public ProcessReceivedLog(FaxLogProcessor processor, String sortField, String sortOrder)
    {
        super(processor, sortField, sortOrder);
    }

    protected boolean isInLog(FaxLogEntry entry)
    {
        return !entry.getSentFaxFlag();
    }
}
