package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.ValidatedModification;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.view.ModifHistoryView;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
     * The ModifHistory class constructor
     * Construct the ModifHistory command.
     */ 
public class ModifHistory extends Command implements PropertyChangeListener{
    /**
     * Reference with the object which its creation
     * history is inquired. 
     */  
    protected Node filtrableObject;
    /**
     * Root product class captured at start(); its CO gives both the view key and the history query
     * arguments.
     */
    protected productClass PRC_CO;
    protected OKCancelCommandDialog dialog;
    
    public ModifHistory() {	
        // Slot 0 holds the catlet view and slot 1 holds the history view, both filled in start().
        views = new ViewInterface[2];
    }
    
    /**
	 * normal commands are declared as deletable (it will be destroyed by superclass)
	 * OverWrite this method to declare the command resurectable
	 * note that, if deletable, the command is destroyed but its name can still
	 * be used. However, it is a responsability of the programmer to keep track of the command>
	 * @return boolean
	 */

	public boolean isDeletable() {
		// Returning false keeps this command alive after it stops, so it can be restarted.
		return false;
	}
    
    /**
     * This method return the ConfigModel holded by the CATlet
     * 
     * @return The CATlet ConfigModel
     */  
    ConfigModel getConfigModel() {
        return ((VpmApplicationCATlet) getMasterCATlet()).getConfigModel();   
    }
    
    public void initialize() {  }
   
    /**
     * This method return the object which 
     * its creation history is inquired 
     *
     * @return The object for filtering
     */  
    protected Node getFiltrableObject()
    {    
        // Only the first selected cell is used.
        if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getCurrentSelection()!=null)
        {
            // The selection must be non-empty here; an empty array would throw on index 0.
            XNode xn=((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getCurrentSelection()[0]
            .getXNode();
            int length = xn.Nodes.length;
            // The last node of the XNode path is the object queried; for Nodes of length 3 that is
            // Nodes[2].
            return xn.Nodes[length-1];
            
            	
        }
        else
            return null;
        
    }
    
    public void start() {
        filtrableObject= getFiltrableObject();
        PRC_CO=((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass();
        ConfigModel configModel = getConfigModel();
        
        // Both views must be set before the dialog is built from views[1].
        views[0] = getMasterCATlet().getView();
                     
        views[1] = new ModifHistoryView(PRC_CO.getCO().getNode().UUID);    
       
        dialog = new OKCancelCommandDialog((Component) getMasterCATlet(), getName());
        dialog.add("Center", views[1].getGUI());
        dialog.validate();
        // Closing the dialog stops this command, which runs stop().
        dialog.stopCommandOnClose(this);
        dialog.OKButton.setText(BaseLanguage.getWidgetsString("Button_Close"));
        // Only the OK button, relabelled Close, stays visible.
        dialog.cancelButton.setVisible(false); // suppress
        
         
       
        ( (ModifHistoryView) views[1]).addPropertyChangeListener(this);
        
        ((ModifHistoryView) views[1]).setCOName(PRC_CO.getCO().toString());
       
        
              
        
        // filtrableObject may be null when nothing was selected; it is also read for its Name
        // below.
        ValidatedModification[] history = configModel.getHistory(filtrableObject,PRC_CO.getNode(),PRC_CO.getCO().getNode());
        
        // With no history the dialog is never shown and the command ends at once, though the
        // dialog is still built and later disposed in cleanup().
        if (history != null) 
        {	  
            ( (ModifHistoryView) views[1]).fillView(filtrableObject.Name,history);
            
            dialog.linkToComponent((Component) getMasterCATlet());
            dialog.centerDialog();
            dialog.show();    
        }
       
        else
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));                    
        
    }
   
    /**
     * Requires start() to have created views[1] and the dialog.
     */
    public void stop() {
        
        ((ModifHistoryView) views[1]).removePropertyChangeListener(this);
        dialog.unlinkToComponent((Component) getMasterCATlet());
        dialog.setVisible(false);
    }
  
    public void cleanup() {	
        // Throws if start() never ran, because dialog is still null.
        dialog.dispose(); 
    }
    
    public void suspend()  {
    }

    public void resume()   {
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        // A "Resize" event from the history view refits the dialog and centres it again.
        if (evt.getPropertyName().equals("Resize")) {
                //the pack method will use the preferred size of each component in the layout
            	//pack() "packs" each component by making its its size the ideal size
            dialog.pack();
                //center the dialog
            dialog.centerDialog();
       
        }
    }
    
}
