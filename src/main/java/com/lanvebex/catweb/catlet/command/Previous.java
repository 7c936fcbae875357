package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.ViewpointCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.view.View;

/**
 * Click on this command to go back to the previous viewpoint
 */
public class Previous
	extends ViewpointCommand
{

	/**
	 * Constructor
	 */
	public Previous()
	{
		super();
		// Single-slot arrays: this command works on one model and one view, and setView fills slot
		// 0.
		models = new Model[1];
		views = new ViewInterface[1];
	}
		
	/**
	 * Initialize
	 */
	public void initialize()
	{
	}
	
	/**
	 * Start
	 */
	public void start()
	{
		// views[0] must be a CommonView set through setView before start runs, or the cast fails.
		View view = ((CommonView)views[0]).getView3D();
		// The viewpoint is stepped back before the validity check, so buttons see the new history
		// position.
		view.backwardViewpoint();
		((CommonView)views[0]).checkCommandsValidity();
		view.refresh();
		// Listeners are told of the viewpoint only after the refresh, so they read the restored
		// one.
		view.fireViewpointChangedEvent(new ViewpointChangedEvent(this,view.getViewpoint()));
	}

	/**
	 * Stop
	 */
	public void stop()
	{
	}
	
	/**
	 * CleanUp
	 */
	public void cleanup()
	{
	}

	/**
	 * Set the view
	 */
	public void setView(ViewInterface view)
	{
		views[0] = view;
	}
	
	/**
	 * Run the command
	 */
	public void runCommand()
	{
		// The command runs once and fires RUN with STATE_UNSELECTED, so it never stays selected.
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.RUN,CommandEvent.STATE_UNSELECTED));
	}
	
	/**
	 * @returns true is valid, else false
	 */
	public boolean isValid()
	{
		// The command is available only while the 3D view still has an earlier viewpoint to go
		// back to.
		return !((CommonView)views[0]).getView3D().noPrevViewpoint();
	}
}
