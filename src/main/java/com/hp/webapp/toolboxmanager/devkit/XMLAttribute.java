package com.hp.webapp.toolboxmanager.devkit;

import com.hp.webapp.toolboxmanager.devkit.parser.AttributeHandler;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * This base class can be used for any XML-based Attribute data source.
 * The class can be constructed from a filename or from an input stream.
 *
 * Note that Parsing xml files is slow. Using ATTLIST is good to avoid
 * having to re-define attributes under each TAG. However, Use of ATTLIST
 * is not tested for and parsers will gag therefore on an ATTLIST. Note:
 * "ignorableWhitespace" --> This method is called when whitespace or ignorable
 * data is found. It is the same as the character method, so I guess we
 * should just ignore it....
 */

public class XMLAttribute extends Attribute
{

    protected String m_filename = null;
    
    /**
     * Constructor requires filename. That file is loaded and parsed.
     *         Under some circumstances, we can send a bad filename in.
     * @param filename String of the file full or relative from HomePath.
     */
    public XMLAttribute (String filename) {
        // verifyFilename returns either an absolute path to an existing file or "", so an empty
        // string here means the file was not found and nothing is loaded.
        this.m_filename = verifyFilename (filename);
        
        if (!this.m_filename.equals("")) {
            load (this.m_filename);               
            // The update target keeps the name as passed in, not the resolved absolute path held
            // in m_filename.
            this.m_updateTarget = filename;
        }
        else
        {
            DebugOutput.println("--> XMLAttribute constructor: parsing failed with file: " + filename, 1);
         }      
    }
    

   /**
    * Constructor from an input stream. The stream content is parsed.
    * @param input stream holding the XML document
    */
    public XMLAttribute (ByteArrayInputStream input)  {
        // With a null stream nothing is parsed and the tree stays as the parent constructor left
        // it.
        if (input != null){
            load (input);
        }
        else
        {
            DebugOutput.println("--> XMLAttribute constructor: parsing failed with file: " + input, 1);
         }      
    }



    /**
     * Copy constructor. Requires a dup be created. Call the parent
     * and set the one more class attribute.
     * @param toCopy XMLAttribute to base the new one on
     */
    public XMLAttribute (XMLAttribute toCopy)
    {
        super(toCopy);
        this.m_filename = toCopy.m_filename;
    }


    /**
     * To support the update function, this function does not clear the tree.
     * Specifies an XML file to be parsed using the XMLParser. The
     * AttributeHandler contains the necessary functions specific to
     * adding the new data to the Tree.
     * Errors: cannot open file, cannot parse XML in the document.
     *         XML Parser itself adds debug logs as it processes.
     * @return false means failure
     * @param filename
     */
    protected boolean load (String filename)
    {
        boolean    fine = true;
        // The handler writes straight into m_Tree, which is never cleared here, so entries from
        // each load are added to what is already there.
        AttributeHandler Handler = new AttributeHandler (this.m_Tree);
        XMLParser  Parser = new XMLParser();
        try
        {
            if (Parser.parseDocument (Handler, filename) == false) {
                fine = false;
                // Only a false return from the parser records a last error; an exception below
                // returns false without touching it.
                setLastError(Parser.getLastError());
            }
        } catch (Exception e) {
            DebugOutput.println("--> XMLAttribute load(): exception occurred: " + e.toString(), 1);
            LogFile.msg ("XMLAttribute: load(): exception occurred: " + e.toString());            
            LogFile.msg ("XMLAttribute: constructor: parsing failed: " + e.toString());
            fine = false;
        }
        
        return (fine);
    }
    
