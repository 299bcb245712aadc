/*
 * Shows a small AWT wait window when constructed and registers itself as the context attribute
 * "InitWaitMessageDialogObject", so other code can find it and add it as a property change
 * listener. The window closes either when a "value" property changes to Integer 0 or when the user
 * closes it.
 */
package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Label;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.servlet.ServletContext;

/**
 * The wait message shown once after installation while the Toolbox Manager
 * starts. It closes when the status client port listens (a "value" change
 * to 0). Where there is no display nothing is shown.
 */
public class InitWaitMessageDialog implements PropertyChangeListener
{
    private Frame m_frame = null;

    public InitWaitMessageDialog(ServletContext servletContext)
    {
        // The attribute is set before the headless check, so the object is findable even when no
        // window exists; close then finds m_frame null and does nothing.
        servletContext.setAttribute("InitWaitMessageDialogObject", this);
        if (GraphicsEnvironment.isHeadless())
        {
            DebugOutput.println("InitWaitMessageDialog: no display, no wait message shown", 3);
            return;
        }
        m_frame = new Frame("HP Toolbox");
        m_frame.add(new Label("Please wait while the HP Toolbox starts...", Label.CENTER), BorderLayout.CENTER);
        m_frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                close();
            }
        });
        m_frame.setSize(360, 100);
        m_frame.setLocationRelativeTo(null);
        m_frame.setVisible(true);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // Only an Integer 0 matches; a Long 0, a string or any other value leaves the window open.
        if ("value".equals(evt.getPropertyName()) && Integer.valueOf(0).equals(evt.getNewValue()))
            close();
    }

    /**
     * Synchronized because it can run on the AWT event thread (window closing) and on the thread
     * firing the property change; clearing m_frame makes a second call do nothing.
     */
    private synchronized void close()
    {
        if (m_frame != null)
        {
            m_frame.dispose();
            m_frame = null;
        }
    }
}
