package com.hp.webapp.toolboxmanager.devkit.parser;

import com.hp.webapp.toolboxmanager.devkit.ConnectionType;

import java.util.Map;

/**
 * The ConnectionListHandler is responsible for moving down the list of
 * connection objects until the name attribute of a Connection element
 * matches the connection type.  The connection type is either the one
 * given to the constructor or, when none or "NETWORK" is given, the one
 * determined by ConnectionType.getConnectionTypeFromAddress().
 *<PRE>
 *   Element                 Attribute    Container               Value Type
 *   ---------------------   ---------    ------------------      ------------ 
 *   <ConnectionList>         (none)       (m_container)           (none)
 *     <Connection>           name         (none)                  (none)
 *      [(remaining          (ignored)     (ignored)               (ignored)]
 *       information)
 * </PRE>
 *
 * In the Connection tag,the "name" attribute will indicate the name
 * of the connection to be used if it matches the one we're looking for.
 * When it matches, then a ConnectionHandler kicks in to
 * load the items needed for ObjectListHandler or ValueListHandler;
 * all other Connection elements are skipped.
 */
public class ConnectionListHandler extends XMLHandler
                                   implements IParserConstants
{
  /**
   * A tag name; not used by this handler.
   */
  protected String m_currentTag;

  /**
   * This is the Map that the ConnectionHandler fills with the
   * created objects and values.
   */
  protected Map m_container;


  /**
   * The connection type whose Connection element should be loaded.
   */
  protected String m_connectionType;


  /**
   * If true, this indicates that the next attribute that is found
   * will be the name of the <Connection> element.
   */
  protected boolean m_bCheckName = false;


  /**
   * The map of substitutions will be passed along to the ConnectionHandler
   * after the connection name has been found.
   */
  protected Map m_substitutions;


  /**
   * Allowed constructor.
   * @param container       A map of the pertinent elements indicating
   *                        how to create the device object.
   * @param address         The address used to determine the connection type
   *                        when none is given.
   * @param substitutions   A map of items that can or have been replaced
   *                        in script string values.
   * @param connType        The string name indicating what connection type
   *                        to use, or null or "NETWORK" to determine it.
   */
  public ConnectionListHandler(Map container, String address, Map substitutions, String connType)
  {
    m_container = container;
    m_substitutions = substitutions;
    // compareTo is case-sensitive, so only the exact string "NETWORK" triggers detection. A value
    // such as "network" is used directly as the type.
    if ( (null == connType) || (0 == connType.compareTo("NETWORK") ) )
    {
      // no specific type given; determine it from the address
      m_connectionType = (new ConnectionType()).getConnectionTypeFromAddress(address, 80, container);
      connType = null;
    }
    else
    {
      m_connectionType = connType;
    }

  } // end - ConnectionListHandler ( Map, String, Map, String )


  /**
   * When a Connection element is found, a SkipTagHandler is created until its
   * name attribute shows whether it is the one we're looking for.  The tag is
   * first offered to the current child handler.
   * @param tagName  The name of the element just encountered in the xml file
   * @return         boolean based on whether the actual tag was matched or not.
   */
  public boolean onBeginTag(String tagName)
  {
    boolean bProcessed = childBeginTag(tagName);

    // Every Connection starts out skipped, and its name attribute decides whether it is loaded.
    if ( (!bProcessed) && tagName.equalsIgnoreCase("Connection") )
    {
      // The skip handler exists before any attribute arrives. A Connection with no name attribute
      // is skipped entirely.
      createSkipTagHandler();
      bProcessed = true;
      m_bCheckName = true;   // this attribute will contain the name of the connection element
    }

    return( bProcessed );
  } // end - onBeginTag ( String )
  
  
  /**
   * If this attribute is the name and it matches our current
   * connection type, then prepare to load remainder of elements.
   * @param attributeName   An attribute name
   * @param attributeValue  An attribute value
   * @return                true if the attribute was handled
   */
  public boolean onAttribute(String attributeName, String attributeValue)
  {
    boolean bFlag = false;
    // Only the first name attribute after a Connection start tag is checked, because the flag is
    // cleared right after it.
    if ( m_bCheckName && attributeName.equalsIgnoreCase("name") )
    {
      // The comparison ignores case. If m_connectionType is null, equalsIgnoreCase returns false
      // and no Connection is loaded.
      if (attributeValue.equalsIgnoreCase(m_connectionType))
      {
        // if this is the connection method we're looking for, prepare to absorb
        createConnectionHandler();
      }
      // The flag is cleared whether or not the name matched. This keeps later name attributes
      // inside the element from being mistaken for a connection name.
      m_bCheckName = false;
      bFlag = true;
    }
    else   // otherwise, let child work (name)
    {
      // Attributes inside a loaded Connection reach the ConnectionHandler this way.
      bFlag = childAttribute(attributeName, attributeValue);
    }
    return(bFlag);
  } // end -- onAttribute ( String, String )


  /**
   * End element was found; drop the child handler of this Connection.
   * @param  tagName  The name of the end element found
   * @return  boolean based on whether expected tag was found.
   */
  public boolean onEndTag(String tagName)
  {
    boolean bProcessed = childEndTag(tagName);

    // The end tag is compared with case, unlike the begin tag. If several Connection elements
    // match, all of them fill the same container.
    if ( (!bProcessed) && tagName.equals("Connection") )
    {
      m_currentHandler = null;
      bProcessed = true;
    }

    return( bProcessed );
  } // end - onEndTag ( String )


  /**
   * Creates a new ConnectionHandler to load the contents of the
   * matching Connection element.
   */
  protected void createConnectionHandler()
  {
    m_currentHandler = null;
    m_currentHandler = new ConnectionHandler(m_container, m_substitutions);
  } // end - createConnectionHandler ( )


  /**
   * Creates a new SkipTagHandler that skips the contents of a
   * Connection element.
   */
  protected void createSkipTagHandler()
  {
    // The skip handler is always given "Connection", whatever case the begin tag used.
    m_currentHandler = new SkipTagHandler("Connection");
  } // end - createSkipTagHandler ( )


}
