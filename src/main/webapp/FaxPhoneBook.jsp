<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator,java.util.Set,CydeDor.fax.faxPhoneBook.FaxPhoneBookEntry" %><%@ include file="/WEB-INF/jspf/strings.jspf" %><%@ taglib uri="/WEB-INF/toolboxmanager.tld" prefix="tb" %><%
    // The fax phone book as the printer holds it (request attribute faxPhoneBook), and its forms.
    String device = request.getParameter("device");
    String error = (String) request.getAttribute("faxPhoneBookError");
    String self = request.getContextPath() + "/controller/faxPhoneBook/" + device + "/FaxPhoneBook.jsp?device=" + device;
%>
<tb:header title1='<%= sf.getString("res_Fax_Phone_Book") %>' title2='<%= device %>'/>
<% if (error != null) { %><p id="error"><%= sf.getString(error) %></p><% } %>
<table id="phoneBook" border="0" cellpadding="4">
<% for (Iterator it = ((Set) request.getAttribute("faxPhoneBook")).iterator(); it.hasNext(); ) {
       FaxPhoneBookEntry entry = (FaxPhoneBookEntry) it.next(); %>
<tr><td><%= entry.getEntryID() %></td><td><%= entry.getName() %></td><td><%= entry.getGroupFlag().intValue() == 1 ? entry.getGroupEntries() : entry.getFaxNumber() %></td>
<td><form method="post" action="<%= self %>"><input type="hidden" name="action" value="delete"><input type="hidden" name="id" value="<%= entry.getEntryID() %>"><input type="submit" value="<%= sf.getString("res_Delete") %>"></form></td></tr>
<% } %>
</table>
<form method="post" action="<%= self %>"><input type="hidden" name="action" value="addEntry">
<%= sf.getString("res_Speed_Dial") %> <input type="text" name="id" size="3"> <%= sf.getString("res_Name") %> <input type="text" name="name"> <%= sf.getString("res_Fax_Number") %> <input type="text" name="number">
<input type="submit" value="<%= sf.getString("res_Add_Entry") %>"></form>
<form method="post" action="<%= self %>"><input type="hidden" name="action" value="addGroup">
<%= sf.getString("res_Speed_Dial") %> <input type="text" name="id" size="3"> <%= sf.getString("res_Name") %> <input type="text" name="name"> <%= sf.getString("res_Group_Entries") %> <input type="text" name="entries">
<input type="submit" value="<%= sf.getString("res_Add_Group") %>"></form>
<form method="post" action="<%= self %>"><input type="hidden" name="action" value="deleteAll"><input type="submit" value="<%= sf.getString("res_Delete_All") %>"></form>
<tb:footer/>
