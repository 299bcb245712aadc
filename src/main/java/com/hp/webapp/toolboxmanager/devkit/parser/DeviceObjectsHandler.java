package com.hp.webapp.toolboxmanager.devkit.parser;

import java.util.Map;

/**
 * <code>DeviceObjectsHandler</code> - Handler for MapDefinition documents;
 * passes the PrinterObjects section to a PrinterObjectsHandler
 * 
 */
public class DeviceObjectsHandler extends XMLHandler 
    implements IParserConstants
{
    protected String m_currentTag;
    protected String m_tagName;
    /**
     * m_pml receives what the PrinterObjectsHandler builds. It is handed on by reference.
     */
    protected Map m_pml;
    
    protected boolean m_bRootFound = false;
    
    /**
     * DeviceObjectsHandler
     * 
     * @param pml Map that receives the printer objects
     */
    public DeviceObjectsHandler(Map pml)
    {
        m_currentTag = null;
        m_pml = pml;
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
                // Counterpart of DeviceMapHandler over the same MapDefinition root. Only
                // PrinterObjects is read; every other section, Mappings included, is skipped but
                // still reported as handled.
                if(m_currentTag.equals("PrinterObjects"))
                {
                    createPrinterObjectsHandler(m_pml);
                }
                else
                {
                    createSkipTagHandler();
                }
            }
            else
            {
                if(m_currentTag.equals("MapDefinition"))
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
            
            if(tagName.equals(m_currentTag))
            {
                m_currentTag = null;
                
                // The section handler is notified of its end before m_currentHandler is cleared.
                childDocumentEnd();
                m_currentHandler = null;
            }
            else
            {
                // Only reached when no section is open.
                if(tagName.equals("MapDefinition"))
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
    
    protected void createPrinterObjectsHandler(Map m_pml)
    {
        m_currentHandler = new PrinterObjectsHandler(m_pml);
    }
    
    protected void createSkipTagHandler()
    {
        m_currentHandler = new SkipTagHandler(m_currentTag);
    }
}
