/*
 * Opens a toolbox page. doStartTag reads the context root, the textMap request parameter and the
 * session's string factory, derives the html lang value and the text direction, and sets the
 * response to UTF-8 before writing anything. It writes the html and head elements with the title,
 * meta tags, inlined formatting.css and styles.css, and the toolbox.js script, then opens the
 * body. Unless textMap is present, it adds a logo-and-title banner table and a table holding
 * either an About Toolbox link or a back link. The body and html elements are left open for
 * JSPFooterTag to close.
 */
package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;
import com.hp.webapp.toolboxmanager.devkit.LogFile;

import java.util.StringTokenizer;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Generates the HTML header for the page.
 *
 */

public class JSPHeaderTag extends TagSupport 
             implements IHWEPConstants, IDevKitConstants {
    
    /**
     * title1 and title2 fill the two banner lines, and title1 also follows the toolbox name in the
     * page title. The defaults are placeholder text.
     */
    String          title1          = "Title One";
    /**
     * Stays empty unless setSecondTitle1 is called. That setter stores the value already prefixed
     * with a non-breaking dash, so it can be printed directly after title1.
     */
    String          secondTitle1    = "";
    String          title2          = "Title Two";
    String          includeGlobal   = "false";
    String          showBack        = "false";
    String          noLink          = "false";
    /**
     * doStartTag overwrites this with the localized res_HPToolbox string, which leads the page
     * title.
     */
    String          title3          = null;
    /**
     * The close button is written when this equals "true", ignoring case.
     */
    String          closeButton     = "false";
    
    private String m_contextRoot;
    /**
     * Filled from the response after the content type is set, then echoed into the Content-Type
     * meta tag.
     */
    private String m_characterEncoding  = "";

    private StringFactory m_sf;

    private String m_contentLanguage;
    private String m_contentCountry;

    /**
     * Holds the raw textMap request parameter. Any non-null value, even an empty one, suppresses
     * both header tables.
     */
    private String m_textOnlyParam;

   
    public void setTitle1(String value) {
        title1 = value;
    }

    public void setTitle2(String value) {
        title2 = value;
    }
    public void setIncludeGlobal(String value) {
        includeGlobal = value;
    }
    public void setShowBack(String showBack) {
        this.showBack = showBack;
    }
    
    public void setNoLink(String noLink) {
        this.noLink = noLink;
    }
    
    /**
     * Set secondary title.
     * @param secondTitle Appended to the Title 1 tag, and separated by a dash.
     */
    public void setSecondTitle1(String secondTitle) {
        // Example: "Settings" is stored as "&nbsp;-&nbsp;Settings" and renders after title1 as
        // "Title One - Settings".
        this.secondTitle1 = "&nbsp;-&nbsp;" + secondTitle;
    }
    
    public void setCloseButton(String closeButton) {
        this.closeButton = closeButton;
    }
    
    public int doStartTag() {
        String                  href            = null;
        String                  href1           = null;
        String                  alttext         = null;
        String                  linktext        = null;
        String                  res_hp_web_site;
        String                  res_About_Toolbox;
        String                  res_Displays_the_software;
        String                  res_back;
        String                  res_back_descr;
        String                  startdir        = "left";
        String                  enddir          = "right";
        String                  dualwidth       = "140";
        String                  textDirection   = "ltr";
        
        m_contextRoot = (String) pageContext.getServletContext().getAttribute("contextRoot");
        m_textOnlyParam = pageContext.getRequest().getParameter("textMap");
        
        // Get string factory & language:
        m_sf = (StringFactory) pageContext.getSession().
                   getAttribute("TMStrings");
        // The string factory must already be in the session under "TMStrings". A missing one
        // throws here, outside any try block.
        m_contentLanguage = m_sf.getLanguage();
        m_contentCountry  = m_sf.getCountry();
        
        String          htmllang = m_contentLanguage;
        // The country is appended only when it is non-empty. Language "en" with country "US" gives
        // "en-US"; with country "" it gives just "en".
        if (m_contentCountry.compareTo("") != 0) {
            htmllang = htmllang+"-"+m_contentCountry;
        }
        
        title3 = m_sf.getString("res_HPToolbox");

        // Determine text text direction for language
        textDirection = Il8nUtilities.getTextDirection(m_contentLanguage, m_contentCountry);
        // Stored in the session under "textDirection", replacing any earlier value for that
        // session.
        pageContext.getSession().setAttribute("textDirection", textDirection);
        
        try {
            // Set the char set on the response:
            pageContext.getResponse().setContentType("text/html; charset=UTF-8");
            // The content type is set before any output and before the includes below flush the
            // writer, so the charset takes effect. Reading the encoding back gives the value the
            // container actually applied, which the meta tag then uses.
            m_characterEncoding = pageContext.getResponse().getCharacterEncoding();
            DebugOutput.println("ToolBoxJSPHeaderTag.java:", 4);
            DebugOutput.println("  HTTP Response:  Character Encoding = " + 
                m_characterEncoding, 4);
            DebugOutput.println("                  Locale = " + pageContext.getResponse().getLocale(), 
                                    4);
            DebugOutput.println("  String factory: Language = \""+m_contentLanguage+"\"", 
                                    4);
            DebugOutput.println("                  Country = "   + m_contentCountry, 
                                    4);
            
        } catch (Exception e) {
            // A failure here is only logged at level 1. The page is still written, and
            // m_characterEncoding keeps its earlier value.
            DebugOutput.println("Exception setting Response Content Type: " + e.getMessage(), 1);
        }
        
        href = m_contextRoot + "/AboutToolbox.jsp?about=true";
        
        // Build About Toolbox URL to include runtime tags for English localization
        if (pageContext.getRequest().getParameter("useEnglishLocalization") != null && 
          pageContext.getRequest().getParameter("useEnglishLocalization").equals("true")) {
            href += "&useEnglishLocalization=true";
        }
        
        href1 = "JavaScript:goBack();";
        alttext  = "";
        linktext = "";
        res_hp_web_site           = m_sf.getString("res_hp_web_site");
        res_About_Toolbox         = m_sf.getString("res_About_Toolbox");
        res_Displays_the_software = m_sf.getString("res_Displays_the_software");
        res_back                  = m_sf.getString("res_back");
        res_back_descr            = m_sf.getString("res_back_descr");
        
        // This is the same selection as in JSPFooterTag. When showBack is "true", the back script
        // replaces href, which also drops any English-localization parameter. When noLink is not
        // "false", href keeps the About URL but linktext and alttext stay empty.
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
        
        // set footer/header right/left according to language direction
        if (textDirection.equals("rtl")) {   // right-to-left languages
            startdir = "right";
            enddir = "left";
            dualwidth = "180";
        }
        
        try { 

            // Start building header
            pageContext.getOut().println("<html lang=\"" + htmllang + "\" dir=\"" + textDirection + "\">");
            pageContext.getOut().println( "<head>");
            pageContext.getOut().println( "<!--  ");
            pageContext.getOut().println( "  Acme Toolbox: Copyright (c) 2002 - Acme Corporation.");
            pageContext.getOut().println( "  All rights reserved.");
            pageContext.getOut().println( "-->");
            // The page title is the localized toolbox name, a dash, then title1. secondTitle1
            // appears only in the banner.
            pageContext.getOut().println( "<title>"+ title3 + " - " + title1 + "</title>");
            pageContext.getOut().println( "<meta http-equiv=\"Content-Type\" content=\"text/html; charset="+m_characterEncoding+"\">");
            pageContext.getOut().println( "<meta http-equiv=\"Content-Language\" content=\""+htmllang+"\">");

            // <style> tags:
            pageContext.getOut().println( "\n\n<style type=\"text/css\" media=\"all\">");
            // PageContext.include flushes the page writer and inserts each stylesheet's output
            // inline inside the style element. After this the response is committed, so headers
            // can no longer change.
            pageContext.include("/jsfiles/formatting.css");
            pageContext.include("/jsfiles/styles.css");
            pageContext.getOut().println( "\n</style>\n\n");
            
            // JavaScript for toolbox:
            pageContext.getOut().println( "<script language=\"JavaScript\" charset=\"ISO-8859-1\" src=\"" + m_contextRoot + "/jsfiles/toolbox.js\" type=\"text/javascript\"></script>");

            // End building header
            pageContext.getOut().println( "</head>");
            
            // Start the body
            pageContext.getOut().println( "<body>");
            
            // Text-only mode: when textMap is present, only the head and the opening body tag are
            // written.
            if (m_textOnlyParam == null)  {
                // Header table that doesn't require style sheets
                pageContext.getOut().println("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\" height=\"57\">");
                pageContext.getOut().println("  <tr> ");
                
                pageContext.getOut().println("    <td width=\"160\" align=\"center\" valign=\"middle\">");
                // The logo link title and the image alt text both use the localized
                // res_hp_web_site string.
                pageContext.getOut().println("      <a href=\"http://www.acme.example\"" + " target=\"_blank\"" + " title=\"" + res_hp_web_site + "\"> ");
                pageContext.getOut().print("        <img border=\"0\" src=\"");
                pageContext.getOut().print (m_contextRoot);
                pageContext.getOut().println("/images" + "/hp_invent_logo.gif" + "\" width=\"160\" height=\"52\" alt=\"" + res_hp_web_site + "\"> ");
                pageContext.getOut().println("      </a>");
                pageContext.getOut().println("    </td>");
                
                pageContext.getOut().println( "    <td valign=\"middle\" nowrap bgcolor=\"#3366CC\" style=\"margin-left: 5; margin-right: 5\"> ");
                pageContext.getOut().println( "      <p style=\"margin-left: 5; margin-right: 5\"> <font face=\"Arial,Helvetica\" color=\"#FFFFFF\"  size=\"2\">");
                // This uses print, not println; the line break comes from the br written next.
                pageContext.getOut().print (  "          " + title1 + secondTitle1);
                pageContext.getOut().println( "        <br>");
                pageContext.getOut().println( "        </font><font face=\"Arial,Helvetica\" color=\"#FFFFFF\"  size=\"5\">");
                pageContext.getOut().println( "          " + title2 );
                pageContext.getOut().println( "        </font></p>");
                pageContext.getOut().println( "    </td>");
                // enddir is "right", or "left" for right-to-left text, so the close button sits on
                // the trailing side.
                pageContext.getOut().println( "    <td align=\"" + enddir + "\" valign=\"middle\" bgcolor=\"#3366CC\" style=\"margin-left: 5; margin-right: 5\"> ");

                // A null closeButton skips the button instead of throwing.
                if (closeButton != null && closeButton.equalsIgnoreCase("true")) {
                    String closeString = m_sf.getString("res_Button_Close");
                    pageContext.getOut().println("      <form>");
                    pageContext.getOut().print  ("        <input type=\"button\" value=\"" + closeString + "\" ");
                    pageContext.getOut().println("onClick=\"JavaScript:window.close()\"')\" >");
                    pageContext.getOut().println("      </form>");
                }
                
                pageContext.getOut().println( "    </td>");
                pageContext.getOut().println( "    <td bgcolor=\"#3366CC\">&nbsp;</td>");
                pageContext.getOut().println( "  </tr>");
                pageContext.getOut().println( "</table>");
                
                pageContext.getOut().println("<table border=\"0\" cellspacing=\"0\" width=\"100%\" height=\"28\">");
                pageContext.getOut().println("  <tr> ");
                pageContext.getOut().println("    <td width=\"" + dualwidth + "\" valign=\"top\" align=\"center\" style=\"margin-left: 5; margin-right: 5\"> ");
                // At this point href is either the About URL or the back script, so the anchor is
                // written. When noLink is not "false", its text and title are empty.
                if (href.compareToIgnoreCase("") != 0) {
                    pageContext.getOut().println("        <a href=\"" + href + "\" title=\"" + alttext + "\">");
                    pageContext.getOut().println("        <font face=\"Helvetica,Arial\" style=\"font-size: 11px\">" + linktext + ""); 
                    pageContext.getOut().println("        </font></a>");
                }
                pageContext.getOut().println( "    </td>");
                pageContext.getOut().println( "    <td valign=\"top\">");
                pageContext.getOut().println( "    &nbsp;</td>");
                pageContext.getOut().println( "  </tr>");
                pageContext.getOut().println( "</table>");
            }

        } catch (Exception e) {
            // Any failure while writing, including one from the stylesheet includes, is logged at
            // level 1 and to the log file. Output already written stays, and the tag still
            // returns.
            DebugOutput.println("Exception writing ToolBox JSP header table: " + e.getMessage(), 1);
            LogFile.msg("Exception writing ToolBox JSP header table: " + e.getMessage());
        }
        
        return EVAL_BODY_INCLUDE;
    }


    
    
    //================================================================================
    //=== PRIVATE ====================================================================
    //================================================================================


    private String getContextRoot (String path) {
    
        // Returns "/" plus the last slash-separated segment of path. For example, "/a/b/c.jsp"
        // gives "/c.jsp" and "/toolbox" gives "/toolbox". A path with no segments, such as "" or
        // "/", gives null.
        StringTokenizer st = new StringTokenizer (path, "/");
        int numTokens = st.countTokens();
        int currToken = 0;
                
        while (st.hasMoreTokens() == true) {
            currToken++;
            // numTokens was counted before any token was consumed, so this matches the final token
            // only.
            if (currToken == numTokens) {
                return "/"+st.nextToken();
            }
            else {
                st.nextToken();
            }
        }
        
        
        return null;
    }
    
} // end JSPHeaderTag
