package com.hp.webapp.toolboxmanager.devkit.proxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A plain HTTP/1.x request over a socket: the request line and headers are written by writeHeaders,
 * the body through getOutputStream (in chunks when the TRANSFER-ENCODING header is "chunked"),
 * sendRequest ends the body, and the answer is read from getInputStream.
 */
public class SimpleHttpConnection
{
    private final Socket m_socket;
    private String m_method = "GET";
    private String m_url = "/";
    private int m_majorVer = 1;
    private int m_minorVer = 0;
    private final Map m_headers = new LinkedHashMap();
    private OutputStream m_out;
    private boolean m_chunked;

    /** Connects to the host (port -1: 80); keepAlive is the socket's keep-alive option. */
    public SimpleHttpConnection(String host, int port, boolean keepAlive) throws IOException
    {
        // A negative port means 80.
        m_socket = new Socket(host, (port < 0) ? 80 : port);
        m_socket.setKeepAlive(keepAlive);
    }

    /**
     * A null method throws NullPointerException. setURL maps null or empty to "/".
     */
    public void setMethod(String method) { m_method = method.trim(); }
    public void setURL(String url) { m_url = (url == null || url.length() == 0) ? "/" : url; }
    public void setMajorVer(int majorVer) { m_majorVer = majorVer; }
    public void setMinorVer(int minorVer) { m_minorVer = minorVer; }
    /**
     * Headers are written in insertion order. Setting the same name again replaces its value in
     * place.
     */
    public void setRequestHeader(String name, String value) { m_headers.put(name, value); }

    /**
     * Must run before any body write, because it is what sets m_chunked. Headers set after it
     * affect neither the request nor chunking.
     */
    public void writeHeaders() throws IOException
    {
        StringBuffer head = new StringBuffer(m_method).append(' ').append(m_url)
            .append(" HTTP/").append(m_majorVer).append('.').append(m_minorVer).append("\r\n");
        for (Iterator it = m_headers.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry header = (Map.Entry) it.next();
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            // The name and "chunked" are matched ignoring case. m_chunked is never reset, so a
            // later writeHeaders keeps it set.
            m_chunked |= "TRANSFER-ENCODING".equalsIgnoreCase((String) header.getKey())
                && "chunked".equalsIgnoreCase((String) header.getValue());
        }
        head.append("\r\n");
        // Encoded as ISO-8859-1, so characters outside it become '?'.
        m_socket.getOutputStream().write(head.toString().getBytes("ISO-8859-1"));
    }

    /** The request's body: each write is sent as one chunk when the body is chunked. */
    public OutputStream getOutputStream() throws IOException
    {
        if (m_out == null)
        {
            final OutputStream socketOut = m_socket.getOutputStream();
            m_out = new OutputStream()
            {
                public void write(int b) throws IOException
                {
                    write(new byte[] {(byte) b}, 0, 1);
                }

                public void write(byte[] b, int off, int len) throws IOException
                {
                    // Skipped because an empty chunk would end the body.
                    if (len == 0)
                        return;
                    // One chunk per write: 300 bytes go out as "12c\r\n", the bytes, then "\r\n".
                    if (m_chunked)
                        socketOut.write((Integer.toHexString(len) + "\r\n").getBytes("ISO-8859-1"));
                    socketOut.write(b, off, len);
                    if (m_chunked)
                        socketOut.write("\r\n".getBytes("ISO-8859-1"));
                }

                public void flush() throws IOException
                {
                    socketOut.flush();
                }

                // Only flushes, so the socket stays open for sendRequest and the answer.
                public void close() throws IOException
                {
                    flush();
                }
            };
        }
        return m_out;
    }

    public InputStream getInputStream() throws IOException
    {
        return m_socket.getInputStream();
    }

    /** Ends the request's body (the last chunk) and sends what is left. */
    public void sendRequest() throws IOException
    {
        OutputStream socketOut = m_socket.getOutputStream();
        // The zero-size last chunk with no trailers.
        if (m_chunked)
            socketOut.write("0\r\n\r\n".getBytes("ISO-8859-1"));
        socketOut.flush();
    }

    public void close() throws IOException
    {
        m_socket.close();
    }
}
