/*
 * Creates a milestone under the program selected in the program catlet, using ProgramNewCommand's
 * creation flow. subInitialize captures the selected program, stops the command when there is none
 * and titles the dialog with the program's name. getCreateTypes limits creation to
 * ENOVIA_MILESTONE, and createObj checks the new node and asks the program model to create the
 * milestone under the program.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.enovia.variant.program.object.Milestone;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class ProgramAddMileCommand extends ProgramNewCommand
{
	/**
	 * Captured once by subInitialize; createObj uses this value even if the selection changes
	 * later.
	 */
	private Program program = null;
	
	public ProgramAddMileCommand()
	{
		super();
	}

	public boolean subInitialize()
	{
	    program = getProgramCATlet().getSelectionProgram();
		if (program == null)
		{
			// Ends the command with the wSelectProgram message when nothing is selected.
			stopCmdKey("wSelectProgram");
			return false;
		}
		
		setTitleKey("createMilestone", program.toString());
		return true;
	}

	protected String[] getCreateTypes()
	{
		return new String[] {"ENOVIA_MILESTONE"};
	}

	/**
	 * Returns true only when the check and the creation both succeed; any failure returns false.
	 */
	protected boolean createObj(XNode objNode)
	{
		try
		{
			if (trace.getActive())
			{
				NodeUtilities.print(objNode, "AddMilestone XNode", "");
			}
			if (program != null)
			{
				// verify runs before the model call, so a ProgramException from it stops creation
				// and is shown to the user.
				Milestone.verify(objNode);
				getProgramModel().createMilestone(program, objNode);
				return true;
			}
			else
			{
				System.out.println("ERROR! program object is null!");
			}
		}
		catch (ProgramException err)
		{
			// Report validation and creation errors to the user
			CommonSupport.sendNonAckMessage(1, err.getMessage());
		}
		catch (Exception err)
		{
			// Errors other than ProgramException are only printed, not shown to the user.
			err.printStackTrace();
		}
		return false;
	}

	protected String getGenObjName()
	{
		// Gives the localized word for a milestone.
		return VariantLanguage.getString("milestone");
	}
}
