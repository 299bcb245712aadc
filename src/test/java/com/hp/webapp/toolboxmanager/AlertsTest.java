/*
 * Drives the manager over HTTP the way a toolbox or browser would, then reads the status client
 * (and the recorded toolbox) for the lines the manager passes on. Each step posts or gets a
 * toolboxRegistry or dataFromToolbox request and then checks the forwarded text. The alert tests
 * rely on the manager decoding the percent-escaped fields of the AlertData body before it forwards
 * them.
 */
package com.hp.webapp.toolboxmanager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 3, 4 and 7: what toolboxes send for the status client reaches it, and the alerts switch reaches the toolboxes. */
public class AlertsTest extends ManagerFixtures
{
    /**
     * Values are percent-escaped, and the status client is expected to get them decoded:
     * Paper%20jam%20in%20tray%202 arrives as LongDescription=Paper jam in tray 2. The second test
     * changes only the long description.
     */
    static final String ALERT = "<AlertData><Status>1</Status><Severity>2</Severity><SeverityText>Error</SeverityText>"
        + "<NotifyBy>1</NotifyBy><PrinterName>Office</PrinterName><DriverName>hp%20LaserJet%201200</DriverName>"
        + "<PortName>127.0.0.1</PortName><LongDescription>Paper%20jam%20in%20tray%202</LongDescription>"
        + "<ShortDescription>Paper%20jam</ShortDescription><Caption>Office</Caption></AlertData>";

    @Test
    public void alertIsShownThenRetractedUnderItsGlobalId() throws Exception
    {
        // Status=1 with toolbox ID 41 raises the alert, and the check expects it under Id=6, which
        // is a different id from the toolbox's own 41.
        WebAppServer.request("POST", "/toolboxRegistry?reqType=alertData&ClientAddress=127.0.0.1&ToolboxVersion=2.6&ID=41&Status=1", ALERT);
        String shown = client.awaitReceived("SeverityText=Error", 5000);
        assertTrue(shown, shown.contains("ALERT SHOW\r\nId=6\r\n") && shown.contains("LongDescription=Paper jam in tray 2"));
        // Status=0 with the same toolbox ID and an empty body retracts the alert. The retract must
        // carry the same Id=6 as the show, so toolbox ID 41 keeps one id from show to retract.
        WebAppServer.request("POST", "/toolboxRegistry?reqType=alertData&ClientAddress=127.0.0.1&ToolboxVersion=2.6&ID=41&Status=0", "");
        assertTrue(client.awaitReceived("ALERT RETRACT", 5000).contains("ALERT RETRACT\r\nId=6\r\n"));
    }

    @Test
    public void alertFromTheDataFromToolboxServletIsShown() throws Exception
    {
        // This is the same alertData request sent through /dataFromToolbox instead of
        // /toolboxRegistry. The changed long description keeps its message apart from the first
        // test's.
        WebAppServer.request("POST", "/dataFromToolbox?reqType=alertData&ClientAddress=127.0.0.1&ToolboxVersion=2.6&ID=77&Status=1",
                ALERT.replace("Paper%20jam%20in%20tray%202", "Door%20open"));
        assertTrue(client.awaitReceived("Door open", 5000).contains("LongDescription=Door open"));
    }

    @Test
    public void appLaunchBrowserAndAlertsSwitchReachTheirParties() throws Exception
    {
        // %20 and %2F decode to hppgfax.exe /send, the command line the status client is expected
        // to receive.
        WebAppServer.request("GET", "/toolboxRegistry?reqType=LaunchNativeAppExe&ClientAddress=127.0.0.1&AppNameAndParameters="
                + "hppgfax.exe%20%2Fsend", null);
        assertTrue(client.awaitReceived("hppgfax.exe /send", 5000).contains("hppgfax.exe /send"));
        WebAppServer.request("GET", "/toolboxRegistry?reqType=LaunchDefaultWebBrowser&ClientAddress=127.0.0.1&DefaultWebBrowserURL="
                + "http%3A%2F%2F127.0.0.1%3A5225%2FToolboxManager%2FdeviceRegistry", null);
        assertTrue(client.awaitReceived("5225/ToolboxManager/deviceRegistry", 5000).contains("http://127.0.0.1:5225/ToolboxManager/deviceRegistry"));
        // The systray switch names a client address and goes to the status client as ALERTS_ON_OFF
        // OFF.
        WebAppServer.request("GET", "/toolboxRegistry?reqType=SetSystrayIconAlertsOnOff&ClientAddress=127.0.0.1&ToolboxVersion=2.6&AlertsOnOffSetting=OFF", null);
        assertTrue(client.awaitReceived("ALERTS_ON_OFF OFF", 5000).contains("ALERTS_ON_OFF OFF"));
        // The toolbox switch has no client address and reaches the recorded toolbox as
        // reqType=SetAlertsOnOff.
        WebAppServer.request("GET", "/toolboxRegistry?reqType=SetToolboxAlertsOnOff&AlertsOnOffSetting=ON", null);
        assertNotNull(toolbox.await("reqType=SetAlertsOnOff"));
    }
}
