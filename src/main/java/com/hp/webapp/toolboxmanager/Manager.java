/*
 * Base class for an application's manager. The constructor keeps the servlet context and builds a
 * Manifest from manifest.txt, using the web root's real path and the context's DocumentPath
 * attribute. It then reads the first entry of the manifest's managers section. Only when that
 * entry names this object's concrete class is the object published in the context as "theManager".
 * Subclasses supply a device enumerator for each device name.
 */
package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.DeviceEnumerator;
import com.hp.webapp.toolboxmanager.devkit.Manifest;
import com.hp.webapp.toolboxmanager.dispatch.ComboDispatchee;

import javax.servlet.ServletContext;

public abstract class Manager extends ComboDispatchee
{
    ServletContext    m_theContext;

//--------------------------------------------------------------------------------

    public Manager (ServletContext theContext_in)
    {
        // Save reference to the servlet context:
        m_theContext = theContext_in;

        // Load manifest:
        Manifest theManifest;
        theManifest = new Manifest ("manifest.txt", m_theContext.getRealPath("/"), (String)(m_theContext.getAttribute("DocumentPath")));
        
        // Let's see if we're the manager specified in the manifest:
        try
        {
            Manifest.ManifestElement    element;
            String                      theManagerClass;

            // This is the entry keyed by Integer 0 in the managers section. If the lookup throws,
            // for example because the entry is null, the error is logged at level 4 and
            // "theManager" stays unset; construction still completes.
            element = (Manifest.ManifestElement)(Manifest.getSection ("managers")).get (new Integer(0));
            // getClass returns the runtime subclass, so the manifest must hold the subclass's
            // fully qualified name, not Manager's.
            theManagerClass = getClass().getName();
            if (element.m_sValue.equals (theManagerClass) == true)
            {
                // Make this manager the "theManager" attribute
                // in the servlet context:
                m_theContext.setAttribute ("theManager", this);
            }
    
        }
        catch (Exception e)
        {
            DebugOutput.println ("Error reading manifest: " + e.getMessage(), 4);
        }
        
    }

//-------------------------------------------------------------------------------    
    
    abstract public DeviceEnumerator  getDeviceManager (String theDevice_in);

} // end Manager class
