package com.lanvebex.catweb.remote.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.ViewpointCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.remote.model.RemoteModel3D;
import com.lanvebex.catweb.visu.view.View;

/**
 *  Reframes the 3D view of the current CATlet.
 */

public class ReframeCommand extends ViewpointCommand {

	/**
	 * Constructs a reframe command.
	 */
	public ReframeCommand() {
		models = new Model[1];
		views = new ViewInterface[1];
	}

	public void initialize() {
	}

	public void stop() {
	
	}    

	public void cleanup() {
	}

	
	
	/**
	 * Checks the validity of the model's commands before reframing, then refreshes so the new
	 * framing becomes visible.
	 */
	public void start() {
		View view3D=((CommonView)views[0]).getView3D();
		((CommonModel)models[0]).checkCommandsValidity();
	    view3D.reframe();
		view3D.refresh();	
		                                       
	 }




   /**
	* Sets the view.
	 */
	public void setView(ViewInterface view) {
		
		views[0] = view;
		
		
	 
	}


	/**
	 * Runs the reframe command.
	 */
	public void runCommand() {
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED,CommandEvent.ONESHOT));
	}

    /**
	 * Verifies if the reframe command is valid.
	 */
	public boolean isValid() { 
		//models[0] is a RemoteModel3D
		RemoteModel3D rmodel3D=(RemoteModel3D)models[0];
		if(!rmodel3D.isConnected()) return false;

		// Reframing is offered only when the model is connected and at least one document is open.
		if(rmodel3D.getScene3DManager().getListOfOpenedDocuments().length==0)return false;
        
		return true;
	}



}
