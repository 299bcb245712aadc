package com.hp.webapp.toolboxmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import printer.Printer;
import statusclient.StatusClient;

/**
 * The fax tasks page of the all-in-one shows and sets where received faxes go; received
 * to the PC, the faxes waiting on the printer are uploaded page by page (the printer told of each),
 * written under faxes/ and announced to the status client; the fax application button launches
 * the fax application through the status client. With the client's polling master switch off,
 * nothing is uploaded.
 * The forward mode shown; the notification's View page; polling on again uploads again.
 * The fax log's forward of a fax uploaded to this computer.
 */
public class FaxReceiveTest
{
    /**
     * FaxTasksNotAnsweringTest uses the same page.
     */
    static final String FAX_TASKS = "/controller/faxTask/127.0.0.1/FaxTasks.jsp?faxTaskRequest=/hp/device/settings_fax_tasks.xml"
        + "&devRequest=/hp/device/set_config.html&device=127.0.0.1&cat=0&pos=0";

    @Test
    public void receivedFaxesGoToThePC() throws Exception
    {
        StatusClient client = ToolboxStartTest.startAs("hp LaserJet 3380 all in one");
        int port = ToolboxStartTest.printerPort;
        Printer printer = WebAppServer.printer;

        String page = WebAppServer.request("GET", FAX_TASKS, null).body;
        assertTrue(page, page.contains("<p id=\"receiveMode\">Received faxes are printed.</p>"));
        // Mode 2 forwards to FaxForwardNumber, which the page shows back.
        page = ToolboxStartTest.form(FAX_TASKS, "FaxReceiveMode=2&FaxForwardNumber=5550100").body;
        assertTrue(page, page.contains("<p id=\"receiveMode\">Received faxes are forwarded to this number:</p>") && page.contains("value=\"5550100\""));
        // Mode 1, with this computer's host name as master, turns on the printer's ReceiveToPC.
        page = ToolboxStartTest.form(FAX_TASKS, "FaxReceiveMode=1&DisplayMessageFaxReceive=1&FaxMasterHostID="
            + InetAddress.getLocalHost().getHostName()).body;
        assertTrue(page, page.contains("<p id=\"receiveMode\">Received faxes are sent to this computer.</p>"));
        assertTrue(WebAppServer.request("GET", "http://127.0.0.1:" + port + "/hp/device/settings_fax_tasks.xml", null).body
            .contains("<ReceiveToPC>1</ReceiveToPC>"));

        // Awaiting the second fax's "From:" line means the first one's announcement, with its 2
        // pages, has come too.
        printer.addFax("5551234", 2);
        printer.addFax("5559876", 1);
        String received = client.awaitReceived("From: 5559876", 20000);
        assertTrue(received, received.contains("ShortDescription=Fax received") && received.contains("Pages: 2^From: 5551234"));
        Path faxes = WebAppServer.webappDir.resolve("faxes");
        // The uploads become log entries 5 and 6, each under a directory named by its ID.
        // ISO-8859-1 maps each byte, NUL included, to one char.
        assertEquals("II*\0 fax 5551234 page 2", new String(Files.readAllBytes(faxes.resolve("5/faxPage2.tif")), "ISO-8859-1"));
        assertTrue(Files.exists(faxes.resolve("6/faxPage1.tif")));
        // the notification's View: the fax log entry and its pages
        java.util.regex.Matcher view = java.util.regex.Pattern.compile("http://127.0.0.1:5225(/ToolboxManager/controller/faxLog/[^\\s]*faxLogID=5&[^\\s]*)").matcher(received);
        assertTrue(received, view.find());
        page = WebAppServer.request("GET", view.group(1).replace("/ToolboxManager", ""), null).body;
        assertTrue(page, page.contains("<p id=\"viewed\">5 5551234 2") && page.contains("/faxes/5/faxPage2.tif\">Page 2</a>"));
        // Once every page is fetched, the printer's upload list is empty.
        assertTrue(WebAppServer.request("GET", "http://127.0.0.1:" + port + "/hp/device/fax_upload.xml", null).body.contains("<NewFax></NewFax>"));

        ToolboxStartTest.form(FAX_TASKS, "FaxAppButtonPressValue=99");
        assertTrue(client.awaitReceived("hppgfax.exe", 5000).contains("hppgfax.exe"));
        // the fax log offers the forward of a fax on this computer, with its cached fax file
        page = WebAppServer.request("GET", FaxLogTest.LOG + "received&logAction=refresh", null).body;
        assertTrue(page, page.contains("&amp;logAction=forward&amp;faxLogID=5\">Forward</a>"));
        WebAppServer.request("GET", FaxLogTest.LOG + "received&logAction=forward&faxLogID=5", null);
        received = client.awaitReceived("-urlRef", 5000);
        // A fax on this computer is forwarded with -urlRef to its cached PDF.
        assertTrue(received, received.contains("hppgfax.exe -faxNum 5551234 -numPages 2 -urlRef /ToolboxManager/faxes/5/faxPage.pdf"));

        // the client's polling master switch off: the printer no longer sends faxes to the PC, nothing is read
        WebAppServer.request("GET", FaxLogTest.LOG + "received&logPolling=0", null); // the fax log page's polling switch
        // The client's switch turns ReceiveToPC off on the printer itself.
        assertTrue(WebAppServer.request("GET", "http://127.0.0.1:" + port + "/hp/device/settings_fax_tasks.xml", null).body
            .contains("<ReceiveToPC>0</ReceiveToPC>"));
        // ReceiveToPC set back on the printer shows that the client's switch alone stops the
        // uploads.
        ToolboxStartTest.form("http://127.0.0.1:" + port + "/hp/device/set_config.html", "ReceiveToPC=1&FaxMasterHostID="
            + InetAddress.getLocalHost().getHostName());
        printer.addFax("5550000", 1);
        Thread.sleep(4000);
        // Still listed after 4 s: the fax was not fetched.
        assertTrue(WebAppServer.request("GET", "http://127.0.0.1:" + port + "/hp/device/fax_upload.xml", null).body.contains("5550000"));

        // polling on again: the fax waiting is uploaded to this computer, as the printer's settings say
        WebAppServer.request("GET", FaxLogTest.LOG + "received&logPolling=1", null);
        assertTrue(client.awaitReceived("From: 5550000", 20000).contains("From: 5550000"));
    }
}
