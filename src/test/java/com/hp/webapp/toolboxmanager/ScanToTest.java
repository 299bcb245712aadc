/*
 * Exercises, in name order on a simulated hp LaserJet 3380, the scan-to destination pages and the
 * printer's scan button. Test a leaves one e-mail destination. Test b adds the folder destination
 * again and presses the panel by posting to the printer's set_config.html. It then checks the
 * launch command the status client receives. Display names carry a prefix taken from the login
 * name, and the destination list is compared as a flat string of table cells.
 */
package com.hp.webapp.toolboxmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import printer.Printer;
import statusclient.StatusClient;

/**
 * The all-in-one's scan-to destinations (ProcessScanToDest, ScanToDest.jsp) are added,
 * edited and deleted on the printer and in the list. A destination chosen on the
 * printer's panel launches the scan application through the status client; a printer whose
 * scan-to is not set up gets the destinations again. With the model's TWAIN source.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScanToTest
{
    /**
     * scanToType is appended: 1 for a folder and 0 for an e-mail address, as the added entries
     * show. requestType follows it: 0 adds, 1 deletes the selected entry, 2 opens an entry for
     * editing and 3 saves the edit.
     */
    static final String SCAN_TO = "/controller/scanTo/127.0.0.1/ScanToDest.jsp?device=127.0.0.1&cat=2&pos=0&scanToType=";
    static String printer;
    static StatusClient client;
    /**
     * The first five characters of the login name, upper-cased, with fewer kept when the name is
     * shorter: alice gives ALICE, bo gives BO.
     */
    static String user = System.getProperty("user.name").substring(0, Math.min(5, System.getProperty("user.name").length())).toUpperCase();

    @BeforeClass
    public static void boot() throws Exception
    {
        client = ToolboxStartTest.startAs("hp LaserJet 3380 all in one");
        int port = ToolboxStartTest.printerPort;
        printer = "http://127.0.0.1:" + port + "/hp/device/";
    }

    /**
     * Keeps the text of each <font class="if"> cell followed by |, then cuts whatever follows the
     * last |. For example, cells 1 and Folder give 1|Folder|.
     */
    static String destinations(String page)
    {
        return page.replaceAll("(?s).*?<font class=\"if\">([^<]*)</font>", "$1|").replaceAll("(?s)\\|[^|]*$", "|");
    }

    @Test
    public void a_destinationsAreAddedEditedAndDeleted() throws Exception
    {
        assertTrue(WebAppServer.request("GET", SCAN_TO + "1", null).body.contains("<table id=\"destinations\" border=\"0\" cellpadding=\"4\">\n\n</table>"));
        ToolboxStartTest.form(SCAN_TO + "1&requestType=0", "entryName=Scans&destTarget=/home/scans&displayAs=MY SCANS");
        String page = ToolboxStartTest.form(SCAN_TO + "0&requestType=0", "entryName=Mail&destTarget=me@example.com&displayAs=MY MAIL").body;
        assertEquals("1|Folder|/home/scans|" + user + ":MY SCANS|2|E-mail|me@example.com|" + user + ":MY MAIL|", destinations(page));
        // The display name must be unique, whatever the type and entry name.
        page = ToolboxStartTest.form(SCAN_TO + "1&requestType=0", "entryName=Other&destTarget=/tmp&displayAs=MY SCANS").body;
        assertTrue(page, page.contains("<p id=\"error\">The display name already exists. Select a different name.</p>"));

        // Edit from the page of folders: the e-mail entry keeps its type and shows its display name
        page = WebAppServer.request("GET", SCAN_TO + "1&requestType=2&displayAs=" + user + ":MY%20MAIL", null).body;
        assertTrue(page, page.contains("name=\"destTarget\" value=\"me@example.com\"") && page.contains("name=\"displayAs\" value=\"MY MAIL\""));
        assertTrue(page, page.contains("scanToType=0&requestType=3") && page.contains("E-mail address <input"));
        ToolboxStartTest.form(SCAN_TO + "0&requestType=3", "editedEntry=" + user + ":MY MAIL&entryName=Mail&destTarget=you@example.com&displayAs=YOUR MAIL");
        // Deleting MY SCANS renumbers the remaining entry to 1.
        page = ToolboxStartTest.form(SCAN_TO + "1&requestType=1", "selectEntry=" + user + ":MY SCANS").body;
        assertEquals("1|E-mail|you@example.com|" + user + ":YOUR MAIL|", destinations(page));
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ScanToDestinations><Destination host=\"127.0.0.1\">" + user + ":YOUR MAIL</Destination></ScanToDestinations>",
            WebAppServer.request("GET", printer + "scanto.xml", null).body);
    }

    @Test
    public void b_theScanButtonLaunchesTheScanApplication() throws Exception
    {
        ToolboxStartTest.form(SCAN_TO + "1&requestType=0", "entryName=Scans&destTarget=/home/scans&displayAs=MY SCANS");
        ToolboxStartTest.form(printer + "set_config.html", "ScanToDeviceDisplay=" + user + ":MY SCANS&ScanToHostID=127.0.0.1");
        String received = client.awaitReceived("hpscan.exe /Dest 2", 10000);
        assertTrue(received, received.contains("hpscan.exe /Dest 2 /OutFile \"/home/scans/\" /Res 300 /BitDepth 24 /OutType pdf /InSize letter /Hide 31 /TwainSrc \"hp LaserJet 3380 all in one TWAIN\""));

        // The printer drops this host's destinations and reports that scan-to is not set up. The
        // loop then polls its list every 500 ms, for up to 10 seconds, until the destinations are
        // sent again.
        ToolboxStartTest.form(printer + "set_config.html", "RemoveScanToDestinationsByHost=127.0.0.1&ScanToDeviceDisplay=&ScanToNotSetup=1");
        String list = "";
        for (long end = System.currentTimeMillis() + 10000; !list.contains("MY SCANS") && System.currentTimeMillis() < end; Thread.sleep(500))
            list = WebAppServer.request("GET", printer + "scanto.xml", null).body;
        assertTrue(list, list.contains(user + ":MY SCANS") && list.contains(user + ":YOUR MAIL"));
    }
}
