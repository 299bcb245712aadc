/*
 * Turns the enumeration text recorded for one client into a map from port address to ClientDevice.
 * The text is cut into one section per 'Response:Enumerate' marker, and each section into
 * name=value lines. A section becomes a device if its model is known, it passes the filter and it
 * meets the direct-port rule. Device objects are shared per address through the container passed
 * in. A newly built Device may be checked against the product name the hardware reports over SNMP
 * or PML. The container is also kept statically, so getModelFromDevice can query a device without
 * an enumerator instance.
 */
package com.hp.webapp.toolboxmanager.devkit;

import com.hp.webapp.tablerock.devkit.pml.PrinterObjectAttributeException;
import com.hp.webapp.toolboxmanager.devkit.pml.PMLAttribute;
import com.hp.webapp.toolboxmanager.devkit.pml.SNMPAttribute;

import java.io.File;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class ClientEnumerator 
{
//	Client name 
	protected String m_clientName; 

// 	Tells us where to splice the stream 		
 	protected final String DelimitString = "Response:Enumerate";
 	/**
 	 * Each marker is replaced by this one character so StringTokenizer can split on it. A '#'
 	 * inside the data also splits a section.
 	 */
 	protected final String NewDelimiter = "#";
 	/**
 	 * Printers whose looked-up model equals this string are dropped.
 	 */
 	protected final String UnknownModel = "ignore";
 
 	protected Map m_manifest;
 	/**
 	 * Address-to-Device map shared with the caller. makeClientDevice reuses an existing entry and
 	 * stores new ones, so every client listing the same address gets the same Device.
 	 */
 	protected Map m_devContainer;
 	protected String m_docPath;
 
 	protected ModelFinder m_modelList;

// 	The devices of all clients, for getModelFromDevice
 	private static Map s_devContainer;
     
 	/**
 	 * Each construction overwrites the static container, so getModelFromDevice searches the
 	 * container of the most recently constructed enumerator.
 	 */
 	public ClientEnumerator (String clientName, Map manifest, String docPath, Map container)
 	{
 		m_clientName = clientName;
 		m_manifest = manifest;
 		m_docPath = docPath;
 		m_devContainer = container;
 		s_devContainer = container;
 	}
// : End of ClientEnumerator class constructor

 	public Map Enumerate (String modelFilter) throws EnumerationException
 	{
 		 String tempPrinterName = null;
 		 String model;
 		 StringBuffer sbRaw;
 		 StringBuffer sbCopy;
 		 String sRawSource;
 		 StringTokenizer stClients;
 		 StringTokenizer stKeys;
 		 Map mapEntries;
 		 Map mapClientDevs;
 		 String sAddress;
 		 int delimitLoc;
 		 int delimitLen;
 		 ClientDevice cd;
 		 
 		 // The model list is loaded again from modellist.xml on every Enumerate call.
 		 m_modelList = new ModelFinder ("modellist.xml");
 		 
 		 // A null enumeration is treated as empty text, which yields an empty result map.
 		 String tempSource = EnumerationData.getEnumeration(m_clientName);
        
 		 sbRaw = null;
 		 if (null != tempSource) 
 		 {
 			sbRaw = new StringBuffer (tempSource);
 		 }
 		 else
 		 {
 			 sbRaw = new StringBuffer();
 		 }
         
 		 // sbCopy is the same buffer as sbRaw, not a copy, so the replacements edit it in place.
 		 sbCopy = sbRaw;
 		 delimitLoc = sbCopy.toString().indexOf(DelimitString);
 		 delimitLen = DelimitString.length();
 		 // For example, 'Response:Enumerate\nPrinterName=A\n...Response:Enumerate\nPrinterName=B'
 		 // becomes '#\nPrinterName=A\n...#\nPrinterName=B' and yields two sections. Text before
 		 // the first marker forms a section of its own; if it has no PrinterName, the loop stops
 		 // before reaching the later sections.
 		 while (delimitLoc != -1)
 		 {
 			 try
 			 {
 				 // Replace each response delimiter with the single-character one
 				 sbCopy.replace(delimitLoc,(delimitLoc + delimitLen), NewDelimiter);
 				 delimitLoc = sbCopy.toString().indexOf(DelimitString);
 			 }
 			 catch (StringIndexOutOfBoundsException se)
 			 {
 					 DebugOutput.println ("--> ClientEnumerator, Enumerate(): exception thrown: " + se.toString(),1);
 					 LogFile.msg(se.toString());
 					   throw new EnumerationException("ClientEnumerator Error");
 			 }
 		 }
 				       
 		 sRawSource = sbCopy.toString(); 
 		 
 		 stClients = new StringTokenizer (sRawSource, NewDelimiter); 
         
 		 mapClientDevs = new HashMap();
 		 mapEntries = new HashMap();
 		 int iPos = 0;

 		 	while (stClients.hasMoreTokens())
 		 	{
 		 		cd = null;
 		 		tempPrinterName = null;
 		 		mapEntries.clear();
 		 		// StringTokenizer skips empty tokens, so the newline left after each '#' produces
 		 		// no empty line.
 		 		stKeys = new StringTokenizer(stClients.nextToken(), "\n");
 		 		try
 		 		{
 					 //Parse next token into the map containing info needed
 					 //to make a ClientDevice object
 		 			while (stKeys.hasMoreTokens())
 		 			{
 		 				sAddress = stKeys.nextToken();
 		 				// A repeated name overwrites the earlier value. A line without '=' is
 		 				// stored with the whole line as both name and value.
 		 				mapEntries.put(nameOf(sAddress), valueOf(sAddress));
 		 			}

 		 			// A section without a printer name ends the enumeration
 		 			if (!mapEntries.containsKey("PrinterName"))
 		 				break;

 		 			// Missing keys come back as null. PortName is used at once, so a section
 		 			// without it throws, and that ends the whole enumeration with
 		 			// EnumerationException.
 		 			tempPrinterName = (String) mapEntries.get("PrinterName");
 		 			String tempDriverName = (String) mapEntries.get("DriverName");
 		 			String tempPortName = (String) mapEntries.get("PortName");
 		 			String tempPortNumber = (String) mapEntries.get("PortNumber");
 		 			String tempPortType = (String) mapEntries.get("PortType");
 		 			String tempIsDefault = (String) mapEntries.get("isDefault");
 		 			String tempIsShared = (String) mapEntries.get("isShared");

 		 			// A trailing colon is dropped, so 'LPT1:' becomes 'LPT1'.
 		 			if (tempPortName.endsWith(":"))
 		 				tempPortName = tempPortName.substring(0, tempPortName.length() - 1);

 		 			// buildAddress ignores the number and the type, so the cleaned port name alone
 		 			// keys both the result map and the device container.
 		 			sAddress = buildAddress(tempPortName, tempPortNumber, tempPortType);

 		 			model = m_modelList.getModelName(tempDriverName);
 		 			//Filter out unknown printer models 
 		 			if (!model.equals(UnknownModel))
 		 			{
 		 				// A null filter accepts every model. Otherwise the filter must appear in
 		 				// the model name as a case-sensitive substring.
 		 				if (null == modelFilter || -1 != model.indexOf(modelFilter))
 		 				{
 		 					//Directly connected printers are only listed for the local client
 		 					InetAddress inetAddr = InetAddress.getByName(null);
 		 					String strProxyIP = inetAddr.getHostAddress();
 		 					
 		 					String strClientIP = m_clientName; 
 		 					
 		 					// Ports that are not direct are always kept. A direct port is kept
 		 					// only when the client name is the loopback address text; a host name
 		 					// such as 'localhost' does not match.
 		 					if (strClientIP.equals(strProxyIP) || m_clientName.equals("127.0.0.1") || (!tempPortType.equalsIgnoreCase("direct")))
 		 					{
 		 						// Sections that share a port name collide. The earlier one stays
 		 						// unless the later one is marked as the default printer, in which
 		 						// case it is replaced by a newly built ClientDevice.
 		 						boolean dupe = isDuplicateEntry (mapClientDevs, sAddress);
 		 						
 		 						//If it appears we have two of the same device to list,
 		 						if (dupe)
 		 						{
 		 							cd = (ClientDevice)mapClientDevs.get(sAddress);
 		 							
 		 							//	If the new one has to replace the old
 		 							if (shouldReplace (cd, model, tempIsDefault))
 		 							{
 		 								cd = makeClientDevice (model, sAddress, tempPortNumber, tempPrinterName, tempPortType);
 		 								mapClientDevs.put(sAddress, cd);
 		 							//If the new one is complementary to the old one
 		 							} else if (shouldSupplement (cd, model))
 		 							{
 		 								ClientDevice cDevTemp = (ClientDevice) mapClientDevs.get(sAddress);
 		 								cDevTemp.addFriendlyName(tempPrinterName);
 		 							}
 		 						}
 		 						else
 		 						{
 		 							//We have a device we should include in our list of results
 		 							cd = makeClientDevice(model, sAddress, tempPortNumber, tempPrinterName, tempPortType);
 		 							// Null means the device was rejected or could not be built, so
 		 							// nothing is listed for this address.
 		 							if (null != cd)
 		 								mapClientDevs.put(sAddress, cd);
 		 						}

 		 						mapEntries.clear();
 		 					}
 		 				}
 		 			}
 		 		}
 		 		catch (Exception e)
 		 		{
 		 			// A failure in any section, such as a null field or a failed host lookup, ends
 		 			// the whole enumeration instead of skipping that section.
 		 			DebugOutput.println("--> ClientEnumerator: ("+ tempPrinterName + ") " + "in Enumerate(), error occurred: " + e.toString(), 1);
 		 			LogFile.msg("ClientEnumerator ("+tempPrinterName+"): "+e.toString());
 		 			throw new EnumerationException("ClientEnumerator Error");							
 		 		}

 		 		iPos++;
 		 	}
 		 return mapClientDevs;
 	}
// : End of Enumerate method


//	split string at the '=' sign
 		 	protected String nameOf (String element)
 		 	{
 		 		// Splits at the first '=', so 'PortName=LPT1:' gives the name 'PortName'. The name
 		 		// is not trimmed, so spaces before '=' stay part of the key.
 		 		int iPos = element.indexOf("=");
 		 		if (iPos != -1)
 		 			return element.substring(0,iPos);
 		 		else
 		 			return element;
 		 	}

 		 	protected String valueOf (String element)
 		 	{
 		 		// Everything after the first '=' is trimmed and returned, so later '=' signs stay
 		 		// in the value. A line without '=' is returned whole and untrimmed.
 		 		int iPos = element.indexOf('=');
 		 		if (iPos != -1)
 		 			return element.substring(iPos+1).trim();
 		 		else
 		 			return element;
 		 	}
 		 	
 		 	protected String buildAddress (String portName, String portNumber, String portType)
 		 	{
 		 		return portName;
 		 	}

	/**
	 * Fax drivers and driver names outside the four listed families map to UnknownModel. A
	 * matching name keeps its family prefix plus the next word: 'HP LaserJet ABC DEF' becomes 'HP
	 * LaserJet ABC'.
	 */
	protected String determineModel (String driverName, String portType)
 	{
 		String model = UnknownModel;
 		
 		String uDriverName = driverName.toUpperCase();
 		if (uDriverName.startsWith("HP COLOR LASERJET") && -1 == uDriverName.indexOf("FAX"))
 		{
 			model = extractModel (driverName, "HP COLOR LASERJET");
 		}else
 			if (uDriverName.startsWith("HP LASERJET") && -1 == uDriverName.indexOf("FAX"))
 			{
 				model = extractModel (driverName, "HP LASERJET");
 			}else
 				if (uDriverName.startsWith("HP DESKJET") && -1 == uDriverName.indexOf("FAX"))
 				{
 					model = extractModel (driverName, "HP DESKJET");
 				}else
 					if (uDriverName.startsWith("HP OFFICEJET") && -1 == uDriverName.indexOf("FAX"))
 					{
 						model = extractModel (driverName, "HP OFFICEJET");
 					} 
 		return model;
 	}
  
 	protected String extractModel (String driverName, String knownModel)
 	{
 		// The search for a space starts one character past the prefix, so the word after the
 		// prefix ends the model. If no space follows that word, indexOf returns -1 and substring
 		// throws StringIndexOutOfBoundsException.
 		return driverName.substring(0, driverName.indexOf(" ", knownModel.length() + 1));
 	}

 	protected boolean isDuplicateEntry (Map mapEntries, String sAddress)
 	{
 		return mapEntries.containsKey(sAddress);
 	}

 	/**
 	 * Only the model and the default flag decide; cDev is not consulted. isDefault must be
 	 * non-null, and 'true' matches in any letter case.
 	 */
 	protected boolean shouldReplace (ClientDevice cDev, String model, String isDefault)
 	{
 		boolean isNewDefault;
 		boolean doReplace = false;
 		isNewDefault = ((!model.equals(UnknownModel)) && (isDefault.toUpperCase().equals("TRUE")));
 		if (isNewDefault)
 		{
 			doReplace = true;
 			//Replace old entry
 		}
 		return doReplace;
 	}

 	protected boolean shouldSupplement (ClientDevice cDev, String model)
 	{
 		return model.equals(cDev.getDevice());
 	}

 	/**
 	 * The product name the device reports (SNMP for a network device, else PML), or null.
 	 */
 	protected static String queryProductName (Device d, String conn_type)
 	{
 				String addressGotByAttribType = null;
 				// The path is built by plain concatenation, so the HomePath preference must end
 				// with a separator. A null HomePath makes the StringBuffer constructor throw.
 				String sModelFileName = (new StringBuffer((String) Preferences.getValue("HomePath"))).append("model.xml").toString();
 				File fileMapDef = new File(sModelFileName);
 				sModelFileName = fileMapDef.getAbsolutePath();
 					if (conn_type.equalsIgnoreCase("NETWORK"))
 					{
 						try
 						{
 							SNMPAttribute tempAttrib = new SNMPAttribute(d, sModelFileName);
 							// Without a ':::Context' element, the network device is not queried
 							// and null is returned.
 							if (tempAttrib.getElement(":::Context") != null)
 							{
								MapAttribute mapAttrib;
								mapAttrib = new MapAttribute("modelMap.xml", tempAttrib);
								mapAttrib.update("Complete", "info_model.xml");
								String tmp;
 								//update has to occur before getElement is called
 								tmp = (String) mapAttrib.getElement("ProductName");
 								if (tmp != null) 
 									addressGotByAttribType = new String (tmp);
 							}

 						} catch (PrinterObjectAttributeException paex)
 						{
 							// Query failures are only logged and leave the result null, so
 							// makeClientDevice falls back to the enumerated model.
 							DebugOutput.println("--> ClientEnumerator: ("+ d.getElement("address") + ") " + "in makeClientDevice(), error occurred: " + "SNMPAttribute: querying the device model: " +paex.toString(), 1);
 						} catch (MapAttributeException maex)
 						{
 							DebugOutput.println("--> ClientEnumerator, makeClientDevice(): SNMPAttribute: querying the device model: " + maex.toString(), 1);
 						}
 					} else
 					{
 						try
 						{
 							PMLAttribute tempAttrib = new PMLAttribute(d, sModelFileName);
 							MapAttribute mapAttrib;
 							mapAttrib = new MapAttribute("modelMap.xml", tempAttrib);
 							mapAttrib.update ("Complete", "info_model.xml");

 							String tmp;
 							tmp = (String) mapAttrib.getElement("ProductName");
 							if (tmp != null) addressGotByAttribType = new String (tmp);
 						}
 						catch (PrinterObjectAttributeException paex)
 						{
 							DebugOutput.println("--> ClientEnumerator: ("+ d.getElement("address") + ") " + "in makeClientDevice(), error occurred: " + "PMLAttribute: querying the device model: " +paex.toString(), 1);
 						}
 						catch (MapAttributeException maex)
 						{
 							DebugOutput.println("--> ClientEnumerator, makeClientDevice(): PMLAttribute: querying the device model: " + maex.toString(), 1);
 						}
 					}
 		return addressGotByAttribType;
 	}

 	/**
 	 * The product name that the enumerated device at this address reports, or null.
 	 */
 	public static String getModelFromDevice (String connection, String address)
 	{
 		// Returns null when no enumerator has been constructed yet or when the address has no
 		// Device in the container.
 		Device d = (null == s_devContainer) ? null : (Device) s_devContainer.get(address);
 		return (null == d) ? null : queryProductName(d, connection);
 	}

 	protected ClientDevice makeClientDevice (String model, String address, String portNumber, String tempPrinterName, String conn_type)
 	{
 		ClientDevice cDev;
 		cDev = null;
 		Device d;
 		Map attribs;
 		try
 		{
 			// A Device already stored for this address, for example by another client's
 			// enumeration sharing the container, is reused without querying the hardware again.
 			d = (Device) m_devContainer.get(address);
 			attribs = new HashMap();
 			// Spaces in the printer name become underscores, so 'Office Printer' becomes
 			// 'Office_Printer'.
 			attribs.put("DeviceName",tempPrinterName.replace(' ','_')); 

 			if (null == d)
 			{
 				d = new Device(model, address, portNumber, m_docPath, conn_type, m_manifest, attribs);

 				// Product name reported by the device itself, if it can be queried
 				Boolean prototypeUIValue;
 				boolean bPrototypeUI;
 				// A prototypeUI device skips the hardware query and keeps the enumerated model as
 				// it is.
 				prototypeUIValue = (Boolean) d.getElement("prototypeUI");
 				if (prototypeUIValue == null)
 					bPrototypeUI = false;
 				else
 					bPrototypeUI = prototypeUIValue;
 				String addressGotByAttribType = bPrototypeUI ? null : queryProductName(d, conn_type);
 				if (addressGotByAttribType == null)
 				{
 					addressGotByAttribType = new String(model);
 					if (!bPrototypeUI)
 						DebugOutput.println("--> ClientEnumerator: ("+ d.getElement("address") + ") " + "in makeClientDevice(), error occurred: " + "Error querying the device name via PML/SNMP. Let's assume that StatusClient info is correct." ,1);
 				}

 				// check against master model list to see if it is a valid model
 				if (!addressGotByAttribType.equalsIgnoreCase(model))
 				{
 					model = addressGotByAttribType;
 					String modelString = m_modelList.getModelName(model);
 					//  invalid HP model, scrap the device
 					if (modelString.equals(UnknownModel))
 					{
 						d = null;
 						return null;
 					}
 					d = new Device(model, address, portNumber, m_docPath,conn_type, m_manifest, attribs);
 				}
 				// Only a Device that passed these checks is stored for reuse.
 				m_devContainer.put (address, d);
 			}
 			// incClientRef is called once for each ClientDevice built, whether the Device is new
 			// or reused.
 			d.incClientRef();
 			cDev = new ClientDevice (d, m_clientName, conn_type);
 			cDev.addFriendlyName (tempPrinterName);        
 		}
 		catch (DeviceConstructorException e)
 		{
 			// A Device that cannot be constructed only drops this entry; Enumerate treats the null
 			// as nothing to list.
 			return null;
 		}

 		return cDev;
 	}

 }
