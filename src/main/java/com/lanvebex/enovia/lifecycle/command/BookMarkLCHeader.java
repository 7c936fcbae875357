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
 * BookMarkLCHeader.java: Implementation of CmdHeader for processing a bookmark command
 */
public class BookMarkLCHeader extends CmdHeader implements LifecycleTreeEventListener{
    
    /**
     * True only while the last selection event showed a copyable node; the command starts
     * disabled.
     */
    private boolean flag = false;
    private Trace trace = null;
    
  /* CONSTRUCTION */
  
 /**
  * Constructor: gets the trace instance
  */
   
    public BookMarkLCHeader(){
        super();
        trace = Trace.getInstance("LifecycleCommand");
    }
    
  /**
   * Sets master ICATlet.
   * <BR>Listens to LifecycleTreeSubModel.
   *
   * @param catlet the master CATlet
   */
    public void setMasterCATlet(ICATlet catlet) {
        
        super.setMasterCATlet(catlet);
        LifecycleTreeSubModel sm;
        try
        {
            // Registers as a listener on the submodel; cleanup removes the same listener. A
            // failure is only logged.
            sm = getLifecycleTreeSubModel();        //add listener
            sm.addLifecycleTreeEventListener(this);
        } catch (Exception e)
        {
            EnovLogger.exception(this, e, "cannot find class");
        }
        // Runs with flag still false, so the command starts disabled until a selection arrives.
        setValidation();
    }
    

    public void cleanup()
    {
        LifecycleTreeSubModel sm;
        try {
            sm = getLifecycleTreeSubModel();
            sm.removeLifecycleTreeEventListener(this);  
        } catch (Exception e) {
            EnovLogger.exception(this, e, "cannot find class");
        }
    }
    
  /**
   * Checks if BookMark button should be enabled/disabled
   */
  private void setValidation(){
    // The trace text says CopyLifecycle, but this header controls the bookmark command.
    trace.println("validating CopyLifecycle command", 120);
    if (flag){
          trace.println("CopyLifecycle command is available", 100);
          setValid(true);
          setEnabled(true);
    }
    else {
          trace.println("CopyLifecycle command is not available", 100);
          setValid(false);
          setEnabled(false);
    }
 }
  
  /**
   * Implementation of the LifecycleTreeEventListener interface / trap the tree view action events
   *
   * @param event the event object 
   */
     public void lifecycleTreeActionPerformed(LifecycleTreeEvent event){
        
     trace.println("trapped tree action event", 100);
        // Type 2 carries selections and type 7 disables; the meaning of these numbers is set by
        // LifecycleTreeEvent.
        int type = event.getType();

        switch (type) {
            // enable command when the selected node is copyable
            case 2: {
                Object[] listO =event.getSelections();
                // Only the first selection counts; an empty selection array would throw an
                // exception here.
                LifecycleNode tmp = (LifecycleNode)listO[0];
                if (tmp.isCopyable()) {
                    trace.println("node is isCopyable, command should be enabled", 90);
                    flag = true;
                }
                else {
                 trace.println("node is not isCopyable, command should be disable", 90);
                 flag = false;
                   }
                break;
                }
            case 7:
                flag = false;
                break;
            default:
                break;
        }
        // finally set the command state according to flags
        setValidation();
    }
  
  /**
   * Gets the LifecycleTreeSubModel back from master ICATlet.
   *
   * @return the LifecycleTreeSubModel
   */  
    private LifecycleTreeSubModel getLifecycleTreeSubModel() throws Exception{
        // Resolves the submodel by class name; throws if the master is not a LifecycleCATlet.
        Class LifecycleSubmodelClass = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
        return (LifecycleTreeSubModel)((LifecycleCATlet)getMasterCATlet()).getSubModel(LifecycleSubmodelClass);
    }
    


    
}
