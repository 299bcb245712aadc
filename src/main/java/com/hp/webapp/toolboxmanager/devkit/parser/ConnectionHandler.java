package com.hp.webapp.toolboxmanager.devkit.parser;

import java.util.Map;

/**
 * The ConnectionHandler is a holding handler that will only contain either
 * an ObjectListHandler or a ValueListHandler and will pass on the
 * elements to that handler.
 */
public class ConnectionHandler extends XMLHandler 
                               implements IParserConstants
{
  /**
   * The container used during parsing.  
   * It will contain Values and the created objects.
   */
  protected Map m_container;


  /**
   * Becomes the current tag observed if appropriate.
   */
  protected String m_currentTag;


  /**
   * The substitutions are contained in this Map.
   */
  protected Map m_substitutions;


  /**
   * Allowed constructor.
   * @param container       A map of the pertinent elements indicating
   *                        how to create the device object.
   * @param substitutions   A map of items that can or have been replaced
   *                        in script string values.
   */
  public ConnectionHandler(Map container, Map substitutions)
  {
    m_container = container;
    m_currentTag = null;   // theoretically doesn't do anything
    m_substitutions = substitutions;
  } // end - ConnectionHandler ( Map, Map )


  /**
   * When the beginning element is found, this method will create the ObjectListHandler
   * or ValueListHandler if the correct element tag is provided, after first offering
   * the tag to the current child handler.
   * @param tagName  The name of the element just encountered in the xml file
   * @return         boolean based on whether the actual tag was matched or not.
   */
  public boolean onBeginTag(String tagName)
  {
    // Only tags that the active child refuses are examined here.
    boolean bProcessed = childBeginTag(tagName);
    if (!bProcessed)
    {
      // This is overwritten even when the tag is refused. A tag that the active child refuses
      // therefore becomes the one whose end tag drops that child.
      m_currentTag = tagName;
      // Case is ignored for both section names.
      if (m_currentTag.equalsIgnoreCase("ObjectList"))
      {
        createObjectListHandler();
        bProcessed = true;
      }
      else if (m_currentTag.equalsIgnoreCase("ValueList"))
      {
        createValueListHandler();
        bProcessed = true;
      }
    }

    return( bProcessed );
  } // end - onBeginTag ( String )


  /**
   * End element was found.  When it ends the current group, the child
   * handler is dropped.
   * @param  tagName  The name of the end element found
   * @return  boolean based on whether expected tag was found.
   */
  public boolean onEndTag(String tagName)
  {
    boolean bProcessed = childEndTag(tagName);
    // equalsIgnoreCase(null) is false, so no end tag matches before a begin tag has set
    // m_currentTag.
    if ( (!bProcessed) && tagName.equalsIgnoreCase(m_currentTag) )
    {
      m_currentHandler = null;
      bProcessed = true;
    }
    return(bProcessed);
  } // end - onEndTag ( String )


  /**
   * When this method is called, the current handler is set to a new
   * ObjectListHandler
   * <PRE>
   *     (m_currentHandler is set to)
   *     &lt;DeviceDefinition&gt;
   *       &lt;ObjectList&gt;      
   *         &lt;Object&gt; 
   *           &lt;ClassName&gt;  (etc.)
   * </PRE>
   */
  protected void createObjectListHandler()
  {
    // Objects and values from a matching Connection go into the shared container together with the
    // substitutions.
    m_currentHandler = new ObjectListHandler(m_container, m_substitutions);
  } // end -- createObjectListHandler ( )


  /**
   * When this method is called, the current handler is set to a new
   * ValueListHandler
   * <PRE>
   *     (m_currentHandler is set to)
   *     &lt;DeviceDefinition&gt;
   *       &lt;ValueList&gt;      
   *         &lt;Object&gt; 
   *           &lt;Value&gt;  (etc.)
   *    </PRE>
   */
  protected void createValueListHandler()
  {
    m_currentHandler = new ValueListHandler(m_container, m_substitutions);
  } // end -- createValueListHandler ( )
}
