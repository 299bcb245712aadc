package com.hp.webapp.toolboxmanager.devkit.parser;

import java.util.Map;

/**
 * The AlertsHandler hands the ObjectList of alerts to an ObjectListHandler.
 * <PRE>
 *  Element:        Container:
 *  &lt;Alerts&gt;
 *     &lt;ObjectList&gt;      (Map of Alerts)
 *    </PRE>  
 */
public class AlertsHandler extends XMLHandler
                             implements IParserConstants
{
  /**
   * The last tag name that was received.
   */
  protected String m_currentTag = null;

  /**
   * The container that the alert objects are placed into.
   */
  protected Map m_container;


  /**
   * Constructor.
   * @param container an empty container that will contain the defined
   *                  alert objects
   */
  public AlertsHandler(Map container)
  {
    super();
    m_container = container;
  } // end - AlertsHandler ( Map )


  /**
   * Called when end element is found.
   * @param  tagName name of end element just found.
   * @return boolean indication if found expected tag or not.
   */
  public boolean onEndTag(String tagName)
  {
    boolean bProcessed = childEndTag(tagName);

    // Only the end of the tag last begun here closes the child. All other end tags are reported as
    // unhandled.
    if (( false == bProcessed ) && (tagName.equals(m_currentTag)) )
    {
      bProcessed = true;
      m_currentTag = null;
      childDocumentEnd();
      m_currentHandler = null;
    }

    return(bProcessed);
  } // end - onEndTag ( String )


  /**
   * Called when start tag is found.
   * @param  tagName name of start element just found.
   * @return boolean indication if found expected tag or not.
   */
  public boolean onBeginTag(String tagName)
  {
    boolean bProcessed = childBeginTag(tagName);

    if ( !bProcessed )
    {
      bProcessed = true;
      m_currentTag = tagName;

      // ObjectList is the only child accepted. m_currentTag is set even for a refused tag, so that
      // tag's end is still claimed by onEndTag.
      if (m_currentTag.equals("ObjectList"))
      {
        createObjectListHandler();
      }
      else   // unexpected tag
      {
        bProcessed = false;
      }
    }

    return(bProcessed);
  } // end - onBeginTag ( String )


  /**
   * Create a new ObjectListHandler without substitutions.
   */
  protected void createObjectListHandler()
  {
    // Alerts are read with a null substitution map.
    m_currentHandler = new ObjectListHandler(m_container, null);
  } // end - createObjectListHandler ( )

}
