/*
 * Copies a fragment of an XML file into an output stream. domTree parses the file, or reuses the
 * DOM cached for that path, and then getImportText walks the tree following tagList, one element
 * name per level. Once the element at the final level is matched, its children are written back
 * out as XML text. The walk's position lives in shared fields (level, sibling flag, copy flag), so
 * domTree resets them before every walk.
 */
package com.hp.webapp.toolboxmanager.devkit.parser;

import com.hp.webapp.toolboxmanager.devkit.LogFile;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ImportHandler
{
protected FileOutputStream	m_fileWriteImport = null;
protected Vector			m_tagList;
/**
 * Parsed documents keyed by file path and kept for the life of the handler, so a file changed on
 * disk after its first parse is still read from the cached copy.
 */
protected HashMap			m_domTree = new HashMap();
protected int				m_currentLevel;
protected int				m_finalLevel;
protected boolean			m_brother;
protected boolean			m_copy;

/**
This method sets up the Level and text for printer, calling getImportText( returns all text
up to final level.
 */
public void domTree( String filePath, Vector tagList_, int finalLevel, FileOutputStream fileWrite )
{
	Document	document = null;

	m_fileWriteImport = fileWrite;
	// Levels are zero-based indexes into tagList, so with tagList A, B, C and finalLevel 3 the
	// copy starts once an element named C is matched at index 2.
	m_finalLevel = finalLevel - 1;
	m_currentLevel = 0;
	m_brother = false;
	m_copy = false;
	m_tagList = tagList_;

	if ( m_domTree.containsKey( filePath ) )
	{
		document = (Document)m_domTree.get( filePath );
	}
	else
	{
		try
		{
			DocumentBuilderFactory	factory_ = DocumentBuilderFactory.newInstance();
		
			factory_.setValidating( false );
			// keep external entities out of the parsed document
			factory_.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			factory_.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			factory_.setXIncludeAware( false );

			DocumentBuilder			builder = factory_.newDocumentBuilder();
			
			document = builder.parse( filePath );
			// Only successful parses are cached; a failing file is logged, nothing is written, and
			// it is parsed again on the next call.
			m_domTree.put( filePath, document );
		}
		catch ( Exception e )
		{
			LogFile.msg( filePath + " could not be parsed. Constructor failed" );
		}
	}

	if ( null != document )
	{
		getImportText( document );
	}

	return;
}

/**
The method gets all the Text up to the final level called in domTree().
 */
protected void getImportText( Node doc )
{
	Node node = doc;
	int type = node.getNodeType();

	switch( type )
	{
		case Node.DOCUMENT_NODE:
		{
			getImportText(((Document)node).getDocumentElement());
			break;
		}

		case Node.ELEMENT_NODE:
		{
			if ( false == m_copy )
			{
				// The element continues the path only if its name is the tag expected at this
				// depth and it was not re-entered from below with m_brother set, which marks a
				// parent whose subtree is already searched.
				if ( doc.getNodeName().equals((String)m_tagList.get(m_currentLevel)) && false == m_brother )
				{
					if ( m_currentLevel == m_finalLevel )
					{
						NodeList children = node.getChildNodes();

						if ( null != children )
						{
    						int len = children.getLength();
        					// Set before the children are visited so every descendant is written;
        					// the matched element's own start and end tags are not, because the
        					// flag is cleared before the closing check at the end.
        					m_copy = true;
        					
							for ( int i = 0; i < len; i++ )
							{
								Node childDoc = children.item(i);
								
								getImportText(childDoc);
							}
    					}

						m_copy = false;
					}
					else
					{
						NodeList children = node.getChildNodes();
						
						if ( null != children )
						{
    						int len = children.getLength();
    					
							// Descends into the first element child only, passing over text nodes;
							// if that child does not match, the sibling search moves across.
							for ( int i = 0; i < len; i++ )
							{
								Node childDoc = children.item(i);

								if ( Node.ELEMENT_NODE == childDoc.getNodeType() )
								{
									m_currentLevel++;
									getImportText(childDoc);
						
									break;
								}
							}
						}
						else
						{
							m_brother = true;
							getImportText(node);
						}
					}
				}
				else
				{
					Node parent_ = null;
					Node brother_ = doc;

					while ( null != (brother_=brother_.getNextSibling())  )
					{
						if ( Node.ELEMENT_NODE == brother_.getNodeType() )
						{
							m_brother = false;
							getImportText(brother_);
							break;
						}
					}

					// no element sibling left, climb back to the parent
					if ( null == brother_ )
					{
						// With no element sibling left, the walk goes one level up and re-enters
						// the parent with m_brother set so the parent's siblings are searched;
						// reaching level 0 ends the walk.
						parent_ = doc.getParentNode();
						
						if ( Node.ELEMENT_NODE == parent_.getNodeType() )
						{
							m_currentLevel--;
							
							if ( 0 != m_currentLevel )
							{
								m_brother = true;
								
								getImportText( parent_ );
							}
						}
					}
				}
			}
			else
			{
				try
				{
					String name = "<" + node.getNodeName();
					m_fileWriteImport.write(name.getBytes());
				
					NamedNodeMap atts = node.getAttributes();
					
					for ( int i = 0; i < atts.getLength(); i++ )
					{
						Node atr = atts.item(i);
						String temp = " " + atr.getNodeName()+"=\""+atr.getNodeValue()+"\"";
						m_fileWriteImport.write(temp.getBytes());
					}
	
					name = ">";
					m_fileWriteImport.write(name.getBytes());
				}
				catch ( IOException e )
				{
					LogFile.msg( "ImportHandler " + e );
				}
				
				NodeList children = node.getChildNodes();
				
				if ( null != children )
				{
					int len = children.getLength();
					m_copy = true;
    					
					for ( int i = 0; i < len; i++ )
					{
						Node childDoc = children.item(i);
								
						getImportText(childDoc);
					}
				}
			}
			break;
		}
		case Node.ENTITY_REFERENCE_NODE:
		{
			break;
		}
		case Node.CDATA_SECTION_NODE:
		{
			break;
		}
		case Node.TEXT_NODE:
		{
			try
			{
				// Ampersands are escaped before angle brackets so the ampersands introduced by
				// &lt; are not escaped twice.
				String text = node.getNodeValue().replace( "&", "&amp;" ).replace( "<", "&lt;" );
				m_fileWriteImport.write(text.getBytes());
			}
			catch ( IOException e )
			{
				LogFile.msg( "ImportHandler " + e );
			}
			break;
		}
	}
	if ( Node.ELEMENT_NODE == type && true == m_copy )
	{
		try
		{
			String name = "</" + node.getNodeName() + ">";
			m_fileWriteImport.write(name.getBytes());
		}
		catch ( Exception e )
		{
			LogFile.msg( "ImportHandler " + e );
		}
	}
}
}
