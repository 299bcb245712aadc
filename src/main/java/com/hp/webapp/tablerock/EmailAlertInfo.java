package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.AlertInfo;

/** An alert to be sent by e-mail: the address, subject and message text, and the supply it names. */
public class EmailAlertInfo extends AlertInfo
{
    private String m_subject;
    private String m_emailAddress;
    private String m_emailAlertMsg;
    /**
     * These are string keys, not the texts themselves.
     */
    private String m_hpPartNumberKey;
    private String m_supplyTypeKey;

    public String getSubject()
    {
        return m_subject;
    }

    public void setSubject(String subject)
    {
        m_subject = subject;
    }

    /**
     * The address and message have no getters in this class. They are read through whatever reads
     * AlertInfo objects.
     */
    public void setEmailAddress(String emailAddress)
    {
        m_emailAddress = emailAddress;
    }

    public void setEmailAlertMsg(String message)
    {
        m_emailAlertMsg = message;
    }

    /** The string key of the supply's HP part number. */
    public void setHPPNKey(String key)
    {
        m_hpPartNumberKey = key;
    }

    /** The string key of the supply's type. */
    public void setSTKey(String key)
    {
        m_supplyTypeKey = key;
    }
}
