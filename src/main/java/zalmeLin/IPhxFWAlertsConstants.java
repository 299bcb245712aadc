/*
 * Gathers string keys used for alerts: four device-status names under the AlertDeviceStatusSupport
 * prefix, group names for printer and supplies errors and warnings, and names of single supply
 * conditions such as low or out cartridges and drums. The interface holds only constants, so
 * classes can implement it to use the names unqualified.
 */
package zalmeLin;

public interface IPhxFWAlertsConstants 
{
    public static final String PrinterAlertsDevStatus = "AlertDeviceStatusSupport.PrinterAlerts";
    public static final String PrinterWarningsDevStatus = "AlertDeviceStatusSupport.PrinterWarnings";
    public static final String SuppliesAlertsDevStatus = "AlertDeviceStatusSupport.SuppliesAlerts";
    public static final String SuppliesWarningsDevStatus = "AlertDeviceStatusSupport.SuppliesWarnings";
    public static final String AllAlertsVal = "AllAlertsValues";
    public static final String PrinterErrorAlerts = "PrinterErrorAlerts";
    public static final String PrinterWarningAlerts = "PrinterWarningAlerts";
    public static final String SuppliesErrorAlerts = "SuppliesErrorAlerts";
    /**
     * The value is spelled "SuppleisWarningAlerts", unlike the constant's name; anything comparing
     * against the literal must use this exact spelling.
     */
    public static final String SuppliesWarningAlerts = "SuppleisWarningAlerts";
    public static final String PrinterAlerts = "PrinterAlerts";
    public static final String PrinterWarnings = "PrinterWarnings";
    public static final String SuppliesAlerts = "SuppliesAlerts";
    public static final String SuppliesWarnings = "SuppliesWarnings";
    public static final String CartridgeLow = "CartridgeLow";
    public static final String CartridgeOut = "CartridgeOut";
    public static final String DrumLow = "DrumLow";
    public static final String DrumOut = "DrumOut";
    public static final String NonHPSupplyDetected = "NonHPSupplyDetected";
    public static final String UnauthorizedSupply = "UnauthorizedSupply";
}
