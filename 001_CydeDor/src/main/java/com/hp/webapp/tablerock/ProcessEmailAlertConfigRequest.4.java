package com.hp.webapp.tablerock;
import com.hp.webapp.tablerock.devkit.Attribute;
import com.hp.webapp.tablerock.devkit.DebugOutput;
import com.hp.webapp.tablerock.devkit.Device;
import com.hp.webapp.tablerock.dispatch.ComboDispatchee;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ProcessEmailAlertConfigRequest extends ComboDispatchee implements IToolBoxConstants, IHWEPConstants
{
  private static String getConfigurationPage(StringFactory sf, Device device)
  {
	DebugOutput.println("ProcessEmailAlertsConfigRequest:  getConfigurationPage() - begin.", 1);

    String configurationPage = "";
    String address = (String)device.getElement("address");

    String productName = null;
    String printerName = null;
    String dcControllerFirmware = null;
    String printerModel = null;
    String printerSerialNumber = null;
    String formatterSerialNumber = null;
    String firmwareDatecode = null;
    String firmwareRevision = null;
    String serviceId = null;
    String totalPageCount = null;
    String totalMemoryMegabytes = null;
    String driverWorkSpaceMegabytes = null;
    String controlPanelLock = null;
    String controlPanelPwd = null;
    String pjlFileSystem = null;
    String pmlFileSystem = null;
    String nfsFileSystem = null;
    String psFileSystem = null;
    String defaultPaperSize = null;
    String tray1Name = null;
    String tray1Type = null;
    String tray1Size = null;
    String duplexUnit = null;
    String output1Orientation = null;
    String output1MaxCapacity = null;
    String output2Orientation = null;
    String output2MaxCapacity = null;

    DevicePMLFormatting dpf = (DevicePMLFormatting)device.getElement("DevicePMLFormatting");
    Attribute hpProductInfo = (Attribute)device.getElement("DeviceInformationAttribute");
    Attribute webappInfo = (Attribute)device.getElement("DeviceLanguageAttribute");
    DeviceStringMap dsm = (DeviceStringMap)device.getElement("DeviceStringMap");
    Locale locale = new Locale(sf.getLanguage(), sf.getCountry());
    
    //We only need to populate the data we are going to display.
    if (webappInfo != null)
    {
    	webappInfo.update("Partial", (String)device.getElement("ConfigurationXML"));
    	
    	productName = (String)webappInfo.getElement("ProductName");
    	printerName = (String)webappInfo.getElement("PrinterName");
    	dcControllerFirmware = (String)webappInfo.getElement("DCNumber");
    	printerModel = (String)webappInfo.getElement("PrinterModel");
    	printerSerialNumber = (String)webappInfo.getElement("PrinterSerialNumber");
    	formatterSerialNumber = (String)webappInfo.getElement("FormatterSerialNumber");
    	firmwareDatecode = (String)webappInfo.getElement("FirmwareDatecode");
    	firmwareRevision = (String)webappInfo.getElement("FirmwareRevision");
    	serviceId = (String)webappInfo.getElement("ServiceID");
    	totalPageCount = (String)webappInfo.getElement("PageCount");

    	// keep only the part after the first space
        if (dcControllerFirmware != null)
            dcControllerFirmware = dcControllerFirmware.substring(dcControllerFirmware.indexOf(" ") + 1);

        totalMemoryMegabytes = (String)webappInfo.getElement("TotalMemory");
        if(totalMemoryMegabytes != null){
        	totalMemoryMegabytes = Integer.toString((int)((Integer.parseInt(totalMemoryMegabytes)/1024.0)+0.5));
        }
        	
        driverWorkSpaceMegabytes = (String)webappInfo.getElement("DriverWorkSpace");
        if(driverWorkSpaceMegabytes != null){
	        double driverWorkSpaceBytes = Double.parseDouble(driverWorkSpaceMegabytes);
        	double driverWorkSpaceKiloBytes = driverWorkSpaceBytes / (1024.0);
        	double driverWorkSpaceMegaBytes = driverWorkSpaceKiloBytes / (1024.0);
        	driverWorkSpaceMegabytes = new DecimalFormat("##0.00", new DecimalFormatSymbols(locale)).format(driverWorkSpaceMegaBytes).toString();
        }
        
    	controlPanelLock = (String)webappInfo.getElement("ControlPanelLock");
    	controlPanelPwd = (String)webappInfo.getElement("ControlPanelPwd");

    	pjlFileSystem = (String)webappInfo.getElement("PJLFileSystem");
    	pmlFileSystem = (String)webappInfo.getElement("PMLFileSystem");
    	nfsFileSystem = (String)webappInfo.getElement("NFSFileSystem");
    	psFileSystem = (String)webappInfo.getElement("PSFileSystem");
    	defaultPaperSize = (String)webappInfo.getElement("DefaultPaperSize");
    	tray1Name = (String)webappInfo.getElement("Tray1Name");
    	tray1Type = (String)webappInfo.getElement("Tray1Type");
    	tray1Size = (String)webappInfo.getElement("Tray1Size");
    	duplexUnit = (String)webappInfo.getElement("DuplexUnit");
    	
        output1Orientation = (String)webappInfo.getElement("Output1Orientation");
        output1MaxCapacity = (String)webappInfo.getElement("Output1MaxCapacity");
        output2Orientation = (String)webappInfo.getElement("Output2Orientation");
        output2MaxCapacity = (String)webappInfo.getElement("Output2MaxCapacity");
    }

    if(printerName==null)
    	printerName = "";
    if(productName==null)
    	productName = "";
    if(printerModel==null)
    	printerModel = "";
    if(printerSerialNumber==null)
    	printerSerialNumber = "";
    if(formatterSerialNumber==null)
    	formatterSerialNumber = "";

    String controlPanelPwdString = null;
    if ((controlPanelPwd != null) && (controlPanelPwd.compareTo("0") == 0))
        controlPanelPwdString = sf.getString("res_Disabled");
    else
        controlPanelPwdString = sf.getString("res_Enabled");

    String pjlEnabled = null;
    if ((pjlFileSystem != null) && (pjlFileSystem.compareTo("false") == 0))
        pjlEnabled = sf.getString("res_Enabled");
    else
        pjlEnabled = sf.getString("res_Disabled");

    String pmlEnabled = null;
    if ((pmlFileSystem != null) && (pmlFileSystem.compareTo("false") == 0))
        pmlEnabled = sf.getString("res_Enabled");
    else
        pmlEnabled = sf.getString("res_Disabled");

    String nfsEnabled = null;
    if ((nfsFileSystem != null) && (nfsFileSystem.compareTo("false") == 0))
        nfsEnabled = sf.getString("res_Enabled");
    else
        nfsEnabled = sf.getString("res_Disabled");

    String psEnabled = null;
    if ((psFileSystem != null) && (psFileSystem.compareTo("false") == 0))
        psEnabled = sf.getString("res_Enabled");
    else
        psEnabled = sf.getString("res_Disabled");

    String h1_Highlevel = sf.getString("res_Print_Configuration");
    String h2_System = sf.getString("res_Printer_Information");
    String res_Product_Name = sf.getString("res_Product_Name");
    String res_Printer_Name = sf.getString("res_Printer_Name");
    String res_DC_Controller = sf.getString("res_DC_Controller");
    String res_Model_Number_Colon = sf.getString("res_Model_Number_Colon");
    String res_Formatter_Number = sf.getString("res_Formatter_Number");
    String res_Printer_Serial_Number = sf.getString("res_Printer_Serial_Number");
    String res_Firmware_Datecode = sf.getString("res_Firmware_Datecode");
    String res_Service_ID = sf.getString("res_Service_ID");
    String res_Event_Page_Count = sf.getString("res_Event_Page_Count");
    String h2_InstalledPersOptions = sf.getString("res_Inst_Pers_Options");
    String res_Optional = sf.getString("res_Empty");
    String res_Unsupported = sf.getString("res_Unsupported");
    String res_Auxiliary = sf.getString("res_Unknown");
    String res_MB = sf.getString("res_MB");
    String res_Storage = sf.getString("res_Storage");
    
    String res_Capacity = sf.getString("res_Capacity");
    String res_EmbeddedJetdirect = sf.getString("res_Embedded_Jetdirect");
    String h2_Memory = sf.getString("res_Memory");
    String res_Total = sf.getString("res_Total");
    String res_AutoResourceSave = sf.getString("res_AutoResourceSave");
    String h2_Security = sf.getString("res_Security");
    String res_Control_Panel_Lock = sf.getString("res_Control_Panel_Lock");
    String res_Control_Panel_Pwd = sf.getString("res_Control_Panel_Pwd");
    String res_DeviceType = sf.getString("res_DeviceType");
    String res_WriteProtection = sf.getString("res_WriteProtection");
    String res_File_System_Access = sf.getString("res_File_System_Access");
    String res_PJL = sf.getString("res_PJL");
    String res_PML = sf.getString("res_PML");
    String res_NFS = sf.getString("res_NFS");
    String res_PostScript = sf.getString("res_PostScript");
    String h2_PaperTrays = sf.getString("res_Paper_Trays");
    String res_Default_Paper_Size = sf.getString("res_Default_Paper_Size");
    String res_Tray_1_Size = sf.getString("res_Tray_1_Size");
    String res_Tray_1_Type = sf.getString("res_Tray_1_Type");
    String res_Internal = sf.getString("res_Internal");
    String res_InputTrays = sf.getString("res_InputTrays");
    String res_OutputBins = sf.getString("res_OutputBins");
    String res_DuplexUnit = sf.getString("res_DuplexUnit");
    String res_Sheets = sf.getString("res_Sheets");
    String res_Tray = sf.getString("res_Tray").toUpperCase(locale);
    String res_StandardOutput = sf.getString("res_StandardOutput");
    String res_LeftOutput = sf.getString("res_LeftOutput");
    String tmp = "";
    String colon = ":";
    if(sf.getLanguage().compareToIgnoreCase("fr")==0)
    	colon = " :";
    	
    // HTML Skeleton

    configurationPage += "<HTML>\n";

    configurationPage += getHeader(sf,device);
    configurationPage += "<BODY>\n";
    
  	configurationPage +=	getToolboxHeader(sf,device,address);

    configurationPage += "<div class=\"hpContentArea\">\n";
    //Major 'h1' Header
    configurationPage += "<table class=\"hpTable\" >\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td nowrap  height=\"40\" valign=\"top\" align=\"left\">\n";
    configurationPage += "      <div class=\"hpPageTitle\" >"+h1_Highlevel + "</div>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "</table>\n";
    //PRINTER INFORMATION ==============================
    //h2
    configurationPage += "<table class=\"hpTable\" >\n";
    configurationPage += "  <tr>\n";
    configurationPage += "   <td>\n";
    configurationPage += "      <div class=\"hpSection\" >"+h2_System + "</div>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "</table>\n";
    //LHS
    configurationPage += "<table class=\"hpTable\" valign=\"top\" summary = \"This table is used to display the device information.\"  >\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Product_Name + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" >" + escapeHtml(productName) + "</span>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Printer_Name + colon + "</span></td>\n";
    configurationPage += "    <td><span  class=\"hpPageText\" >" + escapeHtml(printerName) + "\n";
    configurationPage += "      </span> </td>\n";
    configurationPage += "  </tr>\n";
       configurationPage += "  <tr>\n";
       configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_DC_Controller + colon + "</span></td>\n";
       configurationPage += "    <td><span  class=\"hpPageText\" >" + escapeHtml(dcControllerFirmware) + "</span> </td>\n";
       configurationPage += "  </tr>\n";
    
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Model_Number_Colon + "</span></td>\n";
    configurationPage += "    <td><span  class=\"hpPageText\" >" + escapeHtml(printerModel) + "</span> </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Printer_Serial_Number + colon + "</span></td>\n";
    configurationPage += "    <td><span  class=\"hpPageText\" >" + escapeHtml(printerSerialNumber) + "</span> </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Formatter_Number + colon + "</span></td>\n";
    configurationPage += "    <td><span  class=\"hpPageText\" >" + escapeHtml(formatterSerialNumber) + "</span> </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Firmware_Datecode + colon + "</span></td>\n";
    configurationPage += "    <td><span  class=\"hpPageText\" >" + escapeHtml(firmwareDatecode) + "&nbsp;" + escapeHtml(firmwareRevision) + "</span> </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Service_ID + colon + "</span></td>\n";
    configurationPage += "    <td><span  class=\"hpPageText\" >" + escapeHtml(serviceId) + "</span></td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Event_Page_Count + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" >" + escapeHtml(totalPageCount) + "</span> </td>\n";
    configurationPage += "  </tr>\n";

    configurationPage += "</table>\n"; // end left hand column

    // Installed personalities and options ==============================
    configurationPage += "<table class=\"hpTable\" >\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td>\n";
    configurationPage += "      <div class=\"hpSection\" >"+h2_InstalledPersOptions + "</div>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "</table>\n";
    configurationPage += "<table class=\"hpTable\" valign=\"top\" summary = \"This table is used to display the intalled personalities and options.\"  >\n";
    // Personalities
    int i;
    for(i=3; i<=6;i++)
    {
       { //Is a personality installed in this slot?
          String tempStr = "PersonalityDescription_" + i;
          String personalityDescription = (String)webappInfo.getElement(tempStr);
          if (personalityDescription != null)
          {
             String personalityVersion = (String)webappInfo.getElement("PersonalityVersion_" + i);
             configurationPage += "  <tr>\n";
             configurationPage += "	<td width=\"45%\"><span  class=\"hpPageText\" >"+escapeHtml(personalityDescription) + "</span></td>\n";
             configurationPage += "	<td> <span  class=\"hpPageText\" >(" + escapeHtml(personalityVersion) + ")</span> </td>\n";
             configurationPage += "  </tr>\n";
          }
       }
    }
    for (int x = 1; x <=4; x++)
    {
       { //Is DIMM installed in this slot?
          String dimmTypeTempStr = "DIMM" + x + "_Side1Type";
          String dimmTypePMLResult = (String)webappInfo.getElement(dimmTypeTempStr);
          if (dimmTypePMLResult != null)
          {
             String dimmMemory = sf.getString("res_DIMM_Slot_" + Integer.toString(x)) + colon;
             int dimmTypeResult = Integer.parseInt(dimmTypePMLResult);
             String dimmTypeString = new String("");
             switch (dimmTypeResult)
             {
                case 1:
                   dimmTypeString = res_Optional;
                   break;
                case 3: // Unsupported
                   dimmTypeString = res_Unsupported;
                   break;
                case 5:
                case 9:
                case 14:
                   dimmTypeString = "DDR";
                   break;
                case 4:
                   dimmTypeString = "ROM";
                   break;
                case 17:
                   dimmTypeString = "EDO RAM";
                   break;
                case 15:
                   dimmTypeString = "SRAM";
                   break;
                case 7:
                   dimmTypeString = "Flash";
                   break;
                case 16:
                   dimmTypeString = "FPMRAM";
                   break;
                default:
                   dimmTypeResult = 0;
                   dimmTypeString = res_Auxiliary;
             }
             if (dimmTypeResult != 0 && dimmTypeResult != 1 && dimmTypeResult != 3)
             {
                int dimmSize = 0;
                // add up the size of both sides, in MB
                for (int y=1; y <= 2; y++)
                {
                   String tempDimmSideSizeString = "DIMM" + x +"_Side" + Integer.toString(y) +  "Size";
                   String dimmSideSizeString = (String)webappInfo.getElement(tempDimmSideSizeString);
                   if (dimmSideSizeString != null)
                      dimmSize += Integer.parseInt(dimmSideSizeString) / 1048576;
                }
                configurationPage += "                  	<tr>\n";
                configurationPage += "        				<td width=\"45%\"><span  class=\"hpPageText\">" + dimmMemory + "</td>\n";
                configurationPage += "						<td><span  class=\"hpPageText\">" + Integer.toString(dimmSize) + "&nbsp;\n";
                configurationPage += "                   " + res_MB + "&nbsp;" + dimmTypeString;
                 configurationPage += "                    	</td>\n";
                configurationPage += "					</tr>\n";
             }
             else
             {
                configurationPage += "   <tr>\n";
                configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + dimmMemory + "</td>\n";
                configurationPage += "	 <td><span  class=\"hpPageText\" >" + dimmTypeString + "</td>\n";
                configurationPage += "	<tr>\n";
             }
          }
          else
             x=5; //No need to query for more DIMMs...
       }
    }

    // EIO slots 1-3, slot 4 is the embedded Jetdirect
    for (int i4 = 1; i4 <= 4; i4++)
    {
    	String eioTypeTempString = "EIO"+i4+"Type";
    	String eioTypeString = (String)webappInfo.getElement(eioTypeTempString);
    	if(eioTypeString != null) //EIO slot is present
    	{
    		String typeString = "";
    		if(eioTypeString.equals("1"))
    			typeString = res_Optional;
    		else
    			typeString = escapeHtml((String)webappInfo.getElement("EIO"+i4+"Model"));
    		if(i4!=4)
    		{
	    		configurationPage += "      <tr>\n";
	    		configurationPage += "        <td width=\"45%\"><span  class=\"hpPageText\" > EIO&nbsp;" + i4 +colon+"</span></td>\n";
	    		configurationPage += "        <td> <span  class=\"hpPageText\" >" +typeString + "</span> </td>\n";
	    		configurationPage += "      </tr>\n";
    		}else
    		{
	    		configurationPage += "      <tr>\n";
	    		configurationPage += "        <td width=\"45%\"><span  class=\"hpPageText\" >"+res_EmbeddedJetdirect+colon+"</span></td>\n";
	    		configurationPage += "        <td> <span  class=\"hpPageText\" >" +typeString + "</span> </td>\n";
	    		configurationPage += "      </tr>\n";
    		}
    	}
    }
    
    for (i = 0; i < 11; i++)
    {
    	// disks are numbered from 2
    	Integer startingDiskToCheck = new Integer(i+2); 
    	String tempStringType = startingDiskToCheck.toString();
    	// ******** DISKS **************
        //Will return null if no disk is installed at this index
        String hd = (String)webappInfo.getDynElement("DiskType", tempStringType);
        if (hd == null)
           break;
        String capacity;
		capacity = (String)webappInfo.getDynElement("DiskCapacity", tempStringType);
	    if (capacity != null)
	    {
	        int itemp = Integer.parseInt(capacity);
	        Integer capacityMegabytes = new Integer((itemp + 512) / 1024);

	        if (sf.getLanguage().compareToIgnoreCase("it") != 0)
	        {
	            configurationPage += "		<tr>\n";
	            configurationPage += "  			<td width=\"45%\"><span  class=\"hpPageText\" >\n";
	            EnumEntryMapperTag enumEntryMapperTag = new EnumEntryMapperTag();
	            enumEntryMapperTag.setEnumeration("DiskTypeSupport");
	            enumEntryMapperTag.setEntryNumber(hd);
	            configurationPage += enumEntryMapperTag.getOutput(device, sf);
	            configurationPage += res_Storage + colon + "</span>\n";
	            configurationPage += "  			</td>\n";
	            configurationPage += "  			<td> <span  class=\"hpPageText\" >" + capacityMegabytes.toString() + "&nbsp;" + res_MB + "&nbsp;" + res_Capacity + "</span>\n";
	            configurationPage += "  			</td>\n";
	            configurationPage += "		</tr>\n";
	        }
	        else
	        {
	            configurationPage += "		<tr>\n";
	            configurationPage += "  			<td width=\"45%\">" + res_Storage + "\n";
					EnumEntryMapperTag enumEntryMapperTag = new EnumEntryMapperTag();
					enumEntryMapperTag.setEnumeration("DiskTypeSupport");
					enumEntryMapperTag.setEntryNumber(hd);
					configurationPage += enumEntryMapperTag.getOutput(device, sf) +colon + "\n";
					configurationPage += " 			</td>\n";
					configurationPage += "  			<td>" + res_Capacity + "&nbsp;" + capacityMegabytes.toString() + "&nbsp;" + res_MB + "\n";
	            configurationPage += "  			</td>\n";
	            configurationPage += "		</tr>\n";
	        }
	    }
        
    }
    configurationPage += "</table>\n";
    
    configurationPage += "<table class=\"hpTable\" >\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td>\n";
    configurationPage += "      <div class=\"hpSection\" >"+h2_Memory + "</div>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "</table>\n";

    configurationPage += "<table class=\"hpTable\" valign=\"top\" summary = \"This table is used to display the memory information of the device.\"  >\n";
   // LHS 

    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Total + "&nbsp;RAM " + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" >" + totalMemoryMegabytes + "MB</span> </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" > DWS " + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" >" + driverWorkSpaceMegabytes + "</span> </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td   colspan =\"2\"><span  class=\"hpPageText\" >" + res_AutoResourceSave + "</span></td>\n";
    configurationPage += "</tr>\n";
    configurationPage += "</table>\n"; // end left hand column


//SECURITY DATA
    configurationPage += "<table class=\"hpTable\" >\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td>\n";
    configurationPage += "      <div class=\"hpSection\" >"+ h2_Security +"</div>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "</table>\n";

    configurationPage += "<table class=\"hpTable\" valign=\"top\" summary = \"This table is used to display the security settings in the device.\"  >\n";
    
    // LHS
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Control_Panel_Lock + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" > \n";      
    EnumEntryMapperTag enumEntryMapperTag1 = new EnumEntryMapperTag();
	enumEntryMapperTag1.setEnumeration("ControlPanelLockSupport");
	enumEntryMapperTag1.setEntryNumber(controlPanelLock);
    configurationPage += enumEntryMapperTag1.getOutput(device, sf)+"</span> </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Control_Panel_Pwd + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" > " + controlPanelPwdString + "</span>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
    
    for (i = 0; i < 11; i++)
    {
    	// disks are numbered from 2
    	Integer startingDiskToCheck = new Integer(i+2); 
    	String tempStringType = startingDiskToCheck.toString();
    	
    	String hd = (String)webappInfo.getDynElement("DiskType", tempStringType);
        if (hd == null)
           break;
        // *** WRITE PROTECTION ***
        String writeProtection = (String)webappInfo.getDynElement("WriteProtection", tempStringType);
        if (writeProtection != null)
        {
        	configurationPage += "    <tr>\n";
            configurationPage += "      <td width=\"45%\"><span  class=\"hpPageText\" >" + res_DeviceType + colon + "&nbsp;\n";
            EnumEntryMapperTag enumEntryMapperTag = new EnumEntryMapperTag();
            enumEntryMapperTag.setEnumeration("DiskTypeSupport");
            enumEntryMapperTag.setEntryNumber(hd);  
            configurationPage += enumEntryMapperTag.getOutput(device, sf);
            configurationPage += "      </td>\n";
            configurationPage += "      <td> <span  class=\"hpPageText\" >"+ res_WriteProtection+ colon + "&nbsp;\n";
            EnumEntryMapperTag enumEntryMapperTag2 = new EnumEntryMapperTag();
            enumEntryMapperTag2.setEnumeration("WriteProtectionSupport");
            enumEntryMapperTag2.setEntryNumber(writeProtection);  
            configurationPage += enumEntryMapperTag2.getOutput(device, sf)+ "      </span>\n";
            configurationPage += "     </td>\n";

            configurationPage += "   </tr>\n";
        }
       
        
    }

    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_File_System_Access + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" ></span>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";

    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" > PJL " + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" >" + pjlEnabled + "</span>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
    
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" > PML" + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" >" + pmlEnabled + "</span>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
    
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" > NFS" + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" >" + nfsEnabled + "</span>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
    
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" > PostScript" + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" >" + psEnabled + "</span>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
  
    configurationPage += "</table>\n"; // end left hand column

    //PAPER HANDLING DATA ========================================================
    //h2
    configurationPage += "<table class=\"hpTable\" >\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td>\n";
    configurationPage += "      <div class=\"hpSection\" >"+ h2_PaperTrays +"</div>\n";
    configurationPage += "    </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "</table>\n";

    //LHS
    configurationPage += "<table class=\"hpTable\" valign=\"top\" summary = \"This table is used to display the paper trays and options in the device.\"  >\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Default_Paper_Size + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" > \n";   
    EnumEntryMapperTag enumEntryMapperTag2 = new EnumEntryMapperTag();
	enumEntryMapperTag2.setEnumeration("DefaultPaperSizeSupport");
	enumEntryMapperTag2.setEntryNumber(defaultPaperSize);  
    configurationPage += enumEntryMapperTag2.getOutput(device, sf)+"      </span> </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Tray_1_Size + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" > \n";     
    EnumEntryMapperTag enumEntryMapperTag3 = new EnumEntryMapperTag();
	enumEntryMapperTag3.setEnumeration("Tray1SizeSupport");
	enumEntryMapperTag3.setEntryNumber(tray1Size);
	enumEntryMapperTag3.setToUpperCase("true");  
    configurationPage += enumEntryMapperTag3.getOutput(device, sf)+"</span> </td>\n";
    configurationPage += "  </tr>\n";
    configurationPage += "  <tr>\n";
    configurationPage += "    <td width=\"45%\"><span  class=\"hpPageText\" >" + res_Tray_1_Type + colon + "</span></td>\n";
    configurationPage += "    <td> <span  class=\"hpPageText\" >\n";    
    EnumEntryMapperTag enumEntryMapperTag4 = new EnumEntryMapperTag();
	enumEntryMapperTag4.setEnumeration("Tray1TypeSupport");
	enumEntryMapperTag4.setEntryNumber(tray1Type);
	enumEntryMapperTag4.setToUpperCase("true");  
    configurationPage += enumEntryMapperTag4.getOutput(device, sf)+"</span> </td>\n";
    configurationPage += "  </tr>\n";

    for (int trayNum=2; trayNum<=3; trayNum++)
    {
      String trayCheck = (String)webappInfo.getElement("Tray"+trayNum+"Name");
      if(trayCheck!=null)
      {
         String tray2Label = sf.getString("res_Tray_" + trayNum + "_Size");
         String tray2size =  (String)webappInfo.getElement("Tray"+trayNum+"Size");
         String tray2sizeTag = "Tray"+trayNum+"SizeSupport";
         configurationPage += "     <tr>\n";
         configurationPage += "       <td width=\"45%\"><span  class=\"hpPageText\" >" + tray2Label + colon + "</span></td>\n";
         configurationPage += "       <td> <span  class=\"hpPageText\" > \n";         
         EnumEntryMapperTag enumEntryMapperTag5 = new EnumEntryMapperTag();
         enumEntryMapperTag5.setEnumeration(tray2sizeTag);
         enumEntryMapperTag5.setEntryNumber(tray2size);
         enumEntryMapperTag5.setToUpperCase("true");  
         configurationPage += enumEntryMapperTag5.getOutput(device, sf)+"</span> </td>\n";
         configurationPage += "    </tr>\n";
      }
    }
    if(duplexUnit!=null)
    {
       configurationPage +="   <tr >\n";
       configurationPage +="   <td   colspan =\"2\" >\n";
       configurationPage +="   <span  class=\"hpPageText\" >"+res_DuplexUnit+"</span></td>\n";
       configurationPage +="   </tr>\n";
       configurationPage +="   <tr >\n";
    }
    configurationPage +="  <td   colspan =\"2\" >\n";
    configurationPage +="  <span  style=\"font-weight:bold\" >"+res_Internal+"</span></td>\n";
    configurationPage +="  </tr>\n";
    configurationPage +="  <tr >\n";
    configurationPage +="  <td   colspan =\"2\" >\n";
    configurationPage +="  <span  class=\"hpPageText\" >"+res_InputTrays+colon+"</span></td>\n";
    configurationPage +="  </tr>\n";
    
    //Display trays
    for(int trayNum=1; trayNum<=3; trayNum++)
    {
       String trayNumCheck = (String)webappInfo.getElement("Tray"+(trayNum)+"Name");
       if (trayNumCheck!=null) 
       {
          String tempString = "Tray"+(trayNum)+"MaxCapacity";
          String tempMaxCapString = escapeHtml((String)webappInfo.getElement(tempString));
          String tempTrayMaxCapString = trayNum+":&nbsp;"+res_Tray+":&nbsp;"+trayNum+","+tmp+"&nbsp;"+tempMaxCapString+"&nbsp;"+res_Sheets+tmp;
          configurationPage +="   <tr>\n";
          configurationPage +="     <td  style=\"padding-left:12px;\"  colspan =\"2\" >\n";
          configurationPage +="     <span  class=\"hpPageText\" >"+tempTrayMaxCapString+"\n";
          configurationPage +="     </span></td>\n";
          configurationPage +="   </tr>\n";
       }
    }
    configurationPage +="  <tr >\n";
    configurationPage +="  <td   colspan =\"2\" >\n";
    configurationPage +="  <span  class=\"hpPageText\" >"+res_OutputBins+colon+"</span></td>\n";
    configurationPage +="  </tr>\n";
    configurationPage +="  <tr >\n";
    configurationPage +="      <td  style=\"padding-left:12px;\"  colspan =\"2\" >\n";
    configurationPage +="      <span  class=\"hpPageText\" >\n";

    configurationPage +="\t\t        1"+colon+res_StandardOutput+","+tmp+"&nbsp;\n";
    configurationPage +="\t\t        "+escapeHtml(output1MaxCapacity)+"&nbsp;"+res_Sheets+",&nbsp\n";
    EnumEntryMapperTag enumEntryMapperTag6 = new EnumEntryMapperTag();
	enumEntryMapperTag6.setEnumeration("OutputOrientationSupport");
	enumEntryMapperTag6.setEntryNumber(output1Orientation);  
    configurationPage += enumEntryMapperTag6.getOutput(device, sf)+"</span> </td>\n";
    configurationPage +="  </tr>\n";
    if ( output2MaxCapacity != null)
    {
       configurationPage +="  <tr >\n";
       configurationPage +="      <td  style=\"padding-left:12px;\"  colspan =\"2\" >\n";
       configurationPage +="      <span  class=\"hpPageText\" >2"+colon+res_LeftOutput+","+"&nbsp;\n";
       configurationPage +="        "+escapeHtml(output2MaxCapacity)+"&nbsp;"+res_Sheets+"&nbsp;\n";
       EnumEntryMapperTag enumEntryMapperTag7 = new EnumEntryMapperTag();
	   enumEntryMapperTag7.setEnumeration("OutputOrientationSupport");
	   enumEntryMapperTag7.setEntryNumber(output2Orientation);  
       configurationPage += enumEntryMapperTag7.getOutput(device, sf)+"</span> </td>\n";
       configurationPage +="  </tr>\n";
    }
    configurationPage += "</table>\n"; // end left hand column
    configurationPage += "<br />\n";
    
    // Keeps a minimum page width.
    configurationPage += "<div style=\"width: 580px;\" >&nbsp;</div>\n";
    configurationPage += "</div></BODY><HTML>\n";

	DebugOutput.println("ProcessEmailAlertsConfigRequest:  getConfigurationPage() - end.", 1);

    return configurationPage;
  }

  private static String escapeHtml(String s)
  {
    if (s == null)
      return null;
    StringBuilder sb = new StringBuilder(s.length());
    for (int k = 0; k < s.length(); k++)
    {
      char c = s.charAt(k);
      switch (c)
      {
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
