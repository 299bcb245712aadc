package com.hp.webapp.toolboxmanager.devkit.parser;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;

import java.io.InputStream;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * The XML Stream Parser handles a stream input for XML Documents.
 */
public class XMLStreamParser implements ContentHandler {
    //
    // Protected Members
    //
    /**
     * Pointer to the current handler.
     */
    protected XMLHandler	m_currentHandler = null;

    /**
     * Name of the current document.
     */
    protected String			m_currentDocumentName = null;

    /**
     * Document location.
     */
    protected Locator	m_locator = null;

	/** Parses the XML document stream with the given document handler.
	 *
	 *	@param handler	The XMLHandler for the document.
	 *	@param stream	The document stream.
	 * @exception XMLParserException Thrown when parsing fails.
	 *
	 *	@return boolean Returns true or false.
	 */
	public boolean parseDocument( XMLHandler handler, InputStream stream) throws XMLParserException
	{
		// Returns false only for a null handler; otherwise it returns true or throws.
		boolean retval = false;

		if ( null != handler ) {
			try{
				m_currentHandler = handler;
				// The name passed to onDocumentStart is always empty.
				m_currentDocumentName = "";

				SAXParser parser = new SAXParser();
				// External entities and external DTDs are not fetched, so only the content of the
				// given stream is read.
				parser.setFeature( "http://xml.org/sax/features/external-general-entities", false );
				parser.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
				parser.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
				parser.setContentHandler( this );
				// Blocks until the stream is fully read; every callback below runs on this thread
				// during this call.
				parser.parse( new InputSource( stream) );

				retval = true;
			} catch( Exception e ) {
				// Any failure, including a SAXException raised by a callback, becomes an
				// XMLParserException that carries only its text.
				DebugOutput.println( "> XMLParser, parseDocument(): exception thrown: " + e.toString(), 1 );
				DebugOutput.printStackTrace( e, 1 );
				throw new XMLParserException( "Parse failed: " + e.toString() );
			}
		}

		return retval;
	}

	/** Performs actions for the start of a document.
	 *
	 * Forwards the document start to the current handler.
	 * @exception SAXException Thrown, when System parser.
	 */
	public void startDocument() throws SAXException
	{
		// m_currentHandler is set only by parseDocument, so these callbacks assume a parse is in
		// progress.
		m_currentHandler.onDocumentStart( m_currentDocumentName );
	}

	/** Performs actions for the end of the document.
	 *
	 * Forwards the document end to the current handler.
	 * @exception SAXException Thrown, when System parser.
	 */
	public void endDocument() throws SAXException
	{
		try {
			m_currentHandler.onDocumentEnd();
		} catch( Exception e ) {
			throw new SAXException( "endDocument error", e );
		}
	}

	/** Performs actions for the start of an element.
	 *
	 * Passes the local name to the current handler, then forwards
	 * each of the element's attributes to it.
	 */
	public void startElement(String namespaceURI, String localName, String elementName, Attributes attrs) throws SAXException
	{
		// Tags are matched by local name, so namespace prefixes are ignored. Attributes are sent
		// only after the tag is accepted, because accepting it may create the child that receives
		// them. Their results are ignored.
		if ( m_currentHandler.onBeginTag(localName) ) {
			if ( null != attrs ) {
				for ( int i = 0; i < attrs.getLength(); i++ ) {
					m_currentHandler.onAttribute( attrs.getLocalName(i), attrs.getValue(i) );
				}
			}

		} else{
			DebugOutput.println( "> XMLParser, startElement(): tag not handled properly: " + elementName, 1);
            throw new SAXException( "Unexpected Tag: " + elementName );
		}
	}

	/** Performs actions for the end of an element.
	 *
	 * Passes the local name to the current handler.
	 */
	public void endElement(String namespaceURI, String localName, String elementName ) throws SAXException
	{
		// An end tag that no handler claims aborts the parse.
		if ( !m_currentHandler.onEndTag(localName) ) {
			DebugOutput.println( "> XMLParser, endElement(): tag not handled properly: " + elementName, 1 );
    		throw new SAXException( "end tag " + elementName + " wasn't handled" );
		}
	}

	/** Sends characters ( CDATA between tags ) to the current document handler.
	 *
	 */
	public void characters( char []ch, int start, int length) throws SAXException
	{
		String szValue = new String(ch, start ,length);

		// If null if after all whitespace has been removed, then this
		// indicated a white space element.  This can be ignored.
		// The onValue() function should not be called for these elements.

		if ( szValue.trim().length() > 0 ) {
			try{
				// SAX may split one text node across several calls; each non-blank piece is
				// trimmed and forwarded separately.
				m_currentHandler.onValue( szValue.trim() );
			} catch ( UnexpectedXMLValueException e ) {
        		// Wrapping lets the value error propagate out of parse() to the catch in
        		// parseDocument.
        		throw new SAXException( "XMLParser: characters: ", e );
			}
		}
	}

	/** Ignorable whitespace (unused).
	 */
	public void ignorableWhitespace(char []ch, int start, int length) throws SAXException
	{
	}

	/** Processing instruction (unused).
	 */
	public void processingInstruction(String target, String data) throws SAXException
	{
	}

	/** Sets a document location.
	 */
	public void setDocumentLocator(Locator locator)
	{
		m_locator = locator;
	}

	/** Performs actions when an entity is skipped.
	 */
	public void skippedEntity(java.lang.String name) throws SAXException
	{
	}

	/** Performs actions when a prefix is mapped to namespace.
	 */
	public void startPrefixMapping(java.lang.String prefix, java.lang.String uri) throws SAXException
	{
	}

	/** Performs actions when end prefix matching the prefix is encountered.
	 */
	public void endPrefixMapping(java.lang.String prefix) throws SAXException
	{
	}

}
