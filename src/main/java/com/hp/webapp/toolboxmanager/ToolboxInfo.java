package com.hp.webapp.toolboxmanager;

import java.util.Map;
import java.util.Set;

/**
 * This class contains the version info (version and cgi path) about a specific toolbox
 */
public class ToolboxInfo
{
    protected String m_toolboxVersion;
    protected Set m_clientSet;  // this is a set of Strings that are client firmware id's
    protected Map m_theClients; // map of ClientInfo objects, indexed by firmware ID
    protected String m_callBackRoot;
    
    
    //**************************************************************************************
    /**
     * Constructor.
     * 
     * toolboxVersion is the toolbox version string
     * clientSet should be a set of String client IDs
     * theClients is a Map of Objects of type ClientInfo
     * callBackRoot is the root URL used for callbacks to the toolbox
     * 
     */
    public ToolboxInfo(String toolboxVersion, Set clientSet, Map theClients, String callBackRoot)
    {
        m_toolboxVersion = toolboxVersion;
        m_clientSet = clientSet;
        m_theClients = theClients;
        m_callBackRoot = callBackRoot;
    } //END ToolboxInfo() 

    //**************************************************************************************

    public String getToolboxVersion()
    {
        return m_toolboxVersion;
    }  
    
    //**************************************************************************************
    public String getCallBackRoot()
    {
        return m_callBackRoot;
    }    
    
    //**************************************************************************************
    public ClientInfo getClient( String clientID )
    {
        ClientInfo result=null;
        
        if (m_clientSet.contains( clientID ))
        {
            result = (ClientInfo) m_theClients.get( clientID );
        }
        return result;
    }    
    
    //**************************************************************************************
    /**
     * getClients returns a Set object containing the IDs of all clients that this toolbox
     * has information about. Objects are String client IDs.
     */    
    public Set getClients()
    {
        return m_clientSet;
    }
    
    //**************************************************************************************
    
    public void setClient( String clientID )
    {
        m_clientSet.add( clientID );
    }
    
    //**************************************************************************************

    public void setToolboxVersion( String toolboxVersion )
    {
        m_toolboxVersion = toolboxVersion;
    }  
    
    //**************************************************************************************
    public void setClients( Set theClients )
    {
        m_clientSet = theClients;
    }
 
}// END class ToolboxInfo
