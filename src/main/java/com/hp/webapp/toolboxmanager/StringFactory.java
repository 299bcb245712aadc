package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.Device;

import java.util.Locale;
import java.util.ResourceBundle;

/**
* This class allows the application developer to localize string resources for a particular
* country and language. Properties files can be specific to both a country and a language,
* specific strictly to a language (e.g. "en" for a neutral English properties file), or
* tied only to the base locale. If the specific country/language combination is not found,
* then the neutral language properties file is used. If the locale string that is supplied
* is not available, then the base locale properties file is used (e.g. TestMsg.properties).<br>
* The fact that neutral language and country properties files will be automatically searched
* for makes it unnecessary to construct these filenames in the getString argument. For
* example, the country, language and country/language versions of requested properties
* files under the base name of "MyFile" would be automatically searched for in the following
* order:<br>
* <pre>
*  MyFile_fr_FR.properties
*  MyFile_fr.properties
*  MyFile.properties
*  </pre>
*/
public class StringFactory {

  //***************************************************************
  // Members		                                    [attributes]
  //***************************************************************
	private ResourceBundle m_res;
	/**
	 * When null, getString searches only the application bundle.
	 */
	private String m_DeviceLocation;
	private String m_PropertiesFilename;
	private Locale m_browserLocale = null;


  //***************************************************************
  // Constructors		                                [constructors]
  //***************************************************************
	/**
	* Constructs a StringFactory object for the given properties base name and locale.
	*/
	public StringFactory( String propertyFilename, Locale browserLocale ) {
		m_PropertiesFilename = new String( propertyFilename );
		// Only language and country are kept, so any variant of the browser locale is dropped.
		m_browserLocale = new Locale(browserLocale.getLanguage(), browserLocale.getCountry());
		// getBundle throws MissingResourceException from the constructor if no bundle for the base
		// name exists.
		m_res = ResourceBundle.getBundle(propertyFilename, m_browserLocale);
		// this may be set later from a device or a device model
		m_DeviceLocation = null;
	}


  //***************************************************************
  // Methods		                                        [methods]
  //***************************************************************

	/**
	* This method is used to retrieve values from a localized properties file.
	* It will check the device properties file, if one is set, and then the
	* application-specific properties file and return the first one
	* that contains the key. If the key is found in neither,
	* the method will simply return the "not found" string.
	* @param key Key for lookup table.
	* @return the value for the specified key or an error string if no key
	* 					is found.
	*/
	public String getString( String key ) {
		String sValue = null;
		try {
			// first check device properties if available.
			if (m_DeviceLocation != null) {
				// A device value takes precedence. A null from the device lookup falls through to
				// the application bundle.
				sValue = searchDeviceProperties(key);
			}
			if (sValue == null) {
				// ResourceBundle.getString throws MissingResourceException for a missing key, so
				// that case ends in the catch below.
				sValue = m_res.getString( key );
      }
			if (sValue == null) {
        sValue = new String("Key " + key + " not found.");
			}
		} catch ( Exception ex ) {
      sValue = new String("Key " + key + " not found.");
		}
		return sValue;
	} 

	/**
	* This method is used to retrieve the language for the user's Locale.
	* @return Language for the user's Locale.
	*/
  public String getLanguage()
  {
    return m_browserLocale.getLanguage();
  }


  /**
	* This method is used to retrieve the country for the user's Locale.
	* @return Country for the user's Locale.
	*/
  public String getCountry()
  {
    return m_browserLocale.getCountry();
  }
	/**
	* This method is used to set the device for the StringFactory to use device properties
	* if they are available for the specified language/country.
	* @param device The device that the String Factory would be using to get device
	* 		level string properties.
	*/
	public void setStringFactoryDevice(Device device) {
		if (device != null) {
			// A null device leaves the current location unchanged. The device element itself may
			// set it to null.
			m_DeviceLocation = (String)device.getElement("localizationBaseName");
		}
	}
	/**
	* This method is used to set the device for the StringFactory to use device specific
	* language properties
	* 
	* @param deviceModel The String which is used to create the device locale
  */
  public void setStringFactoryDeviceModel(String deviceModel)
  {
    StringBuffer deviceLocation = null;
    if (null!=deviceModel)
    {
      // The location uses the model name with spaces replaced by underscores
      deviceModel=deviceModel.replace( ' ', '_');

      // For example, "Model X" gives "Model_X/properties/Model_X_Res".
      deviceLocation = new StringBuffer();
      deviceLocation.append(deviceModel)
                    .append("/properties/")
                    .append(deviceModel)
                    .append("_Res");
                    
      m_DeviceLocation = deviceLocation.toString();
    }
  }


	/**
	* This method is used when one needs to find device specified localized strings without creating
	* a new string factory.
	* @param key The key for the device Locale properties file the user wants to look up.
	* @return value the returns value of the passed in key. NULL returned if key does not exist
	*/
	public String searchDeviceProperties(String key)
	{
    String rtnString = null;
    ResourceBundle deviceRes = null;

		try {
			// The bundle is looked up on every call. Any failure returns null, so getString falls
			// back to the application bundle.
			deviceRes = ResourceBundle.getBundle(m_DeviceLocation,m_browserLocale);
			rtnString = deviceRes.getString(key);
			if (rtnString == null) {
				rtnString = new String("");
			}
    } catch (Exception ex) {
    }
    return rtnString;
	}

	/**
	* This method is used to retrieve the device properties location for
	* the device to show where the application is reading properties
	* files for device specific language files.	
	* @return Sting the return String shows the device properties location
	*/
	public String getDeviceLocation() {
		return m_DeviceLocation;
	}

}
