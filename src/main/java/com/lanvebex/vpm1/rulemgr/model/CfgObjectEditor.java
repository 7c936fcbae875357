package com.lanvebex.vpm1.rulemgr.model;

import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;

/**
 * @memo This interface defines the generic API used in order to edit an object.
 *
 */

public interface CfgObjectEditor {

	/**
	 * Edits a platform object.
	 *
	 * @param editedObject The object to edit. Should usually be an empty object
	 *	for a new object creation.
	 * @param availableObjects The set of available objects (used to compute
	 * 	available variables, etc).
	 * @param copy Specifies whether the edited object should be a new one
	 *	(create) or an existing on (edit).
	 */
	public boolean		editObject(CfgObjectChecker checker, VPM1CfgDictionary dictionary, VPM1CfgObject editedObject, VPM1CfgObject[] availableObjects, boolean copy);

    /**
     * Use that method to view an object in a dialog box (not in the main window content).
     */
	public void			getObject(VPM1CfgObject object);

}
