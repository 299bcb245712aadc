package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.ElementChangeHandler;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;
import com.hp.webapp.toolboxmanager.devkit.PersistenceManager;

import ipworks.IPWorksException;
import ipworks.IpdaemonConnectedEvent;
import ipworks.IpdaemonConnectionRequestEvent;
import ipworks.IpdaemonDataInEvent;
import ipworks.IpdaemonDisconnectedEvent;
import ipworks.IpdaemonErrorEvent;
import ipworks.IpdaemonEventListener;
import ipworks.IpdaemonReadyToSendEvent;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import javax.servlet.ServletContext;

/**
 * Serves the status client connections on the IPWorks daemon. It reads line-based requests,
 * forwards them to the registered toolboxes over HTTP, sends replies and alerts back, and fires
 * element change events for enumeration, queue status and disconnects.
 */
public class TBM_StatusClientMonitor extends ElementChangeHandler implements IpdaemonEventListener, IHWEPConstants, IAlertsConstants, IDevKitConstants, IToolboxManagerConstants{

	/**
	 * Connection requests are refused once the daemon reports this many connections.
	 */
	public static final int maxStatClients = 16;  //maximum number of concurrent StatusClient connections
	public static final int ERROR = 0;
	public static final int WARNING = 1;

	/**
	 * Counted up on an accepted request, and down on a failed connect or a disconnect.
	 */
	int currentConnectedStatClients = 0;
	
	/**
	 * These two maps mirror each other, one connection per client address. A second connection
	 * from the same address replaces the address-to-connection entry.
	 */
	Map connectionIdClientAddress = null; 
	Map clientAddressConnectionId = null;
	/**
	 * Keyed by client address plus a suffix such as "-Locale" or "-SupportsStatusAlerts", and read
	 * through getStatusClientData.
	 */
	Map clientAddressDataString = null;
	Set connectionIdReadyToSend = null;
	
	ServletContext servletContext = null;
	TBM_StatusClientServer daemonServer = null;

	String m_clientVersion = null;  //version reported by the client
	String m_monitorVersion = "100";  
	
	String contextRoot = null;
	/**
	 * The port put into the URLs of the SYSTRAY_TEXT reply.
	 */
	String systemPort = "5225";
	int errorCode = 0;
	/**
	 * The daemon's EOL marker: a blank line (CRLF CRLF) ends each request.
	 */
	byte[] eolBytes = null;

	/**
	 * Maps a "PortName=..." line to the printer, driver, port and client block built in ENUM
	 * DEVICE; the queue status timer reads it.
	 */
	Map queueStatusMap = new HashMap();
	
	//used for testing - alert
	AlertInfo dummyAI = new AlertInfo();

	private Map tbVersionTBEnumData = null;
	/**
	 * Caches driver name (upper case, underscores) to the highest toolbox version. It is cleared
	 * at each ENUM request.
	 */
	private Map driverNameTBVersion = null;
	private Map modelNameTBVersion = null;
	/**
	 * Port name to toolbox version, set through setDeviceAddressTBVersion and read in
	 * processQUEUE.
	 */
	private Map deviceAddressTBVersion = null;
	/**
	 * Becomes true after the first ENUM request; later ENUM DEVICE requests also fire
	 * TBM_ENUMERATION_CHANGED.
	 */
	private boolean isEnumDevicesInit = false;
	/**
	 * Whether a client address reported "GENERIC PRINTER_DRIVER YES"; devices with unknown drivers
	 * are forwarded only for such clients.
	 */
	private Map genericPrinterDriverSupportMap = null;
	/**
	 * Toolbox version to true, for toolboxes that got a device with a known driver in the last
	 * enumeration.
	 */
	private Map toolboxVersionHasDevicesMap = null;
	
	public TBM_StatusClientMonitor(TBM_StatusClientServer daemon, ServletContext sc) {
		DebugOutput.println("Enter - TBM_StatusClientMonitor constructor >", 1);
		servletContext = sc;
		contextRoot = ToolboxUtilities.getContextRoot(servletContext);
		daemonServer = daemon;
	
		connectionIdClientAddress = new HashMap();	
		clientAddressConnectionId = new HashMap();
		clientAddressDataString = new HashMap();
		connectionIdReadyToSend = new HashSet();
		tbVersionTBEnumData = new HashMap();
		driverNameTBVersion = new HashMap();
		modelNameTBVersion = new HashMap();
		deviceAddressTBVersion = new HashMap();
		genericPrinterDriverSupportMap = new HashMap();
		toolboxVersionHasDevicesMap = new HashMap();
				
		
		try{
			String helo = "\r\n\r\n";
			eolBytes = helo.getBytes("UTF-8");
		}catch(IOException ioe){
			DebugOutput.printStackTrace(ioe, 1);
		}//end try

		try{
			// Without this registration no daemon event reaches this object.
			daemon.addIpdaemonEventListener(this);
		}catch(Exception e){
			DebugOutput.printStackTrace(e, 1);
		}//end try
		
		//create dummy alert for testing
		createDummyAlertInfo();
		
		// Stored in the context so the servlets share this one monitor.
		sc.setAttribute("TBM_StatusClientMonitorObject", this);			
		DebugOutput.println("Exit - TBM_StatusClientMonitor constructor <", 1);
	}//end constructor

	public synchronized void connected(IpdaemonConnectedEvent e) {
					      		
		//a status code of 0 means it connected normally
		String clientAddress = null;

	  // A non-zero status is a failed connection, so the count taken in connectionRequest is given
	  // back.
	  if(0 == e.statusCode){
			//associate the connectionId to the clientAddress 
			    
			//set the EOL marker for this connection
			try{
				// The EOL is set per connection so each dataIn event carries one complete request.
				daemonServer.setEOL(e.connectionId, eolBytes);
				//Put the connectionId and clientAddress in a hashMap
				clientAddress = daemonServer.getRemoteHost(e.connectionId);
				
			}catch(Exception ex){
				DebugOutput.printStackTrace(ex, 1);
			}//end try
			
			// If getRemoteHost failed, the null address is stored as it is.
			connectionIdClientAddress.put(new Integer(e.connectionId), clientAddress);
			clientAddressConnectionId.put(clientAddress, new Integer(e.connectionId));
			
	  }//end if
	  else
	  {
		 currentConnectedStatClients--; 
		 DebugOutput.println("Error: " + e.statusCode, 1);
		 DebugOutput.println("Description: " + e.description, 1);
	   }//end else
	    
	  return;
	}//end connected

	public synchronized void connectionRequest(IpdaemonConnectionRequestEvent e) {
		DebugOutput.println("StatusClientMonitor - connectionRequest >", 1);
		if(daemonServer.getConnectionCount() < maxStatClients )
	  {
	  	// The 32768-byte buffers match the size dataIn checks against.
	  	e.accept = true;
	  	currentConnectedStatClients++;
	  	try{
	  		daemonServer.setInBufferSize(32768);
	  		daemonServer.setOutBufferSize(32768);
	  	}catch(IPWorksException ipwe){
	  		DebugOutput.printStackTrace(ipwe, 1);
	  	}//end
	  }//end if	    
	    else
	    {
	  	e.accept = false;
	    }//end else
	    
	    DebugOutput.println("StatusClientMonitor - connectionRequest <", 1);
	}//end connectionRequest

	public void dataIn(IpdaemonDataInEvent dataInEvent) {
		
		/*
 		Handles the incoming data from the Ipdaemon
		*/
		
		if(!dataInEvent.EOL )
		{
			// An event without EOL that fills the 32768-byte buffer is not dropped; it goes on to
			// processStatusClientData like a complete request.
			DebugOutput.println("Incoming data does not have proper EOL: ", 1);
			
			//data without an EOL that does not fill the receive buffer is malformed, so drop the connection.
			if(32768 > dataInEvent.text.length ){
	
				try{
					String clientAddress = daemonServer.getRemoteHost(dataInEvent.connectionId);
					if(null != clientAddress)
						DebugOutput.println(" clientAddress = " + clientAddress, 1);
					else
						DebugOutput.println("clientAddress is null", 1);
						
					//disconnect the malformed client's connection
					daemonServer.disconnect(dataInEvent.connectionId);
					
					DebugOutput.println("Due to malformed data, StatusClientMonitor has disconnected from StatusClient", 1);
					return;
				}catch(IPWorksException ipwe){
					// If disconnecting fails, the data is still processed.
					DebugOutput.printStackTrace(ipwe, 1);
				}//end try
			}//end if
		}//end if
		
		processStatusClientData(dataInEvent); 

	  return;
	}//end dataIn

