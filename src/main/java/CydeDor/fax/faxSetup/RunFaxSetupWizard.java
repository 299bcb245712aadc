/*
 * Launches the fax setup wizard for a device at most once per device and client, and only when the
 * device reports fax support. The constructor runs init at once, and init checks fax support
 * through doesDeviceSupportFax. It opens the wizard's UI link in the native browser app and saves
 * a persisted flag so that later constructions skip the launch.
 */
package CydeDor.fax.faxSetup;

import com.hp.webapp.tablerock.NativeAppLauncher;
import com.hp.webapp.tablerock.UILink;
import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;
import com.hp.webapp.toolboxmanager.devkit.Preferences;

import java.net.URLEncoder;

public class RunFaxSetupWizard {

	protected Device m_theDevice;

	/**
	 * The check and launch happen during construction, so building this object is enough to
	 * trigger them.
	 */
	public RunFaxSetupWizard( Device dev ) {
		m_theDevice = dev;
		init();
	}

	public void init() {
		String subOn = "faxWizardRun";
		String devAddress = (String)m_theDevice.getElement("address");
		// The loopback address is used both as the persistence key and as the target for the
		// native launcher.
		String clientAddress = "127.0.0.1";
		String nativeAppName = (String)Preferences.getValue( "LaunchBrowserAppName" );
		String sURL = UILink.getUILink( "FaxSetupWizard", m_theDevice);
			
		if (  doesDeviceSupportFax() ) {
			// Launch the wizard only if it has not been launched for this device yet
			
			Boolean bHasLaunched = (Boolean)PersistenceManager.GetObject( subOn, devAddress, clientAddress );
			// A null result means no flag has been saved yet for this device and client pair, and
			// it counts as not launched.
			if( bHasLaunched == null || !bHasLaunched.booleanValue() ) {
				NativeAppLauncher.launchNativeApp( clientAddress, nativeAppName,
								       "launchURL="+URLEncoder.encode(sURL) );
				PersistenceManager.SaveObject( subOn, new Boolean(true),
							       devAddress, clientAddress );
			}

		}      
	}

	/**
	 *  Called from init
	 */

	public Boolean doesDeviceSupportFax(){
	    // Stays false unless FaxFunctionality is exactly "1", so "0" or any other string gives
	    // false.
	    Boolean retVal = new Boolean (false);
	    
	    Attribute devInfoAttribute = (Attribute) m_theDevice.getElement( "DeviceInformationAttribute" );
	      
	    if (devInfoAttribute != null) {
		// When the attribute carries an error it is updated with "Complete" and its own update
		// target, but this call still returns false even if the update works; the outcome is only
		// logged.
		if ( ((Attribute)devInfoAttribute).getLastError() != null ) {
		    DebugOutput.println("RunFaxSetupWizard:  Error in Static XML Data.  Updating the attribute...", 5); 

		    ( (Attribute)devInfoAttribute).update("Complete", ( (Attribute)devInfoAttribute).m_updateTarget);
		    
		    if( ( (Attribute)devInfoAttribute).getLastError() != null ) {
			DebugOutput.println("RunFaxSetupWizard::  Error in Static XML Data after update.  The update didn't work.", 5);
		    } else {
			DebugOutput.println("RunFaxSetupWizard::  SUCCESS: Static XML Data has been updated.", 5);
		    }
		} else {
		    String retStr = ( (String)devInfoAttribute.getElement("FaxFunctionality") );
		    
		    if (  retStr.equals("1") )  {
			retVal = new Boolean (true);
		    }
		}
	     
	    } 

	    return retVal;
	}


      
}
