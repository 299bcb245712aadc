package com.hp.webapp.toolboxmanager.devkit.pml;

import com.hp.webapp.tablerock.devkit.pml.PrinterObjectAttributeException;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;

/**
 * This class maintains the information about a specific 'Printer Object'.
 * It encapsulates the printer object information and defines methods through which 
 * its values are mapped to and from XML.
 * 
 */
public class PrinterObject implements IDevKitConstants {

	// Private member variables describing the printer object
	private String m_snmpOid;
	private String m_pmlOid;
	private Object m_value; // element value associated with the printerobject
	private int m_access;
	private int m_syntax;

	/**
	 * Constructor for PrinterObject.
	 * Creates a new PrinterObject with the specified snmpOid, pmlOid, access mode and syntax.
	 * 
	 * @param snmpOid
	 *            the snmpOid of the printer object to create
	 * @param pmlOid
	 *            the pmlOid of the printer object to create
	 * @param access
	 *            integer representing the access mode of the printer object.
	 * @param syntax
	 *            integer representing the syntax of the printer object.
	 * 
	 */
	public PrinterObject(String snmpOid, String pmlOid, Integer access, Integer syntax) {
		m_snmpOid = snmpOid;
		m_pmlOid = pmlOid;
		// A null access or syntax throws NullPointerException when it is unboxed here.
		m_access = access.intValue();
		m_syntax = syntax.intValue();
		// The value stays null until setValue is called.
		m_value = null;

	} // PrinterObject()

	/**
	 * Method isCollection.
	 * 
	 * @return a boolean indicating whether this printer object represents a 'HP Standard Collection object'.
	 */
	public boolean isCollection() {
		return false;
	}

	/**
	 * Method getValue.
	 * 
	 * @return Object the value currently associated with this printer object
	 */
	protected Object getValue() {
		return m_value;
	}

	/**
	 * Method getSnmpOid.
	 * 
	 * @return String the snmpObId for this printer object
	 */
	protected String getSnmpOid() {
		return m_snmpOid;
	} // getSnmpOid(

	/**
	 * Method getPmlOid.
	 * 
	 * @return String the pml Object ID for this printer object
	 */
	protected String getPmlOid() {
		return m_pmlOid;
	} // getPmlOid(

	/**
	 * Method getAccess.
	 * 
	 * @return int the access mode for this printer object
	 */
	protected int getAccess() {
		return m_access;
	} // getAccess(

	/**
	 * Method getSyntax.
	 * 
	 * @return int the syntax defined for this printer object
	 */
	protected int getSyntax() {
		return m_syntax;
	} // getSyntax(

	/**
	 * Method setValue.
	 * Sets the value of the printer object.
	 * 
	 * @param value
	 *            a refernce to the object containing the value to be associated
	 *            with this printer object
	 */
	protected void setValue(Object value) {
		m_value = value;
	} // setValue(String value)

	/**
	 * Method setSnmpOid.
	 * Sets the value of the printer object snmpOid.
	 * 
	 * @param oid
	 *            value representing the snmpOid to set for the printer object
	 *            representation maintained by PrinterObject.
	 */
	protected void setSnmpOid(String oid) {
		m_snmpOid = oid;
	} // setSnmpOid(...)

	/**
	 * Method setPmlOid.
	 * Sets the value of the printer object pmlOid.
	 * 
	 * @param oid
	 *            value representing the pmlOid to set for the printer object
	 *            representation maintained by PrinterObject.
	 */
	protected void setPmlOid(String oid) {
		m_pmlOid = oid;
	} // setPmlOid(...)

	/**
	 * Method setAccess.
	 * Sets the value of the printer object access.  The access represents
	 * how an object can be accessed: read, read/write, etc...
	 * 
	 * @param access
	 *            value representing the access to set for the printer object
	 *            representation  maintained by PrinterObject.
	 */
	protected void setAccess(int access) {
		m_access = access;
	} // setAccess()

	/**
	 * Method setSyntax.
	 * Sets the value of the printer object syntax.  The syntax represents
	 * the data type of the data stored in the printer object: string, int, etc.
	 * 
	 * @param syntax
	 *            value representing the syntax to set for the printer object
	 *            representation  maintained by PrinterObject.
	 */
	protected void setSyntax(int syntax) {
		m_syntax = syntax;
	} // setSyntax(...)

	/**
	 * Method isRead.
	 * 
	 * @return boolean a value indicating whether this object is readable (access bit 1)
	 */
	protected boolean isRead() {
		// Access is a bit mask: 1 is read, 2 is write and 4 is trap. For example, access 3 is
		// readable and writable but not trappable.
		return ((m_access & 1) == 1? true : false);
	}

	/**
	 * Method isWrite.
	 * 
	 * @return boolean a value indicating whether this object is writable (access bit 2)
	 */
	protected boolean isWrite() {
		return ((m_access & 2) == 2? true : false);
	}

	/**
	 * Method isTrappable.
	 * 
	 * @return boolean a value indicating whether this object is trappable (access bit 4)
	 */
	protected boolean isTrappable() {
		return ((m_access & 4) == 4? true : false);
	}

	/**
	 * <CODE>mapObjToXml</CODE> is used to map the primitive objects associated
	 * with this <CODE>PrinterObject</CODE> to be used to create an XML document.
	 * 
	 * @param obj
	 *            the primitive object associated with this
	 *            <CODE>PrinterObject</CODE>
	 * @return the object itself for syntax 9, otherwise its string form
	 */
	protected Object mapObjToXml(Object obj) {
		// Syntax 9 values are passed through unchanged. Any other syntax is converted to its
		// string form, so obj must not be null.
		if (m_syntax != 9) {
			return obj.toString();
		}
		return obj;
		}

	/**
	 * Converts the string read from the XML document into the object type
	 * matching the syntax of this <CODE>PrinterObject</CODE>.
	 * 
	 * @param obj
	 *            the string value read from the XML document
	 * @return the value converted according to the syntax
	 * @throws PrinterObjectAttributeException
	 */
	protected Object mapXmlToObj(Object obj) throws PrinterObjectAttributeException {

		String myString = new String();
		// The cast requires a String, and any other type throws ClassCastException.
		myString = (String)obj;
		switch (m_syntax) {
			case 0:
			case 5:
				// Syntaxes 0 and 5 become the bytes of the string in the platform default charset.
				return myString.getBytes();
				
			case 1:
			case 2:
			case 8:
				// Text that is not an integer throws NumberFormatException, not
				// PrinterObjectAttributeException. For example, "42" becomes Integer 42.
				return new Integer(myString);

			case 3:
				// For example, "1.5" becomes Float 1.5, and text that is not a number throws
				// NumberFormatException.
				return new Float(myString);				

				// Syntax 9 and any syntax not listed above keep the string unchanged.
				default:
				return myString;			
		}
	}
}
