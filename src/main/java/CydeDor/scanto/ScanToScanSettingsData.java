/*
 * Holds the string-valued scan settings used by the scan-to apps: resolution, bit depth, output
 * file type and size (each paired with the list position it came from), plus the TWAIN source,
 * type and target. The five-argument constructor fills these from UIConfig. For each of the four
 * list settings it splits a caret-separated option list and keeps the entry at the configured
 * default position. It then takes the TWAIN source from configuration or, failing that, from the
 * device model, and finally passes the object to PersistenceManager.SaveObject. The two private
 * init methods repeat the same filling steps on an existing object without saving it, while
 * getters, setters and clone expose and copy the state.
 */
package CydeDor.scanto;

import com.hp.webapp.tablerock.UIConfig;
import com.hp.webapp.toolboxmanager.devkit.ClientEnumerator;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * ScanToScanSettingsData contains the attributes for configuring scan settings
 * in the scan-to apps.
 */
public class ScanToScanSettingsData implements Serializable, Cloneable
{
    /**
     * Each ...Index field holds, as a decimal string, the zero-based position in the
     * caret-separated UIConfig list from which its partner value was taken; the constructor always
     * sets a value and its index together, in the same match.
     */
    private String scanRes, // ScanResolution
            scanResIndex, // ScanResolution Index
            bitDepth, // BitDepth
            bitDepthIndex, // BitDepth Index
            outFileType, // OutFileType
            outFileTypeIndex, // OutFileType Index
            scanToSize, // ScanToSize
            scanToSizeIndex, // ScanToSize Index
            scanToTwainSrc, // ScanToTWAINSrc
            scanToType, // ScanToType
            scanToTarget, // ScanToTarget
            scanToPMKey;  // ScanToPMKey


    /**
     * Default constructor. All settings start out as null.
     */
    public ScanToScanSettingsData()
    {
        // These assignments match Java's default of null for reference fields, so scanToPMKey,
        // which is not listed, also starts as null.
        this.scanRes = null;
        this.scanResIndex = null;
        this.bitDepth = null;
        this.bitDepthIndex = null;
        this.outFileType = null;
        this.outFileTypeIndex = null;
        this.scanToSize = null;
        this.scanToSizeIndex = null;
        this.scanToTwainSrc = null;

        this.scanToTarget = null;
        this.scanToType = null;
    }


