/*
 * Sends status client messages on port 5226 to the manager and checks what the toolbox receives
 * and what the client is answered. The recorder toolbox and client are shared from
 * ManagerFixtures. Tests run in name order because the last one turns generic driver support on
 * for good.
 */
package com.hp.webapp.toolboxmanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 2: what the status client sends on 5226 reaches the toolboxes, and its questions are answered. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // generic driver support, once on, stays on
public class StatusClientTest extends ManagerFixtures
{
    @Test
    public void enumerationGoesToTheToolboxOfTheDriversOnly() throws Exception
    {
        // Only the first two drivers are in the registered model list; Acme Writer is not.
        client.send("ENUM DEVICE", "PrinterName=Office", "DriverName=hp LaserJet 1200", "PortName=127.0.0.1",
                "ENUM DEVICE", "PrinterName=Hall", "DriverName=hp color LaserJet 2500", "PortName=127.0.0.2",
                "ENUM DEVICE", "PrinterName=Other", "DriverName=Acme Writer", "PortName=127.0.0.3");
        String devEnum = toolbox.await("reqType=devEnum&clientAddress=127.0.0.1");
        assertNotNull(devEnum);
        assertTrue(devEnum, devEnum.contains("PrinterName=Office") && devEnum.contains("PrinterName=Hall"));
        // The enumeration is forwarded as one request that ends in the finished marker.
        assertTrue(devEnum, devEnum.endsWith("finished\n"));
        assertFalse(devEnum, devEnum.contains("Acme"));
    }

    @Test
    public void queueLocaleStatusAlertsAndApmAreForwarded() throws Exception
    {
        // Each message is expected as its own toolbox request, named by reqType.
        client.send("QUEUE Office", "DriverName=hp LaserJet 1200", "PortName=127.0.0.1", "Status=Printing");
        String queue = toolbox.await("reqType=queueStatus");
        assertTrue(queue, queue.contains("Queue=Office") && queue.contains("Status=Printing"));
        client.send("LOCALE fr_FR");
        assertTrue(toolbox.await("reqType=locale", "fr_FR").endsWith("LOCALE fr_FR"));
        client.send("STATUS ALERTS YES");
        assertTrue(toolbox.await("reqType=statusAlertsSupport").endsWith("STATUS ALERTS YES"));
        client.send("APM SUSPEND");
        assertTrue(toolbox.await("reqType=APMMessage").endsWith("SUSPEND"));
    }

    @Test
    public void questionsAreAnswered() throws Exception
    {
        client.send("GET SYSTRAY_TEXT");
        String text = client.awaitReceived("MenuTurnOffAlertsURL", 5000);
        assertTrue(text, text.contains("DefaultURL=http://127.0.0.1:5225/ToolboxManager/deviceRegistry"));
        client.send("GET ALERTS_ON_OFF");
        // The prefix matches either ON or OFF, so the test holds whatever the current switch is.
        assertTrue(client.awaitReceived("ALERTS_ON_OFF ", 5000).contains("ALERTS_ON_OFF O"));
    }

    @Test
    public void unknownDriversReachTheToolboxesWhenGenericDriversAreSupported() throws Exception
    {
        client.send("GENERIC PRINTER_DRIVER YES");
        // Gives the manager time to take the switch before the enumeration.
        Thread.sleep(300);
        client.send("ENUM DEVICE", "PrinterName=Generic", "DriverName=Acme Writer", "PortName=127.0.0.4");
        // Acme Writer, dropped in the first test, now reaches the toolbox.
        String found = toolbox.await("reqType=devEnum", "PrinterName=Generic");
        assertNotNull("generic driver device not forwarded", found);
    }
}
