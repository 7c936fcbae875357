/*
 * Command whose start hands an identifier string and a localized dialog title to the inherited
 * startCommand; the constructor sets its trace channel first.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;

public class CreateProductFreezeTestIICommand extends AbstractProductFreezeTestCommand
{
	public CreateProductFreezeTestIICommand()
	{
		this.trace = Trace.getInstance("TestProductFreeze");
	}

	public void start()
	{
		startCommand("VDPTestProductFreeze_AddInstalledItemInstances",	VpmLanguage.VPMInstanceEditorRB.getString ("dialog_title_ii") );
	}
}
