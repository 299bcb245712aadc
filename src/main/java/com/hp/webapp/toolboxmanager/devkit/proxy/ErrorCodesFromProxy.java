/*
 * Defines a fixed set of outcome codes that the proxy can report. Each code is a shared constant
 * instance that carries a message key, and toString returns that key. Callers compare the codes by
 * reference and use the key text for display or lookup.
 */
package com.hp.webapp.toolboxmanager.devkit.proxy;

/**
*  This class contains constant instances of the issues that can be reported by the proxy.
*/
public final class ErrorCodesFromProxy
{
/**
 * errOK is the one code here that marks success; every other constant names a failure.
 */
public static final ErrorCodesFromProxy errOK      			= new ErrorCodesFromProxy( "OK" );
public static final ErrorCodesFromProxy errUnknown      	= new ErrorCodesFromProxy( "res_err_unknown" );
public static final ErrorCodesFromProxy errNoLibrary 		= new ErrorCodesFromProxy( "res_err_d4_library_not_available" );
public static final ErrorCodesFromProxy errInvalidDevice 	= new ErrorCodesFromProxy( "res_err_invalid_device" );
public static final ErrorCodesFromProxy errConnection     	= new ErrorCodesFromProxy( "res_err_no_connection" );
public static final ErrorCodesFromProxy errConnectionTimeout= new ErrorCodesFromProxy( "res_err_no_connection_timeout" );
public static final ErrorCodesFromProxy errDeviceWriting  	= new ErrorCodesFromProxy( "res_err_dev_write" );
public static final ErrorCodesFromProxy errDeviceReading  	= new ErrorCodesFromProxy( "res_err_dev_read" );
public static final ErrorCodesFromProxy errDeviceClose    	= new ErrorCodesFromProxy( "res_err_close_connection" );
/**
 * The errHttp constants map HTTP status codes that the proxy can report to their own keys.
 */
public static final ErrorCodesFromProxy errHttp301			= new ErrorCodesFromProxy( "res_err_http_301_moved_permanently");
public static final ErrorCodesFromProxy errHttp400			= new ErrorCodesFromProxy( "res_err_http_400_bad_request");
public static final ErrorCodesFromProxy errHttp401			= new ErrorCodesFromProxy( "res_err_http_401_unauthorized");
public static final ErrorCodesFromProxy errHttp403			= new ErrorCodesFromProxy( "res_err_http_403_forbidden");
public static final ErrorCodesFromProxy errHttp404			= new ErrorCodesFromProxy( "res_err_http_404_not_found" );
public static final ErrorCodesFromProxy errHttp406			= new ErrorCodesFromProxy( "res_err_http_406_not_acceptable" );
public static final ErrorCodesFromProxy errHttp407			= new ErrorCodesFromProxy( "res_err_http_407_proxy_authentication_required" );
public static final ErrorCodesFromProxy errHttp408			= new ErrorCodesFromProxy( "res_err_http_408_request_timeout" );
public static final ErrorCodesFromProxy errHttp410			= new ErrorCodesFromProxy( "res_err_http_410_gone" );

/**
 * Holds the key passed to the constructor, for example "res_err_dev_read" for errDeviceReading.
 */
protected String        m_errMessage;
 
/**
 * Because the class is final, this protected constructor can be called only from inside this
 * package, so new codes come only from this class or its package.
 */
protected ErrorCodesFromProxy( String sErr )          
{
  m_errMessage = sErr;
}

/**
 * Returns the key and not a translated message.
 */
public String toString()
{
  return m_errMessage;
}
}
