package com.hp.webapp.toolboxmanager.devkit.proxy;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager for the proxy's SSL connections to a printer's embedded web
 * server, whose certificate is self-signed: every certificate is accepted.
 */
public class ProxyTrustManager implements com.sun.net.ssl.TrustManager, X509TrustManager
{
    /**
     * The empty checks never throw, so every client and server chain is accepted.
     */
    public void checkClientTrusted(X509Certificate[] chain, String authType)
    {
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType)
    {
    }

    /**
     * No issuers are listed.
     */
    public X509Certificate[] getAcceptedIssuers()
    {
        return new X509Certificate[0];
    }
}
