/*
 * Builds the URL strings that device widgets use, from a device's navigation entries and stored
 * elements. Constructing a UILink from the servlet context fills two static fields, the absolute
 * base server URI and the web-app name, and every static method reads them, so a UILink must be
 * constructed before any link is requested. The public getUILink overloads read the device's base
 * URI and address, choose defaults, and hand off to private builders. buildSimpleLink covers
 * toolbox, single-content, static and advanced pages; buildServletLink covers entries that name a
 * servlet; buildTextOnly covers text display. Each builder appends path segments and query pairs
 * to a StringBuffer and returns its string, and most leave out a pair whose value is null or the
 * literal text "null".
 */
package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.LayoutAttribute;
import com.hp.webapp.toolboxmanager.CategoryAttribute;
import com.hp.webapp.toolboxmanager.PositionAttribute;
import com.hp.webapp.toolboxmanager.IHWEPConstants;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;
import com.hp.webapp.toolboxmanager.devkit.Preferences;

import java.util.StringTokenizer;

import javax.servlet.ServletContext;

/**
 * Returns the link that a device widget should use.
 *
 */

public class UILink implements IHWEPConstants, IDevKitConstants, IAlertsConstants
{
    private static StringBuffer m_baseServerURI;
    /**
     * Context path without its leading "/", e.g. "/app" becomes "app". Used to build the relative
     * "/app/" prefix when a navigation entry names a servlet context.
     */
    private static String m_webApp;

    /**
     * Constructs a base server URI (used by all device widgets).
     *
     * @param context The application context for determining information about the server and application.
     */

    public UILink (ServletContext context)
    {
        // Every failure in this block is caught and logged, so the constructor never throws. If it
        // fails before m_baseServerURI is assigned, that field keeps its previous value, which is
        // null when no construction has yet succeeded.
        try
        {
            // getResource returns null when no resource is mapped to the root, in which case
            // getPath throws NullPointerException and the catch below logs it.
            String contextRootPath = context.getResource("/").getPath();
            if (contextRootPath == null)
                throw new Exception("Exception: contextRootPath is null.");

            // The tokens are never used. Taking the first one only checks that the root path has
            // at least one non-empty segment: with none, nextToken throws NoSuchElementException
            // and the catch ends construction.
            StringTokenizer st = new StringTokenizer(contextRootPath, "/");
            if (st == null)
                throw new Exception("Exception: malformed contextRootPath.");

            st.nextToken();

            // The host comes from the "HostName" preference and falls back to the loopback address
            // when that preference is unset.
            String address_ = (String)Preferences.getValue("HostName");
            if (address_ == null)
                address_ = "127.0.0.1";

            // The port is fixed here and not read from preferences or from the request.
            String port_ = new String("5225");
            // For the root context getContextPath returns "", and substring(1) on "" throws
            // StringIndexOutOfBoundsException, which the catch logs.
            m_webApp = context.getContextPath().substring(1);

            m_baseServerURI = new StringBuffer("http://").append(address_).append(":").append(port_).append("/").append(m_webApp).append("/");

            DebugOutput.println("UILink constructor: Base Server URI = " +
                            m_baseServerURI.toString(), 4);
        }
        catch(Exception e)
        {
            DebugOutput.println("Exception in UILink constructor: " + e,
                                1);
        }
    }

    /**
     * Gets the server URI.
     *
     * @return the base server URI.
     */

    public static String getBaseLink() {
        StringBuffer sb = new StringBuffer(m_baseServerURI.toString());
        sb.deleteCharAt(m_baseServerURI.length()-1);
        return sb.toString();
    }

    /**
     * Gets a link from the Device's the Navigation table given the linkName
     *
     * @param linkName The name of the link to use from the Navigation table.
     * @param device   The Device instience that is requesting the link.
     *
     * @return A URI (String) based on the information provided.
     */

