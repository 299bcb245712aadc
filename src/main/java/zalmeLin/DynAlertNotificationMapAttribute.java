package zalmeLin;

import com.hp.webapp.toolboxmanager.devkit.MapAttribute;
import com.hp.webapp.toolboxmanager.devkit.MapAttributeException;

/**
 * Container object holding a DynAlertNotificationXMLAttribute.
 */
public class DynAlertNotificationMapAttribute extends MapAttribute
{
	/**
	 * @param name name of this DynAlertNotificationMapAttribute
	 * @param containedAttr the DynAlertNotificationXMLAttribute
	 */ 
	public DynAlertNotificationMapAttribute(String name,
		DynAlertNotificationXMLAttribute containedAttr)
		throws MapAttributeException  
	{
		// All behaviour comes from MapAttribute; this type only fixes the contained attribute's
		// type.
		super(name, containedAttr);
	}	
}
