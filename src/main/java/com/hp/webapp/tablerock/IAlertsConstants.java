package com.hp.webapp.tablerock;

/**
 * Only constants live here. Every field is implicitly public, static and final. Each String is a
 * compile-time constant that javac copies into every class that uses it, so a changed value
 * reaches other classes only after they are recompiled as well. Implementing classes can use the
 * names without qualifying them.
 */
public interface IAlertsConstants
{
    // Misc. keys used for alerts objects. The following objects are used by the
    // alerts classes.
    final static String AlertsSettingsAttrib = "AlertsSettingsAttrib"; // Object
    // Containing
    // the alerts
    // settings
    // for all
    // devices.
    final static String DevAlertsHandler = "DeviceAlertsHandler"; // Object
                                                                  // that
    // handles device
    // and supplies
    // alert
    // functions for
    // devices.
    final static String AlertsPrefsCfgHandlerJSP = "AlertsPrefsCfgHandler.jsp?alPrefs=display";
    /**
     * Both JSP paths already carry "?alPrefs=display", so any further parameter must be joined
     * with "&", not a second "?".
     */
    final static String AlStCfgHdlrJSP = "AlStCfgHdlr.jsp?alPrefs=display";
    /**
     * Records take the form key^value$$, for example "a^1$$b^2$$". Both "^" and "$" are regular
     * expression metacharacters, so String.split or replaceAll needs Pattern.quote of these
     * markers. A key or value must not contain either marker itself.
     */
    final static String KeyValSep = "^"; // String used to separate VRML KEY
                                         // from VALUE
    final static String KeyValEnd = "$$"; // String used to indicate the end of
                                          // a specific VRML Key-Value set
    final static String DevStatusReady = "DevStatusReady"; // Object that
                                                           // handles
                                                           // device status
                                                           // and return TRUE
    // if status of device is
    // Ready.
    final static String DevScanning = "Scanning"; // Object that returns TRUE if
                                                  // the device is currently
                                                  // being used for Scanning
                                                  // operation, and returns
                                                  // FALSE if not.
    final static String ADFLoaded = "ADFLoaded"; // Object that returns TRUE if
                                                 // the device's ADF is loaded
                                                 // with document(s) and a scan
                                                 // job is started by user.
                                                 // Returns FALSE is scanner's
                                                 // flatbed is being used.
    final static String AlertsDeviceSelected = "alertsDevice"; // Object that
    // contains the
    // current
    // device
    // selected from
    // the device
    // overview
    // table.
    final static String UserDevicesMap = "userDevices"; // Object that stores a
                                                        // hash map of devices
                                                        // found on network.
    final static String DevIndexDevAddrMap = "devIndexDevAddr"; // Object that
                                                                // stores
                                                                // a
                                                                // device
                                                                // index
                                                                // and
                                                                // its
                                                                // corresponding
                                                                // physical
                                                                // address.
    final static String ScanErrorAlerts = "scanToErrorAlerts"; // Used to
                                                               // store
                                                               // the errors
                                                               // for
                                                               // scan
                                                               // events.
    final static String ScanToErrorAlerts = "scanToErrorAlerts";
    final static String ErrorAlerts = "errorAlerts";
    final static String WarningAlerts = "warningAlerts";
    final static String SupplyAlerts = "supplyAlerts";
    final static String SupplyWarnings = "supplyWarnings";
    final static String EmailAlerts = "emailAlerts";
    final static String TonerLowAlerts = "tonerLowAlerts";
    final static String NonHPDetectedAlerts = "nonHPDetectedAlerts";
    /**
     * SysTrayIcon ("sysTrayIcon") and SystrayIcon further down ("SYSTRAY") are separate constants
     * whose names differ only in the case of one letter.
     */
    final static String SysTrayIcon = "sysTrayIcon";
    final static String AlertsNotifyErrors = "alertsNotifyErrors";
    final static String AlertsNotifyWarnings = "alertsNotifyWarnings";
    final static String AlertsNotifyPopUp = "alertsNotifyPopUp";
    final static String AlertsNotifySysTrayIcon = "alertsNotifySysTrayIcon";
    final static String AlertsNotifySysTrayPopUp = "alertsNotifySysTrayPopUp";
    final static String AlertsOnOff = "alertsOnOff";
    final static String TurnOffAlerts = "turnOffAlerts";
    final static String TurnOffAlertsDir = "turnOffAlertsDir";
    final static String TurnOffAlertsNet = "turnOffAlertsNet";
    final static String AlertDeviceLinks = "tableAlertLinks";
    final static String AlertLinks = "alertLinks";
    final static String AlertsPollRate = "alertsPollRate";
    final static String DefaultPollRate = "defaultPollRate";
    final static String SupportsAlertsSettings = "supportsAlertsSettings";
    /**
     * SettingOn and SettingYes share "Yes", and SettingOff and SettingNo share "No". A value
     * written with one pair therefore compares equal to the other pair. Changing one string alone
     * would split them.
     */
    final static String SettingOn = "Yes";
    final static String SettingOff = "No";
    final static String SettingYes = "Yes";
    final static String SettingNo = "No";
    final static String ClientAlertsElement = "ClientAlerts";
    final static String ErrorSeverity = "ERROR";
    final static String WarningSeverity = "WARNING";
    /**
     * The numeric flags 1 and 0 and the text flags "On" and "Off" below describe the same state in
     * two forms. An int flag never equals either string.
     */
    final static int AlertOn = 1;
    final static int AlertOff = 0;
    final static String AlertOnStr = "On";
    final static String AlertOffStr = "Off";
    final static String Not_Supported = "Not_Supported";
    /**
     * "Error" and "Warning" differ in case from ErrorSeverity "ERROR" and WarningSeverity
     * "WARNING". String.equals is case-sensitive, so the two sets are not interchangeable in
     * comparisons.
     */
    final static String Error = "Error";
    final static String Warning = "Warning";
    final static String TonerLow = "TonerLow";
    final static String NonHPDetected = "NonHPDetected";
    /**
     * These notification method tokens are upper case. PopUpSystrayIcon is PopUp + "_" +
     * SystrayIcon: "POP-UP" + "_" + "SYSTRAY" = "POP-UP_SYSTRAY".
     */
    final static String PopUp = "POP-UP"; // Constant used to indicate "POP-UP"
                                          // notification
    final static String TaskbarIcon = "TASKBAR-ICON"; // Constant used to
                                                      // indicate "Taskbar icon"
                                                      // notification
    final static String SystrayIcon = "SYSTRAY"; // Constant used to indicate
                                                 // "Systray icon" notification
    final static String PopUpSystrayIcon = "POP-UP_SYSTRAY"; // Constant used
                                                             // to indicate
                                                             // "POPUP_Systray"
                                                             // notification
    final static String EnumerationChanged = "ENUMERATION_CHANGED"; // Constant
                                                                    // used to
                                                                    // indicate
                                                                    // "ENUMERATION_CHANGED"
                                                                    // notification
    final static String Errors = "errors";
    final static String SupplyLowAlert = "supplyLowAlert";
    final static String AlertsNotifyMethod = "alertsNotify";
    final static String SupportsSPSAlerts = "supportsSPSAlerts";
    final static String SupportsWarningAlerts = "supportsWarningAlerts";
    final static String SupportsScanErrorAlerts = "supportsScanErrorAlerts";
    final static String SupportsEmailAlerts = "supportsEmailAlerts";
    final static String SupportsPrinterErrorAlerts = "supportsPrinterErrorAlerts";
    final static String SupportsPrinterWarningAlerts = "supportsPrinterWarningAlerts";
    final static String SupportsSuppliesErrorAlerts = "supportsSuppliesErrorAlerts";
    final static String SupportsSuppliesWarningAlerts = "supportsSuppliesWarningAlerts";

