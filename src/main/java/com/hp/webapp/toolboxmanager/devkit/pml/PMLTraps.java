package com.hp.webapp.toolboxmanager.devkit.pml;

/**
 * This class is responsible for checking for Traps generated for objects in
 * PML.
 * 
 * The run method of this class keeps polling the native code through its
 * attribute to see if there are any traps to report.
 * 
 */
public class PMLTraps extends Thread {
	private PMLAttribute m_theAttribute;
	private boolean m_bKeepRunning = true;

	public PMLTraps(PMLAttribute attribute) {
		m_theAttribute = attribute;
	}
	
	/**
	 * This only clears the flag, so run returns after the current native check finishes.
	 */
	public void stopTraps() {
		m_bKeepRunning = false;
	}

	public void run() {
		// There is no pause between native checks.
		while (m_bKeepRunning) {
			verifyTraps();
		}
	}

	private void verifyTraps() {
		m_theAttribute.PMLNativeCheckTraps();
	}
} // class PMLTraps
