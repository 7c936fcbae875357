/*
 * Pairs a CompoundQueryObject with a VPMCouple. toString returns the couple's alias and
 * getRealTypeName returns its name; both throw if the couple is null.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;

public class EnvironmentDescription
{
	private CompoundQueryObject CQO = null;
	private VPMCouple RealType = null;


	public EnvironmentDescription(CompoundQueryObject aCQO, VPMCouple aRealType)
	{
		this.CQO = aCQO;
		RealType = aRealType;
	}

	public CompoundQueryObject getCompoundQueryObject()
	{
		return this.CQO;
	}

	public String toString()
	{
		return RealType.getAlias();
	}

	public String getRealTypeName()
	{
		return this.RealType.getName();
	}
}
