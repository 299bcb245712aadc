package CydeDor.deviceSettings;

import com.hp.webapp.toolboxmanager.devkit.Device;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class SaveSettingsHandler implements IDeviceSettingsConstants
{
	protected FileOutputStream m_FPO;
	protected String m_XMLTreeFilename;
	protected Device m_Device;
	protected Vector m_DeviceSettingsContainer;
	protected String m_lastError;
	
	public SaveSettingsHandler ( String XMLFileName , Device device)
	{
		m_Device = null;
		m_FPO = null;
		m_XMLTreeFilename = null;
		m_DeviceSettingsContainer = null;
		m_Device = device;
		m_XMLTreeFilename = XMLFileName;
		
		
	}
	
	public boolean ProcessSaveRequest()
	{
		boolean bSuccess = true;
		
		bSuccess = ReadXMLTrees();
		
		return (bSuccess);
	}
	
	private void CloseSaveFileOutputStream()
	{
		try
		{
			m_FPO.close();
		} catch (IOException e)
		{
		}
	}
	
	private boolean ReadXMLTrees()
	{
		String lastError;
		
		DeviceSettingsXMLParser deviceSettingsXMLParser = new DeviceSettingsXMLParser(m_Device, m_XMLTreeFilename);
		lastError = deviceSettingsXMLParser.getLastError();
		setLastError(lastError);
		if (lastError == null)
			m_DeviceSettingsContainer = deviceSettingsXMLParser.getDeviceSettingsTreeContainer();
		return ( true);
	}
	private boolean SaveMasterXMLTree()
	{
		return (true);
	}

	public Vector getDeviceSettingsContainer()
	{
		return (m_DeviceSettingsContainer);
	}
	
	protected void setLastError( String lastError)
	{
		m_lastError = lastError;
	}
}
