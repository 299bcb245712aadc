package CydeDor.deviceSettings;

public interface IDeviceSettingsConstants
{
	// This is the data within the device browser return that tells which tree is being described for the save
	public static final String TreeTag              = "tree";

	// This is the data within the device settings file

	public static final String TransformTag               				= "transform";
	/**
	 * These values are element names, so they must stay exactly equal to the names used in the
	 * device settings file.
	 */
	public static final String TreeConversionXMLTag           		= "conversion";
	public static final String TreeConversionTypeXMLTag           = "conversionType";
	public static final String TreeStandAloneElementTag           = "standaloneElement";
	/**
	 * The string "includeInSaveSettings" is what gets matched, not the constant's name.
	 */
	public static final String TreeIncludeElementTag              = "includeInSaveSettings";

}
