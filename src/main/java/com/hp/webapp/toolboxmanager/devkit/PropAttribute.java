package com.hp.webapp.toolboxmanager.devkit;

import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Extends the Attribute class so that it will work with java
 * properties files. Note that throughout the documentation, the term
 * 'property' is used to refer to java properties files rather than to
 * attribute kvp's. Every key of the loaded properties file is stored
 * in the Tree Map with its value.
 */

public class PropAttribute extends Attribute 
{
    private String m_filename = null;
    
    /**
     * You've got to get filenames to init! If no filename is given,
     * then nothing is done. Error handling: log the message and
     * keep on going.
     * @param filename
    */
    public PropAttribute (String filename)
    {
        // A null filename leaves m_filename null and loads nothing. A failed load is only logged,
        // so construction never fails because of the file.
        if (filename != null)
        {
            this.m_filename = filename;
            load (filename);
        }
    }

    /**
     * Copy constructor. 
     * @param toCopy
     */
    public PropAttribute (PropAttribute toCopy)
    {
        // The copy shares the same filename string. The contents are copied by the Attribute copy
        // constructor, not re-read from disk.
        super(toCopy);
        this.m_filename = toCopy.m_filename;
    }
    
    /**
     * Using Java properties means parsing using java objects.
     * Therefore,this function is very short.
     * @return success or failure
    */
    
    public boolean load (String filename)
    {
        // On any failure below, the tree is left as it was, because the properties file is fully
        // parsed before the first put.
        boolean    fine = true;

        try
        {
            // Create the property object
            FileInputStream in = new FileInputStream(filename);
            Properties properties = new Properties();
            // The stream is closed in finally, so a parse error cannot leave the file open.
            try
            {
                properties.load(in);
            }
            finally
            {
                in.close();
            }

            // Parse through all the properties and add them to the local KVP table.
            Enumeration enumeration = properties.propertyNames();
            StringBuffer key_name = new StringBuffer();
        
            // Each key overwrites any entry with the same name. Entries not in this file stay, so
            // repeated loads merge.
            while (enumeration.hasMoreElements())
            {
                // Delete the last key
                key_name.delete (0, key_name.capacity());
                // Capacity is never below length, and delete clamps its end index, so the delete
                // above empties the buffer before the next key is appended.
                key_name.append (enumeration.nextElement());
                m_Tree.put (key_name.toString(), properties.getProperty(key_name.toString()));
            }
        } 
        catch (Exception e) 
        {
            DebugOutput.println("--> PropAttribute load(): exception occurred: " + e.toString(), 1);
            LogFile.msg ("PropAttribute::load: Exception: " + e.getMessage());
            fine = false;
        }
        return (fine);
    }
    
    /**
     * Not much to say. Just do it.
     * @return String description of this object state 
     */
    public String toString()
    {
        StringBuffer msg = new StringBuffer();

        // Format the header
        msg.append ("com.hp.webapp.devkit.PropAttribute: ");
        // Prints "null" when the object was built without a filename.
        msg.append (this.m_filename);
        msg.append ("\r\n");

        // Sort all keys in the Tree Map by key name so they are more likely to
        // appear in a reader-friendly, similar order each time this function is called.
        TreeSet treeSorted = new TreeSet (this.m_Tree.keySet());
        Iterator iterator = treeSorted.iterator();
    
        while (iterator.hasNext()) {
            String key = (String) iterator.next();       
            msg.append ("  - ");
            msg.append (key);
            msg.append (" = '");
            msg.append (this.m_Tree.get(key));
            msg.append ("'\r\n");
        }
           
        return (msg.toString());
    }


   /**
    * Make a duplicate of this Attribute and return it.
    * @return Attribute a duplicate of this Attribute
     */
    public Attribute duplicate() {
        Attribute Attrib = null;
        // Goes through the copy constructor, so the duplicate keeps this object's filename.
        Attrib = new PropAttribute (this);
        return Attrib;
    }


    /**
     * Handler for user-requested update of attribute Tree nodes.
     * Reloads the java properties file named by the key, or by the
     * value stored under the key.
     * @param path "Complete" clears the tree before reloading
     * @param key String key into data search for
     * @return success or failure of the reload
     */
    public boolean update (String path, String key)
    {
        // No assumptions, place the name of valid file in string.        
        String localFilename = key;

        // If the key is found in the local KVP table, then its value is the file.
        if (this.m_Tree.containsKey(key))
        {
            // Example: with cfg=a.properties in the tree, update(p, "cfg") reloads a.properties.
            // If the key is absent, the key itself is used as the filename.
            localFilename = (String) this.m_Tree.get(key);
        }

        // If the mode is clear then we're clearing
        if (path.equals ("Complete"))
        {
            this.m_Tree.clear();
            // The key-to-file entry is put back after clearing, so the same key resolves again on
            // the next update. A key that was itself the filename is not kept.
            if (!localFilename.equals(key))
            {
                this.m_Tree.put(key, localFilename);
            }
        }

        // Reload from the resolved file
        return (load (localFilename));
    }    
}
