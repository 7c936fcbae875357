/*
 * Holds one search entry: a name, a type, a level and a CompoundQueryObject description. clone
 * starts from a field-by-field copy, then gives the copy its own name string and a clone of the
 * query object, so the copy does not share that object with the original.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Query;

import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;

public class VisibleSearchInfo implements Cloneable {
	public String name;
	public short type;
	public short level;
	public CompoundQueryObject BODesc;

	public VisibleSearchInfo() {
	}

	public VisibleSearchInfo(String name, short type, short level, CompoundQueryObject BODesc) {
		this.name = name;
		this.type = type;
		this.level = level;
		this.BODesc = BODesc;
	}

	public Object clone() {
		try {
			VisibleSearchInfo vsi = (VisibleSearchInfo)super.clone();
			if (this.name != null)
				vsi.name = new String(this.name);
			if (this.BODesc != null)
				vsi.BODesc = (CompoundQueryObject)this.BODesc.clone();
			return vsi;
		} catch (CloneNotSupportedException e){
			// Unreachable in practice, because the class implements Cloneable; the checked
			// exception is turned into an Error so clone needs no throws clause.
			throw new Error(e.getMessage());
		}
	}
}
