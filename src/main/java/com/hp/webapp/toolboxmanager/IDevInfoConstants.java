/*
 * Names the XML tags, attributes and map keys that the device information code reads and writes,
 * grouped by the element each belongs to. As interface fields they are compile-time constants
 * inlined into callers, and XML names are case sensitive, so each value must match the files
 * exactly.
 */
package com.hp.webapp.toolboxmanager;

/**
 * Interface to hold constants used for obtaining Dev Info from
 * XML files.
 */
public interface IDevInfoConstants
	{
		
	// Main Tags
	public static final String ToolboxInfoKeys = "toolboxInfoKeys";
	public static final String DevInfoMap = "DevInfoMap";
	public static final String TheToolboxes = "theToolboxes";
	public static final String TheDevices = "theDevices";
	public static final String TheClients = "theClients";	
	public static final String ExtraInfoMap = "ExtraInfoMap";
	/**
	 * The value is "numDevices", not the field name, so lookups must go through the constant.
	 */
	public static final String TotalNumberOfDevices = "numDevices";
	
	// Toolbox Tags
	public static final String ToolboxTag = "Toolbox";
	/**
	 * This is the "version" attribute on the Toolbox element, distinct from the ToolboxVersion
	 * element named further down.
	 */
	public static final String ToolboxVersionAttribute = "version";
	
	// Client Tags
	public static final String ClientTag = "Client";	
	public static final String ClientAlertSupport = "SupportsAlerts";
	/**
	 * Same "address" string as AlertSettingsAddressAttrib, so one attribute name serves both the
	 * Client and the Device elements.
	 */
	public static final String ClientAddressAttribute = "address";
	
	// DevInfo Tags
	public static final String DevInfoTagDevInfo = "DevInfo";
	public static final String DevInfoTagDevModel = "DevModel";
	public static final String DevInfoTagDevAddress = "DevAddress";
	public static final String DevInfoTagDevVersion = "DevVersion";
	public static final String DevInfoTagIconURL = "IconURL";
	
    // Expansion Tags
	public static final String DevInfoTagCallBackURL = "CallBackURL";
	public static final String DevInfoTagCallBackRoot = "CallBackRoot";
	public static final String DevInfoTagSetupAlertsURL = "SetupAlertsURL";
	public static final String DevInfoTagSetupAlertsTextMapURL = "SetupAlertsTextMapURL";
    public static final String DevInfoTagDeviceTextMapURL = "DeviceTextMapURL";
    /**
     * FriendlyNames and FriendlyName differ only by the trailing s, so passing the wrong constant
     * looks up a different element.
     */
    public static final String DevInfoTagFriendlyNames = "FriendlyNames";
    public static final String DevInfoTagFriendlyName = "FriendlyName";
    
	// Alert Setting Tag Constants
	public static final String AlertSettingsTagDevice = "Device";
	public static final String AlertSettingsAddressAttrib = "address";
	public static final String AlertSettingsTagAlertState = "AlertState";	
	
	// More DevInfo tags
    public static final String DevInfoTagToolboxVersion = "ToolboxVersion";
    public static final String DevInfoTagDevRefreshURL = "DeviceRefreshURL";
    public static final String DevInfoTagAlertsSummaryURL = "AlertsSummaryURL";
    public static final String DevInfoTagAlertDialogURL = "AlertDialogURL";
	public static final String DevInfoTagAboutToolboxURL = "AboutToolboxURL";	

    /**
     * Camel-case keys, unlike the capitalized tag names above, so the two groups never collide.
     */
    public static final String ContextRoot = "contextRoot";
    public static final String XMLParserType = "xmlParserType";
    public static final String DevInfoType = "devInfoType";
    public static final String AlertInfoType = "alertInfoType";
    public static final String AlertSettingsType = "alertSettingsType";
	}
