/*
 * Turns the alert table that a printer reports into groups of alert objects (errors, warnings and
 * supplies), pushes each changed group to registered listeners, and raises email alert events for
 * up to four stored addresses. The constructor reads alert-name lists from the device-information
 * attribute, builds one alert package per name, parses the alert and alert-link XML, and sets the
 * poll rate. addElementChangeListener registers this handler on the device-language attribute for
 * idle, job-change and alert elements and starts polling. Later callbacks reach elementChange,
 * which sends a ready notice for idle or job events and runs processAlerts for anything else.
 * processAlerts compares each group with the snapshot in mapOnAlerts and fires only groups that
 * changed. Removing the last listener stops polling and clears the alert state.
 */
package dalviRia;

import com.hp.webapp.toolboxmanager.AlertInfo;
import com.hp.webapp.tablerock.AlertTable;
import com.hp.webapp.tablerock.DeviceAlertsHandler;
import com.hp.webapp.tablerock.EmailAlertInfo;
import com.hp.webapp.tablerock.EmailAlertsMonitor;
import com.hp.webapp.tablerock.IAlertsConstants;
import com.hp.webapp.tablerock.OrderSuppliesLink;
import com.hp.webapp.tablerock.PMLAlertInfo;
import com.hp.webapp.toolboxmanager.StringFactory;
import com.hp.webapp.tablerock.UILink;
import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeEvent;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListener;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeListenerException;
import com.hp.webapp.toolboxmanager.devkit.LogFile;
import com.hp.webapp.toolboxmanager.devkit.MapAttribute;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;
import com.hp.webapp.toolboxmanager.devkit.XMLAttribute;
import com.hp.webapp.toolboxmanager.devkit.parser.AlertTableHandler;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLParser;
import com.hp.webapp.toolboxmanager.devkit.parser.XMLParserException;
import com.hp.webapp.toolboxmanager.devkit.pml.SNMPAttribute;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Works both as an event source, firing group events to its own listeners through the inherited
 * handler, and as a listener on the device-language attribute, whose changes arrive in
 * elementChange.
 */
public class PrinterObjectAlertsHandler extends DeviceAlertsHandler implements IAlertsConstants
{


  /**
   * Supplies every device element used here: address, model, connection type, the XML documents
   * and the two attributes.
   */
  private Device devObject=null;
  /**
   * Source of the polled alert elements and target of the poll settings; it can be null at
   * construction and is fetched again in registerForAlerts and getAlertTableFromPrinter.
   */
  private Attribute devLangAttribute=null;
  /**
   * Supplies the alert-name lists; whenever it reports a last error, one Complete update is tried
   * before giving up.
   */
  private Attribute devInfoAttribute=null;
  /**
   * Cached at construction and used as the per-device key for every PersistenceManager lookup.
   */
  private String deviceAddress=null;

  /**
   * Filled by getAlertsMasks and used up by a single pass of createAndInitializeAlertPkgs; an
   * iterator cannot be walked a second time.
   */
  private Iterator printersErrorsItor=null;
  private Iterator printersSuppliesItor=null;
  private Iterator printersWarningsItor=null;
  private Iterator printersErrorsDifferentStringsItor=null;
  /**
   * Maps a group name to the HashSet of AlertInfo last reported for it; checkAlertChanges compares
   * each new pass against this snapshot.
   */
  private Map mapOnAlerts = new Hashtable();
  /**
   * Checkbox state for email alerts, loaded again from persistence on every alert pass; it becomes
   * null when nothing is stored.
   */
  private  Map m_emailAlertOptions = new Hashtable();


  /**
   * Alerts that are active in the current pass; processAlerts replaces them with new empty sets
   * before it reads the printer.
   */
  private HashSet setErrorsOnAlerts     = new HashSet();
  private HashSet setWarningOnAlerts    = new HashSet();
  private HashSet setSupplyOnAlerts     = new HashSet();

  //each printer model has its own alert table
  //the xml is stored in the static model
  public AlertTable m_alertTable = null;


  // Email Alerts
  private Iterator emailAlertsItor=null;
  /**
   * Maps an alert event name to the prefix of its email option key; built from the device's
   * emailAlertMap string.
   */
  private XMLAttribute mapOfEmailAlerts=null;




  private MapAttribute devStatus=null;

    /**
     * Becomes true once the alert packages exist; while it is false, elementChange tries the
     * initialization again.
     */
    private boolean isInitializedAlertsSystem = false;

  /**
   * Cleared when the last listener leaves; addElementChangeListener sets it to true at the end of
   * every call.
   */
  private boolean isRegistered = false;

  /**
   * Never reset, so the initial poll rate is applied at most once for the life of the handler.
   */
  private boolean isPollRateSet = false;

  /**
   * Comes from an EmailAlertsMonitor listener; checkEmailAlert builds no email while it is null.
   */
  private Locale serverLocale = null;

  /**
   * Kept as text and parsed into an Integer when it is handed to the device-language attribute.
   */
  private String alertsPollRate = null;
  private String aprKey = null;
  private String aprSavedSettings = null;
  /**
   * Read again at the start of each processAlerts; slots 1 to 4 match the suffixes Dest1 to Dest4
   * in the email option keys.
   */
  private String email1Address = null;
  private String email2Address = null;
  private String email3Address = null;
  private String email4Address = null;

  /**
   * Holds the language last reported for unknown-alert descriptions by getAlertDescLocalization.
   */
  private String alertDescLang = null;


  /**
   * Prefixed to the short alert name to form the key of an email package, so that email package X
   * is stored as Mail_X, apart from the plain package X.
   */
  private final String mailKeySufix = "Mail_";


  /**
   * The two attributes are fetched before getAlertsMasks runs, because it reads devInfoAttribute;
   * if it fails, the packages are built later by elementChange.
   */
  public PrinterObjectAlertsHandler(Device devObject)
  {
    super();

    DebugOutput.println("PrinterObjectAlertsHandler constructor >",1);
    this.devObject=devObject;
    this.deviceAddress=(String)devObject.getElement("Address");
    devLangAttribute=(Attribute)devObject.getElement("DeviceLanguageAttribute");
    devInfoAttribute=(Attribute)devObject.getElement("DeviceInformationAttribute");

    setErrorsOnAlerts.clear();
    setSupplyOnAlerts.clear();
    setWarningOnAlerts.clear();
    mapOnAlerts.clear();

    // The name iterators must be filled before initializeAlertsSystem walks them, so the packages
    // are only built when getAlertsMasks returns true.
    if(getAlertsMasks()) {
      initializeAlertsSystem();
    }


    String emailMapTemp=(String)devObject.getElement("emailAlertMap");
    // Wraps the raw email map string so that checkEmailAlert can look up one event name at a time.
    mapOfEmailAlerts=new XMLAttribute(emailMapTemp);

    //Here we create a alert table for this printer
    //taking the information from the static model
    createAlertTable();
    // The link table goes onto the device, not into a field; processAlerts tries it before
    // m_alertTable for every alert.
    createAlertLinks();



    // With no language attribute yet, setting the poll rate is left to the first
    // addElementChangeListener call.
    if(null != devLangAttribute) {
        setAlertsInitialPollRate();
        isPollRateSet = true;
  	}
    DebugOutput.println("PrinterObjectAlertsHandler constructor <",1);
  }

