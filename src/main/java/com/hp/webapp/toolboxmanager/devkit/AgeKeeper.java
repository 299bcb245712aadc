/*
 * Records when an object was last touched and reports how many milliseconds have passed since
 * then, or whether that span has reached a given limit.
 */
package com.hp.webapp.toolboxmanager.devkit;

public class AgeKeeper 
{
	protected long m_lastAccess;
	
	public AgeKeeper ()
	{
		touch();
	}
	
	public void touch ()
	{
		m_lastAccess = System.currentTimeMillis();
	}
	
	public boolean isExpired (long ticksOld)
	{
		long dt = (System.currentTimeMillis() - m_lastAccess);
		
		boolean bExpired = false;
		// Elapsed time equal to the limit already counts as expired, so a limit of zero or less is
		// always expired.
		if (ticksOld <= dt)
			bExpired = true;
		
		return bExpired;
	}
	
	public long getAge ()
	{
		long dt = (System.currentTimeMillis() - m_lastAccess);
		
		return dt;
	}
}
