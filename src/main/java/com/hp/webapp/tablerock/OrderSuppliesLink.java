package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.devkit.Device;

/** The link of a supplies alert to order supplies for the device (its "OrderSupplies" UI entry). */
public class OrderSuppliesLink
{
    public static String getOrderSuppliesLink(Device device)
    {
        // The link depends only on the entry name and the device.
        return UILink.getUILink("OrderSupplies", device);
    }
}
