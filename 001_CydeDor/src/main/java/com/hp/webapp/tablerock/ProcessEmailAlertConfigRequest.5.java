package com.hp.webapp.tablerock;
import com.hp.webapp.tablerock.devkit.Attribute;
import com.hp.webapp.tablerock.devkit.DebugOutput;
import com.hp.webapp.tablerock.devkit.Device;
import com.hp.webapp.tablerock.dispatch.ComboDispatchee;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  Sends back a form that allows Email Alerts to be configured. 
 *  
 *  <div style="width: 500px; border: solid black 2px; margin-left: 5px; padding-left: 5px; margin-right: 5px; padding-right: 5px;">
 *  <span style="font-weight: bold;">NOTE:  All public elements must be documented.  However, for the elements where the documentation 
 *  doesn't add anything beyond what is in the element name, we will include the documentation in this style of comment.  
 *  So we can have documentation without getting yelled at for cluttering up the javadoc titles.</span>
 *  </div> 
 *
 * <div style="width: 500px; border: solid black 2px; margin-left: 5px; padding-left: 5px; margin-right: 5px; padding-right: 5px;">
 *  <span style="font-weight: bold;">NOTE: If you are putting logic into a method or constructor that you 
 *  anticipate will be <b>overriden</b>, that logic should go into a private method and that method used
 *  locally.  That way it can be omitted in derived classes. </span>
 *  </div> 
 */
public class ProcessEmailAlertConfigRequest extends ComboDispatchee implements IToolBoxConstants, IHWEPConstants {
    
