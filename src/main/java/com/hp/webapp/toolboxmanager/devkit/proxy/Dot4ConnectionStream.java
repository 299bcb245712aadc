package com.hp.webapp.toolboxmanager.devkit.proxy;

import com.hp.webapp.tablerock.devkit.proxy.StreamsInterface;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;

import java.io.IOException;

/**
 * This class provides a ConnectionStream abstraction for printers whose streams
 * are IEEE 1284.4 channels.
 * 
 *
 */
public class Dot4ConnectionStream extends ConnectionStream {
    private Integer             m_creationTimeOut;
    private Integer             m_readingTimeOut;
    private Integer             m_jdPortNum;
    private String              m_serviceName;
    private StreamsInterface    m_streamsInterface;
    /**
     * Starts true so that the first openConnection opens the channel.
     */
    private boolean             m_isClosed = true;
    /**
     * Count of openConnection calls not yet matched by closeConnection, including callers that are
     * waiting.
     */
    private int                 m_nThreadNum;
    
    /**
     * Constructor takes param and initializes object.
     * 
     *      @param address Unique string to identify device
     *      @param portNum Port number the host uses to connect to the device
     *      @param serviceName Name of the service to connect to
     */
    public Dot4ConnectionStream(String address, Integer portNum, String serviceName, Integer creationTimeOut) {
        super( address );
        
        m_streamsInterface = new StreamsInterface();
        m_jdPortNum = portNum;
        m_serviceName = serviceName;
        m_creationTimeOut = creationTimeOut;
        // The reading timeout is always the same value as the creation timeout.
        m_readingTimeOut = creationTimeOut;
        m_nThreadNum = 0;
    }
    
    public Dot4ConnectionStream(String address, String serviceName, Integer creationTimeOut) {
        super( address );
        
        m_streamsInterface = new StreamsInterface();
        m_serviceName = serviceName;
        // Without a port number the port is -1, which getPortNumber then returns.
        m_jdPortNum = new Integer( -1 );
        m_creationTimeOut = creationTimeOut;
        m_readingTimeOut = creationTimeOut;
        m_nThreadNum = 0;
    }
    
    /**
     * Closes and reopens the channel without touching the reference count, m_isClosed or the
     * stream wrappers. An IOException from either step is dropped, and bUseBufferedIO is ignored.
     */
    public synchronized void reOpenConnection( boolean bUseBufferedIO ) {
        
        try {
            m_streamsInterface.close( m_address );
            m_streamsInterface.openADot4ChannelNetName( m_address,
                                                        m_jdPortNum,
                                                        m_serviceName);
        } catch (IOException e) {
            
        }
    }
    
    //  IMPLEMENTATION:  Reference counting is used to count the number of users of the same channel.
    //                   Callers arriving while the channel is open wait until they are notified.
    //                   By synchronizing the open and close connections, we make sure
    //                   that the reference count remains appropriate
    public synchronized void openConnection( boolean bUseBufferedIO ) throws IOException {
        
        //  Increase the reference count for each object opening the channel
        m_nThreadNum++;
        // The caller is already counted. It returns when a closeConnection notifies it, or when
        // interrupted, and then shares the open channel, so it must still call closeConnection.
        if ( !m_isClosed ) {
            DebugOutput.println("------> Dot4ConnectionStream: ("+m_address+") "+ "in openConnection(), " + "m_nThreadNum, " +m_nThreadNum+ ", waiting to be notified" ,
                    3);
            try {
                wait();
            } catch (InterruptedException e) {
                DebugOutput.println("------> Dot4ConnectionStream: ("+m_address+") "+"thread was interrupted!",
                    1);
            }
            DebugOutput.println("------> Dot4ConnectionStream: ("+m_address+") "+ "Yippie, I'm free: m_nThreadNum = " + m_nThreadNum ,
                    3);
        } else {
            DebugOutput.println("------> Dot4ConnectionStream: ("+m_address+") "+ "openConnection(), going to use existing StreamsInterface object" +", m_nThreadNum = " +  m_nThreadNum ,
                        3);
            
            try {
                m_streamsInterface.openADot4ChannelNetName( m_address,
                                                            m_jdPortNum,
                                                            m_serviceName );
            } catch (IOException e) {
                // Undoes this call's count so that a failed open leaves the count at zero and the
                // stream closed.
                m_nThreadNum--;
                throw e;
            }
            // The stream wrappers are only built after the channel has opened.
            m_output = new Dot4OutputStream( m_streamsInterface, m_address );

            m_input = new Dot4InputStream( m_streamsInterface, m_address );
        
            m_isClosed = false;
        }
    }

    //  IMPLEMENTATION: Close up the streams only if the last object referencing the channel closes it.
    //                  Otherwise just decrease the reference count and notify a waiting object that the 
    //                  channel has been freed.
    public synchronized void closeConnection() throws IOException {
        
        DebugOutput.println("------> Dot4ConnectionStream: ("+m_address+") "+ "closeConnection(), m_nThreadNum = " +m_nThreadNum ,
                            3);
        if (m_nThreadNum > 0) {                                                                 //  Ignore calls when the reference count is already zero
            m_nThreadNum--;
            if (m_nThreadNum <= 0) {                                                                //  Only close down the streams if you're the last one using them.
                try {
                    if (!isConnectionClosed()) {
                        DebugOutput.println("------> Dot4ConnectionStream: ("+m_address+") "+ "closing streams" + ", m_nThreadNum = " +m_nThreadNum ,
                                            3);
                    
                        // The channel is closed first, then the input and output wrappers.
                        m_streamsInterface.close( m_address );
                        ((Dot4InputStream) m_input).closeConnection();
                        ((Dot4OutputStream) m_output).closeConnection();
                        
                        m_isClosed = true;
                    }
                } catch (IOException e) {
                    DebugOutput.println("------> Dot4ConnectionStream: ("+m_address+") "+ "closeConnection error, " + "(Thread number "
                            + m_nThreadNum + ", notifying next thread): " +e.getMessage(),
                                1);
                    // Even on failure the stream is marked closed and one waiter is woken before
                    // the exception propagates, so the next open reopens the channel.
                    m_isClosed = true;
                    notify();
                    throw e;
                }
            }
            
            // Each counted close wakes at most one waiting opener.
            notify();
            DebugOutput.println("------> Dot4ConnectionStream: ("+m_address+") "+ "Notified next thread it may proceed...",
                    3);
        }
    }
    
    /**
     * Has no effect for this stream type.
     */
    public void setDLLPath( String dllPath ) {}
    
    public boolean isConnectionClosed() {
        return m_isClosed;
    }
    
    public void setPortNumber( int portNum ) {
        m_jdPortNum = new Integer( portNum );
    }
    
    public int getPortNumber() {
        return m_jdPortNum.intValue();
    }

    /**
     * Only tries to open the channel. An IOException is logged, not thrown, and neither m_isClosed
     * nor the count changes.
     */
    public void checkConnection() {
        try {
            m_streamsInterface.openADot4ChannelNetName( m_address,
                                                        m_jdPortNum,
                                                        m_serviceName );
        }
        catch (IOException e) {
            DebugOutput.println("------> Dot4ConnectionStream: ("+m_address+") "+ "checkConnection(): Channel is already open or corrupt", 1 );
        }
    }
}
