/*
 * Builds a client's container of named objects from an XML definition file parsed in the
 * constructor. The container always holds the client itself under 'ThisClient' and its name under
 * 'ClientName', plus whatever the definition handler adds. getElement and getNameIterator call
 * touch() on every read. putInContainer lets other code add entries after construction.
 */
package com.hp.webapp.toolboxmanager.devkit;

import com.hp.webapp.toolboxmanager.devkit.parser.ClientDefinitionHandler;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLParser;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;

public class Client extends DeviceEnumerator implements IwebAppContainer, IDevKitConstants
{

	final public String defaultDefFile  = "definition.xml";
	
	protected HashMap m_container;
	
	public Client (String clientName, String docDir, String definitionFile, ServletContext context, Map attribs)
	{
		super(clientName, docDir, context);
		File docPath;
		Map mapAttrib;
		File fileClientDef;
		StringBuffer path = new StringBuffer();
		// The caller's map is copied, so adding ClientName below never changes it.
		if (null == attribs) 
			mapAttrib = new HashMap();
		else 
			mapAttrib = new HashMap(attribs);
		
		mapAttrib.put ("ClientName", clientName);
		m_container = new HashMap();
		m_container.put ("ThisClient", this);
		m_container.put ("ClientName", clientName);
		
		if (null == docDir)
			docPath = new File("");
		else
		    docPath = new File(docDir);
		
		// A null definition file name falls back to defaultDefFile inside the document directory.
		if (null == definitionFile)
			fileClientDef = new File (docPath, defaultDefFile);
		else
			fileClientDef = new File (docPath, definitionFile);
		
		
	
		// Parse failures are only logged, so construction still completes and the container keeps
		// only what was put in before the failure.
		ParseContainer(fileClientDef.toString(), mapAttrib, context);
	}
	
	public Object getElement (String name)
	{
		Object obj = m_container.get (name);
		touch();
		return obj;
	}
	
	public Iterator getNameIterator (String sOidPrefix)
	{
		touch();
		return new NameIterator (sOidPrefix, m_container.keySet());
	}

	public String toString ()
	{
		StringBuffer sb;
		Iterator iter;
		String key;
		
		sb = new StringBuffer ("Client: ");
		sb.append (super.toString()).append("\n");
		
		iter = m_container.keySet().iterator();
	
		while (iter.hasNext())
		{
			key = (String) iter.next();
			// The client's own entry is skipped because calling its toString here would recurse
			// back into this method without end.
			if (!key.equals ("ThisClient"))
			{
				sb.append(key).append("=").append(m_container.get(key).toString()).append("\n");
			}
		}
		
		return sb.toString();
	}
	
	protected void ParseContainer(String fileName, Map attribs, ServletContext context)
    {
    
        // The handler receives the same container and the inherited manifest along with the
        // definition attributes and servlet context.
        ClientDefinitionHandler handler = new ClientDefinitionHandler(m_container, m_manifest, attribs, context);
        XMLParser xmlParser = new XMLParser();
        
        try 
        {
			if (!xmlParser.parseDocument(handler, fileName)) 
			{
				DebugOutput.println ("--> Client, ParseContainer() failed: " + xmlParser.getLastError(), 1);
			}
		} catch (Exception ex) 
		{ 
			DebugOutput.println ("--> Client, ParseContainer() Exception: " + xmlParser.getLastError(), 1);
			LogFile.msg ("Client:ParseContainer Exception: " + xmlParser.getLastError()); 
		}
    }
     /**
      * Returns the inherited map itself, not a copy, so a caller's changes affect this client's
      * device list.
      */
     public Map returnClientDevs()
     {
        return m_clientDevices;
    }
    
		
	public void putInContainer (String sKey, Object obj)
	{
		m_container.put (sKey, obj);
	}
}
