/*
 * Builds its dispatchee table once, in init, by parsing the dispatch definition. For each request
 * it picks a dispatchee by the first path segment and hands it the request with a default forward
 * path. An unknown name forwards to the 404 error page.
 */
package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.parser.DispatchHandler;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLParser;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLParserException;
import com.hp.webapp.toolboxmanager.dispatch.Dispatchee;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The Toolbox's front controller: /controller/<name>/<device>/servlet.controller?<name>=...
 * goes to the dispatchee that the dispatch definition (init parameter
 * DispatchDefinition) names <name>.
 */
public class ControllerServlet extends HttpServlet
{
    /**
     * Maps dispatchee name to dispatchee, filled by DispatchHandler during init and only read
     * afterwards.
     */
    private final Map m_dispatchees = new HashMap();

    public void init() throws ServletException
    {
        String definition = getInitParameter("DispatchDefinition");
        try
        {
            // A missing definition throws ServletException, so the servlet does not go into
            // service with an empty table.
            if (!new XMLParser().parseDocument(new DispatchHandler(getServletContext(), m_dispatchees), definition))
                throw new ServletException("Dispatch definition not found: " + definition);
        }
        catch (XMLParserException e)
        {
            throw new ServletException("Dispatch definition " + definition + ": " + e.getMessage());
        }
        // UILink is built with the servlet context, and the object itself is not kept.
        new UILink(getServletContext());
    }

    /**
     * Synchronized, so the servlet handles one request at a time across all of its dispatchees.
     */
    protected synchronized void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        String path = (null == request.getPathInfo()) ? "/" : request.getPathInfo();
        // A path such as "/scanTo/dev/ScanToDest.jsp" gives "scanTo". No path info gives "/", so
        // the name is empty.
        String name = path.substring(1).split("/")[0];
        Object dispatchee = m_dispatchees.get(name);
        // The instanceof test also covers a name that is not in the table, where get returns null.
        if (!(dispatchee instanceof Dispatchee))
        {
            DebugOutput.println("ControllerServlet: no dispatchee named '" + name + "'", 1);
            request.setAttribute("additionalInfo", request.getRequestURI());
            request.getRequestDispatcher("/ErrorPage.jsp?param=nouse&message=res_err_http_404_not_found").forward(request, response);
            return;
        }
        // This default can be replaced by the dispatchee, as ProcessScanToDest does with
        // /ScanToDest.jsp.
        StringBuffer forwardPath = new StringBuffer("/ToolBox.jsp?param=nouse");
        // Only POST goes to doPost; GET and every other method go to doGet.
        if (request.getMethod().equals("POST"))
            ((Dispatchee) dispatchee).doPost(request, response, forwardPath);
        else
            ((Dispatchee) dispatchee).doGet(request, response, forwardPath);
    }
}