    final static String AlertsSystemState = "AlertsSystemState";

    // Tree Table Model
    // Misc. values and strings
    final static String Not_Initialized = "NOT_INITIALIZED";
    /**
     * These sentinels are upper case with underscores, unlike the column keys below, so neither
     * equals any column key.
     */
    final static String No_Elements = "NO_ELEMENTS";
    // Column values
    final static String ID = "ID"; // variable used to identify a unique value
    // for an event.
    final static String Status = "Status"; // variable used to specify the
    // status column value.
    final static String Severity = "Severity"; // variable used to specify the
    // severity column value.
    final static String SeverityText = "SeverityText"; // Severity vector
                                                       // element text
                                                       // equivalent for
                                                       // tool tip text
                                                       // display.
    final static String NotifyBy = "NotifyBy"; // variable used to specify the
                                               // notify by column value.
    final static String PrinterName = "PrinterName"; // variable used to
                                                     // specify the Printer Name
                                                     // column value.
    final static String DriverName = "DriverName"; // variable used to specify
    // the Driver Name column
    // value.
    final static String PortName = "PortName"; // variable used to specify the
                                               // Port Name column value.
    final static String LongDescription = "LongDescription"; // variable used
                                                             // to specify the
                                                             // Long
                                                             // Description
                                                             // column value.
    final static String ExtraLongDescription = "ExtraLongDescription"; // variable
    // used
    // to
    // specify
    // the
    // Description
    // column
    // value.
    final static String ShortDescription = "ShortDescription"; // variable used
    // to specify the
    // Short Description
    // column value.
    final static String OrderSuppliesURL = "OrderSuppliesURL"; // variable used
    // to store the
    // supplies URL value.
    final static String OrderSuppliesURLText = "OrderSuppliesURLText"; // variable
    // used to
    // store the
    // supplies
    // URL text
    // value.
    final static String DeviceStatusURL = "DeviceStatusURL"; // variable used to
    // store the device
    // status URL value.
    final static String DeviceStatusURLText = "DeviceStatusURLText"; // variable
    // used to
    // store the
    // device
    // status
    // URL text
    // value.
    final static String SuppliesStatusURL = "SuppliesStatusURL"; // variable
    // used to
    // store the
    // supplies
    // status
    // URL
    // value.
    final static String SuppliesStatusURLText = "SuppliesStatusURLText"; // variable
    // used to
    // store the
    // supplies
    // status
    // URL text
    // value.
    final static String AlertURL = "AlertURL"; // variable used to store the
    // alert URL value.
    final static String AlertURLText = "AlertURLText"; // variable used to store
    // the alert URL text
    // value.
    final static String HelpURL = "HelpURL"; // variable used to store the help
    // URL value.
    final static String HelpURLText = "HelpURLText"; // variable used to store
                                                     // the help URL text
                                                     // value.
    final static String CategoryAlertOffURL = "CategoryAlertOffURL";// variable
    // used to
    // store the
    // category alert
    // off URL
    // value.
    final static String DontShowAgainText = "DontShownAgainText";
    final static String ConfirmationTitleText = "ConfirmationTitleText";
    final static String ConfirmationSDText = "ConfirmationSDText";
    final static String ConfirmationLD1Text = "ConfirmationLD1Text";
    final static String ConfirmationLD2Text = "ConfirmationLD2Text";

