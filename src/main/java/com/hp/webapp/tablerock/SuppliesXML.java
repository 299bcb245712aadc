/*
 * Appends one Supply element to a caller's XML buffer, filling it with the device values listed in
 * TAGS. Values the device lacks are left out, and the wrapper elements are always written.
 */
package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.devkit.Attribute;

/**
 * The supplies part of the Instant Support XML: the values the device reports of its print cartridge.
 */
public class SuppliesXML
{
    /**
     * Pairs of an XML element name and the device element it is read from; this order fixes the
     * order of the elements in the output.
     */
    private static final String[][] TAGS = {
        {"Part_Number", "Consumable1PartNumber"}, {"Serial_Number", "Consumable1SerialNumber"},
        {"Max_Capacity", "Consumable1MaxCapacity"}, {"Level", "Consumable1Level"},
        {"Estimated_Pages_Remaining", "Consumable1EstimatedPagesRemaining"}, {"Coverage", "Consumable1Coverage"}};

    public void writeSuppliesContent(StringBuffer xml, Attribute deviceValues)
    {
        xml.append("<Supplies_Information>\n<Supply>\n");
        for (int i = 0; i < TAGS.length; i++)
        {
            // With no device values the Supply element is written empty.
            Object value = (deviceValues == null) ? null : deviceValues.getElement(TAGS[i][1]);
            if (value != null)
                xml.append("<").append(TAGS[i][0]).append(">").append(value).append("</").append(TAGS[i][0]).append(">\n");
        }
        xml.append("</Supply>\n</Supplies_Information>\n");
    }
}
