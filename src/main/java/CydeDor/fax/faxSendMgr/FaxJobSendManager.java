package CydeDor.fax.faxSendMgr;

import CydeDor.fax.FaxDocument;
import CydeDor.fax.IFaxConstants;

import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletContext;

/**
 * The faxes the PC sends through a device (device element "FaxSend"): each
 * page the PC posts to the fax log is kept under faxes/sent/<software fax
 * log ID>/faxPage<n>.tif of the Toolbox's folder until the job is finished.
 */
public class FaxJobSendManager implements IFaxConstants
{
    private final Device m_device;

    public FaxJobSendManager(Device device)
    {
        m_device = device;
    }

    public void processSentFax(String swFaxLogID, String remoteAddress, InputStream body, Integer contentLength, Integer pageNum,
                               String recipient, ServletContext context, boolean finished) throws IOException
    {
        // swFaxLogID must be numeric; otherwise Integer.valueOf throws NumberFormatException, not
        // IOException.
        byte[] page = new FaxDocument(Integer.valueOf(swFaxLogID), m_device).retrieveFaxPage(body, contentLength, pageNum);
        if (null == page)
            throw new IOException("page " + pageNum + " of fax " + swFaxLogID + " could not be read");
        // One folder per fax log ID, so all pages of a job land together.
        File folder = new File(PersistenceManager.GetAppPath(), "faxes" + File.separator + "sent" + File.separator + swFaxLogID);
        // The result is ignored; if the folder cannot be made, the FileOutputStream below throws.
        folder.mkdirs();
        // Named by page number, so posting the same page again overwrites it.
        try (FileOutputStream out = new FileOutputStream(new File(folder, faxViewerThumbPrefix + pageNum + faxUploadFilenamePostfix)))
        {
            out.write(page);
        }
        // The marker is created only after the page is on disk, so once it exists the last page is
        // already written; createNewFile leaves an existing marker alone.
        if (finished)
            new File(folder, "finished").createNewFile();
    }
}
