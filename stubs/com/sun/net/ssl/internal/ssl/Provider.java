/*
 * Stand-in for com.sun.net.ssl.internal.ssl.Provider (JSSE 1.0's provider,
 * gone from the JDK): the JDK's own JSSE is always installed, so this
 * provider adds no services.
 */
package com.sun.net.ssl.internal.ssl;

public final class Provider extends java.security.Provider
{
    /**
     * Registers no services, unlike the former JDK provider of this name, which offered SunJSSE's.
     */
    public Provider()
    {
        super("JSSE10Compat", "1.0", "JSSE 1.0 name; the JDK's SunJSSE does the work");
    }
}
