package com.hp.webapp.toolboxmanager.devkit.parser;

import java.util.Map;

import javax.servlet.ServletContext;

/**
 * The ClientObjectHandler class is almost identical to that of the ObjectHandler class,
 * except that a "ServletContext" parameter element can be used to pass the
 * servlet context to the constructor of the object.
 * 
 * @see ObjectHandler
 */
public class ClientObjectHandler extends ObjectHandler
{
  /**
   * The servlet context handed to ServletContext parameters.
   */
  protected ServletContext m_context;


  /**
   * Constructor.
   * @param  container      - the Map containing all the objects and values needed to create them
   * @param  substitutions  - a list of name value pairs used for substitution
   * @param  context        - the servlet context handed to ServletContext parameters
   * @see ObjectHandler
   */
  public ClientObjectHandler(Map container, Map substitutions, ServletContext context)
  {
    super(container, substitutions);
    m_context = context;
  } // end - ClientObjectHandler ( Map, Map, context )


  /**
   * Called every time a start element is encounted.  In the case of ClientObjectHandler, the elements
   * that are recognized are: Object, UseObject, Value, ServletContext, ClassName, ParameterList.
   * @param tagName   the name of this new start element
   * @return boolean  true if this ObjectHandler processed the start element and false if it didn't
   * @see XMLHandler.onBeginTag
   */
  public boolean onBeginTag(String tagName)
  {
    boolean bProcessed = childBeginTag(tagName);

    if ( !bProcessed )   // then handle if a known element
    {
      bProcessed = true;
      // m_bParameterList is set when a ParameterList tag starts. From then on, every begin tag
      // names a parameter instead of an Object field.
      if (m_bParameterList)
      {
        // The tag name is recorded as the parameter name before the kind of handler is chosen.
        m_paramName = tagName;   // tagName is name of the parameter if inside parameter list
        if (m_paramName.equals("UseObject"))
        {
          createUseObjectHandler();
        }
        else if (m_paramName.equals("Object"))
        {
          createObjectHandler();
        }
        else if (m_paramName.equals("Value"))
        {
          // Parameter values get no type here, whereas ClassName is read as "string".
          createValueHandler(null);
        }
        else if (m_paramName.equals("ServletContext"))
        {
          // The parameter is given the context passed to this handler's constructor.
          createServContextHandler();
        }
        else   // unknown start tag in parameterList value field
        {
          bProcessed = false;
        }
      }
      else   // then tagName is in the Object field of the xml file
      {
        if (tagName.equals("ClassName"))
        {
          createValueHandler("string");
        }
        else if (tagName.equals("ParameterList"))
        {
          // ParameterList creates no handler; it only switches how the later tags are read.
          m_bParameterList = true;
        }
        else   // unknown start tag in Object field
        {
          bProcessed = false;
        }
      }
    }
    return(bProcessed);
  } // end -- onBeginTag ( String )


  /**
   * Creates a new handler that supplies the servlet context as a parameter.
   */
  protected void createServContextHandler()
  {
    m_currentHandler = new ServContextHandler(m_context);
  } // end - createServContextHandler ( )

}