	public void disconnected(IpdaemonDisconnectedEvent e) {
		/*
	  Handles the disconnect event from the Ipdaemon.
	 */
	  
	  String clientAddress = null;

		try
		{
			clientAddress = daemonServer.getRemoteHost(e.connectionId);
	  }catch(IPWorksException ipwe){
			DebugOutput.println(ipwe.getLocalizedMessage(), 1);
	  }//end try
	   
	    synchronized(this)
	    {
		  currentConnectedStatClients--;
	    }//end sync		 

	    // Only connections that completed connected have mappings to remove. Listeners get the
	    // client address as element name and "DISCONNECTED" as value.
	    if(connectionIdClientAddress.containsKey(new Integer(e.connectionId)))
		  {
			  // Once the connection is gone the daemon may no longer give the host, so the address
			  // stored at connect time is used.
			  if(null == clientAddress)
			  	clientAddress = (String)connectionIdClientAddress.get(new Integer(e.connectionId));
			  if(null != clientAddress && clientAddress.equalsIgnoreCase((String)connectionIdClientAddress.get(new Integer(e.connectionId))))
			  {
			  	DebugOutput.println("disconnect: clientAddress and event's clientAddress are the same", 1);
			  }//end if
			  else
			  {
			  	DebugOutput.println("disconnect: clientAddress and event's clientAddress are NOT the same", 1);
			  }//end else
			  
			  connectionIdClientAddress.remove(new Integer(e.connectionId));
			  clientAddressConnectionId.remove(clientAddress);
			  connectionIdReadyToSend.remove(new Integer(e.connectionId)); 
			  fireElementChangeEvent(clientAddress,null,"DISCONNECTED");
		  }//end if
		  
		  return;
	}//end disconnected

	public void error(IpdaemonErrorEvent e) {
		/*
	  Handles the error event from the Ipdaemon.
		*/
		errorCode = e.errorCode; 
	    
		DebugOutput.println("Error: " + e.errorCode + " - " + e.description, 1);

		return;
	  }//end error

	public void readyToSend(IpdaemonReadyToSendEvent e) {
		// isReadyToSend polls this set; entries are removed on disconnect.
		connectionIdReadyToSend.add(new Integer(e.connectionId));
	   
		return;
	}//end readyToSend

	public void sendAlert(String cLientAddress, AlertInfo ai){
		String clientAddress = null;
		/*
		 Builds the alert report sent to the StatusClient.
		 Each line is a parameter of the form Name=Value and the report ends with an empty line.

		 A status of 0 retracts an earlier alert:
		 ALERT RETRACT
		 Id=<id>

		 Otherwise the alert is shown:
		 ALERT SHOW
		 Id, Severity, NotifyBy, PrinterName, DriverName, PortName, LongDescription, ShortDescription,
		 the optional URL text/URL pairs, the optional confirmation texts, Caption and SeverityText.
		*/
		

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedWriter writer = null;
		
		// The LongDescription line is the long description followed by the extra long description,
		// when there is one.
		StringBuffer sb = new StringBuffer(); //used for the long description
		try{
			writer = new BufferedWriter(new OutputStreamWriter(baos,"UTF-8"));	
		
				if(0 == ai.getStatus())
				{
					DebugOutput.println("sendAlert: Retracting Alert", 1);
					
					writer.write("ALERT RETRACT");
					writer.write("\r\n");

					writer.write("Id=");
					writer.write(String.valueOf(ai.getId()));
					writer.write("\r\n");
					writer.write("\r\n");
				}//end if
				else
				{
					DebugOutput.println("sendAlert: Sending Alert", 1);
					
					writer.write("ALERT SHOW");
					writer.write("\r\n");
	
					writer.write("Id=");
					writer.write(String.valueOf(ai.getId()));
					writer.write("\r\n");
	
					// Severity through ShortDescription, Caption and SeverityText are written
					// without null checks. Writer.write throws NullPointerException for a null
					// String, which is not caught here, so these fields must be set.
					writer.write("Severity=");
					writer.write(ai.getSeverity());
					writer.write("\r\n");
	
					writer.write("NotifyBy=");
					writer.write(ai.getNotifyBy());
					writer.write("\r\n");
		
					writer.write("PrinterName=");
					writer.write(ai.getFriendlyName());
					writer.write("\r\n");
		
					writer.write("DriverName=");
					writer.write(ai.getDevModel());
					writer.write("\r\n");
		
					writer.write("PortName=");
					writer.write(ai.getDevAddress());
					writer.write("\r\n");
					
					writer.write("LongDescription=");
					sb.append(ai.getLongDescription());
					 String supplies = ai.getExtraLongDesc();
					if(null != supplies){
						sb.append(supplies);
					}//end if
					writer.write(sb.toString());
					writer.write("\r\n");		
					
					writer.write("ShortDescription=");
					String shortDescription = ai.getShortDescription();
					writer.write(shortDescription);
					writer.write("\r\n");
					DebugOutput.println("ShortDescription = " + shortDescription, 3);
					
					//each URL is only sent together with its text
					String urlText = null;
					if(null != ai.getOrderSuppliesURL()){
						urlText = ai.getOrderSuppliesURLText();
						if(null != urlText){
							writer.write("OrderSuppliesURLText=");
							writer.write(urlText);
							writer.write("\r\n");
							writer.write("OrderSuppliesURL=");
							writer.write(ai.getOrderSuppliesURL());
							writer.write("\r\n");
						}//end if
					}//end if
					
					if(null != ai.getDeviceStatusURL()){
						urlText = ai.getDeviceStatusURLText();
						if(null != urlText){
							writer.write("DeviceStatusURLText=");
							writer.write(urlText);
							writer.write("\r\n");
							writer.write("DeviceStatusURL=");
							writer.write(ai.getDeviceStatusURL());
							writer.write("\r\n");
						}//end if
					}//end if
					
					if(null != ai.getSuppliesStatusURL()){
						urlText = ai.getSuppliesStatusURLText();
						if(null != urlText){
							writer.write("SuppliesStatusURLText=");
							writer.write(urlText);
							writer.write("\r\n");
							writer.write("SuppliesStatusURL=");
							writer.write(ai.getSuppliesStatusURL());
							writer.write("\r\n");
						}//end if
					}//end if
					
					if(null != ai.getFraudInfoURL()){
						urlText = ai.getFraudInfoURLText();
						if(null != urlText){
							writer.write("FraudInfoURLText=");
							writer.write(urlText);
							writer.write("\r\n");
							writer.write("FraudInfoURL=");
							writer.write(ai.getFraudInfoURL());
							writer.write("\r\n");
						}//end if
					}//end if
					
					if(null != ai.getReturnAndRecyclingURL()){
						urlText = ai.getReturnAndRecyclingURLText();
						if(null != urlText){
							writer.write("ReturnAndRecyclingURLText=");
							writer.write(urlText);
							writer.write("\r\n");
							writer.write("ReturnAndRecyclingURL=");
							writer.write(ai.getReturnAndRecyclingURL());
							writer.write("\r\n");
						}//end if
					}//end if
					
					if(null != ai.getAlertURL()){
						urlText = ai.getAlertURLText();
						if(null != urlText){
							writer.write("AlertURLText=");
							writer.write(urlText);
							writer.write("\r\n");
							writer.write("AlertURL=");
							writer.write(ai.getAlertURL());
							writer.write("\r\n");
						}//end if
					}//end if
					
					if(null != ai.getHelpURL()){
						urlText = ai.getHelpURLText();
						if(null != urlText){
							writer.write("HelpURLText=");
							writer.write(urlText);
							writer.write("\r\n");
							writer.write("HelpURL=");
							writer.write(ai.getHelpURL());
							writer.write("\r\n");
						}//end if
					}//end if
					
					String cpar = ai.getCategoryAlertOffURL();
					if(null != cpar){
						writer.write("CategoryAlertOffURL="); 
						writer.write(cpar);
						writer.write("\r\n");

					}//end if
					// Start string externalization
					cpar = ai.getDontShowAgainText();
					if(null != cpar){
						// The line name is spelled "DontShownAgainText", the same as the map key
						// filled in ProcessDataFromToolbox.
						writer.write("DontShownAgainText="); 
						writer.write(cpar);
						writer.write("\r\n");

					}//end if
					
					cpar = ai.getConfirmationTitleText();
					if(null != cpar){
						writer.write("ConfirmationTitleText="); 
						writer.write(cpar);
						writer.write("\r\n");

					}//end if
					
					cpar = ai.getConfirmationSDText();
					if(null != cpar){
						writer.write("ConfirmationSDText="); 
						writer.write(cpar);
						writer.write("\r\n");

					}//end if
					
					cpar = ai.getConfirmationLD1Text();
					if(null != cpar){
						writer.write("ConfirmationLD1Text="); 
						writer.write(cpar);
						writer.write("\r\n");

					}//end if
					
					cpar = ai.getConfirmationLD2Text();
					if(null != cpar){
						writer.write("ConfirmationLD2Text="); 
						writer.write(cpar);
						writer.write("\r\n");

					}//end if
					// end string externalization
					cpar = ai.getCaption();
					writer.write("Caption="); 
					writer.write(cpar);
					writer.write("\r\n");

					cpar = ai.getSeverityText();
					writer.write("SeverityText="); 
					writer.write(cpar);
					writer.write("\r\n");
					// The second CRLF gives the blank line that ends the report.
					writer.write("\r\n");

				}//end else		
		}catch(IOException ioe){
			DebugOutput.println(ioe.getLocalizedMessage(), 1);
		}//end try
		
		try{
				// Flushing first puts all buffered characters into baos before its bytes are
				// taken.
				writer.flush();
		
				byte[] bytes = baos.toByteArray();
				// toString decodes with the platform charset and is only logged; the UTF-8 bytes
				// are what is sent.
				String alertInfoStringData = baos.toString();		
				DebugOutput.println("The alertInfo data: \n" + alertInfoStringData, 3);
				clientAddress = cLientAddress;
				
				Integer connectionId = (Integer) clientAddressConnectionId.get(clientAddress);
				// With no connection for the address, the alert is dropped without a message.
				if(null != connectionId ){
					try{
						daemonServer.send(connectionId, bytes);
					}catch(Exception e){
						DebugOutput.println(e.getMessage(), 1);	
					}//end catch 
				}//end if
		}catch(IOException x){
		    DebugOutput.println(x.getLocalizedMessage(), 1);
		}//end catch

	}//end sendAlert

