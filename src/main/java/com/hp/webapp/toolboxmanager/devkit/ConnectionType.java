package com.hp.webapp.toolboxmanager.devkit;

import com.hp.webapp.toolboxmanager.devkit.proxy.UtilityProxy;

import java.util.Map;

public class ConnectionType implements IDevKitConstants{


/**
 * This is the public call for getting the connection type. It takes a map of the proxy parameters needed to 
 * determine the connection type for the device 
 * 
 * @param	ipAddress  device address
 * @param	port  port number
 * @param	connectionParamsMap  proxy parameters
 * @return  String  Connection type
 */
public String getConnectionTypeFromAddress(String ipAddress,int port, Map connectionParamsMap)
{
	String connectionType = "";
	UtilityProxy utilPx =  new UtilityProxy();

	connectionType = utilPx.getConnectionType(ipAddress, port, (String)connectionParamsMap.get("connectionRequest"),
			(String)connectionParamsMap.get("requestMethod"), (Boolean)connectionParamsMap.get("trySimulator"));

	//Store the connection type on the device, if one was passed in
	Device d = (Device)connectionParamsMap.get("ThisDevice");
	if (d != null)
		d.setConnectionType(connectionType);
	
	return connectionType;
}





}
