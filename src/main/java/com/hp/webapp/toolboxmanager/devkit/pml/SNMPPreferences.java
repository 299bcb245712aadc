package com.hp.webapp.toolboxmanager.devkit.pml;

import com.hp.webapp.toolboxmanager.devkit.Preferences;

/**
 * This class contains connection parameters.
 * The SNMP/HTTP access may be based on different socket types.
 * The socket type defaults to Standard.
 */

public class SNMPPreferences {
	
    /**
     * No constructor or setter checks the host, so it may be null or empty.
     */
    private String m_host;
    /**
     * This variable stores the port the printer
     * is listening to for SNMP messages.  This variable
     * defaults to DEFAULT_PORT.
     */
    private int    m_port;
    /**
     * This variable specifies the community name to
     * be used when accessing the printer via
     * SNMP.  This variable defaults to DEFAULT_COMMUNITY.
     */
    private String m_community;
    /**
     * This variable is used to store the user name
     * for SNMPv3 authentication and/or encryption.
     */
    private String m_user;
    /**
     * This variable is used to store the user
     * password for SNMPv3 authentication.
     */
    private String m_authPassword;
    /**
     * This variable is used to store the SNMPv3
     * privacy password for SNMPv3 encryption.
     */
    private String m_privPassword;
    /**
     * This variable is used to store the SNMPv3
     * context name.
     */
    private String m_contextName;
    /**
     * This variable specifies the version of
     * SNMP being used to access the printer
     * (see setSNMPVersion()).  Default is 0.
     */
    private int m_SNMPVersion = 0;
    /**
     * This variable specifies the type of socket
     * to be used.  Defaults to "Standard".
     */
    private String m_socketType;
    /**
     * This variable specifies whether or not
     * authentication should be used for the
     * SNMPv3 connection (i.e. true or false).
     */
    private boolean m_useAuthentication;
    /**
     * This variable specifies whether or not
     * privacy should be used for the
     * SNMPv3 encryption.
     */
    private boolean m_usePrivacy;
    /**
     * This variable specifies whether or not
     * SNMPv3 should be used for the
     * SNMP communication.
     */
    private boolean m_snmpV3Needed;
    /**
     * This variable specifies the protocol for
     * SNMP Authentication.
     */
    private int m_protocol;
    
    /**
     * The default UDP port to send SNMP messages to on the printer.
     */
    public final int DEFAULT_PORT = 161;
    /**
     * The default community name to access the printer.
     */
    public final String DEFAULT_COMMUNITY = "public";
    /**
     * The default socket type to use to communicate with the printer.
     */
    public final String DEFAULT_SOCKETTYPE = "Standard";
    /**
     * The default for using SNMPv3 authentication.
     */
    public final boolean DEFAULT_USEAUTH = true;
    /**
     * The default protocol type.
     */
    public final int DEFAULT_PROTOCOL = 0;
    /**
     * The default for using SNMPv3 encryption.
     */
    public final boolean DEFAULT_USEPRIV = false;

    //**************************
    // Public Methods
    //**************************
    /**
     * Get the SNMP Preferences for a printer using SNMPv3
     * authentication with the default protocol.
     * @param host - Printer hostname.
     * @param port - Printer UDP port.
     * @param user - User name.
     * @param password - User password.
     */
    public SNMPPreferences(String host, int port, String user, String password) {
        // This constructor never sets a community, so getCommunity() returns null. SNMPv3 use,
        // SNMP version, privacy password and context name also keep their defaults (false, 0,
        // null, null) until their setters are called.
        m_host = host;
        m_port = port;
        m_user = user;
        m_authPassword = password;
        m_socketType = DEFAULT_SOCKETTYPE;
        m_protocol = DEFAULT_PROTOCOL;
        // With this constructor, authentication starts on and privacy starts off. The community
        // constructors leave both fields at false.
        m_useAuthentication = DEFAULT_USEAUTH;
        m_usePrivacy = DEFAULT_USEPRIV;
    }

    /**
     * Get the SNMP Preferences for a printer using a given port and
     * community name.
     * @param host Printer hostname
     * @param port Printer UDP port
     * @param community SNMP community name
     */
    public SNMPPreferences(String host, int port, String community) {
        // Only host, port, community and socket type are set here. User and passwords stay null,
        // and authentication, privacy and SNMPv3 use stay false. The protocol stays 0, which
        // equals DEFAULT_PROTOCOL.
        m_host = host;
        m_port = port;
        m_community = community;
        m_socketType = DEFAULT_SOCKETTYPE;
    }

    /**
     * Get the SNMP Preferences for a printer using the default port 161
     * (or the SNMPPort setting of the manifest) and default community name "public".
     * @param host Printer hostname
     */
    public SNMPPreferences(String host){
        m_host = host;
        // The value is cast to String, so a non-String entry under "SNMPPort" throws
        // ClassCastException. A missing entry (null) falls back to DEFAULT_PORT, 161.
        String port = (String) Preferences.getValue("SNMPPort");
        // Integer.parseInt throws NumberFormatException for text such as "abc" or " 161". It
        // accepts "0" or "99999", since no port range is checked.
        m_port = (port == null) ? DEFAULT_PORT : Integer.parseInt(port);
        // Only this constructor fills in DEFAULT_COMMUNITY. The other constructors use the
        // caller's community or none at all.
        m_community = DEFAULT_COMMUNITY;
        m_socketType = DEFAULT_SOCKETTYPE;
    }
    /**
     * Get the version of SNMP used to access the printer.
     * @return SNMP version
     */
    public int getSNMPVersion(){
    	return m_SNMPVersion;
    }
    /**
     * Set the printer host name.
     * @param host - Printer hostname.
     */
    public void setHost(String host) {
        m_host = host;
    }

