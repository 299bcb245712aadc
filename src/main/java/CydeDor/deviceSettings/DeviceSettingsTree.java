package CydeDor.deviceSettings;

import java.io.Serializable;

/**
 * Every field is a String, so the whole tree serializes without extra handling.
 */
public class DeviceSettingsTree implements Serializable
{
  // this is the name of the tree
  protected String m_TreeName;

  // this is the URL needed to get the tree from the device
  protected String m_TreeURL;

  // this is the URL needed to get tranfrom the data
  protected String m_Transform;

  // this is the String that is used to perform Conversion the data
  protected String m_Conversion;

  // this is the String that is used to determine the type of Conversion to perform
  protected String m_ConversionType;

  // this is the String to determine if the element can stand alone
  protected String m_StandaloneElement;

  // this is the String to determine if the element is part of the save settings
  protected String m_IncludeElement;

  /**
   * A public constructor. All members are constructed and initialized.
   */
  public DeviceSettingsTree( String treeName, String treeURL, String treeTransform, String treeConversion, String treeConversionType, String standaloneElement, String includeElement )
  {
    // Arguments are stored as given, with no checks; a null is kept and later returned by its
    // getter.
    m_TreeName = treeName;
    m_TreeURL = treeURL;
    m_Transform = treeTransform;
    m_Conversion = treeConversion;
    m_ConversionType = treeConversionType;
    m_StandaloneElement = standaloneElement;
    m_IncludeElement = includeElement;
  }

  public String getTreeURL()
  {
    return m_TreeURL;
  }

  public String getTreeName()
  {
    return m_TreeName;
  }
  public String getTreeTransform()
  {
    return m_Transform;
  }
  public String getTreeConversion()
  {
    return m_Conversion;
  }
  
  public String getTreeConversionType()
  {
    return m_ConversionType;
  }
  
  /**
   * Returns the raw string read for the element; any yes/no meaning is decided by the caller.
   */
  public String getTreeStandaloneElement()
  {
	  return m_StandaloneElement;
  }
  
  /**
   * Raw string as well, not parsed into a flag here.
   */
  public String getTreeIncludeElement()
  {
  	 return m_IncludeElement;
  }
}
