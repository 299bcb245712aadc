/*
 * Tells how a device is reached by sending one request to ip:port over a plain (non-secure)
 * connection through Proxy.exchange, with "Connection: close". When any HTTP answer comes back it
 * returns the Networked constant. Any I/O failure (refused, timed out or malformed) is logged and
 * gives "Direct". The method and path default to HEAD and "/hp/device/this.LCDispatcher".
 */
package com.hp.webapp.toolboxmanager.devkit.proxy;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;

import java.io.IOException;

/**
 * Finds how a device is reached, as the name of a Connection in its device
 * definition: "Network" when its embedded web server answers the connection
 * request, else "Direct".
 */
public class UtilityProxy implements IDevKitConstants
{
    public String getConnectionType(String ip, int port, String connectionRequest, String requestMethod, Boolean trySimulator)
    {
        String method = (requestMethod == null) ? "HEAD" : requestMethod;
        String url = (connectionRequest == null) ? "/hp/device/this.LCDispatcher" : connectionRequest;
        EIOConnectionStream stream = new EIOConnectionStream(ip, new Integer(port), new Integer(Proxy.TIMEOUT));
        try
        {
            stream.openConnection(false);
            try
            {
                ProxyReturnValue retVal = new ProxyReturnValue();
                Proxy.exchange(stream, method + " " + url + " HTTP/1.1\r\nHost: " + ip + "\r\nConnection: close\r\n\r\n", retVal);
                // When exchange returns normally the response has always been set, and the status
                // is not checked, so even a 404 counts as networked.
                if (retVal.getProxyHttpResponse() != null)
                    return Networked;
            }
            finally
            {
                stream.closeConnection();
            }
        }
        catch (IOException e)
        {
            DebugOutput.println("-----> UtilityProxy: (" + ip + ":" + port + ") no web server: " + e.getMessage(), 3);
        }
        return "Direct";
    }
}
