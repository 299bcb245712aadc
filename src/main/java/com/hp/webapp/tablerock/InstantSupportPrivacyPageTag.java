/*
 * Builds a device report as XML and writes a web form that lets the user send it. doStartTag looks
 * up the device named by the request's "device" attribute, then getInstantSupportXML fills one
 * shared buffer. It walks the names prefixed "index_" in the device's DeviceInformationAttribute,
 * whose values give the XML tags, and reads each tag's value from a device response attribute.
 * Some tags open sections whose helper methods pull further names from the same iterator, so the
 * stored order of those names must match the helpers' fixed counts. writeInstantSupportContent
 * must run after the build, because it prints localized text, the buttons and the escaped XML as a
 * hidden POST field.
 */
package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.StringFactory;
import com.hp.webapp.toolboxmanager.IHWEPConstants;
import zalmeLin.DeviceStringMap;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.DeviceEnumerator;
import com.hp.webapp.toolboxmanager.devkit.EnumerationException;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;
import com.hp.webapp.toolboxmanager.devkit.LogFile;

import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Each tag instance keeps the device, the string factory, the layout attribute and the XML buffer
 * in fields, so the private helpers share them without passing them around; they are set by
 * getInstantSupportXML and read by everything called after it.
 */
public class InstantSupportPrivacyPageTag extends TagSupport implements IHWEPConstants,IDevKitConstants{

	private Device m_currentDevice;
	private StringFactory m_sf;
  private DeviceStringMap m_dsm;
	private String m_instantSupportURL;
	/**
	 * Replaced by a new buffer on every build. Every write helper appends to it, and
	 * writeInstantSupportContent prints it, so the page shows only the latest build.
	 */
	private StringBuffer m_instantSupportXMLContent;
  private DeviceEvent m_instantSupportEvent;
  /**
   * Starts with room for 10 events and grows by 40. getEventLogInfo fills it by position from 0,
   * and writeEventLogInfo reads it back by the same positions.
   */
  private Vector m_instantSupportEventVector = new Vector(10, 40);
  private Locale m_locale;
  /**
   * XMLTags maps layout names to XML tag names. instantSupportInfo maps those tag names, and some
   * derived keys, to the device's values.
   */
  private Attribute XMLTags, instantSupportInfo; 
  /**
   * Used only to format the engine parameter bytes as hex in writeDiagnosticsInfo.
   */
  DevicePMLFormatting m_dpf = null;

	/**
	 * Runs when the page reaches the tag. It builds the XML and writes the form into the page
	 * output, and it always returns EVAL_BODY_INCLUDE, so the tag body is processed whether or not
	 * the device was found. Only EnumerationException is caught here; runtime exceptions from the
	 * build go to the page.
	 */
	public int doStartTag()
	{
		String deviceName = (String)pageContext.getRequest().getAttribute("device");
		try 
		{ 
		    // The session's "DeviceManager" enumerator resolves the name. A failed lookup raises
		    // EnumerationException, which skips both the build and the form.
		    m_currentDevice = ((DeviceEnumerator)pageContext.getSession().getAttribute("DeviceManager")).getDevice(deviceName);
        // A response stored on the request is used first. When it is null, getInstantSupportXML
        // falls back to the values last read into the device.
        instantSupportInfo = (Attribute)pageContext.getRequest().getAttribute("deviceResponse");
		    getInstantSupportXML((StringFactory)pageContext.getSession().getAttribute("GlobalStrings"), m_currentDevice);
							  // Must follow the build: it needs m_sf, the URL and the finished
							  // buffer that the build sets.
							  writeInstantSupportContent();
								return(EVAL_BODY_INCLUDE);
									
		}	
		catch(EnumerationException e)
		{  
           LogFile.msg("InstantSupportPrivacyPageTag: " + e.toString());
           //include the error page
				try {
						// The include path carries the message key res_err_v1 as a query
						// parameter. Any exception from the include is swallowed, so the tag still
						// returns normally.
						pageContext.include(new StringBuffer("/").
								append("/ErrorPageInclude.jsp?param=nouse").
								append("&").
								append("message").
								append("=").
								append("res_err_v1").toString());
				}
				catch(Exception ee){}
		}
            
    // Reached only after the error branch; the success path has already returned.
    return(EVAL_BODY_INCLUDE);
	}
	
