package CydeDor.scanto;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;

import java.io.Serializable;

/**
 * The object of this class will have all the information about the<br>
 * installed entry list on the Scan to Setup page.<br>
 *
 * @see com.hp.webapp.toolboxmanager.devkit.DebugOutput
 */


public class ScanToEntryInfo 
  implements Cloneable, Serializable
{
  // class variables
  private String entryName;    // This reflects the name given to the destination entry
  private String destTarget;    // This is the official destination name
  private String displayName;    // This reflects the short name to be displayed in HWEP.
  private String hostName;
  private int scanToType;        // This contains if this destination is Email or Folder
  
  /**
   * entryName, dest and displayAs are required, and a null one throws NullPointerException.
   * hostName is optional and type is stored as given.
   */
  public ScanToEntryInfo (String entryName, String dest, String displayAs, String hostName, int type)
  {
    if ((null == entryName)
        || (null == dest)
        || (null == displayAs))
    {
      DebugOutput.println ("Parameters are null",
                           1);
      throw new NullPointerException ();
    }
    else 
    {
      this.entryName = entryName;
      this.destTarget = dest; 
      this.displayName = displayAs;
      this.scanToType = type;
      // a missing or blank host name leaves hostName null
      if ((null == hostName)
          || (0 == hostName.trim().length ()))
        this.hostName= null;
      else
        this.hostName= hostName;
    }
  }

  /* function to get the name of the entry
  */
  public String getEntryName ()
  {
    return entryName;
  }

  /* function to get the destination of the entry
  */
  public String getDestination ()
  {
    return destTarget;
  }

  /* function to get the name to be displayed of the entry
  */
  public String getDisplayName ()
  {
    return displayName;
  }
  
  /* function to get the host name of the entry
  */
  public String getHostName ()
  {
    // Either null or a name with at least one non-space character. The name is stored untrimmed,
    // so " PC " keeps its spaces.
    return hostName;
  }
  
  /* function to get the scan to type of the entry
  */
  public int getScanToType ()
  {
    return scanToType;
  }
}
