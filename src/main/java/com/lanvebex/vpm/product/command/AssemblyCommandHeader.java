/*
 * Tracks the assembly command for the instance class view. The header starts invalid and listens
 * to the item instance model. On the first display, add or expand-all event it finds the view,
 * becomes valid unless viewMode holds pdmview or typebview, subscribes to the view's actions and
 * drops the model listener. Its own cmd_status drives setSelected.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

public class AssemblyCommandHeader extends CmdHeader implements InstanceEventListener
{
	private boolean cmd_status = false;
	private instanceClassView instanceView = null;
	private String viewMode = null;

	
	public AssemblyCommandHeader()
	{
		setValid(false);
	}
	
	public void setMasterCATlet(ICATlet CATlet){
		super.setMasterCATlet(CATlet);
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
	}
	
	public void cleanup()
	{
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
		// instanceView is null until a matching instance event finds the view, so no view listener
		// exists to remove before then.
		if (instanceView != null)
			instanceView.removeActionListener(this);
	}

	public void startCommand() {
		// Flipped before the command starts, so setSelected reports the new state.
		cmd_status = !cmd_status;
		super.startCommand();
	}
	
	public void setSelected(boolean b) {
		super.setSelected(cmd_status);
	}
	
	
	// methode de changement de visibilite du menu / contextuel / toolbar
	public void setVisible(boolean flag) {
		super.setVisible(flag);
		for(int i=0;i<repList.size();i++){
			((CmdRep)repList.elementAt(i)).getUI().setVisible(flag);
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		// View modes are recorded in viewMode for InstancePerformed. With cmd_status true, a
		// "with_assembly" event flips it to false through startCommand, and "Disable_Assembly"
		// does the reverse. When the two already agree, or for any other action, the event goes to
		// super.actionPerformed.
		if (e.getActionCommand().equals("pdmview") || e.getActionCommand().equals("typebview"))  {
			// La vue PDMView ou Edition Mode
			viewMode = e.getActionCommand();
			setEnabled(false);
		} 
		else if (e.getActionCommand().equals("treeview")) {
			// La vue treeView on ressort du mode PDM = editionMode de PDMView
			viewMode = e.getActionCommand();
			setEnabled(true);
		}
		// on fait quelques chose que si l'etat du bouton 'cmd_status' change
		else if(e.getActionCommand().equals("with_assembly") && cmd_status)
			startCommand();
		else if(e.getActionCommand().equals("Disable_Assembly") && !cmd_status)
			startCommand();
		else
			super.actionPerformed(e);
	}
	
	
	public void InstancePerformed(InstanceEvent e) {
		switch(e.getType()) {
		case InstanceEvent.DISPLAY_XNODE_IN_VIEW:
		case InstanceEvent.ADD_XNODE_IN_VIEW:
		case InstanceEvent.EXPAND_ALL_XNODE_IN_VIEW:	
			// The model listener is removed after this whether or not the view was found, so no
			// later instance event retries.
			instanceView = (instanceClassView) ((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
			
			if(instanceView != null) {
				if(viewMode == null || (!viewMode.equals("pdmview") && !viewMode.equals("typebview")))
					setValid(true);
				instanceView.addActionListener(this);
			}
			((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
			break;
		}
	}
}
