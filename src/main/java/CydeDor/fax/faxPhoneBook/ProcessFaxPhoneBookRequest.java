/*
 * Handles one fax phone book request: it applies the posted change on the device and, only if that
 * returns no error, reloads the whole phone book from the device into the device's
 * FaxPhoneBookManager. The page always gets the error key, null on success, and a copy of the
 * manager's book, which is the last one read if the change or reload failed. Any exception, such
 * as a non-numeric id, becomes res_err_invalid_device_request.
 */
package CydeDor.fax.faxPhoneBook;

import com.hp.webapp.toolboxmanager.devkit.EnumerationException;
import com.hp.webapp.toolboxmanager.devkit.HttpRequest;
import com.hp.webapp.toolboxmanager.dispatch.ComboDispatchee;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The fax phone book of a device (dispatchee "faxPhoneBook",
 * /controller/faxPhoneBook/<device>/FaxPhoneBook.jsp?device=..): a POST
 * (action addEntry, addGroup, delete, deleteAll) is sent to the device by
 * FaxPhoneBookDownloadManager; then the phone book is read back from the
 * device (its /hp/device/speed_dials.xml, FaxPhoneBookUploadManager) and
 * FaxPhoneBook.jsp lists it.
 */
public class ProcessFaxPhoneBookRequest extends ComboDispatchee
{
    public void doRequest(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException, EnumerationException
    {
        m_device = getDevice(request.getParameter("device"));
        String action = request.getParameter("action");
        String error = null;
        try
        {
            FaxPhoneBookDownloadManager download = new FaxPhoneBookDownloadManager(m_device);
            // addGroup gives group flag 1 and the "entries" parameter as value, addEntry flag 0
            // and "number". A missing or unknown action changes nothing, and only the reload below
            // runs.
            if ("addEntry".equals(action) || "addGroup".equals(action))
                error = download.addPhoneBookEntry(new FaxPhoneBookEntry(Integer.valueOf(request.getParameter("id")), request.getParameter("name"),
                    Integer.valueOf("addGroup".equals(action) ? 1 : 0), request.getParameter("addGroup".equals(action) ? "entries" : "number")));
            else if ("delete".equals(action))
                error = download.deletePhoneBookEntry(Integer.valueOf(request.getParameter("id")));
            else if ("deleteAll".equals(action))
                error = download.deleteAllPhoneBookEntries();
            if (null == error)
                error = readPhoneBook();
        }
        catch (Exception e)
        {
            error = "res_err_invalid_device_request";
        }
        request.setAttribute("faxPhoneBookError", error);
        // Runs after an error too, so the page still lists the copy the manager holds.
        request.setAttribute("faxPhoneBook", ((FaxPhoneBookManager) m_device.getElement("FaxPhoneBookManager")).getPhoneBookTreeSet());
        m_forwardPath.replace(0, m_forwardPath.length(), "/FaxPhoneBook.jsp");
    }

    /** The device's phone book into the FaxPhoneBookManager; an error key, or null. */
    private String readPhoneBook() throws Exception
    {
        HttpRequest read = new HttpRequest(m_device);
        if (!read.SendRequest(read.createRequest("/hp/device/speed_dials.xml")))
            return read.getLastError();
        FaxPhoneBookManager phoneBook = (FaxPhoneBookManager) m_device.getElement("FaxPhoneBookManager");
        // Cleared before refilling so that dials gone from the device disappear; parsing runs
        // after this, so an exception there leaves the book empty.
        phoneBook.deleteAllPhoneBookEntries();
        // Splitting on both braces turns "{1~A~0~123}{2~B~1~1}" into "1~A~0~123" and "2~B~1~1";
        // empty pieces between braces are skipped.
        for (StringTokenizer dials = new StringTokenizer(new FaxPhoneBookUploadManager(m_device).getPhoneBookString(read.getResponseStream()), "{}"); dials.hasMoreTokens(); )
        {
            // Limit -1 keeps trailing empty fields, so a dial with an empty Number still has four
            // fields.
            String[] field = dials.nextToken().split("~", -1);
            phoneBook.addPhoneBookEntry(new FaxPhoneBookEntry(Integer.valueOf(field[0]), field[1], Integer.valueOf(field[2]), field[3]));
        }
        return null;
    }

    public String toString()
    {
        return "ProcessFaxPhoneBookRequest";
    }
}
