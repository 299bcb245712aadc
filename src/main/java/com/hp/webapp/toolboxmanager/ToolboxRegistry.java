package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;

/**
 * ToolboxRegistry collects toolbox registration data and is a global repository for the data.
 */
public class ToolboxRegistry
{
    //**************************************************************************************
    /**
     * Main toolbox registry map of <[tb_version]String, [tbRegistrationData]TBRegistrationData>
     */    
    private static HashMap tbRegistryMap = null;
    
    //**************************************************************************************
    /**
     * Servlet context on which the ToolboxRegistry object is published
     */
    private ServletContext servletContext = null;
    
    //**************************************************************************************
    /**
     * Map of <[toolboxVersion]String, [alert IDs]HashMap> used to save
     * alert IDs for each toolbox version.
     */
    private static HashMap tbVersionAlertIDMap = null;    
    
    //**************************************************************************************
    /**
     * Constructor
     */
    public ToolboxRegistry( ServletContext servletContext )
    {
        super();
        DebugOutput.println(this + ": constructor >", 3);
        
        tbRegistryMap = new HashMap();
        tbVersionAlertIDMap = new HashMap();
        
        this.servletContext = servletContext;
        servletContext.setAttribute("ToolboxRegistryObject", this);
        
        DebugOutput.println(this + ": constructor <", 3);
    } // END ToolboxRegistry
    
    //**************************************************************************************
    /**
     * Convenience function that creates a TBRegistrationData with all the necessary values and 
     * then registers it under the toolbox version.
     * @return true if a successfully registered toolbox, otherwise false
     */
    public static boolean registerToolbox(Map _driverNameDriverModel, 
                                          String _tbVersion, String _toolboxCallbackURL, 
                                          String _tbAppPath)
    {
        // Verify the necessary toolbox registration data object is not null
        if (null != _driverNameDriverModel)
        {
            TBRegistrationData tbRegData = new TBRegistrationData(_driverNameDriverModel, 
                    _tbVersion, _toolboxCallbackURL, _tbAppPath);
            
            // Registering a version again replaces its data and resets its alert ID map to empty.
            // A null _tbVersion is stored under the null key.
            tbRegistryMap.put(_tbVersion, tbRegData);
            
            tbVersionAlertIDMap.put(_tbVersion, new HashMap());
            return true;
        }
        else
        {
            return false;
        }
    } //END registerToolbox()

    /**
     * Unlike the overload above, tbRegData is not checked and may be stored as null.
     */
    public static boolean registerToolbox(TBRegistrationData tbRegData, String _tbVersion)
    {
        tbRegistryMap.put(_tbVersion, tbRegData);
        tbVersionAlertIDMap.put(_tbVersion, new HashMap());
        return true;
    }
    
    //**************************************************************************************
    /**
     * Returns an Iterator with all the toolbox versions registered.
     * @return Iterator iterator of the tbRegistryMap.
     */
    public static Iterator getTBRegKeyIterator() 
    {
        // Live view over the map. Registering during iteration makes HashMap's iterator throw
        // ConcurrentModificationException.
        return tbRegistryMap.keySet().iterator();
    }

    //**************************************************************************************
    /**
     * Returns an Iterator with all the TBRegistrationData values.
     * @return Iterator iterator of the tbRegistryMap values.
     */
    public static Iterator getTBRegDataIterator() 
    {        
        return tbRegistryMap.values().iterator();
    } 
    
    //**************************************************************************************
    /**
     * Get this toolboxes map of alert IDs.
     * @param _tbVersion String toolbox version.
     * @return HashMap map of alert IDs for the specified tbVersion.
     */
    public static HashMap getAlertIDMap( String _tbVersion )
    {
        // Returns null for a version that was never registered. The map returned is the stored
        // one, not a copy.
        return (HashMap)tbVersionAlertIDMap.get(_tbVersion);
    }
    
    //**************************************************************************************
    /**
     * Returns the toolbox registry data.
     * @return HashMap main tbRegistryMap.
     */
    public static HashMap getToolboxRegistry()
    {
        // Returns the internal map, so changes made through it bypass registerToolbox and leave
        // tbVersionAlertIDMap out of step.
        return tbRegistryMap;
    }
    
    //**************************************************************************************
    /**
     * Get the registration data for a specified toolbox version.
     * @param _tbVersion String toolbox version of which to retreive the registration data.
     * @return TBRegistrationData contains the registration data about the specified toolbox
     */
    public static TBRegistrationData getRegistrationData( String _tbVersion )
    {
        // A null version returns null here rather than looking up the null key that
        // registerToolbox can store.
        if (null == _tbVersion)
        {
            return null;
        }
        return (TBRegistrationData)tbRegistryMap.get(_tbVersion);
    }
    
    public String toString()    { return "ToolboxRegistry"; }

} // END ToolboxRegistry class
