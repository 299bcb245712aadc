<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="/WEB-INF/jspf/strings.jspf" %><%
    // The error message of a content included in a page (ProcessContentURLRequest).
    String message = request.getParameter("message");
    Object additionalInfo = request.getAttribute("additionalInfo");
%><p id="message"><%= (message == null) ? "" : sf.getString(message) %></p>
<% if (additionalInfo != null) { %><p id="additionalInfo"><%= additionalInfo %></p><% } %>
