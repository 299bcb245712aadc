/*
 * Holds only constant values shared by alert-handling code: lookup keys, on/off and severity
 * values, relative page addresses, dotted paths into a settings tree, device model names, resource
 * paths and SNMP object identifier fragments. The interface declares no methods, so code reads
 * these by qualified name, by static import or by implementing the interface. Every field is
 * implicitly public, static and final, and every initializer is a compile-time constant, so the
 * Java compiler copies each value into every class that uses it; after changing a value, recompile
 * all users or they keep the old text. Several names share one value, so a lookup keyed by one of
 * them also matches the others.
 */
package com.hp.webapp.tablerock;

/**
 *
 *  Constants used by Table rock Alert Handling classes
 */
public interface IAlertsConstants
{

    public final static String AlertsSettingsAttrib = "AlertsSettingsAttrib";

    /**
     * The value spells Device in full while the identifier shortens it, so a text search for the
     * literal will not find uses of the identifier.
     */
    public final static String DevAlertsHandler = "DeviceAlertsHandler";

    /**
     * Relative address with no leading slash, so it resolves against the current page's directory;
     * the part after '?' sets the request parameter alPrefs to display.
     */
    public final static String AlertsPrefsCfgHandlerJSP = "AlertsPrefsCfgHandler.jsp?alPrefs=display";

    /**
     * Carries the same alPrefs=display query as AlertsPrefsCfgHandlerJSP; only the page name
     * differs.
     */
    public final static String AlStCfgHdlrJSP = "AlStCfgHdlr.jsp?alPrefs=display";


    /**
     * In java.util.regex both '^' and '$' are anchors, so String.split, replaceAll or matches
     * given KeyValSep or KeyValEnd treat them as positions rather than literal characters;
     * String.indexOf and String.replace take them literally.
     */
    public final static String KeyValSep = "^";

    /**
     * Two characters long: once indexOf finds it at position p, the text after it starts at p + 2,
     * not p + 1.
     */
    public final static String KeyValEnd = "$$";

    public final static String DevStatusReady = "DevStatusReady";

    /**
     * Same value as DevScanningVal and ScnScanning; compile-time string constants are interned, so
     * all three compare equal with both equals and ==.
     */
    public final static String DevScanning = "Scanning";

    /**
     * Same value as ADFLoadedVal and ScnADFLoaded, so any of the three finds the same map entry.
     */
    public final static String ADFLoaded = "ADFLoaded";

    public final static String AlertsDeviceSelected = "alertsDevice";

    public final static String UserDevicesMap = "userDevices";

    public final static String DevIndexDevAddrMap = "devIndexDevAddr";

    public final static String ScanErrorAlerts = "scanErrorAlerts";

    /**
     * Differs from ScanErrorAlerts only by the extra "To", so the two are separate keys.
     */
    public final static String ScanToErrorAlerts = "scanToErrorAlerts";

    public final static String ErrorAlerts = "errorAlerts";

    public final static String WarningAlerts = "warningAlerts";

    public final static String SupplyAlerts = "supplyAlerts";

    public final static String EmailAlerts = "emailAlerts";
    
    public final static String TonerLowAlerts = "tonerLowAlerts";
    
    public final static String NonHPDetectedAlerts = "nonHPDetectedAlerts";

    /**
     * SysTrayIcon and SystrayIcon differ only in the case of one letter in their identifiers yet
     * hold unrelated values, "sysTrayIcon" and "SYSTRAY"; Java identifiers are case-sensitive, so
     * choosing the wrong one still compiles.
     */
    public final static String SysTrayIcon = "sysTrayIcon";

    public final static String AlertsNotifyErrors = "alertsNotifyErrors";

    public final static String AlertsNotifyWarnings = "alertsNotifyWarnings";

    public final static String AlertsNotifyPopUp = "alertsNotifyPopUp";

    public final static String AlertsNotifySysTrayIcon = "alertsNotifySysTrayIcon";

    public final static String AlertsNotifySysTrayPopUp = "alertsNotifySysTrayPopUp";

    public final static String AlertsOnOff = "alertsOnOff";

