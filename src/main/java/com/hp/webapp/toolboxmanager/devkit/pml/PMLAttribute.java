package com.hp.webapp.toolboxmanager.devkit.pml;

import com.hp.webapp.tablerock.devkit.pml.PMLException;
import com.hp.webapp.tablerock.devkit.pml.PrinterObjectAttributeException;
import com.hp.webapp.toolboxmanager.devkit.Attribute;
import com.hp.webapp.toolboxmanager.devkit.DebugOutput;
import com.hp.webapp.toolboxmanager.devkit.Device;
import com.hp.webapp.toolboxmanager.devkit.IDevKitConstants;

/**
 * Reads and writes printer objects through the native PMLJNI library, using a handle obtained for
 * the device address.
 */
public class PMLAttribute extends PrinterObjectAttribute implements IDevKitConstants {
	/** A handle that will come in handy when we're dealing with PML. */
	private int pmlHandle;

	/** Makes sure we call {@link System#loadLibrary(String)} the first time only */
	private static boolean libraryLoaded = false;

	/** A reference to the trap thread for this attribute. */
	private PMLTraps m_trapsThread = null;

	/**
	 * We really don't need to do anything different from what we already do in
	 * our base class, but since we want a copy constructor for this class, we
	 * need a constructor with this signature.
	 * 
	 * @param copy
	 *            the PMLAttribute that is the source of this copy
	 */
	public PMLAttribute(PMLAttribute copy) {
		super(copy);
	}

	/**
	 * Constructor for this class. We ask the device in which this attribute
	 * resides for its address. Once we have the address we can ask our parent
	 * to load the attribute.
	 * 
	 * @param device
	 *            the device in which this attribute resides.
	 * @param attributeName
	 *            the name of this attribute or, in the case of a composite
	 *            attribute, the name of each of its parts
	 * @throws PrinterObjectAttributeException
	 */
	public PMLAttribute(Device device, String attributeName) throws PrinterObjectAttributeException {
		super(device, attributeName);

		// pmlHandle is 0 until setAddress runs, and every native call in this class passes it. The
		// address is therefore set before load().
		setAddress((String) device.getElement("Address"));
		super.load();
	}

	/**
	 * Helper method to return the correct object identifier (OID) for this
	 * object.
	 * 
	 * @param objectToGet
	 *            the object whose OID the caller wants
	 * @return the OID for the object
	 */
	protected String getOid(PrinterObject objectToGet) {
		return objectToGet.getPmlOid();
	}

	/**
	 * Peer method to {@link #PMLAttribute(PMLAttribute)} which creates a copy.
	 * 
	 * @see com.hp.webapp.toolboxmanager.devkit.Attribute#duplicate()
	 */
	public Attribute duplicate() {
		return new PMLAttribute(this);
	}
	
	/**
	 * Initializes the native side for the given device address and keeps the
	 * resulting handle.
	 * 
	 * @param address
	 *            the address of the device
	 */
	protected synchronized void setAddress(String address) throws PMLException {
		// We need this reference if we want to work with PML on the native side
		pmlHandle = initialize(address);
	}

	/**
	 * Retrieves the current value of the object identified by <CODE>objectId</CODE> and
	 * <CODE>syntax</CODE>, and returns it to the caller.
	 * 
	 * @param objectId
	 *            the identifier of the object to read
	 * @param syntax
	 *            the syntax of the object to read
	 * @return an <CODE>Object</CODE> containing the PML object's current value
	 */
	protected Object getValue(String objectId, int syntax) throws PMLException {
		Object value;

		// Ask the native code for the value of this PML object.
		value = PMLGetObjectValue(pmlHandle, objectId, syntax);
		// Strings beginning ".2" or ".3" are returned as read; other strings go through
		// removeSymbolSet. Non-String values pass unchanged.
		if (value instanceof String && !(((String) value).startsWith(".2") || ((String) value).startsWith(".3"))) {
			value = removeSymbolSet(value);
		}

		return value;
	}

