package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.ServletContext;

/**
 * Launches a program on a client's PC: the Toolbox asks the manager
 * (LaunchNativeAppExe), which tells the client's status client to run it.
 */
public class NativeAppLauncher
{
    private static ServletContext s_context;

    /** The web app whose ToolboxRegistryCommunicatorServlet reaches the manager. */
    static void setContext(ServletContext context)
    {
        s_context = context;
    }

    public static boolean launchNativeApp(String clientAddress, String appName, String parameters)
    {
        // Until setContext has run, or while the context lacks the communicator attribute, every
        // launch is refused and returns false.
        ToolboxRegistryCommunicatorServlet communicator = (null == s_context) ? null
            : (ToolboxRegistryCommunicatorServlet) s_context.getAttribute("ToolboxRegistryCommunicatorObject");
        if (null == communicator || null == appName)
        {
            DebugOutput.println("NativeAppLauncher: " + appName + " not launched on " + clientAddress, 1);
            return false;
        }
        // The app name and trimmed parameters are joined by one space and UTF-8 URL-encoded, e.g.
        // "notepad" and " a.txt " become "notepad+a.txt".
        try
        {
            // the manager decodes the query parameter
            return communicator.sendNativeAppInfoToManager(clientAddress,
                URLEncoder.encode(appName + ((null == parameters) ? "" : " " + parameters.trim()), "UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            // Every JVM supports UTF-8, so this branch is not expected to run.
            return false;
        }
    }
}
