package CydeDor.fax.faxUploadMgr;

/** A received fax waiting on the device: its fax log ID, file handle and the pages it holds in memory. */
public class FaxJobIdentifier
{
    private final Integer m_faxLogID;
    private final Integer m_fileHandleID;
    private final Integer m_firstPageInMemory;
    private final Integer m_lastPageInMemory;

    /**
     * Holds the four values exactly as passed; any of them may be null, and nothing here checks
     * that first page is not after last page.
     */
    public FaxJobIdentifier(Integer faxLogID, Integer fileHandleID, Integer firstPageInMemory, Integer lastPageInMemory)
    {
        m_faxLogID = faxLogID;
        m_fileHandleID = fileHandleID;
        m_firstPageInMemory = firstPageInMemory;
        m_lastPageInMemory = lastPageInMemory;
    }

    /**
     * Used as the name of the fax's folder under faxes/, so it must be unique per fax.
     */
    public Integer getFaxLogID()
    {
        return m_faxLogID;
    }

    public Integer getFileHandleID()
    {
        return m_fileHandleID;
    }

    public Integer getFirstPageInMemory()
    {
        return m_firstPageInMemory;
    }

    public Integer getLastPageInMemory()
    {
        return m_lastPageInMemory;
    }
}
