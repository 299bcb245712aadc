package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.proxy.ErrorCodesFromProxy;
import com.hp.webapp.toolboxmanager.devkit.proxy.HttpResponse;
import com.hp.webapp.toolboxmanager.devkit.proxy.Proxy;
import com.hp.webapp.toolboxmanager.devkit.proxy.ProxyReturnValue;

/**
 * A resource of the device's web server, fetched as it is through the
 * devkit's Proxy: update(type, request) sends the HTTP request text (the
 * browser's headers, as HttpRequest builds it) and keeps the content's bytes
 * and the HTTP response; the last error is the proxy's error key.
 */
public class ProxyAttribute extends Attribute
{
    private byte[] m_deviceContent;
    private HttpResponse m_proxyHttpResponse;

    /** loadNow: fetch the request at once. */
    public ProxyAttribute(String request, Device device, Boolean loadNow)
    {
        m_device = device;
        m_updateTarget = request;
        if (loadNow.booleanValue())
            update(updateComplete, request);
    }

    public boolean update(String type, String request)
    {
        // Each update uses a new Proxy and replaces the content, the response and the last error,
        // even when the fetch fails.
        ProxyReturnValue answer = new Proxy().startProcessing(m_device, request);
        m_deviceContent = answer.getDeviceContent();
        m_proxyHttpResponse = answer.getProxyHttpResponse();
        // The last error is null only for errOK; any other code is kept as its text. Update
        // returns true only then.
        setLastError((answer.getErrorCode() == ErrorCodesFromProxy.errOK) ? null : answer.getErrorCode().toString());
        return null == getLastError();
    }

    public byte[] getDeviceContent()
    {
        return m_deviceContent;
    }

    public HttpResponse getProxyHttpResponse()
    {
        return m_proxyHttpResponse;
    }

    public Attribute duplicate()
    {
        return this;
    }

    public String toString()
    {
        return "ProxyAttribute";
    }
}