    public final static String TurnOffAlerts = "turnOffAlerts";
    
    public final static String TurnOffAlertsDir = "turnOffAlertsDir";
    
    public final static String TurnOffAlertsNet = "turnOffAlertsNet";

    public final static String AlertDeviceLinks = "tableAlertLinks";

    public final static String AlertLinks = "alertLinks";

    public final static String AlertsPollRate = "alertsPollRate";

    public final static String DefaultPollRate = "defaultPollRate";

    public final static String SupportsAlertsSettings = "supportsAlertsSettings";

    /**
     * SettingOn and SettingYes both hold "Yes", and SettingOff and SettingNo both hold "No", so
     * either pair can be used; a test for the text "On" needs AlertOnStr instead, since
     * "Yes".equals("On") is false.
     */
    public final static String SettingOn = "Yes";

    public final static String SettingOff = "No";

    public final static String SettingYes = "Yes";

    public final static String SettingNo = "No";

    public final static String ClientAlertsElement = "ClientAlerts";

    /**
     * ErrorSeverity "ERROR" and Error "Error", like WarningSeverity and Warning, differ only in
     * case; String.equals is case-sensitive, so compare with the constant whose casing matches the
     * incoming text, or use equalsIgnoreCase.
     */
    public final static String ErrorSeverity = "ERROR";

    public final static String WarningSeverity = "WARNING";

    /**
     * Numeric and text forms of one on/off state: AlertOn 1 pairs with AlertOnStr "On", AlertOff 0
     * with AlertOffStr "Off". Both ints are compile-time constants, so they are valid switch case
     * labels.
     */
    public final static int AlertOn = 1;

    public final static int AlertOff = 0;

    public final static String AlertOnStr = "On";

    public final static String AlertOffStr = "Off";

    /**
     * The value keeps the identifier's own spelling, underscore included, whereas Not_Initialized
     * and No_Elements further down hold upper-case values.
     */
    public final static String Not_Supported = "Not_Supported";

    public final static String Error = "Error";

    public final static String Warning = "Warning";
    
    public final static String TonerLow = "TonerLow";
    
    public final static String NonHPDetected = "NonHPDetected";

    /**
     * PopUpSystrayIcon's value is PopUp and SystrayIcon joined by an underscore: "POP-UP" + "_" +
     * "SYSTRAY" gives "POP-UP_SYSTRAY", and splitting that on '_' yields the two single values
     * again, since neither contains an underscore.
     */
    public final static String PopUp = "POP-UP";

    public final static String TaskbarIcon = "TASKBAR-ICON";

    public final static String SystrayIcon = "SYSTRAY";

    public final static String PopUpSystrayIcon = "POP-UP_SYSTRAY";

    public final static String EnumerationChanged = "ENUMERATION_CHANGED";
    
    public final static String Errors="errors";
    
    public final static String SupplyLowAlert="supplyLowAlert";
    
    public final static String AlertsNotifyMethod="alertsNotify";
    
    /**
     * Each Supports key holds its identifier with the first letter lowered, for example
     * SupportsSPSAlerts holds "supportsSPSAlerts"; SupportsAlertsSettings above follows the same
     * pattern.
     */
    public final static String SupportsSPSAlerts="supportsSPSAlerts";
    
    public final static String SupportsWarningAlerts="supportsWarningAlerts";
    
    public final static String SupportsScanErrorAlerts="supportsScanErrorAlerts";
    
    public final static String SupportsEmailAlerts="supportsEmailAlerts";
    
    public final static String SupportsPrinterErrorAlerts="supportsPrinterErrorAlerts";
    
    public final static String SupportsPrinterWarningAlerts="supportsPrinterWarningAlerts";
    
    public final static String SupportsSuppliesErrorAlerts="supportsSuppliesErrorAlerts";
    
    public final static String SupportsSuppliesWarningAlerts="supportsSuppliesWarningAlerts";

    public final static String AlertsSystemState = "AlertsSystemState";

    /**
     * Both values are upper-case with underscores, so they cannot equal any of the camel-case keys
     * above under String.equals.
     */
    public final static String Not_Initialized = "NOT_INITIALIZED";
    