	/**
	 * Cuts the delimiter's length from the trimmed line without checking its text, e.g.
	 * getValue("Type=", " Type= WIN ") gives "WIN". A null or blank line gives "".
	 */
	public String getValue(String delimiter, String line)
	{
		String value = "";		
		if(null != line  && line.trim().length() > 0)
			value = line.trim().substring(delimiter.length()).trim();
	  
	  return value;
	}//end getValue

	public void sendDataToClient(String clientAddress, String data)
	{
		/*
		 * Called from other classes to send data to the client, encoded as UTF-8.
		*/
		Integer connectionId = (Integer)clientAddressConnectionId.get(clientAddress);
	  // Nothing is sent for null data or for an address without a connection. Send failures are
	  // only logged.
	  if(null != data && null != connectionId)
	  {
	  	try{
		    daemonServer.send(connectionId,data.getBytes("UTF-8"));
	  	}catch(Exception jdaemon1Exception){
	  		DebugOutput.println(jdaemon1Exception.getMessage(), 1);
	  	}//end catch     
	  }//end if
	  
	    return;    
	}//end sendDataToClient
	
	private void sendTimedQueueStatus(long interval){

			Timer tim = new Timer();
			// The first run is after 30 s, then one every interval milliseconds. Each call starts
			// a new Timer thread.
			tim.schedule(new QueueStatusTimerTask(this), 
					30 * 1000,
					interval);
	}//end sendTimedQueueStatus
	
	private void processStatusClientData(IpdaemonDataInEvent e){
		/*
		 		Reads the first line of the data from the client and hands the request
		 		to the matching handler.
		*/
		String clientAddress = null;
		BufferedReader dataReader = null;   
		String oneLine = null;

		byte[] text = e.text;

		// Empty events are ignored.
		if(null == text || 0 == text.length)
				return;
		

		boolean eof = e.EOL;
		DebugOutput.println("StatusClientData: EOF = " + (eof ? "true" : "false"), 1);		

		try{
	  		clientAddress = daemonServer.getRemoteHost(e.connectionId);  
	  }catch(Exception ex){
			DebugOutput.println(ex.getLocalizedMessage(), 1);
		}//end try
		
		if(null == clientAddress)
		{
			// A missing host is taken to be the local machine, so the request is still tied to a
			// client address.
			DebugOutput.println("Setting clientAddress to 127.0.0.1", 1);
			clientAddress = "127.0.0.1";
		}//end if
		  
		DebugOutput.println("ConnectionId: " + e.connectionId + ", clientAddress: " +  clientAddress, 1);

		ByteArrayInputStream bais = new ByteArrayInputStream(text);
			
		try{
			dataReader = new BufferedReader(new InputStreamReader(bais, "UTF-8"));
		}catch(UnsupportedEncodingException ue){
			DebugOutput.println(ue.getLocalizedMessage(), 1);	
		}//end catch
		
		try
		{
			  	oneLine =  dataReader.readLine();
			}catch(Exception e3){
				//no line could be read; handled as empty data below
			}//end
		
		DebugOutput.println("StatusClientMonitor: processStatusClientData", 1);
	  	
	  if(null != oneLine && oneLine.trim().length() > 0)
	  {
	  	DebugOutput.println("StatusClientMonitor: processStatusClientData: SC data (oneLine) is NOT null", 1);
	  	oneLine = oneLine.trim();
	  	DebugOutput.println(oneLine, 1);
	  	// Only the first line picks the handler; the reader, now past that line, is handed on for
	  	// the request body.
	  	if(oneLine.startsWith("ENUM"))
	  	{
	  		processENUMData(oneLine, dataReader, clientAddress);
	  	}
	  	else if(oneLine.startsWith("QUEUE"))
	  	{
	  		processQUEUE(oneLine, dataReader, clientAddress);
	  	}
	  	else if(oneLine.startsWith("LOCALE"))
	  	{
	  		processLOCALE(oneLine, clientAddress);
	  	}
	  	else if(oneLine.startsWith("GET"))
	  	{
	  		processGET(oneLine, dataReader, e.connectionId, clientAddress);
	  	}
	  	else if(oneLine.startsWith("VERSION"))
	  	{
	  		processVERSION(oneLine, clientAddress);
	  	}
	  	else if(oneLine.startsWith("STATUS ALERTS"))
	  	{
	  		processSTATUSALERTS(oneLine, clientAddress);
	  	}
	  	else if(oneLine.startsWith("APM"))
	  	{
	  		processAPM(oneLine, clientAddress);
	  	}
	  	else if(oneLine.startsWith("GENERIC PRINTER_DRIVER"))
	  	{
	  		processGENERICPRINTERDRIVER(oneLine, clientAddress);
	  	}
	  	else
	  	{
	  		DebugOutput.println(this.toString() + ": Unrecognized request - " + oneLine, 1);
	  		return;
	  	}//end else
	  	
	  	try{
	  		bais.close();
	  		dataReader.close();
	  	}catch(Exception ex){
	  		DebugOutput.println(ex.getLocalizedMessage(), 1);
	  	}//end catch
	  	
	  	DebugOutput.println("clientAddress: " + clientAddress, 1);
		}//end if
		//if the string is null don't do anything 
	  else
	    DebugOutput.println("StatusClientMonitor: processStatusClientData: SC data (oneLine) IS null", 1);

		return;
	} //end processStatusClientData

