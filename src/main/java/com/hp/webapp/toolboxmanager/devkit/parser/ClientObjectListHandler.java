package com.hp.webapp.toolboxmanager.devkit.parser;

import java.util.Map;

import javax.servlet.ServletContext;

/**
 * The ClientObjectListHandler is almost identical to the ObjectListHandler,
 * except that it creates ClientObjectHandlers that carry the servlet context.
 * 
 * <PRE>
 *  ClientObjectList
 *   --------------
 *  | - m_context   |
 *   --------------
 *         |
 *         v
 *  ClientObjectHandler
 *  ------------------
 * | - m_context      |
 *  ------------------
 *          |
 *          v
 *  ServContextHandler
 *  ---------------------
 * | - m_context         |
 *  ---------------------
 *           |
 *           v
 *  ServletContext
 * </PRE>
 */
public class ClientObjectListHandler extends ObjectListHandler
{
  /**
   * The ServletContext will be passed to each ClientObjectHandler created.
   */
  protected ServletContext m_context;


  /**
   * Constructor.
   */
  public ClientObjectListHandler(Map container, Map substitutions, ServletContext context)
  {
    super(container, substitutions);
    m_context = context;
  } // end - ClientObjectListHandler ( Map, Map, ServletContext )


  /**
   * The ClientObjectHandler needs the context passed to it when created.
   */
  protected void createObjectHandler()
  {
    // Each Object element gets a ClientObjectHandler that carries m_context. Everything else is
    // inherited from ObjectListHandler.
    m_currentHandler = new ClientObjectHandler(m_container, m_substitutions, m_context);
  } // end - createObjectHandler ( )
}