    /**
     * Return the printer host name.
     * @return - Printer hostname.
     */
    public String getHost() {
        return m_host;
    }

    /**
     * Set the printer socket type.
     * @param type - Socket type.
     */
    public void setSocketType(String type) {
        // Any string is stored, including null. This overwrites the DEFAULT_SOCKETTYPE that every
        // constructor sets.
        m_socketType = type;
    }

    /**
     * Return the printer socket type.
     * @return - Socket type.
     */
    public String getSocketType() {
        return m_socketType;
    }

    /**
     * Return the printer host UDP port number.
     * @return - Printer UDP port number
     */
    public int getPort() {
        return m_port;
    }

    /**
     * Set the printer host UDP port number.
     * @param port - Printer UDP port number
     */
    public void setPort(int port) {
        // Any int is accepted, including 0 and negative values. Only the one-argument constructor
        // applies a default.
        m_port = port;
    }

    /**
     * Return the community name being used to access the printer
     * via SNMP.
     * @return Community name
     */
    public String getCommunity() {
        return m_community;
    }

    /**
     * Sets the community name to be used to access the printer
     * via SNMP.  Using SNMPv1, community names are sent in cleartext
     * and provide portions of the security scheme for the protocol.
     * @param password Community name
     */
    public void setCommunity(String password) {
        // Whatever value is passed here becomes the community string.
        m_community = password;
    }

    /**
     * Set the user name to be used for SNMPv3 authentication.
     * @param user - User name
     */
    public void setUser(String user) {
        m_user = user;
    }

    /**
     * Get the user name being used for SNMPv3 authentication.
     * @return User name
     */
    public String getUser() {
        return m_user;
    }

    /**
     * Set the user password to be used for SNMPv3 authentication.
     * @param password - User password
     */
    public void setAuthPassword(String password) {
        m_authPassword = password;
    }

    /**
     * Get the user password being used for SNMPv3 authentication.
     * @return User password
     */
    public String getAuthPassword() {
        return m_authPassword;
    }

    /**
     * Tells SNMPPreferences whether or not to use authentication for
     * the SNMPv3 connection with the given printer.
     * @param value         Tells whether to use authentication
     */
    public void setUseAuthentication(boolean value) {
        m_useAuthentication = value;
    }
    /**
     * Tells whether or not authentication will be used for the
     * connection with the given printer.
     * @return Tells whether authentication is being used
     */
    public boolean getUseAuthentication() {
        return m_useAuthentication;
    }
    /**
     * Tells SNMPPreferences whether or not to use encryption for
     * the SNMPv3 connection with the given printer.
     * @param value - Tells whether to use encryption
     */
    public void setUsePrivacy(boolean value) {
        m_usePrivacy = value;
    }
    /**
     * Tells whether or not encryption will be used for the
     * connection with the given printer.
     * @return Tells whether encryption is being used
     */
    public boolean getUsePrivacy() {
        return m_usePrivacy;
    }
    /**
     * Set the privacy password to be used for SNMPv3 encryption.
     * @param password - User password
     */
    public void setPrivacyPassword(String password) {
        m_privPassword = password;
    }
    /**
     * Get the user password being used for SNMPv3 encryption.
     * @return - User password
     */
    public String getPrivacyPassword() {
        return m_privPassword;
    }

    /**
     * Get the context name for SNMPv3 authentication.
     * @return  Context name
     */
    public String getContextName() {
        return m_contextName;
    }

    /**
     * Set the context name for SNMPv3 authentication.
     * @param name - Context name
     */
    public void setContextName(String name) {
        m_contextName = name;
    }

    /**
     * Set the authentication protocol used.
     *
     * @param protocol 1 selects protocol 1, any other value selects protocol 0.
     */
    public void setAuthentProtocol(int protocol) {
        // Normalises the protocol to 0 or 1, so getAuthentProtocol() never returns anything else.
        // For example, 2 and -1 are both stored as 0.
        switch(protocol) {
            case 1:
                m_protocol = 1;
                break;
            default:
                m_protocol = 0;
                break;
        }
    }

    /**
     * Get the authentication protocol used.
     * @return protocol
     */
    public int getAuthentProtocol() {
        return m_protocol;
    }
    /**
     * Accessor method to get SNMP transport mechanism.
     * 
     * @return Return  SNMPv3 or SNMPv1
     */
    public boolean getUseSNMPv3(){
    	return m_snmpV3Needed;  	
    }
    /**
     * Mutator method to set SNMP protocol indicator.
     * @param snmpv3 True indicates SNMPv3; otherwise, SNMPv1
     */
    public void setUseSNMPv3(boolean snmpv3){
    	// This flag is kept apart from m_SNMPVersion. Setting it does not change the stored
    	// version, so callers must keep the two consistent themselves.
    	m_snmpV3Needed = snmpv3;
    }

    /**
     * Set the version of SNMP used to access the printer.
     * Values outside 1..3 are stored as 0.
     * @param ver The SNMP version
     */
    public void setSNMPVersion(int ver) {
    	// Versions 1, 2 and 3 are kept as given. Anything else, such as 4 or -1, is stored as 0,
    	// the same value a never-set version has. The SNMPv3 flag is not changed here, so
    	// setSNMPVersion(3) alone leaves getUseSNMPv3() false.
    	if (ver >= 1 && ver <= 3)
    		m_SNMPVersion = ver;
    	else
    		m_SNMPVersion = 0;
    }
}
