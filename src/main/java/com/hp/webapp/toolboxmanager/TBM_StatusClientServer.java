/*
 * Runs a line-based TCP listener (an IPWorks Ipdaemon) on port 5226 for status-client traffic and
 * publishes itself on the servlet context as "TBM_StatusClientServerObject". The constructor sets
 * the port, line length and buffer sizes but leaves listening off. setIsListeningOnPort later
 * switches listening and then notifies the wait dialog found on the same context.
 * createStatusClientTxtEnum turns a status text file into an "ENUM DEVICE" block.
 * sendDataToMonitor injects a string as incoming data through fireDataIn.
 */
package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;

import ipworks.IPWorksException;
import ipworks.Ipdaemon;

import java.beans.PropertyChangeEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.servlet.ServletContext;

public class TBM_StatusClientServer extends Ipdaemon implements IHWEPConstants, IToolboxManagerConstants
{
    /**
     * Used for the maximum line length and for both the input and output buffer sizes, so all
     * three stay equal at 32768 bytes.
     */
    public static final int MAX_LINE_LENGTH = 32768;
    private int listeningPort = 5226;
    /**
     * Mirrors the daemon's listening state: false at construction and changed only through
     * setIsListeningOnPort.
     */
    private boolean isListenOnPort = false;
    ServletContext servletContext = null;

    //**************************************************************************************
    /**
     * Constructor. Sets the port that this server listens for connections from StatusClient
     * 
     * @param servletContext
     */
    public TBM_StatusClientServer( ServletContext servletContext )
    {
        super();
        
        this.servletContext = servletContext;

        DebugOutput.println(this + " constructor >", 3);

        try
        {
            this.setLocalPort(this.listeningPort);
            this.setListening(this.isListenOnPort);  // turned on after Registration/Device Inventory
            
            this.setMaxLineLength(TBM_StatusClientServer.MAX_LINE_LENGTH);
            this.setInBufferSize(TBM_StatusClientServer.MAX_LINE_LENGTH);
            this.setOutBufferSize(TBM_StatusClientServer.MAX_LINE_LENGTH);
        }
        catch (IPWorksException e)
        {
            DebugOutput.printStackTrace(e, 1);
            DebugOutput.println(e.getLocalizedMessage(), 1);
        }

        // Published even when the IPWorks setup above threw, so the object can always be found
        // under this attribute name.
        servletContext.setAttribute("TBM_StatusClientServerObject", this);
        
        DebugOutput.println(this + " constructor <", 1);
    }   // END TBM_StatusClientServer()
    
    public String createStatusClientTxtEnum ()
    {
        // The path is fixed. If the file is missing, the FileReader fails, reader stays null and
        // the method returns null.
        File fileStatusClientTxt = new File("c:/statusclient.txt");
        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer();
        String lineString = null;
        boolean startDeviceList = false;
        boolean data = false;
        
        try
        {
            reader = new BufferedReader(new FileReader(fileStatusClientTxt));
        }
        catch (IOException ex)
        {
            DebugOutput.println("IOException: " + this + ".init(): BufferedReader error",1);
        }
        DebugOutput.println("ToolboxRegistrarSCServer:",3);
        try
        {
            if (null != reader)
            {
                // When ready() is false, for example on an empty file, nothing is read, data stays
                // false and the result is null.
                if (true == reader.ready())
                {
                    while ((lineString = reader.readLine()) != null)
                    {
                        DebugOutput.println(lineString, 1);
                        // A "Response:Enumerate" line (trimmed, any case) is not copied. It only
                        // arms the "ENUM DEVICE" header for the next data line.
                        if (0 == lineString.trim().compareToIgnoreCase("Response:Enumerate"))
                        {
                            startDeviceList = true;
                        }
                        else if (lineString.equalsIgnoreCase("finished"))
                        {
                            // A "finished" line adds a blank CRLF line but does not set data, so a
                            // file holding only such lines still returns null.
                            sb.append("\r\n");
                        }
                        else if ((0 == lineString.trim().compareToIgnoreCase("end")) || (lineString.equalsIgnoreCase("finished")))
                        {
                            // do nothing
                            continue;
                        }
                        else
                        {
                            if (true == startDeviceList)
                            {
                                sb.append( "ENUM DEVICE\r\n");
                                startDeviceList = false;
                            }
                            // Example: the lines "Response:Enumerate", "  ABC " and "end" produce
                            // "ENUM DEVICE\r\nABC\r\n".
                            sb.append( lineString.trim() + "\r\n" );
                            data = true;
                        }
                    }
                }
                reader.close();
            }
        }
        catch (IOException ex)
        {
            DebugOutput.println(" IOException: " + this + ".init(): error reading statusclient.txt", 1);
        }
        // only return data if there was something in the statusclient.txt file
        if (true == data)
        {
            return sb.toString();
        }
        else
        {
            return null;
        }
    }
    //**************************************************************************************
    /**
     * sendDataToMonitor()
     */
    protected void sendDataToMonitor(String data)
    {
        // Null, empty or whitespace-only data is dropped without raising any event.
        if ((null != data) && (data.trim().length() > 0))
        {
            try
            {
                boolean EOL = true;
                // Connection ID 0 and EOL true pass the whole UTF-8 string to the daemon's data-in
                // handling as one ended line. Any failure, including an encoding error, is only
                // logged.
                fireDataIn(0, data.getBytes("UTF-8"), EOL);
            }
            catch (Exception e)
            {
                DebugOutput.println(e.getLocalizedMessage(), 1);
            }
        }
    }
    
    /**
     * Sets the listening flag and then notifies the wait message dialog,
     * if one is registered on the servlet context.
     * @param isListening Whether we are listenning on the port or not
     */
    public void setIsListeningOnPort(boolean isListening) { 
        // The field is set before setListening, so it keeps the requested value even if the
        // IPWorks call throws.
        this.isListenOnPort = isListening;
        
        try
        {
            this.setListening(this.isListenOnPort);
            DebugOutput.println(this + ": setIsListeningOnPort():", 1);
        }
        catch (IPWorksException e)
        {
            DebugOutput.printStackTrace(e, 1);
            DebugOutput.println(e.getLocalizedMessage(), 1);
        } 
        
        Object o = servletContext.getAttribute("InitWaitMessageDialogObject");
        if (null != o)
        {
            // The dialog is told through its propertyChange method, with property "value" and new
            // value 0. This happens whether or not setListening succeeded.
            PropertyChangeEvent pce = new PropertyChangeEvent(this, "value", null, new Integer(0));

            InitWaitMessageDialog dlg = (InitWaitMessageDialog) o;
            dlg.propertyChange(pce);
        }
    }

    public String toString() { return "TBM_StatusClientServer"; }
}
