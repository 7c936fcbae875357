/*
 * Identity card that passes its type and policy names to the superclass unchanged and reports a
 * null lock type for every entity.
 */
package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Class for Identity card main
 */
public class VarIdentityCardMain extends IdentityCardMain2{

	public VarIdentityCardMain(String sTypeName,String sPolicyName){
		super(sTypeName,sPolicyName);
	}
	
	@Override
	public String getLockType( XNode _entity ){
		return null;
	}
}
