/*
 * Turns alert records into URL-encoded XML, posts strings to a server, looks up local host and
 * user details, reads and writes files, and probes Tomcat's server.xml with XSLT stylesheets to
 * decide whether a ToolboxManager is present and how many toolboxes exist. The XSLT checks run a
 * stylesheet over catalina.home/conf/server.xml, capture its text output in memory and parse it as
 * an integer. setToolboxManagerConnected stores the outcome as a Boolean under the
 * "ToolboxManager" context attribute, and getIsToolboxManagerConnected reads it back, reporting
 * false while the attribute is absent. Many methods catch their own exceptions, log them through
 * DebugOutput and return null, false or 0 instead of throwing.
 */
package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.AlertInfo;
import com.hp.webapp.toolboxmanager.TablerockHttpConnection;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.LogFile;
import com.hp.webapp.toolboxmanager.devkit.Manifest;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;
import com.hp.webapp.toolboxmanager.devkit.XMLGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;

import org.apache.xalan.xslt.XSLTInputSource;
import org.apache.xalan.xslt.XSLTProcessor;
import org.apache.xalan.xslt.XSLTProcessorFactory;
import org.apache.xalan.xslt.XSLTResultTarget;
import org.w3c.dom.Node;

/**
 * Has no fields and every method is static; the only state the methods share is the ServletContext
 * attributes "ToolboxManager" and "AllToolboxesRegistered" and files on disk.
 */
public class ToolboxUtilities {


