package CydeDor.fax.faxLogMgr;

import CydeDor.fax.IFaxConstants;

import java.io.Serializable;

/** The container object for the parsed fax log entries from a fax device,
 *  along with textual reference fields for the corresponding fax log
 *  entries from our current fax software stored for this device.
 **/
public class FaxLogEntry implements IFaxConstants, Serializable {
  /** Unique index for this fax log entry */
  protected String m_deviceFaxLogID;

  /** Name of the file for the fax record for this log entry */
  protected String m_fileRef;

  /** Reference to where the fax record for this log entry is stored */
  protected String m_urlRef;

  /** Specifies if whether this fax was either incoming or outgoing. */
  protected boolean m_sentFax;

  /* Fax type code. */
  protected String m_typeCode;

  /* Time and date for this log entry. */
  protected String m_timeDate;

  /* Number of pages in the fax. */
  protected Integer m_numPages;

  /** Main receipient (phone number) for this fax. */
  protected String m_faxNumber;

  /** Fax result code from the device for this fax. */
  protected String m_resultCode;

  /** Flag indicating if fax has been read. */
  protected boolean m_faxRead;

  /** Recipient name for this fax job stored in a separate fax job list. */
  protected String m_recipient;

  /** Previously assigned unique index for this fax log entry. */
  protected String m_swFaxLogID;

  /** Master host ID which this fax log entry was from. */
  protected String m_masterHostID;

  /** Address (IP, etc.) of the device to which this fax log entry applies */
  protected String m_devAddress;

  /** Flag indicating if this is a "fake" fax log entry which was filled in by
   *  the fax log entry handler to take up an index position "below" the actual
   *  value of currently read log entry.
   **/
   public boolean m_filler = false;


  /** Constructor for use with device fax log parser
   *  @param filler Flag if this fax job is a "filler" entry or not
   **/
  public FaxLogEntry(boolean filler) {
    // Only the filler flag is set. Every other field keeps its default (null, or false for the
    // flags), so all getters except the public m_filler return null or false until setters fill
    // them.
    m_filler = filler;
  }

  /** Constructor for client side creation of fax log entries
   *  @param fileRef File pathname reference for corresponding cached fax file
   *  @param swFaxLogID Software fax log ID for this fax log entry
   *  @param masterHostID Master host ID which this fax log entry was from
   *  @param numPages Number of pages in fax being logged
   *  @param urlRef Url to cached fax file
   *  @param faxNumber Fax number (fax immediately queued)
   **/
  public FaxLogEntry(String fileRef,
                     String swFaxLogID,
                     String masterHostID,
                     Integer numPages,
                     String urlRef,
                     String faxNumber) {
    m_fileRef = fileRef;
    m_urlRef = urlRef;
    m_swFaxLogID = swFaxLogID;
    m_masterHostID = masterHostID;
    // The faxNumber argument is stored as the recipient, not as m_faxNumber. m_faxNumber is left
    // empty.
    m_recipient = faxNumber;
    // Device-side fields start as empty strings rather than null. m_devAddress stays null and
    // m_faxRead stays false.
    m_deviceFaxLogID = "";
    m_timeDate = "";
    m_numPages = numPages;
    // A client-created entry always starts with the pending result code until a setter replaces
    // it.
    m_resultCode = "JM_FAX_CTRL_RESULT_FAX_PENDING";
    m_faxNumber = "";
    m_typeCode = "";
    // This is set directly rather than through getFaxType. With the empty type code above,
    // getFaxType would also give true.
    m_sentFax = true;
  }

