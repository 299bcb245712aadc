/*
 * Keeps the entries whose sent flag is set; SortedFaxLog reads the log, drops filler entries and
 * sorts.
 */
package CydeDor.fax.faxLogMgr;

/** The faxes the device sent, sorted. */
public class ProcessSentLog extends SortedFaxLog
{
    public ProcessSentLog(FaxLogProcessor processor, String sortField, String sortOrder)
    {
        super(processor, sortField, sortOrder);
    }

    protected boolean isInLog(FaxLogEntry entry)
    {
        return entry.getSentFaxFlag();
    }
}
