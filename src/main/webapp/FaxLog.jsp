<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator,java.util.Set,CydeDor.fax.faxLogMgr.FaxLogEntry,CydeDor.fax.faxLogMgr.ScrubberLimits" %><%@ include file="/WEB-INF/jspf/strings.jspf" %><%@ taglib uri="/WEB-INF/toolboxmanager.tld" prefix="tb" %><%
    // A fax log (faxLogResponse, sorted; columns link to a sort), a fax log entry viewed
    // (faxLogEntryResponse), the scrubber limits (faxLogScrubberResponse) and the polling switch;
    // links to the other log, a refresh, a forward of a fax on this computer, the limits read and set.
    String device = (String) request.getAttribute("device");
    String type = "sent".equals(request.getParameter("logType")) ? "sent" : "received";
    String action = request.getContextPath() + "/controller/faxLog/" + device + "/FaxLog.jsp";
    String base = action + "?device=" + device + "&amp;devRequest=/hp/device/fax_log.xml&amp;cat=4&amp;pos=0&amp;logType=";
    String self = base + type;
    String[] columns = { "jobNum", "dateTime", "faxNum", "pages", "result", "faxRead" };
    Set log = (Set) request.getAttribute("faxLogResponse");
    FaxLogEntry viewed = (FaxLogEntry) request.getAttribute("faxLogEntryResponse");
    ScrubberLimits limits = (ScrubberLimits) request.getAttribute("faxLogScrubberResponse");
    boolean polling = "1".equals(request.getAttribute("FaxLogChanged"));
    String order = "asc".equals(request.getParameter("sortOrder")) ? "dec" : "asc";
%>
<tb:header title1='<%= sf.getString("res_Fax_Log") %>' title2='<%= sf.getString("sent".equals(type) ? "res_Fax_Log_Sent" : "res_Fax_Log_Received") %>'/>
<% if (viewed != null) { %><p id="viewed"><%= viewed.getDeviceFaxLogID() %> <%= viewed.getFaxNumber() %> <%= viewed.getNumberOfPages() %> <%= viewed.getTimeDate() %></p><% } %>
<p id="logs"><a href="<%= base %>sent"><%= sf.getString("res_Fax_Log_Sent") %></a> <a href="<%= base %>received"><%= sf.getString("res_Fax_Log_Received") %></a> <a href="<%= self %>&amp;logAction=refresh"><%= sf.getString("res_refresh") %></a></p>
<p id="polling"><%= sf.getString("res_Fax_Log_Polling") %> <%= sf.getString(polling ? "res_On" : "res_Off") %> <a href="<%= self %>&amp;logPolling=<%= polling ? 0 : 1 %>"><%= sf.getString(polling ? "res_Off" : "res_On") %></a></p>
<form id="scrubber" method="get" action="<%= action %>"><a href="<%= self %>&amp;logAction=getScrubberLimits"><%= sf.getString("res_Fax_Log_Limits") %></a>
<input type="hidden" name="device" value="<%= device %>"/><input type="hidden" name="devRequest" value="/hp/device/fax_log.xml"/><input type="hidden" name="cat" value="4"/><input type="hidden" name="pos" value="0"/><input type="hidden" name="logType" value="<%= type %>"/>
<%= sf.getString("res_Fax_Log_Max_Days") %> <input name="Max_Data_Days" value="<%= limits == null ? "" : limits.getMaxDataDays() %>"/> <%= sf.getString("res_Fax_Log_Max_MB") %> <input name="Max_Data_MB" value="<%= limits == null ? "" : limits.getMaxDataMB() %>"/>
<input type="submit" value="<%= sf.getString("res_Save") %>"/></form>
<table id="faxLog" border="0" cellpadding="4">
<tr><% for (int i = 0; i < columns.length; i++) { %><th><a href="<%= self %>&amp;sortColumn=<%= columns[i] %>&amp;sortOrder=<%= columns[i].equals(request.getParameter("sortColumn")) ? order : "asc" %>"><%= columns[i] %></a></th><% } %></tr>
<% for (Iterator it = (log == null) ? null : log.iterator(); it != null && it.hasNext(); ) {
       FaxLogEntry entry = (FaxLogEntry) it.next(); %>
<tr><td><a href="<%= self %>&amp;logAction=view&amp;faxLogID=<%= entry.getDeviceFaxLogID() %>"><%= entry.getDeviceFaxLogID() %></a></td><td><%= entry.getTimeDate() %></td>
<td><%= entry.getFaxNumber() %></td><td><%= entry.getNumberOfPages() %></td><td><%= entry.getResultCode() %></td><td><%= entry.getFaxReadFlag() %></td>
<td><% if (entry.getURLReference() != null) { %><a href="<%= self %>&amp;logAction=forward&amp;faxLogID=<%= entry.getDeviceFaxLogID() %>"><%= sf.getString("res_Forward") %></a><% } %></td></tr>
<% } %>
</table>
<tb:footer/>
