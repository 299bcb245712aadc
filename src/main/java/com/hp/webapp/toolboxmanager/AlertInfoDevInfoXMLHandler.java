package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.parser.UnexpectedXMLValueException;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLHandler;

import java.net.URLDecoder;
import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 *
 *
 * REMARKS
 *  Class for parsing a HTTP response with IAlertsConstants.DEVICE_INFO_REQ_TYPE and extracting
 *  the AlertInfo elements.
 * 
 * <code>
 * <!ELEMENT ToolboxAlertInfo   (Alert+) >
 * <!ELEMENT Alert   (ID,Status,Severity,LongDescription,ShortDescription, ...) >
 * <!ELEMENT ID          (#PCDATA)>
 * <!ELEMENT Status      (#PCDATA)>
 * <!ELEMENT Severity    (#PCDATA)>
 * <!ELEMENT LongDescription   (#PCDATA)>
 * <!ELEMENT ShortDescription  (#PCDATA)>
 * <!ELEMENT OrderSuppliesURL  (#PCDATA)>
 * <!ELEMENT OrderSuppliesURLText  (#PCDATA)>
 * <!ELEMENT DeviceStatusURL    (#PCDATA)>
 * <!ELEMENT DeviceStatusURLText    (#PCDATA)>
 * <!ELEMENT SuppliesStatusURL     (#PCDATA)>
 * <!ELEMENT SuppliesStatusURLText   (#PCDATA)>
 * <!ELEMENT AlertURL     (#PCDATA)>
 * <!ELEMENT AlertURLText     (#PCDATA)>
 * <!ELEMENT HelpURL       (#PCDATA)>
 * <!ELEMENT HelpURLText      (#PCDATA)>
 * </code>
 *
 */

public class AlertInfoDevInfoXMLHandler extends XMLHandler implements IAlertsConstants
{
  /**
   * Names of the currently open elements; the top is the element whose text onValue receives.
   */
  protected Stack m_tagStack;
  /**
   * The alert being filled in; a new one is created at each ToolboxAlertInfo or Alert start tag.
   */
  protected AlertInfo m_alertInfo;
  /**
   * Device address to DeviceInfo; each finished alert is added to the entry named by its PortName
   * value.
   */
  protected Map m_theDevices;


  /**
   * Constructor.
   *
   * @param theDevices The Map of DeviceInfo objects.
   */

    public AlertInfoDevInfoXMLHandler(Map alertInfoMap, Map clientInfoMap, Map theDevices, String clientAddress)
  {
        // With a null client address no stored alerts are cleared, so parsing only adds to them.
        // Otherwise the client must be a key in clientInfoMap and each of its device addresses a
        // key in theDevices, or a NullPointerException is thrown here.
        if (null != clientAddress) {
            ClientInfo clientInfo = (ClientInfo)clientInfoMap.get(clientAddress);
            Set deviceAddressSet = clientInfo.getDevices();

            String   devAddress = "";
            Iterator iter      = deviceAddressSet.iterator();
            while (iter.hasNext()) {
                devAddress = (String)iter.next();
                DeviceInfo deviceInfo = (DeviceInfo)theDevices.get(devAddress);

                // Remove all AlertsInfo from current device
                deviceInfo.removeAllAlerts();
            }
        }
	m_theDevices = theDevices;
	m_tagStack = new Stack();
  }


  /**
   *  Called by the parser when a start tag is found.
   *
   * @param tag The tag that was found
   *
   * @return If the tag is recognized and has been processed correctly true
   *    should be returned.
   */

    public boolean onBeginTag (String tag)
    {
	// A fresh AlertInfo per Alert keeps one alert's values out of the next; the object created for
	// ToolboxAlertInfo is replaced at the first Alert.
	if ( tag.equals( "ToolboxAlertInfo" ) ||
	     tag.equals( "Alert" ) )
	    m_alertInfo = new AlertInfo();

	// Every tag is pushed, recognized or not, so that onEndTag can match it against the top.
	m_tagStack.push( tag );

	return true;
    }


  /**
   *  Called by the parser when a value is found.
   *
   * @param value The value that was found.
   *
   * @exception UnexpectedXMLValueException May be thrown if the value isn't correct.
   */


    public void onValue(String value)  throws UnexpectedXMLValueException
    {
	// Text belongs to the innermost open element; tags not listed below are ignored.
	String tag = (String)m_tagStack.peek();

	// ID and Status must be decimal integers; any other text throws NumberFormatException out of
	// the parser.
	if ( tag.equals( "ID" ) )
	    m_alertInfo.setId( Integer.parseInt(value) );

	// The text values below arrive URL-encoded and are decoded with the platform default charset,
	// so '+' becomes a space and %XX sequences are expanded.
	if ( tag.equals( "Status" ) )
	    m_alertInfo.setStatus( Integer.parseInt(value) );

	else if ( tag.equals( "Severity" ) )
	    m_alertInfo.setSeverity( URLDecoder.decode(value) );

	else if ( tag.equals( "SeverityText" ) )
	    m_alertInfo.setSeverityText( URLDecoder.decode(value) );

	else if ( tag.equals( "NotifyBy" ) )
	    m_alertInfo.setNotifyBy( URLDecoder.decode(value) );

	else if ( tag.equals( "PrinterName" ) )
	    m_alertInfo.setFriendlyName( URLDecoder.decode(value) );

	if ( tag.equals( "DriverName" ) )
	    m_alertInfo.setDevModel( URLDecoder.decode(value) );

	else if ( tag.equals( "PortName" ) )
	    m_alertInfo.setDevAddress( URLDecoder.decode(value) );

	else if ( tag.equals( "LongDescription" ) )
	    m_alertInfo.setLongDescription( URLDecoder.decode(value) );

	else if ( tag.equals( "ShortDescription" ) )
	    m_alertInfo.setShortDescription( URLDecoder.decode(value));

	else if ( tag.equals( "OrderSuppliesURL" ) )
	    m_alertInfo.setOrderSuppliesURL( URLDecoder.decode(value) );

	else if ( tag.equals( "OrderSuppliesURLText" ) )
	    m_alertInfo.setOrderSuppliesURLText( URLDecoder.decode(value));

	else if ( tag.equals( "DeviceStatusURL" ) )
	    m_alertInfo.setDeviceStatusURL( URLDecoder.decode(value) );

	else if ( tag.equals( "DeviceStatusURLText" ) )
	    m_alertInfo.setDeviceStatusURLText( URLDecoder.decode(value));

	else if ( tag.equals( "SuppliesStatusURL" ))
	    m_alertInfo.setSuppliesStatusURL( URLDecoder.decode(value) );

	else if ( tag.equals( "SuppliesStatusURLText" ) )
	    m_alertInfo.setSuppliesStatusURLText(URLDecoder.decode(value));

	else if ( tag.equals( "AlertURL" ) )
	    m_alertInfo.setAlertURL( URLDecoder.decode(value) );

	else if ( tag.equals( "AlertURLText" ) )
	    m_alertInfo.setAlertURLText( URLDecoder.decode(value));

	else if ( tag.equals( "HelpURL" ) )
	    m_alertInfo.setHelpURL( URLDecoder.decode(value) );

	else if ( tag.equals( "HelpURLText" ) )
	    m_alertInfo.setHelpURLText( URLDecoder.decode(value));

	else if ( tag.equals( "CategoryAlertOffURL" ) )
	    m_alertInfo.setCategoryAlertOffURL(URLDecoder.decode(value));

	else if ( tag.equals( "DontShownAgainText" ) )
	    m_alertInfo.setDontShowAgainText(URLDecoder.decode(value));

	else if ( tag.equals( "ConfirmationTitleText" ) )
	    m_alertInfo.setConfirmationTitleText(URLDecoder.decode(value));

	else if ( tag.equals( "ConfirmationSDText" ) )
	    m_alertInfo.setConfirmationSDText(URLDecoder.decode(value));

	else if ( tag.equals( "ConfirmationLD1Text" ) )
	    m_alertInfo.setConfirmationLD1Text(URLDecoder.decode(value));

	else if ( tag.equals( "ConfirmationLD2Text" ) )
	    m_alertInfo.setConfirmationLD2Text(URLDecoder.decode(value));

	else if ( tag.equals( "Caption" ) )
	    m_alertInfo.setCaption( URLDecoder.decode(value));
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
	// An end tag that does not match the top of the stack returns false and leaves the stack
	// unchanged.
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

	    // An alert is stored only when its end tag is reached, after all its children are read.
	    // One without a PortName is dropped, and its address must be a key in theDevices.
	    if ( tag.equals("Alert") ) {
		String devAddress = m_alertInfo.getDevAddress();
		if (null != devAddress) {
		    DeviceInfo deviceInfo = (DeviceInfo)m_theDevices.get(devAddress);
		    deviceInfo.addCurrentAlertInfoToMap(m_alertInfo);
		}
	    }
	    result=true;
	}

	return result;
    }
}
