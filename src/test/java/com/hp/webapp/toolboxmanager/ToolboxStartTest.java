package com.hp.webapp.toolboxmanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import statusclient.StatusClient;

/** Issue 5: the Toolbox starts, registers with the manager and gets its devices from the status client. */
public class ToolboxStartTest
{
    @BeforeClass
    public static void boot() throws Exception
    {
        WebAppServer.start(1);
    }

    @Test
    public void enumeratedPrintersAppearOnTheToolboxHomePage() throws Exception
    {
        // the Toolbox registered itself at startup: the manager then listens for the status client
        StatusClient client = null;
        for (long end = System.currentTimeMillis() + 10000; client == null && System.currentTimeMillis() < end; )
        {
            try { client = ManagerFixtures.connect(); } catch (java.io.IOException e) { Thread.sleep(200); }
        }
        assertNotNull("the Toolbox did not register with the manager", client);
        client.send("ENUM DEVICE", "PrinterName=Office", "DriverName=hp LaserJet 1200", "PortName=127.0.0.1", "PortType=NETWORK",
                "ENUM DEVICE", "PrinterName=Hall", "DriverName=hp LaserJet 1200", "PortName=127.0.0.2", "PortType=NETWORK",
                "ENUM DEVICE", "PrinterName=Other", "DriverName=Acme Writer", "PortName=127.0.0.3", "PortType=NETWORK");
        Thread.sleep(1500);
        WebAppServer.Response r = WebAppServer.request("GET", "/controller/clientMgr/servlet.controller?clientMgr=getClient", null);
        assertTrue(r.body, r.body.contains("<td>Office</td><td>127.0.0.1</td>") && r.body.contains("<td>Hall</td><td>127.0.0.2</td>"));
        assertFalse(r.body, r.body.contains("Other"));

        // the systray menu's alerts switch goes manager -> Toolbox -> manager -> status client
        WebAppServer.request("GET", "/toolboxRegistry?reqType=SetToolboxAlertsOnOff&AlertsOnOffSetting=ON", null);
        assertTrue(client.awaitReceived("ALERTS_ON_OFF ON", 10000).contains("ALERTS_ON_OFF ON"));
        client.close();
    }

    @Test
    public void unknownDispatcheeGivesTheErrorPage() throws Exception
    {
        WebAppServer.Response r = WebAppServer.request("GET", "/controller/noSuchThing/127.0.0.1/servlet.controller?noSuchThing=x", null);
        assertTrue(r.body, r.body.contains("The page was not found (HTTP 404)."));
    }
}
