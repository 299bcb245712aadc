package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.parser.UnexpectedXMLValueException;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLHandler;

import java.net.URLDecoder;
import java.util.EmptyStackException;
import java.util.Map;
import java.util.Stack;

/**
 *
 *
 * REMARKS
 *   Handler for XML data from HTTP response from the server.  Thus the handler for
 *   the ToolboxInfo X-ML for normal response from the server.
 *
 */

public class AlertInfoXMLHandler extends XMLHandler
  implements IDevInfoConstants
{
  protected Stack m_tagStack;
  /**
   * Gets one entry per element that carries text, keyed by tag name; a repeated tag overwrites the
   * earlier value.
   */
  protected Map m_alertInfo;


  /**
   * Constructor.
   *
   */

  public AlertInfoXMLHandler (Map alertInfo)
  {

    m_alertInfo = alertInfo;
    m_tagStack = new Stack();
  }


  /**
   *  Called by the parser when a tag is found.
   *
   * @param tag The tag that was found
   *
   * @return <b>true</b> if the name of the tag is correct.
   */

  public boolean onBeginTag (String tag)
  {
    boolean result = true;

    // Every tag is pushed so that onEndTag can match it against the top.
    m_tagStack.push( tag );

    return result;
  }

  /**
   * Used instead of the Attributes interface for SAX.
   */

  public boolean onAttribute (String name, String value)
  {
    // Attributes are accepted and ignored.
    boolean result = true;

    return result;
  }

  /**
   *  Called by the parser when a value is found.
   *
   * @param value The value that was found.
   *
   * @exception UnexpectedXMLValueException May be thrown if the value
   *    isn't correct.
   */

  public void onValue (String value)  throws UnexpectedXMLValueException
  {
    // Values are filed under the innermost open element.
    String tag = (String) m_tagStack.peek();

    // ID and Status are stored as received; every other value is URL-decoded with the platform
    // default charset.
    if ( tag.equals( "ID" ) || tag.equals( "Status" ) ){
      m_alertInfo.put( tag, value );
    }else {
      m_alertInfo.put( tag, URLDecoder.decode(value) );
    }
  }


  /**
   *  Called by the parser when an end tag is found.  Note that this
   *  function will be called automatically if the tag is an empty tag
   *  (i.e. <FOO/>.  In this case onBeginTag() will be called first.)
   *
   * @param tag The tag that ends
   *
   * @return True we handle the tag.
   */

  public boolean onEndTag (String tag)
  {
    // An end tag that does not match the top of the stack returns false and leaves the stack
    // unchanged.
    boolean result = false;

    /*
     *  Do a brief check and then pop the tag.
     */

    if (tag.equals((String) m_tagStack.peek()) )
    {
      try{
        m_tagStack.pop();

        result = true;
      }
      catch (EmptyStackException e)
      {
        DebugOutput.println("Exception: " + e.getMessage(), 1);
      }
    }

    return result;
  }
}
