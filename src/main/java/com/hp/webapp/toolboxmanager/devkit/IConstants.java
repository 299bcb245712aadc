package com.hp.webapp.toolboxmanager.devkit;

/**
 * Global constants that apply to any Toolbox usage.
 */
public interface IConstants
{
    // Items START with an uppercase character. Key values for manifest maps (unique strings).

    /**
     * The main 'manifest' for a Toolbox application. Fetching this from the ServletContext returns a HashMap of (key,
     * value) pairs representing the Manifest.
     */
    static final public String ManifestName         = "manifest";

    /**
     * Initializer stores an empty Hashtable under this context attribute when none is present.
     */
    static final public String DevContainerName     = "devContainer";

    /**
     * Same value as DeviceManagerContainerName, so both names refer to one context attribute.
     */
    static final public String ClientContainerName  = "deviceManagerContainer";

    static final public String DeviceManagerContainerName  = "deviceManagerContainer";

    /**
     * The 'devBaseURL' key - The base URL of the server (including protocol, hostname, context, and servlet). As a key
     * to the Peristence Manager.
     */
    static final public String BaseURLName          = "devBaseURL";

    /**
     * The 'devCTorInfo' key - Class construction info used in the creation of the device via createDevice(). All of the
     * device PackageName, ClassName, etc. is packed in here. As a key to the Peristence Manager.
     */
    static final public String DevInfoName          = "devCTorInfo";

    /**
     * Init parameter that controls whether the preferences are loaded.
     */
    static final public String DoPreferencesName    = "doPreferences";

}
