<%@ page contentType="text/html; charset=UTF-8" import="CydeDor.fax.faxLogMgr.FaxLogEntry" %><%@ include file="/WEB-INF/jspf/strings.jspf" %><%@ taglib uri="/WEB-INF/toolboxmanager.tld" prefix="tb" %><%
    // A received fax (the fax notification's View, through the fax log's view): the fax log entry
    // (faxLogEntryResponse) and its pages as IncomingFaxFactory saved them (faxes/<fax log ID>/faxPage<n>.tif).
    FaxLogEntry viewed = (FaxLogEntry) request.getAttribute("faxLogEntryResponse");
%>
<tb:header title1='<%= sf.getString("res_Fax_Log") %>' title2='<%= sf.getString("res_Fax_Log_Received") %>'/>
<% if (viewed != null) { %>
<p id="viewed"><%= viewed.getDeviceFaxLogID() %> <%= viewed.getFaxNumber() %> <%= viewed.getNumberOfPages() %> <%= viewed.getTimeDate() %></p>
<% for (int n = 1; n <= viewed.getNumberOfPages().intValue(); n++) { %>
<p><a href="<%= request.getContextPath() %>/faxes/<%= viewed.getDeviceFaxLogID() %>/faxPage<%= n %>.tif"><%= sf.getString("res_Fax_Page") %> <%= n %></a></p>
<% } } %>
<tb:footer/>
