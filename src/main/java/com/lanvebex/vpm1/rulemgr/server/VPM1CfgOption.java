/*
 * Represents one option of a category for the dictionary. VPM1CfgDictionary.decode builds it
 * reflectively from the id, dsc and cat XML attributes, and its category::name definition
 * identifies it in comparisons, in VPM1CfgOptionSet definitions and in import checks.
 */
package com.lanvebex.vpm1.rulemgr.server;

import java.text.ParseException;

//------------------------------------------------------------------------------
/**
 * An option of a category.
 **/
//------------------------------------------------------------------------------

public class VPM1CfgOption extends VPM1CfgObject {

	/**
	 * Order must match the constructor's string parameters after the dictionary; newInstance
	 * passes an empty string for any attribute missing from the element.
	 */
	public static final String[] _ctorArgNames = new String[] {"id", "dsc", "cat"};
	protected String _definition;
	protected String _categoryName;

//------------------------------------------------------------------------------

	public VPM1CfgOption(VPM1CfgDictionary dic,
			String name,
			String desc,
			String catnam)
					throws ParseException {
		super(name, desc, "", "", "", "");
		// Computed once here: for category "Color" and name "Red" the definition is "Color::Red".
		_definition = catnam + "::" + name;
		_categoryName = catnam;
	}

//------------------------------------------------------------------------------
/**
 * Option definition, in the form category::optionname
 **/
//------------------------------------------------------------------------------


	public String getDefinition() {
		return _definition;
	}

//------------------------------------------------------------------------------
/**
 * Gets the option category name
 *
 * @return a category name
 **/
//------------------------------------------------------------------------------

	public String getCategoryName() {
		return _categoryName;
	}

//------------------------------------------------------------------------------
/**
 * Options are equal when their definitions are equal.
 **/
//------------------------------------------------------------------------------

	public boolean equals(Object obj) {
		if (obj instanceof VPM1CfgOption) {
			VPM1CfgOption opt = (VPM1CfgOption) obj;
			// Options with the same name in different categories are not equal; this comparison is
			// also what containsValue uses in VPM1CfgOptionSet.equals.
			return _definition.equals(opt._definition);
		}
		return false;
	}

	public int hashCode() {
		return _definition.hashCode();
	}
}

//------------------------------------------------------------------------------
// End of VPM1CfgOption.java
//------------------------------------------------------------------------------
