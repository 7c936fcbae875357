package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class enables to update the state of the graphic item associated in the
 * instance class view to FlatCommand class
 * 
 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader
 */
public class FlatCommandHeader extends CmdHeader implements
		InstanceEventListener, ActionListener
{

	/**
	 * True, if this command is active.
	 */
	private boolean cmd_status = false;
	/**
	 * The Instance Class View. 
	 */
	private instanceClassView instanceView = null;
	/**
	 * The mode in which the tree is displayed in the instance class view. 
	 */
	// determine if tree is display with pdm or typeb view
	private String viewMode = null;
     /**
      * Cached Class for the view lookup, resolved on the first handled instance event.
      */
     static Class instanceClassViewClass;

	/**
	 * Creates a new <code>FlatCommandHeader</code> instance.
	 * <br>
	 * By default the command is disabled. <br>
	 * 
	 * It will be enabled when the instance tree is expanded in the instance
	 * class view.
	 * 
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader
	 */
	public FlatCommandHeader()
	{
		// Disabled until the instance tree is expanded and the view is known.
		setValid(false);
	}

	/**
	 * Sets the master CATlet to the header. <br>
	 * Adds the current header to the listener of the ItemInstanceModel.
	 * 
	 * @param tlet the master CATlet input.
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader
	 */
	public void setMasterCATlet(ICATlet tlet)
	{
		// The parent must store the CATlet first, because the listener is registered on the model
		// reached through getMasterCATlet.
		super.setMasterCATlet(tlet);
		((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel()
				.addInstanceListener(this);
	}

	/**
	 * Restore the default state for disabled objects. <br>
	 * Removes the header from the listener of the ItemInstanceModel. <br>
	 * Removes the <code>Action Listener</code> of the instance class view.
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader
	 */
	public void cleanup()
	{
		((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel()
				.removeInstanceListener(this);
		// instanceView is set only after a handled instance event, so cleanup before that skips
		// this step.
		if (instanceView != null)
		{
			instanceView.removeActionListener(this);
		}
	}

	/**
	 * Initiates the flat representation in the instance class view.
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader
	 */
	public void startCommand()
	{
		// Toggle before calling the parent so that setSelected, if called during startCommand,
		// already sees the new status.
		cmd_status = !cmd_status; // inverse the status
		super.startCommand();
	}

	/**
	 * Change the status of the command. Used by the buttons to know when they
	 * will be set selected or not. <br>
	 * 
	 * It was created because when the view mode changes inside the instance
	 * class view, the selected status of the button is no more at the command's
	 * status.
	 * @param selected ignored, the command's status is used instead.
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader
	 */
	public void setSelected(boolean selected)
	{
		// The argument is ignored; the button always shows cmd_status, even after a view mode
		// change.
		super.setSelected(cmd_status);
	}

	/**
	 * Invoked when an action occurs.
	 * @param e the input ActionEvent <br>
	 * The label can have 5 values:<br>
	 * <code>pdmview</code> <br>
	 * <code>typebview</code> <br>
	 * <code>treeview</code> <br>
	 * <code>flat_tree</code> <br>
	 * <code>indented_tree</code> <br>
	 * @see java.awt.event.ActionEvent
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader
	 */
	public void actionPerformed(ActionEvent e)
	{
		// In pdm or typeb view the flat command does not apply, so it is disabled; the mode is
		// remembered for later instance events.
		if (e.getActionCommand().equals("pdmview")
				|| e.getActionCommand().equals("typebview"))
		{
			viewMode = e.getActionCommand();
			setEnabled(false);
		}
		else if (e.getActionCommand().equals("treeview"))
		{
			viewMode = e.getActionCommand();
			setEnabled(true);
		}
		else if (e.getActionCommand().equals("flat_tree") && !cmd_status)
		{
			startCommand(); // actionPerformed only from another button
		}
		else
		{
			// Any other action, including "indented_tree", goes to the default handling.
			super.actionPerformed(e);
		}
	}

	/**
	 * Sets the visibility of command. <br>
	 * The component (button, menu, etc) associated with the header is then
	 * changed visible.
	 * @param visible true or false
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader
	 */
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		// Also shows or hides each UI component in repList so the buttons and menus follow the
		// header.
		for (int c = 0; c < repList.size(); c++)
			((CmdRep) repList.elementAt(c)).getUI().setVisible(visible);
	}

	/**
	 * Enables the command and listens to the instance class view once the
	 * instance tree is expanded.
	 * @param InstanceEvent an instance event.
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader
	 * @see com.lanvebex.vpm.product.catlet.event.InstanceEventListener
	 */
	public void InstancePerformed(InstanceEvent InstanceEvent)
	{
		// Only types 7, 8 and 13 are handled; the header then unregisters, so only the first such
		// event counts.
		switch (InstanceEvent.getType())
		{

			case 7 :
			case 8 :
			case 13 :
				instanceView = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet())
						.getSubView(instanceClassViewClass == null ? (instanceClassViewClass = class$("com.lanvebex.vpm.product.catlet.view.instanceClassView")) : instanceClassViewClass);
				if (instanceView != null)
				{
					// Enabled unless the last known mode is pdm or typeb view; with no mode seen
					// yet, tree view is assumed.
					if ((viewMode == null)
							|| (!viewMode.equals("pdmview") && !viewMode
									.equals("typebview")))
					{
						setValid(true);
					}
					// From here, view mode changes reach the header through actionPerformed.
					instanceView.addActionListener(this);
				}
				((VpmApplicationCATlet) getMasterCATlet())
						.getItemInstanceModel().removeInstanceListener(this);
				break;

		}
	}
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
