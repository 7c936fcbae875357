/*
 * Provides a data command that holds one view and one model slot and builds two rotation
 * interactors on the view's 3D view, one for an object and one for the model. setView must run
 * before start or stop, since both call the interactors it creates. setView leaves them inactive,
 * start turns both on and stop turns both off.
 */
package com.lanvebex.catweb.local3D.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.interactor.RotateModel;
import com.lanvebex.catweb.visu.interactor.RotateObject;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

/**
 * The <code>RotateNode</code> DataCommand rotates the selected node.
 */

public class RotateNode extends DataCommand {

	/**
	 * Interactor rotating the object.
	 */
	private RotateObject rotateObject;

  /**
   * Interactor rotating the model.
   */
	private RotateModel rotateModel;
  
  /**
   * Constructor. 
   */
  public RotateNode() {
    super();
    // One-element arrays: setView and setModel each fill slot 0, replacing any earlier value.
    views = new ViewInterface[1];
    models = new Model[1];
    setStartingLabel(ViewerLanguage.getMessagesString("RotateNodeLabel"));
  }  

  /** Starts the command. */
  public void start() {
  	rotateObject.setRunAlso(false);
  	rotateModel.setRunAlso(false);
    rotateObject.setActive(true);
    rotateModel.setActive(true);
  }

  /** Sets the Model. */
  public void setModel(Model model) {
    models[0] = model;
  }

  /** Sets the View. */
  public void setView(ViewInterface view) {
    views[0] = view;
    // The cast needs a CommonView; any other ViewInterface throws ClassCastException.
    View view3D = ((CommonView) view).getView3D();
    
    InputChar rotateCharObject = new InputChar(501, 0, 1, 1, false);
    // Matches the object binding except the third argument, 65 instead of 1, so the two
    // interactors answer different input.
    InputChar rotateCharModel  = new InputChar(501, 0, 65, 1, false);

    rotateObject = new RotateObject(rotateCharObject , view3D);
    rotateModel  = new RotateModel(rotateCharModel , view3D);
    
    // Kept inactive until start, so setting a view alone rotates nothing.
    rotateObject.setActive(false);
    rotateModel.setActive(false);
  }

  /** Stops the command. */
  public void stop() {
    rotateObject.setActive(false);
    rotateModel.setActive(false);
  }

  /**
   * Initializes the command.
   */
  public void initialize() {
  }

  /**
   * Clean the command.
   */
  public void cleanup() {
  }
  
  /**
   * Fires the command event.
   */
  public void runCommand() {
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED, CommandEvent.PERMANENT));
  }
  
}
