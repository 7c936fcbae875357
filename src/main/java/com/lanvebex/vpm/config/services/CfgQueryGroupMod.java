/*
 * Returns the group modification named strGMName from soMOD's container, creating and tagging a
 * new one there when no member matches.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.vpm.infra.CfgSOModification;

/** Get or create the Group MOD for the input string and input SO MOD
 *	
 */

public class CfgQueryGroupMod  {

	public static CfgSOModification  queryGroupMod(CfgSOModification soMOD,  String strGMName, String strGMActionName, byte[] arrGMUID) {

		CfgSOModification grpMod = null;

		CATIContainer iCont = soMOD.getContainer();
		Object[] aobjs = iCont.listMembers();
		if (aobjs != null) {
			for( int i = 0; i < aobjs.length; i++) {
				// Members are matched by their toString value; when several match, the last one
				// found wins.
				if (aobjs[i].toString().equals(strGMName)) {
					grpMod = (CfgSOModification)aobjs[i];

				}   
			}  
		}
		// Reached also when listMembers returns null; only a new group gets the uid, name and
		// action-name attributes, and an existing match is returned unchanged.
		if (grpMod == null) {						
			grpMod = (CfgSOModification)soMOD.instanciate(strGMName,  iCont);
			CfgSOManager.addByteArrayAttribute ( grpMod,"_gmUid", arrGMUID);
			CfgSOManager.addStringAttribute		 ( grpMod,"_gmName", strGMName);
			CfgSOManager.addStringAttribute		 ( grpMod,"_gmActionName", strGMActionName);							
		}
		return grpMod;
	}

}