	/**
	 * "ENUM DEVICE" is followed by Name=Value lines, devices are separated by further "ENUM
	 * DEVICE" lines, and a blank line or the end of the data ends the list. Each device goes to
	 * the highest-version toolbox registering its driver, or to every toolbox when the driver is
	 * unknown and the client supports generic drivers; other devices are dropped.
	 */
	private synchronized boolean processENUMData(String oneLine, BufferedReader dataReader, String clientAddress)
	{
		/*
		 Devices are separated by "ENUM DEVICE" lines.  Each device's data is collected per
		 toolbox version and then posted to every registered toolbox.
		*/
		StringBuffer queueData = new StringBuffer(); 
		StringBuffer deviceData = new StringBuffer();
		String devicePrinterName = null;
		String deviceDriverNameSave = null;
		String deviceDriverName = null;
		String port = null;
		String toolboxVersion = null;
		StringBuffer toolboxVersionEnumData = null;
		Iterator itrr = null;
		Map tbEnumDataMap = new HashMap();
				
		DebugOutput.println(this.toString() + ": processEnumData >> ", 3);
		
		// The version caches and the per-enumeration result start empty for each ENUM request, so
		// registrations made since the last one are seen.
		modelNameTBVersion.clear(); 
		driverNameTBVersion.clear();
		toolboxVersionHasDevicesMap.clear();		
		deviceAddressTBVersion.clear();
		
		String enumType = oneLine.substring("ENUM".length()).trim();
		try
		{
				if(enumType.equalsIgnoreCase("DEVICE"))
				{
					String line = null;
					//read each device until an empty line is read
					while(true)
					{
						line = dataReader.readLine(); //read the first line into the buffer
						if(null != line  && line.trim().length() > 0)
						{
							/*
							 * Devices with drivers unknown to the toolbox registration data are only
							 * sent to the toolboxes when the client supports generic printer drivers.
							 */
							if(line.trim().equalsIgnoreCase("ENUM DEVICE")){
								// Each device block ends with "end" and a further
								// "Response:Enumerate" line. A toolbox's buffer starts with one
								// "Response:Enumerate", and "finished" is appended before posting,
								// e.g. one device gives
								// "Response:Enumerate\n<lines>end\nResponse:Enumerate\nfinished\n".
								deviceData.append("end\n" + "Response:Enumerate\n");
								
								//get the toolboxVersion for this entry
								toolboxVersion = getDriverToolboxVersion(deviceDriverName.toUpperCase());
								   								   
								if(isValidToolboxVersion(toolboxVersion)){
									//add the data for the specific toolbox
									toolboxVersionEnumData = (StringBuffer)tbEnumDataMap.get(toolboxVersion);
	
									if(null == toolboxVersionEnumData)
									{
										toolboxVersionEnumData = new StringBuffer();
										toolboxVersionEnumData.append("Response:Enumerate\n");
									}//end if

									toolboxVersionEnumData.append(deviceData.toString());
									tbEnumDataMap.put(toolboxVersion, toolboxVersionEnumData);
									toolboxVersionHasDevicesMap.put(toolboxVersion, new Boolean(true));
						
									toolboxVersionEnumData = null;
								}//end if
								else
								{
									//add it to the data for all toolboxes
									
									Boolean isGenericPrinterDriverSupported = (Boolean)genericPrinterDriverSupportMap.get(clientAddress);
									
									if(null != isGenericPrinterDriverSupported && true == isGenericPrinterDriverSupported.booleanValue()){
										//it was unknown and it is supported
										itrr = ToolboxRegistry.getToolboxRegistry().keySet().iterator();

										toolboxVersionEnumData = null;
										
										while(itrr.hasNext()){
	
											toolboxVersion = (String)itrr.next();

											toolboxVersionEnumData = (StringBuffer)tbEnumDataMap.get(toolboxVersion);
			
											if(null == toolboxVersionEnumData)
											{
												toolboxVersionEnumData = new StringBuffer();
												toolboxVersionEnumData.append("Response:Enumerate\n");
											}//end if
	
											toolboxVersionEnumData.append(deviceData.toString());
											tbEnumDataMap.put(toolboxVersion, toolboxVersionEnumData);
										}//end while
											
										toolboxVersionEnumData = null;
									}//end if
								}//end else
								
								// delete(0, capacity()) empties the whole buffer, since delete
								// stops at the current length.
								deviceData.delete(0, deviceData.capacity());
							}//end if 
							else
							{
								//remove the leading and trailing spaces 
								DebugOutput.println(line.trim(), 1);
								deviceData.append(line.trim() + "\n");
									
								line = line.trim(); 
		 
								if(line.trim().startsWith("PrinterName")){									
									devicePrinterName = line.trim() + "\n";
		 						}//end if 
		 						else if(line.trim().startsWith("DriverName")){
		 							deviceDriverNameSave = line.trim() + "\n";
		 							// E.g. "DriverName = Model X 100" becomes "MODEL_X_100", the
		 							// form used for the keys of the model maps.
		 							deviceDriverName = line.substring("DriverName".length()).trim();
		 							deviceDriverName = deviceDriverName.substring("=".length()).trim();
		 							deviceDriverName = deviceDriverName.toUpperCase();
		 							deviceDriverName = deviceDriverName.replace(' ', '_');
		 						}//end if 
		 						else if(line.trim().startsWith("PortName"))
		 						{
		 							// A PortName line completes the queue status entry: the last
		 							// PrinterName and DriverName lines, this port line and the
		 							// client address. The entry is keyed by the port line, newline
		 							// included.
		 							port = line.trim() + "\n";
		
		 							//put it in the client collection
		 							queueData.append(devicePrinterName + deviceDriverNameSave + port + clientAddress);
		 							queueStatusMap.put(port, queueData.toString());
		 							queueData.delete(0, queueData.capacity());
		 						}//end else if 
							}//end else
							
						}//end if
						else
							break;					
					}//end while

					//the last device is not followed by an "ENUM DEVICE" line
					deviceData.append("end\n" + "Response:Enumerate\n");
								
					//get the toolboxVersion for this entry
					toolboxVersion = getDriverToolboxVersion(deviceDriverName.toUpperCase());
										
					if(isValidToolboxVersion(toolboxVersion)){
						//add the data for the specific toolbox
						toolboxVersionEnumData = (StringBuffer)tbEnumDataMap.get(toolboxVersion);
		
						if(null == toolboxVersionEnumData)
						{
							toolboxVersionEnumData = new StringBuffer();
							toolboxVersionEnumData.append("Response:Enumerate\n");
						}//end if

						toolboxVersionEnumData.append(deviceData.toString());
						tbEnumDataMap.put(toolboxVersion, toolboxVersionEnumData);
						toolboxVersionHasDevicesMap.put(toolboxVersion, new Boolean(true));
											toolboxVersionEnumData = null;
					}//end if
					else
					{
						//add it to the data for all toolboxes
						
						Boolean isGenericPrinterDriverSupported = (Boolean)genericPrinterDriverSupportMap.get(clientAddress);
						
						if(null != isGenericPrinterDriverSupported && true == isGenericPrinterDriverSupported.booleanValue()){
							//it was unknown and it is supported
							DebugOutput.println("client = " + clientAddress + " - supports Generic Printer Drivers", 3);
							DebugOutput.println("Unknown driver found - adding to enum data\n" + deviceData.toString(), 3);
							
							itrr = ToolboxRegistry.getToolboxRegistry().keySet().iterator();

							toolboxVersionEnumData = null;
							
							while(itrr.hasNext()){

								toolboxVersion = (String)itrr.next();

								toolboxVersionEnumData = (StringBuffer)tbEnumDataMap.get(toolboxVersion);
			
								if(null == toolboxVersionEnumData)
								{
									toolboxVersionEnumData = new StringBuffer();
									toolboxVersionEnumData.append("Response:Enumerate\n");
								}//end if

								toolboxVersionEnumData.append(deviceData.toString());
								tbEnumDataMap.put(toolboxVersion, toolboxVersionEnumData);
							}//end while
						}//end if
					}//end else
					
					deviceData.delete(0, deviceData.capacity());
					toolboxVersionEnumData = null;
					itrr = null;
					
					//FROM HERE ON ARE THE SAME AS WITH A NON-DEVICE ENUM REQUEST									
					Iterator itr = ToolboxRegistry.getTBRegDataIterator();
					StringBuffer tempSB = new StringBuffer();
					StringBuffer data = null;

							//tell the toolboxes to discard the last enumeration
							fireElementChangeEvent("TBM_ENUMERATION_CLEAR", null, clientAddress);
							DebugOutput.println(" Old Enumeration has discarded -- fire TBM_EnumerationClear", 3);
							
						
						// Listeners get CLEAR first, then CHANGED (only after the first
						// enumeration), then ToolboxesWithDevices, all before any toolbox is
						// posted. DeviceRegistryServlet clears the client's device set on CLEAR
						// and on CHANGED.
						if(true == isEnumDevicesInit){
							fireElementChangeEvent("TBM_ENUMERATION_CHANGED", null, clientAddress);
							DebugOutput.println(" Enumeration has changed -- fire TBM_EnumerationChanged", 3);
						}//end if
						// The field itself is passed; it is cleared again at the start of the next
						// ENUM request.
						fireElementChangeEvent("ToolboxesWithDevices", null, toolboxVersionHasDevicesMap);
							
						while(itr.hasNext())
								{
									TBRegistrationData td = (TBRegistrationData)itr.next();
									String toolboxURL = td.getToolboxURL();
									data = (StringBuffer)tbEnumDataMap.get(td.getVersion());
	
									// Every registered toolbox is posted to; a toolbox none of the
									// devices were meant for gets the body "null".
									if(null != data)
										data.append("finished\n");
	
									if(null != toolboxURL)
									{
										//GET THE QUERY AND ADD THE CLIENT ADDRESS 
										tempSB.append("?reqType=devEnum");
										tempSB.append("&clientAddress=" + clientAddress);
										
										if(null != data)
										{
											ToolboxUtilities.postDataToURL(toolboxURL + tempSB.toString(),data.toString());
										}//end if
										else
										{
											ToolboxUtilities.postDataToURL(toolboxURL + tempSB.toString(),"null");
										}//end else
										
										tempSB.delete(0, tempSB.capacity());
									}//end if
									else
										DebugOutput.println("The toolbox URL is null: driverName = " + deviceDriverName, 1);	
								}//end while
							

							if(false == isEnumDevicesInit){
								// ENUM_DEVICES_INIT fires only once, with "ENUM_DEVICES_EXIST"
								// here or "ENUM_NO_DEVICES_EXIST" for NODEVICE;
								// DeviceRegistryServlet picks its error page by this value.
								fireElementChangeEvent("ENUM_DEVICES_INIT", null, "ENUM_DEVICES_EXIST");
								isEnumDevicesInit = true;
							}//end if
		 		}//end if		
				else if(enumType.equalsIgnoreCase("NODEVICE"))
				{
							
					/* FROM HERE ON ARE THE SAME AS WITH A DEVICE ENUM REQUEST */									
					Iterator itr = ToolboxRegistry.getTBRegDataIterator();
					StringBuffer tempSB = new StringBuffer();
					String toolBoxURL = null;
						
						// The map was just cleared, so for NODEVICE listeners receive an empty
						// map.
						fireElementChangeEvent("ToolboxesWithDevices", null, toolboxVersionHasDevicesMap);
							
						while(itr.hasNext())
								{
									TBRegistrationData td = (TBRegistrationData)itr.next();
									toolBoxURL = td.getToolboxURL();
	
									if(null != toolBoxURL)
										{
											//GET THE QUERY AND ADD THE CLIENT ADDRESS 
											tempSB.append("?reqType=devEnum");
											tempSB.append("&clientAddress=" + clientAddress);
											
											ToolboxUtilities.postDataToURL(toolBoxURL + tempSB.toString(),"null");
													
											tempSB.delete(0, tempSB.capacity());
									}//end if
							}//end while	
							
							if(false == isEnumDevicesInit){
								fireElementChangeEvent("ENUM_DEVICES_INIT", null, "ENUM_NO_DEVICES_EXIST");
								isEnumDevicesInit = true;
							}//end if
		 		}//end else if

		 		
		}//end try
		catch(EOFException eof2){
			DebugOutput.println(eof2.getMessage(), 1);
			return false;
		}//end catch
		catch(IOException e2){
			DebugOutput.println(e2.getMessage(), 1);
			return false;
		}//end catch

		deviceData.delete(0, deviceData.capacity());
	  	DebugOutput.println(this.toString() + ": processEnumData << ", 3);		
	    	return true;
	}//end processENUMData

