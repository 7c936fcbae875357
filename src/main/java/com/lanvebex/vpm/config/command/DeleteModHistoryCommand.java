package com.lanvebex.vpm.config.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.ConfigTree.ConfigCATlet;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.event.CfgEffectivityEvent;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.misc.CfgConfigured;
import com.lanvebex.vpm.config.services.CfgMngModifications;
import com.lanvebex.vpm.idl_interfaces.BaseObject;

import java.util.Vector;

/**
 * Deletes the modification history of the CATlet's current object and reports the outcome.
 */
public class DeleteModHistoryCommand extends com.lanvebex.catweb.base.catlet.command.Command

{

	private ConfigCATlet catlet;
	private CfgModel EventModel;
	private Trace cmdTrace = Trace.getInstance("ConfigCATlet.COMMAND_TRACE");

	private static final String CAN_NOT_DELETE = CfgNLS.getNLS("CanNotDeleteModHistory");
	private static final String NOT_LOCKED = CfgNLS.getNLS("ObjectNotLocked");
	private static final String ALREADY_LOCKED = CfgNLS.getNLS("ObjectAlreadyLocked");


public void initialize() {
	catlet = (ConfigCATlet) getMasterCATlet();
	// May be null. In that case start() falls back to the static model to fire its event.
	EventModel = catlet.getCfgModel();
}

public boolean isValid() {
	return true;
}

public void start() {

    cmdTrace.println("Entering DeleteModHistoryCommand::start()");

  // With no object UID nothing is deleted, but the command event below is still fired.
  byte[] rootUid = catlet.getObjectUid();

  // Deletes the modification history
  // of the current object

  if (null != rootUid)
  {
	  cmdTrace.println("All is ok. An Unsolved operation node is selected.");

      // Result codes handled here: 0 success, -1 failure, 2 already locked, 3 not locked. Any
      // other code shows no message.
      int result = CfgMngModifications.deleteModHistory(rootUid);
      switch(result)
      {
          case -1 :
		  {
		    cmdTrace.println("DeleteModHistory FAILED.");
		    CommonSupport.sendNonAckMessage (1, CAN_NOT_DELETE);
		    break;
		  }
		  case 3 :
		  {
		      cmdTrace.println("DeleteModHistory FAILED. Not locked.");
		      CommonSupport.sendNonAckMessage (1, NOT_LOCKED);
		      break;
		  }
		  case 2 :
		  {
		      cmdTrace.println("DeleteModHistory FAILED. Already locked.");
		      CommonSupport.sendNonAckMessage(1, ALREADY_LOCKED);
		      break;
		  }

          case 0 :
		  {
		    cmdTrace.println("DeleteModHistory successfull.");

		    Vector vect = new Vector();

			// Placeholder object with an empty UID. It exists only so the effectivity event
			// carries one element.
			BaseObject obj = new BaseObject("No name", "No type", "No info", new byte[0]);
			CfgConfigured cfgObj = new CfgConfigured(obj,null);
			vect.addElement(cfgObj);

			CfgEffectivityEvent event = new CfgEffectivityEvent(catlet,vect);

			// The CATlet's own model is used only when it has an effectivity listener; otherwise
			// the event goes to the shared static model.
			if (EventModel != null && EventModel.isCfgEffEvtListenerPresent())
				EventModel.fireCfgEffectivityEvent(event);
			else
				CfgStaticModel.getCfgModel().fireCfgEffectivityEvent(event);
		    break;
    	  }
	  }//end switch
    }//end if

	// Fired on every path, whether the deletion succeeded, failed or was skipped.
	fireCommandEvent (new com.lanvebex.catweb.base.catlet.command.CommandEvent (  this,
																			 this,
																			 1));

    cmdTrace.println("Exiting DeleteModHistoryCommand::start()");															 
}

public void stateChanged(javax.swing.event.ChangeEvent e) {
}
/**
 * This method is called just before the active Catlet Command is deactivated or it's
 * associated Catlet destroyed. The Catlet Command may implement this method to save
 * it's current state if required.
 *
 */
public void stop() {
}
/**
 * This method is called just before the Catlet associated with this CATlet Command is
 * destroyed and only if this Catlet Command has been initialized. The Catlet Command may
 * implement this method to "free" unmanaged resources.
 *
 */
public void cleanup() {
}
/**
 * This method is called when the CATlet Command is the last activated CATlet Command for
 * it's associated CATlet and the CATlet is going to be hidden.
 * The CATlet Command may implement this method to pause any activity that's not aimed to be
 * seen by the user. This can be done, for example, to avoid maintaining a large state for a
 * CATlet that's not in view or to free some kind of resource.
 *
 */
public void suspend() {
}
/**
 * This method is called when the CATlet Command is the last activated CATlet Command for its
 * associated CATlet and the CATlet has been previously suspended - the CATlet is visible again.
 * The CATlet Command may implement this method to revive activities previously suspended.
 *
 */
public void resume() {
}
}
