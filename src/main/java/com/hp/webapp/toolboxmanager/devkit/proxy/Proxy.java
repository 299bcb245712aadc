/*
 * startProcessing sends one raw request to a device and returns the result as a ProxyReturnValue,
 * turning failures into error codes instead of exceptions. It reuses the device's "HTTPStreams"
 * connection stream, creating and storing one when the device has none. Under a lock on that
 * stream it opens the stream, runs exchange, and always closes it. exchange writes the request,
 * parses the headers, maps the status to an error code, then reads the body by HEAD, chunked,
 * Content-Length or read-to-end rules. UtilityProxy also calls exchange and uses TIMEOUT.
 */
package com.hp.webapp.toolboxmanager.devkit.proxy;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends a raw HTTP request (built by HttpRequest) to a device's embedded web
 * server and gives back the response headers and content.
 */
public class Proxy implements IDevKitConstants
{
    static final int TIMEOUT = 15000;

    public ProxyReturnValue startProcessing(Device device, String request)
    {
        ProxyReturnValue retVal = new ProxyReturnValue();
        String address = (String) device.getElement("Address");
        ConnectionStream stream = (ConnectionStream) device.getElement("HTTPStreams");
        if (stream == null)
        {
            // Stored on the device under its current connection name, so later requests reuse this
            // stream and lock on the same object.
            stream = new EIOConnectionStream(address, new Integer(getPort(device)), new Integer(TIMEOUT));
            device.setConnection(device.getConnection(), stream);
        }
        // The connection is secure only when the device's connection name is "HTTPS", in any case.
        boolean secure = "HTTPS".equalsIgnoreCase(device.getConnection());
        try
        {
            // one request at a time on the device's stream
            synchronized (stream)
            {
                try
                {
                    // closed after a failed open too: the stream ignores a close it has not counted
                    stream.openConnection(secure);
                    exchange(stream, request, retVal);
                }
                finally
                {
                    stream.closeConnection();
                }
            }
        }
        catch (IOProxyException e)
        {
            // Caught before IOException because IOProxyException is its subclass; its specific
            // code, such as errDeviceWriting, is kept.
            retVal.setErrorCode(e.getErrorCode());
        }
        catch (IOException e)
        {
            DebugOutput.println("-----> Proxy: (" + address + ") " + e.getMessage(), 1);
            // Any other I/O failure, including a malformed chunk size, is logged and overwrites
            // any code exchange had already set with errConnection.
            retVal.setErrorCode(ErrorCodesFromProxy.errConnection);
        }
        return retVal;
    }

    static int getPort(Device device)
    {
        Object port = device.getElement(DevicePort);
        try
        {
            // A missing or non-numeric port gives 80; " 8080 " gives 8080.
            return (port == null) ? 80 : Integer.parseInt(port.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return 80;
        }
    }

    static void exchange(ConnectionStream stream, String request, ProxyReturnValue retVal) throws IOException
    {
        OutputStream out = stream.getOutputStream();
        try
        {
            out.write(request.getBytes("UTF-8"));
            out.flush();
        }
        catch (IOException e)
        {
            // Write failures get their own code so callers can tell them from failures while
            // reading the answer.
            throw new IOProxyException(ErrorCodesFromProxy.errDeviceWriting);
        }
        BufferedInputStream in = new BufferedInputStream(stream.getInputStream());
        HttpResponse response = new HttpResponse(new HTTPFileHandler(in).readHttpFileHeaders());
        retVal.setProxyHttpResponse(response);
        // Only the statuses listed in errorCodeOf get their own code; for example "302" gives
        // errUnknown.
        retVal.setErrorCode(errorCodeOf(response.getResponseCode()));

        ByteArrayOutputStream content = new ByteArrayOutputStream();
        String length = response.getHeaderValue("CONTENT-LENGTH");
        boolean chunked = "chunked".equalsIgnoreCase(response.getHeaderValue("TRANSFER-ENCODING"));
        retVal.setChunked(chunked);
        // A HEAD answer has no body even when it carries a Content-Length, so nothing is read.
        if (request.startsWith("HEAD "))
        {
            // no body follows
        }
        else if (chunked)
        {
            int size;
            // Each pass reads a size line, copies that many bytes, then consumes the CRLF ending
            // the chunk; a size of 0 ends the loop, and trailer lines are not read.
            while ((size = chunkSize(readLine(in))) > 0)
            {
                copy(in, content, size);
                readLine(in);
            }
        }
        else if (length != null)
        {
            // Reads exactly Content-Length bytes, or fewer if the stream ends first.
            copy(in, content, Integer.parseInt(length.trim()));
        }
        else
        {
            // With neither a length nor chunking, the body runs until the stream ends.
            copy(in, content, Integer.MAX_VALUE);
        }
        retVal.setDeviceContent(content.toByteArray());
    }

    private static ErrorCodesFromProxy errorCodeOf(String code)
    {
        switch (Integer.parseInt(code))
        {
            case 200: return ErrorCodesFromProxy.errOK;
            case 301: return ErrorCodesFromProxy.errHttp301;
            case 400: return ErrorCodesFromProxy.errHttp400;
            case 401: return ErrorCodesFromProxy.errHttp401;
            case 403: return ErrorCodesFromProxy.errHttp403;
            case 404: return ErrorCodesFromProxy.errHttp404;
            case 406: return ErrorCodesFromProxy.errHttp406;
            case 407: return ErrorCodesFromProxy.errHttp407;
            case 408: return ErrorCodesFromProxy.errHttp408;
            case 410: return ErrorCodesFromProxy.errHttp410;
            default: return ErrorCodesFromProxy.errUnknown;
        }
    }

    /**
     * The size is hexadecimal, and any extension after ';' is ignored: "1A;x=y" gives 26.
     */
    private static int chunkSize(String line) throws IOException
    {
        try
        {
            return Integer.parseInt(line.split(";")[0].trim(), 16);
        }
        catch (NumberFormatException e)
        {
            throw new IOException("Malformed chunk size line: " + line);
        }
    }

    /**
     * Reads up to an LF, dropping CRs and taking each byte as a char; at end of stream it returns
     * what it has, and an empty line then fails in chunkSize as a malformed size.
     */
    private static String readLine(InputStream in) throws IOException
    {
        StringBuffer line = new StringBuffer();
        int c;
        while ((c = in.read()) != -1 && c != '\n')
        {
            if (c != '\r')
                line.append((char) c);
        }
        return line.toString();
    }

    /**
     * Copies at most count bytes in reads of up to 8192, stopping early at end of stream; for
     * example, 10000 bytes are read as 8192 and then 1808.
     */
    private static void copy(InputStream in, ByteArrayOutputStream out, int count) throws IOException
    {
        byte[] buffer = new byte[8192];
        int n;
        while (count > 0 && (n = in.read(buffer, 0, Math.min(buffer.length, count))) != -1)
        {
            out.write(buffer, 0, n);
            count -= n;
        }
    }
}
