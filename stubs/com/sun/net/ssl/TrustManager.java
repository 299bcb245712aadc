/*
 * Stand-in for com.sun.net.ssl.TrustManager (JSSE 1.0, gone from the JDK):
 * the same role as javax.net.ssl.TrustManager, which it extends.
 */
package com.sun.net.ssl;

public interface TrustManager extends javax.net.ssl.TrustManager
{
}
