/*
 * Holds the string keys, XML tag names, paths and small numeric codes shared by the fax log, fax
 * upload, receive-settings and phone-book code, so that every side spells a parameter, element or
 * status value the same way. Every field is an implicitly static final compile-time constant, so
 * Java inlines its value into each class that references it, and a changed value reaches a user
 * only when that user is recompiled. Some groups mirror each other, such as the phone-book string
 * tokens and their byte codes, and several names share one value, so changing one constant may
 * call for a matching change elsewhere.
 */
package CydeDor.fax;

/**
 * Fax common constants.
 */
public interface IFaxConstants {

	/**
	 * Constants used by the fax log.
	 */
	public static final String localFaxLogRef = "localFaxLogRef";
		
	/**
	 * These are key names, not display text, and the same literal must be matched wherever it is
	 * read back, so none of them should change alone.
	 */
	public static final String faxLogRef = "FaxLog";
	public static final String faxLogResponse = "faxLogResponse";
	public static final String faxLogEntryResponse = "faxLogEntryResponse";
	public static final String faxLogType = "logType";
	/**
	 * The "sent" and "received" values are a separate naming from the FaxType_ values below, so
	 * any mapping between the two sets has to be kept in step if either set changes.
	 */
	public static final String faxLogJSPSendType = "sent";
	public static final String faxLogJSPReceiveType = "received";
	/**
	 * The nine FaxType_ values differ only in their suffix, 1 through 9, so each must stay unique,
	 * and equals on them is exact and case sensitive.
	 */
	public static final String faxLogSendType = "FaxType_1";
	public static final String faxLogReceiveType = "FaxType_2";
	public static final String faxLogPollSendType = "FaxType_3";
	public static final String faxLogPollReceiveType = "FaxType_4";
	public static final String faxLogReceiveOrPollType = "FaxType_5";
	public static final String faxLogReceiveMonitorType = "FaxType_6";
	public static final String faxLogMonitorType = "FaxType_7";
	public static final String faxLogRedialType = "FaxType_8";
	public static final String faxLogDelayedSendType = "FaxType_9";
	/**
	 * The phone-book constants faxPhoneBookSortOrder, faxPhoneBookSortOrderAsc and
	 * faxPhoneBookSortOrderDec further down hold the same "sortOrder", "asc" and "dec", so one
	 * parsed parameter matches both sets.
	 */
	public static final String faxLogSortOrder = "sortOrder";
	public static final String faxLogSortOrderAsc = "asc";
	public static final String faxLogSortOrderDec = "dec";
	public static final String faxLogSortColumn = "sortColumn";
	public static final String faxLogSortColumnDateTime = "dateTime";
	public static final String faxLogSortColumnJobNum = "jobNum";
	public static final String faxLogSortColumnFaxNum = "faxNum";
	public static final String faxLogSortColumnPages = "pages";
	public static final String faxLogSortColumnResult = "result";
	/**
	 * Same value, "faxRead", as faxLogFaxReadFlag, so a test against either constant gives the
	 * same result.
	 */
	public static final String faxLogSortColumnFaxRead= "faxRead";
	public static final String faxLogDefaultSortField = "defaultSortField";
	public static final String faxLogDefaultSortOrder = "defaultSortOrder";
	/**
	 * "refresh" here equals faxPhBkRefreshParam, so both constants compare equal to the same
	 * input.
	 */
	public static final String faxLogAction = "logAction";
	public static final String faxLogActionRefresh = "refresh";
	public static final String faxLogActionForward = "forward";
	public static final String faxLogActionView = "view";
	public static final String faxLogActionGetScrubber = "getScrubberLimits";
	public static final String faxLogPolling = "logPolling";
	public static final String faxViewerParam = "viewer";
	public static final String faxViewerJSP = "/products/CydeDor/fax/syn_app_fax_viewer.jsp";
	public static final String faxViewerPDFFileName = "faxPage.pdf";
	/**
	 * Joining the prefix and postfix around a page number, for example 3, gives "faxPage3.jpg",
	 * while the PDF name stays the fixed "faxPage.pdf".
	 */
	public static final String faxViewerThumbPrefix = "faxPage";
	public static final String faxViewerThumbPostfix = ".jpg";
	/**
	 * Held as a String, not an int, so arithmetic on it first needs Integer.parseInt, which yields
	 * 200.
	 */
	public static final String faxViewerThumbWidth = "200";
	public static final String faxViewerMissingDataIcon = "images/question.gif";
	/**
	 * Both values are key names, not limits; the day and megabyte figures themselves are not held
	 * here.
	 */
	public static final String faxLogDaysDelete = "Max_Data_Days";
	public static final String faxLogBytesToDelete = "Max_Data_MB";
	public static final String faxLogScrubber = "faxLogScrubber";
	public static final String faxLogScrubberResponse = "faxLogScrubberResponse";
	public static final String faxLogID = "faxLogID";
	public static final String faxLogFaxReadFlag = "faxRead";
	public static final String faxLogFileRef = "faxLogFileRef";
	public static final String faxLogRecipient = "recipient";
	/**
	 * "swFaxLogID" differs from the XML tag faxLogTagSWFaxLogEntryID, "SWFaxLogEntryID", so the
	 * two are not interchangeable.
	 */
	public static final String faxLogSWID = "swFaxLogID";
	