    /**
     * Constructor for new ScanToScanSettingData object.
     * Initilizes class attributes from UIConfig and saves the object
     * through the PersistenceManager.
     */
    public ScanToScanSettingsData(String inBaseID, String destUri, String userName,
                                        UIConfig inUIConfig, Device device)
    {
        // toks is declared as Object and cast to StringTokenizer at each use; it is reused for all
        // four option lists, and index is reset to 0 before each list is walked.
        Object toks = null;
        int index = 0;

        // scanRes
        String resolutions = inUIConfig.getConfigurationValue("scanToRes");
        // StringTokenizer treats a run of '^' characters as one separator and drops empty entries,
        // so positions count only non-empty options: in "150^^600", position 1 is "600".
        toks = new StringTokenizer( resolutions, "^" );
        index = 0;
        // Worked example: scanToRes "150^300^600" with default index "1" skips "150" at position
        // 0, matches "300" at position 1, sets scanRes to "300" and scanResIndex to "1", and
        // stops. If the index is at or past the number of options, the loop ends with no match and
        // both fields stay null.
        String defaultIndex = inUIConfig.getConfigurationValue("scanToResDefaultIndex");

        while (((StringTokenizer)toks).hasMoreTokens())
        {
            String token = ((StringTokenizer)toks).nextToken();

            // The default index is reparsed on every pass. If it is missing or not a decimal
            // integer, Integer.parseInt throws NumberFormatException at the first token, so
            // construction fails before anything is saved. With an empty option list the body
            // never runs and no parse happens.
            if (Integer.parseInt(defaultIndex) == index)
            {
                this.scanRes = token;
                this.scanResIndex = defaultIndex;
                break;
            }
            index++;
        }

        // bitDepth
        String bitDepths = inUIConfig.getConfigurationValue("scanToBitDepth");
        // Bit depth uses the same position match as resolution, driven by scanToBitDepth and
        // scanToBitDepthDefaultIndex.
        toks = new StringTokenizer( bitDepths, "^" );
        index = 0;
        String defaultBDIndex = inUIConfig.getConfigurationValue("scanToBitDepthDefaultIndex");

        while (((StringTokenizer)toks).hasMoreTokens())
        {
            String token = ((StringTokenizer)toks).nextToken();

            if (Integer.parseInt(defaultBDIndex) == index)
            {
                this.bitDepth = token;
                this.bitDepthIndex = defaultBDIndex;
                break;
            }
            index++;
        }

        // outFileType
        String outFileTypes = inUIConfig.getConfigurationValue("scanToOutFileType");
        // Output file type follows the same pattern; the stored index string is the configured
        // text as is, not a reformatted number.
        toks = new StringTokenizer(outFileTypes, "^");
        index = 0;
        String defaultOFTIndex = inUIConfig.getConfigurationValue("scanToOutFileTypeDefaultIndex");

        while (((StringTokenizer) toks).hasMoreTokens())
            {
            String token = ((StringTokenizer) toks).nextToken();

            if (Integer.parseInt(defaultOFTIndex) == index)
            {
                this.outFileType = token;
                this.outFileTypeIndex = defaultOFTIndex;
                break;
            }
            index++;
        }

        // scanToSize
        String fileSizeType = inUIConfig.getConfigurationValue("scanToSize");
        // Size follows the same pattern; a default index of "0" picks the first non-empty option.
        toks = new StringTokenizer( fileSizeType, "^" );
        index = 0;
        String defaultfSTIndex = inUIConfig.getConfigurationValue(
                "scanToSizeDefaultIndex");

        while (((StringTokenizer)toks).hasMoreTokens())
        {
            String token = ((StringTokenizer)toks).nextToken();

           if (Integer.parseInt(defaultfSTIndex) == index)
            {
                this.scanToSize = token;
                this.scanToSizeIndex = defaultfSTIndex;
                break;
            }
            index++;
        }

        // twain src
        this.scanToTwainSrc =inUIConfig.getConfigurationValue("scanToTWAINSrc");
        // A configured scanToTWAINSrc value takes precedence; the device is asked for its model
        // only when that key yields null, using the device connection and destUri.
        if(null == this.scanToTwainSrc)
            {
                scanToTwainSrc = ClientEnumerator.getModelFromDevice(
                        device.getConnection(), destUri);
                if (null != this.scanToTwainSrc)
                {
                    // The model name gets the suffix " TWAIN": a device reporting "ModelX" yields
                    // "ModelX TWAIN".
                    this.scanToTwainSrc = new StringBuffer().append(
                                    this.scanToTwainSrc).append(" TWAIN").toString();
                }
                else
                {
                    // When neither configuration nor device supplies a name, scanToTwainSrc stays
                    // null; only a debug line records it, and construction goes on to the save.
                    DebugOutput.println("Could not get TWAINSrc - device model " +
                            "from the device", 1);
                }
            }

            // Saving comes last, once every field this constructor fills has been set, and runs
            // whether or not the lookups above found values; scanToType and scanToTarget are still
            // null at this point.
            PersistenceManager.SaveObject (inBaseID, (ScanToScanSettingsData)this, destUri,
                                           userName);

    }