    public static String getUILink(String linkName, Device device)
    {
        // Looks up the named entry in the device's UIConfig and picks a builder from two of its
        // fields. A null servlet means a toolbox-style page, and a non-null servlet means a
        // servlet link. The action (POST or not) and the display mode then select the variant.
        // link stays null only when the POST builder throws, and null is then returned.
        String link = null;
        String address_ = null;
        Attribute attr_ = null;

        // A null device gets the generic ToolBox page with no device parameters.
        if (device != null)
        {
            // Either element may be missing. The builders then use the device URI in place of the
            // address, or the generic ToolBox page when the device URI itself is null.
            String devURI_ = (String)device.getElement("baseDeviceURI");
            address_ = (String)device.getElement("address");

            UIConfig uic_ = (UIConfig)device.getElement("UIConfigurationAttribute");

            if (uic_ != null)
            {
                // A name that is not in the navigation table returns null here, which leads to the
                // default toolbox link below.
                UIConfigNavEntry enter_ = uic_.getNavigationEntry(linkName);

                if (enter_ != null)
                {
                    String type_ = enter_.m_type;
                    String category_ = enter_.m_category;
                    String position_ = enter_.m_position;
                    String menu_ = enter_.m_menu;
                    String content_ = enter_.m_content;
                    String servlet_ = enter_.m_servlet;
                    String baseDir_ = enter_.m_baseJSP;
                    String displayMode_ = enter_.m_displayMode;
                    String action_ = enter_.m_action;
                    String context_ = enter_.m_servletContext;


                    if (servlet_ == null) // could be a 'toolbox' type or 'toolbox-advanced'
                    {
                        // POST entries without a servlet go to the ten-argument buildSimpleLink,
                        // which takes the device so it can add devRequest from the "actionURI"
                        // element. It throws for type "Toolbox", and the catch then leaves link
                        // null.
                        if (action_ != null && action_.equalsIgnoreCase("POST"))
                        {
                            try
                            {
                                link = buildSimpleLink(devURI_, address_, type_,
                                                       category_, position_,
                                                       menu_, content_,
                                                       displayMode_, action_,
                                                       device);
                            }
                            catch (Exception e)
                            {
                                DebugOutput.println("Exception in UILink: " + e.toString(),
                                                    1);
                            }
                        }
                        else
                        {
                            // Text mode without a servlet builds a controller-based text map link.
                            // This branch is reached only when the action is not POST, so
                            // buildTextOnly takes devRequest from the device's layout attributes.
                            if ((displayMode_ != null) &&
                                displayMode_.equalsIgnoreCase("text"))
                            {
                                link = buildTextOnly(devURI_, address_,
                                                      type_, servlet_,
                                                      category_, position_,
                                                      menu_, content_,
                                                      action_, device);
                            }
                            else
                            {
                                // Passing the entry's servlet context makes the builder start with
                                // the relative "/<webapp>/" instead of the absolute base URI. A
                                // null context keeps the link absolute.
                                link = buildSimpleLink(devURI_, address_,
                                                            type_, category_,
                                                            position_, menu_,
                                                            content_,
                                                            displayMode_,
                                                            context_);
                            }
                        }
                    }
                    else // could be a link to a servlet
                    {
                        if (action_ != null && action_.equalsIgnoreCase("POST"))
                        {
                            // POST uses the overload that takes the action and puts the device's
                            // "actionURI" into devRequest. That overload builds a device link only
                            // for type "Advanced".
                            link = buildServletLink(servlet_, baseDir_,
                                                         address_, type_,
                                                         category_, position_,
                                                         menu_, content_,
                                                         displayMode_,
                                                         action_, device);
                        }
                        else
                        {
                            // For non-POST entries, this overload finds devRequest through the
                            // device's layout attributes: category, then position, then "xmlURL".
                            link = buildServletLink(servlet_, baseDir_,
                                                         address_, type_,
                                                         category_, position_,
                                                         menu_, content_,
                                                         displayMode_, device);
                        }
                    }
                }
                else // UI Config entry not found, returning link to Toolbox...
                {
                    // An unknown name falls back to the device's plain toolbox page, built from
                    // only the device URI and address.
                    link = buildSimpleLink(devURI_, address_,
                                                "toolbox", null, null,
                                                null, null, null, null);
                    DebugOutput.println("UILink: Requested named link not defined.",
                                        5);
                }
            }
            else
            {
                DebugOutput.println("UILink: UIConfig Object not available.",
                                    5);
                // Without a UIConfig element, every name yields the same default toolbox link.
                link = buildSimpleLink(devURI_, address_, "toolbox",
                                            null, null, null, null, null,
                                            null);
            }
        }
        else
        {
            DebugOutput.println("UILink: Device object is null.",
                                5);
            link = buildSimpleLink(null, null, null, null, null, null,
                                        null, null, null);
        }

        DebugOutput.println("UILink: linkName = " + linkName + " --> " + link,
                            5);

        return link;
    }

    /**
     * Gets a link from the Device's the Navigation table.
     *
     * @param device      The Device that is requesting the link.
     * @param type        The type of device link.
     * @param category    The category where the device link resides.
     * @param position    The position in the category for the device link.
     * @param menu        The position in the category for a menu (if necessary).
     * @param content     Some alternate content for the device link.
     * @param displayMode The display mode (if any).
     *
     * @return A URI (String) based on the information provided.
     */

