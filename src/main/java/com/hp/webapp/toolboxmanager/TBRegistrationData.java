package com.hp.webapp.toolboxmanager;

import java.util.Map;

/**
 * This class contains the information about a registered Toolbox.
 * TBRegistrationData is entered into the ToolboxRegistry.
 * Key is toolboxVersion.  Key is used to look up the value,
 * TBRegistrationData.
 */
public class TBRegistrationData
{ 
    //**************************************************************************************
    private Map driverNameDriverModel = null;
    
    private String toolboxCallbackURL = null;
    
    private String tbVersion = null;
    
    private String tbAppPath = null;
    
    //**************************************************************************************
    /**
     * Constructor.
     */
    public TBRegistrationData(Map _driverNameDriverModel, String _tbVersion, String _toolboxCallbackURL, 
                              String _tbAppPath)
    {
        this.toolboxCallbackURL = _toolboxCallbackURL;
        this.driverNameDriverModel = _driverNameDriverModel;
        this.tbVersion = _tbVersion;
        this.tbAppPath = _tbAppPath;
    } //END TBRegistrationData() 

    //**************************************************************************************
    /**
     * getToolboxURL() returns the toolbox URL associated with this registration data object.
     * @return String Toolbox URL of the toolbox associated with this registration data.
     */
    public String getToolboxURL()
    {
        return toolboxCallbackURL;    
    }  
    
    //**************************************************************************************
    /**
     * getModelListMap() returns the model list map associated with this 
     * registration data object.
     * @return Map model list map of the toolbox associated with this 
     *         registration data.
     */
    public Map getModelListMap()
    {
        // Returns the stored map itself, so changes made through it affect this registration.
        return driverNameDriverModel;    
    }    
    
    //**************************************************************************************
    /**
     * getVersion() returns the toolbox version associated with this registration data object.
     * @return String version of the toolbox associated with this registration data.
     */
    public String getVersion()
    {
        return tbVersion;
    }      
    
    //**************************************************************************************
    /**
     * getAppPath() returns the toolbox app path associated with this registration data
     * object.
     * @return String app path of the toolbox associated with this registration data.
     */
    public String getAppPath()
    {
        return tbAppPath;
    }
}// END class TBRegistrationData
