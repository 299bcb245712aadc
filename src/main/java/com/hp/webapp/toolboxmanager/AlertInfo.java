package com.hp.webapp.toolboxmanager;

import java.io.Serializable;

/**
 * This is a repository for a single alert instance.
 */
public class   AlertInfo implements Cloneable, Serializable
{
	/**
	 * Fields are primitives, Strings or one String array, so default Java serialization covers
	 * them and clone() only has to copy the array.
	 */
	private int             status;                  // status of the alert
	/**
	 * setSeverity copies its argument with new String(...), so unlike the other setters it throws
	 * NullPointerException when given null.
	 */
	private String          severity;                // alert severity level
	private String          alertGrpName;            // alert group name
	private String          alertName;               // alert name
	private String          name;                    // name of device 
	private String          shortDescription;        // short description of alert
	/**
	 * Held apart from shortDescription; this class never joins the two, so any appending is up to
	 * the caller. The same holds for longDescriptionAppend.
	 */
	private String          shortDescriptionAppend;  // string to append to short description
	private String          longDescription;         // long description of alert
	private String          longDescriptionAppend;   // string to append to long description
	private String          extraLongDesc;           // extra-long description
	private String          description;             // description of alert
	private String          notifyBy;                // how to notify the system
	private String          helpURLText;             // help url text
	private String          helpURL;                 // help url
	private int             id;                      // device id used internally
	private String          devAddress;              // device address 
	private String          devModel;                // device model 
	private String          friendlyName;            // device friendly name
	/**
	 * The only mutable reference field. clone() gives the copy its own array, while
	 * setFriendlyNames and getFriendlyNames pass the caller's array straight through.
	 */
	private String[]        friendlyNames;           // device friendly 2D name
	private String          orderSuppliesURLText;    // order supplies url text
	private String          orderSuppliesURL;        // order supplies url
	/**
	 * Stays -1 until setTonerLowPercent is called; see the constructor.
	 */
	private int             tonerLowPercent;         // toner low percent
	/**
	 * The sd and ld keys are stored next to the resolved texts. Nothing in this class looks them
	 * up or keeps them in step with shortDescription or longDescription.
	 */
	private String          sdKey;                   // key for short description
	private String          sdAppendKey;             // key for appending to short description
	private String          sdAppendTypeKey;         // key for code appending to short description
	private String          sdAppendSizeKey;         // key for size appending to short description
	private String          ldKey;                   // key for long description
	private String          ldAppendKey;             // key for appending to long description
	private String          caption;                 // caption for alert message.
	private String          severityText;            // severity text
	private String          alertURLText;            // alert url text 
	private String          alertURL;                // alert url
	private String          deviceStatusURLText;     // device status url name
	private String          deviceStatusURL;         // device status url
	private String          suppliesStatusURLText;   // supplies status url name
	private String          suppliesStatusURL;       // supplies status url
	/**
	 * Unlike the other URLs, this one has no matching link-text field.
	 */
	private String          categoryAlertOffURL;     // URL: Turn off all category notifications
	private String          fraudInfoURLText;        // fraud info url name
	private String          fraudInfoURL;            // fraud info url
	private String          returnAndRecyclingURLText;  // return and recycling url name
	private String          returnAndRecyclingURL;   // return and recycling url

	private String          dontShowAgainText;      // Dont show me this message again text

	// Title and LD text for the confirmation dialog
	private String          confirmationTitle;      // Confirmation Title Text 
	/**
	 * The confirmation strings are independent of shortDescription and longDescription; none is
	 * derived from the others here.
	 */
	private String          confirmationSD;         // Short Description For Confirmation
	private String          confirmationLD1;        // Confirmation Line 1 
	private String          confirmationLD2;        // Confirmation Line 2 
	
	/**
	 * Starts true and only alertIsUnknown() changes it. No method sets it back to true, and
	 * clone() carries the current value over.
	 */
	private boolean         alertIdentified = true;  // is the alert identified

	// Carepack information
	private String          cpLanguage;                     // Carepack descriptions language
	/**
	 * Stored and returned as given. Only cpLanguage is altered on read.
	 */
	private String          cpDescription;                  // Carepack description

