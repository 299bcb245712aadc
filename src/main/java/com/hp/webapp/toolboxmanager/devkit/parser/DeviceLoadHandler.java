/*
 * Loads a device from a DeviceDefinition document. Inside the DeviceDefinition root, ValueList and
 * ObjectList sections go to handlers that fill the device map using the substitutions,
 * ConnectionList goes to a handler that also gets the address and connection type, and any other
 * section is skipped. Each section handler gets each event first, until the section's own end tag
 * comes back unclaimed; it is then given childDocumentEnd and dropped. DeviceUnloadHandler reuses
 * this class's end-tag and document-end handling.
 */
package com.hp.webapp.toolboxmanager.devkit.parser;

import java.util.Map;

/**
 * DeviceLoadHandler - Load Handler 
 * for DeviceDefinition documents; fills a Map of Print Model Objects
 * 
 */
public class DeviceLoadHandler extends XMLHandler 
    implements IParserConstants
{
    protected Map m_device;
    protected Map m_substitutions;
    protected String m_currentTag;
    /**
     * Set by the DeviceDefinition start tag and cleared by its end tag; until it is set, tags are
     * refused.
     */
    protected boolean m_bRootFound;
    protected String m_connectionType;
    protected String m_address;
    
    /**
     * DeviceLoadHandler
     * 
     * @param device Map of Print Model Objects
     */
    public DeviceLoadHandler(Map device, String address, Map substitutions, String connectionType)
    {
        m_device = device;
        m_currentTag = null;
        m_bRootFound = false;
        m_address = address;
        m_substitutions = substitutions;
        m_connectionType = connectionType;
    }
    
    public void onDocumentEnd()
    {
        // Forwards the end of the document to the current section handler through
        // childDocumentEnd.
        childDocumentEnd();
    }
    
    public boolean onBeginTag(String tagName) 
    {
        boolean bResult = childBeginTag(tagName);
        
        if(false==bResult)
        {
            bResult = true;
            
            m_currentTag = tagName;
            
            // Nested tags have already been offered to the section handler, so a tag reaching this
            // point opens a new section.
            if(true==m_bRootFound)
            {
                if(m_currentTag.equals("ValueList"))
                {
                    createValueListHandler();
                }
                else if(m_currentTag.equals("ObjectList"))
                {
                    createObjectListHandler();
                }
                else if(m_currentTag.equals("ConnectionList"))
                {
                    createConnectionListHandler();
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
            
            // Only the end tag of the section that created the current handler closes it;
            // childDocumentEnd lets that handler finish before the reference is cleared.
            if(tagName.equals(m_currentTag))
            {
                m_currentTag = null;
                
                childDocumentEnd();
                m_currentHandler = null;
            }
            else
            {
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
    
    protected void createValueListHandler()
    {
        m_currentHandler = new ValueListHandler(m_device, m_substitutions);
    }
    
    protected void createObjectListHandler()
    {
        m_currentHandler = new ObjectListHandler(m_device, m_substitutions);
    }
    
    protected void createConnectionListHandler()
    {
        m_currentHandler = new ConnectionListHandler(m_device, m_address, m_substitutions, m_connectionType);
    }
    
    protected void createSkipTagHandler()
    {
        m_currentHandler = new SkipTagHandler(m_currentTag);
    }
}
