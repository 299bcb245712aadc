<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator,com.hp.webapp.toolboxmanager.devkit.Attribute" %><%
    // The text-only form of an advanced page: the values of the device page that was read.
    Attribute values = (Attribute) request.getAttribute("deviceResponse");
%><html><head><title><%= request.getAttribute("device") %></title></head><body>
<% for (Iterator it = (values == null) ? null : values.getNameIterator(null); it != null && it.hasNext(); ) {
       String name = (String) it.next(); %>
<p><%= name %>: <%= values.getElement(name) %></p>
<% } %>
</body></html>
