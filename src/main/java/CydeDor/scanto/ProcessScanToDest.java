/*
 * Handles one scan-to destination request for a client on a device. It loads that client's
 * ScanToDestProcessData for the device from the PersistenceManager, or builds a new one. It
 * records the request type, carries out the request and saves the data again. It then puts the
 * data on the request and points the forward path at ScanToDest.jsp.
 */
package CydeDor.scanto;

import CydeDor.ICydeDorConstants;

import com.hp.webapp.tablerock.ScanToMainSettingsAttribute;
import com.hp.webapp.tablerock.ToolboxUtilities;
import com.hp.webapp.toolboxmanager.devkit.Client;
import com.hp.webapp.toolboxmanager.devkit.EnumerationException;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;
import com.hp.webapp.toolboxmanager.dispatch.ComboDispatchee;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The scan-to destinations of a client on a device (dispatchee "scanTo",
 * /controller/scanTo/<device>/ScanToDest.jsp?device=..&scanToType=0|1): a
 * request (requestType: ICydeDorConstants' SAVE_ENTRY, DELETE_ENTRY,
 * EDIT_ENTRY, SAVE_EDITED_ENTRY, TURN_ON_OFF_SCAN_TO) is carried out through
 * ScanToDestProcessData, which sets the device's destinations through its
 * ScanToDeviceSetup; then ScanToDest.jsp lists them (ScanToDestListTag).
 */
public class ProcessScanToDest extends ComboDispatchee implements ICydeDorConstants
{
    public void doRequest(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException, EnumerationException
    {
        String deviceAddress = request.getParameter("device");
        // m_device is the dispatchee's inherited device field, set here on each request from the
        // "device" parameter.
        m_device = getDevice(deviceAddress);
        String clientAddress = request.getRemoteAddr();
        // The data is keyed by both device and client address, so each client keeps its own
        // entries and error state for each device across requests.
        ScanToDestProcessData data = (ScanToDestProcessData) PersistenceManager.GetObject("ScanToDestProcessDataKey", deviceAddress, clientAddress);
        if (null == data)
            data = new ScanToDestProcessData(clientAddress, deviceAddress);
        ScanToDeviceSetup setup = (ScanToDeviceSetup) m_device.getElement("ScanToDeviceSetup");
        // With no requestType the request counts as NO_REQUEST and ends in the default case. A
        // value that is not a number throws NumberFormatException before anything is saved.
        int requestType = (null == request.getParameter("requestType")) ? NO_REQUEST : Integer.parseInt(request.getParameter("requestType"));
        // The previous type must be taken from the last type before the last type is overwritten;
        // otherwise both would hold the current request.
        data.setPreviousRequestType(String.valueOf(data.getLastRequestType()));
        data.setLastRequestType(String.valueOf(requestType));
        // the destinations carry the first letters of the user's name on a network device's panel
        String user = System.getProperty("user.name");
        // On a networked device, a user name "jsmithers" gives "JSMIT" and "al" gives "AL".
        // Math.min keeps substring inside names shorter than five characters. On a device that is
        // not networked the prefix is empty.
        String host = ToolboxUtilities.isNetworked(m_device) ? user.substring(0, Math.min(5, user.length())).toUpperCase() : "";
        switch (requestType)
        {
            case SAVE_EDITED_ENTRY_REQUEST:
                data.deleteEntry(request.getParameter("editedEntry"), setup);
                // and saved as a new entry
            case SAVE_ENTRY_REQUEST:
                data.addEntry(request.getParameter("entryName"), request.getParameter("destTarget"),
                              request.getParameter("displayAs"), host, Integer.parseInt(request.getParameter("scanToType")), setup);
                break;
            case DELETE_ENTRY_REQUEST:
                String[] selected = request.getParameterValues("selectEntry");
                // The ticked entries are joined with "^", so {"A", "B"} becomes "A^B" for
                // deleteEntries to split again. If none are ticked, null is passed.
                data.deleteEntries((null == selected) ? null : String.join("^", selected), "^", setup);
                break;
            case EDIT_ENTRY_REQUEST:
                data.editEntry(request.getParameter("displayAs"));
                data.setLastPrefixedDisplayAs(request.getParameter("displayAs"));
                break;
            case TURN_ON_OFF_SCAN_TO_REQUEST:
                Map settings = new HashMap();
                // Only the exact value "1" turns the destinations on; a missing or other value
                // turns them off.
                settings.put("TurnOnScanToDests", Boolean.valueOf("1".equals(request.getParameter("TurnOnScanToDests"))));
                ((ScanToMainSettingsAttribute) ((Client) request.getSession().getAttribute("DeviceManager"))
                    .getElement("ScanToMainSettingsAttrib")).setElement(deviceAddress, settings);
                break;
            default:
                data.resetErrorCode();
        }
        // The data is saved after every request type, the default one included, so the request
        // type history survives to the next request.
        PersistenceManager.SaveObject("ScanToDestProcessDataKey", data, deviceAddress, clientAddress);
        request.setAttribute("scanToDestProcessData", data);
        m_forwardPath.replace(0, m_forwardPath.length(), "/ScanToDest.jsp");
    }

    public String toString()
    {
        return "ProcessScanToDest";
    }
}
