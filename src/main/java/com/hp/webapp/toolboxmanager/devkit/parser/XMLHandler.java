package com.hp.webapp.toolboxmanager.devkit.parser;

/**
 * The base class, XMLHandler, is responsible for managing XML documents.
 * All document handlers are derived from this class.
 * These handlers manage their own child handlers, providing a clean
 * tree-type structure for information processing.
 */
public class XMLHandler {
    //
    // Public Members
    //
    /**
     * Pointer to the current handler.
     */
    protected XMLHandler m_currentHandler = null;

    /** Constructor
     */
    public XMLHandler()
    {}

    /**
    * Handles a begin tag in the document.
    * If the m_currentHandler is defined, then this tag is passed to the handler.
    *
    * @param szName Tag name.
    *
    * @return boolean The function returns successful(true) or unsuccessful(false)
    */
    public boolean childBeginTag( String szName )
    {
        // With no child this returns false, which the stream parser treats as an unexpected tag.
        boolean retval = false;

        if ( null != m_currentHandler ) {
            retval = m_currentHandler.onBeginTag( szName );
        }

        return retval;
    }

    /**
     * The default behavior of this function is to forward the call
     * to the current handler.  This function can be overrided by derived
     * classes to handle special tags.
     *
     * @param szName The derived class will overried this function to
     * retrieve the beginning tag.
     *
     * @return boolean The function returns successful(non-zero) or unsuccessful(zero)
     */
    public boolean onBeginTag( String szName )
    {
        boolean retval = false;

        // The base class only delegates, so a handler that overrides nothing accepts a tag only
        // when its child does.
        retval = childBeginTag( szName );

        return retval;
    }

    /**
     * Handles an ending tag.
     *
     * @param szName The tag name.
     *
     * @return boolean The function returns successful(non-zero) or unsuccessful(zero)
     */
    public boolean childEndTag( String szName )
    {
        boolean retval = false;

        if ( null != m_currentHandler ) {
            retval = m_currentHandler.onEndTag( szName );
        }

        return retval;
    }

    /**
     * The default behavior of this function is to forward the call
     * to the current handler.  This function can be overriden by derived
     * classes to handle special tags.
     *
     * @param szName The derived class will overriden this function to
     * retrieve the ending tag.
     *
     * @return boolean The function returns successful(non-zero) or unsuccessful(zero)
     */
    public boolean onEndTag( String szName ) {
        boolean retval = false;

        // With no child, an end tag is reported as unhandled and the stream parser stops.
        retval = childEndTag( szName );

        return retval;
    }

    /** Handles a value for a tag.
     *
     * @param szValue The value of the tag.
     */
    public void onValue( String szValue ) throws UnexpectedXMLValueException
    {
        // Text is silently dropped when there is no child, unlike tags, which fail.
        if ( null != m_currentHandler ) {
            m_currentHandler.onValue( szValue );
        }
    }

    /** Handles an XML attribute.
     *  If derived classes have a special need to handle attirbutes, then this
     *  function must be overiden.
     *
     * @param szAttrName Attribute name.
     * @param szAttrValue Attribute value.
     * @return boolean The function returns successful(non-zero) or unsuccessful(zero)
     */
    protected boolean childAttribute( String szAttrName, String szAttrValue )
    {
        boolean retval = false;

        // The result comes from the child, or false with none. The stream parser ignores this
        // result.
        if ( null != m_currentHandler ) {
            retval = m_currentHandler.onAttribute( szAttrName, szAttrValue );
        }

        return retval;
    }

    /** Handles an XML attribute.
     *  If derived classes have a special need to handle attirbutes, then this
     *  function must be overiden.
     *
     * @param szAttrName Attribute name.
     * @param szAttrValue Attribute value.
     * @return boolean The function returns successful(non-zero) or unsuccessful(zero)
     */
    public boolean onAttribute( String szAttrName, String szAttrValue )
    {
        boolean retval = false;

        retval = childAttribute( szAttrName, szAttrValue );

        return retval;
    }

    /**
     * Handles a document start encountered by the XMLParser.
     *
     * @param documentName The document name.
     */
    protected void childDocumentStart( String documentName )
    {
        // Document start and end reach only the current child, one level per handler.
        if ( null != m_currentHandler ) {
            m_currentHandler.onDocumentStart( documentName );
        }
    }

    /**
     * Handles a document start encountered by the XMLParser.
     *
     * @param documentName The document name.
     */
    public void onDocumentStart( String documentName )
    {
        childDocumentStart( documentName );
    }

    /**
     * Handles a document end encountered by the XMLParser.
     */
    protected void childDocumentEnd()
    {
        if ( null != m_currentHandler ) {
            m_currentHandler.onDocumentEnd();
        }
    }

    /**
     * Handles a document end encountered by the XMLParser.
     */
    public void onDocumentEnd()
    {
        childDocumentEnd();
    }

    /**
     * Retrieves the XML handler value.
     */
    public Object getValue()
    {
        // A handler that produces nothing returns null; ValueHandler overrides this with its
        // parsed value.
        return null;
    }

}
