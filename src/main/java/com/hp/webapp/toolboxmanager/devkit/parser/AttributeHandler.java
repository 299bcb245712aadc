package com.hp.webapp.toolboxmanager.devkit.parser;

import java.util.EmptyStackException;
import java.util.Stack;
import java.util.TreeMap;

/**
 * An AttributeHandler encounters an element that happens to a data value
 * of element, sort of an attribute of an element.  So this handler
 * is responsible for taking that element and its value and storing
 * them into the container as the name value pair.
 * <PRE>
 *   &lt;element&gt;
 *     &lt;AttributeElementName&gt;     &lt;key&gt;
 *       &lt;Value&gt;     &lt;value&gt;
 *    </PRE>
 *
 *
 */
public class AttributeHandler extends XMLHandler
{
  /**
   * The actual container that gets built.
   */
  protected TreeMap m_container;


  /**
   * Stack of the dotted names of the nested elements.
   */
  protected Stack m_nameStack;
  
  /**
   * Keeps track of how many tags we're nested within.
   */
  protected Stack m_tagStack;

  /**
   * Keeps track of whether we're processing the ID attribute of an element.
   */
  protected boolean m_bID;


  /**
   * Constructor.  Container must be 'cast' into a TreeMap before
   * passed in.
   * @param container  TreeMap that will be filled with the name value pair.
   */
  public AttributeHandler(TreeMap container)
  {
    super();
    m_container = container;
    m_nameStack = new Stack();
    m_tagStack = new Stack();
    m_bID = false;
  } // end - AttributeHandler ( TreeMap )


  /**
   * Called for every start element inside the attribute element.  The
   * name of each nested element is joined to the name of its parent
   * with a dot to build the lookup name in the container.
   * @param tagName The name of the element which will become the attribute
   *                value lookup name in the container.
   * @return boolean    Always returns true; a protocol issue.
   */
  public boolean onBeginTag(String tagName)
  {
    String key = null;
    String uniqueKey;
    StringBuffer sb;

    // Each key is the dotted path of nested tag names.
    if (m_nameStack.empty())   // if first element
    {
      uniqueKey = tagName;     // just put in the first one
    }
    else
    {
      sb = new StringBuffer();
      sb.append( (String) m_nameStack.peek() );
      sb.append(".");
      sb.append(tagName);
      uniqueKey = sb.toString();
    }
    // The outermost tag goes only onto m_tagStack, so it never becomes part of a key. For
    // <A><B><C>, the names pushed are "B" and "B.C".
    if ( !m_tagStack.empty() )
    {
      m_nameStack.push(uniqueKey);
    }
    m_tagStack.push(tagName);

    // if this is an ID attribute for this element, then we need to
    // keep track of what's contained in the next value element
    int index = tagName.compareToIgnoreCase("ID");
    // compareToIgnoreCase returns 0 for "ID", "id" and "Id" alike.
    if (0 == index )
    {
      m_bID = true;
    }

    return(true);
  } // end -- onBeginTag ( String )


  /**
   * Ends the association on an attribute item.
   * @param tagName   Name of the element encountered to cause ending.
   * @return true if the tag matches the innermost open tag
   */
  public boolean onEndTag(String tagName)
  {
    boolean retVal = false;

    // peek is outside the try, so an end tag that arrives with an empty m_tagStack throws
    // EmptyStackException to the caller.
    String name = (String) m_tagStack.peek();
    if ( tagName.equals(name) )   // tag elements match
    {
      try
      {
        // m_nameStack is popped first. When it is empty, as it is for the outermost tag, the
        // exception skips the m_tagStack pop, so that tag stays on m_tagStack.
        m_nameStack.pop();
        m_tagStack.pop();
      }
      catch (EmptyStackException ex)
      {
        // IGNORE -- DOM doc is malformed
      }
      retVal = true;
    }
    return(retVal);
  } // end -- onEndTag ( String )


  /**
   * Stores the value under the current name.  For an ID element the value
   * is instead appended to the name of the enclosing element.
   * @param  value  the string value to be stored.
   * @throw UnexpectedXMLValueException
   */
  public void onValue(String value) throws UnexpectedXMLValueException
  {
    // Example: for <A><B><ID>x</ID><Name>v</Name>, the value "x" renames "B" to "B.x". As a
    // result, v is stored under "B.x.Name".
    if (m_bID)   // if processing ID attribute at this time
    {
      String secondLevel = null;
      String topLevel = null;

      // get the nested ID item and top level (original) item
      try
      {
        secondLevel = (String) m_nameStack.pop();
      }
      catch (EmptyStackException ex1)
      {
        // With no name on the stack, the value itself is used in both places.
        secondLevel = value;
      }

      try
      {
        topLevel = new StringBuffer().append( (String) m_nameStack.pop() ).append(".").append(value).toString();
      }
      catch (EmptyStackException ex)
      {
        topLevel = value;
      }

      // replace with new name
      m_nameStack.push(topLevel);
      m_nameStack.push(secondLevel);
     
      // Only the first value after an ID tag renames. The ID value itself is never put into
      // m_container.
      m_bID = false;   // put off processing ID
    }
    else   // either no nested ID sub-attributes to value
    {
      // peek throws EmptyStackException when a value arrives at the outermost level, because only
      // inner tags are on m_nameStack.
      String name = (String) m_nameStack.peek();
      // TreeMap keeps the keys sorted. A repeated name overwrites the earlier value.
      m_container.put(name, value);
    }
  } // end -- onValue ( String )
}
