/*
 * Shows a dependency browser for the current document node in a modal dialog. initialize() must
 * run before start(), since it sets the CATlet and creates the dialog. ShowDependencyHeader sets
 * commandName before each start. start() turns that name into browse direction 0 or 1, puts an
 * IIRBrowserCATlet in the dialog and blocks on show(). Either dialog button triggers
 * actionPerformed, which detaches the listeners and disposes the dialog. start() then removes the
 * browser and fires UNSELECTED.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.command.event.IIRBrowserEvent;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;

public class ShowDependencyCommand extends Command implements ActionListener {
	
	/*--------------------------------------------------- FIELDS ---
	 ----------------------------------------------------------=*/
  private  XNode[] result ;
	private DocumentCATlet catlet;
	private OKCancelCommandDialog mDialog = null;
  /**
   * Empty by default. Any name other than the localized "impactOnTag" text selects direction 1.
   */
  private String commandName = "";
	
	/*--------------------------------------------- CONSTRUCTORS ---
	 ----------------------------------------------------------=*/
	
	public ShowDependencyCommand() {
		models = new Model[1];
	}
	
	/*-------------------------------------------------- METHODS ---
	 ----------------------------------------------------------=*/
	
	public void initialize() {

		XNode xNodePathTmp = null;
		catlet = (DocumentCATlet)getMasterCATlet();

		// creates a dialog to host the catlet
		mDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), EnoviaLanguage.DocumentDirectorRB.getString("dependencyBrowserTag"));
	}
	
	public void start() {

		// Only Nodes[0] of the current XNode is handed to the browser.
		XNode[] result = new XNode[1];
		result[0]  = catlet.getCurrentXNode();

		EnovigatorNode enovigatorNode = new EnovigatorNode(result[0].Nodes[0]);
		IIRBrowserCATlet iirbrowsertlet = new IIRBrowserCATlet();
		IIRBrowserEvent event;
    // Compared with the localized label because the header passes the menu item's action command,
    // and a Swing JMenuItem's action command defaults to its text.
    if(commandName.equals(EnoviaLanguage.DocumentDirectorRB.getString("impactOnTag"))){
      event = new IIRBrowserEvent(this, 0, result[0].Nodes[0]);
    }
    else{
      event = new IIRBrowserEvent(this, 1, result[0].Nodes[0]);
    }
    // Every browser instance gets the same name, whichever direction is chosen.
    event.setInstanceName(EnoviaLanguage.DocumentDirectorRB.getString("dependencyRelnBrowserTag"));
		iirbrowsertlet.IIRBrowserActionPerformed(event);
		// The listeners are added on each start and removed by actionPerformed, so they don't pile
		// up across runs.
		mDialog.OKButton.addActionListener(this);
		mDialog.cancelButton.addActionListener(this);
		mDialog.getContentPane().add(iirbrowsertlet,"Center");
		mDialog.centerDialog();
		mDialog.setModal(true);
		// The dialog is modal, so this call blocks until a button disposes it.
		mDialog.show();
		// Removes the browser so that the next start, which reuses the same dialog, does not show
		// two browsers.
		mDialog.getContentPane().remove(iirbrowsertlet);
		fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ));
	}
  
  public void actionPerformed(ActionEvent e)
	{
		// OK and Cancel are handled the same way: detach both listeners, then dispose the dialog.
		if(mDialog != null)
		{
			if(e.getSource() == mDialog.OKButton)
			{
	      mDialog.OKButton.removeActionListener(this);
	      mDialog.cancelButton.removeActionListener(this);
				mDialog.dispose();
			}
			else if(e.getSource() == mDialog.cancelButton)
			{

	      mDialog.OKButton.removeActionListener(this);
	      mDialog.cancelButton.removeActionListener(this);
				mDialog.dispose();
			}
		}
	}
	
	public void stop() {
		DocumentCATlet.trace.print("stop()");
	}
	
	public void stateChanged(ChangeEvent e) {}
	
	public boolean isValid() {
		return true;
	}
	
	public void cleanup() {}
	
	public void suspend() {}
	
	public void resume() {}

  public void setCommandName(String commandName){
    this.commandName = commandName;
  }
	
}
