package CydeDor.fax.faxUploadMgr;

import CydeDor.fax.FaxDocument;
import CydeDor.fax.FaxImageConvertor;
import CydeDor.fax.FaxPage;
import CydeDor.fax.IFaxConstants;
import CydeDor.fax.faxLogMgr.FaxLogEntry;
import CydeDor.fax.faxPhoneBook.FaxPhoneBookUploadManager;

import com.hp.webapp.tablerock.DeviceNotificationsHandler;
import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeEvent;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListener;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListenerException;
import com.hp.webapp.toolboxmanager.devkit.HttpRequest;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Uploads a device's received faxes to the PC (device element "FaxReceive").
 * While the upload runs (initializeFaxUpload, for the master host the
 * device sends faxes to), each "FaxUploadStateNeeded" notification makes it
 * read the fax waiting (/hp/device/fax_upload.xml: NewFax, FileHandle,
 * First/LastPageInMemory, FaxNumber, TimeDate), fetch its pages
 * (FaxDocument, which tells the device each page is uploaded), write them
 * to faxes/<fax log ID>/faxPage<n>.tif under the Toolbox's folder, have
 * them converted (FaxImageConvertor) and fire "FaxUploaded" with the fax's
 * FaxLogEntry, until the device has no fax waiting.
 */
public class IncomingFaxFactory extends Attribute implements ElementChangeListener, IFaxConstants
{
    private final Device m_device;
    private String m_masterHostID;

    public IncomingFaxFactory(Device device)
    {
        m_device = device;
    }

    public synchronized void initializeFaxUpload(String masterHostID)
    {
        m_masterHostID = masterHostID;
        try
        {
            getNotificationsHandler().addElementChangeListener(this, Collections.singleton("FaxUploadStateNeeded"));
        }
        catch (ElementChangeListenerException e)
        {
            DebugOutput.println(toString() + ": " + e.getMessage(), 1);
        }
    }

    public synchronized void stopFaxUpload()
    {
        m_masterHostID = null;
        DeviceNotificationsHandler handler = getNotificationsHandler();
        if (null != handler)
            handler.removeElementChangeListener(this, Collections.singleton("FaxUploadStateNeeded"));
    }

    public synchronized void elementChange(ElementChangeEvent event)
    {
        for (Map fax; null != m_masterHostID && null != (fax = readWaitingFax()); )
            upload(fax);
    }

    private DeviceNotificationsHandler getNotificationsHandler()
    {
        return (DeviceNotificationsHandler) m_device.getElement("DeviceNotificationsHandler");
    }

    /** The fax the device holds for upload (tag -> text), or null. */
    private Map readWaitingFax()
    {
        HttpRequest request = new HttpRequest(m_device);
        if (!request.SendRequest(request.createRequest("/hp/device/fax_upload.xml")))
            return null;
        try
        {
            Element root = FaxPhoneBookUploadManager.deviceDocumentBuilder().parse(request.getResponseStream()).getDocumentElement();
            Map fax = new HashMap();
            for (org.w3c.dom.Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element)
                    fax.put(n.getNodeName(), n.getTextContent().trim());
            return ("".equals(fax.get(faxUploadTagFaxLogID)) || null == fax.get(faxUploadTagFaxLogID)) ? null : fax;
        }
        catch (Exception e)
        {
            DebugOutput.println(toString() + ": fax_upload.xml: " + e, 1);
            return null;
        }
    }

    private void upload(Map fax)
    {
        FaxJobIdentifier job = new FaxJobIdentifier(Integer.valueOf((String) fax.get(faxUploadTagFaxLogID)),
            Integer.valueOf((String) fax.get(faxUploadTagFileHandle)), Integer.valueOf((String) fax.get(faxUploadTagFirstPage)),
            Integer.valueOf((String) fax.get(faxUploadTagLastPage)));
        FaxDocument document = new FaxDocument(job, m_device);
        document.retrieveFaxPagesFromDevice();
        String id = String.valueOf(job.getFaxLogID());
        File folder = getFaxFolder(id);
        folder.mkdirs();
        int pages = 0;
        for (Iterator it = document.getFaxPages().iterator(); it.hasNext(); pages++)
        {
            FaxPage page = (FaxPage) it.next();
            try (FileOutputStream out = new FileOutputStream(new File(folder, faxViewerThumbPrefix + page.getPageNumber() + faxUploadFilenamePostfix)))
            {
                out.write(page.getFaxImageData());
            }
            catch (IOException e)
            {
                DebugOutput.println(toString() + ": " + e, 1);
                return;
            }
        }
        Map outputTypes = new HashMap();
        outputTypes.put("pdf", "pdf");
        new FaxImageConvertor(folder.getAbsolutePath()).convertFaxImage(Integer.valueOf(pages), outputTypes, false);
        fireElementChangeEvent("FaxUploaded", null, new FaxLogEntry(id, folder.getAbsolutePath(), faxLogReceiveType,
            (String) fax.get("TimeDate"), Integer.valueOf(pages), (String) fax.get("FaxNumber"), "", false, "", id,
            m_masterHostID, getFaxURLReference(id), (String) m_device.getElement("address")));
    }

    /** The folder a received fax is uploaded to: faxes/<fax log ID> under the Toolbox's folder. */
    public static File getFaxFolder(String faxLogID)
    {
        return new File(PersistenceManager.GetAppPath(), "faxes" + File.separator + faxLogID);
    }

    /** The cached fax file of a received fax uploaded to this computer, relative to the web app. */
    public static String getFaxURLReference(String faxLogID)
    {
        return "faxes/" + faxLogID + "/" + faxViewerPDFFileName;
    }

    public Attribute duplicate()
    {
        return null;
    }

    public String toString()
    {
        return "IncomingFaxFactory";
    }
}
