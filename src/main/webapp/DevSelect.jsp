<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="/WEB-INF/jspf/strings.jspf" %><%@ taglib uri="/WEB-INF/toolboxmanager.tld" prefix="tb" %>
<tb:header title1='<%= sf.getString("res_HP_Device_Status_And_Alerts") %>' title2='<%= sf.getString("res_HP_Device_Status_And_Alerts") %>'/>
<table width="100%" border="0"><tr><td>
<h3><%= sf.getString("res_Status_Alerts_Colon") %></h3>
<table width="100%" border="0"><tb:alertsSummary/></table>
<h3><%= sf.getString("res_Installed_Devices") %></h3>
<tb:devSelect><!-- device --></tb:devSelect>
</td></tr></table>
<tb:footer/>
