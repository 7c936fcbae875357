/*
 * Enables or disables a paste command each time a tree node is selected, by comparing the selected
 * node's type with the type of whatever is on the shared VPM clipboard. wiTreeNodeSelected reads
 * the clipboard contents and pulls one type per pasted object from the first supported of three
 * flavors. It passes each type to checkEnableBasedOnSelectedNode, which renames some paste types
 * and then either matches fixed root/type pairs or asks ShouldPasteBeEnabled to look the type up
 * in a counted list from ECRConstants. The final state also needs exactly one selected node and,
 * for validator contents, the validator's consent.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import java.awt.datatransfer.Transferable;

public class ECRPasteHeader extends TreeSelectionDependentHeader
{
  private com.lanvebex.catweb.base.util.Trace ECRTrace = com.lanvebex.catweb.base.util.Trace.getInstance("ActionTrace");
 
  public ECRPasteHeader()
  {
    super();
  }

  /**
   * Recomputes enabled and valid state on every selection. It starts disabled, so an empty
   * clipboard, no matching flavor or a caught transfer exception leaves the command off.
   */
  public void wiTreeNodeSelected(com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent event)
  {
    ECRTrace.println("+++++ ECRPasteHeader:wiTreeNodeSelected +++++",5);
    
    boolean enable = false;
    
    String objectType = "";

    String aflSelectedType = event.getSelectedNode().getType();
    
    // Defaults to true so that clipboard contents which are not an ECRCtxMenuValidator never block
    // the paste on this count.
    boolean contextMenuFlag = true;

    try
    {
      com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard 
          clipboard   = com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard.clipboard ;
      Transferable contents = clipboard.getContents(this);
      if (contents != null)
      {
        if(contents instanceof com.lanvebex.enovia.ecr.catlet.datatransfer.ECRCtxMenuValidator)
        {
                com.lanvebex.enovia.ecr.catlet.datatransfer.ECRCtxMenuValidator contextMenu = (com.lanvebex.enovia.ecr.catlet.datatransfer.ECRCtxMenuValidator)contents ;
        
    	  	contextMenuFlag = contextMenu.isPasteValid(aflSelectedType);
        }
      
        // Only traces the name of the first flavor offered; the result is not used for the
        // decision.
        ECRTrace.println("*** DataFlavor is : " + contents.getTransferDataFlavors()[0].getHumanPresentableName());

        
        // The flavors are tried in order (single node, node sequence, configured product class),
        // and only the first supported one is read.
        if (contents.isDataFlavorSupported(com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor.XnodeFlavor))
        {
          com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor XNode 
                      = (com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor) contents.getTransferData(com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor.XnodeFlavor);
          if ( XNode != null )
          {
            // A null node leaves objectType as "", so the check below is skipped and paste stays
            // disabled.
            objectType = XNode.getType() ;
          }
          
          // an empty type leaves nothing to check
          if ( !objectType.equals("") )
          {
            enable = checkEnableBasedOnSelectedNode(aflSelectedType,objectType);
          }
        } 
        else if (contents.isDataFlavorSupported(com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor.XnodeSeqFlavor))
        {
          com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor[] xnodeseq =
            (com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor[]) contents.getTransferData(com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor.XnodeSeqFlavor);
          if ( xnodeseq != null )
          {
            // A sequence passes only if its types pass one after another: the loop stops at the
            // first failing type. An empty type leaves enable unchanged, so an empty first type
            // stops the loop with paste off. Example on ECR_TREE_ROOT: types {ENOVIA_ECR,
            // ENOVIA_ECR} give true, and {ENOVIA_ECR, ENOVIA_Part} give false.
            for (int i = 0; i < xnodeseq.length; i++)
            {
              objectType = xnodeseq[i].getType();
              // an empty type leaves nothing to check
              if ( !objectType.equals("") )
              {
                enable = checkEnableBasedOnSelectedNode(aflSelectedType,objectType);
              }
              
              if (!enable) break;
            }
          }
        }
        else if (contents.isDataFlavorSupported(com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor.configuratedPRCFlavor))
        {
          // Uses the Type field of the product class's XNode as the paste type.
          enable = checkEnableBasedOnSelectedNode(aflSelectedType,((com.lanvebex.vpm.product.catlet.model.object.productClass)
              contents.getTransferData(com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor.configuratedPRCFlavor)).getXNode().Type);
        }
      }
    }
    catch(java.awt.datatransfer.UnsupportedFlavorException ex)
    {
      System.out.println("+++++ WIPasteHeader:UnsupportedFlavorException +++++");
      ex.printStackTrace();
    }
    catch(java.io.IOException ex)
    {
      System.out.println("+++++ WIPasteHeader:IOException +++++");
      ex.printStackTrace();
    }
  
    // Do not recognize the paste command as the context menu is not Valid...
    com.lanvebex.enovia.ecr.catlet.ECRTreeNode[] nodes = null;
    // Only an ECRTreeSubModel source supplies selected nodes. Any other source leaves nodes null
    // and forces paste off.
    if (event.getSource() instanceof com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel)
    {
      nodes = ((com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel)event.getSource()).getSelectedNodes();
    }
    // All conditions must hold together. For example, two selected nodes disable paste even when
    // every type matches.
    enable = contextMenuFlag && enable && nodes != null && (nodes.length == 1) ;
    
    setEnabled(enable);
    setValid(enable);
    
  } 
  
  /**
   * Picks a rule by the selected root type. Under ECR_AFF_OBJ_ROOT, ENOVIA_VPMDocFile is looked up
   * as ENOVIA_VPMDocumentRevision in the AffObjType list. Under ECR_ATTACH_ROOT, ENOVIA_AFLAction
   * is looked up as ENOVIA_AFLBaseAction in AttObjType. ECR_TREE_ROOT and ECR_DELIV_ROOT each
   * accept one fixed type, and any other root returns false.
   */
  private boolean checkEnableBasedOnSelectedNode(String selectedType, String pasteObjectType) 
  {
          ECRTrace.println("*** selectedType is : " + selectedType);
          ECRTrace.println("*** pasteObjectType is : " + pasteObjectType);

          boolean objectPastable = false;

          if (selectedType.equals("ECR_AFF_OBJ_ROOT"))
          {
            if (pasteObjectType.equals("ENOVIA_VPMDocFile"))
            { pasteObjectType = "ENOVIA_VPMDocumentRevision"; }

                objectPastable = ShouldPasteBeEnabled(pasteObjectType, "AffObjType");
          }

          else if (selectedType.equals("ECR_ATTACH_ROOT"))
          {
            if (pasteObjectType.equals("ENOVIA_AFLAction")) 
            {  pasteObjectType = "ENOVIA_AFLBaseAction"; }

                objectPastable = ShouldPasteBeEnabled(pasteObjectType, "AttObjType");
          }
          else if (selectedType.equals("ECR_TREE_ROOT") && pasteObjectType.equals("ENOVIA_ECR"))
          {
            objectPastable = true;
          }
          else if (selectedType.equals("ECR_DELIV_ROOT") && pasteObjectType.equals("ENOVIA_AFLAction"))
          {
            objectPastable = true;
          }
      
          return objectPastable;
    
  }
  /**
   * Reads the count from "<paramtype>.NumEntries" and the entries "<paramtype>.0" to
   * "<paramtype>.<count-1>", stopping at the first exact match. For example, AffObjType with
   * NumEntries 3 is compared against AffObjType.0, .1 and .2. A count of 0 returns false, and a
   * non-numeric count throws NumberFormatException out of this method.
   */
  private boolean ShouldPasteBeEnabled(String objectType, String paramtype) 
  {
        boolean setTheFlag = false;
        int numOfEntries = 0;
        String[] listOfTypes; 
      
        numOfEntries = Integer.parseInt(com.lanvebex.enovia.ecr.catlet.ECRConstants.getString(paramtype+".NumEntries"));
        listOfTypes = new String[numOfEntries];
        for (int i = 0; i < numOfEntries; i++) 
        {
            listOfTypes[i] = com.lanvebex.enovia.ecr.catlet.ECRConstants.getString(paramtype+"."+i);
            ECRTrace.println("listOfTypes[" + i + "] = " + listOfTypes[i]);
            
            ECRTrace.println("objectType = " + objectType);
            ECRTrace.println("TFH Inside Paste - objectType is " + objectType);

              if (objectType.equals(listOfTypes[i])) 
            {
                setTheFlag = true;
                ECRTrace.println("TFH Inside Paste - objectType is " + objectType);
                  ECRTrace.println("Setting the flag to TRUE ");
                  break;
            }
  
        }
        return setTheFlag;

  }
}
