<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator,com.hp.webapp.toolboxmanager.*,com.hp.webapp.toolboxmanager.devkit.*" %><%@ include file="/WEB-INF/jspf/strings.jspf" %><%@ taglib uri="/WEB-INF/toolboxmanager.tld" prefix="tb" %><%
    // An advanced (synthesized) page: the values of the device page that was read (request
    // attribute deviceResponse, else the device's answer to a POST) as a form that sets them on the device, and the printer
    // objects read over SNMP.
    String address = (request.getAttribute("device") != null) ? (String) request.getAttribute("device") : request.getParameter("device");
    Device device = ((DeviceEnumerator) session.getAttribute("DeviceManager")).getDevice(address);
    CategoryAttribute category = (CategoryAttribute) ((LayoutAttribute) device.getElement("SynthesizerAttribute")).getElement(request.getParameter("cat"));
    PositionAttribute position = (PositionAttribute) category.getElement(request.getParameter("pos"));
    String link = "servlet.controller?synthesizer=" + request.getParameter("synthesizer") + "&amp;advDevice=" + address
        + "&amp;cat=" + request.getParameter("cat") + "&amp;pos=" + request.getParameter("pos") + "&amp;menu=0&amp;devRequest=";
    Attribute values = (Attribute) request.getAttribute("deviceResponse");
    if (values == null) // a POST's answer: the device page that the device sent back
        values = (Attribute) device.getElement("DeviceLanguageAttribute");
    Attribute snmp = (Attribute) device.getElement("MapEmbeddedAttribute");
%>
<tb:header title1='<%= (String) category.getElement("name") %>' title2='<%= device.getElement("Model") + " " + address %>'/>
<% // a position's own content page (or the altContent asked for), from the model's product folder
   String content = (request.getParameter("altContent") != null) ? request.getParameter("altContent") : (String) position.getElement("content");
   request.setAttribute("device", address);
   if (content != null) { %><jsp:include page='<%= "/" + device.getElement("baseProductURI") + content %>'/><% } else { %>
<form method="post" action="<%= link + device.getElement("actionURI") %>">
<table id="deviceValues" border="0" cellpadding="4">
<% for (Iterator it = (values == null) ? null : values.getNameIterator(null); it != null && it.hasNext(); ) {
       String name = (String) it.next(); %>
<tr><td><%= name %></td><td><input type="text" name="<%= name %>" value="<%= values.getElement(name) %>"></td></tr>
<% } %>
</table>
<input type="submit" value="<%= sf.getString("res_OK") %>">
<a href="<%= link + position.getElement("xmlURL") %>"><%= sf.getString("res_refresh") %></a>
</form>
<table id="snmpValues" border="0" cellpadding="4">
<% if (snmp != null && snmp.update("Complete", "info_model.xml")) {
       for (Iterator it = snmp.getNameIterator(null); it.hasNext(); ) {
           String name = (String) it.next(); %>
<tr><td><%= name %></td><td><%= snmp.getElement(name) %></td></tr>
<% } } %>
</table>
<% } %>
<tb:footer/>
