/*
 * Runs the add-component dialog for the product component that was selected last. The dialog panel
 * is shown in the catlet's right area, and each node it returns is added to the product component
 * model. The previous right component is restored when the dialog closes or the selection is
 * cleared. Callers must run start before the panel exists, because start registers the model
 * listener and builds the panel. stop and suspend only clear panelexists, and resume reruns start.
 * propertyChange handles the panel's "getResult" and "closeUEDialog" events.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.CustomizedUEDialogPanel;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class AddPCoCommand extends Command
	implements PropertyChangeListener, productComponentEventListener
{
	/**
	 * Built lazily by getGUI, or rebuilt by start for each new selection; cleanup only touches it
	 * when it is non-null.
	 */
	protected CustomizedUEDialogPanel myUEPanel;
	
	/**
	 * The right component that was showing before the panel, restored on close or on deselection.
	 * It is only captured when the panel is not already showing, so a rerun of start never saves
	 * the panel itself.
	 */
	private Component mySaveRightComponent;
	private XNode selectedXNode=null;

	/**
	 * Keeps start from rebuilding the panel while one is active; stop clears it, so the next start
	 * builds a fresh panel.
	 */
	public boolean panelexists = false;
	
	productComponentView m_view;
	/**
	 * Set from the old value of a "getResult" event: a null old value marks the OK path and
	 * "addButtonClicked" marks the add path. Any other old value keeps the previous setting.
	 */
	private	boolean			_isOKButton			= true;
	protected  boolean ODTflag=false;

	/**
	 * Only records the flag; the panel is built later by getGUI or start.
	 */
	public	AddPCoCommand	(boolean odt)
	{
		ODTflag = odt;
	}
	
	// Virtual method for customizing the UE dialog
	public Component getGUI()
	{
		// The panel is built once, against the marker server of a fresh StartingModel, with no
		// node and with the overridable type and method hooks.
		if(myUEPanel==null)
		{
			StartingModel sModel = new StartingModel(CommonSupport.getClientId(),
			  CommonSupport.getServerHost());
			myUEPanel = new CustomizedUEDialogPanel(sModel.getMarkerServer(),
				CommonSupport.getServerHost());
			myUEPanel.addPropertyChangeListener(this);

			String[] createTypes;
			createTypes = getCreateTypes();
			
  	 		myUEPanel.createModePanel(null, createTypes,getCustoMethod());
		}
		return myUEPanel;
	}

   /**
    * A null method name is passed to createModePanel by getGUI; subclasses can supply one.
    */
   protected	String getCustoMethod()
	{
			return null;
	}
  
	// Types offered by the UE dialog; subclasses may override
	protected	String[] getCreateTypes()
	{
		return new String[] { "ENOVIA_V508GenericComp" };
	}
    
	public	AddPCoCommand	()
	{
		super();
	}
	
	public void	initialize()
	{
	}
	
	public void	start()
	{
		// Compares the current right component by identity with the panel, so a resumed command
		// does not overwrite the saved component with its own panel.
		if (((PCoCATlet) getMasterCATlet()).getRightComponent() != myUEPanel)
			mySaveRightComponent = ((PCoCATlet) getMasterCATlet()).getRightComponent();
		
		// Resume reruns start, so an earlier registration is removed before adding again.
		((PCoCATlet)getMasterCATlet()).getProductComponentModel().removeProductComponentEventListener(this);
		((PCoCATlet)getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);
	
		// With no last selection nothing is built, and any earlier panel and its right-area
		// placement stay as they were.
		productComponent selected= ((PCoCATlet)getMasterCATlet()).getProductComponentModel().getLastSelection();
		if (selected != null)
	    	{
			selectedXNode = selected.getXNode();
			
			VpmUtilities.dumpXNode (selectedXNode);	
			
			String[] createTypes = new String[1];
			
		    	// The type is fixed here rather than taken from getCreateTypes, so overriding that
		    	// hook only changes the panel made by getGUI.
		    	createTypes[0] = "ENOVIA_V508GenericComp";
			
		
			if(panelexists == false)
			{
				// A panel still showing from before a suspend is released before it is replaced.
				if (myUEPanel != null && ((PCoCATlet) getMasterCATlet()).getRightComponent() == myUEPanel)
				{
					myUEPanel.removePropertyChangeListener(this);
					myUEPanel.cleanup();
				}
				// This panel uses the catlet's own marker server, not a StartingModel as getGUI
				// does, and is opened on the selected node with the "CATVpmVDACreate" method.
				myUEPanel = new CustomizedUEDialogPanel(((PCoCATlet) getMasterCATlet()).getMarkerServer(),
					getMasterCATlet().getServerHost());
				myUEPanel.addPropertyChangeListener(this);
	  	 			myUEPanel.createModePanel(selectedXNode, createTypes,"CATVpmVDACreate");
				((PCoCATlet) getMasterCATlet()).setRightComponent(myUEPanel);
				panelexists = true;			
			}
		}
		
	}
	
	public void	stop()
	{
		
		// Leaves the panel on screen and registered; only the next start replaces it.
		panelexists = false;
	}
	
	public void	suspend()
	{
		this.stop();
	}
	
	public void	resume()
	{
		this.start();
	}

	public boolean isDeletable()
	{
		// Never reports itself deletable.
		return false;
	}
	
	public void cleanup()
	{
		((PCoCATlet)getMasterCATlet()).getProductComponentModel().removeProductComponentEventListener(this);
		// Without a selection at start, neither getGUI nor start may have created the panel.
		if (myUEPanel != null)
		{
			myUEPanel.removePropertyChangeListener(this);
			myUEPanel.cleanup();
		}
	}

  	public void propertyChange(PropertyChangeEvent evt)
	{
		System.out.println("\t ==> AddPCoCommand / propertyChange = " +evt.getPropertyName());
	  	// For "getResult", the old value names the button that was pressed and the new value
	  	// carries the created XNode.
	  	if (evt.getPropertyName().equals("getResult"))
		{
			if(((String)evt.getOldValue())==null)
			{
				_isOKButton=true;
			}
			else if(((String)evt.getOldValue()).equals("addButtonClicked"))
			{
				_isOKButton=false;
			}

			XNode xNode = (XNode)evt.getNewValue();
			if (xNode != null)
			{
				VpmUtilities.dumpXNode (xNode);	
				// Only the first child node of the returned XNode is added; a null result from the
				// model counts as a failed creation.
				productComponent component = ((PCoCATlet) getMasterCATlet()).getProductComponentModel().addPRCo(xNode.Nodes[0]);
				if (component != null)
				{
					((PCoCATlet) getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMProductComponentRB.getString("SBCreation") + 
							" " + VpmLanguage.VPMProductComponentRB.getString("SBSuccess"));
				
					// Only the OK path flags a new add and selects the new component in the view.
					// The add path leaves the dialog ready for another creation.
					if ( _isOKButton)
					{
						((PCoCATlet) getMasterCATlet()).setFlagforNewAdd();

						m_view=((PCoCATlet)getMasterCATlet()).getProductComponentView();								
						m_view.select(component);
					}										
				}
				else
				{
					// On failure the panel is told to block its close, so the dialog stays open
					// next to the failure message.
					myUEPanel.blockClose();
					((PCoCATlet) getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMProductComponentRB.getString("SBCreation") + 
								" " + VpmLanguage.VPMProductComponentRB.getString("SBFailed"));
				}
			}
		}
		else if (evt.getPropertyName().equals("closeUEDialog"))
		{
			((PCoCATlet) getMasterCATlet()).removeComponent(myUEPanel);
			((PCoCATlet) getMasterCATlet()).setRightComponent(mySaveRightComponent);
			// Firing UNSELECTED after the right area is restored ends the command.
			fireCommandEvent(new CommandEvent (this,this,CommandEvent.UNSELECTED));
		}

	}
	
	/** implementation of productComponentEventListener */
    	public void productComponentActionPerformed(VpmNodeEvent event)
	{
		int actionType = event.getType();
		
		switch (actionType)
		{
		// Clearing the selection restores the saved right component and ends the command; all
		// other node events are ignored.
		case VpmNodeEvent.NODE_UNSELECTED:
			((PCoCATlet) getMasterCATlet()).setRightComponent(mySaveRightComponent);
			fireCommandEvent(new CommandEvent (this,this,CommandEvent.UNSELECTED));
			break;
		default:
			break;
		 }
	} 

}