    /**
     * method generateXMLFromAlertInfo( AlertInfo, String )<br/>
     *
     * @param alertInfo - AlertInfo instance used to generate XML
     * @param startElemName - String start element name
     * @return - String XML
     */
    public static String generateXMLFromAlertInfo( AlertInfo alertInfo, String startElemName ) {
        // The root element is named here, defaulting to "AlertData" when startElemName is null;
        // the generator is built before the alertInfo check, but a null alertInfo still returns
        // null rather than an empty document.
        XMLGenerator xmgen = new XMLGenerator(null == startElemName ? "AlertData" : startElemName);
        Node rootTag = xmgen.getRoot();
        try {
            if( null == alertInfo ) {
                DebugOutput.println("The alertInfo is null!!", 1);
                return null;
            }
            
            if( null == startElemName ) {
                startElemName = "AlertData";
            }
            Node newNode = null;
            String keyString = "Status";
            String element = "";
            
            // Status and ID are written for every alert, unencoded, as their String.valueOf forms;
            // for example status 0 and id 7 yield only a Status child "0" and an ID child "7",
            // since everything below depends on a nonzero status.
            element = String.valueOf(alertInfo.getStatus());
            newNode = xmgen.appendTextNode(rootTag, keyString, element);
            
            keyString = "ID";
            element = String.valueOf(alertInfo.getId());
            newNode = xmgen.appendTextNode(rootTag, keyString, element);
            // A status of 0 ends the output after Status and ID; any other status adds the
            // descriptive fields. Each optional string is skipped when null and otherwise passed
            // through the one-argument URLEncoder.encode, which uses the platform default charset
            // and turns spaces into '+', so "Low toner" is stored as "Low+toner" and readers of
            // this XML receive encoded text.
            if( 0 != alertInfo.getStatus() ) {
                keyString = "Severity";
                element = alertInfo.getSeverity();
                if( null != element ) {
                    newNode = xmgen.appendTextNode(rootTag, keyString, URLEncoder.encode(element));
                }
                
                keyString = "SeverityText";
                element = alertInfo.getSeverityText();
                if( null != element ) {
                    newNode = xmgen.appendTextNode(rootTag, keyString, URLEncoder.encode(element));
                }
                
                keyString = "NotifyBy";
                element = alertInfo.getNotifyBy();
                if( null != element ) {
                    newNode = xmgen.appendTextNode(rootTag, keyString, URLEncoder.encode(element));
                }
                
                keyString = "PrinterName";
                element = alertInfo.getFriendlyName();
                if( null != element ) {
                    newNode = xmgen.appendTextNode(rootTag, keyString, URLEncoder.encode(element));
                }
                
                keyString = "DriverName";
                element = alertInfo.getDevModel();
                if( null != element ) {
                    newNode = xmgen.appendTextNode(rootTag, keyString, URLEncoder.encode(element));
                }
                
                keyString = "PortName";
                element = alertInfo.getDevAddress();
                if( null != element ) {
                    newNode = xmgen.appendTextNode(rootTag, keyString, URLEncoder.encode(element));
                }
                
                keyString = "LongDescription";
                element = alertInfo.getLongDescription();
                if( null != element ) {
                    newNode = xmgen.appendTextNode(rootTag, keyString, URLEncoder.encode(element));
                }
                
                keyString = "ExtraLongDescription";
                element = alertInfo.getExtraLongDesc();
                if( null != element ) {
                    newNode = xmgen.appendTextNode(rootTag, keyString, URLEncoder.encode(element));
                }
                
                keyString = "ShortDescription";
                element = alertInfo.getShortDescription();
                if( null != element ) {
                    newNode = xmgen.appendTextNode(rootTag, keyString, URLEncoder.encode(element));
                }
                
                // URL fields come in pairs: the link and its display text are written together
                // only when both are non-null, so a URL without text, or text without a URL, is
                // left out entirely rather than half-written.
                if( null != alertInfo.getOrderSuppliesURL() && null != alertInfo.getOrderSuppliesURLText() ) {
                    keyString = "OrderSuppliesURL";
                    element = alertInfo.getOrderSuppliesURL();
                    newNode = xmgen.appendTextNode(rootTag, keyString, URLEncoder.encode(element));
                    
                    keyString = "OrderSuppliesURLText";
                    element = alertInfo.getOrderSuppliesURLText();
                    newNode = xmgen.appendTextNode(rootTag, keyString, URLEncoder.encode(element));
                }
                
                if( null != alertInfo.getDeviceStatusURL() && null != alertInfo.getDeviceStatusURLText() ) {
                    keyString = "DeviceStatusURL";
                    element = alertInfo.getDeviceStatusURL();
                    newNode = xmgen.appendTextNode(rootTag, keyString, URLEncoder.encode(element));
                    
                    keyString = "DeviceStatusURLText";
                    element = alertInfo.getDeviceStatusURLText();
                    newNode = xmgen.appendTextNode(rootTag, keyString, URLEncoder.encode(element));
                    
                }
                
                if( null != alertInfo.getSuppliesStatusURL() && null != alertInfo.getSuppliesStatusURLText() ) {
                    keyString = "SuppliesStatusURL";
                    element = alertInfo.getSuppliesStatusURL();
                    newNode = xmgen.appendTextNode(rootTag, keyString, URLEncoder.encode(element));
                    
                    keyString = "SuppliesStatusURLText";
                    element = alertInfo.getSuppliesStatusURLText();
                    newNode = xmgen.appendTextNode(rootTag, keyString, URLEncoder.encode(element));
                }
                
                if( null != alertInfo.getAlertURL() && null != alertInfo.getAlertURLText() ) {
                    keyString = "AlertURL";
                    element = alertInfo.getAlertURL();
                    newNode = xmgen.appendTextNode(rootTag, keyString, URLEncoder.encode(element));
                    
                    keyString = "AlertURLText";
                    element = alertInfo.getAlertURLText();
                    newNode = xmgen.appendTextNode(rootTag, keyString, URLEncoder.encode(element));
                }
                
                if( null != alertInfo.getHelpURL() && null != alertInfo.getHelpURLText() ) {
                    keyString = "HelpURL";
                    element = alertInfo.getHelpURL();
                    newNode = xmgen.appendTextNode(rootTag, keyString, URLEncoder.encode(element));
                    
                    keyString = "HelpURLText";
                    element = alertInfo.getHelpURLText();
                    newNode = xmgen.appendTextNode(rootTag, keyString, URLEncoder.encode(element));
                }
                
                keyString = "Caption";
                element = alertInfo.getCaption();
                if( null != element ) {
                    newNode = xmgen.appendTextNode(rootTag, keyString, URLEncoder.encode(element));
                }
                
            }
        } catch( Exception e ) {
            // An exception while appending is only logged; the method then falls through and
            // returns whatever elements were already added, so a failure part-way yields a partial
            // document rather than null.
            DebugOutput.println("Exception: ToolboxUtilities: generateXMLFromAlertInfo: " + e.getMessage(), 1);
        }
        return xmgen.getXMLFile();
    }

