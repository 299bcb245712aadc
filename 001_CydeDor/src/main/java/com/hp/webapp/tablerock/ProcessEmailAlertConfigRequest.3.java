package com.hp.webapp.tablerock;

import com.hp.webapp.tablerock.devkit.Attribute;
import com.hp.webapp.tablerock.devkit.DebugOutput;
import com.hp.webapp.tablerock.devkit.Device;
import com.hp.webapp.tablerock.dispatch.ComboDispatchee;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class ProcessEmailAlertConfigRequest extends ComboDispatchee implements IToolBoxConstants, IHWEPConstants
{
    private static String getUsagePage(StringFactory stringFactory, Device device, String urltype)
    {
	// print some debugging info if desired
	DebugOutput.println("ProcessEmailAlertsConfigRequest:  getUsagePage() - begin.", 1);

	String u = "";
	StringBuffer sb = new StringBuffer(u);

	String address = (String)device.getElement("address");

	String result = null;
	// html or xml output, depending on urltype
	String page = null;
	String TotalPrinterUsage = null;
	String BlackCoverage = null;
	String MediaSize = null;
	String MediaMonoSimCount = null;
	String MediaSimplexUnits = null;
	String MediaMonoDuplexCount = null;
	String MediaDuplexUnits = null;
	String MediaMonoTotalCount = null;
	String PrintModesKey = null;
	String PrintModesName = null;
	String PrintModesTotal = null;
	String PrintModesUsageTotal = null;
	String PaperPathSourceCount = null;
	String PaperPathSourceTotal = null;
	Vector PaperPathSource = new Vector();
	String PaperPathDestinationCount = null;
	String PaperPathDestinationTotal = null;
	Vector PaperPathDestination = new Vector();
	String DuplexUnit = null;
	String PrinterSerialNumber = null;
	String PrinterName = null;
	String ProductName = null;


	// Get all of the necessary device elements
	DevicePMLFormatting imp = (DevicePMLFormatting)device.getElement("DevicePMLFormatting");
	Attribute deviceInfoAttribute = (Attribute)device.getElement("DeviceInformationAttribute");
	Attribute deviceAttribute = (Attribute)device.getElement("DeviceLanguageAttribute");
	DeviceStringMap deviceStringMap = (DeviceStringMap)device.getElement("DeviceStringMap");

	// Get device factor responses...
	if (deviceAttribute != null) 
	{
		String y = (String)device.getElement("UsagePageXML");
		deviceAttribute.update("Partial", y); 
		PrinterSerialNumber = (String)deviceAttribute.getElement("PrinterSerialNumber");
		PrinterName = (String)deviceAttribute.getElement("PrinterName");
		ProductName = (String)deviceAttribute.getElement("ProductName");
		BlackCoverage = (String)deviceAttribute.getElement("Consumable1Coverage");
		TotalPrinterUsage = (String)deviceAttribute.getElement("TotalPrinterUsage");
		PrintModesUsageTotal = (String)deviceAttribute.getElement("PrintModesUsageTotal"); 
		PaperPathSourceTotal = (String)deviceAttribute.getElement("PaperPathSourceTotal"); 
		PaperPathDestinationTotal = (String)deviceAttribute.getElement("PaperPathDestinationTotal"); 
		DuplexUnit = (String)deviceAttribute.getElement("DuplexUnit");
	}

	// Assemble the display components...

	String language = stringFactory.getLanguage();
	String country = stringFactory.getCountry();
	Locale theLocale = new Locale(language, country);


	// Get the strings
	String res_Identification = stringFactory.getString("res_Identification");
	String res_SN = stringFactory.getString("res_SN");
	String res_Product_Name = stringFactory.getString("res_Product_Name");
	String res_Printer_Name = stringFactory.getString("res_Printer_Name");
	String res_Usage_Page = stringFactory.getString("res_Usage_Page");
	String res_Usage_Totals = stringFactory.getString("res_Usage_Totals");
	String res_PRINTER = stringFactory.getString("res_PRINTER");
	String res_Page_Size = stringFactory.getString("res_Page_Size");
	String res_SIMPLEX = stringFactory.getString("res_SIMPLEX");
	String res_Duplex = stringFactory.getString("res_Duplex").toUpperCase(theLocale);
	String res_Units = stringFactory.getString("res_Units");
	String res_Print_Modes_and_Paper_Path = stringFactory.getString("res_Print_Modes_and_Paper_Path");
	String res_Historical_Printer_Coverage = stringFactory.getString("res_Historical_Printer_Coverage");
	String res_TOTAL_PRINTER_USAGE = stringFactory.getString("res_TOTAL_PRINTER_USAGE");
	String res_PRINT_MODES_USAGE = stringFactory.getString("res_PRINT_MODES_USAGE");
	String res_Print_Mode = stringFactory.getString("res_Print_Mode");
	String res_Total = stringFactory.getString("res_Total");
	String res_PAPER_PATH_USAGE = stringFactory.getString("res_PAPER_PATH_USAGE");
	String res_Source = stringFactory.getString("res_Source");
	String res_Envelope_Feeder = stringFactory.getString("res_Envelope_Feeder");
	String res_Manual_Feed_Tray = stringFactory.getString("res_Manual_Feed_Tray");
	String res_Tray_1 = stringFactory.getString("res_Tray_1");
	String res_Tray_2 = stringFactory.getString("res_Tray_2");
	String res_Tray_3 = stringFactory.getString("res_Tray_3");
	String res_External_Tray = stringFactory.getString("res_External_Tray");
	String res_Other = stringFactory.getString("res_Other");
	String res_Count = stringFactory.getString("res_Count");
	String res_Destination = stringFactory.getString("res_Destination");
	String res_FaceUp = stringFactory.getString("res_FaceUp");
	String res_FaceDown = stringFactory.getString("res_FaceDown");
	String res_External_Bin = stringFactory.getString("res_External_Bin");
	String res_Coverage = stringFactory.getString("res_Coverage");


	PaperPathSource.add(res_Envelope_Feeder);
	PaperPathSource.add(res_Manual_Feed_Tray);
	PaperPathSource.add(res_Tray_1);
	PaperPathSource.add(res_Tray_2);
	PaperPathSource.add(res_Tray_3);
	PaperPathSource.add(res_External_Tray);
	PaperPathSource.add(res_Other);

	PaperPathDestination.add(res_FaceUp);
	PaperPathDestination.add(res_FaceDown);
	PaperPathDestination.add(res_External_Bin);
	PaperPathDestination.add(res_Other);

	String percentB4 = "% ";
	String percentAfter = "";
	if (stringFactory.getLanguage().compareToIgnoreCase("cs") == 0)
	{
			percentB4 = "";
			percentAfter = " %";
	}

	String colonAfterFR = ":";
	if (stringFactory.getLanguage().compareToIgnoreCase("fr") == 0)
	{
		colonAfterFR = " :";
	}


	// Format the decimal output to ensure that all 
	// output has .x for decimal precision (i.e., 2.4).
	NumberFormat nf = NumberFormat.getInstance(theLocale);
	nf.setMinimumFractionDigits(1);
	BlackCoverage = nf.format(new Float(BlackCoverage));
	TotalPrinterUsage = nf.format(new Float(TotalPrinterUsage));

	if (urltype.equals("html"))
	{
		page = sb.toString(); 
		page += "<HTML>\n";
		
		// Add meta text and format the return to the browser
		page += getHeader(stringFactory, device);
		page += "<BODY>\n";
		page += getToolboxHeader(stringFactory, device, address);

	
		// BEGIN CONTENT AREA
		page += "<div class=\"hpContentArea\">\n";

		page += "<table class=\"hpTable\">\n";
		page += "  <tr>\n";
		page += "    <td nowrap valign=\"top\" align=\"left\">\n";
		page += "      <div class=\"hpPageTitle\">"+res_Usage_Page+"</div>\n";
		page += "    </td>\n";
		page += "  </tr>\n";
		page += "</table>\n";

		page += "<table class=\"hpTable\">\n";
		page += "  <tr>\n";
		page += "    <td>\n";
		page += "      <div class=\"hpSection\" >"+res_Identification+"</div>\n";
		page += "\t    </td>\n";
		page += "  </tr>\n";
		page += "</table>\n";

		page += "<table class=\"hpTable\" valign=\"top\" summary = \"This table is used to display Device information.\"  >\n";
		page += "\t  <tr>\n";
		page += "\t    <td width=\"35%\"> <span  class=\"hpPageText\" >"+res_SN+colonAfterFR+"</span> </td>\n";
		page += "\t    <td> <span  class=\"hpPageText\" >"+PrinterSerialNumber+"</span> </td>\n";
		page += "\t  </tr>\n";
		page += "\t  <tr>\n";
		page += "\t    <td width=\"35%\">  <span  class=\"hpPageText\" >"+res_Product_Name+colonAfterFR+"</span> </td>\n";
		page += "\t    <td> <span  class=\"hpPageText\" >"+ProductName+"</span> </td>\n";
		page += "\t  </tr>\n";
		page += "\t  <tr>\n";
		page += "\t    <td width=\"35%\">  <span  class=\"hpPageText\" >"+res_Printer_Name+colonAfterFR+"</span> </td>\n";
		page += "\t    <td> <span  class=\"hpPageText\" >"+PrinterName+"</span> </td>\n";
		page += "\t  </tr>\n";
		page += "</table>\n";

		page += "<table class=\"hpTable\">\n";
		page += "\t  <tr>\n";
		page += "\t    <td>\n";
		page += "\t      <div class=\"hpSection\" >"+res_Usage_Totals+"</div>\n";
		page += "\t    </td>\n";
		page += "\t  </tr>\n";
		page += "</table>\n";
		
		//Display PRINTER USAGE TOTALS table header.
		page += "<table class=\"hpTable\" valign=\"top\" summary = \"This table contains printer usage totals.\"  >\n";
		
		page += "\t  <tr>\n";
		page += "\t    <th style=\"width:21%\">\n";
		page += "\t    <span class=\"hpPageText\"><b>"+res_PRINTER+"</b></span>\n";
		page += "\t    </th>\n";

		page += "\t    <th style=\"width:13%; text-align:right\">\n";
		page += "\t    <span class=\"hpPageText\"><b>"+res_SIMPLEX+"</b></span>\n";
		page += "\t    </th>\n";

		page += "\t    <th style=\"width:13%; text-align:right\">\n";
		page += "\t    <span class=\"hpPageText\"><b>"+res_SIMPLEX+"</b></span>\n";
		page += "\t    </th>\n";

		page += "\t    <td style=\"width:8%; text-align:right\">\n";
		page += "\t    </td>\n";

		page += "\t    <th style=\"width:13%; text-align:right\">\n";
		page += "\t    <span class=\"hpPageText\"><b>\n";
		if (DuplexUnit != null) page += res_Duplex;
		page += "       </b></span>\n";
		page += "\t    </th>\n";

		page += "\t    <th style=\"width:13%; text-align:right\">\n";
		page += "\t    <span class=\"hpPageText\"><b>\n";
		if (DuplexUnit != null) page += res_Duplex;
		page += "        </b></span>\n";
		page += "\t    </th>\n";

		page += "\t    <td style=\"width:8%; text-align:right\">\n";
		page += "\t    </td>\n";

		page += "\t    <td style=\"width:8%; text-align:right\">\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:13%; text-align:right\">\n";
		page += "\t    </td>\n";
		page += "\t  </tr>\n";

		page += "\t  <tr>\n";
		page += "\t    <th style=\"width:21%\">\n";
		page += "\t      <span class=\"hpPageText\"><b>"+res_Page_Size+"</b></span>\n";
		page += "\t    </th>\n";

		page += "\t    <th style=\"width:13%; text-align:right\">\n";
		page += "\t      <span class=\"hpPageText\"><b>"+res_Count+"</b></span>\n";
		page += "\t    </th>\n";

		page += "\t    <th style=\"width:13%; text-align:right\">\n";
		page += "\t      <span class=\"hpPageText\"><b>"+res_Units+"</b></span>\n";
		page += "\t    </th>\n";

		page += "\t    <td style=\"width:8%; text-align:right\">\n";
		page += "\t    </td>\n";

		page += "\t    <th style=\"width:13%; text-align:right\">\n";
		page += "\t      <span class=\"hpPageText\"><b>\n";
		if (DuplexUnit != null) page += res_Count;
		page += "       </b></span>\n";
		page += "\t    </th>\n";

		page += "\t    <th style=\"width:13%; text-align:right\">\n";
		page += "\t      <span class=\"hpPageText\"><b>\n";
		if (DuplexUnit != null) page += res_Units;
		page += "\t\t</b></span>\n";
		page += "\t    </th>\n";

		page += "\t    <td style=\"width:8%; text-align:right\">\n";
		page += "\t    </td>\n";

		page += "\t    <td style=\"width:8%; text-align:right\">\n";
		page += "\t    </td>\n";

		page += "\t    <th style=\"width:13%; text-align:right\">\n";
		page += "\t      <span class=\"hpPageText\"><b>"+res_Total+"</b></span>\n";
		page += "\t    </th>\n";
		page += "\t  </tr>\n";
	}
	else // outputtype == xml
	{
		page = sb.toString();
		page += "<Usage_Information>\n";	
		page += "<Page_Usage>\n";
	}

	// Get all of the instance numbers for the page sizes
	Iterator keys = deviceInfoAttribute.getNameIterator("UsagePageSizesSupport");
	while (keys.hasNext())
	{
		// Get the key and value for the PageSize
		String key = (String)keys.next();
		String value = (String)deviceInfoAttribute.getElement(key);

		StringTokenizer keyWordTokens = new StringTokenizer(key, "."); 
		while (keyWordTokens.hasMoreTokens())
		{
			// Just get the last value after the .
			key = keyWordTokens.nextToken();
		}

		// Get the media pagesize
		MediaSize = (String)deviceStringMap.getString(key);
		MediaSize = stringFactory.getString(MediaSize).toUpperCase(theLocale);	

		// Get the string for the actual page counter
		MediaMonoSimCount = (String)deviceAttribute.getDynElement("MediaMonoSimplexCount", value);

		// Get the string for the actual media units, then format it as a float;
		// a missing value keeps the last formatted one
		String simplexUnits = (String)deviceAttribute.getDynElement("MediaSimplexUnits", value);
		if (simplexUnits != null) MediaSimplexUnits = nf.format(new Float(simplexUnits));		

		// Get the string for the actual duplex page counter
		MediaMonoDuplexCount = (String)deviceAttribute.getDynElement("MediaMonoDuplexCount", value);
		if (MediaMonoDuplexCount == null) MediaMonoDuplexCount = "**";

		// Get the string for the actual media units, then format it as a float
		MediaDuplexUnits = (String)deviceAttribute.getDynElement("MediaDuplexUnits", value);
		if (MediaDuplexUnits == null) MediaDuplexUnits = "**";
		else MediaDuplexUnits = nf.format(new Float(MediaDuplexUnits));

		// Get the string for the total page counter, then format it as a float;
		// a missing value keeps the last formatted one
		String totalCount = (String)deviceAttribute.getDynElement("MediaMonoTotalCount", value);
		if (totalCount != null) MediaMonoTotalCount = nf.format(new Float(totalCount));
  
		if (urltype.equals("xml"))
		{
			page += "<Page_Usage>\n";
			page += "<Page_Size>" + MediaSize + "</Page_Size>\n";
			page += "<Simplex>\n";
			page += "<Count>" + MediaMonoSimCount + "</Count>\n";
			page += "<Units>" + MediaSimplexUnits + "</Units>\n";
			page += "</Simplex>\n";
			if (DuplexUnit != null)
			{
				page += "<Duplex>\n";
				page += "<Count></Count>\n";
				page += "<Units></Units>\n";
				page += "</Duplex>\n";
			}
			page += "<Subtotal>" + MediaMonoTotalCount + "</Subtotal>\n";
			page += "</Page_Usage>\n";
		}
		else
		{
			page += "\t  <tr>\n";
			page += "\t    <td style=\"width:21%\" nowrap >\n";
			page += "\t      <span  class=\"hpPageText\">" + MediaSize + "</span>\n";
			page += "\t    </td>\n";
		    
			page += "\t    <td style=\"width:13%; text-align:right; vertical-align:bottom\">\n";
			page += "\t      <span  class=\"hpPageText\">" + MediaMonoSimCount + "</span>\n";
			page += "\t    </td>\n";
		    
			page += "\t    <td style=\"width:13%; text-align:right; vertical-align:bottom\">\n";
			page += "\t      <span  class=\"hpPageText\">" + MediaSimplexUnits + "</span>\n";
			page += "\t    </td>\n";
		    
			page += "\t    <td style=\"width:8%; text-align:right; vertical-align:bottom\">\n";
			page += "\t      <span  class=\"hpPageText\"></span>\n";
			page += "\t    </td>\n";
		    
			page += "\t    <td style=\"width:13%; text-align:right; vertical-align:bottom\">\n";
			page += "\t      <span  class=\"hpPageText\">\n";
			if (DuplexUnit != null)
				page += MediaMonoDuplexCount;
			page += "         </span>\n";
			page += "\t    </td>\n";
		    
			page += "\t    <td style=\"width:13%; text-align:right; vertical-align:bottom\">\n";
			page += "\t      <span  class=\"hpPageText\">\n";
			if (DuplexUnit != null)
				page += MediaDuplexUnits;

			page += "        </span>\n";
			page += "\t\t</td>\n";
		    
			page += "\t    <td style=\"width:8%; text-align:right\">\n";
			page += "\t    </td>\n";
		    
			page += "\t    <td style=\"width:8%; text-align:right\">\n";
			page += "\t    </td>\n";
		    
			page += "\t    <td style=\"width:13%; text-align:right; vertical-align:bottom\">\n";
			page += "\t      <span class=\"hpPageText\">" + MediaMonoTotalCount + "</span>\n";
			page += "\t    </td>\n";
			page += "\t  </tr>\n";
		}
	}

	if (urltype.equals("html"))
	{
		//Display TOTAL PRINTER USAGE row.
		page += "\t  <tr>\n";
		page += "\t    <td style=\"width:21%; text-align:left; font-weight:bold\" nowrap >\n";
		page += "\t      <span  class=\"hpPageText\" ><b>"+res_TOTAL_PRINTER_USAGE+"</b></span>\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:13%; text-align:right; font-weight:bold\">\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:13%; text-align:right; font-weight:bold\">\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:8%; text-align:right; font-weight:bold\">\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:13%; text-align:right; font-weight:bold\">\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:13%; text-align:right; font-weight:bold\">\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:8%; text-align:right; font-weight:bold\">\n";
		page += "\t\t\t</td>\n";
		
		page += "\t    <td style=\"width:8%; text-align:right; font-weight:bold\">\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:13%; text-align:right; font-weight:bold\">\n";
		page += "\t      <span class=\"hpPageText\"><b>" + TotalPrinterUsage + "</b></span>\n";
		page += "\t    </td>\n";
		
		page += "\t  </tr>\n";
		
		//Close PRINTER USAGE TOTALS Table.
		page += "</table>\n";

		//Display PRINT MODES AND PAPER PATH Table header.
		page += "<table class=\"hpTable\">\n";
		page += "\t  <tr>\n";
		page += "\t    <td>\n";
		page += "\t      <div class=\"hpSection\">"+res_Print_Modes_and_Paper_Path+"</div>\n";
		page += "\t\t</td>\n";
		page += "\t  </tr>\n";
		page += "</table>\n";

		//Display PRINT_MODES_TABLE.
		page += "<table class=\"hpTable\">\n";
		page += "\t  <tr>\n";
		page += "\t    <td style=\"width:49%; font-weight:bold; text-align:left\">\n";
		page += "\t      <span class=\"hpPageText\"><b>"+res_PRINT_MODES_USAGE+"</b></span>\n";
		page += "\t    </td>\n";
		
		//Column one heading (empty).
		page += "\t    <td style=\"width:17%; text-align:right\">\n";
		page += "\t      <span class=\"hpPageText\"></span>\n";
		page += "\t    </td>\n";
		
		//Column two heading (empty).
		page += "\t    <td style=\"width:17%; text-align:right\">\n";
		page += "\t      <span class=\"hpPageText\"></span>\n";
		page += "\t    </td>\n";
		
		//Column three heading (empty).
		page += "\t    <td style=\"width:17%; text-align:right\">\n";
		page += "\t      <span class=\"hpPageText\"></span>\n";
		page += "\t    </td>\n";
		
		page += "\t  </tr>\n";

		page += "\t  <tr>\n";
		page += "\t    <td style=\"width:49%; font-weight:bold\">\n";
		page += "\t      <span class=\"hpPageText\"><b>"+res_Print_Mode+"</b></span>\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:17%; text-align:right; font-weight:bold\">\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:17%; text-align:right; font-weight:bold\">\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:17%; text-align:right; font-weight:bold\">\n";
		page += "\t      <span  class=\"hpPageText\" ><b>"+res_Total+"</b></span>\n";
		page += "\t    </td>\n";
		
		page += "\t  </tr>\n";

		// Get all of the print mode instances
		Iterator PrintModesKeys = deviceInfoAttribute.getNameIterator("UsagePagePrintModesSupport");
		while (PrintModesKeys.hasNext())
		{
			// Get the key for the print mode
			sb.delete(0,sb.capacity());
			sb.append(PrintModesKeys.next());
			String key = sb.toString();
			
			StringTokenizer keyWordTokens = new StringTokenizer(key, "."); 
			while (keyWordTokens.hasMoreTokens())
			{
				// Just get the last value after the .
				PrintModesKey = keyWordTokens.nextToken();
			}

			// Get the mode name
			String printModeName = (String)deviceStringMap.getString(PrintModesKey);
			PrintModesName = stringFactory.getString(printModeName);
			
			// Get the instance
			String printModeValue = (String)deviceInfoAttribute.getElement("UsagePagePrintModesSupport." + PrintModesKey.toString());

			// Get the print mode total value for the dynelement
			PrintModesTotal = (String)deviceAttribute.getDynElement("PrintModesTotalCount", printModeValue+".0");
			if (PrintModesTotal != null) 
			{
				page += "\t  <tr>\n";
				page += "\t    <td style=\"width:49%\">\n";
				page += "\t      <span class=\"hpPageText\">" + PrintModesName + "</span>\n";
				page += "\t    </td>\n";
			    	    
				page += "\t    <td style=\"width:17%; text-align:right\">\n";
				page += "\t      <span class=\"hpPageText\"></span>\n";
				page += "       </td>\n";
			    	    
				page += "\t    <td style=\"width:17%; text-align:right\">\n";
				page += "\t      <span class=\"hpPageText\"></span>\n";
				page += "\t    </td>\n";
			    	    
				page += "\t    <td style=\"width:17%; text-align:right\">\n";
				page += "\t      <span  class=\"hpPageText\" >" + PrintModesTotal + "</span>\n";		
				page += "\t    </td>\n";			
				page += "     </tr>\n";
			}
		}

		page += "\t  <tr>\n";
		page += "\t    <td style=\"width:49%; font-weight:bold\">\n";
		page += "\t      <span class=\"hpPageText\"><b>"+res_Total+"</b></span>\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:17%; text-align:right\">\n";
		page += "\t      <span class=\"hpPageText\"></span>\n";
		page += "\t    </td>\n";
		    
		page += "\t    <td style=\"width:17%; text-align:right\">\n";
		page += "\t      <span class=\"hpPageText\"></span>\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:17%; text-align:right; font-weight:bold\">\n";
		page += "\t      <span  class=\"hpPageText\" ><b>" + PrintModesUsageTotal + "</b></span>\n";
		page += "\t    </td>\n";
		
		page += "\t  </tr>\n";
		
		//CLOSE PRINTING MODES TABLE
		page += "</table>\n";

		//Display Separator Bar.
		page += "<table class=\"hpTable\">\n";
		page += "\t  <tr>\n";
		page += "\t    <td>\n";
		page += "\t      <div class=\"hpPageText\">\n";
		page += "\t      </div>\n";
		page += "\t      <div style=\"border-bottom: ridge #3366cc 2px\">\n";
		page += "\t      </div>\n";
		page += "\t      <div class=\"hpPageText\">\n";
		page += "\t      </div>\n";
		page += "\t    </td>\n";   
		page += "\t  </tr>\n";
		page += "</table>\n";

		//Display Paper Path Spacer.
		page += "<table class=\"hpTable\">\n";
		page += "\t  <tr>\n";
		page += "\t    <td style=\"width:47%\">\n";
		page += "\t      <span class=\"hpPageText\"></span>\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:6%\">\n";
		page += "\t      <span class=\"hpPageText\"></span>\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:47%\">\n";
		page += "\t      <span class=\"hpPageText\"></span>\n";
		page += "\t    </td>\n";
		
		page += "\t  </tr>\n";
		//Display Paper Path Heading.

		page += "\t  <tr>\n";
		page += "\t    <td style=\"width:47%; font-weight:bold; text-align:left\">\n";
		page += "\t      <span class=\"hpPageText\"><b>"+res_PAPER_PATH_USAGE+"</b></span>\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:6%\">\n";
		page += "\t      <span class=\"hpPageText\"></span>\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:47%\">\n";
		page += "\t      <span class=\"hpPageText\"></span>\n";
		page += "\t    </td>\n";
		
		page += "\t  </tr>\n";

		page += "\t  <tr>\n";
		//Display PAPER PATH SOURCE TABLE
		page += "\t    <td style=\"width:47%\">\n";
		page += "\t      <table class=\"hpTable\">\n";
		page += "\t        <tr>\n";
		page += "\t          <td style=\"width:75%; font-weight:bold; text-align:left\">\n";
		page += "\t\t\t<span  class=\"hpPageText\"><b>" + res_Source + "</b></span>\n";
		page += "\t          </td>\n";
		
		page += "\t          <td style=\"width:25%; font-weight:bold; text-align:right\">\n";
		page += "\t            <span  class=\"hpPageText\"><b>" +  res_Count + "</b></span>\n"; 
		page += "\t          </td>\n";
		page += "\t        </tr>\n";

		// Get data that applies to the source
		for ( int i=0 ; i<7; i++  )
		{
			// Get the strings
			String sourceName = (String)PaperPathSource.elementAt(i);
			PaperPathSourceCount = (String)deviceAttribute.getDynElement("PaperPathSourceCount", i+1 + ".0");

			// Display the source row
			page += "\t        <tr>\n";
			
			page += "\t         <td style=\"width:75%; text-align:left\">\n";
			page += "\t          <span  class=\"hpPageText\">" + sourceName + "</span>\n";
			page += "\t         </td>\n";
			
			page += "\t         <td style=\"width:25%; text-align:right\">\n";
			page += "\t          <span  class=\"hpPageText\">" + PaperPathSourceCount + "</span>\n";
			page += "\t         </td>\n";
			    
			page += "\t        </tr>\n";
		}

		page += "\t        <tr>\n";
		page += "\t          <td style=\"width:75%; font-weight:bold; text-align:left\">\n";
		page += "\t            <span  class=\"hpPageText\"><b>" + res_Total + "</b></span>\n";
		page += "\t          </td>\n";
		
		page += "\t          <td style=\"width:25%; font-weight:bold; text-align:right\">\n";
		page += "\t            <span  class=\"hpPageText\"><b>" + PaperPathSourceTotal + "</b></span>\n";
		page += "\t          </td>\n";
		page += "\t        </tr>\n";
		
		//CLOSES PAPERPATHSOURCE TABLE.
		page += "\t      </table>\n";
		page += "\t    </td>\n";
		
		page += "\t    <td style=\"width:6%\">\n";
		page += "\t      <span class=\"hpPageText\"></span>\n";
		page += "\t    </td>\n";
		
		//DISPLAY PAPER PATH DESTINATION TABLE
		page += "\t    <td style=\"width:47%\" valign=\"top\">\n";
		page += "\t      <table class=\"hpTable\">\n";
		page += "\t        <tr>\n";
		page += "\t          <td style=\"width:75%; font-weight:bold; text-align:left\">\n";
		page += "\t            <span class=\"hpPageText\"><b>" + res_Destination + "</b></span>\n";
		page += "\t          </td>\n";
		
		page += "\t          <td style=\"width:25%; font-weight:bold; text-align:right\">\n";
		page += "\t            <span class=\"hpPageText\"><b>" + res_Count + "</b></span>\n";
		page += "\t          </td>\n";
		page += "\t        </tr>\n";

		// Get all of the paper path values for destination
		for ( int i=0 ; i<4; i++  )
		{
			// Get the strings
			String destinationName = (String)PaperPathDestination.elementAt(i);
			PaperPathDestinationCount = (String)deviceAttribute.getDynElement("PaperPathDestinationCount", i+1+".0");

			page += "\t        <tr>\n";
			
			page += "\t          <td style=\"width:75%; text-align:left\">\n";
			page += "\t            <span class=\"hpPageText\">" + destinationName + "</span>\n";
			page += "\t          </td>\n";
			
			page += "\t          <td style=\"width:25%; text-align:right\">\n";
			page += "\t            <span class=\"hpPageText\">" + PaperPathDestinationCount + "</span>\n";
			page += "\t          </td>\n";
			page += "\t        </tr>\n";
		}	

		page += "\t        <tr>\n";
		page += "\t          <td style=\"width:75%; font-weight:bold; text-align:left\">\n";
		page += "\t            <span  class=\"hpPageText\"><b>" + res_Total + "</b></span>\n";
		page += "\t          </td>\n";

		page += "\t          <td style=\"width:25%; font-weight:bold; text-align:right\">\n";
		page += "\t            <span  class=\"hpPageText\"><b>" + PaperPathDestinationTotal + "</b></span>\n";
		page += "\t          </td>\n";
		page += "\t        </tr>\n";
		
		//CLOSE PAPER PATH DESTINATION TABLE
		page += "\t      </table>\n";
		page += "\t    </td>\n";
		
		//CLOSE PAPER PATH TABLE
		page += "</table>\n";

		//Display HISTORICAL PRINTER COVERAGE header.
		page += "<table class=\"hpTable\">\n";
	    
		page += "\t    <tr>\n";
		page += "\t      <td>\n";
		page += "\t        <div class=\"hpSection\">"+res_Historical_Printer_Coverage+"</div>\n";
		page += "\t      </td>\n";
		page += "\t    </tr>\n";

		page += "</table>\n";

		//Display BLACK COVERAGE.
		page += "<table>\n";
		page += "\t    <tr>\n";
		page += "\t      <td width=\"45%\">\n";
		page += "\t          <span class=\"hpPageText\"> " + res_Coverage + "&nbsp;" 
			+ BlackCoverage  + "&nbsp;" + percentB4 + "" + percentAfter + " </span>\n";
		
		page += "\t      </td>\n";
		page += "\t    </tr>\n";
		page += "</table>\n";

		// Stop collecting <body> and <html>
		page += "<div style=\"width: 580px;\" >&nbsp;</div>\n";
		page += "</div>";
		page += "</BODY><HTML>";

		result = page;
	}
	else // outputtype == xml
	{
		page += "</Page_Usage>\n";
		page += "<Black_Coverage>" + BlackCoverage+ "</Black_Coverage>\n";
		page += "</Usage_Information>\n";
		result = page;
	}

	// print some debugging info if desired
	DebugOutput.println("ProcessEmailAlertsConfigRequest:  getUsagePage() - end.", 1);

	return result;
    }

}
