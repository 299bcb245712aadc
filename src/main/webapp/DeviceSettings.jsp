<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="/WEB-INF/jspf/strings.jspf" %><%@ taglib uri="/WEB-INF/toolboxmanager.tld" prefix="tb" %><%
    // Saves the device's settings to a file, or loads a saved file into the device.
    String device = request.getParameter("device");
    String message = (String) request.getAttribute("deviceSettingsMessage");
    String self = request.getContextPath() + "/controller/deviceSettings/" + device + "/DeviceSettings.jsp?device=" + device;
%>
<tb:header title1='<%= sf.getString("res_Device_Settings") %>' title2='<%= device %>'/>
<% if (message != null) { %><p id="message"><%= sf.getString(message) %></p><% } %>
<form method="post" action="<%= self %>"><input type="hidden" name="action" value="save"><%= sf.getString("res_Settings_File") %> <input type="text" name="file"> <input type="submit" value="<%= sf.getString("res_Save") %>"></form>
<form method="post" action="<%= self %>"><input type="hidden" name="action" value="load"><%= sf.getString("res_Settings_File") %> <input type="text" name="file"> <input type="submit" value="<%= sf.getString("res_Load") %>"></form>
<tb:footer/>
