/*
 * Tracks an on/off hide flag for a command button and copies it into the static status of
 * HideAttributCommand. Once the master CATlet is assigned, the header listens to the item instance
 * model. Each instance event sets the flag, and the enabled or valid state, from the view being
 * shown, then pushes the flag. startCommand flips the flag each time it runs. setMasterCATlet must
 * run before InstancePerformed and cleanup, because both reach the model through the master
 * CATlet.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class HideAttributCommandHeader
	extends CmdHeader
	implements ActionListener , InstanceEventListener
{

	/**
	 * Creates an instance of HideAttributCommandHeader (the default constructor
	 * provided to instantiate the BEAN).
	 */
	public HideAttributCommandHeader()
	{ 
		super();
		// Starts enabled; a later configuration-matrix event is what disables it.
		setEnabled(true);
	}
	 private instanceClassView myView;
	 /**
	  * Local copy of the hide state, handed to HideAttributCommand.setStatus in setMasterCATlet
	  * and after every instance event.
	  */
	 private boolean cmd_status=false;
	/**
	 * Assigns the MasterCATlet to the BEAN
	 * @param master ICATlet the parent CATlet of this BEAN
	 */
	 public void setMasterCATlet(ICATlet master) 
	 {
           // The base call must come first, because getMasterCATlet below reads the CATlet it
           // stores.
           super.setMasterCATlet(master);         	 	
           ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
			myView  = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
			// A properties data view value of 6 starts the command in the hidden-on state; any
			// other value keeps the default false.
			if(((VpmApplicationCATlet)getMasterCATlet()).getPropertiesDatasView().intValue() == 6)
			{
				cmd_status = true;
				HideAttributCommand.setStatus(true);
			}
     }
     
	 public void cleanup()
	 {
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
		myView=null;
		super.cleanup();
	 }
     
	 
	 public void startCommand()
	 {
	    // Flips the flag before the base class runs the command, so successive starts alternate
	    // between true and false.
	    cmd_status = !cmd_status;
		super.startCommand();
	 }

	/**
	 * Will be executed on ActionEvent
	 * @param e java.awt.ActionEvent
	 * @return void
	*/
	public void actionPerformed(ActionEvent e)
	{
		super.actionPerformed(e);
	}

	public void InstancePerformed(InstanceEvent event)
	{
			switch(event.getType())
			{
				case InstanceEvent.SHOW_IDENTITYCARD_VIEW:
				case InstanceEvent.SHOW_SHEET_VIEW:
					cmd_status = false;
					setEnabled(true);
					break;
				case InstanceEvent.SHOW_NONE_VIEW:
					cmd_status = true;
					setEnabled(true);
					break;
				// Only the enabled state changes here, so the flag pushed below keeps its current
				// value.
				case InstanceEvent.SHOW_CONFIG_MATRIX:
					setEnabled(false);					
					break;
					
				case InstanceEvent.SHOW_TREE_VIEW :
					{
						// Validity changes only when this parameter is present and equals "true",
						// ignoring case; otherwise tree and PDM view events leave it as it is.
						if ((CommonSupport.getParameter("ENOVIA_NewPDMView") != null) && (CommonSupport.getParameter("ENOVIA_NewPDMView").equalsIgnoreCase("true")))
						{
							setValid(true);
						}
					}
					break;
				case InstanceEvent.SHOW_PDM_VIEW :
					{
						if ((CommonSupport.getParameter("ENOVIA_NewPDMView") != null) && (CommonSupport.getParameter("ENOVIA_NewPDMView").equalsIgnoreCase("true")))
						{
							setValid(false);
						}
					}
					break;
			}			
		// Runs for every event type, including types with no case, so HideAttributCommand always
		// ends up with this header's current flag.
		HideAttributCommand.setStatus(cmd_status);
	}


}
