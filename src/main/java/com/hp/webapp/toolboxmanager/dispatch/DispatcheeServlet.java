package com.hp.webapp.toolboxmanager.dispatch;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.LogFile;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is an abstract class and should be sub-classed.  The purpose is to
 * provide a servlet that wraps the dispatchee's handling and does the exception
 * handling in one place.</P>
 *
 * <P><B>Requirements:</B><OL>
 * <LI>is a <CODE>javax.servlet.http.HttpServlet</CODE> that services both GET and POST requests
 * <LI>requires a sub-class to implement getDispatchee().
 * <LI>provides a default forward/redirect when not specified
 * <OL>
 * <P><B>Design:</B><OL>
 * <LI>in its init() method, it will create the dispatchee it is servicing.
 * <LI>in its doGet() and doPost() method, it will call the identical method
 * for its dispatchee.
 * <LI>caches the servlet context in case sub-class needs to use it.
 * </OL>
 */
public abstract class DispatcheeServlet extends HttpServlet {

    /**
     * The <CODE>ServletContext</CODE> obtained in the
     * <CODE>Servlet's</CODE> init().  A sub-class may need this
     * for providing initialization information to the dispatchee
     * that they create using getDispatchee().
     *
     * @see javax.servlet.http.HttpServlet#init()
     */
    protected ServletContext m_theContext;

    /**
     * This provides the handler to which we wrap method calls and exception
     * handling around.
     */
    protected Dispatchee m_theDispatchee;

    /**
     * Default Path to forward the request to.
     */
    protected StringBuffer m_defaultReturnForwardPath;

    /**
     * Returns a Dispatchee.  If the sub-class wants to or needs to
     * bypass calling this method from the init() method of this class, they must override
     * the init() method.
     *
     * @return Dispatchee
     */
    public abstract Dispatchee getDispatchee();

    /**
     * m_theDispatchee is created here, but doGet and doPost call getDispatchee() again on every
     * request. Whether requests share a dispatchee therefore depends on the subclass.
     */
    public void init() throws ServletException {
        m_theContext = this.getServletContext();
        // Set the default forward to the tool box page with the "nouse" parameter.
        m_defaultReturnForwardPath = new StringBuffer("ToolBox.jsp?param=nouse");
        // One default forward-path buffer is handed to every request's dispatchee.
        m_theDispatchee = getDispatchee();
        return;
    } // end of init()

    /**
     * This method handles any exceptions for the doGet call.  If the
     * dispatchee threw an exception, it will be caught and written to
     * the debug output and the log file.</P>
     *
     * This method will call the doGet call for its dispatchee.</P>
     *
     * @param req - HTTP request
     * @param res - HTTP response
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res) {
        // Only IOException and ServletException are caught and logged, at debug level 5. The
        // response stays as the dispatchee left it, and runtime exceptions reach the container.
        Dispatchee theDispatchee = getDispatchee();
         try {
             theDispatchee.doGet(req, res, m_defaultReturnForwardPath);
         } catch (java.io.IOException ioe) {
             String msg = "DispatcheeServlet error: DoGet() IOException: " + ioe.getMessage();
              DebugOutput.println(msg, 5);
              LogFile.msg(msg);
         } catch (javax.servlet.ServletException se) {
             String msg = "DispatcheeServlet error: DoGet() ServletException: " + se.getMessage();
              DebugOutput.println(msg,5);
              LogFile.msg(msg);
         }
            return;
    } // end of doGet()

    /**
     * This method handles any exceptions for the doPost call.  If the
     * dispatchee threw an exception, it will be caught and written to
     * the debug output and the log file.</P>
     *
     * This method will call the doPost call for its dispatchee.</P>
     *
     * @param req - HTTP request
     * @param res - HTTP response
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res){
        // Same handling as doGet.
        Dispatchee theDispatchee = getDispatchee();
         try {
             theDispatchee.doPost(req, res, m_defaultReturnForwardPath);
         } catch (java.io.IOException ioe) {
             String msg = "DispatcheeServlet error: doPost() IOException: " + ioe.getMessage();
              DebugOutput.println(msg, 5);
              LogFile.msg(msg);
         } catch (javax.servlet.ServletException se) {
             String msg = "DispatcheeServlet error: doPost() ServletException: " + se.getMessage();
              DebugOutput.println(msg, 5);
              LogFile.msg(msg);
        } // end of try/catch
        return;
    } // end of doPost()
}