    public static String getUILink(Device device, String type, String category,
                               String position, String menu, String content,
                               String displayMode)
    {
        // Type defaults to "toolbox" when null. No servlet context is passed, so the link is
        // always absolute. Category, position and content pass through unchanged, so a literal
        // "null" among them is dropped by the builder like a real null.
        StringBuffer link = new StringBuffer();

        String address_ = null;
        String type_ = "toolbox";

        if (device != null)
        {
            String devURI_ = (String)device.getElement("baseDeviceURI");
            address_ = (String)device.getElement("address");
            if (type != null)
            {
                type_ = type;
            }

            link.append(buildSimpleLink(devURI_, address_, type_, category,
                                        position, menu, content, displayMode,
                                        null));
        }
        else
        {
            link.append(buildSimpleLink(null, null, null, null, null, null,
                                    null, null, null));
        }
        return link.toString();
    }

    /**
     * Gets a link from the Device's the Navigation table.
     *
     * @param device      The Device that is requesting the link.
     * @param type        The type of device link.
     * @param category    The category where the device link resides.
     * @param position    The position in the category for the device link.
     * @param menu        The position in the category for a menu (if necessary).
     * @param displayMode The display mode (if any).
     *
     * @return A URI (String) based on the information provided.
     */

    public static String getUILink(Device device, String type, String category,
                               String position, String menu, String displayMode)
    {
        // Same as the seven-argument overload, except that content is passed as null, so
        // altContent is never added.
        StringBuffer link = new StringBuffer();

        String address_ = null;
        String type_ = "toolbox";

        if (device != null)
        {
            String devURI_ = (String)device.getElement("baseDeviceURI");
            address_ = (String)device.getElement("address");

            if (type != null)
            {
                type_ = type;
            }

            link.append(buildSimpleLink(devURI_, address_, type_, category,
                                        position, menu, null, displayMode,
                                        null));
        }
        else
        {
            link.append(buildSimpleLink(null, null, null, null, null, null,
                                    null, null, null));
        }
        return link.toString();
    }

    /**
     * Gets a link from the Device that is requesting to go to the given type.
     *
     * @param device The Device that is requesting the link.
     * @param type   The type of device link.
     *
     * @return A URI (String) based on the type provided.
     *
     * @see getUILink(Device, String).
     */

    public static String getUILink(Device device, String type)
    {
        // Only the page type varies. Category, position, menu and content are all null, so no cat,
        // pos or altContent pairs are added. With type "SingleContent", device URI "dev1" and
        // address "a", the result is ".../app/dev1/DeviceTextMap.jsp?param=nouse&device=a".
        StringBuffer link = new StringBuffer();

        String address_ = null;
        String type_ = "toolbox";

        if (device != null)
        {
            String devURI_ = (String)device.getElement("baseDeviceURI");
            address_ = (String)device.getElement("address");

            if (type != null)
            {
                type_ = type;
            }

            link.append(buildSimpleLink(devURI_, address_, type_,
                                        null, null, null, null, null, null));
        }
        else
        {
            link.append(buildSimpleLink(null, null, null, null, null, null,
                                    null, null, null));
        }
        return link.toString();
    }


    /**
     * Gets a link from the Device type.
     *
     * @param device The Device that is requesting the link.
     *
     * @return  A URI (String) based on the device type.
     *
     * @see getUILink(Device, String).
     */

    public static String getUILink(Device device)
    {
        // Always the device's toolbox page. type_ is never changed from "toolbox", which
        // buildSimpleLink matches against "Toolbox" ignoring case.
        StringBuffer link = new StringBuffer();

        String address_ = null;
        String type_ = "toolbox";

        if (device != null)
        {
            String devURI_ = (String)device.getElement("baseDeviceURI");
            address_ = (String)device.getElement("address");

            link.append(buildSimpleLink(devURI_, address_, type_,
                                        null, null, null, null, null, null));
        }
        else
        {
            link.append(buildSimpleLink(null, null, null, null, null, null,
                                    null, null, null));
        }
        return link.toString();
    }

    /*********************************************************************/
    /**   These are the routines that perform the work for getUILink()  **/
    /*********************************************************************/

