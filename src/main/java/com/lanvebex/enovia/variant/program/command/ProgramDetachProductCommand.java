/*
 * Lets the user detach products from the program that is last in the catlet's selection path.
 * subInitialize finds that program and disables OK. buildUI shows the program's attached products
 * in a tree and listens for selection changes. valueChanged enables OK only while the lead
 * selection is a product. apply sends the program node, followed by the selected product nodes, to
 * the model's detach, and cleanup unregisters the listener and drops the view.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramFactory;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.enovia.variant.program.view.PgmAttachObjectsView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import javax.swing.JComponent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class ProgramDetachProductCommand extends ProgramCommand
	implements TreeSelectionListener {

	Program program;
	private PgmAttachObjectsView view = null;

	public boolean subInitialize() {
		program = (ProgramFactory.getLastProgram(getProgramCATlet().getSelectionPath()));
		if (program == null) {
			stopCmdKey("wSelectProgram");
			return false;
		}
		setTitleKey("detachProducts", program.toString());
		setOkEnabled(false);
		return true;
	}

    public JComponent buildUI() {
        ProgramModel    programModel       = getProgramModel();
        view = new PgmAttachObjectsView( programModel );
        view.display(program);
		view.expandRoot();	// expand root if possible
		// A view with no products is discarded and null is returned, so a later apply fails with
		// "wNoProductsAttached".
		if (view.getCount() <= 0) {
			// no products attached
			view = null;
			return null;
		}
		view.addTreeSelectionListener(this);
        return view.getGUI();
    }

	public boolean useScrollPane() {
		return true;
	}

	public void apply( ProgramObjectController parent ) throws ENOVGeneralException {
		if (view == null) {
			throw new ProgramException("wNoProductsAttached", program.toString());
		}
		ProgramProduct products[] = view.getCompletedSelections();
		if ((products == null) || (products.length == 0)) {
			throw new ProgramException("wNoProdsSelected");
		}
		// The program node goes first at index 0 and the products follow it, so two selected
		// products give a three-element array of program, first product and second product.
		XNode nodes[] = new XNode[products.length + 1];
		nodes[0] = program.getXNode();
		for (int i = 0; i < products.length; i ++) {
			nodes[i + 1] = products[i].getXNode();
		}
		(getProgramCATlet().getProgramModel()).detach( nodes );
		this.getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString( "SBDetachSuccess" ));
	}

	/**
	 * Removes the listener before the view's own cleanup, then nulls the view so a later apply
	 * reports that no products are attached.
	 */
	public void cleanup() {
		if (view != null) {
			view.removeTreeSelectionListener(this);
			view.cleanup();
			view = null;
		}
		super.cleanup();
	}

	public void valueChanged(TreeSelectionEvent e) {
		TreePath path;
		boolean enabled = false;

		// Enablement depends only on the lead selection path, not on the full selection.
		path = view.getLeadSelectionPath();
		if (path != null) {
			Object o = path.getLastPathComponent();
			if (o instanceof ProgramProduct) enabled = true;
		}
		setOkEnabled(enabled);
	}
}
