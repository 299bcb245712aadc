package CydeDor.fax.faxLogMgr;

import CydeDor.fax.IFaxConstants;

import com.hp.webapp.toolboxmanager.devkit.parser.UnexpectedXMLValueException;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLHandler;

import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

/** Specialized class used to parse and store fax log entry data from a
 *  fax device.  The entry information is held in a List of FaxLogEntry
 *  objects.
 **/
public class FaxLogEntryHandler extends XMLHandler implements IFaxConstants {

  /** List/collection that XML parse results get stored in */
  protected List m_faxLogContainer;

  /** Stack used for XML tag parsing */
  protected Stack m_tagStack;

  /** Temporary storage for XML elements */
  protected String m_entryIDField;
  protected String m_typeField;
  protected String m_timeDateField;
  protected Integer m_numPagesField;
  protected String m_resultCodeField;
  protected String m_faxNumberField;
  protected String m_swFaxLogEntryIDField;
  protected String m_devAddress;
  protected boolean m_firstEntry;


  /** Constructor */
  public FaxLogEntryHandler(List container, String address) {
    m_faxLogContainer = container;
    m_devAddress = address;
    m_tagStack = new Stack();
    m_firstEntry = true;
  }

  /**
   * onBeginTag method inherited from XMLHandler
   */
  public boolean onBeginTag(String name) {
      m_tagStack.push(name);
    return true;
  }

  /**
   * onAttribute method inherited from XMLHandler
   */
  public boolean onAttribute(String name, String value) {

    if(((String)m_tagStack.peek()).equals("FaxLogEntry"))
    {
      if(name.equals("EntryID"))
        m_entryIDField = new String(value);
    }
    return true;
  }

  /**
   * onValue method inherited from XMLHandler
   */
  public void onValue(String value)
                      throws UnexpectedXMLValueException {
    String topTag = (String)m_tagStack.peek();

    if(topTag.equals("Type"))
      m_typeField = value;
    else if(topTag.equals("TimeDate"))
      m_timeDateField= new String(value);
    else if(topTag.equals("NumPages"))
      m_numPagesField = new Integer(value);
    else if(topTag.equals("FaxNumber"))
      m_faxNumberField = value;
    else if(topTag.equals("ResultCode"))
      m_resultCodeField = value;
    else if(topTag.equals("SWFaxLogEntryID"))
      m_swFaxLogEntryIDField = value;
  }

  /**
   * onEndTag method inherited from XMLHandler
   */
  public boolean onEndTag(String name) {
    boolean retVal = false;

    if(name.equals((String)m_tagStack.peek()))
    {
        try{
            m_tagStack.pop();
    }catch(EmptyStackException e)
      {
      }

      if(name.equals("FaxLogEntry"))
      {
        // The Fax Log recieved may not have no fax fields; an entry without
        // an ID is added after the others, as entry ID 0 is
        if(m_entryIDField == null || m_entryIDField.equals(""))
          m_entryIDField = "0";
        if(m_faxNumberField == null)
          m_faxNumberField = "";

        // Check to see that the recieved result code is within range
        // if not, set to Unknown if it is outside the range
        String logResultCode = m_resultCodeField;
        // an entry with result code 0 keeps its position with a blank log entry
        boolean blankEntry = false;
        if(logResultCode != null && !logResultCode.equals( "" ))
        {
          if(logResultCode.equals("FaxResultCode_0"))
            blankEntry = true;
          else
          {
            int code = Integer.parseInt(logResultCode.substring(logResultCode.indexOf("_")+1, logResultCode.length()));
            if(code > 19 || code < 1)
              m_resultCodeField = "FaxResultCode_2";
          }
        }


    // If this is the first entry, add blank log entries
    if(m_firstEntry)
    {
      handleFirstEntry();
    }

    FaxLogEntry entry = blankEntry ? new FaxLogEntry(true) : new FaxLogEntry(m_entryIDField,
                  null,
                  m_typeField,
                  m_timeDateField,
                  m_numPagesField,
                  m_faxNumberField,
                  m_resultCodeField,
                  false,
                  null,
                  m_swFaxLogEntryIDField,
          null,
          null,
          m_devAddress);
    if(m_entryIDField.equals("0"))
    {
      m_faxLogContainer.add(entry);
    }
    else
      // Subtracting one allows us to add 0 to vector if EntryID was 1. This
      // is based on fax history indexes starting at 1, not 0.
      m_faxLogContainer.add((new Integer(m_entryIDField).intValue() )-1, entry);


        m_entryIDField = "";
      m_faxNumberField = "";
      m_typeField = "";
      m_timeDateField = "";
      m_numPagesField = new Integer(0);
      m_resultCodeField = "";
      m_swFaxLogEntryIDField = "";
      }
      retVal = true;
    }
    return retVal;
  }

  // This method will add empty fax log objects to fill in for a fax entry
  // ID that is not 1 (starting index for entry IDs)
  public void handleFirstEntry()
  {
    int index = new Integer(m_entryIDField).intValue();
    if(index > 1)
    {
      for(int i = 0; i < index-1; i++)
      {
        m_faxLogContainer.add(i, new FaxLogEntry(true));
      }
    }
    m_firstEntry = false;
  }
}
