package com.hp.webapp.toolboxmanager;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import printer.Printer;

/** A printer whose web server does not answer gives the code's error page, until it answers. */
public class DeviceNotAnsweringTest
{
    @Test
    public void advancedPageOfAPrinterThatDoesNotAnswerGivesTheErrorPage() throws Exception
    {
        WebAppServer.start(1);
        // The port is enumerated while nothing answers on it yet.
        int port = WebAppServer.startPrinter(false);
        ToolboxStartTest.enumerate(port).close();
        String page = WebAppServer.request("GET", ToolboxStartTest.ADVANCED + "/hp/device/info_config.xml", null).body;
        assertTrue(page, page.contains("The device could not be reached."));
        // once its web server answers, so does the page
        new Printer(new File("stubs/printer"), port, 0);
        page = WebAppServer.request("GET", ToolboxStartTest.ADVANCED + "/hp/device/info_config.xml", null).body;
        assertTrue(page, page.contains("name=\"PrinterName\" value=\"Office\""));
    }
}