	/*
     * getEventLogPage 
     * produces the Device Event Log page
     */
    private static String getEventLogPage(StringFactory factory, Device device){
       	DebugOutput.println("ProcessEmailAlertsConfigRequest:  getEventLogPage() - begin.",1);

       	String ioString = "";
       	String sessionID = (String) device.getElement("address");		// device address, shown in the toolbox header

        //  This indicates the number of events actually in the device.
    	int ievr = 0;
    	int eventsSection = 0;
    	int getEventCode = 0;
    	boolean moreEvents = true;
    	String objt;
    	String pageEvent;
    	String pageCountEvent;
    	String eventCode;
    	
    	int maxEvents = 50;    // the event log holds at most 50 events
    	String totalPageCount = null;
    	String serialNumber = null;
    	String maxEvents_string = "50";

    	DevicePMLFormatting obj = null;  	
    	Vector events = new Vector(10,40);   	   	
    	DeviceEvent de;
       	Attribute doc = null;			//  Device Info Attribute
       	Attribute lang = null;			//  Device Language Attribute
       	DeviceStringMap dsm = null;		//  Device Language string map
       	String returnTable = null;
       	Locale locale = null;
      	
       	obj = (DevicePMLFormatting) device.getElement("DevicePMLFormatting");
        
        doc = (Attribute) device.getElement("DeviceInformationAttribute"); 
        lang = (Attribute) device.getElement("DeviceLanguageAttribute");
        dsm = (DeviceStringMap) device.getElement("DeviceStringMap");
       	
       	locale = new Locale(factory.getLanguage(), factory.getCountry());
        
        if (  lang != null ) {
           	// Update our DeviceLanguageAttribute with the received XML.         
           	lang.update("Partial", (String) (device.getElement("EventLogXML")));
  		
           	totalPageCount = (String)lang.getElement("Total_Page_Count");
           	serialNumber = (String)lang.getElement("Serial_Number");
           	while (moreEvents) {
           		eventsSection = ievr + 1;
           		pageEvent = eventsSection + ".1";
           		eventCode = eventsSection + ".2"; 
           		pageCountEvent = (String) lang.getDynElement("PageCount", pageEvent);

           		getEventCode = 0;

           		objt = (String) lang.getDynElement("EventCode", eventCode);
           		if ( objt != null && eventsSection <= maxEvents && objt.compareTo("0") != 0 ) {
           			getEventCode = Integer.parseInt(objt);
           			returnTable = "";
           			// the top byte of the event code selects the display format
           			String ergtbl = "";
           			ergtbl = Integer.toString(getEventCode >> 16 & 0xff);

           			if ( ergtbl.compareTo("55") == 0 ||
           					ergtbl.compareTo("68") == 0 ) {
           				returnTable = returnTable + ergtbl;

           				String hex = "0000" + Integer.toHexString(getEventCode & 0xffff);
           				returnTable = returnTable + "_" + hex.substring(hex.length()-4, hex.length()).toUpperCase();
           			} else {
           				if ( ergtbl.compareTo("81") == 0 ||
           					 ergtbl.compareTo("82") == 0 ||
           					 ergtbl.compareTo("83") == 0 ||
           					 ergtbl.compareTo("86") == 0 ||
           					 ergtbl.compareTo("87") == 0 ||
           					 ergtbl.compareTo("88") == 0 ) {
           					returnTable = returnTable + ergtbl;
           					returnTable = returnTable + "_XXXX";
           				} else {
           					// decimal top byte followed by the two lower bytes as two-digit hex
           					for (int i = 16; i >= 0; i = i - 8) {
           						if ( i == 16 ) {
               					    returnTable = returnTable + Integer.toString(getEventCode >> i & 0xff);
           						} else { 
           							if ( (getEventCode >> i & 0xff) < 16 ) {
               							returnTable = returnTable + ".0";
           							} else {
               							returnTable = returnTable + ".";
           							}
           							returnTable = returnTable + Integer.toHexString(getEventCode >> i & 0xff).toUpperCase();
           						}
           					}
           				}
           			}

           			String originalCode = returnTable;
           			// Retry the lookup with decimal forms of the hex parts
           			if ( dsm.getString(returnTable).startsWith("No map value found",0) ){
           				StringTokenizer st = new StringTokenizer(returnTable, ".");
           				objt = st.nextToken();
       					if ( st.hasMoreTokens() ){
           					returnTable = objt + "." + Integer.toString(Integer.parseInt(st.nextToken(),16)) + "." + st.nextToken();
           				}
           			}
           			if ( dsm.getString(returnTable).startsWith("No map value found",0) ){
           				StringTokenizer st = new StringTokenizer(returnTable, ".");
           				objt = st.nextToken();
           				if ( st.hasMoreTokens() ){
           					String middle = st.nextToken();
           					returnTable = objt + "." + middle + "." + Integer.toString(Integer.parseInt(st.nextToken(),16));
           				}
           			}
           			String description = dsm.getString(returnTable);
           			if ( description.startsWith("No map value found",0) ){
           				description = "";
           				returnTable = originalCode;
           			}
           			if ( returnTable.indexOf("_") > -1 ) {
               			returnTable = returnTable.substring(0, returnTable.indexOf("_")) + " " + returnTable.substring(returnTable.indexOf("_") + 1);
           			}
           			events.add(ievr, new DeviceEvent());
           			((DeviceEvent)events.get(ievr)).setEvent(returnTable, pageCountEvent, description);
           			ievr = ievr + 1;
           		} else  {
           			moreEvents = false;
           		}
           	}
	   	}
        
    String eventString = Integer.toString(ievr);

    String epl = factory.getString("res_Event_Log");
    String epl_empty = factory.getString("res_Event_Log_Empty");
    String eph_en = factory.getString("res_Event_Number");
    String eph_ec = factory.getString("res_Event_Code");
    String eph_ep = factory.getString("res_Event_Page_Count");
    String eph_ed = factory.getString("res_Event_Description");
    String eph_maxen = factory.getString("res_Event_Maximum");
    String eph_inen = factory.getString("res_Event_In_Use");
    String cartPageCountString = factory.getString("res_Current_Page_Count");
    String cartDeviceName = factory.getString("res_Cart_Ser_Num");
    String delimeter = ":";
    if( factory.getLanguage().compareToIgnoreCase("fr")==0 ) {
    	delimeter = " :";
    }

    ioString += "<HTML>\n";
    ioString += getHeader(factory,device);
    ioString += "<BODY>\n";
    ioString += getToolboxHeader(factory, device, sessionID);
    ioString += "<div class=\"hpContentArea\">\n";
    ioString += "<table class=\"hpTable\" >\n";
    ioString += "\t  <tr>\n";
    ioString += "\t    <td nowrap  height=\"40\" valign=\"top\" align=\"left\">\n";
    ioString += "\t      <div class=\"hpPageTitle\" >" + epl + "</div>\n";
    ioString += "\t    </td>\n";
    ioString += "\t  </tr>\n";
    ioString += "</table>\n";
     
    if ( eventString == null ) {
    	eventString = "0";
    }
    if ( !eventString.equals("0") ) {
    	// Event log has events
        ioString +="\t<table class=\"hpTable\" border=\"0\" cellpadding=\"0\"  cellspacing=\"0\"   >\n";
    	ioString +="  <tr>\n";
    	ioString +="    <td align=\"left\" style=\"width:40%\"><span  class=\"hpPageText\" >"+ cartPageCountString + delimeter + "</span></td>\n";
   		ioString +="    <td align=\"left\"><span  class=\"hpPageText\" >"+ escapeHtml(totalPageCount) +"</span></td>\n";
     	ioString +="  </tr>\n";
    	ioString +="  <tr>\n";
    	ioString +="    <td align=\"left\"><span  class=\"hpPageText\" >"+ cartDeviceName + delimeter + "</span></td>\n";
   		ioString +="    <td align=\"left\"><span  class=\"hpPageText\" >"+ escapeHtml(serialNumber) +"</span></td>\n";
     	ioString +="  </tr>\n";  

    	ioString +="\t  <tr>\n";
    	ioString +="\t    <td align=\"left\"><span  class=\"hpPageText\" >"+ eph_inen + delimeter + "</span></td>\n";
   		ioString +="\t    <td align=\"left\"><span  class=\"hpPageText\" >"+ eventString +"</span></td>\n";
   		ioString +="\t  </tr>\n";

    	ioString +="\t  <tr>\n";
    	ioString +="\t    <td align=\"left\" style=\"width:40%\"><span  class=\"hpPageText\" >"+ eph_maxen + delimeter + "</span></td>\n";
    	ioString +="\t    <td align=\"left\"><span  class=\"hpPageText\" >"+ maxEvents_string +"</span></td>\n";
      	ioString +="\t  </tr>\n";
      	ioString +="\t</table>\n";

 	    ioString += "\t<table class=\"hpTable\"  style=\"margin-top: 20px\"  summary=\"This table contains the device event log\" cellpadding=\"0\"  cellspacing=\"0\">\n";
	    //  Print out the event table
    	ioString += "\t  <tr>\n";
    	ioString += "\t    <th nowrap style=\"text-align:left; width:15%\"><div  class=\"hpPageText\" style=\"border-bottom: solid black 1px;\" ><b>"+ eph_en + "</b></div></th>\n";
    	ioString += "\t    <th nowrap style=\"text-align:left; width:20%\"><div  class=\"hpPageText\" style=\"border-bottom: solid black 1px;\" ><b>"+ eph_ep + "</b></div></th>\n";
    	ioString += "\t    <th nowrap style=\"text-align:left; width:15%\"><div  class=\"hpPageText\" style=\"border-bottom: solid black 1px;\" ><b>"+ eph_ec + "</b></div></th>\n";
    	ioString += "\t    <th nowrap style=\"text-align:left; width:50%\"><div  class=\"hpPageText\" style=\"border-bottom: solid black 1px;\" ><b>"+ eph_ed + "</b></div></th>\n";
    	ioString += "\t  </tr>\n";
    
    	int eventCount = ievr;
    	// Print out the events in reverse order
    	while ( ievr > 0 ) { 
			ievr = ievr - 1;
			de = (DeviceEvent) events.get(ievr);
            // Place values in the row
       	    ioString += "\t  <tr>\n";
       	    ioString += "\t    <td nowrap style=\"text-align:left; width:15%\"><span  class=\"hpPageText\" >" + eventCount +"</span></td>\n";
       	    ioString += "\t    <td nowrap style=\"text-align:left; width:20%\"><span  class=\"hpPageText\" >" + escapeHtml(de.getpageCount()) + "</span></td>\n";
       	    ioString += "\t    <td nowrap style=\"text-align:left; width:15%\"><span  class=\"hpPageText\" >" + de.getEventCode() + "</span></td>\n";
       	    ioString += "\t    <td nowrap style=\"text-align:left; width:50%\"><span  class=\"hpPageText\" >" + de.geteventDescr() + "</span></td>\n";
       	    ioString += "\t  </tr>\n";
       		eventCount --;
    	}
    	ioString += "\t</table>\n" ;
    } 
    else {
        // No events found in this event log
       	ioString += "\t<table width=\"640\" border=\"0\" >\n" ;
      	ioString += "\t  <tr>\n" ;
     	ioString += "\t    <td height=\"10\"></td>\n" ;
     	ioString += "\t  </tr>\n" ;
     	ioString += "\t  <tr>\n" ;
     	ioString += "\t    <td width=\"50%\"><span  class=\"hpPageText\" >"+  epl_empty + "</span></td>\n" ;
     	ioString += "\t    <td width=\"50%\" align=\"left\"> <span  class=\"hpPageText\" > </span> </td>\n" ;
     	ioString += "\t  </tr>\n" ;
     	ioString += "\t</table>\n" ;
   	
    } 
    // Blank line on the screen
    ioString +="\t<br />\n" ;
   	ioString +="\t<div style=\"width: 580px;\" >&nbsp;</div>\n";
   	ioString +="\t</div></BODY></HTML>\n" ;

   	DebugOutput.println("ProcessEmailAlertsConfigRequest:  getEventLogPage() - end.", 1);
   	return ioString;
    }
	
	
	/*
     * Name: getInstantSupportXML 
     * Description: 	creates the XML needed by the javascript on the HTML page for the instant support 
     * 			instant support is the new way of obtaining device data from the device using XML
     * Return: String containing the instant support XML
     */
   
