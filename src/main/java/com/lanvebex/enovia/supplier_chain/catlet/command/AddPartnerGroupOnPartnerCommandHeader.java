/*
 * Starts a command header disabled and registers it with the master CATlet and its DecMgrModel
 * once the CATlet is set. Only event 36 is handled: its "COMMAND" string turns the header on with
 * "ENABLE" or "TOGGLE_COMMAND", shows or hides it, and disables it for any other value.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

public class AddPartnerGroupOnPartnerCommandHeader extends CmdHeader
										implements DecMgrListener {
 
    /**
     * Holds the DecMgrModel from setMasterCATlet; it is null before that call or when the CATlet
     * has no model.
     */
    private Model[] models = new Model[1];
    private boolean bEnabled ;

  
    public AddPartnerGroupOnPartnerCommandHeader() {
        super();
        // The header stays disabled until event 36 brings an enabling command.
        setEnabled(false);
    }
    /**
     * Sets the CATlet who deals with this header.
     * @param catlet The CATlet to associate with this header.
     */
    public void setMasterCATlet (ICATlet catlet) {
        super.setMasterCATlet(catlet);

	((SupplierChainCATlet) getMasterCATlet()).addDecMgrListener(this) ;
        	// Without a model, the header listens to the CATlet only.
        	models[0] = ((SupplierChainCATlet) getMasterCATlet()).getDecMgrModel();
        
        	if(models[0] != null)	((DecMgrModel) models[0]).addDecMgrListener(this) ;
	

    }
 

  
	public void decMgrDataChanged(DecMgrEvent ev) {
		
                
        	// 36: mode change event carrying a "COMMAND" entry
        	if (ev.getWhatIsChanged() == 36){
        
                	// The cast assumes the "COMMAND" value is a String, and a missing entry yields
                	// null.
                	String command = (String)ev.getChangedData().get("COMMAND");
        	            	
	                if("ENABLE".equals(command)) {
	
                		setEnabled(true);
                		
        	             } else if("INVISIBLE".equals(command)) {
  		   		
                		setVisible(false);
        	             } else if("VISIBLE".equals(command)) {
        	             	
                		setVisible(true);
                		
        	             } else if("TOGGLE_COMMAND".equals(command) ){
        	             	
        	             	bEnabled =  true;
       		   		setEnabled(bEnabled);
       		   		
                	     }else{
                	     
                	     	// The fallback stores whether the header was enabled before switching
                	     	// it off, for example with an unknown command such as "DISABLE".
                	     	bEnabled = isEnabled() ;
       		   		setEnabled(false);
       		   		
       		     }
       		     
        	}
	
	
	}
}
