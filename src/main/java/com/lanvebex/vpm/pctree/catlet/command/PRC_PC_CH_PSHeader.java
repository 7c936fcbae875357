package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * Enables / disables the "Product Specification" menu item in the context menu
 */
public class PRC_PC_CH_PSHeader extends ProductClassHeader {
    /**
     * This flag is never reassigned in this class, so the editability check for type 106 always
     * runs.
     */
    private static boolean CHANGESTATUS_ENABLED = true;

    /**
     * Types 102, 103 and 105 always enable the item; type 106 enables it only when the current
     * selection's product specification is editable.
     */
    public void productClassActionPerformed(VpmNodeEvent evt) {

	switch (evt.getType()) {
	case VpmNodeEvent.PRC_SELECTED:
	case VpmNodeEvent.PC_SELECTED:
	case VpmNodeEvent.CH_SELECTED:
	    setValid(true);
	    break;
	case VpmNodeEvent.PS_SELECTED:
	    // The master CATlet must be a PCEditorCATlet; with no current selection the item is
	    // disabled.
	    PCEditorCATlet pcEditorCATlet = (PCEditorCATlet) getMasterCATlet();
	    VpmCorbaNode vpmNode = pcEditorCATlet.getCurrentSelection();
	    if (CHANGESTATUS_ENABLED && vpmNode != null
		    && PCModel.IsProdSpecEditable(vpmNode.getXNode())) {
		setValid(true);
	    } else {
		setValid(false);
	    }
	    break;
	default:
	    setValid(false);
	    break;
	}
    }

    /**
     * The result needs both the superclass state and an editable product specification; with no
     * selection only the superclass state counts.
     */
    public boolean isEnabled() {
	// greyed out when the selected product specification is not editable
	PCEditorCATlet pcEditorCATlet = (PCEditorCATlet) getMasterCATlet();
	VpmCorbaNode vpmNode = pcEditorCATlet.getCurrentSelection();
	if (vpmNode == null) {
	    return super.isEnabled();
	}
	return (PCModel.IsProdSpecEditable(vpmNode.getXNode()) && super
		.isEnabled());
    }

}