	/**
	 * Default constructor.
	 */
	public AlertInfo()
	{
		// status and id would already be 0 by Java defaults; the explicit assignments make the
		// starting state visible.
		status             = 0;
		id                 = 0;
		// -1 lies outside any 0 to 100 percentage, so a caller can tell a threshold that was never
		// set from a real 0 percent.
		tonerLowPercent    = -1;

	}


	/**
	 * Creates a copy of the object.
	 * @return A cloned object.
	 * @exception CloneNotSupportedException If cloning is not supported.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		Object o;
		AlertInfo p;
		
		// Object.clone() makes a field-by-field shallow copy. Strings are immutable, so sharing
		// them between original and copy is harmless.
		o = super.clone();
		// p and o are the same object, so the array copy made through p shows up in the returned
		// o.
		p = (AlertInfo)o;

		// Fix the references to the other objects so that they are cloned as well.
		if( null != friendlyNames )
		{
			// Without this, the copy and the original would share one array, and setting an
			// element in either would change both. The array clone copies the element references,
			// e.g. a two-name array becomes a new two-slot array holding the same two Strings.
			p.friendlyNames = (String[])friendlyNames.clone();
		}

		return o;
	}


	/**
	 * Sets the status of the alert.
	 * @param status Initialization status.
	 */
	public void setStatus( int status )
	{
		// Any int is accepted; the class attaches no meaning to particular values beyond starting
		// at 0.
		this.status = status;
	}


	/**
	 * Sets the id of the alert.
	 * @param id New device id.
	 */
	public void setId( int id )
	{
		// Stores the device id held in the id field; it starts at 0 until set.
		this.id = id;
	}


	/**
	 * Sets the network device address.
	 * @param devAddress New network address.
	 */
	public void setDevAddress( String devAddress )
	{
		this.devAddress = devAddress;
	}


	/**
	 * Sets the device model.
	 * @param devModel New device model.
	 */
	public void setDevModel( String devModel )
	{
		this.devModel = devModel;
	}


	/**
	 * Sets the friendly name of the device.
	 * @param friendlyName New friendly name.
	 */
	public void setFriendlyName( String friendlyName )
	{
		this.friendlyName = friendlyName;
	}


	/**
	 * Sets the friendly twodimensional name of the device.
	 * @param friendlyNames New friendly twodimensional name.
	 */
	public void setFriendlyNames( String[] friendlyNames )
	{
		// Stores the caller's array itself, not a copy. Later writes to that array by the caller
		// show through getFriendlyNames().
		this.friendlyNames = friendlyNames;
	}


	/**
	 * Sets the supplies ordering text.
	 * <p>
	 * This is the text that is used to notify the user that an order supplies URL is included
	 * with this alert.
	 * @param orderSuppliesURLText New supplies ordering text.
	 */
	public void setOrderSuppliesURLText( String orderSuppliesURLText )
	{
		this.orderSuppliesURLText = orderSuppliesURLText;
	}


	/**
	 * Sets the supplies ordering URL.
	 * <p>
	 * This is the place where the user can go to order their supplies.
	 * @param orderSuppliesURL New supplies ordering url.
	 */
	public void setOrderSuppliesURL( String orderSuppliesURL )
	{
		this.orderSuppliesURL = orderSuppliesURL;
	}


	/**
	 * Sets the help text for the alert.
	 * <p>
	 * This is the text that makes use of the help url. This would be included as a link to the
	 * help url.
	 * @param helpURLText New help text.
	 */
	public void setHelpURLText( String helpURLText )
	{
		this.helpURLText = helpURLText;
	}


	/**
	 * Sets the help url.
	 * <p>
	 * This is the place to where the alert sends the user to seek help on the problem.
	 * @param helpURL New help url.
	 */
	public void setHelpURL( String helpURL )
	{
		this.helpURL = helpURL;
	}


	/**
	 * Sets a complete description of the alert.
	 * @param description A description of the alert.
	 */
	public void setDescription( String description )
	{
		this.description = description;
	}


	/**
	 * Sets a short description of the alert.
	 * @param shortDescription A short description of the alert.
	 */
	public void setShortDescription( String shortDescription )
	{
		this.shortDescription = shortDescription;
	}


	/**
	 * Sets the appended short description of the alert.
	 * <p>
	 * Set this to a String with specific values to be appended to the current short description.
	 * @param shortDescriptionAppend A specific alert short description.
	 */
	public void setShortDescriptionAppend( String shortDescriptionAppend )
	{
		// Stored on its own; the short description itself is not changed by this call.
		this.shortDescriptionAppend = shortDescriptionAppend;
	}


