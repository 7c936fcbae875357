package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.pctree.catlet.command.view.ButtonsPanel;
import com.lanvebex.vpm.pctree.catlet.command.view.PTAuthPane;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

/**
 * Command that edits the authorization specifications of the current product class, with an OK
 * button that saves and a validate button that keeps the dialog open.
 */
public class PTAuthorize extends PCEditorCommand implements
	ViewInterface, ActionListener {

    private PTAuthPane ptView;

    private ButtonsPanel mainPanel;

    private VpmCorbaNode PT;

    private productClass PRC;

    /**
     * Called immediatly after creation of the command.
     * the parent is already initialized, gui is not displayed yet.
     */
    public void initialize() {
	// MUST CALL SUPER !!!
	super.initialize();
	PRC = getPCModel().getCurrentProductClass();
	if (PRC != null) {
	    PT = PRC.getPT();
	}
	title = ProductClassLanguage
		.getWidgetsString("PTAuthorize.MenuItem");
    }

    /**
     * Called at shutdown of the command, the data used by the commande
     * (selection, model) has not been cleaned yet.
     */
    public void cleanup() {
	// MUST CALL SUPER !!!
	super.cleanup();
	if (mainPanel != null)
	    mainPanel.removeActionListener(this);
    }

    /**
     * The command must provide a visual object. The returned component is added
     * into the panel provided by its parent CATlet.
     */
    public Component getGUI() {
	if (mainPanel == null) {
	    // PRC must not be null here; unlike PTAttachments, there is no guard, so a missing product
	    // class throws.
	    Node node = this.PRC.getNode();

	    ConfigModel configModel = getConfigModel();
	    // The product type node is passed on only when the selection is a ProductType; PT must
	    // then be non-null.
	    if (getPCEditorCATlet().getCurrentSelection() instanceof ProductType) {
		ptView = new PTAuthPane(configModel, node, this.PT.getNode());
	    } else {
		ptView = new PTAuthPane(configModel, node);
	    }
	    mainPanel = new ButtonsPanel(ptView, false);
	    mainPanel.addActionListener(this);
	}
	return mainPanel;
    }

    public void propertyChange(PropertyChangeEvent s) {
    }

    /**
     * OK stores the chosen authorization specifications and closes the command; validate sends a
     * message and returns early so the dialog stays open.
     */
    public void actionPerformed(ActionEvent e) {
	if (ButtonsPanel.isOkAction(e)) {
	    getConfigModel().setPTAuthSpecs(ptView.getAuthSpecList());
	} else if (ButtonsPanel.isValidateAction(e)) {
	    System.out
		    .println("PTAuthorize::validate Button selected");
	    // The validation result is sent as a non-acknowledged message without ending the command.
	    CommonSupport.sendNonAckMessage(1,
		    ptView.validateSelections());
	    return;
	}
	stopCmd();
    }
}
