/*
 * DebugOutput routes leveled debug text to one shared IDebug sink, held in static fields.
 * Constructing an instance picks the sink: a DebugWin window loaded by class name, or DebugStdOut
 * when standard output is requested or the window can't be created. The constructor also records
 * the on/off switch and the level limit. The static println and printStackTrace methods print
 * nothing until a constructor has set the status to true, so construction must come first. Each
 * construction replaces the sink and settings for every caller.
 */
package com.hp.webapp.toolboxmanager.devkit;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class DebugOutput
{
	private static IDebug m_debugOutput = null;

	private static boolean m_bDebugStatus = false;   // debug output enabled?
	/**
	 * A message prints only when its level is at or below this; with 3, levels 1 to 3 print and 5
	 * is dropped.
	 */
	private static int m_iDebugLevel = -1;  			 // highest level that gets printed
	private static boolean m_bStandardOut = false;

	DebugOutput(boolean bStatus, boolean bStdOut, int iDebugLevel, String title)
	{
		// DebugWin is loaded by name, so the code still runs when that class is absent and falls
		// back to standard output.
		if(!bStdOut )
		{
			try
			{
				// create the new window for debug output
				m_debugOutput = (IDebug)(Class.forName("com.hp.webapp.toolboxmanager.devkit.DebugWin").newInstance());

				// set up the new window
				m_debugOutput.setTitle(title);
				m_debugOutput.setBounds(0, 0, 400, 300);
				m_debugOutput.show();
			}
			catch(ClassNotFoundException e)
			{
				System.err.println("DebugWin class not installed; using stdout");
				// bStdOut is reset so that m_bStandardOut records the sink actually in use, not
				// the one asked for.
				bStdOut = true;
				m_debugOutput = new DebugStdOut();
			}
			catch(Exception e)
			{
				System.err.println("DebugWin class could not be created; using stdout");
				bStdOut = true;
				m_debugOutput = new DebugStdOut();
			}
		}	
		else
			m_debugOutput = new DebugStdOut();

		m_bStandardOut = bStdOut;
		m_bDebugStatus = bStatus;
		m_iDebugLevel = iDebugLevel;
	}


	public static synchronized void println(String s, int iDebugLevel)
	{
		if(m_bDebugStatus)
		{			
			if(iDebugLevel <= m_iDebugLevel)
			{
				m_debugOutput.println(s);
			}
		}
	}


	public static synchronized void printStackTrace(Exception e, int iDebugLevel)
	{
		if(m_bDebugStatus)
		{			
			if(iDebugLevel <= m_iDebugLevel)
			{
				try
				{
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					PrintStream ps = new PrintStream(baos);

					// The trace goes into a byte buffer so the whole trace reaches the sink as a
					// single println call.
					e.printStackTrace(ps);
					m_debugOutput.println(baos.toString());

					baos.close();
					ps.close();
				}
				catch(Exception ex)
				{ LogFile.msg("DebugOutput:PrintStackTrace: " + ex.toString()); }
			}
		}
	}
}
