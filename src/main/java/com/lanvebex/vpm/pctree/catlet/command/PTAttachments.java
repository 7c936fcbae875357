package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.pctree.catlet.command.view.ButtonsPanel;
import com.lanvebex.vpm.pctree.catlet.command.view.PTDetailView;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

/**
 * Shows the product type attached to the current product class.
 */
public class PTAttachments extends PCEditorCommand implements
	ViewInterface, ActionListener {

    private PTDetailView ptView;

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
	// PT stays null when there is no current product class, and getGUI then stops the command.
	PRC = getPCModel().getCurrentProductClass();
	if (PRC != null) {
	    PT = PRC.getPT();
	}
	title = ProductClassLanguage
		.getWidgetsString("PTAttachments.MenuItem");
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
	// Returning null after stopCmd means no panel is added for a product class without a product
	// type.
	if (PT == null) {
	    System.out.println("ERROR! PT is null");
	    stopCmd();
	    return null;
	}
	// The view is built only once and reused on later calls; cleanup removes the listener only if
	// the panel was built.
	if (mainPanel == null) {
	    ConfigModel configModel = getConfigModel();
	    ptView = new PTDetailView(configModel, PRC, PT,
		    getPCEditorCATlet());
	    mainPanel = new ButtonsPanel(ptView, false);
	    mainPanel.addActionListener(this);
	}
	return mainPanel;
    }

    public void propertyChange(PropertyChangeEvent s) {
    }

    /**
     * Both OK and any other button close the command; the model is fetched on OK, but nothing is
     * written to it here.
     */
    public void actionPerformed(ActionEvent e) {
	if (ButtonsPanel.isOkAction(e)) {
	    getConfigModel();
	}
	stopCmd();
    }
}
