package com.hp.webapp.toolboxmanager.devkit.parser;

import java.util.Map;

import javax.servlet.ServletContext;

/**
 * The ClientDefinitionHandler contains all of the information needed
 * to configure a client environment.  It waits for the
 * "ClientDefinition" root element and then hands each of its
 * sections to a matching handler.
 *
 * In the xml file, this ClientDefinition will be included:
 *
 *  <PRE>
 *  Element                       Attribute    Content                 Container
 *  ----------------------------  ---------    ---------------------   ---------
 *  &lt;ClientDefinition&gt;       (none)       (Elements)              (none)
 *    &lt;FileFormat&gt;           (none)       Java Property String    (none)
 *    &lt;DependencyList&gt;       (none)       (Elements)              (none)
 * [&lt;ValueList&gt;]            (none)       (Elements)              (Map)
 * [&lt;ObjectList&gt;]           (none)       (Elements)              (Map)
 *  </PRE>
 *
 * [] indicates that the element is optional.
 *
 *
 */
public class ClientDefinitionHandler extends XMLHandler
                                     implements IParserConstants
{
  /**
   * The container used during parsing.  
   * It will contain Values and the created objects.
   */
  protected Map m_container;
  

  /**
   * The manifest Map used when the dependencies are checked.
   */
  protected Map m_manifest;
  

  /**
   * This is the name string representing the tag that energized
   * the current handler.  This String will be used as a comparison
   * to spot when the end tag has been encounted for the first 
   * handler dropped in this class.
   */
  protected String m_currTag;
  
  
  /**
   * This map will house the substitution items used to
   * customize the templates.
   */
  protected Map m_substitutions;


  /**
   * Storage context to place information.
   */
  protected ServletContext m_context;


  /**
   * Flag is true if root element (ClientDefinition) has been received already
   * and false if it hasn't yet arrived.
   */
  protected boolean m_bRootFound;


  /**
   * The ClientDefinitionHandler expects four parameters, although the
   * manifest can be null, in which it will default to an empty map.
   * @param container     the container that values and objects are placed into
   * @param manifest      the manifest used to check dependencies
   * @param substitutions the substitution items
   * @param context       the servlet context handed to created objects
   */
  public ClientDefinitionHandler(Map container,
                                 Map manifest,
                                 Map substitutions, 
                                 ServletContext context)
  {
    super();
    m_context = context;
    m_container = container;
    // A null manifest is stored here as null. The empty map replacing it is created inside
    // DependencyListHandler and is not stored back in this handler.
    m_manifest = manifest;
    m_substitutions = substitutions;
    m_bRootFound = false;
  } // end - ClientDefinitionHandler ( Map, Map, Map, ServletContext )


  /**
   * All we care about are the sub-elements of ClientDefinition,
   * namely, FileFormat, DependencyList, ValueList and ObjectList;
   * when a new element has been encountered, which signifies one
   * of the above tokens, the m_currTag will be set to that name and the
   * appropriate handler created.  The tag is first offered to the
   * current child handler.
   * @param tagName  The name of the first element are only concerned with.
   * @return         boolean based on whether the actual tag was matched or not.
   * <PRE>
   *     (m_currentHandler (null))
   *     (event: tagName)
   *     &lt;ClientDefinition&gt;
   *       &lt;FileFormat&gt;
   *       &lt;DependencyList&gt;
   *       &lt;ObjectList&gt;
   *       &lt;ValueList&gt;
   * </PRE>
   */
  public boolean onBeginTag(String tagName)
  {
    boolean bProcessed = childBeginTag(tagName);

    // A new section starts only when no child handler is active. A tag refused by an active child
    // is therefore not taken as a new section.
    if ( (!bProcessed) && (null == m_currentHandler) )
    {
      if (m_bRootFound)
      {
        // Once the root has been found, every begin tag is accepted. An unknown name still becomes
        // m_currTag, but no handler is created for it, so m_currentHandler stays null.
        bProcessed = true;
        m_currTag = tagName;
        
        // see which group we're nearing
        if (m_currTag.equals("FileFormat"))
        {
          createFileFormatHandler();
        }
        else if (m_currTag.equals("DependencyList"))
        {
          createDependencyListHandler(); 
        }
        else if (m_currTag.equals("ObjectList"))
        {
          createObjectListHandler();
        }
        else if (m_currTag.equals("ValueList"))
        {
          createValueListHandler();
        }
      }
      else   // root not found, so look for root value and prepare to ingest data
      {
        // Before the ClientDefinition root, every tag is refused.
        if (tagName.equals("ClientDefinition"))
        {
          m_bRootFound = true;
          bProcessed = true;
        }
      }
    }

    return(bProcessed);
  } // end - onBeginTag ( String )


  /**
   * The moment that element just ended is the one that our handler
   * was waiting on as ending its group, then dispose of the handler and
   * reset variables.
   * @param tagName   The name of the end element found
   * @return          boolean based on whether expected tag was found.
   */
  public boolean onEndTag(String tagName)
  {
    boolean bProcessed = childEndTag(tagName);

    if ( !bProcessed )
    {
      // The end of the section tag, including an unknown one, drops the child and allows the next
      // section to begin.
      if (tagName.equals(m_currTag))
      {
        m_currTag = null;
        m_currentHandler = null;

        bProcessed = true;
      }
      else if (tagName.equals("ClientDefinition"))   // if root has ended
      {
        // This reset lets a later ClientDefinition element in the same stream start again.
        m_bRootFound = false;   // reset for next time
        bProcessed = true;
      }
    }

    return( bProcessed );
  } // end - onEndTag ( String )


  /**
   * Creates an FileFormatHandler object needed to handle the 
   * elements of the "FileFormat" portion of the script definition
   * file.  After this call, elements will be dropped to that 
   * handler until m_currTag matches the end element tag.
   */
  protected void createFileFormatHandler()
  {
    // The handler is given the fixed string "Client Definition".
    m_currentHandler = new FileFormatHandler("Client Definition");
  } // end - createFileFormatHandler ( )


  /**
   * Creates a DependencyListHandler object needed to handle the 
   * elements of the "DependencyList" portion of the script definition
   * file.  After this call, elements will be dropped to that 
   * handler until m_currTag matches the end element tag.
   */
  protected void createDependencyListHandler()
  {
    // m_manifest may be null here. DependencyListHandler then works against its own new map.
    m_currentHandler = new DependencyListHandler(m_manifest);
  } // end - createDependencyListHandler ( )


  /**
   * Create a ValueListHandler to handle the adding of all values
   * to the container.
   */
  protected void createValueListHandler()
  {
    // ValueList and ObjectList both write into m_container and share the same substitution map.
    m_currentHandler = new ValueListHandler(m_container, m_substitutions);
  } // end - createValueListHandler ( )


  /**
   * Create a ClientObjectListHandler to handle the objects that
   * this section of the definition files will use.
   */
  protected void createObjectListHandler()
  {
    // Objects created in this section can receive m_context through a ServletContext parameter.
    m_currentHandler = new ClientObjectListHandler(m_container, m_substitutions, m_context);
  } // end - createObjectListHandler ( )
}
