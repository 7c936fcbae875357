package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;

/**
 * The ProductEditorExtendEffectivityCommand is an command used to open push buttons menu
 * with the option "Extend Effectivity".<br>
 * The command allows you to extend the effectivity a configuration revision.
 *
 * @see			ExtendEffectivityCommand
 */
public class ProductEditorExtendEffectivityCommand extends ExtendEffectivityCommand {

	/** Current selections in the VpmApplicationCATlet window */
	private CellTree[]  currentSelections = null;

	private VpmApplicationCATlet currentCatlet = null;
	// Model of the VPMProduct session
	private ProductContextModel contextModelOfCatlet = null;
	private ENOVTrace ExtendEffTrace = ENOVTrace.getInstance("ProductEditorExtendEffectivityCommand");

	/**
     * Set part informations, current configration model, current modification configuration and currentSelections.
	 * @see CellTree
	 * @see VpmApplicationCATlet
	 * @see ProductContextModel
     */
	public void setPartInfo() {
		ExtendEffTrace.printlnIn(" ProductEditorExtendEffectivityCommand.setPartInfo ");

		// The catlet, configuration model, selection and modification must all be set before the
		// base command uses them.
		currentCatlet = (VpmApplicationCATlet)getMasterCATlet();
		currentCfgModel = currentCatlet.getConfigModel();
		currentSelections = currentCatlet.getItemInstanceModel().getCurrentSelection();
		// The XNodes are read from the current item instance selection at call time.
		selectedObjects = getSelectedXNodes(currentSelections);

		contextModelOfCatlet = currentCatlet.getProductContextModel();
		// The modification comes from the session's product context, not from the selection.
		currentModification = contextModelOfCatlet.getCurrentCfgModif();


		ExtendEffTrace.printlnOut();
	}

	/**
     * Get the table of the selected Xnode from currentselections.
	 * @see CellTree
	 * @return XNode Array of XNodes selected
     */
	private XNode[] getSelectedXNodes(CellTree[] selections) {
		ExtendEffTrace.printlnIn(" ProductEditorExtendEffectivityCommand.getSelectedXNodes ");

		// The returned array has one XNode per selected cell in selection order; an empty
		// selection gives an empty array.
		int cnt = selections.length;

		// printlnIn is called once before the loop and once per element, but printlnOut only once
		// at the end.
		ExtendEffTrace.printlnIn(
			new StringBuffer().append(cnt).append(" Item Instances were selected.").toString());

		XNode[] xNodes = new XNode[cnt];

		for (int i = 0; i < cnt; i++) {
			ExtendEffTrace.printlnIn(
				new StringBuffer().append("Extracting Item Instance XNode ").append(i + 1).toString());
			xNodes[i] = selections[i].getXNode();
		}

		ExtendEffTrace.printlnOut();
		return xNodes;
	}
}
