package com.hp.webapp.toolboxmanager.devkit;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Appends timestamped messages to ErrorLog.txt in the working directory. msg is synchronized so
 * concurrent messages do not interleave.
 */
public
class LogFile
{
	// allow this file to 'wrap' at the passed size
	protected static long m_maxSize = 1000000;

	// all calls through this static call
	public static synchronized void msg(String aMsg)
	{
		String aFileName = "ErrorLog.txt";
		String bFileName = "ErrorLogStore.txt";
		
		aMsg = aMsg + "\n";
		
		java.util.Date now = new java.util.Date();
		
		String dateText = now.toString() + " ";
	
		try
		{
			File fileCheck = new File(aFileName);
			
			FileOutputStream openStream = new FileOutputStream(aFileName, true);

			openStream.write(dateText.getBytes());
			openStream.write(aMsg.getBytes());
			
			// Close the file.
			openStream.close();

			openStream = null;
			
			// Size is checked after writing, so the log can pass m_maxSize by one message.
			// Rollover replaces any earlier ErrorLogStore.txt, keeping at most two files.
			if (fileCheck.length() >= m_maxSize)
			{
				File b = new File(bFileName);
				if (!fileCheck.renameTo(b))
				{
					// Try to delete and rename again.
					b.delete();
					fileCheck.renameTo(b);
				}
				b = null;
			}
		}
	
		catch (Exception e)
		{
			// Write failures are reported here and never thrown to the caller.
			DebugOutput.println("--> LogFile, msg(): " + e.toString(), 1);
		}
	}
	
	// set the maximum size of the file before it rolls over to a backup
	public static void setMaxSize(long aSize)
	{
		m_maxSize = aSize;
	}
}
