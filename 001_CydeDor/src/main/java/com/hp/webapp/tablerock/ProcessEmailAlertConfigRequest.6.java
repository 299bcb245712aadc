package com.hp.webapp.tablerock;

import com.hp.webapp.tablerock.devkit.Attribute;
import com.hp.webapp.tablerock.devkit.DebugOutput;
import com.hp.webapp.tablerock.devkit.Device;
import com.hp.webapp.tablerock.devkit.LogFile;
import com.hp.webapp.tablerock.devkit.proxy.SimpleHttpConnection;
import com.hp.webapp.tablerock.dispatch.ComboDispatchee;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ProcessEmailAlertConfigRequest extends ComboDispatchee implements IToolBoxConstants, IHWEPConstants
{
	// Posts the device alert data as XML to each web address in webAddrList.
	public static void postToWebsite(StringFactory strFactory, Device currentDevice, HashMap webAddrList, String alert_text, String tt_message, Map attachedFilesMap, PMLAlertInfo alertInfo)
	{
		String PrinterName = null;
		String PrinterAddress = null;
		String PrinterLocation = null;		
		Attribute tbDeviceLangCap = null;
		String DeviceInformationXML = null;
				
		if (webAddrList == null)
		{
			return;
		}
		
		// Get the name, location and IP address of the printer
		tbDeviceLangCap = (Attribute) currentDevice.getElement("DeviceLanguageAttribute");
		if (tbDeviceLangCap != null)
		{
			DeviceInformationXML = (String) currentDevice.getElement("DeviceInformationXML");
			if (DeviceInformationXML != null)
			{
				tbDeviceLangCap.update("Partial", DeviceInformationXML);
				PrinterName      = (String) tbDeviceLangCap.getElement("PrinterName");
				PrinterLocation  = (String) tbDeviceLangCap.getElement("PrinterLocation");
				PrinterAddress   = (String) currentDevice.getElement("Address");				
				try
				{
					if (PrinterAddress != null && !PrinterAddress.equals(""))
					{
						InetAddress iAddress = InetAddress.getByName(PrinterAddress);
						PrinterAddress = iAddress.getHostAddress();
					}
				}
				catch (Exception e)
				{
					PrinterAddress = "0.0.0.0";
				}
			}
		}

		// loop through and handle each URL located within the webAddrList
		for (int i = 1; i <= webAddrList.size(); ++i)
		{
			String addr = (String)webAddrList.get(new Integer(i));
			if (addr != null)
			{
				try
				{
					URL url = new URL(addr);
					SimpleHttpConnection conn = new SimpleHttpConnection(url.getHost(), url.getPort(), false);

					String file = url.getFile();
					conn.setMethod("POST ");
					conn.setURL(file);
					conn.setMinorVer(1);
					conn.setMajorVer(1);
					StringBuffer hostUrl = new StringBuffer();

					// host part of the address, without scheme and path
					int index1 = addr.indexOf("//");
					int index2 = addr.indexOf("/", index1 + 2);
					if(index1 > -1 && index2 > -1)
					   hostUrl.append(addr.substring(index1 + 2, index2));
					else if(index1 > -1 && index2 == -1)
					   hostUrl.append(addr.substring(index1 + 2, addr.length()));
					else if(index1 == -1 && index2 > -1)
					   hostUrl.append(addr.substring(0, index2));
					else if(index1 == -1 && index2 == -1)
					   hostUrl.append(addr);

					conn.setRequestHeader("HOST", hostUrl.toString());
					conn.setRequestHeader("TRANSFER-ENCODING", "chunked");
					conn.setRequestHeader("CONTENT-TYPE", "text/xml");
					conn.setRequestHeader("CONNECTION", "close");
					conn.writeHeaders();

					OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream());
					InputStreamReader in = new InputStreamReader(conn.getInputStream());

					// start the XML tag that will have all the alert attribute tags in it.
					out.write("<" + "HP_Device_Alert" + ">" + "\r\n"); 

					writeXMLValue(out, "EventName", alert_text);   // Printer Alert Name

					// Fill in the alert variables subtree
					out.write("<" + "EmailTextMessage" + ">" + "\r\n");
					writeXMLValue(out, "PrinterName",      PrinterName);  // Printer Name
					writeXMLValue(out, "PrinterIPAddress", PrinterAddress); // Printer IP Address
					writeXMLValue(out, "PrinterLocation",  PrinterLocation); // Printer's Location
					writeXMLValue(out, "AlertSubject",     alert_text);   // Printer Alert Name
					if (alertInfo == null)
					{
						writeXMLValue(out, "EMAIL_BODY_TEXT", tt_message);  // Detailed Alert Message (body)
					}
					out.write("</" + "EmailTextMessage" + ">" + "\r\n");
					
					// Add the PML alert record if one was provided with the alert.
					if (alertInfo != null)
					{
						out.write("<" + "AlertRecord" + ">" + "\r\n");
						writeXMLValue(out, "Event",         tt_message);  // Detailed Alert Message (body)
						out.write("<" + "Alert_Record" + ">" + "\r\n");
						writeXMLValue(out, "GroupIndex",    alertInfo.getGroupIndex());
						writeXMLValue(out, "Location",      alertInfo.getLocation());
						writeXMLValue(out, "Code",          alertInfo.getAlertCode());
						writeXMLValue(out, "Severity",      alertInfo.getSeverity());
						writeXMLValue(out, "Group",         alertInfo.getGroup());
						writeXMLValue(out, "TrainingLevel", alertInfo.getTrainingLevel());
						out.write("</" + "Alert_Record" + ">" + "\r\n");
						out.write("</" + "AlertRecord" + ">" + "\r\n");
					}

					// append the usage page and instant support data when files are attached
					HashMap fileNames = (HashMap) attachedFilesMap.get("fileName");
					if (!fileNames.isEmpty())
					{
						if (fileNames.containsValue("UsagePage.html"))
						{
							out.write(getUsagePage(strFactory, currentDevice, "xml"));
						}
						out.write(getInstantSupportXML(strFactory, currentDevice));
					}
					
					// end the tag that contains the alert attribute tags
					out.write("</" + "HP_Device_Alert" + ">" + "\r\n"); 
					out.flush();
					
					conn.sendRequest();
					// read the first character of the response
					in.read();
					
					out.close();
					conn.close();
				}
				catch (Exception e)
				{
					DebugOutput.println("Exception caught in ProcessEmailAlertConfigRequest.postToWebsite()", 1);
					DebugOutput.printStackTrace(e, 1);
					LogFile.msg("ProcessEmailAlertConfigRequest: " + e.toString());
				}
			}
		}
	}
		
	public static void writeXMLValue(OutputStreamWriter out, String tag, String value) throws IOException
	{		
		if (tag != null && value != null) 
		{
			out.write('<');
			out.write(tag);
			out.write('>');
			out.write(escapeXMLText(value));
			out.write("</");
			out.write(tag);
			out.write('>');
			out.write("\r\n");
		}
	}

	private static String escapeXMLText(String value)
	{
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); ++i)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&':  sb.append("&amp;");  break;
				case '<':  sb.append("&lt;");   break;
				case '>':  sb.append("&gt;");   break;
				case '"':  sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default:   sb.append(c);        break;
			}
		}
		return sb.toString();
	}
}