	/**
	 * Builds the Instant Support XML of the device from the device response
	 * (instantSupportInfo) and the device's DeviceInformationAttribute tags.
	 */
	public String getInstantSupportXML(StringFactory sf, Device device)
	{
		    // Storing the device and factory in fields lets the section helpers reach them without
		    // parameters.
		    m_currentDevice = device;
		    // Kept for writeDiagnosticsInfo. If the device has no such element this stays null,
		    // and the engine parameter block is then dropped by that method's catch.
		    m_dpf = (DevicePMLFormatting)m_currentDevice.getElement("DevicePMLFormatting");
		    
		    m_sf = sf;
		    
		    // Used by mapEnumEntry to upper-case mapped names by the user's language rules.
		    m_locale = new Locale(m_sf.getLanguage(), m_sf.getCountry());
        
		    // Used by mapEnumEntry to turn an enumeration number into a string key.
		    m_dsm = (DeviceStringMap)m_currentDevice.getElement("DeviceStringMap");
		    XMLTags = (Attribute)m_currentDevice.getElement("DeviceInformationAttribute");
		    if (instantSupportInfo == null) // not on the page: the device's values last read
		        instantSupportInfo = (Attribute)m_currentDevice.getElement("DeviceLanguageAttribute");
        
        // Becomes the form's ACTION in writeInstantSupportContent.
        m_instantSupportURL = (String)XMLTags.getElement("InstantSupportURL");

        if (m_instantSupportURL == null) // if URL not specified, use a default
          m_instantSupportURL = "https://instantsupport.vendor.example/post-embed/myprinter";

			  // A fresh buffer per call, so calling the builder twice never doubles the content.
			  m_instantSupportXMLContent = new StringBuffer();
        m_instantSupportXMLContent.append("<Printers>\n");
        m_instantSupportXMLContent.append("<XML_Version>1.0</XML_Version>\n");

        // Only names starting with "index_" drive the output, in the iterator's order. Section
        // helpers below advance this same iterator, so a name they consume is never seen by this
        // loop.
        Iterator it = XMLTags.getNameIterator("index_");
        while (it.hasNext())
        {
           String deviceback = (String)it.next();
	         String deviceback_data = 	(String)XMLTags.getElement(deviceback);
           // The tag name itself is the key into the response, so renaming a tag in the layout
           // also changes which value is read.
           String content_data = (String)instantSupportInfo.getElement(deviceback_data);
           
           // The tag is written from the device's "address" element rather than the response. It
           // is written only when a dot appears after the first character; otherwise it is left
           // out completely.
           if (deviceback_data.equals("IP_Address")) 
           {
              String IPaddr = (String)m_currentDevice.getElement("address");
              
							// Check for valid IP address before writing to XML data
            	if(IPaddr.indexOf(".") > 0)     
             	   m_instantSupportXMLContent.append("<" + deviceback_data + ">" + IPaddr + "</" + deviceback_data + ">\n"); 
           }
           
           else if (deviceback_data.equals("BW_Count")) 
           {
              // Black-and-white count is total minus color, e.g. 1200 total and 300 color give
              // 900. Both values must be present and numeric strings, because Integer's string
              // constructor throws NumberFormatException otherwise.
              Integer tpc = new Integer((String)instantSupportInfo.getElement("Total_Page_Count"));
              Integer cc = new Integer((String)instantSupportInfo.getElement("Color_Count"));
              String bwc = (new Integer(tpc.intValue() - cc.intValue())).toString();
              m_instantSupportXMLContent.append("<" + deviceback_data + ">" + bwc + "</" + deviceback_data + ">\n");
           }
           
           else if (deviceback_data.equals("Event_Log"))
					    writeEventLogInfo(it, deviceback, deviceback_data, content_data);
					    
					    
           else if (deviceback_data.equals("Personalities_And_Options"))
					    writePersonalitiesInfo(it, deviceback, deviceback_data, content_data);
                                              
					
					else if (deviceback_data.equals("Paper_Trays_and_Options"))
					    writePaperTraysInfo(it, deviceback, deviceback_data, content_data);
					
					else if (deviceback_data.equals("DWS"))
					{
						// A missing value still writes an empty element, so the tag is always
						// present.
						if (content_data != null)
							{
							    // Turns bytes into hundredths of a megabyte, truncated. For
							    // example, 1572864 / 1024 = 1536, and 1536 × 100 / 1024 = 150,
							    // which becomes "1.50". Likewise 105 becomes "1.05" through the
							    // zero pad for m < 10. parseInt limits the input to int range.
							    int dws = (int)(100 * ((double)Integer.parseInt(content_data)/(double)1024)/(double)1024);
								    int m = dws - (100 * (dws/100));
								    int a = dws/100;
								    String dws100 = new StringBuffer().append(Integer.toString(a)).append('.').append(m < 10 ? "0" : "").append(Integer.toString(m)).toString(); 
								    m_instantSupportXMLContent.append("<" + deviceback_data + ">" + dws100 + "</" + deviceback_data + ">\n");
							}
							else
								m_instantSupportXMLContent.append("<" + deviceback_data + ">" + "" + "</" + deviceback_data + ">\n");
								
					}	  
					
					else if (deviceback_data.equals("Control_Panel_Lock"))
					{
								// The existing default "4" goes through case 4, so a missing value
								// prints the same as maximum.
								if (content_data == null)	//default to the enumeration mapping of "Maximum", enumeration # 4
									 content_data = "4";
	
								String applet_string_key = null;
	
	   						// Codes 3 to 6 pick a resource key, and any other number falls to
	   						// maximum. A non-numeric value makes parseInt throw.
	   						switch(Integer.parseInt(content_data))
	
	   						{
	
	   						case 3:  // None 
	
									applet_string_key = "res_None";
	
									break;
	
	
	
	   						case 4:  // maximum
	
	   								applet_string_key = "res_Maximum";
	
	   								break;
	
	
	
	   						case 5:  // minimum
	
   									applet_string_key = "res_Minimum";
	   								break;
	
   									
	
	   						case 6:  // moderate
	
	   								applet_string_key = "res_Moderate";
	
	   								break;
	
	
	   						default: 
	
	   								applet_string_key = "res_Maximum";
	
	   								break;							
	
	   						} 
	   						
	   						    
								// The element holds the localized word from the string factory,
								// not the raw code.
								String out_string = m_sf.getString(applet_string_key);
								m_instantSupportXMLContent.append("<" + deviceback_data + ">" + out_string + "</" + deviceback_data + ">\n");
					}	
				 
				 else if (deviceback_data.equals("Control_Panel_Password"))
				 {
								// Only the exact string "0" means disabled. Null is turned into ""
								// and so, like any other value, becomes enabled.
								if (content_data == null)	//no value is reported as enabled
									 content_data = "";
									
									if (content_data.compareTo("0") == 0){
									    content_data = m_sf.getString("res_Disabled");
									}
									else{	
									    content_data = m_sf.getString("res_Enabled");
									}

								m_instantSupportXMLContent.append("<" + 	deviceback_data + ">" + content_data   + "</" + deviceback_data + ">\n");
				} 
                              
        else if(deviceback_data.equals("Firmware_Datecode")){                	
                	// The element combines the datecode and the firmware revision, separated by
                	// one space.
                	String firmRev = (String)instantSupportInfo.getElement("Firmware_Revision");
                	m_instantSupportXMLContent.append("<" + deviceback_data + ">" + content_data + " " + firmRev + "</" + deviceback_data + ">\n");
								}            
               else
						{
						    if (content_data == null) //no value: write the bare tag only
						 	   m_instantSupportXMLContent.append("<" + deviceback_data + ">\n");
							 else
						 	   m_instantSupportXMLContent.append("<" + deviceback_data + ">" 
						 	     + content_data    + "</" + deviceback_data + ">\n");
						}
				}

				// These two sections always follow the layout-driven tags, in this order, before
				// the root is closed.
				writeDiagnosticsInfo();
                                
                                writeSuppliesInfo();
                                
							  m_instantSupportXMLContent.append("</Printers>");
							  // Level 5 debug output of the whole document, for checking what will
							  // be posted.
							  DebugOutput.println("Instant Support XML data from the device:",5); 
							  DebugOutput.println(m_instantSupportXMLContent.toString(),5);
		return m_instantSupportXMLContent.toString();
	}

