/*
 * Keeps a cached copy of a device's fax log, tracks which entries were marked read, and exchanges
 * fax log settings with the device over HTTP. getFaxLog fetches the log XML and parses it into
 * FaxLogEntry objects, then reapplies read marks and links each received fax that has a local
 * upload folder to its cached file. setAsRead finds an entry in that cache, posts FaxLogEntryRead
 * to set_config.html and records the ID so that later refreshes keep the mark. Scrubber limits are
 * read from settings_fax_log.xml and written back through the same post helper. Failures leave a
 * resource key or the request's error in getLastError.
 */
package CydeDor.fax.faxLogMgr;

import CydeDor.fax.IFaxConstants;
import CydeDor.fax.faxPhoneBook.FaxPhoneBookUploadManager;
import CydeDor.fax.faxUploadMgr.IncomingFaxFactory;

import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.HttpRequest;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * A device's fax log (device element "FaxLog"): the device's fax log page
 * (setXMLRequest) read into FaxLogEntry objects by FaxLogEntryHandler, the
 * entries read (posted to the device as FaxLogEntryRead), the scrubber
 * limits (Max_Data_Days, Max_Data_MB: the device's settings_fax_log.xml, and
 * posted to it), and whether the fax log is polled.
 */
public class FaxLogProcessor implements IFaxConstants
{
    private final Device m_device;
    /**
     * Default log page; setXMLRequest ignores null, so this path is never null.
     */
    private String m_xmlRequest = "/hp/device/fax_log.xml";
    /**
     * Only a refreshing getFaxLog clears this, so after any other call it may still hold an
     * earlier failure.
     */
    private String m_lastError;
    /**
     * Null until the first successful read; a failed refresh keeps the previous list rather than
     * clearing it.
     */
    private List m_faxLog;
    /**
     * Device fax log IDs marked read in this process; they are reapplied on each refresh because
     * the device list is rebuilt from scratch.
     */
    private final Set m_readIDs = new HashSet();
    /**
     * Only stored here; nothing in this class polls on its own.
     */
    private boolean m_polling = true;

    public FaxLogProcessor(Device device)
    {
        m_device = device;
    }

    public void setXMLRequest(String xmlRequest)
    {
        if (null != xmlRequest)
            m_xmlRequest = xmlRequest;
    }

    public String getLastError()
    {
        return m_lastError;
    }

    /** The fax log, read from the device again when refresh or not read yet (null: it could not be read). */
    public synchronized Collection getFaxLog(boolean refresh)
    {
        // Reads from the device when asked to refresh or when nothing has been cached yet;
        // otherwise the cached list is returned as is.
        if (refresh || null == m_faxLog)
        {
            m_lastError = null;
            HttpRequest request = new HttpRequest(m_device);
            // On a failed send the previous cache is returned, which is null if the log was never
            // read.
            if (!request.SendRequest(request.createRequest(m_xmlRequest)))
            {
                m_lastError = request.getLastError();
                return m_faxLog;
            }
            // Parses into a fresh list so that a parse failure leaves the old cache untouched.
            List log = new ArrayList();
            try
            {
                new XMLParser().parseStream(new FaxLogEntryHandler(log, (String) m_device.getElement("address")), request.getResponseStream());
            }
            catch (Exception e)
            {
                m_lastError = "res_fax_log_entry_exception";
                return m_faxLog;
            }
            for (Iterator it = log.iterator(); it.hasNext(); )
            {
                FaxLogEntry entry = (FaxLogEntry) it.next();
                // Filler entries carry no fax log ID, so they are skipped for both the read mark
                // and the upload link.
                if (!entry.m_filler && m_readIDs.contains(entry.getDeviceFaxLogID()))
                    entry.setFaxReadFlag(true);
                // a received fax uploaded to this computer: its cached fax file, relative to the web app
                if (!entry.m_filler && !entry.getSentFaxFlag() && IncomingFaxFactory.getFaxFolder(entry.getDeviceFaxLogID()).isDirectory())
                    entry.setURLReference(IncomingFaxFactory.getFaxURLReference(entry.getDeviceFaxLogID()));
            }
            // The cache is replaced only after a full successful parse and decoration.
            m_faxLog = log;
        }
        return m_faxLog;
    }

    public FaxLogEntry setFaxLogEntryAsRead(String faxLogID) throws FaxLogEntryException
    {
        return setAsRead(faxLogID, false);
    }

    public FaxLogEntry setSWFaxLogEntryAsRead(String swFaxLogID) throws FaxLogEntryException
    {
        return setAsRead(swFaxLogID, true);
    }

    private synchronized FaxLogEntry setAsRead(String id, boolean bySWID) throws FaxLogEntryException
    {
        // Uses the cache and fetches only if nothing has been read yet; a null log gives an empty
        // iteration, which ends in the exception below.
        Collection log = getFaxLog(false);
        for (Iterator it = (null == log) ? new ArrayList().iterator() : log.iterator(); it.hasNext(); )
        {
            FaxLogEntry entry = (FaxLogEntry) it.next();
            if (!entry.m_filler && id.equals(bySWID ? entry.getSWFaxLogID() : entry.getDeviceFaxLogID()))
            {
                // The post runs first, but its failure only sets m_lastError, so the entry is
                // still marked read locally.
                post("FaxLogEntryRead", entry.getDeviceFaxLogID(), null, null);
                entry.setFaxReadFlag(true);
                m_readIDs.add(entry.getDeviceFaxLogID());
                return entry;
            }
        }
        throw new FaxLogEntryException("No fax log entry " + id);
    }

    public void setScrubberLimits(Integer maxDays, Integer maxMB)
    {
        // Both limits must be non-null, because each is turned into text with toString.
        post(faxLogDaysDelete, maxDays.toString(), faxLogBytesToDelete, maxMB.toString());
    }

    public ScrubberLimits getScrubberLimits()
    {
        HttpRequest request = new HttpRequest(m_device);
        if (!request.SendRequest(request.createRequest("/hp/device/settings_fax_log.xml")))
        {
            m_lastError = request.getLastError();
            return null;
        }
        try
        {
            Element settings = FaxPhoneBookUploadManager.deviceDocumentBuilder().parse(request.getResponseStream()).getDocumentElement();
            // Takes the first element of each tag; a missing tag throws, is caught below and
            // reported as res_err_dev_read.
            return new ScrubberLimits(settings.getElementsByTagName(faxLogDaysDelete).item(0).getTextContent().trim(),
                                      settings.getElementsByTagName(faxLogBytesToDelete).item(0).getTextContent().trim());
        }
        catch (Exception e)
        {
            m_lastError = "res_err_dev_read";
            return null;
        }
    }

    public boolean isFaxLogPollingTurnedOn()
    {
        return m_polling;
    }

    /** Set by the client's FaxLogSwitch. */
    public void setFaxLogPolling(boolean on)
    {
        m_polling = on;
    }

    private void post(String name, String value, String name2, String value2)
    {
        Map values = new HashMap();
        values.put(name, value);
        // A null second name means only one value is posted.
        if (null != name2)
            values.put(name2, value2);
        HttpRequest request = new HttpRequest(m_device, values);
        if (!request.SendRequest(request.createRequest("/hp/device/set_config.html")))
            m_lastError = request.getLastError();
    }
}
