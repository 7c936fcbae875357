/*
 * A command header that starts disabled and changes its enabled and visible state in response to
 * DecMgr events of type 36. Once setMasterCATlet is called, it listens to both the master
 * SupplierChainCATlet and that CATlet's DecMgr model.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

/**
 * Header of the command that removes a partner.
 */
public class RemovePartnerCommandHeader extends CmdHeader implements DecMgrListener {
    private Model[] models;
    /**
     * Holds the enabled state saved by the fallback branch below; TOGGLE_COMMAND sets it to true,
     * and nothing in this class reads it back.
     */
    private boolean bEnabled;

    public RemovePartnerCommandHeader() {
        super();
        
        this.models = new Model[1];
        // By default, the command is disabled.
        setEnabled(false);
    }
    
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        
        ((SupplierChainCATlet)getMasterCATlet()).addDecMgrListener(this);
	// get the model from Master Catlet
        this.models[0] = ((SupplierChainCATlet)(getMasterCATlet())).getDecMgrModel();
        // Without a model, only the registration with the CATlet is made.
        if (models[0] == null) return;
        ((DecMgrModel)models[0]).addDecMgrListener(this); 
    }

    public void decMgrDataChanged(DecMgrEvent e) { 
     
        switch( e.getWhatIsChanged()) { 
        
        case 36:
	        // The COMMAND entry chooses the action; any other value, including null, records the
	        // current enabled state and disables the header.
	        String command = (String)e.getChangedData().get("COMMAND");
			if ("ENABLE".equals(command))
			{
				setEnabled(true);
			}
			else if ("INVISIBLE".equals(command))
			{
				setVisible(false);
			}
			else if ("VISIBLE".equals(command))
			{
				setVisible(true);
			}
			else if ("TOGGLE_COMMAND".equals(command)){
				bEnabled = true;
				setEnabled(bEnabled);
			}
			else
			{
				bEnabled = isEnabled();
				setEnabled(false);
			}
            break;
        default:
            break;
    }


}

}
