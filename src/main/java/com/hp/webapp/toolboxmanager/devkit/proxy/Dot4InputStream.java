package com.hp.webapp.toolboxmanager.devkit.proxy;

import com.hp.webapp.tablerock.devkit.proxy.StreamsInterface;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.LogFile;

import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream that reads from a shared StreamsInterface channel.
 * 
 *
 */
public class Dot4InputStream extends InputStream {
    /**
     * Shared with the matching Dot4OutputStream. m_address is used only in log messages.
     */
    private StreamsInterface    streamsInterface = null;
    private String              m_address = null;

    /**
     * Dot4InputStream constructor takes a StreamsInterface object and wraps it
     * in an InputStream interface.  This object is created by a ConnectionStream.  The ConnectionStream
     * creates both of these objects so that they share the same  StreamsInterface reference.
     * 
     *      @param streamsInterface object to fetch streams from
     */
    public Dot4InputStream(StreamsInterface streamsInterface, String address) {
        this.streamsInterface = streamsInterface;
        m_address = address;
    }
    
    /**
     * Fetches next byte from stream.
     * 
     *      @return byte from stream
     */
    public int read() throws IOException {
        byte [] buf = new byte [1];
        int n = -1;
        int read = 0;
        
        try
        {
            // Delegates to the three-argument read, so one-byte reads get the same bounds check
            // and error handling.
            read = read( buf, 0, 1 );
            
            // A channel result of -1 returns -1. Any other count returns buf[0] masked to 0..255,
            // so the byte 0xF0 gives 240 and a count of 0 gives 0.
            if (read != n)
                n = buf[0] & 0xFF; //  Some clients compare the bytes read to -1,
                                   //  check for -1 only if nothing is read.
        } catch (UnsatisfiedLinkError ule)
        {
            // Native-library and security errors become a plain IOException. The detail is only
            // logged, not carried in the exception.
            DebugOutput.println("-------> Dot4InputStream: ("+m_address+") "+ "read error: d4Channel library not found, " +ule.getMessage(), 5);
            throw new IOException();
        } catch (SecurityException se)
        {
            DebugOutput.println("-------> Dot4InputStream: ("+m_address+") "+ "read error: problem with d4Channel, " +se.getMessage(), 5);
            throw new IOException();
        }
        
        return n;
    }
    
    /**
     * Fetches byte array from stream.
     * 
     *      @param buf stores the incoming bytes
     *      @return number of bytes fetched
     */
    public int read(byte[] buf) throws IOException {
        int n = -1;

        
        try
        {
            // The channel's count, including -1, is passed through unchanged.
            n = streamsInterface.read( buf );
            
            return n;
        } catch (UnsatisfiedLinkError ule)
        {
            DebugOutput.println("-------> Dot4InputStream: ("+m_address+") "+ "read error: d4Channel library not found, " +ule.getMessage(), 1);
        } catch (SecurityException se)
        {
            DebugOutput.println("-------> Dot4InputStream: ("+m_address+") "+"read error: problem with d4Channel, " +se.getMessage(), 1);
        }
        
        // Reached only after one of the catch blocks has logged an error.
        throw new IOException();
    }
    
    /**
     * Fetches array from stream of specified length starting at a certain position.
     * 
     *      @param buf array to store stream data
     *      @param offset offset into buf to start storing data
     *      @param length of data to be fetched
     *      @return number of bytes fetched
     */
    public int read(byte[] buf, int offset, int length) throws IOException {
        int outputLen = length;         //  The number of bytes to be read, starting at buf[offset]
        // The channel fills a temporary array of exactly length bytes, which is then copied into
        // buf starting at offset.
        byte[] outputBytes = new byte[outputLen];
        int n = 0;
                
        if (offset<0 || outputLen<0 || (offset+outputLen)>buf.length)
            throw new IndexOutOfBoundsException("-------> Dot4InputStream: ("+m_address+") "+ "Offset or len parameter is invalid");
        
        // A zero-length request returns 0 without touching the channel, as InputStream requires.
        if (length == 0)
            return 0;
        
        try
        {
            n = streamsInterface.read( outputBytes );
            
            for (int i=0; i<outputBytes.length; i++)
                buf[i+offset] = outputBytes[i];
            
            return n;
        } catch (UnsatisfiedLinkError ule)
        {
            DebugOutput.println("-------> Dot4InputStream: ("+m_address+") "+ "read error: d4Channel library not found, " +ule.getMessage(), 1);
        } catch (SecurityException se)
        {
            DebugOutput.println("-------> Dot4InputStream: ("+m_address+") "+"read error: problem with d4Channel, " +se.getMessage(), 1);
        }
       
        throw new IOException();
    }

    /**
     * Asks the stream how much data is currently available.
     * 
     *      @return bytes of data available
     */
    public int available() {
        // Errors here are logged to both debug output and the log file, and 0 is returned instead
        // of throwing.
        try
        {
            return streamsInterface.available();
        } catch (UnsatisfiedLinkError ule)
        {
            DebugOutput.println("-------> Dot4InputStream: ("+m_address+") "+ "available() error: d4Channel library not found, " +ule.getMessage(),
                    1);
            
            LogFile.msg("-------> Dot4InputStream: ("+m_address+") "+"available() error: d4Channel library not found, " +ule.getMessage());
        } catch (SecurityException se)
        {
            DebugOutput.println("-------> Dot4InputStream: ("+m_address+") "+ "available() error: problem with d4Channel, " +se.getMessage(),
                    1);
            
            LogFile.msg("-------> Dot4InputStream: ("+m_address+") "+ "available() error: problem with d4Channel, " +se.getMessage());
        }      
        return 0;
    }
    
    /**
     * InputStream.close does nothing, so the shared StreamsInterface is not closed here.
     */
    public void closeConnection() throws IOException 
    {
    	super.close();
    }
}
