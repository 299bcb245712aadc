package com.hp.webapp.toolboxmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import statusclient.StatusClient;

/**
 * The Toolbox starts, registers with the manager, gets its devices from the
 * status client and reaches the printer (stand-in) over HTTP and SNMP.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ToolboxStartTest
{
    /**
     * Ends in devRequest= so a test can append the printer page to fetch; it differs from
     * DATE_TIME only in the dispatchee and cat=0.
     */
    static final String ADVANCED = "/controller/synthesizer/127.0.0.1/servlet.controller?synthesizer=Advanced.jsp&advDevice=127.0.0.1&cat=0&pos=0&menu=0&devRequest=";
    static final String DATE_TIME = "/controller/dateTime/127.0.0.1/servlet.controller?synthesizer=Advanced.jsp&advDevice=127.0.0.1&cat=1&pos=0&menu=0&devRequest=";
    /**
     * Set once in boot and shared by every test.
     */
    static StatusClient client;

    @BeforeClass
    public static void boot() throws Exception
    {
        WebAppServer.start(1);
        // startPrinter(true) returns the printer's own web server port, which becomes the
        // enumerated device's PortNumber.
        client = enumerate(WebAppServer.startPrinter(true));
    }

    /** Once the Toolbox has registered with the manager, the status client enumerates a printer at 127.0.0.1. */
    static StatusClient enumerate(int webServerPort) throws Exception
    {
        return enumerate(webServerPort, "hp LaserJet 1200");
    }

    /**
     * Set only by startAs; boot does not use it.
     */
    static int printerPort;

    /** The web app, and the printer stand-in as the model, enumerated; returns the status client. */
    static StatusClient startAs(String model) throws Exception
    {
        WebAppServer.start(1);
        printerPort = WebAppServer.startPrinter(true);
        WebAppServer.printer.setObject(printer.Printer.PRODUCT_NAME + " s " + model);
        return enumerate(printerPort, model);
    }

    static StatusClient enumerate(int webServerPort, String driver) throws Exception
    {
        StatusClient client = null;
        // Retries the connection for up to 10 s, sleeping 200 ms after each IOException; any other
        // exception ends the test at once.
        for (long end = System.currentTimeMillis() + 10000; client == null && System.currentTimeMillis() < end; )
        {
            try { client = ManagerFixtures.connect(); } catch (java.io.IOException e) { Thread.sleep(200); }
        }
        assertNotNull("the Toolbox did not register with the manager", client);
        client.send("ENUM DEVICE", "PrinterName=Office", "DriverName=" + driver, "PortName=127.0.0.1", "PortType=Network", "PortNumber=" + webServerPort,
                "ENUM DEVICE", "PrinterName=Other", "DriverName=Acme Writer", "PortName=127.0.0.3", "PortType=Network");
        // No acknowledgement of the enumeration is awaited, so the pause gives the app time to
        // take it in.
        Thread.sleep(1500);
        return client;
    }

    @Test
    public void a_enumeratedPrintersAppearOnTheToolboxHomePage() throws Exception
    {
        // the client's objects exist once it is enumerated: a power message before any page was opened is taken
        assertEquals(200, WebAppServer.request("POST", "/toolboxRegistryCommunicator?reqType=APMMessage&clientAddress=127.0.0.1", "RESUME").status);
        client.send("GET ICON", "Type=WIN", "DriverName=hp LaserJet 1200");
        assertTrue(client.awaitReceived("BINARY 3126", 5000).contains("BINARY 3126"));
        // each model has its icons (the all-in-one's .jpg answered last)
        client.send("GET ICON", "Type=WIN", "DriverName=hp LaserJet 1300");
        client.send("GET ICON", "Type=BMP", "DriverName=hp color LaserJet 2500");
        client.send("GET ICON", "Type=JPG", "DriverName=hp LaserJet 3380 all in one");
        String icons = client.awaitReceived("BINARY 643", 5000);
        // The icons text is the failure message; the check also fails if any answer reads BINARY
        // 0.
        assertTrue(icons, icons.contains("BINARY 643") && !icons.contains("BINARY 0"));

        WebAppServer.Response r = WebAppServer.request("GET", "/controller/clientMgr/servlet.controller?clientMgr=getClient", null);
        assertTrue(r.body, r.body.contains("<td>Office</td><td>127.0.0.1</td>"));
        // Captures each image path after /ToolboxManager; request prefixes BASE again when it
        // fetches one.
        java.util.regex.Matcher image = java.util.regex.Pattern.compile("src=\"/ToolboxManager([^\"]+)\"").matcher(r.body);
        assertTrue(r.body, image.find());
        // A do-while, because the first find above has already matched.
        do
            assertEquals(image.group(1), 200, WebAppServer.request("GET", image.group(1), null).status);
        while (image.find());
        // On the home page, devRequest comes before cat, so the replace rewrites ADVANCED into
        // that order with info_config.xml filled in.
        assertTrue(r.body, r.body.contains(WebAppServer.BASE + ADVANCED.replace("&cat=0&pos=0&menu=0&devRequest=", "&devRequest=/hp/device/info_config.xml&cat=0&pos=0&menu=0")));
        assertFalse(r.body, r.body.contains("Other"));

        // the systray menu's alerts switch goes manager -> Toolbox -> manager -> status client
        WebAppServer.request("GET", "/toolboxRegistry?reqType=SetToolboxAlertsOnOff&AlertsOnOffSetting=ON", null);
        assertTrue(client.awaitReceived("ALERTS_ON_OFF ON", 10000).contains("ALERTS_ON_OFF ON"));
    }

    @Test
    public void b_advancedPageShowsThePrintersPageAndSnmpObjects() throws Exception
    {
        String page = WebAppServer.request("GET", ADVANCED + "/hp/device/info_config.xml", null).body;
        assertTrue(page, page.contains("name=\"PrinterName\" value=\"Office\""));
        assertTrue(page, page.contains("<td>SystemDescription</td><td>HP ETHERNET MULTI-ENVIRONMENT,JETDIRECT,hp LaserJet 1200</td>"));
        // DeviceTextMap.jsp with textMap=true renders each value as a paragraph of the form name:
        // value.
        String text = WebAppServer.request("GET", ADVANCED.replace("Advanced.jsp", "DeviceTextMap.jsp") + "/hp/device/info_config.xml&textMap=true&layout=adv", null).body;
        assertTrue(text, text.contains("<p>PaperSize: Letter</p>"));
    }

    @Test
    public void c_postSetsTheValueOnThePrinter() throws Exception
    {
        // The form decoding turns + into a space, and the answer is the printer page that held the
        // value, so it shows Front desk at once.
        WebAppServer.Response r = form(ADVANCED + "/hp/device/set_config.html", "PrinterName=Front+desk&Copies=2");
        assertTrue(r.body, r.body.contains("name=\"PrinterName\" value=\"Front desk\""));
        String page = WebAppServer.request("GET", ADVANCED + "/hp/device/info_config.xml", null).body;
        // Copies from the same post must persist on the printer, read back with a fresh GET.
        assertTrue(page, page.contains("name=\"Copies\" value=\"2\""));
    }

    @Test
    public void d_dateAndTimeSetupRoundTrips() throws Exception
    {
        String page = WebAppServer.request("GET", DATE_TIME + "/hp/device/info_datetime.xml", null).body;
        assertTrue(page, page.contains("name=\"DateTimeValue\" value=\"20020701080000\""));
        // 9:05 PM on the 12-hour clock goes to the printer as 21:05
        form(DATE_TIME + "/hp/device/set_config.html", "DateYear=2026&DateMonth=12&DateDay=10&Hour=9&Minute=05&AMPM=1&HourType=0&DateandTime=1");
        page = WebAppServer.request("GET", DATE_TIME + "/hp/device/info_datetime.xml", null).body;
        // 2026, December 10, 21:05:00 gives 20261210210500.
        assertTrue(page, page.contains("name=\"DateTimeValue\" value=\"20261210210500\""));
        // the answer to a POST shows what the printer holds, in text mode too
        page = form(DATE_TIME + "/hp/device/set_config.html", "DateYear=2026&DateMonth=12&DateDay=11&Hour=07&Minute=30&AMPM=0&HourType=0&DateandTime=1").body;
        // AMPM=0 keeps hour 07 as it is.
        assertTrue(page, page.contains("name=\"DateTimeValue\" value=\"20261211073000\""));
        // Hour=1 with AMPM=1 becomes 13. textMap=true is appended to the URL, so the answer comes
        // back in text form.
        page = form(DATE_TIME + "/hp/device/set_config.html&textMap=true", "DateYear=2026&DateMonth=12&DateDay=11&Hour=1&Minute=15&AMPM=1&HourType=0&DateandTime=1").body;
        assertTrue(page, page.contains("<p>DateTimeValue: 20261211131500</p>"));
        page = WebAppServer.request("GET", DATE_TIME + "/hp/device/info_datetime.xml&textMap=true", null).body;
        assertTrue(page, page.contains("<p>DateTimeValue: 20261211131500</p>"));
    }

    @Test
    public void e_unknownDispatcheeOrDeviceGivesTheErrorPage() throws Exception
    {
        // An unknown dispatchee name gives the 404 error page.
        WebAppServer.Response r = WebAppServer.request("GET", "/controller/noSuchThing/127.0.0.1/servlet.controller?noSuchThing=x", null);
        assertTrue(r.body, r.body.contains("The page was not found (HTTP 404)."));
        r = WebAppServer.request("GET", ADVANCED.replace("127.0.0.1", "10.9.9.9") + "/hp/device/info_config.xml", null);
        assertTrue(r.body, r.body.contains("The device is not available."));
    }

    static WebAppServer.Response form(String url, String body) throws Exception
    {
        // Sends a url-encoded form instead of request's default text/xml content type.
        return WebAppServer.request("POST", url, body, "application/x-www-form-urlencoded");
    }
}