    /**
     * Each URL key has a display text key equal to it plus "Text", following the URL constants
     * above.
     */
    final static String FraudInfoURL = "FraudInfoURL";
    final static String FraudInfoURLText = "FraudInfoURLText";
    final static String ReturnAndRecyclingURL = "ReturnAndRecyclingURL";
    final static String ReturnAndRecyclingURLText = "ReturnAndRecyclingURLText";

    // Key for the device capability field in the device status table model.
    final static String Caption = "Caption";

    // Agent keys
    // General keys
    // - Note: Keys that include the word "Mask" specify whether an event in
    // the device should be monitored or not.

    final static String DevStatusVal = "DeviceStatus"; // Used by Observer
                                                       // handler
    final static String DevReadyVal = "DeviceReady"; // Used by Observer handler
    /**
     * Email1AlertsEnabledVal ends with this value + "Alerts": "EmailAddress1" + "Alerts" =
     * "EmailAddress1Alerts".
     */
    final static String Email1Address = "EmailAddress1"; // Used by Observer
                                                         // handler when
                                                         // removing the agent
                                                         // from device.
    final static String Email2Address = "EmailAddress2"; // Used by Observer
                                                         // handler when
                                                         // removing the agent
                                                         // from device.
    final static String DevScanningVal = "Scanning";
    final static String ADFLoadedVal = "ADFLoaded";
    final static String PrinterAlertsVal = "Alerts.PrinterAlerts"; // These keys
                                                                   // are
                                                                   // specified
                                                                   // by the
                                                                   // JNI code
                                                                   // and
                                                                   // indicate
                                                                   // value of
                                                                   // the alert
                                                                   // event
    // specified.
    final static String SPS_AlertsVal = "Alerts.SPS_Alerts";
    final static String EmailAlertsVal = "Alerts.EmailAlerts";
    final static String SPSBlackCartridgeLowPercentageVal = "Alerts.SPS_CartridgeLowPercentage.BlackCartridgeLowPercentage";
    final static String Email1AlertsEnabledVal = "AlertsEnabled.EmailAddress1Alerts";
    final static String Email2AlertsEnabledVal = "AlertsEnabled.EmailAddress2Alerts";

    /**
     * The mask keys are dotted paths whose first segment is one of these Support roots.
     * SPSCartridgeLowMasks is SPS_AlertsSupportMasks + ".CartridgeLow", and SPSBlackCartridgeLow
     * adds ".BlackCartridgeLow" to that. Renaming a root therefore means renaming every path
     * beneath it.
     */
    final static String PrinterAlertsSupportMasks = "PrinterAlertsSupport"; // These
    // keys
    // are
    // used
    // to
    // specify
    // the
    // events
    // that
    // are
    // monitored
    // for
    // the
    // observer
    // registration.
    final static String SPS_AlertsSupportMasks = "SPS_AlertsSupport";
    /**
     * This root differs from EmailAddressAlertsSupport; the E keys further down hang off the
     * latter.
     */
    final static String EmailAlertsSupportMasks = "EmailAlertsSupport";