    private static String buildSimpleLink(String baseDeviceURI,
                                          String address,
                                          String type,
                                          String category,
                                          String position,
                                          String menu,
                                          String altContent,
                                          String displayMode,
                                          String servletContext)
    {
        // The prefix is chosen first, then the device URI, then a page chosen by type
        // (case-insensitive), then query pairs. A null device URI or an unmatched type gives the
        // generic ToolBox page.
        StringBuffer link = new StringBuffer();
        String mappedKey = "";

        /***
        *** If the servletContext is specified, use it
        ***/

        if (servletContext != null)
        {
            link.append("/").append(m_webApp).append("/");
        }
        else
        {
            link.append(m_baseServerURI);
        }

        // With no device base URI, every type falls through to the generic ToolBox page at the
        // end.
        if (baseDeviceURI != null)
        {
            /**
                Link to the Toolbox to select a single device --

                http://servername:5225/webapp/deviceBaseURI/DeviceContent.jsp
                                       or
                http://servername:5225/webapp/DeviceBaseURI/DeviceTextMap.jsp

                followed by a set of query params (optional???)...
                device={link to device's address}&
                cat={category index}&
                pos={position index}&
                altContent={content type}
             **/

            if (type != null && type.equalsIgnoreCase("Toolbox"))
            {
                // The device URI is appended directly after the prefix's trailing "/", so it is
                // read as a path below the web app.
                link.append(baseDeviceURI);

                if (displayMode != null && (displayMode.equalsIgnoreCase("text")))
                {
                    // "param=nouse" opens the query string, so every pair added after it can start
                    // with "&".
                    link.append("/DeviceTextMap.jsp").append("?param=nouse");
                }
                else
                {
                    link.append("/DeviceContent.jsp").append("?param=nouse");
                }

                link.append("&").append("device").append("=");

                // The device parameter uses the device URI when no address is known.
                if (address != null)
                {
                    link.append(address);
                }
                else
                {
                    link.append(baseDeviceURI);
                }

                // cat and pos are added only together. If either is null or the literal "null" in
                // any case, both are dropped, and altContent, which is only checked inside this
                // pair, is dropped too.
                if ((category != null) && (position != null) &&
                    !(category.equalsIgnoreCase("null")) &&
                    !(position.equalsIgnoreCase("null")) )
                {
                    link.append("&").append("cat")
                        .append("=").append(category)
                        .append("&").append("pos")
                        .append("=").append(position);

                        if (altContent != null &&
                            !(altContent.equalsIgnoreCase("null")))
                        {
                            link.append("&").append("altContent")
                                .append("=").append(altContent);
                        }
                    }
            }
            else if (type != null && type.equalsIgnoreCase("SingleContent"))
            {
                    // SingleContent always uses the text map page, whatever the display mode.
                    link.append(baseDeviceURI).append("/DeviceTextMap.jsp").append("?param=nouse")
                        .append("&").append("device").append("=");
                    if (address != null)
                        link.append(address);
                    else
                        link.append(baseDeviceURI);

                    if ((category != null) && (position != null) &&
                        !(category.equalsIgnoreCase("null")) &&
                        !(position.equalsIgnoreCase("null")) )
                    {
                    link.append("&").append("cat")
                        .append("=").append(category)
                        .append("&").append("pos")
                        .append("=").append(position);

                    if (altContent != null &&
                        !(altContent.equalsIgnoreCase("null")))
                    {
                        link.append("&").append("altContent")
                            .append("=").append(altContent);
                    }
                }
            }
            else if (type != null && type.equalsIgnoreCase("StaticRelative"))
            {
                // Here altContent is a path below the device URI, not a query pair: device URI
                // "dev1" with altContent "help.html" gives ".../dev1/help.html".
                link.append(baseDeviceURI);

                if (altContent != null &&
                    !(altContent.equalsIgnoreCase("null")))
                {
                    link.append("/").append(altContent);
                }

                if (displayMode != null &&
                    displayMode.equalsIgnoreCase("text"))
                {
                    link.append("&").append("textMap").append("=").append("true");
                }
            }
            else if (type != null && type.equalsIgnoreCase("StaticRelative"))
            {
                link.append(baseDeviceURI);

                if (altContent != null &&
                    !(altContent.equalsIgnoreCase("null")))
                {
                    link.append("/").append(altContent);
                }
            }
            else if (type != null &&
                     type.equalsIgnoreCase("Advanced"))
            {
                // Advanced links go through the controller to "synthesizer" keyed by the address,
                // and the page to show is the value of the synthesizer pair. Address "a" gives
                // ".../app/controller/synthesizer/a/servlet.controller?synthesizer=Advanced.jsp".
                link.append("controller").append("/")
                    .append("synthesizer").append("/")
                    .append(address).append("/")
                    .append("servlet.controller").append("?")
                    .append("synthesizer").append("=");

                if (displayMode != null &&
                    displayMode.equalsIgnoreCase("text"))
                {
                    link.append("DeviceTextMap.jsp");
                }
                else
                {
                    link.append("Advanced.jsp");
                }

                // advDevice falls back to the device URI when the address is null.
                link.append("&").append("advDevice").append("=");
                if (address != null)
                    link.append(address);
                else
                    link.append(baseDeviceURI);

                // Advanced links also need a menu. All three of category, position and menu must
                // be present and not "null" before any of them is added.
                if ((category != null) && (position != null) && (menu != null) &&
                    !(category.equalsIgnoreCase("null")) &&
                    !(position.equalsIgnoreCase("null")) &&
                    !(menu.equalsIgnoreCase("null")))
                {
                    link.append("&").append("cat")
                        .append("=").append(category)
                        .append("&").append("pos")
                        .append("=").append(position)
                        .append("&").append("menu")
                        .append("=").append(menu);

                    if (altContent != null &&
                    !(altContent.equalsIgnoreCase("null")))
                {
                        link.append("&").append("altContent")
                            .append("=").append(altContent);
                    }
                }

                // Text mode also requests the advanced layout.
                if (displayMode != null &&
                    displayMode.equalsIgnoreCase("text"))
                {
                    link.append("&").append("textMap").append("=").append("true")
                        .append("&").append("layout").append("=").append("adv");
                }
            }
            else
            {
                // Types that match none of the branches above get the generic ToolBox page.
                link.append("/ToolBox.jsp").append("?param=nouse");
            }
        }
        else
        {
            link.append("/ToolBox.jsp").append("?param=nouse");
        }
        return link.toString();
    }

/*************************************************/
/**             Build Simple Link                 **/
/*************************************************/

