/*
 * Ends a toolbox JSP page. When the tag starts, it looks up the context root and the session's
 * string factory and picks link text the same way as JSPHeaderTag. It then writes a spacer table
 * followed by the closing body and html tags that JSPHeaderTag leaves open. Write errors are
 * logged rather than thrown.
 */
package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.LogFile;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * This class inserts a footer to the page
 *
 */

public class JSPFooterTag extends TagSupport 
    implements IHWEPConstants {

    private String m_contextRoot;
    
    private StringFactory m_sf;
    /**
     * These are tag attributes kept as strings. showBack counts only when it is exactly "true" and
     * noLink only when it is exactly "false", so values such as "True" or "yes" take the other
     * branch.
     */
    String          showBack        = "false";
    String          noLink          = "false";

    public void setShowBack(String showBack) {
        this.showBack = showBack;
    }
    public void setNoLink(String noLink) {
        this.noLink = noLink;
    }
    public int doStartTag() {

        // Get context root:
        m_contextRoot = (String) pageContext.getServletContext().getAttribute("contextRoot");
        
        // Get string factory:
        m_sf = (StringFactory) pageContext.getSession().
                   getAttribute("TMStrings");

        String          href            = m_contextRoot+"/AboutToolbox.jsp?about=true";
        String          href1           = "JavaScript:goBack();";
        String          alttext         = "";
        String          alttext1        = "";
        String          linktext        = "";
        String          linktext1       = "";
        
        String          res_About_Toolbox;
        String          res_Displays_the_software;
        String          res_back;
        String          res_back_descr;
        
        // The session must hold a StringFactory under "TMStrings". If it does not, these lookups
        // throw outside the try block and nothing is written.
        res_About_Toolbox         = m_sf.getString("res_About_Toolbox");
        res_Displays_the_software = m_sf.getString("res_Displays_the_software");
        res_back                  = m_sf.getString("res_back");
        res_back_descr            = m_sf.getString("res_back_descr");
        
        // With noLink "false", a showBack of "true" selects the JavaScript back link and the back
        // strings; any other showBack value keeps the About Toolbox URL and its strings. When
        // noLink is anything else, both texts stay empty.
        if (noLink.equals("false")) {
            if (showBack.equals("true")) {
                href = href1;
                linktext = res_back;
                alttext  = res_back_descr;
            } else {
                linktext = res_About_Toolbox;
                alttext  = res_Displays_the_software;
            }
        }
        
        try {

            pageContext.getOut().println("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\" height=\"57\">");
            pageContext.getOut().println("  <tr> ");
            pageContext.getOut().println("    <td width=\"100%\"></td>");
            pageContext.getOut().println("  </tr>");
            pageContext.getOut().println("  <tr> ");
            pageContext.getOut().println("    <td width=\"140\" >&nbsp");
            pageContext.getOut().println("    </td>");
            pageContext.getOut().println("    <td width=\"640\" height=\"5\">&nbsp; </td>");
            pageContext.getOut().println("    <td>&nbsp; </td>");
            pageContext.getOut().println("  </tr>");
            pageContext.getOut().println("</table>");

            pageContext.getOut().println("</body>");
            pageContext.getOut().println("</html>");
            
        } catch (Exception e) {
            // Failures go to debug output at level 0 and to the log file. The method still returns
            // normally, so the rest of the page is processed.
            DebugOutput.println("Exception writing ToolBox JSP footer table: " + e.getMessage(), 0);
            LogFile.msg("Exception writing ToolBox JSP footer table: " + e.getMessage());
        }
        
        // EVAL_BODY_INCLUDE makes the container evaluate any tag body into the output, which then
        // lands after the closing html tag written above.
        return EVAL_BODY_INCLUDE;
    }
 

} // end class JSPFooterTag