    final static String ScanToAlertsSupportMasks = "ScanToAlertsSupport";
    /**
     * Each Masks key is the parent of the Black key next to it, joined as parent + "." + leaf. In
     * the Unauthorized pair the child is listed first.
     */
    final static String SPSCartridgeLowMasks = "SPS_AlertsSupport.CartridgeLow";
    final static String SPSBlackCartridgeLow = "SPS_AlertsSupport.CartridgeLow.BlackCartridgeLow";
    final static String SPSNonHPDetectedMasks = "SPS_AlertsSupport.NonHPCartridgeDetected";
    final static String SPSNonHPBlackCartridgeDetected = "SPS_AlertsSupport.NonHPCartridgeDetected.NonHPBlackCartridgeDetected";
    final static String SPSMemoryErrorMasks = "SPS_AlertsSupport.SupplyMemoryError";
    final static String SPSBlackCartridgeMemoryError = "SPS_AlertsSupport.SupplyMemoryError.BlackCartridgeMemoryError";
    final static String SPSMemoryMissingMasks = "SPS_AlertsSupport.SupplyMemoryMissing";
    final static String SPSBlackCartridgeMemoryMissing = "SPS_AlertsSupport.SupplyMemoryMissing.BlackCartridgeMemoryMissing";

    final static String SPSBlackCartridgeUnauthorized = "SPS_AlertsSupport.SupplyUnauthorized.BlackCartridgeUnauthorized";
    final static String SPSUnauthorizedMasks = "SPS_AlertsSupport.SupplyUnauthorized";

    final static String ScanToAlertsElements = "Alerts.ScanToAlerts"; // These
                                                                      // keys
                                                                      // are
                                                                      // specified
                                                                      // by
                                                                      // JNI
                                                                      // and
                                                                      // return
                                                                      // keys
                                                                      // of the
                                                                      // alert
                                                                      // elements.
    final static String ScanToNotificationsElements = "ScanToNotifications";
    final static String FaxNotificationsElements = "FaxNotifications";
    final static String PrinterSuppliesWarnings = "PrinterSuppliesWarnings";

    /**
     * The same string is the last segment of ScanToAlertsElements, "Alerts.ScanToAlerts".
     */
    final static String ScanToAlerts = "ScanToAlerts";
    final static String PrinterAlertsErrors = "PrinterAlertsErrors";
    final static String PrinterAlertsDiffConnectionsErrors = "PrinterAlertsDiffConnectionStr";
    final static String PrinterAlertsWarnings = "PrinterAlertsWarnings";
    final static String PrinterAlertsSupplies = "PrinterAlertsSupplies";
    final static String PrinterAlertsEmail = "PrinterAlertsEmail";
    final static String EmailAddressAlertsSupport = "EmailAddressAlertsSupport";
    /**
     * Same as EmailAddressAlertsSupport with a trailing dot, for building child keys:
     * "EmailAddressAlertsSupport." + "PrintEnginePaperJam" equals EPrtEnginePaperJam. The dot
     * belongs here, so none is added at the join.
     */
    final static String EmailAddressAlertsSupport2 = "EmailAddressAlertsSupport.";

    final static String NumberEmailAddresses = "AlertTree.NumberEmailAddresses.dataRangeEnd"; // These
    // constants
    // are
    // node
    // key
    // values
    // of
    // the
    // alert
    // tree.
    final static String CartridgeLowPercentageMin = "AlertTree.Alerts.SPS_CartridgeLowPercentage.BlackCartridgeLowPercentage.dataRangeBegin";
    /**
     * Min and Max are SPSBlackCartridgeLowPercentage with ".dataRangeBegin" and ".dataRangeEnd"
     * appended. They name the range bounds of that node and are not numbers themselves.
     * NumberEmailAddresses above uses the same dataRangeEnd form.
     */
    final static String CartridgeLowPercentageMax = "AlertTree.Alerts.SPS_CartridgeLowPercentage.BlackCartridgeLowPercentage.dataRangeEnd";
    /**
     * Placeholder in the two email keys below, to be replaced by the address number. Replacing '~'
     * with '1' turns EmailAddressAlertsVal into "AlertTree.AlertsEnabled.EmailAddress1Alerts", the
     * same string as Email1AlertsMasks. '~' occurs exactly once in each key, so one replace fills
     * it. Any '~' added elsewhere in these paths would be replaced too.
     */
    final static char NumberChar = '~';
    final static String EmailAddressVal = "AlertTree.AlertsEnabled.EmailAddress" + NumberChar;
    final static String EmailAddressAlertsVal = "AlertTree.AlertsEnabled.EmailAddress" + NumberChar + "Alerts";

    /**
     * This is "AlertTree." + DevReadyVal. Likewise SPSBlackCartridgeLowPercentage is "AlertTree."
     * + SPSBlackCartridgeLowPercentageVal, so these keys stay in step with their value keys.
     */
    final static String DevStatusReadyMask = "AlertTree.DeviceReady";
    final static String SPSCartridgeLowPercentageMasks = "AlertTree.Alerts.SPS_CartridgeLowPercentage";
    final static String SPSBlackCartridgeLowPercentage = "AlertTree.Alerts.SPS_CartridgeLowPercentage.BlackCartridgeLowPercentage";
    /**
     * These two are "AlertTree." followed by Email1AlertsEnabledVal and Email2AlertsEnabledVal.
     * The AlertTree mask keys mirror the value keys, so renaming a path means changing both
     * constants.
     */
    final static String Email1AlertsMasks = "AlertTree.AlertsEnabled.EmailAddress1Alerts";
    final static String Email2AlertsMasks = "AlertTree.AlertsEnabled.EmailAddress2Alerts";

