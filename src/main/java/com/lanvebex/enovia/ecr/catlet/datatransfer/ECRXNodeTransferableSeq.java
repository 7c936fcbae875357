package com.lanvebex.enovia.ecr.catlet.datatransfer;

import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;

/**
 * Sequence counterpart of ECRXNodeTransferable; its CMD_* constants and paste rule are the same.
 */
public class ECRXNodeTransferableSeq extends QueryXNodeSeqFlavor implements ECRCtxMenuValidator{
    
    private int commandType = ECRXNodeTransferable.CMD_OTHER;
    private boolean isAffNodeSelected = false;  
    
    public ECRXNodeTransferableSeq(XNodeFlavor[] XFlavors, int commandType, boolean isAffNodeSelected){
        super(XFlavors);    
        this.commandType = commandType;        
        this.isAffNodeSelected = isAffNodeSelected;
    }
    
        
    /**
     * Returns true if the attempted paste is valid.
     *
     * @param nodeType the type of the node on which the paste is proposed
     *
     * @return true if the paste is valid
     */
    public boolean isPasteValid(String nodeType){
        // Only a copy with an affected node selected, targeted at ECR_AFF_OBJ_ROOT, is refused.
        boolean pasteValid = true;
        
        if (this.commandType == ECRXNodeTransferable.CMD_COPY) {            
            //Copying a node cannot be pasted on the Root node of the affected objects tree.
            if ( this.isAffNodeSelected ) {
                if ( nodeType.equals("ECR_AFF_OBJ_ROOT") ) {
                    pasteValid = false;
                }
            }           
        }    
      
        return (pasteValid);        
    }

}
