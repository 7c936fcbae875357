/*
 * Holds one configuration category: its options plus exclusive and mandatory flags, all parsed
 * from string attributes. The constructor resolves the "defs" string into option objects through
 * the dictionary, loading the option class on first use and caching it in optionClass.
 * matchesOptions compares the option sets of two categories.
 */
package com.lanvebex.vpm1.rulemgr.server;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Vector;

public class VPM1CfgCategory extends VPM1CfgObject {
    /**
     * The names follow the constructor's string parameters in order, from id through mndt.
     */
    public static final String[] _ctorArgNames =
        {"id", "dsc", "own", "org", "upd", "dat", "def", "exc", "man"};
    
	protected VPM1CfgOption[] _options;
	protected boolean         _exclusive;
	protected boolean		  _mandatory;

	public VPM1CfgCategory(VPM1CfgDictionary dic, 
	                       String id, String dsc, 
						   String ownr, String orgn, String last, String date,
                           String defs, String excl, String mndt)
	throws ParseException {
		super(id, dsc, ownr, orgn, last, date);

		// option class is loaded lazily on first use
		_options   = (VPM1CfgOption[]) dic.getClassObjects(optionClass == null
				? (optionClass = loadClass("com.lanvebex.vpm1.rulemgr.server.VPM1CfgOption"))
				: optionClass, defs);
		_exclusive = XMLUtils.toBoolean(excl);
		_mandatory = XMLUtils.toBoolean(mndt);
	}

	public boolean isExclusive() {
		return _exclusive;
	}

	public boolean isMandatory() {
		return _mandatory;
	}

	public VPM1CfgOption[] getOptions() {
		return _options;
	}

    public boolean matchesOptions(VPM1CfgCategory obj) {
        VPM1CfgOption[] objs = obj._options;
        
        // Unequal counts fail at once; otherwise order is ignored, so options {A,B} match {B,A}
        // under the options' equals.
        if (this._options.length != objs.length)
            return false;
            
		Vector thisOpt = new Vector(Arrays.asList(this._options));
		Vector objOpt  = new Vector(Arrays.asList(objs));

        return thisOpt.containsAll(objOpt);
    }

static Class optionClass;
static Class loadClass(String className) {
     try {
        return Class.forName(className);
     }

     catch( java.lang.ClassNotFoundException tException ) {
        // The exception is rethrown as an unchecked error, so the constructor only has to declare
        // ParseException.
        throw new NoClassDefFoundError( tException.getMessage());             
     }
}
}
