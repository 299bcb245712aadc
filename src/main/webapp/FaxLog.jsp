<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator,java.util.Set,CydeDor.fax.faxLogMgr.FaxLogEntry,CydeDor.fax.faxLogMgr.ScrubberLimits" %><%@ include file="/WEB-INF/jspf/strings.jspf" %><%@ taglib uri="/WEB-INF/toolboxmanager.tld" prefix="tb" %><%
    // A fax log (faxLogResponse, sorted; columns link to a sort), a fax log entry viewed
    // (faxLogEntryResponse), the scrubber limits (faxLogScrubberResponse) and the polling switch.
    String device = (String) request.getAttribute("device");
    String type = "sent".equals(request.getParameter("logType")) ? "sent" : "received";
    String self = request.getContextPath() + "/controller/faxLog/" + device + "/FaxLog.jsp?device=" + device
        + "&amp;devRequest=/hp/device/fax_log.xml&amp;cat=4&amp;pos=0&amp;logType=" + type;
    String[] columns = { "jobNum", "dateTime", "faxNum", "pages", "result", "faxRead" };
    Set log = (Set) request.getAttribute("faxLogResponse");
    FaxLogEntry viewed = (FaxLogEntry) request.getAttribute("faxLogEntryResponse");
    ScrubberLimits limits = (ScrubberLimits) request.getAttribute("faxLogScrubberResponse");
%>
<tb:header title1='<%= sf.getString("res_Fax_Log") %>' title2='<%= sf.getString("sent".equals(type) ? "res_Fax_Log_Sent" : "res_Fax_Log_Received") %>'/>
<% if (viewed != null) { %><p id="viewed"><%= viewed.getDeviceFaxLogID() %> <%= viewed.getFaxNumber() %> <%= viewed.getNumberOfPages() %> <%= viewed.getTimeDate() %></p><% } %>
<% if (limits != null) { %><p id="scrubber"><%= limits.getMaxDataDays() %> <%= limits.getMaxDataMB() %></p><% } %>
<p id="polling"><%= sf.getString("res_Fax_Log_Polling") %> <%= request.getAttribute("FaxLogChanged") %></p>
<table id="faxLog" border="0" cellpadding="4">
<tr><% for (int i = 0; i < columns.length; i++) { %><th><a href="<%= self %>&amp;sortColumn=<%= columns[i] %>&amp;sortOrder=asc"><%= columns[i] %></a></th><% } %></tr>
<% for (Iterator it = (log == null) ? null : log.iterator(); it != null && it.hasNext(); ) {
       FaxLogEntry entry = (FaxLogEntry) it.next(); %>
<tr><td><a href="<%= self %>&amp;logAction=view&amp;faxLogID=<%= entry.getDeviceFaxLogID() %>"><%= entry.getDeviceFaxLogID() %></a></td><td><%= entry.getTimeDate() %></td>
<td><%= entry.getFaxNumber() %></td><td><%= entry.getNumberOfPages() %></td><td><%= entry.getResultCode() %></td><td><%= entry.getFaxReadFlag() %></td></tr>
<% } %>
</table>
<tb:footer/>
