package CydeDor.deviceSettings;

/**
 * LoadSettingsEntry object contains all the settings to be loaded into 
 * a particular device. If a particular setting is not appropriate for 
 * that product the setting may be ignored.   
 *
 */
public class LoadSettingsEntry 
{
		private StringBuffer m_deviceSettings = null;
  	/**
  	 * -1 means no load type has been set.
  	 */
  	private int m_loadType = -1;
  
    public LoadSettingsEntry()
    {
    	
    	m_deviceSettings = new StringBuffer();

    	m_loadType = -1;
    }

    /**
     * Builds "a=1&b=2". Call this, then appendSettingsValue, once per setting; only the first name
     * gets no leading "&".
     */
    public void appendSettingsElement(String elementName) {
    	if(m_deviceSettings.length() == 0) {
    		m_deviceSettings.append(new StringBuffer().append(elementName).append("=").toString());
    	} else {
    		m_deviceSettings.append(new StringBuffer().append("&").append(elementName).append("=").toString());
    	}
    }
    
    public void appendSettingsValue(String elementValue) {
    	// Appended as is, with no encoding, so a "&" or "=" in a value splits it.
    	m_deviceSettings.append(elementValue);
    }
    
    public String getSettingsValues() {
    	return m_deviceSettings.toString();
    }
    
    public int getType(){
    	return m_loadType;
    }
        
    public void setType(int theType)
    {
    	m_loadType = theType;
    }
    
}
