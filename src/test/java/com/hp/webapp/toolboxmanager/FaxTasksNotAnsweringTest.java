package com.hp.webapp.toolboxmanager;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import printer.Printer;

/** The fax tasks page of an all-in-one whose web server does not answer gives the code's error page. */
public class FaxTasksNotAnsweringTest
{
    @Test
    public void faxTasksOfAPrinterThatDoesNotAnswerGiveTheErrorPage() throws Exception
    {
        WebAppServer.start(1);
        // false: the printer's web server does not answer.
        int port = WebAppServer.startPrinter(false);
        // The model name is still readable, so enumeration takes it for the all-in-one.
        WebAppServer.printer.setObject(Printer.PRODUCT_NAME + " s hp LaserJet 3380 all in one");
        // Only the page is checked, so the client is closed at once.
        ToolboxStartTest.enumerate(port, "hp LaserJet 3380 all in one").close();
        String page = WebAppServer.request("GET", FaxReceiveTest.FAX_TASKS, null).body;
        assertTrue(page, page.contains("The device could not be reached."));
    }
}
