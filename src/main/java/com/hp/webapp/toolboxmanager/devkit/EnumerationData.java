package com.hp.webapp.toolboxmanager.devkit;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

/**
 * The EnumerationData class holds information about the enumeration types discovered per device.
 * The <client address, enumeration> pairs are persisted through the PersistenceManager. 
 * Client address corresponds to the Device's "address" attribute.
 */
public class EnumerationData implements IConstants,  IDevKitConstants
{
	/**
	 * Both static fields are set by constructors, so the last EnumerationData built decides what
	 * the static methods use.
	 */
	static ServletContext m_servletContext = null;
    
    /**
     * Null until a constructor runs, so getEnumeration and addEnumeration throw
     * NullPointerException before then.
     */
    private static Map clientAddressEnumData = null;
    
    /**
     * EnumerationData() constructor.
     */    
    public EnumerationData(ServletContext context)
    {
        m_servletContext = context;
        // A fresh map filled from the persisted one, so adding entries does not alter the
        // persisted map object.
        clientAddressEnumData = new HashMap();
        Map deviceEnumDataMap = (Map)PersistenceManager.GetObject(
                                        "enumDataPersistenceMgrKey");
        if (null != deviceEnumDataMap)
        {
            clientAddressEnumData.putAll(deviceEnumDataMap);
        }
    }
    /**
     * EnumerationData() constructor.
     */    
    public EnumerationData( Map testMap )
    {
        // This constructor leaves m_servletContext as it was, null if no other constructor ran, so
        // addEnumeration then throws NullPointerException.
        if (null == testMap)
        {
            clientAddressEnumData = new HashMap();
        }
        else
        {
            clientAddressEnumData = new HashMap(testMap);
        }
    }
    /**
     * getEnumeration() when given a client address, returns the enumeration method associated to
     * that client address.
     * @param clientAddress.
     * @return enumeration method associated to client address, else null if no mapping for address.
     */    
    public static String getEnumeration(String clientAddress)
    {
        return (String)clientAddressEnumData.get(clientAddress);
    }
  
    /**
     * addEnumeration() when given a client address, creates mapping from clientAddress to 
     * enumerationMethod and saves it to clientAddressEnumData.  The saved clientAddressEnumData is also
     * saved to the PersistenceManager for persistence.
     * When given a clientAddress, the appropriate DeviceEnumerator is retreived and reenumerated.
     * @param clientAddress.
     * @param enumerationMethod.
     * @throws EnumerationException declared for callers; not thrown here.
     * @return DeviceEnumerator of clientAddress, or null if the client address is null 
     */   
    public static DeviceEnumerator addEnumeration(String clientAddress, 
                                                        String enumerationMethod)
                            throws EnumerationException 
    {
        DeviceEnumerator deviceEnumerator = null;
        
        if ( null == clientAddress )
        {
            DebugOutput.println("clientAddress is null", 1);
            return null;
        }
        // A null enumerationMethod is stored; getEnumeration then returns null, as for an unknown
        // address.
        clientAddressEnumData.put(clientAddress, enumerationMethod);
        
        // Save the client <address, enum> map to persistence manager
        PersistenceManager.SaveObject("enumDataPersistenceMgrKey",
                                    clientAddressEnumData);
        
        // if deviceEnumerator is found for the client, then reenumerate
        Map enumContainerMap = (Map)m_servletContext.getAttribute("deviceManagerContainer");
		// If the "deviceManagerContainer" attribute is missing, this throws NullPointerException
		// after the mapping was saved.
		deviceEnumerator = (DeviceEnumerator)enumContainerMap.get (clientAddress);
        if (null != deviceEnumerator)
        {
            deviceEnumerator.ReEnumerate(null);
        }
        else
        {
            DebugOutput.println("The client is null!",1);
        }
        return deviceEnumerator;
    }
	
    /**
     * restoreSavedData() returns the client address enumeration map saved in the
     * PersistenceManager.
     */
    public static Map restoreSavedData()
    {
        // Null if nothing has been saved under the key.
        return (Map)PersistenceManager.GetObject("enumDataPersistenceMgrKey");
    }    
    
    /**
     * saveDataMap() does nothing; addEnumeration() saves the map itself.
     */ 
    public static void saveDataMap()
    {
    }


}
