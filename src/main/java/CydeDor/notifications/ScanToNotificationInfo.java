/*
 * Holds the state of a scan-to notification: display name, host ID and three flags. The ADF-loaded
 * and start-scan setters take integers and store any nonzero value as true. A new object reports
 * scan-to as not set up until setIsScanToNotSetUp(false) is called.
 */
package CydeDor.notifications;

import java.io.Serializable;

public class ScanToNotificationInfo extends NotificationInfo implements
		Cloneable, Serializable {

	private int id;

	private int adfLoaded = 0;

	private boolean isADFLoaded = false;

	private boolean isStartScan = false;

	private boolean isScanToNotSetUp = true;

	private String displayName = "";

	private String hostID = "";

	public int getID() {
		return id;
	}

	public void setDisplayName(String val) {
		displayName = val;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setHostID(String val) {
		hostID = val;
	}

	public String getHostID() {
		return hostID;
	}

	public void setIsScanToNotSetUp(boolean val) {
		isScanToNotSetUp = val;
	}

	public boolean getIsScanToNotSetUp() {
		return isScanToNotSetUp;
	}
	
	public void setIsADFLoaded(int val) {
			// Any nonzero value, including a negative one, counts as loaded; for example, 5 gives
			// true and 0 gives false.
			isADFLoaded = val != 0;

	}

	public boolean getIsADFLoaded() {
		return isADFLoaded;
	}
	
	public void setIsStartScan(int val) {
			isStartScan = val != 0;
	}

	public boolean getIsStartScan() {
		return isStartScan;
	}

	public Object clone()
    throws CloneNotSupportedException
    {
        // Works only while the superclass clone returns an instance of this class.
        return (ScanToNotificationInfo)super.clone();
    }


}