    private static String getInstantSupportXML(StringFactory factory, Device device)
    {
		DebugOutput.println("ProcessEmailAlertsConfigRequest:  getInstantSupportXML() - begin.",1);

		InstantSupportPrivacyPageTag iss = new InstantSupportPrivacyPageTag();
		String ioString = iss.getInstantSupportXML(factory,device);

    	DebugOutput.println("ProcessEmailAlertsConfigRequest:  getInstantSupportXML() - end.",1);
    	return ioString;
    	    	
    }
    
   
    /*
     * Name: getHeader 
     * Description: creates the header of the HTML for the return value.
     * 	it includes style information for the standard HP Toolbox HTML format.
     * Return: String containing the header HTML
     */
    private static String getHeader(StringFactory factory,Device device)
    {
    	
		String ioString = "";
		String modelText = factory.getString("res_HPToolbox");
		String deviceName = (String) device.getElement("modelText");
		if( deviceName!=null)
		{
			if(deviceName.startsWith("res_"))
				deviceName= factory.getString(deviceName);
			else
				deviceName = escapeHtml(deviceName);
		}
		else
		{
			deviceName = escapeHtml((String) device.getElement("Model"));
		}
		
		String pageLanguage="";
		if(factory.getCountry().compareTo("")!=0)
			pageLanguage = factory.getLanguage() + "-" + factory.getCountry();
		else
			pageLanguage = factory.getLanguage();
		
		ioString += "<HEAD>\n";
		ioString += "<!--  \n";
		ioString += "  hp Toolbox: Copyright (c) 2002, 2004 - Hewlett-Packard Company.\n";
		ioString += "  All rights reserved.\n";
		ioString += "-->\n";    
		ioString += "<title>" + modelText + " - " + deviceName + "</title>\n";
		ioString += "<meta http-equiv=\"Content-Type\" content=\"text/html;\">\n";
		ioString += "<meta http-equiv=\"Content-Language\" content=\""+pageLanguage+"\">\n";
		ioString += "<style type=\"text/css\" media=\"all\">" ;
		ioString += "table.hpTable{border: none; width: 100%; font: inherit;}\n";
		ioString += "div.hpPageTitle{font-weight: bold; font-family: helvetica, arial; font-size: 18pt; color: #3366cc; border-bottom: ridge #3366cc 2px; margin-bottom: 5px;}\n";
		ioString += "div.hpPageText, span.hpPageText{color: inherit; background-color: #ffffff;font-size: 12px; font-family: helvetica, arial;margin-top: .4em; margin-bottom: .4em; text-decoration: inherit}\n";
		ioString += "span.hpConsumableBlockHeaderText{font-size:10px; font-family: helvetica, arial}\n";
		ioString += "td.hpConsumableBlockHeaderPctRemaining{width: 31px; height: 26px;}\n";
		ioString += "a{text-decoration: underline; color: #3366cc;}\n";
		ioString += "a:visited{color: #3366cc;}\n";
		ioString += "body{background-color: #ffffff; color: #000000;  margin: 5px 5px 0 5px; padding: 0 0 0 0;}\n";
		ioString += "div.hpConsumableBlock{background-color: #cdcecd; border-style: ridge; width: 97%; border-width: 2px;}\n";
		ioString += "div.hpContentArea{margin-top: 13px; font-family: helvetica, arial; font-size: 11px; width: 100%; color: #000000;}\n";
		ioString += "div.hpSection{color: #ffffff;  font-family: helvetica, arial; font-size: 12px; background-color: #3366cc; margin-top: 14px; margin-bottom: 10px; padding-left: 5px; padding-top: 3px; padding-bottom: 2px;}\n";
		ioString += "</style>" ;
		ioString += "</HEAD>\n" ;		
		return ioString;
		
    }    
    
