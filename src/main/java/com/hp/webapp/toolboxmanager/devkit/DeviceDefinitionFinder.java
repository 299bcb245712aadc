/*
 * Builds the definition file path from a base and a model: base "root" and model "M" give
 * "root/products/M/M.xml".
 */
package com.hp.webapp.toolboxmanager.devkit;

public class DeviceDefinitionFinder
{
	public static String getDefinitionFilename(String model, String baseURL)
	{
		// Filename is: [baseURL]products/[model]/[model].xml
		StringBuffer buffer = new StringBuffer(baseURL);
		
		// A separator is added only if the base doesn't already end in '/' or the platform file
		// separator.
		if (!baseURL.endsWith("/") && !baseURL.endsWith(System.getProperty("file.separator")))
		{
			buffer.append("/");
		}

		// add the included directories
		buffer.append("products/");
		
		buffer.append(model);
		buffer.append("/");
		buffer.append(model);
		buffer.append(".xml");
		
		return (buffer.toString());
	}
	
}
