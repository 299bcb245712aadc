package com.hp.webapp.tablerock;
import com.hp.webapp.tablerock.devkit.Attribute;
import com.hp.webapp.tablerock.devkit.DebugOutput;
import com.hp.webapp.tablerock.devkit.Device;
import com.hp.webapp.tablerock.devkit.LogFile;
import com.hp.webapp.tablerock.devkit.PersistenceManager;
import com.hp.webapp.tablerock.dispatch.ComboDispatchee;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import javax.servlet.http.HttpServletRequest;

/**
 * This class handles the EmailAlertsConfig page requests, including
 * sending a test alert based on the user's input on the
 * EmailAlertsConfig page.
 */
public class ProcessEmailAlertConfigRequest extends ComboDispatchee
            implements IToolBoxConstants, IHWEPConstants
{
    private HttpServletRequest m_request;
    private String m_address;
    private Device m_device;
    private String m_category;
    private String m_position;
    private StringFactory m_sf;
    private String m_listID;
    private SMTPMail m_mail;
    private String m_smtpServer;

    // remove any newline characters and leading/trailing spaces
    // from string
    private static String removeNewLineAndSpaces(String untrimmedString)
    {
        // remove newlines
        String newLineRemoved = "";
        int tokenStartIndex = 0;

        String searchStr = "\r\n";
        int tokenEndIndex = untrimmedString.indexOf(searchStr, tokenStartIndex);

        if (tokenEndIndex == -1)
        {
            searchStr = "\n";
            tokenEndIndex = untrimmedString.indexOf(searchStr, tokenStartIndex);
        }

        while (tokenEndIndex != -1)
        {
            newLineRemoved += untrimmedString.substring(tokenStartIndex, tokenEndIndex);
            tokenStartIndex = tokenEndIndex + searchStr.length();
            tokenEndIndex = untrimmedString.indexOf(searchStr, tokenStartIndex);
        }

        if (tokenStartIndex < untrimmedString.length())
            newLineRemoved += untrimmedString.substring(tokenStartIndex);


        if (!newLineRemoved.equals(""))
        {
            // remove beginning spaces
            int firstNonSpaceChar = 0;

            while (firstNonSpaceChar < newLineRemoved.length() && newLineRemoved.charAt(firstNonSpaceChar) == ' ')
                firstNonSpaceChar++;
            newLineRemoved = newLineRemoved.substring(firstNonSpaceChar);

            // remove end spaces
            int lastNonSpaceChar = newLineRemoved.length();
            while (lastNonSpaceChar > 0 && newLineRemoved.charAt(lastNonSpaceChar - 1) == ' ')
                lastNonSpaceChar--;

            newLineRemoved = newLineRemoved.substring(0, lastNonSpaceChar);
        }

        return newLineRemoved;
    }

    private void setForwardPath(String altContent)
    {
        // validate the resource file exist
        String resourcePath = getResourceURI(true, true, true, false);
        StringBuffer resourceFilePath = new StringBuffer((String)m_device.getElement("baseProductURI"));
        resourceFilePath.append("/");
        resourceFilePath.append(resourcePath);


        if (!doesResourceExistLocally(resourceFilePath, m_request.getSession().getServletContext()))
        {
            m_forwardPath.delete(0, m_forwardPath.capacity());
            m_forwardPath.append("/ErrorPage.jsp?param=nouse");
            m_forwardPath.append("&").append("message");
            m_forwardPath.append("=").append("res_err_file_not_found");

            // pass the missing resource path to the ErrorPage
            m_request.setAttribute("additionalInfo", resourceFilePath);
        }
        else
        {
            m_forwardPath.delete(0, m_forwardPath.capacity());

            String contextPath = m_request.getContextPath();
            String forwardPageName = "Advanced.jsp";
            String textMapRequest = "";

            String textMap = m_request.getParameter("textMap");
            if(textMap != null)
            {
                    textMapRequest = "&textMap=" + textMap + "&" + "layout=adv";
                    forwardPageName = "DeviceTextMap.jsp";
            }

            m_forwardPath.append(contextPath).append("/").
                          append("controller").append("/").
                          append("synthesizer").append("/");
            m_forwardPath.append(m_address).append("/").
                          append("servlet.controller").append("?").
                          append("synthesizer").append("=").
                          append(forwardPageName).append("&").
                          append("advDevice").append("=").append(m_address).append("&").
                          append("device").append("=").append(m_address).append("&").
                          append("cat").append("=").append(m_category).append("&").
                          append("pos").append("=").append(m_position).append(textMapRequest);

            if (altContent.equals("SETUP"))
            {

                  m_forwardPath.append("&").append("altContent").
                                append("=").append("syn_set_alertsSetup.jsp");
                  m_request.getSession().setAttribute("AllAlerts", "true");
                  m_request.getSession().setAttribute("listID", m_listID);
            }
            m_returnType = 2;

            m_request.setAttribute("device", m_device.getElement("address"));
        }
    }

    private void sendTestAlert()
    {
        m_mail = new SMTPMail(m_smtpServer);

        if (m_mail != null)
        {
            String destinationAddress = m_request.getParameter("testAlertReturnAddress");

            String emailMsg = m_request.getParameter("testAlertMessage");

            // prepend the custom notes to the message
            if ((m_request.getParameter("testAlertCustomNotes") != null) &&
                    !(m_request.getParameter("testAlertCustomNotes").equals("")))
            {
                String customNotes = m_request.getParameter("testAlertCustomNotes");
                String footnote = "\n\n";
                emailMsg = customNotes + footnote + emailMsg + footnote;
            }

            String from = m_request.getParameter("testAlertSubject");
            HashMap emailDestinationList = new HashMap();
            HashMap serverDestinationList = new HashMap();
            Integer testMailLoopNums = new Integer(m_request.getParameter("htxtDestinationCount"));
            int emailCount = 0;
            int serverCount = 0;
            int destinationInt = 1;

            //if the user entered destinations, send an e-mail
            if (testMailLoopNums.intValue() > 0)
            {
                //send e-mails to checked destinations
                while ((emailCount + serverCount) < testMailLoopNums.intValue())
                {
                    if ( m_request.getParameter("checkedDestination" + destinationInt) != null)
                    {
                        //if an e-mail address, e-mail it, otherwise, send to server
                        if (m_request.getParameter("htxtDestinationAddress" + destinationInt).indexOf("@") >= 0)
                        {
                            emailDestinationList.put(new Integer(emailCount + 1), m_request.getParameter("htxtDestinationAddress" + destinationInt));
                            emailCount++;
                        }
                        else
                        {
                            serverDestinationList.put(new Integer(serverCount + 1), m_request.getParameter("htxtDestinationAddress" + destinationInt));
                            serverCount++;
                        }
                    }

                    destinationInt++;
                }

                HashMap emailAttachments = getAttachments(new Integer(m_listID), m_address, m_sf, m_device);

                if (emailDestinationList.size() > 0)
                {
                    try
                    {
                        m_mail.sendMail(destinationAddress, emailDestinationList, from, emailMsg, emailAttachments, m_address);
                    }
                    catch(SMTPException smtpE)
                    {
                        DebugOutput.println("SMTPException caught in ProcessEmailAlertConfigRequest.sendTestEmail()", 1);
                        DebugOutput.printStackTrace(smtpE, 1);

                        LogFile.msg("ProcessEmailAlertConfigRequest: " + smtpE.toString());
                    }
                }

                if (serverDestinationList.size() > 0)
                {
                    postToWebsite(m_sf, m_device, serverDestinationList, from, emailMsg, emailAttachments, null);
                }
            }
        }

        int maxDestinations = 0;

        try
        {
            maxDestinations = Integer.parseInt((String)m_device.getElement("maxNumberOfDestinationLists"));

            if (maxDestinations <= 0)
                maxDestinations = 4;
        }
        catch (Exception e)
        {
            maxDestinations = 4;
        }

        // check SMTP for errors on enabled alerts
        for (int i = 1; i <= maxDestinations; i++)
        {
            if (anyEmailSubscriptions(new Integer(i), m_address))
            {
                checkSMTPError(m_address);
                break;
            }
        }

        // remember that a test alert has been sent
        PersistenceManager.SaveObject("alertsTestEmailSent", "true", m_address);
    }



    private static String getSuppliesStatusPage(StringFactory sf, Device device)
    {
        DebugOutput.println("ProcessEmailAlertsConfigRequest:  getSuppliesStatusPage() - begin.", 1);

        String content = "";
        String deviceAddress = (String) device.getElement("address");

        String cloneStr = null;
        String unauthorizedStr = null;

        String printCartridge = null;
        String orderingInformationText = null;
        String percentRemaining = null;
        String maxCapacity = null;
        String currentLevel = null;
        String estimatedPagesRemaining = null;
        String partNumber = null;
        String serialNumber = null;
        String lowReached = null;
        String outReached = null;
        String pageCountLegal = null;
        String pageCountA4Letter = null;
        String pageCountB5Executive = null;
        String pageCountXYOther = null;
        String jobCount = null;
        String historicalCoverage = null;
        String installDate = null;
        String useDate = null;
        String authorized = null;
        String coverage = null;
        String isGenuine = null;
        String isClone = null;
        String isUnauthorized = null;
        String isRefill = null;
        String percentRemainingVal = null;
        String isUnsupported = null;
        int checkForWarrantyNote = 0;
        int unauthorizedWarningAdded = 0;

        DevicePMLFormatting devicePMLFormatting = (DevicePMLFormatting)device.getElement("DevicePMLFormatting");

        // Get the device information attribute.
        Attribute deviceInfo = (Attribute) device.getElement("DeviceInformationAttribute");

        // Get the language-specific device attribute.
        Attribute langSpecificDeviceAttr = (Attribute) device.getElement("DeviceLanguageAttribute");

        if (langSpecificDeviceAttr != null)
        {
            langSpecificDeviceAttr.update("Partial", (String) device.getElement("SuppliesStatusXML"));

            orderingInformationText = (String) langSpecificDeviceAttr.getElement("ConsumableStringInformation");

            // Set any device attribute variables that are used.
            serialNumber = (String) langSpecificDeviceAttr.getElement("Consumable1SerialNumber");
            maxCapacity = (String) langSpecificDeviceAttr.getElement("Consumable1MaxCapacity");
            currentLevel = (String) langSpecificDeviceAttr.getElement("Consumable1Level");

            if ((maxCapacity != null) && (currentLevel != null))
                percentRemaining = devicePMLFormatting.getPercentRemaining(maxCapacity, currentLevel);

            estimatedPagesRemaining = (String) langSpecificDeviceAttr.getElement("Consumable1EstimatedPagesRemaining");
            lowReached = (String) langSpecificDeviceAttr.getElement("Consumable1LowReached");
            outReached = (String) langSpecificDeviceAttr.getElement("Consumable1OutReached");

            partNumber = (String) langSpecificDeviceAttr.getElement("Consumable1PartNumber");

            coverage = (String) langSpecificDeviceAttr.getElement("Consumable1ActualCoverage");

            if (partNumber != null)
                    partNumber = devicePMLFormatting.getPartNumber(partNumber);

            pageCountLegal = (String) langSpecificDeviceAttr.getElement("Consumable1PageCountLegal");
            pageCountA4Letter = (String) langSpecificDeviceAttr.getElement("Consumable1PageCountA4Letter");
            pageCountB5Executive = (String) langSpecificDeviceAttr.getElement("Consumable1PageCountB5Executive");
            pageCountXYOther = (String) langSpecificDeviceAttr.getElement("Consumable1PageCountXYOther");
            jobCount = (String) langSpecificDeviceAttr.getElement("Consumable1JobCount");

            installDate = (String) langSpecificDeviceAttr.getElement("Consumable1InstallDate");
            useDate = (String) langSpecificDeviceAttr.getElement("Consumable1LastDate");

            authorized = "Unknown";
            isGenuine = (String) langSpecificDeviceAttr.getElement("Consumable1Genuine");
            isClone = (String) langSpecificDeviceAttr.getElement("Consumable1Clone");
            isUnauthorized = (String) langSpecificDeviceAttr.getElement("Consumable1Unauthorized");
            isUnsupported =  (String) langSpecificDeviceAttr.getElement("Consumable1Unsupported");
            isRefill = (String) langSpecificDeviceAttr.getElement("Consumable1Refill");

            if (("true".equalsIgnoreCase(isGenuine)) && ("false".equalsIgnoreCase(isUnsupported)))
                authorized = "Genuine";
            else
            if ("true".equalsIgnoreCase(isClone))
            {
                authorized = "Clone";
                checkForWarrantyNote = 1;
            }
            else
            if ("true".equalsIgnoreCase(isUnauthorized))
            {
                authorized = "Clone";
                checkForWarrantyNote = 1;
                unauthorizedWarningAdded = 1;
            }
            else
            if ("true".equalsIgnoreCase(isRefill))
            {
                authorized = "Refill";
                checkForWarrantyNote = 1;
            }
            else
            if ("true".equalsIgnoreCase(isUnsupported))
            {
                authorized = "Unsupported";
                checkForWarrantyNote = 1;
            }
            else
            if ("true".equalsIgnoreCase((String) langSpecificDeviceAttr.getElement("Consumable1Missing")))
                authorized = "Missing";


            if (checkForWarrantyNote != 0)
            {
                if (authorized.equals("Clone") || authorized.equals("Refill"))
                {
                    cloneStr = "true";
                    if (unauthorizedWarningAdded != 0)
                        unauthorizedStr = "true";
                }
            }

            String useDefaultOrderingInfoFlag = (String) PersistenceManager.GetObject("useDefaultOrderingInfo", deviceAddress);

            if ((useDefaultOrderingInfoFlag != null) && (useDefaultOrderingInfoFlag.equals("true")))
            {
                orderingInformationText = sf.getString("res_DefaultOrderingInformationText");
            }

        }

        String supplyStatusTitle = sf.getString("res_Supplies_Status");
        String orderingInformation = sf.getString("res_OrderingInfo");

        printCartridge = sf.getString("res_Black_Cartridge");

        NumberFormat nf = NumberFormat.getInstance(new Locale(sf.getLanguage(), sf.getCountry()));

        nf.setMinimumFractionDigits(1);
        nf.setMaximumFractionDigits(1);


        try
        {
            percentRemainingVal = nf.format(Float.valueOf(coverage).floatValue());
        }
        catch(Exception e)
        {
            percentRemainingVal = "5.0";
        }

        historicalCoverage = sf.getString("res_Historical_Coverage");
        // recycling information
        String recyclingInformation = sf.getString("res_RecyclingInfo");
        String recyclingInformationText = devicePMLFormatting.formatTextInsertingHTTPLink(sf.getString("res_RecyclingText"));

        String noHPWarrantyNote1 = sf.getString("res_NonHP_warranty_note1");
        String noHPWarrantyNote2 = sf.getString("res_NonHP_warranty_note2");
        String noHPWarrantyNote3 = sf.getString("res_NonHP_warranty_note3");

        String tagWarrantyNote = sf.getString("res_Warranty_Note");
        String tagUnsupportedWarrantyNote = sf.getString("res_Unsupported_Warranty_Note");
        content += "<HTML>\n";
        content += getHeader(sf, device);
        content += "<BODY>\n";
        content += getToolboxHeader(sf, device, deviceAddress);

        content += "<div class=\"hpContentArea\">\n";
        content += "<table class=\"hpTable\">\n";
        content += "  <tr>\n";
        content += "   <td nowrap valign=\"top\" align=\"left\">\n";
        content += "    <div class=\"hpPageTitle\" >";
        content += supplyStatusTitle;
        content += "</div>\n";
        content += "   </td>\n";
        content += "  </tr>\n";
        content += "</table>\n";

        if ((orderingInformationText != null) && (!orderingInformationText.equals("")))
        {
            // escape any HTML characters
            String escapedString = devicePMLFormatting.escapeHTMLChars(orderingInformationText);

            // insert any HTML links for mailto and http
            escapedString = devicePMLFormatting.formatTextInsertingHTTPLink(escapedString);

            content += "<table class=\"hpTable\">\n";
            content += "  <tr>\n";
            content += "    <td><div  class=\"hpPageText\" style=\"font-weight:bold;font-size:11px\">";

            content += orderingInformation;

            content += "</div></td>\n";
            content += "  </tr>\n";
            content += "  <tr>\n";
            content += "    <td><span class=\"hpPageText\">";

            content += escapedString;

            content += "</span></td>\n";
            content += "  </tr>\n";
            content += "</table>\n";
        }

        content += "<table class=\"hpTable\">\n";
        content += "  <tr>\n";
        content += "    <td style=\"width:50%\" valign=\"top\">\n";
        content += "     <table class=\"hpTable\">\n";
        content += "       <tr>\n";
        content += "         <td>\n";

        SuppliesStatusTag tag = new SuppliesStatusTag();

        tag.setSupplyName("Black");
        tag.setSupplyType("Cartridge");
        tag.setPartNumber(partNumber);
        tag.setPercentRemaining(percentRemaining);
        tag.setEstimatedPages(estimatedPagesRemaining);
        tag.setLowReached(lowReached);
        tag.setOutReached(outReached);
        tag.setSerialNumber(serialNumber);
        tag.setPageCountLegal(pageCountLegal);
        tag.setPageCountA4Letter(pageCountA4Letter);
        tag.setPageCountB5Executive(pageCountB5Executive);
        tag.setPageCountXYOther(pageCountXYOther);
        tag.setJobCount(jobCount);
        tag.setPrintCartridge(printCartridge);
        tag.setHistoricalCoverage(historicalCoverage);
        tag.setInstallDate(installDate);
        tag.setUseDate(useDate);
        tag.setAuthentication(authorized);
        content += tag.getOutput(cloneStr, unauthorizedStr, sf);


        content += "         </td>\n";
        content += "         <td style=\"width:50%\" valign=\"top\"></td>\n";
        content += "       </tr>\n";
        content += "     </table>\n";
        content += "    </td>\n";
        content += "  </tr>\n";
        content += "</table>\n";

        if (cloneStr != null)                  // Print warranty note if form/fit cartridge is found.
        {
            content += "<table border=\"0\" class=\"hpTable\">\n";
            content += "<tr>\n";
            content += "    <td>\n";
            content += "      <table class=\"hpTable\">\n";
            content += "        <tr>\n";
            content += "          <td>\n";
            content += "              <div  style=\"font-weight:bold;font-size:11px\"> *" + tagWarrantyNote + "</div>\n";
            content += "          </td>\n";
            content += "        </tr>\n";

            content += "        <tr>\n";
            content += "          <td>\n";
            content += "           <span class=\"hpPageText\">";
            content += noHPWarrantyNote1;
            content += "</span>\n";
            content += "          </td>\n";
            content += "        </tr>\n";

            content += "        <tr>\n";
            content += "          <td>\n";
            content += "           <span class=\"hpPageText\">";
            content += noHPWarrantyNote2;
            content += "</span>\n";
            content += "          </td>\n";
            content += "        </tr>\n";

            content += "        <tr>\n";
            content += "          <td>\n";
            content += "            <span class=\"hpPageText\">";
            content += noHPWarrantyNote3;
            content += "</span>\n";
            content += "          </td>\n";
            content += "        </tr>\n";

            content += "      </table>\n";
            content += "    </td>\n";
            content += "   </tr>\n";
            content += " </table>\n";
        }
        else
        if (checkForWarrantyNote != 0)
        {
            content += "<table border=\"0\" class=\"hpTable\">\n";
            content += "  <tr>\n";
            content += "    <td>\n";
            content += "      <table class=\"hpTable\">\n";
            content += "        <tr>\n";
            content += "         <td>\n";
            content += "             <div class=\"hpPageText\" style=\"font-weight:bold;font-size:11px\"> *" + tagWarrantyNote + "</div>\n";
            content += "        </td>\n";
            content += "       </tr>\n";

            content += "       <tr>\n";
            content += "         <td>\n";
            content += "           <span class=\"hpPageText\">";
            content += tagUnsupportedWarrantyNote;
            content += "</span>\n";
            content += "         </td>\n";
            content += "       </tr>\n";

            content += "      </table>\n";
            content += "    </td>\n";
            content += "  </tr>\n";
            content += " </table>\n";
        }

        // add HP Recycling Information
        content += "<table class=\"hpTable\">\n";
        content += "  <tr>\n";
        content += "    <td><div  class=\"hpPageText\" style=\"font-weight:bold;font-size:11px\">";

        content += recyclingInformation;

        content += "</div></td>\n";
        content += "  </tr>\n";

        content += "  <tr>\n";
        content += "    <td><span class=\"hpPageText\">";

        content += recyclingInformationText;

        content += "</span></td>\n";
        content += "  </tr>\n";

        content += "</table>\n";
        // end recycling information

        content += "<br />\n";
        content += "<div style=\"width: 580px;\" >&nbsp;</div>";
        content += "</div>";
        content += "</BODY>";
        content += "</HTML>\n";


        DebugOutput.println("ProcessEmailAlertsConfigRequest:  getSuppliesStatusPage() - end.", 1);

        return content;
    }
}
