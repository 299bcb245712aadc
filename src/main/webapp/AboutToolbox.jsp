<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="/WEB-INF/jspf/strings.jspf" %><%@ taglib uri="/WEB-INF/toolboxmanager.tld" prefix="tb" %>
<tb:header title1='<%= sf.getString("res_About_Toolbox") %>' title2='<%= sf.getString("res_About_Toolbox") %>' showBack="true"/>
<table border="0"><tb:aboutToolboxContent><!-- about --></tb:aboutToolboxContent></table>
<tb:footer showBack="true"/>
