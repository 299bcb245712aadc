package com.hp.webapp.toolboxmanager;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Issue 6: a printer whose web server does not answer gives the code's error page. */
public class DeviceNotAnsweringTest
{
    @Test
    public void advancedPageOfAPrinterThatDoesNotAnswerGivesTheErrorPage() throws Exception
    {
        WebAppServer.start(1);
        ToolboxStartTest.enumerate(WebAppServer.startPrinter(false)).close();
        String page = WebAppServer.request("GET", ToolboxStartTest.ADVANCED + "/hp/device/info_config.xml", null).body;
        assertTrue(page, page.contains("The device could not be reached."));
    }
}
