package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.devkit.Device;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A model's alert table, as the devkit's AlertTableHandler parses it
 * (<AlertTable><Alerts><ObjectList> of PMLAlertInfo rows, each named after
 * its alert event): it finds the alert event of an alert read from the printer.
 */
public class AlertTable
{
    /**
     * Maps row name (alert event) to parsed row. findAlertEvent skips values that are not
     * PMLAlertInfo.
     */
    private final TreeMap m_table;
    private final Device m_device;

    public AlertTable(TreeMap table, Device device)
    {
        m_table = table;
        m_device = device;
    }

    /** The name of the first row that matches the printer's alert, or null. */
    public String findAlertEvent(PMLAlertInfo alert)
    {
        // A TreeMap iterates by ascending key, so when several rows match, the alphabetically
        // first name wins.
        for (Iterator rows = m_table.entrySet().iterator(); rows.hasNext(); )
        {
            Map.Entry row = (Map.Entry) rows.next();
            if (row.getValue() instanceof PMLAlertInfo && ((PMLAlertInfo) row.getValue()).matches(alert))
                return (String) row.getKey();
        }
        return null;
    }
}
