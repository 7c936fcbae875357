package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;

/**
 * This is the class responsible for providing access to CATlet data portals and extracting any selections
 * made from the main views when activated.
 */
public class ProductEditorSetEffectivityCommand extends SetEffectivityCommand {

	/**
	 * Variables for any current selections in the current views, the current CATlet, the context model for the current CATlet
	 */
	private CellTree[]               currentSelections 		  = null;
	private VpmApplicationCATlet	 currentCatlet		 	  = null;
	private ProductContextModel		 contextModelOfCatlet	  = null;

	private ENOVTrace setEffTrace = ENOVTrace.getInstance("ProductEditorSetEffectivityCommand");
	
	/**
	 * This method is responsible for activating the menu and extracting the various pieces of information
	 * on which the command functionalities depend.
	 */
	public void setPartInfo() {
	    setEffTrace.printlnIn(" ProductEditorSetEffectivityCommand.setPartInfo ");

		// Each later step reads from this CATlet, so a master CATlet that is not a
		// VpmApplicationCATlet fails here with a ClassCastException before any field is set.
		this.currentCatlet = (VpmApplicationCATlet) getMasterCATlet();

		this.currentCfgModel = this.currentCatlet.getConfigModel();

		this.currentSelections = this.currentCatlet.getItemInstanceModel().getCurrentSelection();

		// Must run after the current selection is read; with no selection the result is an empty
		// array, not null.
		this.selectedObjects = getSelectedXNodes(this.currentSelections);

		this.contextModelOfCatlet = this.currentCatlet.getProductContextModel();
		
		// The modification is taken from the product context model fetched just above, so those
		// two steps must stay in this order.
		this.currentModification = this.contextModelOfCatlet.getCurrentCfgModif(); 
		setEffTrace.printlnOut();
	}

	/*
	 * This method returns the XNode of each selected tree.
	 */
	private XNode[] getSelectedXNodes(CellTree[] theSelectedTrees) {
	    setEffTrace.printlnIn(" ProductEditorSetEffectivityCommand.getSelectedXNodes ");
		// A null selection array throws here; an empty one yields an empty result and no loop
		// passes.
		int numberOfTrees = theSelectedTrees.length;
		setEffTrace.printlnIn(numberOfTrees + " Item Instances were selected.");
		XNode[] selectedXNodes = new XNode[numberOfTrees];
		for (int temp = 0; temp < numberOfTrees; temp++) {
		    setEffTrace.printlnIn("Extracting Item Instance XNode " + (temp + 1));
			// Output keeps the selection order, one XNode per tree at the same index.
			selectedXNodes[temp] = theSelectedTrees[temp].getXNode();
		}
		setEffTrace.printlnOut();
		return selectedXNodes;
	}
}
