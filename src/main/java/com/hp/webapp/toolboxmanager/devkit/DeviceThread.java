package com.hp.webapp.toolboxmanager.devkit;

/**
 * Runs one ParseLoad for a device off the caller's thread. The volatile flag lets other threads
 * see when it finished, including after a failed parse.
 */
public class DeviceThread extends Thread
{
	protected Device m_device;
	protected volatile boolean m_doneParsing;
	
	public DeviceThread(Device device)
	{
		super();
		m_doneParsing = false;
		m_device = device;		
	}
	
	
	public void run()
	{
		m_device.ParseLoad();
		m_doneParsing = true;
	}
	
	public boolean isDoneParsing()
	{
		return(m_doneParsing);
	}

}
