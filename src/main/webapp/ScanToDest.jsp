<%@ page contentType="text/html; charset=UTF-8" import="CydeDor.scanto.ScanToDestProcessData,com.hp.webapp.toolboxmanager.StringFactory" %><%@ include file="/WEB-INF/jspf/strings.jspf" %><%@ taglib uri="/WEB-INF/toolboxmanager.tld" prefix="tb" %><%
    // The scan-to destinations of this computer on the device: the list (ScanToDestListTag), the
    // form that adds (or, after Edit, changes) one, and the error of the last request.
    String device = request.getParameter("device");
    ScanToDestProcessData data = (ScanToDestProcessData) request.getAttribute("scanToDestProcessData");
    boolean editing = data != null && data.getLastRequestType() == 2 && data.getErrorCode() == 0;
    // an entry edited keeps its own type
    String scanToType = editing ? String.valueOf(data.getLastScanToType()) : (request.getParameter("scanToType") == null) ? "0" : request.getParameter("scanToType");
    String self = request.getContextPath() + "/controller/scanTo/" + device + "/ScanToDest.jsp?device=" + device + "&cat=2&pos=0&scanToType=" + scanToType;
    pageContext.setAttribute("actionLinkBase", self);
    if (session.getAttribute("GlobalStrings") == null)
        session.setAttribute("GlobalStrings", new StringFactory("GlobalStrings", request.getLocale()));
%>
<tb:header title1='<%= sf.getString("res_Scan_To") %>' title2='<%= device %>'/>
<script>function buttonLink(url) { location.href = url; } function onClickDeleteCheckbox() {}</script>
<% if (data != null && data.getErrorCode() != 0) { %><p id="error"><%= ((StringFactory) session.getAttribute("GlobalStrings")).getString("res_ScanTo_Error_" + data.getErrorCode()) %></p><% } %>
<form method="post" action="<%= self %>&requestType=1">
<table id="destinations" border="0" cellpadding="4">
<tb:scanToDestList/>
</table>
<input type="submit" value="<%= sf.getString("res_Delete") %>">
</form>
<form method="post" action="<%= self %>&requestType=<%= editing ? 3 : 0 %>">
<% if (editing) { %><input type="hidden" name="editedEntry" value="<%= data.getLastPrefixedDisplayAs() %>"><% } %>
<p><%= sf.getString("res_Name") %> <input type="text" name="entryName" value="<%= editing ? data.getLastEntryName() : "" %>"></p>
<p><%= sf.getString("scanToType_" + scanToType) %> <input type="text" name="destTarget" value="<%= editing ? data.getLastDestTarget() : "" %>"></p>
<p><%= sf.getString("res_Display_As") %> <input type="text" name="displayAs" value="<%= editing ? data.getLastDisplayAs() : "" %>"></p>
<input type="submit" value="<%= sf.getString("res_OK") %>">
</form>
<tb:footer/>
