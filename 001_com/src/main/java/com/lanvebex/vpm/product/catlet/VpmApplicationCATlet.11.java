package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.PersistentState;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIPECATlet;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.awt.checkList;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.PEEvent;
import com.lanvebex.vpm.event.PEListener;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.custoEvent;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JOptionPane;

public class VpmApplicationCATlet extends EnovJCATlet
	implements DocumentEditorListener, ProductEditorListener, InstanceEventListener, productComponentEventListener, PersistentState, ContextualMenuListener, PersistentCATlet,
		VPMCurrentConfigContext, BOListener, BeanAggregateInterface, ComponentListener, VpmApplicationCATletInterface, IConfig, PortalURLHandler, ENOVIReplaceObject, ENOVIPECATlet, PropertyChangeListener,
		ENOVIPESession, custoListener, custoSource {
    private IdentificationPanel myIdPanel_ = null;
    static final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("warning_title");
    private productClass PRC;
    private String actionName;
    private String displayActionName;
    private XNode actionXNode = null;
    static final Trace VPMAppCATletTrace = Trace.getInstance("VPMApplicationCATlet");
    private boolean isPCoViewSettingOn = true;
    private Hashtable w_colWidths;

    /**
     * Asks about locked instances before saving and returns the dialog choice, not the save
     * outcome. It returns 2 when nothing is locked, and 3 when the user cancels.
     */
    public int saveSession() {
    	CellTree[] myInstances = ((instanceClassView)getSubView(instanceClassView.class)).getLockedInstances(false).buildArray();

    	// 2 is the default button ("unlock_opt_2"), so it also stands for the case where no dialog
    	// is shown.
    	int value = 2;
 		if (myInstances.length > 0) {
    		checkList myCList = new checkList(myInstances);
    		String[] values = { VpmLanguage.VPMInstanceEditorRB.getString("unlock_opt_0"), VpmLanguage.VPMInstanceEditorRB.getString("unlock_opt_1"),
    							VpmLanguage.VPMInstanceEditorRB.getString("unlock_opt_2"), VpmLanguage.VPMInstanceEditorRB.getString("cancel_button") };
    		String title = VpmLanguage.VPMInstanceEditorRB.getString("command_unlock");
    		// The choice is the index into values: 0 unlocks the selected instances, 1 unlocks all
    		// of them, 2 unlocks none, 3 cancels. -1 means the dialog was closed.
    		value = CATJOptionPane.showOptionDialog(this, myCList.getUI(), title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, values, values[2]);
    		// Cancelling or closing the dialog stops here, so nothing is saved and the wait cursor
    		// is never shown.
    		if ((value == 3) || (value == -1))
    			return 3;
    		if (value == 0) {
    			Object[] unlocks = myCList.getJList().getSelectedValues();
    			// Choosing "unlock selected" with an empty selection warns, takes the list apart
    			// and asks again. Each retry fetches the locked instances anew.
    			if (unlocks.length == 0) {
    				new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("no_instance_selected.ErrMessage"),this);
    				myCList.removeAllElements();
    				myCList.getUI().remove(myCList.getJList());
    				myCList = null;
    				myInstances = null;
    				// The recursive call runs the whole save, so its result is returned as is.
    				return saveSession();
    			}
    			CellTree[] myUnlocks = new CellTree[unlocks.length];
    			for (int i = 0; i < (unlocks.length); i++) {
    				myUnlocks[i] = (CellTree) unlocks[i];
    			}
    			// The list is only taken apart after the unlock, because the selection comes from
    			// this list.
    			getItemInstanceModel().unlock(myUnlocks,true);
    			myCList.removeAllElements();
    			myCList.getUI().remove(myCList.getJList());
    			myCList = null;
    			myInstances = null;
    		}
    		else if (value == 1) {
    			getItemInstanceModel().unlock(myInstances,true);
    			myCList.removeAllElements();
    			myCList.getUI().remove(myCList.getJList());
    			myCList = null;
    			myInstances = null;
    		}
    	}
    	
    	
    	
      CommonSupport.showWaitingCursor();
      boolean result = true;
      String displayStatusMsg = VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage") ;
      
      
      try {
          // A null context means there is no current context, so the session is saved normally.
          byte[] contextXNode= getProductContextModel().getCurrentContextXNode();
          boolean updateCtxty = false;
          if( null != contextXNode ) {
              ItemInstanceModel instModel= (ItemInstanceModel)(Object)models[3];
              XNode ctxtxn = ItemInstanceModel.getXNode (contextXNode,"ENOVIA_VPMContext",false);
              
              // The stored context could not be resolved, so the context is dropped both here and
              // in the context model before saving.
              if(ctxtxn==null) {
	               VPMAppCATletTrace.println("Current context xnode is null, probably was deleted.");
	               setCurrentContextID(null);
	               getProductContextModel().setCurrentContext(null);
              }
              else {
              	if(ctxtxn != null){
              		// The user is only asked to update the context when it holds child nodes.
              		// Otherwise the session is saved normally.
              		if(ctxtxn.Nodes.length != 0){
		                String msg = VpmLanguage.VPMInstanceEditorRB.getString("warning_updateCtxt");
		                if (CATJOvalButtonPane.showConfirmDialog((instanceClassView)getSubView(instanceClassView.class), msg, TITLE, JOptionPane.YES_NO_OPTION) 
    	        	                          == JOptionPane.YES_OPTION) updateCtxty = true;
		                else                          				  updateCtxty = false;
              		}
              	}
              }
          }
          if (updateCtxty == true) {
                // The view is set into the context before saveContext, which treats a null return
                // as failure.
                setViewInCtxt();
				if ( null == getProductContextModel().saveContext()) {
					result = false;
					
				} else {
					displayStatusMsg = VpmLanguage.VPMProductEditorRB.getString("str_ctx_saved");
				}
          } else {
                result = getProductContextModel().saveSession();
	  }    	                 
      } catch (Exception ex) {
	  ex.printStackTrace();
      }
      // On success the status bar shows either the commit message or the "context saved" message,
      // and listeners of the context model are notified.
      if(result == false) {
          CommonSupport.sendNonAckMessage(1,
              VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
      } else {
          displayStatusBarMessage(displayStatusMsg);
	  getProductContextModel().firePropertyChange();
      }
      CommonSupport.hideWaitingCursor();
      // This returns the dialog choice (0, 1 or 2), not result.
      return value;
    }

    /**
     * The action name is used as the action's PLM id. Modifications are looked up against the
     * configurable object of PRC, so PRC must be set.
     */
    public Vector getModifsForAction(String ActionName) {
    	String plmId = ActionName;
        BaseObject action_BO = new BaseObject(plmId,"ENOVIA_AFLAction","",new byte[0]);
        
        byte[] configurable = PRC.getCO().getNode().UUID;
        BaseObject rootbo = new BaseObject("","ENOVIA_CFGABLE_OBJECT","No info",configurable);
		return  GetCfgModel().getGroupMod(action_BO, rootbo, true );
    }
    
    /**
     * Makes actionXNode the current action. It returns false if the action has no modifications or
     * if the models reject it.
     */
    public boolean	setCurrentAction (XNode actionXNode)
    {
    	VPMAppCATletTrace.println("VPMApplicationCATlet::setCurrentAction()");
		String oldActName = getCurrentAction();
		XNode oldActionXNode = getCurrentActionXNode();
				
		// The PLM id is the V_name attribute of the last child node of the action. The node must
		// have at least one child.
		String plmid = VpmUtilities.getAttributeValue ("V_name", actionXNode.Nodes[actionXNode.Nodes.length-1] );
 		// The action names are set before the checks below. Only the paths that reach the models
 		// restore them.
 		actionName = plmid;
 		displayActionName = actionXNode.Name;

		// Refuse an action that is bound to no modification
 		Vector action_modif = getModifsForAction(plmid);
 		if (action_modif == null || action_modif.size() == 0) {
			CommonSupport.sendNonAckMessage(0,
   			VpmLanguage.VPMProductEditorRB.getString("SetActionCmd.NoModifsError"));
   	 	return false;
  		}
 		// Ensure the current context.
 		VPMAppCATletTrace.println("VPMApplicationCATlet::setCurrentAction - ensure current context.");
		// The CATlet is activated before the item instance model applies the action, so the action
		// is applied in the current context.
		activate();

		// Apply action on the ItemInstanceModel
    	boolean result = getItemInstanceModel().setCurrentAction(actionXNode);	

    	if (result) {
    		// A new action clears the current configuration modification. If that fails, only
    		// actionName goes back to its old value.
    		result = (getProductContextModel().setCurrentCfgModif(null));
	    		
    		if (result == false) {
				actionName = oldActName;
    		}
			refreshActionsName();
			changeIdentification();
    		setCurrentActionXNode(actionXNode);
    	}
    	else {
			actionName = oldActName;
			displayActionName=oldActName;
			setCurrentActionXNode (oldActionXNode);
    	}
		return result;
	}
    
    /**
     * This only updates when the AFL id field of the identification panel is visible.
     */
    public void refreshModifications () {
        if (myIdPanel_.getAFLId().isVisible()) {
            myIdPanel_.updateCfgMod ();
        }
    }

    /**
     * The CATlet title carries the current action as a suffix, as in "Editor ( A1 )". With no
     * action, or an action with an empty name, the suffix is removed.
     */
    public void refreshActionsName() {
    	VPMAppCATletTrace.println("=====================> refreshActionsName");
    	XNode actionXNode = getItemInstanceModel().getCurrentAction();
    	String id = getCATletName();
		
   		if (actionXNode == null || actionXNode.Name.length() == 0) {
    		try {
    			String newName = id;
    			// Everything from the first " (" on is cut off, so "Editor ( A1 )" becomes
    			// "Editor" before any new suffix is added. A title that has no " (" is kept whole.
    			int ind	= newName.indexOf(" (");
    			if( ind >= 0 ) newName = getCATletName().substring(0,ind);
    			setCATletName(newName);
    		}
    		catch(PropertyVetoException e1) {
    			VPMAppCATletTrace.println("PropertyVetoException in refreshActionsName(): " + id);
    		}
		} else {
   		try {
   			// The display name comes from the action node looked up by name, which can differ from
   			// the name held by the model's current node.
   			XNode currentActionXNode = getItemInstanceModel().getActionXNode(actionXNode.Name);
   			actionName = actionXNode.Name;
   			displayActionName=currentActionXNode.Name;
   			String name = currentActionXNode.Name;
   			String newName = id;
   			
   			int ind	= newName.indexOf(" (");
   			if( ind >= 0 ) newName = getCATletName().substring(0,ind);
    			
   			String displayName = newName + " ( " + name + " )";
   			setCATletName(displayName);
   		}
   		catch (PropertyVetoException e) {
   			VPMAppCATletTrace.println("PropertyVetoException in refreshActionsName(): " + id);
   		}
   		
		}
		
	}

    //****************************
    //* EVENT Listener
    //****************************
    public void addPEListener(PEListener l) {
		listenerList.add(PEListener.class, l);
    }
    
    public void removePEListener(PEListener l) {
		listenerList.remove(PEListener.class, l);
    }
    
    /**
     * The listener list stores pairs of class and listener. The loop walks from the last pair back
     * to the first and calls only PEListener entries. Nb counts array slots, which is twice the
     * number of listeners.
     */
    protected void firePEEvent(PEEvent pe) {
		Object[] listeners = listenerList.getListenerList();

		VPMAppCATletTrace.println("+++++++++ Listeners for PEEvents. Nb=" + listeners.length);

		for (int i = listeners.length-2; i>=0; i-=2) {
	    	if (listeners[i] == PEListener.class) {
				((PEListener)listeners[i+1]).PEPerformed(pe);
	    	}
		}
    }
	
    public void addcustoListener(custoListener l) {
		listenerList.add(custoListener.class, l);
    }
    
    public void removecustoListener(custoListener l) {
		listenerList.remove(custoListener.class, l);
    }
    
    public void firecustoEvent(custoEvent pe) {
		Object[] listeners = listenerList.getListenerList();

		VPMAppCATletTrace.println("+++++++++ Listeners for custoEvents. Nb=" + listeners.length);

		// This walks pairs backwards in the same way as firePEEvent, keeping only custoListener
		// entries.
		for (int i = listeners.length-2; i>=0; i-=2) {
	    	if (listeners[i] == custoListener.class) {
				((custoListener)listeners[i+1]).custoPerformed(pe);
	    	}
		}
    }
    
    /**
     * For "WriteColWidths" the event source carries the column widths as a Hashtable. Other events
     * are ignored.
     */
    public void custoPerformed(custoEvent pe) {
    	if (pe.getObjectName().equals("WriteColWidths")) {
    		w_colWidths = (Hashtable)pe.getSource();
    	}
    }
	
    public void replaceObject(XNode[] old_obj,XNode[] new_obj){
    	if (getSubView(instanceClassView.class) != null) {
    		((instanceClassView)getSubView(instanceClassView.class)).replaceObject(old_obj,new_obj);
    	}
    }
    
    public Boolean getShowComponentView() {
    	return ((productComponentView)getSubView(productComponentView.class)).getShowView();
    }
    
    public void setShowComponentView(Boolean view) {
    	// The setting is recorded before the view is changed.
    	isPCoViewSettingOn = view.booleanValue();
    	((productComponentView)getSubView(productComponentView.class)).setShowView(view);
    	// When the component view is hidden and the instance tree is empty, the tree is expanded
    	// from the product root. This only happens if PRC is set.
    	if (!view.booleanValue()) {
    		instanceClassView v = (instanceClassView)getSubView(instanceClassView.class);
    		if (v != null && v.getTree().getLength() == 0 && PRC != null) {
    			getItemInstanceModel().expand(PRC.getXNode());
    		}
    	}
    }
    
    public Boolean getShowInstanceView() {
    	return ((instanceClassView)getSubView(instanceClassView.class)).getShowView();
    }
    
    public void setShowInstanceView(Boolean view) {
    	((instanceClassView)getSubView(instanceClassView.class)).setShowView(view);
    }

    public Integer getPropertiesItemInstance() {
    	return ((instanceClassView)getSubView(instanceClassView.class)).getPropertiesItemInstance();
    }
    
    public void setPropertiesItemInstance(Integer propertiesNumber) {	
    	((instanceClassView)getSubView(instanceClassView.class)).setPropertiesItemInstance(propertiesNumber);
    }
    
    public Boolean getPropertiesSubstitute() {
    	return ((instanceClassView)getSubView(instanceClassView.class)).getPropertiesSubstitute();
    }
    
    public void setPropertiesSubstitute(Boolean substitute) {
    	((instanceClassView)getSubView(instanceClassView.class)).setPropertiesSubstitute(substitute);
    }
   
    public Boolean getExpandTechPackMode() {
    	return ((instanceClassView)getSubView(instanceClassView.class)).getExpandTechPackMode();
    }
    
    public void setExpandTechPackMode(Boolean expandTechPackMode) {
		((instanceClassView)getSubView(instanceClassView.class)).setExpandTechPackMode(expandTechPackMode);
    }
 
    public Integer getExpandDocMode() {
    	return ((instanceClassView)getSubView(instanceClassView.class)).getExpandDocMode();
    }
    
    public void setExpandDocMode(Integer expandDocMode) {
		((instanceClassView)getSubView(instanceClassView.class)).setExpandDocMode(expandDocMode);
    }
    
    public Integer getPropertiesDatasView() {
    	return ((instanceClassView)getSubView(instanceClassView.class)).getPropertiesDatasView();
    }
    
    /**
     * The CATlet is registered as a contextual menu listener on every call, not just once.
     */
    public void setPropertiesDatasView(Integer propertiesNumber) {	
    	((instanceClassView)getSubView(instanceClassView.class)).setPropertiesDatasView(propertiesNumber);
    	((instanceClassView)getSubView(instanceClassView.class)).addContextualMenuListener(this);
    }



}