	/**
	 * Posts data with reqType=devEnum and the client address in the query.
	 */
	private boolean postEnumDataToToolbox(String data, String toolboxURL, String clientAddress){
		
		StringBuffer query = new StringBuffer("?reqType=devEnum");
		query.append("&clientAddress=" + clientAddress );
		return ToolboxUtilities.postDataToURL(toolboxURL + query.toString(),data);
	}//end postEnumDataToToolbox
	
	private boolean postDataToToolbox(String data, String toolboxURL){
		
		StringBuffer query = new StringBuffer("?reqType=devEnum");
		return ToolboxUtilities.postDataToURL(toolboxURL,data);
	}//end postDataToToolbox
	
	/**
	 * The queue block is posted with reqType=queueStatus. It goes to the driver's toolbox when the
	 * driver is known. For clients with generic driver support it goes to the toolbox recorded for
	 * the port, or else to all toolboxes with UnsupportedDriver=true. Otherwise nothing is sent
	 * and false is returned.
	 */
	private boolean processQUEUE(String oneLine, BufferedReader reader, String clientAddress)
	{ 
		//get the driver name and get the tb version from the toolbox
		//get the toolbox url from the toolboxRegistry
		//put it in the body and post it to the toolbox
		StringBuffer queueText = new StringBuffer();
		String line = null;
		String driverName = null;
		String portName = null;
				
		//remove the 'queue ' from the line
		String queueName = oneLine.substring("QUEUE".length()).trim(); 
		// E.g. "QUEUE Office Printer" starts the body with "Queue=Office Printer".
		queueText.append("Queue=" + queueName + "\n");

			 
		try
		{		
			line = reader.readLine(); //first record is queue name
					while(null != line && line.trim().length() > 0)
				{
								
					DebugOutput.println(line.trim(), 1);
					queueText.append(line.trim() + "\n");
					
					if(line.startsWith("DriverName"))
					{ 
						driverName = line.substring("DriverName".length()).trim();
						driverName = driverName.substring("=".length()).trim();
						driverName = driverName.toUpperCase();
						driverName = driverName.replace(' ', '_');
					}
					else if(line.startsWith("PortName"))
					{
						// The port is normalized like the driver name (upper case, spaces to
						// underscores), the form used to look it up in deviceAddressTBVersion.
						portName = line.substring("PortName".length()).trim();
						portName = portName.substring("=".length()).trim();
						portName = portName.toUpperCase();
						portName = portName.replace(' ', '_');
					}//end if

					line = reader.readLine();
				
				}//end while
		}catch(EOFException eof){
			DebugOutput.println(eof.getMessage(), 1);
		}//end catch			
		catch(IOException ioe)
		{
			DebugOutput.println(ioe.getLocalizedMessage(), 1);
			return false;
		}//end catch			

		String tbVersion = getDriverToolboxVersion(driverName);
		if(isValidToolboxVersion(tbVersion)){
			
			//it is a supported device, so send it to its toolbox
			return sendSupportedDeviceQueueStatusToToolbox(queueText, tbVersion, clientAddress);	

		}//end if
		
		Boolean isGenericPrinterDriverSupported = (Boolean)genericPrinterDriverSupportMap.get(clientAddress);
		
		if(null != isGenericPrinterDriverSupported && true == isGenericPrinterDriverSupported.booleanValue()){
			//a toolbox version known for this port is used first
			String toolboxVersion = (String)deviceAddressTBVersion.get(portName);
			
			if(null != toolboxVersion && true == isValidToolboxVersion(toolboxVersion)){
				return sendSupportedDeviceQueueStatusToToolbox(queueText, toolboxVersion, clientAddress);
			}//end if
			
			//otherwise the queue update for the unsupported driver goes to all toolboxes
			Iterator toolboxes = ToolboxRegistry.getToolboxRegistry().keySet().iterator();

			String toolboxURL = null;
			StringBuffer queryString = new StringBuffer("?reqType=queueStatus");	
					
			//put putting clientAddress in all requests
			queryString.append("&clientAddress=" + clientAddress);
					
			//this is the difference between setting it for supported or unsupported
			queryString.append("&UnsupportedDriver=true");
			
			while(toolboxes.hasNext())
			{
				String key = (String)toolboxes.next();
				toolboxURL = ToolboxRegistry.getRegistrationData(key).getToolboxURL();
			
				ToolboxUtilities.postDataToURL(toolboxURL + queryString.toString(),queueText.toString());
			}//end while
			
			return true;
		}//end if			
		
		return false;
	}//end processQUEUE

