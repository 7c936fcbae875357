/*
 * Keeps a command header disabled until the supplier-chain model or CATlet sends event 36, then
 * uses that event's "COMMAND" entry to enable, disable, show or hide it. setMasterCATlet must run
 * first, since it registers the header with both the CATlet and its DecMgrModel. cleanup removes
 * it only from the model.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

public class AddEngineOnPartnerGroupCommandHeader extends CmdHeader
										implements DecMgrListener {
 
    /**
     * Single slot for the DecMgrModel taken from the CATlet in setMasterCATlet; it stays null if
     * the CATlet returns no model.
     */
    private Model[] models = new Model[1];
    /**
     * Written only by the TOGGLE_COMMAND and fallback branches of decMgrDataChanged.
     */
    private boolean bEnabled ;

  
    public AddEngineOnPartnerGroupCommandHeader() {
        super();
        // Only an event 36 carrying "ENABLE" or "TOGGLE_COMMAND" turns it on.
        setEnabled(false);
    }
    /**
     * Sets the CATlet who deals with this header.
     * @param catlet The CATlet to associate with this header.
     */
    public void setMasterCATlet (ICATlet catlet) {
        // The superclass call must come first because the next lines read the CATlet back through
        // getMasterCATlet.
        super.setMasterCATlet(catlet);

	((SupplierChainCATlet) getMasterCATlet()).addDecMgrListener(this) ;
        	models[0] = ((SupplierChainCATlet) getMasterCATlet()).getDecMgrModel();
        
        	if(models[0] != null)	((DecMgrModel) models[0]).addDecMgrListener(this) ;
	

    }
 

  
	/**
	 * Removes this header from the model registered in setMasterCATlet; does nothing when
	 * there is no model.
	 */
	public void cleanup()
	{
	 
	    if(models[0] != null)	((DecMgrModel) models[0]).removeDecMgrListener(this) ;
	  
	}

	public void decMgrDataChanged(DecMgrEvent ev) {
		
                
        	// 36: mode change event carrying a "COMMAND" entry
        	if (ev.getWhatIsChanged() == 36){
        
                	String command = (String)ev.getChangedData().get("COMMAND");
        	            	
	                // Comparing from the literal means a missing "COMMAND" entry gives null, which
	                // falls through to the last branch and disables the header.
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
                	     
                	     	// Any other command, null included, saves the current enabled state
                	     	// and then disables the header.
                	     	bEnabled = isEnabled() ;
       		   		setEnabled(false);
       		   		
       		     }
       		     
        	}
	
	
	}

}
