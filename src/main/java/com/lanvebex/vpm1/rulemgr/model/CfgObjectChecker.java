package com.lanvebex.vpm1.rulemgr.model;

import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;

/**
 * @memo Validates object names and definitions
 * 
 *
 */
public interface CfgObjectChecker {

	/**
	 * Checks whether the specified name is valid for the specified object.
	 * Can display errors.
	 * @return true when name is valid
	 */
	public boolean       checkObjectName(VPM1CfgDictionary dictionary, VPM1CfgObject object, String name);

	/**
	 * Checks whether the specified definition is valid for the specified object.
	 * Can display errors.
	 * @return true when definition is valid
	 */
	public boolean       checkObjectDefinition(VPM1CfgDictionary dictionary, VPM1CfgObject object, String definition);

	/**
	 * Returns the object definition error or null if it is valid.
	 */
	public String       getObjectDefStatus(VPM1CfgDictionary dictionary, VPM1CfgObject object, String definition);

	/**
	 * Checks whether the specified definition is compatible with the specified matrix.
	 * Can display errors.
	 * @return true when definition is compatible
	 */
	public boolean       checkMatrixDefinition(VPM1CfgObject object, VPM1CfgObject[] matrices);
}