	// XML Constants
	public static final String faxLogTagEntry = "FaxLogEntry";
	/**
	 * "EntryID" and "FaxNumber" are the same strings as faxPhoneBookTagEntryID and
	 * faxPhoneBookTagFaxNumber, so only the enclosing FaxLogEntry or SpeedDialEntry element tells
	 * a log field from a phone-book one.
	 */
	public static final String faxLogTagEntryID = "EntryID";
	public static final String faxLogTagType = "Type";
	public static final String faxLogTagTimeDate = "TimeDate";
	public static final String faxLogTagNumPages = "NumPages";
	public static final String faxLogTagResultCode = "ResultCode";
	public static final String faxLogTagFaxNumber = "FaxNumber";
	public static final String faxLogTagSWFaxLogEntryID = "SWFaxLogEntryID";

	public static final String faxLogChangeNotification = "FaxLogChanged";
	public static final String faxLogSentLog = "sentLog";
	public static final String faxLogReceivedLog = "receivedLog";
	public static final String faxLogXMLRequest = "faxLogXMLRequest";
	
	public static final String faxUploadTagFileHandle = "FileHandle";
	public static final String faxUploadTagEntryID = "id"; //NOTE: This is lowercase "id"
	public static final String faxUploadTagFaxLogID = "NewFax";
	public static final String faxUploadTagFirstPage = "FirstPageInMemory";
	public static final String faxUploadTagLastPage = "LastPageInMemory";
	public static final String faxUploadTagFaxComplete = "FaxComplete";
	public static final String faxUploadNewFaxNotify = "newIncomingFax";
	public static final String faxUploadHostPort = "hostPort";
	public static final String faxUploadFilenamePostfix = ".tif";
	/**
	 * The path starts and ends with a slash, so a file name, such as one ending in
	 * faxUploadFilenamePostfix, can be appended with no separator added.
	 */
	public static final String faxUploadDevicePath = "/RFA/RCV_FAX/";
	public static final String faxUploadConfirmLocation = "/hp/device/set_config.html";
	public static final String faxUploadState = "FaxUpload";
	/**
	 * Only these two upload state values are named, so any other string read for faxUploadState
	 * matches neither.
	 */
	public static final String faxUploadStateIdle = "PML_FAX_UPLOAD_STATE_IDLE";
	public static final String faxUploadStateActive = "PML_FAX_UPLOAD_STATE_ACTIVE";
	public static final String faxUploadConfirmID = "FaxUploaded";
	public static final String faxUploadConfirmPageNum = "PageUploaded";
	public static final String faxSendPageNum = "pageNum";
	public static final String faxSupportsFaxReceiveSettings="supportsFaxReceiveSettings";
	/**
	 * "^" and "$" are regular expression metacharacters, so String.split or replaceAll on these
	 * needs Pattern.quote, while indexOf and String.replace take them literally.
	 */
	public static final String KeyValSep = "^";
	public static final String KeyValEnd = "$$";
	public static final String faxReceiveSettingsResponse = "faxReceiveSettingsResponse";
	public static final String faxReceiveSettingsAttrib= "FaxReceiveSettingsAttrib";
	public static final String faxReceiveSettingsData = "FaxReceiveSettingsDevData";
	// The following entries are fax constants for setting the fax receive mode
	public static final String faxTaskRequestParam = "faxTaskRequest";
	public static final String faxLaunchFaxSend = "FaxLaunchFaxSend";
	public static final String faxTaskButtonPressValue =  "ButtonPressValue";
	public static final String faxAppButtonPressValue =  "FaxAppButtonPressValue";
	public static final String faxDisplayMessageFaxPrinted = "DisplayMessageFaxPrinted";
	public static final String faxDisplayMessageFaxReceive = "DisplayMessageFaxReceive";
	public static final String faxDisplayMessageFaxActivity = "DisplayMessageFaxActivity" ;
	public static final String faxReceiveMode = "FaxReceiveMode";
	/**
	 * The get and post keys for receive-to-PC and master host hold identical values, "ReceiveToPC"
	 * and "FaxMasterHostID".
	 */
	public static final String getFaxReceiveToPC = "ReceiveToPC";
	public static final String getFaxMasterHost = "FaxMasterHostID";
	/**
	 * The forwarding get keys carry a "FaxForwarding." prefix, as in
	 * "FaxForwarding.FaxForwardNumber", while postFaxForward and postFaxForwardNumber lack it, so
	 * the read and write names for one setting are different strings.
	 */
	public static final String getFaxFaxForward = "FaxForwarding.FaxForwardEnabled";
	public static final String getFaxForwardFaxNumber = "FaxForwarding.FaxForwardNumber";
	public static final String postFaxReprintLastFaxes = "ReprintLastFaxes";
	public static final String postFaxClearStoredFaxes = "ClearStoredFaxes";
	public static final String postFaxReceiveToPC = "ReceiveToPC";
	public static final String postFaxMasterHost = "FaxMasterHostID";
	public static final String postFaxForward = "FaxForwardEnabled";
	public static final String postFaxForwardNumber = "FaxForwardNumber";
	/**
	 * Receive mode values are digit strings compared as text, so "00" or " 1" matches none of "0",
	 * "1" and "2".
	 */
	public static final String faxRecModePrintValue = "0";
	public static final String faxRecModeReceiveToPCValue = "1";
	public static final String faxRecModeForwardValue = "2";
	public static final String faxButtonPressInitValue = "255";
	public static final String faxLaunchFaxSendValue = "99";
	/**
	 * "1" and "2" reuse the receive-mode digits, so only the key that a value arrives under
	 * decides its meaning.
	 */
	public static final String faxReprintLastFaxesValue = "1";
	public static final String faxClearStoredFaxesValue = "2";
	public static final String faxSettingsConfPage = "/products/CydeDor/fax/syn_app_faxSettings_result.jsp";
	public static final String faxCommandsConfPage = "/products/CydeDor/fax/syn_app_faxCommands_result.jsp";
	public static final String DisplayMsgWhenFaxPrintedKey = "displayMsgWhenFaxPrinted";
	public static final String DisplayMsgWhenFaxReceivedKey ="displayMsgWhenFaxReceived";
	public static final String DisplayMsgWhenFaxActivityKey = "displayMsgWhenFaxActivity";
	