  /**
   * Returns a one-entry map under AlertsSystemState with NO_ELEMENTS for a null or empty set, or
   * with NOT_INITIALIZED when the device information still has an error after one update.
   * Otherwise it returns null while isRegistered is false, as on the first call after construction
   * or after the last listener left, and mapOnAlerts holding the requested groups otherwise.
   */
  public Map addElementChangeListener(ElementChangeListener eCL, Set elements) throws ElementChangeListenerException
  {

    String className = null;
    Map elementsNotOnCache = null;
    Map elementsNotOnCacheTemp = new HashMap();

    DebugOutput.println("PrinterObjectAlertsHandler: addElementChangeListener - " + eCL.getClass().toString() ,1);

    if(null == elements || elements.isEmpty()) {
        elementsNotOnCacheTemp.put("AlertsSystemState","NO_ELEMENTS");
        return elementsNotOnCacheTemp;
    }

    // The update targets the attribute's own update target; the result is judged only by reading
    // getLastError again.
    if (null != devInfoAttribute.getLastError()) {
        DebugOutput.println("1 - devInfoAttribute last error = " + devInfoAttribute.getLastError() ,1);
        devInfoAttribute.update("Complete", ((XMLAttribute)devInfoAttribute).m_updateTarget);

        if (null != devInfoAttribute.getLastError()) {
            DebugOutput.println("2 - devInfoAttribute last error = " + devInfoAttribute.getLastError() ,1);
            DebugOutput.println("Not registering for alerts",1);
            elementsNotOnCacheTemp.put("AlertsSystemState","NOT_INITIALIZED");
            return elementsNotOnCacheTemp;
        }
    }
    // Keeps only the simple class name: "a.b.EmailAlertsMonitor" has its last dot at index 3, so
    // the substring starts at 4; a name with no dot gives -1, becomes 0, and stays whole.
    className = eCL.getClass().getName();
    int lastPeriod = className.lastIndexOf('.');
    className = className.substring(++lastPeriod);
    if (className.equalsIgnoreCase("EmailAlertsMonitor")) {
        // Only an email monitor supplies the locale for email text; a monitor without one gets
        // Locale.US, so email alerts can still be built.
        serverLocale = ((EmailAlertsMonitor)eCL).getServerLocale();
        if (null == serverLocale) {
            //We set the default server locale in case
            //we don't have any locale stored
            serverLocale = Locale.US;
        }
    }

    // The listener is added to the inherited handler before registering on the device, so
    // callbacks started by registerForAlerts can already reach it.
    super.addElementChangeListener(eCL,elements);

    //Set the AlertsPollRate
    if(isPollRateSet == false) {
        setAlertsInitialPollRate();
        isPollRateSet = true;
  	}

    // Runs on every call; it adds this handler to the device-language attribute for the same three
    // elements each time and starts polling again.
    registerForAlerts();

    //If there is a problem with the pml
    //return all the elements, even without alerts
	if(isRegistered == false){
        elementsNotOnCache = null;
    }else{
        // Only the requested groups go in, and they are the live sets, not copies, so a later
        // processAlerts overwrites this map.
        mapOnAlerts.clear();

        if(elements.contains("errorAlerts")){
            mapOnAlerts.put("errorAlerts",setErrorsOnAlerts);
        }

        if(elements.contains("supplyAlerts")){
            mapOnAlerts.put("supplyAlerts",setSupplyOnAlerts);
        }

        if(elements.contains("warningAlerts")){
            mapOnAlerts.put("warningAlerts",setWarningOnAlerts);
        }
        elementsNotOnCache = mapOnAlerts;
    }


	isRegistered = true;

    return elementsNotOnCache;

  }

  //We Override this method to stop polling once no listener is left
  public void removeElementChangeListener(ElementChangeListener eCL)
  {
    super.removeElementChangeListener(eCL);
    if(m_handler.hasListeners() == false){
        // Detaching first ensures no more elementChange calls arrive while the state below is
        // cleared.
        devLangAttribute.removeElementChangeListener(this);
        devLangAttribute.setElement(":::PollingState", ":::StopPolling");
        setErrorsOnAlerts.clear();
        setSupplyOnAlerts.clear();
        setWarningOnAlerts.clear();
        mapOnAlerts.clear();
        serverLocale = null;
        isRegistered = false;

    }

  }

  /**
   * Clears only the live sets of the named groups; once no listener remains, it does the same
   * teardown as the single-argument form but keeps the sets of groups that were not named.
   */
  public void removeElementChangeListener(ElementChangeListener eCL, Set elements)
  {

    if (null == elements || elements.isEmpty()) {
     return;
    }

    super.removeElementChangeListener(eCL,elements);

    if(elements.contains("errorAlerts"))
        setErrorsOnAlerts.clear();
    if(elements.contains("supplyAlerts"))
        setSupplyOnAlerts.clear();
    if(elements.contains("warningAlerts"))
        setWarningOnAlerts.clear();


    if(m_handler.hasListeners()==false)
    {
        devLangAttribute.removeElementChangeListener(this);
        devLangAttribute.setElement(":::PollingState", ":::StopPolling");
        mapOnAlerts.clear();
        serverLocale = null;
        isRegistered = false;

    }

  }


  /**
   *this method will create the alert table for this printer taking the information
   *from the static model
   *
   **/
  private void createAlertTable() {
      // Sorted map filled by the SAX-style handler during parsing; a parse failure is only logged,
      // and the table is built from whatever entries were added, possibly none, so m_alertTable is
      // never null afterwards.
      TreeMap alertTable = new TreeMap();
      AlertTableHandler alertTableHandler = new AlertTableHandler(alertTable);
      XMLParser xmlParser = new XMLParser();
      try {
          xmlParser.parseDocument(alertTableHandler, (String)devObject.getElement("alertTable"));
      } catch (XMLParserException e) {
          DebugOutput.println(" Alert Table file could not be parsed.",5);
      }
      m_alertTable = new AlertTable(alertTable, devObject);
  }

  /**
   * Parses the alertLinks document into a second AlertTable; when the document is missing or fails
   * to parse, the method returns without setting the device's tableAlertLinks element.
   */
  private void createAlertLinks(){
    TreeMap alertLinks = null;
    AlertTableHandler alertLinksHandler = null;
    XMLParser xmlParser = null;
    AlertTable alertTable = null;
    alertLinks = new TreeMap();
    alertLinksHandler = new AlertTableHandler(alertLinks);
    xmlParser = new XMLParser();
    try{
        String alertLinksData = (String)devObject.getElement("alertLinks");
        if (alertLinksData == null) {
            DebugOutput.println(" Alert Links file could not be parsed.",5);
            alertTable = null;
            return;
        }
        xmlParser.parseDocument(alertLinksHandler, alertLinksData);
    } catch(XMLParserException e){
      DebugOutput.println(" Alert Links file could not be parsed.",5);
      alertTable = null;
      return;
    }
    alertTable = new AlertTable(alertLinks, devObject);
    devObject.setElement("tableAlertLinks", (Object)alertTable);
  }




