/*
 * Starts the manager once per class with a status client posing as an hp color LaserJet 2500, then
 * fetches device resources through the default controller path. The fetches use plain
 * HttpURLConnection so content types and raw bytes can be checked. Expected bytes are read
 * straight from the stub printer's files under stubs/printer/device, so a match shows the bytes
 * came through unchanged. One test adds a second stub printer and renames it through its own form,
 * and another fires a page's resources from a thread pool to check that concurrent answers are not
 * mixed up.
 */
package com.hp.webapp.toolboxmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.BeforeClass;
import org.junit.Test;

import printer.Printer;
import statusclient.StatusClient;

/**
 * /controller/default/device/<device>/<resource> (ProcessDefaultRequest) passes the
 * hp color LaserJet 2500's own pages and images on with their MIME types, serves the files of the
 * model's product folder from the web app, and gives the error page for what the printer lacks.
 * Each request gets its own answer, from its own printer, also when a browser asks for a
 * page's resources at once.
 */
public class DefaultRequestTest
{
    static final String DEFAULT = WebAppServer.BASE + "/controller/default/device/127.0.0.1";
    /**
     * Kept from boot so a later test can enumerate more devices over the same status client.
     */
    static StatusClient client;

    @BeforeClass
    public static void boot() throws Exception
    {
        client = ToolboxStartTest.startAs("hp color LaserJet 2500");
    }

    @Test
    public void printerResourcesComeThroughWithTheirMimeTypes() throws Exception
    {
        HttpURLConnection page = (HttpURLConnection) new URL(DEFAULT + "/status.html").openConnection();
        assertTrue(page.getContentType(), page.getContentType().startsWith("text/html"));
        assertTrue(new String(page.getInputStream().readAllBytes()).contains("<h1>Device status</h1>"));
        HttpURLConnection image = (HttpURLConnection) new URL(DEFAULT + "/logo.gif").openConnection();
        assertEquals("image/gif", image.getContentType());
        assertEquals(80, image.getInputStream().readAllBytes().length); // the printer's 48x16 logo
        // A query string after the file name must change neither the type nor the bytes, which are
        // compared with the stub's toner.gif.
        HttpURLConnection queried = (HttpURLConnection) new URL(DEFAULT + "/toner.gif?v=2").openConnection();
        assertEquals("image/gif", queried.getContentType());
        assertArrayEquals(Files.readAllBytes(new File("stubs/printer/device/toner.gif").toPath()), queried.getInputStream().readAllBytes());

        // The printer does not serve this file; it comes from the web app's product folder named
        // after the model.
        HttpURLConnection local = (HttpURLConnection) new URL(DEFAULT + "/images/hp_color_LaserJet_2500.gif").openConnection();
        assertEquals("image/gif", local.getContentType());
        assertEquals(86, local.getInputStream().readAllBytes().length); // the product folder's 32x32 picture

        String missing = WebAppServer.request("GET", DEFAULT + "/nothing.html", null).body;
        assertTrue(missing, missing.contains("The page was not found (HTTP 404)."));
    }

    @Test
    public void eachDevicesPageComesFromItsOwnPrinter() throws Exception
    {
        int webPort, snmpPort;
        // Binding port 0 lets the system pick two free ports, and try-with-resources closes both
        // sockets so the new stub printer can bind them.
        try (ServerSocket web = new ServerSocket(0); ServerSocket snmp = new ServerSocket(0))
        {
            webPort = web.getLocalPort();
            snmpPort = snmp.getLocalPort();
        }
        new Printer(new File("stubs/printer"), webPort, snmpPort);
        // Renames the new printer through its own config form so that its info_config.xml differs
        // from the first printer's Office.
        WebAppServer.request("POST", "http://127.0.0.1:" + webPort + "/hp/device/set_config.html", "PrinterName=Second", "application/x-www-form-urlencoded");
        client.send("ENUM DEVICE", "PrinterName=Office", "DriverName=hp color LaserJet 2500", "PortName=127.0.0.1", "PortType=Network", "PortNumber=" + ToolboxStartTest.printerPort,
                "ENUM DEVICE", "PrinterName=Second", "DriverName=hp color LaserJet 2500", "PortName=localhost", "PortType=Network", "PortNumber=" + webPort);
        // A fixed wait gives the manager time to take in the enumeration before the pages are
        // requested.
        Thread.sleep(1500);

        String first = WebAppServer.request("GET", DEFAULT + "/info_config.xml", null).body;
        String second = WebAppServer.request("GET", DEFAULT.replace("device/127.0.0.1", "device/localhost") + "/info_config.xml", null).body;
        assertTrue(first, first.contains("<PrinterName>Office</PrinterName>"));
        assertTrue(second, second.contains("<PrinterName>Second</PrinterName>"));
        // An address that was never enumerated gets the not-available message.
        String unknown = WebAppServer.request("GET", DEFAULT.replace("device/127.0.0.1", "device/10.9.9.9") + "/status.html", null).body;
        assertTrue(unknown, unknown.contains("The device is not available."));
    }

    @Test
    public void aPagesResourcesRequestedAtOnceEachGetTheirOwnAnswer() throws Exception
    {
        // The list mixes html, gif and xml so that the type check below covers each kind.
        String[] resources = {"status.html", "logo.gif", "toner.gif", "static.xml", "device_info.xml", "info_datetime.xml"};
        // One thread per resource lets all six requests be in flight together, as a browser
        // loading a page would.
        ExecutorService browser = Executors.newFixedThreadPool(resources.length);
        // Four rounds give crossed answers more chances to show if requests shared state.
        for (int round = 0; round < 4; round++)
        {
            List<Future<Object[]>> answers = new ArrayList<>();
            for (String resource : resources)
                answers.add(browser.submit(() -> {
                    HttpURLConnection c = (HttpURLConnection) new URL(DEFAULT + "/" + resource).openConnection();
                    return new Object[] {c.getContentType(), c.getInputStream().readAllBytes()};
                }));
            // The futures are read in submission order, so answers.get(i) belongs to resources[i].
            for (int i = 0; i < resources.length; i++)
            {
                Object[] answer = answers.get(i).get();
                // The expected type follows the extension: .gif gives image/gif, .xml gives
                // text/xml, and anything else text/html. startsWith also accepts a charset suffix.
                String type = resources[i].endsWith(".gif") ? "image/gif" : resources[i].endsWith(".xml") ? "text/xml" : "text/html";
                assertTrue(resources[i] + ": " + answer[0], ((String) answer[0]).startsWith(type));
                assertArrayEquals(resources[i], Files.readAllBytes(new File("stubs/printer/device/" + resources[i]).toPath()), (byte[]) answer[1]);
            }
        }
        browser.shutdown();
        // After the burst, a single plain request must still get its page.
        String page = WebAppServer.request("GET", DEFAULT + "/status.html", null).body;
        assertTrue(page, page.contains("<h1>Device status</h1>"));
    }
}