    /**
     * method generateXMLFromAlertInfo( List, String )<br/>
     * generate XML for multiple alerts data
     *
     * @param alerts - List containing list of AlertInfo instances
     * @param startElemName - String start element name
     * @return - String XML
     */
    public static String generateXMLFromAlertInfo( List alerts, String startElemName ) {
        try {
            if( null == startElemName ) {
                startElemName = "AlertData";
            }
            if( null == alerts ) {
                DebugOutput.println("The alertInfo is null!!", 1);
                // A null list yields an empty root element built by string concatenation, e.g.
                // "<AlertData></AlertData>" with the default name, without using XMLGenerator.
                return ("<" + startElemName + ">" + "<" + "/" + startElemName + ">");
            }
            XMLGenerator xmgen = new XMLGenerator(startElemName);
            Node rootTag = xmgen.getRoot();
            Node newTag = null;
            // Each list entry gets its own "Alert" child of the root, and the fields are appended
            // to that child in the same order and under the same rules as the single-alert method:
            // Status and ID always, the rest only for a nonzero status, null strings skipped, URL
            // pairs only when both halves are set. An empty list produces the root with no
            // children.
            for( Iterator it = alerts.iterator(); it.hasNext(); ) {
                newTag = xmgen.appendElementNode(rootTag, "Alert");
                // Entries are cast to AlertInfo; an entry of another type, or a null entry,
                // throws, and the catch below turns that into a null return for the whole list.
                AlertInfo alertInfo = (AlertInfo)it.next();
                Node newNode = null;
                String keyString = "Status";
                String element = "";
                element = String.valueOf(alertInfo.getStatus());
                newNode = xmgen.appendTextNode(newTag, keyString, element);

                keyString = "ID";
                element = String.valueOf(alertInfo.getId());
                newNode = xmgen.appendTextNode(newTag, keyString, element);
                if( 0 != alertInfo.getStatus() ) {
                    keyString = "Severity";
                    element = alertInfo.getSeverity();
                    if( null != element ) {
                        newNode = xmgen.appendTextNode(newTag, keyString, URLEncoder.encode(element));
                    }

                    keyString = "SeverityText";
                    element = alertInfo.getSeverityText();
                    if( null != element ) {
                        newNode = xmgen.appendTextNode(newTag, keyString, URLEncoder.encode(element));
                    }

                    keyString = "NotifyBy";
                    element = alertInfo.getNotifyBy();
                    if( null != element ) {
                        newNode = xmgen.appendTextNode(newTag, keyString, URLEncoder.encode(element));
                    }

                    keyString = "PrinterName";
                    element = alertInfo.getFriendlyName();
                    if( null != element ) {
                        newNode = xmgen.appendTextNode(newTag, keyString, URLEncoder.encode(element));
                    }

                    keyString = "DriverName";
                    element = alertInfo.getDevModel();
                    if( null != element ) {
                        newNode = xmgen.appendTextNode(newTag, keyString, URLEncoder.encode(element));
                    }

                    keyString = "PortName";
                    element = alertInfo.getDevAddress();
                    if( null != element ) {
                        newNode = xmgen.appendTextNode(newTag, keyString, URLEncoder.encode(element));
                    }

                    keyString = "LongDescription";
                    element = alertInfo.getLongDescription();
                    if( null != element ) {
                        newNode = xmgen.appendTextNode(newTag, keyString, URLEncoder.encode(element));
                    }

                    keyString = "ExtraLongDescription";
                    element = alertInfo.getExtraLongDesc();
                    if( null != element ) {
                        newNode = xmgen.appendTextNode(newTag, keyString, URLEncoder.encode(element));
                    }

                    keyString = "ShortDescription";
                    element = alertInfo.getShortDescription();
                    if( null != element ) {
                        newNode = xmgen.appendTextNode(newTag, keyString, URLEncoder.encode(element));
                    }

                    if( null != alertInfo.getOrderSuppliesURL() && null != alertInfo.getOrderSuppliesURLText() ) {
                        keyString = "OrderSuppliesURL";
                        element = alertInfo.getOrderSuppliesURL();
                        newNode = xmgen.appendTextNode(newTag, keyString, URLEncoder.encode(element));

                        keyString = "OrderSuppliesURLText";
                        element = alertInfo.getOrderSuppliesURLText();
                        newNode = xmgen.appendTextNode(newTag, keyString, URLEncoder.encode(element));
                    }

                    if( null != alertInfo.getDeviceStatusURL() && null != alertInfo.getDeviceStatusURLText() ) {
                        keyString = "DeviceStatusURL";
                        element = alertInfo.getDeviceStatusURL();
                        newNode = xmgen.appendTextNode(newTag, keyString, URLEncoder.encode(element));

                        keyString = "DeviceStatusURLText";
                        element = alertInfo.getDeviceStatusURLText();
                        newNode = xmgen.appendTextNode(newTag, keyString, URLEncoder.encode(element));

                    }

                    if( null != alertInfo.getSuppliesStatusURL() && null != alertInfo.getSuppliesStatusURLText() ) {
                        keyString = "SuppliesStatusURL";
                        element = alertInfo.getSuppliesStatusURL();
                        newNode = xmgen.appendTextNode(newTag, keyString, URLEncoder.encode(element));

                        keyString = "SuppliesStatusURLText";
                        element = alertInfo.getSuppliesStatusURLText();
                        newNode = xmgen.appendTextNode(newTag, keyString, URLEncoder.encode(element));
                    }

                    if( null != alertInfo.getAlertURL() && null != alertInfo.getAlertURLText() ) {
                        keyString = "AlertURL";
                        element = alertInfo.getAlertURL();
                        newNode = xmgen.appendTextNode(newTag, keyString, URLEncoder.encode(element));

                        keyString = "AlertURLText";
                        element = alertInfo.getAlertURLText();
                        newNode = xmgen.appendTextNode(newTag, keyString, URLEncoder.encode(element));
                    }

                    if( null != alertInfo.getHelpURL() && null != alertInfo.getHelpURLText() ) {
                        keyString = "HelpURL";
                        element = alertInfo.getHelpURL();
                        newNode = xmgen.appendTextNode(newTag, keyString, URLEncoder.encode(element));

                        keyString = "HelpURLText";
                        element = alertInfo.getHelpURLText();
                        newNode = xmgen.appendTextNode(newTag, keyString, URLEncoder.encode(element));
                    }

                    keyString = "Caption";
                    element = alertInfo.getCaption();
                    if( null != element ) {
                        newNode = xmgen.appendTextNode(newTag, keyString, URLEncoder.encode(element));
                    }
                }
            }
            return xmgen.getXMLFile();
        } catch( Exception e ) {
            // Here an exception discards all work: the method returns null instead of partial XML,
            // unlike the single-alert method.
            DebugOutput.println("Exception: ToolboxUtilities: generateXMLFromAlertInfo: " + e.getMessage(), 1);
        }
        return null;
    }