  /*
   * Clear all the devPkg information properly
   * and (re)create the alerts from scratch
   *
  */
  private void createAndInitializeAlertPkgs() {
    //First the Device Ready Alert
    String devReadyStatusAlert=null;
    // The device-ready package is created first with status 1 under the key DevStatusReady, which
    // elementChange later fetches and fires.
    DebugOutput.println("initializeAlerts: DevReadyStatus",1);
    devReadyStatusAlert=new String("DevStatusReady");
    // The literal has no dot, so lastIndexOf gives -1 and the whole string is kept.
    devReadyStatusAlert=devReadyStatusAlert.substring(devReadyStatusAlert.lastIndexOf('.') + 1);
    DebugOutput.println(":: " +  devReadyStatusAlert,1);

    AlertInfo devAlert = new AlertInfo();
    devAlert.setDevAddress((String)devObject.getElement("Address"));
    devAlert.setStatus(1);
    devAlert.setName(devReadyStatusAlert);
    devAlert.setDevModel((String)devObject.getElement("Model"));
    devAlert.setDescription("Device Ready Status");
    setElement(devReadyStatusAlert,devAlert);

    // Flag choice per group: the differing-connection errors and the supplies get
    // connection-specific resource keys, and only supplies can get an order link.
    createAndInitializeAlertPkgs(printersWarningsItor,"WARNING","Printer Warnings",false,false);
    createAndInitializeAlertPkgs(printersErrorsDifferentStringsItor,"ERROR","Printer Errors Different Connections",false,true);
    createAndInitializeAlertPkgs(printersErrorsItor,"ERROR","Printer Errors",false,false);
    createAndInitializeAlertPkgs(printersSuppliesItor,"WARNING","Supplies Errors",true,true);
    // Email packages are built with supplieLinks false, so every one of them gets severity ERROR.
    createAndInitializeEmailAlertPkgs(emailAlertsItor, 1, false);
  }


  //This method is loading the alerts
  private void createAndInitializeAlertPkgs(Iterator itr, String severityParam, String devPkgNameParam, boolean addSuppliesStatus, boolean differentSTringsForDifferentConnections)
  {
    // For a full name such as "Alerts.Errors.DoorOpen" the short name is "DoorOpen"; it is the
    // storage key and the description, and its resource keys become res_SD_DoorOpen and
    // res_LD_DoorOpen. Packages start with status 0 until checkAlert turns them on.
    String devAlertsNames = null;
    String devLongSupplyAlertsNames = null;
    int alertIsOn = 0;

    while (itr.hasNext()) {
        devLongSupplyAlertsNames = (String)itr.next();
        devAlertsNames = devLongSupplyAlertsNames.substring(devLongSupplyAlertsNames.lastIndexOf('.') + 1);
        DebugOutput.println(":: " +  devAlertsNames,1);
        alertIsOn = 0;

        AlertInfo printerAlert = new AlertInfo();
        printerAlert.setDevAddress((String)devObject.getElement("Address"));
        printerAlert.setStatus(alertIsOn);
        printerAlert.setAlertGrpName(devPkgNameParam);
        printerAlert.setName(devAlertsNames);
        printerAlert.setDevModel((String)devObject.getElement("Model"));
        printerAlert.setDescription(devLongSupplyAlertsNames.substring(devLongSupplyAlertsNames.lastIndexOf('.') + 1));
        printerAlert.setSeverity(severityParam);

        // Supplies get an order link only on a Direct connection, and checkAlert files a WARNING
        // without that link under warnings, so on other connections supply alerts are reported in
        // warningAlerts.
        if(addSuppliesStatus && devObject.getConnection().equalsIgnoreCase("Direct")) {
            printerAlert.setOrderSuppliesURL(OrderSuppliesLink.getOrderSuppliesLink(devObject));
        }

        if(differentSTringsForDifferentConnections) {
            if(devObject.getConnection().equalsIgnoreCase("Direct"))
            {
                // With connection-specific strings on a Direct connection, "DoorOpen" yields
                // res_SD_DoorOpenDir; any other connection yields res_SD_DoorOpenNet.
                printerAlert.setSDKey("res_SD_" + devAlertsNames + "Dir");
                printerAlert.setLDKey("res_LD_" + devAlertsNames + "Dir");
            }else{
                printerAlert.setSDKey("res_SD_" + devAlertsNames + "Net");
                printerAlert.setLDKey("res_LD_" + devAlertsNames + "Net");
            }

        }else{
            printerAlert.setSDKey("res_SD_" + devAlertsNames);
            printerAlert.setLDKey("res_LD_" + devAlertsNames);
        }
        setElement(devAlertsNames, printerAlert);
    }


  }

  /**
   * Returns false when the device information still has an error after one Complete update, or
   * when the errors list is missing or empty; in that case the other iterators are not fetched.
   */
  private boolean getAlertsMasks()
  {
    DebugOutput.println("PrinterObjectAlertsHandler: getAlertsMasks >",1);

    if (null != devInfoAttribute.getLastError()) {
        DebugOutput.println("1 - devInfoAttribute last error = " + devInfoAttribute.getLastError() ,1);
        devInfoAttribute.update("Complete", ((XMLAttribute)devInfoAttribute).m_updateTarget);
        if (null != devInfoAttribute.getLastError()) {

            DebugOutput.println("2 - devInfoAttribute last error = " + devInfoAttribute.getLastError() ,1);

            return false;
        }
    }

  	printersErrorsItor=devInfoAttribute.getNameIterator("PrinterAlertsErrors");
    // Only the errors list is checked for content; the other four lists are taken as they are.
    if(null != printersErrorsItor && printersErrorsItor.hasNext())
  	{
        printersErrorsDifferentStringsItor = devInfoAttribute.getNameIterator("PrinterAlertsDiffConnectionStr");
        printersWarningsItor = devInfoAttribute.getNameIterator("PrinterAlertsWarnings");
        printersSuppliesItor = devInfoAttribute.getNameIterator("PrinterAlertsSupplies");
        emailAlertsItor = devInfoAttribute.getNameIterator("PrinterAlertsEmail");

        DebugOutput.println("PrinterObjectAlertsHandler: getAlertsMasks >",1);
  	}else{
        DebugOutput.println("3 - devInfoAttribute last error = " + devInfoAttribute.getLastError() ,1);
        return false;
    }

    return true;
  }