	/**
	 * getNextValue
	 * 
	 * @param strOID
	 *            oid of the object whose next value is requested
	 * @return Object[] holding the dotted OID of the next object and its
	 *         value converted according to its syntax
	 */
	protected Object[] getNextValue(String strOID) throws PMLException {
		Object[] value = new Object[3];
		Object[] nextValues = new Object[2];	/*array containing OId and value */
		Integer type;
		Object o = null;

		// Ask the native code for the next PML Object: syntax, OID, value
		value = PMLGetNextObjectValue(pmlHandle, strOID);
		// The native result holds syntax, OID and value, all as Strings, in that order. A
		// non-numeric syntax throws NumberFormatException.
		type = new Integer((String) value[0]);
		int length = ((String)value[1]).length();
		StringBuffer strOidNext = new StringBuffer((String)(value[1]));

		// put a dot in front of every character of the OID
		for(int i = 0; i < length*2; i+=2) {
			// Inserting at every even index puts a dot before each character, so "123" becomes
			// ".1.2.3".
			strOidNext.insert(i,".");
		}
		nextValues[0]= new String(strOidNext);

		// Same syntax groups as setValue: 1, 2 and 8 give Integer; 4 and 10 give String; 0, 5 and
		// 9 give byte[]; 3 gives Float. Any other code leaves the value null.
		switch (type.intValue()) {
			case 1 :
			case 2 :
			case 8 :
				o = new Integer((String) value[2]);
				break;
			case 4 :
			case 10 :
				if (!(((String) value[2]).startsWith(".2") || ((String) value[2]).startsWith(".3"))) {
					value[2] = removeSymbolSet(value[2]);
				}
				o = value[2];
				break;
			case 0 :
			case 5 :
			case 9 :
				// getBytes uses the platform default charset.
				o = ((String) value[2]).getBytes();
				break;
			case 3 :
				o = new Float((String) value[2]);
				break;
		}
		// nextValues[0] is the dotted OID and nextValues[1] the converted value.
		nextValues[1] = (Object)o;
		return nextValues;		
	}

	
	
	/**
	 * Sets the value for the PML Object identified by <CODE>objectId</CODE> 
	 * to the value contained in <CODE>objectValue</CODE> and using the <CODE>syntax</CODE> specified.
	 * 
	 * @param objectId
	 *            the object identifier of the object we want to set.
	 * @param objectValue
	 *            the object whose value designates the new value we want to set
	 *            for the object.
	 * @param syntax
	 *            the syntax of the object to write
	 */
	protected void setValue(String objectId, Object objectValue, int syntax) throws PMLException {
		// Do our best to determine the type of objectValue that we have
		// so, needless to say, we're being generic here
		switch (syntax) {
			// The Java type must match the syntax group or PMLException is thrown. A syntax not
			// listed writes nothing and throws nothing.
			case 0 :
			case 5 :
			case 9 :
				if (objectValue instanceof byte[]) {
					byte[] value = (byte[]) objectValue;
					SetNativePMLByteArrayType(pmlHandle, objectId, value, syntax);
				} else {
					throw new PMLException("Wrong byte[] type when trying to setValue");
				}
				break;
			case 1 :
			case 2 :
			case 8 :
				if (objectValue instanceof Integer) {
					int value = ((Integer) objectValue).intValue();
					SetNativePMLIntegerType(pmlHandle, objectId, value, syntax);
				} else {
					throw new PMLException("Wrong Integer type when trying to setValue");
				}
				break;
			case 3 :
				if (objectValue instanceof Float) {
					float value = ((Float) objectValue).floatValue();
					SetNativePMLFloatType(pmlHandle, objectId, value, syntax);
				} else {
					throw new PMLException("Wrong Float type when trying to setValue");
				}
				break;
			case 4 :						
				if (objectValue instanceof String) {
					if (!(((String) objectValue).startsWith(".2") || ((String) objectValue).startsWith(".3"))) {
						// Strings not beginning ".2" or ".3" get the "ROMAN8" symbol set added,
						// the counterpart of removeSymbolSet in getValue.
						objectValue = addSymbolSet(objectValue, "ROMAN8");
					}

					String value = (String) objectValue;
					SetNativePMLStringType(pmlHandle, objectId, value, 4);
				} else {
					throw new PMLException("Wrong String type when trying to setValue");
				}

				break;
				
			case 10:
				if (objectValue instanceof String) {
					if (!(((String) objectValue).startsWith(".2") || ((String) objectValue).startsWith(".3"))) {
						objectValue = addSymbolSet(objectValue, "ROMAN8");
					}

					String value = (String) objectValue;
					// written to the device with syntax 5
					SetNativePMLStringType(pmlHandle, objectId, value, 5);
				} else {
					throw new PMLException("Wrong String type when trying to setValue");
				}

				break;
		}
	}

