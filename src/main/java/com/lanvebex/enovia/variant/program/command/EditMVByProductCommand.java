/*
 * Shows an editable milestone value pane for the current product and reports milestone detaches in
 * the status bar. buildUI needs both the product set during initialization and the program model;
 * if either is missing it returns null and no pane exists. The command listens to the pane's
 * property changes, and propertyChange turns the two detach outcomes into messages. apply does no
 * work, so nothing is applied when the command is confirmed.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.enovia.variant.program.view.MilestoneValuePane;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class EditMVByProductCommand extends PCEditorCommandBase implements PropertyChangeListener
{
    /**
     * Set by buildUI and released by cleanup.
     */
    private MilestoneValuePane view = null;

	public EditMVByProductCommand()
	{
		super();
	}

	protected JComponent buildUI()
	{
		ProgramProduct product = getProduct();
		if (product == null) return null;

		ProgramModel programModel = getProgramModel();
		if (programModel == null) return null;

		view = new MilestoneValuePane(programModel);
		view.setEditingEnabled(true);
		// Editing and inline editing are enabled before display, so the product is shown already
		// editable.
		view.setInlineEditing(true);
		view.display(product);
		// Registering here ties the pane's detach events to propertyChange below.
		view.addPropertyChangeListener(this);
		return view;
	}

	public void apply(ProgramObjectController controller) throws ProgramException
	{
	}

	public void cleanup()
	{
		super.cleanup();
		if (view != null)
		{
    		view.cleanup();
    		view = null;
		}
	}

	//========================================================================
	// The following method reports the outcome of detaching a milestone
	// in the status bar.
	//========================================================================

	public void propertyChange(PropertyChangeEvent evt)
	{
		// Any other property name is ignored. For a new value of M1 the message is the SBProgram
		// text, then "M1" in quotes, then the SBDetachSuccess text.
		if (evt.getPropertyName().equals("detachMilestoneSuccess"))
		{
			getMasterCATlet().displayStatusBarMessage(
				ProgramCATlet.getString("SBProgram") + " \""
				+ evt.getNewValue() + "\" " +
				ProgramCATlet.getString("SBDetachSuccess"));
		}
		else if (evt.getPropertyName().equals("detachMilestoneFailed"))
		{
			getMasterCATlet().displayStatusBarMessage(
				ProgramCATlet.getString("SBProgram") + " \"" 
				+ evt.getNewValue() + "\" " +
				ProgramCATlet.getString("SBDetachFailed"));
		}
	}
}
