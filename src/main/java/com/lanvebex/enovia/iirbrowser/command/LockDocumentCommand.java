/*
 * Command that, when started, locks the current node through the catlet's IIRBrowserModel, then
 * fires an UNSELECTED event so it finishes after one run. The other lifecycle methods only write a
 * trace line at level 10, and the trace is the only state the command keeps.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;

public class LockDocumentCommand extends Command {
    
    /**
     * Shared command trace; every message in this class is written at level 10.
     */
    protected Trace cmdTrace;
    
    public LockDocumentCommand() {
        cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
        cmdTrace.println("LockDocumentCommand::LockDocumentCommand", 10);
    }
    public void setMasterCATlet(ICATlet master) {
        cmdTrace.println("LockDocumentCommand::setMasterCATlet( ICATlet catlet )", 10);
        super.setMasterCATlet(master);
    }
    
    public void cleanup(){
        cmdTrace.println("LockDocumentCommand::cleanup()", 10);
    }
    
    public void initialize() {
        cmdTrace.println("LockDocumentCommand::initialize", 10);
    }
    
    public void start(){
        cmdTrace.println("LockDocumentCommand::start", 10);
        // The master must be an IIRBrowserCATlet and the model must hold a current node, since the
        // node's name is traced before lockDocument is called.
        IIRBrowserCATlet catlet = (IIRBrowserCATlet)getMasterCATlet();
        IIRBrowserModel model = catlet.getIIRBrowserModel();
        EnovigatorNode node = model.getCurrentNode();
        cmdTrace.println(new StringBuffer()
                         .append("Current node => ")
                         .append(node.getName())
                         .toString(), 10);
        model.lockDocument(node);
        fireCommandEvent( new CommandEvent(this, this,
                                           CommandEvent.UNSELECTED));
    }
    
    /**
     * Reports false, so the command is never offered for deletion.
     */
    public boolean isDeletable() {
        return false;
    }
    
    public void stop(){
        cmdTrace.println("LockDocumentCommand::stop", 10);
    }
    
    public void suspend() {
        cmdTrace.println("LockDocumentCommand::suspend", 10);
    }
    
    public void resume() {
        cmdTrace.println("LockDocumentCommand::resume", 10);
    }
    
}
