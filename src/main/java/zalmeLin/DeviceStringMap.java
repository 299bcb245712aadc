/*
 * Builds a fixed lookup table from device-side keys to display values and returns values by key.
 * The keys cover media sizes and types, status codes, symbol sets, print settings and error
 * numbers. The constructor fills one Properties object once, and getString only reads it, so after
 * construction the table does not change through this class. Values are of two kinds: resource
 * identifiers starting with res_ that a caller still has to resolve, and literal text or digits
 * returned as they are. Every call to getString returns a String.
 */
package zalmeLin;

import java.util.Properties;

public class DeviceStringMap
{
	/**
	 * Holds every pair in one flat, case-sensitive namespace with no section prefix. It is filled
	 * only in the constructor and read only by getString.
	 */
	private Properties m_devProperties;

	/**
	 * Each setProperty call adds one pair. Calling it again with a key already present replaces
	 * the earlier value, so the order of calls matters wherever a key repeats.
	 */
	public DeviceStringMap()
	{
		m_devProperties = new Properties();

		//
		// Media Sizes Values
		//
		m_devProperties.setProperty("LetterPaper", "res_LetterPaper");
		m_devProperties.setProperty("LegalPaper", "res_LegalPaper");
		m_devProperties.setProperty("A4Paper", "res_A4Paper");

		m_devProperties.setProperty("ExecPaper", "res_ExecPaper");
		m_devProperties.setProperty("B5Paper", "res_B5Paper");
		m_devProperties.setProperty("COM10Paper", "res_COM10Envelope");
		m_devProperties.setProperty("MonarchEnvelope", "res_MonarchEnvelope");
		m_devProperties.setProperty("C5Envelope", "res_C5Envelope");
		m_devProperties.setProperty("DLEnvelope", "res_DLEnvelope");
		m_devProperties.setProperty("B5Envelope", "res_B5Envelope");
		m_devProperties.setProperty("CustomMedia", "res_CustomMedia");
		m_devProperties.setProperty("A5Paper", "res_A5Paper");
		m_devProperties.setProperty("JB5Paper", "res_JB5Paper");
		m_devProperties.setProperty("JPostcard", "res_JPostcard");
		m_devProperties.setProperty("JDoublePostcard", "res_JDoublePostcard");
		m_devProperties.setProperty("FoolscapPaper", "res_FoolscapPaper");
		m_devProperties.setProperty("SixteenKPaper", "res_16KPaper");
		// UnknownPaper and AnyPaper both map to res_Any, so a caller cannot tell them apart from
		// the returned value alone.
		m_devProperties.setProperty("UnknownPaper", "res_Any");
		m_devProperties.setProperty("AnyPaper", "res_Any");

		//
		// Media Type Values
		//
		m_devProperties.setProperty("PlainType", "res_Plain");
		m_devProperties.setProperty("PreprintedType", "res_Preprinted");
		m_devProperties.setProperty("LetterheadType", "res_Letterhead");
		m_devProperties.setProperty("TransparencyType", "res_Transparency");
		m_devProperties.setProperty("PrepunchedType", "res_Prepunched");
		m_devProperties.setProperty("LabelsType", "res_Labels");
		m_devProperties.setProperty("BondType", "res_Bond");
		m_devProperties.setProperty("RecycledType", "res_Recycled");
		m_devProperties.setProperty("ColorType", "res_Color");
		m_devProperties.setProperty("RoughType", "res_Rough");
		m_devProperties.setProperty("CardStockType", "res_CardStockType2");
		m_devProperties.setProperty("ColoredType", "res_ColoredType");
		m_devProperties.setProperty("AnyType", "res_AnyType");
		m_devProperties.setProperty("HeavyType", "res_HeavyType");
		m_devProperties.setProperty("LightType", "res_LightType");
		m_devProperties.setProperty("EnvelopeType", "res_Envelope");

		//
		// User button prompt (for job interrupt) response.
		//
		m_devProperties.setProperty("CancelPaperOut", "res_Cancel");
		m_devProperties.setProperty("OverrideSize", "res_Override");
		//
		// Fuser Settings
		//
		m_devProperties.setProperty("EnvelopeTemp", "res_Envelope_Mode");
		// Fuser keys name temperatures, but their values name media modes; e.g. HighTemp gives
		// res_Thick_Mode and LowTemp gives res_Light_Mode.
		m_devProperties.setProperty("HighTemp", "res_Thick_Mode");
		m_devProperties.setProperty("HigherTemp", "res_Ex_Rough_Mode");
		m_devProperties.setProperty("LowTemp", "res_Light_Mode");
		m_devProperties.setProperty("MediumTemp", "res_Normal_Mode");
		m_devProperties.setProperty("OHTTemp", "res_Trans_Mode");

		//
		// Device Status Values
		//
		m_devProperties.setProperty("DevStatusCancel_1", "res_status_Canceling");
		// Status keys come in _1 and _2 pairs. A _2 entry set to an empty string makes getString
		// return "" rather than the not-found message, because only a key with no entry produces
		// that text.
		m_devProperties.setProperty("DevStatusCancel_2", "");
		m_devProperties.setProperty("DevStatusCartridgeLow_1", "res_status_Cartridge_Low1");
		m_devProperties.setProperty("DevStatusCartridgeLow_2", "res_status_Cartridge_Low2");
		m_devProperties.setProperty("DevStatusCartMissing_1", "res_status_Cartridge_Missing");
		m_devProperties.setProperty("DevStatusCartMissing_2", "");
		m_devProperties.setProperty("DevStatusDoorCoverOpen_1", "res_status_Open_Door");
		m_devProperties.setProperty("DevStatusDoorCoverOpen_2", "");
		// Init and Unknown resolve to the same res_status_Unknown value, so the two states look
		// identical to a caller.
		m_devProperties.setProperty("DevStatusInit_1", "res_status_Unknown");
		m_devProperties.setProperty("DevStatusInit_2", "");
		m_devProperties.setProperty("DevStatusInsufficientMemory_1", "res_status_Insufficient_Memory1");
		m_devProperties.setProperty("DevStatusInsufficientMemory_2", "res_LD_PrintInsufficientMemory");
		m_devProperties.setProperty("DevStatusManualFeed_1", "res_status_Manual_Feed");
		m_devProperties.setProperty("DevStatusManualFeed_2", "res_Press_Go");
		m_devProperties.setProperty("DevStatusPaperJam_1", "res_status_Paper_Jam1");
		m_devProperties.setProperty("DevStatusPaperJam_2", "res_status_Paper_Jam2");
		m_devProperties.setProperty("DevStatusPaperOut_1", "res_status_Paper_Out");
		m_devProperties.setProperty("DevStatusPaperOut_2", "");
		m_devProperties.setProperty("DevStatusPaperOutMispick_1", "res_status_Mispick1");
		m_devProperties.setProperty("DevStatusPaperOutMispick_2", "res_status_Check_Paper");
		// PrinterMispick shares its _1 value with PaperOutMispick and differs only in its _2
		// value.
		m_devProperties.setProperty("DevStatusPrinterMispick_1", "res_status_Mispick1");
		m_devProperties.setProperty("DevStatusPrinterMispick_2", "res_status_Mispick2");
		m_devProperties.setProperty("DevStatusProcess_1", "res_status_Printing");
		m_devProperties.setProperty("DevStatusProcess_2", "");
		m_devProperties.setProperty("DevStatusReady_1", "res_status_Ready");
		m_devProperties.setProperty("DevStatusReady_2", "");
		m_devProperties.setProperty("DevStatusUnknown_1", "res_status_Unknown");
		m_devProperties.setProperty("DevStatusUnknown_2", "");

		// Genuine HP Supply Detection device status
		m_devProperties.setProperty("DevStatusNonHP_Detected_1", "res_Non_HP_Cartridge");
		m_devProperties.setProperty("DevStatusNonHP_Detected_2", "res_Press_Go");
		// Cleaning reuses the printing status value, so DevStatusCleaning_1 and DevStatusProcess_1
		// return the same string.
		m_devProperties.setProperty("DevStatusCleaning_1", "res_status_Printing");
		m_devProperties.setProperty("DevStatusCleaning_2", "");

		//
		// Font and Orientation Values
		//
		m_devProperties.setProperty("RegularCourier", "res_Courier_Regular");
		m_devProperties.setProperty("DarkCourier", "res_Courier_Dark");
		m_devProperties.setProperty("Portrait", "res_Orientation_Portrait");
		m_devProperties.setProperty("Landscape", "res_Orientation_Landscape");

		//
		// Symbol Set and Language Values
		//
		// Symbol Set Values
		m_devProperties.setProperty("PC8", "PC-8");
		m_devProperties.setProperty("HPRoman8", "Roman-8");
		m_devProperties.setProperty("ISOLatin1", "ISO L1");
		m_devProperties.setProperty("ISOLatin2", "ISO L2");
		m_devProperties.setProperty("ISOLatin5", "ISO L5");
		m_devProperties.setProperty("ISOLatin6", "ISO L6");
		m_devProperties.setProperty("PC775Baltic", "PC-775");
		m_devProperties.setProperty("PC8DNDanishNorwegian", "PC-8 DN");
		m_devProperties.setProperty("PC850Multilingual", "PC-850");
		m_devProperties.setProperty("PCp852", "PC-852");
		m_devProperties.setProperty("HPPC8Turkish", "PC-8 TK");
		m_devProperties.setProperty("HPPC1004", "PC-1004");
		m_devProperties.setProperty("Windows31Latin1", "WIN L1");
		m_devProperties.setProperty("Windows31Latin2", "WIN L2");
		m_devProperties.setProperty("Windows31Latin5", "WIN L5");
		m_devProperties.setProperty("Windows1257Baltic", "WINBALT");
		m_devProperties.setProperty("HPDeskTop", "DESKTOP");
		m_devProperties.setProperty("HPPSText", "PS TEXT");
		m_devProperties.setProperty("HPLegal", "LEGAL");
		m_devProperties.setProperty("ISO4UnitedKingdom", "ISO-4");
		m_devProperties.setProperty("ISO6", "ISO-6");
		m_devProperties.setProperty("ISO11SwedishforNames", "ISO-11");
		m_devProperties.setProperty("ISO15Italian", "ISO-15");
		m_devProperties.setProperty("ISO17Spanish", "ISO-17");
		m_devProperties.setProperty("ISO21German", "ISO-21");
		m_devProperties.setProperty("ISO60DanishNorwegian", "ISO-60");
		m_devProperties.setProperty("ISO69French", "ISO-69");
		m_devProperties.setProperty("Windows30Latin1", "WIN 3.0");

		// New Symbol Set values
		m_devProperties.setProperty("MCText", "MC TEXT");
		m_devProperties.setProperty("PC866Cyrillic", "PC866CYR");
		m_devProperties.setProperty("PC866Ukraine", "PC866UKR");
		m_devProperties.setProperty("WinCyrillic", "WINCYR");
		m_devProperties.setProperty("ISOCyrillic", "ISOCYR");
		m_devProperties.setProperty("PC8Greek", "PC8GRK");
		m_devProperties.setProperty("PC851Greek", "PC851GRK");
		m_devProperties.setProperty("WinGreek", "WINGRK");
		m_devProperties.setProperty("ISOGreek", "ISOGRK");
		m_devProperties.setProperty("Greek8", "GREEK8");
		m_devProperties.setProperty("PC862Hebrew", "PC862HEB");
		m_devProperties.setProperty("ISOHebrew", "ISOHEB");
		m_devProperties.setProperty("Hebrew7", "HEBREW7");
		m_devProperties.setProperty("Hebrew8", "HEBREW8");
		m_devProperties.setProperty("PC864Arabic", "PC864ARA");
		m_devProperties.setProperty("Arabic8", "ARABIC8");
		m_devProperties.setProperty("HPWArabic", "HPWARA");

		// Print Quality Values
		m_devProperties.setProperty("FastRes1200", "FastRes 1200");
		m_devProperties.setProperty("ProRes1200", "ProRes 1200");
		m_devProperties.setProperty("Res1200", "1200");
		m_devProperties.setProperty("Res600", "600");
		m_devProperties.setProperty("Res300", "300");

		// Default Printer Language Values
		m_devProperties.setProperty("Auto", "res_Auto");
		m_devProperties.setProperty("PCL", "res_PCL");
		m_devProperties.setProperty("PostScript", "res_PostScript");
		// PS is a second key for the same value as the line above, so either spelling resolves
		// alike. Keys are case-sensitive, so "ps" is not found.
		m_devProperties.setProperty("PS",         "res_PostScript");

		// Reprint Device Status Values
		m_devProperties.setProperty("ReprintAuto", "res_Auto");
		m_devProperties.setProperty("ReprintOff", "res_Off");
		m_devProperties.setProperty("ReprintOn", "res_On");

		// Genuine HP Supply status IDs
		m_devProperties.setProperty("Authentic_HP_Cartridge", "0");
		m_devProperties.setProperty("Non_HP_Cartridge", "1");
		m_devProperties.setProperty("CartridgeMissing", "2");
		m_devProperties.setProperty("BadELabel", "3");
		m_devProperties.setProperty("MissingELabel", "4");


		// LIO text
		m_devProperties.setProperty("LIO_Text_0", "Parallel Cable Adapter");
		m_devProperties.setProperty("LIO_Text_1", "MII PHY card");
		m_devProperties.setProperty("LIO_Text_2", "Ethernet Print Server");
		m_devProperties.setProperty("LIO_Text_3", "1284 Loopback card");
		m_devProperties.setProperty("LIO_Text_255", "Ethernet Print Server");

		// Generic Off/On and No/Yes for zero/one
		m_devProperties.setProperty("offOnZero", "res_Off");
		m_devProperties.setProperty("offOnOne", "res_On");
		m_devProperties.setProperty("noYesZero", "res_No");
		m_devProperties.setProperty("noYesOne", "res_Yes");

		//
		// Enumerations for button constants.
		//
		m_devProperties.setProperty("UI_BUTTON_ENTER", "1");
		m_devProperties.setProperty("UI_BUTTON_CANCEL", "2");

		// Memory DIMM socket values, including empty and unknown sockets
		m_devProperties.setProperty("Empty", "res_Empty");
		m_devProperties.setProperty("Unknown", "res_Unknown");
		m_devProperties.setProperty("Unsupported", "res_Unsupported");
		m_devProperties.setProperty("ReadOnlyMemory", "ROM DIMM");
		m_devProperties.setProperty("VolatileRandomAccess", "RAM DIMM");
		m_devProperties.setProperty("FlashFileSystemMemory", "FFS DIMM");
		m_devProperties.setProperty("RamRom", "RAM/ROM DIMM");

		// Error codes
		m_devProperties.setProperty("30111", "Parallel Buffer Overflow");
		m_devProperties.setProperty("30110", "LIO Buffer Overflow");
		m_devProperties.setProperty("30109", "Data Communication Error");
		m_devProperties.setProperty("30108", "LIO Connection Break");
		m_devProperties.setProperty("35028", "Bad LIO");
		m_devProperties.setProperty("30016", "Insufficient Memory");
		m_devProperties.setProperty("35031", "Invalid Personality");
		m_devProperties.setProperty("30017", "Print Page Punt");
		m_devProperties.setProperty("50011", "Thermistor Too Hot");
		m_devProperties.setProperty("50012", "Bad Malfunction");
		m_devProperties.setProperty("50013", "Laser Malfunction");
		m_devProperties.setProperty("50007", "Engine Communication Error");
		m_devProperties.setProperty("50006", "Bad Fan");
		m_devProperties.setProperty("50005", "Bad Scanner Motor");
		m_devProperties.setProperty("50004", "Bad Beam Detect");
		m_devProperties.setProperty("50003", "Bad Fuser");
		m_devProperties.setProperty("30035", "NVRAM Error");
		// 30035 and 30036 return the same text.
		m_devProperties.setProperty("30036", "NVRAM Error");
		m_devProperties.setProperty("10000", "Bad Supplies E-Label");
		m_devProperties.setProperty("10100", "Missing Supplies E-Label");
		// Key 10000 was already set two lines above. This call replaces that value, so
		// getString("10000") returns this line's text, not the earlier one.
		m_devProperties.setProperty("10000", "Non-HP Supply Detected");
	}

	/**
	 * Returns the mapped value. For a key with no entry it returns a message that embeds the key,
	 * e.g. "Foo" gives "No map value found for key = Foo".
	 */
	public String getString(String key)
	{
		String value = null;

		value = m_devProperties.getProperty(key);
		// getProperty also consults a defaults table, but none was given when the Properties
		// object was created. A null here therefore means the key was never set.
		if(value == null)
		{
			// The message is an ordinary String, so a caller cannot detect a missing key by
			// checking for null.
			value = "No map value found for key = " + key;
		}

		return value;
	}
}
