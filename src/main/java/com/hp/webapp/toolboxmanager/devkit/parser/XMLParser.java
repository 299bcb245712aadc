package com.hp.webapp.toolboxmanager.devkit.parser;

import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Preferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * The XMLParser class handles XML documents.  This basic class only handles
 * XML content, whereas the derived classes handle the element structures.
 * The calling function needs to instantiate the appropriate XML document handler.
 */
public class XMLParser implements ContentHandler {

    // m_currentHandler
    // A XMLHandler object is responsible for distributing XML content
    // and managing the structure.
    //
    protected XMLHandler    m_currentHandler = null;

    // m_currentDocumentName
    // Name of the current document.
    //
    protected String            m_currentDocumentName = null;

    protected Locator   m_locator = null;

    protected String	m_lastError = null;
    /**
     * Text gathered across characters() calls until the next start or end tag.
     */
    private final StringBuffer m_text = new StringBuffer();

    /** Parse the XML document and initialize the document handler.
     *
     *  @param documentHandler An XMLHandler for holding the document structure.
     *  @param documentPath Path name of the document to be loaded.
     *
     *  @return boolean Returns success or failure.
     *
     *  @throws XMLParserException Thrown when ill formatted XML document.
     */
    public boolean parseDocument( XMLHandler documentHandler, String documentPath ) throws com.hp.webapp.toolboxmanager.devkit.parser.XMLParserException
    {
        boolean retval = false;

        try {
            m_currentDocumentName = documentPath;

            // An empty result means the file was not found as given nor under the "HomePath"
            // preference. false is then returned without parsing.
            String fileName = verifyFilename( documentPath );
            if ( ! fileName.equals("") ) {
				retval = parseStream( documentHandler, new FileInputStream( fileName ));
            } else {
                DebugOutput.println( "> XMLParser, parseDocument(): parser failed for '"+fileName+"'", 1 );
            }
        } catch( XMLParserException XMLPEx ) {
            // Rethrown as is so the generic catch below does not wrap it again.
            throw XMLPEx;
        } catch( Exception e ) {
            DebugOutput.println( "> XMLParser, parseDocument(): exception thrown: " + e.toString(), 1 );
            DebugOutput.printStackTrace( e, 1 );
            // Each failure is put in front of the earlier error text, newest first.
            m_lastError = e.toString() + " - " + m_lastError;
            throw new XMLParserException( "Parse failed: " + e.toString() );
        }

        return retval;
    }

    /**
     * Parse the document stream for XML documents.
     *
     * @param documentHandler The XMLHandler for the document.
     * @param inputStream The document stream.
     *
     * @return boolean Returns success or failure.
     *
     * @throws XMLParserException Thrown when XML document is malformed.
     */
    public boolean parseStream( XMLHandler documentHandler, InputStream inputStream ) throws com.hp.webapp.toolboxmanager.devkit.parser.XMLParserException
    {
        boolean retval = false;

        // A null handler parses nothing and returns false.
        if ( null != documentHandler ) {
            try{
                m_currentHandler = documentHandler;

                SAXParser parser = new SAXParser();
                // External entities and the external DTD are not read, so parsing uses only the
                // given stream.
                parser.setFeature( "http://xml.org/sax/features/external-general-entities", false );
                parser.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
                parser.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
                // This object receives the SAX events and forwards them to m_currentHandler.
                parser.setContentHandler( this );
                parser.parse( new InputSource(inputStream) );

                retval = true;
            } catch( Exception e ) {
                DebugOutput.println( "> XMLParser, parseStream(): exception thrown: " + e.toString(), 1 );
                DebugOutput.printStackTrace( e, 1 );
                m_lastError = e.toString() + " - " + m_lastError;
                throw new XMLParserException( "Parse failed: " + e.toString() );
            }
        }

        return retval;
    }

    public String getLastError()
    {
    	return m_lastError;
    }

    /** SAX content handler.
     *
     * @throws SAXException Thrown when XML handler failure occurred.
     */
    public void startDocument() throws SAXException
    {
        // Receives the path given to parseDocument. When parseStream is called directly, this is
        // null or the path of an earlier document.
        m_currentHandler.onDocumentStart( m_currentDocumentName );
    }

    /** SAX content handler.
     *
     * @throws SAXException Thrown when XML handler failure occurred.
     */
    public void endDocument() throws SAXException
    {
        try {
            m_currentHandler.onDocumentEnd();
        } catch( Exception e ) {
			m_lastError = "endDocument error: " + e.toString();
		    throw new SAXException( "endDocument error", e );
        }
    }

