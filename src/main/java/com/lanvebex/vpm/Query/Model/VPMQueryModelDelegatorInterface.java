/*
 * Declares one operation, delete, which takes an array of selected nodes and returns a boolean.
 */
package com.lanvebex.vpm.Query.Model;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public interface VPMQueryModelDelegatorInterface
{
	//================================
	// delete
	//================================
	public boolean delete(XNode[] listofPRC);
}