    /**
     * Init settings object for scan to Email app
     * initilize class attributes from UIConfig
     */
    private void initScanToEmailScanSettingsData(String inBaseID, String uri, String userName,
                                                            UIConfig inUIConfig, Device device)
    {
        // Runs the same default-position selection and TWAIN lookup as the five-argument
        // constructor, overwriting fields on this existing object, but stores nothing through
        // PersistenceManager.
        Object toks = null;
        int index = 0;

        // scanRes
        String resolutions = inUIConfig.getConfigurationValue("scanToRes");
        toks = new StringTokenizer( resolutions, "^" );
        index = 0;
        String defaultIndex = inUIConfig.getConfigurationValue("scanToResDefaultIndex");

        while (((StringTokenizer)toks).hasMoreTokens())
        {
            String token = ((StringTokenizer)toks).nextToken();

            if (Integer.parseInt(defaultIndex) == index)
            {
                this.scanRes = token;
                this.scanResIndex = defaultIndex;
                break;
            }
            index++;
        }

        // bitDepth
        String bitDepths = inUIConfig.getConfigurationValue("scanToBitDepth");
        // As in the constructor, a failed match leaves bitDepth and bitDepthIndex unchanged rather
        // than clearing them.
        toks = new StringTokenizer( bitDepths, "^" );
        index = 0;
        String defaultBDIndex = inUIConfig.getConfigurationValue("scanToBitDepthDefaultIndex");

        while (((StringTokenizer)toks).hasMoreTokens())
        {
            String token = ((StringTokenizer)toks).nextToken();

            if (Integer.parseInt(defaultBDIndex) == index)
            {
                this.bitDepth = token;
                this.bitDepthIndex = defaultBDIndex;
                break;
            }
            index++;
        }

        // outFileType
        String outFileTypes = inUIConfig.getConfigurationValue("scanToOutFileType");
        toks = new StringTokenizer(outFileTypes, "^");
        index = 0;
        String defaultOFTIndex = inUIConfig.getConfigurationValue("scanToOutFileTypeDefaultIndex");

        while (((StringTokenizer) toks).hasMoreTokens())
        {
            String token = ((StringTokenizer) toks).nextToken();

            if (Integer.parseInt(defaultOFTIndex) == index)
            {
                this.outFileType = token;
                this.outFileTypeIndex = defaultOFTIndex;
                break;
            }
            index++;
        }

        // scanToSize
        String fileSizeType = inUIConfig.getConfigurationValue("scanToSize");
        toks = new StringTokenizer( fileSizeType, "^" );
        index = 0;
        String defaultfSTIndex = inUIConfig.getConfigurationValue("scanToSizeDefaultIndex");

        while (((StringTokenizer)toks).hasMoreTokens())
        {
            String token = ((StringTokenizer)toks).nextToken();


                // Fields are assigned only on a match, so a default index beyond the list leaves
                // scanToSize and scanToSizeIndex holding whatever they had before this call.
                if (Integer.parseInt(defaultfSTIndex) == index)
                {
                    this.scanToSize = token;
                    this.scanToSizeIndex = defaultfSTIndex;
                    break;
                }
                index++;
            }

        // twain src
        this.scanToTwainSrc = inUIConfig.getConfigurationValue("scanToTWAINSrc");
        if(null == this.scanToTwainSrc)
        {
            // uri plays the part here that destUri plays in the constructor when the device is
            // asked for its model.
            scanToTwainSrc = ClientEnumerator.getModelFromDevice(
                    device.getConnection(), uri);
            if (null != this.scanToTwainSrc)
            {
                this.scanToTwainSrc = new StringBuffer().append(
                        this.scanToTwainSrc).append(" TWAIN").toString();
            }
            else
            {
                DebugOutput.println("Could not get TWAINSrc - device model " +
                        "from the device", 1);
            }
        }
}

    /**
     * Init settings object for scan to Archive job
     * initilize class attributes from UIConfig
     */
    private void initScanToArchiveScanSettingsData( String inBaseID, String uri, String userName,
                                                              UIConfig inUIConfig, Device device)
    {
        // Performs the same steps as the email initializer, so any change to option parsing has to
        // be made in the constructor and in both init methods to keep the apps consistent.
        Object toks = null;
        int index = 0;


        // scanRes
        String resolutions = inUIConfig.getConfigurationValue("scanToRes");
        toks = new StringTokenizer( resolutions, "^" );
        index = 0;
        String defaultIndex = inUIConfig.getConfigurationValue("scanToResDefaultIndex");

        while (((StringTokenizer)toks).hasMoreTokens())
        {
            String token = ((StringTokenizer)toks).nextToken();

            if (Integer.parseInt(defaultIndex) == index)
            {
                this.scanRes = token;
                this.scanResIndex = defaultIndex;
                break;
            }
            index++;
        }

        // bitDepth
        String bitDepths = inUIConfig.getConfigurationValue("scanToBitDepth");
        // The bit depth list is walked independently of the resolution list, so its default
        // position may differ.
        toks = new StringTokenizer( bitDepths, "^" );
        index = 0;
        String defaultBDIndex = inUIConfig.getConfigurationValue("scanToBitDepthDefaultIndex");

        while (((StringTokenizer)toks).hasMoreTokens())
        {
            String token = ((StringTokenizer)toks).nextToken();

            if (Integer.parseInt(defaultBDIndex) == index)
            {
                this.bitDepth = token;
                this.bitDepthIndex = defaultBDIndex;
                break;
            }
            index++;
        }

        // outFileType
        String outFileTypes = inUIConfig.getConfigurationValue("scanToOutFileType");
        toks = new StringTokenizer(outFileTypes, "^");
        index = 0;
        String defaultOFTIndex = inUIConfig.getConfigurationValue("scanToOutFileTypeDefaultIndex");

        while (((StringTokenizer) toks).hasMoreTokens())
        {
            String token = ((StringTokenizer) toks).nextToken();

            if (Integer.parseInt(defaultOFTIndex) == index)
            {
                this.outFileType = token;
                this.outFileTypeIndex = defaultOFTIndex;
                break;
            }
            index++;
        }

        // scanToSize
        String fileSizeType = inUIConfig.getConfigurationValue("scanToSize");
        toks = new StringTokenizer( fileSizeType, "^" );
        index = 0;
        // A non-numeric scanToSizeDefaultIndex throws here after the first three settings have
        // already been overwritten, leaving the object partly updated.
        String defaultfSTIndex = inUIConfig.getConfigurationValue("scanToSizeDefaultIndex");

        while (((StringTokenizer)toks).hasMoreTokens())
        {
            String token = ((StringTokenizer)toks).nextToken();

            if (Integer.parseInt(defaultfSTIndex) == index)
            {
                this.scanToSize = token;
                this.scanToSizeIndex = defaultfSTIndex;
                break;
            }
            index++;
        }

        // twain src
        this.scanToTwainSrc = inUIConfig.getConfigurationValue("scanToTWAINSrc");
        if(null == this.scanToTwainSrc)
        {
            // A model found on the device replaces the null configuration value before the suffix
            // is appended below.
            this.scanToTwainSrc = ClientEnumerator.getModelFromDevice(
                    device.getConnection(), uri);
            if (null != this.scanToTwainSrc)
            {
                this.scanToTwainSrc = new StringBuffer().append(
                        this.scanToTwainSrc).append(" TWAIN").toString();
            }
            else
            {
                DebugOutput.println("Could not get TWAINSrc - device model " +
                        "from the device", 1);
            }
        }

    }

