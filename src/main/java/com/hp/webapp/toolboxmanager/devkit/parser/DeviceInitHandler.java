/*
 * Reads a DeviceDefinition document to set up a device. Inside the DeviceDefinition root, each
 * top-level section goes to its own handler: ModelList checks the model name, FileFormat checks
 * for the "Device Definition" format, DependencyList fills the manifest map, ConstructorList fills
 * the device map using the substitutions, and every other section is skipped. The section handler
 * in m_currentHandler gets each event first, until the end tag named in m_currentTag comes back
 * unclaimed. The ModelList result is kept in m_bModelMatch, and onDocumentEnd reports when no
 * model matched.
 */
package com.hp.webapp.toolboxmanager.devkit.parser;

import com.hp.webapp.toolboxmanager.devkit.LogFile;

import java.util.Map;

/**
 * <code>DeviceInitHandler</code> - Initialization Handler 
 * for DeviceDefinition documents; fills a Map of Files and a Map of Print Model Objects
 */
public class DeviceInitHandler extends XMLHandler 
    implements IParserConstants
{
    /**
     * Map passed to the DependencyListHandler.
     */
    protected Map m_manifest;
    protected Map m_device;
    protected Map m_substitutions;
    protected String m_modelName;
    protected String m_currentTag;
    protected boolean m_bRootFound;
    /**
     * Stays false unless a ModelList section ends with a true result, so a document without
     * ModelList also reports no match.
     */
    protected boolean m_bModelMatch;
    
    /**
     * DeviceInitHandler
     * 
     * @param manifest Map of Files
     * @param device Map of Print Model Objects
     */
    public DeviceInitHandler(Map manifest, Map device, String modelName, Map substitutions)
    {
        m_manifest = manifest;
        m_device = device;
        m_modelName = modelName;
        m_substitutions = substitutions;
        
        m_currentTag = null;
        
        m_bRootFound = false;
        m_bModelMatch = false;
    }
    
    public void onDocumentEnd()
    {
        if(!m_bModelMatch)
        {
            System.err.println("DeviceInitHandler: No Model Match");
            LogFile.msg("DeviceInitHandler: No Model Match");
        }
    }
    
    public boolean onBeginTag(String tagName) 
    {
        boolean bResult = childBeginTag(tagName);
        
        if(false==bResult)
        {
            bResult = true;
            
            m_currentTag = tagName;
            
            // Inside the root, a tag reaching this point opens a section, because nested tags are
            // offered to the section handler first; unknown sections go to a SkipTagHandler
            // instead of being refused.
            if(true==m_bRootFound)
            {
                if(m_currentTag.equals("ModelList"))
                {
                    createModelListHandler();
                }
                else if(m_currentTag.equals("FileFormat"))
                {
                    createFileFormatHandler();
                }
                else if(m_currentTag.equals("DependencyList"))
                {
                    createDependencyListHandler();
                }
                else if(m_currentTag.equals("ConstructorList"))
                {
                    createConstructorListHandler();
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
    
    public boolean onEndTag(String tagName) 
    {
        boolean bResult = childEndTag(tagName);
        
        if(false==bResult)
        {
            bResult = true;
            
            // The section's own end tag closes it; its handler is read, then dropped so the next
            // section starts with none.
            if(tagName.equals(m_currentTag))
            {
                m_currentTag = null;
                
                if(tagName.equalsIgnoreCase("ModelList"))
                {   
                    // The ModelListHandler's value must be a Boolean; a later ModelList overwrites
                    // an earlier result.
                    m_bModelMatch = ((Boolean) m_currentHandler.getValue()).booleanValue();
                }
                
                m_currentHandler = null;
            }
            else
            {
                // Any other unclaimed end tag except the root's is refused.
                if(tagName.equals("DeviceDefinition"))
                {
                    m_bRootFound = false;
                }
                else
                {
                    bResult = false;
                }            
            }
        }
    
        return bResult;
    }
    
    protected void createModelListHandler()
    {
        m_currentHandler = new ModelListHandler(m_modelName);
    }
    
    protected void createFileFormatHandler()
    {
        m_currentHandler = new FileFormatHandler("Device Definition");
    }
    
    protected void createDependencyListHandler()
    {
        m_currentHandler = new DependencyListHandler(m_manifest);
    }
    
    protected void createConstructorListHandler()
    {
        m_currentHandler = new ConstructorListHandler(m_device, m_substitutions);
    }
    
    protected void createSkipTagHandler()
    {
        m_currentHandler = new SkipTagHandler(m_currentTag);
    }
}
