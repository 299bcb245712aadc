package com.hp.webapp.toolboxmanager.devkit.parser;

import java.util.HashMap;
import java.util.Map;

/**
 * The DependencyListHandler checks each dependency against the manifest.
 * <PRE> 
 * Container: (Note: manifest Map)
 * Element:         Attribute:   
 * -------------    ------------
 * &lt;DependencyList&gt;  (none)
 * &lt;Dependency&gt;     (none)
 *   &lt;Component&gt;     (none)
 *   &lt;Version&gt;       (none)
 * &lt;/Dependency&gt;
 * .
 * .
 * .
 *   &lt;/DependencyList&gt; 
 *     </PRE>
 */
public class DependencyListHandler extends XMLHandler
                                   implements IParserConstants
{
  /**
   * The manifest Map passed in by the caller.
   */
  protected Map m_manifest;

  /**
   * The tag that was last checked resides in this string.
   */
  protected String m_currentTag;


  /**
   * The version currently being examined; starts as m_emptyVersion.
   */
  protected float m_currentVersion;
 

  /**
   * The default version number.
   */
  protected final float m_emptyVersion = -1;


  /**
   * The only constructor and only place that m_manifest is established.
   * @param manifest   an empty Map unless already filled with info from prev parse
   */
  public DependencyListHandler(Map manifest)
  {
    super();
    // A null manifest is replaced by an empty map, so no component can satisfy a dependency.
    if (null != manifest)
    {
      m_manifest = manifest;
    }
    else   // if null, then assume none found -- create it
    {
      m_manifest = new HashMap();
    }
    m_currentTag = null;
    m_currentVersion = m_emptyVersion;
  } // end -- DependencyListHandler


  /**
   * Creates a DependencyHandler for each Dependency element, after first
   * offering the tag to the current child handler.
   * @param tagname  name of the element
   * @return true if the tag was handled
   */
  public boolean onBeginTag(String tagName)
  {
    boolean bProcessed = childBeginTag(tagName);

    // Each Dependency element gets a new DependencyHandler.
    if ( (!bProcessed) && ( tagName.equalsIgnoreCase("Dependency")) )
    {
      CreateDependencyHandler();   // have handler watch it
      bProcessed = true;
    }

    return(bProcessed);
  } // end - onBeginTag ( String )


  /**
   * Handles the ending element of the Dependency element.  Checks whether the
   * manifest contains the component with a version at least as high as the
   * required one.
   * @param tagname  name of the element
   * @return true only if the dependency is satisfied by the manifest
   */
  public boolean onEndTag(String tagName)
  {
    boolean bProcessed = childEndTag(tagName);

    // True is returned only when the dependency is met. An unmet dependency leaves the end tag
    // reported as unhandled.
    if ( (!bProcessed) && (tagName.equals("Dependency")) )
    {
      try
      {
        DependencyHandler theHandler = (DependencyHandler)m_currentHandler;
        String component = theHandler.getComponent();
        Float reqVersion = null;
        // A missing component name, or one that is not in the manifest, leaves the dependency
        // unmet.
        if ( (null != component) && (m_manifest.containsKey(component)) )
        {
          // if manifest contains component and required version is new enough
          String sVersion = (m_manifest.get(component)).toString();
          reqVersion = new Float(sVersion);;
          if ( reqVersion.floatValue() >= theHandler.getVersion() )
          {
            bProcessed = true;
          }
        }
      }
      catch (ClassCastException ex)
      {
        // These errors are only printed, and the dependency counts as unmet.
        System.err.println("DepListHandler: Exception: casting theHandler" + ex.toString());
      }
      catch (NumberFormatException ex)
      {
        System.err.println("DepListHandler: Exception: manifest version not a float: " + ex.toString());
      }
      // The child is dropped in every case, so the next Dependency starts with a new handler.
      m_currentHandler = null;
    }
    return(bProcessed);
  } // end - onEndTag ( String )


  /**
   * Creates a handler to handle the contents of this element.
   */
  protected void CreateDependencyHandler()
  {
    m_currentHandler = new DependencyHandler();
  } // end - CreateDependencyHandler ( )

}