	/**
	 * This method will set a trap for the attribute.
	 * 
	 * @param objectId -
	 *            The id of the attribute for which the trap will be set.
	 */
	protected boolean setTrap(String objectId) {
		// we might want to consider destroying the thread if there are no more
		// traps left... not sure how or when...

		return PMLEnableNotification(pmlHandle, objectId);
	}
	

	/**
	 * This method will turnOff a trap for the attribute.
	 * 
	 * @param objectId -
	 *            The id of the attribute for which the trap will be turned
	 *            off.
	 */
	protected void turnOffTrap(String objectId) {
		PMLDisableNotification(pmlHandle, objectId);
	}

	/**
	 * Used to register the address with the native code.
	 * 
	 * @param address
	 *            the address or name of the printer that we're using
	 * @return the handle to be used when working with PML on the native side
	 */
	protected int PMLNativeRegister(String address) {
		// Called from initialize; the returned int becomes pmlHandle.
		return PMLRegister(address);
	}

	/** Unregisters our handle with the native code */
	protected void PMLNativeUnRegister() {
		PMLUnRegister(pmlHandle);
	}

	/**
	 * This method is used to check the current traps for the handle
	 * associated with this instance.
	 */
	protected synchronized void PMLNativeCheckTraps() {
		// Synchronized like setAddress, so a trap check and a handle change on the same instance
		// do not overlap.
		PMLCheckTraps(pmlHandle);
	}

	/**
	 * Native method that queries the printer for the value of the requested
	 * object.
	 * 
	 * @param pmlHandle
	 *            the native handle of this instance
	 * @param objectID
	 *            the <CODE>ID</CODE> of the object that you are querying
	 *            for a value
	 * @param objectType
	 *            the type of the object for which you are querying a value. The
	 *            object type is used to build and properly convert the type
	 *            within the method.
	 */
	private native Object PMLGetObjectValue(int pmlHandle, String objectID, int objectType);

	/**
	 * Native method that queries the printer for the object following the
	 * given one.
	 * 
	 * @param strOID
	 *            oid of the object whose next value is requested
	 * @return Object[] holding the syntax, OID and value of the next object,
	 *         each as a String
	 */
	private native Object[] PMLGetNextObjectValue(int pmlHandle, String strOID);

	/**
	 * Native method that sets a byte array value on the printer.
	 * 
	 * @param objectID
	 *            the <CODE>ID</CODE> of the object for which we want to
	 *            set a value
	 * @param objectData
	 *            the actually value to be set by the native call
	 * @param objectDataType
	 *            the type of the object that we're dealing with
	 */
	private native int SetNativePMLByteArrayType(int pmlHandle, String objectID, byte[] objectData, int objectDataType);

	/**
	 * Native method that sets an integer value on the printer.
	 * 
	 * @param objectID
	 *            the <CODE>ID</CODE> of the object for which we want to
	 *            set a value
	 * @param objectData
	 *            the actually value to be set by the native call
	 * @param objectDataType
	 *            the type of the object that we're dealing with
	 */
	private native int SetNativePMLIntegerType(int pmlHandle, String objectID, int objectData, int objectDataType);