    /**
     * The Prt keys under PrinterAlertsSupport and the EPrt keys under EmailAddressAlertsSupport
     * use the same leaf names, so each printer event here has an email key with the same leaf.
     */
    final static String PrtInsufficientMemory = "PrinterAlertsSupport.PrintInsufficientMemory";
    final static String PrtManualFeedMode = "PrinterAlertsSupport.PrintManualFeedMode";
    final static String PrtEngineMispick = "PrinterAlertsSupport.PrintEngineMispick";
    final static String PrtEnginePaperJam = "PrinterAlertsSupport.PrintEnginePaperJam";
    final static String PrtEngineDoorOpen = "PrinterAlertsSupport.PrintEngineDoorOpen";
    final static String PrtEnginePaperOut = "PrinterAlertsSupport.PrintEnginePaperOut";
    final static String PrtEngineCartridgeMissing = "PrinterAlertsSupport.PrintEngineCartridgeMissing";
    final static String EPrtInsufficientMemory = "EmailAddressAlertsSupport.PrintInsufficientMemory";
    final static String EPrtManualFeedMode = "EmailAddressAlertsSupport.PrintManualFeedMode";
    final static String EPrtEngineMispick = "EmailAddressAlertsSupport.PrintEngineMispick";
    final static String EPrtEnginePaperJam = "EmailAddressAlertsSupport.PrintEnginePaperJam";
    final static String EPrtEngineDoorOpen = "EmailAddressAlertsSupport.PrintEngineDoorOpen";
    final static String EPrtEnginePaperOut = "EmailAddressAlertsSupport.PrintEnginePaperOut";
    final static String EPrtEngineCartridgeMissing = "EmailAddressAlertsSupport.PrintEngineCartridgeMissing";
    /**
     * The leaves of ENonHPBlackSupplyDetected and EBlackSupplyUnauthorized are the same as those
     * of SPSNonHPBlackCartridgeDetected and SPSBlackCartridgeUnauthorized.
     */
    final static String EBlackCartridgeLow = "EmailAddressAlertsSupport.BlackCartridgeLow";
    final static String ENonHPBlackSupplyDetected = "EmailAddressAlertsSupport.NonHPBlackCartridgeDetected";
    final static String EUnauthorizedBlackSupplyDetected = "EmailAddressAlertsSupport.UnauthorizedBlackCartridgeDetected";
    final static String EBlackSupplyUnauthorized = "EmailAddressAlertsSupport.BlackCartridgeUnauthorized";

    /**
     * Despite the E prefix, this path sits under "AlertsEnabled.", not EmailAddressAlertsSupport.
     * With "Alerts." in place of "AlertsEnabled." it equals SPSBlackCartridgeLowPercentageVal.
     */
    final static String EBlackCartridgeLowPercentage = "AlertsEnabled.SPS_CartridgeLowPercentage.BlackCartridgeLowPercentage";
    /**
     * Event keys are ScanToAlertsElements + "." + leaf, for example "Alerts.ScanToAlerts" +
     * ".ADFJam" = ScanToADFJam.
     */
    final static String ScanToADFDoorOpen = "Alerts.ScanToAlerts.ADFDoorOpen";
    final static String ScanToADFJam = "Alerts.ScanToAlerts.ADFJam";
    final static String ScanToADFMispick = "Alerts.ScanToAlerts.ADFMispick";
    final static String ScanCanceled = "Alerts.ScanToAlerts.ScanCanceled";

    /**
     * Each support key here is ScanToAlertsSupportMasks + "." + leaf, and its leaf matches an
     * event key above. ScanToADFJam and ScnADFJam both end in ".ADFJam".
     */
    final static String ScnADFDoorOpen = "ScanToAlertsSupport.ADFDoorOpen";
    final static String ScnADFJam = "ScanToAlertsSupport.ADFJam";
    /**
     * Unlike the other Scn keys, this one has no "ScanToAlertsSupport." prefix. It holds the same
     * string as ADFLoaded and ADFLoadedVal, just as ScnScanning matches DevScanning and
     * DevScanningVal.
     */
    final static String ScnADFLoaded = "ADFLoaded";
    final static String ScnADFMispick = "ScanToAlertsSupport.ADFMispick";
    final static String ScnScanCanceled = "ScanToAlertsSupport.ScanCanceled";
    final static String ScnScanning = "Scanning";