    public final static String No_Elements = "NO_ELEMENTS";

    /**
     * From ID through Caption each value is spelled exactly like its identifier; the address keys
     * come in pairs, one key and a second with Text appended, such as HelpURL and HelpURLText.
     */
    public final static String ID = "ID";

    public final static String Status = "Status";

    public final static String Severity = "Severity";

    public final static String SeverityText = "SeverityText";

    public final static String NotifyBy = "NotifyBy";

    public final static String PrinterName = "PrinterName";

    public final static String DriverName = "DriverName";

    public final static String PortName = "PortName";

    public final static String LongDescription = "LongDescription";

    public final static String ExtraLongDescription = "ExtraLongDescription";

    public final static String ShortDescription = "ShortDescription";

    public final static String OrderSuppliesURL = "OrderSuppliesURL";

    public final static String OrderSuppliesURLText = "OrderSuppliesURLText";

    public final static String DeviceStatusURL = "DeviceStatusURL";

    public final static String DeviceStatusURLText = "DeviceStatusURLText";

    public final static String SuppliesStatusURL = "SuppliesStatusURL";

    public final static String SuppliesStatusURLText = "SuppliesStatusURLText";

    public final static String AlertURL = "AlertURL";

    public final static String AlertURLText = "AlertURLText";

    public final static String HelpURL = "HelpURL";

    public final static String HelpURLText = "HelpURLText";

    public final static String Caption = "Caption";

    public final static String DevStatusVal                           = "DeviceStatus";

    public final static String DevReadyVal                            = "DeviceReady";

    /**
     * The numbered address keys line up with Email1AlertsEnabledVal and Email2AlertsEnabledVal,
     * whose values contain "EmailAddress1" and "EmailAddress2".
     */
    public final static String Email1Address                          = "EmailAddress1";

    public final static String Email2Address                          = "EmailAddress2";
    
    public final static String DevScanningVal       		   = "Scanning";

    public final static String ADFLoadedVal                    = "ADFLoaded";

    /**
     * Dotted paths into a tree, one segment per level; several appear again further down with a
     * leading "AlertTree." segment. For example, "AlertTree." + SPSBlackCartridgeLowPercentVal
     * gives exactly SPSBlackCartridgeLowPercentage.
     */
    public final static String PrinterAlertsVal                       = "Alerts.PrinterAlerts";

    public final static String SPS_AlertsVal                          = "Alerts.SPS_Alerts";

    public final static String EmailAlertsVal                         = "Alerts.EmailAlerts";

    public final static String SPSBlackCartridgeLowPercentVal         = "Alerts.SPS_CartridgeLowPercentage.BlackCartridgeLowPercentage";

    /**
     * Prefixing this value with "AlertTree." gives Email1AlertsMasks, and the same holds for
     * address 2 on the next line.
     */
    public final static String Email1AlertsEnabledVal                  = "AlertsEnabled.EmailAddress1Alerts";

    public final static String Email2AlertsEnabledVal                  = "AlertsEnabled.EmailAddress2Alerts";

    /**
     * Names of the support sections; each child key below starts with its section's value plus a
     * dot, for example PrtEnginePaperJam begins with PrinterAlertsSupportMasks + ".".
     */
    public final static String PrinterAlertsSupportMasks               = "PrinterAlertsSupport";

    public final static String SPS_AlertsSupportMasks                  = "SPS_AlertsSupport";

    public final static String EmailAlertsSupportMasks                 = "EmailAlertsSupport";

    public final static String ScanToAlertsSupportMasks                = "ScanToAlertsSupport";

    /**
     * Two-level pairs: SPSCartridgeLowMasks is SPS_AlertsSupportMasks + ".CartridgeLow", and
     * SPSBlackCartridgeLow appends ".BlackCartridgeLow" to that. The NonHPCartridgeDetected,
     * SupplyMemoryError and SupplyMemoryMissing pairs below follow the same pattern, so each child
     * key begins with its parent's value.
     */
    public final static String SPSCartridgeLowMasks                    = "SPS_AlertsSupport.CartridgeLow";