  /**
   * Returns what the device attribute returns from registering the listener, or null when either
   * exception is caught.
   */
  private Map registerForAlerts()
  {
    DebugOutput.println("PrinterObjectAlertsHandler: RegisterForAlerts: >",1);

    Map results = null;
    Set pmlAlerts=null;
    String updateTarget = null;

    updateTarget = "GET Printer Object Alerts";
    try{
      pmlAlerts=new HashSet();
      pmlAlerts.add("JobInfoChangeId");
      pmlAlerts.add(":::Idle");
      pmlAlerts.add(":::Alerts");

      // The attribute may have been absent at construction, so it is fetched again here.
      if(devLangAttribute == null){
          devLangAttribute=(Attribute)devObject.getElement("DeviceLanguageAttribute");
      }
      //use the alerts callback to the PrinterObjectAlertsHandler
      results = devLangAttribute.addElementChangeListener((ElementChangeListener)this,pmlAlerts);

      //Now update the poll request and enable polling
      devLangAttribute.setElement(":::PollRequest", updateTarget);
      // The poll target is set before polling starts, so the first poll already reads the alert
      // target.
      devLangAttribute.setElement(":::PollingState",":::StartPolling");

      DebugOutput.println("PrinterObjectAlertsHandler: RegisterForAlerts: <",1);
    }
    catch(NullPointerException npe)
    {
        // An SNMP attribute that reports v3-only use replaces the error set with a single
        // synthetic alert and fires errorAlerts at once, because table polling cannot run in that
        // case.
        Attribute pmlEmbAttr = null;
        SNMPAttribute snmpAttr = null;
        Boolean snmpV3only = null;

         //Here we are going to create the alert for the SNMPv3 only problem
        pmlEmbAttr = (Attribute)devObject.getElement("MapEmbeddedAttribute");
        if(pmlEmbAttr != null && pmlEmbAttr instanceof SNMPAttribute)
            {
                snmpAttr = (SNMPAttribute)pmlEmbAttr;
                snmpV3only = (Boolean)snmpAttr.getElement(":::SNMPVersionUsage");
                if(snmpV3only.booleanValue() == true){
                    DebugOutput.println("make the SNMPv3 alert",1);
                    AlertInfo snmpv3only = null;
                    snmpv3only = createAlertSNMPv3();


                    setErrorsOnAlerts.clear();
                    setErrorsOnAlerts.add(snmpv3only);

                    sendAlerts(setErrorsOnAlerts,"errorAlerts");

                }
            }

        results = null;
        DebugOutput.println("NullPointerException caught in registerForAlerts()",1);
        DebugOutput.println(npe.getMessage(),1);
        DebugOutput.printStackTrace(npe,1);
        LogFile.msg("PrinterObjectAlertsHandler: "+npe.toString());
    }
    catch(ElementChangeListenerException ecle)
    {
        DebugOutput.println(ecle.getMessage(),1);
        results = null;
    }
    return results;

  }


  //Here we are going to create the alert for the SNMPv3 only problem
  private AlertInfo createAlertSNMPv3() {

    // Unlike the table-driven packages, this alert is localized fully here, using the JVM default
    // locale, because it is sent directly without passing through checkAlert.
    AlertInfo basicSnmpV3Alert = new AlertInfo();
    String friendName = null;
    String description = null;
    String severity = null;
    StringFactory strings = null;
    Locale locale = Locale.getDefault();

    friendName = (String)devObject.getElement("Model");
    strings = new StringFactory("GlobalStrings",locale);

    description = "SNMPv3_ONLY";
    basicSnmpV3Alert.setId(10001);
    basicSnmpV3Alert.setDevAddress("LPT1");
    basicSnmpV3Alert.setStatus(1);
    basicSnmpV3Alert.setName(description);
    basicSnmpV3Alert.setDevModel(friendName);
    basicSnmpV3Alert.setDescription(description);
    basicSnmpV3Alert.setAlertGrpName("errorAlerts");
    severity = "ERROR";
    basicSnmpV3Alert.setSeverity(severity);
    basicSnmpV3Alert.setNotifyBy("POP-UP");
    basicSnmpV3Alert.setCaption(strings.getString("res_HP_Device_Alert"));

    basicSnmpV3Alert.setSDKey("res_SD_" + description);
    basicSnmpV3Alert.setLDKey("res_LD_" + description);
    // The description strings are looked up by the keys set just above, so the key assignment must
    // come first.
    String shortDescription =  strings.getString(basicSnmpV3Alert.getSDKey());
    String longDescription = strings.getString(basicSnmpV3Alert.getLDKey());


    basicSnmpV3Alert.setShortDescription(shortDescription);
    basicSnmpV3Alert.setLongDescription(longDescription);
    basicSnmpV3Alert.setSeverityText(strings.getString("res_Error_Graphic_Hover"));

    basicSnmpV3Alert.setDeviceStatusURLText(strings.getString("res_Device_Status"));
    basicSnmpV3Alert.setDeviceStatusURL(UILink.getUILink("DeviceStatus", devObject));

    basicSnmpV3Alert.setAlertURL(UILink.getUILink("SetUpStatusAlerts", devObject));
    basicSnmpV3Alert.setAlertURLText(strings.getString("res_Setup_Status_Alerts"));

    basicSnmpV3Alert.setFriendlyName(friendName);

    return basicSnmpV3Alert;
  }


  /**
   * "1.3.6.1.2.1.43.18.1.1.2.1.7" becomes "18.1.1.2.1.7"; any other string simply loses its first
   * two characters.
   */
  private String removePrefix(String s) {

      if(s.startsWith("1.3.6.1.2.1.43."))
      	return s.substring("1.3.6.1.2.1.43.".length()); //removes the base OID part
      else
      	return s.substring(2);                          //removes the first two characters
  }



