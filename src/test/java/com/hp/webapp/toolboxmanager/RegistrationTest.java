/*
 * Checks that the manager's status client port 5226 stays closed after a registration whose model
 * list is malformed XML, and that it opens after a well-formed one.
 */
package com.hp.webapp.toolboxmanager;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ConnectException;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 1: toolbox registration opens the status client port once all toolboxes are in. */
public class RegistrationTest
{
    @BeforeClass
    public static void boot() throws Exception
    {
        WebAppServer.start(2);
    }

    @Test
    public void portOpensOnlyAfterAWellFormedRegistration() throws Exception
    {
        ToolboxRecorder toolbox = new ToolboxRecorder();
        WebAppServer.request("POST", "/toolboxRegistry?reqType=registerToolbox&ToolboxVersion=2.6&ToolboxURL="
                + java.net.URLEncoder.encode(toolbox.url(), "UTF-8") + "&ToolboxAppPath=x", "<ModelList><unclosed></ModelList>");
        try (Socket s = new Socket("127.0.0.1", 5226))
        {
            fail("5226 listens before any toolbox registered");
        }
        catch (ConnectException expected)
        {
        }
        // The rejected registration is expected to send the toolbox no listening notice, so await
        // gives null.
        assertNull(toolbox.await("toolboxManagerIsListeningOnPort"));

        // The well-formed registration waits for the listening notice before the port is tried.
        ManagerFixtures.register(toolbox);
        try (Socket s = new Socket("127.0.0.1", 5226))
        {
            assertTrue(s.isConnected());
        }
    }
}
