package com.hp.webapp.toolboxmanager;

import java.util.Map;
import java.util.Set;

/**
 * ClientInfo represents an example of a client that requested the toolbox. This 
 * remembers devices attached to a client, and whether or not it wants
 * to display alerts information.
 */
public class ClientInfo
{

  /*
   * member data
   */
   
  protected String    m_clientAddress;
  /**
   * The sets and map are kept exactly as passed in. setDevice therefore adds to the caller's set,
   * and the caller's later changes show here.
   */
  protected Set       m_deviceSet;
  protected Map       m_theDevices;
  /**
   * Alerts are shown unless setSupportAlerts(false) is called.
   */
  protected Boolean   m_supportAlerts; 
 
  /**
   * ClientInfo constructor which remembers the client's ip address, its devices
   * and the master list of devices. 
   */
  public ClientInfo(String clientAddress, Set clientDevices, Map theMasterDeviceList)
  {
    //devices hold by a thin client
    m_clientAddress = clientAddress;
    m_deviceSet = clientDevices;
    m_theDevices = theMasterDeviceList;

    //works by default
    m_supportAlerts = Boolean.TRUE;
  }
  
  /*
   * public methods
   */
   
  /**
   * setSupportAlerts sets whether this client wants alerts information shown
   */
  public void setSupportAlerts(boolean theFlag) 
  {
    m_supportAlerts = new Boolean(theFlag);
  }
  
  /**
   * getSupportAlerts tells whether this client wants to be notified of alerts
   */
  public boolean getSupportAlerts()
  {
    return m_supportAlerts.booleanValue();
  }
  
  /**
   * getClientAddress gives client's ip address - request.getRemoteAddr ()
   */
  public String getClientAddress()
  {
    return m_clientAddress;
  }
  
  /**
   * getDevice gets the DeviceInfo object for the given device key, or null
   * if this client does not hold that device
   */
  public DeviceInfo getDevice(String deviceIP)
  {
    // Only keys in this client's own set are looked up. A key in the set but missing from the
    // master map still yields null.
    if (m_deviceSet.contains(deviceIP))
      return (DeviceInfo)m_theDevices.get(deviceIP);
    else
      return null;
  }
  
  /**
   * getDevices returns all devices held by this thin client
   */
  public Set getDevices()
  {
    return m_deviceSet;
  }
  
  /**
   * setDevice associates a device with this thin client
   */
  public void setDevice(String deviceKey)
  {
    m_deviceSet.add(deviceKey);
  }
  
  /**
   * setClientAddress sets the client's address
   */
  public void setClientAddress(String clientAddress)
  {
    m_clientAddress = clientAddress;
  }

  /**
   * setDevices replaces the set of devices held by this client
   */
  public void setDevices(Set devices)
  {
    m_deviceSet = devices;
  }

}