    /**
     * Returns the toolbox header 
     * @param factory The RequestDocumentTag's factory.
     * @param device The device to be represented by the page.
     * @param deviceIpAddress The IP address of the device represented by the page.
     * @return The toolbox header, as an HTML string.
     */
    private static String getToolboxHeader(StringFactory factory, Device device, String deviceIpAddress)
    {
        String ioString  = "";
        String NEWLINE = "\n";

        String deviceName = (String)device.getElement("modelText");
		if( deviceName!=null)
		{
			if(deviceName.startsWith("res_"))
				deviceName = factory.getString(deviceName);
			else
				deviceName = escapeHtml(deviceName);
		}
		else
		{
			deviceName = escapeHtml((String)device.getElement("Model"));
		}

		ioString = ioString + "<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\" height=\"57\">" + NEWLINE;
		ioString = ioString + "  <tr> " + NEWLINE; 
		ioString = ioString + "    <td valign=\"middle\" nowrap bgcolor=\"#3366CC\" style=\"margin-left: 5; margin-right: 5\"> " + NEWLINE;
		ioString = ioString + "      <p style=\"margin-left: 5; margin-right: 5\"> <font face=\"Arial,Helvetica\" color=\"#FFFFFF\"  size=\"2\">" + NEWLINE;
		ioString = ioString + "          " + deviceName + "&nbsp;-&nbsp;" + escapeHtml(deviceIpAddress);
		ioString = ioString + "        <br>" + NEWLINE;
		ioString = ioString + "        </font><font face=\"Arial,Helvetica\" color=\"#FFFFFF\"  size=\"5\">" + NEWLINE;
		ioString = ioString + "          " + deviceName;
		ioString = ioString + "        </font></p>" + NEWLINE;
		ioString = ioString + "    </td>" + NEWLINE;
		ioString = ioString + "  </tr>" + NEWLINE;
		ioString = ioString + "</table>" + NEWLINE;
		
        return ioString;
    }

    /*
     * Encodes plain text for inclusion in HTML content or attribute values.
     */
    private static String escapeHtml(String text)
    {
        if (text == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
		    
}
