package com.hp.webapp.toolboxmanager;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import printer.Printer;
import statusclient.StatusClient;

/**
 * The alerts of a printing hp LaserJet 1300 reach its status client from the printer
 * MIB's alert table, read over SNMP (PrinterObjectAlertsHandler); a cleared alert is retracted.
 * A row the model does not know leaves the polling going.
 */
public class SnmpStatusAlertsTest
{
    /**
     * Each row string is column.1.row, then type i and value. Columns 5 and 7 carry the group and
     * code named below.
     */
    static final String ALERT_TABLE = "1.3.6.1.2.1.43.18.1.1.";

    @Test
    public void alertTableAlertsReachTheStatusClient() throws Exception
    {
        StatusClient client = ToolboxStartTest.startAs("hp LaserJet 1300");
        Printer printer = WebAppServer.printer;
        // Reported printing, the state in which the alerts are sent.
        client.send("QUEUE Office", "DriverName=hp LaserJet 1300", "PortName=127.0.0.1", "Status=PRINTING");
        // row 1: a jam (code 8) in the media path (group 13); row 2: a supply almost empty (12) of the marker supplies (11)
        for (String row : new String[] {"2.1.1 i 3", "5.1.1 i 13", "7.1.1 i 8", "2.1.2 i 4", "5.1.2 i 11", "7.1.2 i 12"})
            printer.setObject(ALERT_TABLE + row);
        // (the rows are set a column at a time: a poll may see the jam's row before its code)
        client.awaitReceived("ShortDescription=Toner low", 20000);
        String received = client.awaitReceived("ShortDescription=Paper jam", 20000);
        assertTrue(received, received.contains("ShortDescription=Paper jam") && received.contains("DriverName=hp LaserJet 1300"));
        assertTrue(received, received.contains("ShortDescription=Toner low"));

        // row 3: a code (99) the model's alert table does not know gives no alert, and the polling goes on
        for (String row : new String[] {"2.1.3 i 3", "5.1.3 i 5", "7.1.3 i 99"})
            printer.setObject(ALERT_TABLE + row);
        // Lets the row with the unknown code be polled before row 1 is cleared.
        Thread.sleep(3000);
        // Columns set with no type or value clear row 1, the jam, which is then retracted.
        for (String column : new String[] {"2.1.1", "5.1.1", "7.1.1"})
            printer.setObject(ALERT_TABLE + column);
        assertTrue(client.awaitReceived("ALERT RETRACT", 15000).contains("ALERT RETRACT"));
        // A new alert after the unknown row shows the polling went on.
        for (String row : new String[] {"2.1.4 i 3", "5.1.4 i 6", "7.1.4 i 3"})
            printer.setObject(ALERT_TABLE + row);
        assertTrue(client.awaitReceived("ShortDescription=Door open", 15000).contains("ShortDescription=Door open"));
    }
}
