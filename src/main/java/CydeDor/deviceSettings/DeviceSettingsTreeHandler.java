package CydeDor.deviceSettings;

import com.hp.webapp.toolboxmanager.devkit.parser.UnexpectedXMLValueException;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLHandler;

import java.util.EmptyStackException;
import java.util.Stack;
import java.util.Vector;

/**
 * Collects one DeviceSettingsTree per group of tree values read after a TreeURLs tag opens.
 * m_tagStack holds the currently open tags, outermost at index 0.
 */
public class DeviceSettingsTreeHandler extends XMLHandler implements IDeviceSettingsConstants
{
  /**
   * A public accessible container of DeviceSettingsTree entries previously parsed.
   */
  protected Vector  m_XMLTreeContainer = new Vector();

  protected Stack   m_tagStack;
  protected boolean m_AddTreeURLs;
  protected String  m_TreeName;
  protected String  m_TreeURL;
  protected String  m_TreeTransform;
  protected String  m_TreeConversionXMLTag;
  protected String  m_TreeConversionTypeXMLTag;
  protected String  m_TreeStandAloneElementFlag;
  protected String  m_TreeIncludeElementFlag;
  
  
  private boolean m_InsideTreeTag;
  private Vector m_unusedList = new Vector(); //constructed, but never used.
  /**
    * Construct and only initialize certain internal data members.
    */
  public DeviceSettingsTreeHandler()
  {
    m_tagStack      = new Stack();
    m_AddTreeURLs     = false;
    m_InsideTreeTag = false;
  }

  /**
    * Called by the XMLParser when an XML start tag is found.
    * Must return true for SAX2 processing to continue correctly. 
    */
  public boolean onBeginTag(String tagName)
  {
    m_tagStack.push(tagName);
    // Value capture is switched on here and never switched off, so it covers every later tag in
    // the document.
    if(tagName.equals("TreeURLs"))
      m_AddTreeURLs = true;
    
    return true;
  }

  /**
    * Called by the XMLParser when an XML value is found.
    * If successful, nothing should be returned.
    * If not successful, an UnexpectedXMLValueException should be thrown.
    */
  public void onValue(String theValue) throws UnexpectedXMLValueException
  {
    String last_popped = ((String)m_tagStack.peek());
    if(m_AddTreeURLs)
    {
    	if( last_popped.equals(TreeTag))
    	{
    		// get the name of the tree which is up two levels
    		m_TreeName = (String)m_tagStack.elementAt(2);
    		m_TreeURL = theValue;
    		// Every field except the include flag marks the entry as still open. Only the
    		// include-element value closes it, so that value must come last in each group.
    		m_InsideTreeTag = true;
    	}
    	else if( last_popped.equals(TransformTag))
    	{
    		m_TreeTransform = theValue;
    		m_InsideTreeTag = true;
    	}
    	else if( last_popped.equals(TreeConversionXMLTag))
    	{
    		m_TreeConversionXMLTag = theValue;
    		m_InsideTreeTag = true;
    	}
    	else if( last_popped.equals(TreeConversionTypeXMLTag))
    	{
    		m_TreeConversionTypeXMLTag = theValue;
    		m_InsideTreeTag = true;
    	}
    	else if( last_popped.equals(TreeStandAloneElementTag))
    	{
    		m_TreeStandAloneElementFlag = theValue;
    		m_InsideTreeTag = true;
    	}
    	else if( last_popped.equals(TreeIncludeElementTag))
    	{
    		m_TreeIncludeElementFlag = theValue;
    		m_InsideTreeTag = false;// This may be the last item, so we are no longer in this item
    	}
    }
  }

  /**
    * Called by the XMLParser when an XML end tag is found.
    * Must return true for SAX2 processing to continue correctly. 
    */
  public boolean onEndTag(String theTag)
  {
    boolean result = false;

    // A mismatched end tag leaves the stack unchanged and returns false.
    if(theTag.equals((String)m_tagStack.peek()))
    {
      result = true;
      try
      {
        m_tagStack.pop();
      }
      catch(EmptyStackException e){} //Ignore the exception.
      
      if( m_AddTreeURLs ) 
      {
        // Conversion type and include flag are not required here. The entry is built only once the
        // include-element value has cleared m_InsideTreeTag.
        if ( m_TreeURL != null &&
        		m_TreeTransform != null&&
        		m_TreeConversionXMLTag != null&&
        		m_TreeStandAloneElementFlag != null && !m_InsideTreeTag) {
        	DeviceSettingsTree settingsTree = new DeviceSettingsTree( m_TreeName,
        			m_TreeURL, m_TreeTransform, m_TreeConversionXMLTag,
        			m_TreeConversionTypeXMLTag, m_TreeStandAloneElementFlag,
        			m_TreeIncludeElementFlag );

        	try
        	{
        		m_XMLTreeContainer.add(settingsTree);
        	}
        	catch (Exception e)
        	{
        		System.out.println(e.getMessage());
        	}
        	// Cleared so the next entry must supply all of its own values, including the tree
        	// name; nothing carries over.
        	m_TreeName = null;
        	m_TreeURL = null;
            m_TreeTransform = null;
            m_TreeConversionXMLTag = null;
            m_TreeConversionTypeXMLTag = null;
            m_TreeStandAloneElementFlag = null;
            m_TreeIncludeElementFlag = null;
        }
      }
    }
      return result;
  }
}
