package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.IHWEPConstants;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;
import com.hp.webapp.toolboxmanager.devkit.LogFile;

import javax.servlet.jsp.PageContext;

/**
 * Provides miscellaneous utility functions that are sprinkled throughout the code base.
 */
public class UIUtilities implements IHWEPConstants, IDevKitConstants {

/**
 * Writes a JavaScript function that links to the toolbox.
 */
public void writeJavaScriptLinkToAlternateContent(PageContext pageContext, Device device, 
						 Integer deviceCategory, Integer choice, 
						 String pageType, String altContentTag, 
						 String textMap) {
	StringBuffer savedRequestQS=null;
	if (pageType.startsWith("Advanced.jsp")){
		savedRequestQS = new StringBuffer("servlet.controller").append("?").append("synthesizer").append("=");
		String jspName="Advanced.jsp";
		if(textMap !=null && textMap.equals("true")){
			jspName="DeviceTextMap.jsp";
		}
		
			savedRequestQS
			.append(jspName)
			.append("&")
			.append("advDevice")
			.append("=")
			.append(device.getElement("address"))
			.append("&")
			.append("cat")
			.append("=")
			.append(deviceCategory.toString())
			.append("&")
			.append("pos")
			.append("=")
			.append(choice.toString())
			.append("&")
			.append("altContent")
			.append("=");
	}
	else{	//If it is not advanced Page
		StringBuffer jspName=new StringBuffer("DeviceContent.jsp");
		if(textMap !=null && textMap.equals("true")){
			jspName=new StringBuffer("DeviceTextMap.jsp");
		}			
			savedRequestQS=jspName
			.append("?device=")
			.append(device.getElement("address"))
			.append("&cat=")
			.append(deviceCategory.toString())
			.append("&pos=")
			.append(choice.toString())
			.append("&")
			.append("altContent")
			.append("=")
			.append(altContentTag)
			.append("/");
			
		}
	
	String originalRequestQueryString =  savedRequestQS.toString();
	try {
		pageContext.getOut().println(
		"<script language=\"JavaScript\">");
		
		if (pageType.equals("Advanced.jsp")) {
			pageContext.getOut().println(
			"function advToolboxLink(URL) {");
		}
		else{	//For non advanced Pages
			pageContext.getOut().println(
			"function toolboxLink(URL) {");
		}
		
		StringBuffer locationLine = new StringBuffer("window.location.href=\"").append(originalRequestQueryString).append("\" + URL");
		
		if(textMap !=null && textMap.equals("true")){ // If it is going to be a Toolbox link from text map
			
			locationLine.append(" + \"&textMap=true\"");
						
			if (pageType.equals("Advanced.jsp")) {
				locationLine.append(" + \"&layout=adv\"");
			}
			
		}
		
		locationLine.append(";");
		
		
		pageContext.getOut().println(locationLine.toString());
		pageContext.getOut().println("}");
		pageContext.getOut().println("</script>");
	}
	catch (Exception e) {
		DebugOutput.println(
		"Exception writing out the JavaScript: "
			+ e.getMessage(), 1);
		LogFile.msg("Exception writing out the JavaScript: "+ e.getMessage());
	}
}

/**
 * Replaces all instances of one string with another.
 */
public void replaceString(StringBuffer s, String alter, String with) {
	int i = 0;

	i = s.toString().indexOf(alter);

	while (i != -1) {
		s.replace(i, i + alter.length(), with);
		i = s.toString().indexOf(alter, i + with.length());
	}

}
/**
 * Converts the encoded characters %25, %26, %3F and %3D in the given
 * URL back into '%', '&amp;', '?' and '='.
 * Returns true if an encoded '?' was found.
 */
public boolean convertSpecialCharacters(StringBuffer targetURL) {
	boolean hasQueryString =false;
	String stringValue=targetURL.toString();
	
	if(stringValue.indexOf("%26") !=-1){
		this.replaceString(targetURL, "%26", "&");
	}
	if(stringValue.indexOf("%3F") !=-1){
		this.replaceString(targetURL, "%3F", "?");
		hasQueryString =true;
	}
	if(stringValue.indexOf("%3D") !=-1){
		this.replaceString(targetURL, "%3D", "=");
	}
	// '%' last, so that an encoded "%26", "%3F" or "%3D" stays as text
	if(stringValue.indexOf("%25") !=-1){
		replaceString(targetURL, "%25", "%");
	}
	
	return hasQueryString;		
}
/**
  * Tells how the content described by the attribute is to be processed:
  * proxied, or synthesized via GET, POST or both.
  */
public Integer howIsContentToBeProcessed(Attribute attr) {
	Integer processing = new Integer(1);

	// Without an attribute, use the default processing.
		if (attr == null)
			return processing;

	String synthTemplate =
		(String) attr.getElement("synthesize");
	String contentToProxy =
		(String) attr.getElement("proxy");

		if (synthTemplate == null){	
			if (contentToProxy != null) {
				processing = new Integer(2);
			}	
		}
		else {
			if (synthTemplate.equalsIgnoreCase("GET_ONLY"))
				processing = new Integer(12);
			else if (
					synthTemplate.equalsIgnoreCase("POST_ONLY"))

				processing = new Integer(20);
				// At this point we think we have a "Get Strategy" SynthTemplate, and not just "GET_ONLY" but "GET_ONLY+POST"
			else	
				processing = new Integer(28);
			
		}	// else of "if (synthTemplate == null)"
		
		return processing;
}

/**
 * Formats a percent string.
 */
public String formatPercentString(String locale, String string)  {
		
	String formattedString = null;

	// Check for the case where the locale is French.
	// In French we place a non-breaking space, which is HTML
	// escape code &nbsp; in between the value and the % symbol.
	
	if(locale.compareToIgnoreCase("fr") == 0){
		StringBuffer formattedBuffer = new StringBuffer(string);
		formattedBuffer.append("&").append("nbsp;").append("%");
		formattedString = formattedBuffer.toString();
 	}
	else if(locale.compareToIgnoreCase("tr") == 0){
		StringBuffer formattedBuffer = new StringBuffer("%");
		formattedBuffer.append(string);
		formattedString = formattedBuffer.toString();
	}
	// Otherwise we show the percent symbol in as english as possible.	
	else
	{
		StringBuffer formattedBuffer = new StringBuffer(string);	
		formattedBuffer.append("%");
		formattedString = formattedBuffer.toString();
		
	}
		
	return formattedString;
	
}
	
}