    // Device types and corresponding properties files.

    // HP LaserJet Devices.
    final static String hpLaserJet1300 = "hp LaserJet 1300";
    final static String hpLaserJet1150 = "hp LaserJet 1150";
    final static String hpLaserJetMongoose = "hp LaserJet Mongoose";
    final static String hpLaserJetBFI = "hp LaserJet bfi";

    // Legacy Devices
    final static String hpColorLaserJet2800 = "hp color LaserJet 2800 all in one";
    final static String hpLaserJet3380 = "hp LaserJet 3380 all in one";
    final static String hpLaserJet3020_3030 = "hp LaserJet 3020 3030 all in one";
    final static String hpLaserJet3015 = "hp LaserJet 3015 all in one";
    /**
     * Case differs among these names: "color" here, but "Color" in the three below. equals() is
     * case-sensitive, so a device name compared with these must match one of them letter for
     * letter.
     */
    final static String hpColorLaserJet2550 = "hp color LaserJet 2550";
    final static String hpColorLaserJet2500 = "hp Color LaserJet 2500";
    final static String hpColorLaserJet3500 = "hp Color LaserJet 3500";
    final static String hpColorLaserJet3700 = "hp Color LaserJet 3700";

    // Device names used to determine resource file
    final static String hpLaseJet9055 = "hp LaserJet 9055";
    final static String hpLaseJet9065 = "hp LaserJet 9065";
    final static String hpcolorLaserJet4650 = "hp color LaserJet 4650";
    final static String hpcolorLaserJet5550 = "hp color LaserJet 5550";
    /**
     * These three use underscores instead of spaces, unlike the names above. Each matches the
     * first folder of a properties path below; hpLaserJet9050MFP, for example, is the folder of
     * hpPelePropertiesFile.
     */
    final static String hpcolorLaserJet9500 = "hp_color_LaserJet_9500_MFP";
    final static String hpLaserJet9050MFP = "hp_LaserJet_9050_MFP";
    final static String hpLaserJet9050Series = "hp_LaserJet_9050_Series";

    /**
     * Each path is folder/properties/base name, with no file extension. The folder is the device
     * name with spaces turned into underscores, for example "hp color LaserJet 4650" becomes
     * "hp_color_LaserJet_4650".
     */
    final static String hpBilboPropertiesFile = "hp_color_LaserJet_4650/properties/BilboRes";
    final static String hpMacawPropertiesFile = "hp_color_LaserJet_3700/properties/MacawRes";
    final static String hpMojavePropertiesFile = "hp_color_LaserJet_3500/properties/MojaveRes";
    final static String hpBlackHawkPropertiesFile = "hp_LaserJet_9065/properties/BHRes";
    final static String hpSeaHawkPropertiesFile = "hp_LaserJet_9055/properties/SHRes";
    final static String hpTopekaPropertiesFile = "hp_color_LaserJet_5550/properties/TopekaRes";
    final static String hpPelePropertiesFile = "hp_LaserJet_9050_MFP/properties/PeleRes";
    final static String hpK2PropertiesFile = "hp_color_LaserJet_9500_MFP/properties/K2Res";
    final static String hpSerranoPropertiesFile = "hp_LaserJet_9050_Series/properties/SerranoRes";

    final static String hpLaserJet1320 = "hp LaserJet 1320";
    final static String hpLaserJet4250 = "hp LaserJet 4250";
    final static String hpMakoMatadorPropertiesFile = "hp_LaserJet_4250/properties/MakoRes";

    // Napali - device type and properties file.
    final static String hpLaserJet2410 = "hp LaserJet 2410";
    final static String hpNapaliPropertiesFile = "hp_LaserJet_2410/properties/NapaliRes";

    // Sidewinder - device type and properties file.
    final static String hpLaserJet4345MFP = "hp LaserJet 4345 MFP";
    final static String hpSidewinderPropertiesFile = "hp_LaserJet_4345_MFP/properties/SidewinderRes";

    // Gandalf - device type and properties file.
    final static String hpLaserJet4700 = "hp color LaserJet 4700";
    final static String hpGandalfPropertiesFile = "hp_color_LaserJet_4700/properties/GandalfRes";

    /**
     * This is a key name, not an OID. The OID parts that follow are joined onto oidPrefix, the
     * Printer MIB branch under mib-2. commonAlertOid plus a column number selects a column of the
     * alert entry: 2 severity, 3 training level, 4 group, 5 group index, 6 location, 7 code, 8
     * description. The trailing 1 fills the first row index, and the alert number goes last.
     * Example: oidPrefix + severityOid + "5" = "1.3.6.1.2.1.43.18.1.1.2.1.5". Every part ends in a
     * dot, so the caller appends only the final index, without a dot.
     */
    final static String alertTableOid = "AlertTableOid"; // Object
                                                         // used for reading
                                                         // the alert table OIDs

