package com.lanvebex.vpm.idl_interfaces;

/**
 * This class contains the list of attributes used in the filter definition for a given database object.
 */
public class DescriptionFilterIDL implements java.lang.Cloneable {

	/**
	 * Name of the database object.
	 */
	public String name;

	/**
	 * list of the attribute filters used for the filter of the specified object(name).
	 */
	public AttributeFilterIDL[] description;

	public DescriptionFilterIDL() {
	}

	/*
	 * constructor. Creates the filter description
	 * @param sName				the database object identifier
	 * @param oAttribDescr	the array of attributes defined for the database object
	 */
	public DescriptionFilterIDL( String sName, AttributeFilterIDL[] oAttribDescr ) {
	    this.name = sName;
	    this.description = oAttribDescr;
	}

	/**
	 * The description array is copied, but its AttributeFilterIDL elements are shared with the
	 * original.
	 */
	public Object clone() {
		try {
			DescriptionFilterIDL descriptionfilteridl = (DescriptionFilterIDL)super.clone();
			if (name != null)
				descriptionfilteridl.name = new String(name);
			if (description != null)
				descriptionfilteridl.description = description.clone();
			return descriptionfilteridl;
		}
		catch (CloneNotSupportedException e) {
			throw new Error(e.getMessage());
		}
	}
}