    /**
     * method postDataToURL( String, String )<br/>
     * posts data to server
     *
     * @param connectURL - String connect server URL
     * @param dataToPost - String URL encoded data
     * @return - boolean - truth of success
     */
    public static boolean postDataToURL( String connectURL, String dataToPost ) {
        // Both arguments must be non-null; otherwise nothing is sent, a level-3 debug line is
        // written and false is returned.
        if( null != connectURL && null != dataToPost ) {
            TablerockHttpConnection thc = null;
            thc = new TablerockHttpConnection(connectURL, true);
            if( null != thc ) {
                // The result is whatever sendRequestToServer reports for this one request; no
                // retry is made here.
                return thc.sendRequestToServer(dataToPost);
            }
        } else {
            DebugOutput.println("connectURL or dataToPost is null", 3);
        }
        return false;
    }

    /**
     * method getToolboxVersion( ServletContext )<br/>
     * gets toolbox version number
     *
     * @param servletContext - ServletContext
     * @return - String version number - major and minor only
     */
    public static String getToolboxVersion( ServletContext servletContext ) {
        // The version comes from the "version" section of manifest.txt, located through the
        // webapp's real root path and the "DocumentPath" context attribute.
        String manifest = "manifest.txt";
        Manifest m1 = new Manifest(manifest, servletContext.getRealPath("/"),
                (String)servletContext.getAttribute("DocumentPath"));

        Hashtable thash = null;
        Manifest.ManifestElement el = null;

        try {
            // If reading the section throws, thash stays null; the loop below then throws on
            // thash.size(), which the second catch logs, so version stays null and the method
            // returns null.
            thash = m1.getSection("version");
        } catch( Exception e ) {
            DebugOutput.println("Exception getting manifest section: " + e.getMessage(), 1);
            LogFile.msg("Exception getting manifest section: " + e.getMessage());
        }

        String version = null;
        try {
            // The section is read as a Hashtable looked up by Integer keys 0 up to size-1; every
            // entry is logged at level 3, and the last one whose key matches "Toolbox" ignoring
            // case supplies the version.
            for( int ii = 0; ii < thash.size(); ii++ ) {
                el = (Manifest.ManifestElement)thash.get(new Integer(ii));
                if( el.m_sKey.equalsIgnoreCase("Toolbox") ) {
                    version = el.m_sValue;
                }
                DebugOutput.println(el.m_sKey + ": " + el.m_sValue, 3);
            }
        } catch( Exception e ) {
            DebugOutput.println("Exception getting Manifest data: " + e.getMessage(), 1);
            LogFile.msg("Exception getting manifest data: " + e.getMessage());
        }

        String shortVersion = null;
        if( null != version ) {
            // Keeps major and minor only by cutting at the second dot: for "5.2.1" the first dot
            // is at 1 and the second at 3, giving "5.2". The version needs at least two dots; with
            // only one, indexOf returns -1 and substring throws StringIndexOutOfBoundsException,
            // which is not caught here.
            int inumOfDots = version.indexOf('.');
            shortVersion = version.substring(0, version.indexOf('.', inumOfDots + 1));
        }

        return shortVersion;
    }

