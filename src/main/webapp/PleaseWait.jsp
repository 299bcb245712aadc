<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="/WEB-INF/jspf/strings.jspf" %>
<% String destination = String.valueOf(request.getAttribute("destinationRequest")); %>
<html>
<head>
<title><%= sf.getString("res_HPToolbox") %></title>
<meta http-equiv="refresh" content="3;url=<%= destination.replace("\"", "%22") %>">
</head>
<body>
<h2><%= sf.getString("res_HP_Device_Status_And_Alerts") %></h2>
<p id="wait"><%= sf.getString("res_please_wait") %></p>
</body>
</html>
