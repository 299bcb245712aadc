<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="/WEB-INF/jspf/strings.jspf" %><%@ taglib uri="/WEB-INF/toolboxmanager.tld" prefix="tb" %>
<%-- The instant support page (synthesizer, the device's information page read as deviceResponse):
     the privacy text and the form that posts the device's information XML to HP's instant support. --%>
<tb:header title1='<%= sf.getString("res_Instant_Support") %>' title2='<%= (String) request.getAttribute("device") %>'/>
<tb:instantSupport/>
<tb:footer/>
