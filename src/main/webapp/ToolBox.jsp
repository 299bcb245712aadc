<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator,com.hp.webapp.toolboxmanager.devkit.DeviceEnumerator,com.hp.webapp.toolboxmanager.devkit.Device,com.hp.webapp.tablerock.UILink,com.hp.webapp.tablerock.UIConfig" %><%@ include file="/WEB-INF/jspf/strings.jspf" %><%@ taglib uri="/WEB-INF/toolboxmanager.tld" prefix="tb" %>
<tb:header title1='<%= sf.getString("res_HPToolbox") %>' title2='<%= sf.getString("res_HPToolbox") %>'/>
<h3><%= sf.getString("res_Installed_Devices") %></h3>
<table id="devices" border="0" cellpadding="4">
<%
    // each device's pages: the entries of its UI configuration
    String[][] pages = { {"DateTime", "res_Date_and_Time"}, {"TextAdvanced", "res_Text_Only"}, {"FaxTasks", "res_Fax_Tasks"}, {"ScanTo", "res_Scan_To"},
        {"FaxSettings", "res_Fax_Settings"}, {"FaxSetupWizard", "res_Fax_Setup_Wizard"}, {"FaxPhoneBook", "res_Fax_Phone_Book"}, {"FaxLog", "res_Fax_Log"}, {"DeviceSettings", "res_Device_Settings"},
        {"EmailAlerts", "res_Email_Alerts"}, {"InstantSupport", "res_Instant_Support"} };
    DeviceEnumerator client = (DeviceEnumerator) session.getAttribute("DeviceManager");
    if (client != null) {
        for (Iterator it = client.Enumerate(null); it.hasNext(); ) {
            String address = (String) it.next();
            Device device = client.getDevice(address);
            UIConfig ui = (UIConfig) device.getElement("UIConfigurationAttribute");
            StringBuffer names = new StringBuffer();
            for (Iterator n = client.getFriendlyNames(address); n.hasNext(); )
                names.append(names.length() == 0 ? "" : ", ").append(n.next());
%>
<tr><td><% if (ui != null && ui.getNavigationEntry("Advanced") != null) { %><a href="<%= UILink.getUILink("Advanced", device) %>"><%= device.getElement("Model") %></a><% } else { %><%= device.getElement("Model") %><% } %></td>
<td><%= names %></td><td><%= address %></td>
<% for (int i = 0; i < pages.length; i++) if (ui != null && ui.getNavigationEntry(pages[i][0]) != null) { %>
<td><a href="<%= UILink.getUILink(pages[i][0], device) %>"><%= sf.getString(pages[i][1]) %></a></td><% } %></tr>
<%
        }
    }
%>
</table>
<tb:footer/>