    private static String buildSimpleLink(String baseDeviceURI,
                                              String address,
                                              String type,
                                              String category,
                                              String position,
                                              String menu,
                                              String altContent,
                                              String displayMode,
                                              String servletContext,
                                              Device device) throws Exception
    {
        // Variant for POST entries without a servlet. It always starts from the absolute base URI.
        // Only "Advanced" produces a device link, "Toolbox" throws, and any other or null type
        // gives the generic ToolBox page. For "Advanced" the device must be non-null, because its
        // "actionURI" element is read.
        StringBuffer link = new StringBuffer();

            link.append(m_baseServerURI);

            if (type != null)
            {
                // A Toolbox link is not supported by this variant
                if (type.equalsIgnoreCase("Toolbox"))
                {

                 // The exception is what makes getUILink(linkName, device) return null for a POST
                 // toolbox entry without a servlet.
                 throw new Exception("Exception: Trying to use an undefined method");

                }
                else if(type != null &&
                 type.equalsIgnoreCase("Advanced"))
                {
                    link.append("controller").append("/")
                        .append("synthesizer").append("/")
                        .append(address).append("/")
                        .append("servlet.controller").append("?")
                        .append("synthesizer").append("=");

                    if (displayMode != null &&
                        displayMode.equalsIgnoreCase("text"))
                    {
                        link.append("DeviceTextMap.jsp");
                    }
                    else
                    {
                        link.append("Advanced.jsp");
                    }

                    link.append("&").append("advDevice").append("=");
                    if (address != null)
                        link.append(address);
                    else
                        link.append(baseDeviceURI);

                    // devRequest carries the device's "actionURI" element.
                    // StringBuffer.append(Object) writes the text "null" when that element is
                    // absent.
                    link.append("&").append("devRequest").append("=");

                    Object actionURI_ = null;
                    actionURI_ = device.getElement("actionURI");
                
                    link.append(actionURI_);

                    // Same all-or-nothing rule for category, position and menu as in the
                    // nine-argument variant.
                    if ((category != null) && (position != null) && (menu != null) &&
                            !(category.equalsIgnoreCase("null")) &&
                            !(position.equalsIgnoreCase("null")) &&
                            !(menu.equalsIgnoreCase("null")))
                    {
                        link.append("&").append("cat")
                        .append("=").append(category)
                        .append("&").append("pos")
                        .append("=").append(position)
                        .append("&").append("menu")
                        .append("=").append(menu);

                        if (altContent != null &&
                        !(altContent.equalsIgnoreCase("null")))
                    {
                            link.append("&").append("altContent")
                            .append("=").append(altContent);
                        }
                    }

                    if (displayMode != null &&
                        displayMode.equalsIgnoreCase("text"))
                    {
                        link.append("&").append("textMap").append("=").append("true")
                        .append("&").append("layout").append("=").append("adv");
                    }
                }
                else
                {
                    link.append("/ToolBox.jsp").append("?param=nouse");
                }
            }
            else
            {
                link.append("/ToolBox.jsp").append("?param=nouse");
            }

        return link.toString();
    }

/*************************************************
 * for Build Servlet Link
 *************************************************/

