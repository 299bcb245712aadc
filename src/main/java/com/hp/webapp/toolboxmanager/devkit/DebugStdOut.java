package com.hp.webapp.toolboxmanager.devkit;

/**
 * IDebug sink that writes each line to System.out; the window operations do nothing, and getText
 * and getWindow return null.
 */
public class DebugStdOut implements IDebug
{
	public void println(String s)
	{
		System.out.println( s );
	}

	public void setTitle(String title)
	{
	}

	public void setBounds(int x, int y, int w, int h)
	{
	}
	
	public void show()
	{
	}

	public void clear()
	{
	}

	public String getText()
	{ 
		return null;
	}

	public DebugWin getWindow()
	{
		return null;
	}

	public void dispose()
	{
	}
}
