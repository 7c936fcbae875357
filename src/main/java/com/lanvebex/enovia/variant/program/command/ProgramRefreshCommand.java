package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

/**
 * This command performs a refresh on demand.
 */
public class ProgramRefreshCommand extends ProgramCommand
{
	public ProgramRefreshCommand()
	{
	}

	/**
	 * No parameters to initialize.
	 */
	public boolean subInitialize(){
		return true;
	}

	/**
	 * Refresh the program model, either from the database or locally.
	 * @param programCntrlr The program object controller.
	 */
	 public void apply(ProgramObjectController programCntrlr) throws ENOVGeneralException
	{
		// The refresh dialog's button decides the source: selected reloads from the database,
		// otherwise only the local model is refreshed.
		if ( btnRefreshDB.isSelected() ) getProgramModel().refresh();
		else getProgramModel().refreshLocal();

		// Reached only when the refresh threw nothing, since an ENOVGeneralException skips this
		// success message.
		getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("RefreshSuc"));
	}

	/**
	 * Start executing this ProgramCommand.
	 */
	public void start()
	{
		// Starting the command only opens the dialog; the refresh itself runs later in apply.
		showRefreshDialog();
	}
}
