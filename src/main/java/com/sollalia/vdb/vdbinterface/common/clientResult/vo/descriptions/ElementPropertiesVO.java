/*
 * Holds creation and modification audit data for an element: creator, last modifier, two
 * timestamps, and deletion flags for the owner and the modifier. Each timestamp is kept as epoch
 * milliseconds, which take part in serialization, plus a transient Calendar that the getters
 * rebuild lazily from the milliseconds when it is missing, for example after deserialization.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import java.io.Serializable;
import java.util.Calendar;

public class ElementPropertiesVO implements Serializable, Cloneable {
	
	protected static final long serialVersionUID = 8201998216345596986L;

	private String 		userCreator;
	private String 		lastUserModifier;

	private Long   		createDateMillis;
	/**
	 * Transient cache of createDateMillis; it is rebuilt by getCreateDate only when it is null.
	 */
	private transient Calendar 		createDate;

	private Long   		latestModificationDateMillis;
	private transient Calendar 		latestModificationDate;
	
	private boolean		ownerDeleted = false;
	private boolean		modifierDeleted = false;

	//Setter getters

	public String getUserCreator() {
		return userCreator;
	}

	public void setUserCreator(String userCreator) {
		this.userCreator = userCreator;
	}

	public String getLastUserModifier() {
		return lastUserModifier;
	}

	public void setLastUserModifier(String lastUserModifier) {
		this.lastUserModifier = lastUserModifier;
	}

	public Calendar getCreateDate() {
		
		// The Calendar is rebuilt in the default time zone and locale; for example, 0 milliseconds
		// becomes the epoch instant. It stays null when the milliseconds are null.
		if(this.createDate == null && this.createDateMillis != null){
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(this.createDateMillis.longValue());
			this.createDate = cal;
		}
		return this.createDate;
	}
	
	/**
	 * 
	 * @return the date in milliseconds
	 */

	public Long getCreateDateMillis() {
		return this.createDateMillis;
	}

	public void setCreateDate(final Calendar createDate) {
		// Setting the Calendar also updates the milliseconds, and null clears both.
		this.createDateMillis = createDate == null? null: new Long(createDate.getTimeInMillis());
		this.createDate = createDate;
	}

	/**
	 * 
	 * @param createDateMillis in milliseconds
	 */
	public void setCreateDateInMillis(final Long createDateMillis) {
		// Only the milliseconds are assigned here; the cached Calendar field is not touched.
		this.createDateMillis = createDateMillis;
	}

	public Calendar getLatestModificationDate() {
		
		// Uses the same lazy rebuild as the creation date, and keeps the result for later calls.
		if(this.latestModificationDate == null && this.latestModificationDateMillis != null){
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(this.latestModificationDateMillis.longValue());
			this.latestModificationDate = cal;
		}
		
		return this.latestModificationDate;
	}

	/**
	 * 
	 * @return date in milliseconds
	 */
	public Long getLatestModificationDateMillis() {
		return this.latestModificationDateMillis;
	}

	public void setLatestModificationDate(final Calendar latestModificationDate) {		
		this.latestModificationDateMillis = latestModificationDate == null? null:new Long(latestModificationDate.getTimeInMillis());
		this.latestModificationDate = latestModificationDate;
	}

	/**
	 * 
	 * @param latestModificationDateMillis in milliseconds
	 */
	public void setLatestModificationDateInMillis(final Long latestModificationDateMillis) {		
		this.latestModificationDateMillis = latestModificationDateMillis;
	}

	public boolean isOwnerDeleted() {
		return ownerDeleted;
	}

	public void setOwnerDeleted(boolean ownerDeleted) {
		this.ownerDeleted = ownerDeleted;
	}

	public boolean isModifierDeleted() {
		return modifierDeleted;
	}

	public void setModifierDeleted(boolean modifierDeleted) {
		this.modifierDeleted = modifierDeleted;
	}
		
	@Override
	public ElementPropertiesVO clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy, so the clone shares the same Calendar instances as
		// the original.
		return (ElementPropertiesVO)super.clone();
	}

	
}
