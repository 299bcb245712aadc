package CydeDor.deviceSettings;

import com.hp.webapp.toolboxmanager.devkit.EnumerationException;
import com.hp.webapp.toolboxmanager.devkit.Preferences;
import com.hp.webapp.toolboxmanager.dispatch.ComboDispatchee;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Saves a device's settings to a file and loads them back (dispatchee
 * "deviceSettings", /controller/deviceSettings/<device>/DeviceSettings.jsp?device=..,
 * POST action=save|load and file): SaveSettingsHandler writes the master
 * tree of the model's tree list ("deviceSettingsTrees") to the file;
 * LoadSettingsHandler sends a saved file's settings to the device, its
 * .hptb files into the Toolbox's defaults folder. The file is in the
 * Toolbox's defaults folder; a name that leads out of it is not found.
 */
public class ProcessDeviceSettingsRequest extends ComboDispatchee
{
    public void doRequest(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException, EnumerationException
    {
        m_device = getDevice(request.getParameter("device"));
        String action = request.getParameter("action");
        String defaults = Preferences.getValue("HomePath") + "defaults";
        File file = (null == request.getParameter("file")) ? null : new File(defaults, request.getParameter("file")).getCanonicalFile();
        String message = null;
        if (null != file && !file.toPath().startsWith(new File(defaults).getCanonicalFile().toPath()))
            message = "res_err_file_not_found";
        else if ("save".equals(action) && null != file)
        {
            SaveSettingsHandler save = new SaveSettingsHandler((String) m_device.getElement("deviceSettingsTrees"), m_device);
            try
            {
                save.m_FPO = new FileOutputStream(file);
                message = save.ProcessSaveRequest() ? "res_Settings_Saved" : (null == save.m_lastError) ? "res_err_unknown" : save.m_lastError;
            }
            catch (FileNotFoundException e)
            {
                message = "res_err_file_not_found";
            }
        }
        else if ("load".equals(action) && null != file)
        {
            try
            {
                new LoadSettingsHandler(m_device).sendCommands(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), defaults, m_device);
                message = "res_Settings_Loaded";
            }
            catch (FileNotFoundException | java.nio.file.NoSuchFileException e)
            {
                message = "res_err_file_not_found";
            }
            catch (DeviceSettingsException e)
            {
                message = "res_err_not_settings_file";
            }
        }
        request.setAttribute("deviceSettingsMessage", message);
        m_forwardPath.replace(0, m_forwardPath.length(), "/DeviceSettings.jsp");
    }

    public String toString()
    {
        return "ProcessDeviceSettingsRequest";
    }
}