    /**
     * method getLocalAddress()<br/>
     * gets local address
     *
     * @return - String
     */
    public static String getLocalAddress() {
        String sRet = null;
        InetAddress local = null;
        try {
            // Returns the textual IP address of whatever InetAddress.getLocalHost resolves to; a
            // resolution failure is logged and gives null.
            local = InetAddress.getLocalHost();
            sRet = local.getHostAddress();
        } catch( Exception e ) {
            DebugOutput.println("Exception using InetAddress (catch): " + e.getMessage(), 1);
            return null;
        }
        return sRet;
    }

    /**
     * method getLocalHostName()<br/>
     * gets the name of the current user
     *
     * @return - String
     */
    public static String getLocalHostName() {
        String sRet = null;
        try {
            // Returns the user.name system property, the account running the JVM, not a host name;
            // an exception from the property lookup yields null.
            sRet = System.getProperty("user.name");
        } catch( Exception e ) {
            DebugOutput.println("Exception getting host name: " + e.getMessage(), 1);
            return null;
        }
        return sRet;
    }

    /**
     * method getComputerName()<br/>
     * gets computer name
     *
     * @return - String
     */
    public static String getComputerName() {
        String sRet = null;
        InetAddress local = null;
        try {
            // getHostName may need a reverse name lookup; the result is logged at level 3, and any
            // failure gives null.
            local = InetAddress.getLocalHost();
            sRet = local.getHostName();
            DebugOutput.println("Computer name = " + sRet, 3);
        } catch( Exception e ) {
            DebugOutput.println("Exception using InetAddress (catch): " + e.getMessage(), 1);
            return null;
        }
        return sRet;
    }

    /**
     * method getHomeFolderPath()<br/>
     *
     * @return - String user home folder
     */
    public static String getHomeFolderPath() {
        String sRet = null;
        try {
            // Returns the user.home system property; null if the lookup throws.
            sRet = System.getProperty("user.home");
        } catch( Exception e ) {
            DebugOutput.println("Exception getting home folder name: " + e.getMessage(), 1);
            return null;
        }
        return sRet;
    }

    /**
     * method saveXMLTreeToAFile( String, String )<br/>
     *
     * @param xmltree - String XML
     * @param fileName - XML File name
     * @return void
     */
    public static void saveXMLTreeToAFile( String xmltree, String fileName ) {
        try {
            // The file is created or truncated and the string written with the platform default
            // charset via getBytes(); an I/O failure is only logged, so callers cannot tell
            // whether the save happened.
            FileOutputStream fout = new FileOutputStream(fileName);
            fout.write(xmltree.getBytes());
            fout.close();
        } catch( FileNotFoundException e ) {
            DebugOutput.println("ToolboxUtilities:saveXMLTreeToAFile: " + e.getMessage(), 1);
        } catch( java.io.IOException e ) {
            DebugOutput.println("ToolboxUtilities:saveXMLTreeToAFile: " + e.getMessage(), 1);
        }
        return;
    }

