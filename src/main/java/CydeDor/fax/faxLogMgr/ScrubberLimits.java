package CydeDor.fax.faxLogMgr;

/** How long (days) and how much (MB) of the fax log the device keeps. */
public class ScrubberLimits
{
    /**
     * Both limits are kept as strings exactly as given; nothing here parses or checks them, so
     * null passes through.
     */
    private final String m_maxDataDays;
    private final String m_maxDataMB;

    public ScrubberLimits(String maxDataDays, String maxDataMB)
    {
        m_maxDataDays = maxDataDays;
        m_maxDataMB = maxDataMB;
    }

    public String getMaxDataDays()
    {
        return m_maxDataDays;
    }

    public String getMaxDataMB()
    {
        return m_maxDataMB;
    }
}
