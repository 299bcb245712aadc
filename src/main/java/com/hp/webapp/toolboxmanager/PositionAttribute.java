/*
 * Holds the properties of one position in the inherited element map and builds a tree of
 * MenuAttribute entries from "menu" tokens. Menu IDs are dash-separated index paths such as "1",
 * "1-1" and "1-2". The navigation methods find a child by appending "-1" to an ID and the next
 * sibling by incrementing its last segment, then look that key up in the same map.
 */
package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.LogFile;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class PositionAttribute extends Attribute
{
	/**
	 * The menu most recently created or updated by processPosition, not the root of the tree.
	 */
	private MenuAttribute menuAttribs;
	private Integer m_posIndex;

	private int m_numMenus = 0;

	public PositionAttribute(Integer posIndex, StringTokenizer tokens, String value)
	{
		m_posIndex = posIndex;
		processPosition(tokens, value);
	}

	/**
	 * Reads the tokenizer to its end. A "menu" token must be followed by a menu ID and then a
	 * property name, and any other token is stored as a key with the given value. Errors are
	 * logged and the loop carries on, such as running out of tokens or finding a non-menu element
	 * already stored under the ID.
	 */
	public void processPosition(StringTokenizer tokens, String value)
	{
		while (tokens.hasMoreTokens())
		{
			String property = tokens.nextToken();

			if (property.equals("menu")) {
				try {
					String menuID = new String(tokens.nextToken());
					// if this menu already exists...
					menuAttribs = (MenuAttribute)super.getElement(menuID);
					if (menuAttribs != null) {
						menuAttribs.processProperty(tokens.nextToken(), value);
					} else {
						menuAttribs = new MenuAttribute(menuID, tokens.nextToken(), value);
						super.setElement(menuID, menuAttribs);
						// Counts only menus created here, so further properties for an existing ID
						// leave the count unchanged.
						m_numMenus++;
					}
				}
				catch (Exception e) {
					String errMsg = "Could not process Menu attribute: " + e.getMessage();
					DebugOutput.println(errMsg, 5);
					LogFile.msg(errMsg);
				}
			} else {
				super.setElement(property, value);
			}
		}
	}

	public MenuAttribute getMenus()
	{
		return menuAttribs;
	}

	public Integer getIndex()
	{
		return m_posIndex;
	}

	public Integer getNumMenus()
	{
		return new Integer(m_numMenus);
	}

	/**
	 * Counts top-level IDs "1", "2" and onward and stops at the first gap; with "1", "2" and "4"
	 * present the result is 2.
	 */
	public Integer getNumBaseMenus()
	{
		int numMenus = 0;
		String id = "1";
		while (true) {
			Object value = super.getElement(id);
			if (value == null) {
				break;
			}
			numMenus++;
			int intID = Integer.parseInt(id);
			intID++;
			id = String.valueOf(intID);
		}
		return new Integer(numMenus);
	}

	public boolean hasSubMenu(String menuID)
	{
		Object value = null;
		value = super.getElement(menuID + "-1");
		MenuAttribute menuAttribs = (MenuAttribute)value;

		return (value == null) ? (false):(true);
	}

	/**
	 * For "1-2" this builds the prefix "1-" and checks "1-3". The ID needs at least one numeric
	 * segment, or nextToken or parseInt throws.
	 */
	public boolean hasOtherSameLevelMenu(String menuID)
	{
		String id = "";
		StringTokenizer tks = new StringTokenizer(menuID, "-");
		int total = tks.countTokens();
		for (int i=1 ; i<total ; i++) {
			id += tks.nextToken() + "-";
		}
		int index = Integer.parseInt(tks.nextToken());
		index++;

		Object value = null;
		value = super.getElement(id + index);

		return (value == null) ? (false):(true);
	}

	public MenuAttribute nextSubMenu(String menuID)
	{
		Object value = null;
		value = super.getElement(menuID + "-1");
		MenuAttribute menuAttribs = (MenuAttribute)value;

		return menuAttribs;
	}

	public MenuAttribute nextSameLevelMenu(String menuID)
	{
		String id = "";
		StringTokenizer tks = new StringTokenizer(menuID, "-");
		int total = tks.countTokens();
		for (int i=1 ; i<total ; i++) {
			id += tks.nextToken() + "-";
		}
		int index = Integer.parseInt(tks.nextToken());
		index++;

		Object value = null;
		value = super.getElement(id + index);
		MenuAttribute menuAttribs = (MenuAttribute)value;

		return menuAttribs;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("com.hp.webapp.toolbox.PositionAttribute: ");
		buffer.append("\r\n");

		// Sorting the keys gives a stable output order, with one "key = 'value'" line per entry.
		TreeSet sortedByKey = new TreeSet(m_Tree.keySet());
		Iterator it = sortedByKey.iterator();
		while (it.hasNext()) {
			String key = (String)it.next();
			buffer.append("  - ");
			buffer.append(key);
			buffer.append(" = '");
			buffer.append(m_Tree.get(key));
			buffer.append("'\r\n");
		}

		return buffer.toString();
	}

	public Attribute duplicate()
	{
		return null;
	}
}
