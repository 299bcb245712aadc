package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.devkit.ElementChangeEvent;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListener;

import java.util.Locale;

/**
 * The e-mail alerts of a device (device element "EmailAlerts"). The alert
 * handlers take the locale of the e-mails from it.
 */
public class EmailAlertsMonitor implements ElementChangeListener
{
    private Locale m_serverLocale;

    public Locale getServerLocale()
    {
        return m_serverLocale;
    }

    public void elementChange(ElementChangeEvent event)
    {
    }

    public String toString()
    {
        return "EmailAlertsMonitor";
    }
}
