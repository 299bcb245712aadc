/*
 * Keeps one Client per client address in the Map that the servlet context holds under
 * DeviceManagerContainerName. getDeviceManager creates a client the first time its address is
 * seen. doRequest, on clientMgr=getClient, stores the caller's Client in the session and forwards
 * to ToolBox.jsp.
 */
package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.Manager;
import com.hp.webapp.toolboxmanager.devkit.Client;
import com.hp.webapp.toolboxmanager.devkit.ContextWrapper;
import com.hp.webapp.toolboxmanager.devkit.DeviceEnumerator;
import com.hp.webapp.toolboxmanager.devkit.EnumerationException;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The Toolbox's client manager (dispatchee "clientMgr", named in the
 * manifest's [MANAGERS]): each client address gets one Client, built from
 * the client definition file and kept in the deviceManagerContainer.
 * Its own request (clientMgr=getClient) shows the client's devices.
 */
public class ClientManager extends Manager implements IDevKitConstants
{
    private final ServletContext m_context;

    public ClientManager(ContextWrapper context)
    {
        super(context.getContext());
        m_context = context.getContext();
    }

    /**
     * Synchronized so that two first requests from the same address cannot both build a Client and
     * leave two in use. The context must already hold the clients Map, or this fails.
     */
    public synchronized DeviceEnumerator getDeviceManager(String clientAddress)
    {
        ServletContext context = m_context;
        Map clients = (Map) context.getAttribute(DeviceManagerContainerName);
        Client client = (Client) clients.get(clientAddress);
        if (null == client)
        {
            // The new Client takes its document path and definition file from attributes of the
            // servlet context.
            client = new Client(clientAddress, (String) context.getAttribute(DocumentPath),
                                (String) context.getAttribute(DefinitionFile), context, null);
            clients.put(clientAddress, client);
        }
        return client;
    }

    public void doRequest(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException, EnumerationException
    {
        // Any other clientMgr value does nothing here and leaves the forward path as the
        // controller set it.
        if ("getClient".equals(request.getParameter("clientMgr")))
        {
            // Clients are keyed by remote address, so requests arriving from the same address
            // share one Client.
            DeviceEnumerator client = getDeviceManager(request.getRemoteAddr());
            request.getSession().setAttribute("DeviceManager", client);
            m_forwardPath.replace(0, m_forwardPath.length(), "/ToolBox.jsp");
        }
    }

    public String toString()
    {
        return "ClientManager";
    }
}
