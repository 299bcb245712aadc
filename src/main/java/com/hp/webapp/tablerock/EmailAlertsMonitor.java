package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.AlertInfo;
import com.hp.webapp.toolboxmanager.StringFactory;
import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeEvent;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListener;
import com.hp.webapp.toolboxmanager.devkit.LogFile;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;
import com.hp.webapp.toolboxmanager.devkit.XMLAttribute;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The e-mail alerts of a device (device element "EmailAlerts"). While outgoing e-mail is on
 * (ProcessEmailAlertConfigRequest's server setup), it listens to the device's alert handler and
 * sends each alert that comes on to the destination lists of the alerts configuration that ask
 * for it (the device's "emailAlertMap" names the configuration's alert for each alert event):
 * by e-mail to their addresses, with their attachments, and as an XML post to their web
 * addresses. An alert is sent once until it is cleared. The alert handlers take the locale of
 * the e-mails from it.
 */
public class EmailAlertsMonitor implements ElementChangeListener
{
    /**
     * The three groups are registered with and removed from the alert handler together. Each
     * change event replaces only its own group's entry in m_alertsOn.
     */
    private static final String[] ALERT_GROUPS = {"errorAlerts", "warningAlerts", "supplyAlerts"};

    private final Device m_device;
    private final String m_address;
    /** alert event -> the configuration's alert that covers it */
    private final Attribute m_emailAlertMap;
    private Locale m_serverLocale;
    private boolean m_listening;
    /** alert group -> the names of its alerts that are on */
    private final Map m_alertsOn = new HashMap();

    public EmailAlertsMonitor(Device device)
    {
        m_device = device;
        m_address = (String) device.getElement("Address");
        m_emailAlertMap = new XMLAttribute((String) device.getElement("emailAlertMap"));
        // Restores the saved on/off state. Any saved value other than Boolean.TRUE, including
        // none, leaves the monitor not listening.
        if (Boolean.TRUE.equals(PersistenceManager.GetObject("EmailAlertsOn", m_address)))
            listen(true);
    }

    public Locale getServerLocale()
    {
        return m_serverLocale;
    }

    /** Keeps the SMTP server and domain of the device's e-mail alerts, and whether they go out. */
    public synchronized void setSMTPInfo(String server, String domain, Locale serverLocale, boolean emailAlertsOn)
    {
        // The locale is kept even when server and domain are null. A null server or domain keeps
        // its saved value, but the on flag is always saved.
        m_serverLocale = serverLocale;
        if (server != null)
            PersistenceManager.SaveObject("SMTPServer", server, m_address);
        if (domain != null)
            PersistenceManager.SaveObject("SMTPDomain", domain, m_address);
        PersistenceManager.SaveObject("EmailAlertsOn", Boolean.valueOf(emailAlertsOn), m_address);
        listen(emailAlertsOn);
    }

    private void listen(boolean on)
    {
        DeviceAlertsHandler handler = (DeviceAlertsHandler) m_device.getElement("DeviceAlertsHandler");
        // Without a handler nothing changes, so a later call tries again. Asking for the state
        // already in force neither registers twice nor removes twice.
        if (handler == null || on == m_listening)
            return;
        Set groups = new HashSet();
        for (int i = 0; i < ALERT_GROUPS.length; i++)
            groups.add(ALERT_GROUPS[i]);
        try
        {
            if (on)
            {
                Map alertsOn = handler.addElementChangeListener(this, groups); // null: none on yet
                // Listening is counted as on only when the handler returns null or a map without
                // "AlertsSystemState". Otherwise m_listening stays false, and a later listen(true)
                // registers again.
                m_listening = (alertsOn == null) || !alertsOn.containsKey("AlertsSystemState");
            }
            else
            {
                handler.removeElementChangeListener(this, groups);
                m_listening = false;
            }
        }
        catch (Exception e)
        {
            // A failure is only logged, and m_listening keeps its previous value.
            LogFile.msg("EmailAlertsMonitor: " + e.toString());
        }
    }

    /** An alert group's alerts that are on (a Map of the device address to the Set of AlertInfo). */
    public synchronized void elementChange(ElementChangeEvent event)
    {
        // Events whose new value is not a Map are ignored, so the group keeps its previous alerts.
        if (!(event.getNewValue() instanceof Map))
            return;
        Set alerts = (Set) ((Map) event.getNewValue()).get(m_address);
        Map names = new HashMap();
        // With no entry for this device's address, the group is recorded as having no alerts on.
        for (Iterator it = (alerts == null) ? null : alerts.iterator(); it != null && it.hasNext(); )
        {
            AlertInfo alert = (AlertInfo) it.next();
            names.put(alert.getName(), alert);
        }
        m_alertsOn.put(event.getElemName(), names);

        // Creates the device's already-sent store on first use, before it is updated below.
        if (PersistenceManager.GetObject("alreadySentAlerts", m_address) == null)
            PersistenceManager.SaveObject("alreadySentAlerts", new HashMap(), m_address);
        // updateAlreadySentAlerts gets the alerts on in every group, merged by name, not just the
        // changed group's.
        HashMap allOn = new HashMap();
        for (Iterator it = m_alertsOn.values().iterator(); it.hasNext(); )
            allOn.putAll((Map) it.next());
        ProcessEmailAlertConfigRequest.updateAlreadySentAlerts(allOn, m_device);

        // Only the changed group's alerts are sent. Each is marked as sent right after sendAlert,
        // so a repeated event for the same alert does not send it again.
        for (Iterator it = names.values().iterator(); it.hasNext(); )
        {
            AlertInfo alert = (AlertInfo) it.next();
            if (!ProcessEmailAlertConfigRequest.alreadySentAlert(alert.getName(), m_device, null))
            {
                sendAlert(alert);
                ProcessEmailAlertConfigRequest.addNewAlertSent(alert.getName(), m_device);
            }
        }
    }

    /** Sends the alert to each destination list that asks for it. */
    private void sendAlert(AlertInfo alert)
    {
        String configuredAlert = (String) m_emailAlertMap.getElement(alert.getName());
        HashMap lists = (HashMap) PersistenceManager.GetObject("alertsConfiguration", m_address);
        // Nothing is sent when this alert event has no entry in emailAlertMap or no configuration
        // is saved.
        if (configuredAlert == null || lists == null)
            return;

        // Texts use the server locale, or Locale.US when none has been set.
        StringFactory sf = new StringFactory("GlobalStrings", (m_serverLocale == null) ? Locale.US : m_serverLocale);
        sf.setStringFactoryDevice(m_device);
        String subject = sf.getString("res_HP_Device_Alert") + " " + sf.getString("res_Event_Colon") + " "
            + sf.getString("res_SD_" + alert.getName());
        String message = sf.getString("res_HP_Device_Alert") + "\n\t" + subject + "\n\n\t"
            + sf.getString("res_Device_identification_Colon") + "\n\t\t"
            + sf.getString("res_Printer_Model_Colon") + " " + m_device.getElement("Model") + "\n\t\t"
            + sf.getString("res_Printer_Address_Colon") + " " + m_address + "\n";

        for (Iterator it = lists.keySet().iterator(); it.hasNext(); )
        {
            Integer listID = (Integer) it.next();
            if (!ProcessEmailAlertConfigRequest.isThisAlertChecked(listID, configuredAlert, m_address))
                continue;
            DebugOutput.println("EmailAlertsMonitor: " + alert.getName() + " to list " + listID, 3);
            HashMap attachments = ProcessEmailAlertConfigRequest.getAttachments(listID, m_address, sf, m_device);
            HashMap mailAddresses = ProcessEmailAlertConfigRequest.getAddresses(listID, m_address, "email");
            // Mail is sent only when the list has e-mail addresses. An SMTP failure is logged, and
            // the web post below still goes ahead.
            if (!mailAddresses.isEmpty())
            {
                try
                {
                    new SMTPMail((String) PersistenceManager.GetObject("SMTPServer", m_address))
                        .sendMail(null, mailAddresses, subject, message, attachments, m_address);
                }
                catch (SMTPException e)
                {
                    LogFile.msg("EmailAlertsMonitor: " + e.toString());
                }
            }
            // The web post is made for every list that checks this alert, whatever happened to the
            // mail.
            ProcessEmailAlertConfigRequest.postToWebsite(sf, m_device,
                ProcessEmailAlertConfigRequest.getAddresses(listID, m_address, "web"), subject, message, attachments, null);
        }
    }

    public String toString()
    {
        return "EmailAlertsMonitor";
    }
}
