/*
 * One-shot command that switches the part editor's view type. start calls changeViewType on the
 * catlet and at once fires UNSELECTED, so the command ends without waiting for user input. The
 * other lifecycle methods only write trace lines and defer to the base class.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.partEditor.model.partEditorModel;

public class ViewToggle extends defaultCommandPartEditor{


    public ViewToggle(){
         partEditorModel.partEditorTrace.println("ViewToggle:: in the constructor",5);
    }


    public void initialize() {
        partEditorModel.partEditorTrace.println("ViewToggle::initialize()",5);
        super.initialize();
    }


    public void start() {
        super.start();
        partEditorModel.partEditorTrace.println("ViewToggle::start()",5);
        partCATlet.changeViewType();
        // Firing UNSELECTED right after the toggle deselects the command, so each activation
        // switches the view once.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }


    public void stop() {
        partEditorModel.partEditorTrace.println("ViewToggle::stop()",5);
	super.stop();
    }


    public void suspend() {
        partEditorModel.partEditorTrace.println("ViewToggle::suspend()",5);
	super.suspend();
    }


    public void resume() {
        partEditorModel.partEditorTrace.println("ViewToggle::resume()",5);
        super.resume();
    }


    public void cleanup() {
        partEditorModel.partEditorTrace.println("ViewToggle :->  cleanup",5);
        partEditorModel.partEditorTrace.println("ViewToggle::cleanup()") ;

        super.cleanup();
    }

}