    private static String buildServletLink(String servletName,
                                           String baseDir,
                                           String address,
                                           String type,
                                           String category,
                                           String position,
                                           String menu,
                                           String altContent,
                                           String displayMode,
                                           Device device)
    {
        // Non-POST servlet links. "Toolbox" builds controller/<servlet>/<address>/ followed by the
        // decoded base directory and device pairs. "Advanced" routes through servlet.controller
        // with devRequest taken from the synthesizer layout. Any other type only logs. Whenever a
        // required piece is missing, only the base URI is returned.
        StringBuffer link = new StringBuffer();
        String linkAction_ = "null";

        link.append(m_baseServerURI);

        if (type != null && type.equalsIgnoreCase("Toolbox"))
        {
            PositionAttribute posAttribs = null;
            // For a Toolbox entry, the device must hold a LayoutAttribute that contains the
            // category, because both lookups are dereferenced directly. A missing position is only
            // logged.
            LayoutAttribute popA = (LayoutAttribute)device.getElement("LayoutAttribute");
            CategoryAttribute catAttribs = (CategoryAttribute)popA.getElement(category);

            posAttribs = (PositionAttribute)catAttribs.getElement(position);
            if (posAttribs != null)
                linkAction_ = (String)posAttribs.getElement("xmlURL");
            else
                DebugOutput.println("UILink:  buildServletLink() found posAttribs = null", 4 );
            // Without both a servlet name and an address, nothing is appended after the base URI.
            if ((servletName != null) && (address != null))
            {
                // Servlet "s" and address "a" give ".../app/controller/s/a/".
                link.append("controller").append("/")
                    .append(servletName).append("/")
                    .append(address).append("/");

                if (baseDir != null)
                {
                    StringBuffer tempDir = new StringBuffer(baseDir);
                    // The base directory may carry an encoded query. "page.jsp%3Fmode%3Dx" decodes
                    // to "page.jsp?mode=x" and returns true, so "&" joins the next pair. A plain
                    // "page.jsp" returns false and gets "?".
                    if (convertSpecialCharacters(tempDir))
                        tempDir.append("&");
                    else
                        tempDir.append("?");
                    link.append(tempDir.toString());

                    // With no base directory, no query is added at all, so the link ends at the
                    // address segment.
                    link.append("device").append("=").append(address);
                    if ((category != null) && (position != null) &&
                        !(category.equalsIgnoreCase("null")) &&
                        !(position.equalsIgnoreCase("null")) )
                    {
                        link.append("&").append("cat")
                            .append("=").append(category)
                            .append("&").append("pos")
                            .append("=").append(position);

                            if (altContent != null &&
                                !(altContent.equalsIgnoreCase("null")))
                            {
                                link.append("&").append("altContent")
                                    .append("=").append(altContent);
                            }
                        }
                    if (displayMode != null &&
                        displayMode.equalsIgnoreCase("text"))
                    {
                            link.append("&").append("textMap").append("=").append("true");
                    }
                }
            }
        }
        else if(type != null &&
                    type.equalsIgnoreCase("Advanced"))
        {
            // Advanced entries read their layout from "SynthesizerAttribute". The category and its
            // position must both exist, because the chain has no null checks, and "xmlURL" becomes
            // devRequest below.
            LayoutAttribute synthesizerAttribute = (LayoutAttribute)device.getElement("SynthesizerAttribute");
            CategoryAttribute catAttribs = (CategoryAttribute)synthesizerAttribute.getElement(category);
            PositionAttribute posAttribs = (PositionAttribute)catAttribs.getElement(position);
            linkAction_ = (String)posAttribs.getElement("xmlURL");

            if ((servletName != null) && (address != null))
            {
                // Here the base directory names the page the synthesizer shows. Servlet "s",
                // address "a" and baseDir "Page.jsp" give
                // ".../controller/s/a/servlet.controller?synthesizer=Page.jsp&advDevice=a&devRequest=<xmlURL>".
                link.append("controller").append("/")
                .append(servletName).append("/")
                .append(address).append("/")
                .append("servlet.controller").append("?")
                .append("synthesizer").append("=");

                if (baseDir != null)
                {
                    StringBuffer tempDir = new StringBuffer(baseDir);
                    // The query is already open after "synthesizer=", so "&" is always right here.
                    // Unlike the Toolbox branch, the base directory is not decoded.
                    tempDir.append("&");
                    link.append(tempDir.toString());

                    link.append("advDevice").append("=").append(address);
                    link.append("&").append("devRequest").append("=").append(linkAction_);

                    if ((category != null) && (position != null) && (menu != null) &&
                            !(category.equalsIgnoreCase("null")) &&
                            !(position.equalsIgnoreCase("null")) &&
                            !(menu.equalsIgnoreCase("null")))
                    {
                        link.append("&").append("cat")
                            .append("=").append(category)
                            .append("&").append("pos")
                            .append("=").append(position)
                            .append("&").append("menu")
                            .append("=").append(menu);

                            if (altContent != null &&
                                !(altContent.equalsIgnoreCase("null")))
                            {
                                link.append("&").append("altContent")
                                    .append("=").append(altContent);
                            }
                        }
                    if (displayMode != null &&
                        displayMode.equalsIgnoreCase("text"))
                    {
                            link.append("&").append("textMap").append("=").append("true")
                            .append("&").append("layout").append("=").append("adv");
                    }
                }
            }
        }
        else
        {
            // Null or unmatched types leave the link as the bare base URI.
            DebugOutput.println("Problem with buildServletLink", 5);
        }
        return link.toString();
    }

