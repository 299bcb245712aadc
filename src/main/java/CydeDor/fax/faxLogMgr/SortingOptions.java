package CydeDor.fax.faxLogMgr;

import java.io.Serializable;

/** How a fax log is sorted (column and order), kept per log and device. */
public class SortingOptions implements Serializable
{
    /**
     * Both fields are public and mutable, so holders may change them after construction.
     */
    public String m_sortField;
    public String m_sortOrder;

    public SortingOptions(String sortField, String sortOrder)
    {
        m_sortField = sortField;
        m_sortOrder = sortOrder;
    }
}
