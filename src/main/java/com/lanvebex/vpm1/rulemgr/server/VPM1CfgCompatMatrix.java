/*
 * Represents a compatibility matrix made of categories and option sets, resolved from the
 * dictionary strings "defs" and "opts". Element classes are loaded once and cached in static
 * fields that all instances share. encode adds the categories as a "def" attribute to what the
 * base class writes. getOpMapping supplies the table that turns operation codes into
 * VPM1CfgDicoRulesAction values.
 */
package com.lanvebex.vpm1.rulemgr.server;

import java.text.ParseException;

import org.w3c.dom.Element;

public class VPM1CfgCompatMatrix extends VPM1CfgObject {
    /**
     * The names follow the constructor's string parameters in order, ending with defs and opts.
     */
    public static final String[] _ctorArgNames =
        {"id", "dsc", "own", "org", "upd", "dat", "def", "opt"};

	protected VPM1CfgCategory[] _categories;
	protected VPM1CfgOptionSet[] _optionSets;

	public VPM1CfgCompatMatrix(VPM1CfgDictionary dic, 
							   String id, String dsc, 
							   String ownr, String orgn,
                               String last, String date,
							   String defs, String opts)
	throws ParseException {
		super(id, dsc, ownr, orgn, last, date);
		
        // element classes are loaded lazily on first use
        _categories = (VPM1CfgCategory[]) dic.getClassObjects(categoryClass == null
                ? (categoryClass = loadClass("com.lanvebex.vpm1.rulemgr.server.VPM1CfgCategory"))
                : categoryClass, defs);
        _optionSets = (VPM1CfgOptionSet[])dic.getClassObjects(optionSetClass == null
                ? (optionSetClass = loadClass("com.lanvebex.vpm1.rulemgr.server.VPM1CfgOptionSet"))
                : optionSetClass, opts);
	}

	/**
	 * Constructor for an empty matrix.
	 */
	public VPM1CfgCompatMatrix() {
        // Zero-length arrays let getCategoryCount return 0 and containsOptionSet return false
        // without null checks.
        _categories = new VPM1CfgCategory[0];
		_optionSets = new VPM1CfgOptionSet[0];
	}

	public void setCategories(VPM1CfgCategory[] cats) {
        // The caller's array reference is stored directly, so later changes to that array show
        // through getCategories.
        _categories = cats;
	}

	public VPM1CfgCategory[] getCategories() {
		return _categories;
	}

	public int getCategoryCount() {
		return _categories.length;
	}

    /**
     * Returns the matrix categories; the given dictionary is not used.
     */
    public VPM1CfgCategory[] getUsedCategories(VPM1CfgDictionary dic) {
        return _categories;
    }

	public VPM1CfgOptionSet[] getOptionSets() {
		return _optionSets;
	}

	public boolean containsOptionSet(VPM1CfgOptionSet os) {
		// This is a linear scan using the option set's equals, and it returns at the first match.
		for (int i = 0; i < _optionSets.length; i++)
			if (_optionSets[i].equals(os))
				return true;

		return false;
	}

	public void encode(Element elt) {
        super.encode(elt);
        // Only the categories are written here; this method does not encode the option sets.
        elt.setAttribute("def" , XMLUtils.arrayToString(_categories));
	}

    protected OpMapping[]  getOpMapping() {
        return matmap;
    }

static Class loadClass(String className) {
     try {
        return Class.forName(className);
     }

     catch( java.lang.ClassNotFoundException tException ) {
        // A missing class is converted into an unchecked error, so the constructor only declares
        // ParseException.
        throw new NoClassDefFoundError( tException.getMessage());             
     }
}

static protected Class categoryClass;
static protected Class optionSetClass;

/**
 * Apart from 1 and 2, the codes are multiples of 65536, running from 1×65536 up to 458752, which
 * is 7×65536. The three row codes, 5, 6 and 7 times 65536, all map to MATRIX_EDIT_ROW.
 */
protected static OpMapping[] matmap = {
    new OpMapping(1,      VPM1CfgDicoRulesAction.MATRIX_CREATE),
    new OpMapping(65536,  VPM1CfgDicoRulesAction.MATRIX_RENAME),
    new OpMapping(131072, VPM1CfgDicoRulesAction.MATRIX_DELETE),
    new OpMapping(196608, VPM1CfgDicoRulesAction.MATRIX_EDIT),
    new OpMapping(262144, VPM1CfgDicoRulesAction.MATRIX_CHANGE_OWNER),
    new OpMapping(2,      VPM1CfgDicoRulesAction.MATRIX_IMPORT_CORP),
    // row management
    new OpMapping(327680, VPM1CfgDicoRulesAction.MATRIX_EDIT_ROW),
    new OpMapping(393216, VPM1CfgDicoRulesAction.MATRIX_EDIT_ROW),
    new OpMapping(458752, VPM1CfgDicoRulesAction.MATRIX_EDIT_ROW),
    };
}
