package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * Creates a new version of the current selection and reports the result in the status bar.
 */
public class  CreateVersionCommand extends Command {


  private ConfigModel configModel = null;
  private PCEditorCATlet	catlet=null;
  
  /**
   * This method initializes the command.
   */
  public void initialize() {

	catlet = (PCEditorCATlet) getMasterCATlet();
	// Both fields are set here, so start must not run before initialize.
	configModel = catlet.getConfigModel();

  }
 
  /**
   * This method starts a command, i.e. launch, process... 
   * @see com.lanvebex.catweb.base.catlet.command.Command#start()
   */
  public void start() {

	VpmCorbaNode current = catlet.getCurrentSelection();
	
    if (current == null) {
      // No selection ends the command as a failure without calling the model.
      completeCmd(false);
      return;
    }

        
	if (configModel.createVersion(current)) {
	  completeCmd(true);
	} else {
	  completeCmd(false);
	}

  } 
  
  /**
   * This method stops a command even if it has not ended yet 
   * @see com.lanvebex.catweb.base.catlet.command.Command#stop()
   */
  public void stop() {
  }
  /**
   * This method releases the resources of the command.
   * @see com.lanvebex.catweb.base.catlet.command.Command#cleanup() 
   */
  public void cleanup() {
  }
  

  /** 
   * Method <code>completeCmd</code>
   *
   * This method displays the result in the status bar and ends the command.
   *   
   * @param 
   *   commandStatus true when the version was created
   */
  public void completeCmd(boolean commandStatus) {

	if (commandStatus) {
	  catlet.displayStatusBarMessage( ProductClassLanguage.getWidgetsString("CreateVersionS"));
	} else {
	  catlet.displayStatusBarMessage(ProductClassLanguage.getWidgetsString("CreateVersionF"));
	}
	  // The command ends in every case, whether it succeeded or failed.
	  fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

} // end of CreateVersionCommand