    public final static String SPSBlackCartridgeLow                    = "SPS_AlertsSupport.CartridgeLow.BlackCartridgeLow";
    public final static String SPSNonHPDetectedMasks                    = "SPS_AlertsSupport.NonHPCartridgeDetected";
    

    public final static String SPSNonHPBlackCartridgeDetected          = "SPS_AlertsSupport.NonHPCartridgeDetected.NonHPBlackCartridgeDetected";

    public final static String SPSMemoryErrorMasks      = "SPS_AlertsSupport.SupplyMemoryError";

    public final static String SPSBlackCartridgeMemoryError    = "SPS_AlertsSupport.SupplyMemoryError.BlackCartridgeMemoryError";

    public final static String SPSMemoryMissingMasks  = "SPS_AlertsSupport.SupplyMemoryMissing";

    public final static String SPSBlackCartridgeMemoryMissing  = "SPS_AlertsSupport.SupplyMemoryMissing.BlackCartridgeMemoryMissing";

    /**
     * The ScanTo keys further down are this value plus one more segment, for example ScanToADFJam
     * equals ScanToAlertsElements + ".ADFJam".
     */
    public final static String ScanToAlertsElements                    = "Alerts.ScanToAlerts";

    public final static String ScanToNotificationsElements             = "ScanToNotifications";

    public final static String FaxNotificationsElements                = "FaxNotifications";

    /**
     * Flat key names without dots; the next value ends in "Str" and lacks the final 's' its
     * identifier has, so a search for one spelling misses the other.
     */
    public final static String PrinterAlertsErrors                     = "PrinterAlertsErrors";

    public final static String PrinterAlertsDiffConnectionsErrors      = "PrinterAlertsDiffConnectionStr";

    public final static String PrinterAlertsWarnings                   = "PrinterAlertsWarnings";

    public final static String PrinterAlertsSupplies                   = "PrinterAlertsSupplies";

    public final static String PrinterAlertsEmail                      = "PrinterAlertsEmail";

    public final static String EmailAddressAlertsSupport               = "EmailAddressAlertsSupport";

    /**
     * Points at the dataRangeEnd leaf under AlertTree.NumberEmailAddresses.
     */
    public final static String NumberEmailAddresses                    = "AlertTree.NumberEmailAddresses.dataRangeEnd";

    /**
     * CartridgeLowPercentageMin and CartridgeLowPercentageMax share the path held by
     * SPSBlackCartridgeLowPercentage and differ only in the final segment, dataRangeBegin versus
     * dataRangeEnd.
     */
    public final static String CartridgeLowPercentageMin               = "AlertTree.Alerts.SPS_CartridgeLowPercentage.BlackCartridgeLowPercentage.dataRangeBegin";

    public final static String CartridgeLowPercentageMax               = "AlertTree.Alerts.SPS_CartridgeLowPercentage.BlackCartridgeLowPercentage.dataRangeEnd";

    /**
     * Embedded in the two templates below. Replacing '~' with '1', for instance with
     * String.replace('~', '1'), turns EmailAddressAlertsVal into
     * "AlertTree.AlertsEnabled.EmailAddress1Alerts", the same text as Email1AlertsMasks; changing
     * NumberChar changes both templates.
     */
    public final static char   NumberChar                              = '~';

    /**
     * A String concatenated with a char constant is still a compile-time constant, so this value
     * is fixed as "AlertTree.AlertsEnabled.EmailAddress~" and is copied into users like the plain
     * literals.
     */
    public final static String EmailAddressVal                         = "AlertTree.AlertsEnabled.EmailAddress" + NumberChar;

    public final static String EmailAddressAlertsVal                   = "AlertTree.AlertsEnabled.EmailAddress" + NumberChar + "Alerts";

    /**
     * The tree form of DevReadyVal's value: "AlertTree." + "DeviceReady".
     */
    public final static String DevStatusReadyMask                      = "AlertTree.DeviceReady";

    /**
     * Parent of SPSBlackCartridgeLowPercentage, one segment shorter.
     */
    public final static String SPSCartridgeLowPercentageMasks                    = "AlertTree.Alerts.SPS_CartridgeLowPercentage";

