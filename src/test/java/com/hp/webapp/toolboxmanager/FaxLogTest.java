/*
 * Drives the fax log page of a stub hp LaserJet 3380 all in one as a browser would. After the
 * first request, each step follows a link found by its text in the previous page, so the page's
 * own links carry the sort and log state. ids reads the entry ids in page order to check sorting,
 * and the printer's own fax_log.xml and settings files are read back to check what reached it. The
 * methods run in name order and share the one started printer and status client.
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

import printer.Printer;
import statusclient.StatusClient;

/**
 * The all-in-one's fax log (faxLog, ProcessFaxLog): the sent and received logs sorted
 * as asked and kept so, an entry viewed (read on the printer) or forwarded, the scrubber limits,
 * a sent fax's page from the PC, the polling switch.
 * Through the page's own links and form.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FaxLogTest
{
    /**
     * Each call appends received or sent to choose the log.
     */
    static final String LOG = "/controller/faxLog/127.0.0.1/FaxLog.jsp?device=127.0.0.1&devRequest=/hp/device/fax_log.xml&cat=4&pos=0&logType=";
    static StatusClient client;
    static String printer;

    @BeforeClass
    public static void boot() throws Exception
    {
        client = ToolboxStartTest.startAs("hp LaserJet 3380 all in one");
        int port = ToolboxStartTest.printerPort;
        printer = "http://127.0.0.1:" + port + "/hp/device/";
    }

    /**
     * Collects, in page order, the faxLogID of each link whose text starts with a digit, separated
     * by spaces; entries 4 then 2 give "4 2".
     */
    static String ids(String page)
    {
        StringBuilder ids = new StringBuilder();
        for (java.util.regex.Matcher id = java.util.regex.Pattern.compile("faxLogID=(\\d+)\">\\d").matcher(page); id.find(); )
            ids.append(ids.length() == 0 ? "" : " ").append(id.group(1));
        return ids.toString();
    }

    /** The page a link of the page leads to (the link with that text). */
    static String follow(String page, String text) throws Exception
    {
        // The link text is quoted so that characters such as ':' match literally, and the href's
        // &amp; is turned back into & before the request.
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\">" + java.util.regex.Pattern.quote(text) + "</a>").matcher(page);
        assertTrue(page, link.find());
        // The hrefs are paths, so the manager's host and port are put in front.
        return WebAppServer.request("GET", "http://127.0.0.1:5225" + link.group(1).replace("&amp;", "&"), null).body;
    }

    @Test
    public void a_theLogsAreSortedAndKeepTheirOrder() throws Exception
    {
        String page = WebAppServer.request("GET", LOG + "received", null).body;
        // The received log comes in its own order, 4 then 2.
        assertEquals("4 2", ids(page));
        // Switches to the sent log, then sorts it by pages, which gives 1 3.
        page = follow(follow(page, "Sent faxes"), "pages");
        assertEquals("1 3", ids(page));
        // Refresh must keep the chosen sort, so the order is still 1 3.
        page = follow(page, "Refresh");
        assertEquals("1 3", ids(page));
        // Following pages again reverses the sort to 3 1, while the received log keeps its own 4
        // 2.
        assertEquals("3 1", ids(follow(page, "pages")));
        assertEquals("4 2", ids(follow(page, "Received faxes")));
    }

    @Test
    public void b_anEntryViewedIsReadAndOneForwardedGoesToTheFaxApplication() throws Exception
    {
        String page = WebAppServer.request("GET", LOG + "received", null).body;
        assertFalse(page, page.contains(">Forward<")); // none of these faxes is on this computer
        // Viewing entry 2 shows its details, and the printer's fax_log.xml must then mark it with
        // Read 1.
        assertTrue(follow(page, "2").contains("<p id=\"viewed\">2 5550222 1 20261202101500</p>"));
        assertTrue(WebAppServer.request("GET", printer + "fax_log.xml", null).body.matches("(?s).*EntryID=\"2\">[^\n]*<Read>1</Read>.*"));
        // Forwarding entry 4 sends the status client a hppgfax.exe command line with the fax
        // number and page count.
        WebAppServer.request("GET", LOG + "received&logAction=forward&faxLogID=4", null);
        assertTrue(client.awaitReceived("-faxNum 5550444", 5000).contains("hppgfax.exe -faxNum 5550444 -numPages 3"));
    }

    @Test
    public void c_scrubberLimitsRoundTrip() throws Exception
    {
        String page = follow(WebAppServer.request("GET", LOG + "received", null).body, "How much of the log the printer keeps:");
        assertTrue(page, page.contains("name=\"Max_Data_Days\" value=\"30\"") && page.contains("name=\"Max_Data_MB\" value=\"4\""));
        // the page's form
        page = WebAppServer.request("GET", LOG + "received&Max_Data_Days=10&Max_Data_MB=2", null).body;
        // Submitting the form's values must show the new limits of 10 days and 2 MB on the
        // returned page.
        assertTrue(page, page.contains("name=\"Max_Data_Days\" value=\"10\"") && page.contains("name=\"Max_Data_MB\" value=\"2\""));
        // a change made on the printer itself is left alone by the next visit
        WebAppServer.request("POST", printer + "set_config.html", "Max_Data_Days=20&Max_Data_MB=5", "application/x-www-form-urlencoded");
        // Visiting the sent log after the printer-side change must leave Max_Data_Days at 20.
        WebAppServer.request("GET", LOG + "sent", null);
        assertTrue(WebAppServer.request("GET", printer + "settings_fax_log.xml", null).body.contains("<Max_Data_Days>20</Max_Data_Days>"));
        // A day count that is not a number gives the 410 page.
        assertTrue(WebAppServer.request("GET", LOG + "received&Max_Data_Days=ten&Max_Data_MB=2", null).body.contains("The page is gone (HTTP 410)."));
    }

    @Test
    public void d_aSentFaxPageIsTakenAndPollingSwitchesOff() throws Exception
    {
        // A page of a fax sent from the PC is posted as TIFF bytes. It must be answered 202 and
        // stored as faxes/sent/77/faxPage1.tif, taken from swFaxLogID and pageNum.
        WebAppServer.Response r = WebAppServer.request("POST", "/controller/faxLog/127.0.0.1/FaxLog.jsp?device=127.0.0.1&swFaxLogID=77&pageNum=1&recipient=5550999&job=finished",
            "II* page 1", "image/tiff");
        assertEquals(202, r.status);
        assertEquals("II* page 1", new String(Files.readAllBytes(WebAppServer.webappDir.resolve("faxes/sent/77/faxPage1.tif"))));
        // Following Off switches polling off, and following On in the resulting page switches it
        // back on.
        String page = follow(WebAppServer.request("GET", LOG + "received", null).body, "Off");
        assertTrue(page, page.contains("<p id=\"polling\">Polling the fax log: Off <a"));
        assertTrue(follow(page, "On").contains("<p id=\"polling\">Polling the fax log: On <a"));
    }
}
