/*
 * Reframe command. On start it saves the 3D view's viewpoint, reframes the view, notifies
 * viewpoint listeners with the new viewpoint and rechecks which commands are valid. setView must
 * run before start, because it builds the interactor whose view start works on.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

/**
 * Click on this command to reframe the viewer
 */
public class Reframe
	extends BasicInteractorCommand
{
	
	/**
	 * Constructor
	 */
	public Reframe()
	{
		super();
		views = new ViewInterface[1];
		models = new Model[1];
		setStartingLabel(ViewerLanguage.getMessagesString("ReframeLabel"));
	}
	
	/**
	 * Start
	 */
	public void start()
	{
		View view = interactor.getView();
		// saveViewpoint runs before reframe, so whatever it keeps reflects the view before
		// reframing. The event is fired afterwards and carries the reframed viewpoint.
		view.saveViewpoint();
		view.reframe();
		view.fireViewpointChangedEvent(new ViewpointChangedEvent(this,view.getViewpoint()));
		checkCommandsValidity();
	}

	/**
	 * Stop
	 */
	public void stop()
	{
	}

	/**
	 * Initialize
	 */
	public void initialize()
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
		// The cast throws ClassCastException for a view that is not a CommonView. Each call
		// replaces the interactor with a new one bound to that view's 3D view.
		catletView = (CommonView)view;
		View myview = catletView.getView3D();	
		InputChar ic = new InputChar(401,'R',128, 0, false);
		interactor = new com.lanvebex.catweb.visu.interactor.Reframe(ic,myview);
	}
	
	/**
	 * Run the command
	 */
	public void runCommand()
	{
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.RUN,CommandEvent.STATE_UNSELECTED));
	}
	
}
