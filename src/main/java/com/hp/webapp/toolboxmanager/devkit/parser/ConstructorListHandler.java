package com.hp.webapp.toolboxmanager.devkit.parser;

import java.util.Map;

/**
 * This handler concerns itself with the value and object lists of
 * the definition file.
 * <PRE>
 *                 Type             Key                Containers
 *    ObjectList
 *      Object                  "ClassName.[appendage]"    m_deviceContainer
 *        .
 *        .
 *        .
 *    ValueList
 *      Value                   [nodeName]                m_deviceContainer
 *        Type
 *        Enum
 *        .
 *        .
 *        .
 *    </PRE>
 *
 */
public class ConstructorListHandler extends XMLHandler
                                    implements IParserConstants 
{
  /**
   * The tag at the beginning of the current group.
   */
  protected String m_currentTag = null;


  /**
   * The real container that will be filled by the various handlers during
   * processing.
   */
  protected Map m_deviceContainer;
  
  
  /**
   * The substitutions are contained in this Map.
   */
  protected Map m_substitutions;


  /**
   * Constructor.
   * @param container      The container filled with the values and objects
   * @param substitutions  The substitution items
   */
  public ConstructorListHandler(Map container, Map substitutions)
  {
    m_deviceContainer = container;
    m_substitutions = substitutions;
  } // end - ConstructorListHandler ( Map, Map )




  /**
   * The moment that element just ended is the one that our handler
   * was waiting on as ending its group, then dispose of the handler and
   * reset variables.
   * @param tagName   The name of the end element found
   * @return          boolean based on whether expected tag was found.
   */
  public boolean onEndTag(String tagName)
  {
    // Only end tags that the child does not handle are examined here.
    boolean bProcessed = childEndTag(tagName);

    if ( ( false == bProcessed ) && (tagName.equals(m_currentTag)) )
    {
      bProcessed = true;
      m_currentTag = null;
      // The child is told the group has ended before it is dropped.
      childDocumentEnd();
      m_currentHandler = null;
    }

    return(bProcessed);
  } // end - onEndTag ( String )
  

  /**
   * The onBeginTag has the purpose of creating the handler for the
   * ValueList and ObjectList elements.
   * @param tagName   The name of the element
   * @return boolean indicating whether we processed it or not.
   */
  public boolean onBeginTag(String tagName)
  {
    boolean bProcessed = childBeginTag(tagName);

    // if we didn't handle this one, then create appropriate object
    if ( false == bProcessed)
    {
      bProcessed = true;
      // This is set before the tag is checked. An unknown tag refused by the active child still
      // replaces m_currentTag, and that tag's end then closes the child.
      m_currentTag = tagName;   // we'll be ending this group some day

      if (m_currentTag.equals("ValueList"))
      {
        createValueListHandler();
      }
      else if (m_currentTag.equals("ObjectList"))
      {
        createObjectListHandler();
      }
      // if didn't handle, then it wasn't something we're interested in
      else
      {
        // Tags other than ValueList and ObjectList are reported as unhandled.
        bProcessed = false;
      }
    }

    return(bProcessed);
  } // end -- onBeginTag ( String )


  /**
   * Creates a ValueListHandler that fills the container.
   */
  protected void createValueListHandler()
  {
    // Both list handlers fill the same m_deviceContainer and share the substitutions.
    m_currentHandler = new ValueListHandler(m_deviceContainer, m_substitutions);
  } // end - createValueListHandler ()


  /**
   * Creates an ObjectListHandler that fills the container.
   */
  protected void createObjectListHandler()
  {
    m_currentHandler = new ObjectListHandler(m_deviceContainer, m_substitutions);
  } // end - createObjectListHandler ( )

}