    public final static String SPSBlackCartridgeLowPercentage          = "AlertTree.Alerts.SPS_CartridgeLowPercentage.BlackCartridgeLowPercentage";

    public final static String Email1AlertsMasks                       = "AlertTree.AlertsEnabled.EmailAddress1Alerts";

    public final static String Email2AlertsMasks                       = "AlertTree.AlertsEnabled.EmailAddress2Alerts";

    /**
     * The seven Prt keys sit under PrinterAlertsSupport, and the seven EPrt keys below repeat the
     * same leaf names under EmailAddressAlertsSupport; swapping the first segment maps one list
     * onto the other, for example PrtEngineDoorOpen to EPrtEngineDoorOpen.
     */
    public final static String PrtInsufficientMemory                   = "PrinterAlertsSupport.PrintInsufficientMemory";

    public final static String PrtManualFeedMode                       = "PrinterAlertsSupport.PrintManualFeedMode";

    public final static String PrtEngineMispick                        = "PrinterAlertsSupport.PrintEngineMispick";

    public final static String PrtEnginePaperJam                       = "PrinterAlertsSupport.PrintEnginePaperJam";

    public final static String PrtEngineDoorOpen                       = "PrinterAlertsSupport.PrintEngineDoorOpen";

    public final static String PrtEnginePaperOut                       = "PrinterAlertsSupport.PrintEnginePaperOut";

    public final static String PrtEngineCartridgeMissing               = "PrinterAlertsSupport.PrintEngineCartridgeMissing";

    public final static String EPrtInsufficientMemory                  = "EmailAddressAlertsSupport.PrintInsufficientMemory";

    public final static String EPrtManualFeedMode                      = "EmailAddressAlertsSupport.PrintManualFeedMode";

    public final static String EPrtEngineMispick                       = "EmailAddressAlertsSupport.PrintEngineMispick";

    public final static String EPrtEnginePaperJam                      = "EmailAddressAlertsSupport.PrintEnginePaperJam";

    public final static String EPrtEngineDoorOpen                      = "EmailAddressAlertsSupport.PrintEngineDoorOpen";

    public final static String EPrtEnginePaperOut                      = "EmailAddressAlertsSupport.PrintEnginePaperOut";

    public final static String EPrtEngineCartridgeMissing              = "EmailAddressAlertsSupport.PrintEngineCartridgeMissing";

    /**
     * EBlackCartridgeLow and the two Detected keys after it have no Prt counterpart;
     * ENonHPBlackSupplyDetected's leaf is NonHPBlackCartridgeDetected, the same leaf
     * SPSNonHPBlackCartridgeDetected uses under a different parent.
     */
    public final static String EBlackCartridgeLow                      = "EmailAddressAlertsSupport.BlackCartridgeLow";
    
    public final static String ENonHPBlackSupplyDetected               = "EmailAddressAlertsSupport.NonHPBlackCartridgeDetected";
    
    public final static String EUnauthorizedBlackSupplyDetected         = "EmailAddressAlertsSupport.UnauthorizedBlackCartridgeDetected";

    /**
     * Sits under AlertsEnabled rather than Alerts, so it shares its last two segments with
     * SPSBlackCartridgeLowPercentVal yet is a different key.
     */
    public final static String EBlackCartridgeLowPercentage            = "AlertsEnabled.SPS_CartridgeLowPercentage.BlackCartridgeLowPercentage";

    /**
     * The four ScanTo keys here and the Scn keys below use the same leaf names, ADFDoorOpen,
     * ADFJam, ADFMispick and ScanCanceled, under Alerts.ScanToAlerts and ScanToAlertsSupport
     * respectively.
     */
    public final static String ScanToADFDoorOpen                       = "Alerts.ScanToAlerts.ADFDoorOpen";

    public final static String ScanToADFJam                            = "Alerts.ScanToAlerts.ADFJam";

    public final static String ScanToADFMispick                        = "Alerts.ScanToAlerts.ADFMispick";
    
    public final static String ScanCanceled      		               = "Alerts.ScanToAlerts.ScanCanceled";

    public final static String ScnADFDoorOpen                          = "ScanToAlertsSupport.ADFDoorOpen";

