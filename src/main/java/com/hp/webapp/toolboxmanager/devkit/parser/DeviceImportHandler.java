/*
 * Rewrites a DeviceDefinition document into a new file as the parser streams events through it. It
 * copies each element, attribute and text value, and passes the text of each Import element to an
 * ImportHandler together with the open-tag stack, the depth and the output stream. Start tags are
 * written without their closing ">", and m_closeTag records whether that bracket is still owed, so
 * the next event (attribute, child tag, text or end tag) decides how the tag is finished. Open tag
 * names are kept in m_tags by nesting depth m_level, and onEndTag checks each end tag against
 * them. onDocumentEnd closes the output, so an instance serves one document.
 */
package com.hp.webapp.toolboxmanager.devkit.parser;

import com.hp.webapp.toolboxmanager.devkit.LogFile;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * <code>DeviceImportHandler</code> - 
 * XML SAX tag and document handler that copies a DeviceDefinition
 * XML file to a new file, expanding Import tags through an ImportHandler.
 * 
 */
public class DeviceImportHandler extends XMLHandler 
    implements IParserConstants
{
    /**
     * Receives the text of each Import element together with the open-tag stack, the depth and the
     * output stream.
     */
    protected ImportHandler m_handler;
    /**
     * Name of the last tag opened; onValue uses it to tell Import text from ordinary text.
     */
    protected String m_currentTag;
    protected String m_currentValue;
    /**
     * Depth of the element being written: the m_tags index for the next start tag and the number
     * of tabs used to indent it.
     */
    protected int m_level = 0;
    /**
     * Open element names indexed by depth; onEndTag sets a slot to null instead of removing it,
     * and onBeginTag inserts at m_level, so get(m_level) after the decrement in onEndTag finds the
     * matching start tag.
     */
    protected Vector m_tags;
    protected String m_string;
    protected String m_space;
    /**
     * False while the last written start tag still lacks its ">", true once it has been written.
     */
    protected boolean m_closeTag = false;
    /**
     * Set by the DeviceDefinition start tag and cleared when the depth returns to zero; tags
     * outside the root are refused.
     */
    protected boolean m_bRootFound = false;
    /**
     * Set when text was written inside the current element, so its end tag follows the text
     * directly with no indent.
     */
    protected boolean m_spaceFlag = false;
    /**
     * Set by an Import end tag so the next start tag gets one tab and no newline; cleared by the
     * next start or end tag.
     */
    protected boolean m_importTag = false;
    /**
     * True when the last written tag was an end tag, so a following end tag goes on its own line.
     */
    protected boolean m_endTag = false;
    protected FileOutputStream m_fileWriteOutput = null;
    
    
    /**
     * Opens the output in append mode; ExtendedFile creates the target empty just before, so
     * writing starts at the beginning of the file.
     */
    public DeviceImportHandler(String fileName)
    {
        m_handler = new ImportHandler();
        
        try
        {
            m_tags = new Vector(10,20);
            m_fileWriteOutput = new FileOutputStream(fileName, true);
        }
        catch (FileNotFoundException e)
        {
            LogFile.msg("DeviceImportHandler " + fileName + " could not be found");
        }
    }

    /**
     * The XML declaration is written before anything copied from the parsed document.
     */
    public void onDocumentStart(String version) 
    {
        try
        {
            m_string = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
            m_fileWriteOutput.write(m_string.getBytes());
        }
        catch (IOException e)
        {
            LogFile.msg("DeviceImportHandler onDocumentStart " + e);
        } 
      
    }

    public boolean onBeginTag(String tagName) 
    {
        // The active child handler gets first refusal; this handler treats the tag only when
        // childBeginTag returns false.
        boolean bResult = childBeginTag(tagName);
        
        if(false==bResult)
        {
            bResult = true;
            
            m_currentTag = tagName;
            try
            {
                if(true==m_bRootFound)
                {
                    m_endTag = false;
                    
                    // An Import element is never written itself: only the parent's pending ">" is
                    // emitted, and nothing is pushed on m_tags, so the depth stays the same for
                    // the imported content.
                    if(m_currentTag.equals("Import"))
                    {
                        if(false==m_closeTag)
                        {
                            m_string = ">";
                            m_fileWriteOutput.write(m_string.getBytes());
                            m_closeTag = true;
                        }
                    }
                    else
                    {
                        if(false==m_closeTag)
                        {
                            m_string = ">";
                            m_fileWriteOutput.write(m_string.getBytes());
                        }
                        
                        m_space = "";
                        
                        // Normally each start tag goes on a new line with one tab per level, so
                        // depth 2 gives a newline then two tabs before "<Name"; right after an
                        // Import the newline is dropped and a single tab is used.
                        if(false==m_importTag)
                        {
                            for(int i=0; i<m_level; i++)
                            {
                                m_space += "\t";
                            }
                            
                            m_string = "\n";
                            
                            m_fileWriteOutput.write(m_string.getBytes());
                        }
                        else
                        {
                            m_space = "\t";
                            m_importTag = false;
                        }
                        
                        m_spaceFlag = false;
                        
                        // Stored at the depth before the increment, which is the index onEndTag
                        // reads after its decrement.
                        m_tags.add(m_level, m_currentTag);
                        m_level++;
                        
                        // Left without ">" so onAttribute can still append attributes.
                        m_string = m_space + "<" + m_currentTag;
                        
                        m_fileWriteOutput.write(m_string.getBytes());
                        m_closeTag = false;
                    }
                }
                else
                {
                    // Before the root only DeviceDefinition is accepted; it is written at depth 0
                    // with no newline or indent.
                    if(m_currentTag.equals("DeviceDefinition"))
                    {
                        m_bRootFound = true;
                
                        m_string = "<" + m_currentTag;
                        
                        m_fileWriteOutput.write(m_string.getBytes());
                        
                        m_tags.add(m_level, m_currentTag);
                        m_level++;
                    }
                    else
                    {
                        bResult = false;
                    }
                }
            }
            catch (IOException e)
            {
                LogFile.msg("DeviceImportHandler onBeginTag " + e);
                // A write failure is logged and reported as an unhandled tag.
                bResult = false;
            }
        }
        
        return bResult;
    }

    public boolean onAttribute(String attributeName, 
            String attributeValue) 
    {
        boolean bResult = false;
        
        try
        {
            // Appends name="value" inside the still-open start tag, writing the value as received.
            m_string = " " + attributeName + "=" + "\"" + attributeValue + "\"";
            
            m_fileWriteOutput.write(m_string.getBytes());
            // Keeps the tag marked open so the next event writes its ">".
            m_closeTag = false;
            
            bResult = true;
        }
        catch (IOException e)
        {
            LogFile.msg("DeviceImportHandler onAttribute " + e);
        }
        
        return bResult;
    }

    public void onValue(String value) throws UnexpectedXMLValueException 
    {
        m_currentValue = value;
        // Marks that text was written, so this element's end tag is not indented.
        m_spaceFlag = true; 
        
        // Text of an Import element goes to the ImportHandler instead of being copied.
        if(m_currentTag.equals("Import"))
        {
            createDomTreeHandler();            
        }
        else
        {
            try
            {
                if(false==m_closeTag)
                {
                    m_string = ">";
                    m_fileWriteOutput.write(m_string.getBytes());
                    m_closeTag = true;
                }
                
                m_string = m_currentValue;
                m_fileWriteOutput.write(m_string.getBytes());
            }
            catch (IOException e)
            {
                LogFile.msg("DeviceImportHandler onValue " + e);
            }
        }
        
        return;
    }




    public boolean onEndTag(String tagName) 
    {
        boolean bResult = childEndTag(tagName);
        
        if(false==bResult)
        {
            bResult = true;
            
            // The end of an Import writes nothing; it only sets m_importTag for the layout of the
            // next start tag.
            if(!tagName.equals("Import"))
            {
                try
                {
                    m_importTag = false;
                    
                    // An element with neither text nor children is closed here, so an empty A gets
                    // "<A>", a newline, then an indented "</A>".
                    if(false==m_closeTag)
                    {
                        m_string = ">\n";
                        m_fileWriteOutput.write(m_string.getBytes());
                        m_closeTag = true;
                    }
                    
                    m_level--;
                    
                    // Checked after the decrement; a mismatching end tag is refused and nothing is
                    // written.
                    if(tagName.equals((String) m_tags.get(m_level)))
                    {
                        // Consecutive end tags go on separate lines: a DeviceDefinition holding A
                        // with x="1" and text v is written as "<DeviceDefinition>", a newline, a
                        // tab and "<A x="1">v</A>", then a newline and "</DeviceDefinition>",
                        // because </A> follows text and the root's end tag follows another end
                        // tag.
                        if(true==m_endTag)
                        {
                            m_string = "\n";
                            m_fileWriteOutput.write(m_string.getBytes());
                        }
                        
                        m_endTag = true;
                        m_space = "";
                        if(false==m_spaceFlag)
                        {
                            for(int i=0; i<m_level; i++)
                            {
                                m_space += "\t";
                            }
                        }
                        
                        m_spaceFlag = false;
                        
                        m_tags.set(m_level, null);
                        
                        m_string = m_space + "</" + tagName + ">";
                        m_fileWriteOutput.write(m_string.getBytes());
                        
                        // Closing the root at depth 0 resets m_bRootFound, so later tags are
                        // refused.
                        if(0==m_level)
                        {
                            m_bRootFound = false;
                        }
                    }
                    else
                    {
                        bResult = false;
                    }
                }
                catch (IOException e)
                {
                    LogFile.msg("DeviceImportHandler onEndTag " + e);
                    bResult = false;
                }
            }
            else
            {
                m_importTag = true;
            }
        }
        
        return bResult;
    }

    public void onDocumentEnd() 
    {
        try
        {
            m_fileWriteOutput.close();
        }
        catch (IOException e)
        {
            LogFile.msg("DeviceImportHandler onDocumentEnd " + e);
        }
        // After closing, the stream reference is dropped and this handler writes nothing more.
        m_fileWriteOutput = null;
    }
    
    protected void createDomTreeHandler()
    {
        // Hands over the Import text, the open-tag stack, the current depth and the same output
        // stream used for the surrounding tags.
        m_handler.domTree(m_currentValue, m_tags, m_level, m_fileWriteOutput);
    }
}