    // Alert table OID parts; the values below are appended to "oidPrefix".
    final static String oidPrefix = "1.3.6.1.2.1.43."; // Prefix added to beginning
                                           // of OID.
    final static String commonAlertOid = "18.1.1."; // Indicate alert event
                                                    // instance is same for all
                                                    // alerts.
    final static String severityOid = commonAlertOid + "2.1."; // Indicate
                                                               // severity for
                                                               // alert.
    final static String trainingOid = commonAlertOid + "3.1."; // Indicate
                                                               // training level
                                                               // for alert.
    final static String groupOid = commonAlertOid + "4.1."; // Indicate group
                                                            // event index ID
                                                            // for alert.
    final static String groupIndexOid = commonAlertOid + "5.1."; // Indicate
                                                                 // device
                                                                 // index.
    final static String locationOid = commonAlertOid + "6.1."; // Indicate
                                                               // location
                                                               // index.
    final static String alertCodeOid = commonAlertOid + "7.1."; // Indicate alert
                                                                // code.

    final static String descriptionOid = commonAlertOid + "8.1."; // Indicate
                                                                  // device
                                                                  // description
                                                                  // for alert.

    // Email alerts settings.
    // Destinations list.
    final static String ESuppliesDest1 = "SuppliesDest1";
    /**
     * Every email event category has exactly four destination keys, Dest1 to Dest4, with no Dest0.
     * The number is part of the string, so "PaperJamDest" + 3 gives the value of EPaperJamDest3.
     * The leading E in the field names is not part of the values.
     */
    final static String ESuppliesDest2 = "SuppliesDest2";
    final static String ESuppliesDest3 = "SuppliesDest3";
    final static String ESuppliesDest4 = "SuppliesDest4";
    final static String EServiceDest1 = "ServiceDest1";
    final static String EServiceDest2 = "ServiceDest2";
    final static String EServiceDest3 = "ServiceDest3";
    final static String EServiceDest4 = "ServiceDest4";

    final static String EAdvisoryDest1 = "AdvisoryDest1";
    final static String EAdvisoryDest2 = "AdvisoryDest2";
    final static String EAdvisoryDest3 = "AdvisoryDest3";
    final static String EAdvisoryDest4 = "AdvisoryDest4";

    final static String EPaperPathDest1 = "PaperPathDest1";
    final static String EPaperPathDest2 = "PaperPathDest2";
    final static String EPaperPathDest3 = "PaperPathDest3";
    final static String EPaperPathDest4 = "PaperPathDest4";

    final static String EInsuffMemoryDest1 = "InsuffMemoryDest1";
    final static String EInsuffMemoryDest2 = "InsuffMemoryDest2";
    final static String EInsuffMemoryDest3 = "InsuffMemoryDest3";
    final static String EInsuffMemoryDest4 = "InsuffMemoryDest4";

    final static String EPageTooComplexDest1 = "PageTooComplexDest1";
    final static String EPageTooComplexDest2 = "PageTooComplexDest2";
    final static String EPageTooComplexDest3 = "PageTooComplexDest3";
    final static String EPageTooComplexDest4 = "PageTooComplexDest4";

    final static String EPaperSizeDest1 = "PaperSizeDest1";
    final static String EPaperSizeDest2 = "PaperSizeDest2";
    final static String EPaperSizeDest3 = "PaperSizeDest3";
    final static String EPaperSizeDest4 = "PaperSizeDest4";

    final static String EPaperTypeDest1 = "PaperTypeDest1";
    final static String EPaperTypeDest2 = "PaperTypeDest2";
    final static String EPaperTypeDest3 = "PaperTypeDest3";
    final static String EPaperTypeDest4 = "PaperTypeDest4";

    final static String EPaperJamDest1 = "PaperJamDest1";
    final static String EPaperJamDest2 = "PaperJamDest2";
    final static String EPaperJamDest3 = "PaperJamDest3";
    final static String EPaperJamDest4 = "PaperJamDest4";

    final static String ECloseDoorsDest1 = "CloseDoorsDest1";
    final static String ECloseDoorsDest2 = "CloseDoorsDest2";
    final static String ECloseDoorsDest3 = "CloseDoorsDest3";
    final static String ECloseDoorsDest4 = "CloseDoorsDest4";

    final static String ETrayOpenDest1 = "TrayOpenDest1";
    final static String ETrayOpenDest2 = "TrayOpenDest2";
    final static String ETrayOpenDest3 = "TrayOpenDest3";
    final static String ETrayOpenDest4 = "TrayOpenDest4";

    final static String ETrayEmptyDest1 = "TrayEmptyDest1";
    final static String ETrayEmptyDest2 = "TrayEmptyDest2";
    final static String ETrayEmptyDest3 = "TrayEmptyDest3";
    final static String ETrayEmptyDest4 = "TrayEmptyDest4";

