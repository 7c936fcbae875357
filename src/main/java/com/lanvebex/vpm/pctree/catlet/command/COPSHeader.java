/*
 * Decides whether the carry-over product specification command is visible and enabled in the
 * product class editor. Visibility depends on a parameter that is read once when the class loads.
 * Validity is first set from the default product class when the master CATlet is attached, then
 * recomputed on each node selection event. The check for an existing carry-over PS goes through
 * the editor's ConfigModel, which is reached via the master CATlet.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.ProductClassHeader;

/**
 * Class:COPSHeader
 * 
 * Shown only when carry-over PS is enabled. It enables the command
 * if the default product class is a configured root class, and on
 * selection if the configured product class has no carry-over PS yet.
 * Otherwise, it disables it.
 */

public class COPSHeader extends ProductClassHeader {
    
    /**
     * Any non-null value of the ENOVIA_R14CarryOverPS parameter turns the feature on. The value is
     * read once per class load.
     */
    private static boolean CARRYOVER_ENABLED = (CommonSupport.getParameter("ENOVIA_R14CarryOverPS") != null);
    
    /**
     * Constructor.
     */
    public COPSHeader() {
        super();
    }

    /**
     * The header is valid only when the default class's node type is ENOVIA_VPMProductRootClass
     * and the class is configured. With the feature off, the header is hidden and its validity is
     * left unchanged.
     */
    public void setMasterCATlet(ICATlet masterCATlet) {
        super.setMasterCATlet(masterCATlet);
        if(CARRYOVER_ENABLED) {
            setVisible(true);
            if (defaultPC != null) {
                com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node node = defaultPC.getNode();
                if ((node.Type.equals("ENOVIA_VPMProductRootClass")) && (defaultPC.isConfigured()))
                    setValid(true);
                else
                    setValid(false);
            }
            else
                setValid(false);
        }
        else
            setVisible(false);
    }
    
    /**
     * Returns false when no ConfigModel is reachable, so a missing model counts as no carry-over
     * PS existing.
     */
    public boolean carryOverPSExists(productClass prodclass) {
	    boolean result = false;

	    ConfigModel configModel = getConfigModel();
	    if (configModel != null) {
		result = configModel.carryOverPSExists(prodclass);
	    }

	    return result;
	}
    
    protected ConfigModel getConfigModel() {
	    ConfigModel model = null;
	    PCEditorCATlet catlet = getPCEditorCATlet();
	    if (catlet != null)
		model = catlet.getConfigModel();
	    return model;
	}

    /**
     * Returns null rather than throwing when the master CATlet is absent or of another type.
     */
    protected PCEditorCATlet getPCEditorCATlet() {
	ICATlet masterCATlet = getMasterCATlet();
	if (masterCATlet instanceof PCEditorCATlet)
	    return (PCEditorCATlet)masterCATlet;
	else
	    return null;
    }
    
    /**
     * Only PRC_SELECTED can enable the command. A configured class with the feature on is valid
     * unless it already has a carry-over PS. A configured class with the feature off is hidden. An
     * unconfigured class is invalid and, with the feature on, shown. Every other event type
     * invalidates the command.
     */
    public void productClassActionPerformed(VpmNodeEvent event) {
        switch (event.getType()) {
          case VpmNodeEvent.PRC_SELECTED:
            productClass prodclass = (productClass)event.getVpmNode();
            if(prodclass.isConfigured()) {
            	if(CARRYOVER_ENABLED){
            		if(!carryOverPSExists(prodclass))
						setValid(true);
					else
						setValid(false);
				}
				else
					setVisible(false);
			}
			else { 
				setValid(false);
				if(CARRYOVER_ENABLED)
					setVisible(true);
			}
            	break;
        default:
            setValid(false);
            break;
        }
    }
}
