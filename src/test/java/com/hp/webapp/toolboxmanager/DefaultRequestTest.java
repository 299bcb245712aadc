package com.hp.webapp.toolboxmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

import printer.Printer;

/**
 * Issue 12: /controller/default/device/<device>/<resource> (ProcessDefaultRequest) passes the
 * hp color LaserJet 2500's own pages and images on with their MIME types, serves the files of the
 * model's product folder from the web app, and gives the error page for what the printer lacks.
 */
public class DefaultRequestTest
{
    static final String DEFAULT = WebAppServer.BASE + "/controller/default/device/127.0.0.1";

    @Test
    public void printerResourcesComeThroughWithTheirMimeTypes() throws Exception
    {
        ToolboxStartTest.startAs("hp color LaserJet 2500").close();

        HttpURLConnection page = (HttpURLConnection) new URL(DEFAULT + "/status.html").openConnection();
        assertTrue(page.getContentType(), page.getContentType().startsWith("text/html"));
        assertTrue(new String(page.getInputStream().readAllBytes()).contains("<h1>Device status</h1>"));
        HttpURLConnection image = (HttpURLConnection) new URL(DEFAULT + "/logo.gif").openConnection();
        assertEquals("image/gif", image.getContentType());
        assertEquals(80, image.getInputStream().readAllBytes().length); // the printer's 48x16 logo

        HttpURLConnection local = (HttpURLConnection) new URL(DEFAULT + "/images/hp_color_LaserJet_2500.gif").openConnection();
        assertEquals("image/gif", local.getContentType());
        assertEquals(86, local.getInputStream().readAllBytes().length); // the product folder's 32x32 picture

        String missing = WebAppServer.request("GET", DEFAULT + "/nothing.html", null).body;
        assertTrue(missing, missing.contains("The page was not found (HTTP 404)."));
    }
}