    final static String EManuallyFeedDest1 = "ManuallyFeedDest1";
    final static String EManuallyFeedDest2 = "ManuallyFeedDest2";
    final static String EManuallyFeedDest3 = "ManuallyFeedDest3";
    final static String EManuallyFeedDest4 = "ManuallyFeedDest4";

    final static String EPrinterErrorDest1 = "PrinterErrorDest1";
    final static String EPrinterErrorDest2 = "PrinterErrorDest2";
    final static String EPrinterErrorDest3 = "PrinterErrorDest3";
    final static String EPrinterErrorDest4 = "PrinterErrorDest4";

    final static String EControllerErrorDest1 = "ControllerErrorDest1";
    final static String EControllerErrorDest2 = "ControllerErrorDest2";
    final static String EControllerErrorDest3 = "ControllerErrorDest3";
    final static String EControllerErrorDest4 = "ControllerErrorDest4";

    final static String ECartridgeLowDest1 = "CartridgeLowDest1";
    final static String ECartridgeLowDest2 = "CartridgeLowDest2";
    final static String ECartridgeLowDest3 = "CartridgeLowDest3";
    final static String ECartridgeLowDest4 = "CartridgeLowDest4";

    final static String EFuserKitLowDest1 = "FuserKitLowDest1";
    final static String EFuserKitLowDest2 = "FuserKitLowDest2";
    final static String EFuserKitLowDest3 = "FuserKitLowDest3";
    final static String EFuserKitLowDest4 = "FuserKitLowDest4";

    final static String ETransferKitLowDest1 = "TransferKitLowDest1";
    final static String ETransferKitLowDest2 = "TransferKitLowDest2";
    final static String ETransferKitLowDest3 = "TransferKitLowDest3";
    final static String ETransferKitLowDest4 = "TransferKitLowDest4";

    final static String ECartridgeOutDest1 = "CartridgeOutDest1";
    final static String ECartridgeOutDest2 = "CartridgeOutDest2";
    final static String ECartridgeOutDest3 = "CartridgeOutDest3";
    final static String ECartridgeOutDest4 = "CartridgeOutDest4";

    final static String EFuserKitOutDest1 = "FuserKitOutDest1";
    final static String EFuserKitOutDest2 = "FuserKitOutDest2";
    final static String EFuserKitOutDest3 = "FuserKitOutDest3";
    final static String EFuserKitOutDest4 = "FuserKitOutDest4";

    final static String ETransferKitOutDest1 = "TransferKitOutDest1";
    final static String ETransferKitOutDest2 = "TransferKitOutDest2";
    final static String ETransferKitOutDest3 = "TransferKitOutDest3";
    final static String ETransferKitOutDest4 = "TransferKitOutDest4";

    final static String ENonHpSupplyDest1 = "NonHpSupplyDest1";
    final static String ENonHpSupplyDest2 = "NonHpSupplyDest2";
    final static String ENonHpSupplyDest3 = "NonHpSupplyDest3";
    final static String ENonHpSupplyDest4 = "NonHpSupplyDest4";

    final static String AlertsConfiguration = "alertsConfiguration";
    final static String ListName = "listName";

    // destination name values.
    final static String DestinationList = "DestinationList"; // string used to
                                                             // store name of
                                                             // destination for
                                                             // email alerts.

    // Misc. Strings

    final static String SelectedAlerts = "SelectedAlerts";
    final static String SelectedAttachments = "SelectedAttachments";

    // SMTP Server
    final static String SMTPServer = "SMTPServer";
    final static String SMTPDomain = "SMTPDomain";

    // EmailAlertsOn
    final static String EmailAlertsOn = "EmailAlertsOn";

    // POP3 Server
    final static String POP3Server = "POP3Server";
    final static String POP3Username = "POP3Username";
    /**
     * Like the rest of this file, these are key names: POP3Password names the entry and holds no
     * password.
     */
    final static String POP3Password = "POP3Password";

    // IncomingEmailAlertsOn
    final static String IncomingEmailAlertsOn = "IncomingEmailAlertsOn";

    // Email Server error dialog messages
    final static String InvalidSMTPServer = "invalidSMTPServer";
    final static String OutgoingEmailError = "outgoingEmailError";
    final static String EmailServerError = "emailServerError";
    final static String IncomingEmailServerError = "incomingEmailServerError";
    final static String AlertsSMTPError = "alertsSMTPError";
    final static String AlertsNoDestinationError = "alertsNoDestinationError";
    final static String AlertsTestEmailSent = "alertsTestEmailSent";
    final static String AlertsNumberOfDestinationsExceeds = "alertsNumberOfDestinationsExceeds";

    // Constants for AlreadySentAlerts
    final static String AlreadySentAlerts = "alreadySentAlerts";
    final static String PreviousPaperJamAlertPageCount = "previousPaperJamAlertPageCount";
}
