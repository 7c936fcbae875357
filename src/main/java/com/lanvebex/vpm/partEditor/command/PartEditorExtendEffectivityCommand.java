/*
 * Fills the inherited effectivity-extension state from the part editor before the command runs.
 * setPartInfo reads the master CATlet's configuration model, its current part tree selection and
 * the current part reference's modification into fields of ExtendEffectivityCommand. It turns the
 * selection into XNodes on the way, and only the first selected tree node is passed on.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.product.command.ExtendEffectivityCommand;

public class PartEditorExtendEffectivityCommand extends ExtendEffectivityCommand {

    private partTreeNode[] currentSelections = null;
    private partEditorCATlet currentCatlet = null;
    private ENOVTrace ExtendEffTrace = ENOVTrace.getInstance("PartEditorExtendEffectivityCommand");
        
    public void setPartInfo() {

       ExtendEffTrace.printlnIn(" PartEditorExtendEffectivityCommand.setPartInfo "); 

       // The master CATlet must be a partEditorCATlet, or this cast throws ClassCastException.
       currentCatlet = (partEditorCATlet)getMasterCATlet();
   
       currentCfgModel = currentCatlet.GetConfigModel();
       currentSelections = currentCatlet.getTreeSubModel().getSelectedNodes();

       selectedObjects = getSelectedXNodes(currentSelections);

       currentModification = currentCatlet.getCurrentPartReference().getCurrentMod();
       ExtendEffTrace.printlnOut(); 
    }


    private XNode[] getSelectedXNodes(partTreeNode[] selectedNodes) {
       ExtendEffTrace.printlnIn(" PartEditorExtendEffectivityCommand.getSelectedXNodes "); 

       // Builds a one-element array from the first selected node only, so at least one node must
       // be selected and any further selections are dropped.
       XNode[] selected = new XNode[1];
       selected[0] = selectedNodes[0].getXNode();
       ExtendEffTrace.printlnOut();
       return selected;
    }


}
