package com.hp.webapp.toolboxmanager.devkit.parser;

import java.util.Map;

/**
 *  The AliasListHandler is responsible for placing Aliases into the dispatch table.
 *  
 *  Each alias name is mapped to the object already stored in the table
 *  under the name given as the value of the Alias element.
 *
 *
 *  <PRE>
 *   Element                 Attribute    Container               Value Type
 *   ---------------------   ---------    ------------------      ------------ 
 *   <AliasList>             (none)       (m_dispatch)            (none)
 *     <Alias>               name         (none)                  (none)
 *       <AliasName>         (none)       (m_dispatch)            (String)
 * </PRE>
 *
 *
 */
public class AliasListHandler extends XMLHandler
                              implements IParserConstants
{
  /**
   * A reference to the Map that contains the Alias and Proxy objects.
   */
  protected Map m_dispatch;

  /**
   * A String value representing the name of the Alias to be added to the
   * dispatch table when found and processed.
   */
  protected String m_currentTag;


  /**
   * The only constructor used by this class.
   * @param dispatchTable  A Map to house all of the parsed Alias
   *                       and Proxy objects.
   */
  public AliasListHandler(Map dispatchTable)
  {
    m_dispatch = dispatchTable;
    m_currentTag = null;
  } // end - AliasListHandler ( Map )


  /**
   * When the beginning element is found, this method will create the ValueHandler
   * if the correct element tag is provided, after first offering the tag
   * to the current child handler.
   * @param tagName  The name of the element just encountered in the xml file
   * @return         boolean based on whether the actual tag was matched or not.
   */
  public boolean onBeginTag(String tagName)
  {
    boolean bProcessed = childBeginTag(tagName);

    // Case is ignored, so "Alias", "alias" and "ALIAS" all start an entry.
    if ( (!bProcessed) && tagName.equalsIgnoreCase("Alias") )
    {
      // This clears any name left over from an earlier Alias. If an Alias has no name attribute,
      // onEndTag stores nothing for it.
      m_currentTag = null;
      createValueHandler();
      bProcessed = true;
    }

    return( bProcessed );
  } // end - onBeginTag ( String )


  /**
   * Called whenever an attribute is found, this method will store the value of
   * the 'name' attribute so that it can be added to the dispatch table once the
   * element is encountered and the value has been processed.
   * @param attName   An attribute name
   * @param attValue  An attribute value
   * @return          boolean based on whether the actual attribute was matched or not.
   */
  public boolean onAttribute(String attName, String attValue)
  {
    boolean bProcessed = false;

    // The name attribute is kept here and is not passed on. Every other attribute goes to
    // childAttribute.
    if (attName.equalsIgnoreCase("name"))
    {
      bProcessed = true;
      m_currentTag = attValue;
    }
    else   // some other someone else has to deal with
    {
      bProcessed = childAttribute(attName, attValue);
    }

    return( bProcessed );
  } // end - onAttribute ( String, String )


  /**
   * End element was found; look up the object stored under the parsed value
   * and store it in the dispatch table under the name provided earlier in
   * the m_currentTag string.
   * @param  tagName  The name of the end element found
   * @return  boolean based on whether expected tag was found.
   * <PRE>
   *   &lt;AliasList&gt;
   *     &lt;alias name="m_currentTag"&gt;
   *       &lt;Value&gt;  (&lt;= m_currentHandler.getValue())
   * </PRE>
   */
  public boolean onEndTag(String tagName)
  {
    boolean bProcessed = childEndTag(tagName);

    // An entry is stored only if a name attribute arrived after the latest Alias start tag.
    if ( (!bProcessed) && tagName.equalsIgnoreCase("Alias") && (null != m_currentTag) )
    {
      // The cast expects the child's value to be a String.
      String proxy = (String) m_currentHandler.getValue();
      // If nothing is stored under that value, the alias is mapped to null.
      Object alias = m_dispatch.get( proxy );
      // For example, <Alias name="B"> with value "A" makes get("B") return the object that was
      // stored under "A" at this moment. Later puts to "A" do not change "B".
      m_dispatch.put(m_currentTag, alias);
      bProcessed = true;
    }

    return( bProcessed );
  } // end - onEndTag ( String )


  /**
   * When this method is called, the current handler is set to a new
   * ValueHandler whose type is String.
   * <PRE>
   *     (m_currentHandler is set to)
   *     &lt;AliasList&gt;
   *       &lt;alias name="m_currentTag"&gt;
   *         &lt;Value&gt;      (Value)
   *     </PRE>
   */
  protected void createValueHandler()
  {
    m_currentHandler = new ValueHandler("string", null);
  } // end - createValueHandler ( )
}