  /** Full constructor
   *  @param deviceFaxLogID Device fax log ID for this fax log entry
   *  @param fileRef File pathname reference for corresponding cached fax file
   *  @param typeCode Type (sent or received) of the fax for this log entry
   *  @param timeDate Time and date when the fax log entry took place
   *  @param faxNumber Destination fax number for this fax log entry
   *  @param resultCode Fax result code from the device for this fax log entry
   *  @param faxRead Flag indicating if fax has been read
   *  @param recipient Recipient name for this fax job
   *  @param swFaxLogID Software fax log ID for this fax log entry
   *  @param masterHostID Master host ID which this fax log entry is from
   *  @param urlRef The URL reference for the corresponding cached fax file
   *  @param devAddress The address of the device to which this fax log belongs
   **/
  public FaxLogEntry(String deviceFaxLogID,
                     String fileRef,
                     String typeCode,
                     String timeDate,
                     Integer numPages,
                     String faxNumber,
                     String resultCode,
                     boolean faxRead,
                     String recipient,
                     String swFaxLogID,
                     String masterHostID,
                     String urlRef,
                     String devAddress) {
    m_deviceFaxLogID = deviceFaxLogID;
    m_fileRef = fileRef;
    m_urlRef = urlRef;
    m_typeCode = typeCode;
    // m_sentFax is derived from the type code only at construction. Later, setSentFaxFlag changes
    // m_sentFax without touching m_typeCode, and no setter changes m_typeCode.
    m_sentFax = getFaxType(typeCode);
    m_timeDate = timeDate;
    m_numPages = numPages;
    m_faxNumber = faxNumber;
    m_resultCode = resultCode;
    m_faxRead = faxRead;
    m_recipient = recipient;
    m_swFaxLogID = swFaxLogID;
    m_masterHostID = masterHostID;
    m_devAddress = devAddress;
  }

  /* Examines the type code to get type of fax; returns false for
   * FaxType_2, FaxType_4, FaxType_5 and FaxType_6, true otherwise.
   */
  protected boolean getFaxType(String typeCode) {
    // Any type code outside the four listed ones counts as a sent fax.
    boolean retVal = true;


    // Matching is exact and case-sensitive, so "FaxType_2" gives false, while "faxtype_2",
    // "FaxType_1" or "" give true. A null type code throws NullPointerException here, which also
    // makes the full constructor throw.
    if ((typeCode.equals("FaxType_2")) ||
        (typeCode.equals("FaxType_4")) ||
        (typeCode.equals("FaxType_5")) ||
	(typeCode.equals("FaxType_6"))) {
      retVal = false;
    }
    return retVal;
  }


  public String getDeviceFaxLogID() {
    return m_deviceFaxLogID;
  }

  public String getFileReference() {
    return m_fileRef;
  }

  public String getURLReference() {
    return m_urlRef;
  }

  public boolean getSentFaxFlag() {
    return m_sentFax;
  }

  public String getTimeDate() {
    return m_timeDate;
  }

  public Integer getNumberOfPages() {
    return m_numPages;
  }

  public String getFaxNumber() {
    return m_faxNumber;
  }

  public String getResultCode() {
    return m_resultCode;
  }

  public boolean getFaxReadFlag() {
    return m_faxRead;
  }

  public String getRecipient() {
    return m_recipient;
  }

  public String getSWFaxLogID() {
    return m_swFaxLogID;
  }

  public String getMasterHostID() {
    return m_masterHostID;
  }
  public String getDeviceAddress() {
    return m_devAddress;
  }


  // Mutator methods
  public void setDeviceFaxLogID(String deviceFaxLogID) {
    m_deviceFaxLogID = deviceFaxLogID;
  }

  public void setFileReference(String fileRef) {
    m_fileRef = fileRef;
  }

  public void setURLReference(String urlRef) {
    m_urlRef = urlRef;
  }

  public void setSentFaxFlag(boolean sentFax) {
    m_sentFax = sentFax;
  }

  public void setTimeDate(String timeDate) {
    m_timeDate = timeDate;
  }

  public void setNumberOfPages(Integer numPages) {
    m_numPages = numPages;
  }

  public void setFaxNumber(String faxNumber) {
    m_faxNumber = faxNumber;
  }

  public void setResultCode(String resultCode) {
    m_resultCode = resultCode;
  }

  public void setFaxReadFlag(boolean faxRead) {
    m_faxRead = faxRead;
  }

  public void setRecipient(String recipient) {
    m_recipient = recipient;
  }

  public void setSWFaxLogID(String swFaxLogID) {
    m_swFaxLogID = swFaxLogID;
  }
  public void setMasterHostID(String masterHostID) {
    m_masterHostID = masterHostID;
  }
  public void setDeviceAddress(String devAddr) {
    m_devAddress = devAddr;
  }


}
