package com.hp.webapp.toolboxmanager.dispatch;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Host glue: the dispatchees forward to and include relative paths
 * ("products/<model>/<file>", "controller/<name>/...") that the host they
 * were written for (Tomcat 4) takes from the request's servlet path. Jetty
 * takes them from the whole request path, which leads back into the
 * controller; this filter hands the dispatchees requests that take them as
 * Tomcat did.
 */
public class ServletPathDispatchFilter implements Filter
{
    public void init(FilterConfig config)
    {
    }

    /**
     * Every request is wrapped, and only getRequestDispatcher behaves differently.
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
    {
        chain.doFilter(new HttpServletRequestWrapper((HttpServletRequest) request)
        {
            public RequestDispatcher getRequestDispatcher(String path)
            {
                // A relative path is resolved against the directory of the servlet path, and
                // absolute paths pass unchanged. Example: servlet path "/controller/status/Main"
                // with "page.jsp" gives "/controller/status/page.jsp". A servlet path without '/'
                // adds "", leaving the path relative.
                if (!path.startsWith("/"))
                    path = getServletPath().substring(0, getServletPath().lastIndexOf('/') + 1) + path;
                return super.getRequestDispatcher(path);
            }
        }, response);
    }

    public void destroy()
    {
    }
}
