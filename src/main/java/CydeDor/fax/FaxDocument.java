package CydeDor.fax;

import CydeDor.fax.faxUploadMgr.FaxJobIdentifier;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.HttpRequest;
import com.hp.webapp.toolboxmanager.devkit.LogFile;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 *
 * Represents a fax document as a collection of faxPage objects.
 */

public class FaxDocument implements IFaxConstants {

	
	/** The fax pages retrieved from the device */
	protected HashSet m_faxDocumentPages;
	
	/** The info needed to retrieve the needed fax pages */
	protected FaxJobIdentifier m_faxJobIDs;
	
	/** The fax job ID of this job. */
	protected Integer m_faxJobID;
	
	/** The device being manipulated. */
	protected Device m_theDevice;
	
	/** Description of the last error recorded from the device. */
	protected String m_lastError;
	
	/**
	 * Constructor.
	 * 
	 * @param faxJobID 														The fax job resource id.
	 * @param theDevice 													The device being manipulated.
	 *
	 *
	 */
	public FaxDocument(Integer faxJobID, Device theDevice) {
		// Use this constructor for pages passed in through retrieveFaxPage.
		// retrieveFaxPagesFromDevice needs the FaxJobIdentifier constructor, since this one leaves
		// m_faxJobIDs null.
		m_faxJobID = faxJobID;
		m_theDevice = theDevice;
		m_faxDocumentPages = new HashSet();
	}

	/**
	 * Constructor.
	 * 
	 * @param faxJobIDs 													The fax job info needed to retrive data.
	 * @param theDevice 													The device being manipulated.
	 *
	 *
	 */

	public FaxDocument(FaxJobIdentifier faxJobIDs, Device theDevice) {
		m_theDevice = theDevice;
		m_faxJobIDs = faxJobIDs;
		m_faxDocumentPages = new HashSet();
	}



	/**
	 * Get the fax document pages
	 * 
	 * @return 																		Return the fax document pages
	 *
	 */
	public Set getFaxPages()
	{
		return m_faxDocumentPages;
	}
	
	/**
	 * Read a fax page from a stream and add it to this document.
	 * 
	 * @param stream 															The stream holding the fax page.
	 * @param pageCount 													The number of fax pages in the set.
	 * @param pageIndex 													The index of the page.
	 *
	 * @return 																		The page's image data, or null if the page could not be read.
	 */
	public byte[] retrieveFaxPage(InputStream stream, Integer pageCount, Integer pageIndex ){
		
		byte[] faxImageData = null;
		
		// FaxPage does not keep pageCount.
		FaxPage thePage = new FaxPage(stream, pageCount, pageIndex);
		if( thePage.getLastError() == null ){
			// FaxPage defines no equals, so the set keeps every page added. Its iteration order is
			// not page order; use getPageNumber to sort.
			m_faxDocumentPages.add( thePage );
			faxImageData = thePage.getFaxImageData();
		}
		return faxImageData;
	}
	
	/**
	 * Retrieve a list of fax pages associated with a specific fax job from the fax device.
	 *
	 */
	public void retrieveFaxPagesFromDevice(){
		
		Integer currentPageNumber = m_faxJobIDs.getFirstPageInMemory();
		Integer lastPageNumber = m_faxJobIDs.getLastPageInMemory();
		// The loop bound is fixed here. Lowering lastPageNumber on a failure changes only the
		// logged "of" count, not which pages are fetched. Example: pages 1..3 with page 1 failing
		// logs "page 1 of 2", and pages 2 and 3 are still fetched. A failure on the last page
		// leaves the count as it is.
		final int lastPageInMemory = lastPageNumber.intValue();

		// Iterate though the list of fax pages
		while( currentPageNumber.intValue() <= lastPageInMemory ){
			// Get the current fax page off the device.
			FaxPage thePage = getFaxPage( currentPageNumber );
			
			// Check if anything was retrieved from the device
			String status = thePage.getLastError();
			if( status == null ){
				m_faxDocumentPages.add( thePage );
			}else{
				// Collect the failed retrieval.
				if( currentPageNumber.intValue() < lastPageNumber.intValue() ){
					int origNum = ( lastPageNumber.intValue() );
					lastPageNumber = new Integer( origNum - 1 );
				}			
				String errStr = "-> FaxDocument: (" + m_theDevice.getElement("address") + ") " + "in retrieveFaxPagesFromDevice(), page " + currentPageNumber.intValue() + " of " + lastPageNumber.intValue() + " for job #" + m_faxJobIDs.getFaxLogID().intValue() + " could not be retrieved: " + status;
				DebugOutput.println( errStr, 2);
				LogFile.msg( errStr );
			}
			
			// Tell the device that have we have retrieved the current page.
			HashMap postParams = new HashMap();
			postParams.put( "FaxUploaded", m_faxJobIDs.getFileHandleID().toString() );
			postParams.put( "PageUploaded", currentPageNumber.toString() );
			postConfirmation( "/hp/device/set_config.html", postParams );
						
			// Increment for the next round through the loop
			currentPageNumber = new Integer( currentPageNumber.intValue() + 1 );
		}
	}
	
	/**
	 * Retrieves a specific fax page from the device.
	 * 
	 * @param pageNumber 												The page number of interest.
	 *
	 */
	private FaxPage getFaxPage( Integer pageNumber ){
		FaxPage faxPage = new FaxPage(m_faxJobIDs.getFileHandleID(), pageNumber, m_theDevice );
		
		// Retrieve the fax image from the device.
		if( !faxPage.retrieveFaxImageDataFromDevice() ){
			// Each failure overwrites m_lastError, so only the latest failure is kept.
			setLastError( faxPage.getLastError() );
		}
		return faxPage;
	}
	
	/**
	 * Tell the device that we are finished processing a section of a fax job.
	 * 
	 * @param newURL 															The device URL to contact.
	 * @param postParams 													The map of values to be posted to the device.
	 * 
	 * @return 																		True if nothing went wrong, else false.
	 *
	 */
	private boolean postConfirmation( String newURL, Map postParams )
	{
		// Create the HTTP Proxy with the params to be posted
		boolean returnValue = true;
		HttpRequest httpProxy = new HttpRequest(m_theDevice, postParams);
		String theURI =  httpProxy.createRequest(newURL );

		// prototypeUI must be set: a null value throws here on unboxing. In prototype mode the
		// device is not contacted and the result is true.
		if((Boolean)m_theDevice.getElement("prototypeUI") == false) {
			// Send the request to the device
			if(!httpProxy.SendRequest(theURI))
			{
				DebugOutput.println("-> FaxDocument: (" + m_theDevice.getElement( "address" ) + ") " + "in postConfirmation(), error occurred: " + httpProxy.getLastError(), 2);
				this.setLastError( httpProxy.getLastError());
				returnValue = false;
			}
		}
		return returnValue;
	}

	/**
	 * Saves a description of the last error seen for this object
	 */
	protected void setLastError(String lastError) {
		m_lastError = lastError;
	}
	/**
	 * returns a value representing the last error that occurred
	 */
	public String getLastError() {
		return m_lastError;
	}
}
