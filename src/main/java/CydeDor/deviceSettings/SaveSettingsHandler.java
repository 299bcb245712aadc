/*
 * Saves a device's settings to a file. ProcessSaveRequest first parses the settings description
 * file for the device into a list of settings trees. It then fetches each tree from the device
 * over HTTP, merges it through its transform into one master tree, and writes that tree to the
 * save file stream. The error from parsing or from a failed request is kept in m_lastError, and
 * the stream is closed after the write or the first failing tree.
 */
package CydeDor.deviceSettings;

import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.HttpRequest;
import com.hp.webapp.toolboxmanager.devkit.Preferences;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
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
	
	/**
	 * The save runs only after reading, and reading leaves the container null when parsing reports
	 * an error, so a failed parse also makes this return false.
	 */
	public boolean ProcessSaveRequest()
	{
		boolean bSuccess = true;
		
		bSuccess = ReadXMLTrees();
		if (bSuccess)
			bSuccess = SaveMasterXMLTree();
		
		return (bSuccess);
	}
	
	/**
	 * An IOException on close is swallowed, so the save's result depends only on the fetch, build
	 * and write steps.
	 */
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
		// The container is taken only on an error-free parse.
		if (lastError == null)
			m_DeviceSettingsContainer = deviceSettingsXMLParser.getDeviceSettingsTreeContainer();
		return ( true);
	}
	/**
	 * Each tree of the list, read from the device and filtered to its settable
	 * items (TransformDomTree, with the tree's conversion values), into the
	 * master tree written to the save file (m_FPO).
	 */
	private boolean SaveMasterXMLTree()
	{
		// Both the parsed tree list and an open output stream are required, or nothing is fetched
		// or written.
		if (null == m_DeviceSettingsContainer || null == m_FPO)
			return (false);
		TransformDomTree masterTree = new TransformDomTree();
		// Each tree's transform name is resolved under the HomePath preference joined with the
		// device's baseProductURI.
		String productPath = Preferences.getValue("HomePath") + (String) m_Device.getElement("baseProductURI");
		for (Iterator trees = m_DeviceSettingsContainer.iterator(); trees.hasNext(); )
		{
			DeviceSettingsTree tree = (DeviceSettingsTree) trees.next();
			HttpRequest request = new HttpRequest(m_Device);
			// a tree that cannot be read (the request keeps the error) or filtered fails the save
			if (!request.SendRequest(request.createRequest(tree.getTreeURL()))
			    || !masterTree.BuildDOMDocument(request.getResponseStream(), productPath + tree.getTreeTransform(), tree.getTreeConversion(),
			                                    tree.getTreeConversionType(), tree.getTreeStandaloneElement()))
			{
				setLastError(request.getLastError());
				CloseSaveFileOutputStream();
				return (false);
			}
		}
		// The master tree is written only once every tree has been added.
		masterTree.outputDOM(m_FPO);
		CloseSaveFileOutputStream();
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
