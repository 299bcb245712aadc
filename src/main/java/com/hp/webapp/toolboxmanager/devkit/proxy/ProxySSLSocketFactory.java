/*
 * Provides an SSL socket factory that passes every socket call on to a TLS factory. That factory
 * comes from a context whose certificate checks are done by ProxyTrustManager.
 */
package com.hp.webapp.toolboxmanager.devkit.proxy;

import com.sun.net.ssl.SSLContext;
import com.sun.net.ssl.TrustManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.SecureRandom;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

public class ProxySSLSocketFactory extends SSLSocketFactory
{
	/*
	 * Delegates to a TLS socket factory whose certificates are checked
	 * by ProxyTrustManager.
	 */
	
	private SSLSocketFactory factory;
	
	public ProxySSLSocketFactory(){
		try {
			// A TLS context is built with no key managers, so no client certificate is offered,
			// and with a fresh SecureRandom.
			SSLContext sslcontext = SSLContext.getInstance("TLS");
			sslcontext.init(null,
							new TrustManager[]{new ProxyTrustManager ()},
							new SecureRandom());
			factory = sslcontext.getSocketFactory();
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Builds a new factory on each call rather than sharing one instance.
	 */
	public static SocketFactory getDefault(){
		return new ProxySSLSocketFactory ();
	}

	  /**
	   * Puts TLS on top of an already connected socket, and the flag decides whether closing the
	   * TLS socket also closes the one underneath.
	   */
	  public Socket createSocket(Socket socket, String s, int i,
		boolean flag) throws IOException{
		  return factory.createSocket(socket,s,i,flag);
	  }

	public Socket createSocket(InetAddress inaddr, int i,
	        InetAddress inaddr1, int j) throws IOException{
		return factory.createSocket(inaddr,i,inaddr1,j);
		}

	  public Socket createSocket(InetAddress inaddr, int i) throws IOException{
		return factory.createSocket(inaddr,i);
	  }

	  public Socket createSocket(String s, int i,
		InetAddress inaddr, int j)
		throws IOException{
		return factory.createSocket(s,i,inaddr,j);
	  }

	  public Socket createSocket(String s, int i) throws IOException{
		return factory.createSocket(s,i);
	  }

	  /**
	   * The cipher suites come straight from the wrapped TLS factory.
	   */
	  public String [] getDefaultCipherSuites(){
		return factory.getDefaultCipherSuites();
	  }

	  public String [] getSupportedCipherSuites(){
		return factory.getSupportedCipherSuites();
	  }
}
