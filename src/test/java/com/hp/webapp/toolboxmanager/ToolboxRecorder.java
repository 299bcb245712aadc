/*
 * Serves HTTP on a loopback port picked at start and records each request as its query string, a
 * newline and its UTF-8 body. handle appends to the requests list and notifies on it, while await
 * scans the same list under that monitor and waits between scans.
 */
package com.hp.webapp.toolboxmanager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;

/** A Toolbox endpoint for the tests: records what the manager posts to it. */
public class ToolboxRecorder extends AbstractHandler
{
    private final Server server = new Server();
    private final List<String> requests = new ArrayList<String>();

    public ToolboxRecorder() throws Exception
    {
        // No port is set, so Jetty binds a free one, and url reads it once the server has started.
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        server.setHandler(this);
        server.start();
    }

    public String url()
    {
        return "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/Toolbox/toolboxRegistryCommunicator";
    }

    public void handle(String target, Request base, HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        String body = new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (requests)
        {
            // A request with no query string is stored with "null" before the newline.
            requests.add(request.getQueryString() + "\n" + body);
            requests.notifyAll();
        }
        // Marks the request handled; nothing is written, so the client gets an empty answer.
        base.setHandled(true);
    }

    /** Waits up to 10 s for a request whose "query\nbody" contains every part; returns it or null. */
    public String await(String... parts) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 10000;
        synchronized (requests)
        {
            while (System.currentTimeMillis() < end)
            {
                // Requests recorded before the call count too, and the first match in arrival
                // order is returned.
                for (String r : requests)
                    if (java.util.Arrays.stream(parts).allMatch(r::contains))
                        return r;
                // Waiting releases the lock so handle can add. It wakes at least every 200 ms, so
                // the deadline is rechecked even when nothing arrives.
                requests.wait(200);
            }
        }
        return null;
    }
}
