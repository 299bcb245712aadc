/*
 * Exercises the web app's fax pages against a simulated hp LaserJet 3380 all-in-one: the setup
 * wizard launched at the first start, the general settings, the wizard's cancel, back and finish,
 * and the phone book. The tests run in name order and build on each other. Test b stores the name
 * Back office and fax number 5550100, which test c expects to survive a cancel and to see
 * prefilled. What reached the device is checked by reading the printer's own XML pages directly.
 */
package com.hp.webapp.toolboxmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;

import printer.Printer;
import statusclient.StatusClient;

/**
 * The all-in-one's fax settings (faxGeneral), setup wizard (faxSetup) and its launch
 * on the first start, and the fax phone book (faxPhoneBook), each set on the printer.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FaxSettingsTest
{
    /**
     * The query ends in devRequest=, so callers append a device path: settings_fax_general.xml to
     * read the form, set_config.html to post it.
     */
    static final String GENERAL = "/controller/faxGeneral/127.0.0.1/servlet.controller?synthesizer=Advanced.jsp&advDevice=127.0.0.1&cat=0&pos=0&menu=0&devRequest=";
    static final String WIZARD = "/controller/faxSetup/127.0.0.1/servlet.controller?synthesizer=FaxSetupWizard.jsp&advDevice=127.0.0.1&cat=1&menu=0";
    /**
     * Callers append the step index, so STEP + "2" posts to step 2 of the wizard.
     */
    static final String STEP = WIZARD + "&devRequest=/hp/device/set_config.html&pos=";
    static final String PHONE_BOOK = "/controller/faxPhoneBook/127.0.0.1/FaxPhoneBook.jsp?device=127.0.0.1";
    static StatusClient client;
    /**
     * URL of the printer's own settings_fax_general.xml. It is set once in boot and reused with
     * other file names for fax_log.xml and speed_dials.xml.
     */
    static String printer;

    @BeforeClass
    public static void boot() throws Exception
    {
        // Set before any request so that every page of this class shares one session.
        java.net.CookieHandler.setDefault(new java.net.CookieManager()); // the wizard keeps its steps in the session
        client = ToolboxStartTest.startAs("hp LaserJet 3380 all in one");
        int port = ToolboxStartTest.printerPort;
        printer = "http://127.0.0.1:" + port + "/hp/device/settings_fax_general.xml";
    }

    /**
     * Returns the raw text of the first value attribute that directly follows name="<name>", or
     * null when there is none. Entities are not decoded, so &amp; comes back as is. For
     * name="Name" value="Back office" it gives Back office.
     */
    static String field(String page, String name)
    {
        java.util.regex.Matcher value = java.util.regex.Pattern.compile("name=\"" + name + "\" value=\"([^\"]*)\"").matcher(page);
        return value.find() ? value.group(1) : null;
    }

    @Test
    public void a_theFirstStartLaunchesTheWizardOnce() throws Exception
    {
        // Relies on running first: the launch message is awaited for up to 5 seconds after boot.
        String received = client.awaitReceived("launchURL=", 5000);
        assertTrue(received, received.contains("iexplore.exe launchURL=http://127.0.0.1:5225/ToolboxManager/controller/faxSetup/127.0.0.1/"));
        assertEquals(Boolean.TRUE, PersistenceManager.GetObject("faxWizardRun", "127.0.0.1", "127.0.0.1")); // a restart reads it
    }

    @Test
    public void b_generalSettingsRoundTrip() throws Exception
    {
        // Acme is the company name the simulated printer starts with.
        assertEquals("Acme", field(WebAppServer.request("GET", GENERAL + "/hp/device/settings_fax_general.xml", null).body, "FaxCompanyName"));
        ToolboxStartTest.form(GENERAL + "/hp/device/set_config.html", "Name=Back office&FaxCompanyName=Acme Corp&FaxNumber=5550100&PhoneNumber=5550101");
        String page = WebAppServer.request("GET", GENERAL + "/hp/device/settings_fax_general.xml", null).body;
        assertEquals("Back office", field(page, "Name"));
        assertEquals("Acme Corp", field(page, "FaxCompanyName"));
        // The company name is also kept in the web app's defaults/faxHeader.txt.
        assertTrue(new String(Files.readAllBytes(WebAppServer.webappDir.resolve("defaults/faxHeader.txt"))).contains("FaxCompanyName=Acme Corp"));
        // the settings' fax number is not the fax log's
        assertTrue(WebAppServer.request("GET", printer.replace("settings_fax_general.xml", "fax_log.xml"), null).body.contains("<FaxNumber>5550222</FaxNumber>"));
    }

    @Test
    public void c_theWizardWalksForwardAndBackAndItsFinishSetsThePrinter() throws Exception
    {
        // A value posted at step 1 and then cancelled at step 0 must leave the printer's name at
        // test b's Back office.
        ToolboxStartTest.form(STEP + "1", "Name=Cancelled");
        ToolboxStartTest.form(STEP + "0", "canceled=true");
        assertTrue(WebAppServer.request("GET", printer, null).body.contains("<Name>Back office</Name>"));

        String step0 = field(WebAppServer.request("GET", WIZARD + "&pos=0&devRequest=/hp/device/settings_fax_general.xml", null).body, "thisURL");
        // thisURL comes HTML-escaped, so &amp; is turned back into & before URL-encoding. Step 1
        // then shows test b's fax number 5550100.
        String page = ToolboxStartTest.form(STEP + "1", "thisURL=" + java.net.URLEncoder.encode(step0.replace("&amp;", "&"), "UTF-8") + "&Name=Wizard office&FaxCompanyName=Wizard Co").body;
        assertEquals("5550100", field(page, "FaxNumber"));
        // Going back keeps the name entered at step 1 in the session.
        page = ToolboxStartTest.form(STEP + "0", "goBack=true").body;
        assertEquals("Wizard office", field(page, "Name"));
        ToolboxStartTest.form(STEP + "1", "thisURL=" + java.net.URLEncoder.encode(step0, "UTF-8") + "&Name=Wizard office&FaxCompanyName=Wizard Co");
        ToolboxStartTest.form(STEP + "2", "FaxNumber=5550199&PhoneNumber=5550198");
        // finished=true ends the wizard. After it the printer holds the step 1 name and the step 2
        // numbers and rings.
        ToolboxStartTest.form(STEP + "2", "DedicatedFaxLineUsed=0&RingsToAnswer=3&finished=true");
        String settings = WebAppServer.request("GET", printer, null).body;
        assertTrue(settings, settings.contains("<Name>Wizard office</Name>") && settings.contains("<FaxNumber>5550199</FaxNumber>") && settings.contains("<RingsToAnswer>3</RingsToAnswer>"));
        assertTrue(new String(Files.readAllBytes(WebAppServer.webappDir.resolve("defaults/faxHeader.txt"))).contains("PhoneNumber=5550198"));
    }

    @Test
    public void d_thePhoneBookIsSetOnThePrinterAndReadBack() throws Exception
    {
        ToolboxStartTest.form(PHONE_BOOK, "action=addEntry&id=1&name=Office&number=5550111");
        ToolboxStartTest.form(PHONE_BOOK, "action=addEntry&id=2&name=Home&number=5550222");
        // Group 10 lists entries 1 and 2 by their ids.
        String page = ToolboxStartTest.form(PHONE_BOOK, "action=addGroup&id=10&name=All&entries=1,2").body;
        assertTrue(page, page.contains("<tr><td>10</td><td>All</td><td>1,2</td>"));
        page = ToolboxStartTest.form(PHONE_BOOK, "action=delete&id=2").body;
        assertFalse(page, page.contains("Home"));
        assertTrue(page, page.contains("<tr><td>1</td><td>Office</td><td>5550111</td>"));
        // Read straight from the printer. Entries carry Group 0 and a Number. The group carries
        // Group 1 and its Entries, which are still 1,2 after entry 2 is deleted.
        String dials = WebAppServer.request("GET", printer.replace("settings_fax_general", "speed_dials"), null).body;
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SpeedDials><SpeedDial><ID>1</ID><Name>Office</Name><Group>0</Group><Number>5550111</Number></SpeedDial>"
            + "<SpeedDial><ID>10</ID><Name>All</Name><Group>1</Group><Entries>1,2</Entries></SpeedDial></SpeedDials>", dials);
        // deleteAll empties the list.
        assertFalse(ToolboxStartTest.form(PHONE_BOOK, "action=deleteAll").body.contains("<td>Office</td>"));
    }
}