    /**
     * method getContextRoot( ServletContext )<br/>
     * returns context root of the given servlet context, i.e. "/" followed by
     * the last segment of the context's resource path
     *
     * @param servletContext
     * @return - String context root
     */
    public static String getContextRoot( ServletContext servletContext ) {
        try {
            // Appends "/" to the context path, then returns "/" plus the last "/"-separated token:
            // "/toolbox" gives "/toolbox" and "/a/b" gives "/b". The root context path "" yields
            // no tokens, so the loop never runs and null is returned.
            String realPath = servletContext.getContextPath() + "/";
            StringTokenizer st = new StringTokenizer(realPath, "/");
            int numTokens = st.countTokens();
            int ii = 0;
            while( st.hasMoreTokens() ) {
                ii++;
                // ii counts tokens consumed; only when it reaches the total is the token returned,
                // every earlier token being skipped by the nextToken call below.
                if( ii == numTokens ) {
                    return "/" + st.nextToken();
                }
                st.nextToken();
            }
        } catch( RuntimeException e ) {
            DebugOutput.println( "Exception: " + e.getMessage(), 1 );
        }
        return null;
    }

    /**
     * method getIsToolboxManagerConnected( ServletContext )<br/>
     *
     * @param servletContext
     * @return boolean Truth of whether connected or not
     */
    public static boolean getIsToolboxManagerConnected( ServletContext servletContext ) {
        // Reads the flag stored by setToolboxManagerConnected; an absent attribute, for instance
        // before that method has run, reads as false, and a non-Boolean value under this name
        // throws ClassCastException.
        Boolean result = (Boolean)servletContext.getAttribute("ToolboxManager");
        if( null == result ) {
            return false;
        } else {
            return result.booleanValue();
        }
    }

    /**
     * method readFileToBytes( String )<br/>
     *
     * @param fileName
     * @return - byte[]
     */
    public static byte[] readFileToBytes( String fileName ) {

        byte[] fileContent = null;
        File file = null;
        FileInputStream fin = null;
        file = null;

        try {
            // A null name returns null without touching the disk, and an IOException, including a
            // missing file, also gives null, so a null result does not tell the two cases apart.
            if( null != fileName ) {
                file = new File(fileName);
                fin = new FileInputStream(file);
                // The buffer is sized from File.length() cast to int, so the file must fit in an
                // int-sized array, and the contents are taken with a single read call.
                fileContent = new byte[(int)file.length()];
                fin.read(fileContent);
                fin.close();
            }
        } catch( java.io.IOException e ) {
            DebugOutput.println(e.getLocalizedMessage(), 1);
            fileContent = null;
        }
        return fileContent;
    }

    /**
     * method setToolboxManagerConnected( String, ServletContext )<br/>
     *
     * @param xslPath - String path to stylesheet
     * @param servletContext - ServletContext
     */
    public static void setToolboxManagerConnected( String xslPath, ServletContext servletContext ) {
        if( null == xslPath ) {
            // Without an explicit stylesheet, findToolboxManager.xsl is appended directly to the
            // path from PersistenceManager.GetAppPath(), with no separator added.
            xslPath = new StringBuffer(PersistenceManager.GetAppPath()).append("findToolboxManager.xsl").toString();
        }

        // The input document is Tomcat's conf/server.xml under the catalina.home system property;
        // if that property is unset, StringBuffer appends the text "null" and the path begins with
        // it.
        String serverXMLPath = new StringBuffer().append(System.getProperty("catalina.home")).append("/conf/server.xml").toString();

        ByteArrayOutputStream baos = null;

        try {
            XSLTProcessor processor = XSLTProcessorFactory.getProcessor();
            XSLTInputSource inputTarget = new XSLTInputSource(serverXMLPath);
            XSLTInputSource inputStyle = new XSLTInputSource(xslPath);
            baos = new ByteArrayOutputStream();
            XSLTResultTarget resultTarget = new XSLTResultTarget(baos);

            // The stylesheet's text output is collected in memory and then read as a count.
            processor.process(inputTarget, inputStyle, resultTarget);

            // Empty output, or output that trims to "0", stores FALSE under "ToolboxManager";
            // anything else must parse as an int once trimmed, and any such integer then stores
            // TRUE, with a debug note when it is not 1. Non-numeric output throws
            // NumberFormatException, which is caught below and leaves the attribute unchanged.
            if( null != baos && null != baos.toString() && 0 != baos.toString().length() &&
                    !baos.toString().trim().equalsIgnoreCase("0") ) {
                String result = new String(baos.toByteArray());

                DebugOutput.println("ToolboxManagerConnected - The result = " + result.trim(), 3);
                if( 1 == Integer.parseInt(baos.toString().trim()) ) {
                    servletContext.setAttribute("ToolboxManager", Boolean.TRUE);
                } else {
                    servletContext.setAttribute("ToolboxManager", Boolean.TRUE);
                    DebugOutput.println("The ToolboxManager count is not 1!!!", 3);
                }
            } else {
                servletContext.setAttribute("ToolboxManager", Boolean.FALSE);
            }
        } catch( Exception e ) {
            // Failures in the XSLT processing or parsing are logged only; the attribute keeps its
            // earlier value, so if it was never set getIsToolboxManagerConnected reports false.
            DebugOutput.println("Exception: ToolboxManagerConnected: " + e.getMessage(), 1);
        }

    }

