/*
 * Decides whether the show-effectivity command is enabled and visible by listening to generic data
 * events from the catlet's CfgModel. setMasterCATlet registers the listener and starts the command
 * hidden. genericDataChanged shows it only for the Configuration node, and cleanup unregisters it.
 * setMasterCATlet must come first, because the other two use the catlet it stores.
 */
package com.lanvebex.vpm.config.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.ConfigTree.ConfigCATlet;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.event.GenericEvent;
import com.lanvebex.vpm.config.event.GenericEventListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class ShowEffectivityHeader extends CmdHeader implements GenericEventListener {

    private     ConfigCATlet        cCatlet = null;
    /**
     * Last decided state; it stays false until an event selects the Configuration node.
     */
    private     boolean             enabled = false;
    private final String            CONFIGURATION   = VpmLanguage.VPMConfigRB.getString("Configuration");
    private     Trace               cmdTrace	        = Trace.getInstance("ConfigCATlet.COMMAND_TRACE");
    private final boolean           copyPasteFlag = true;

    public ShowEffectivityHeader() {
        // This holds only until setMasterCATlet, which applies the enabled field, still false, and
        // also hides the command.
        setEnabled(true);
    }

    public void setMasterCATlet(ICATlet catlet) {
        cmdTrace.println("Entering ShowEffectivityHeader::setMasterCATlet",10);
        this.cCatlet = (ConfigCATlet)catlet;
        super.setMasterCATlet(cCatlet);
        CfgModel cfgModel = cCatlet.getCfgModel();
        if(cfgModel!=null)
            cfgModel.addGenericEventListener(this);

        setEnabled(enabled);
        setVisible(enabled);
        cmdTrace.println("Exiting ShowEffectivityHeader::setMasterCATlet",10);
    }

    /**
     * This method controls when to enable/disable the command.
     **/

    public void genericDataChanged(GenericEvent evt) {
        cmdTrace.println("Entering ShowEffectivityHeader::genericDataChanged",10);

        // The command is hidden first, so every early return below leaves it disabled.
        enabled = false;
        setEnabled(enabled);
        setVisible(enabled);
        if(evt == null) return;
        Object obj=evt.getDataObject();
        if(obj == null) return;

        XNode xNode = cCatlet.getXNode();
        // Nodes without an XNode, or whose type is ENOVIA_VPMProductRootClass or
        // ENOVIA_PRODUCTTYPE, never enable the command.
        if(xNode == null || xNode.Type.equals("ENOVIA_VPMProductRootClass") || xNode.Type.equals("ENOVIA_PRODUCTTYPE")) return;


        String name = null;
        if(evt.getType() == GenericEvent.INFO){
            obj = evt.getDataObject();			
            if (obj instanceof DefaultMutableTreeNode){        								
                // Enabled only for an INFO event whose data is a tree node with a String user
                // object equal to the localized Configuration label.
                name = (String) ((DefaultMutableTreeNode)obj).getUserObject();				
                if(name != null && name.equals(CONFIGURATION)){					
                    enabled = true;										
                }
            }
        }

        setEnabled(enabled);
        setVisible(enabled);
        cmdTrace.println("Exiting ShowEffectivityHeader::genericDataChanged",10);
        return;
    }

    public void cleanup(){
        cmdTrace.println("Entering ShowEffectivityHeader::cleanup",10);
        // Detaches the listener from the model before dropping the catlet reference.
        if(cCatlet.getCfgModel()!=null)
            cCatlet.getCfgModel().removeGenericEventListener(this);
        cCatlet=null;
        super.cleanup();
        cmdTrace.println("Exiting ShowEffectivityHeader::cleanup",10);
    }
}
