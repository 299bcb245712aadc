/*
 * Holds HTTP Basic authentication state for device pages in static fields shared by every request:
 * the expected realm, user and password, the browser's last credentials, and whether the page
 * needs authentication. parseRequest runs first: it loads the device's credentials from
 * PersistenceManager, saving defaults when missing, and sets the flag from the category's
 * requireAuthentication attribute. A matching Authorization header clears the flag again.
 * isAuthenticationRequired, isUserAuthenticated and sendAuthToClient then read that state and set
 * the response status or the challenge header.
 */
package com.hp.webapp.toolboxmanager.dispatch;

import com.hp.webapp.toolboxmanager.CategoryAttribute;
import com.hp.webapp.toolboxmanager.IHWEPConstants;
import com.hp.webapp.toolboxmanager.LayoutAttribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;
import com.hp.webapp.toolboxmanager.devkit.LogFile;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeviceSecurityManager implements IHWEPConstants, IDevKitConstants
{
    protected static String  m_realm = null;
    protected static String  m_username = null;
    protected static String  m_password = null;
    protected static String m_browserRealm = null;
    protected static String  m_browserUsername = null;
    protected static String  m_browserPassword = null;
    /**
     * Set by parseRequest and cleared by init; true when the category needs authentication and the
     * header did not match, or when parsing threw.
     */
    private static boolean authRequired = false;

    /**
     * Seeds realm and user but clears password and flag, so isAuthenticationRequired reports false
     * until parseRequest loads a non-empty password.
     */
    public static void init(String currencyRealm, String currencyUserName, String currencyPassword)
    {
        m_realm = currencyRealm;
        m_username = currencyUserName;
        m_password = "";
        authRequired = false;
    }

    public static boolean isUserAuthenticated(HttpServletRequest request, HttpServletResponse response)
    {
        String authStr = request.getHeader("Authorization");
        if (authStr != null)
        {
            // Authorization: Basic Base64encoded encCredentials
            int space = authStr.indexOf(" ");
            // Everything after the first space is the encoded part; with no space indexOf gives -1
            // and the whole header is used.
            String encCredentials = authStr.substring(space + 1, authStr.length());
            decode(encCredentials);

            if (m_browserUsername.equals(m_username) && m_browserPassword.equals(m_password))
            {
                // A match sets 202 Accepted; a mismatch or missing header falls through to 401.
                response.setStatus(HttpServletResponse.SC_ACCEPTED);
                return true;
            }
        }

        // 401 = unauthorized
        response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        return false;
    }

    /**
     * Sends the Basic challenge with the realm in quotes, replacing any existing WWW-Authenticate
     * header, and sets 401 so the browser asks for credentials.
     */
    public static void sendAuthToClient(HttpServletResponse response)
    {
		if (!response.containsHeader("WWW-Authenticate"))
		{
			response.addHeader("WWW-Authenticate", "Basic realm=" + "\"" + m_realm + "\"");  
		}
		else 
		{ 
			response.setHeader("WWW-Authenticate", "Basic realm=" + "\"" + m_realm + "\"");
		} 
	
		// 401 = unauthorized 
		response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
    }

    public static boolean isAuthenticationRequired(HttpServletResponse response)
    {
        // True only when a non-empty password is stored and the flag is set; otherwise the status
        // is set to 202 Accepted and false is returned.
        boolean rc = true;
        if (null != m_password && !m_password.equals("") && authRequired == true)
        {
            rc = true;
        }
        else
        {
			response.setStatus(HttpServletResponse.SC_ACCEPTED);
            rc = false;
        }

        return rc;
    }

    public static void parseRequest(HttpServletRequest request, Device device)
    {
        try
        {
            // reset
            authRequired = false;
            // Cleared so credentials from an earlier request are not compared again.
            m_browserUsername = null;
            m_browserPassword = null;

            if (!(device == null))
            {
                String categoryName = request.getParameter("cat");
                String address = (String) device.getElement("Address");
                LayoutAttribute layoutAttribute = (LayoutAttribute) device.getElement("SynthesizerAttribute");
                // A null category name or a miss leaves cat null and the flag false; a null layout
                // attribute throws and the catch sets the flag.
                CategoryAttribute cat = (CategoryAttribute) layoutAttribute.getElement(categoryName);
                String attribute = (cat != null) ? (String) cat.getElement("requireAuthentication") : null;

                if (cat != null && attribute != null && attribute.equalsIgnoreCase("true"))
                {
                    authRequired = true;
                }

                if (null != address)
                {
                    // Credentials are stored per device address; each missing one gets a default
                    // that is saved back so later calls find it.
                    m_realm = (String) PersistenceManager.GetObject("realm", address);
                    m_username = (String) PersistenceManager.GetObject("Username", address);
                    m_password = (String) PersistenceManager.GetObject("txtPassword", address);
    
                    if(m_realm == null)
                    {
                        m_realm = "Toolbox Secure Environment";
                        PersistenceManager.SaveObject("realm", m_realm, address);
                    }
                    if(m_username == null)
                    {
                        m_username = "laserjet";
                        PersistenceManager.SaveObject("Username", m_username, address);
                    }
                    if(m_password == null)
                    {
                        // An empty default password makes isAuthenticationRequired return false
                        // for this device until a password is saved.
                        m_password = "";
                        PersistenceManager.SaveObject("txtPassword", m_password, address);
                    }
                }
            }

            String authStr = request.getHeader("Authorization");
            if (authStr != null)
            {
                // Authorization: Basic Base64encoded encCredentials
                int space = authStr.indexOf(" ");
                String encCredentials = authStr.substring(space + 1, authStr.length());
                decode(encCredentials);

                // Matching credentials clear the flag so the page is served without a challenge.
                if (m_browserUsername.equals(m_username) && m_browserPassword.equals(m_password))
                {
                    authRequired = false;
                    return;
                }
            }
        }
        catch(Exception e)
        {
            // Any exception, such as a missing layout attribute, makes authentication required.
            authRequired = true;
            String message = "SecurityManager error: parseRequest() Exception: " + e.getMessage();
            DebugOutput.println(message, 5);
            LogFile.msg(message);
        }
    }

    // Decode base 64 encCredentials to look like "username:password"
    private static void decode(String encCredentials)
    {
        // Splits at the first colon, user before and password after; with no colon the whole text
        // is the user and the password is empty. For example a:b:c gives user a and password b:c.
        String decCredentials = Base64.decode(encCredentials);
        int colon = decCredentials.indexOf(":");
        if (colon == -1)
        {
            m_browserUsername = decCredentials.substring(0, decCredentials.length());
            m_browserPassword = ""; 
        }
        else
        {
            m_browserUsername = decCredentials.substring(0, colon);
            m_browserPassword = decCredentials.substring(colon + 1, decCredentials.length());
        }
    }
}