	/**
	 * Sets a long description of the alert.
	 * @param longDescription A long description of the alert.
	 */
	public void setLongDescription( String longDescription )
	{
		this.longDescription = longDescription;
	}


	/**
	 * Sets the appended long description of the alert.
	 * <p>
	 * Set this to a String with specific values to be appended to the current long description.
	 * @param longDescriptionAppend A specific alert long description.
	 */
	public void setLongDescriptionAppend( String longDescriptionAppend )
	{
		this.longDescriptionAppend = longDescriptionAppend;
	}


	/**
	 * Sets a companion string for longDescription.
	 * <p>
	 * This string extends the information supplied by longDescription.
	 * @param extraLongDesc Supplemental long description.
	 */
	public void setExtraLongDesc( String extraLongDesc )
	{
		this.extraLongDesc = extraLongDesc;
	}


	/**
	 * Sets the notification method of the alert.
	 * @param notifyBy Provides the notification method.
	 */
	public void setNotifyBy( String notifyBy )
	{
		this.notifyBy = notifyBy;
	}


	/**
	 * Sets the name of the alert.
	 * <p>
	 * This is the unique name id that identifies the type of alert this is.
	 * @param alertName New name for the alert.
	 */
	public void setAlertName( String alertName )
	{
		this.alertName = alertName;
	}


	/**
	 * Sets the alert owner device name.
	 * @param name New device name.
	 */
	public void setName( String name )
	{
		this.name = name;
	}


	/**
	 * Sets the severity of the alert.
	 * @param severity Alert severity.
	 */
	public void setSeverity( String severity )
	{
		// Keep a copy of the given string.
		this.severity = new String( severity );
	}


	/**
	 * Sets the percentage of the device at which toner becomes low.
	 * @param tonerLowPercent Low toner percent value.
	 */
	public void setTonerLowPercent( int tonerLowPercent )
	{
		this.tonerLowPercent = tonerLowPercent;
	}


	/**
	 * Sets the alert group name.
	 * @param alertGrpName New alert group name.
	 */
	public void setAlertGrpName( String alertGrpName )
	{
		this.alertGrpName = alertGrpName;
	}


	/**
	 * Sets the short description key.
	 * @param sdKey New short description key.
	 */
	public void setSDKey( String sdKey )
	{
		this.sdKey = sdKey;
	}


	/**
	 * Sets the short description append key.
	 * @param sdAppendKey New short description append key.
	 */
	public void setSDAppendKey( String sdAppendKey )
	{
		this.sdAppendKey = sdAppendKey;
	}


	/**
	 * Sets the short description append code key.
	 * @param sdAppendTypeKey New short description append code key.
	 */
	public void setSDAppendTypeKey( String sdAppendTypeKey )
	{
		this.sdAppendTypeKey = sdAppendTypeKey;
	}


	/**
	 * Sets the short description append size key.
	 * @param sdAppendSizeKey New short description append size key.
	 */
	public void setSDAppendSizeKey( String sdAppendSizeKey )
	{
		this.sdAppendSizeKey = sdAppendSizeKey;
	}


	/**
	 * Sets the long description key.
	 * @param ldKey New long description key.
	 */
	public void setLDKey( String ldKey )
	{
		this.ldKey = ldKey;
	}


	/**
	 * Sets the long description append key.
	 * @param ldAppendKey New long description append key.
	 */
	public void setLDAppendKey( String ldAppendKey )
	{
		this.ldAppendKey = ldAppendKey;
	}


	/**
	 * Sets the alert caption.
	 * <p>
	 * The alert caption is a short description of the alert. If the short description does not have a caption, then
	 * it will be the same as the short description.
	 * @param caption Alert caption.
	 */
	public void setCaption( String caption )
	{
		// Stored as given. Nothing in this class falls back to the short description, so
		// getCaption() returns null if this was never called.
		this.caption = caption;	
	}


	/**
	 * Sets the alert URL text.
	 * @param alertURLText The alert URLText to set.
	 */
	public void setAlertURLText(String alertURLText)
	{
		this.alertURLText = alertURLText;
	}


