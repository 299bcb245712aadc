/*
 * Turns an event or page name into the help URL for a device. The name is matched against a fixed
 * list of page keys, and the matching key (or a default key) is resolved through UILink.getUILink.
 * A non-null result replaces a local base URL. The chosen URL is logged through DebugOutput before
 * it is returned.
 */
package dalviRia;

import com.hp.webapp.tablerock.IAlertsConstants;
import com.hp.webapp.toolboxmanager.IHWEPConstants;
import com.hp.webapp.tablerock.UILink;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;

public class HelpLink implements IHWEPConstants, IDevKitConstants, IAlertsConstants
{
	/**
	 * eventName must not be null, since equals is called on it. Matching is case-sensitive, so
	 * "paperjamspage" falls through to the default key.
	 */
	public static String getHelpLink(String eventName, Device device) {
		String helpLinkRelPath = null;
		StringBuffer englishHelpLinkAbsPath = new StringBuffer("http://localhost:5225/Toolbox");
		String lDefaultSubject = "ToolboxDefault";
		String lDeviceStatusPage = "DeviceStatusPage";	 		//device status page
		String lSuppliesStatusPage = "SuppliesStatusPage";		//supplies status page
		String lPaperJamsPage = "PaperJamsPage";				//paper jams page
		String lControlPanelMsgsPage = "ControlPanelMsgsPage";
		String ChangeCartridges_SubjectPage = "ChangeCartridgesPage";	//load the replace cartridge page
		String ChangeFuserKit_SubjectPage = "ChangeFuserKitPage";		//load the replace Fuser Kit page
		String ChangeTransferKit_SubjectPage = "ChangeTransferKitPage";	//load the change Transfer Kit page
		String ConfigTrays_SubjectPage = "ConfigTraysPage";				//load the Configure Trays help page
		String ManagingSupplies_Page = "ManagingSuppliesPage";			//load the managing supplies page

		// Each branch passes the same name it compared, so a recognized name is its own UILink
		// key. Any other name, including an empty one, uses ToolboxDefault instead.
		if(eventName.equals(lSuppliesStatusPage)){
			helpLinkRelPath = UILink.getUILink(lSuppliesStatusPage, device);
		}
		else if(eventName.equals(lDeviceStatusPage)){
			helpLinkRelPath = UILink.getUILink(lDeviceStatusPage, device);
		}
		else if(eventName.equals(lPaperJamsPage)){
			helpLinkRelPath = UILink.getUILink(lPaperJamsPage, device);
		}
		else if (eventName.equals(lControlPanelMsgsPage))
			helpLinkRelPath = UILink.getUILink(lControlPanelMsgsPage, device);
		else if (eventName.equals(ChangeCartridges_SubjectPage))
			helpLinkRelPath = UILink.getUILink(ChangeCartridges_SubjectPage, device);
		else if (eventName.equals(ChangeFuserKit_SubjectPage))
			helpLinkRelPath = UILink.getUILink(ChangeFuserKit_SubjectPage, device);
		else if  (eventName.equals(ChangeTransferKit_SubjectPage))
			helpLinkRelPath = UILink.getUILink(ChangeTransferKit_SubjectPage, device);
		else if  (eventName.equals(ConfigTrays_SubjectPage))
			helpLinkRelPath = UILink.getUILink(ConfigTrays_SubjectPage, device);
		else if  (eventName.equals(ManagingSupplies_Page))
			helpLinkRelPath = UILink.getUILink(ManagingSupplies_Page, device);
		else
			helpLinkRelPath = UILink.getUILink(lDefaultSubject, device);

		// a found UI link replaces the default toolbox URL
		if(helpLinkRelPath != null){
			// StringBuffer.delete clamps its end index to the current length, so deleting up to
			// capacity empties the buffer. The base URL has 29 chars and a capacity of 45, so all
			// 29 are removed.
			englishHelpLinkAbsPath.delete(0,englishHelpLinkAbsPath.capacity());
			englishHelpLinkAbsPath.append(helpLinkRelPath.toString());
		}

		DebugOutput.println("HelpLink: eventName = " + eventName + " --> " + englishHelpLinkAbsPath, 5);

		// When UILink returns null for the chosen key, the local base URL is returned unchanged.
		return englishHelpLinkAbsPath.toString();
	}

}
