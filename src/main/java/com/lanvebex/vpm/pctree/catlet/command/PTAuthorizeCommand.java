package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.config.objects.AuthSpecRetrievalStrategy;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.command.view.PTSpecsPane;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class PTAuthorizeCommand extends PTSpecMgmtCommand {
    public String getTitle() {
	return ProductClassLanguage.getWidgetsString("PTAuthorize.MenuItem");
    }

    public String getSearchDialogTitle() {
	return ProductClassLanguage.getWidgetsString("SSTitleAU");
    }

    /**
     * When the selection is a ProductType, pt must be non-null because its node is passed to the
     * pane.
     */
    public PTSpecsPane createSpecsPane(ConfigModel cm, Node pcNode,
	    VpmCorbaNode pt, XNode prevSelectedSpecs) {
	PTSpecsPane specsPane = null;
	AuthSpecRetrievalStrategy strategy = new AuthSpecRetrievalStrategy();
	if (getPCEditorCATlet().getCurrentSelection() instanceof ProductType) {
	    // a product type is selected: pass its node as well
	    specsPane = new PTSpecsPane(cm, pcNode, pt.getNode(),
		    prevSelectedSpecs, strategy);
	} else {
	    specsPane = new PTSpecsPane(cm, pcNode, prevSelectedSpecs,
		    strategy);
	}
	// The same strategy object is given to the constructor and set here again, so both places hold
	// one instance.
	specsPane.setSpecRetrievalStrategy(strategy);
	return specsPane;
    }

    /**
     * The specifications are set on a newly created ConfigModel, not on the command's own model.
     */
    public void setChosenSpecs(XNode[] specs) {
	ConfigModel appModel = new ConfigModel();// create a totally new
	// application model
	appModel.setPTAuthSpecs(specs);
    }

    public boolean validateSpecs(XNode specNode) {
	return true; // authorization specs need not be validated
    }

    public boolean allowValidation(XNode specNode) {
	// there is no validation in case of authorization
	return false;
    }

    public String getSelectionDialogTitle() {
	return ProductClassLanguage.getWidgetsString("SSAuthorizeCommand.MenuItem");
    }

    /**
     * Each selected specification gets PTAuthorized set to the string "true", and then the same
     * array is stored as the authorization specifications.
     */
    public void setAttrOnSelectedSpecs(XNode[] selectedSpecs) {
	// setting the 'checked' value of attribute 'PTAuthorized' to true
	setAttrOnSelectedSpecs(selectedSpecs, "PTAuthorized",
		Boolean.toString(true));
	ConfigModel appModel = new ConfigModel();// create a totally new
	// application model
	appModel.setPTAuthSpecs(selectedSpecs);
    }
}