	/**
	 * Sets the alert URL.
	 * @param alertURL The alert URL to set.
	 */
	public void setAlertURL(String alertURL)
	{
		this.alertURL = alertURL;
	}


	/**
	 * Sets the alert severity text.
	 * @param severityText The severity text to set.
	 */
	public void setSeverityText(String severityText)
	{
		this.severityText = severityText;
	}


	/**
	 * Sets the Device Status URL text.
	 * @param deviceStatusURLText device status URL text
	 */
	public void setDeviceStatusURLText( String deviceStatusURLText )
	{
		this.deviceStatusURLText = deviceStatusURLText;
	}


	/**
	 * Sets the Device Status URL.
	 * @param deviceStatusURL device status URL
	 */
	public void setDeviceStatusURL( String deviceStatusURL )
	{
		this.deviceStatusURL = deviceStatusURL;
	}


	/**
	 * Sets the Supplies Status URL text.
	 * @param suppliesStatusURLText supplies status URL text
	 */
	public void setSuppliesStatusURLText( String suppliesStatusURLText )
	{
		this.suppliesStatusURLText = suppliesStatusURLText;
	}


	/**
	 * Sets the Supplies Status URL.
	 * @param suppliesStatusURL supplies status URL
	 */
	public void setSuppliesStatusURL( String suppliesStatusURL )
	{
		this.suppliesStatusURL = suppliesStatusURL;
	}


	/**
	 * Sets the Fraud Info URL text.
	 * @param fraudInfoURLText fraud info URL text
	 */
	public void setFraudInfoURLText( String fraudInfoURLText )
	{
		this.fraudInfoURLText = fraudInfoURLText;
	}


	/**
	 * Sets the Fraud Info URL.
	 * @param fraudInfoURL fraud info URL
	 */
	public void setFraudInfoURL( String fraudInfoURL )
	{
		this.fraudInfoURL = fraudInfoURL;
	}


	/**
	 * Sets the Return and Recycling URL text.
	 * @param returnAndRecyclingURLText return and recycling URL text
	 */
	public void setReturnAndRecyclingURLText( String returnAndRecyclingURLText )
	{
		this.returnAndRecyclingURLText = returnAndRecyclingURLText;
	}


	/**
	 * Sets the Return and Recycling URL.
	 * @param returnAndRecyclingURL return and recycling URL
	 */
	public void setReturnAndRecyclingURL( String returnAndRecyclingURL )
	{
		this.returnAndRecyclingURL = returnAndRecyclingURL;
	}


	/**
	 * Gets the status of the user notification of the alert.
	 * @return Status of alert display.
	 */
	public int getStatus()
	{
		return this.status;
	}


	/**
	 * Gets the id of the device.
	 * @return id of device
	 */
	public int getId()
	{
		return this.id;
	}


	/**
	 * Gets the severity of the alert.
	 * @return Alert severity.
	 */
	public String getSeverity()
	{
		return this.severity;
	}


	/**
	 * Gets the network address of the device.
	 * @return Network address of device.
	 */
	public String getDevAddress()
	{
		return this.devAddress;
	}


	/**
	 * Gets the device model name.
	 * @return Device model name.
	 */
	public String getDevModel()
	{
		return this.devModel;
	}


	/**
	 * Gets the device friendly name.
	 * @return Device friendly name.
	 */
	public String getFriendlyName()
	{
		return this.friendlyName;
	}


	/**
	 * Gets the device friendly twodimensional name.
	 * @return Device friendly twodimensional name.
	 */
	public String[] getFriendlyNames()
	{
		// Returns the stored array itself. Element changes made through it alter this object, but
		// not an earlier clone.
		return this.friendlyNames;
	}


	/**
	 * Gets the supplies ordering text.
	 * <p>
	 * This is the text that is used to notify the user that an order supplies URL is included
	 * with this alert.
	 * @return Supplies ordering text.
	 */
	public String getOrderSuppliesURLText()
	{
		return this.orderSuppliesURLText;
	}


	/**
	 * Gets the supplies ordering URL.
	 * <p>
	 * This is the place where the user can go to order their supplies.
	 * @return Supplies ordering url.
	 */
	public String getOrderSuppliesURL()
	{
		return this.orderSuppliesURL;
	}


