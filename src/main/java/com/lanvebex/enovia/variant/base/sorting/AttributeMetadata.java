/*
 * Wraps one attribute descriptor together with the name of the type it was listed under, exposing
 * the descriptor's alias as the display name and its attribute name as the name.
 */
package com.lanvebex.enovia.variant.base.sorting;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

public class AttributeMetadata {
	/////////////////////////////////////////////////////////////////
	//	Instance Data
	/////////////////////////////////////////////////////////////////
	private AttributeIDL attr;
	private String typeName;

	/////////////////////////////////////////////////////////////////
	//	Construction
	/////////////////////////////////////////////////////////////////
	public AttributeMetadata(AttributeIDL attr, String typeName) {
		this.attr = attr;
		this.typeName = typeName;
	}

	/////////////////////////////////////////////////////////////////
	//	Utility Methods
	/////////////////////////////////////////////////////////////////
	public String getDisplayName() {
		return attr.alias;
	}

	public String getName() {
		return attr.attributename;
	}

	public String getFromType() {
		return typeName;
	}

	/**
	 * Returns the alias, so a JComboBox listing these objects shows the alias, and
	 * DefaultComparator, which compares toString text, orders them by alias.
	 */
	public String toString() {
		return getDisplayName();
	}
}
