package com.lanvebex.catweb.catlet2D.command;

import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.documents.DocumentsTree;
import com.lanvebex.catweb.catlet2D.documents.Scene2DManager;

/**
  * This class manages Documents Tree in 2D.
  *
  */
public class Documents2DTree extends DocumentsTree {

  /**
    * Constructor.
    *
    * @param manager The default DocumentManager.
    * @param macroDefaultPath The default path for the Macros.
    * @param version The version of the CATView.
    * @param viewerCode The viewer code.
    */
    public Documents2DTree(DocumentManager manager, String macroDefaultPath, String version, int viewerCode) {

        // The listener is registered on the manager passed in. The selection methods below use the
        // inherited manager field.
        super(macroDefaultPath, version,false);

        manager.addDocumentManagerListener(this);

        // viewer code 4: modeller view
        if(viewerCode==4){
         remoteIcon    = "Resources/I_model02.gif";
        }
    }

    /**
     * Only the last non-null-slot index (length - 1) gets true as the third argument, so a batch
     * is flagged as complete once. Null entries are skipped, and if the last slot is null, no call
     * gets true.
     */
    protected void leavesSelected(DocumentNode[] leaves) {
        if(leaves==null) return;
        for(int i=0;i<leaves.length;i++)
            if(leaves[i]!=null) {
              // A Scene2DManager is sent through its tree-specific selection entry point, and any
              // other manager through selectNode.
              if (manager instanceof Scene2DManager)
              ((Scene2DManager)manager).selectNodeFromTree(leaves[i],true,i==leaves.length-1);
              else
	      manager.selectNode(leaves[i],true,i==leaves.length-1);
            }
    }

    /**
     * Mirror of leavesSelected with false as the selection flag. The same last-index rule applies.
     */
    protected void leavesDeselected(DocumentNode[] leaves) {
       if(leaves==null) return;
        for(int i=0;i<leaves.length;i++)
            if(leaves[i]!=null){
              if (manager instanceof Scene2DManager)
              ((Scene2DManager)manager).selectNodeFromTree(leaves[i],false,i==leaves.length-1);
              else
		  manager.selectNode(leaves[i],false,i==leaves.length-1);
	    }
    }
}
