package com.lanvebex.vpm1.rulemgr.server;

import java.text.ParseException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

//------------------------------------------------------------------------------
/**
 * A rule made of one option per category.
 **/
//------------------------------------------------------------------------------

public class VPM1CfgOptionSet extends VPM1CfgRule {

	public static final String[] _ctorArgNames = new String[] {
		"id",
		"dsc",
		"own",
		"org",
		"upd",
		"dat",
		"def",
		"opt" };

	protected LinkedHashMap _opttab = new LinkedHashMap();

	static Class optionClass;

//------------------------------------------------------------------------------

	public VPM1CfgOptionSet(VPM1CfgDictionary dic,
			String id,
			String desc,
			String owner,
			String org,
			String updater,
			String update,
			String def,
			String optlst)
					throws ParseException {
		// The option list string is passed as the rule name; the id argument is ignored.
		super(dic, optlst, desc, owner, org, updater, update, def);
		// the option list is passed in place of the id
		_setOptions((VPM1CfgOption[]) (VPM1CfgOption[]) dic.getClassObjects(
				(optionClass == null)
				? (optionClass = loadClass("com.lanvebex.vpm1.rulemgr.server.VPM1CfgOption")) : optionClass,
						optlst));
	}

//------------------------------------------------------------------------------

	public VPM1CfgOptionSet() {
		super();
	}

//------------------------------------------------------------------------------
/**
 * Sets the options, one per category, and updates the name and definition.
 **/
//------------------------------------------------------------------------------

	public void setOptions(VPM1CfgOption[] options) {
		_setOptions(options);
		update();
	}

//------------------------------------------------------------------------------
/**
 * Replaces the options, keyed by their category name.
 **/
//------------------------------------------------------------------------------


	protected void _setOptions(VPM1CfgOption[] options) {
		_opttab.clear();
		for (int i = 0; i < options.length; i++) {
			// Keyed by category name, so a later option of the same category replaces the earlier
			// one.
			_opttab.put(options[i].getCategoryName(), options[i]);
		}
	}

//------------------------------------------------------------------------------
/**
 * Returns the options of the set.
 *
 * @return the options, in insertion order
 **/
//------------------------------------------------------------------------------

	public VPM1CfgOption[] getOptions() {
		VPM1CfgOption[] opts = new VPM1CfgOption[_opttab.size()];
		int i = 0;
		for (Iterator it = _opttab.values().iterator(); it.hasNext();) {
			opts[i++] = (VPM1CfgOption) it.next();
		}
		return opts;
	}

//------------------------------------------------------------------------------
/**
 * Adds an option to the options set.
 *
 * @param opt an option
 * If several options belong to the same category only the last entry is
 * kept.
 **/
//------------------------------------------------------------------------------


	public void addOption(VPM1CfgOption opt) {
		_opttab.put(opt.getCategoryName(), opt);
	}

//------------------------------------------------------------------------------
/**
 * Returns the categories names.
 *
 * @return the category names of the options.
 **/
//------------------------------------------------------------------------------


	public String[] getCategories() {
		String[] catnams = new String[_opttab.size()];
		int i = 0;
		for ( VPM1CfgOption opt : (Collection<VPM1CfgOption>) _opttab.values()) {
			catnams[i++] = opt.getCategoryName();
			}
		return catnams;
	}

//------------------------------------------------------------------------------
/**
 * Checks if two options sets hold the same options.
 *
 * @param optset an options set
 **/
//------------------------------------------------------------------------------


	public boolean equals(VPM1CfgOptionSet optset) {
		if (_opttab.size() != optset._opttab.size()) {
			return false;
		}

		for (Iterator it = _opttab.values().iterator(); it.hasNext();) {
			if (!optset._opttab.containsValue(it.next())) {
				return false;
			}
		}
		return true;
	}

//------------------------------------------------------------------------------
/**
 * Options count.
 *
 * @return the options count
 **/
//------------------------------------------------------------------------------


	public int getOptionCount() {
		return _opttab.size();
	}

//------------------------------------------------------------------------------
/**
 * Gets an option from a category name.
 *
 * @param catnam a category name
 *
 * @return the option pertaining to the category name supplied in entry.
 **/
//------------------------------------------------------------------------------


	public VPM1CfgOption getOption(String catnam) {
		return (VPM1CfgOption) _opttab.get(catnam);
	}

//------------------------------------------------------------------------------
/**
 * Updates the name and the definition from the options.
 **/
//------------------------------------------------------------------------------


	protected void update() {
		// The name is each option name preceded by ";", for example ";Red;Large"; it has a leading
		// separator and no trailing one.
		StringBuilder name = new StringBuilder();
		StringBuilder def = new StringBuilder();
		for ( VPM1CfgOption opt : (Collection<VPM1CfgOption>)_opttab.values()) {
			name.append(";");
			name.append(opt.getName());
		}
		// it.next() throws NoSuchElementException when the set is empty, so update requires at
		// least one option. Two options give "Color::Red and Size::L".
		for (Iterator it = _opttab.values().iterator();;) {
			VPM1CfgOption opt = (VPM1CfgOption) it.next();
			def.append(opt.getDefinition());
			if (!it.hasNext())
				break;
			def.append(" and ");
		}
		_name = name.toString();
		_definition = def.toString();
	}

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}

//------------------------------------------------------------------------------
// End of VPM1CfgOptionSet.java
//------------------------------------------------------------------------------
