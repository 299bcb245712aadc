<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator,com.hp.webapp.toolboxmanager.devkit.DeviceEnumerator,com.hp.webapp.toolboxmanager.devkit.Device,com.hp.webapp.tablerock.UILink" %><%@ include file="/WEB-INF/jspf/strings.jspf" %><%@ taglib uri="/WEB-INF/toolboxmanager.tld" prefix="tb" %>
<tb:header title1='<%= sf.getString("res_HPToolbox") %>' title2='<%= sf.getString("res_HPToolbox") %>'/>
<h3><%= sf.getString("res_Installed_Devices") %></h3>
<table id="devices" border="0" cellpadding="4">
<%
    DeviceEnumerator client = (DeviceEnumerator) session.getAttribute("DeviceManager");
    if (client != null) {
        for (Iterator it = client.Enumerate(null); it.hasNext(); ) {
            String address = (String) it.next();
            Device device = client.getDevice(address);
            StringBuffer names = new StringBuffer();
            for (Iterator n = client.getFriendlyNames(address); n.hasNext(); )
                names.append(names.length() == 0 ? "" : ", ").append(n.next());
%>
<tr><td><a href="<%= UILink.getUILink("Advanced", device) %>"><%= device.getElement("Model") %></a></td>
<td><%= names %></td><td><%= address %></td>
<td><a href="<%= UILink.getUILink("DateTime", device) %>"><%= sf.getString("res_Date_and_Time") %></a></td>
<td><a href="<%= UILink.getUILink("TextAdvanced", device) %>"><%= sf.getString("res_Text_Only") %></a></td></tr>
<%
        }
    }
%>
</table>
<tb:footer/>
