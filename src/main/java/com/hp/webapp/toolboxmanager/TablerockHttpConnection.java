package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * this will retrieve data from the given HttpRequest.
 * if useThreading is true, then when sendRequestToServer is called, this spawns a thread and calls connect.
 */
public class TablerockHttpConnection extends Thread
{
    /**
     * In threaded mode nothing in this class signals completion, so these fields only hold the
     * final result once the thread has ended, for example after join().
     */
    protected String m_location;     // what we are connecting to
    /**
     * Stays null when the status is not 200 or the request fails.
     */
    protected byte[] m_response;     // response from location
    protected String m_outputData;   // data to send to location
    protected HttpURLConnection m_connection;
    /**
     * Set only on a 400 response or on an exception, and never cleared, so a value may be left
     * over from an earlier call.
     */
    protected String m_lastError;       // text value of last error
    
    protected boolean m_useThreading;   // are we spawning a thread
    
    
    //**************************************************************************************
    /**
     * constructor for non-threaded HttpConnections. Default is non-threaded
     */
    public TablerockHttpConnection(String location)
    {
        m_location = location;
        m_useThreading = false;
    }
    
    //**************************************************************************************
    /**
     * constructor
     * 
     * @param location  the name of the url/cgi to connect to
     * @param useThreading  if true, we spawn a thread within sendRequestToServer()
     */
    public TablerockHttpConnection(String location, boolean useThreading)
    {
        m_location = location;
        m_useThreading = useThreading;
    }
    
    
    //**************************************************************************************
    /**
     * sendRequestToServer() sends no data to the server
     */
    public boolean sendRequestToServer()
    {
        return sendRequestToServer(null);   // send no data
    }
    
    //**************************************************************************************
    /**
     * sendRequestToServer() sends String data to the server
     */
    public boolean sendRequestToServer(String outputData)
    {
        boolean result = false;   // these are default values if threaded
        
        m_outputData = outputData;
        
        if (m_useThreading)
        {
            // A Thread can be started only once, so a threaded instance serves a single request; a
            // second call throws IllegalThreadStateException.
            start();
        }
        else
        {
            // in a non-threaded connection, sendRequestToServer calls connect immediately.
            // in the threaded scenario, connect will be called from the thread
            result = connect();
        }
        
        // In threaded mode this is always false and says nothing about how the request turned out.
        return result;
    } // sendRequestToServer()    
    
    
    //**************************************************************************************
    /**
     * getResponse returns a byte[] containing the response from the server
     * 
     * @see connect()
     */
    public byte[] getResponse()
    {
        return m_response;
    }
    
    //**************************************************************************************
    /**
     * getConnection returns the URLConnection used by this object. Use this to read the response
     * from the server.
     */
    public URLConnection getConnection()
    {
        return m_connection;
    }
    
    //**************************************************************************************
    /**
     * gets the value of the most recent error.
     * 
     * @return String   error string. null means no error.
     */
    public String getLastError()
    {
        return m_lastError;
    }
    
    //**************************************************************************************
    /**
     * sets the value of lastError
     */
    protected void setLastError(String error)
    {
        m_lastError = error;
    }
    
    // ************************************************************************************
    /**
     * connect() connects to the server set in the constructor.
     * this also sets the parsed data in the response variable
     *
     * @return boolean - true for success, false for failure.
     */
    protected boolean connect()
    {
        boolean result = false;
        HttpURLConnection mConnection;
        int mResponseCode;
        
        String outputData = m_outputData;
        String location = m_location;
        
        try
        { 
            URL mURL = new URL(m_location);
            mConnection = (HttpURLConnection) mURL.openConnection();
            m_connection = mConnection;     // set the variable so it is available to caller
            
            // setDoOutput must be true before getOutputStream() is called for the POST body; the
            // GET path never opens the output stream.
            mConnection.setDoOutput(true);
            mConnection.setDoInput(true);
            
            // Null or empty data selects GET; anything else is sent as a POST body.
            if ((outputData == null) || (outputData.equals(""))) 
            {
                mConnection.setRequestMethod("GET");
            }
            else
            {
                mConnection.setRequestMethod("POST");
                
                DataOutputStream oStream  = new DataOutputStream(mConnection.getOutputStream());
                DebugOutput.println(outputData, 5);
                // writeBytes keeps only the low eight bits of each char, so the data has to be
                // single-byte text already.
                oStream.writeBytes(outputData); // send the post data
                oStream.close();
            }
        
            // This is a static setting that applies to every HttpURLConnection opened afterwards,
            // not just this one.
            HttpURLConnection.setFollowRedirects(true);
            
            // getResponseCode sends the request if it has not gone yet and blocks until the status
            // line arrives.
            mResponseCode = mConnection.getResponseCode();
            
            if( mResponseCode != HttpURLConnection.HTTP_OK)
            {
                if (mResponseCode == HttpURLConnection.HTTP_BAD_REQUEST)
                {
                    setLastError(mConnection.getResponseMessage());
                }
                DebugOutput.println("-------> toolboxmanagerHttpConnection: run(), sendRequestToServer(), response code from: " 
                         + location + ", was not 200.  It was " + mResponseCode, 1);
            }
            else
            {
                int responseLength = mConnection.getContentLength();
                
                // -1 means the server sent no Content-Length header.
                if (responseLength != -1)
                {
                    byte []parsedResponse= new byte[responseLength];
                    
                    DataInputStream iStream  = new DataInputStream(mConnection.getInputStream());
                    
                    // this reads the entire response
                    int offset=0;
                    // read may return fewer bytes than asked, so loop until the buffer is full; if
                    // the stream ends early, the unread tail stays zero.
                    while (offset < parsedResponse.length)
                    {
                        int count = iStream.read(parsedResponse, offset, parsedResponse.length - offset);
                        if (count < 0)
                        {
                            break;
                        }
                        offset += count;
                    }
                    // new String uses the platform default charset; the result only goes to the
                    // log.
                    DebugOutput.println(new String(parsedResponse), 5);
                    m_response = parsedResponse;
                }
                else
                {
                    // length unknown: read the response until the stream ends
                    DataInputStream iStream  = new DataInputStream(mConnection.getInputStream());
                    ByteArrayOutputStream bStream = new ByteArrayOutputStream();
                    byte []buffer = new byte[4096];
                    int count;
                    while ((count = iStream.read(buffer)) != -1)
                    {
                        bStream.write(buffer, 0, count);
                    }
                    byte []parsedResponse = bStream.toByteArray();
                    DebugOutput.println(new String(parsedResponse), 5);
                    m_response = parsedResponse;
                }
                result = true;
            }
                         
        } 
        catch (MalformedURLException e) 
        {
            DebugOutput.println("-------> toolboxmanagerHttpConnection: run(), sendRequestToServer(), MalformedURLException from: " 
                     + location + ", " + e.getMessage(),1);
            setLastError("-------> toolboxmanagerHttpConnection: run(), sendRequestToServer(), MalformedURLException from: " 
                    + location + ", " + e.getMessage());
        }
        catch (IOException e)
        {
            DebugOutput.println("-------> toolboxmanagerHttpConnection: run(), sendRequestToServer(), IOException from: " 
                     + location + ", " + e.getMessage(),1);
            setLastError("-------> toolboxmanagerHttpConnection: run(), sendRequestToServer(), IOException from: " 
                    + location + ", " + e.getMessage());
        }

        return result;
    }
       
    /**
     * Thread entry point for threaded mode; the boolean from connect is dropped, so only the
     * fields report the outcome.
     */
    public void run()
    {
        connect();
    }
}
