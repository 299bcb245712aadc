package CydeDor.deviceSettings;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.xalan.xpath.xml.FormatterToXML;
import org.apache.xalan.xpath.xml.TreeWalker;
import org.apache.xalan.xslt.XSLTInputSource;
import org.apache.xalan.xslt.XSLTProcessor;
import org.apache.xalan.xslt.XSLTProcessorFactory;
import org.apache.xalan.xslt.XSLTResultTarget;
import org.apache.xerces.dom.DOMImplementationImpl;
import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 *  Use to construct a document based on a DOM tree from an input stream and an XSL stylesheet.
 */
public class TransformDomTree {

	/** The document representing the these items. */
	protected Document m_Document;

	/** The root element of the document. */
	protected Element m_Root;
	
	protected int i = 0;

	/**
	 *  Construct an object to hold the items
	 */
	public TransformDomTree(){

		super();

		// Create a new document that will hold the items
		DOMImplementation imp = new DOMImplementationImpl();
		m_Document = imp.createDocument(null,"MasterTree",null);
		m_Root = m_Document.getDocumentElement();
	}


	/**
	 *  Create a DOM representations of a stream, and add it to our top-level tree.
	 *
	 *@param  stream                    The stream containing the data to be transformed
	 *@param  styleSheetURI             A URI pointing to the stylesheet for the transform.
	 *@param  valueToAppendConversion		Text for a conversion custom tag, or null to skip it.
	 *@param  valueToAppendConversionType		Text for a conversionType custom tag, or null to skip it.
	 *@param  valueToAppendStandaloneElement		Text for a standaloneElement custom tag, or null to skip it.
	 *@return  true if the tree was added; false if it could not be read, filtered or added.
	 */
	public boolean BuildDOMDocument(InputStream stream, String styleSheetURI, String valueToAppendConversion, String valueToAppendConversionType, String valueToAppendStandaloneElement ){

		try{
			Document settableItemFilteredDoc = FilterTreeToSettableItems(stream, styleSheetURI);

			// Add the new DOM doc to our top-level doc
			// Perform an import on the node to change owning documents...
			if(settableItemFilteredDoc != null)
			{
				Element settableItemFilteredDocElement = settableItemFilteredDoc.getDocumentElement();
				Element newChild = (Element)m_Document.importNode( settableItemFilteredDocElement, true );
				
				if (valueToAppendConversion != null){
					Node conversionElement = m_Document.createElement("conversion");
					conversionElement.appendChild(m_Document.createTextNode(valueToAppendConversion));
					m_Root.appendChild(conversionElement);
				}
				if (valueToAppendConversionType != null){
					Node conversionElement = m_Document.createElement("conversionType");
					conversionElement.appendChild(m_Document.createTextNode(valueToAppendConversionType));
					m_Root.appendChild(conversionElement);
				}
				if (valueToAppendStandaloneElement != null){
					Node conversionElement = m_Document.createElement("standaloneElement");
					conversionElement.appendChild(m_Document.createTextNode(valueToAppendStandaloneElement));
					m_Root.appendChild(conversionElement);
				}
				m_Root.appendChild(newChild);			
				return true;
			}
		}
		catch (Exception e){
			DebugOutput.println("-> TransformDomTree:BuildDOMDocument: " + e.getMessage(), 2);
		}
		return false;
	}

	/**
	 *  Create a DOM representations of a stream, eliminating the non-settable items.
	 *
	 *@param  stream                    The stream containing the data to be transformed
	 *@param  styleSheetURI             A URI pointing to the stylesheet for the transform.
	 *@return  A document with only the settable items from the retrieved stream.  Null if no processor could be obtained.
	 */
	public Document FilterTreeToSettableItems(InputStream stream, String styleSheetURI) {

		DocumentImpl resultDoc = null;
		
		try {
			// Load the filter that removes all but the settable items
			XSLTProcessor proc1 = XSLTProcessorFactory.getProcessor();
			DOMParser streamParser = new DOMParser();
			streamParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			streamParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			streamParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			streamParser.setFeature("http://apache.org/xml/features/dom/create-entity-ref-nodes", false);
			streamParser.parse(new InputSource(stream));
			XSLTInputSource retrievedStream = new XSLTInputSource(streamParser.getDocument());
			XSLTInputSource xslSource = new XSLTInputSource(styleSheetURI);
			resultDoc = new DocumentImpl();
			XSLTResultTarget resultTarget = new XSLTResultTarget(resultDoc);
			proc1.process(retrievedStream, xslSource, resultTarget);
		}
		catch (SAXException e) {
			DebugOutput.println("-> TransformDomTree:FilterTreeToSettableItems: Sax parser failure in performing transformation.  Error Message: " + e.getMessage(), 2);
		}
		catch (IOException e) {
			DebugOutput.println("-> TransformDomTree:FilterTreeToSettableItems: " + e.getMessage(), 2);
		}
		return resultDoc;
	}

	
	/**
	 *  Get the underlying document holding these items.
	 *
	 *@return  The relevant document
	 */
	public Document getDocument() {

		return m_Document;
	}

	/**
	 *  Write the document as XML to the given stream.
	 */
	public void outputDOM(FileOutputStream fos){

		try{
			FormatterToXML myFormatter= new FormatterToXML(fos);

			TreeWalker myWalker= new TreeWalker(myFormatter);

			myWalker.traverse(m_Document);

			myFormatter.flush();
			myFormatter.flushWriter();
		}catch(SAXException e) {
			DebugOutput.println("-> TransformDomTree:outputDOM: Sax parser failure in performing transformation.  Error Message: " + e.getMessage(), 2);
		}catch(UnsupportedEncodingException ex) {
			DebugOutput.println("-> TransformDomTree:outputDOM: " + ex.getMessage(), 2);
		}
	}//end of outputDOM
}//end of class
