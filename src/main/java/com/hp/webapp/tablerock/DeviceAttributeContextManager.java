package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;
import com.hp.webapp.toolboxmanager.devkit.pml.SNMPAttribute;

import javax.servlet.http.HttpServletRequest;

/**
 * Whether a device page can be reached as the request stands: a device that
 * only talks SNMPv3 needs its credentials first (its SNMPAttribute, device
 * element "MapEmbeddedAttribute", reports ":::SNMPVersionUsage"). The request
 * is kept in the session ("prevRequestInfo") so it can be made again.
 */
public class DeviceAttributeContextManager implements IDevKitConstants
{
    private HttpServletRequest m_request;
    private Device m_device;

    public DeviceAttributeContextManager(HttpServletRequest request, Device device)
    {
        m_request = request;
        m_device = device;
    }

    public boolean isSNMPv3Required()
    {
        // A missing device, or an element that is not an SNMPAttribute, means SNMPv3 is not
        // required.
        Object snmp = (null == m_device) ? null : m_device.getElement("MapEmbeddedAttribute");
        // When present, the attribute must report a Boolean for the version usage, or the cast
        // fails.
        return (snmp instanceof SNMPAttribute)
            && ((Boolean) ((SNMPAttribute) snmp).getElement(Attribute_SNMPVersionUsage)).booleanValue();
    }

    public void setPrevRequestInfo()
    {
        // The URI and query string are kept so the same request can be made again after
        // credentials are given.
        m_request.getSession().setAttribute("prevRequestInfo", m_request.getRequestURI() + "?" + m_request.getQueryString());
    }

    /**
     * @return the page (below the web context) that tells the device wants credentials
     */
    public String getSNMPv3AuthenticationLink()
    {
        // This needs a device, unlike isSNMPv3Required.
        return "/ErrorPage.jsp?param=nouse&message=res_err_http_401_unauthorized&device=" + m_device.getElement("address");
    }
}
