package com.hp.webapp.toolboxmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Toolbox Manager starts in its host as web.xml joins it. */
public class StartTest
{
    @BeforeClass
    public static void boot() throws Exception
    {
        WebAppServer.start(1);
    }

    @Test
    public void startsAndAnswersTheErrorPageForAnUnknownPath() throws Exception
    {
        WebAppServer.Response r = WebAppServer.request("GET", "/dispatch", null);
        assertEquals(200, r.status);
        assertTrue(r.body, r.body.contains("The page was not found (HTTP 404)."));
        // the wait message servlet ran once and persisted its flag in the web app's settings
        assertTrue(Files.isDirectory(WebAppServer.webappDir.resolve("defaults/settings")));
    }
}
