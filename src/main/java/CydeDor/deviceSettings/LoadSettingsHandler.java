package CydeDor.deviceSettings;

import CydeDor.fax.faxPhoneBook.FaxPhoneBookUploadManager;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.apache.xalan.xpath.xml.FormatterToXML;
import org.apache.xalan.xpath.xml.TreeWalker;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * LoadSettingsHandler Class for the device settings functions:
 *
 * This class sends the device settings request to the printer 
 *
 */
public class LoadSettingsHandler
	implements IDeviceSettingsConstants
{
	// ***************************************************
	// ********************* CONSTANTS *******************
	// ***************************************************
	
	public static final int UNDEFINED = -1;		// Denotes an undefined state
	/**
	 * These values double as LoadSettingsEntry types. A slot whose type is UNDEFINED is treated as
	 * free and ends every slot scan.
	 */
	public static final int KEYVALUE  = 0;		// Denotes a key/value pair
	public static final int XMLTREE	  = 1;		// Denotes an XMLTree
	public static final int STANDALONE = 2;         // Denotes a stand alone element

	/**
	 * Fixed number of entry slots. All key/value pairs share one slot, each saved XML subtree
	 * takes its own, and once all ten are taken further saves are dropped.
	 */
	public static final int MAXDEVICESENDOPTIONS = 10;
	
	
	// ***************************************************
	// ***************** MEMBER VARIABLES ****************
	// ***************************************************

	private Device				m_Device;
	protected LoadSettingsEntry[]	m_LoadSettingsEntries = null;

	protected boolean			m_bConversion;
	protected boolean			m_bConversionType;
	protected boolean			m_bStandAloneElement;
	/**
	 * While true, leaf text is not saved. Set when the named subtree element is reached and
	 * cleared only by a "key_value" conversion value.
	 */
	protected boolean			m_bSkipXMLNodes;
	protected boolean			m_bXMLSubTreeParsed;
	
	/**
	 * Name of the element whose subtree is saved. Null until a conversion value names one, and no
	 * element name matches null.
	 */
	protected String			m_XMLTreeElementNodeName;
	/**
	 * Must be set by a conversionType value before any saved subtree is sent, since SendXMLTrees
	 * calls equalsIgnoreCase on it.
	 */
	protected String			m_XMLTreeElementNodeConversionType;
	protected int				m_iLocation;
	protected String             m_sStandAloneTags;
	
	
	// ***************************************************
	// ************* CONSTRUCTOR/DESTRUCTOR **************
	// ***************************************************
	
	/**
	 * Constructor, creates LoadSettingsEntry array
	 * 
	 * @param device - device the settings are sent to
	 * 
	 * @exception
	 *   DeviceSettingsException - we want to throw this exception
	 * 		 when it occurs so that the client does not assume
	 *		 the fields were set properly.
	 */
	public LoadSettingsHandler(Device device)
		throws DeviceSettingsException
	{
		int i;
		
		m_bConversion		= false;
		m_bConversionType	= false;
		m_bStandAloneElement = false;
		
		m_bSkipXMLNodes		= false;
		m_bXMLSubTreeParsed	= false;

		
		m_XMLTreeElementNodeName = null;
		m_XMLTreeElementNodeConversionType = null;
		
		m_iLocation = UNDEFINED;
		m_sStandAloneTags = null;
		
		m_Device = device;
		
		m_LoadSettingsEntries = new LoadSettingsEntry[MAXDEVICESENDOPTIONS];
		// Every slot gets an entry up front, so the slot scans can call getType() without null
		// checks.
		for (i = 0; i < MAXDEVICESENDOPTIONS; i++)
			m_LoadSettingsEntries[i] = new LoadSettingsEntry();
		
	}

	/**
	 * Master method, calls all the parsing methods and send methods
	 * 
	 * @exception
	 *   DeviceSettingsException - we want to throw this exception
	 * 		 when it occurs so that the client does not assume
	 *		 the fields were set properly.
	 */
	public void sendCommands(String sLoadSettingsResponse, String sDeviceSettingsFilePath, Device device)
		throws DeviceSettingsException
	{
		Node		 node;
		Document	 document;
		Element		 rootElement;
		int			 errorCode = UNDEFINED;
		
		try
		{
			// Set up DOM parser
			DOMParser parser = new DOMParser();
			// External general and parameter entities and the external DTD are not loaded, so
			// parsing reads only the response string.
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			
			// getBytes() uses the platform default charset.
			ByteArrayInputStream fp = new ByteArrayInputStream(sLoadSettingsResponse.getBytes());
			
			parser.parse(new InputSource(fp));
			document = parser.getDocument();
			
			// Get entire content of the file using the root element
			rootElement = document.getDocumentElement();
			
			// Must have traversal for the filtering
			DocumentTraversal traversal = (DocumentTraversal)document;
			// The iterator walks in document order, so an element is examined before its text
			// children and its flags apply to the next text node.
			NodeIterator nodeIterator = traversal.createNodeIterator(rootElement, // start at root
					NodeFilter.SHOW_ALL, null, // no filter
					true // "expand" entities
					);
			
			// Walks through the DeviceSendSettingsResponse.xml which could be a keyvalue or an XMLTree
			while ((node = nodeIterator.nextNode()) != null)
			{
				if (node.getNodeType() == Node.ELEMENT_NODE)
				{
					examineElement(node);
				} else if (node.getNodeType() == Node.TEXT_NODE)
				{
					examineText(node);
				}
			}
			
			// Now we have gone through the entire file so let's send the relevant
			// output data.
			
			SendKeyValues( sDeviceSettingsFilePath, device);
			
			// Key/value pairs have already been written and sent; each saved subtree follows, then
			// the stand-alone element.
			SendXMLTrees( sDeviceSettingsFilePath, device);
			
		    SendStandaloneElement( sDeviceSettingsFilePath, device);

		} catch (IOException e)
		{
			// An I/O failure is only logged, so the caller sees no error. A parse error is
			// rethrown as DeviceSettingsException.
			DebugOutput.println("-> LoadSettingsHandler:sendCommands: " + e.getMessage(), 2);
		} catch (SAXException e)
		{
			DebugOutput.println("-> LoadSettingsHandler:sendCommands: " + e.getMessage(), 2);
			throw new DeviceSettingsException("Load Settings Handler: "+e.getMessage());
		}

	}
	
	/**
	 * examineElement examines a given node and an element is found that is the beginning tag
	 * that is being searched for, we can save the XML subTree
	 * 
	 * @param node - a node in a tree.  This is a node in a tree and we check to see if the element that is 
	 * being searched for matches this nodes tag name and if so we can save the XMLTree.  
	 * @return void
	 * 
	 */
	protected void examineElement(Node node)
	{

		// Names are matched ignoring case. Each flag is consumed and cleared by the next text node
		// in examineText.
		if (node.getNodeName().equalsIgnoreCase("conversion") == true)
			m_bConversion = true;

		if (node.getNodeName().equalsIgnoreCase("conversionType") == true)
			m_bConversionType = true;
		
		if (node.getNodeName().equalsIgnoreCase("standaloneElement") == true)
	        m_bStandAloneElement = true;
		
		// The whole subtree is serialized as one entry here. The iterator still visits its
		// descendants, but m_bSkipXMLNodes keeps their text out of the key/value and stand-alone
		// slots.
		if (node.getNodeName().equalsIgnoreCase(m_XMLTreeElementNodeName) == true)
		{
			m_bSkipXMLNodes = true;

			// Calling function that will remember these nodes.

			saveNode(XMLTREE, node, null, null);

			m_bXMLSubTreeParsed = true;
		}
	}
	
	/**
	 * examineText, text is found between two elements, now where to is tell us to save it...
	 * 
	 * @param node - a node in a tree.  This is a node in a tree and we parse glean its the text
	 * of this node.  The value tell us the conversion type and whether to save the XML subTree
	 * @return void
	 * 
	 */
	protected void examineText(Node node)
	{
		// find if we have a key_value pair or an offset into the XMLTree
		if (m_bConversion == true)
		{
			// The value is compared untrimmed, so " key_value " with spaces is taken as a tree
			// element name. An empty conversion element passes its flag to whatever text follows,
			// even whitespace.
			if ((node.getNodeValue())
					.equalsIgnoreCase( "key_value") == true)								// key/value pair specified
			{
				m_iLocation = KEYVALUE;
				m_bSkipXMLNodes = false;
			}
			else																		// Must be a keyword in XML Tree
			{
				m_iLocation = XMLTREE;
				m_XMLTreeElementNodeName = node.getNodeValue();				// set conversion to specified format
			}
		}

		// conversionType always selects XML-tree output and records the conversion.
		// "key_value_custom" makes SendXMLTrees treat the subtree as a phone book.
		if (m_bConversionType == true)
		{
			m_iLocation = XMLTREE;
			m_XMLTreeElementNodeConversionType = node.getNodeValue();				// set conversion type
		}
		
		//  Store any element in an array that we need to send back out exactly as we get it.
		if (m_bStandAloneElement == true)
		  {
		      // "none", in any case, keeps the previous stand-alone tag name.
		      if (node.getNodeValue().equalsIgnoreCase("none") != true)
		        m_sStandAloneTags = node.getNodeValue();
		  }
	  
		// Runs only for text that is not the value of a control element and does not lie inside a
		// saved subtree.
		if (m_bConversion == false && m_bConversionType == false && m_bSkipXMLNodes == false && m_bStandAloneElement == false)
		// Main work of program, this is where we take the nodes in the
		// XMLTree and save their values off.
		{
			boolean bTextNode = true;
			Node parent = node.getParentNode();
			NodeList parentNodeList = parent.getChildNodes();
			// Text is saved only when every sibling is text, so the parent must be a leaf.
			// <a>1</a> saves name a with value 1, while whitespace between elements and mixed
			// content like <b>x<c/>y</b> are skipped.
			for (int j = 0; j < parentNodeList.getLength(); j++)
			{
				Node pNode = parentNodeList.item(j);
				if (pNode.getNodeType() != Node.TEXT_NODE)
				{

					bTextNode = false;
				}
			}

           // Look for the names of the elements to save in the list.
			if (bTextNode == true)
			{
				// A leaf named like the stand-alone tag goes to the stand-alone slot instead of
				// the key/value slot.
				if (parent.getNodeName().equals( m_sStandAloneTags) == true)
				{
					saveNode(STANDALONE, null, parent.getNodeName(), node.getNodeValue());
				}
				else

				  saveNode(KEYVALUE, null, parent.getNodeName(), node.getNodeValue());
			}
		} // end of main work of program
		// Cleared after every text node, so each control element affects only the first text node
		// after it.
		m_bConversion = false;
		m_bConversionType = false;
		m_bStandAloneElement = false;
		
	}
	
	/**
	 * saveNode, impliments another list to hold the values, here is how we can save it out
	 * 
	 * @param node - a node in a tree.  Now we have parsed a node and we are going to save off
	 * the node or the element name and text value.
	 * @return void
	 * 
	 */
	protected void saveNode(int nodeType, Node node, String elementName, String nodeValue)
	{
		int settingsEntriesIndex;
		
		// With all slots taken, getLoadSettingsEntryIndex returns UNDEFINED (-1). The array access
		// then throws, the catch below logs it and the value is dropped.
		try
		{
			if (nodeType == XMLTREE)
			{
				if (node != null)
				{
					settingsEntriesIndex = getLoadSettingsEntryIndex(XMLTREE);

					saveXMLSubTree(node, settingsEntriesIndex);
				}
			}

			else if (nodeType == KEYVALUE)
			{
				if (elementName == null || nodeValue == null)
					return;

				settingsEntriesIndex = getLoadSettingsEntryIndex(KEYVALUE);

				m_LoadSettingsEntries[settingsEntriesIndex].setType(KEYVALUE);

				m_LoadSettingsEntries[settingsEntriesIndex].appendSettingsElement(elementName);

				// Only the value is trimmed; the element name is stored as given.
				m_LoadSettingsEntries[settingsEntriesIndex].appendSettingsValue((nodeValue.toString()).trim());
			}

			// STANDALONE
			else if (nodeType == STANDALONE)
			{
				if (elementName == null || nodeValue == null)
					return;

				// save it out to the list, skipping elements whose name
				// is already saved.

				settingsEntriesIndex = getLoadSettingsEntryIndex(STANDALONE);

				m_LoadSettingsEntries[settingsEntriesIndex].setType(STANDALONE);
				
				if (m_LoadSettingsEntries[settingsEntriesIndex].toString().indexOf(
						elementName) < 0)
				{
					m_LoadSettingsEntries[settingsEntriesIndex].appendSettingsElement(elementName);

					m_LoadSettingsEntries[settingsEntriesIndex].appendSettingsValue((nodeValue.toString()).trim());
				}

			}
		}

		catch (Exception e)
		{
			DebugOutput.println("-> LoadSettingsHandler:saveElement: " + e.getMessage(), 2);
		}

	}
	
	/**
	 * saveXMLSubTree, takes the node and saves off the subtree to a list
	 * 
	 * @param node - a node in a tree.  
	 * @return void
	 */
	protected void saveXMLSubTree(Node node, int settingsEntriesIndex)
	{

	    try
	    {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			FormatterToXML formatter = new FormatterToXML(baos);
			TreeWalker walker = new TreeWalker(formatter);
			walker.traverse(node);
			// Both flushes run before the buffer is read, so no serialized output is left behind
			// in the formatter.
			formatter.flush();
			formatter.flushWriter();

			// Add XML tree to the list, description of the list comes from the node.
			
			m_LoadSettingsEntries[settingsEntriesIndex].setType(XMLTREE);

			// Each subtree entry becomes a standalone document: this declaration, then the
			// serialized element.
			m_LoadSettingsEntries[settingsEntriesIndex].appendSettingsValue("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			
			m_LoadSettingsEntries[settingsEntriesIndex].appendSettingsValue(baos.toString());
	    }
	    catch (SAXException e)
	    {
			DebugOutput.println("-> LoadSettingsHandler:saveXMLSubTree: " + "Sax parser failure in parsing of tree.  Error Message: " + e.getMessage(), 2);
	    }
	    catch (UnsupportedEncodingException e)
	    {
			DebugOutput.println("-> LoadSettingsHandler:saveXMLSubTree: " + e.getMessage(), 2);
	    }
	}
	
	/**
	 * getLoadSettingsEntryIndex, return index into m_LoadSettingsEntries for settings type 
	 * passed in.
	 * 
	 * @param int type - Type of settings element i.e. KEYVALUE, XMLTREE
	 * @return int - returns index into m_LoadSettingsEntries
	 * 
	 */
	protected int getLoadSettingsEntryIndex(int type)
	{
		int i;
		int listType;
		int LoadSettingsEntriesIndex = UNDEFINED;

		// Look for first empty entry or entry found with settings entry
		// type of type
		for (i = 0; i < MAXDEVICESENDOPTIONS; i++)
		{
			listType = m_LoadSettingsEntries[i].getType();

			if (listType == UNDEFINED)
				break;

			else if (listType == KEYVALUE && type == KEYVALUE)
				break;

		}
		if (i >= MAXDEVICESENDOPTIONS) LoadSettingsEntriesIndex = UNDEFINED;
		else LoadSettingsEntriesIndex = i;

		return (LoadSettingsEntriesIndex);
	}

	/**
	 * getLoadSettingEntries, return array of indices into m_LoadSettingsEntries for settings type 
	 * passed in.
	 * 
	 * @param type - Type of settings element i.e. KEYVALUE, XMLTREE
	 * @return array of indices, unused slots are UNDEFINED
	 * 
	 */
	protected int[] getLoadSettingsEntries(int type)
	{
		int i;
		int egressEntriesIndex = -1;
		int egressEntriesCount = 0;
		int listType;
		int[] egressIndexArray;

		// Unused positions stay UNDEFINED and callers stop at the first one. Slot types XMLTREE,
		// KEYVALUE, XMLTREE, then free, give {0, 2, -1, ...} for XMLTREE and {1, -1, ...} for
		// KEYVALUE.
		egressIndexArray = new int[MAXDEVICESENDOPTIONS];

		for (int k = 0; k < MAXDEVICESENDOPTIONS; k++)
			egressIndexArray[k] = UNDEFINED;

		// Look for all entries that match one of the types passed in.
		for (i = 0; i < MAXDEVICESENDOPTIONS; i++)
		{
			listType = m_LoadSettingsEntries[i].getType();

			// Slots fill from the front, so the first free slot ends the scan. Key/value and
			// stand-alone requests return only their first match.
			if(listType == UNDEFINED) break;
			if (listType == KEYVALUE && type == KEYVALUE)
			{
				egressIndexArray[egressEntriesCount] = i;
				break;
			}
			else if (listType == XMLTREE && type == XMLTREE)
			{
				egressIndexArray[egressEntriesCount] = i;
				egressEntriesCount++;
			}
			// STANDALONE
			else if (listType == STANDALONE && type == STANDALONE)
			{
				egressIndexArray[egressEntriesCount] = i;
				break;
			}
		}

		return (egressIndexArray);

	}
	
	
	
	/**
	 * SendKeyValues, this function sends out the keyValue info
	 */
	protected void SendKeyValues(String sDeviceSettingsFilePath, Device device)
	{
		FileOutputStream fp;
		
		String sConfigString;
		
		// The device must carry a Boolean prototypeUI element; a missing one throws
		// NullPointerException here.
		boolean bPrototypeUI = ((Boolean) device.getElement("prototypeUI")).booleanValue();

		int[] egressIndexArray = getLoadSettingsEntries(KEYVALUE);

		if (egressIndexArray[0] != UNDEFINED)
		{
			// For prototypeUI the data is only saved to a file, else it is also sent out.
			
			if (bPrototypeUI == true)
			{
				try
				{

					// creates the file
					fp = new FileOutputStream(
							sDeviceSettingsFilePath+"/HTTPDeviceSettingsKeyValues.hptb");

					// Encode URL only for prototypeUI
					String uri = URLEncoder.encode(m_LoadSettingsEntries[egressIndexArray[0]].getSettingsValues());

					// The one-argument URLEncoder.encode uses the platform default charset.
					fp.write(uri.getBytes());

					fp.close();
				}
				catch (FileNotFoundException error)
				{
					DebugOutput.println("ProcessDeviceSettingsRequest: " + error.getMessage(), 2);
				}
				catch (IOException error)
				{
					DebugOutput.println("ProcessDeviceSettingsRequest: " + error.getMessage(), 2);
				}
			} 
			else
			{
				// Output an unencoded URL since this is the data that would be sent out in a setConfig
				// request.  This is when host based controls would be used to send data.
				try
				{
					fp = new FileOutputStream(
							sDeviceSettingsFilePath+"/HTTPDeviceSettingsKeyValues.hptb");
					fp.write(m_LoadSettingsEntries[egressIndexArray[0]].getSettingsValues().getBytes());
					fp.close();
				}
				catch (FileNotFoundException error)
				{
					DebugOutput.println("ProcessDeviceSettingsRequest: " + error.getMessage(), 2);
				}
				catch (IOException error)
				{
					DebugOutput.println("ProcessDeviceSettingsRequest: " + error.getMessage(), 2);
				}
				
				// Encode the URL if we are not saving it to a file since this is the data that would be
				// sent out to the printer.
				HttpRequest httpRequest = new HttpRequest(device, getSettingsValuesMap(m_LoadSettingsEntries[egressIndexArray[0]].getSettingsValues()));
				
				// A failure writing either file is only logged; the request is still sent.
				sConfigString = httpRequest.createRequest("/hp/device/set_config.html");

				try
				{
					fp = new FileOutputStream(
							sDeviceSettingsFilePath+"/HTTPDeviceSettingsKeyValuesEncoded.hptb");
					fp.write(sConfigString.getBytes());
					fp.close();
				}
				catch (FileNotFoundException error)
				{
					DebugOutput.println("ProcessDeviceSettingsRequest: " + error.getMessage(), 2);
				}
				catch (IOException error)
				{
					DebugOutput.println("ProcessDeviceSettingsRequest: " + error.getMessage(), 2);
				}

				// Now send it.
				httpRequest.SendRequest(sConfigString);

			}
		}
		return;

	}
	
	protected void SendXMLTrees(String sDeviceSettingsFilePath, Device device)
	{
		int i;

		FileOutputStream fp;

		String sConfigString;

		boolean bPrototypeUI = ((Boolean) device.getElement("prototypeUI")).booleanValue();
		
		// Written ahead of the phone book values in the same file. It is also sent as its own
		// request before them, so earlier records are deleted first.
		String resetPhoneBook = new String ("DeletePhonebook=1"); 

		int[] egressIndexArray = getLoadSettingsEntries(XMLTREE);

		for (i = 0; i < MAXDEVICESENDOPTIONS; i++)
		{
			// Indices are packed from 0, so the first UNDEFINED ends the list. i also numbers the
			// output files, e.g. _0, _1.
			if (egressIndexArray[i] == UNDEFINED)
				break;
            
			// For prototypeUI the data is only saved to a file, else it is also sent out.
			if (bPrototypeUI == true)
			{

				try
				{

					String uri = null;

					// Converts the saved subtree to a phone book string. A non-empty result
					// becomes "SpeedDials=" plus that string; an empty one becomes "", meaning the
					// phone book is only cleared. If the conversion throws, uri stays null and
					// only the reset text is written.
					if ( m_XMLTreeElementNodeConversionType.equalsIgnoreCase( "key_value_custom") == true)
					{

						String customValue;

						try
						{
							FaxPhoneBookUploadManager fpbUploadManager = new FaxPhoneBookUploadManager(
									m_Device);

							customValue = fpbUploadManager
									.getPhoneBookString(new ByteArrayInputStream(
											m_LoadSettingsEntries[egressIndexArray[i]]
													.getSettingsValues()
													.getBytes())).trim();

							// If emtpy this means we are going to clear the phonebook.
							if (customValue != null && customValue.compareTo("") != 0)
							{
								uri = new String("SpeedDials=" + customValue);

							} else
							{
								uri = "";
							}

						} catch (Exception e)
						{

							DebugOutput.println("ProcessDeviceSettingsRequest: "
									+ e.getMessage(), 2);
						}
					} else
					{
						uri = new String(m_LoadSettingsEntries[egressIndexArray[i]]
								.getSettingsValues());
					}

						// creates the file
						fp = new FileOutputStream(
								sDeviceSettingsFilePath + "/HTTPDeviceSettingsXMLTrees_"
								+ i
								+ ".hptb");

						// For the custom phone book conversion the phone book reset
						// goes into the same file.
						 if( m_XMLTreeElementNodeConversionType.equalsIgnoreCase( "key_value_custom") == true) 
						 {
						    		 
						     // The reset text and the values are written back to back with no
						     // separator.
						     fp.write(resetPhoneBook.getBytes());
						 }

						if (uri != null)
							fp.write(uri.getBytes());

						fp.close();

				} catch (FileNotFoundException error)
				{
					DebugOutput.println("ProcessDeviceSettingsRequest: " + error.getMessage(), 2);
				} catch (IOException error)
				{
					DebugOutput.println("ProcessDeviceSettingsRequest: " + error.getMessage(), 2);
				}
			} 
			else
			{
				// This logic is for the production ui.
				String uri = null;

				// This portion of the code only builds up the settings string.
				
				if (m_XMLTreeElementNodeConversionType.equalsIgnoreCase( "key_value_custom") == true) 
				{

					String customValue;

					try
					{
						FaxPhoneBookUploadManager fpbUploadManager = new FaxPhoneBookUploadManager(
								m_Device);

						// Same conversion as the prototypeUI branch. On failure uri stays null and
						// nothing is sent below.
						customValue = fpbUploadManager
								.getPhoneBookString(new ByteArrayInputStream(
										m_LoadSettingsEntries[egressIndexArray[i]]
												.getSettingsValues().getBytes())).trim();

						// If emtpy this means we are going to clear the phonebook.
						if (customValue != null
								&& customValue.compareTo("") != 0)
						{
							uri = new String("SpeedDials=" + customValue);
							              
						} else
						{
							uri = "";
						}

					} catch (Exception e)
					{

						DebugOutput.println("ProcessDeviceSettingsRequest: "
								+ e.getMessage(), 2);
					}
				} else
				{
					uri = new String(m_LoadSettingsEntries[egressIndexArray[i]]
							.getSettingsValues());
				}

				try
				{
					fp = new FileOutputStream(
							sDeviceSettingsFilePath + "/HTTPDeviceSettingsXMLTrees_"
							+ i
							+ ".hptb");

					// For the custom phone book conversion the phone book reset
					// goes into the same file.
					 if( m_XMLTreeElementNodeConversionType.equalsIgnoreCase( "key_value_custom") == true) 
					 {
					     fp.write(resetPhoneBook.getBytes());
					 }

					if (uri != null)
						fp.write(uri.getBytes());

					fp.close();
				} catch (FileNotFoundException error)
				{
					DebugOutput.println("ProcessDeviceSettingsRequest: "
							+ error.getMessage(), 2);
				} catch (IOException error)
				{
					DebugOutput.println("ProcessDeviceSettingsRequest: "
							+ error.getMessage(), 2);
				}

				// Sends when there is something to set, or for a custom phone book even when
				// empty, so an empty phone book still triggers the delete request. A non-custom
				// empty uri sends nothing.
				if (uri != null && (uri.compareTo("") != 0 || m_XMLTreeElementNodeConversionType.equalsIgnoreCase( "key_value_custom") == true))
				{
					String resetPhoneBookConfigrequest = null;
					
					
					
					// Build the string for deleting the previous phone book records.
					if (m_XMLTreeElementNodeConversionType.equalsIgnoreCase( "key_value_custom") == true)
			        {
						// Encode the URL if we are not saving it to a file since this is the data that would be
						// sent out to the printer.
						HttpRequest httpRequestResetPhoneBook = new HttpRequest(device, getSettingsValuesMap(resetPhoneBook));
					    resetPhoneBookConfigrequest = httpRequestResetPhoneBook.createRequest("/hp/device/set_config.html");
					
					    if (resetPhoneBookConfigrequest != null)
					    {
					        // Now send it.
					        httpRequestResetPhoneBook.SendRequest(resetPhoneBookConfigrequest); 
					    }
					    
			        }


					// Encode the URL if we are not saving it to a file since this is the data that would be
					// sent out to the printer.
					HttpRequest httpRequest = new HttpRequest(device, getSettingsValuesMap(uri));
					
					// Now build up the string that is going to be sent out to the printer.  We need to 
					// put in the header info.
					sConfigString = (uri.compareTo("") != 0) ? httpRequest.createRequest("/hp/device/set_config.html") : null;

					// Save off the encoded requests.
					try
					{
						fp = new FileOutputStream(
								sDeviceSettingsFilePath + "/HTTPDeviceSettingsXMLTreesEncoded_"
								+ i
								+ ".hptb");

						// For the custom phone book conversion the phone book reset
						// goes into the same file.
						if (m_XMLTreeElementNodeConversionType.equalsIgnoreCase( "key_value_custom") == true && resetPhoneBookConfigrequest != null)
						{

							fp.write(resetPhoneBookConfigrequest.getBytes());
						}

						// sConfigString is null for an empty phone book, so only the delete
						// request is written and sent.
						if (sConfigString != null)
							fp.write(sConfigString.getBytes());

						fp.close();
					} catch (FileNotFoundException error)
					{
						DebugOutput.println("ProcessDeviceSettingsRequest: "
								+ error.getMessage(), 2);
					} catch (IOException error)
					{
						DebugOutput.println("ProcessDeviceSettingsRequest: "
								+ error.getMessage(), 2);
					}
					
					// Finally we send all this information out.
					if (sConfigString != null)
					{
						httpRequest.SendRequest(sConfigString);

					}
				}
			}

		}
		return;

	}

	//STANDALONE
	//This function sends out the Stand alone element.
	protected void SendStandaloneElement(String sDeviceSettingsFilePath, Device device)
	{

			FileOutputStream fp;
	          
			String sConfigString;

			boolean bPrototypeUI = ((Boolean) device.getElement("prototypeUI"))
			.booleanValue();

			// Only the first stand-alone slot is written and sent.
			int[] egressIndexArray = getLoadSettingsEntries(STANDALONE);

			if (egressIndexArray[0] != UNDEFINED)
			{
				// For prototypeUI the data is only saved to a file, else it
				// is also sent out.

				if (bPrototypeUI == true)
				{
					String uri = null;

					try
					{

						// creates the file
						fp = new FileOutputStream(
								sDeviceSettingsFilePath+"/HTTPDeviceSettingsStandAlone.hptb");

						// Write the settings values as they are.
						uri = m_LoadSettingsEntries[egressIndexArray[0]]
								.getSettingsValues();

						fp.write(uri.getBytes());

						fp.close();
					} catch (FileNotFoundException error)
					{
						DebugOutput.println("ProcessDeviceSettingsRequest: "
								+ error.getMessage(), 2);
					} catch (IOException error)
					{
						DebugOutput.println("ProcessDeviceSettingsRequest: "
								+ error.getMessage(), 2);
					}
				} else // Save out and send unencoded/encoded URL.
				{
					// Output an unencoded URL since this is the data that would
					// be sent out in a setConfig
					// request. This is when host based controls would be used
					// to send data.
					try
					{
						fp = new FileOutputStream(
								sDeviceSettingsFilePath+"/HTTPDeviceSettingsStandAlone.hptb");
						fp
								.write(m_LoadSettingsEntries[egressIndexArray[0]]
										.getSettingsValues().getBytes());
						fp.close();
					} catch (FileNotFoundException error)
					{
						DebugOutput.println("ProcessDeviceSettingsRequest: "
								+ error.getMessage(), 2);
					} catch (IOException error)
					{
						DebugOutput.println("ProcessDeviceSettingsRequest: "
								+ error.getMessage(), 2);
					}

			// Encode the URL if we are not saving it to a file since this is
			// the data that would be
			// sent out to the printer.
				
				HttpRequest httpRequest = new HttpRequest(device, getSettingsValuesMap(m_LoadSettingsEntries[egressIndexArray[0]].getSettingsValues()));
				
				// Unlike the key/value path, the request is sent before its encoded copy is
				// written.
				sConfigString = httpRequest.createRequest("/hp/device/set_config.html");
		        // Now send it | this does the send.
				httpRequest.SendRequest(sConfigString);

				// Save off the encoded request.

				try
				{
					fp = new FileOutputStream(
							sDeviceSettingsFilePath+"/HTTPDeviceSettingsStandAloneEncoded.hptb");

					fp.write(sConfigString.getBytes());
				    fp.close();
				} catch (FileNotFoundException error)
				{
					DebugOutput.println("ProcessDeviceSettingsRequest: "
							+ error.getMessage(), 2);
				} catch (IOException error)
				{
					DebugOutput.println("ProcessDeviceSettingsRequest: "
							+ error.getMessage(), 2);
				}

			}
		}
		return;
		
		
	}
	
	

	/**
	 * Splits on '&', then at the first '=' of each token. "a=1&&b=x=y" gives {a=1, b=x=y}, since
	 * empty tokens are skipped. A token with no '=' throws StringIndexOutOfBoundsException, a
	 * repeated key keeps its last value, and null input throws.
	 */
	public HashMap getSettingsValuesMap(String settingsValues)
	{

		StringTokenizer queryStrings;
		int equalsIndex = -2;
		HashMap map = null;
		queryStrings = null;
		String tempKey = null;
		String tempValue = null;
		String tempToken;
		StringBuffer tempValueBuf = new StringBuffer("");
		map = new HashMap();

		// Parse received data, "key=value" pairs separated by '&'
		queryStrings = new StringTokenizer(settingsValues.toString(),
				"&");
		while (queryStrings.hasMoreTokens())
		{

			tempToken = queryStrings.nextToken();
			equalsIndex = tempToken.indexOf("=");

			map.put(new String(tempToken.substring(0, equalsIndex)), new String(tempToken
					.substring(equalsIndex + 1)));

		}

		return map;
	}
	
}