	// Fax Phonebook Defs
	public static final String faxPhBkResponse = "faxPhoneBookResponse";	
	public static final String faxPhBkEntryResponse = "faxPhoneBookEntryResponse";	
	public static final String faxPhBkDeleteResponse = "faxPhoneBookDeleteResponse";
	public static final String faxPhBkFirstEntry = "faxPhoneBookFirstEntry";
	public static final String faxPhBkManager = "FaxPhoneBookManager";
	public static final String faxPhBkRefreshParam = "refresh";
	public static final String faxPhBkRangeMinParam = "rangeMin";
	public static final String faxPhBkRangeMaxParam = "rangeMax";
	public static final String faxPhBkRangeChange = "rangeChange";
	public static final String faxPhBkIndividualParam = "individual";
	public static final String faxPhBkEditEntryParam = "editEntry";
	public static final String faxPhBkGroupParam = "group";
	public static final String faxPhBkGroupActionParam = "groupAction";
	public static final String faxPhBkDeleteEntriesParam = "deleteEntries";
	public static final String faxPhBkDeleteAllParam = "deleteAll";
	/**
	 * The string tokens from "false" to "newMulti" pair by name with the byte codes further down,
	 * for example faxPhBkEdit "edit" with faxPhBkEditVal 5. A token added here has no code unless
	 * one is added there too.
	 */
	public static final String faxPhBkFalse = "false";
	public static final String faxPhBkTrue = "true";
	public static final String faxPhBkPending = "pending";
	public static final String faxPhBkNew = "new";
	public static final String faxPhBkNewMultiple = "newMulti";
	public static final String faxPhBkEdit = "edit";
	public static final String faxPhBkNewUI = "newUI";
	public static final String faxPhBkEditUI = "editUI";
	public static final String faxPhBkAdd = "add";
	public static final String faxPhBkAddAll = "addAll";
	public static final String faxPhBkRemove = "remove";
	public static final String faxPhBkRemoveAll = "removeAll";
	public static final String faxPhBkSave = "save";
	public static final String faxPhBkCancel = "cancel";
	public static final String faxPhBkGetList = "getPhoneBookList";
	