    /**
     * POST servlet links. Only "Advanced" with a servlet name and an address appends anything.
     * "Toolbox" returns the bare base URI without logging, and other types are logged. devRequest
     * comes from the device's "actionURI" element, not from the layout, and the action argument is
     * not read.
     */
    private static String buildServletLink(String servletName,
                                           String baseDir,
                                           String address,
                                           String type,
                                           String category,
                                           String position,
                                           String menu,
                                           String altContent,
                                           String displayMode,
                                           String action,
                                           Device device)
    {
        StringBuffer link = new StringBuffer();

        link.append(m_baseServerURI);

        if (type == null || !type.equalsIgnoreCase("Toolbox"))
        {
            if(type != null &&
                    type.equalsIgnoreCase("Advanced"))
            {
                if ((servletName != null) && (address != null))
                {
                    link.append("controller").append("/")
                        .append(servletName).append("/")
                        .append(address).append("/")
                        .append("servlet.controller").append("?")
                        .append("synthesizer").append("=");
    
                    if (baseDir != null)
                    {
                        StringBuffer tempDir = new StringBuffer(baseDir);
                        tempDir.append("&");
                        link.append(tempDir.toString());
    
                        link.append("advDevice").append("=").append(address)
                            .append("&").append("devRequest").append("=")
                            .append(device.getElement("actionURI"));
    
                        // Here menu is only checked for null, so a menu holding the literal "null"
                        // is still added as long as category and position are valid.
                        if ((category != null) && (position != null) && (menu != null) &&
                                !(category.equalsIgnoreCase("null")) &&
                                !(position.equalsIgnoreCase("null")))
                        {
                            link.append("&").append("cat")
                                .append("=").append(category)
                                .append("&").append("pos")
                                .append("=").append(position)
                                .append("&").append("menu")
                                .append("=").append(menu);
    
                                if (altContent != null &&
                                    !(altContent.equalsIgnoreCase("null")))
                                {
                                    link.append("&").append("altContent")
                                        .append("=").append(altContent);
                                }
                            }
                        if (displayMode != null &&
                            displayMode.equalsIgnoreCase("text"))
                        {
                                link.append("&").append("textMap").append("=").append("true")
                                .append("&").append("layout").append("=").append("adv");
                        }
                    }
                }
            }
            else
            {
                DebugOutput.println("Problem with buildServletLink", 5);
            }
        }
        return link.toString();
    }

/*************************************************
 * for Build Text Only
 *************************************************/

