package com.hp.webapp.toolboxmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The Toolbox Manager starts in its host as web.xml joins it, and ends when it is told to. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest
{
    @BeforeClass
    public static void boot() throws Exception
    {
        WebAppServer.start(1);
    }

    @Test
    public void a_startsAndAnswersTheErrorPageForAnUnknownPath() throws Exception
    {
        // An unknown path is answered with status 200 and the 404 error page.
        WebAppServer.Response r = WebAppServer.request("GET", "/dispatch", null);
        assertEquals(200, r.status);
        assertTrue(r.body, r.body.contains("The page was not found (HTTP 404)."));
        // the wait message servlet ran once and persisted its flag in the web app's settings
        assertTrue(Files.isDirectory(WebAppServer.webappDir.resolve("defaults/settings")));
    }

    /** servershutdown ends the program within a few seconds (the host's stop timeout), the request that asked included. */
    @Test
    public void b_serverShutdownEndsTheProgram() throws Exception
    {
        // Frees the port for the child program.
        WebAppServer.stop();
        // The same classpath, running WebAppServer's main.
        Process app = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), WebAppServer.class.getName()).inheritIO().start();
        try
        {
            WebAppServer.Response r = null;
            // Retried every 300 ms for up to 30 s, while the child is not yet listening.
            for (long end = System.currentTimeMillis() + 30000; r == null && System.currentTimeMillis() < end; )
            {
                try { r = WebAppServer.request("GET", "/dispatch", null); } catch (IOException e) { Thread.sleep(300); }
            }
            assertEquals(200, r.status);
            // The exception is ignored: the connection may end as the program shuts down.
            try { WebAppServer.request("GET", "/toolboxRegistry?reqType=servershutdown&serverstatus=shutdown", null); } catch (IOException e) { }
            assertTrue("still running 8 s after servershutdown", app.waitFor(8, TimeUnit.SECONDS));
        }
        finally
        {
            // Always ended, so no child outlives the test.
            app.destroyForcibly();
        }
    }
}
