package com.hp.webapp.toolboxmanager.devkit.proxy;

import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Class which 'art'ifical shall receive a http-Response
 * It can 'read' out the values of the response
 */
 
public class HttpResponse implements IDevKitConstants {   
	protected HashMap 	m_Headers;
	protected String 	m_ResponseVersion;
	protected String 	m_ResponseCode;
	protected String 	m_ResponseCodeMessage;
	
	/**
	 *   A key in the response is mapped to a value
	 *   Finally, the header names are returned by
	 *   the getHeaderValues()
	 */	
	public HttpResponse( String[] headerStrings){		
		m_Headers = new HashMap();
		addHeaders( headerStrings);
	};
	
	/**
	 *   Constructs the header lines and puts them
	 *   into a HashMap
	 */	
	private void addHeaders( String[] headerStrings){

		//get the leading response strings
		StringTokenizer tokens = new StringTokenizer( headerStrings[0], " ");		
		// headerStrings[0] is the status line, split on spaces. "HTTP/1.1 404 Not Found" gives
		// "HTTP/1.1", "404" and only "Not". An empty array or a status line with fewer than two
		// tokens throws.
		m_ResponseVersion 	  = tokens.nextToken();
		m_ResponseCode 		  = tokens.nextToken();
		m_ResponseCodeMessage = tokens.hasMoreTokens() ? tokens.nextToken() : "";
		
		//process rest of line
		for(int i=1; i < headerStrings.length; i++) {
			// Names before the first colon are upper-cased, so lookups must use upper case, e.g.
			// "CONTENT-LENGTH"; values are trimmed. A line with no colon is stored whole, with an
			// empty value. A repeated name keeps its last value.
			int pos = headerStrings[i].indexOf(":");
			String key = "";
			String value = "";
			if (pos != -1){	
			 	key   = headerStrings[i].substring(0, pos).toUpperCase();
			 	value = headerStrings[i].substring(pos+1).trim();
			}
			else {
				key   = headerStrings[i];	
			}
			m_Headers.put(key, value);
		}
	}
			
	/**
	 *   Returns the header names of the response as Iterator
	 */	
	public Iterator getHeaderValues(){		
		return m_Headers.keySet().iterator();
	}

    /**
     * This method returns the value of the response.
     *
     * @param headerName
     *   The "value" field in the header of the response
     *   specified by the user.
     */
	public String getHeaderValue( String  headerName ) {
		
		// Returns null for an absent header. The name is not upper-cased here.
		String retval = null;
		
		if(  m_Headers.containsKey( headerName)){
			retval = (String) m_Headers.get( headerName);
		}
		return retval;
	}
	
	/**
	 *   Returns the Version of the response
	 */
	public String getResponseVersion(){
		 
		return m_ResponseVersion;		
	}	
 
    /**
     * This method returns the CODE of the reponse.
     */
	public String getResponseCode(){		
		return m_ResponseCode;
	}

    /**
     * This method returns the response message for the response code.
     */
	public String geResponseCodeMessage(){		 		
		return m_ResponseCodeMessage;
	}	
}
