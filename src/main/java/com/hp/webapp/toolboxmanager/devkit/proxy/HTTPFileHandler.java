package com.hp.webapp.toolboxmanager.devkit.proxy;

import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads one response from a single stream in order: getHttpFileBody must read the headers first,
 * because that read consumes the stream up to the blank line that ends them.
 */
public class HTTPFileHandler implements IDevKitConstants {
	// stream the response is read from
	protected BufferedInputStream 	m_inputStream 			= null;
	protected OutputStream 			m_outputStream 			= null;
	protected String 				m_MimeSeparator 		= null;
	
	/**
	 *   This method initializes the stream handler
	 */
	public HTTPFileHandler( BufferedInputStream inputStream){								
		m_inputStream = inputStream;		
	}
	
	/**
	 * This method returns the headers read from the input stream as an array of strings.
	 * It can be called multiple times, up to the last header.
	 * The first element in the string array is the separator string
	 * used to define the Mime parts.
	 */
	 
	 // TODO: clean up
	protected String[] readHttpFileHeaders() throws IOProxyException {
		try {
			Vector<Character> m_TestReadBuffer = new Vector<Character>();
			Vector<Character> m_ReadBuffer     = new Vector<Character>(100);
	
			int m_currIndexInBuffer	= 0;	
			boolean boCrLf = false;
			Character m_Cr = new Character('\r');
			Character m_Lf = new Character('\n');
			int val = 0;
			int i = 0;
					
			// read from inputStream until both end characters have been encountered
			while (!boCrLf){
				
				try{
					val = m_inputStream.read();
				}
				catch (IOException e){

					throw new IOProxyException( ErrorCodesFromProxy.errDeviceReading); 
				}
				// An end of stream before the blank line counts as a read error here, unlike in
				// the body, where it is the normal end.
				if (val == -1){
					   throw new IOProxyException( ErrorCodesFromProxy.errDeviceReading);
				} else {
					m_ReadBuffer.addElement(new Character((char)val));
				}
				m_currIndexInBuffer++;
				
				// The check needs at least four characters. It tests the last four for CR LF CR
				// LF. For "A\r\n\r\n", it matches after the fifth character.
				if (m_currIndexInBuffer >= 4){				
					boCrLf = (m_ReadBuffer.elementAt(m_currIndexInBuffer-4).equals(m_Cr) && 
								 m_ReadBuffer.elementAt(m_currIndexInBuffer-3).equals(m_Lf) &&
								 m_ReadBuffer.elementAt(m_currIndexInBuffer-2).equals(m_Cr) &&
								 m_ReadBuffer.elementAt(m_currIndexInBuffer-1).equals(m_Lf));
					
					// also accept a header end that misses one CR
					if ( !boCrLf ){
							// The fallback looks only at the last three characters, so a header
							// ending "\r\n\n" also stops the loop.
							boCrLf =  (m_ReadBuffer.elementAt(m_currIndexInBuffer-3).equals(m_Cr) && 
									 m_ReadBuffer.elementAt(m_currIndexInBuffer-2).equals(m_Lf) &&																	 
									 m_ReadBuffer.elementAt(m_currIndexInBuffer-1).equals(m_Lf));
						}
				}
			}
			
			// copy contents of the Vector into the char array
			char[] responseArray = new char[m_currIndexInBuffer];
			for (int src=m_currIndexInBuffer-1; src >=0; src--){
				responseArray[src] = ((Character) m_ReadBuffer.elementAt(src)).charValue();		 	
			}
		
			// split string into pieces and copy them into
			// the array which is returned
			StringTokenizer tokens = new StringTokenizer(new String( responseArray ), "\r\n");		
			// The tokenizer treats CR and LF as separate delimiters and skips empty tokens. Blank
			// lines therefore vanish, and every element is a non-empty line.
			int arrayLength = tokens.countTokens();
			String[] retVal = new String[ arrayLength ];
		
			for (int j=arrayLength; j>0; j--){
				String currToken = tokens.nextToken(); 		
				retVal[arrayLength-j] = currToken;							
			}		
			return retVal;					
		} catch( Exception e) {
			// Any failure here is reported as errDeviceReading, including a wrapped
			// IOProxyException or an empty header array.
			throw new IOProxyException( ErrorCodesFromProxy.errDeviceReading);
		}
	}
	
	/**
	 * This method returns the body of the read response from the input stream as an array of strings.
	 * It can be called multiple times, up to the last line.
	 */	
	 // TODO: cleanup
	protected String[] readHttpFileBody() throws IOProxyException{
		
		try {
			Vector<Character> m_TestReadBuffer = new Vector<Character>();
			Vector<Character> m_ReadBuffer     = new Vector<Character>(100);
		
			int m_currIndexInBuffer	= 0;	
			boolean boCrLf = false;
			Character m_Cr = new Character('\r');
			Character m_Lf = new Character('\n');
			int val = 0;
			int i = 0;
					
			// read from inputStream until the end of the stream
			while (!boCrLf){
			
				try{
					val = m_inputStream.read();
					
				}
				catch (IOException e){
					
					throw new IOProxyException( ErrorCodesFromProxy.errDeviceReading);  
				
				}
				// The body is read to end of stream, so after this call the stream is fully
				// consumed.
				if (val == -1){
					boCrLf = true;
				} else {
					m_ReadBuffer.addElement(new Character((char)val));
					m_currIndexInBuffer++;
				}
			}
		
			// copy contents of the Vector into the char array
			char[] responseArray = new char[m_currIndexInBuffer];
			for (int src=m_currIndexInBuffer-1; src >=0; src--){
				responseArray[src] = ((Character) m_ReadBuffer.elementAt(src)).charValue();
			}
		
			// split string into pieces and copy them into
			// the array which is returned
			StringTokenizer tokens = new StringTokenizer(new String( responseArray ), "\r\n");		
			int arrayLength = tokens.countTokens();
			String[] retVal = new String[ arrayLength ];
		
			for (int j=arrayLength; j>0; j--){
				String currToken = tokens.nextToken(); 		
				retVal[arrayLength-j] = currToken;
			
			}	
			return retVal;
								
		} catch( Exception e) {
			throw new IOProxyException( ErrorCodesFromProxy.errDeviceReading);  	
		}	
	}
				
	/**
	 * This method returns the response body from the input stream as a string.
	 * The body lines are joined up to the first line equal to the first header line.
	 */	
	public String getHttpFileBody() throws IOProxyException {
		
		try {
			String[] headerStringArray = readHttpFileHeaders();
			// The first non-empty header line acts as the separator. If the header block is only
			// "\r\n\r\n", the array is empty, and this index throws and becomes errDeviceReading.
			String m_MimeSeparator =  headerStringArray[0];
					 
			String[] bodyStringArray = readHttpFileBody();
			StringBuffer bodyContent = new StringBuffer();
			// Lines are joined with no separator, so "a\r\nb" becomes "ab". Joining stops at the
			// first line equal to the separator.
			for( int i = 0; (i < bodyStringArray.length) && (bodyStringArray[i] != null) && !(bodyStringArray[i].equals(m_MimeSeparator)); i++){				  	
				bodyContent.append(bodyStringArray[i]);
			}	
			return bodyContent.toString();	
			 
		} catch( Exception e) {
			throw new IOProxyException( ErrorCodesFromProxy.errDeviceReading);  	
		}
	}
}
