package CydeDor.fax;

import com.hp.webapp.tablerock.NativeAppLauncher;
import com.hp.webapp.toolboxmanager.devkit.Preferences;

import java.util.Iterator;
import java.util.Map;

/**
 *
 * A convertor manages the conversion of a fax image to the file format(s) specified by the caller.
 */

public class FaxImageConvertor implements IFaxConstants
{

    /** The reference to the file image input the scanning application.*/
    protected String m_fileReference;

    /** The format we're converting to */
    protected String m_format;

    /**
     * Convertor constructor
     *
     *@param fileReference              The reference to the fax image file.
     */
    public FaxImageConvertor( String fileReference) {

        m_fileReference = fileReference;
    }

    /**
     *  Provide a command line string for the Native application representing the supplied conversion
     *
     *@param  outputDestination         The directory holding the input file and receiving the processed image file(s).
     *@param  outputFileName            The base filename of the image file(s).
     *@param  outputTypes               The set of file formats we're converting the raw image file to.
	 *@param  numInFiles                The number of pages in the image file reference passed to this method.
	 *@param  isMfpDtf                  Boolean value indicating whether the commands are for an MfpDtf one file file format or not.
	 *@return                           The command line arguments.
     */
    protected String constructFileConvertCmdLine( String outputDestination, String outputFileName, Map outputTypes, Integer numInFiles, boolean isMfpDtf) {

StringBuffer cmdLine;
		// Map order decides which type is /OutType and which extension /OutFile takes. Pass an
		// ordered map when that matters. outputTypes must hold at least one entry, or firstOutType
		// stays null below.
		Iterator myIterator = outputTypes.keySet().iterator();
		String myKey = null;
		String firstOutType = null;
		StringBuffer myOutputTypeAttributes = new StringBuffer();
		int counter = 1;
		while(myIterator.hasNext()){
			myKey = (String)myIterator.next();
			// Keys are file extensions and values are the type codes passed on.
			// {"tif":"1","pdf":"5"} in that order gives "/OutType 1 /OutType2 5 " and an OutFile
			// ending ".tif".
			myOutputTypeAttributes.append("/");
			if (counter==1){
				myOutputTypeAttributes.append("OutType");
				firstOutType=myKey;
			}else{
				myOutputTypeAttributes.append("OutType");
				myOutputTypeAttributes.append(counter);

			}
			myOutputTypeAttributes.append(" ").append((String)outputTypes.get(myKey)).append(" ");
			counter++;
		}

		int totalSize = (2*outputDestination.length()) + (2*outputFileName.length()) + numInFiles.toString().length() + myOutputTypeAttributes.length() + firstOutType.length();

			if (isMfpDtf){
				// The capacity only presizes the buffer. A StringBuffer grows past it, so these
				// figures affect allocation, not the command text.
				cmdLine = new StringBuffer(77 + totalSize);
				cmdLine.append("/").append("MfpDtf").append(" ").append("1").append(" " );
			}else{
				cmdLine = new StringBuffer(66 + totalSize);
			}
	        // Example, not MfpDtf, with destination "C:\f", name "faxPage", 3 pages and
	        // {"tif":"1"} on Windows: /InFile "C:\f\faxPage" /NumInFiles 3 /OutType 1 /OutFile
	        // "C:\f\faxPage.tif" /Dest 2 /Hide 255. Paths are quoted so spaces in them survive.
	        cmdLine.append("/").append("InFile").append(" ")
			.append("\"").append(outputDestination).append(System.getProperty("file.separator")).append(outputFileName).append("\"").append(" ")
	        .append("/").append("NumInFiles").append(" ")
			.append(numInFiles.intValue()).append(" ")
			.append(myOutputTypeAttributes)
	        .append("/").append("OutFile").append(" ")
	        .append("\"").append(outputDestination).append(System.getProperty("file.separator")).append(outputFileName).append(".").append(firstOutType).append("\"").append(" ")
	        .append("/").append("Dest").append(" ")
			.append("2").append(" ")
	        .append("/").append("Hide").append(" ").append("255");
		return cmdLine.toString();
    }

    /**
     * Convert the fax image and its associated multi-page information to each of the indicated outputTypes.
	 * 
	 *@param numPages                Represents the number of pages associated with the fax image.
     *
     *@param outputTypes            The Map containing the various file formats in which the scanned image should be saved.
	 *@param isMfpDtf               Boolean to identify the scan file type
     */
    public void convertFaxImage(Integer numPages, Map outputTypes, boolean isMfpDtf)
    {
        String fileReferenceString = null;
		// With zero or fewer pages nothing is launched and no error is reported.
		if (numPages.intValue() > 0){
			fileReferenceString = constructFileConvertCmdLine( m_fileReference, "faxPage", outputTypes, numPages, isMfpDtf);
			NativeAppLauncher.launchNativeApp("127.0.0.1", (String)Preferences.getValue("ScanAppName"), fileReferenceString);
		}
	}

}//end of class FaxImageConvertor
