package com.lanvebex.vpm.base.link.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.link.model.IdentityCardModel;
import com.lanvebex.vpm.base.link.view.IdentityCatletView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.CommandManager;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Catlet Command that allows to create a new version of the selected instance <br>.
 */
public class NewVersionInIdCard extends Command { 

	/**
	 * The command used to test the precondition (see next preamble).
	 */
	private CommandManager myManager;

    /**
     * Creates a new NewVersionInIdCard command, and initializes its models
     * and views
     */
	public void initialize() {
		// Both arrays hold one entry each; newVersionCmd reads only index 0.
		views=new ViewInterface[1];
        views[0]=(IdentityCatletView)this.getMasterCATlet().getView();
        models=new Model[1];
        models[0]=(IdentityCardModel)this.getMasterCATlet().getModel();
		// Initialise the command manager used to test precondition
		myManager  =new CommandManager("version");
    }

    /**
     * Stops this command
     */
    public void stop() {
    }

    /**
     * Cleans up the memory
     */
    public void cleanup() {
    }

	/**
	 * Suspends this command
	 */
	public void suspend() {
	}

	/**
	 * Resume this command after a suspened time
	 */
	public void resume() {
	}

    /**
     * Starts this command
     */
    public void start() {
        // An exception in newVersionCmd leaves the waiting cursor showing and skips the
        // termination event.
        CommonSupport.showWaitingCursor();
        newVersionCmd();
        CommonSupport.hideWaitingCursor();
        // The command always ends after one run, whether the precondition failed, creation failed
        // or it succeeded.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**
     * This method called by the start method is designed to send the model
     * the request of creating a new version in the structure of the selected
     * instance, and refresh the window and the associated structure of
     * updated instance
     */
    private void newVersionCmd() {
      //Before create some new version, we check the pre condition for this command.
        XNode xnode=((IdentityCatletView)views[0]).getIdentityCardXNode();
        // When the precondition fails the model is never called and the manager's error text is
        // shown instead.
        if (!myManager.isValidCommand(xnode)) {
        	// The command can't be applyed, an error occured.
        	System.out.println("==== CommandManager.isValidCommand() returns FALSE.");
        	// Casts the master catlet to Component to parent the dialog; it must be an AWT
        	// component.
        	JOptionPane.showMessageDialog((Component)this.getMasterCATlet(),myManager.getError(),"",JOptionPane.ERROR_MESSAGE); 
        }
		else{
			// The command can be applyed
			System.out.println("==== CommandManager.isValidCommand() returns TRUE.");
			// A null result leaves the view showing the old node, with no message to the user.
			XNode returned=((IdentityCardModel)models[0]).newVersion(xnode);
        	if(returned!=null) ((IdentityCatletView)views[0]).InitView(returned,"CATVpmVDAModify");    
		}
	}
}