    // getters and setters for strings
    public String getScanResolution()
    {   return this.scanRes; }

    /**
     * Each getter returns the stored reference as is; any of them may be null when no option
     * matched its default position or the value was never set.
     */
    public String getScanResIndex()
    {   return this.scanResIndex; }

    public String getBitDepth()
    {   return this.bitDepth; }

    public String getBitDepthIndex()
    {   return this.bitDepthIndex; }

    public String getOutFileType()
    {   return this.outFileType; }

    public String getOutFileTypeIndex()
    {   return this.outFileTypeIndex; }

    public String getScanToSize()
    {   return this.scanToSize; }

    public String getScanToSizeIndex()
    {   return this.scanToSizeIndex; }

    public String getScanToType()
    {   return this.scanToType; }

    public String getScanToTarget()
    {   return this.scanToTarget; }

    public String getScanToTWAINSrc()
    {   return this.scanToTwainSrc; }



    /**
     * Setters store their argument without checks, so a value and its ...Index partner can be set
     * to disagree; callers changing one should change the other too.
     */
    public void setScanResolution(String inRes)
    {   this.scanRes = inRes; }

    public void setScanResIndex(String inResIndex)
    {   this.scanResIndex = inResIndex; }

    public void setBitDepth(String inBitDepth)
    {   this.bitDepth = inBitDepth; }

    public void setBitDepthIndex(String inBitDepthIndex)
    {   this.bitDepthIndex = inBitDepthIndex; }

    public void setOutFileType(String inOutFileType)
    {   this.outFileType = inOutFileType; }

    public void setOutFileTypeIndex(String inOutFileTypeIndex)
    {   this.outFileTypeIndex = inOutFileTypeIndex; }

    public void setScanToSize(String inScanToSize)
    {   this.scanToSize = inScanToSize; }

    public void setScanToSizeIndex(String inScanToSizeIndex)
    {   this.scanToSizeIndex = inScanToSizeIndex; }

    public void setScanToType(String inScanToType)
    {   this.scanToType = inScanToType; }

    public void setScanToTarget(String inScanToTarget)
    {   this.scanToTarget = inScanToTarget; }

    public void setScanToPMKey(String inScanToPMKey)
    {   this.scanToPMKey = inScanToPMKey; }

    /**
     * This replaces any TWAIN source derived from configuration or the device model.
     */
    public void setScanToTWAINSrc(String inScanToTWAINSrc)
    {   this.scanToTwainSrc = inScanToTWAINSrc; }


    /**
     * Override Object's clone method
     * @return a copy of this ScanToScanSettingsData object
     * @throws CloneNotSupportedException if this object does not implement Cloneable
     */
    public Object clone() throws CloneNotSupportedException
    {
        // super.clone copies every field reference; because all fields are immutable Strings,
        // calling setters on the clone afterwards does not affect the original.
        ScanToScanSettingsData clone = null;

        // The class implements Cloneable, so Object.clone does not throw here; the catch only
        // rethrows the same exception unchanged.
        try
        {   clone = (ScanToScanSettingsData)super.clone(); }
        catch (CloneNotSupportedException aCNSE)
        {   throw aCNSE; }

        // The caller receives an Object and must cast it back to ScanToScanSettingsData.
        return clone;
    }
}
