package com.hp.webapp.toolboxmanager.devkit.proxy;

import com.hp.webapp.tablerock.devkit.proxy.StreamsInterface;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.LogFile;

import java.io.IOException;
import java.io.OutputStream;

/**
 * OutputStream that writes to a shared StreamsInterface channel.
 * 
 *
 */
public class Dot4OutputStream extends OutputStream {
    /**
     * Shared with the matching Dot4InputStream. m_address is used only in log messages.
     */
    private StreamsInterface    streamsInterface = null;
    private String              m_address = null;
    
    /**
     * Dot4OutputStream constructor takes a StreamsInterface object and wraps it
     * in an OutputStream interface.  This object is created by a ConnectionStream.  The ConnectionStream
     * creates both of these objects so that they share the same  StreamsInterface reference.
     * 
     *      @param streamsInterface object to fetch streams from
     */
    public Dot4OutputStream(StreamsInterface streamsInterface, String address) {
        this.streamsInterface = streamsInterface;
        m_address = address;
    }
    
    /**
     * Write single byte to the stream
     * 
     *      @param b Byte to be written
     */
    public void write(int b) throws IOException {
        // Library and security errors are logged and not rethrown, so the call returns normally
        // even when nothing was written.
        try
        {
            streamsInterface.writeOneByte( b );
        } catch (UnsatisfiedLinkError ule)
        {
            DebugOutput.println("-------> Dot4OutputStream: ("+m_address+") "+ "write error: d4Channel library not found, " +ule.getMessage(), 1);
            LogFile.msg("-------> Dot4OutputStream: ("+m_address+") "+"write error: d4Channel library not found, " +ule.getMessage());
        } catch (SecurityException se)
        {
            DebugOutput.println("-------> Dot4OutputStream: ("+m_address+") "+ "write error: problem with d4Channel, " +se.getMessage(), 1);
            LogFile.msg("-------> Dot4OutputStream: ("+m_address+") "+"write error: problem with d4Channel, " +se.getMessage());
        }
    }
    
    /**
     * Write specified array of bytes to the stream.
     * 
     *      @param buf A byte array
     */
    public void write(byte[] buf) {
        try
        {
            // The whole array is sent as is. This overload declares no IOException, and errors are
            // only logged.
            streamsInterface.writeByteArray( buf );
        }catch (UnsatisfiedLinkError ule)
        {
            DebugOutput.println("-------> Dot4OutputStream: ("+m_address+") "+"write error: d4Channel library not found, " +ule.getMessage(), 1);
            LogFile.msg("-------> Dot4OutputStream: ("+m_address+") "+"write error: d4Channel library not found, " +ule.getMessage());
        } catch (SecurityException se)
        {
            DebugOutput.println("-------> Dot4OutputStream: ("+m_address+") "+ "write error: problem with d4Channel, " +se.getMessage(), 1);
            LogFile.msg("-------> Dot4OutputStream: ("+m_address+") "+"write error: problem with d4Channel, " +se.getMessage());
        }
    }
    
    /**
     * Write specified array of bytes to the stream.
     * 
     *      @param buf A byte array
     */
    public void write(byte[] buf, int offset, int length) {
        int outputLen = length;         //  The number of bytes to be written, starting at buf[offset]
        int newLen = 0;
        // writeByteArray takes a whole array, so the requested slice is copied out first. With
        // offset 2 and length 3, buf[2], buf[3] and buf[4] are sent.
        byte[] outputBytes = new byte[outputLen];
                
        // Bounds are checked before the copy. A length of 0 still passes an empty array to the
        // channel.
        if (offset<0 || outputLen<0 || (offset+outputLen)>buf.length)
            throw new IndexOutOfBoundsException("-------> Dot4OutputStream: ("+m_address+") "+ "offset or len parameter is invalid");
        
        for (int i=0; i<outputBytes.length; i++)
            outputBytes[i] = buf[i+offset];
        
        try
        {
            streamsInterface.writeByteArray( outputBytes );
        }catch (UnsatisfiedLinkError ule)
        {
            DebugOutput.println("-------> Dot4OutputStream: ("+m_address+") "+"write error: d4Channel library not found, " +ule.getMessage(), 1);
            LogFile.msg("-------> Dot4OutputStream: ("+m_address+") "+"write error: d4Channel library not found, " +ule.getMessage());
        } catch (SecurityException se)
        {
            DebugOutput.println("-------> Dot4OutputStream: ("+m_address+") "+ "write error: problem with d4Channel, " +se.getMessage(), 1);
            LogFile.msg("-------> Dot4OutputStream: ("+m_address+") "+"write error: problem with d4Channel, " +se.getMessage());
        }   
    }
    
    /**
     * OutputStream.close does nothing, so the shared StreamsInterface is not closed here.
     */
    public void closeConnection() throws IOException 
    {
    	super.close();    	
    }
}
