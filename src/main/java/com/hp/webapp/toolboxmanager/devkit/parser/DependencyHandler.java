package com.hp.webapp.toolboxmanager.devkit.parser;

/**
 * The DependencyHandler reads the component name and the version
 * value of a single dependency.
 * 
 * <PRE> 
 *   Element:        Attribute:      Description:                            Value
 * ---------------   ------------    ---------------------------------       ---------------
 * &lt;Dependency&gt;  (none)          
 *   &lt;Component&gt;                 The name of the component or file.      (String)
 *   &lt;Version&gt;                    A float describing the component 
 *                                   version.                               (float)
 * &lt;/Dependency&gt;                
 *     </PRE>
 *
 */
public class DependencyHandler extends XMLHandler
                               implements IParserConstants
{
  /**
   * The element whose value is being read, either Component or Version.
   */
  protected String m_currentTag;
  /**
   * This stays null until a Component end tag is processed.
   */
  protected String m_Component;
  protected float m_version;

  /**
   * Constructor.
   */
  public DependencyHandler()
  {
    super();
    m_currentTag = null;
    m_Component = null;
    // -1 means no Version was read. DependencyListHandler accepts any manifest version of -1 or
    // more, so a dependency without a Version accepts almost any entry.
    m_version = -1;
  } // end -- DependencyHandler


  /**
   * Starts reading the value of a Component or Version element, after first
   * offering the tag to the current child handler.
   * @param tagname  name of the element
   * @return true if the tag was handled
   */
  public boolean onBeginTag(String tagName)
  {
    boolean bProcessed = childBeginTag(tagName);

    // Case is ignored here. The end tag must match m_currentTag exactly, in the case it was given
    // here.
    if ( (!bProcessed) && ( tagName.equalsIgnoreCase("Component") || tagName.equalsIgnoreCase("Version") ) )
    {
      m_currentTag = tagName;
      CreateValueHandler();   // have handler watch it
      bProcessed = true;
    }

    return(bProcessed);
  } // end - onBeginTag ( String )


  /**
   * Handles the end of a Component or Version element.  Checks
   * to see which item it is and stores the name or value for the Dependency.
   * @param tagname  name of the element
   * @return true if the tag was handled
   */
  public boolean onEndTag(String tagName)
  {
    boolean bProcessed = childEndTag(tagName);

    if ( (!bProcessed) && (tagName.equals(m_currentTag)) )
    {
      if (tagName.equalsIgnoreCase("Component"))
      {
        // This assumes the child produced a value. A null value throws NullPointerException.
        m_Component = m_currentHandler.getValue().toString();
        bProcessed = true;
      }
      else if (tagName.equalsIgnoreCase("Version"))
      {
        // Example: "2.5" gives 2.5f. Text that is not a number throws NumberFormatException, which
        // is not caught here.
        m_version = new Float( m_currentHandler.getValue().toString() ).floatValue();
        bProcessed = true;
      }
      // The child is dropped after either element, so each Component or Version gets a new
      // ValueHandler.
      m_currentHandler = null;
    }
    return(bProcessed);
  } // end - onEndTag ( String )


  /**
   * Returns the value stored in this handler.
   * @return m_Component
   */
  public String getComponent()
  {
    return(m_Component);
  } // end - getComponent ( )


  /**
   * Returns the value stored in this handler.
   * @return m_version
   */
  public float getVersion()
  {
    return(m_version);
  } // end - getVersion ( )

  
  /**
   * Creates a ValueHandler to get the Token of enumerated type String.
   */
  protected void CreateValueHandler()
  {
    m_currentHandler = new ValueHandler("string", null);
  } // end - CreateValueHandler ( )

}
