/*
 * Produces a copy of a device definition file with its Import elements expanded, named after the
 * source with "_ext.xml" in place of ".xml". An existing copy is reused only when its modification
 * time is later than the source's. Otherwise the copy is recreated empty and filled by parsing the
 * source through a DeviceImportHandler. Failures are logged and give null, and a copy that fails
 * to parse is deleted.
 */
package com.hp.webapp.toolboxmanager.devkit.parser;

import com.hp.webapp.toolboxmanager.devkit.LogFile;

import java.io.File;

public class ExtendedFile
{
    protected String m_fileName;
    
    public ExtendedFile(String fileName)
    {
        m_fileName = fileName;
    }
    
    public String createExtendedFile()
    {
        String ext = "_ext.xml";
        long lXml = 0;
        long lExtXml = 0;
        long lSize = 0;
        
        String fileName = "";
        String extFileName = "";
        
        // "dev.xml" becomes "dev_ext.xml"; a name without ".xml", such as "dev", also becomes
        // "dev_ext.xml".
        if(m_fileName.endsWith(".xml"))
        {
            lSize = m_fileName.length();
            fileName = m_fileName.substring(0, (int) lSize - 4);
        }
        else
        {
            fileName = m_fileName;
        }
        
        extFileName = fileName + ext;
        
        File extFile = new File(extFileName);
        
        try
        {
            // createNewFile returns false when the copy already exists, which leads to the
            // timestamp check.
            if(!extFile.createNewFile())
            {
                File osCompare = null;
                
                osCompare = new File(m_fileName);
                lXml = osCompare.lastModified();
                lExtXml = extFile.lastModified();

                // reuse the extended file if it is newer than the source
                if((lExtXml - lXml) > 0)
                {
                    return extFileName;
                }
            
                // Equal times also lead here, so the copy is rebuilt.
                extFile.delete();
                extFile.createNewFile();
            }
        }
        catch (Exception e)
        {
            LogFile.msg(m_fileName + " could not be found");
            return null;   
        }
        
        // The import handler appends to the file just created empty.
        DeviceImportHandler dihDih = new DeviceImportHandler(extFileName);
        XMLParser xmlDih = new XMLParser();
        
        try
        {
            xmlDih.parseDocument(dihDih, m_fileName);
        }
        catch (Exception e)
        {
            LogFile.msg(m_fileName + " could not be parsed.  Constructor failed");
            extFile.delete();
            return null;   
        }
  
     return extFileName;   
    }
}
