/*
 * Shares one plain or SSL socket to a device address among several callers by counting opens and
 * closes. The first openConnection builds the socket and its streams. While the socket is open,
 * each later openConnection raises the count and waits until a closeConnection notifies it, then
 * uses the same streams. The socket is closed only when the count falls back to zero, and a failed
 * open undoes its own count through abandonOpen.
 */
package com.hp.webapp.toolboxmanager.devkit.proxy;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.sun.net.ssl.internal.ssl.Provider;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.security.Security;

public class EIOConnectionStream extends ConnectionStream
{
	private int			m_portNo;
	private int			m_timeOut;
	private Socket		m_socket;
	/**
	 * Both timeouts come from the one constructor argument: this one is the connect timeout handed
	 * to SocketOpener, and m_readingTimeOut becomes the socket read timeout.
	 */
	private Integer		m_creationTimeOut;
	private Integer		m_readingTimeOut;
	/**
	 * Starts true so that the first openConnection builds a socket.
	 */
	private boolean		m_isClosed;		// to determine if both streams are closed
	/**
	 * Number of callers that have opened and not yet closed.
	 */
	private	int			m_nThreadNum;	// to allow multiple open/close calls to one socket

public EIOConnectionStream( String sAddr, Integer portNo, Integer timeOut )
{
	super( sAddr );
	m_portNo 			= portNo.intValue();
	m_timeOut 			= timeOut.intValue();
	m_creationTimeOut 	= timeOut;
	m_readingTimeOut 	= timeOut;
	m_isClosed			= true;	
	m_nThreadNum		= 0;
}

public synchronized void openConnection( boolean bSecure ) throws IOException
{
	// The count rises before the check, so a caller that is about to wait is already counted, and
	// the holder's close will not tear the socket down under it.
	m_nThreadNum++;
	DebugOutput.println( "------> EIOConnectionStream: (" + m_address + ") " + ", ThreadNum just went to = " + m_nThreadNum + ", isClosed = " + m_isClosed, 3 );
	if( !m_isClosed )
	{
		try
		{
			DebugOutput.println( "------> EIOConnectionStream: (" + m_address + ") " + "waiting...", 3 );
			// After a notify from closeConnection, or an interrupt, which is ignored, the method
			// returns and the caller uses the existing streams without building a new socket.
			wait();
		}
		catch( InterruptedException ex )
		{
			// ignoring
		}
	}
	else
	{
		try { 
			createEIOSocket(bSecure);
			if( m_socket != null )
			{
				if( bSecure )
					DebugOutput.println( "------> EIOConnectionStream: (" + m_address + ") " + "Got an SSL socket", 3 );
				else
					DebugOutput.println( "------> EIOConnectionStream: (" + m_address + ") " + "Got a socket", 3 );
			}
			m_output 	= m_socket.getOutputStream();
			m_input 	= m_socket.getInputStream();
			// Set only after both streams are obtained, so a failure part way leaves the stream
			// marked closed.
			m_isClosed 			= false;
		}
		catch( java.net.SocketException ex ) {
			// SocketException is a subclass of IOException, so it must be caught first to get its
			// own message. abandonOpen undoes the count and drops any half-made socket.
			abandonOpen();
			throw new IOException( "------> EIOConnectionStream: (" + m_address + ") " + "openConnection error, " + ex.getMessage() );
		}	
		catch( IOException ioEx) {
			abandonOpen();
			DebugOutput.println( "------> EIOConnectionStream: (" + m_address + ") " + ": " + ioEx.getMessage(), 1 );
			throw ioEx;
		} 
	}
}

/**
 * Swaps in a new socket and new streams, but leaves the open count and m_isClosed unchanged.
 */
public void reOpenConnection( boolean bSecure ) throws IOException
{
	m_socket.close();
	m_socket = null;
	createEIOSocket(bSecure);
	if( bSecure )
		DebugOutput.println( "------> EIOConnectionStream: (" + m_address + ") " + "reOpenConnection: Got an SSL socket", 3 );
	else
		DebugOutput.println( "------> EIOConnectionStream: (" + m_address + ") " + "reOpenConnection: Got a socket", 3 );
	m_output 	= m_socket.getOutputStream();
	m_input 	= m_socket.getInputStream();
}

public synchronized void closeConnection() throws IOException
{
	DebugOutput.println( "------> EIOConnectionStream: (" + m_address + ") " + "Closing, ThreadNum = " + m_nThreadNum, 3 );
	// A close when the count is already zero does nothing.
	if( m_nThreadNum > 0 )
	{
		m_nThreadNum--;
		DebugOutput.println( "------> EIOConnectionStream: (" + m_address + ") " + "Closing, ThreadNum just went to " + m_nThreadNum, 3 );
		// For example, A opens (count 1, socket built) and B opens (count 2, waits). A closes
		// (count 1, socket kept) and B is notified. B closes (count 0, socket closed).
		if( (m_nThreadNum <= 0) && (m_socket != null) )
		{
			DebugOutput.println( "------> EIOConnectionStream: (" + m_address + ") " + "Socket is not null, closing", 3 );
			m_isClosed = true;
			m_socket.close();
			m_socket = null;
		}
		// Wakes one waiting opener for each close.
		notify();
		DebugOutput.println( "------> EIOConnectionStream: (" + m_address + ") " + "Notified next thread it may proceed...", 3 );
	}
}

private void abandonOpen()
{
	m_nThreadNum--;
	if( m_socket != null )
	{
		try { m_socket.close(); } catch( IOException ex ) { }
		m_socket = null;
	}
}

public boolean isConnectionClosed()
{
	return m_isClosed;
}

private void createEIOSocket( boolean bSecure ) throws SocketException, IOException
{
    // Security.addProvider leaves the list unchanged if a provider of the same name is already
    // installed.
    Security.addProvider(new Provider());
   	m_socket = SocketOpener.openSocket( m_address, m_portNo, m_creationTimeOut.intValue(), bSecure );
	// A null socket means SocketOpener failed, and its last error becomes the exception.
	if(null == m_socket)
		throw new IOProxyException(SocketOpener.getLastError());
	
	m_socket.setSoTimeout( m_readingTimeOut.intValue() );  
	m_socket.setSendBufferSize( getBufferSize() );
	m_socket.setReceiveBufferSize( getBufferSize() );	
}

public void checkConnection()
{
	DebugOutput.println( "------> EIOConnectionStream: (" + m_address + ") " + "Entering checkConnection", 3 );
	// Drops the reference without closing it or changing the count, so the next openConnection
	// sees a closed stream and builds a new socket.
	m_socket = null;	
	m_isClosed = true;
	DebugOutput.println( "------> EIOConnectionStream: (" + m_address + ") " + "In checkConnection ... just killed the socket" + " and set m_isClosed flag to true", 3 );
}

}
