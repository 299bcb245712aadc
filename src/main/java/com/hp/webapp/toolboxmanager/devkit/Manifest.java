/*
 * Reads settings from a text file of key=value lines, where lines starting with ';' are comments
 * and bracketed lines head sections. The constructor chooses the file from a few candidate
 * locations and stores it in one static field. The static getters reopen and rescan that file from
 * the top on every call, so a Manifest must be built before any getter is used, and building
 * another one redirects all getters. Keys match on trimmed text, ignoring case. getSection returns
 * a section's entries as ManifestElement objects keyed by their position.
 */
package com.hp.webapp.toolboxmanager.devkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class Manifest {


    /**
     * Shared by every instance and read by all static getters. Each constructor call overwrites
     * it, so the most recently built Manifest decides which file is read. It holds null when no
     * candidate file was found.
     */
    static private File m_File;

    /**
     * Constructor
     * @param sFilename String
     * @param firstPath String
     * @param secondPath String
     */
    public Manifest(String sFilename, String firstPath,String secondPath) {
        // Although assigned through this, the field is static, so the result replaces the file for
        // every caller.
        this.m_File = verifyFile(sFilename,firstPath,secondPath);
    }

    /**
     *
     * @param sFilename String
     * @param firstPath String
     * @param secondPath String
     * @return File
     */
    private File verifyFile(String sFilename, String firstPath, String secondPath){
        File myFile= null;

        //check the defaults directory
        myFile = new File("defaults", sFilename);
        // Search order starts in the working directory's defaults folder. For example, "tool.ini"
        // with firstPath "/opt/a" tries defaults/tool.ini, then /opt/a/defaults/tool.ini, then the
        // same under secondPath.
        if (myFile.exists() == true) {
            return myFile;
        }

        //not found in the local defaults directory
        File mySecondTestFile = new File(sFilename);

        // A relative name is only tried inside a defaults folder, never directly against the
        // working directory. An absolute name skips both base paths and is used only if that exact
        // file exists.
        if(mySecondTestFile.isAbsolute()==false) {

            //not absolute file name, test the defaults on each part of the path
            //first test, check the defaults directory on the passed first path
            File myFirstEndFile = new File(new File(firstPath, "defaults"), sFilename);

            if(myFirstEndFile.exists()==true){
                return myFirstEndFile;
            }

            //second test..   "" on the second passed path.
            File mySecondEndFile = new File(new File(secondPath, "defaults"), sFilename);

            if(mySecondEndFile.exists()==true){
                return mySecondEndFile;

            }
        } else if(mySecondTestFile.exists()==true){
            return mySecondTestFile;
        }

        DebugOutput.println("--> Manifest, verifyFile(): '" + sFilename +
                            "' does not exist locally." ,1);

        // The caller receives null here, so the shared field becomes null as well.
        return null;
    }


    /**
     * getString
     *
     * @param sTag String
     * @return String
     */
    static public String getString(String sTag) {
        String sValue;

        try {
            // Open file
            BufferedReader br = new BufferedReader(new FileReader(m_File));
            String sLine = null;

            // Iterate over each line
            while ( (sLine = br.readLine()) != null) {
                // Skip comments
                if (!sLine.startsWith(";")) {
                    // Split key/value pair
                    StringTokenizer st = new StringTokenizer(sLine, "=");
                    // StringTokenizer drops empty tokens, so a blank line yields no tokens and is
                    // skipped. For "a=b=c", only "b" is later read as the value.
                    if (st.hasMoreElements()) {
                        String sCurrentTag = st.nextToken().trim();

                        // The match ignores case, so the line "Version = 2.1" answers
                        // getString("version") with "2.1". The first matching line wins.
                        if (sCurrentTag.toUpperCase().equals(sTag.toUpperCase())) {
                            // A key with nothing after '=' makes nextToken throw, which is caught,
                            // so "Name=" returns an empty string.
                            sValue = "";
                            try {
                                // Get value
                                sValue = st.nextToken().trim();
                            } catch (NoSuchElementException nsee3) {
                            }

                            br.close();
                            return sValue;
                        }
                    }
                }
            }
        } catch (IOException e) {
            return System.getProperty("java.version");
        }

        // Reached when no line carries the tag. This empty string cannot be told apart from a key
        // that is present with an empty value.
        return "";
    }


    /**
     * getInt
     *
     * @param sTag String
     * @throws Exception
     * @return int
     */
    static public int getInt(String sTag) throws Exception {
        // -1 marks "not found". A stored negative number is returned as it is, but it also
        // triggers the not-found log below.
        int iValue = -1;

        try {
            // Open file
            BufferedReader br = new BufferedReader(new FileReader(m_File));
            String sLine = null;

            // Iterate over each line
            while ( (sLine = br.readLine()) != null) {
                // Skip comments
                if (!sLine.startsWith(";")) {
                    // Split key/value pair
                    StringTokenizer st = new StringTokenizer(sLine, "=");
                    if (st.hasMoreElements()) {
                        String sCurrentTag = st.nextToken().trim();
                        if (sCurrentTag.toUpperCase().equals(sTag.toUpperCase())) {
                            // Closing before parsing works because the tokenizer already holds the
                            // whole line. Only a missing value is caught: a non-numeric value such
                            // as "Timeout=abc" lets NumberFormatException escape from new Integer.
                            br.close();
                            try {
                                // Get value
                                iValue = new Integer(st.nextToken().trim()).intValue();
                            } catch (NoSuchElementException nsee3) {
                                DebugOutput.println("--> Manifest, getInt() exception thrown: " +
                                                    "Exit forced while trying to get values." ,1);
                            }
                            // Stops at the first matching key, so "Timeout=30" gives 30 even if a
                            // later line repeats the key.
                            break;
                        }
                    }
                }
            }
        } catch (IOException e) {
            DebugOutput.println("--> Manifest, getInt() exception thrown: " +
                                "File cannot be found." ,1);
        }

        if ( (iValue < 0)) {
            DebugOutput.println("--> Manifest, getInt() exception thrown: " +
                                "Could not find value for key: " + sTag,1);
        }

        return iValue;
    }

    /**
     * getFloat
     *
     * @param sTag String
     * @throws Exception
     * @return float
     */
    static public float getFloat(String sTag) throws Exception {
        // Same scan as getInt, with -1 as the not-found value. "Scale = 1.5" yields 1.5f, and
        // non-numeric text lets NumberFormatException escape from new Float.
        float iValue = -1;

        try {
            // Open file
            BufferedReader br = new BufferedReader(new FileReader(m_File));
            String sLine = null;

            // Iterate over each line
            while ( (sLine = br.readLine()) != null) {
                // Skip comments
                if (!sLine.startsWith(";")) {
                    // Split key/value pair
                    StringTokenizer st = new StringTokenizer(sLine, "=");
                    if (st.hasMoreElements()) {
                        String sCurrentTag = st.nextToken().trim();
                        if (sCurrentTag.toUpperCase().equals(sTag.toUpperCase())) {
                            br.close();
                            try {
                                // Get value
                                iValue = new Float(st.nextToken().trim()).floatValue();
                            } catch (NoSuchElementException nsee3) {
                                DebugOutput.println("--> Manifest, getFloat() exception thrown: " +
                                                    "Exit forced while trying to get values." ,1);
                            }
                            break;
                        }
                    }
                }
            }
        } catch (IOException e) {
            DebugOutput.println("--> Manifest, getFloat() exception thrown: " +
                                "File cannot be found." ,1);
        }

        if ( (iValue < 0)) {
            DebugOutput.println("--> Manifest, getFloat() exception thrown: " +
                                "Could not find value for key: " + sTag,1);
        }

        return iValue;
    }


    /**
     * getSection
     *
     * @param sTag String
     * @throws Exception
     * @return Hashtable
     */
    static public Hashtable getSection(String sTag) throws Exception {
        String sLine = null;
        Hashtable iValue = null;
        sLine = "";

        try {
            // Open file
            BufferedReader br = new BufferedReader(new FileReader(m_File));
            sLine = br.readLine();

            // Iterate over each line
            while ( (sLine != null)) {
                // Skip comments
                if (!sLine.startsWith(";")) {
                    // Look for the section header
                    if (sLine.indexOf(sTag.toUpperCase()) > 0) {
                        // The header test needs the upper-cased tag at an index above 0. So
                        // "[DRIVERS]" matches getSection("drivers"), but a lower-case header does
                        // not, nor does a line with the tag in its first column. Any non-comment
                        // line passing this test counts, not only bracketed ones.
                        String sCurrentKey = null;
                        String sCurrentVal = null;
                        iValue = new Hashtable();
                        // Entries are keyed by Integer positions in file order. For example,
                        // "[DRIVERS]", "A=1", "B=2" gives {0: A/1, 1: B/2}.
                        int sKeyIndex = 0;

                        while (sLine != null) {
                            sLine = br.readLine();
                            // The section ends at end of file, at any line containing '[', or at a
                            // blank line. Entries after a blank line inside the same section are
                            // not collected.
                            if ( (sLine != null) &&
                                (sLine.indexOf("[") < 0) &&
                                (sLine.trim().length() != 0)) {

                                if (!sLine.startsWith(";")) {
                                    StringTokenizer st = new StringTokenizer(sLine, "=");
                                    if (st.hasMoreElements()) {
                                        sCurrentKey = st.nextToken().trim();
                                        // The value is read before the try block, so an entry line
                                        // with no text after '=' raises NoSuchElementException out
                                        // of this method.
                                        sCurrentVal = st.nextToken().trim();

                                        try {
                                            // Get value
                                            ManifestElement ele = new ManifestElement(sCurrentKey,sCurrentVal);
                                            iValue.put(new Integer(sKeyIndex), ele);
                                            sKeyIndex++;

                                        } catch (NoSuchElementException nsee3) {
                                            DebugOutput.println(
                                                "--> Manifest, getSection() exception thrown: " +
                                                "Exit forced while trying to get values." ,1);
                                        }
                                    }
                                }

                            } else {
                                // After the break, the outer loop re-examines the line that
                                // stopped the section. A later header containing the tag therefore
                                // starts a new table that replaces this one, and the last matching
                                // section is returned.
                                break;
                            }
                        }
                    } else {
                        sLine = br.readLine();
                    }
                } else {
                    sLine = br.readLine();
                }
            }

            br.close();
        } catch (IOException e) {
            DebugOutput.println("--> Manifest, getSection() exception thrown: " +
                                "File cannot be found." ,1);
        }

        // A header with no entries gives an empty Hashtable and no log. Null means no header
        // matched, or reading failed before one did.
        if (iValue == null) {
            DebugOutput.println("--> Manifest, getSection() exception thrown: " +
                                "Could not find value for key: " + sTag,1);
        }

         return iValue;
    }


    /**
     * ManifestElement
     *
     * <p>
     * ManifestElement holds key/value entry in getSection method.
     * </p>
     *
     *
     */
    static public class ManifestElement {
        /**
         * Public fields hold the trimmed key and value text of one section entry. The constructor
         * is package-private, so instances come from getSection.
         */
        public String m_sKey = null;
        public String m_sValue = null;


        // -------------------------------------------------------------------------------------
        // Constructors
        // -------------------------------------------------------------------------------------
        ManifestElement(String sKey, String sValue) {
            m_sKey = sKey;
            m_sValue = sValue;
        }
    }
}