    /** SAX content handler.
     *
     * @param namespaceURI The name space URI.
     * @param localName The local name.
     * @param elementName The element name.
     * @param attrs The XML attributes.
     *
     * @throws SAXException Thrown when XML handler failure occurred.
     */
    public void startElement( String namespaceURI, String localName, String elementName, Attributes attrs) throws SAXException
    {
        // Text before this tag is delivered first, keeping handler events in document order.
        flushValue();
        // Handlers see localName; elementName appears only in messages. A false return aborts the
        // whole parse with a SAXException.
        if ( m_currentHandler.onBeginTag(localName) ) {
            if ( null != attrs ) {
                for ( int i = 0; i < attrs.getLength(); i++ ) {
                    m_currentHandler.onAttribute( attrs.getLocalName(i), attrs.getValue(i) );
                }
            }

        } else{
			m_lastError = "XMLParser: startElement: (" + elementName + ") tag not handled properly";
            DebugOutput.println( "> XMLParser, startElement(), Unexpected Tag: " + elementName, 1);
            throw new SAXException( "Unexpected Tag: " + elementName );
        }
    }

    /** SAX content handler.
     *
     * @param namespaceURI The name space URI.
     * @param localName The local name.
     * @param elementName The element name.
     *
     * @throws SAXException Thrown when XML handler failure occurred.
     */
    public void endElement( String namespaceURI, String localName, String elementName) throws SAXException
    {
        flushValue();
        // As with start tags, a false return from onEndTag stops the parse.
        if ( !m_currentHandler.onEndTag(localName) ) {
			m_lastError = "XMLParser: endElement: " + elementName + " wasn't handled";
            DebugOutput.println( "> XMLParser, endElement(), end tag " + elementName + " wasn't handled", 1 );
            throw new SAXException( "end tag " + elementName + " wasn't handled" );
        }
    }

    /** SAX content handler.
     *
     * @param ch The character buffer.
     * @param start The start index.
     * @param length The length of character array.
     *
     * @throws SAXException Thrown when XML handler failure occurred.
     */
    public void characters( char []ch, int start, int length) throws SAXException
    {
        // Nothing is passed on here; flushValue delivers the text at the next tag.
        m_text.append( ch, start, length );
    }

    /** SAX may hand one text in several pieces: the handler gets it whole, at the next tag. */
    private void flushValue() throws SAXException
    {
        String value = m_text.toString();
        // Cleared before delivery so a thrown exception leaves no text to be sent again.
        m_text.setLength( 0 );

        // If null if after all whitespace has been removed, then this
        // indicated a white space element.  This can be ignored.
        // The onValue() function should not be called for these elements.

        if ( value.trim().length() > 0 ) {
            try{
                // The handler gets the trimmed text, e.g. "  42\n" arrives as "42".
                m_currentHandler.onValue( value.trim() );
            } catch ( UnexpectedXMLValueException e ) {
				m_lastError = e.toString();
    			throw new SAXException( "XMLParser: characters: ", e );
            }
        }
    }

    /** SAX content handler (unused).
     *
     * @param ch Character buffer.
     * @param start The starting length.
     * @param length The length of ch buffer.
     *
     * @throws SAXException Thrown when XML handler failure occurred.
     */
    public void ignorableWhitespace( char []ch, int start, int length) throws SAXException {}

    /** SAX content handler (unused).
     *
     * @param target Content target.
     * @param data Processing instruction data.
     *
     * @throws SAXException Thrown when XML handler failure occurred.
     */
    public void processingInstruction( String target, String data) throws SAXException {}

    /** SAX content handler.
     *
     * @param locator The locator to use.
     */
    public void setDocumentLocator( Locator locator )
    {
        m_locator = locator;
    }

    /** SAX content handler (unused).
     *
     * @param name The entity name.
     *
     * @throws SAXException Thrown when XML handler failure occurred.
     */
    public void skippedEntity( String name ) throws SAXException {}

    /** SAX content handler (unused).
     *
     * @param prefix The name space prefix of the URI.
     * @param uri The URI of the name space.
     *
     * @throws SAXException Thrown when XML handler failure occurred.
     */
    public void startPrefixMapping( String prefix, String uri ) throws SAXException {}

    /** SAX content handler (unused).
     *
     * @param prefix The name space prefix of the URI.
     *
     * @throws SAXException Thrown when XML handler failure occurred.
     */
    public void endPrefixMapping( String prefix ) throws SAXException {}

    /**
     * Verify the filename parameter.
     *
     * @param inFilename The input filename to be verified.
     *
     * @return String Returns verified filename.
     */
    private String verifyFilename( String inFilename )
    {
        String retval = "";

		File testFile = new File( inFilename );
        // A relative name is joined to the "HomePath" preference without adding a separator, e.g.
        // "/data/" + "d.xml" gives "/data/d.xml".
        if ( !testFile.isAbsolute() ) {
			testFile = new File( Preferences.getValue("HomePath") + inFilename );
		}
		// A missing file yields "", which parseDocument takes as not found.
		if ( testFile.exists() ) {
			retval = testFile.getAbsolutePath();
		}

        return retval;
    }

}
