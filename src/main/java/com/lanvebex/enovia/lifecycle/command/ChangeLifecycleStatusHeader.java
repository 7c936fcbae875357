/*
 * Keeps the change-status command's availability in step with the lifecycle tree selection. Once
 * the master CATlet is set, the header subscribes to the tree submodel's events. Each event
 * updates the flag, and setValidation copies that flag into both the valid and enabled states. The
 * flag starts false, so the command stays disabled until a tree event enables it, and cleanup
 * removes the subscription.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEventListener;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

/**
 * <B>This class is a the header of the command ChangeLifecycleStatusHeader. It is responsible
 *  to manage the enable disable state of the command depending on the selection in the tree
 * </B>
 * 
 */
public class ChangeLifecycleStatusHeader extends CmdHeader implements LifecycleTreeEventListener {

  /**
   * Single source of the command's state: setValidation sets valid and enabled both to this value.
   */
  private boolean flag = false;
  private Trace trace = Trace.getInstance("LifecycleCommand");

  public void setMasterCATlet(ICATlet catlet) {
    System.out.println("Setting MasterCatlet");
    // The superclass call must come first, because getLifecycleTreeSubModel reaches the submodel
    // through getMasterCATlet.
    super.setMasterCATlet(catlet);
    try {
      getLifecycleTreeSubModel().addLifecycleTreeEventListener(this);
    } catch (Exception e) {
      EnovLogger.exception(this, e, "cannot find class");
    }
    // Runs even when registration failed, so with the initial false flag the command starts
    // disabled.
    setValidation();
  }

  public void cleanup() {
    try {
      getLifecycleTreeSubModel().removeLifecycleTreeEventListener(this);
    } catch (Exception e) {
      EnovLogger.exception(this, e, "cannot find class");
    }
  }

  private void setValidation() {
    System.out.println("Setting Validation");
    trace.println("validating LifecycleChangeStatus command", 120);
    
    if (flag)
       {
        trace.println("ChangeLifecycleStatus command is available", 100);
        setValid(true);
        setEnabled(true);
    } else {
    trace.println("ChangeLifecycleStatus command is not available", 100);
    setValid(false);
    setEnabled(false);
    }
  }

  public void lifecycleTreeActionPerformed(LifecycleTreeEvent event) {
    System.out.println("TreeActionPerformed");
    trace.println("trapped tree action event", 100);
    LifecycleNode node =  null;
    // Type 2 reads the first selection as a LifecycleNode and enables the command only if that
    // node is changeable. Type 7 clears the flag, and any other type leaves it as it was, though
    // setValidation still runs. Example: type 2 with a changeable node sets flag true, so the
    // command becomes valid and enabled.
    int type = event.getType();
 
      switch (type) 
      {
      // lifecycle selected in the tree
      case 2:
          trace.println("Lifecycle Selected");
          node = (LifecycleNode) ( event.getSelections() )[0];
          if (node.isChangeable())
            {
              trace.println("node is Changeable, command should be enabled", 90);  
              flag = true;  
            } 
          else 
            {
              trace.println("node is not Changeable, command should be disable", 90);
              flag = false;
            }
        break;
      case 7:
           flag=false;
        break;
      default:
        break;   
      }
    setValidation();
  }
  
  /** Get the LifecycleTreeSubModel of the CATlet */
  private LifecycleTreeSubModel getLifecycleTreeSubModel() throws Exception {
    // Looks the submodel up by its Class object. A failed class lookup or cast ends in an
    // exception, which both callers catch and log.
    Class searchedClass = Class
        .forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
    LifecycleTreeSubModel model = (LifecycleTreeSubModel) ((LifecycleCATlet) getMasterCATlet())
        .getSubModel(searchedClass);
    return model;
  }
  
}
/***EOF***/
