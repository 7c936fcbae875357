package com.lanvebex.vpm1.rulemgr.server;

import java.text.ParseException;

import org.w3c.dom.Element;

/**
 * Mirror object for the server-side <em>compat_matrix</em> DicoRules object.
 */

public class VPM1CfgCompatMatrix extends VPM1CfgObject
{
	/**
	* Constructor argument names.
	*/
	public static final String[] _ctorArgNames =
	{ "id", "dsc", "own", "org", "upd", "dat", "def", "opt" };

	/** Operation mapping between RuleMgr and RuleCpl */
	protected static OpMapping[] matmap =
	{
		new OpMapping(1, 12),		// isEqual
		new OpMapping(0x10000, 13),	// count
		new OpMapping(0x20000, 14),	// isOneLike
		new OpMapping(0x30000, 15),	// isManyLike
		new OpMapping(0x40000, 17),	// isEmpty
		new OpMapping(2, 18),		// errors
		new OpMapping(0x50000, 16),	// isLimitedAsIn
		new OpMapping(0x60000, 16),	// isLimitedAsLike
		new OpMapping(0x70000, 16)	// isLimitedAsEqual
	};

	/** Associated categories */
	protected VPM1CfgCategory[] _categories;

	/** Associated option sets */
	protected VPM1CfgOptionSet[] _optionSets;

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
	* @param opt
	* defined option sets.
	*/
	public VPM1CfgCompatMatrix(
		VPM1CfgDictionary dic, String id, String dsc,
		String own, String org, String upd, String dat, String def, String opt)
	throws ParseException
	{
		// Categories and option sets named in def and opt must already be decoded, or construction
		// throws ParseException.
		super(id, dsc, own, org, upd, dat);

		_categories = (VPM1CfgCategory[])
			dic.getClassObjects(VPM1CfgCategory.class, def);

		_optionSets = (VPM1CfgOptionSet[])
			dic.getClassObjects(VPM1CfgOptionSet.class, opt);
	}

	/**
	* Create an empty compatible matrix.
	*/
	public VPM1CfgCompatMatrix()
	{
		// Empty arrays rather than null, so getCategoryCount and containsOptionSet work on a new
		// matrix.
		_categories = new VPM1CfgCategory[0];
		_optionSets = new VPM1CfgOptionSet[0];
	}

	/**
	* Set the categories for this compatible matrix.
	*/
	public void setCategories(VPM1CfgCategory[] cats)
	{
		_categories = cats;
	}

	/**
	* Get the array of categories in this matrix.
	*/
	public VPM1CfgCategory[] getCategories()
	{
		return _categories;
	}

	/**
	* Get the number of categories.
	*/
	public int getCategoryCount()
	{
		return _categories.length;
	}

	/**
	* Get the array of options sets for this matrix.
	*/
	public VPM1CfgOptionSet[] getOptionSets()
	{
		return _optionSets;
	}

	/**
	* Check if a particular option set is defined in this matrix.
	*/
	public boolean containsOptionSet(VPM1CfgOptionSet optionSet)
	{
		// Compared with equals, so the result depends on how VPM1CfgOptionSet defines equality.
		for (int i = 0; i < _optionSets.length; i++)
			if (_optionSets[i].equals(optionSet))
				return true;
		
		return false;
	}

	/**
	* Encode this object into an element.
	*
	* @param elem
	* the element into which this object should be encoded
	*/
	public void encode(Element elem)
	{
		// Only categories are written back as def; option sets are not encoded here.
		super.encode(elem);

		elem.setAttribute("def", XMLUtils.arrayToString(_categories));
	}

	/**
	* Get operation mappings.
	*/
	protected OpMapping[] getOpMapping()
	{
		// Several RuleMgr codes map to RuleCpl code 16, so the mapping cannot be reversed one to
		// one.
		return matmap;
	}
}
