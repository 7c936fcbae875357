/*
 * Remote interface whose one operation returns attribute descriptions for an object type and
 * compound query, reporting failures as VPMServerException.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

public interface AttributeFilterManager extends org.omg.CORBA.Object {
	com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL[] GetAttributeList(
			java.lang.String objectType,
			CompoundQueryObject compoundQueryObject)
			throws VPMServerException;

	Object _deref();
}
