package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

public class GroupInstanceCommandHeader extends CmdHeader implements InstanceEventListener {

	// This variable is used to know the instance view state (collapse or expand)
	private boolean cmd_status = false;
	private instanceClassView instanceView = null;

	public GroupInstanceCommandHeader() {
		super();

		setValid(false);

	}
	
	public void setMasterCATlet(ICATlet theCATlet)	{
		super.setMasterCATlet(theCATlet);
		((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
	}
	
	public void cleanup()
	{
	    ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);	   
	    // The null check covers the case where no enabling event arrived, so no listener was
	    // added.
	    if(instanceView != null) instanceView.removeActionListener(this);
	}

    public void startCommand() {
        // The header keeps its own toggle in step with the command's toggle, and it must flip
        // before the command runs so that setSelected reflects the new state.
        cmd_status=!cmd_status; // change status before calling command
	super.startCommand();
    }
    
	public void setSelected(boolean state){
        // The requested state is ignored; the check mark always follows the header's own toggle.
        super.setSelected(cmd_status);
    }
   
    /**
    * Shows or hides the command and all of its representations
    */
	public void setVisible(boolean state)
	{
		super.setVisible(state);
	
		// This code has to be added for a command which is member of a toggle group (All view)
		for(int i=0; i< repList.size(); i++)
			((CmdRep)repList.elementAt(i)).getUI().setVisible(state);
	}

	
	public void actionPerformed(ActionEvent evt)
	{	
		if(evt.getActionCommand().equals("pdmview") || evt.getActionCommand().equals("typebview"))
			setVisible(false);
		else if(evt.getActionCommand().equals("treeview"))
			setVisible(true);
		else if(evt.getActionCommand().equals("with_assembly") && cmd_status == true)
			startCommand();
		else //Do the standard stuff with actionPerformed
			super.actionPerformed(evt);	
	}
	
	/**
	* Method called when any InstanceEvent is fired from the model
	* obeying the rules to enable or disable the command
	*/
	public void InstancePerformed(InstanceEvent instEvt) {
        // Updates the command state based on the event received from the model
        switch (instEvt.getType()) {
          // On events 7, 8 and 13 the view is fetched. The header then removes itself as a
          // listener, so it is wired to the view once at most.
          case InstanceEvent.DISPLAY_XNODE_IN_VIEW:
    	  case InstanceEvent.ADD_XNODE_IN_VIEW:
          case InstanceEvent.EXPAND_ALL_XNODE_IN_VIEW:
    	       // Get the View
	       instanceView = (instanceClassView) ((VpmApplicationCATlet)this.getMasterCATlet()).getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);	
			       
	       // If the view is absent, the header stays invalid and stops listening anyway.
	       if(instanceView != null){
		   setValid(true);
		   instanceView.addActionListener(this);
	       }
	       ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
	       break;
    				
	   default:
	       break;
        }
    }	

}
