/*
 * Turns an alert event name into a help-page link for a given device. Each recognized event name
 * picks a UI page key, UILink resolves that key for the device, and the resolved link is kept only
 * if it carries both a cat= and a pos= parameter. Unmatched names and links without those
 * parameters fall back to the ToolboxDefault link, and each outcome is written to the debug log.
 */
package zalmeLin;

import com.hp.webapp.tablerock.IAlertsConstants;
import com.hp.webapp.toolboxmanager.IHWEPConstants;
import com.hp.webapp.tablerock.UILink;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;

public class HelpLink
    implements IHWEPConstants, IDevKitConstants, IAlertsConstants
{
    /**
     * Matches eventName by exact, case-sensitive equals against fifteen names, and the first match
     * picks the page; eventName must not be null because equals is called on it. Returns the
     * matched link if it passes isValidHelpLink, otherwise the default link.
     */
    public static String getHelpLink(String eventName, Device device)
    {
        StringBuffer result = new StringBuffer();
        String defaultPage = "ToolboxDefault";
        // Low black cartridge and non-HP black cartridge events both lead to the same supplies
        // status page.
        String cartridgeLowPage = "SuppliesStatusPage";
        String nonHPCartridgePage = "SuppliesStatusPage";
        String cartridgeMissingPage = "CartridgeMissingInfo";
        String doorOpenPage = "DoorOpenInfo";
        String mispickPage = "PaperHandlingInfo";
        String paperJamPage = "PaperJamInfo";
        String paperOutPage = "PaperOutInfo";
        String insufficientMemPage = "InsufficientMemInfo";
        String manualFeedPage = "ManualFeedInfo";
        String adfOpenPage = "ADFOpenInfo";
        String adfJamPage = "ADFJamInfo";
        String adfLoadedPage = "ADFLoadedInfo";
        String adfMispickPage = "ADFMispickInfo";
        String scanCanceledPage = "ScanCanceledInfo";
        String scanningPage = "ScanningInfo";
        String helpLink = null;
        // The default link is resolved before matching, on every call, so both fallback branches
        // below can use it.
        String defaultLink = UILink.getUILink(defaultPage, device);
        if(eventName.equals("SPS_AlertsSupport.CartridgeLow.BlackCartridgeLow"))
        {
            helpLink = UILink.getUILink(cartridgeLowPage, device);
        }
        else
        if(eventName.equals("SPS_AlertsSupport.NonHPCartridgeDetected.NonHPBlackCartridgeDetected"))
        {
            helpLink = UILink.getUILink(nonHPCartridgePage, device);
        }
        else
        if(eventName.equals("PrinterAlertsSupport.PrintEngineCartridgeMissing"))
        {
            helpLink = UILink.getUILink(cartridgeMissingPage, device);
        }
        else
        if(eventName.equals("PrinterAlertsSupport.PrintEngineDoorOpen"))
        {
            helpLink = UILink.getUILink(doorOpenPage, device);
        }
        else
        if(eventName.equals("PrinterAlertsSupport.PrintEngineMispick"))
        {
            helpLink = UILink.getUILink(mispickPage, device);
        }
        else
        if(eventName.equals("PrinterAlertsSupport.PrintEnginePaperJam"))
        {
            helpLink = UILink.getUILink(paperJamPage, device);
        }
        else
        if(eventName.equals("PrinterAlertsSupport.PrintEnginePaperOut"))
        {
            helpLink = UILink.getUILink(paperOutPage, device);
        }
        else
        if(eventName.equals("PrinterAlertsSupport.PrintInsufficientMemory"))
        {
            helpLink = UILink.getUILink(insufficientMemPage, device);
        }
        else
        if(eventName.equals("PrinterAlertsSupport.PrintManualFeedMode"))
        {
            helpLink = UILink.getUILink(manualFeedPage, device);
        }
        else
        if(eventName.equals("ScanToAlertsSupport.ADFDoorOpen"))
        {
            helpLink = UILink.getUILink(adfOpenPage, device);
        }
        else
        if(eventName.equals("ScanToAlertsSupport.ADFJam"))
        {
            helpLink = UILink.getUILink(adfJamPage, device);
        }
        else
        if(eventName.equals("ADFLoaded"))
        {
            // Unlike most names here, this one and "Scanning" carry no "Support." prefix, so they
            // must arrive unqualified to match.
            helpLink = UILink.getUILink(adfLoadedPage, device);
        }
        else
        if(eventName.equals("ScanToAlertsSupport.ADFMispick"))
        {
            helpLink = UILink.getUILink(adfMispickPage, device);
        }
        else
        if(eventName.equals("ScanToAlertsSupport.ScanCanceled"))
        {
            helpLink = UILink.getUILink(scanCanceledPage, device);
        }
        else
        if(eventName.equals("Scanning"))
        {
            helpLink = UILink.getUILink(scanningPage, device);
        }
        // helpLink is still null here when no name matched, or when UILink returned null for the
        // matched page.
        if(helpLink == null)
        {
            DebugOutput.println(new StringBuffer().append("HelpLink: Unknown event.  Using Default URL.  eventName = ").append(eventName).toString(), 4);
            result.append(defaultLink.toString());
        } else
        if(isValidHelpLink(helpLink.toString()))
        {
            result.append(helpLink.toString());
        } else
        {
            // A resolved link lacking cat= or pos= counts as an undefined UI configuration entry
            // and is replaced by the default.
            DebugOutput.println(new StringBuffer().append("HelpLink: Undefined entry in UIConfig.  Using Default URL.  eventName = ").append(eventName).toString(), 4);
            result.append(defaultLink.toString());
        }
        DebugOutput.println(new StringBuffer().append("HelpLink: eventName = ").append(eventName).append(" --> ").append(result).toString(), 4);
        return result.toString();
    }

    /**
     * Plain substring checks: "page?cat=2&pos=1" passes, "page?cat=2" fails. A match anywhere
     * counts, including inside a longer parameter name.
     */
    private static boolean isValidHelpLink(String link)
    {
        boolean valid = true;
        if(link.indexOf("cat=") == -1 || link.indexOf("pos=") == -1)
        {
            valid = false;
        }
        return valid;
    }
}
