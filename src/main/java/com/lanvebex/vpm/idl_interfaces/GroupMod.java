/*
 * Groups a Modification array with a BaseObject and a VPM_Config.NormalValue, and builds copies
 * whose array and two objects come from their own clone() calls.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class GroupMod implements Cloneable{

	public com.lanvebex.vpm.idl_interfaces.Modification[] mods;

	public com.lanvebex.vpm.idl_interfaces.BaseObject groupMod;

	public com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue nv;

	public GroupMod(){}

	public GroupMod(com.lanvebex.vpm.idl_interfaces.Modification[] mods,com.lanvebex.vpm.idl_interfaces.BaseObject groupMod, 
	 com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue nv){
		this.mods=mods;
		this.groupMod=groupMod;
		this.nv=nv;
	}
	
	public Object clone() {
		try {

        GroupMod cloned = (GroupMod) super.clone();
		// An array clone copies only references, so the copy's array can be changed independently
		// but still shares each Modification with the source.
		if(mods!=null) cloned.mods = mods.clone();
		if(groupMod!=null) cloned.groupMod = (com.lanvebex.vpm.idl_interfaces.BaseObject) groupMod.clone();
		if(nv!=null) cloned.nv = (com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue) nv.clone();
        return cloned;
			
		}
		catch( CloneNotSupportedException e ) {
            throw new Error(e.getMessage());
        }
	}
		
}