  /**
   * Walks the device table with getNextElement from the AlertTableOid entry and stores each value
   * under its shortened OID until an OID without "18.1.1." appears or no next element exists. Each
   * last OID component is a row index; for row 4 the severity is read under "18.1.1.2.1.4". A
   * missing start entry gives an empty set.
   */
  public synchronized Set getAlertTableFromPrinter() {

    Vector    alertIndices  = new Vector();
    Object[]  alertTableData = null;
    HashMap   alertTable = new HashMap();
    String    oid = null;
    Object value = null;


    // Refreshed from the device on each call, which also sets the field used elsewhere.
    devLangAttribute=(Attribute)devObject.getElement("DeviceLanguageAttribute");
    alertTableData = devLangAttribute.getNextElement("AlertTableOid");
    if(alertTableData == null){
        return new HashSet();
    }
    oid=(String)alertTableData[0];
    value      = alertTableData[1];

    //Fill the alertTable if we can
    while(oid.indexOf("18.1.1.") >= 0){

        //We'll extract the index of the error so we can search the whole table
        if (oid.indexOf("18.1.1.") >= 0) {
            String oidIndex = oid.substring(oid.lastIndexOf(".")+1);
            alertTable.put(removePrefix(oid),value);
            // The same row index shows up once per column, so the contains check leaves one entry
            // per row, in first-seen order.
            if(alertIndices.contains(oidIndex) == false){
                alertIndices.add(oidIndex);
            }
        }
        // Continues the walk from the current OID, so the table is read in the device's own order.
        alertTableData = devLangAttribute.getNextElement(oid);
        if(alertTableData != null){
            oid=(String)alertTableData[0];
            value = (Object)alertTableData[1];
        }else{
            break;
        }

     }

     //we'll create the Set, the Vector length could be 0 if the printer is off
     Set printerAlerts=new HashSet();

     //we now have the whole table read from the printer
     //let's create a Set containing all the info
     for (int i = 0; i < alertIndices.size(); i++) {

      String  alertIndex = (String)alertIndices.get(i);
      // Defaults used when a column is missing for a row: severity "3", training "5", the other
      // numeric columns "0", and a null description.
      String    severityLevel = new String("3");
      String    trainingLevel = new String("5");
      String    category      = new String("0");
      String    group         = new String("0");
      String    location      = new String("0");
      String    code          = new String("0");
      String    description   = null;

      if(alertTable.get("18.1.1.2.1."+alertIndex) != null)
      {
          severityLevel = alertTable.get("18.1.1.2.1."+alertIndex).toString();
      }

      if(alertTable.get("18.1.1.3.1."+alertIndex) != null)
      {
          trainingLevel = alertTable.get("18.1.1.3.1."+alertIndex).toString();
      }

      if(alertTable.get("18.1.1.4.1."+alertIndex) != null){
          category = alertTable.get("18.1.1.4.1."+alertIndex).toString();
      }

      if(alertTable.get("18.1.1.5.1."+alertIndex) != null){
          group = alertTable.get("18.1.1.5.1."+alertIndex).toString();
      }

      if(alertTable.get("18.1.1.6.1."+alertIndex) != null){
          location = alertTable.get("18.1.1.6.1."+alertIndex).toString();
      }

      if(alertTable.get("18.1.1.7.1."+alertIndex) != null){
          code = alertTable.get("18.1.1.7.1."+alertIndex).toString();
      }

      if(alertTable.get("18.1.1.8.1."+alertIndex) != null){
          description = alertTable.get("18.1.1.8.1."+alertIndex).toString();
      }

      if(description != null){
          // Line breaks are turned into spaces, so a multi-line description becomes a single line.
          description = description.replace('\n',' ');
      }

      PMLAlertInfo printerPMLAlert=new PMLAlertInfo(null,location,code,group,severityLevel,category,trainingLevel,description);
      printerAlerts.add(printerPMLAlert);

     } //Here finished the for to add the Set elements

     return printerAlerts;
  }


  /**
   * The email addresses and options are read first because checkEmailAlert uses them. New empty
   * sets make alerts that are no longer reported drop out, and each group is compared with the
   * previous snapshot before the snapshot is replaced.
   */
  private synchronized void processAlerts()
  {
    DebugOutput.println("",1);
    DebugOutput.println("PrinterObjectAlertsHandler: processAlerts > ",1);

    Set pmlAlerts=null;

    String alertEvent=null;


    updateEmailAddresses();
    updateAlertOptions();




    setSupplyOnAlerts  = new HashSet();
    setErrorsOnAlerts  = new HashSet();
    setWarningOnAlerts = new HashSet();
    HashSet errorsTrainingLevelNetwork=new HashSet();



    //get the Set<PMLAlertInfo> alerts from the alert table read from the printer
    pmlAlerts=getAlertTableFromPrinter();
    Iterator alertsItor=pmlAlerts.iterator();


    while(alertsItor.hasNext())
    {
      //get a single entry reading the table
      PMLAlertInfo myAlert=(PMLAlertInfo)alertsItor.next();
      //Use the AlertTable to find an alert event match
      //from the PML alert info
    AlertTable tableAlertLinks = (AlertTable)devObject.getElement("tableAlertLinks");
      if(null != tableAlertLinks) {
        alertEvent = tableAlertLinks.findAlertEvent(myAlert);
        if(null == alertEvent) {
            alertEvent = m_alertTable.findAlertEvent(myAlert);
        }
    }else{
        alertEvent = m_alertTable.findAlertEvent(myAlert);
    }

      // One match turns on the plain package and then checks each of the four email slots; slots
      // without a usable address return at once.
      if (alertEvent != null) {
        checkAlert(alertEvent, myAlert);
        checkEmailAlert(alertEvent,email1Address,"1");
        checkEmailAlert(alertEvent,email2Address,"2");
        checkEmailAlert(alertEvent,email3Address,"3");
        checkEmailAlert(alertEvent,email4Address,"4");

      }
      else
      {
        DebugOutput.println("Alert not in Alert Table or wrong definition of PMLAlertInfo: "+myAlert.getDescription(),1);
        //This method will verify that this alert not in the AlertTable is an unknown error
        defineUnknownAlert(myAlert);
      }
    }

    // The change checks must run before mapOnAlerts is overwritten below, since they compare
    // against it; each group fires on its own.
    if(checkAlertChanges(setErrorsOnAlerts,"errorAlerts")){
        sendAlerts(setErrorsOnAlerts,"errorAlerts");
    }

    if(checkAlertChanges(setWarningOnAlerts,"warningAlerts")){
        sendAlerts(setWarningOnAlerts,"warningAlerts");
    }

    if(checkAlertChanges(setSupplyOnAlerts,"supplyAlerts")){
        sendAlerts(setSupplyOnAlerts,"supplyAlerts");
    }

    mapOnAlerts.clear();
    // The snapshot holds copies of the sets, so replacing the live sets on the next pass does not
    // change it; the AlertInfo objects inside are shared.
    mapOnAlerts.put("errorAlerts",new HashSet(setErrorsOnAlerts));
    mapOnAlerts.put("warningAlerts",new HashSet(setWarningOnAlerts));
    mapOnAlerts.put("supplyAlerts",new HashSet(setSupplyOnAlerts));


    DebugOutput.println("PrinterObjectAlertsHandler: processAlerts < ",1);
    DebugOutput.println("",1);

  }



  //Returns true when the alerts of the group differ from the previously stored ones
  private boolean checkAlertChanges(HashSet alertsToCheck, String devAlert)
  {
    // With no snapshot, the result is true only when the new set is non-empty. Otherwise any
    // earlier alert that is now missing gets status 0, is stored again and makes the result true.
    // Before {A,B} and now {B} turns A off and returns true; before {A} and now {A,C} finds C in
    // the second loop.
    int fireAlerts=0;
    HashSet alertsBefore=(HashSet)mapOnAlerts.get(devAlert);
    if(alertsBefore == null){
        if(alertsToCheck == null || alertsToCheck.isEmpty()){
            return false;
        }else{
            return true;
        }
    }
    Iterator alrtItor = alertsBefore.iterator();
    while(alrtItor.hasNext())
    {
        AlertInfo tmpAlrt = (AlertInfo)alrtItor.next();
        if(alertsToCheck.contains(tmpAlrt) == false){
            //when the alert is off we need to save that information
            tmpAlrt.setStatus(0);
            setElement(tmpAlrt.getName(),tmpAlrt);
            fireAlerts = 1;
        }
    }

    if(fireAlerts == 1){
        return true;
    }

    alrtItor = alertsToCheck.iterator();
    while(alrtItor.hasNext()){

        AlertInfo tmpAlrt = (AlertInfo)alrtItor.next();
        if(alertsBefore.contains(tmpAlrt) == false){
            return true;
        }
    }

    return false;

    }

