package com.hp.webapp.toolboxmanager.devkit;

/**
 * Global constants that are ToolBox-specific.
 */
public interface IDevKitConstants
{
    // Items START with an uppercase character. Key values for device maps (unique strings).

    /**
     * The name that refers to the Manager. As a key to the Peristence Manager. Fetching the TheManager key from the
     * Persistence Manager should yield this Hashtable.
     */
    static final public String TheManager           = "theManager";

    /**
     * Constant for looking up devices by address. The key to a device when using the Peristence Manager.
     */
    static final public String DeviceAddress        = "Address";

    /**
     * Constant for the model getElement of Devices, Clients, and webAppContainers. The key to a device when using the
     * Peristence Manager.
     */
    static final public String DeviceModel          = "Model";

    /**
     * Constant for the port getElement of a device.
     */
    static final public String DevicePort           = "Port";

    /**
     * Constant for the base http: address of the device.
     */
    static final public String DeviceBaseURL        = "BaseURL";

    /**
     * Direct or Network connection.
     */
    static final public String DeviceConnection     = "Connection";

    /**
     * The name that refers to the 'HttpStreams' instance for this device. Fetching this from the device map returns a
     * HttpStreams object. From here we make queries to that object directly.
     */
    static final public String DeviceHttpStreams    = "HttpStreams";

    /**
     * This getElement refers to 'a device itself'. Useful events.
     */
    static final public String DeviceThis           = "ThisDevice";

    /**
     * Counterpart of DeviceThis, naming a client itself.
     */
    static final public String ClientThis           = "ThisClient";

    /**
     * Map attribute file to embedded XML attributes
     */
    static final public String MapEmbeddedAttribute = "MapEmbeddedAttribute";

    /**
     * Remove this to get rid of all synth pages.
     */
    static final public String SynthPageName        = "synthPageName";

    /**
     * Name that refers to 'a Client'.
     */
    static final public String ClientName           = "ClientName";

    /**
     * Name that refers to prototype User Interface.
     */
    static final public String PrototypeUI          = "prototypeUI";

    /**
     * Name that refers to the 'DeviceThreaded' instance for this device. We support a number of simultaneous streaming
     * connections. The value for this key is another Hashtable that is keyed by ports on the DirectConnect. Because
     * there is basically only ever ONE address to connect to (the printer's), we will preserve an HttpStreams instance
     * for as many ports as get connected to to support the passthrough application.
     */

    static final public String DeviceThreaded       = "DeviceThreaded";

    /**
     * The following (private) attributes are for the dynamic browser UI where polling for data (or JAVA data) is
     * required. Only ALL CAPS attributes are used. (private) indicates that the attributes will NOT HTML-encoded.
     */
    // unique
    // indicator
    static final public String Attribute_InternalPrefix   = ":::";

    /**
     * Each value below begins with Attribute_InternalPrefix. A new internal attribute must keep
     * that prefix to be recognised as internal.
     */
    static final public String Attribute_PollingState     = ":::PollingState";

    static final public String Attribute_StartPolling     = ":::StartPolling";

    static final public String Attribute_StopPolling      = ":::StopPolling";

    static final public String Attribute_PollRate         = ":::PollRate";

    static final public String Attribute_PollRequest      = ":::PollRequest";

    static final public String Attribute_PollMap          = ":::PollMap";

    static final public String Attribute_PollChangeElement = ":::PollChangeElement";

    static final public String Attribute_Context          = ":::Context";

    /**
     * Used to distinguish which version the device context is displaying on
     */
    static final public String Attribute_ContextVersion   = ":::ContextVersion";

    static final public String Attribute_SNMPVersionUsage = ":::SNMPVersionUsage";

    // Some STRINGS that we use everywhere.

    static final public String CRLF                      = "\r\n";

    /**
     * Separators for building query strings, e.g. "/a" + QUESTION + "x" + EQUALS + "1" + AMPERSAND
     * + "y" + EQUALS + "2" gives "/a?x=1&y=2".
     */
    static final public String AMPERSAND                 = "&";

    static final public String EQUALS                    = "=";

    static final public String QUESTION                  = "?";

    static final public String FORSLASH                  = "/";

    static final public String COMMA                     = ",";

    static final public String SPACE                     = " ";

    static final public String COLON                     = ":";

    static final public String PERIOD                    = ".";

    /**
     * One special element in the map for "all" alerts. As always ALL CAPS with the (private) exclusions.
     */
    static final public String AllAlerts                 = "allAlerts";

    // The actual object name in the device that holds or control all the
    // subscriptions.
    static final public String Notifications             = "Notifications";

    // The default symbol set.
    static final public String defaultSymbolSet          = "ROMAN8";

    // The OID used to test for SNMP V1.
    static final public String OIDTESTSNMP               = "1.3.6.1.2.1.1.1.0";

    // THIS SHOULD BE USED in the attribute map as the value for any SNMP attribute.
    static final public String SNMPConfigFile            = "configXML";

    /**
     * Object types
     */
    // base objects
    static final public int OBJECT_IDENTIFIER            = 0;

