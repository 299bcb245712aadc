/*
 * Holds the TIFF bytes of one fax page, filled either when built from a posted stream or later by
 * retrieveFaxImageDataFromDevice from the device's received faxes. Failures never throw: the image
 * data stays null (or keeps its earlier value) and getLastError gives the reason, so callers check
 * the boolean result or the data.
 */
package CydeDor.fax;

import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.HttpRequest;

import java.io.IOException;
import java.io.InputStream;

/**
 * One page of a fax: its image (TIFF), read from a stream the PC posted, or
 * from the device's received faxes (/RFA/RCV_FAX/<file handle>/<page>.tif).
 */
public class FaxPage implements IFaxConstants
{
    private byte[] m_faxImageData;
    private Integer m_pageNumber;
    private Integer m_fileHandle;
    private Device m_device;
    private String m_lastError;

    /**
     * pageCount is not used; pageIndex becomes the page number.
     */
    public FaxPage(InputStream stream, Integer pageCount, Integer pageIndex)
    {
        m_pageNumber = pageIndex;
        try
        {
            m_faxImageData = stream.readAllBytes();
        }
        catch (IOException e)
        {
            // On a read failure m_faxImageData stays null, so getFaxImageData returns null.
            m_lastError = e.toString();
        }
    }

    public FaxPage(Integer fileHandle, Integer pageNumber, Device device)
    {
        m_fileHandle = fileHandle;
        m_pageNumber = pageNumber;
        m_device = device;
    }

    public boolean retrieveFaxImageDataFromDevice()
    {
        HttpRequest request = new HttpRequest(m_device);
        // The path is faxUploadDevicePath, the file handle, "/", the page number and
        // faxUploadFilenamePostfix, e.g. handle 12 and page 3 give <path>12/3<postfix>.
        if (!request.SendRequest(request.createRequest(faxUploadDevicePath + m_fileHandle + "/" + m_pageNumber + faxUploadFilenamePostfix)))
        {
            m_lastError = request.getLastError();
            return false;
        }
        m_faxImageData = request.getResponse();
        return true;
    }

    public Integer getPageNumber()
    {
        return m_pageNumber;
    }

    public byte[] getFaxImageData()
    {
        return m_faxImageData;
    }

    public String getLastError()
    {
        return m_lastError;
    }
}
