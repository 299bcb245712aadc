/*
 * Holds the details of a received-fax notification in mutable fields that callers fill through
 * setters and read back through getters. Several setters take text flags and parse them as
 * integers, where any nonzero value means true. setFaxForwardEnabled keeps the forward number and
 * the forward flag in step. clone calls the superclass clone and casts the result to this type.
 */
package CydeDor.notifications;

import java.io.Serializable;

public class FaxReceiveNotificationInfo extends NotificationInfo implements
		Cloneable, Serializable {

	private int id = 0;


	private boolean isPrintingFax;

	private boolean isFaxLogChanged;

	private boolean isFaxForward;
	
	private boolean isFaxUploadStateNeeded;

	private int faxUploadState;

	private int faxForwardEnabled;

	private int faxLogChangedID;

	private String faxReceiveFunction;

	private int faxReceiveFunctionVal;

	private String faxFrom;

	private String faxTime;

	private String numPages;

	private String masterHostID = "";

	private String phoneNumber;

	private String faxLogID;

	/**
	 * Each string field starts as empty text except the receive function, which starts as the
	 * print function name with value 0, so getters return non-null until a setter is given null.
	 */
	public FaxReceiveNotificationInfo() {
		super();
		faxUploadState = 0;
		isPrintingFax = false;
		faxLogChangedID = 0;
		faxReceiveFunction = "FaxReceiveFunctionPrint";
		faxReceiveFunctionVal = 0;
		isFaxLogChanged = false;
		isFaxUploadStateNeeded = false;
		isFaxForward = false;
		faxForwardEnabled = 0;
		faxFrom = "";
		faxTime = "";
		phoneNumber = "";
		faxLogID = "";
		numPages = "";
	}

	public int getID() {
		return id;
	}

	public void setIsPrintingFax(String val) {
		// Null or empty text counts as false; other text must parse as an integer, so "2" gives
		// true, "0" gives false, and "yes" throws NumberFormatException and leaves the flag
		// unchanged.
		if ((null == val) || (0 == val.length()))
			isPrintingFax = false;
		else
			isPrintingFax = (0 != Integer.parseInt(val));
	}

	public boolean getIsPrintingFax() {
		return isPrintingFax;
	}

	public void setIsFaxUploadState(int val) {
		faxUploadState = val;
	}

	public int getFaxUploadState() {
		return faxUploadState;
	}

	public void setMasterHostID(String val) {
		// Null is stored as empty text, so getMasterHostID never returns null.
		if (null == val)
			masterHostID = "";
		else
			masterHostID = val;
	}

	public String getMasterHostID() {
		return masterHostID;
	}

	public void setFaxLogChangedID(int val) {
		faxLogChangedID = val;
	}

	public int getFaxLogChangedID() {
		return faxLogChangedID;
	}
	
	public void setIsFaxLogChanged(String val) {
		// Same rule as setIsPrintingFax: null or empty text means false, and nonzero integer text
		// means true.
		if ((null == val) || (0 == val.length()))
			isFaxLogChanged = false;
		else
			isFaxLogChanged = (0 != Integer
					.parseInt(val));

	}

	public boolean getIsFaxLogChanged() {
		return isFaxLogChanged;
	}
	
	public boolean getIsFaxForward() {
		return isFaxForward;
	}

	public void setIsFaxForward(boolean val) {
		isFaxForward = val;
	}
	
	public void setFaxForwardEnabled(String val) {
		// Null or non-numeric text throws NumberFormatException before either field changes; "3"
		// stores 3 and sets the forward flag true, and "0" sets it false.
		faxForwardEnabled = Integer.parseInt(val);
		if (0 != Integer.parseInt(val))
			setIsFaxForward(true);
		else
			setIsFaxForward(false);
	}

	public int getFaxForwardEnabled() {
		return faxForwardEnabled;
	}

	public String getFaxForwardPhoneNumber() {
		return phoneNumber;
	}

	public void setFaxForwardPhoneNumber(String val) {
		phoneNumber = val;
	}

	public void setFaxReceiveFunction(String val) {
		faxReceiveFunction = val;
	}

	public String getFaxReceiveFunction()
	{
		return faxReceiveFunction;
	}

	public void setFaxReceiveFunctionVal(int val) {
		faxReceiveFunctionVal = val;
	}

	public int getFaxReceiveFunctionVal() {
		return faxReceiveFunctionVal;
	}

	public void setFaxLogID(String val) {
		faxLogID = val;
	}

	public String getFaxLogID() {
		return faxLogID;
	}

	public void setNumPages(String val) {
		numPages = val;
	}

	public String getNumPages() {
		return numPages;
	}

	public void setFaxTime(String val) {
		faxTime = val;
	}

	public String getFaxTime() {
		// Throws NullPointerException if setFaxTime was last given null.
		return faxTime.toString();
	}

	public void setFaxFrom (String val) {
		faxFrom = val;
	}

	public String getFaxFrom() {
		return faxFrom;
	}
	public Object clone()
    throws CloneNotSupportedException
    {
        // Works only while the superclass clone returns an instance of this class.
        return (FaxReceiveNotificationInfo)super.clone();
    }


}
