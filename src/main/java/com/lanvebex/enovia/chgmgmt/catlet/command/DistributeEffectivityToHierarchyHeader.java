/*
 * Reacts to tree selection. When the R17_COMMON_MOD parameter equals "TRUE", the header is enabled
 * and valid only if the selected node is ENOVIA_ECO and its C508_isReleased value is not "true" in
 * any case. When the parameter is absent or differs, the header is hidden instead.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;

public class DistributeEffectivityToHierarchyHeader extends TreeSelectionDependentHeader{

   private Trace ECOTrace = Trace.getInstance("ECOTrace");
    
    public void ecoTreeNodeSelected(ECOTreeSelectionEvent e) {
        ECOTrace.println("++++++++++ DistributeEffectivityToHierarchyHeader is called!!!  ++++++++++", 5);
        // The header is only shown when the R17_COMMON_MOD parameter is TRUE.
        
        String str_commonMod = CommonSupport.getParameter("R17_COMMON_MOD");
       
        if (null != str_commonMod && str_commonMod.equals("TRUE")) {
            ECOTreeNode tmpNode = e.getSelectedNode();
            String type = tmpNode.getType();
            ECOTrace.println("The node type is " + type, 5 );
            // Climbs parents until an ENOVIA_ECO node or the root is reached.
            while( (! tmpNode.getType().equals("ENOVIA_ECO")) && (tmpNode.getParent() != null) ) {
                tmpNode = (ECOTreeNode)tmpNode.getParent();
            }

            // For a selected ENOVIA_ECO node the loop never moves, so this reads that node's own
            // release flag.
            boolean enable = (e.getSelectedNode().getType().equals("ENOVIA_ECO")) && !tmpNode.getStringValue("C508_isReleased").equalsIgnoreCase("TRUE");

            setEnabled(enable);
            setValid(enable);
        } else setVisible(false);
    }
    
}
