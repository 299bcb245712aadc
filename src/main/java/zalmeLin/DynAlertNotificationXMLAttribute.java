/*
 * Gives alert notification pages their own DynXMLAttribute subtype: both constructors hand
 * straight to the superclass, and duplicate goes through the copy constructor so a duplicate is
 * again this subtype rather than a plain DynXMLAttribute.
 */
package zalmeLin;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.DynXMLAttribute;

/** A device's alert notification page (a DynXMLAttribute), held by a DynAlertNotificationMapAttribute. */
public class DynAlertNotificationXMLAttribute extends DynXMLAttribute
{
    public DynAlertNotificationXMLAttribute(String name, String url, Device device, Boolean loadNow)
    {
        super(name, url, device, loadNow);
    }

    public DynAlertNotificationXMLAttribute(DynAlertNotificationXMLAttribute source)
    {
        super(source);
    }

    public Attribute duplicate()
    {
        return new DynAlertNotificationXMLAttribute(this);
    }
}