    /**
     * To support the update function, this function does not clear the tree.
     * Specifies an XML stream to be parsed using the XMLParser. The
     * AttributeHandler contains the necessary functions specific to
     * adding the new data to the Tree.
     * Errors: cannot parse XML in the stream.
     *         XML Parser itself adds debug logs as it processes.
     * @return false means failure
     * @param input stream holding the XML document
     */
    protected boolean load (ByteArrayInputStream input) {

        boolean fine = true;
        AttributeHandler Handler = new AttributeHandler(this.m_Tree);
        XMLParser Parser = new XMLParser();
        try {
            // Same two failure paths as the file load: false from the parser sets the last error,
            // an exception only logs.
            if (Parser.parseStream(Handler, input) == false) {
                fine = false;
                setLastError(Parser.getLastError());
            }
        } catch (Exception e) {
            System.out.println("XMLAttribute: constructor: parsing failed: " + e.toString());
            LogFile.msg("XMLAttribute: load(): exception occurred: " + e.toString());
            fine = false;
        }

        return (fine);
    }
            
    
    /**
     * Gets a string describing all data in the Tree Map. Note that toString
     * has to be smart to sort by node. Note also that node content
     * values could well include other toStrings. Therefore, need to be
     * smart as early as possible. We don't want to introduce the constraint
     * that no toString can contain a cr/lf but it would certainly help us
     * here. Note also that there appears to be a lot of code here for such
     * a simple function. If it looks clunky, it is. But it is because the
     * function has to deal with all issues local to KVP data.
     * @return an annotated string version of this object
     */
    public String toString()
    {
        StringBuffer msg = new StringBuffer ("com.hp.webapp.devkit.XMLAttribute: ");
            msg.append ("filename = ");
            msg.append (this.m_filename);
            msg.append ("\r\n");

        // Sort all keys in the Tree Map by key name so they are more likely to
        // appear in a reader-friendly, similar order each time this function is called.
        TreeSet treeSorted = new TreeSet (this.m_Tree.keySet());
        // The TreeSet orders keys by natural order, so all keys must be mutually comparable; the
        // cast below further requires String keys.
        Iterator iterator = treeSorted.iterator();
    
        while (iterator.hasNext()) {
            String key = (String) iterator.next();       
            msg.append ("  - ");
            msg.append (key);
            msg.append (" = '");
            // Values are appended through their own toString, so an entry may span several lines.
            msg.append (this.m_Tree.get(key));
            msg.append ("'\r\n");
        }

        return (msg.toString());
    }

    /**
     * Handler for user-requested update of attribute Tree nodes.
     * Reloads the XML file named by the key, or by the value stored
     * under the key.
     * @param ext "Complete" clears the tree before reloading
     * @param key Filename of file to reload data from
     * @return success or failure of the reload
     */
    public boolean update (String ext, String key)
    {
        // No assumptions, place the name of valid file in string.        
        String localFilename = key;

        // If the key is found in the local KVP table, then its value is the file.
        if (this.m_Tree.containsKey(key))
        {
            // A stored value must be a String or the cast throws. The name is passed to load as
            // is, without verifyFilename, so it gets no HomePath prefix.
            localFilename = (String) this.m_Tree.get(key);
        }

        // If the mode is clear then we're clearing
        if (ext.equals ("Complete"))
        {
            // The key's value is read above before this clear, so a "Complete" update can still
            // reload from the file the cleared tree named.
            this.m_Tree.clear();
        }

        // Reload from the resolved file
        return (load (localFilename));
    }

   /**
    * Make a duplicate of this Attribute and return it.
    * @return Attribute a duplicate of this Attribute
     */
    public Attribute duplicate() {
        Attribute Attrib = null;
        Attrib = new XMLAttribute (this);
        return Attrib;
    }

    /**
     * Sends in a string that, hopefully, contains either a relative or
     * complete path name. Next, check if the filename is absolute.
     * If not, try to make it absolute. If that fails, return
     * empty string.
     * @param filename a String presumed to be the filename but verified.
     * @return Complete filename; otherwise, empty string
     */
    private String verifyFilename (String filename) {
        
        // new File(null) throws NullPointerException, so a null filename fails the constructor
        // instead of logging.
        File aFile = new File (filename);
        if (!aFile.isAbsolute()) {
            // HomePath is joined by plain concatenation, so it must end with a separator;
            // "/opt/app/" + "data.xml" gives "/opt/app/data.xml".
            aFile = new File (Preferences.getValue("HomePath") + filename);
        }
        
        // If this doesn't exist, then return empty string...
        if (aFile.exists()) {
            return (aFile.getAbsolutePath()); 
        }
        else {
            return (""); 
        }
    }

}

// End Class.
