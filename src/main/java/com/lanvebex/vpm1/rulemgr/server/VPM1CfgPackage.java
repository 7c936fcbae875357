/*
 * Defines the package rule, which adds nothing to VPM1CfgRule except its own mapping from VPM1
 * operation codes to dictionary rules actions, looked up by toDicoRulesAction.
 */
package com.lanvebex.vpm1.rulemgr.server;

import java.text.ParseException;

//------------------------------------------------------------------------------
/**
 * A package rule.
 **/
//------------------------------------------------------------------------------

public class VPM1CfgPackage extends VPM1CfgRule {

	public VPM1CfgPackage(VPM1CfgDictionary dic,
			String id,
			String desc,
			String owner,
			String org,
			String updater,
			String update,
			String rulestring)
					throws ParseException {
		// The rule string is passed in the definition position of VPM1CfgRule, the same slot
		// VPM1CfgOptionSet uses for def.
		super(dic, id, desc, owner, org, updater, update, rulestring);
	}

	public VPM1CfgPackage() {
		super();
	}

//------------------------------------------------------------------------------

	protected VPM1CfgObject.OpMapping[] getOpMapping() {
		// With this table toDicoRulesAction(RENAME) returns 7, while an operation with no entry,
		// such as ADD_ROWS, returns -1.
		return pkgmap;
	}

	/**
	 * map between the VPM1 operation types and the dictionary actions.
	 */
	protected static OpMapping[] pkgmap = new OpMapping[] {
		new OpMapping(VPM1CfgObject.CREATE, 6),
		new OpMapping(VPM1CfgObject.RENAME, 7),
		new OpMapping(VPM1CfgObject.DELETE, 8),
		new OpMapping(VPM1CfgObject.EDIT, 9),
		new OpMapping(VPM1CfgObject.OWNER, 10),
		new OpMapping(VPM1CfgObject.IMPORT, 11),
	};
}

//------------------------------------------------------------------------------
// End of VPM1CfgPackage.java
//------------------------------------------------------------------------------
