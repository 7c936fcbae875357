package com.lanvebex.vpm1.rulemgr.server;

import java.text.ParseException;

/**
 * Mirror object for the server-side <em>category</em> DicoRules object.
 */

public class VPM1CfgCategory extends VPM1CfgObject
{
	/**
	* Constructor argument names.
	*/
	public static final String[] _ctorArgNames =
	{ "id", "dsc", "own", "org", "upd", "dat", "def", "exc", "man" };

	/** Options in this category */
	protected VPM1CfgOption[] _options;

	/** One or many options per instance ? */
	protected boolean _exclusive;

	/** Mandatory category ? */
	protected boolean _mandatory;

	/**
	* Contructor.
	*
	* @param dic
	* the dictionary to which this object belongs.
	* @param id
	* the abstract id of this object.
	* @param dsc
	* the description for this object.
	* @param own
	* the owner of this object.
	* @param org
	* the organization to which this object belongs.
	* @param upd
	* the uuid of the last person to update this object.
	* @param dat
	* the date this object was last updated.
	* @param def
	* the definition for this object.
	* @param exc
	* true if the category is exclusive.
	* @param man
	* true if the category is mandatory.
	*/
	public VPM1CfgCategory(
		VPM1CfgDictionary dic, String id, String dsc, String own,
		String org, String upd, String dat, String def, String exc, String man)
	throws ParseException
	{
		// Option names in def must already be in the dictionary, otherwise getClassObjects throws
		// ParseException.
		super(id, dsc, own, org, upd, dat);

		// Options are resolved by name through the dictionary, which is why options are decoded
		// before categories.
		_options = (VPM1CfgOption[])
			dic.getClassObjects(VPM1CfgOption.class, def);

		// The exclusive and mandatory flags arrive as strings and are converted with
		// XMLUtils.toBoolean.
		_exclusive = XMLUtils.toBoolean(exc);
		_mandatory = XMLUtils.toBoolean(man);
	}

	/**
	* Check if this is an exclusive category.
	*
	* @return true if at most one option instance is allowed for this.
	*/
	public boolean isExclusive()
	{
		return _exclusive;
	}

	/**
	* Check if this is a mandatory category.
	*
	* @return true if one option instance is mandatory for this.
	*/
	public boolean isMandatory()
	{
		return _mandatory;
	}

	/**
	* Get the array of options contained in this category.
	*/
	public VPM1CfgOption[] getOptions()
	{
		return _options;
	}
}
