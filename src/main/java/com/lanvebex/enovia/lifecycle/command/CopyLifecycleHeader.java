/*
 * Keeps the copy command's availability in step with the lifecycle tree selection. Setting the
 * master CATlet subscribes the header to the tree submodel, and each tree event rewrites the flag
 * before setValidation applies it to both the valid and enabled states. The flag starts false, so
 * the command is disabled until a copyable node is selected. cleanup unsubscribes.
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
 * <B>This class is a the header of the command CopyLifecycle. It is responsible
 *  to manage the enable disable state of the command depending on the selection in the tree
 * </B>
 * 
 */
public class CopyLifecycleHeader extends CmdHeader implements LifecycleTreeEventListener {

  /**
   * Mirrors the command's valid and enabled state; setValidation applies it to both.
   */
  private boolean flag = false;
  private Trace trace = Trace.getInstance("LifecycleCommand");

  public void setMasterCATlet(ICATlet catlet) {
    // Must precede the submodel lookup, which goes through getMasterCATlet.
    super.setMasterCATlet(catlet);
    try {
      getLifecycleTreeSubModel().addLifecycleTreeEventListener(this);
    } catch (Exception e) {
      EnovLogger.exception(this, e, "cannot find class");
    }
    // Also runs after a failed registration, leaving the command disabled.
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
    trace.println("validating CopyLifecycle command", 120);
    
    if (flag)
       {
        trace.println("CopyLifecycle command is available", 100);
        setValid(true);
        setEnabled(true);
    } else {
    trace.println("CopyLifecycle command is not available", 100);
    setValid(false);
    setEnabled(false);
    }
  }

  public void lifecycleTreeActionPerformed(LifecycleTreeEvent event) {
    trace.println("trapped tree action event", 100);
    LifecycleNode node =  null;
    // Type 2 takes the first selection as a LifecycleNode and enables the command only if it is
    // copyable. Type 7 disables it, and other types keep the flag but re-apply it. Example: type 2
    // with a non-copyable node sets flag false, so the command is invalid and disabled.
    int type = event.getType();
 
      switch (type) 
      {
       
      // lifecycle selected in the tree
      case 2:
          node = (LifecycleNode) ( event.getSelections() )[0];
          if (node.isCopyable())
            {
              trace.println("node is isCopyable, command should be enabled", 90);  
              flag = true;  
            } 
          else 
            {
              trace.println("node is not isCopyable, command should be disable", 90);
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
    // Resolves the submodel by Class; any failure surfaces as an exception that setMasterCATlet
    // and cleanup catch and log.
    Class searchedClass = Class
        .forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
    LifecycleTreeSubModel model = (LifecycleTreeSubModel) ((LifecycleCATlet) getMasterCATlet())
        .getSubModel(searchedClass);
    return model;
  }
  
}
/***EOF***/