	/**
	 * Prints the form into the page. m_sf, m_instantSupportURL and the XML buffer must already be
	 * set by getInstantSupportXML; otherwise this throws before the try block is reached.
	 */
	private void writeInstantSupportContent()
	{
		  String p1 = m_sf.getString("res_descriptionP1");
			String p2_1 = m_sf.getString("res_descriptionP2_1");
			String p2_1_link = m_sf.getString("res_description_linkP2_1");
			String p2_2 = m_sf.getString("res_descriptionP2_2");
			String p2_2_link = m_sf.getString("res_description_linkP2_2");
			String p3 = m_sf.getString("res_descriptionP3");
			String s1 = m_sf.getString("res_Button_Continue");
			String s2 = m_sf.getString("res_Button_Cancel");

			try	
			{
		    // fncClose closes the window and is wired to the Cancel button below.
		    pageContext.getOut().println("  <SCRIPT LANGUAGE=\"JavaScript\" TYPE=\"text/javascript\">function fncClose() { close(); } </SCRIPT>");
				// Submitting posts every form field, including the hidden XML_string, to the
				// configured or default URL.
				pageContext.getOut().println("  <FORM ACTION=" + '"' + 	(String)m_instantSupportURL + '"' + " METHOD=\"POST\">");
				pageContext.getOut().println("    <table width=\"480\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
				pageContext.getOut().println("      <tr>");
				pageContext.getOut().println("        <td colspan=\"4\">&nbsp;</td>");
				pageContext.getOut().println("      </tr>");
				pageContext.getOut().println("      <tr>");
				pageContext.getOut().println("        <td colspan=\"4\" width=\"100%\">");
				pageContext.getOut().println("          <div align=\"justify\"> ");
				
				pageContext.getOut().println("<p>" + p1 + "</p>");
				pageContext.getOut().println("<p>" + p2_1 + " "  );
				// The window name comes from the current time, so each click opens a new window.
				// "return false" stops the page itself from following the link when scripting
				// works, and the href serves when it does not.
				pageContext.getOut().println(
"<a onclick=\"target = new Date().valueOf().toString(); if (window.open) window.open('http://www.vendor.example/go/privacystatement',target,'scrollbars=yes,menubar=yes,location=yes,toolbar=yes,status=yes');" +
" return false;\" href=\"http://www.vendor.example/go/privacystatement\">");
				pageContext.getOut().println(p2_1_link + "</a>." + " ");
				pageContext.getOut().println(p2_2);
				pageContext.getOut().println(
"<a onclick=\"target = new Date().valueOf().toString(); if (window.open) window.open('http://productfinder.vendor.example/tps/Hub?h_product=CXXXXA&amp;h_lang=en&amp;h_cc=us&amp;h_tool=prodhomes',target,'scrollbars=yes,menubar=yes,location=yes,toolbar=yes,status=yes');" + " return false;\"" +
 " href=\"http://productfinder.vendor.example/tps/Hub?h_product=CXXXXA&amp;h_lang=en&amp;h_cc=us&amp;h_tool=prodhomes\">");
				pageContext.getOut().println(p2_2_link + "</a>.");
				pageContext.getOut().print("<p>" + p3 + "</p>");
				
				pageContext.getOut().println("          </div>");
				pageContext.getOut().println("        </td>");
				pageContext.getOut().println("      </tr>");
				pageContext.getOut().println("      <tr>");
				pageContext.getOut().println("        <td width=\"100%\" colspan=\"4\"> ");
        // Because println is used, the value starts and ends with a line break around the XML.
        pageContext.getOut().println("          <INPUT TYPE=\"hidden\" NAME=\"XML_string\" VALUE=\"");
        // The XML is full of < > and quotes, and a raw quote would end the attribute early.
        // Escaping keeps the whole document in one field value.
        pageContext.getOut().println(escapeAttribute(m_instantSupportXMLContent.toString()));
        pageContext.getOut().println("\">");
        pageContext.getOut().println("        </td>");
				pageContext.getOut().println("      </tr>");
				pageContext.getOut().println("      <tr>");
				pageContext.getOut().println("        <td colspan=\"4\">&nbsp;</td>");
				pageContext.getOut().println("      </tr>");
				pageContext.getOut().println("      <tr> ");
				pageContext.getOut().println("        <td colspan=\"2\"> ");
				pageContext.getOut().print("          <INPUT TYPE=\"button\" name=\"btnCancel\" onClick=\"fncClose()\"") ;
				pageContext.getOut().println(" value=\"" + s2 + "\">");
				pageContext.getOut().println("          &nbsp;&nbsp;</td>");
				pageContext.getOut().println("        <td colspan=\"2\" align=\"right\">&nbsp;&nbsp;");
				pageContext.getOut().println("          <INPUT TYPE=\"submit\" name=\"btnContinue\" value=" + '"'+ s1  + '"' + '>');
				pageContext.getOut().println("        </td>");
				pageContext.getOut().println("        <td width=\"25%\">&nbsp;</td>");
				pageContext.getOut().println("      </tr>");
				pageContext.getOut().println("    </table>");
				pageContext.getOut().println("  </form>");
			} 
			catch (Exception e) 
			{
				// Any failure leaves whatever part of the form was already printed. The error goes
				// to both the console and the log.
				System.out.println("Exception writing out InstantSupport content: " + e.getMessage());
    		LogFile.msg("Exception writing out InstantSupport content: " + e.getMessage());
			}
	} 

  // escape text for use inside a double-quoted HTML attribute value
  private static String escapeAttribute(String text)
  {
      // Works one character at a time, so an & that is added is never escaped again. For example,
      // <a href="x"> becomes &lt;a href=&quot;x&quot;&gt;.
      StringBuffer sb = new StringBuffer(text.length());
      for (int i = 0; i < text.length(); i++)
      {
          char c = text.charAt(i);
          switch (c)
          {
          case '&': sb.append("&amp;"); break;
          case '"': sb.append("&quot;"); break;
          case '<': sb.append("&lt;"); break;
          case '>': sb.append("&gt;"); break;
          default: sb.append(c);
          }
      }
      return sb.toString();
  }
	
  /**
   * Reads up to 50 event log entries from the response into m_instantSupportEventVector and
   * returns how many were read, as a string. Each numeric code is decoded to text, and a
   * description is looked up in the device string map.
   */
  private String getEventLogInfo(Device device, Attribute attr) 
  {
      int count=0, ecValue=0, bp1=0, bp3=0;  
      boolean bValidEventCode=true;
      String eCode=null, pagecount=null;
      String ecBaseStr=null;
      String codePart=null;
      String temp2=null;
      String temp3 = null;
      String code1=null, code2=null;
      String noItemFound = "0";
      String str = null;
      String maxEvents = "50";

      DeviceStringMap dsm = (DeviceStringMap)device.getElement("DeviceStringMap");
      // Cleared first so stale events from an earlier build never mix with this one.
      m_instantSupportEventVector.clear();
      
      while (bValidEventCode)
      {
          bp1 = 16;
          ecBaseStr = "";
          int entry = count + 1;
        
          str = Integer.toString(entry) + '.';

          //read the page count and the event code of this log entry
          pagecount = (String)attr.getDynElement("PageCount", str + "1");
          // Entry n is read with the dynamic keys "n.1" for page count and "n.2" for event code,
          // e.g. "3.2" for the third code.
          eCode = (String)attr.getDynElement("EventCode", str + "2");

          // Reading stops at the first missing or "0" code, or after entry 50, so the count is
          // between 0 and 50.
          if (eCode == null || entry > 50 || eCode.compareTo("0") == 0)
              bValidEventCode=false;            
          else
          {
              // organize the event codes
              ecValue = Integer.parseInt(eCode);
              // bp3 starts as bits 16 to 23 of the code; bits 24 to 31 are never used.
              bp3 = (ecValue >> bp1) & 0x000000ff;
              // For these two groups the code prints as group, underscore, then the low 16 bits in
              // hex. For example, 0x371A2B gives "55_1A2B".
              if ((bp3 == 55) || (bp3 == 68))
              {
                  ecBaseStr = ecBaseStr + Integer.toString(bp3);
                  // Zero-pads the hex to four digits, e.g. 0x0A2B becomes "0A2B".
                  String partialNumber = Integer.toHexString(ecValue & 0x0000FFFF);
                  for(int iii = partialNumber.length(); iii < 4; iii++) 
                     partialNumber = "0" + partialNumber;
                  ecBaseStr = ecBaseStr + "_" + partialNumber.toUpperCase();
              }               
              else if( (bp3 == 81) || (bp3 == 82) || (bp3 == 83) || 
                       (bp3 == 86) || (bp3 == 87) || (bp3 == 88))
              {
    	         // These groups keep only the group number, e.g. "81_XXXX".
    	         ecBaseStr = ecBaseStr + Integer.toString(bp3);
    	         ecBaseStr = ecBaseStr + "_XXXX";
              }
              else 
                 while (bp1 >= 0)
                 {
                     // Dotted form: the first field is decimal and the next two bytes are
                     // two-digit upper-case hex. For example, 0x0D0305 becomes "13.03.05", and
                     // 0x0D0AAB becomes "13.0A.AB".
                     if (bp1 == 16)
                         ecBaseStr=ecBaseStr+Integer.toString(bp3);
                     else
                     {
                         if (bp3 < 16)
                            ecBaseStr=ecBaseStr+".0";
                         else
                            ecBaseStr=ecBaseStr+".";
                         codePart=Integer.toHexString(bp3).toUpperCase();
                         ecBaseStr=ecBaseStr+codePart;
                     }
                     bp1 = bp1 - 8;
                     // >> binds tighter than &, so this takes the next lower byte. The last pass
                     // shifts by -8 but its result is never used, because the loop ends.
                     bp3 =  ecValue >> bp1 & 0x000000ff;
                 }            

              eCode = ecBaseStr;
			   
              //get the string from the device, keep the original code
              temp3 = eCode;
				
              // The map marks an unknown key with text starting "No map value found". The first
              // retry reads the middle field as decimal, e.g. "13.0A.1F" becomes "13.10.1F".
              // Underscore codes have no dot and stay unchanged.
              if (dsm.getString(eCode).startsWith("No map value found", 0) == true)
              {
                  //no mapping found: retry with the second field read as decimal
                  StringTokenizer st = new StringTokenizer(eCode, "."); 
                  codePart = st.nextToken();
                  if (st.hasMoreTokens())
                  {
                      int ttt = Integer.parseInt(st.nextToken(), 16); 
                      code1 = st.nextToken();
                      eCode = codePart + "." + ttt + "." + code1;
                  }
              }
            
              // The second retry works on the first retry's result and converts the third field,
              // e.g. "13.10.1F" becomes "13.10.31".
              if (dsm.getString(eCode).startsWith("No map value found", 0) == true)
              {
                  //still no mapping found: retry with the third field read as decimal
                  StringTokenizer st = new StringTokenizer(eCode, "."); 
                  codePart = st.nextToken();
                  if (st.hasMoreTokens())
                  {
                      code1 = st.nextToken();
                      int ttt = Integer.parseInt(st.nextToken(), 16); 
                      eCode = codePart + "." + code1 + "." + ttt;
                  }
              }

              temp2 = dsm.getString(eCode);
              // With no match at all, the code shown is the undecoded form and the description is
              // left empty.
              if (temp2.startsWith("No map value found", 0) == true)
              {
                  eCode = temp3;
                  temp2 = "";
              }

              // Underscore forms are shown with a space, e.g. "55 1A2B".
              if (eCode.indexOf("_")>-1)		
              {	
                  code1 = eCode.substring(0,eCode.indexOf("_"));
                  code2 = eCode.substring(eCode.indexOf("_")+1);
                  eCode = code1 + " " + code2; 
              }
              // Position equals count, so the vector's order matches the log's entry order.
              m_instantSupportEventVector.add(count, new DeviceEvent());
              m_instantSupportEvent = (DeviceEvent)m_instantSupportEventVector.get(count);
              m_instantSupportEvent.setEvent(eCode,pagecount,temp2);
              count++;
          }
      }
        
		return Integer.toString(count);
  } 	

	
 /**
  * Writes the event log section and consumes exactly nine further layout names: the maximum tag,
  * the count tag, six per-event tag names, and the section's closing name. Each closing tag is
  * printed as "<" + name + ">", so those layout values must carry the closing form themselves.
  */
 private void writeEventLogInfo (Iterator iterator, String deviceback, String deviceback_data, String content_data)
	{ 					
							m_instantSupportXMLContent.append("<" + deviceback_data + ">\n");
      		  		deviceback = (String)iterator.next();
              deviceback_data = (String)XMLTags.getElement(deviceback);
              // The maximum is always written as 50, matching the read cap in getEventLogInfo.
              m_instantSupportXMLContent.append("<" + deviceback_data + ">" + "50"  + "</" + deviceback_data + ">\n");

      		  		deviceback = (String)iterator.next();
              deviceback_data = (String)XMLTags.getElement(deviceback);
              // Also refills the event vector that the loop below reads.
              content_data = getEventLogInfo(m_currentDevice, instantSupportInfo);
              m_instantSupportXMLContent.append("<" + deviceback_data + ">" + content_data  + "</" + deviceback_data + ">\n");

              // tags of a single event entry
      		  		deviceback = (String)iterator.next();
              String eventTag = (String)XMLTags.getElement(deviceback);
              
              deviceback = (String)iterator.next();
              String indexTag = (String)XMLTags.getElement(deviceback);
              
              deviceback = (String)iterator.next();
              String codeTag = (String)XMLTags.getElement(deviceback);
              
              deviceback = (String)iterator.next();
              String pageCountTag = (String)XMLTags.getElement(deviceback);
              
              deviceback = (String)iterator.next();
              String descrTag = (String)XMLTags.getElement(deviceback);
              
              deviceback = (String)iterator.next();
              String eventEndTag = (String)XMLTags.getElement(deviceback);
              
             // Events are written from the highest index down. With a count of 3, the entries are
             // written as 3 from vector[2], then 2, then 1, and the loop stops when incr reaches
             // 0.
             if (!content_data.equals("0"))
             {    
                 // write the events from the last to the first
                 Integer incr = new Integer(content_data);
                 int index = incr.intValue();
                 while (incr > 0) 
                 {
                      m_instantSupportXMLContent.append("<" + eventTag + ">\n");
                      incr = index - 1;
                      m_instantSupportEvent = (DeviceEvent)m_instantSupportEventVector.get(incr);
                      m_instantSupportXMLContent.append("<" + indexTag + ">" + index + "</" + indexTag + ">\n");                     
                      content_data = m_instantSupportEvent.getEventCode();
                      m_instantSupportXMLContent.append("<" + codeTag + ">" + content_data + "</" + codeTag + ">\n");
                      content_data = m_instantSupportEvent.getpageCount();
                      m_instantSupportXMLContent.append("<" + pageCountTag + ">" + content_data + "</" + pageCountTag + ">\n");
                      content_data = m_instantSupportEvent.geteventDescr();
                      m_instantSupportXMLContent.append("<" + descrTag + ">" + content_data + "</" + descrTag + ">\n");
                      m_instantSupportXMLContent.append("<" + eventEndTag + ">\n");                     
                      index--;
                 }
                 // Both branches consume the closing name, so the iterator stays aligned whether
                 // or not there were events.
                 deviceback = (String)iterator.next();
                 deviceback_data = (String)XMLTags.getElement(deviceback);
                 m_instantSupportXMLContent.append("<" + deviceback_data + ">\n");
           }
           else
           {
                 deviceback = (String)iterator.next();
                 deviceback_data = (String)XMLTags.getElement(deviceback);
                 m_instantSupportXMLContent.append("<" + deviceback_data + ">\n");
           }
	} 

	/**
	 * Writes the personalities and options section. It consumes ten names for five tag/value
	 * pairs, two for the storage keys, the DIMM and EIO subtrees, and a final closing name.
	 */
	private void writePersonalitiesInfo (Iterator iterator, String deviceback, String deviceback_data, String content_data)
	{
		m_instantSupportXMLContent.append("<" + deviceback_data + ">\n");
    
    // get first 5 fields
    for (int i = 1; i < 6; i++)
    {
    
		// In each pair, the first value names a response entry holding the XML tag, and the second
		// names the entry holding its content. The pair is written only when both are present.
		deviceback = (String)iterator.next();
      String device_back = (String)XMLTags.getElement(deviceback);
      String content = (String)instantSupportInfo.getElement(device_back);   
      deviceback = (String)iterator.next();
	    deviceback_data = 	(String)XMLTags.getElement(deviceback);
      content_data = (String)instantSupportInfo.getElement(deviceback_data); 
      if (content != null && content_data != null)  
          m_instantSupportXMLContent.append("<" + content + ">" 
              + content_data  + "</" + content + ">\n");     
    }
    
    // get disk entries
    int[] pmlCapacityTableEntries = {0, 2, 2, 1, 1, 1, 1, 3, 3};
		String[] hpdCapacityTableEntries = {
		    "PJL", "DISK", "FLASH", "RAM DISK"};
			
		deviceback = (String)iterator.next();
    deviceback_data = (String)XMLTags.getElement(deviceback);
    deviceback = (String)iterator.next();
    String deviceback_size = (String)XMLTags.getElement(deviceback);

	for(int i = 0; i < pmlCapacityTableEntries.length; i++)
	{
        // Storage entries are read at dynamic indexes "2" to "10" and stop at the first missing
        // type.
        String index = Integer.toString(i+2); //storage entries start at index 2
     	String type = (String)instantSupportInfo.getDynElement(deviceback_data, index);
      	if(type == null)
      	    break;

    	String size = (String)instantSupportInfo.getDynElement(deviceback_size, index);
    	if(size != null)
    	{
			// Bytes are rounded to the nearest kilobyte: 1536 gives (1536 + 512) / 1024 = 2, and
			// 1535 gives 1.
			int val = (Integer.parseInt(size) + 512)/1024;   //rounded to Kb
    		// The type number indexes the table, so it must be 0 to 8. Types 7 and 8 map to 3 and
    		// go to the RAM disk tag; the others pick a name from the string array.
    		int mediaType = pmlCapacityTableEntries[Integer.parseInt(type)];
    		if(mediaType == 3)	//RAM disk
				{
					m_instantSupportXMLContent.append("<" +"Ram_Disk_Storage_Capacity" + ">" + val + "</" + "Ram_Disk_Storage_Capacity" + ">\n");
	    	}
			else
			{
				m_instantSupportXMLContent.append("<" + hpdCapacityTableEntries[mediaType] + ">" + val + "</" + hpdCapacityTableEntries[mediaType] + ">\n");			     
			}
    		
    	}
	}
  	// get DIMM entries
  	writeDefaultSubTagsTree(iterator, deviceback, deviceback_data, content_data, 
  	    3, 5, "DIMM");      
  
  	// get EIO entries  
  	writeDefaultSubTagsTree(iterator, deviceback, deviceback_data, content_data, 
  	    3, 3, "EIO");      
  
  	//close out main container tag
	deviceback = (String)iterator.next();
	// Closes the section with the last layout name in the group.
	deviceback_data = (String)XMLTags.getElement(deviceback);                  
	m_instantSupportXMLContent.append("<" + deviceback_data + ">\n");     
	}

	/**
	 * Writes the paper trays section: one default paper size element, a tray subtree of 3 entries
	 * with 2 fields each, a bin subtree of 2 entries with 3 fields each, and a closing name.
	 */
	private void writePaperTraysInfo (Iterator iterator, String deviceback, String deviceback_data, String content_data)
	{
	    m_instantSupportXMLContent.append("<" + deviceback_data + ">\n");
	    
	    // the default paper size is mapped to its name in the local language
      deviceback = (String)iterator.next();
	    deviceback_data = (String)XMLTags.getElement(deviceback);
      content_data = (String)instantSupportInfo.getElement(deviceback_data);   
      
      if (deviceback_data.equals("Default_Paper_Size"))
      {
          // The stored value is replaced by its localized, upper-cased name. If the value does not
          // match, mapEnumEntry returns "".
          content_data = mapEnumEntry(content_data, "DefaultPaperSizeSupport");
      }
      
      m_instantSupportXMLContent.append("<" + deviceback_data + ">"
    	    		+ content_data + "</" + deviceback_data + ">\n");
	    	    	   
      // get the TRAY sections
      writeDefaultSubTagsTree(iterator, deviceback, deviceback_data, content_data, 
    	    2, 3, "Tray");     
    	    
	  // get the BIN sections
      writeDefaultSubTagsTree(iterator, deviceback, deviceback_data, content_data, 
    	    3, 2, "Bin");     
    	    
	  //close out main container tag
		deviceback = (String)iterator.next();
		// Consumes the final name so the main loop continues after this section.
		deviceback_data = (String)XMLTags.getElement(deviceback);                  
		m_instantSupportXMLContent.append("<" + deviceback_data + ">\n");     

	}
	
	/**
	 * Writes a fixed diagnostics section with up to five parameter blocks, data types 20 to 23 and
	 * 10. Each of the four counters appears only when the response holds a value.
	 */
	private void writeDiagnosticsInfo()
	{
      m_instantSupportXMLContent.append("<Diagnostics_Information>\n");     
      m_instantSupportXMLContent.append("<Parameters_Count>5</Parameters_Count>\n");

      String data = (String)instantSupportInfo.getElement("DHalfPageCount");
      if (data != null)
		  {
      		  m_instantSupportXMLContent.append("<Parameters>\n");
      		  m_instantSupportXMLContent.append("<Data_Type>20</Data_Type>\n");
      		  m_instantSupportXMLContent.append("<Data_Size>4</Data_Size>\n");
      		  m_instantSupportXMLContent.append("<Data>" + data + "</Data>\n");
      		  m_instantSupportXMLContent.append("</Parameters>\n");
      }

      data = (String)instantSupportInfo.getElement("DHalfTime");
      if (data != null)
      {
      		m_instantSupportXMLContent.append("<Parameters>\n");
      		m_instantSupportXMLContent.append("<Data_Type>21</Data_Type>\n");
      		m_instantSupportXMLContent.append("<Data_Size>4</Data_Size>\n");
      		m_instantSupportXMLContent.append("<Data>" + data + "</Data>\n");
      		m_instantSupportXMLContent.append("</Parameters>\n");
      }
            
      data = (String)instantSupportInfo.getElement("CPRPageCount");
      if (data != null)
      {
      		m_instantSupportXMLContent.append("<Parameters>\n");
      		m_instantSupportXMLContent.append("<Data_Type>22</Data_Type>\n");
      		m_instantSupportXMLContent.append("<Data_Size>4</Data_Size>\n");
      		m_instantSupportXMLContent.append("<Data>" + data + "</Data>\n");
      		m_instantSupportXMLContent.append("</Parameters>\n");
      }
            
      data = (String)instantSupportInfo.getElement("CPRTime");
      if (data != null)
      {
      		m_instantSupportXMLContent.append("<Parameters>\n");
      		m_instantSupportXMLContent.append("<Data_Type>23</Data_Type>\n");
      		m_instantSupportXMLContent.append("<Data_Size>4</Data_Size>\n");
      		m_instantSupportXMLContent.append("<Data>" + data + "</Data>\n");
      		m_instantSupportXMLContent.append("</Parameters>\n");
      }

      // Remembers where the engine block starts, so a failure anywhere inside it cuts the buffer
      // back and leaves no partial block.
      int paramStart = m_instantSupportXMLContent.length();
      // the engine parameters, written as hex
      try
      {
          byte[] bdata = (byte[])instantSupportInfo.getElement("EngineParameters");
          String partialNumber;
          m_instantSupportXMLContent.append("<Parameters>\n");
    	      m_instantSupportXMLContent.append("<Data_Type>10</Data_Type>\n");
          m_instantSupportXMLContent.append("<Data_Size>" +
              Integer.toString(bdata.length) + "</Data_Size>\n");
          StringBuffer ecBaseStr = new StringBuffer(bdata.length * 2);
          for (int i = 0; i < bdata.length; i++)
          {
	    	      // Masking with 0xff turns signed bytes into 0 to 255 before formatting, e.g. -1
	    	      // becomes 255.
	    	      partialNumber = m_dpf.formatHexNumber(bdata[i] & 0xff, 2);	    	      
              ecBaseStr.append(partialNumber);
	    	  }
			    m_instantSupportXMLContent.append("<Data>" + ecBaseStr.toString() + "</Data>\n");
	    	  m_instantSupportXMLContent.append("</Parameters>\n");
      }    
      catch (Exception e){ m_instantSupportXMLContent.setLength(paramStart); } //we don't really care if the engine parameters
                            // are not available
             
      m_instantSupportXMLContent.append("</" + "Diagnostics_Information" + ">\n");    
	}
        
        /**
         * Supply data is appended into the same buffer by SuppliesXML, using the same response
         * attribute, before the root is closed.
         */
        private void writeSuppliesInfo() {
           SuppliesXML sx = new SuppliesXML();
           sx.writeSuppliesContent(m_instantSupportXMLContent, instantSupportInfo);
           String content_data=null;
        }

	/**
	 * Writes a section of numbered entries. It consumes one name for the section tag, one for the
	 * entry tag, numSubTagsInSection names for the fields, one for the entry end and one for the
	 * section close. The first field of each entry holds the entry number from 1; the other fields
	 * come from the response.
	 */
	private void writeDefaultSubTagsTree(
	    Iterator iterator, String deviceback, String deviceback_data, 
	    String content_data, int numSubTagsInSection, int numOfMainTags, 
	    String subTagPrefix)
	{
      deviceback = (String)iterator.next();
	    deviceback_data = (String)XMLTags.getElement(deviceback);                  
	    m_instantSupportXMLContent.append("<" + deviceback_data + ">\n");
			
			deviceback = (String)iterator.next();
	    // The entry tag name is read once and reused for every entry.
	    String device_back_data = (String)XMLTags.getElement(deviceback);
			
			String[] xmlElements = new String[numSubTagsInSection];
			for (int i = 0; i < numSubTagsInSection; i++) 
			{
        deviceback = (String)iterator.next();
	      String subTag = (String)XMLTags.getElement(deviceback);   
			  xmlElements[i] = new String(subTag);
      } 
        
      // The entry end name is read before the loop, so the consumed count does not depend on how
      // many entries exist.
      deviceback = (String)iterator.next();
      deviceback_data = (String)XMLTags.getElement(deviceback);
     	for (int i = 0; i < numOfMainTags; i++) 
     	{      
          // Marks where the entry starts, so an incomplete entry can be removed as a whole.
          int contentLength = m_instantSupportXMLContent.length();
          // write the entry tag
	      m_instantSupportXMLContent.append("<" + device_back_data + ">\n");
		  // write the first item, the entry number starting from 1
	      m_instantSupportXMLContent.append("<" + xmlElements[0] + ">" + 
	          Integer.toString(i+1) + "</" + xmlElements[0] + ">\n");
	      int firstEntryLength = m_instantSupportXMLContent.length();
	      for (int j = 1; j < numSubTagsInSection; j++) 
	      {
	          String xmlKey = new Integer(i+1).toString();
		      // The key joins the prefix, the entry number and the field name, e.g. "Tray2_Size"
		      // or "DIMM3_" plus the field.
		      content_data = (String)instantSupportInfo.getElement(subTagPrefix + xmlKey + "_" + xmlElements[j]);
		      if (content_data != null)
		      {
	      	      if (xmlElements[j].equals("Size"))
	      	      {
	      	          // Size values are translated through the enumeration for that tray number,
	      	          // e.g. "Tray2SizeSupport".
	      	          content_data = mapEnumEntry(content_data, 
	      	              "Tray" + Integer.toString(i+1) + "SizeSupport");
	      	      }
	      	      if (xmlElements[j].equals("Side_1") ||
	      	          xmlElements[j].equals("Side_2"))
	      	      {
	      	          // Divides by 1048576 (2^20) with truncation, e.g. 3145728 gives 3.
	      	          int uinumber = Integer.parseInt(content_data)/1048576;
	      	          content_data = Integer.toString(uinumber);
	      	      }
		          m_instantSupportXMLContent.append("<" + xmlElements[j] + ">" + 
		    	      content_data + "</" + xmlElements[j] + ">\n");
	          }
	          else // drop the entry tag and number written for this entry
		      {
	    	      // Any missing field drops the whole entry, including its tag and number, and
	    	      // moves on to the next entry number.
	    	      m_instantSupportXMLContent.setLength(contentLength);
	    	      break; // this breaks out of the inner loop to carry on with the next main section tag   	      
		      }
		  }
		  // After a dropped entry content_data is null, so no end tag is written for it.
		  if (content_data != null) // only write this out if inner loop did run through
		      m_instantSupportXMLContent.append("<" + deviceback_data + ">\n");	
		}
			
	  // close out section tag
		deviceback = (String)iterator.next();
	  // The section close is consumed and written even when every entry was dropped.
	  deviceback_data = (String)XMLTags.getElement(deviceback);                  
	  m_instantSupportXMLContent.append("<" + deviceback_data + ">\n");   
	}

  /**
   * Finds the first name under searchChars whose value equals content, ignoring case. The last
   * dot-separated part of that name becomes a device string map key, and its mapped string is a
   * key into the string factory. For example, a name "X.y.7" whose value matches gives key "7". A
   * null or unmatched content returns "".
   */
  private String mapEnumEntry(String content, String searchChars)
  {
      String returnValue = "";
      String dsmKey = null;
      
      Iterator it = XMLTags.getNameIterator(searchChars);
      StringTokenizer st;
      // iterate through each name in the search name space to find the one
      // whose value matches our content; the enumeration value is the last
      // part of that name
      while (it.hasNext() && dsmKey == null)
      {
          String deviceback_name = (String)it.next();
       		String deviceback_data = (String)XMLTags.getElement(deviceback_name);   
       		// equalsIgnoreCase is false for a null content, so null ends with the empty result.
       		if (deviceback_data.equalsIgnoreCase(content))
       		{
       		    //found the entry, get the name, search for the enum value
              st = new StringTokenizer(deviceback_name, ".");
              while (st.hasMoreTokens()) //get to last value
              {
                  // Keeps only the last token, so the number of dots in the name does not matter.
                  dsmKey = st.nextToken();
              }
       		}
      }
      if(dsmKey != null)
      {
          // The result is upper-cased using the user's locale from getInstantSupportXML.
          returnValue = m_sf.getString(m_dsm.getString(dsmKey)).toUpperCase(m_locale);
      }
      return returnValue;
  }
}
