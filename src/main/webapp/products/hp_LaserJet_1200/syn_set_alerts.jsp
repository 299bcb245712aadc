<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.hp.webapp.toolboxmanager.devkit.PersistenceManager" %><%@ include file="/WEB-INF/jspf/strings.jspf" %><%
    // The e-mail alerts (Advanced.jsp's content): the SMTP server and the destination lists with the alerts each gets.
    // The forms post to the emailAlert dispatchee (ProcessEmailAlertConfigRequest); a list is deleted here (deleteList).
    String address = (String) request.getAttribute("device");
    String query = "emailAlert=" + address + "&amp;cat=" + request.getParameter("cat") + "&amp;pos=" + request.getParameter("pos");
    String action = request.getContextPath() + "/controller/emailAlert/" + address + "/syn_set_alerts.jsp?" + query;
    String setup = "servlet.controller?synthesizer=Advanced.jsp&amp;advDevice=" + address + "&amp;device=" + address + "&amp;cat=" + request.getParameter("cat")
        + "&amp;pos=" + request.getParameter("pos");
    HashMap lists = (HashMap) PersistenceManager.GetObject("alertsConfiguration", address);
    if (lists != null && request.getParameter("deleteList") != null) {
        lists.remove(new Integer(request.getParameter("deleteList")));
        PersistenceManager.SaveObject("alertsConfiguration", lists, address);
    }
    String server = (String) PersistenceManager.GetObject("SMTPServer", address);
    String domain = (String) PersistenceManager.GetObject("SMTPDomain", address);
%>
<form method="post" action="<%= action %>">
<% if ("true".equals(PersistenceManager.GetObject("invalidSMTPServer", address))) { %><p id="serverError"><%= sf.getString("res_err_SMTP_Server") %></p><% } %>
<p><%= sf.getString("res_SMTP_Server") %> <input type="text" name="SMTPServer" value="<%= (server == null) ? "" : server %>"></p>
<p><%= sf.getString("res_SMTP_Domain") %> <input type="text" name="domainName" value="<%= (domain == null) ? "" : domain %>"></p>
<p><input type="checkbox" name="enableOutgoingEmail" <%= Boolean.TRUE.equals(PersistenceManager.GetObject("EmailAlertsOn", address)) ? "checked" : "" %>> <%= sf.getString("res_Outgoing_Email") %></p>
<input type="submit" name="btnSaveEmailServer" value="<%= sf.getString("res_OK") %>">
</form>
<% if ("true".equals(PersistenceManager.GetObject("alertsNoDestinationError", address))) { %><p id="destinationError"><%= sf.getString("res_err_No_Destination") %></p><% } %>
<table id="destinationLists" border="0" cellpadding="4">
<% for (Iterator it = (lists == null) ? null : new TreeMap(lists).entrySet().iterator(); it != null && it.hasNext(); ) {
       Map.Entry list = (Map.Entry) it.next();
       Map item = (Map) list.getValue();
       StringBuffer alerts = new StringBuffer();
       for (Iterator a = ((Map) item.get("SelectedAlerts")).values().iterator(); a.hasNext(); )
           for (Iterator k = ((Map) a.next()).values().iterator(); k.hasNext(); )
               alerts.append(sf.getString((String) k.next())).append("; ");
%>
<tr><td><%= item.get("listName") %></td><td><%= ((Map) item.get("DestinationList")).values() %></td><td><%= alerts %></td>
<td><a href="<%= setup %>&amp;altContent=syn_set_alertsSetup.jsp&amp;listID=<%= list.getKey() %>"><%= sf.getString("res_Edit") %></a></td>
<td><a href="<%= setup %>&amp;deleteList=<%= list.getKey() %>"><%= sf.getString("res_Delete") %></a></td></tr>
<% } %>
</table>
<a href="<%= setup %>&amp;altContent=syn_set_alertsSetup.jsp"><%= sf.getString("res_New_Destination_List") %></a>
