/*
 * Reads a links file from the application directory and records, for four link kinds, which
 * language codes the file lists. getIsLinkRequired then answers whether a given kind is listed for
 * a given code. The sets are filled once by the constructor and only read afterwards.
 */
package zalmeLin;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;
import com.hp.webapp.toolboxmanager.devkit.XMLAttribute;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AlertDialogLinksCheck
{
	/**
	 * Each set holds the suffix codes found for one link kind. All four stay null when the
	 * constructor receives a null device or file name.
	 */
	private Set fraudInfoLinksSet;
	private Set orderSuppliesLinksSet;
	private Set supplyStatusLinksSet;
	private Set returnAndRecyclingLinksSet;
	private Device devObject;
	public AlertDialogLinksCheck(Device devObj, String fileName)
	{
		if(null == devObj || null == fileName)
		{
			DebugOutput.println("ERROR: The device object is null!", 1);
		}
		else
		{
			fraudInfoLinksSet = new HashSet();
			orderSuppliesLinksSet = new HashSet();
			supplyStatusLinksSet = new HashSet();
			returnAndRecyclingLinksSet = new HashSet();
			createLinksRequiredSets(fileName);
		}
	}

	private boolean createLinksRequiredSets(String dialogLinksFileName)
	{
		if (null == dialogLinksFileName)
		{
			return false;
		}
		String langCode = null;
		Attribute attr = null;
		String appPath = PersistenceManager.GetAppPath();
		// The file name is appended straight to the application path, so any separator must
		// already be part of one of the two strings.
		attr = new XMLAttribute(appPath + dialogLinksFileName);
		Iterator selLinesIter = attr.getNameIterator(null);
		while (selLinesIter.hasNext())
		{
			String attName = (String)selLinesIter.next();
			// the part after the last '.' is stored in the matching set
			if (null != attName && !attName.equalsIgnoreCase(""))
			{
				// The code is the text after the last dot, e.g. "OrderSupplies.fr" gives "fr". A
				// name with no dot is taken whole, since lastIndexOf returns -1 and the substring
				// starts at 0.
				langCode = attName.substring(attName.lastIndexOf('.')+1);

			}
			// Keywords are tested in this order and case-sensitively, so a name containing two of
			// them lands only in the first set matched.
			if (-1 != attName.indexOf("FraudInformation"))
			{
				fraudInfoLinksSet.add(langCode);
			}
			else if (-1 != attName.indexOf("SuppliesStatus"))
			{
				supplyStatusLinksSet.add(langCode);
			}
			else if (-1 != attName.indexOf("OrderSupplies"))
			{
				orderSuppliesLinksSet.add(langCode);
			}
			else if (-1 != attName.indexOf("ReturnAndRecycling"))
			{
				returnAndRecyclingLinksSet.add(langCode);
			}
		}
		return true;
	}

	/**
	 * The key is compared ignoring case, but the language code must match a stored code exactly.
	 * An unknown key returns false.
	 */
	public boolean getIsLinkRequired(String linksKey, String langCode)
	{
		boolean foundInSet = false;
		if (null == linksKey || null == langCode)
		{
			return false;
		}
		if (linksKey.equalsIgnoreCase("SuppliesStatus"))
		{
			foundInSet = supplyStatusLinksSet.contains(langCode);
		}
		else if (linksKey.equalsIgnoreCase("OrderSupplies"))
		{
			foundInSet = orderSuppliesLinksSet.contains(langCode);
		}
		else if (linksKey.equalsIgnoreCase("FraudInformation"))
		{
			foundInSet = fraudInfoLinksSet.contains(langCode);
		}
		else if (linksKey.equalsIgnoreCase("ReturnAndRecycling"))
		{
			foundInSet = returnAndRecyclingLinksSet.contains(langCode);
		}
		return foundInSet;
	}
	/**
	 * Returns true for any non-null code without consulting fraudInfoLinksSet.
	 */
	public boolean getIsFraudInfoLinkRequired(String langCode)
	{
		if (null == langCode)
		{
			return false;
		}
		return true;
	}
}
