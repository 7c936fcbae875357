package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

/**
 * This command saves the program model.
 */
public class ProgramSaveCommand extends ProgramCommand
{

	public ProgramSaveCommand()
	{
	}

	/**
	 * No parameters to initialize.
	 */
	public boolean subInitialize(){
		return true;
	}

	/**
	 * Save the program model.
	 * @param programCntlr The program object controller.
	 */

	public void apply(ProgramObjectController programCntlr) throws ENOVGeneralException
	{
		// If save throws, the done message below is skipped and the exception goes to the caller.
		getProgramModel().save();
		getMasterCATlet().displayStatusBarMessage(ProgramCATlet.getString("mSaveDone"));
	}
}