  private void checkAlert(String alertEvent, PMLAlertInfo pmlAlertInfo)
  {
    // The package is looked up by event name; an unknown name is only logged.
    AlertInfo myGaButterflyInfoSet = (AlertInfo)getElement(alertEvent);

    //Any Alert Known
    if(myGaButterflyInfoSet!=null)
    {
        DebugOutput.println(" ** The alert " + alertEvent  + " has happened" +" ** ",1);
        myGaButterflyInfoSet.setStatus(1);

      // An ERROR goes to errors, a WARNING without an order link to warnings, and a WARNING with
      // one to supplies; any other severity joins no set but is still updated and stored.
      if(myGaButterflyInfoSet.getSeverity().equalsIgnoreCase("ERROR"))
        setErrorsOnAlerts.add(myGaButterflyInfoSet);
      else if(myGaButterflyInfoSet.getSeverity().equalsIgnoreCase("WARNING") && (myGaButterflyInfoSet.getOrderSuppliesURL() == null))
           setWarningOnAlerts.add(myGaButterflyInfoSet);
      else if(myGaButterflyInfoSet.getSeverity().equals("WARNING") && (myGaButterflyInfoSet.getOrderSuppliesURL() != null))
           setSupplyOnAlerts.add(myGaButterflyInfoSet);

      addLinks(myGaButterflyInfoSet,pmlAlertInfo);
      setElement(myGaButterflyInfoSet.getName(),myGaButterflyInfoSet);

    }else
        DebugOutput.println("There is no AlertInfo entry in Static.XML for this alert: " + alertEvent,1);

  }



  /**
   * Always sets the setup link and adds status links as the printer alert asks. At most one help
   * link is set: the first true flag in the fixed order paper jam, control panel, cartridges,
   * fuser, trays, supplies, transfer kit wins. Links left from earlier passes stay, because
   * nothing clears them.
   */
  private void addLinks(AlertInfo alertInfo, PMLAlertInfo pmlAlertInfo)
  {
    alertInfo.setAlertURL(UILink.getUILink("SetUpStatusAlerts",devObject));

    if(pmlAlertInfo.getNeedDeviceStatus()==true){alertInfo.setDeviceStatusURL(UILink.getUILink("DeviceStatus",devObject));}
    if(pmlAlertInfo.getNeedSuppliesStatus()==true){alertInfo.setSuppliesStatusURL(UILink.getUILink("SuppliesStatus",devObject));}
    String model=(String)devObject.getElement("Model");

    //Add Help Links
    if(pmlAlertInfo.getNeedPaperJamLink()==true)
    {
      alertInfo.setHelpURL(HelpLink.getHelpLink("PaperJamsPage",devObject));
    }
    else if(pmlAlertInfo.getNeedControlPanelMsgsLink()==true)
    {
      alertInfo.setHelpURL(HelpLink.getHelpLink("ControlPanelMsgsPage",devObject));
    }
    else if(pmlAlertInfo.getNeedChangeCartridgesLink()==true)
    {
      alertInfo.setHelpURL(HelpLink.getHelpLink("ChangeCartridgesPage",devObject));
    }
    else if(pmlAlertInfo.getNeedChangeFuserKitLink()==true)
    {
      alertInfo.setHelpURL(HelpLink.getHelpLink("ChangeFuserKitPage",devObject));
    }
    else if(pmlAlertInfo.getNeedConfigTraysLink()==true)
    {
      alertInfo.setHelpURL(HelpLink.getHelpLink("ConfigTraysPage",devObject));
    }
    else if(pmlAlertInfo.getNeedManagingSuppliesLink()==true)
    {
      alertInfo.setHelpURL(HelpLink.getHelpLink("ManagingSuppliesPage",devObject));
    }
    else if(pmlAlertInfo.getNeedChangeTransferKitLink()==true)
    {
      alertInfo.setHelpURL(HelpLink.getHelpLink("ChangeTransferKitPage",devObject));
    }
  }

  private void sendAlerts(HashSet alertsToSend,String alertGroup){
      // The payload maps the device address to a clone of the set, so listeners don't see later
      // changes to the live set.
      HashMap machadinha = new HashMap();
      HashSet alertsToSend2 = (HashSet)alertsToSend.clone();
      machadinha.put(devObject.getElement("Address"),alertsToSend2);

      DebugOutput.println("** ProcessAlerts: fireElementChangeListener:"+alertGroup,1);

      fireElementChangeEvent(alertGroup,null,machadinha);

  }

  /**
    * Triggered when any of the registered alert elements
    * changes on the printer.
    */
  public void elementChange(ElementChangeEvent eCE)
  {
    // If startup could not build the packages, each callback tries again. Then :::Idle fires the
    // ready package at once, JobInfoChangeId checks the printer status first, and any other
    // element, such as :::Alerts, runs a full alert pass.
    DebugOutput.println("PrinterObjectAlertsHandler: elementChange: " + eCE.getElemName() + " > ",1);
    if (!isInitializedAlertsSystem) {
        if(getAlertsMasks()) {
            initializeAlertsSystem();
        }
    }
    String notifyAlert = eCE.getElemName();

    /*
     * Device Ready Alert First
    */
    if (notifyAlert.equalsIgnoreCase(":::Idle")) {
        DebugOutput.println(" Printer Idle ... ",1);

        fireElementChangeEvent("DevStatusReady",null,(AlertInfo)getElement("DevStatusReady"));

    }else if(notifyAlert.equalsIgnoreCase("JobInfoChangeId")){
        //Instead of discard this we will verify if is really ready
        String devStatusAtt = (String)devObject.getElement("devStatus");
        boolean needUpdatePll = true;
        // Up to six partial updates with a 500 ms sleep after each, about 3 s at most; the sleep
        // also follows a successful check, so a ready notice always costs at least one 500 ms
        // wait.
        int checkReady = 6;
        while(needUpdatePll == true && checkReady > 0){

            //We need to make this a partial update
            devLangAttribute.update("Partial",devStatusAtt);
            Object value = devLangAttribute.getElement("PrinterStatus");
            // Ready is detected only when the PrinterStatus element equals the string "3"; if it
            // never does, no event fires.
            if((value != null) && (value.equals("3"))){
                DebugOutput.println(" Printer Ready ... ",1);

                needUpdatePll = false;
                fireElementChangeEvent("DevStatusReady",null,(AlertInfo)getElement("DevStatusReady"));

            }
            checkReady--;
            try{
                Thread.sleep(500);
            }catch(InterruptedException e){
            DebugOutput.println("PrinterObjectAlertsHandler: elementChange: "+ e.toString(),3);
            }
        }

    }else {
        processAlerts();
    }

    DebugOutput.println("PrinterObjectAlertsHandler: elementChange <",1);

  }

  public Attribute duplicate()
  {
    // No copy is made; callers receive null.
    return null;
  }


  public String toString()
  {
    return "DeviceAlertsHandler";
  }

