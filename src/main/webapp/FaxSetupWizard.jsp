<%@ page contentType="text/html; charset=UTF-8" import="java.util.Map,java.util.Stack,com.hp.webapp.toolboxmanager.devkit.Attribute,com.hp.webapp.toolboxmanager.devkit.DeviceEnumerator" %><%@ include file="/WEB-INF/jspf/strings.jspf" %><%@ taglib uri="/WEB-INF/toolboxmanager.tld" prefix="tb" %><%
    // A step (pos) of the fax setup wizard: the values given so far (session faxSetupWizardContainer),
    // else the printer's (deviceResponse, or the page it sent last); Next, Back (the back stack), Cancel and, last, Finish.
    String device = (String) request.getAttribute("device");
    int step = Integer.parseInt(request.getParameter("pos"));
    String[][] fields = { {"Name", "FaxCompanyName"}, {"FaxNumber", "PhoneNumber"}, {"DedicatedFaxLineUsed", "RingsToAnswer"} };
    Map given = (Map) session.getAttribute("faxSetupWizardContainer");
    Attribute printer = (Attribute) request.getAttribute("deviceResponse");
    if (printer == null) // a step after a POST: the page the printer sent last
        printer = (Attribute) ((DeviceEnumerator) session.getAttribute("DeviceManager")).getDevice(device).getElement("DeviceLanguageAttribute");
    Stack back = (Stack) session.getAttribute("backURLStack");
    String base = request.getContextPath() + "/controller/faxSetup/" + device + "/servlet.controller?synthesizer=FaxSetupWizard.jsp&advDevice="
        + device + "&devRequest=/hp/device/set_config.html&cat=1&menu=0&pos=";
%>
<tb:header title1='<%= sf.getString("res_Fax_Setup_Wizard") %>' title2='<%= device %>'/>
<form method="post" action="<%= base + ((step < fields.length - 1) ? step + 1 : step) %>">
<input type="hidden" name="thisURL" value="<%= base + step %>">
<% for (int i = 0; i < fields[step].length; i++) {
       String name = fields[step][i];
       Object value = (given != null && given.get(name) != null) ? given.get(name) : (printer == null) ? "" : printer.getElement(name); %>
<p><%= name %> <input type="text" name="<%= name %>" value="<%= (value == null) ? "" : value %>"></p>
<% } %>
<% if (step < fields.length - 1) { %><input type="submit" value="<%= sf.getString("res_Next") %>">
<% } else { %><input type="hidden" name="finished" value="true"><input type="submit" value="<%= sf.getString("res_Finish") %>"><% } %>
</form>
<% if (back != null && !back.isEmpty()) { %><form method="post" action="<%= back.peek() %>"><input type="hidden" name="goBack" value="true"><input type="submit" value="<%= sf.getString("res_Back") %>"></form><% } %>
<form method="post" action="<%= base %>0"><input type="hidden" name="canceled" value="true"><input type="submit" value="<%= sf.getString("res_Cancel") %>"></form>
<tb:footer/>
