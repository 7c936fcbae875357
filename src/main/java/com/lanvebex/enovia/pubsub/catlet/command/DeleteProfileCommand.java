/*
 * Deletes the current profile: initialize stores the master CATlet's view in the single views
 * slot, and start calls deleteProfile on it and then fires an UNSELECTED event. initialize must
 * run before start, and resume runs start again.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

public class DeleteProfileCommand extends Command {

    public DeleteProfileCommand() {
        super();
        views = new ViewInterface[1];
    }

    public void suspend() {
        stop();
    }

    public void resume() {
        start();
    }

    public void start() {
        ((VPMPubSubView) views[0]).deleteProfile();
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop() {}

    public void cleanup() {}

    public void initialize() {
        views[0] = getMasterCATlet().getView();
    }
}
