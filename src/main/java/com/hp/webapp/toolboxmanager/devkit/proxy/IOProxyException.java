package com.hp.webapp.toolboxmanager.devkit.proxy;

import java.io.IOException;

/**
 * An I/O failure talking to a device, with the proxy's error code.
 */
public class IOProxyException extends IOException
{
    private final ErrorCodesFromProxy m_errCode;

    public IOProxyException(ErrorCodesFromProxy errCode)
    {
        super(String.valueOf(errCode));
        // A null code is stored as errConnection, but the message was already built as "null".
        m_errCode = (errCode == null) ? ErrorCodesFromProxy.errConnection : errCode;
    }

    public ErrorCodesFromProxy getErrorCode()
    {
        return m_errCode;
    }
}
