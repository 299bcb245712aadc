/*
 * Groups of int codes and a few string keys, declared in an interface so every field is implicitly
 * public, static and final and is inlined where used.
 */
package CydeDor;

public interface ICydeDorConstants
{
  /**
   * Result codes, where zero means success; the values overlap with the other int groups, so a
   * code is only meaningful within its own group.
   */
  public static final int NO_ERROR = 0;
  public static final int DISPLAY_AS_NAME_EXISTS = 10;
  public static final int NO_ENTRIES_SELECTED = 11;
  public static final int NO_DISPLAY_NAME_ERROR = 12;

  public static final int ENTRIES_LIST_IS_FULL = 99;

  /**
   * Destination selectors, numbered 0 to 3 in order.
   */
  public static final int SCAN_TO_EMAIL = 0;
  public static final int SCAN_TO_ARCHIVE = 1;
  public static final int SCAN_TO_SETUP = 2;
  public static final int SCAN_TO_PREFERENCES = 3;
  
  public static final int SAVE_ENTRY_REQUEST = 0;
  public static final int DELETE_ENTRY_REQUEST = 1;
  public static final int EDIT_ENTRY_REQUEST = 2;
  public static final int SAVE_EDITED_ENTRY_REQUEST = 3;
  public static final int CANCEL_REQUEST = 4;
  public static final int SELECT_ARCHIVE_FOLDER = 5; 
  public static final int EDIT_SELECT_ARCHIVE_FOLDER  = 6;
  public static final int TURN_ON_OFF_SCAN_TO_REQUEST = 7;
  /**
   * Sentinel 99 lies outside the 0 to 7 request range.
   */
  public static final int NO_REQUEST = 99;
  
  public static final int MAX_ENTRIES = 20;//Maximum number of entries in the scan to email list,archive folder and preference list
  
  public static final String FAX_NOTIFICATIONS = "FaxNotifications";
  public static final String SCAN_TO_NOTIFICATIONS = "ScanToNotifications";
  public static final String HP_DEVICE_SET_CONFIG_HTML = "/hp/device/set_config.html";
}
