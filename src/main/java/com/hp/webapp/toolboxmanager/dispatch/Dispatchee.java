/*
 * Base handler that, on each GET or POST call, stores the caller's forward-path buffer, the
 * request URI and the query string for subclasses. The buffer reference is kept rather than
 * copied, so anything a subclass writes to m_forwardPath is seen by the caller.
 */
package com.hp.webapp.toolboxmanager.dispatch;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Dispatchee
{
    protected String m_queryString = null;
    protected String m_requestURI  = null;
    protected StringBuffer m_forwardPath = null;

        // Construction

    public Dispatchee()
    {
    }

        // Public Methods

    public void doGet(HttpServletRequest request, HttpServletResponse response, StringBuffer forwardPath) throws ServletException, IOException
    {
        m_forwardPath = forwardPath;
        m_requestURI = request.getRequestURI();
        m_queryString = request.getQueryString();
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response, StringBuffer forwardPath) throws ServletException, IOException
    {
        m_forwardPath = forwardPath;
        m_requestURI = request.getRequestURI();
        m_queryString = request.getQueryString();
    }

    public String toString()
    {
        return "Dispatchee";
    }
}
