package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.parser.UnexpectedXMLValueException;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLHandler;

import java.util.EmptyStackException;
import java.util.Map;
import java.util.Stack;

/**
 *
 * 
 * REMARKS
 *  Class for parsing a HTTP response with <code>/ALERTS</code> as the URI
 *  and extracting the device alerts state. Obviously the state can only be
 *  "on" or "off".
 *  Sample XML document:
 *  <?xml version="1.0" encoding="UTF-16"?>
 *  <Client address="203.0.113.10">
 *      <Device address="203.0.113.11">
 *         <AlertState>On</AlertState>
 *      </Device>
 *	  <Device address="203.0.113.12">
 *  	  <AlertState>Off</AlertState>
 *      </Device>
 *      ...
 *  </Client>
 *
 */

public class AlertSettingsXMLHandler
  extends XMLHandler
  implements IDevInfoConstants
{
  protected Stack m_tagStack;
  protected Map m_theDevices;
  /**
   * Address from the current Device start tag; cleared once that Device closes.
   */
  protected String m_devAddress;
  /**
   * State from the most recent AlertState of "On" or "Off"; any other text leaves it unchanged.
   */
  protected boolean m_alertsOn;


  /**
   * Constructor.
   * 
   * @param theDevices The Map of DeviceInfo objects.
   */

    public AlertSettingsXMLHandler (Map theClients, Map theAlerts, Map theDevices)
  {
    // theClients and theAlerts are not used.
    m_theDevices = theDevices;
    m_tagStack = new Stack();
  }


  /**
   *  Called by the parser when a start tag is found.
   *
   * @param tag The tag that was found
   *
   * @return <b>true</b> if the name of the tag is correct.
   */

    public boolean onBeginTag (String tag)
    {
	m_tagStack.push( tag );

	return true;
  }


  /**
   *  Called by the parser when an attribute is found.
   *
   * @param attName The attribute name that was found
   * @param attValue The attribute value that was found
   *
   * @return <b>true</b> if the name of the tag is correct.
   */

  public boolean onAttribute (String attName, String attValue)
  {
	boolean result = true;
	// This relies on the parser reporting attributes after onBeginTag, so that the Device tag is
	// already on the stack.
	String tag = (String)m_tagStack.peek();

	if ( tag.equals( "Device" ) && attName.equals( "address" ) )
	{
	    m_devAddress = attValue;
	}

	return result;
  }


  /**
   *  Called by the parser when a value is found.
   *
   * @param value The value that was found.
   *
   * @exception UnexpectedXMLValueException May be thrown if the value isn't correct.
   */

    public void onValue (String value)  throws UnexpectedXMLValueException
    {
	String tag = (String)m_tagStack.peek();

	if ( tag.equals( "AlertState" ) )
	{
	    String state = value;

	    // The match is case-sensitive: "on" or "ON" leaves m_alertsOn as it was.
	    if ( state.equals("On") )
		m_alertsOn = true;

	    else if ( state.equals("Off") )
		m_alertsOn = false;

	}
  }


  /**
   *  Called by the parser when an end tag is found.  Note that this
   *  function will be called automatically if the tag is an empty tag
   *  (i.e. <FOO/>.  In this case onBeginTag() will be called first.)
   *
   * @param tag The tag that ends
   *
   * @return If the tag is recognized and has been processed correctly true
   *    should be returned.
   */

    public boolean onEndTag (String tag)
    {
	boolean result = false;

	/*
	 *  Do a brief check and then pop the tag.
	 */

	if ( tag.equals((String)m_tagStack.peek()) )
	{
	    try{
		m_tagStack.pop();
	    }
	    catch (EmptyStackException e) {
	    }

	    // The device state is written when Device closes. The address attribute must be present
	    // and name a key in theDevices, or a NullPointerException follows.
	    if ( tag.equals("Device") ) {
		((DeviceInfo)m_theDevices.get( m_devAddress )).setAlertState( m_alertsOn );
		// Reset so that a later Device without an address attribute does not reuse this one.
		m_devAddress = null;
	    }
	    result=true;
	}

	return result;
  }
}