    private void setAlertsInitialPollRate()
    {
        String persistedAPR = null;

        // A per-device persisted rate wins over the model's defaultPollRate; either must be
        // numeric text, or new Integer throws NumberFormatException.
        persistedAPR = (String)PersistenceManager.GetObject("alertsPollRate",deviceAddress);
        if(null != persistedAPR)
            alertsPollRate = persistedAPR;
        else
            alertsPollRate = (String)devObject.getElement("defaultPollRate");
        devLangAttribute.setElement(":::PollRate",new Integer(alertsPollRate));
    }

    /*
     * Called from processAlerts in case a unknown fatal error is found
    */
    private void defineUnknownAlert(PMLAlertInfo pmlAlertInfo){

        // The partial update with the AlertsXML target refreshes PrinterStatus before
        // verifySeverity reads it. Only an ERROR result is kept, with name and description taken
        // from the printer text. The unknown alert goes only into the error set, not into the
        // stored elements, until checkAlertChanges stores it once it disappears.
        String alertsInformationFile = (String)devObject.getElement("AlertsXML");
        devLangAttribute.update("Partial",alertsInformationFile);
        String alertSeverity = verifySeverity(pmlAlertInfo);
        //we only want severe errors
        if(alertSeverity.equalsIgnoreCase("ERROR")){
            String localeLang = getAlertDescLocalization();
            AlertInfo unknownError = new AlertInfo();

            unknownError.setDevAddress((String)devObject.getElement("Address"));
            unknownError.setStatus(1);
            unknownError.setAlertName(pmlAlertInfo.getDescription());
            unknownError.setName(pmlAlertInfo.getDescription());
            unknownError.setDevModel((String)devObject.getElement("Model"));
            unknownError.setDescription(pmlAlertInfo.getDescription());
            unknownError.setCPDescription(pmlAlertInfo.getDescription());
            unknownError.setSeverity(alertSeverity);
            unknownError.alertIsUnknown();
            unknownError.setCPLanguage(localeLang);

            unknownError.setAlertGrpName("Unknown Error");
            unknownError.setAlertURL(UILink.getUILink("SetUpStatusAlerts",devObject));

            setErrorsOnAlerts.add(unknownError);
        }
    }

    //this method returns the language defined for the device
    //for any unknownError
    private String getAlertDescLocalization(){

        // The index element selects which entry of the dynamic AlertsLocalization table is used;
        // the result is also kept in alertDescLang.
        String index = (String)devLangAttribute.getElement("AlertsLocalizationIndex");

        alertDescLang = (String)devLangAttribute.getDynElement("AlertsLocalization",index);
        return alertDescLang;

    }

    /**
     * ERROR only when the severity is "3", the printer status is "5" and the training level is not
     * "7"; severity "3" with status "3" gives WARNING. Any exception, such as a null value, gives
     * "unknown", which defineUnknownAlert also drops.
     */
    private String verifySeverity(PMLAlertInfo myAlert){

        String alertSeverity = null;
        String alertTraining = null;
        String printerStatus = null;
        alertSeverity = myAlert.getSeverity();
        alertTraining = myAlert.getTrainingLevel();
        printerStatus = (String)devLangAttribute.getElement("PrinterStatus");
        try{
            if(alertSeverity.equals("3") && printerStatus.equals("5") && !alertTraining.equals("7")){
                return "ERROR";
            }else{
                return "WARNING";
            }
        }catch(Exception e){
            DebugOutput.println("PrinterObjectAlertsHandler: verifySeverity:" + e.getMessage(),3);
            DebugOutput.println("PrinterObjectAlertsHandler: verifySeverity: Returning unknown severity",3);
            return new String("unknown");
        }
    }

     private void createAndInitializeEmailAlertPkgs(Iterator itr, int alertOn, boolean supplieLinks)
     {
         // Each email package is stored under the mail prefix plus the short name, for example
         // Mail_DoorOpen, next to the plain package; its help link is chosen by that short name.
         String devAlertsNames = null;
         String devLongSupplyAlertsNames = null;
         int alertIsOn = 0;

         while (itr.hasNext()) {
             devLongSupplyAlertsNames = (String)itr.next();
             devAlertsNames = devLongSupplyAlertsNames.substring(devLongSupplyAlertsNames.lastIndexOf('.') + 1);
             String mailAlertName = mailKeySufix + devAlertsNames;
             alertIsOn = 0;


             EmailAlertInfo printerAlert = new EmailAlertInfo();
             printerAlert.setDevAddress((String)devObject.getElement("Address"));
             printerAlert.setStatus(alertIsOn);
             printerAlert.setAlertGrpName("emailAlerts");
             printerAlert.setName(devAlertsNames);
             printerAlert.setDevModel((String)devObject.getElement("Model"));
             printerAlert.setDescription(devLongSupplyAlertsNames.substring(devLongSupplyAlertsNames.lastIndexOf('.') + 1));
             printerAlert.setSDKey("res_SD_" + devAlertsNames);
             printerAlert.setLDKey("res_LD_" + devAlertsNames);

             // Only with supplieLinks true on a Direct connection is the package a WARNING with an
             // order link; otherwise it is an ERROR.
             if(supplieLinks && devObject.getConnection().equalsIgnoreCase("Direct")) {
                 printerAlert.setSeverity("WARNING");
                 printerAlert.setOrderSuppliesURL(OrderSuppliesLink.getOrderSuppliesLink(devObject));
             }else{
                 printerAlert.setSeverity("ERROR");
             }

             printerAlert.setHelpURL(HelpLink.getHelpLink(printerAlert.getName(), devObject));

             setElement(mailAlertName,printerAlert);
         }

     }

     /*
     * This method is called when an alert event has been matched
     */
     private void checkEmailAlert(String alertEvents,String emailAddress,String destEmail) {
        // The address needs an @ after its first character: "a@b" passes with index 1, while "@b",
        // null or an address without @ return at once.
        String emailAlertMask = null;

        //verify that the email format is correct
        if(emailAddress == null || emailAddress.indexOf("@") <= 0){
            return;
        }

         // The option key is the mapped prefix plus Dest and the slot: a mapping "K" for slot 2
         // gives "KDest2"; an unmapped event gives "nullDest2" through string concatenation.
         emailAlertMask = (String)mapOfEmailAlerts.getElement(alertEvents) + "Dest" + destEmail;
         //check for all the keys
         if(isEmailAlertChecked(emailAlertMask) == true){
             String alertName = mailKeySufix + alertEvents;
             DebugOutput.println("mappedName: "+emailAlertMask,1);
             EmailAlertInfo myGaButterflyInfoSet = (EmailAlertInfo)getElement(alertName);
             // An email needs both the package and a server locale, which only an
             // EmailAlertsMonitor listener supplies.
             if((myGaButterflyInfoSet!=null) && (serverLocale != null)){
                 DebugOutput.println("The alert " + alertName  + " has happened",1);
                 myGaButterflyInfoSet.setStatus(1);
                 myGaButterflyInfoSet.setEmailAddress(emailAddress);
                 //Here we prepare the email message
                 //and update the alert
                 StringFactory emailOriginalLang = new StringFactory("GlobalStrings",serverLocale);
                 emailOriginalLang.setStringFactoryDevice(devObject);
                 // The subject is built before the message because the message body embeds it.
                 if(createEmailSubject(myGaButterflyInfoSet,emailOriginalLang)) {
                     createEmailMessage(myGaButterflyInfoSet,emailOriginalLang);
                 }

                 DebugOutput.println("** ProcessAlerts: EmailAlert: fireElementChangeListener",1);

                 fireElementChangeEvent(myGaButterflyInfoSet.getAlertGrpName(),null,myGaButterflyInfoSet);
                 setElement(myGaButterflyInfoSet.getName(),myGaButterflyInfoSet);
             }
         }
     }