    /**
     * method setToolboxManagerConnected( String, String, ServletContext )<br/>
     *
     * @param serverXmlPath
     * @param xslPath
     * @param servletContext
     */
    public static void setToolboxManagerConnected( String serverXmlPath, String xslPath,
            ServletContext servletContext ) {
        // Same check as the other overload, but both paths come from the caller; if either is null
        // the method returns at once without touching the attribute.
        if( null == serverXmlPath || null == xslPath ) {
            return;
        }
        try {
            ByteArrayOutputStream resultTarget = new ByteArrayOutputStream();

            XSLTProcessor processor = XSLTProcessorFactory.getProcessor();

            XSLTInputSource source = new XSLTInputSource(serverXmlPath);

            XSLTInputSource stylesheet = new XSLTInputSource(xslPath);

            processor.process(source, stylesheet, new XSLTResultTarget(resultTarget));

            // Decision rules match the other overload: empty output or "0" stores FALSE, any other
            // integer stores TRUE, and non-numeric output is caught and logged with the attribute
            // left as it was.
            if( null != resultTarget && null != resultTarget.toString() && 0 != resultTarget.toString().length() &&
                    !resultTarget.toString().trim().equalsIgnoreCase("0") ) {
                DebugOutput.println("Result = " + resultTarget.toString(), 3);
                String result = new String(resultTarget.toByteArray());
                DebugOutput.println("ToolboxManagerConnected - The result = " + result, 3);
                if( 1 == Integer.parseInt(resultTarget.toString().trim()) ) {
                    servletContext.setAttribute("ToolboxManager", Boolean.TRUE);
                } else {
                    DebugOutput.println("The ToolboxManager count is not 1!!!", 3);
                    servletContext.setAttribute("ToolboxManager", Boolean.TRUE);
                }
            } else {
                servletContext.setAttribute("ToolboxManager", Boolean.FALSE);
            }
        } catch( Exception e ) {
            DebugOutput.println("Exception: ToolboxManagerConnected: " + e.getMessage(), 1);
        }
    }

    /**
     * method getToolboxCount( String )<br/>
     * Returns one less than the count produced by the stylesheet.
     *
     * @param xslPath - String path to stylesheet
     * @return - Integer number of toolboxes connected
     */
    public static Integer getToolboxCount( String xslPath ) {
        if( null == xslPath ) {
            // Defaults the stylesheet to toolboxCount.xsl appended directly to the application
            // path, the same way the connection check picks its default, and reads the same
            // server.xml.
            xslPath = new StringBuffer(PersistenceManager.GetAppPath()).append("toolboxCount.xsl").toString();
        }

        String serverXMLPath = new StringBuffer().append(System.getProperty("catalina.home")).append("/conf/server.xml").toString();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            XSLTProcessor processor = XSLTProcessorFactory.getProcessor();
            XSLTInputSource inputTarget = new XSLTInputSource(serverXMLPath);
            XSLTInputSource inputStyle = new XSLTInputSource(xslPath);

            XSLTResultTarget resultTarget = new XSLTResultTarget(baos);
            processor.process(inputTarget, inputStyle, resultTarget);

            // Empty output, or any exception during processing, returns 0.
            if( null == baos || null == baos.toString() || 0 == baos.toString().length() ) {
                return new Integer(0);
            }
        } catch( Exception e ) {
            DebugOutput.println("Exception: getToolboxCount: " + e.getMessage(), 1);
            return new Integer(0);
        }

        String result = new String(baos.toByteArray());

