package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.AlertInfo;
import com.hp.webapp.toolboxmanager.Manager;
import com.hp.webapp.toolboxmanager.devkit.ContextWrapper;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeHandler;
import com.hp.webapp.toolboxmanager.devkit.EnumerationData;
import com.hp.webapp.toolboxmanager.devkit.EnumerationException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;

/**
 * The Toolbox's receiver of what the status client reports through the
 * Toolbox Manager (ToolboxRegistryCommunicatorServlet hands it on). It keeps
 * each client's data (getStatusClientData(client, "-Locale"), ...), feeds the
 * device enumeration of the client, and tells the listeners registered under
 * a client address: "ENUMERATION_CHANGED", or a queue status as the lines
 * "Status=", "PrinterName=", "Spooler=", "PortName=".
 */
public class StatusClientMonitor extends ElementChangeHandler
{
    private final Map m_clientData = new HashMap();
    private String m_baseServerURI;
    private final ServletContext m_context;

    public StatusClientMonitor(ContextWrapper context)
    {
        // Registers itself as the context attribute "StatClientMonitor", which
        // ToolboxRegistryCommunicatorServlet.init reads. This object must therefore be built
        // before that servlet initializes.
        ServletContext servletContext = m_context = context.getContext();
        // Built only for what its constructor does with the context; the reference is not kept.
        new EnumerationData(servletContext);
        servletContext.setAttribute("StatClientMonitor", this);
        NativeAppLauncher.setContext(servletContext);
    }

    public void setBaseServerURI(String baseServerURI)
    {
        m_baseServerURI = baseServerURI;
    }

    public Object getStatusClientData(String clientAddress, String property)
    {
        return m_clientData.get(clientAddress + property);
    }

    /**
     * The client's printers as the manager enumerated them ("Response:Enumerate"
     * blocks), or null when it has none.
     */
    public void sendEnumDevicesData(StringBuffer enumData, String clientAddress)
    {
        try
        {
            // A null list is enumerated as an empty string.
            EnumerationData.addEnumeration(clientAddress, (null == enumData) ? "" : enumData.toString());
        }
        catch (EnumerationException e)
        {
            // A failed enumeration is only logged. The device manager lookup and the
            // ENUMERATION_CHANGED event still follow.
            DebugOutput.println("StatusClientMonitor: enumeration of " + clientAddress + " failed: " + e.getMessage(), 1);
        }
        // the client's objects exist from its first enumeration on, with no page opened yet
        ((Manager) m_context.getAttribute("theManager")).getDeviceManager(clientAddress);
        fireElementChangeEvent(clientAddress, null, "ENUMERATION_CHANGED");
    }

    /** Shows (status 1) or retracts (status 0) an alert on the client's status client, through the manager. */
    public void sendAlert(String clientAddress, AlertInfo alert)
    {
        ToolboxRegistryCommunicatorServlet communicator =
            (ToolboxRegistryCommunicatorServlet) m_context.getAttribute("ToolboxRegistryCommunicatorObject");
        if (null == communicator)
            DebugOutput.println("StatusClientMonitor: no ToolboxRegistryCommunicatorServlet to send alert " + alert.getId(), 1);
        else
            communicator.sendAlertDataToManager(alert, clientAddress); // posted on its own thread
    }

    /** A listener of the client tells it no longer needs the client's queue status (1) or needs it again (0). */
    public void reportListenerStatus(String clientAddress, int status)
    {
        // Stored as an Integer under "<address>-ListenerStatus".
        m_clientData.put(clientAddress + "-ListenerStatus", Integer.valueOf(status));
    }

    /** "STATUS ALERTS YES|NO": whether the client shows status alerts. */
    public void processSTATUSALERTS(String line, String clientAddress)
    {
        String value = line.substring(line.indexOf("STATUS ALERTS") + "STATUS ALERTS".length()).trim();
        // Any value other than YES, in any case, stores false.
        m_clientData.put(clientAddress + "-SupportsStatusAlerts", Boolean.valueOf(value.equalsIgnoreCase("YES")));
    }

    /** "LOCALE ll_CC": the client's locale. */
    public void processLOCALE(String line, String clientAddress)
    {
        // Splits on '_' or '-'. Both "LOCALE en_US" and "LOCALE en-US" give language "en" and
        // country "US". "LOCALE fr" gives an empty country.
        StringTokenizer st = new StringTokenizer(line.substring(line.indexOf("LOCALE") + "LOCALE".length()).trim(), "_-");
        String language = st.hasMoreTokens() ? st.nextToken() : "";
        String country = st.hasMoreTokens() ? st.nextToken() : "";
        m_clientData.put(clientAddress + "-Locale", new Locale(language, country));
    }

    public void processQUEUE(String queueText, String clientAddress)
    {
        processQUEUE(queueText, clientAddress, null);
    }

    /** A printer queue's status ("Queue=" name, then "Name=value" lines). */
    public void processQUEUE(String queueText, String clientAddress, String unsupportedDriver)
    {
        Map values = new HashMap();
        // Splits on CR or LF, so the empty token between CR and LF never appears.
        StringTokenizer lines = new StringTokenizer(queueText, "\r\n");
        while (lines.hasMoreTokens())
        {
            String line = lines.nextToken();
            int eq = line.indexOf('=');
            // Skips lines with no '=' and lines that start with '='. A repeated name keeps its
            // last value.
            if (eq > 0)
                values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
        // A missing value prints as "null", e.g. "Spooler=null". unsupportedDriver is not part of
        // the event.
        fireElementChangeEvent(clientAddress, null,
            "Status=" + values.get("Status") + "\n" + "PrinterName=" + values.get("Queue") + "\n"
            + "Spooler=" + values.get("Spooler") + "\n" + "PortName=" + values.get("PortName") + "\n");
    }

    public String toString()
    {
        return "StatusClientMonitor";
    }
}