	/**
	 * Gets the help text for the alert.
	 * <p>
	 * This is the text that makes use of the help url. This would be included as a link to the
	 * help url.
	 * @return Help text.
	 */
	public String getHelpURLText()
	{
		return this.helpURLText;
	}


	/**
	 * Gets the help url.
	 * @return Help url.
	 */
	public String getHelpURL()
	{
		return this.helpURL;	
	}


	/**
	 * Provides access to a complete description of the alert.
	 * @return String description of the alert.
	 */
	public String getDescription()
	{
		return this.description;
	}


	/**
	 * Provides access to a short description of the alert.
	 * @return The short alert description.
	 */
	public String getShortDescription()
	{
		return this.shortDescription;
	}


	/**
	 * Provides access to a long description of the alert.
	 * @return The long alert description.
	 */
	public String getLongDescription()
	{
		return this.longDescription;
	}


	/**
	 * Provides access to an ultra long description of the alert.
	 * @return The extra long alert description.
	 */
	public String getExtraLongDesc()
	{
		return this.extraLongDesc;
	}


	/**
	 * Gets the notification method of the alert.
	 * @return Get the notification method.
	 */
	public String getNotifyBy()
	{
		return this.notifyBy;
	}


	/**
	 * Gets the name of the alert.
	 * <p>
	 * This is the unique name id that identifies the type of alert this is.
	 * @return Name of alert.
	 */
	public String getAlertName()
	{
		return this.alertName;
	}


	/**
	 * Gets the alert owner device name.
	 * @return Device name.
	 */
	public String getName()
	{
		return this.name;
	}


	/**
	 * Gets the percentage of the device at which toner becomes low.
	 * @return Low toner percent value.
	 */
	public int getTonerLowPercent()
	{
		// Returns -1 when setTonerLowPercent was never called.
		return this.tonerLowPercent;
	}


	/**
	 * Gets the alert group name.
	 * @return Alert group name.
	 */
	public String getAlertGrpName()
	{
		return this.alertGrpName;
	}


	/**
	 * Gets the short description key.
	 * @return Short description key.
	 */
	public String getSDKey()
	{
		return this.sdKey;
	}


	/**
	 * Gets the short description append key.
	 * @return Short description append key.
	 */
	public String getSDAppendKey()
	{
		return this.sdAppendKey;
	}


	/**
	 * Gets the short description append code key.
	 * @return Short description append code key.
	 */
	public String getSDAppendTypeKey()
	{
		return this.sdAppendTypeKey;
	}


	/**
	 * Gets the short description append size key.
	 * @return Short description append size key.
	 */
	public String getSDAppendSizeKey()
	{
		return this.sdAppendSizeKey;
	}


	/**
	 * Gets the long description key.
	 * @return Long description key.
	 */
	public String getLDKey()
	{
		return this.ldKey;
	}


	/**
	 * Gets the long description append key.
	 * @return Long description append key.
	 */
	public String getLDAppendKey()
	{
		return this.ldAppendKey;
	}


	/**
	 * Gets the alert caption.
	 * <p>
	 * The alert caption is a short description of the alert. If the short description does not have a caption, then
	 * it will be the same as the short description.
	 * @return Alert caption.
	 */
	public String getCaption()
	{
		return this.caption;
	}


	/**
	 * Gets the alert URL text.
	 * @return The alert URLText.
	 */
	public String getAlertURLText()
	{
		return this.alertURLText;
	}


	/**
	 * Gets the alert URL.
	 * @return The alert URL.
	 */
	public String getAlertURL()
	{
		return this.alertURL;
	}


	/**
	 * Gets the alert severity text.
	 * @return The severity text.
	 */
	public String getSeverityText()
	{
		return this.severityText;
	}


	/**
	 * Gets the device status URL text.
	 * @return The device status URL text.
	 */
	public String getDeviceStatusURLText()
	{
		return this.deviceStatusURLText;
	}


	/**
	 * Gets the device status URL.
	 * @return The device status URL.
	 */
	public String getDeviceStatusURL()
	{
		return this.deviceStatusURL;
	}


	/**
	 * Gets the supplies status URL text.
	 * @return The supplies status URL text.
	 */
	public String getSuppliesStatusURLText()
	{
		return this.suppliesStatusURLText;
	}


