/*
 * Holds the string keys, values and tag names that the alert handling code shares, so every user
 * compares and looks up the same literals. Every field here is implicitly public static final and
 * a compile-time constant, so classes that read one inline its value, and changing a value means
 * recompiling those classes as well. Keys come in two forms: relative dotted paths such as
 * "Alerts.PrinterAlerts", and absolute ones that put an "AlertTree." root in front. Several groups
 * build child keys by appending a dot and a leaf name to a parent mask.
 */
package com.hp.webapp.toolboxmanager;

/*****************************************************************
 *
 * Interface define the constants used for alerts handling
 *
 ****************************************************************/
public interface IAlertsConstants
	{		
		// Constants
		
		public final static String AlertsSettingsAttrib = "AlertsSettingsAttrib";
		/**
		 * The stored value is "DeviceAlertsHandler", not the field name, so lookups must go
		 * through the constant rather than a typed literal.
		 */
		public final static String DevAlertsHandler = "DeviceAlertsHandler";		
		/**
		 * Relative page path with a query string and no leading slash, so the page it resolves to
		 * depends on the URL of the page that emits it.
		 */
		public final static String AlertsPrefsCfgHandlerJSP = "AlertsPrefsCfgHandler.jsp?alPrefs=display";
		public final static String AlStCfgHdlrJSP = "AlStCfgHdlr.jsp?alPrefs=display";
		/**
		 * "^" and "$" are regular-expression anchors, so code that passes KeyValSep or KeyValEnd
		 * to String.split or replaceAll must wrap them in Pattern.quote, or the pattern matches
		 * positions instead of these characters.
		 */
		public final static String KeyValSep = "^";
		/**
		 * Two characters long, so code that strips this marker from the end of a string must
		 * remove two characters, not one.
		 */
		public final static String KeyValEnd = "$$";
		public static final String DevStatusReady = "DevStatusReady";
		/**
		 * Same value, "Scanning", as DevScanningVal below, so equals tests treat the two constants
		 * alike.
		 */
		public static final String DevScanning = "Scanning";
		public static final String AlertsDeviceSelected = "alertsDevice";
		
		//////////////////
		// User Devices //
		//////////////////
		
		/** Map containing the addresses of user devices */
		public static final String UserDevicesMap = "userDevices";
		
		/** Map used to map the device index to the device address */
		public static final String DevIndexDevAddrMap = "devIndexDevAddr";

		///////////////
		// Reg Names //
		///////////////

		public static final String ScanErrorAlerts = "scanToErrorAlerts";
		/**
		 * Holds the same string as ScanErrorAlerts above, "scanToErrorAlerts", so both names refer
		 * to one entry and an equals test cannot tell them apart.
		 */
		public static final String ScanToErrorAlerts = "scanToErrorAlerts";
		public static final String ErrorAlerts = "errorAlerts";
		public static final String WarningAlerts = "warningAlerts";
		public static final String SupplyAlerts = "supplyAlerts";
		public static final String EmailAlerts = "emailAlerts";
		public static final String TonerLowAlerts = "tonerLowAlerts";
		public static final String NonHPDetectedAlerts = "nonHPDetectedAlerts";
		public static final String SysTrayIcon = "sysTrayIcon";
		public static final String AlertsNotifyErrors = "alertsNotifyErrors";
		public static final String AlertsNotifyWarnings = "alertsNotifyWarnings";
		public static final String AlertsNotifyPopUp = "alertsNotifyPopUp";
		public static final String AlertsNotifySysTrayIcon = "alertsNotifySysTrayIcon";
		public static final String AlertsNotifySysTrayPopUp = "alertsNotifySysTrayPopUp";
		
		/**
		 * Each of these names is a separate entry, so turning alerts off under AlertsOnOff does
		 * not by itself change the poll rate entries.
		 */
		public static final String AlertsOnOff = "alertsOnOff";
		public static final String AlertsPollRate = "alertsPollRate";
		public static final String DefaultPollRate = "defaultPollRate";
		
		public static final String SupportsAlertsSettings = "supportsAlertsSettings";
		/**
		 * SettingOn and SettingYes share the value "Yes", and SettingOff and SettingNo share "No",
		 * so a value written through one name compares equal when read through the other.
		 */
		public static final String SettingOn = "Yes";
		public static final String SettingOff = "No";
		public static final String SettingYes = "Yes";
		public static final String SettingNo = "No";
		public static final String ClientAlertsElement = "ClientAlerts";
		/**
		 * Upper-case severity values; String.equals is case sensitive, so "ERROR" does not match
		 * the mixed-case Error constant further down, and comparisons must use the matching
		 * constant or equalsIgnoreCase.
		 */
		public static final String ErrorSeverity = "ERROR";
		public static final String WarningSeverity = "WARNING";
		/**
		 * Numeric flags, 1 for on and 0 for off, kept beside the text forms "On" and "Off";
		 * nothing here ties 1 to "On", so converting between the two forms is up to the caller.
		 */
		public static final int AlertOn = 1;
		public static final int AlertOff = 0;
		public static final String AlertOnStr = "On";
		public static final String AlertOffStr = "Off";
		public static final String Not_Supported = "Not_Supported";
		
		
		// Error Alerts
		public static final String Error = "Error";
		
		// Warning Alerts
		public static final String Warning = "Warning";
		
		// Supply Alerts
		public static final String TonerLow = "TonerLow";
		public static final String NonHPDetected = "NonHPDetected";
		
		// Alert Types
		public static final String PopUp = "POP-UP";
		public static final String TaskbarIcon = "TASKBAR-ICON";
		public static final String SystrayIcon = "SYSTRAY";
		/**
		 * One combined value, not a list: an equals test against PopUp or SystrayIcon does not
		 * match "POP-UP_SYSTRAY", so a check for either kind must test this value as well.
		 */
		public static final String PopUpSystrayIcon = "POP-UP_SYSTRAY";		
		public static final String EnumerationChanged = "ENUMERATION_CHANGED";
		public static final String Errors = "errors";
		public static final String SupplyLowAlert = "supplyLowAlert";
		
		// Master Alert Reg Key
		public static final String AlertsNotifyMethod = "alertsNotify";
		
		// Alert support flags
		public static final String SupportsSPSAlerts = "supportsSPSAlerts";
		public static final String SupportsWarningAlerts = "supportsWarningAlerts";
		public static final String SupportsScanErrorAlerts = "supportsScanErrorAlerts";
		
		// Alerts System States
		public static final String AlertsSystemState = "AlertsSystemState";
		/**
		 * Upper-case state strings, written differently from the mixed-case Not_Supported value
		 * above, so the two families never compare equal.
		 */
		public static final String Not_Initialized = "NOT_INITIALIZED";
		public static final String No_Elements = "NO_ELEMENTS";
		
		
		/////////////////
		// Alert Names //
		/////////////////
		
		public static final String ToolboxAlertInfo = "ToolboxAlertInfo";
		/**
		 * Field names of one alert record, and each is the same string as its constant name.
		 */
		public static final String ID = "ID";
		public static final String Status = "Status";
		public static final String Severity = "Severity";
		public static final String SeverityText = "SeverityText";
		public static final String NotifyBy = "NotifyBy";
		public static final String PrinterName = "PrinterName";
		public static final String DriverName = "DriverName";
		public static final String PortName = "PortName";		
		public static final String LongDescription = "LongDescription";
		public static final String ExtraLongDescription = "ExtraLongDescription";
		public static final String ShortDescription = "ShortDescription";		
		/**
		 * Each URL name has a partner formed by appending "Text", for example "OrderSuppliesURL"
		 * and "OrderSuppliesURLText", and the pairs run down to HelpURL and HelpURLText.
		 */
		public static final String OrderSuppliesURL = "OrderSuppliesURL";
		public static final String OrderSuppliesURLText = "OrderSuppliesURLText";
		public static final String DeviceStatusURL = "DeviceStatusURL";
		public static final String DeviceStatusURLText = "DeviceStatusURLText";
		public static final String SuppliesStatusURL = "SuppliesStatusURL";
		public static final String SuppliesStatusURLText = "SuppliesStatusURLText";
		public static final String FraudInfoURL = "FraudInfoURL";
		public static final String FraudInfoURLText = "FraudInfoURLText";
		public static final String ReturnAndRecyclingURL = "ReturnAndRecyclingURL";
		public static final String ReturnAndRecyclingURLText = "ReturnAndRecyclingURLText";
		public static final String AlertURL = "AlertURL";
		public static final String AlertURLText = "AlertURLText";
		public static final String HelpURL = "HelpURL";
		public static final String HelpURLText = "HelpURLText";
		public static final String Caption = "Caption";
		
		
		////////////////
		// Alert Keys //
		////////////////
		
		public static final String DevStatusVal = "DeviceStatus";
		/**
		 * Relative key; prefixing "AlertTree." gives "AlertTree.DeviceReady", the value of
		 * DevStatusReadyMask further down.
		 */
		public static final String DevReadyVal = "DeviceReady";
		public static final String Email1Address = "EmailAddress1";
		public static final String Email2Address = "EmailAddress2";
		public static final String DevScanningVal = "Scanning";

		/**
		 * Relative dotted paths. Prefixing "AlertTree." gives the absolute form:
		 * "Alerts.SPS_CartridgeLowPercentage.BlackCartridgeLowPercentage" becomes the value of
		 * SPSBlackCartridgeLowPercentage.
		 */
		public static final String PrinterAlertsVal = "Alerts.PrinterAlerts";
		public static final String SPS_AlertsVal = "Alerts.SPS_Alerts";
		public static final String EmailAlertsVal = "Alerts.EmailAlerts";
		public static final String SPSBlackCartridgeLowPercentVal =
			"Alerts.SPS_CartridgeLowPercentage.BlackCartridgeLowPercentage";
		/**
		 * With "AlertTree." in front, "AlertsEnabled.EmailAddress1Alerts" equals
		 * Email1AlertsMasks; the second address pair lines up the same way.
		 */
		public static final String Email1AlertsEnabledVal =
			"AlertsEnabled.EmailAddress1Alerts";		
		public static final String Email2AlertsEnabledVal =
			"AlertsEnabled.EmailAddress2Alerts";
        
		// Column Values
		public final static String PrinterAlertsSupportMasks = "PrinterAlertsSupport";
		public final static String SPS_AlertsSupportMasks = "SPS_AlertsSupport";
		public final static String EmailAlertsSupportMasks = "EmailAlertsSupport";
		public final static String SPSCartridgeLowMasks = 
			"SPS_AlertsSupport.CartridgeLow";
		/**
		 * SPSCartridgeLowMasks plus ".BlackCartridgeLow", which puts this key three levels below
		 * SPS_AlertsSupportMasks; the NonHPDetected, MemoryError and MemoryMissing pairs follow
		 * the same parent-then-child pattern.
		 */
		public final static String SPSBlackCartridgeLow = 
			"SPS_AlertsSupport.CartridgeLow.BlackCartridgeLow";		
		public final static String SPSNonHPDetectedMasks = 
			"SPS_AlertsSupport.NonHPCartridgeDetected";
		public final static String SPSNonHPBlackCartridgeDetected = 
			"SPS_AlertsSupport.NonHPCartridgeDetected.NonHPBlackCartridgeDetected";
																		
		public final static String SPSMemoryErrorMasks =
			"SPS_AlertsSupport.SupplyMemoryError";
		public final static String SPSBlackCartridgeMemoryError =
			"SPS_AlertsSupport.SupplyMemoryError.BlackCartridgeMemoryError";
			
		public final static String SPSMemoryMissingMasks =
			"SPS_AlertsSupport.SupplyMemoryMissing";
		public final static String SPSBlackCartridgeMemoryMissing = 
			"SPS_AlertsSupport.SupplyMemoryMissing.BlackCartridgeMemoryMissing";
		
		/**
		 * Absolute path; the relative ScanTo keys near the end, such as
		 * "Alerts.ScanToAlerts.ADFJam", become its children once "AlertTree." is put in front.
		 */
		public final static String ScanToAlertsElements =
			"AlertTree.Alerts.ScanToAlerts";			
		public final static String ScanToNotificationsElements =
			"Notifications.ScanToNotifications";
		public final static String FaxNotificationsElements =
			"Notifications.FaxNotifications";
			
		public final static String PrinterAlertsErrors =
			"PrinterAlertsErrors";
		public final static String PrinterAlertsDiffConnectionsErrors =
			"PrinterAlertsDiffConnectionStr";
		public final static String PrinterAlertsWarnings =
			"PrinterAlertsWarnings";
		public final static String PrinterAlertsSupplies =
			"PrinterAlertsSupplies";
		public final static String PrinterAlertsEmail =
			"PrinterAlertsEmail";
		public final static String EmailAddressAlertsSupport = 
			"EmailAddressAlertsSupport";
		public final static String NumberEmailAddresses =
			"AlertTree.NumberEmailAddresses.dataRangeEnd";
		/**
		 * The + joins compile-time constants, so the result is one literal. Min and Max differ
		 * only in the last segment, dataRangeBegin versus dataRangeEnd, and each equals
		 * SPSBlackCartridgeLowPercentage plus a dot and that segment.
		 */
		public final static String CartridgeLowPercentageMin =
			"AlertTree.Alerts.SPS_CartridgeLowPercentage." +
			"BlackCartridgeLowPercentage.dataRangeBegin";
		public final static String CartridgeLowPercentageMax =
			"AlertTree.Alerts.SPS_CartridgeLowPercentage." + 
			"BlackCartridgeLowPercentage.dataRangeEnd";
		/**
		 * Placeholder character inside EmailAddressVal and EmailAddressAlertsVal. Because a char
		 * added to a String appends the character, not its numeric code, the keys contain a
		 * literal '~'. For example, EmailAddressAlertsVal.replace('~', '1') gives
		 * "AlertTree.AlertsEnabled.EmailAddress1Alerts", which equals Email1AlertsMasks.
		 */
		public final static char NumberChar = '~';
			
		//Absolute Key Value's
		public final static String EmailAddressVal =
			"AlertTree.AlertsEnabled.EmailAddress" + NumberChar;
		public final static String EmailAddressAlertsVal =
			"AlertTree.AlertsEnabled.EmailAddress" + NumberChar + "Alerts";
		/**
		 * Equals "AlertTree." plus DevReadyVal.
		 */
		public final static String DevStatusReadyMask =
			"AlertTree.DeviceReady";


		public final static String SPSCartridgeLowPercentageMasks =
			"AlertTree.Alerts.SPS_CartridgeLowPercentage";
		public final static String SPSBlackCartridgeLowPercentage =
			"AlertTree.Alerts.SPS_CartridgeLowPercentage.BlackCartridgeLowPercentage";
		
			
		/**
		 * Same text as the Email1AlertsEnabledVal key with the "AlertTree." root added, and it is
		 * also the result of filling EmailAddressAlertsVal's placeholder with 1.
		 */
		public final static String Email1AlertsMasks =
			"AlertTree.AlertsEnabled.EmailAddress1Alerts";
		public final static String Email2AlertsMasks =
			"AlertTree.AlertsEnabled.EmailAddress2Alerts";
				
		// Printer Alerts
		public final static String PrtInsufficientMemory =
			"PrinterAlertsSupport.PrintInsufficientMemory";
		/**
		 * Each printer alert key is PrinterAlertsSupportMasks plus a dot and an alert name. The
		 * EPrt keys below use the same seven alert names under "EmailAddressAlertsSupport.", so
		 * swapping the prefix maps a printer key to its email key.
		 */
		public final static String PrtManualFeedMode =
			"PrinterAlertsSupport.PrintManualFeedMode";
		public final static String PrtEngineMispick =
			"PrinterAlertsSupport.PrintEngineMispick";			
		public final static String PrtEnginePaperJam =
			"PrinterAlertsSupport.PrintEnginePaperJam";
		public final static String PrtEngineDoorOpen =
			"PrinterAlertsSupport.PrintEngineDoorOpen";
		public final static String PrtEnginePaperOut =
			"PrinterAlertsSupport.PrintEnginePaperOut";
		public final static String PrtEngineCartridgeMissing =
			"PrinterAlertsSupport.PrintEngineCartridgeMissing";
			
		
		/**
		 * Same seven alert names as the Prt keys above, in the same order, under the
		 * EmailAddressAlertsSupport root.
		 */
		public final static String EPrtInsufficientMemory =
			"EmailAddressAlertsSupport.PrintInsufficientMemory";
		public final static String EPrtManualFeedMode =
			"EmailAddressAlertsSupport.PrintManualFeedMode";
		public final static String EPrtEngineMispick =
			"EmailAddressAlertsSupport.PrintEngineMispick";
		public final static String EPrtEnginePaperJam =
			"EmailAddressAlertsSupport.PrintEnginePaperJam";			
		public final static String EPrtEngineDoorOpen =
			"EmailAddressAlertsSupport.PrintEngineDoorOpen";			
		public final static String EPrtEnginePaperOut =
			"EmailAddressAlertsSupport.PrintEnginePaperOut";
		public final static String EPrtEngineCartridgeMissing =
			"EmailAddressAlertsSupport.PrintEngineCartridgeMissing";
			

		// Notification Email
		public final static String EBlackCartridgeLow =
			"EmailAddressAlertsSupport.BlackCartridgeLow";
		public final static String ENonHPBlackSupplyDetected =
			"EmailAddressAlertsSupport.NonHPBlackCartridgeDetected";
		/**
		 * Unlike its neighbors, this key sits under "AlertsEnabled." rather than
		 * "EmailAddressAlertsSupport.". Apart from that first segment it matches
		 * SPSBlackCartridgeLowPercentVal.
		 */
		public final static String EBlackCartridgeLowPercentage =
			"AlertsEnabled.SPS_CartridgeLowPercentage.BlackCartridgeLowPercentage";

		// ScanTo Alerts
		public final static String ScanToADFDoorOpen =
			"Alerts.ScanToAlerts.ADFDoorOpen";
		/**
		 * Relative keys; putting "AlertTree." in front makes each a child of ScanToAlertsElements.
		 */
		public final static String ScanToADFJam =
			"Alerts.ScanToAlerts.ADFJam";
		public final static String ScanToADFMispick =
			"Alerts.ScanToAlerts.ADFMispick";
			
		/**
		 * Model name strings with a lower-case "hp" prefix. String.equals is case sensitive, so a
		 * name reported in a different case does not match unless the caller compares with
		 * equalsIgnoreCase.
		 */
		public final static String hpLaserJet1300 =
			"hp LaserJet 1300";		
        public final static String hpLaserJet1150 =
            "hp LaserJet 1150";
        public final static String hpLaserJetMongoose =
            "hp LaserJet Mongoose";
        public final static String hpLaserJetBFI =
            "hp LaserJet bfi";
		public final static String hpLaserJet3380 =
			"hp LaserJet 3380 all in one";
        public final static String hpLaserJet3020_3030 =
            "hp LaserJet 3020 3030 all in one";
        public final static String hpLaserJet3015 =
            "hp LaserJet 3015 all in one";
		public final static String hpColorLaserJet2500 =
			"hp Color LaserJet 2500";
        public final static String hpColorLaserJet3500 =
            "hp Color LaserJet 3500";
        public final static String hpColorLaserJet3700 =
            "hp Color LaserJet 3700";
			
		
		/**
		 * Relative slash-separated paths, written without any file extension.
		 */
		public final static String hpMacawPropertiesFile =
			"hp_color_LaserJet_3700/properties/MacawRes";
		public final static String hpMojavePropertiesFile =
			"hp_color_LaserJet_3500/properties/MojaveRes";	
					
		// OIDs
		public final static String alertTableOid = "1.3.6.1.2.1.43.18.1.1";
		/**
		 * alertTableOid is the printer MIB alert entry, with no trailing dot. Each column constant
		 * adds a column number, then ".1." ending in a dot, so a caller appends only the last
		 * index: severityOid + "3" gives "1.3.6.1.2.1.43.18.1.1.2.1.3". Building from
		 * alertTableOid instead needs the dot added by hand.
		 */
		public final static String severityOid = "1.3.6.1.2.1.43.18.1.1.2.1.";
		public final static String trainingOid = "1.3.6.1.2.1.43.18.1.1.3.1.";
		public final static String groupOid = "1.3.6.1.2.1.43.18.1.1.4.1.";
		public final static String groupIndexOid = "1.3.6.1.2.1.43.18.1.1.5.1.";
		public final static String locationOid = "1.3.6.1.2.1.43.18.1.1.6.1.";
		public final static String alertCodeOid = "1.3.6.1.2.1.43.18.1.1.7.1.";
		public final static String descriptionOid = "1.3.6.1.2.1.43.18.1.1.8.1.";
		
		// SPS keys
		// Email Addresses Enabled Registry
	    public final static String ESuppliesDest1 =
	    	"SuppliesDest1";	
	    /**
	     * Each event name has exactly four keys, ending in Dest1 through Dest4, and the values
	     * drop the field names' leading E. Code that builds a key as name + "Dest" + n must keep n
	     * between 1 and 4, since no fifth key exists here.
	     */
	    public final static String ESuppliesDest2 =
	    	"SuppliesDest2";
	    public final static String ESuppliesDest3 =
	    	"SuppliesDest3";		
	    public final static String ESuppliesDest4 =
	    	"SuppliesDest4";
	    public final static String EServiceDest1 =
	    	"ServiceDest1";	
	    public final static String EServiceDest2 =
	    	"ServiceDest2";	
	    public final static String EServiceDest3 =
	    	"ServiceDest3";	
	    public final static String EServiceDest4 =
	    	"ServiceDest4";	
	    public final static String EAdvisoryDest1 =
	    	"AdvisoryDest1";	
	    public final static String EAdvisoryDest2 =
	    	"AdvisoryDest2";	
	    public final static String EAdvisoryDest3 =
	    	"AdvisoryDest3";	
	    public final static String EAdvisoryDest4 =
	    	"AdvisoryDest4";			
	    public final static String EPaperPathDest1 =
	    	"PaperPathDest1";	
	    public final static String EPaperPathDest2 =
	    	"PaperPathDest2";	
	    public final static String EPaperPathDest3 =
	    	"PaperPathDest3";	
	    public final static String EPaperPathDest4 =
	    	"PaperPathDest4";	
	    public final static String EInsuffMemoryDest1 =
	    	"InsuffMemoryDest1";	
	    public final static String EInsuffMemoryDest2 =
	    	"InsuffMemoryDest2";	
	    public final static String EInsuffMemoryDest3 =
	    	"InsuffMemoryDest3";	
	    public final static String EInsuffMemoryDest4 =
	    	"InsuffMemoryDest4";		
	    public final static String EPageTooComplexDest1 =
	    	"PageTooComplexDest1";	
	    public final static String EPageTooComplexDest2 =
	    	"PageTooComplexDest2";	
	    public final static String EPageTooComplexDest3 =
	    	"PageTooComplexDest3";	
	    public final static String EPageTooComplexDest4 =
	    	"PageTooComplexDest4";	
	    public final static String EPaperSizeDest1 =
	    	"PaperSizeDest1";	
	    public final static String EPaperSizeDest2 =
	    	"PaperSizeDest2";	
	    public final static String EPaperSizeDest3 =
	    	"PaperSizeDest3";	
	    public final static String EPaperSizeDest4 =
	    	"PaperSizeDest4";	
	    public final static String EPaperTypeDest1 =
	    	"PaperTypeDest1";	
	    public final static String EPaperTypeDest2 =
	    	"PaperTypeDest2";	
	    public final static String EPaperTypeDest3 =
	    	"PaperTypeDest3";	
	    public final static String EPaperTypeDest4 =
	    	"PaperTypeDest4";		
	    public final static String EPaperJamDest1 =
	    	"PaperJamDest1";	
	    public final static String EPaperJamDest2 =
	    	"PaperJamDest2";	
	    public final static String EPaperJamDest3 =
	    	"PaperJamDest3";	
	    public final static String EPaperJamDest4 =
	    	"PaperJamDest4";	
	    public final static String ECloseDoorsDest1 =
	    	"CloseDoorsDest1";	
	    public final static String ECloseDoorsDest2 =
	    	"CloseDoorsDest2";	
	    public final static String ECloseDoorsDest3 =
	    	"CloseDoorsDest3";	
	    public final static String ECloseDoorsDest4 =
	    	"CloseDoorsDest4";	
	    public final static String ETrayOpenDest1 =
	    	"TrayOpenDest1";	
	    public final static String ETrayOpenDest2 =
	    	"TrayOpenDest2";	
	    public final static String ETrayOpenDest3 =
	    	"TrayOpenDest3";	
	    public final static String ETrayOpenDest4 =
	    	"TrayOpenDest4";	
	    public final static String ETrayEmptyDest1 =
	    	"TrayEmptyDest1";	
	    public final static String ETrayEmptyDest2 =
	    	"TrayEmptyDest2";	
	    public final static String ETrayEmptyDest3 =
	    	"TrayEmptyDest3";	
	    public final static String ETrayEmptyDest4 =
	    	"TrayEmptyDest4";	
	    public final static String EManuallyFeedDest1 =
	    	"ManuallyFeedDest1";	
	    public final static String EManuallyFeedDest2 =
	    	"ManuallyFeedDest2";	
	    public final static String EManuallyFeedDest3 =
	    	"ManuallyFeedDest3";	
	    public final static String EManuallyFeedDest4 =
	    	"ManuallyFeedDest4";	
	    public final static String EPrinterErrorDest1 =
	    	"PrinterErrorDest1";	
	    public final static String EPrinterErrorDest2 =
	    	"PrinterErrorDest2";	
	    public final static String EPrinterErrorDest3 =
	    	"PrinterErrorDest3";	
	    public final static String EPrinterErrorDest4 =
	    	"PrinterErrorDest4";	
	    public final static String EControllerErrorDest1 =
	    	"ControllerErrorDest1";	
	    public final static String EControllerErrorDest2 =
	    	"ControllerErrorDest2";	
	    public final static String EControllerErrorDest3 =
	    	"ControllerErrorDest3";	
	    public final static String EControllerErrorDest4 =
	    	"ControllerErrorDest4";	
	    public final static String ECartridgeLowDest1 =
	    	"CartridgeLowDest1";	
	    public final static String ECartridgeLowDest2 =
	    	"CartridgeLowDest2";	
	    public final static String ECartridgeLowDest3 =
	    	"CartridgeLowDest3";	
	    public final static String ECartridgeLowDest4 =
	    	"CartridgeLowDest4";			
	    public final static String EFuserKitLowDest1 =
	    	"FuserKitLowDest1";	
	    public final static String EFuserKitLowDest2 =
	    	"FuserKitLowDest2";	
	    public final static String EFuserKitLowDest3 =
	    	"FuserKitLowDest3";	
	    public final static String EFuserKitLowDest4 =
	    	"FuserKitLowDest4";	
	    public final static String ETransferKitLowDest1 =
	    	"TransferKitLowDest1";	
	    public final static String ETransferKitLowDest2 =
	    	"TransferKitLowDest2";	
	    public final static String ETransferKitLowDest3 =
	    	"TransferKitLowDest3";	
	    public final static String ETransferKitLowDest4 =
	    	"TransferKitLowDest4";	
	    public final static String ECartridgeOutDest1 =
	    	"CartridgeOutDest1";	
	    public final static String ECartridgeOutDest2 =
	    	"CartridgeOutDest2";	
	    public final static String ECartridgeOutDest3 =
	    	"CartridgeOutDest3";	
	    public final static String ECartridgeOutDest4 =
	    	"CartridgeOutDest4";			
	    public final static String EFuserKitOutDest1 =
	    	"FuserKitOutDest1";	
	    public final static String EFuserKitOutDest2 =
	    	"FuserKitOutDest2";	
	    public final static String EFuserKitOutDest3 =
	    	"FuserKitOutDest3";	
	    public final static String EFuserKitOutDest4 =
	    	"FuserKitOutDest4";	
	    public final static String ETransferKitOutDest1 =
	    	"TransferKitOutDest1";	
	    public final static String ETransferKitOutDest2 =
	    	"TransferKitOutDest2";	
	    public final static String ETransferKitOutDest3 =
	    	"TransferKitOutDest3";	
	    public final static String ETransferKitOutDest4 =
	    	"TransferKitOutDest4";	
	    /**
	     * These keys spell "NonHp" in mixed case, unlike the "NonHP" in NonHPDetected and
	     * NonHPBlackCartridgeDetected, so case-sensitive matching across the two families fails.
	     */
	    public final static String ENonHpSupplyDest1 =
	    	"NonHpSupplyDest1";	
	    public final static String ENonHpSupplyDest2 =
	    	"NonHpSupplyDest2";	
	    public final static String ENonHpSupplyDest3 =
	    	"NonHpSupplyDest3";	
	    public final static String ENonHpSupplyDest4 =
	    	"NonHpSupplyDest4";					  		
	    
	
	}