        DebugOutput.println("ToolboxCount - The result = " + result.trim(), 3);
        // Parsing happens outside the try block, so non-numeric output throws
        // NumberFormatException to the caller. The parsed number is reduced by one: a stylesheet
        // result of "3" returns 2, and "0" returns -1.
        return new Integer(Integer.parseInt(baos.toString().trim()) - 1);
    }

    /**
     * method getToolboxCount( String, String )<br/>
     * Returns one less than the count produced by the stylesheet.
     *
     * @param serverXmlPath String - path to server.xml file
     * @param xslPath String - path to xsl file
     * @return - Integer
     */
    public static Integer getToolboxCount( String serverXmlPath, String xslPath ) {
        // Unlike the one-argument form, a null path returns null rather than 0; past that check
        // the rules are the same, with empty output or a processing exception giving 0.
        if( null == serverXmlPath || null == xslPath ) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            XSLTProcessor processor = XSLTProcessorFactory.getProcessor();
            XSLTInputSource inSource = new XSLTInputSource(serverXmlPath);
            XSLTInputSource inSheet = new XSLTInputSource(xslPath);

            XSLTResultTarget result = new XSLTResultTarget(os);

            processor.process(inSource, inSheet, result);

            if( null == os || null == os.toString() || 0 == os.toString().length() ) {
                return new Integer(0);
            }
        } catch( Exception e ) {
            DebugOutput.println("Exception: getToolboxCount: " + e.getMessage(), 1);
            return new Integer(0);
        }

        String resultString = new String(os.toByteArray());
        DebugOutput.println("ToolboxCount - The result = " + resultString.trim(), 3);
        // As in the other overload, the trimmed output is parsed outside the try, so non-numeric
        // text propagates as NumberFormatException, and the value returned is one less than the
        // parsed count, e.g. "1" gives 0.
        return new Integer(Integer.parseInt(os.toString().trim()) - 1);
    }

    /**
     * method verifyFilename( String, ServletContext )<br/>
     *
     * @param fileName - String file name that will be verified
     * @param servletContext
     * @return - String absolute file name, or null
     */
    public static String verifyFilename( String fileName, ServletContext servletContext ) {
        File file = null;

        // if the given file name is not absolute, try to get absolute from webapp directory
        file = new File(fileName);
        // A relative name is joined directly onto the path of the context's "/" resource, e.g.
        // "conf/a.xml" with resource path "/srv/webapps/toolbox/" becomes
        // "/srv/webapps/toolbox/conf/a.xml". If getResource fails, the error is logged and the
        // original relative File is kept, so its existence is then checked against the process
        // working directory.
        if( !file.isAbsolute() ) {
            try {
                String catalinaHomeDir = servletContext.getResource("/").getPath();
                file = new File(catalinaHomeDir + fileName);
            } catch( Exception e ) {
                DebugOutput.println("ToolboxUtilities: " + e.getMessage(), 1);
            }
        }
        // Only a file that exists is returned, as an absolute path; otherwise the result is null.
        if( null != file && file.exists() ) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /*
     * The MessageFormat class uses the apostrophe character (') for reserved characters.
     * Instances of ' are replaced with ^, which is not reserved.
     */
    public static String messageFormatEncode( String inString ) {
        String outString = null;
        // A '^' already present in the input is not escaped, so messageFormatDecode turns it into
        // an apostrophe; the pair round-trips only for strings that contain no '^'.
        return outString = inString.replace('\'', '^');
    }

    /*
     * Reverses messageFormatEncode(): replaces ^ with '.
     */
    public static String messageFormatDecode( String inString ) {
        String outString = null;
        return outString = inString.replace('^', '\'');
    }
    
    /**
     * True when the device's connection string equals "Network" or "NETWORKEXBOX" ignoring case;
     * every other connection type counts as not networked.
     */
    public static boolean isNetworked( Device device ) {
        String connType = device.getConnection();
        return connType.equalsIgnoreCase("Network") || connType.equalsIgnoreCase("NETWORKEXBOX");
    }

    /**
     * Reads the "AllToolboxesRegistered" context attribute, which no method in this class sets; an
     * absent attribute reads as false, and a non-Boolean value throws ClassCastException.
     */
    public static boolean getIsRegisteredAllToolboxes( ServletContext servletContext ) {
        Boolean result = (Boolean)servletContext.getAttribute("AllToolboxesRegistered");
        if( null == result ) {
            return false;
        } else {
            return result.booleanValue();
        }
    }
}
