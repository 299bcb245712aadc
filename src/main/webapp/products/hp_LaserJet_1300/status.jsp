<%@ page contentType="text/html; charset=UTF-8" import="com.hp.webapp.toolboxmanager.devkit.Attribute" %><%
    // The printer's status, synthesized from the printer objects read (request attribute deviceResponse).
    Attribute values = (Attribute) request.getAttribute(request.getParameter("devResponse"));
    String[] names = { "ProductName", "SystemLocation", "PrinterStatus", "PageCount" };
%><table id="status">
<% for (int i = 0; i < names.length; i++) { %><tr><td><%= names[i] %></td><td><%= values.getElement(names[i]) %></td></tr>
<% } %></table>
