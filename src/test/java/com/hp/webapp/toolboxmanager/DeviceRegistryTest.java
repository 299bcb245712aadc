/*
 * Boots the manager once and walks the device registry through states that build on each other,
 * which is why the methods run in name order from a to e. Devices arrive as devInfo XML posted to
 * /deviceRegistry, and alerts and alert settings arrive through other xmlParserType posts. Each
 * GET of /deviceRegistry then shows how the registry's contents choose the answer: the error page
 * for no device, a redirect for one, and a list for several.
 */
package com.hp.webapp.toolboxmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import statusclient.StatusClient;

/** Job 5 and the pages (job 6): toolboxes post their devices; the browser is sent to the right page. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the registry fills up from test to test
public class DeviceRegistryTest
{
    @BeforeClass
    public static void boot() throws Exception
    {
        WebAppServer.start(2);
    }

    static String devInfo(String... addresses)
    {
        StringBuilder xml = new StringBuilder("<R><Toolbox version=\"2.5\"><CallBackRoot>http://127.0.0.1:5225/ToolboxManager/</CallBackRoot>"
            + "<Client address=\"127.0.0.1\"><SupportsAlerts>true</SupportsAlerts>");
        for (String a : addresses)
            xml.append("<DevInfo><DevModel>hp LaserJet 1200</DevModel><DevAddress>").append(a).append("</DevAddress><DevVersion>1</DevVersion>")
               .append("<IconURL>/ToolboxManager/images/1200.gif</IconURL><CallBackURL>http://127.0.0.1:5225/Toolbox/").append(a)
               .append("</CallBackURL><SetupAlertsURL>http://127.0.0.1:5225/Toolbox/alerts/").append(a)
               .append("</SetupAlertsURL><SetupAlertsTextMapURL/><DeviceTextMapURL/><FriendlyNames><FriendlyName>Printer ")
               .append(a).append("</FriendlyName></FriendlyNames></DevInfo>");
        return xml.append("</Client></Toolbox></R>").toString();
    }

    @Test
    public void a_noDeviceAfterTheStatusClientFoundNoneGivesTheErrorPage() throws Exception
    {
        // A recorder toolbox is registered, and a status client then reports ENUM NODEVICE, which
        // is the state the error page needs.
        ManagerFixtures.register(new ToolboxRecorder());
        StatusClient client = ManagerFixtures.connect();
        client.send("ENUM NODEVICE");
        // A fixed wait lets the manager take in the report before the connection closes and the
        // page is requested.
        Thread.sleep(500);
        client.close();
        WebAppServer.Response r = WebAppServer.request("GET", "/deviceRegistry", null);
        assertTrue(r.body, r.body.contains("No supported device was found."));
    }

    @Test
    public void b_malformedPostIsRefused() throws Exception
    {
        // The body stops after the opening Toolbox tag, so the XML is not well formed and the post
        // must be answered 400.
        WebAppServer.Response r = WebAppServer.request("POST", "/deviceRegistry?xmlParserType=devInfoType", "<R><Toolbox version=\"2.5\">");
        assertEquals(400, r.status);
    }

    @Test
    public void c_oneDeviceRedirectsToItsToolbox() throws Exception
    {
        // With one device registered, the GET answers 302 to that device's CallBackURL instead of
        // a page.
        WebAppServer.request("POST", "/deviceRegistry?xmlParserType=devInfoType", devInfo("10.0.0.7"));
        WebAppServer.Response r = WebAppServer.request("GET", "/deviceRegistry", null);
        assertEquals(302, r.status);
        assertEquals("http://127.0.0.1:5225/Toolbox/10.0.0.7", r.location);
    }

    @Test
    public void d_severalDevicesAreListedAndAboutNamesThem() throws Exception
    {
        // Posts two devices from the same client, after which the page lists a link per
        // CallBackURL and the friendly names, and says there are no alerts yet.
        WebAppServer.request("POST", "/deviceRegistry?xmlParserType=devInfoType", devInfo("10.0.0.7", "10.0.0.8"));
        WebAppServer.Response r = WebAppServer.request("GET", "/deviceRegistry", null);
        assertEquals(200, r.status);
        assertTrue(r.body, r.body.contains("href=\"http://127.0.0.1:5225/Toolbox/10.0.0.8\"") && r.body.contains("Printer 10.0.0.7"));
        assertTrue(r.body, r.body.contains("No alerts"));
        r = WebAppServer.request("GET", "/dispatch/AboutToolbox.jsp?about=true", null);
        assertTrue(r.body, r.body.contains("hp LaserJet 1200") && r.body.contains("About HP Toolbox"));
    }

    @Test
    public void e_alertsAndAlertSettingsShowInTheSummary() throws Exception
    {
        WebAppServer.request("POST", "/deviceRegistry?xmlParserType=alertInfoType&clientName=127.0.0.1",
            "<ToolboxAlertInfo><Alert><ID>12</ID><Status>1</Status><Severity>2</Severity><SeverityText>Error</SeverityText>"
            + "<PortName>10.0.0.8</PortName><ShortDescription>Paper%20jam</ShortDescription></Alert></ToolboxAlertInfo>");
        WebAppServer.request("POST", "/deviceRegistry?xmlParserType=alertSettingsType",
            "<Client address=\"127.0.0.1\"><Device address=\"10.0.0.8\"><AlertState>On</AlertState></Device></Client>");
        WebAppServer.Response r = WebAppServer.request("GET", "/deviceRegistry", null);
        assertTrue(r.body, r.body.contains("Paper jam") && r.body.contains("On"));
    }
}