     /**
      * Joins the localized caption, the event label and the alert's short description with single
      * spaces; it returns false only for a null string factory, which cannot happen when called
      * from checkEmailAlert.
      */
     private boolean createEmailSubject(EmailAlertInfo emailInfo, StringFactory emailOriginalLang) {
        boolean initializedAlert = true;

         if(null != emailOriginalLang)
         {
            StringBuffer subject = new StringBuffer(emailOriginalLang.getString("res_HP_Device_Alert"));
            subject.append(" ");
            subject.append(emailOriginalLang.getString("res_Event_Colon"));

            subject.append(" ");
            subject.append(emailOriginalLang.getString(emailInfo.getSDKey()));
            emailInfo.setSubject(subject.toString());

        }else {
            initializedAlert = false;
        }

        return initializedAlert;
      }




    /**
     * Body layout: caption line, tab and subject, a blank line, tab and identification heading,
     * then model and address lines indented by two tabs.
     */
    private void createEmailMessage(EmailAlertInfo emailInfo, StringFactory  emailOriginalLang) {
         StringBuffer mailMessage = new StringBuffer(emailOriginalLang.getString("res_HP_Device_Alert"));
         String enterKey = "\n";
         mailMessage.append(enterKey);


         mailMessage.append("\t");
         mailMessage.append(emailInfo.getSubject());
         mailMessage.append(enterKey);
         mailMessage.append(enterKey);

         mailMessage.append("\t");
         mailMessage.append(emailOriginalLang.getString("res_Device_identification_Colon"));
         mailMessage.append(enterKey);

         mailMessage.append("\t\t");
         mailMessage.append(emailOriginalLang.getString("res_Printer_Model_Colon"));
         mailMessage.append(" ");
         mailMessage.append(devObject.getElement("Model"));
         mailMessage.append(enterKey);

         mailMessage.append("\t\t");
         mailMessage.append(emailOriginalLang.getString("res_Printer_Address_Colon"));
         mailMessage.append(" ");
         mailMessage.append(deviceAddress);
         mailMessage.append(enterKey);

         emailInfo.setEmailAlertMsg(mailMessage.toString());
    }



     /**
      * The flag is set only after the packages are built, so elementChange keeps retrying until
      * this method has run.
      */
     private void initializeAlertsSystem(){
         createAndInitializeAlertPkgs();
         isInitializedAlertsSystem = true;
    }


  //Update the email addresses in case
   //the user change them using the Configure Card System
   private void updateEmailAddresses()
   {
       // Read again on every alert pass, so addresses changed in persistence take effect on the
       // next pass.
       email1Address = getEmailInfoAddress(1);
       email2Address = getEmailInfoAddress(2);
       email3Address = getEmailInfoAddress(3);
       email4Address = getEmailInfoAddress(4);
   }

  public boolean updateAlertOptions()
   {
      //update the check boxes selection
      m_emailAlertOptions = (HashMap)PersistenceManager.GetObject("AlertOptions",deviceAddress);
      if(null != m_emailAlertOptions)
          return true;
      else
          return false;
   }


  /**
   * Any non-null value stored under the key counts as checked; the value itself is never examined.
   */
  public boolean isEmailAlertChecked(String mailBoxOID){
        String emailAlertChecked=null;

        if(null == m_emailAlertOptions)
        {
          return false;
        }

        emailAlertChecked = (String)m_emailAlertOptions.get(mailBoxOID);
        if(null != emailAlertChecked)
        {
          return true;
        }

        return false;
   }

   //Returns with null as a default value or
   //the stored address for the given number
   public String getEmailInfoAddress(int emailAddressNumber)
   {
       // Only slots 1 to 4 are read, under keys such as EmailAddress3; any other number returns
       // null.
       String emailAddress = null;
       if( 1 == emailAddressNumber|| 2 == emailAddressNumber || 3 == emailAddressNumber || 4 == emailAddressNumber){
           emailAddress = (String)PersistenceManager.GetObject("EmailAddress"+Integer.toString(emailAddressNumber),deviceAddress);
       }

       return emailAddress;
   }


  public String getEmailInfoSMTPServer()
   {
       String smtpServer = null;

       // Returns the per-device persisted server, or null when none is stored.
       smtpServer = (String)PersistenceManager.GetObject("SMTPServer",deviceAddress);
       return smtpServer;

   }

    private int intFromByteWithoutSignExtension(byte aByte)
    {
	// For byte -1 (0xFF) the lower seven bits give 127 and the sign adds 128, making 255; for 0x41
	// the result is 65. This matches aByte & 0xFF.
	int aJavaPrimitiveInt = 0;

	// set the lower 7 bits
	  aJavaPrimitiveInt = aJavaPrimitiveInt | (0x7f & aByte);

	// set the sign (8th) bit, if necessary
	if (aByte < 0) // sign bit set, negative byte
	    aJavaPrimitiveInt += 0x80;
	return aJavaPrimitiveInt;
    }

    // builds six values from groups of four bytes of the given data
    private int[] convertData(String data)
    {
    	// Null or empty input returns six zeros; otherwise exactly 24 bytes are read, and shorter
    	// data throws ArrayIndexOutOfBoundsException.
    	int[] result = new int[6];
    	if (data != null && data.length() > 0)
    	{
    		// getBytes uses the platform default charset, so the byte values depend on it.
    		byte[] dataBytes = data.getBytes();
    		int dataBytesIndex = 0;
    		int currentByte = 0;
    		int resultIndex = 0;
    		for (resultIndex = 0; resultIndex <= 5; resultIndex++)
         	{
	    		for (int resultByte = 0; resultByte <= 2; resultByte++)
	            {
	    			currentByte = dataBytes[dataBytesIndex++];
	    			// Each of the first three bytes is shifted left by 8 and added, and the fourth
	    			// byte is added unshifted: bytes 1, 2, 3, 4 give 256 + 512 + 768 + 4 = 1540.
	    			result[resultIndex] += (intFromByteWithoutSignExtension((byte)currentByte) << 8);
				}
				currentByte = dataBytes[dataBytesIndex++];
	    		result[resultIndex] += (intFromByteWithoutSignExtension((byte)currentByte));
	    	}
    	}
    	return result;
    }


}
