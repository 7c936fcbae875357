/*
 * Runs a dialog that edits the applicability (domain effectivities) of a Spec or Rule under a
 * product. The constructors store the model, the child object and the parent product, wrapping an
 * XNode parent in a Prod. They then build the dialog, which shows itself, and route its OK and
 * Cancel buttons to pressOk and pressCancel. pressOk reads the effectivities from the dialog and
 * writes them through the ConfigModel against a product-then-child path. It then notifies
 * registered listeners with "ShowEffectivityInfo" and closes the dialog.
 */
package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.category.object.Prod;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.vpm.config.command.view.CfgViewNormalValues;
import com.lanvebex.vpm.config.interfaces.CfgItfPanelEditEffectivity;
import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public class EditApplicability {

	private   CfgItfPanelEditEffectivity effEditor;
	private   CfgViewNormalValues 		 normalValues;

	private   ConfigModel configModel = null;
	private   AbstractEnovObject variantNode = null; 
	private   Prod productNode = null;
	private   EditApplicabilityDlg editAppliDlg = null;

	/**
	 * Latest effectivities read from the dialog by pressOk.
	 */
	private   DomainEffectivity[]  domEff   = null;
	private   NlsDomainEffectivity[] domEffNls = null;

	private   Component TreePanel = null;

	Vector lstListener;
	private Trace trace = Trace.getInstance("VarConfigView");

	/**
	 * createDialog runs last because it reads variantNode, productNode and configModel, which must
	 * already be set.
	 */
	public EditApplicability( Component refPanel , ConfigModel scnModel, AbstractEnovObject child, Prod parent) {

		configModel = 	scnModel;
		variantNode = 	child;
		productNode = 	parent;
		TreePanel = 	refPanel;

		editAppliDlg = createDialog(refPanel);

	}

	public EditApplicability( Component refPanel , ConfigModel scnModel, AbstractEnovObject child, XNode parent) {

		configModel = 	scnModel;
		variantNode = 	child;
		productNode = 	new Prod(parent);
		TreePanel   = 	refPanel;

		editAppliDlg = createDialog(refPanel);
	}
   
 // create the dialog and hook its OK and Cancel buttons
   protected EditApplicabilityDlg createDialog(Component refPanel) {
       
	   
	   EditApplicabilityDlg tempEditAppliDlg = null;
   
	   // With no child or parent, no dialog is built and editAppliDlg stays null.
	   if(variantNode == null || productNode == null) return tempEditAppliDlg;
	 
	   tempEditAppliDlg = new EditApplicabilityDlg(refPanel, configModel, variantNode, productNode);
	   // OK no longer hides the dialog by itself; pressOk disposes it once the values are valid.
	   tempEditAppliDlg.OKButton.removeActionListener( tempEditAppliDlg );
	   
	   // OK goes through pressOk, so the dialog closes only after the editor's values pass
	   // validation.
	   tempEditAppliDlg.OKButton.addActionListener( 
			   new ActionListener() { 
				   public void actionPerformed (ActionEvent e) { 
					   pressOk(); 
				   } 
			   });								
		
	   // Cancel routes to pressCancel, which disposes the dialog.
	   tempEditAppliDlg.cancelButton.addActionListener( 
			   new ActionListener() { 
				   public void actionPerformed (ActionEvent e) { 
					   pressCancel(); 
				   } 
			   });
	   return tempEditAppliDlg;
   }
	  
  // on the click on cancel button 
   public void pressCancel() { editAppliDlg.dispose(); } 								
										              
     
  // on the click on Ok button
  public void pressOk() {	  	  
			trace.println("EditAppli :: press OK" );

		    // Null when the editor reports invalid values; the dialog then stays open.
		    domEff = editAppliDlg.getPTEffectivity();
		    if (domEff == null)
		    	return;
		    		   
		    // Connect the Parent to each spec selected
		    XNode   flatappliNode[] = new XNode[1];
		    // The path mirrors the one EditApplicabilityDlg.getdomainEffValues uses for reading:
		    // the child's Name and Type, with Nodes ordered product then child.
		    flatappliNode[0] = new XNode();
		    
		    // For objects that are neither Spec nor Rule, flatappliNode[0] keeps empty fields and
		    // setSpecApplicability is not called.
		    if (variantNode != null) {
		    	if( (variantNode instanceof Spec) || (variantNode instanceof com.lanvebex.enovia.variant.rules.object.Rule) ) 
		    	{
		    		flatappliNode[0].Name  = variantNode.getNode().Name;
		    		flatappliNode[0].Type  = variantNode.getNode().Type;
		    		flatappliNode[0].Nodes =  new Node[] {productNode.getNode(),variantNode.getNode()};
		    	}
		    }

		    try
		    {
		      trace.println("EditAppli :: calling setPtApplicability" );		      
		      
		      if( (variantNode instanceof Spec) || (variantNode instanceof com.lanvebex.enovia.variant.rules.object.Rule) )
		         configModel.setSpecApplicability(domEff, flatappliNode);
		      trace.println("EditAppli :: after calling setSpecApplicability" );		      
		      trace.println("EditAppli :: firing property change"); 
		      if (variantNode != null) 
				firePropertyChange("ShowEffectivityInfo", null, variantNode);								
		    }
		    catch (Exception localException1)
		    {
		        // Shows the failure message to the user. The finally block still runs after this
		        // return, so the dialog is disposed on failure as well.
		        CommonSupport.sendNonAckMessage(0, localException1.getMessage());
		        return;
		    }
		    finally
		    {
		    	// Closes the dialog after success or failure. Only the earlier return for invalid
		    	// values leaves it open.
		    	pressCancel();
		    }
	}
		  
  // adding PropertyChangeListener
  public synchronized void addPropertyChangeListener (PropertyChangeListener listener)
	 { trace.println("CatAttachObjectsView:: addPropertyChangeListener");
	   // The list is created lazily with capacity 1, so a view with no listeners never allocates
	   // it.
	   if (lstListener == null) lstListener = new Vector(1);
	   lstListener.addElement(listener);
	 }
							
  /**
   * Reads the size once, so a listener added during the loop is not called in this pass. Each
   * listener gets its own event with this object as the source.
   */
  public void firePropertyChange(String propertyName, Object oldValue , Object newValue) {
	 if (lstListener == null ) return;
	  int Count = lstListener.size();
	   for (int i=0; i<Count; i++)
	   	((PropertyChangeListener)lstListener.elementAt(i)).propertyChange(new PropertyChangeEvent(this,propertyName,oldValue,newValue));
	 }
  
  /**
   * Removing from a list that was never created does nothing.
   */
  public synchronized void removePropertyChangeListener (PropertyChangeListener listener)
   { if (lstListener == null) return ;
     lstListener.removeElement(listener);
   }
							   
}
