package CydeDor.fax.faxPhoneBook;

import CydeDor.ICydeDorConstants;
import CydeDor.fax.IFaxConstants;

import com.hp.webapp.toolboxmanager.IHWEPConstants;
import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;
import com.hp.webapp.toolboxmanager.devkit.Preferences;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Tasks manager for the fax phone book.  Contains methods
 * necessary to add, remove and replace speed dials on the device
 * and to keep the local copy of the phone book in step.
 * <p>
 * Syntax:
 * {sd_id~sd_name~sd_type~sd_field}
 * <p>
 */
public class FaxPhoneBookDownloadManager implements ICydeDorConstants, IFaxConstants, IDevKitConstants, IHWEPConstants {

    // Local Private Members
    private Device m_theDevice = null;
    private FaxPhoneBookManager m_fpbm;
    private String m_xmlRequest = null;

    /**
     * Constructor.  Keeps the Device and its FaxPhoneBookManager.
     *
     * @param aDevice - The Device associated with the current request
     */
    public FaxPhoneBookDownloadManager(Device aDevice) throws Exception {
        m_theDevice = aDevice;
        // The device must already hold a FaxPhoneBookManager element, since every local-copy
        // change goes through it.
        m_fpbm = (FaxPhoneBookManager)m_theDevice.getElement("FaxPhoneBookManager");

        Boolean prototypeUI = (Boolean)m_theDevice.getElement("prototypeUI");
    }

    /**
     * addPhoneBookEntry() sends the given phone book entry to the device
     * and adds it to the local phone book
     */
    public String addPhoneBookEntry(FaxPhoneBookEntry newEntry){
        StringBuffer sbEntry = new StringBuffer();
        FaxPhoneBookEntry theEntry = null;
        theEntry = newEntry;
        sbEntry.append("{");
        // One record is {id~name~flag~numberOrMembers}, e.g. ID 5 named Sales with number 5551234
        // gives "{5~Sales~0~5551234}".
        sbEntry.append(theEntry.getEntryID().toString()).append("~").append(theEntry.getName()).append("~");
        if(theEntry.getGroupFlag().intValue() == 1){
            sbEntry.append("1").append("~").append(theEntry.getGroupEntries());
        }else{
           sbEntry.append("0").append("~").append(theEntry.getFaxNumber());
        }
        sbEntry.append("}");

        String strResult = sendKeyValueToDevice("SpeedDials", sbEntry.toString());
        // The local copy is updated whatever the device reported; only the returned error key
        // tells the caller it failed.
        addEntryToLocalPhoneBook(theEntry);

        return strResult;
    } // End addPhoneBookEntry.

    /**
     * deletePhoneBookEntry() deletes a specific phone book entry from the
     * device and from the local phone book
     */
    public String deletePhoneBookEntry(Integer entryToDelete){
        StringBuffer sbEntry = new StringBuffer();
        FaxPhoneBookEntry theEntry = null;
        sbEntry.append("{");
        // An ID with the other three fields empty, e.g. "{7~~~}", asks the device to delete speed
        // dial 7.
        sbEntry.append(entryToDelete.toString()).append("~~~");
        sbEntry.append("}");

        String strResult = sendKeyValueToDevice("SpeedDials", sbEntry.toString());
        removeEntryFromLocalPhoneBook(entryToDelete);

        return strResult;
    } // End deletePhoneBookEntry.

    /**
     * deleteMultiplePhoneBookEntries() deletes the given phone book entries
     * from the local phone book and then from the device in one request
     */
     public String deleteMultiplePhoneBookEntries(Integer[] entriesToDelete){
        StringBuffer sbEntries = new StringBuffer();
        FaxPhoneBookEntry theEntry = null;

        // All records go into one value, e.g. IDs 3 and 4 give "{3~~~}{4~~~}", posted once after
        // the local entries are already removed. An empty array still posts an empty value.
        for(int x=0; x<entriesToDelete.length; x++){
            sbEntries.append("{");
            sbEntries.append(entriesToDelete[x].toString()).append("~~~");
            sbEntries.append("}");

            removeEntryFromLocalPhoneBook(new Integer(entriesToDelete[x].toString()));
        }

        String strResult = sendKeyValueToDevice("SpeedDials", sbEntries.toString());

        return strResult;
    } // End deleteMultiplePhoneBookEntries.

    /**
     * deleteAllPhoneBookEntries() deletes all phone book entries from the
     * device and from the local phone book
     */
    public String deleteAllPhoneBookEntries(){
        FaxPhoneBookEntry theEntry = null;

        // DeletePhonebook=1 clears the device's whole phone book; the local copy is cleared
        // regardless of the result.
        String strResult = sendKeyValueToDevice("DeletePhonebook", "1");
        removeAllEntriesFromLocalPhoneBook();

        return strResult;
    } // End deleteAllPhoneBookEntries.

    /**
     * replacePhoneBookEntry() sends the entry to the device and replaces the
     * local copy, unless the local phone book already holds an equal entry
     */
    public String replacePhoneBookEntry(FaxPhoneBookEntry replacementEntry){
        String strResult = null;
        FaxPhoneBookEntry theEntry = null;

        theEntry = replacementEntry;

        // When an equal entry is already held locally, nothing is sent and null is returned, the
        // same as success.
        if(!comparePhoneBookEntry(theEntry)){
           strResult = addPhoneBookEntry(theEntry);
           removeEntryFromLocalPhoneBook(replacementEntry.getEntryID());
           addEntryToLocalPhoneBook(replacementEntry);
        }

        return strResult;
    } // End replacePhoneBookEntry.