	private boolean sendSupportedDeviceQueueStatusToToolbox(StringBuffer queueStatusData, String toolboxVersion, String clientAddress ){
	
	// The version must be registered; its URL is read without a check.
	TBRegistrationData tbRegData = ToolboxRegistry.getRegistrationData(toolboxVersion);
	
	String toolboxURL = tbRegData.getToolboxURL();
	StringBuffer queryString = new StringBuffer("?reqType=queueStatus");
	queryString.append("&clientAddress=" + clientAddress);
	
	return ToolboxUtilities.postDataToURL(toolboxURL + queryString.toString(),queueStatusData.toString());
	
}//end sendSupportedDeviceQueueStatusToToolbox

/**
 * "LOCALE en_US" or "LOCALE en-US" becomes Locale("en","US"). With only "fr" the language doubles
 * as the country, giving Locale("fr","fr"), i.e. fr_FR. The locale is kept under
 * "<address>-Locale", and the whole original line is posted to every toolbox.
 */
private boolean processLOCALE(String localeString, String clientAddress)
{
	StringBuffer queryString = null;
	Iterator itr = ToolboxRegistry.getTBRegDataIterator();
	Map toolboxRegistryMap = ToolboxRegistry.getToolboxRegistry();
	Iterator toolboxes = ToolboxRegistry.getTBRegKeyIterator();

	String key = null;
	String toolboxURL = null;
	queryString = new StringBuffer();
	
		//remove the leading and trailing spaces 
		String line = localeString.substring("LOCALE".length()).trim();

	
	StringTokenizer st = new StringTokenizer(line, "_-");
	String language  = null;
	String country = null;
	Locale userLocale = null;
	
		if(st.hasMoreTokens())
			language = st.nextToken();
		
		if(st.hasMoreTokens())
			country = st.nextToken();
		else
			country = language;
							
		userLocale = new Locale(language,country);		
		this.clientAddressDataString.put(clientAddress + "-Locale", userLocale);
	
	DebugOutput.println("Locale = " + line, 1);

	while(toolboxes.hasNext())
	{
		key = (String)toolboxes.next();
		TBRegistrationData tbRegData = (TBRegistrationData)toolboxRegistryMap.get(key);
		toolboxURL = tbRegData.getToolboxURL();
	
		//put putting clientAddress in all requests
		queryString.append("?reqType=locale");
		queryString.append("&clientAddress=" + clientAddress);
		ToolboxUtilities.postDataToURL(toolboxURL + queryString.toString(),localeString);
			
		queryString.delete(0, queryString.capacity());
	}//end while
	
	toolboxes = null;
	
	return true;
}//end processLOCALE

/**
 * "GET ICON" needs a "Type=" line and then a "DriverName=" line. SYSTRAY_TEXT, ALERTS_ON_OFF and
 * DUMMY_ALERT take no body. Any other GET does nothing and still returns true.
 */
private boolean processGET(String line, BufferedReader reader, int connectionId, String clientAddress) {
	String getWhat = null;
	String type = null;
	String iconDriverName = null;
	
	//what is being gotten
	getWhat = line.substring("GET".length()).trim();
	
	DebugOutput.println("getWhat = " + line, 1);
	
	if(getWhat.equalsIgnoreCase("ICON"))
	{
		try{
			// The prefixes are cut by length only, so the two lines must come in this order.
			String line2 = reader.readLine().trim(); //Type=
			type = line2.substring("Type=".length()).trim();
			line2 = reader.readLine().trim();//DriverName=
			iconDriverName = line2.substring("DriverName=".length()).trim();
			DebugOutput.println("iconDriverName = " + iconDriverName + " type = " + type, 1);
			
			processGetIcon(type, iconDriverName, connectionId);

		}catch(IOException ioe){
			DebugOutput.println(ioe.getLocalizedMessage(), 1);
		}//end catch
	}//end if
	else if(getWhat.equalsIgnoreCase("SYSTRAY_TEXT"))
	{
		processGetSystrayText(connectionId, clientAddress);
	}//end else if
	else if(getWhat.equalsIgnoreCase("ALERTS_ON_OFF"))
	{
		processGetAlertsOnOff(connectionId, clientAddress);		
	}//end else if
	else if(getWhat.equalsIgnoreCase("DUMMY_ALERT"))
	{
		processGetDummyAlert(clientAddress);
	}//end else if
	return true;
}//end processGET

/**
 * Unknown types fall back to ".bmp". The icon is read from
 * <appPath>/products/<driver>/images/<driver><ext>, e.g. driver "Model X" with type "GIF" gives
 * ".../products/Model_X/images/Model_X.gif".
 */
private void processGetIcon(String type, String driverName, int connectionId){
	String ext = ".bmp";


	DebugOutput.println(this.toString() + ": processGetIcon >", 3);		

	//get the extension from the type
	if(type.equalsIgnoreCase("WIN") || type.equalsIgnoreCase("BMP"))
	{
		ext = ".bmp";
	}//end if
	else if(type.equalsIgnoreCase("MAC") || type.equalsIgnoreCase("GIF"))
	{
		ext = ".gif";
	}//end else if
	else if(type.equalsIgnoreCase("JPEG") || type.equalsIgnoreCase("JPG"))
	{
		ext = ".jpg";
	}//end else if
	driverName = driverName.replace(' ', '_');
	
	// This cache is filled by getDriverToolboxVersion and setDeviceModelTBVersion; for a model it
	// lacks, the name is looked up as a driver.
	String toolboxVersion = (String)modelNameTBVersion.get(driverName);
	if(null == toolboxVersion){
		toolboxVersion = getDriverToolboxVersion(driverName);
	}//end if

	String toolboxPath = ToolboxRegistry.getRegistrationData(toolboxVersion).getAppPath();
	//appPath + "/products/" + driverName + "/images/" + driverName + ext
	StringBuffer path = new StringBuffer(toolboxPath);
	path.append("/products/" + driverName + "/images/" + driverName + ext);
	DebugOutput.println("icon path: " + path.toString(), 1);

	byte[] fileAsBytes = null;
	// The driver name comes from the client. A path that resolves outside <appPath>/products, for
	// example through "..", reads nothing and gets a zero-length BINARY reply.
	if(isInsideFolder(new File(toolboxPath + "/products"), new File(path.toString()))){
		fileAsBytes = readBinaryFile(path.toString());
	}//end if
	else
	{
		DebugOutput.println("icon path is outside the products folder: " + path.toString(), 1);
	}//end else
	
	try{
		if(null != fileAsBytes && 0 < fileAsBytes.length ){
			ByteArrayInputStream bais = new ByteArrayInputStream(fileAsBytes);
			BufferedInputStream bis = new BufferedInputStream(bais);
			
			int sendResult = 0;
			
			int bufferSize = 1000;
			byte[] buffer = new byte[bufferSize];
			int numBytesRead = 0;
			int totalBytesSent = 0;
			int currentNumBytesRead = 0;
			int remaining = 0;
			boolean cleared = true;
			
				 DebugOutput.println(" ** OutBuffer Size = " + daemonServer.getOutBufferSize(), 1);
				 daemonServer.setOutBufferSize(32768);
			
			//the size header precedes the binary data
			daemonServer.send(connectionId, new StringBuffer("BINARY "+ String.valueOf(fileAsBytes.length) +"\r\n").toString().getBytes("UTF-8"));
			
			// The file is sent in 1000-byte chunks. A send result of 0 is retried once (cleared
			// never changes from true), and a second 0 ends the loop.
			while(totalBytesSent < fileAsBytes.length ){

				remaining  = bais.available();
				numBytesRead = bais.read(buffer, 0, bufferSize);
				DebugOutput.println("numBytesRead = " + numBytesRead, 1);
				sendResult = sendBytesToClient(connectionId, buffer, 0, numBytesRead);
				if(0 == sendResult){
					if(cleared){
						sendResult = 
							sendBytesToClient(connectionId, buffer, 0, numBytesRead);
						
						if(0 == sendResult){
							break;
						}//end if
					}//end if		
					else
					{
						//something went wrong. quit
						break;
					}//end else
				}//end if
				else if(sendResult < numBytesRead)
				{
					//resend the part of the buffer that was not sent
					currentNumBytesRead = 0;
					// The rest of the chunk is resent from offset numBytesRead - remaining, e.g.
					// read 1000 and 600 accepted: 400 are resent from offset 600.
					remaining = numBytesRead - sendResult;
					while(0 != remaining && 0 != sendResult){
					
						totalBytesSent += sendResult;
						sendResult = sendBytesToClient(connectionId, buffer, numBytesRead - remaining, remaining);
						currentNumBytesRead += sendResult;
						remaining -= sendResult;
					}//end while
					
					if(0 == sendResult){
						if(cleared){
							//try to resend
							sendResult = 
								sendBytesToClient(connectionId, buffer, 0, numBytesRead);
						}//end if		
						else
						{
							//something went wrong. quit
							break;
						}//end else
					}//end if
					
				}//end else if
					
					totalBytesSent += sendResult;
					
					DebugOutput.println("** Bytes sent = " + sendResult, 1);
			}//end while
		}//end if
		else
		{
			daemonServer.send(connectionId, new StringBuffer("BINARY "+ String.valueOf(0) +"\r\n").toString().getBytes("UTF-8"));
		}//end	else
		
		daemonServer.send(connectionId, "\r\n".getBytes("UTF-8"));
		
	}catch(UnsupportedEncodingException uee){
		DebugOutput.println(uee.getLocalizedMessage(), 1);
	}//end try
	catch(IPWorksException ipwe){
		DebugOutput.println(ipwe.getLocalizedMessage(), 1);
	}//end catch

	
	return;

}//end processGetIcon

/**
 * Compares canonical paths with a trailing separator, so "/app/products2/x" does not count as
 * inside "/app/products". An I/O error counts as outside.
 */
private static boolean isInsideFolder(File baseFolder, File file){
	try{
		String basePath = baseFolder.getCanonicalPath();
		if(!basePath.endsWith(File.separator))
			basePath = basePath + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}catch(IOException ioe){
		DebugOutput.println(ioe.getLocalizedMessage(), 1);
		return false;
	}//end try
}//end isInsideFolder

private void processGetSystrayText(int connectionId, String clientAddress){
			
		Locale userLocale = (Locale)this.clientAddressDataString.get(clientAddress + "-Locale");
		StringFactory sf = new StringFactory("TMStrings",userLocale);
		String clientHostName = null;
		String ifZero = System.getProperty("file.separator");
		String forwardSlash = "/";
		
		//get the local host address
		StringBuffer sb = new StringBuffer();
		
		
		try{
			// If the local address cannot be read, clientHostName stays null and the text "null"
			// appears in the URLs.
			clientHostName = daemonServer.getLocalAddress(connectionId);
		}catch(IPWorksException ipwe){
			DebugOutput.println("Error getting localAddress", 1);
			ipwe.toString();
		}//end catch
		

		
		sb.append("SYSTRAY_TEXT" + "\r\n");
		sb.append("HoverText=" + sf.getString("res_HPToolboxDeviceStatusAndAlerts") + "\r\n");
		
		sb.append("DefaultURL=http:" + forwardSlash + forwardSlash + clientHostName + ":" + systemPort + contextRoot + forwardSlash + "deviceRegistry" + "\r\n");
		
		//get the values from the stringfactory 
		String dialogCaption = sf.getString("res_HP_Device_Status_And_Alerts");
		sb.append("DialogCaption=" + dialogCaption + "\r\n");
		
		String dialogQuery = sf.getString("res_WouldYouLikeAutoStart");
		sb.append("DialogQuery=" + dialogQuery + "\r\n");
		
		String dialogYes = sf.getString("res_YesStartAutomatically");
		sb.append("DialogYes=" + dialogYes + "\r\n");
		
		String dialogNo = sf.getString("res_NoDontStartAutomatically");
		sb.append("DialogNo=" + dialogNo + "\r\n");
		
		String menuOpen = sf.getString("res_OpenHPToolbox");
		sb.append("MenuOpen=" + menuOpen + "\r\n");
		
		String okButtonText = sf.getString("res_OK");
		sb.append("OKButtonText=" + okButtonText + "\r\n");
		
		String cancelButtonText = sf.getString("res_Cancel");
		sb.append("CancelButtonText=" + cancelButtonText + "\r\n");
		
		String menuTurnOnAlerts = sf.getString("res_Turn_On_Alerts");
		sb.append("MenuTurnOnAlertsText=" + menuTurnOnAlerts + "\r\n");
		
		sb.append("MenuTurnOnAlertsURL=http:" + forwardSlash + forwardSlash + clientHostName + ":" + systemPort + contextRoot + forwardSlash + "toolboxRegistry?" + "reqType=SetToolboxAlertsOnOff" + "&" + "AlertsOnOffSetting" + "=" + "ON" + "\r\n");
		
		String menuTurnOffAlerts = sf.getString("res_Turn_Off_Alerts");
		sb.append("MenuTurnOffAlertsText=" + menuTurnOffAlerts + "\r\n");
		
		sb.append("MenuTurnOffAlertsURL=http:" + forwardSlash + forwardSlash + clientHostName + ":" + systemPort + contextRoot + forwardSlash  + "toolboxRegistry?" + "reqType=SetToolboxAlertsOnOff" + "&" + "AlertsOnOffSetting" + "=" + "OFF" + "\r\n");
		
		sb.append("\r\n");

		sendDataToClient(clientAddress, sb.toString());

		DebugOutput.println("Response Buffer: " + sb.toString(), 1);
		sb.delete(0, sb.capacity());
		sb = null;
		
		return;
}// end processGetSystrayText

private void processGetAlertsOnOff(int connectionId, String clientAddress){
	String onOffValue = null;
	AlertsOnOffSettingManager alertsSettingMgr = (AlertsOnOffSettingManager)servletContext.getAttribute("AlertsOnOffSettingManagerObject");
	
	// The reply is "ALERTS_ON_OFF <setting>". The manager must already be stored in the context.
	onOffValue = "ALERTS_ON_OFF" + " " + alertsSettingMgr.initSystrayIconAlertsOnOff(clientAddress);
	sendDataToClient(clientAddress, onOffValue + "\r\n");
	
	alertsSettingMgr = null;
	
	return;
	
}//end processGetAlertsOnOff

private void processGetDummyAlert(String clientAddress)
{
	sendAlert(clientAddress, dummyAI);
}//end processGetDummyAlert

private boolean processVERSION(String versionString, String client)
{
	boolean returnValue = false;
	
	//strip off version and get the value from the datagram
	m_clientVersion = versionString.substring("VERSION".length()).trim(); 
	
	// The reply is always "VERSION 100"; the client's own version is kept in m_clientVersion.
	String response = new String("VERSION " + m_monitorVersion + "\r\n"); 
	sendDataToClient(client, response);
	
	returnValue = true;
	
	return returnValue;
}//end processVERSION

/**
 * "STATUS ALERTS YES", in any case, records true and any other value false, both in memory and
 * through PersistenceManager under "<address>-SupportsStatusAlerts". The whole line goes to every
 * toolbox with reqType=statusAlertsSupport.
 */
private boolean processSTATUSALERTS(String line, String clientAddress)
{
	StringBuffer queryString = null;
	TBRegistrationData tbRegData = null;
	Iterator itr = null;
	ToolboxRegistry toolboxRegistry = (ToolboxRegistry)servletContext.getAttribute("ToolboxRegistryObject");
	itr = toolboxRegistry.getTBRegDataIterator();  	
	Map toolboxRegistryMap = ToolboxRegistry.getToolboxRegistry();
	Iterator toolboxes = ToolboxRegistry.getTBRegKeyIterator();
	
	String key = null;
	String toolboxURL = null;
	
	String data = null;
	
	if(null == line){
		return false;
	}//end if
	
	boolean bOK = true;
	
	//remove the STATUS ALERTS so only yes or NO remains AND STORE THE VALUE IN
	//THE CLIENT ADDRESS SAVED DATA ARRAY
	data = line.substring("STATUS ALERTS".length()).trim();
	if(null != data){
		data = data.trim();
		bOK = data.equalsIgnoreCase("YES");
	}//end if	
	else
		bOK = false;
	
	clientAddressDataString.put(clientAddress + "-SupportsStatusAlerts", new Boolean(bOK));
	PersistenceManager.SaveObject(clientAddress + "-SupportsStatusAlerts", new Boolean(bOK));
	
	//send all the data to all the toolboxes in the registry
	while(toolboxes.hasNext())
	{
		key = (String)toolboxes.next();
		tbRegData = (TBRegistrationData)toolboxRegistryMap.get(key);
		toolboxURL = tbRegData.getToolboxURL();
	
		//put putting clientAddress in all requests
		queryString = new StringBuffer("?reqType=statusAlertsSupport");
		queryString.append("&clientAddress=" + clientAddress);
		if(null != line)
			ToolboxUtilities.postDataToURL(toolboxURL + queryString.toString(),line);
	}//end while
	
	itr = null;
	queryString = null;
	
	return true;
}//end proessSTATUSALERTS

/**
 * "YES" in any case turns on forwarding of devices with unknown drivers for this client in ENUM
 * and QUEUE; any other value turns it off. Every non-null line returns true.
 */
private boolean processGENERICPRINTERDRIVER(String line, String clientAddress){

	boolean result = false;
	String data = null;
	
	if(null == line){
		return false;
	}//end if
	
	boolean bMatch = false;
	
	//remove the GENERIC PRINTER_DRIVER so only yes or NO remains AND STORE THE VALUE
	//FOR THE CLIENT ADDRESS
	data = line.substring("GENERIC PRINTER_DRIVER".length()).trim();
	if(null != data){		
		bMatch = data.trim().equalsIgnoreCase("YES");
		genericPrinterDriverSupportMap.put(clientAddress,new Boolean(bMatch));
		result = true;
	}//end if	

	return result;

}//end proessGenericPrinterDRiver

/**
 * The text after "APM" is posted to every toolbox with reqType=APMMessage.
 */
private boolean processAPM(String line, String clientAddress){
	boolean result = true;
	
	if(null != line){
	
		String data = line.substring("APM".length()).trim();
		
		StringBuffer queryString = null;
		Iterator itr = null;
		ToolboxRegistry toolboxRegistry = (ToolboxRegistry)servletContext.getAttribute("ToolboxRegistryObject");
		itr = toolboxRegistry.getTBRegDataIterator();  	
		Map toolboxRegistryMap = ToolboxRegistry.getToolboxRegistry();
		Iterator toolboxes = ToolboxRegistry.getTBRegKeyIterator();
		
		String key = null;
		String toolboxURL = null;
	
		
		while(toolboxes.hasNext())
		{
			key = (String)toolboxes.next();
			TBRegistrationData tbRegData2 = (TBRegistrationData)toolboxRegistryMap.get(key);
			toolboxURL = tbRegData2.getToolboxURL();
		
			//put putting clientAddress in all requests
			queryString = new StringBuffer("?reqType=APMMessage");
			queryString.append("&clientAddress=" + clientAddress);
			if(null != data)
				ToolboxUtilities.postDataToURL(toolboxURL + queryString.toString(),data
				);
		}//end while
		
		itr = null;
		queryString = null;
	}//end if
	else
		result = false;
		
	return result;
}//end APM

public void reportListenerStatus(String listenerName, int status){};

/**
 * property is a suffix such as "-Locale" or "-SupportsStatusAlerts", appended to the address with
 * no separator.
 */
public Object getStatusClientData(String clientAddress, String property)
{
	Object returnValue = null;
	
	if(null != clientAddress && null != property){
	
		String key  = clientAddress + property;
		returnValue =  clientAddressDataString.get(key);
	}//end if
	return returnValue;
}//end getStatusClientData

/**
 * Returns null for a null path or an I/O error.
 */
public byte[] readBinaryFile(String filePath)
{
	File f = null;
	FileInputStream fis = null;
	byte[] bytes = null;
	
	if(null != filePath){
		
		try{
			f = new File(filePath);
		
			fis = new FileInputStream(f);
			int theFileSize = (int)f.length();
			bytes = new byte[theFileSize];
		
			fis.read(bytes); 
			return bytes;
		}catch(IOException ioe){
			DebugOutput.println(ioe.getLocalizedMessage(), 1);
		}finally{
			if(null != fis){
				try{
					fis.close();
				}catch(IOException ioe2){
					DebugOutput.println(ioe2.getLocalizedMessage(), 1);
				}//end try
			}//end if
		}//end try
	}//end if
	
	return null;

	
}//end readBinaryFile


/**
 * Polls up to 5 times with 10 s sleeps, so a caller can block for about 50 s. An interrupt only
 * cuts the current sleep short.
 */
protected boolean isReadyToSend(int connectionId){
	
	boolean returnValue = false;
	int numTimesToTry = 5;
	int sleepTime = 10000;
	int tries = 0;
	
	while(tries < numTimesToTry)
	{
			//readyToSend using connectionId as index
			if(true == connectionIdReadyToSend.contains(new Integer(connectionId)))
			{
				returnValue = true;
				break;
			}//end if
			else
			{
				//sleep and try again
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					DebugOutput.println(e.getMessage(), 1);
				}
			}
		tries++;
	}//end while