	/**
	 * Native method that sets a float value on the printer.
	 * 
	 * @param objectID
	 *            the <CODE>ID</CODE> of the object for which we want to
	 *            set a value
	 * @param objectData
	 *            the actually value to be set by the native call
	 * @param objectDataType
	 *            the type of the object that we're dealing with
	 */
	private native int SetNativePMLFloatType(int pmlHandle, String objectID, float objectData, int objectDataType);

	/**
	 * Native method that sets a string value on the printer.
	 * 
	 * @param objectID
	 *            the <CODE>ID</CODE> of the object for which we want to
	 *            set a value
	 * @param objectData
	 *            the actually value to be set by the native call
	 * @param objectDataType
	 *            the type of the object that we're dealing with
	 */
	private native int SetNativePMLStringType(int pmlHandle, String objectID, String objectData, int objectDataType);

	/**
	 * Native method that enables a trap for the specified object.
	 * 
	 * @param pmlHandle
	 *            handle associated with this instance
	 * @param objectID
	 *            <CODE>ID</CODE> of the object for which we want to set a
	 *            trap.
	 */
	private native boolean PMLEnableNotification(int pmlHandle, String objectID);

	/**
	 * Native method that disables a trap for the specified object.
	 * 
	 * @param pmlHandle --
	 *            handle associated with this instance
	 * @param objectID --
	 *            <CODE>ID</CODE> of the object for which we want to turn off
	 *            the trap.
	 */
	private native void PMLDisableNotification(int pmlHandle, String objectID);

	/**
	 * Registers the printer's address with the native code.
	 * 
	 * @param address
	 *            the printer's address.
	 * @return the handle to be used on the native side.
	 */
	private native int PMLRegister(String address);

	/**
	 * Releases the native resources associated with the handle.
	 * 
	 * @param pmlHandle
	 *            the handle to be unregistered by the native code.
	 */
	private native void PMLUnRegister(int pmlHandle);

	/**
	 * Method PMLCheckTraps.
	 * 
	 * @param pmlHandle
	 */
	private native void PMLCheckTraps(int pmlHandle);

	/**
	 * Responsible for loading our native library, starting the trap thread and
	 * registering the address with the native code.
	 * 
	 * @param address
	 *            the address of the device in which this attribute is contained
	 * @return the handle used to talk to the device
	 */
	private int initialize(String address) {
		// libraryLoaded is static, so once a load succeeds no later instance tries again. After a
		// failure, the next instance retries.
		if (!libraryLoaded) {
			try {
				System.loadLibrary("PMLJNI");
				libraryLoaded = true;
			} catch (UnsatisfiedLinkError e) {
				String errorMessage = e.getMessage();

				// A message containing "already loaded" counts as success, so later instances stop
				// retrying.
				if (errorMessage.toLowerCase().indexOf("already loaded") >= 0) {
					libraryLoaded = true;
				} else {
					// The failure is only logged. The trap thread still starts, and the native
					// register call below then throws UnsatisfiedLinkError.
					DebugOutput.println(errorMessage, 1);
					libraryLoaded = false;
				}
			} catch (Exception e) {
				DebugOutput.println(e.getMessage(), 1);
				libraryLoaded = false;
			}
		}

		// Create the worker threads that will deal with PML traps
		m_trapsThread = new PMLTraps(this);
		// A new trap thread starts on every initialize call, before pmlHandle has been assigned.
		m_trapsThread.start();

		// Register the address with the native code so that we get a handle
		return PMLNativeRegister(address);
	}

	/**
	 * Makes sure that we stop our traps when we're destroyed - called by garbage collection.
	 */
	protected void finalize() {
		// first thing we want to do when we're destroyed is to make sure we
		// stop our traps 
		if (m_trapsThread != null) {
			// Stops traps only when initialize created a thread for this instance.
			stopTraps();
		}
	}

	/** This will stop the traps that we are running. */
	protected void stopTraps() {
		// stop our traps
		m_trapsThread.stopTraps();
	}
	
	/** 
	 * Stops the traps of this attribute.
	 * 
	 */
	private void destroy() {		
		// stop our traps
		stopTraps();
	}
}
