package com.lanvebex.vpm1.rulemgr.model;

import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;

/**
 * @memo Operation mamager that checks feasibility of operations as well as operating them.
 * <P>An operation applies to a multi-'variable' set of objects, ie. it may be applied to a
 * collection of objects. It validates the applicability of the operation on the
 * whole set of selected objects. If the operation can proceed, it then performs
 * it on each object.
 *
 * <P>An operation in this context is an action that applies to one or several operands
 * (i.e CfgObjects).
 *
 *
 */

public interface CfgOperationMgr {

	/**
     * Determines whether the type of operation may apply to the whole selection.
     *
     * @param operationType The operation to check.
     * @param operands The set of operands.
     * @return true if the whole operation could succeed. In particular,
     * 	each operand individually accepts the operation once in this selected set.
     * @see #applyOperation
	 */    
	public boolean			checkOperation(VPM1CfgDictionary dictionary, int operationType, VPM1CfgObject[] operands);

    /**
     * Method used to effectively apply an operation on the specified set of operands.
     *
     * @param operationType The ID of the operation (save, combine, etc).
     * @param checked True :  avoids re-checking the same operation type -
     * 	performs only checks specific to particular object instances.
     * @param operands The set of operands.
     * @return true if the operation succeeded.
     * @see #checkOperation
     */    
	public boolean			applyOperation(VPM1CfgDictionary dictionary, int operationType, boolean checked, VPM1CfgObject[] operands, VPM1CfgObject[] otherObjects);

    /**
     * Method used to effectively apply an operation on one selected object, in a context of others objects.
     *
     * @param operationType The ID of the operation (save, combine, etc).
     * @param selectedObject The selected object
     * @param otherObjects Others objects for a context
     * @return true if the operation succeed
     */    
	public boolean			applyOperation(VPM1CfgDictionary dictionary, int operationType, VPM1CfgObject selectedObject, VPM1CfgObject[] otherObjects, VPM1CfgObject[] additionalObjects);
}
