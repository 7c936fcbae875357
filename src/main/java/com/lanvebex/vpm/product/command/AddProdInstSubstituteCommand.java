/*
 * A command whose start only sends the "AddProdInstSubstituteNotAvailable" resource text as a
 * non-acknowledged message, then fires UNSELECTED to end itself at once.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;

public class AddProdInstSubstituteCommand extends Command {
    public void initialize() {
    }
    
    
    public void start() {
		CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMInstanceEditorRB.getString("AddProdInstSubstituteNotAvailable"));
		
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    

    public void stop() {
    }


    public void cleanup() {
    }
    

    public void suspend() {
        stop();
    }

    public void resume() {
        // Resuming sends the message again.
        start();
    }
}
