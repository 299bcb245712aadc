/*
 * Unloads a device by walking the same DeviceDefinition structure as DeviceLoadHandler, but it
 * gives ValueList and ObjectList sections to unload handlers built from the device map and the
 * substitutions. Only start tags are handled differently here. End tags and the end of the
 * document use the inherited code, so each unload handler also gets childDocumentEnd when its
 * section closes.
 */
package com.hp.webapp.toolboxmanager.devkit.parser;

import java.util.Map;

/**
 * DeviceUnloadHandler -
 * unloads the values and objects of a DeviceDefinition from a Map of Print Model Objects
 * 
 */
public class DeviceUnloadHandler extends DeviceLoadHandler 
    implements IParserConstants
{
    /**
     * DeviceUnloadHandler
     * 
     * @param device Map of Print Model Objects
     */
    public DeviceUnloadHandler(Map device, String address, Map substitutions, String connectionType)
    {
        super(device, address, substitutions, connectionType);
    }
    
 
    public boolean onBeginTag(String tagName) 
    {
        boolean bResult = childBeginTag(tagName);
        
        if(false==bResult)
        {
            bResult = true;
            
            m_currentTag = tagName;
            
            if(true==m_bRootFound)
            {
                if(m_currentTag.equals("ValueList"))
                {
                    createUnloadValueListHandler();
                }
                else if(m_currentTag.equals("ObjectList"))
                {
                    createUnloadObjectListHandler();
                }
                else
                {
                    createSkipTagHandler();
                }
            }
            else
            {
                if(m_currentTag.equals("DeviceDefinition"))
                {
                    m_bRootFound = true;
                }
                else
                {
                    bResult = false;
                }
            }
        }
    
        return bResult;
    }
    
    protected void createUnloadValueListHandler()
    {
        m_currentHandler = new UnloadValueListHandler(m_device, m_substitutions);
    }
    
    protected void createUnloadObjectListHandler()
    {
        m_currentHandler = new UnloadObjectListHandler(m_device, m_substitutions);
    }


}