	// XML Request and Response Parms for Fax Phone Book
	public static final String faxPhBkRequest = "faxPhoneBookRequest";
	/**
	 * These request and response names use underscore forms such as "Entry_Num", unlike the
	 * Contact Mgmt tags further down, such as "EntryID".
	 */
	public static final String faxPhBkEntryNumber = "Entry_Num";
	public static final String faxPhBkContactName = "Contact_Name";
	public static final String faxPhBkFaxNumber = "Fax_Number";
	public static final String faxPhBkSelectEntry = "Select_Entry";
	public static final String faxPhBkFirstAvailEntry = "firstAvailableEntry";
	public static final String faxPhBkOccupiedEntries = "occupiedEntries";
	public static final String faxPhBkOccupiedNames = "occupiedNames";
	public static final String faxPhBkIndividualNames = "individualNames";
	public static final String faxPhBkIndividualIDs = "individualIDs";
	public static final String faxPhBkGroupEntryNames = "groupEntryNames";
	public static final String faxPhBkGroupEntryIDs = "groupEntryIDs";
	/**
	 * A non-empty marker, not an empty string. A comparison with it matches only this exact text,
	 * so genuine input equal to it cannot be told apart from the marker.
	 */
	public static final String faxPhBkEmptyString = "###~emptyString~###";
	
	public static final String faxPhoneBookType = "faxPhoneBookType";
	public static final String faxPhoneBookInfo = "faxPhoneBookInfo";
	