	return returnValue;
}//end isReadyToSend
	
/**
 * Returns the daemon's bytes-sent count for the connection, even after a failed send; it is 0 when
 * that count cannot be read either.
 */
protected int sendBytesToClient(int connectionId, byte[] bytes, int startIndex, int count)
{
	int numberBytes = 0;

	try{
		daemonServer.setDataToSend(connectionId, bytes, startIndex, count);
		numberBytes = daemonServer.getBytesSent(connectionId);
	}catch(IPWorksException ipwe){
		DebugOutput.println(ipwe.getLocalizedMessage(), 1);
		
		ipwe.toString();
		try{
			numberBytes = daemonServer.getBytesSent(connectionId);
		}catch(IPWorksException ipwe2){
			DebugOutput.printStackTrace(ipwe2, 1);
		}//end try		
	}//end try
	
	return numberBytes;
}//end sendBytesToClient

/**
 * Returns, as a string, the highest registered version whose model map holds the driver (upper
 * case, underscores), or "0.0" when none does. The result is cached until the next ENUM. Versions
 * compare as doubles, so "3.5" beats "3.10" (3.5 > 3.1).
 */
private String getDriverToolboxVersion(String driverName){
	
	String highestVersion = "0.0";
	String driverToolboxVersion = null;
	StringBuffer sb = null;
	sb = new StringBuffer(driverName.replace(' ', '_'));
	driverName = sb.toString().toUpperCase();
	
	//check to see if the driver name exists for the toolbox
	driverToolboxVersion = (String)driverNameTBVersion.get(driverName);

	if(null == driverToolboxVersion)
	{
		highestVersion = "0.0";
		
		try
		{
			Iterator tbVersions = ToolboxRegistry.getTBRegKeyIterator();
			HashMap reg = ToolboxRegistry.getToolboxRegistry();
			TBRegistrationData tbRegData = null;
					
			while(tbVersions.hasNext())
			{
				
					tbRegData	= (TBRegistrationData)reg.get(tbVersions.next());
						
					//get the device model map from it
					Map modelMap = tbRegData.getModelListMap();
			
					//if the device modelName exists in the toolbox registration data
					if(modelMap.containsKey(driverName))
					{ 
						//if the toolbox version is higher than the one already assigned make it this one.
						if((Double.valueOf(tbRegData.getVersion())).compareTo(Double.valueOf(highestVersion)) > 0)
							highestVersion = tbRegData.getVersion(); 

						
						//the device models become the key, and the driver names become the value
						String model = (String)modelMap.get(driverName);
						model = model.trim(); 
						model = model.replace(' ', '_');
						// Each matching model name, trimmed and with spaces as underscores, is
						// mapped to the highest version found so far; processGetIcon reads this
						// map.
						modelNameTBVersion.put(model,highestVersion);
					
					}//end if
					tbRegData = null;
			}//end while
		}//end try
		catch(Exception e)
		{
			// An exception ends the scan, keeping the highest version found so far.
			System.out.println("Exception: " + e.getMessage());
		}//end catch
	
		driverToolboxVersion = highestVersion;	
		driverNameTBVersion.put(driverName,driverToolboxVersion);
	}//end if
	
	return driverToolboxVersion;
}//end getDriverToolboxVersion


