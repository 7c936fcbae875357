/*
 * Abstract command that resets effectivity on a set of product nodes through a config model.
 * initialize calls the subclass's setPartInfo, which supplies selectedObjects, currentModification
 * and currentCfgModel, and notes whether a modification is present. start sends the reset request
 * and shows a success or failure message on the status bar. On success it also fires a config
 * effectivity event, and it always ends with an UNSELECTED command event. cleanup drops all three
 * references.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.event.CfgEffectivityEvent;
import com.lanvebex.vpm.config.misc.CfgConfigured;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;

import java.util.Vector;

public abstract class SetEffectivityCommand extends Command
{
  // selectedObjects field contains all objects to which the
  // selected change shall be applied
  protected com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode selectedObjects[] = null;
  protected BaseObject currentModification = null;
  protected ConfigModel currentCfgModel = null;
  /**
   * True only when setPartInfo supplied a modification; it is passed to the reset request as the
   * action-context flag.
   */
  private boolean inActionContext = false;

  /**
   * start dereferences currentCfgModel directly, so implementations must set it;
   * currentModification may stay null.
   */
  protected abstract void setPartInfo();

  private ENOVTrace ExtendEffTrace = ENOVTrace.getInstance("SetEffectivityCommand");

  public void initialize() 
  {
    String mymethod = " SetEffectivityCommand.initialize ";
    ExtendEffTrace.printlnIn(mymethod);

    setPartInfo();
    // The flag is reset before the check so that a repeated initialize with no modification clears
    // an earlier true.
    inActionContext = false;

    if (currentModification != null)
	{
	  inActionContext = true;
      ExtendEffTrace.println("The current Modification has the ff attributes:");
      ExtendEffTrace.println("Name = [" + currentModification.name + "]");
      ExtendEffTrace.println("Type = [" + currentModification.type + "]");
      ExtendEffTrace.println("Info = [" + currentModification.info + "]");
      ExtendEffTrace.println("Uuid = [" + currentModification.uid  + "]");
     }
  
    ExtendEffTrace.printlnOut();
  }
  public void start()
  {
    String mymethod = " SetEffectivityCommand.start ";
    ExtendEffTrace.printlnIn(mymethod);

    CommonSupport.showWaitingCursor();
    String errorMessage = null;
    
    int reqIdx = 0;

	byte[]  pathToModifComp = null; 
    if (currentModification != null)
 	{
	   // The modification's uid is sent as the path; with no modification, null is sent instead.
	   pathToModifComp = currentModification.uid;
	}
    if ( currentCfgModel.requestEffectivityReset(selectedObjects, pathToModifComp, inActionContext) )
    {
        errorMessage = VpmLanguage.VPMProductEditorRB.getString("command_SetEffectivity.SuccessMessage");
	    // The event carries one BaseObject with fixed names and an empty uid, so listeners learn
	    // that effectivity changed but not which objects changed.
	    BaseObject myDummyObj = new BaseObject("noName", "noType", "noInfo", new byte[0]);  
	    Vector<CfgConfigured> myCfgConfigured = new Vector<CfgConfigured>();
	    myCfgConfigured.addElement(new CfgConfigured(myDummyObj, null));
		
		CfgEffectivityEvent myCfgEffEvent = new CfgEffectivityEvent(this, myCfgConfigured);
        CfgStaticModel.getCfgModel().fireCfgEffectivityEvent(myCfgEffEvent); 
    }
	else
	{
        errorMessage = VpmLanguage.VPMProductEditorRB.getString("command_SetEffectivity.FailureMessage");
	}
	// The variable holds either the success text or the failure text; both are shown the same way.
	getMasterCATlet().displayStatusBarMessage(errorMessage); 

    // The cursor is restored before the UNSELECTED event, which tells listeners the command has
    // finished after one run.
    CommonSupport.hideWaitingCursor();
    // 1: command stopped
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

    ExtendEffTrace.printlnOut();
  }
  
  //Subclass may want to override this method.
  //e.g. destroy resources.
  public void stop()
  {
    String mymethod = "SetEffectivityCommand.stop ";
    ExtendEffTrace.printlnIn(mymethod);
    ExtendEffTrace.printlnOut();
  }
  
  /**
   * suspend only delegates to stop, which does nothing but trace entry and exit.
   */
  public void suspend()
  {
    stop();
  }

  public void cleanup()
  {
    String mymethod = " SetEffectivityCommand.cleanup ";
    ExtendEffTrace.printlnIn(mymethod);

    // Clearing these means start must not run again until initialize has called setPartInfo.
    selectedObjects = null;
    currentModification = null;
    currentCfgModel = null;

    ExtendEffTrace.printlnOut();
  }
}