    /**
     * deleteEntryFromAllGroups() does nothing and always returns null
     */
    private String deleteEntryFromAllGroups(Integer targetEntry){
        FaxPhoneBookEntry groupEntry = null;
        String strResult = null;

        return strResult;
     } // End deleteEntryFromAllGroups.

    /**
     * addMultiplePhoneBookEntries() adds the first numEntries phone book
     * entries to the device; always returns null
     */
    public String addMultiplePhoneBookEntries(FaxPhoneBookEntry[] entries, Integer numEntries){
        String strResult = null;
        FaxPhoneBookEntry theEntry = null;

        // numEntries must not exceed entries.length, or the loop throws
        // ArrayIndexOutOfBoundsException; each add's result is dropped.
        for(int j=0; j<numEntries.intValue(); j++){
            addPhoneBookEntry(entries[j]);
        }

        return strResult;
    } // End addMultiplePhoneBookEntries.

    /**
     * comparePhoneBookEntry() compares a supplied FaxPhoneBookEntry to the corresponding
     * entry in the local TreeSet.
     */
     private boolean comparePhoneBookEntry(FaxPhoneBookEntry newEntry){
        boolean isEqual = false;
        TreeSet pbTree = null;
        FaxPhoneBookEntry currentEntry = null;

        // A null entry, or an ID not held locally, counts as not equal, so the caller sends it.
        if(newEntry != null){
            int found = 0;
            // This iterates a copy of the phone book, so changes made by other threads during the
            // loop do not affect it.
            pbTree = retrieveLocalPhoneBookObject();

            // The loop stops at the first matching ID, since the TreeSet holds at most one entry
            // per ID.
            for(Iterator j=pbTree.iterator(); j.hasNext() && (found == 0);){
                currentEntry = (FaxPhoneBookEntry)j.next();
                if(newEntry.getEntryID().intValue() == currentEntry.getEntryID().intValue()){
                    found = 1;
                    if((newEntry.getName() == currentEntry.getName()) && (newEntry.getGroupFlag().intValue() == currentEntry.getGroupFlag().intValue())){
                        if(newEntry.getGroupFlag().intValue() == 1){
                            if(newEntry.getGroupEntries() == currentEntry.getGroupEntries()){
                                isEqual = true;
                            }
                        }else{
                            if(newEntry.getFaxNumber() == currentEntry.getFaxNumber()){
                                isEqual = true;
                            }
                        }
                    }
                }
            }
        }

        return isEqual;
    } // End comparePhoneBookEntry.

    /**
     * retrieveLocalPhoneBookObject() gets the local copy of the device's phone book
     * TreeSet from the FaxPhoneBookManager object and returns
     * it as a TreeSet.
     */
    private TreeSet retrieveLocalPhoneBookObject(){
        TreeSet localTree = null;
        localTree = m_fpbm.getPhoneBookTreeSet();

        return localTree;
    }

    /**
     * addEntryToLocalPhoneBook() signals the FaxPhoneBookManager class on the device
     * to add an entry to the local copy of the phone book.
     */
    private void addEntryToLocalPhoneBook(FaxPhoneBookEntry newEntry){
        m_fpbm.addPhoneBookEntry(newEntry);
    }

    /**
     * removeEntryFromLocalPhoneBook() signals the FaxPhoneBookManager class on the device
     * to remove an entry from the local copy of the phone book.
     */
    private void removeEntryFromLocalPhoneBook(Integer deleteOrdinal){
        m_fpbm.deletePhoneBookEntry(deleteOrdinal);
    }

    private void removeAllEntriesFromLocalPhoneBook(){
        m_fpbm.deleteAllPhoneBookEntries();
    }


    /**
     * sendKeyValueToDevice() sends the supplied key value pair to the
     * device. Returns null if successful, otherwise the key of the
     * error string.
     */
    private String sendKeyValueToDevice(String key, String value) {
        String strReturnErrorCode = null;

        String strSynthesizer = "/hp/device/set_config.html";
        // The device must hold a DeviceLanguageAttribute element, or the post below throws a
        // NullPointerException.
        Attribute devAttr = (Attribute) m_theDevice.getElement("DeviceLanguageAttribute");
        HashMap hmDeviceRequest = new HashMap();

        hmDeviceRequest.put("synthPageName", strSynthesizer);
        hmDeviceRequest.put(key, value);

        DebugOutput.println("FaxPhoneBookDownloadManager:  posting: " + key + "=" + value, 3);

        // keep a copy of the posted pair on disk
        try{
          // The file is overwritten on every post, so it holds only the last pair sent; a failed
          // write is printed and the post still goes ahead.
          FileOutputStream ofstr = new FileOutputStream(Preferences.getValue("HomePath") + "defaults/speeddials.txt");
          ofstr.write((key + "=" + value).getBytes());
          ofstr.close();
        }catch(FileNotFoundException fnfe){
         System.out.println("ProcessFaxPhoneBookRequest: "+fnfe.getMessage());
        }catch(IOException ioe){
         System.out.println("ProcessFaxPhoneBookRequest: "+ioe.getMessage());
        }

        // Only a false result counts as failure; the caller gets "res_err_v2" as the key of its
        // error text, and the device's own error is only logged.
        if (!devAttr.setMultipleElements(hmDeviceRequest)) {
            strReturnErrorCode = "res_err_v2";
            String strError = devAttr.getLastError();
            DebugOutput.println("FaxPhoneBookDownloadManager:  Error sending data to the device - " + strError, 4);
        }

        return strReturnErrorCode;
    }
}
