package CydeDor.scanto;

import com.hp.webapp.tablerock.INotificationsConstants;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.HttpRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * ScanToDeviceSetup handles sending a http request to device for the functions such as adding or deleting an entry<br> 
 * 
 */
public class ScanToDeviceSetup
  implements INotificationsConstants, Serializable
{
  // class variables
  private Device theDevice             = null;
  private String postToDeviceURL       = null;
  
  // Constructor
  public ScanToDeviceSetup (Device aDevice, String aPostToDeviceURL)
  {
    theDevice = aDevice;
    postToDeviceURL = aPostToDeviceURL;
  }
  
// Method to send the request to the device
  public boolean addDestination (String displayName, String hostID) 
  {
    boolean bRet = false;
    Map bodyMap = null;
    HttpRequest request = null;
    
    // Returns false and sends nothing when the display name, the host id or the device is null;
    // otherwise returns what SendRequest reports.
    if ((null == displayName) || (null == hostID) || (null == theDevice))
    {
      // do nothing;
    }
    else
    {
      bodyMap = new HashMap ();
      // The body value is "hostID^displayName", e.g. host "H1" and name "Scan" give
      // AddScanToDest_1 = "H1^Scan".
      bodyMap.put ("AddScanToDest_1", hostID + "^" + displayName);
      request = new HttpRequest (theDevice, bodyMap);
      if (null != request)
      {
        bRet = request.SendRequest (request.createRequest (postToDeviceURL));
      }
    }
    return bRet;
  } // addDestination ()
  
  /**
   * Sends one request that adds every entry of entryInfoMap (display name -> ScanToEntryInfo).
   * Keys are numbered AddScanToDest_1, _2, ... in the map's iteration order. Returns false when an
   * argument is null or the map is empty.
   */
  public boolean addAllDestinations (Map entryInfoMap, String hostID) 
  {
    boolean bRet = false;
    Map bodyMap = null;
    HttpRequest request = null;
    Iterator iter = null;
    String displayName = null;
    int count = 1;
    ScanToEntryInfo entryInfo = null;
    String hostName = null;
    
    
    if ((null == entryInfoMap) || (null == hostID) || (null == theDevice))
    {
      // do nothing;
    }
    else
    {
      // Set up the iteration through the scanTo Destinations
      iter = entryInfoMap.keySet ().iterator();
      if (null != iter)
      {
        // Build the body of the request
        bodyMap = new HashMap ();
        // While there are more destinations present
        while (iter.hasNext())
        {
          // Get the display name of the next Scan To Destination
          displayName = (String) iter.next();
          entryInfo = (ScanToEntryInfo) entryInfoMap.get (displayName);
          // Each value must be a non-null ScanToEntryInfo, or this line throws
          // NullPointerException. With a host name the value becomes
          // "hostID^hostName:displayName", e.g. "H1^PC:Scan"; without one it is
          // "hostID^displayName".
          hostName = entryInfo.getHostName ();
          
          // Build the display name and destinationID into HWEP format
          // Add it to the body of the request
          if ((null  != hostName)
             && (0 < hostName.length ()))
            bodyMap.put ("AddScanToDest_" + count, hostID + "^" + hostName + ":" + displayName);
          else
            bodyMap.put ("AddScanToDest_" + count, hostID + "^" + displayName);
          count++;
        }
        
        // An empty entryInfoMap leaves the body empty, so nothing is sent and the result stays
        // false.
        if ((null == bodyMap) || bodyMap.isEmpty ())
        {
          // do nothing;
        }
        else
        {
          // Build the request and send it
          request = new HttpRequest (theDevice, bodyMap);
          if (null != request)
          {
            bRet = request.SendRequest (request.createRequest (postToDeviceURL));
          }
        } // else, not empty
      } // if iter is not null
    } // else, not null parms
    
    return bRet;
  } // addAllDestinations ()
  
  /**
   * Asks the device, in one request, to remove every scan-to destination registered under hostID.
   */
  public boolean deleteAllDestinations (String hostID) 
  {
    boolean bRet = false;
    Map bodyMap = null;
    HttpRequest request = null;
    
    if ((null == hostID) || (null == theDevice))
    {
      // do nothing;
    }
    else 
    {
      bodyMap = new HashMap ();
      bodyMap.put ("RemoveScanToDestinationsByHost", hostID);
      request = new HttpRequest (theDevice, bodyMap);
      if (null != request)
      {
        bRet = request.SendRequest (request.createRequest (postToDeviceURL));
      }
    }

    return bRet;
  }

  /**
   * Removes the named entries, numbered RemoveScanToDest_1, _2, ... in the set's iteration order.
   * An empty set sends nothing and returns false.
   */
  public boolean deleteDestinations (Set destsToDelete, String hostID) 
  {
    boolean bRet = false;
    Map bodyMap = null;
    HttpRequest request = null;
    Iterator iter = null;
    String nameKey = null;
    int count = 1;

    if ((null == hostID) || (null == destsToDelete) || (null == theDevice))
    {
      // do nothing;
    }
    else
    {
      // Create a map with the numbered entry names to remove
      iter = destsToDelete.iterator ();
      if (null != iter)
      {
        bodyMap = new HashMap ();
        while (iter.hasNext ())
        {
          nameKey = (String) iter.next ();
          DebugOutput.println ("** entryToDelete = " + nameKey,
                               3);
          // The number only makes each key distinct; the value is the entry name as given.
          bodyMap.put ("RemoveScanToDest_" + count, nameKey);
          count++;
        }
        
        if ((null == bodyMap) || bodyMap.isEmpty ())
        {
          // do nothing;
        }
        else
        {
          request = new HttpRequest (theDevice, bodyMap);
          if (null != request)
          {
            bRet = request.SendRequest (request.createRequest (postToDeviceURL));
          }
        } // else, not empty
      } // if iter is not null
    } // else, not null params
    return bRet;
  }
}
