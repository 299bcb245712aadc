/*
 * A serializable holder for one client's view of a device's fax receive settings; it checks
 * nothing, and its fields stay false or null until set. FaxReceiveSettingsManager fills it, taking
 * receive-to-PC, forwarding and master host from the device's values and the three message
 * switches from saved preferences, then marks it initialized.
 */
package CydeDor.fax.faxTasks;

import java.io.Serializable;

/**
 * A device's fax receive settings for a client, as the fax tasks page shows
 * them: where received faxes go (to the PC of the master host, forwarded
 * to a number, or printed) and which messages the client shows.
 */
public class FaxReceiveSettings implements Serializable
{
    /**
     * False from construction until setObjectInitialized; no method sets it back.
     */
    private boolean m_initialized;
    private boolean m_receiveToPC;
    private String m_masterHostID;
    private boolean m_faxForward;
    private String m_faxForwardNumber;
    private boolean m_displayMsgWhenFaxPrinted;
    private boolean m_displayMsgWhenFaxReceived;
    private boolean m_displayMsgWhenFaxActivity;

    public boolean isInitialized()
    {
        return m_initialized;
    }

    public void setObjectInitialized()
    {
        m_initialized = true;
    }

    public boolean getReceiveToPC()
    {
        return m_receiveToPC;
    }

    public void setReceiveToPC(boolean receiveToPC)
    {
        m_receiveToPC = receiveToPC;
    }

    public String getMasterHostID()
    {
        return m_masterHostID;
    }

    public void setMasterHostID(String masterHostID)
    {
        m_masterHostID = masterHostID;
    }

    public boolean getFaxForward()
    {
        return m_faxForward;
    }

    public String getFaxForwardNumber()
    {
        return m_faxForwardNumber;
    }

    /**
     * Flag and number are set together, and the number is kept as given even when forwarding is
     * off.
     */
    public void setFaxForward(boolean faxForward, String faxForwardNumber)
    {
        m_faxForward = faxForward;
        m_faxForwardNumber = faxForwardNumber;
    }

    public boolean getDisplayMsgWhenFaxPrinted()
    {
        return m_displayMsgWhenFaxPrinted;
    }

    public void setDisplayMsgWhenFaxPrinted(boolean display)
    {
        m_displayMsgWhenFaxPrinted = display;
    }

    public boolean getDisplayMsgWhenFaxReceived()
    {
        return m_displayMsgWhenFaxReceived;
    }

    public void setDisplayMsgWhenFaxReceived(boolean display)
    {
        m_displayMsgWhenFaxReceived = display;
    }

    public boolean getDisplayMsgWhenFaxActivity()
    {
        return m_displayMsgWhenFaxActivity;
    }

    public void setDisplayMsgWhenFaxActivity(boolean display)
    {
        m_displayMsgWhenFaxActivity = display;
    }
}
