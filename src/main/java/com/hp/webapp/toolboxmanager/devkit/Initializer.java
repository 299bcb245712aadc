/*
 * Sets up shared servlet-context state from init parameters: the manifest map, two device
 * container tables, preferences, base URL, document path and definition file. The manifest,
 * containers and base URL are only set when absent, while document path and definition file are
 * overwritten on every construction.
 */
package com.hp.webapp.toolboxmanager.devkit;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

/**
 * Initializes webAppContainer contexts.
 */
public class Initializer implements IConstants, IDevKitConstants
{

    public Initializer(ServletConfig config, ServletContext context, String servletURLName)
    {
		if (null == (Map)(context.getAttribute(ManifestName)))
		{
			Map manifest = new HashMap();
			Enumeration names = config.getInitParameterNames();
			while (names.hasMoreElements())
			{
				String key = (String)names.nextElement();
				// The prefix length is stripped, so "manifest.title" becomes manifest key "title"
				// and "context.x" becomes context attribute "x".
				if (key.startsWith("manifest."))
					manifest.put(key.substring(9),config.getInitParameter(key));
				else if (key.startsWith("context."))
					context.setAttribute(key.substring(8),config.getInitParameter(key));
			}
			context.setAttribute(ManifestName,manifest);
		}

        if (null == (Map) (context.getAttribute(DevContainerName)))
            context.setAttribute(DevContainerName, new Hashtable());
        if (null == (Map) (context.getAttribute(DeviceManagerContainerName)))
            context.setAttribute(DeviceManagerContainerName, new Hashtable());

        String doPreferences = config.getInitParameter(DoPreferencesName);
        // A missing doPreferences enables loading. DocumentPath is read before this constructor
        // sets it, so only an earlier value, such as one from a "context." parameter, reaches
        // LoadPreferences.
        if ((null == doPreferences) || doPreferences.equals("true"))
        {
            new Preferences(context.getRealPath("/"));
            Preferences.LoadPreferences((String)context.getAttribute("DocumentPath"));
        }

        String baseURLName = (String) context.getAttribute(BaseURLName);
        if (null == baseURLName && null != servletURLName)
            context.setAttribute(BaseURLName,servletURLName);

		String path = config.getInitParameter(DocumentPath);
        String resultPath = null;
		// Without a configured path, the web application root is used.
		if (path == null)
        {
            resultPath = context.getRealPath("/");
        }
        else
		{
            resultPath = context.getRealPath(path);
        }
        context.setAttribute(DocumentPath, resultPath);
		path = config.getInitParameter(DefinitionFile);
		if (path == null)
			context.setAttribute(DefinitionFile, "clientDefinition.xml");
		else
			context.setAttribute(DefinitionFile, path);

    }
}