    public final static String ScnADFJam                               = "ScanToAlertsSupport.ADFJam";

    /**
     * ScnADFLoaded and ScnScanning carry no section prefix, unlike the other Scn keys, and equal
     * ADFLoaded and DevScanning above.
     */
    public final static String ScnADFLoaded                            = "ADFLoaded";

    public final static String ScnADFMispick                           = "ScanToAlertsSupport.ADFMispick";

    public final static String ScnScanCanceled      		               = "ScanToAlertsSupport.ScanCanceled";

    public final static String ScnScanning                             = "Scanning";

    /**
     * Model names are matched as exact text, so case and spacing count; hpcolorLaserJet4650's
     * value writes its second word in lower case, while hpColorLaserJet2500, 3500 and 3700
     * capitalise it.
     */
    public final static String hpLaserJet1300                          = "hp LaserJet 1300";
    
    public final static String hpLaserJet1150                          = "hp LaserJet 1150";
    
    public final static String hpLaserJetMongoose                          = "hp LaserJet Mongoose";
    
    public final static String hpLaserJetBFI                        = "hp LaserJet bfi";

    public final static String hpLaserJet3380                          = "hp LaserJet 3380 all in one";

    public final static String hpLaserJet3020_3030                     = "hp LaserJet 3020 3030 all in one";

    public final static String hpLaserJet3015                          = "hp LaserJet 3015 all in one";

    public final static String hpColorLaserJet2500                     = "hp Color LaserJet 2500";

    public final static String hpColorLaserJet3500                     = "hp Color LaserJet 3500";

    public final static String hpColorLaserJet3700                     = "hp Color LaserJet 3700";

    public final static String hpLaseJet9055                           = "hp LaserJet 9055";

    public final static String hpLaseJet9065                           = "hp LaserJet 9065";
    
    public final static String hpcolorLaserJet4650	                    = "hp color LaserJet 4650";

    /**
     * Slash-separated relative paths without a file extension. Replacing each space with '_' in
     * the values of hpcolorLaserJet4650, hpLaseJet9065 and hpLaseJet9055 gives exactly the first
     * directories of hpBilboPropertiesFile, hpBlackHawkPropertiesFile and hpSeaHawkPropertiesFile;
     * for hpColorLaserJet3700 and hpColorLaserJet3500 the result matches hpMacawPropertiesFile and
     * hpMojavePropertiesFile only if case is ignored.
     */
    public final static String hpBilboPropertiesFile                   = "hp_color_LaserJet_4650/properties/BilboRes";

    public final static String hpMacawPropertiesFile                   = "hp_color_LaserJet_3700/properties/MacawRes";

    public final static String hpMojavePropertiesFile                  = "hp_color_LaserJet_3500/properties/MojaveRes";

    public final static String hpBlackHawkPropertiesFile              = "hp_LaserJet_9065/properties/BHRes";

    public final static String hpSeaHawkPropertiesFile              = "hp_LaserJet_9055/properties/SHRes";
    
    /**
     * A key name, not an identifier value itself.
     */
    public final static String alertTableOid                            = "AlertTableOid" ;
    
    /**
     * Lies under the standard SNMP mib-2 subtree 1.3.6.1.2.1. It and every fragment below end with
     * '.', so joining needs no extra separator: oidPrefix + severityOid gives
     * "1.3.6.1.2.1.43.18.1.1.2.1.", leaving a trailing dot before any further component.
     */
    public final static String oidPrefix                            = "1.3.6.1.2.1.43.";
    
    public final static String commonAlertOid                       = "18.1.1.";
    
    /**
     * Each of the seven fragments from severityOid to descriptionOid is commonAlertOid plus "n.1."
     * with n running from 2 to 8; all are built at compile time, so changing commonAlertOid moves
     * all seven.
     */
    public final static String severityOid                          = commonAlertOid + "2.1.";
    
    public final static String trainingOid                          = commonAlertOid + "3.1.";
    
    public final static String groupOid                             = commonAlertOid + "4.1.";
    
    public final static String groupIndexOid                        = commonAlertOid + "5.1.";
    
