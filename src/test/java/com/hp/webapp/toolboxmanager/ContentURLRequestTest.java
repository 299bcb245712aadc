package com.hp.webapp.toolboxmanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import printer.Printer;

/**
 * /controller/content (ProcessContentURLRequest) includes a printer page proxied
 * (processPage 2; its text-only form without scripts and images), or a page of the model
 * synthesized from the printer objects read first (processPage 4 + 8), or the error for a
 * page that is not there.
 */
public class ContentURLRequestTest
{
    /**
     * contentURL is the last parameter, so everything appended after it (&processPage=...) is a
     * separate parameter and not part of the page address.
     */
    static final String CONTENT = "/controller/content/127.0.0.1/servlet.controller?contentDevice=127.0.0.1&contentURL=";

    @Test
    public void printerPageIsProxiedOrSynthesized() throws Exception
    {
        // Only the device's registration is needed here, so the status client is closed at once.
        ToolboxStartTest.startAs("hp LaserJet 1300").close();

        String proxied = WebAppServer.request("GET", CONTENT + "/hp/device/status.html&processPage=2", null).body;
        assertTrue(proxied, proxied.contains("<img src=\"logo.gif\"") && proxied.contains("<p>Ready</p>"));
        // textMap=true keeps the page text and drops its images and scripts.
        String text = WebAppServer.request("GET", CONTENT + "/hp/device/status.html&processPage=2&textMap=true", null).body;
        assertTrue(text, text.contains("<p>Ready</p>"));
        assertFalse(text, text.contains("<img") || text.contains("<script"));

        // 12 is 4 + 8: read the printer's objects, then synthesize the model's page from them. The
        // values (product name, page count 1234) come from the stub printer.
        String synthesized = WebAppServer.request("GET", CONTENT + "status.jsp&processPage=12&layout=adv&cat=0&pos=0", null).body;
        assertTrue(synthesized, synthesized.contains("<td>ProductName</td><td>hp LaserJet 1300</td>"));
        assertTrue(synthesized, synthesized.contains("<td>PageCount</td><td>1234</td>"));

        String missing = WebAppServer.request("GET", CONTENT + "/hp/device/nothing.html&processPage=2", null).body;
        assertTrue(missing, missing.contains("The page was not found (HTTP 404)."));
    }
}
