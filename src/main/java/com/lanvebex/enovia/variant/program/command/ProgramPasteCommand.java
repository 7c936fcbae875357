/*
 * Handles a paste into the program tree. For each selected Program, it asks the CATlet's program
 * model to create one milestone per pasted XNode, then reports the result in the status bar. If no
 * Program is selected, it sends a warning instead and makes no model call. A model failure sends
 * the exception text and shows a failure status.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.command.PasteCommand;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Vector;

public class ProgramPasteCommand extends PasteCommand
{
	/**
	 * Cache for the Program class object, filled on first use through loadClass and reused
	 * afterwards.
	 */
	static Class programClass;

	public ProgramPasteCommand()
	{
	}


	protected void sendXnodesToCatlet(XNode[] xnodes)
	{
		ProgramCATlet catlet = (ProgramCATlet) getMasterCATlet();
		// The selection is filtered by the Program class, so every element can be cast to Program
		// below.
		Vector selectedVector = catlet.getSelection((programClass == null)
														   ? (programClass = loadClass("com.lanvebex.enovia.variant.program.object.Program"))
														   : programClass);
		if ((selectedVector == null) || (selectedVector.size() == 0)) {
			// Vous devez sélectionner une ou plusieur occurence pour pouvoir effectuer cette opération
			CommonSupport.sendNonAckMessage(0,VariantLanguage.getString("PasteAvailWarning.Msg"));
		} else {
			try {
				ProgramModel model = catlet.getProgramModel();
				// Programs form the outer loop and nodes the inner one: with 2 programs and 3
				// xnodes, createMilestone runs 6 times. An ENOVGeneralException from any call ends
				// both loops at once.
				for (int i=0; i<selectedVector.size(); i++) {
					Program program = (Program) selectedVector.elementAt(i);
					for (int n=0; n<xnodes.length; n++) {
						model.createMilestone(program, xnodes[n]);
					}
				}
                // The count shown is the number of pasted nodes, not of milestones created: 3
                // nodes on 2 programs still reports 3.
                getMasterCATlet().displayStatusBarMessage((xnodes.length + " ") + VariantLanguage.getString("pasteOk"));
			} catch (ENOVGeneralException exception) {
				CommonSupport.sendNonAckMessage(1,exception.getMessage());
				getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("pasteFail"));
			}
		}
	}
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so it can
     * be used inside the conditional expression above without a throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
