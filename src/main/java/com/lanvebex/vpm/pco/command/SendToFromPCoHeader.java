/*
 * Send-to header for the product component CATlet that turns the current tree selection into
 * editor data sources; attaching to a CATlet and cleanup only defer to the base header.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;

public class SendToFromPCoHeader  extends SendToEditorCommandHeader
{
    public void setMasterCATlet(ICATlet iCATlet)
    {
        super.setMasterCATlet(iCATlet);
    }

    public void cleanup()
    {
        super.cleanup();
    }

    /**
         * <b>getSelectedDocuments</b>: returns a data source built on the XNode of each component selected in the tree.
         */
        public EnovDataSource[] getSelectedDocuments()
        {
              
            PCoCATlet tlet = (PCoCATlet) getMasterCATlet();
            productComponent[] DOC_PTRS = tlet.getProductComponentModel().getAllSelection();
            // A null or empty selection yields an empty array rather than null, so callers can
            // loop without checking.
            if (DOC_PTRS == null || DOC_PTRS.length == 0){
                return new EnovDataSource[0];}

            EnovDataSource[] EDS = new EnovDataSource[DOC_PTRS.length];
            for (int i=0; i < DOC_PTRS.length; i++){
                XNode xNode = DOC_PTRS[i].getXNode();
                // Each source wraps the component's XNode, passes null as the second argument and
                // uses the node's own type string, in selection order.
                EDS[i] = new EnovDataSource(xNode, null, xNode.Type);
            }

            return EDS;
        }


}