	// Fax Phone Book Import Defs and XML Response Params
	public static final String faxPhBkImportsResponse = "faxPhoneBookImports";
	/**
	 * 1000 lies above faxBFIMaxPhBkEntries, 120. If an import ID is formed as this base plus an
	 * index, index 5 gives 1005, which cannot equal any number from 0 to 120.
	 */
	public static final int faxImportEntryIDBase = 1000;
	public static final int faxImportSizeLimit = 256;
	/**
	 * The char and String delimiters must hold the same comma. The char suits indexOf or charAt,
	 * the String suits split, where a comma needs no escaping.
	 */
	public static final char faxImportFileDelimiter = ',';
	public static final String faxImportFileDelimiterString = ",";
	public static final String faxPhBkImportIDs = "importID";
	public static final String faxPhBkImportNames = "importNames";
	public static final String faxPhBkImportFaxNumbers = "importFaxNumber";
	public static final String faxPhBkImportEntryID = "importEntryID";
	public static final String faxPhBkImportEntryName = "importEntryName";
	public static final String faxPhBkImportEntryNumber = "importEntryNumber";
	public static final int faxFirstName = 1;
	public static final int faxMiddleName = 2;
	public static final int faxLastName = 3;
	public static final int faxBusinessFax = 30;
	public static final int faxHomeFax = 36;
	public static final int faxOtherFax = 41;
	public static final int faxOutlookNumDelimitersPerLine = 91;
	/**
	 * The three import source values are the digit strings "1", "2" and "3", compared as text, not
	 * as ints.
	 */
	public static final String Outlook = "1";
	public static final String OutlookExpress = "2";
	public static final String LotusNotes = "3";

	// Constants used for sending Fax Phone Book data to JSP
	public static final byte faxPhBkUnInitVal = 0;
	/**
	 * Codes run without gaps from 0 to 14, and 0, the uninitialised state, has no string token.
	 * faxPhBkNewMultiVal takes 14 though its token sits beside faxPhBkNew, so codes do not follow
	 * token order. A byte holds up to 127, leaving room for more codes.
	 */
	public static final byte faxPhBkFalseVal = 1;
	public static final byte faxPhBkTrueVal = 2;
	public static final byte faxPhBkPendingVal = 3;
	public static final byte faxPhBkNewVal = 4;
	public static final byte faxPhBkEditVal = 5;
	public static final byte faxPhBkNewUIVal = 6;
	public static final byte faxPhBkEditUIVal = 7;
	public static final byte faxPhBkAddVal = 8;
	public static final byte faxPhBkAddAllVal = 9;
	public static final byte faxPhBkRemoveVal = 10;
	public static final byte faxPhBkRemoveAllVal = 11;
	public static final byte faxPhBkSaveVal = 12;
	public static final byte faxPhBkCancelVal = 13;
	public static final byte faxPhBkNewMultiVal = 14;
	/**
	 * Both limits are plain ints, and nothing in this interface enforces them.
	 */
	public static final int faxBFIMaxPhBkEntries = 120;
	public static final int faxBFIMaxGroupStrLen = 100;
	
	// XML Constants for Contact Mgmt
	public static final String faxPhoneBookTagRoot = "SpeedDials";
	/**
	 * These tag names are case sensitive: "SpeedDials" is the root name, "SpeedDialEntry" the
	 * entry name, and "Deleted" and "DeletePhonebook" are separate names.
	 */
	public static final String faxPhoneBookTagEntry = "SpeedDialEntry";
	public static final String faxPhoneBookTagEntryID = "EntryID";
	public static final String faxPhoneBookTagName = "Name";
	public static final String faxPhoneBookTagFaxNumber = "FaxNumber";
	public static final String faxPhoneBookTagGroup = "Group";
	public static final String faxPhoneBookTagGroupEntries = "GroupEntries";
	public static final String faxPhoneBookTagDeleted = "Deleted";
	public static final String faxPhoneBookTagDeletePhBk = "DeletePhonebook";
	
	// Parses for Fax Phone Book Page
	public static final String faxPhoneBookSortOrder = "sortOrder";
	/**
	 * The phone-book sort keys are lower camel case, unlike the capitalised XML tags above, and
	 * must match the page parameters exactly.
	 */
	public static final String faxPhoneBookSortOrderAsc = "asc";
	public static final String faxPhoneBookSortOrderDec = "dec";
	public static final String faxPhoneBookSortEntryID = "entryID";
	public static final String faxPhoneBookSortName = "name";
	public static final String faxPhoneBookSortFaxNumber = "faxNumber";
	public static final String faxPhoneBookSortGroupFlag = "groupFlag";

}
