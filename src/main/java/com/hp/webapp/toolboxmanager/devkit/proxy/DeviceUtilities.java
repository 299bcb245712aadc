/*
 * Classifies a device by the class name of its "MapEmbeddedAttribute" element and turns that class
 * into a HEAD request description. The public canAccess overloads, for a Device or a Map, go
 * through contentDeliveryType, whose integer result selects a case in the private canAccess
 * switch. isExBox reads the device's "Connection" element directly.
 */
package com.hp.webapp.toolboxmanager.devkit.proxy;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;

import java.util.HashMap;
import java.util.Map;

public class DeviceUtilities implements IDevKitConstants {

	public static HashMap canAccess(Map device) {
		return canAccess(contentDeliveryType(device));
	}

	public static HashMap canAccess(Device device) {
		return canAccess(contentDeliveryType(device));
	}

	/**
	 * Maps an access type to the HEAD request used to reach the device.
	 * Unknown access types give null.
	 */
	private static HashMap canAccess(int accessType) {
		int i = 0;
		HashMap methodHash = new HashMap();
		// Type 0, for example, yields a map with "method" set to "HEAD" and "request" set to
		// "/hp/device/this.LCDispatcher"; -1, from a missing or unrecognised attribute, falls to
		// default and yields null.
		switch (accessType) {
			case 0: {
				methodHash.put("method", "HEAD");
				methodHash.put("request", "/hp/device/this.LCDispatcher");
				break;
			}
			case 1: {
				methodHash.put("method", "HEAD");
				methodHash.put("request", "/hp/device/static.xml");
				break;
			}
			case 2: {
				methodHash.put("method", "HEAD");
				methodHash.put("request", "Not sure what to use here");
				break;
			}
			default:
				methodHash = null;
		}
		return methodHash;
	}

	public static int contentDeliveryType(Device device) {
		return contentDeliveryType(device.getElement("MapEmbeddedAttribute"));
	}

	public static int contentDeliveryType(Map device) {
		return contentDeliveryType(device.get("MapEmbeddedAttribute"));
	}

	private static int contentDeliveryType(Object contentClass) {
		if (contentClass == null) {
			DebugOutput.println("-----> DeviceUtilities: contentDeliveryType(), contentClass is null",
			                    1);
			return -1;
		}

		String className = contentClass.getClass().getName();
		DebugOutput.println("-----> DeviceUtilities: DeviceUtilities.contentDeliveryType, className is: " + className,
		                    1);
		int accessType = -1;
		// Matching is by substring of the fully qualified class name, tested in this order, so a
		// name containing both "ProxyAttribute" and "DynXMLAttribute" gives 0.
		if (className.indexOf("ProxyAttribute") != -1) {
			accessType = 0;
		} else if (className.indexOf("DynXMLAttribute") != -1) {
			accessType = 1;
		} else if (className.indexOf("PMLAttribute") != -1 || className.indexOf("SNMPAttribute") != -1) {
			accessType = 2;
		}
		return accessType;
	}

	/**
	 * Always reports that the device has no reachable EWS.
	 */
	public static boolean hasEWS(Device productInfo, ConnectionStream stream) {
		return false;
	}

	public static boolean isExBox(Device productInfo) {

		boolean isExbox = false;
		String connectionType = (String) productInfo.getElement("Connection");
		// Only the exact, case-sensitive "NetworkEX" counts; a device with no "Connection" element
		// makes this call throw NullPointerException.
		if (connectionType.equals("NetworkEX")) {
			isExbox = true;
			DebugOutput.println("-----> DeviceUtilities: ("+(String) productInfo.getElement("address") +" )"+ "DeviceUtilities.isExBox, connectionType is EXBOX",
						1);
		}
		return isExbox;
	}
}
