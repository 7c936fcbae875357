package com.lanvebex.enovia.ecr.catlet.datatransfer;

import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;

/**
 * Carries the command type and whether an affected node was selected, so isPasteValid can refuse
 * some drop targets.
 */
public class ECRXNodeTransferable extends QueryXNodeFlavor implements ECRCtxMenuValidator{
    
    /**
     * Constants used to identify the type of command instigating a transfer.
     */
    public static final int CMD_COPY  = 1;
    /**
     * Only CMD_COPY changes the outcome of isPasteValid; the other values always allow a paste.
     */
    public static final int CMD_PASTE = 2;
    public static final int CMD_CUT   = 3;
    public static final int CMD_OTHER = -1;
    
    private int commandType = ECRXNodeTransferable.CMD_OTHER;
    private boolean isAffNodeSelected = false;  
    
    public ECRXNodeTransferable(XNodeFlavor XFlavor, int commandType, boolean isAffNodeSelected){
        super(XFlavor);    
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
        // Paste is allowed unless every condition below holds.
        boolean pasteValid = true;
        
        if (this.commandType == ECRXNodeTransferable.CMD_COPY) {            
            //Copying a node cannot be pasted on the Root node of the affected objects tree.
            if ( this.isAffNodeSelected ) {
                // Throws NullPointerException if nodeType is null while a copy of an affected node
                // is being checked.
                if (nodeType.equals("ECR_AFF_OBJ_ROOT")) {
                    pasteValid = false;
                }
            }           
        }    
            
        return (pasteValid);        
    }

}