    public final static String locationOid                          = commonAlertOid + "6.1.";
    
    public final static String alertCodeOid                         = commonAlertOid + "7.1.";
    
    public final static String descriptionOid                       = commonAlertOid + "8.1.";
    
    /**
     * Twenty-two destination groups follow, each with keys numbered 1 to 4, and each value is its
     * identifier without the leading E, for example EPaperJamDest3 holds "PaperJamDest3". Building
     * a key as group name + "Dest" + n for n from 1 to 4 yields the same strings.
     */
    public final static String ESuppliesDest1                             = "SuppliesDest1";
    
    public final static String ESuppliesDest2                             = "SuppliesDest2";
    
    public final static String ESuppliesDest3                             = "SuppliesDest3";
    
    public final static String ESuppliesDest4                             = "SuppliesDest4";
    
    public final static String EServiceDest1                             = "ServiceDest1";
    
    public final static String EServiceDest2                             = "ServiceDest2";
    
    public final static String EServiceDest3                             = "ServiceDest3";
    
    public final static String EServiceDest4                             = "ServiceDest4";
    
    public final static String EAdvisoryDest1                             = "AdvisoryDest1";
    
    public final static String EAdvisoryDest2                             = "AdvisoryDest2";
    
    public final static String EAdvisoryDest3                             = "AdvisoryDest3";
    
    public final static String EAdvisoryDest4                             = "AdvisoryDest4";
    
    public final static String EPaperPathDest1                             = "PaperPathDest1";
    
    public final static String EPaperPathDest2                             = "PaperPathDest2";
    
    public final static String EPaperPathDest3                             = "PaperPathDest3";
    
    public final static String EPaperPathDest4                             = "PaperPathDest4";
    
    public final static String EInsuffMemoryDest1                             = "InsuffMemoryDest1";
    
    public final static String EInsuffMemoryDest2                             = "InsuffMemoryDest2";
    
    public final static String EInsuffMemoryDest3                             = "InsuffMemoryDest3";
    
    public final static String EInsuffMemoryDest4                             = "InsuffMemoryDest4";
    
    public final static String EPageTooComplexDest1                             = "PageTooComplexDest1";
    
    public final static String EPageTooComplexDest2                             = "PageTooComplexDest2";
    
    public final static String EPageTooComplexDest3                             = "PageTooComplexDest3";
    
    public final static String EPageTooComplexDest4                             = "PageTooComplexDest4";
    
    public final static String EPaperSizeDest1                             = "PaperSizeDest1";
    
    public final static String EPaperSizeDest2                             = "PaperSizeDest2";
    
    public final static String EPaperSizeDest3                             = "PaperSizeDest3";
    
    public final static String EPaperSizeDest4                             = "PaperSizeDest4";
    
    public final static String EPaperTypeDest1                             = "PaperTypeDest1";
    
    public final static String EPaperTypeDest2                             = "PaperTypeDest2";
    
    public final static String EPaperTypeDest3                             = "PaperTypeDest3";
    
    public final static String EPaperTypeDest4                             = "PaperTypeDest4";
    
    public final static String EPaperJamDest1                             = "PaperJamDest1";
    
    public final static String EPaperJamDest2                             = "PaperJamDest2";
    
    public final static String EPaperJamDest3                             = "PaperJamDest3";
    
    public final static String EPaperJamDest4                             = "PaperJamDest4";
    
    public final static String ECloseDoorsDest1                             = "CloseDoorsDest1";
    
    public final static String ECloseDoorsDest2                             = "CloseDoorsDest2";
    
    public final static String ECloseDoorsDest3                             = "CloseDoorsDest3";
    
    public final static String ECloseDoorsDest4                             = "CloseDoorsDest4";
    
    public final static String ETrayOpenDest1                             = "TrayOpenDest1";
    
    public final static String ETrayOpenDest2                             = "TrayOpenDest2";
    
    public final static String ETrayOpenDest3                             = "TrayOpenDest3";
    
    public final static String ETrayOpenDest4                             = "TrayOpenDest4";
    
    public final static String ETrayEmptyDest1                             = "TrayEmptyDest1";
    
