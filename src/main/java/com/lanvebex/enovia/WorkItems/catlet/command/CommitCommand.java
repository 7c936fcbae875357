/*
 * Saves the generic session as soon as the command starts, under a wait cursor. It reports the
 * outcome in the status bar or through a non-acknowledged message. The model's dirty flag is then
 * set to match: false after a successful save, true after a failed one.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;

public class CommitCommand extends Command {

    public void initialize() { }

    public void start() {
        CommonSupport.showWaitingCursor();
        // saveSession's boolean result alone decides which message is shown and how the dirty flag
        // is set.
        if (ENOVGenericSession.saveSession()) {
            getMasterCATlet().displayStatusBarMessage(VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage"));
                ((WICATlet) getMasterCATlet()).getWIModel().setIsDirty(false);
        } else {
            CommonSupport.sendNonAckMessage(1, VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
            ((WICATlet) getMasterCATlet()).getWIModel().setIsDirty(true);
        }
        CommonSupport.hideWaitingCursor();
        // Firing UNSELECTED right away makes the command a one-shot action rather than one that
        // stays selected. The other lifecycle methods are empty.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop() {}

    public void cleanup() {}

    public void suspend() {}

    public void resume() {}

    public boolean isDeletable() {
        return false;
    }
}
