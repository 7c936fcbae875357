package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Opens the IIR Browser on the node currently selected in the IIR Browser tree.
 */
public class OpenImpactsOnFromTreeCommand extends OpenIIRBrowserCommand 
{

	/**
	 * Constructor
	 */
	public OpenImpactsOnFromTreeCommand() 
	{
		super();
		// Set after super() so it wins over the default false of the base command.
		impactsOn = true;
	}

	/**
	 * Retrieves the current selection.
	 */
	protected XNode getSelection() 
	{
		IIRBrowserCATlet catlet = (IIRBrowserCATlet) getMasterCATlet();

		if (catlet == null)
		{
			cmdTrace.println("VpmApplicationCATlet is null !!!", 0);

			return null;
		}

		// retrieve the current node from the catlet's model
		EnovigatorNode selection = catlet.getIIRBrowserModel().getCurrentNode();

		if (selection == null)
		{
			cmdTrace.println("selection is null !!!", 0);

			return null;
		}

		// May return null if the node has no XNode; start() then treats it as nothing selected.
		return selection.getXNode();
		
	}

}