    /**
     * Several kinds share one code: INTEGER, COUNTER, GAUGE and TIMETICKS are all 2, and
     * DISPLAYSTRING, PHYSADDRESS and IPADDRESS are all 4. A stored code cannot tell them apart.
     * Codes 6 and 7 are unused.
     */
    static final public int ENUMERATION                  = 1;

    static final public int INTEGER                      = 2;

    static final public int COUNTER                      = 2;

    static final public int GAUGE                        = 2;

    static final public int TIMETICKS                    = 2;

    static final public int OCTET_REAL                   = 3;

    static final public int DISPLAYSTRING                = 4;

    static final public int PHYSADDRESS                  = 4;

    static final public int IPADDRESS                    = 4;

    static final public int OCTET                        = 5;

    static final public int OCTET_COLLECTION             = 8;

    static final public int OCTET_BYTEARRAY              = 9;

    static final public int OCTET_STRING                 = 10;

    /**
     * the following should be used in the attribute map.
     */
    static final public String SNMPAttribute_Alerts             = ":::Alerts";

    /**
     * Uses the same ":::" internal prefix as the polling attributes.
     */
    static final public String SNMPAttribute_StartPollingAlerts = ":::StartPollingAlerts";

    static final public String SNMPAttribute_StopPollingAlerts  = ":::StopPollingAlerts";

    /**
     * object types in the inner class in the attribute
     */
    static final public int OBJECT_IDENTIFIER_TYPE       = 0;

    /**
     * Each code equals the base object code of the same kind above: ENUMERATION 1, the integer
     * kinds 2, OCTET_REAL 3, the string kinds 4, OCTET 5, and 8, 9 and 10 for the collection and
     * byte forms.
     */
    static final public int ENUMERATION_TYPE             = 1;

    static final public int SIGNED_INTEGER_TYPE          = 2;

    static final public int REAL_TYPE                    = 3;

    static final public int STRING_TYPE                  = 4;

    static final public int BINARY_TYPE                  = 5;

    static final public int COLLECTION_TYPE              = 8;

    static final public int BINARY_BYTEARRAY_TYPE        = 9;

    static final public int BINARY_STRING_TYPE           = 10;

    /**
     * Enumeration data Persistence Manager key.
     */
    static final public String EnumerationPMKey          = "enumDataPersistenceMgrKey";
    
    /**
     * Names used by the ClientKit
     */

    /**
     * As a key to the Peristence Manager. Fetching the DeviceManager key from the Persistence Manager should yield this
     * Hashtable.
     */
    static final public String DeviceManager             = "DeviceManager";

    /**
     * Also read as an init parameter. Initializer stores the resolved real path under this key,
     * replacing any earlier value.
     */
    static final public String DocumentPath              = "DocumentPath";

    /**
     * Initializer falls back to "clientDefinition.xml" when the init parameter is absent.
     */
    static final public String DefinitionFile            = "DefinitionFile";

    static final public String Substitutions             = "Substitutions";

    /**
     * Same value as IConstants.ManifestName, so both name the same servlet context attribute.
     */
    static final public String Manifest_2                 = "manifest";

    static final public String ContentSupport            = "contentSupport";

    static final public String ConnectionRequest            = "connectionRequest";

    static final public String RequestMethod            = "requestMethod";

    static final public String TrySimulator              = "trySimulator";

    static final public String kProxyAttribute           = "ProxyAttribute";

    static final public String kDynXMLAttribute          = "DynXMLAttribute";

    static final public String kPMLAttribute             = "PMLAttribute";

    static final public String kSNMPAttribute            = "SNMPAttribute";


    static final public String RefreshName = "refresh";

    static final public String HomePage = "/hp/device/this.LCDispatcher";
    /**
     * Relative and ending in a slash, so it goes after a base URL and the target name follows
     * directly.
     */
    static final public String RelativeProxyPath = "servlet/proxy/proxy/";

    static final public String DeviceSelectionPage = "DeviceSelect.jsp";

    /* The connection is direct */
    static final public String DirectConnected = "Direct";

    /* The connection to the device is 'networked' */
    static final public String Networked = "Network";

    /* An ignored attribute of the device */
    static final public String IgnoreConnection = "ignore";

    /* A connecction to a device is */
    static final public int DIRECT = 0;
    /**
     * Numeric form of the two connection kinds whose string forms are DirectConnected and
     * Networked.
     */
    static final public int NETWORK = 1;

    /* Servers rendering mechanism */
    static final public int PROXY_SERVES_WEB_PAGES = 0;
    /**
     * The three rendering mechanisms must keep distinct codes, 0 to 2.
     */
    static final public int XML_SYNTHESIS = 1;
    static final public int PML_SYNTHESIS = 2;

    /* The only content type the server speaks at present. */
    static final public String HTML_CONTENT_TYPE = "text/html";

    /* Other files */
    static final public String MimetypesFile = "mimetypes.txt";

    /* Preferences and properties */
    static final public String DefaultsDir = "defaults";
    /**
     * Given without an extension.
     */
    static final public String PropertiesFile = "GlobalStrings";

	/**
	 * Synthesizer URI (references a JSP)
	 */
	static final public String Synthesizer		= "synthesizer";

	/**
	 * Key for the PML native interface.
	 */
	static final public String PMLJNI           = "PMLJNI";
}
