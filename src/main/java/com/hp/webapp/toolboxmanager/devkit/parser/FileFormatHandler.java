package com.hp.webapp.toolboxmanager.devkit.parser;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;

/**
 * <code>FileFormatHandler</code> - Handler for the FileFormat section
 * of XML Documents. It checks the Format and Version values of the file.
 *
 */
public class FileFormatHandler extends XMLHandler 
    implements IParserConstants
{
    /**
     * m_bFormat and m_bVersion say which text value is expected next. At most one of them is true.
     */
    protected String m_SupportedFormat;
    protected boolean m_bFormat;
    protected boolean m_bVersion;

    /**
     * The constructor for FileFormatHandler
     * 
     * @param SupportedFormat The supported format type of the file being parsed.
     */
    public FileFormatHandler(String SupportedFormat)
    {
        m_SupportedFormat = SupportedFormat;
        m_bFormat = false;
        m_bVersion = false;
    }
    
    /**
     * Handle the onBeginTag event of the parser. It looks
     * for Format or Version tags. The respective flag is
     * set when one of the tags are found
     * @param tagName the name of the tag the parser reached
     * @return true if the tag was handled, false otherwise
     */
    public boolean onBeginTag(String tagName) 
    {
        boolean bReturnValue = true;
    
        if(tagName.equals("Format"))
        {
            // the next text the parser will hand in is the format
            m_bFormat = true;
            
            m_bVersion = false;
        }
        else if(tagName.equals("Version"))
        {
            // the next text the parser will hand in is the version
            m_bVersion = true;
            
            m_bFormat = false;
        }
        else 
        {
            // Any other tag, nested or not, is refused. Nothing checks that Format or Version
            // appears at all.
            bReturnValue = false;
        }
    
        return bReturnValue;
    }
    
    /**
     * Handle the onValue event of the parser. It checks the 
     * value to see if the file can be parsed. If there is a problem
     * it throws an exception.
     * 
     * @param value the text value sent to the handler by the parser.
     */
    public void onValue(String value) throws UnexpectedXMLValueException 
    {
        if(m_bFormat)
        {
            // The format must match exactly, case and whitespace included. DeviceInitHandler
            // passes "Device Definition".
            if(!value.equals(m_SupportedFormat))
            {
                DebugOutput.println("> FileFormatHandler, onValue(): " +
                        "Unsupported File Format: " + value, 1); 
                
                throw new UnexpectedXMLValueException("Unsupported File Format");
            }
        }
        else if (m_bVersion)
        {
            try
            {
                // parseFloat ignores surrounding whitespace. For example, "1.0" and "1.05" are
                // rejected, while "1.1", "1.10" and "2" pass, since "1.1" parses to exactly 1.1f.
                float a = Float.parseFloat(value);
                
                // file versions less than 1.1 are not supported
                if(a < 1.1f)
                {
                    DebugOutput.println("> FileFormatHandler, onValue(): " +
                            "Unsupported File Version: " + value, 1); 
                    
                    throw new UnexpectedXMLValueException("Unsupported File Version");
                }
            }
            catch(NumberFormatException ne)
            {
                DebugOutput.println("> FileFormatHandler, onValue(): " +
                        "Invalid float value format.", 1);
                
                // rethrow NumberFormatException as generic UnexpectedXMLValueException
                throw new UnexpectedXMLValueException("Invalid File Version format");
            }
        }
        else
        {
            // Text outside a Format or Version tag, including text after either has closed, is
            // refused with an exception.
            throw new UnexpectedXMLValueException("Unexpected value in FileFormat");
        }
        
        return;
    }
    
    /**
     * Handle the onEndTag event of the parser
     * @param tagName the name of the tag the parser reached
     * @return true if it was the correct end tag, false otherwise
     */
    public boolean onEndTag(String tagName) 
    {
        boolean bReturnValue = false;
       
        // Only the end tag of the open field is accepted. The FileFormat end tag itself returns
        // false, for the parent to handle.
        if((m_bFormat && tagName.equals("Format")) || (m_bVersion && tagName.equals("Version")))
        {
            m_bFormat = false;
            m_bVersion = false;
            
            bReturnValue = true;
        }
        
        return bReturnValue;
    }
}