	/**
	 * Gets the supplies status URL.
	 * @return The supplies status URL.
	 */
	public String getSuppliesStatusURL()
	{
		return this.suppliesStatusURL;
	}


	/**
	 * Gets the fraud info URL text.
	 * @return The fraud info URL text.
	 */
	public String getFraudInfoURLText()
	{
		return this.fraudInfoURLText;
	}


	/**
	 * Gets the fraud info URL.
	 * @return The fraud info URL.
	 */
	public String getFraudInfoURL()
	{
		return this.fraudInfoURL;
	}


	/**
	 * Gets the return and recycling URL text.
	 * @return The return and recycling URL text.
	 */
	public String getReturnAndRecyclingURLText()
	{
		return this.returnAndRecyclingURLText;
	}


	/**
	 * Gets the return and recycling URL.
	 * @return The return and recycling URL.
	 */
	public String getReturnAndRecyclingURL()
	{
		return this.returnAndRecyclingURL;
	}


	/**
	 * Gets the flag indicating if the alert is known.
	 * @return <b>true</b> if the alert is known, <b>false</b> if not.
	 */
	public boolean isAlertKnown()
	{
		// true until alertIsUnknown() has been called on this object or on the object it was
		// cloned from.
		return alertIdentified;
	}


	/**
	 * Flags the alert as unknown.
	 */
	public void alertIsUnknown()
	{
		// One-way switch: no method in this class restores the flag to true.
		alertIdentified = false;	
	}


	/**
	 * Gets the associated Carepack description.
	 * @return The CPDescription to get.
	 */
	public String getCPDescription()
	{
		return cpDescription;
	}


	/**
	 * Sets the associated Carepack description.
	 * @param cpDescription The CPDescription to set.
	 */
	public void setCPDescription(String cpDescription)
	{
		this.cpDescription = cpDescription;
	}


	/**
	 * Gets the associated Carepack language.
	 * @return The CPLanguage to get.
	 */
	public String getCPLanguage()
	{
		// Pass the language back UC.
		return ( null == cpLanguage ) ? null : ( cpLanguage.toUpperCase() );
	}


	/**
	 * Sets the associated Carepack language.
	 * @param cpLanguage The CPLanguage to set.
	 */
	public void setCPLanguage(String cpLanguage)
	{
		// Stored as given. getCPLanguage() upper-cases on each read using the JVM default locale,
		// so "en" comes back as "EN", and null stays null.
		this.cpLanguage = cpLanguage;
	}
	
    
	public void setCategoryAlertOffURL( String categoryAlertOffURL )
	{
		this.categoryAlertOffURL = categoryAlertOffURL;
	}


	public String getCategoryAlertOffURL()
	{
		return this.categoryAlertOffURL;
	}	


	public void setDontShowAgainText( String dontShowAgainText )
	{
		this.dontShowAgainText = dontShowAgainText;
	}


	public String getDontShowAgainText()
	{
		return this.dontShowAgainText;
	}	


	/**
	 * Sets the Confirmation Title Text
	 */
	public void setConfirmationTitleText( String confirmationTitle )
	{
		this.confirmationTitle = confirmationTitle;
	}

	/**
	 * Gets the Confirmation Title Text
	 */
	public String getConfirmationTitleText()
	{
		return this.confirmationTitle;
	}

	/**
	 * Sets the Confirmation Short Description
	 */
	public void setConfirmationSDText( String confirmationSD )
	{
		this.confirmationSD = confirmationSD;
	}

	/**
	 * Gets the Confirmation Short Description
	 */
	public String getConfirmationSDText()
	{
		return this.confirmationSD;
	}

	/**
	 * Sets the Confirmation Long Description Line 1
	 */
	public void setConfirmationLD1Text( String confirmationLD1 )
	{
		this.confirmationLD1 = confirmationLD1;
	}

	/**
	 * Gets the Confirmation Long Description Line 1
	 */
	public String getConfirmationLD1Text()
	{
		return this.confirmationLD1;
	}

	/**
	 * Sets the Confirmation Long Description Line 2
	 */
	public void setConfirmationLD2Text( String confirmationLD2 )
	{
		this.confirmationLD2 = confirmationLD2;
	}

	/**
	 * Gets the Confirmation Long Description Line 2
	 */
	public String getConfirmationLD2Text()
	{
		return this.confirmationLD2;
	}

}
