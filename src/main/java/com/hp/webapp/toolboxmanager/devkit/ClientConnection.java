/*
 * Sends one request string to a status client over TCP, on port 5226 unless another is given, and
 * reads the reply until the peer closes the stream. If opening the socket or writing throws, the
 * reply is read from a fixed local backup file instead. Only a failure to read that file reaches
 * the caller, as EnumerationException. Errors along the way are stored in m_lastError and returned
 * by getLastError.
 */
package com.hp.webapp.toolboxmanager.devkit;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class ClientConnection
{
	public final int DefaultPort = 5226;

	protected final String backupFilename = "c:/statusclient.txt";

	private final int maxBufSize = 4096;

	protected String m_clientName;
	protected int m_clientPort;

	protected String m_lastError;

	public ClientConnection(String clientName)
	{
		m_clientName = clientName;
		m_clientPort = DefaultPort;
		m_lastError = null;
	}

	public ClientConnection(String clientName, int port)
	{
		m_clientName = clientName;
		m_clientPort = port;
		m_lastError = null;
	}

	public String getLastError()
	{
		return m_lastError;
	}

	public String SendRequest(String sRequest) throws EnumerationException
	{
		String sResponse = null;

		Socket socket = null;

		try
		{
			socket = OpenSocket();

			// getBytes uses the platform default charset. No terminator or length is added to the
			// request.
			socket.getOutputStream().write(sRequest.getBytes());

			// ReadString catches its own errors and returns null, so a read failure gives a null
			// response instead of using the backup file.
			sResponse = ReadString(socket);

		} catch (Exception e)
		{
			m_lastError = e.toString();
			DebugOutput
					.println("--> ClientConnection, SendRequest(): exception thrown: " + m_lastError, 1);

			// Fall back to the locally stored status client response
			BufferedReader bReader;
			StringBuffer sbStream;
			try
			{
				bReader = new BufferedReader(new FileReader(backupFilename));
				sbStream = new StringBuffer();
				// ready() ends the loop as soon as no input is buffered. Each line is re-ended
				// with '\n', so CRLF content comes back with LF line ends.
				while (bReader.ready())
				{
					sbStream.append(bReader.readLine());
					sbStream.append("\n");
				}
				sResponse = sbStream.toString();
			} catch (IOException ioe)
			{
				DebugOutput.println("--> ClientConnection, SendRequest(): file error: " + ioe.toString(),
						1);
				LogFile.msg("ClientConnection: " + ioe.toString());
				throw new EnumerationException(ioe.toString());
			}

		} finally
		{
			// The socket is closed on success and on fallback alike. A failed close is only
			// logged.
			if (socket != null)
			{
				try
				{
					socket.close();
				} catch (IOException closeEx)
				{
					DebugOutput.println("--> ClientConnection, SendRequest(): close error: "
							+ closeEx.toString(), 1);
				}
			}
		}

		return sResponse;
	}

	protected String ReadString(Socket sock)
	{
		String ret = null;

		try
		{
			InputStream in = sock.getInputStream();
			int r;
			StringBuffer sBuf = new StringBuffer();
			// The buffer holds 2048 bytes, half of maxBufSize. Each chunk is decoded on its own
			// with the default charset and appended until read returns -1.
			byte[] buf = new byte[maxBufSize / 2];
			int offset = 0;
			while ((r = in.read(buf)) != -1)
			{
				sBuf.append(new String(buf, 0, r));
			}
			ret = sBuf.toString();
		} catch (Exception e)
		{
			m_lastError = e.toString();
			DebugOutput
					.println("--> ClientConnection, ReadString(): exception thrown: " + m_lastError, 1);
			LogFile.msg(m_lastError);
			ret = null;
		}
		return ret;
	}

	/**
	 * Each failure is recorded and logged, then the same exception is rethrown unchanged to
	 * SendRequest.
	 */
	protected Socket OpenSocket() throws UnknownHostException, IOException
	{
		Socket sock = null;
		try
		{
			sock = new Socket(m_clientName, m_clientPort);
		} catch (java.net.UnknownHostException unhEx)
		{
			m_lastError = unhEx.toString();
			DebugOutput.println("--> ClientConnection, OpenSocket(): exception thrown: " + m_lastError,
					1);
			LogFile.msg(m_lastError);
			throw unhEx;
		} catch (java.io.IOException ioEx)
		{
			m_lastError = ioEx.toString();
			DebugOutput.println("--> ClientConnection, OpenSocket(): exception thrown: " + m_lastError,
					1);
			LogFile.msg(m_lastError);
			throw ioEx;
		}

		return sock;
	}
}
