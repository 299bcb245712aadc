/*
 * Front servlet of the web app. At startup it runs the Initializer with the servlet config and
 * context and starts a DeviceScrubber over the devContainer map stored in the context. Each GET or
 * POST sets UTF-8 request decoding, splits the request URI on slashes and forwards to the third
 * segment as a relative dispatcher path. URIs with fewer than three segments are forwarded to the
 * error page with a not-found message and the path as extra info.
 */
package com.hp.webapp.toolboxmanager.dispatch;

import com.hp.webapp.toolboxmanager.DeviceScrubber;
import com.hp.webapp.toolboxmanager.IHWEPConstants;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;
import com.hp.webapp.toolboxmanager.devkit.Initializer;
import com.hp.webapp.toolboxmanager.devkit.LogFile;

import java.io.IOException;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * this is the central servlet of the Toolbox Manager.
 *
 */

public class DispatchServlet extends HttpServlet implements IHWEPConstants, IDevKitConstants
{
        //
	// Construction

    public void init() throws ServletException
    {
        ServletConfig config = getServletConfig();

        ServletContext context = getServletContext();

        // The Initializer object is not kept; only its constructor's work matters here.
        new Initializer(config, context, null);

        // devContainer is read from the context after the Initializer has run.
        DeviceScrubber devScrub = new DeviceScrubber( (Map)context.getAttribute("devContainer") );
        devScrub.start();
    }

        //
	// Public Methods

    public void doGet(HttpServletRequest request, HttpServletResponse response)
                                                            throws ServletException, IOException
    {
        // Must be set before any parameter is read for form data to be decoded as UTF-8.
        request.setCharacterEncoding("UTF-8");

        String path = request.getRequestURI();

        StringTokenizer st = new StringTokenizer(path, "/");
        // For example, /toolboxmanager/x/page.jsp/more gives toolboxmanager, x and page.jsp; only
        // the third is used and later segments are dropped.
        if(st.countTokens() >= 3)
        {
            String toolboxmgr = st.nextToken();
            String specialty = st.nextToken();
            String pageOrStub = st.nextToken();

            try 
            {
                // The segment has no leading slash, so the container resolves it relative to the
                // current request path.
                RequestDispatcher dispatcher = request.getRequestDispatcher(pageOrStub);
                dispatcher.forward(request, response);
            }
            catch(ServletException se)
            {
                // Forward failures are only logged; nothing is written to the response.
                String msg = "DispatchServlet doGet: ServletException: " + se.toString();
                DebugOutput.println(msg, 1);
                LogFile.msg(msg);
            }
            catch(IOException ioe)
            {
                String msg = "DispatchServlet doGet: IOException: " + ioe.toString();
                DebugOutput.println(msg, 1);
                LogFile.msg(msg);
            }
        }
        else
        {
            StringBuffer sb = new StringBuffer();
            // Too few segments: the not-found key goes in the query and the raw path becomes the
            // extra info.
            sb.append("/ErrorPage.jsp" + "?param=nouse").append("&").append("message").append("=").append("res_err_http_404_not_found");
            request.setAttribute("additionalInfo", path);
            request.getRequestDispatcher(sb.toString()).forward(request, response);
        }
    }

    /**
     * Same routing and error handling as doGet, with doPost in the log prefix.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
                                                            throws ServletException, IOException
    {
        request.setCharacterEncoding("UTF-8");

        String path = request.getRequestURI();

        StringTokenizer st = new StringTokenizer(path, "/");
        if(st.countTokens() >= 3)
        {
            String toolboxmgr = st.nextToken();
            String specialty = st.nextToken();
            String pageOrStub = st.nextToken();

            try 
            {
                RequestDispatcher dispatcher = request.getRequestDispatcher(pageOrStub);
                dispatcher.forward(request, response);
            }
            catch(ServletException se)
            {
                String msg = "DispatchServlet doPost: ServletException: " + se.toString();
                DebugOutput.println(msg, 1);
                LogFile.msg(msg);
            }
            catch(IOException ioe)
            {
                String msg = "DispatchServlet doPost: IOException: " + ioe.toString();
                DebugOutput.println(msg, 1);
                LogFile.msg(msg);
            }
        }
        else
        {
            StringBuffer sb = new StringBuffer();
            sb.append("/ErrorPage.jsp" + "?param=nouse").append("&").append("message").append("=").append("res_err_http_404_not_found");
            request.setAttribute("additionalInfo", path);
            request.getRequestDispatcher(sb.toString()).forward(request, response);
        }
    }
}
