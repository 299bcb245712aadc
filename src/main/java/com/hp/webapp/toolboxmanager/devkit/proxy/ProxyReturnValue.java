/*
 * Holds the result of one device exchange: an error code, the raw content bytes, a flag that marks
 * chunked content, and the parsed HTTP response. Code in this package fills it through the
 * protected setters, and callers read it through the public getters.
 */
package com.hp.webapp.toolboxmanager.devkit.proxy;

/**
*  reference class to accept return values from device communication
*/
public class ProxyReturnValue
{
	/**
	 * Stays null until setErrorCode is called, so callers must allow for a null code.
	 */
	private ErrorCodesFromProxy m_errCode           = null;
	private byte[]              m_deviceContent     = null;
	/**
	 * Defaults to false when setChunked is never called.
	 */
	private boolean             m_bChunked			= false;
	private HttpResponse 		m_response;
	
//-------------------------------------------------
public ErrorCodesFromProxy getErrorCode()
{
    return m_errCode;
}

//-------------------------------------------------
public byte[] getDeviceContent()
{
    return m_deviceContent;
}

//-------------------------------------------------
public boolean isDevContentChunked()
{
	return m_bChunked;
}
	
//-------------------------------------------------
public HttpResponse getProxyHttpResponse()
{
    return m_response;
}	
	
//-------------------------------------------------
protected void setErrorCode( ErrorCodesFromProxy errCode )
{
    m_errCode = errCode;
}

//-------------------------------------------------
protected void setDeviceContent( byte[] content )
{
    m_deviceContent = content;
}

//-------------------------------------------------        
protected void setChunked( boolean bC )
{
    m_bChunked = bC;
}

//-------------------------------------------------
protected void setProxyHttpResponse( HttpResponse response )
{
    m_response = response;
}
	


}
