/*
 * The constructor sets the trace channel, and start passes this command's own identifier and
 * localized dialog title to the inherited startCommand.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;

public class CreateProductFreezeTestPRCCommand extends AbstractProductFreezeTestCommand
{
	public CreateProductFreezeTestPRCCommand()
	{
		this.trace = Trace.getInstance("TestProductFreeze");
	}
		
	public void start()
	{
		startCommand("VDPTestProductFreeze_AddDeliveredProducts",	VpmLanguage.VPMInstanceEditorRB.getString ("dialog_title_prc") );
	}

}
