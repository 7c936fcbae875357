/*
 * Rules exception: the String constructors treat their argument as a message key resolved through
 * RulesCATlet.getString, optionally with one substitution argument. The other constructors hand an
 * existing exception to the VariantException superclass.
 */
package com.lanvebex.enovia.variant.rules.model;

import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

public class RulesException extends VariantException
{
	public RulesException(String token)
	{
		super(RulesCATlet.getString(token));
	}

	public RulesException(String token, String arg)
	{
		super(RulesCATlet.getString(token, arg));
	}

	public RulesException(Exception e)
	{
		super(e);
	}

	public RulesException(VariantException e)
	{
		super(e);
	}

	public RulesException(VPMServerException e)
	{
		super(e);
	}
}
