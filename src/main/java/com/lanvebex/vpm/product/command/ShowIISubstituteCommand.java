package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

/**
 * Command showing substitutes instances
 */
public class ShowIISubstituteCommand extends Command {

	/**
	 * ShowIISubstitute  command's title
	 */
	private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("ShowIISubstituteTitle");


	/**
	 * Both arrays hold exactly one slot each; initialize fills slot 0, and start reads models[0]
	 * as an ItemInstanceModel.
	 */
	public ShowIISubstituteCommand() {
		this.models=new Model[1];
		this.views=new ViewInterface[1];
	}

	/**
	 * Return the command's name.
	 */
	public String getName() {
		return TITLE;
	}


	/**
	 * Initialization entry point when the command is bound to the application model/view.
	 * Binds the catlet's view and its item instance model.
	 */
	public void initialize() {
		// The model must be bound here before start runs, since start casts models[0] without a
		// null check.
		this.views[0] = getMasterCATlet().getView();
		this.models[0]=((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
	}


	/**
	 * Cleanup entry point when the command is unbound from any model/view or released.
	 */
	public void cleanup() {
	}


	/**
	 * Suspend processing of a command and all its children.
	 */
	public void suspend() {
	}


	/**
	 * Resume the processing of a suspended command.
	 */
	public void resume() {
	}
	
	/**
	 * The command cannot be deleted.
	 */
	public boolean isDeletable() {
		return false;
	}

	/**
	 * Start the processing of the command:
	 * sets the current selection to ON (mark up)
	 */
	public void start() {
		CellTree[] instances=((ItemInstanceModel)this.models[0]).getCurrentSelection();
		// Only the first selected cell is used; a non-null but empty selection array would throw
		// here.
		if(instances != null && instances[0] != null) {
			if(instances[0].getXNode() != null) {
				// The cell is marked on before substitutes are requested for its node, and only
				// when the node is present.
				instances[0].setActionOn(true);
				((ItemInstanceModel)this.models[0]).getSubstituteInstances(instances[0].getXNode());
			}
		}
		
		
		// The end event is fired whether or not any substitute lookup happened.
		this.fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED ));
	}


	/**
	 * Stop the processing of this command.
	 */
	public void stop() {
	}

}
