package com.hp.webapp.toolboxmanager.devkit.pml;

import com.hp.webapp.tablerock.devkit.pml.PrinterObjectAttributeException;

import java.util.HashMap;
import java.util.StringTokenizer;

/**
* This class represents a 'HP Standard Collection object'.
* It maps these collections to values reported via PML.
*
*/
public class CollectionObject extends PrinterObject {

	/**
	 * This map is used to store the bitIntegers indexed by their respective
	 * bitNames.
	 */
	HashMap m_BitNameToBitIntMap;

	/**
	 * This map used to store the bitNames indexed by their respective
	 * bitIntegers.
	 */
	HashMap m_BitIntToBitNameMap;

	/**
	 * Constructor for CollectionObject.
	 * @param snmpOid
	 * @param pmlOid
	 * @param access
	 * @param syntax
	 * @param strBits
	 */
	public CollectionObject(String snmpOid, String pmlOid, Integer access, Integer syntax, String strBits) {
		super(snmpOid, pmlOid, access, syntax);

		processBits(strBits);
	} // CollectionObject()

	/**
	 * Returns a boolean indicating whether this printer object represents a
	 * 'HP Standard Collection object'.
	 * @return  boolean true in this case.
	 * @see com.hp.webapp.toolboxmanager.devkit.pml.PrinterObject#isCollection()
	 */
	public boolean isCollection() {
		return true;
	} // isCollection()

	/**
	 * Returns the name of the bit specified by the given bitInt.
	 * @param bitInt
	 * @return String the name of the bit specified by the given bitInt.
	 */
	protected String getBitName(Integer bitInt) {
		// null when no item names this bit.
		return (String) m_BitIntToBitNameMap.get(bitInt);
	} // getBitName(...)

	/**
	 * Returns the bitInt of the bit specified by the given bitName.
	 * @param bitName
	 * @return int of the bit specified by the given bitName, or -1 if unknown.
	 */
	protected int getBitInt(String bitName) {
		Integer bitInt = (Integer) m_BitNameToBitIntMap.get(bitName);
		if (bitInt == null) {
			return -1;
		} else {
			return bitInt.intValue();
		}
	} // getBitInt(...)
		
	/**
	 * mapObjToXml is used to map the primitive objects associated with this
	 * PrinterObject along with their names to be used to create an XML 
	 * document.
	 * @param   obj the primitive object associated with this PrinterObject
	 * @param   name  
	 * @return  Object to be used to create an XML document, or null if the
	 *          bit name is unknown or obj is not an Integer
	 */
	protected Object mapObjToXml(Object obj, String name) {

		Boolean result = null;
		int bitInt = -1;
		Integer bitInteger = (Integer) m_BitNameToBitIntMap.get(name);

		if (bitInteger != null) {
			bitInt = bitInteger.intValue();
			if (obj instanceof Integer) {
				// check to see if the bit is set in the object's value
				int value = (Integer) obj;
				// Bits count from the least significant: bit 3 gives mask 8, so a value of 12
				// reports true and 4 reports false.
				int bitMask = 1 << bitInt;
				result = new Boolean((value & bitMask) == bitMask);
			}
		}
		// Returns the String "true" or "false", not a Boolean. Returns null for an unknown name or
		// a non-Integer value.
		return result != null ? result.toString() : null;

	} // mapObjToXml(...)

	/**
	 * mapXmlToObj is used to map the Objects used to create the XML document
	 * back to primitive objects associated with this PrinterObject.
	 * @param  obj  The primitive associated with this PrinterObject
	 * @param  name  The name to use in creating the object.
	 * @param  element The object read from the XML document.
	 * @return Object to be used to set the value in the device.
	 * @throws PrinterObjectAttributeException
	 */
	protected Object mapXmlToObj(Object obj, String name, Object element) throws PrinterObjectAttributeException {

		if (element instanceof Boolean) {
			int bitInt = -1;
			Integer bitInteger = (Integer) m_BitNameToBitIntMap.get(name);

			if (bitInteger != null) {
				bitInt = bitInteger.intValue();
				int bitMask = 1 << bitInt;
				// Setting bit 3 turns 4 into 12. Clearing it with ~8 turns 12 into 4.
				if ((Boolean) element) {
					// set the bit in the value map
					obj = new Integer(((Integer) obj).intValue() | bitMask);
				} else {
					// set the bit to 0 in the value map
					bitMask = ~bitMask;
					obj = new Integer(((Integer) obj).intValue() & bitMask);
				}
				return obj;
			}
		} else {
			// throw an exception as we need a boolean value to set the bit. 
			throw new PrinterObjectAttributeException("incompatible types: boolean required");
		}
		// An unknown bit name yields null without an exception; only a non-Boolean element throws.
		return null;
	} // mapXmlToObj(...)

	/**
	 * Method processBits. extracts the bit names and their respective values
	 * from the collection string.
	 * @param strBits string from pml table that contains both names and values of
	 * the bits of a collection object.
	 */
	private void processBits(String strBits) {
		m_BitNameToBitIntMap = new HashMap();
		m_BitIntToBitNameMap = new HashMap();

		final String tokenizer=";";

		StringTokenizer itemTokens = new StringTokenizer(strBits, tokenizer);
		String item;
		while (itemTokens.hasMoreTokens()) {
			item = itemTokens.nextToken();
			// Items are ";"-separated in the form "name(bit)", e.g. "ready(0);busy(3)" maps ready
			// to 0 and busy to 3. A missing parenthesis or a non-numeric bit throws from the
			// constructor.
			String bitName = item.substring(0, item.indexOf("("));
			Integer bitInt = new Integer(item.substring(item.indexOf("(") + 1, item.indexOf(")")));
			m_BitNameToBitIntMap.put(bitName, bitInt);
			// A repeated name or bit number keeps the last item in that map, so the two maps can
			// then disagree.
			m_BitIntToBitNameMap.put(bitInt, bitName);
		}
	} // processBits(...)

} // class CollectionObject
