package com.hp.webapp.toolboxmanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import statusclient.StatusClient;

/**
 * The alerts of a printing printer reach its status client as the manager's ALERT
 * messages: the hp LaserJet 1200's from its alerts page (XMLAlertsHandler2). Cleared on the
 * printer, an alert is retracted; with the systray's alerts off, none is sent.
 * On again, the alerts of the printer still printing come with its name.
 */
public class StatusAlertsTest
{
    @Test
    public void alertsPageAlertsReachTheStatusClientUntilAlertsAreOff() throws Exception
    {
        WebAppServer.start(1);
        int port = WebAppServer.startPrinter(true);
        StatusClient client = ToolboxStartTest.enumerate(port);
        client.send("QUEUE Office", "DriverName=hp LaserJet 1200", "PortName=127.0.0.1", "Status=PRINTING");
        String printer = "http://127.0.0.1:" + port + "/hp/device/set_config.html";
        ToolboxStartTest.form(printer, "Status1=PaperJam&Status2=TonerLow");
        // the two alerts may reach the client in either order
        client.awaitReceived("ShortDescription=Toner low", 15000);
        String received = client.awaitReceived("ShortDescription=Paper jam", 15000);
        assertTrue(received, received.contains("Severity=ERROR\r\nNotifyBy=POP-UP_SYSTRAY\r\nPrinterName=Office\r\nDriverName=hp LaserJet 1200"));
        assertTrue(received, received.contains("ShortDescription=Paper jam") && received.contains("ShortDescription=Toner low"));

        ToolboxStartTest.form(printer, "Status1=Ready");
        assertTrue(client.awaitReceived("ALERT RETRACT", 15000).contains("ALERT RETRACT"));

        WebAppServer.request("GET", "/toolboxRegistry?reqType=SetToolboxAlertsOnOff&AlertsOnOffSetting=OFF", null);
        assertTrue(client.awaitReceived("ALERTS_ON_OFF OFF", 10000).contains("ALERTS_ON_OFF OFF"));
        ToolboxStartTest.form(printer, "Status1=DoorOpen");
        assertFalse(client.awaitReceived("ShortDescription=Door open", 6000).contains("ShortDescription=Door open"));

        // on again while the printer prints: the alert raised while off comes with the printer's name
        WebAppServer.request("GET", "/toolboxRegistry?reqType=SetToolboxAlertsOnOff&AlertsOnOffSetting=ON", null);
        received = client.awaitReceived("ShortDescription=Door open", 15000);
        // (the alert may reach the client before the manager's ALERTS_ON_OFF ON does)
        String afterOff = received.substring(received.lastIndexOf("ALERTS_ON_OFF OFF"));
        assertTrue(received, afterOff.contains("PrinterName=Office\r\nDriverName=hp LaserJet 1200") && afterOff.contains("ShortDescription=Door open"));
    }
}
