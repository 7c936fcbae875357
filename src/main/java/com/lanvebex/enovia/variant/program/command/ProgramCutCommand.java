package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.command.CopyCommand;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;
import com.lanvebex.enovia.variant.program.object.Milestone;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Vector;

/**
 * Implements the CutCommand for CATlet purposes (program). As a consequence
 * this command is able to cut Milestones<br>
 * Indeed, the command used to delete program objects first of all, then add
 * them to clipboard like Copy Command<br>
 * That's why both of them are located in the same command folder<br>
 * 
 */
public class ProgramCutCommand extends CopyCommand {

	/**
	 * @return XNode[]
	 * @see CopyCommand#getXnodeObjs()
	 */
	protected XNode[] getXnodeObjs() {
		java.util.Vector objs = null;
		XNode[] nodes;

		// Retrieves selection ie Milestones to perform the cut operation to
		// Get the selected Milestone(s)
		ProgramCATlet tlet = (ProgramCATlet) getMasterCATlet();
		objs = tlet.getSelection(Milestone.class);

		// With no milestone selected the cut stops and returns null instead of an empty array.
		if ((objs == null) || (objs.size() == 0)) {
			CommonSupport.sendNonAckMessage(0,
					VariantLanguage.getString("MilestoneNotAvailForCut.Msg"));
			return null;
		}

		nodes = new XNode[objs.size()];
		ProgramObjectController ctrlobj = new ProgramObjectController();

		Milestone milestone;

		for (int i = 0; i < objs.size(); i++) {
			milestone = (Milestone) objs.elementAt(i);
			// Clones are kept for the clipboard because the originals are deleted further down.
			nodes[i] = (XNode) milestone.getXNode().clone();

			// Code to handle the Cut-Paste of the Milestone(s) from one Program to Another
			// Pre-process the Milestone XNodes being copied to search for the Delimiter
			// '.' and remove the preceeding preFix from them
			for (int j = 0; j < nodes[i].Nodes.length; j++) {
				System.out.println("The Type of Node is : " + nodes[i].Nodes[j].Type);
				if (nodes[i].Nodes[j].Type.equals("ENOVIA_MILESTONE")) {
					System.out.println("The Name of Node is : " + nodes[i].Nodes[j].Name);
					String MSName = AppliUtilities.getStringValue(nodes[i].Nodes[j], "NAME");
					if (MSName != null) {
						System.out.println("The Name of the MS is :" + MSName);
						// Only the text after the last dot is kept. For example, "P1.M3" becomes
						// "M3", and "A.B.C" becomes "C". Names without a dot are left unchanged.
						if (MSName.indexOf(".") != -1) {
							System.out.println("Found the delimiter in the MS Name");
							String newMSName = MSName.substring(MSName.lastIndexOf(".") + 1);
							System.out.println("The new MS Name is : " + newMSName);
							AppliUtilities.setStringValue(nodes[i].Nodes[j], "NAME", newMSName);
						}

					}
				}

			}
			// addUnique keeps a milestone from being deleted twice when it appears more than once
			// in the selection.
			ctrlobj.addUnique(milestone);
		}

		// The selection is cleared before deleting, so the tree does not keep paths to removed
		// nodes.
		unselectAll();

		try {
			tlet.getProgramModel().deleteProgramObjects(ctrlobj);
			getMasterCATlet().displayStatusBarMessage(ctrlobj.getSize() + " " + VariantLanguage.getString("cutOk"));
		} catch (ENOVGeneralException e) {
			CommonSupport.sendNonAckMessage(0, e.toString());
			getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("cutFail"));
		}

		unselectAll();
		return nodes;
	}

	/**
	 * Unselects all selections in tree panel<br>
	 *
	 */
	private void unselectAll() {
		if (getMasterCATlet() instanceof ProgramCATlet)
			((ProgramCATlet) getMasterCATlet()).getProgramView().getTree().getSelectionModel().clearSelection();
	}
}
