package com.hp.webapp.toolboxmanager.devkit.proxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  Base class for all Proxy Streams.
 *
 *
 */
public abstract class ConnectionStream {
    /**
     * m_input and m_output stay null until a subclass's openConnection assigns them, and the
     * getters return them as stored.
     */
    protected InputStream m_input;

    protected OutputStream m_output;
    public int m_bufferSize;
    protected String m_address;

    /**
     * Constructor stores the device address; the input and output
     * streams start out unset.
     *
     */
    public ConnectionStream(String address) {
        m_input = null;
        m_output = null;
        // Default buffer size is 8192 bytes.
        m_bufferSize = 8192;

        m_address = address;
    }

    /**
     *  This method will create Input and Output streams for this
     *  object.
     *
     */
    public abstract void openConnection( boolean bBufferStream ) throws IOException;

    /**
     *  This method will close the streams for this object and open them again.
     * 
     */
    public void reOpenConnection( boolean bBufferStream ) throws IOException {
        // If closeConnection throws, openConnection is not attempted and the exception reaches the
        // caller.
        closeConnection();
        openConnection( bBufferStream );
    }

    /**
     * This method can be used to check the connection per device basis.
     *
     */
    public abstract void checkConnection();

    /**
     * This method can be used to retrieve the Stream that is opened. If the stream is not open null is returned
     *
     * @return InputStram if opened, null if not
     */
    public InputStream getInputStream() {
        return m_input;
    }

    /**
     * This method will retrieve the OutputStream from this class.
     *
     * @return OutputStream if opened
     *
     */
    public OutputStream getOutputStream() {

	      	return m_output;
    }

    /**
     * This method will retrieve the Buffer Size used by this class.
     *
     * @return int buffer Size in bytes
     */
    public int getBufferSize() {
        return m_bufferSize;
    }

    /**
     * This method will set the buffer size used by the class.
     *
     * @param nSize The size of the buffer (bytes)
     */
    public void setBufferSize(int nSize) {
        // There is no range check, so zero or negative sizes are stored as given.
        m_bufferSize = nSize;
    }

    /**
     * This method will close the streams for this object.
     *
     */
    public abstract void closeConnection() throws IOException;

	/**
	 *	Method to check if connection is closed
	 *
	 *	@return true if the connection is closed
	 */
	public abstract boolean isConnectionClosed();
}
