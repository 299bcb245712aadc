<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.hp.webapp.toolboxmanager.devkit.PersistenceManager" %><%@ include file="/WEB-INF/jspf/strings.jspf" %><%
    // A destination list of the e-mail alerts (Advanced.jsp's altContent): its name, its addresses (e-mail or web),
    // the alerts and attachments it gets, and a test alert to it. The forms post to the emailAlert dispatchee.
    String address = (String) request.getAttribute("device");
    String listID = request.getParameter("listID");
    if (listID == null && "true".equals(session.getAttribute("AllAlerts"))) // back from "show all alerts"
        listID = (String) session.getAttribute("listID");
    session.removeAttribute("AllAlerts");
    HashMap lists = (HashMap) PersistenceManager.GetObject("alertsConfiguration", address);
    Map item = (lists == null || listID == null) ? null : (Map) lists.get(new Integer(listID));
    String action = request.getContextPath() + "/controller/emailAlert/" + address + "/syn_set_alertsSetup.jsp?emailAlert=" + address
        + "&amp;cat=" + request.getParameter("cat") + "&amp;pos=" + request.getParameter("pos") + ((item == null) ? "" : "&amp;listID=" + listID);
    Collection chosen = new HashSet();
    if (item != null) {
        for (Iterator a = ((Map) item.get("SelectedAlerts")).values().iterator(); a.hasNext(); )
            chosen.addAll(((Map) a.next()).values());
        chosen.addAll(((Map) item.get("SelectedAttachments")).values());
    }
    String[][] boxes = { {"chkOrderCartridge", "res_confAlertOrderCartridge"}, {"chkReplaceCartridge", "res_confAlertReplaceCartridge"},
        {"chkNonHPInstalled", "res_confAlertNonHPInstalled"}, {"chkRemovePaperJ", "res_Remove_Paper_Jam"}, {"chkCloseDoorCovers", "res_Close_Doors_Covers"},
        {"chkManuallyFeed", "res_Manually_Feed"}, {"chkPrinterError", "res_Printer_Error"}, {"chkControllerError", "res_Controller_Error"},
        {"chkconfDuplex", "res_Duplex_Error"}, {"chkAlert20Memory", "res_confAlert20Memory"}, {"chkPaperSize", "res_Paper_Size"},
        {"chkAttSuppliesPage", "res_Supplies_Status_Page"}, {"chkAttUsagePage", "res_Usage_Page"}, {"chkAttConfigurationPage", "res_Print_Configuration"},
        {"chkAttEventLog", "res_Event_Log_Page"}, {"chkAttXMLData", "res_confAlertXMLData"} };
    Map destinations = (item == null) ? new HashMap() : (Map) item.get("DestinationList");
    StringBuffer addresses = new StringBuffer();
    for (int i = 1; i <= destinations.size(); i++)
        addresses.append(i == 1 ? "" : ", ").append(destinations.get(new Integer(i)));
%>
<form method="post" action="<%= action %>">
<p><%= sf.getString("res_List_Name") %> <input type="text" name="txtListName" value="<%= (item == null) ? "" : item.get("listName") %>"></p>
<p><%= sf.getString("res_Destinations") %> <textarea name="txtDestinations"><%= addresses %></textarea></p>
<% for (int i = 0; i < boxes.length; i++) { %>
<p><input type="checkbox" name="<%= boxes[i][0] %>" <%= chosen.contains(boxes[i][1]) ? "checked" : "" %>> <%= sf.getString(boxes[i][1]) %></p>
<% } %>
<input type="submit" name="btnSetupOK" value="<%= sf.getString("res_OK") %>"> <input type="submit" name="btnShowAllAlerts" value="<%= sf.getString("res_Show_All_Alerts") %>">
</form>
<% if (item != null) { %>
<form method="post" action="<%= action %>">
<h4><%= sf.getString("res_Send_Test_Alert") %></h4>
<input type="hidden" name="htxtDestinationCount" value="<%= destinations.size() %>">
<% for (int i = 1; i <= destinations.size(); i++) { %>
<p><input type="checkbox" name="checkedDestination<%= i %>" checked> <%= destinations.get(new Integer(i)) %>
   <input type="hidden" name="htxtDestinationAddress<%= i %>" value="<%= destinations.get(new Integer(i)) %>"></p>
<% } %>
<p><%= sf.getString("res_Return_Address") %> <input type="text" name="testAlertReturnAddress"></p>
<p><%= sf.getString("res_Subject") %> <input type="text" name="testAlertSubject" value="<%= sf.getString("res_Test_Alert_Subject") %>"></p>
<p><%= sf.getString("res_Notes") %> <textarea name="testAlertCustomNotes"></textarea></p>
<input type="hidden" name="testAlertMessage" value="<%= sf.getString("res_Test_Alert_Message") %>">
<input type="submit" name="btnSendTestOK" value="<%= sf.getString("res_Send_Test_Alert") %>">
</form>
<% } %>
