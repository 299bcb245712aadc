package com.hp.webapp.toolboxmanager.devkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * This class handles parsing of the System Variable declarations
 * contained in a param structure.  This familiar structure contains
 * any number of entries, each of the format:
 * <p>
 * <code>&lt;name&gt;=&lt;value&gt;</code>
 * </p>
 */
public class Preferences
{
    public static final String KEY_DEBUG = "Debug";
    public static final String KEY_STANDARDOUT = "StandardOut";
    public static final String KEY_DEBUG_LEVEL = "DebugLevel";
    public static final String KEY_GET_ROOT_DIR = "GetRootDir";
    
    private static String m_rootDirectory;
    private static TreeMap m_prefs;
        
    // Constant links supplied to the embedded devices for consistent names
    public static final String DEV_HOME_PAGE_LINK = "/hp/device/this.LCDispatcher";
    public static final String DEV_HOME_PAGE_PAGE_LINK = DEV_HOME_PAGE_LINK + "?dispatch=html";
    public static final String XML_BASIC_CONTENT = "/hp/device/static.xml";
    public static final String XML_ALERTS_CONTENT = "/hp/device/alerts.xml";
    public static final String XML_NOTIFICATIONS_CONTENT = "/hp/device/notifications.xml";
    
    public static PrintWriter pw = null;

    public Preferences(String rootDir)
    {
        // Each new instance replaces the static map and discards all earlier preferences, and the
        // static methods need an instance to exist first. A null rootDir stays null; any other
        // value gets a trailing separator.
        m_prefs = new TreeMap();
        m_rootDirectory = (rootDir == null || rootDir.endsWith(File.separator)) ? rootDir : rootDir + File.separator;
        // Put our root directory str into table too
        setElement(KEY_GET_ROOT_DIR, m_rootDirectory);
    }
    
    /**
     * This funtion allows the setting of any preference
     *
     * @param key  the key to the prference
     * @param value the value to be stored
     */
    public static void setElement(Object key, Object value)
    {
        m_prefs.put(key, value);
    }

    
    /**
     * This function extracts the preference value given the key.  If the
     * value is not found in the preference list, null is returned.
     *
     * @param key key to the preference to return
     */
    public static Object getValue(Object key)
    {
        return (m_prefs.get(key));
    }

    
    /**
     * This function returns the instance to the TreeMap associated with
     * the preferences
     *
    * @return the TreeMap containing the application preferences
     */
    public static TreeMap getPreferences()
    {
        return (m_prefs);
    }

    
    /**
     * Open the debug output sources. Preferences in manifest.txt determine which
     * sources are opened
     *
     */
    public static void openDebugOutputSources ()
    {

        //Based on the Manifest information, create the respective debug output
        String isDebugging;
        String isStdOut; // redirect to standard output?
        try {
            isDebugging = (String) getValue(KEY_DEBUG);
            isStdOut = (String) getValue(KEY_STANDARDOUT);
        }
        catch (Exception e) {
            isDebugging = new String("false");
            isStdOut = new String("false");
        }

        // Debug output is created only when Debug is "true". A missing or non-numeric DebugLevel
        // is swallowed and no output is created.
        if (isDebugging.equalsIgnoreCase ("true")) {

            try {
                Integer debugLevel = new Integer ((String) getValue(KEY_DEBUG_LEVEL));
                DebugOutput eOutput;
                if (isStdOut.equalsIgnoreCase ("false")) {
                    eOutput = new DebugOutput (true, false, debugLevel, "ToolboxManager Debug Output Window");
                }
                else {
                    eOutput = new DebugOutput (true, true, debugLevel, "ToolboxManager Debug Output Window");
                }
            }
            catch (Exception e) {
            }

        }
    }

    /**
     * Write a string to the appropriate debug output
     *
     * @param theString string to be written to the debug
     */
    public static void writeDebugFile (String theString)
    {

        String isDebugging;
        String isStdOut; // redirect to standard output?
        try {
            isDebugging = (String) getValue(KEY_DEBUG);
            isStdOut = (String) getValue(KEY_STANDARDOUT);
        }
        catch (Exception e) {
            isDebugging = new String("false");
            isStdOut = new String("false");
        }

        if ("true".equalsIgnoreCase (isDebugging)) {

            // Writes go to pw only when StandardOut is "false", and they are dropped while pw is
            // null.
            if (isStdOut.equalsIgnoreCase ("false")  && pw != null) {
                pw.print(theString);
                pw.flush();
            }


        }
    }

    /**
     * Write a string to the appropriate debug output
     *
     * @param theChar character to be written to the debug
     */
    public static void writeDebugFile (char theChar)
    {

        String isDebugging;
        String isStdOut; // redirect to standard output?
        try {
            isDebugging = (String) getValue(KEY_DEBUG);
            isStdOut = (String) getValue(KEY_STANDARDOUT);
        }
        catch (Exception e) {
            isDebugging = new String("false");
            isStdOut = new String("false");
        }

        if ("true".equalsIgnoreCase (isDebugging)) {

            if (isStdOut.equalsIgnoreCase ("false")  && pw != null) {
                pw.print(theChar);
                pw.flush();
            }


        }
    }