    private static String buildTextOnly(String baseDeviceURI,
                                            String address,
                                            String type,
                                            String servletName,
                                            String category,
                                            String position,
                                            String menu,
                                            String content,
                                            String action,
                                            Device device)
        {
        // Builds a text map link that always goes through the controller. Unlike the other
        // builders, cat, pos and menu are always present, defaulting to "0". textMap=true is
        // always added. devRequest comes from "actionURI" for POST, or otherwise from the layout
        // chain when every step of it exists.
        StringBuffer link = new StringBuffer();

        link.append(m_baseServerURI).append("controller").append("/");

        // The path segment is the servlet name when there is one, otherwise "synthesizer" for
        // Advanced, otherwise "device". With type null, servlet null and address "a", the path is
        // ".../controller/device/a/".
        if (servletName != null)
        {
            link.append(servletName).append("/");
        }
        // Advanced device puts synthesizer
        else if(type != null &&
                type.equalsIgnoreCase("Advanced"))
        {
            link.append("synthesizer").append("/");
        // If it is a textMap with no servlet then put only
        // "device".
        } else
        {
            link.append("device").append("/");
        }

        link.append(address).append("/");

        // Advanced device puts servlet
        if(type != null &&
                type.equalsIgnoreCase("Advanced"))
        {
            // Advanced text links name the page through the synthesizer pair, which also opens the
            // query. Other links use the page path with the "param=nouse" opener.
            link.append("servlet.controller").append("?")
                .append("synthesizer").append("=")
                .append("DeviceTextMap.jsp");
        // Simple devices and stuff with a sevlet uses this path
        } else
        {
            link.append("DeviceTextMap.jsp").append("?param=nouse");
        }

        // For Advanced types, advDevice is added before device. Both pairs are left out when the
        // address is null.
        if (address != null)
        {
            // only add next part if it is synthesizer/textMap
            if(type != null &&
                    type.equalsIgnoreCase("Advanced"))
            {
                link.append("&").append("advDevice").append("=").append(address);
            }
           link.append("&").append("device").append("=").append(address);
        }

        // Null or "null" positions become "0", so later layout lookups and the query always see a
        // value. With all three missing, the query gets "&cat=0&pos=0&menu=0".
        if (category == null || (category != null && category.equalsIgnoreCase("null")) )
            category = "0";
        if (position == null || (position != null && position.equalsIgnoreCase("null")) )
            position = "0";
        if (menu == null || (menu != null && menu.equalsIgnoreCase("null")) )
            menu = "0";

        link.append("&").append("cat")
            .append("=").append(category)
            .append("&").append("pos")
            .append("=").append(position)
            .append("&").append("menu")
            .append("=").append(menu);

        // altContent is optional and, unlike cat, pos and menu, has no default.
        if (content != null && !(content.equalsIgnoreCase("null")) )
            link.append("&").append("altContent")
                .append("=").append(content);

        // POST reads "actionURI" from the device. getUILink calls this method only for non-POST
        // entries, so from there the layout path below is taken.
        if (action != null && action.equalsIgnoreCase("post"))
            link.append("&").append("devRequest")
                .append("=").append(device.getElement("actionURI"));
        else
        {
            PositionAttribute posAttribs = null;
            String linkAction_ = "null";
            LayoutAttribute popA = null;

            if (type != null &&
                type.equalsIgnoreCase("Advanced"))
            {
                // The layout source follows the type: Advanced uses the synthesizer layout,
                // everything else the regular layout.
                popA = (LayoutAttribute)device.getElement("SynthesizerAttribute");
            }
            else
            {
                popA = (LayoutAttribute)device.getElement("LayoutAttribute");
            }            
            // Each step of the category, position, xmlURL chain is null-checked. If any step is
            // missing, devRequest is simply left out instead of failing.
            if (popA != null) // Yes, this could be null
            {
                CategoryAttribute catAttribs = (CategoryAttribute)popA.getElement(category);
                if (catAttribs != null)
                {
                    posAttribs = (PositionAttribute)catAttribs.getElement(position);
                    if (posAttribs != null)
                    {
                        linkAction_ = (String)posAttribs.getElement("xmlURL");
                        if (linkAction_ != null) // Yes, this could be null too
                            link.append("&").append("devRequest").append("=").append(linkAction_);
                    }
                }
            }
        }        

        // Every link from this method asks for the text map, whatever the display mode.
        link.append("&").append("textMap").append("=").append("true");

        if (type != null &&
                type.equalsIgnoreCase("Advanced"))
        {
            link.append("&").append("layout").append("=").append("adv");
        }

        return link.toString();
    }

	/**
	 * Decodes the escapes %26, %3F, %3D and %25 in the buffer in place. It returns true only when
	 * an encoded "?" was present, meaning the decoded text already opens a query. Each check reads
	 * tempStr, the text before any replacement, so an escape that appears only after an earlier
	 * decoding step is not picked up by these checks.
	 */
	private static boolean convertSpecialCharacters(StringBuffer s)
	{
		boolean retVal = false;
        String tempStr = s.toString();
		if (tempStr.indexOf("%26") != -1)
		{
			replaceString(s, "%26", "&");
		}
		if (tempStr.indexOf("%3F") != -1)
		{
			replaceString(s, "%3F", "?");
			// Only "%3F" sets the result, because only a decoded "?" changes which separator the
			// caller appends.
			retVal = true;
		}
		if (tempStr.indexOf("%3D") != -1)
		{
			replaceString(s, "%3D", "=");
		}
		// '%' last, so that an encoded "%26", "%3F" or "%3D" stays as text
		if (tempStr.indexOf("%25") != -1)
		{
			replaceString(s, "%25", "%");
		}
		return retVal;
	}

	/**
	 * Replaces every occurrence of targetStr in place, scanning left to right. It searches a fresh
	 * string copy after each replace so the positions match the changed buffer.
	 */
	private static void replaceString(StringBuffer originalString, String targetStr, String replacementStr)
	{
		int pos = originalString.toString().indexOf(targetStr);

		while (pos != -1)
		{
		    originalString.replace(pos, pos + targetStr.length(), replacementStr);
		    // The search resumes after the inserted text, so a replacement is never matched again.
		    // Replacing "%25" with "%" in "%2525" gives "%25" and then stops, instead of going on
		    // to "%".
		    pos = originalString.toString().indexOf(targetStr, pos + replacementStr.length());
		}
	}

}
