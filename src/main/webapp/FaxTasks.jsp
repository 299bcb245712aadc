<%@ page contentType="text/html; charset=UTF-8" import="CydeDor.fax.faxTasks.FaxReceiveSettings,com.hp.webapp.tablerock.ToolboxUtilities" %><%@ include file="/WEB-INF/jspf/strings.jspf" %><%@ taglib uri="/WEB-INF/toolboxmanager.tld" prefix="tb" %><%
    // The fax tasks page: where the printer sends received faxes (request attribute
    // faxReceiveSettingsResponse), the messages the PC shows, and the fax application.
    FaxReceiveSettings settings = (FaxReceiveSettings) request.getAttribute("faxReceiveSettingsResponse");
    String mode = (settings == null) ? "" : settings.getReceiveToPC() ? "1" : settings.getFaxForward() ? "2" : "0";
%>
<tb:header title1='<%= sf.getString("res_Fax_Tasks") %>' title2='<%= (String) request.getAttribute("device") %>'/>
<form method="post" action="">
<p id="receiveMode"><%= sf.getString("res_Fax_Receive_Mode_" + mode) %></p>
<p><input type="radio" name="FaxReceiveMode" value="0" <%= "0".equals(mode) ? "checked" : "" %>> <%= sf.getString("res_Fax_Receive_Mode_0") %></p>
<p><input type="radio" name="FaxReceiveMode" value="1" <%= "1".equals(mode) ? "checked" : "" %>> <%= sf.getString("res_Fax_Receive_Mode_1") %>
   <input type="hidden" name="FaxMasterHostID" value="<%= ToolboxUtilities.getComputerName() %>"></p>
<p><input type="radio" name="FaxReceiveMode" value="2" <%= "2".equals(mode) ? "checked" : "" %>> <%= sf.getString("res_Fax_Receive_Mode_2") %>
   <input type="text" name="FaxForwardNumber" value="<%= (settings == null || settings.getFaxForwardNumber() == null) ? "" : settings.getFaxForwardNumber() %>"></p>
<p><input type="checkbox" name="DisplayMessageFaxPrinted" value="1" <%= (settings != null && settings.getDisplayMsgWhenFaxPrinted()) ? "checked" : "" %>> <%= sf.getString("res_Fax_Message_Printed") %></p>
<p><input type="checkbox" name="DisplayMessageFaxReceive" value="1" <%= (settings != null && settings.getDisplayMsgWhenFaxReceived()) ? "checked" : "" %>> <%= sf.getString("res_Fax_Message_Received") %></p>
<p><input type="checkbox" name="DisplayMessageFaxActivity" value="1" <%= (settings != null && settings.getDisplayMsgWhenFaxActivity()) ? "checked" : "" %>> <%= sf.getString("res_Fax_Message_Activity") %></p>
<input type="submit" value="<%= sf.getString("res_OK") %>">
</form>
<form method="post" action=""><input type="hidden" name="FaxAppButtonPressValue" value="99"><input type="submit" value="<%= sf.getString("res_Fax_Launch_App") %>"></form>
<tb:footer/>