    public final static String ETrayEmptyDest2                             = "TrayEmptyDest2";
    
    public final static String ETrayEmptyDest3                             = "TrayEmptyDest3";
    
    public final static String ETrayEmptyDest4                             = "TrayEmptyDest4";
    
    public final static String EManuallyFeedDest1                             = "ManuallyFeedDest1";
    
    public final static String EManuallyFeedDest2                             = "ManuallyFeedDest2";
    
    public final static String EManuallyFeedDest3                             = "ManuallyFeedDest3";
    
    public final static String EManuallyFeedDest4                             = "ManuallyFeedDest4";
    
    public final static String EPrinterErrorDest1                             = "PrinterErrorDest1";
    
    public final static String EPrinterErrorDest2                             = "PrinterErrorDest2";
    
    public final static String EPrinterErrorDest3                             = "PrinterErrorDest3";
    
    public final static String EPrinterErrorDest4                             = "PrinterErrorDest4";
    
    public final static String EControllerErrorDest1                             = "ControllerErrorDest1";
    
    public final static String EControllerErrorDest2                             = "ControllerErrorDest2";
    
    public final static String EControllerErrorDest3                             = "ControllerErrorDest3";
    
    public final static String EControllerErrorDest4                             = "ControllerErrorDest4";
    
    /**
     * Low and Out groups come in three pairs, for cartridge, fuser kit and transfer kit, each pair
     * sharing the same name stem.
     */
    public final static String ECartridgeLowDest1                             = "CartridgeLowDest1";
    
    public final static String ECartridgeLowDest2                             = "CartridgeLowDest2";
    
    public final static String ECartridgeLowDest3                             = "CartridgeLowDest3";
    
    public final static String ECartridgeLowDest4                             = "CartridgeLowDest4";
    
    public final static String EFuserKitLowDest1                             = "FuserKitLowDest1";
    
    public final static String EFuserKitLowDest2                             = "FuserKitLowDest2";
    
    public final static String EFuserKitLowDest3                             = "FuserKitLowDest3";
    
    public final static String EFuserKitLowDest4                             = "FuserKitLowDest4";
    
    public final static String ETransferKitLowDest1                             = "TransferKitLowDest1";
    
    public final static String ETransferKitLowDest2                             = "TransferKitLowDest2";
    
    public final static String ETransferKitLowDest3                             = "TransferKitLowDest3";
    
    public final static String ETransferKitLowDest4                             = "TransferKitLowDest4";
    
    public final static String ECartridgeOutDest1                             = "CartridgeOutDest1";
    
    public final static String ECartridgeOutDest2                             = "CartridgeOutDest2";
    
    public final static String ECartridgeOutDest3                             = "CartridgeOutDest3";
    
    public final static String ECartridgeOutDest4                             = "CartridgeOutDest4";
    
    public final static String EFuserKitOutDest1                             = "FuserKitOutDest1";
    
    public final static String EFuserKitOutDest2                             = "FuserKitOutDest2";
    
    public final static String EFuserKitOutDest3                             = "FuserKitOutDest3";
    
    public final static String EFuserKitOutDest4                             = "FuserKitOutDest4";
    
    public final static String ETransferKitOutDest1                             = "TransferKitOutDest1";
    
    public final static String ETransferKitOutDest2                             = "TransferKitOutDest2";
    
    public final static String ETransferKitOutDest3                             = "TransferKitOutDest3";
    
    public final static String ETransferKitOutDest4                             = "TransferKitOutDest4";
    
    /**
     * Writes "NonHp" in mixed case, while ENonHPBlackSupplyDetected and SPSNonHPDetectedMasks
     * write "NonHP"; String.equals and startsWith are case-sensitive, so these spellings never
     * match each other.
     */
    public final static String ENonHpSupplyDest1                             = "NonHpSupplyDest1";
    
    public final static String ENonHpSupplyDest2                             = "NonHpSupplyDest2";
    
    public final static String ENonHpSupplyDest3                             = "NonHpSupplyDest3";
    
    public final static String ENonHpSupplyDest4                             = "NonHpSupplyDest4";
    
}