    /**
     *  This method Closes resources from which debug messages were being written to
     */
    public static void closeDebugFile ()
    {

        String isDebugging;
        String isStdOut; // redirect to standard output?
        try {
            isDebugging = (String) getValue(KEY_DEBUG);
            isStdOut = (String) getValue(KEY_STANDARDOUT);
        }
        catch (Exception e) {
            isDebugging = new String("false");
            isStdOut = new String("false");
        }

        if (isDebugging.equalsIgnoreCase ("true")) {

            if (isStdOut.equalsIgnoreCase ("false") && pw != null) {
                pw.close();
                // Cleared so that later writeDebugFile calls are dropped instead of writing to a
                // closed writer.
                pw = null;
            }


        }
    }
    

    /**
     *  This method loads preferences with defaults found, if any, in the
     *  the specified manifest file
     *
     * @param manifestFile The file to look for defaults in
     */
    public static void LoadPreferences(String manifestFile)
    {
        // Find manifest and open file. Attempt to load
        Manifest manifest;
        manifest = new Manifest("manifest.txt", m_rootDirectory, manifestFile);
        
        Hashtable          table = null;
        Manifest.ManifestElement  mElement = null;

        // Populate preferences table with defaults
        try
        {
            table = manifest.getSection("defaults");
            
            // The section is indexed by Integer 0..size-1. A gap gives a null element, and the
            // exception below then skips the rest, including opening debug output.
            for (int i = 0; i < table.size(); i++)
            {
    	         mElement =  (Manifest.ManifestElement) table.get(new Integer(i));
      	        // Manifest values overwrite any preference already set under the same key.
      	        m_prefs.put(mElement.m_sKey, mElement.m_sValue);
            }
            // Force the Home Path to the installed package directory
            m_prefs.put("HomePath", m_rootDirectory);
            
            // Open the debug output sources
            openDebugOutputSources ();

        } catch (Exception e) {
            DebugOutput.println("--> Preferences, LoadPreferences(): exception occurred: " + e.toString() + ", could not find defaults section.", 1);
            LogFile.msg ("LoadPreferences - Could not find defaults section. Error:" + e.getMessage());
        }
    }
    

    /**
     * Writes a single key/value pair sets the value in the process.
     *
     * @theINIKey The INI key to be written or set
     * @theKeyValue The value for the key
     * @theINIFile The INI file name where the key is to be set
     */
    public static int writeINIFileString(String theINIKey, String theKeyValue, String theINIFile)
    {
    	String tmpName = theINIFile + ".tmp";
    	File iniFile;
    	File tmpFile;
    	BufferedReader fis;
    	PrintWriter fos;

	   try
   	{
         // A missing INI file ends in IOException and returns -1, so this never creates a new
         // file.
         fis = new BufferedReader(new FileReader(new File(theINIFile)));
         fos = new PrintWriter(new FileWriter(new File(tmpName)), true);

	      String inputLine;

    	   while ((inputLine = fis.readLine()) != null)
	      {
	         // Drop only the line whose key matches exactly
	         String lineKey = inputLine.split("=", 2)[0].trim();
   		   if (!lineKey.equalsIgnoreCase(theINIKey))
	   		   fos.println(inputLine);
    	   }
	      // The key is always written last, so an updated key moves to the end and duplicates
	      // collapse to one line. For example, "Port = 80" with key "port" and value "8080"
	      // becomes "port=8080".
	      fos.println(theINIKey + "=" + theKeyValue);

         fis.close();
    	   fos.close();

	      tmpFile = new File(tmpName);
	      iniFile = new File(theINIFile);
   	   // The temp file replaces the original only after both streams are closed.
   	   iniFile.delete();
      	tmpFile.renameTo(iniFile);
   	}
   	catch (IOException ex)
  	   {
    	   return (-1);
	  }
   	return (0);
    }
        
    /**
     * Returns a single string value from an INI file.
     *
     * @theINIKey The INI key to be written or set
     * @theINIFile The INI file name where the key is to be set
     *
     * @returns The value of the requested key in the string format
     */
    public static String getINIFileString(String theINIKey, String theINIFile)
    {

	   try
   	{
         BufferedReader fis = new BufferedReader(new FileReader(theINIFile));

      	String inputLine;

    	   while ((inputLine = fis.readLine()) != null)
         {
            // Only lines that start with ';' in the first column count as comments.
            if (inputLine.startsWith (";")) {
                continue;
            }

            // StringTokenizer skips empty tokens and stops at the next '=', so "a=b=c" yields "b",
            // and for "=x" the key is "x".
            StringTokenizer st = new StringTokenizer (inputLine, "=");
            if (st.hasMoreElements()) {
                String thisKey = st.nextToken();
                // Keys compare case-insensitively after the file side is trimmed, and the first
                // match wins.
                if (thisKey.trim().toUpperCase().equals(theINIKey.toUpperCase())) {

                    String iniKeyValue = "";
                    try {
                        iniKeyValue = st.nextToken();
                        iniKeyValue = iniKeyValue.trim();
                    }
                    catch (NoSuchElementException n) {
                    }
                    fis.close();
                    return (iniKeyValue);
                }
            }
	      }

    	   fis.close();
   	}
   	catch (IOException ex)
  	   {
    	   // A missing key, an empty value and a read error all return the empty string.
    	   return ("");
	  }
   	return ("");
    }

}

// End Class.
