package com.hp.webapp.toolboxmanager.devkit;

import java.io.ByteArrayOutputStream;

import org.apache.xalan.xpath.xml.FormatterToXML;
import org.apache.xalan.xpath.xml.TreeWalker;
import org.apache.xerces.dom.DOMImplementationImpl;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This class builds a DOM document and serializes it to an XML string.
 */
public class XMLGenerator
{
  
    ///////////////////////////////////////////////////////////////////////////
    // Instances Variables.
    ///////////////////////////////////////////////////////////////////////////
    
    /** The basic memory root parent node of the memory XML document structure. */
    protected Document    m_Document;

    /** The root element node for thsi document. */
    protected Element    m_Root;

    protected int               i = 0;

    ///////////////////////////////////////////////////////////////////////////
    // Constructor/Destructor.
    ///////////////////////////////////////////////////////////////////////////    
 
    /**
     * This constructor creates a new document whose root element has the given tag name.
     *
     * @param RootTagName the name of the tag that should be at the root of this document
     *
     */
    public XMLGenerator(String RootTagName)
     {
         // Passing null for the namespace and the doctype gives a document that already holds one
         // root element named RootTagName. Every null-parent append attaches to that element.
         m_Document = ((DOMImplementation) new DOMImplementationImpl()).createDocument (null, RootTagName, null);
         m_Root = m_Document.getDocumentElement();
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // Content Editing Methods.
    ///////////////////////////////////////////////////////////////////////////    
 
    
    /**
     *
     * Append an element node to the given parent node. If the parent is null,
     * the new element node is appended to the document root element. Error
     * trapped.
     *
     * @param root The parent node
     * @param tagName Tag of the element node
    */
    public Node appendElementNode (Node root, String tagName)
    {
        // Returns null when creation or attachment throws. For example, a tag name with invalid
        // XML characters fails createElement, and a parent owned by another Document fails
        // appendChild.
        Element elem;
        
        try 
        {
            if (m_Document != null)
            {
                // Create the information which is to be added at the appropriate node.
                elem = m_Document.createElement(tagName);

                // Hook the information under the appropriate node 
                if (root == null) {
                    // A null parent means the document root, never the Document node itself. The
                    // Document node may hold only one element.
                    m_Root.appendChild (elem);                    
                }
                else {
                    root.appendChild(elem);
                }
                return (elem);
            }
        }
        catch (Exception e)
        {
            // Failures are only logged, so callers must check for a null result.
            DebugOutput.println ("-> XMLGenerator:appendElementNode: " + e.getMessage(), 2);
        }
        return (null);
    }

    /**
     *
     * Append a text node to the given parent node. If the parent is null,
     * the new text node is appended to the document root element. Error
     * trapped.
     *
     * @param root The parent node
     * @param tagName Tag of the text node
     * @param data The string data is to be placed
     */
    public Node appendTextNode (Node root, String tagName, String data)
    {

        // Unlike appendElementNode, the created element is returned even when attaching it throws.
        // A non-null result does not prove the node is in the tree.
        Node child = null;

        try {
            if (m_Document != null) {

                // Create the information which is to be added at the appropriate node.
                child = m_Document.createElement(tagName);
                // The data becomes a single text child. The serializer handles character escaping,
                // so markup characters are allowed here.
                Text textNode = m_Document.createTextNode(data);
                child.appendChild(textNode);

                // Hook the information under the appropriate node
                if (root == null) {
                    m_Root.appendChild(child);
                }
                else {
                    root.appendChild(child);
                }
            }
        }
        catch (Exception e)
        {
            DebugOutput.println ("-> XMLGenerator:appendTextNode: " + e.getMessage(), 2);
        }
        return child;
    }

    /**
     *
     * Append an element node with one attribute to the given parent node. If the
     * parent is null, the new element node is appended to the document root element.
     * Error trapped.
     *
     * @param root The parent node
     * @param tagName Tag of the element node
     * @param attrName Attribute name
     * @param attrValue Value of the attribute
    */
    public Node appendElementNode (Node root, String tagName, String attrName, String attrValue)
    {
        // Same contract as the two-argument version: null on any failure, with the attribute set
        // before attachment.
        Element elem;

        try {
            if (m_Document != null)
            {
                // Create the information which is to be added at the appropriate node.
                elem = m_Document.createElement(tagName);
                elem.setAttribute (attrName, attrValue);

                // Hook the information under the appropriate node
                if (root == null) {
                    m_Root.appendChild (elem);
                }
                else {
                    root.appendChild(elem);
                }
                return (elem);
            }
        }
        catch (Exception e) {
            DebugOutput.println ("-> XMLGenerator:appendTextNode: " + e.getMessage(), 2);
        }
        return (null);
    }


    /**
     *
     * Append a text node with one attribute to the given parent node. If the
     * parent is null, the new text node is appended to the document root element.
     * Error trapped.
     *
     * @param root The parent node
     * @param tagName Tag of the text node
     * @param data The string data is to be placed
     * @param attrName Attribute name
     * @param attrValue Value of the attribute
     */
    public void appendTextNode (Node root, String tagName, String data, String attrName, String attrValue)
    {
        // Returns nothing, so callers cannot tell whether the node was created or attached.
        Node child;

        try {
            if (m_Document != null)
            {
                // Create the information which is to be added at the appropriate node.
                child = m_Document.createElement(tagName);
                ((Element) child).setAttribute (attrName, attrValue);
                Text textNode = m_Document.createTextNode(data);
                child.appendChild(textNode);

                // Hook the information under the appropriate node
                if (root == null) {
                    m_Root.appendChild(child);
                }
                else {
                    root.appendChild(child);
                }
            }
        }
        catch (Exception e)
        {
            DebugOutput.println ("-> XMLGenerator:appendTextNode: " + e.getMessage(), 2);
        }
    }

     /**
      * Get the child nodes for the passed-in node.
      * @param node The parent node we want the subnodes for
      * @return NodeList of the children of this node
     */
    public NodeList getChildNodes (Node node) {
        // The DOM NodeList is live, so later appends and removals change what it reports.
        return (node.getChildNodes());
    }

    /**
     * Get the first child of the passed in node.
     * @param node The parent node we want the first child of
     * @return First child or null if none exist
     */
    public Node getFirstChild (Node node) {
        return (node.getFirstChild());
    }


    /**
     * Find out if the passed-in node has children
     * @param node The parent we are interested in.
     * @return Boolean for the answer.
     */
    public boolean hasChildNodes (Node node) {
        return (node.hasChildNodes());
    }

    /**
     * Remove a child node from under its parent.
     * @param parent The parent node of the child to be deleted
     * @param child The child node to be deleted.
     * @return The deleted node.
     */
    public Node removeChild (Node parent, Node child) {
        // Not error trapped, unlike the append methods. A child that is not under parent raises a
        // DOMException to the caller.
        return (parent.removeChild(child));
    }


    /**
     * Get the Number of child nodes for the passed-in node.
     * @param node The parent node we want the subnodes for
     * @return Number of children for the caller
     */
    public int getNumberOfChildren (Node node) {
        // Counts every child node, text nodes included. A node from appendTextNode therefore
        // reports 1.
        return (node.getChildNodes().getLength());
    }


    

    ///////////////////////////////////////////////////////////////////////////
    // Access myDocument.
    ///////////////////////////////////////////////////////////////////////////

    /**
     * This function returns the Document instance associated with this
     * generator
     *
     * @return The Document being built
     */
    public Document getDocument() {
        return (m_Document);
    }

    /**
     * Just get the Root Node.
     * @return The root node for convenience.
     */
    public Node getRoot() {
        return (m_Root);
    }


    /**
     * This function serializes the document tree to a string.
     *
     * @return The document as XML text, or null on failure
     */
    public String getXMLFile()
    {
        try
        {
            // Both flushes below must run before the buffer is read, or output still held by the
            // formatter is missing from the string.
            ByteArrayOutputStream fos = new ByteArrayOutputStream();
            FormatterToXML formatter = new  FormatterToXML (fos);
            TreeWalker walker = new TreeWalker( formatter );
            walker.traverse(m_Document);
            formatter.flush ();
            formatter.flushWriter();
            // The bytes are decoded with the platform default charset.
            return (fos.toString());
        } catch (Exception e) {
            DebugOutput.println ("-> XMLGenerator:outputXMLFile: " + e.getMessage(), 2);
            return (null);
        }

    }

}    

// End Class.
