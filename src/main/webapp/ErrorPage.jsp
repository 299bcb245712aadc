<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="/WEB-INF/jspf/strings.jspf" %>
<%
    String message = request.getParameter("message");
    Object additionalInfo = request.getAttribute("additionalInfo");
%>
<html>
<head><title><%= sf.getString("res_HPToolbox") %></title></head>
<body>
<h2><%= sf.getString("res_HPToolbox") %></h2>
<p id="message"><%= (message == null) ? "" : sf.getString(message) %></p>
<% if (additionalInfo != null) { %><p id="additionalInfo"><%= additionalInfo %></p><% } %>
<% if ("true".equals(request.getParameter("addRefreshLink"))) { %>
<p><a href="<%= request.getContextPath() %>/deviceRegistry"><%= sf.getString("res_refresh") %></a></p>
<% } %>
</body>
</html>
