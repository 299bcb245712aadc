/*
 * Collects one supply's values as display strings through the setters and renders them with
 * getOutput into an HTML block for the supplies status page. The setters store each string exactly
 * as given, and a field that is never set stays null. In getOutput, a null value leaves out its
 * part of the header or its table row. Labels and the low or out text come from the StringFactory
 * passed in, while values are appended as they were set. The header shows the cartridge name, the
 * percentage, the supply state and the clone or unauthorized markers.
 */
package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.StringFactory;

/**
 * The status block of one supply (a print cartridge) on the supplies status page.
 */
public class SuppliesStatusTag
{
    /**
     * Each field holds a value as the device reported it; null means "not reported" and is what
     * getOutput tests for.
     */
    private String m_supplyName, m_supplyType, m_partNumber, m_percentRemaining, m_estimatedPages;
    private String m_lowReached, m_outReached, m_serialNumber, m_pageCountLegal, m_pageCountA4Letter;
    private String m_pageCountB5Executive, m_pageCountXYOther, m_jobCount, m_printCartridge;
    private String m_historicalCoverage, m_installDate, m_useDate, m_authentication;

    public void setSupplyName(String value) { m_supplyName = value; }
    public void setSupplyType(String value) { m_supplyType = value; }
    public void setPartNumber(String value) { m_partNumber = value; }
    public void setPercentRemaining(String value) { m_percentRemaining = value; }
    public void setEstimatedPages(String value) { m_estimatedPages = value; }
    public void setLowReached(String value) { m_lowReached = value; }
    public void setOutReached(String value) { m_outReached = value; }
    public void setSerialNumber(String value) { m_serialNumber = value; }
    public void setPageCountLegal(String value) { m_pageCountLegal = value; }
    public void setPageCountA4Letter(String value) { m_pageCountA4Letter = value; }
    public void setPageCountB5Executive(String value) { m_pageCountB5Executive = value; }
    public void setPageCountXYOther(String value) { m_pageCountXYOther = value; }
    public void setJobCount(String value) { m_jobCount = value; }
    public void setPrintCartridge(String value) { m_printCartridge = value; }
    public void setHistoricalCoverage(String value) { m_historicalCoverage = value; }
    public void setInstallDate(String value) { m_installDate = value; }
    public void setUseDate(String value) { m_useDate = value; }
    public void setAuthentication(String value) { m_authentication = value; }

    /**
     * The supply's block as HTML: its name and level, then a row for each value the device reported.
     * A refilled or cloned supply (clone) is marked, an unauthorized one (unauthorized) too.
     */
    public String getOutput(String clone, String unauthorized, StringFactory sf)
    {
        StringBuffer sb = new StringBuffer("<div class=\"hpConsumableBlock\">\n<table class=\"hpTable\">\n");
        sb.append("<tr><td colspan=\"2\"><span class=\"hpConsumableBlockHeaderText\"><b>").append(m_printCartridge).append("</b>");
        // The percentage is shown as given with a "%" after it, so "45" becomes " 45%".
        if (m_percentRemaining != null)
            sb.append(" ").append(m_percentRemaining).append("%");
        // Out takes precedence over low: when both are "true" (in any case), only the out text is
        // shown; null or any other value counts as not reached.
        if ("true".equalsIgnoreCase(m_outReached))
            sb.append(" ").append(sf.getString("res_SD_TonerOut"));
        else if ("true".equalsIgnoreCase(m_lowReached))
            sb.append(" ").append(sf.getString("res_SD_TonerLow"));
        // Only null-ness matters for the markers: any string, even an empty one, adds " *" or "
        // **".
        if (clone != null)
            sb.append(" *");
        if (unauthorized != null)
            sb.append(" **");
        sb.append("</span></td></tr>\n");
        // Each pair is a resource key for the label and the reported value, and this order is the
        // order of the rows on the page.
        String[][] rows = {
            {"res_Part_Number", m_partNumber}, {"res_Estimated_Pages_Remaining", m_estimatedPages},
            {"res_Serial_Number", m_serialNumber}, {"res_Pages_Printed_Legal", m_pageCountLegal},
            {"res_Pages_Printed_A4Letter", m_pageCountA4Letter}, {"res_Pages_Printed_B5Executive", m_pageCountB5Executive},
            {"res_Pages_Printed_Other", m_pageCountXYOther}, {"res_Jobs_Printed", m_jobCount},
            {"res_Install_Date", m_installDate}, {"res_Last_Used", m_useDate}, {"res_Authentication", m_authentication}};
        // A row is written only for a non-null value, so an empty string still gets a row with an
        // empty value cell.
        for (int i = 0; i < rows.length; i++)
            if (rows[i][1] != null)
                sb.append("<tr><td><span class=\"hpPageText\">").append(sf.getString(rows[i][0]))
                  .append("</span></td><td><span class=\"hpPageText\">").append(rows[i][1]).append("</span></td></tr>\n");
        sb.append("</table>\n</div>\n");
        return sb.toString();
    }
}