/**
 * "0.0" means no toolbox has the driver. The version must parse as a double, or
 * NumberFormatException is thrown.
 */
private boolean isValidToolboxVersion(String toolboxVersion)
{
	boolean returnValue = false;
	
	//a version higher than 0.0 is supported
	if((Double.valueOf(toolboxVersion)).compareTo(Double.valueOf("0.0")) > 0)
	returnValue = true; 
	
	
	return returnValue;
}//end isValidToolboxVersion


private int compareStringDoubles(String version1, String version2){
	int returnValue = 0;
	
	// Two versions where either is null compare as equal (0).
	if(null != version1 && null != version2)
		returnValue = new Double(version1).compareTo(new Double(version2));
	
	return returnValue;
}//end compareStringDoubles

public boolean setDeviceModelTBVersion(String modelName, String toolboxVersion)
{
	boolean returnValue = false;
	
	if(null != modelName && null != toolboxVersion)
		returnValue = setValueInTBVersionMap(modelName, toolboxVersion, modelNameTBVersion);
	
	return returnValue;
}//end setDeviceModelTBVersion


public boolean setDriverNameTBVersion(String driverName, String toolboxVersion){
	boolean returnValue = false;
	
	if(null != driverName && null != toolboxVersion)
		returnValue = setValueInTBVersionMap(driverName, toolboxVersion, driverNameTBVersion);
	
	return returnValue;
}//end setDriverNameTBVersion

public boolean setDeviceAddressTBVersion(String deviceAddress, String toolboxVersion){
	boolean returnValue = false;	
	
	if(null != deviceAddress && null != toolboxVersion)
		returnValue = setValueInTBVersionMap(deviceAddress, toolboxVersion, deviceAddressTBVersion);
	
	return returnValue;
}//end setDeviceAddressTBVersion

/**
 * A version is stored only when none exists or it is higher as a double; the result says whether
 * it was stored. E.g. with "2.0" stored, "1.5" is ignored and "2.5" replaces it.
 */
private boolean setValueInTBVersionMap(String modelName, String version, Map map){
	boolean returnValue = false;
	String existingVersion = null;
	
	if(null != modelName && null != version && null != map)
	{
		existingVersion = (String)map.get(modelName);
		if(null == existingVersion)
		{
			//no version stored yet, so set the value in the map
			map.put(modelName, version);
			returnValue = true;
		}//end if
		else
		{
			//if the version to be added is greater than the existing
			if(0 < compareStringDoubles(version, existingVersion))
			{
				//then set the value in the map
				map.put(modelName, version);
				returnValue = true;
			}//end if
		}//end if
	}//end if	

	return returnValue;
}//end setValueInTBVersionMap


public void launchNativeApp(String clientAddress, String strAppName, String strParams){
    // The client receives APPNAMENPARAMS "<app>" "<params>" with a CRLF; the values are inserted
    // as given.
    StringBuffer sb = new StringBuffer("APPNAMENPARAMS \"");
		
    sb.append(strAppName).append("\" \"");
    sb.append(strParams).append("\"" + "\r\n");
    sendDataToClient(clientAddress, sb.toString());
    return;
}//end launchNativeApp
    

public void createDummyAlertInfo()
{

	// Status 1 makes sendAlert send ALERT SHOW; GET DUMMY_ALERT sends this alert.
	dummyAI.setStatus(1);
	dummyAI.setId(1);
	dummyAI.setSeverity("ERROR");
	dummyAI.setNotifyBy("POP-UP");
	dummyAI.setFriendlyName("test printer for dummy alert");
	dummyAI.setDevModel("hp LaserJet Formula1");
	dummyAI.setDevAddress("203.0.113.10");
	dummyAI.setLongDescription("Dummy AI - long description");
	dummyAI.setShortDescription("Dummy AI - Short Description");
	dummyAI.setHelpURLText("Just a bogus URL - vendor.example");
	dummyAI.setHelpURL("http://www.vendor.example");
	
}//end createDummyAlertInfo

public String toString(){
	return("TBM_StatusClientMonitor");
}//end 
     
private static class QueueStatusTimerTask extends TimerTask {
		
	private final TBM_StatusClientMonitor monitor;
	boolean isPrinting;
	StringBuffer buf;
	private QueueStatusTimerTask(TBM_StatusClientMonitor monitor){
		this.monitor = monitor;
		isPrinting = false;
		buf = new StringBuffer();
	}//end Constructor

	public void run(){
		String status = null;
		if(isPrinting){
			status = "Queue=PRINTING\n";
		}//end if
		else
		{
			status = "Queue=IDLE\n";
		}//end else
		
		Iterator itr = monitor.queueStatusMap.keySet().iterator();
		String key = null;
				
		DebugOutput.println("*** QUEUE STATUS ***", 1);
		
		while(itr.hasNext()){

			buf.append(status);
			
			key = (String)itr.next();
			buf.append(monitor.queueStatusMap.get(key));	

			monitor.fireElementChangeEvent("127.0.0.1", null,buf.toString());
			DebugOutput.println(buf.toString(), 1);
			// The buffer is emptied so each event holds only its own entry.
			buf.delete(0, buf.capacity());
		}//end while

		isPrinting = !isPrinting;
	}//end run
	
}//end QueueStatusTimerTask

}//end TBM_StatusClientMonitor
