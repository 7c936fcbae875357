/*
 * A toggle command on the instance class view. Each start flips cmd_status, fires the view's
 * withoutAssemblyAction or withAssemblyAction to match, then ends itself with UNSELECTED. It
 * cannot be deleted, and stop, cleanup, suspend and resume do nothing.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

public class AssemblyCommand extends Command {

	protected boolean cmd_status = false;

	public AssemblyCommand() {
		views = new ViewInterface[1];
	}

	public void initialize() {
		// Must run before start, which casts this view and throws if getSubView returned null.
		views[0] = ((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class);		
	}

	public void start() {
		cmd_status = !cmd_status;
		// cmd_status starts false, so the first start fires withoutAssemblyAction, the second
		// withAssemblyAction, and so on.
		if(cmd_status)
			((instanceClassView)views[0]).withoutAssemblyAction.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"without"));
		else
			((instanceClassView)views[0]).withAssemblyAction.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"with"));			    
		
        fireCommandEvent(new CommandEvent(this, this,CommandEvent.UNSELECTED));
	}

	public void stop() {
		// ne rien faire
	}

	public void cleanup() {

	}

	public void suspend() {

	}

	public void resume() {
	}

	/**
	 * Redefinition of <code>isDeletable()</code> to prevent deleting this
	 * Command.
	 * 
	 * @return boolean Always <code>false</code>
	 */
	@Override
	public boolean isDeletable() {
		return false;
	}
}
