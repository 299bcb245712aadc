package CydeDor.scanto;

import com.hp.webapp.toolboxmanager.IHWEPConstants;
import com.hp.webapp.tablerock.INotificationsConstants;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;

import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * ScanToDestProcessData handles all the data related to any installed entries and performs<br>
 * functions such as adding, deleting or editing an entry.<br> 
 * 
 * @see com.hp.webapp.toolboxmanager.IHWEPConstants
 * @see com.hp.webapp.tablerock.INotificationsConstants
 * @see com.hp.webapp.toolboxmanager.devkit.PersistenceManager
 * @see com.hp.webapp.toolboxmanager.devkit.DebugOutput
 * 
 */
public class ScanToDestProcessData
  implements IHWEPConstants, INotificationsConstants, Serializable
{
  // class variables
  private String entryName;
  /**
   * Entries live in two other stored maps, both keyed per device and client. ScanToInfoMapObject
   * maps display name to ScanToEntryInfo, and PrefixedDisplayNameKey maps the shown label to the
   * display name. These fields hold the last form values and status.
   */
  private String destTarget;
  private String displayName;
  private String prefixedDisplayName;
  private String hostName;
  private String entriesToDelete;
  private String tokenSeparator;
  private String scanToType;
  private String requestType; 
  private String previousRequestType;
  private int entryNumber;
  /**
   * 0 means success, 10 a duplicate display name, 11 no entries given to delete, and 12 an entry
   * to edit that was not found.
   */
  private int errorCode;
  private String            m_position;
  private String            m_category;
  private String deviceAddress;
  private String clientAddress;
  private HttpServletRequest request;
  private HttpSession session;
  private ServletContext servletContext;
  private ActionEvent event;
  private String archiveFolderPath;
  private String hostID;
  private String hostUser;
  private String emptyString = "";
  
  // constructor
  /** 
   * Constructor- creates ScanToDestProcessData object, sets some variables and saves it
   * @param clientAddr client IP address
   * @param devAddr device IP address
   */
  public ScanToDestProcessData (String clientAddr, String devAddr)
  {
    entryName           = emptyString;
    destTarget          = emptyString;
    displayName         = emptyString;
    prefixedDisplayName = emptyString;
    scanToType          = emptyString;
    archiveFolderPath   = emptyString;
    
    deviceAddress = devAddr;
    clientAddress = clientAddr;
    // The client address is the host ID passed to the device on every add and delete.
    hostID        = clientAddr;
    
    errorCode = 0;
    scanToType = String.valueOf (0);
    // Both start as 99 so that getLastRequestType and getPreviousRequestType can parse them before
    // any request is recorded.
    requestType = String.valueOf (99);
    previousRequestType = String.valueOf (99);
    // Replaces any object already stored for this device and client.
    PersistenceManager.SaveObject ("ScanToDestProcessDataKey", this, devAddr, clientAddr);
  }
  
 /** 
  * returns the scanToEntryInfoMap object
  * @param deviceAddr device IP address
  * @param clientAddr client IP address
  */
  public static Map getScanToEntryInfoMap (String deviceAddr, String clientAddr)
  {
    // Never returns null, because the first call stores an empty map. Callers change the returned
    // map and then save it again themselves.
    HashMap tempMap = (HashMap) PersistenceManager.GetObject ("ScanToInfoMapObject", deviceAddr, clientAddr);
    if (null == tempMap)
    {
      tempMap = new HashMap ();
      PersistenceManager.SaveObject ("ScanToInfoMapObject", tempMap, deviceAddr, clientAddr);
    }
    return tempMap;
  }

  /** 
  * returns the prefixedDisplayNameMap object
  * @param deviceAddr device IP address
  * @param clientAddr client IP address
  */
  public static Map getPrefixedDisplayNameMap (String deviceAddr, String clientAddr)
  { 
    HashMap tempMap2 = (HashMap) PersistenceManager.GetObject ("PrefixedDisplayNameKey", deviceAddr, clientAddr);
    if (null == tempMap2)
    { 
      tempMap2 = new HashMap ();
      PersistenceManager.SaveObject ("PrefixedDisplayNameKey", tempMap2, deviceAddr, clientAddr);
    }
    return tempMap2;
  }
  
  /** 
  * Checks whether the the display name already exists in the map
  * @param mapKey input key
  */
  boolean isExistsMapKey (String mapKey)
  {
    // Reads the stored map directly, so the map must already exist. addEntry creates it first
    // through getScanToEntryInfoMap.
    if (((HashMap) PersistenceManager.GetObject ("ScanToInfoMapObject", deviceAddress, clientAddress)).containsKey (mapKey))
    {
      StringBuffer sb = new StringBuffer (toString () + ": the display name, " + mapKey + ", already exists. Select a different name");
      DebugOutput.println (sb.toString (), 3);
      sb.delete (0, sb.capacity ());
      sb.append (toString () + ": displayName=" + displayName + ", destTarget=" + destTarget + ", entryName=" + entryName);
      DebugOutput.println (sb.toString (), 3);
      return true;  
    }
    else
    {
      return false;
    }
  }
  
  /** 
  * Adds an entry to the map. The entry is displayed in the Installed Scan to Destinations list.
  * @param name This reflects the name given to the destination 
  * @param dest This is The official destination name
  * @param displayName This reflects the short name to be displayed in HWEP
  * @param host the host name of the destination 
  * @param scanToType indicates the type of the destination Email or Folder
  * @param deviceSetup used to add the destination to the device
  */
  public void addEntry (String name, String dest, String displayName, String host, int scanToType, ScanToDeviceSetup deviceSetup)
  {    
    // get the previously saved map and check whether the display name already exists in that map
    HashMap scanToInfoMap = (HashMap) getScanToEntryInfoMap (deviceAddress, clientAddress);
    HashMap prefixedDisplayNameMap = (HashMap) getPrefixedDisplayNameMap (deviceAddress, clientAddress);
    
    // Uniqueness is by plain display name, so the same name under a different host prefix is still
    // rejected with error 10, and nothing is changed.
    if (isExistsMapKey (displayName))
    {
      errorCode = 10;
      return;
    }
    else
    {
      // Example: host "ADMIN" and display name "Scans" store "ADMIN:Scans" -> "Scans" in the
      // prefixed map and add destination "ADMIN:Scans" to the device. With no host, both use
      // "Scans".
      scanToInfoMap.put (displayName, new ScanToEntryInfo (name, dest, displayName, host, scanToType));
      // prefixedDisplayNameMap used to hold prefixed displayName (host: displayName).  We always add this entry
      if ((null  != host) && (0 < host.length ()))
      {
        prefixedDisplayNameMap.put (host+":"+displayName, displayName);
      }
      else
      {
        prefixedDisplayNameMap.put (displayName, displayName);
      }
      
      // save the entry in the Map
      PersistenceManager.SaveObject ("ScanToInfoMapObject", scanToInfoMap, deviceAddress, clientAddress);
      // same with the prefixedDisplayNameMap
      PersistenceManager.SaveObject ("PrefixedDisplayNameKey", prefixedDisplayNameMap, deviceAddress, clientAddress);
      // add the destination to the device
      // Only add prefix for Network Hosts
      if ((null  != host) && (0 < host.length ()))
      {
        deviceSetup.addDestination (host + ":" + displayName, hostID);
      }
      else
      {
        deviceSetup.addDestination (displayName, hostID);
      }
      resetErrorCode ();
    } // else, not already an entry
  }

  /** 
  * Removes an entry from the map which was checked off on the Installed Scan to Destinations List.
  * @param tokens This reflects the string containing all the entries to be deleted separated by the tokenSeparator
  * @param tokSep This depicts the special character that is used to separate entries in the tokens string
  */
  void deleteEntries (String tokens, String tokSep, ScanToDeviceSetup deviceSetup)
  {
    HashMap scanToInfoMap = (HashMap) getScanToEntryInfoMap (deviceAddress, clientAddress);
    HashMap prefixedDisplayNameMap = (HashMap) getPrefixedDisplayNameMap (deviceAddress, clientAddress);
    Set destsToDelete = new HashSet ();
            
    // A null separator falls back to "^", the separator that ProcessScanToDest joins with.
    if (tokSep == null) tokSep = "^";
    // A null token list sets error 11 and changes nothing.
    if (tokens == null) 
    {
      errorCode = 11;
      DebugOutput.println ("ProcessScanToDest: deleteEntries: parameter is null",
                           1);
      return;
    }

    // StringTokenizer skips empty tokens, so "a^^b" deletes a and b. An empty string deletes
    // nothing and skips the device call.
    StringTokenizer tokParser = new StringTokenizer (tokens, tokSep);
    String prefixedName = null;
    String displayName = null;
    
    while (tokParser.hasMoreTokens ())
    {
      prefixedName = tokParser.nextToken ();
      displayName = (String) prefixedDisplayNameMap.get (prefixedName);
      // Every label is sent to the device for deletion, even one not found in the prefixed-name
      // map.
      destsToDelete.add (prefixedName);
      DebugOutput.println ("Entry to remove: " + prefixedName + ", just displayName = " + displayName,
                           3);
      scanToInfoMap.remove (displayName);
      prefixedDisplayNameMap.remove (prefixedName);
      displayName = null;
    }
    PersistenceManager.SaveObject ("ScanToInfoMapObject", scanToInfoMap, deviceAddress, clientAddress);
    PersistenceManager.SaveObject ("PrefixedDisplayNameKey", prefixedDisplayNameMap, deviceAddress, clientAddress);
    
    if (!destsToDelete.isEmpty ())
    {
      deviceSetup.deleteDestinations (destsToDelete, hostID);
    }
    resetErrorCode ();
      
  }
  
  /** 
  * Removes a single entry from the scanToInfoMap object which was clicked off on the Installed Scan to Destinations List.
  * @param entryPrefixName the prefixed name of the item to delete.
  */
  void deleteEntry (String entryPrefixName, ScanToDeviceSetup deviceSetup)
  {
    HashMap scanToInfoMap = (HashMap) getScanToEntryInfoMap (deviceAddress, clientAddress);
    HashMap prefixedDisplayNameMap = (HashMap) getPrefixedDisplayNameMap (deviceAddress, clientAddress);
    Set destsToDelete = new HashSet ();

    String displayName = null;
    // A null name changes nothing and leaves the error code as it was.
    if (null == entryPrefixName) 
    {
      DebugOutput.println (toString () + ": displayName is null",
                           1);
      return;
    }
    displayName = (String) prefixedDisplayNameMap.get (entryPrefixName);
    scanToInfoMap.remove (displayName);
    prefixedDisplayNameMap.remove (entryPrefixName);
    PersistenceManager.SaveObject ("ScanToInfoMapObject", scanToInfoMap, deviceAddress, clientAddress);
    PersistenceManager.SaveObject ("PrefixedDisplayNameKey", prefixedDisplayNameMap, deviceAddress, clientAddress);
    //
    destsToDelete.add (entryPrefixName);
    if (!destsToDelete.isEmpty ())
    {
      deviceSetup.deleteDestinations (destsToDelete, hostID);
    }
    resetErrorCode ();
  }
  
  /** 
  * Get all the variables of the entry to be edited and set them as the class variables.
  * @param entryToEdit prefixed name of the entry to be edited
  */
  void editEntry (String entryToEdit)
  {
    HashMap scanToInfoMap = null;
    String simpleName = null;
    // Error check the param
    if (null == entryToEdit)
    {
      DebugOutput.println (toString () + ": ERROR: entryToEdit is null!!",
                           3);
      return;
    }
    scanToInfoMap = (HashMap) getScanToEntryInfoMap (deviceAddress, clientAddress);
    // The argument is the shown label. It is mapped back to the plain display name that keys the
    // entry map.
    simpleName = (String) getPrefixedDisplayNameMap (deviceAddress, clientAddress).get (entryToEdit);
    ScanToEntryInfo scanToEntryInfo = null;
    
    // Lookup the entry to edit in the entry list using non-prefixed name
    if (scanToInfoMap.containsKey (simpleName))
    {
      // When found, the fields of the entry become the last form values, but the host name is not
      // loaded.
      scanToEntryInfo = (ScanToEntryInfo) scanToInfoMap.get (simpleName);
      entryName = scanToEntryInfo.getEntryName ();
      destTarget = scanToEntryInfo.getDestination ();
      displayName = simpleName;
      scanToType =  String.valueOf (scanToEntryInfo.getScanToType ());
      resetErrorCode ();
    }
    else
    {
      // When not found, error 12 is set and the last form values stay as they were.
      errorCode = 12;
    }
  }

  // Getter and setter methods
  public String getLastDestTarget () {return destTarget;}
  public void setLastDestTarget (String aDestTarget)
  {
    destTarget = aDestTarget;
  }
  
  public String getLastEntryName () {return entryName;}
  public void setLastEntryName (String aEntryName)
  {
    entryName = aEntryName;
  }
  
  public String getLastDisplayAs () {return displayName;}
  public void setLastDisplayAs (String aDisplayAs)
  {
    displayName = aDisplayAs;
  }
 
  public String getLastPrefixedDisplayAs () {return prefixedDisplayName;}
  public void setLastPrefixedDisplayAs (String aDisplayAs)
  {
    prefixedDisplayName = aDisplayAs;
  }
  
  public String getLastHostName () {return hostName;}
  public void setLastHostName (String aName)
  {
    hostName = aName;
  }
  
  /**
   * scanToType must hold a decimal integer string, or this throws NumberFormatException.
   */
  public int getLastScanToType () {return Integer.parseInt (scanToType);}
  public void setLastScanToType (String aScanToType) 
  { 
    this.scanToType = aScanToType;
  }
 
   public int getLastRequestType () {return Integer.parseInt (requestType);}
   public void setLastRequestType (String aRequestType) 
  { 
    // The current request type moves to previous before being replaced, which overwrites any
    // earlier setPreviousRequestType.
    previousRequestType = String.valueOf (getLastRequestType ());
    this.requestType = aRequestType;
  }
   
   public int getPreviousRequestType () {return Integer.parseInt (previousRequestType);}
   public void setPreviousRequestType (String aPrevRequestType) 
  { 
    previousRequestType = aPrevRequestType;
  }
  
  // Resets the error code to zero
  public void resetErrorCode () 
  {
    errorCode = 0;
  }
  
  public int getErrorCode () {return errorCode;}
   
  public void setErrorCode (int anErrorCode)
  {
    errorCode = anErrorCode;
  }
  
  // Return the current size of scanToDest entry list
  public int getCurrentSize ()
  {
    // Unlike getScanToEntryInfoMap, this does not create the map. It returns 0 when no map is
    // stored yet.
    HashMap tempMap = (HashMap) PersistenceManager.GetObject ("ScanToInfoMapObject", deviceAddress, clientAddress);
    if (null != tempMap)
      return tempMap.size ();
    else
      return 0;
  }
  
  public void setArchiveFolderPath(String archiveFolderPath){
  this.archiveFolderPath = archiveFolderPath;
  }
  
  public String getArchiveFolderPath(){
  return this.archiveFolderPath;
  }

  public String getEntriesToDelete () {return entriesToDelete;}
  public void setEntriesToDelete (String anEntriesToDelete)
  {
    entriesToDelete = anEntriesToDelete;
  }
  
  public String getTokenSeparator () {return tokenSeparator;}
  public void setTokenSeparator (String aSeparator)
  {
    tokenSeparator = aSeparator;
  }
  
} // end ScanToDestProcessData
