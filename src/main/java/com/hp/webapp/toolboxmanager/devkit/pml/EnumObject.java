package com.hp.webapp.toolboxmanager.devkit.pml;

import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * <em>IMPORTANT</em>: This is not the java enum!!
 * 
 * This class represents a 'HP Standard Enumerator.'
 * It maps these enums to values reported via PML.
 * 
 */
public class EnumObject extends PrinterObject {
	/**
	 * This map is used to map the names of the various items to their
	 * respective Integers.
	 */
	HashMap m_StrToIntMap;

	/**
	 * This map is used to map the Integers to their respective item names.
	 */
	HashMap m_IntToStrMap;

	/**
	 * The EnumObject Constructor.  Creates a new EnumObect and processes the
	 * itemsString parameter to initialize the hashmaps of this object.
	 *  
	 * @param snmpOid
	 * @param pmlOid
	 * @param access
	 * @param syntax
	 * @param itemsString
	 */
	public EnumObject(String snmpOid, String pmlOid, Integer access, Integer syntax, String itemsString) {
		// The parent constructor must run first, since processItems only fills the maps that the
		// parent constructor does not touch.
		super(snmpOid, pmlOid, access, syntax);

		processItems(itemsString);

	} // EnumObject()

	/**
	 * Method processItems.
	 * @param itemsString
	 */
	private void processItems(String itemsString) {
		m_StrToIntMap = new HashMap();
		m_IntToStrMap = new HashMap();

		final String tokenizer = ";";

		// Items are ';'-separated entries of the form name(value), so "ON(1);OFF(2)" maps ON to 1
		// and 2 to OFF. An empty string leaves both maps empty.
		StringTokenizer itemTokens = new StringTokenizer(itemsString, tokenizer);
		String item;
		while (itemTokens.hasMoreTokens()) {
			item = itemTokens.nextToken();
			// An item without '(' or ')' throws StringIndexOutOfBoundsException. A repeated name
			// or value overwrites the earlier entry.
			String name = item.substring(0, item.indexOf("("));
			Integer enumValue = new Integer(item.substring(item.indexOf("(") + 1, item.indexOf(")")));
			m_StrToIntMap.put(name, enumValue);
			m_IntToStrMap.put(enumValue, name);
		}
	} // processItems()

} // class EnumObject
