/*
 * Exercises the e-mail alert pages of a stub hp LaserJet 1200 against two local receivers. One is
 * a GreenMail SMTP server on a free port, named through the mail.smtp.port system property; the
 * other is a JDK HttpServer whose /alerts context records each posted body. The methods run in
 * name order because they share state: the lists made in b are used by c and d, and d counts the
 * mails that c sent. Each form post must answer 302, and the page is read from the redirect
 * target.
 */
package com.hp.webapp.toolboxmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;

/**
 * The hp LaserJet 1200's e-mail alerts (emailAlert, ProcessEmailAlertConfigRequest; the
 * pages syn_set_alerts.jsp and syn_set_alertsSetup.jsp in Advanced.jsp): the SMTP server, the
 * destination lists, a test alert and the alerts the printer raises (EmailAlertsMonitor), by
 * e-mail (GreenMail) and as an XML post to a web address; and the instant support page.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EmailAlertsTest
{
    /**
     * This is the Advanced page whose list table the tests read; adding deleteList to it removes
     * the list with that id.
     */
    static final String PAGE = "/controller/synthesizer/127.0.0.1/servlet.controller?synthesizer=Advanced.jsp&advDevice=127.0.0.1&device=127.0.0.1&cat=2&pos=0";
    static final String SERVER = "/controller/emailAlert/127.0.0.1/syn_set_alerts.jsp?emailAlert=127.0.0.1&cat=2&pos=0";
    static final String LIST = "/controller/emailAlert/127.0.0.1/syn_set_alertsSetup.jsp?emailAlert=127.0.0.1&cat=2&pos=0";
    static GreenMail mail;
    static String web;
    /**
     * The HttpServer's handler adds bodies while test threads read them, so the list is a
     * CopyOnWriteArrayList, which is safe for concurrent use.
     */
    static final List<String> posts = new CopyOnWriteArrayList<>();
    static String printer;

    @BeforeClass
    public static void boot() throws Exception
    {
        // Port 0 gives a free port, which is read back into the web destination address below.
        HttpServer destination = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        destination.createContext("/alerts", exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            // Status 200 with length -1 sends no response body, and close ends the exchange.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        destination.start();
        web = "http://127.0.0.1:" + destination.getAddress().getPort() + "/alerts";
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();
        // The property is set before the toolbox is started, pointing SMTP port settings at
        // GreenMail's chosen port.
        System.setProperty("mail.smtp.port", Integer.toString(mail.getSmtp().getPort()));
        ToolboxStartTest.startAs("hp LaserJet 1200");
        printer = "http://127.0.0.1:" + ToolboxStartTest.printerPort + "/hp/device/set_config.html";
    }

    /**
     * Posts the form, requires a 302 and then fetches the Location, so the checks see the page a
     * browser would end on.
     */
    static String page(String url, String form) throws Exception
    {
        WebAppServer.Response r = ToolboxStartTest.form(url, form);
        assertEquals(r.body, 302, r.status);
        return WebAppServer.request("GET", r.location, null).body;
    }

    @Test
    public void a_serverIsSavedAndAnUnknownOneGivesTheMessage() throws Exception
    {
        // The .invalid top-level domain is reserved and never resolves, so the server lookup fails
        // and the message must appear.
        String body = page(SERVER, "SMTPServer=nosuchhost.invalid&domainName=example.com&enableOutgoingEmail=on&btnSaveEmailServer=OK");
        assertTrue(body, body.contains("The SMTP server was not found."));
        body = page(SERVER, "SMTPServer=127.0.0.1&domainName=example.com&enableOutgoingEmail=on&btnSaveEmailServer=OK");
        assertFalse(body, body.contains("The SMTP server was not found."));
        assertTrue(body, body.contains("name=\"SMTPServer\" value=\"127.0.0.1\"") && body.contains("name=\"domainName\" value=\"example.com\""));
    }

    @Test
    public void b_listsAreCreatedEditedAndDeleted() throws Exception
    {
        // List 1, Office, asks for paper jams with three attachments; list 2, Monitor, has only
        // the web address and asks for cartridge orders.
        page(LIST, "txtListName=Office&txtDestinations=ann@example.com, bob@example.com&chkRemovePaperJ=on&chkAttSuppliesPage=on&chkAttUsagePage=on&chkAttXMLData=on&btnSetupOK=OK");
        page(LIST, "txtListName=Monitor&txtDestinations=" + web + "&chkOrderCartridge=on&btnSetupOK=OK");
        // A list with empty destinations is refused with the message and never shown.
        String body = page(LIST, "txtListName=Nobody&txtDestinations=&chkPrinterError=on&btnSetupOK=OK");
        assertFalse("a list without destinations is not kept", body.contains("Nobody"));
        assertTrue(body, body.contains("The list was not saved: give it at least one e-mail or web address."));
        // Temp becomes list 3, after Office and Monitor, because Nobody was refused; it is deleted
        // by id further down.
        body = page(LIST, "txtListName=Temp&txtDestinations=tmp@example.com&btnSetupOK=OK");
        assertFalse(body, body.contains("The list was not saved"));
        // Editing list 1 renames it and adds carol after a semicolon, and the listing shows all
        // three addresses as one bracketed list.
        page(LIST + "&listID=1", "txtListName=Office staff&txtDestinations=ann@example.com, bob@example.com; carol@example.com&chkRemovePaperJ=on&chkAttSuppliesPage=on&chkAttUsagePage=on&chkAttXMLData=on&btnSetupOK=OK");
        body = WebAppServer.request("GET", PAGE + "&deleteList=3", null).body;
        assertTrue(body, body.contains("<tr><td>Office staff</td><td>[ann@example.com, bob@example.com, carol@example.com]</td><td>Remove a paper jam; </td>"));
        assertTrue(body, body.contains("<tr><td>Monitor</td><td>[" + web + "]</td><td>Order a print cartridge; </td>"));
        assertFalse(body, body.contains("Temp"));
    }

    @Test
    public void c_testAlertGoesToTheCheckedDestinations() throws Exception
    {
        // Three destinations with only 1 and 3 checked, so ann and carol should get mail and bob
        // should not.
        page(LIST + "&listID=1", "htxtDestinationCount=3&checkedDestination1=on&htxtDestinationAddress1=ann@example.com&htxtDestinationAddress2=bob@example.com"
            + "&checkedDestination3=on&htxtDestinationAddress3=carol@example.com&testAlertReturnAddress=toolbox@example.com&testAlertSubject=Test alert"
            + "&testAlertCustomNotes=Front office&testAlertMessage=This is a test.&btnSendTestOK=Send");
        assertTrue(mail.waitForIncomingEmail(10000, 2));
        MimeMessage[] sent = mail.getReceivedMessages();
        assertEquals(2, sent.length); // ann and carol, not bob
        assertEquals("Test alert", sent[0].getSubject());
        Multipart parts = (Multipart) sent[0].getContent();
        String text = (String) parts.getBodyPart(0).getContent();
        assertTrue(text, text.startsWith("Front office") && text.contains("This is a test."));
        // The attachments follow list 1's check boxes for the supplies page, the usage page and
        // the XML data, in that order after the text part.
        assertEquals("SuppliesPage.html UsagePage.html InstantSupport.xml", parts.getBodyPart(1).getFileName() + " "
            + parts.getBodyPart(2).getFileName() + " " + parts.getBodyPart(3).getFileName());
        assertTrue((String) parts.getBodyPart(3).getContent(), ((String) parts.getBodyPart(3).getContent()).contains("<Serial_Number>CN0000001</Serial_Number>"));

        // List 2's only destination is a web address, so its test alert arrives as an XML post
        // rather than a mail.
        page(LIST + "&listID=2", "htxtDestinationCount=1&checkedDestination1=on&htxtDestinationAddress1=" + web + "&testAlertSubject=Web test&testAlertMessage=Posted.&btnSendTestOK=Send");
        assertEquals(1, posts.size());
        assertTrue(posts.get(0), posts.get(0).contains("<EventName>Web test</EventName>") && posts.get(0).contains("<PrinterName>Office</PrinterName>"));
    }

    @Test
    public void d_anAlertRaisedGoesToTheListsThatAskForIt() throws Exception
    {
        // Setting Status1 on the stub printer raises a paper jam. List 1 asks for it and holds
        // three addresses, so received mails go from the 2 test mails to 5.
        ToolboxStartTest.form(printer, "Status1=PaperJam");
        await(() -> mail.getReceivedMessages().length == 5);
        MimeMessage alert = null;
        // Keeps the last message with the alert subject, since the two test mails have a different
        // subject.
        for (MimeMessage m : mail.getReceivedMessages())
            alert = "HP Device Alert Event: Paper jam".equals(m.getSubject()) ? m : alert;
        assertEquals(3, alert.getAllRecipients().length); // each address of the list that asks for paper jams
        assertTrue(((Multipart) alert.getContent()).getBodyPart(0).getContent().toString().contains("Model: hp LaserJet 1200"));
        assertEquals(1, posts.size()); // the web list does not ask for them

        // Toner low reaches the Monitor list as a second web post, and no new mail arrives, so the
        // count stays at 5.
        ToolboxStartTest.form(printer, "Status2=TonerLow");
        await(() -> posts.size() == 2);
        assertTrue(posts.toString(), posts.get(1).contains("<EventName>HP Device Alert Event: Toner low</EventName>"));
        assertEquals(5, mail.getReceivedMessages().length);
    }

    /**
     * Polls every 200 ms for up to 15 seconds, then asserts the condition once more so that a
     * timeout fails the test.
     */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException
    {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; )
            Thread.sleep(200);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void e_instantSupportPageHoldsTheDeviceInformation() throws Exception
    {
        // Here the device_info.xml reply is embedded in the page as an escaped XML_string field,
        // so the product name and serial number show as &lt; and &gt; text.
        String body = WebAppServer.request("GET", "/controller/synthesizer/127.0.0.1/servlet.controller?synthesizer=InstantSupport.jsp&advDevice=127.0.0.1&devRequest=/hp/device/device_info.xml&cat=3&pos=0&menu=0", null).body;
        assertTrue(body, body.contains("NAME=\"XML_string\"") && body.contains("&lt;Product_Name&gt;hp LaserJet 1200&lt;/Product_Name&gt;")
            && body.contains("&lt;Serial_Number&gt;CN0000001&lt;/Serial_Number&gt;"));
    }
}
