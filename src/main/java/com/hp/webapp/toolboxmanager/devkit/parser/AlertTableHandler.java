package com.hp.webapp.toolboxmanager.devkit.parser;

import java.util.Map;

/**
 * The AlertTableHandler receives a Map to hold the alerts.  It then creates an
 * AlertsHandler object that will fill the Alert objects into the Map.
 * The Map ends up holding all alerts defined in the file.
 * <PRE>
 * Element:         Container:
 * &lt;AlertTable&gt;
 *   &lt;Alerts&gt;                (Alerts)
 *     &lt;ObjectList&gt;         (Map of Alerts)
 *       &lt;Object&gt;           (Map)
 *    </PRE>
 */
public class AlertTableHandler extends XMLHandler
                               implements IParserConstants
{
  /**
   * The last tag that was received.  
   */
  protected String m_currentTag;

  /**
   * A tag name; not used by this handler.
   */
  protected String m_tagName;


  /**
   * A reference to the Map where all the alerts will be stored.
   */
  protected Map m_alertMap;


  /**
   * Flag indicating whether the root element has been received or not.
   */
  protected boolean m_bRootFound = false;


  /**
   * Creates an AlertTableHandler object to organize parsing the alert 
   * table information of the definition xml file.
   * @param alertMap  a Map to house all of the alert objects
   */
  public AlertTableHandler(Map alertMap)
  {
    super();
    m_currentTag = null;
    // With no current tag, no end tag can match the first branch of onEndTag until a begin tag has
    // been received.
    m_alertMap = alertMap;
  } // end -- AlertTableHandler ( Map )


  /**
   * Called every time xml statement that is a child element has been
   * encountered.  
   * @param  tagName Name of the xml element
   * @return true if the tag was handled, false otherwise
   */
  public boolean onBeginTag(String tagName)
  {
    // This handler looks at the tag itself only when childBeginTag returns false; a true result
    // ends the call.
    boolean bProcessed = childBeginTag(tagName);

    if ( false == bProcessed ) 
    {
      bProcessed = true;
      m_currentTag = tagName;   // successfully processed

      // Before the AlertTable root, every other tag is refused. Inside it, Alerts gets an
      // AlertsHandler and any other child gets a SkipTagHandler.
      if (m_bRootFound)
      {
        if (m_currentTag.equals("Alerts"))
        {
          createAlertsHandler(m_alertMap);
        }
        else   //   if encounter other than expected, then skip
        {
          // The unexpected tag is still reported as handled, because its contents are consumed by
          // the skip handler.
          createSkipTagHandler();
        }
      }
      else if (m_currentTag.equals("AlertTable"))
      {
        m_bRootFound = true;
      }
      else   // if not one of expected tags
      {
        // bProcessed was set true above, so this reset is what reports a tag outside the root as
        // unhandled.
        bProcessed = false;   // don't know what to do with it
      }
    }

    return(bProcessed);
  } // end -- onBeginTag ( String )


  /**
   * Called every time the xml statement that defines the end of 
   * an element has been encountered.  This method assumes it was 
   * notified of the start tag, before the end tag comes along and 
   * therefore does not bother to check it.  
   * @param  tagName name of the xml element
   * @return true if the tag was handled, false otherwise
   */
  public boolean onEndTag(String tagName)
  {
    boolean bProcessed = childEndTag(tagName);
  
    if ( !bProcessed )
    {
      bProcessed = true;
  
      // This test runs before the AlertTable test. If no child tag came after AlertTable,
      // m_currentTag is still "AlertTable", so the root's end tag takes this branch.
      if (tagName.equals(m_currentTag))
      {
        // tell the child that document is ending, so they
        // can tell their children, etc.
        m_currentTag = null;   // finish up, we're done w/ children
        // This runs while m_currentHandler still refers to the child, so the child is told the
        // section has ended before it is dropped.
        childDocumentEnd();
        // With no child handler left, the next tags come straight to this handler again.
        m_currentHandler = null;
      }
      else if (tagName.equals("AlertTable"))
      {
        m_bRootFound = false;   // finished handling this section
      }
      else   // not one of the expected tags
      {
        bProcessed = false;
      }
    }
  
    return(bProcessed);
  } // end -- onEndTag ( String )


  /**
   * Creates a handler that will deal with alert object elements.
   * @param map  the container that all alert objects will be placed into
   */
  protected void createAlertsHandler(Map map)
  {
    // Each Alerts element gets a new handler, but every one of them writes into the same map.
    m_currentHandler = new AlertsHandler(map);
  } // end - createAlertsHandler ( Map )


  /**
   * Create a handler that will skip everything until its corresponding
   * end tag has been reached.
   */
  protected void createSkipTagHandler()
  {
    // The handler is given m_currentTag, the unexpected tag that was just received.
    m_currentHandler = new SkipTagHandler(m_currentTag);
  } // end - createSkipTagHandler ( )

}
