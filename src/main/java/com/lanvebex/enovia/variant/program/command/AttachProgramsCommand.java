/*
 * Attaches the programs a user picks to the products listed in a dialog. subInitialize first lets
 * the base class resolve the current product, then loads every program into this command's own
 * ProgramModel. buildUI builds the attach view over that model and product. apply reads the picked
 * programs, resets the highlighted programs in the program view and asks the model to attach them
 * to the listed products. okAction wraps the base OK handling with a status bar message for
 * success or failure.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.command.view.ProgramAttachView;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.enovia.variant.program.object.ProgramSearch;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import javax.swing.JComponent;

public class AttachProgramsCommand extends PCEditorCommandBase
{
	/**
	 * Built by buildUI and released by cleanup; apply does nothing while it is null.
	 */
	private ProgramAttachView view;

    public AttachProgramsCommand()
    {
		super();
	}

	/**
	 * A failure shows the failure message and is rethrown, so the caller still sees the error; the
	 * success message is shown only if the base OK handling returns normally.
	 */
	public void okAction() throws ENOVGeneralException
	{
		try
		{
			super.okAction();
			getMasterCATlet().displayStatusBarMessage(
				ProgramCATlet.getString("SBProgramAttachSuccess"));
		}
		catch (ENOVGeneralException err)
		{
			getMasterCATlet().displayStatusBarMessage(
				ProgramCATlet.getString("SBProgramAttachFailed"));
			throw err;
		}
	}

	public boolean subInitialize()
	{
		// The base step must succeed first, because it sets the product that buildUI later passes
		// to the view.
		if (! super.subInitialize()) return false;

		try
		{
			// This command uses its own program model, so the
			// program information needs to be loaded into it.
			getProgramModel().reload(new ProgramSearch().getXNode());
		}
		catch (ENOVGeneralException err)
		{
			// A failed load ends the command with the server's message and reports failure, so no
			// dialog is built.
			stopCmd(err.getMessage());
			return false;
		}

		setTitleKey("attachProgramsCommandTitle");
		return true;
	}

	protected JComponent buildUI()
	{
		ProgramProduct product = getProduct();
		view = ProgramAttachView.createAttachProgramsView(getProgramModel(), product);
		return view.getGUI();
	}
	protected boolean useScrollPane()
	{
		return false;
	}

	public void apply(ProgramObjectController controller) throws ENOVGeneralException
	{
		// Nothing to do without a view or a model
		if (view == null) return;
		ProgramModel programModel = getProgramModel();
		if (programModel == null) return;

		XNode[] programs = view.getSelectedObjects();
		if ((programs == null) || (programs.length == 0))
		{
			// Must select one or more programs...
			throw new ProgramException("wSelectProgram");
		}

		// Need to reset the hilighted programs...
		Object[] objects = view.getMainListObjects();
		// Every main-list entry is cast to Program, so the list is expected to hold only programs.
		Program[] progObjs = new Program[objects.length];
		for (int i = 0; i < objects.length; ++i)
		{
			progObjs[i] = (Program) objects[i];
		}
		getProgramCATlet().getProgramView().resetSelectedPrograms(progObjs);

		// listToSeq skips entries that are not ProgramObject, so prodList can be shorter than the
		// main list.
		XNode[] prodList = listToSeq(view.getMainListObjects());
		System.out.println("prodList.length = " + prodList.length);
		programModel.attach(prodList, programs);
	}

	public void cleanup()
	{
		// The base cleanup runs first; the view is then released and cleared, so a second call
		// does nothing more.
		super.cleanup();
		if (view != null)
		{
		    view.cleanup();
		    view = null;
		}
	}
}
