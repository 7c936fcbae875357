/*
 * Decides whether paste is enabled each time a node of the change-order tree is selected. The
 * handler reads the shared clipboard and takes one or more object types from the first supported
 * flavor. It passes each type, with the selected node's type, to checkEnableBasedOnSelectedNode.
 * That method maps the root type to a fixed accepted type or to a configured list checked by
 * ShouldPasteBeEnabled. Paste is enabled only when the type check passes and exactly one tree row
 * is selected.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ChangeMgmtConstants;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class ChangeMgmtPasteHeader extends TreeSelectionDependentHeader {

	private Trace ECOTrace = Trace.getInstance("ECOTrace");

	/** 
	 * Enables paste when the clipboard content fits the selected tree node.
	 * 
	 * @param event ECOTreeSelectionEvent
	 **/
	public void ecoTreeNodeSelected(ECOTreeSelectionEvent event) {
    
        ECOTrace.println("+++++ ChangeMgmtPasteHeader:ecoTreeNodeSelected +++++",5);
      
		// Starts false, so an empty clipboard, an unmatched flavor or a caught flavor or I/O
		// exception thrown while reading the data leaves paste disabled.
		boolean toBeEnabled = false;
    
		ECOTreeNode currentNode = event.getSelectedNode();
		String currentNodeType = currentNode.getType();
		
        String clipboardDataType = "";
		
		
		try
		{
			Transferable transferData = VPMClipboard.clipboard.getContents(this);

			if (transferData != null)
			{	
				// The first flavor is read only to trace its name; the decision below tests
				// specific flavors instead.
				DataFlavor clipboardDataFlavor = transferData.getTransferDataFlavors()[0];
				ECOTrace.println("*** DataFlavor is : "+clipboardDataFlavor.getHumanPresentableName());
			
			
			// Flavors are tried in order: single node, node sequence, configured product. Only the
			// first one supported is used.
			if (transferData.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
			{
				XNodeFlavor xNodeFlavor = (XNodeFlavor)transferData.getTransferData(VPMDatasFlavor.XnodeFlavor);
				if(xNodeFlavor != null)
				   clipboardDataType = xNodeFlavor.getType();
                
                if (!(clipboardDataType.equals("")))
                  toBeEnabled = checkEnableBasedOnSelectedNode(currentNodeType,clipboardDataType);
				
			}
			
			else if(transferData.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor))
			{
				// For a sequence, every element must pass: the loop stops at the first failing
				// type, so one mismatch disables paste. An element with an empty type keeps the
				// previous result, and an empty array leaves it false.
				XNodeFlavor[] xnodeflavorArray=(XNodeFlavor[])transferData.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
				if(xnodeflavorArray != null)
				{   for(int i=0;i<xnodeflavorArray.length;i++)
					{    
						clipboardDataType = (xnodeflavorArray[i]).getType();
                        if (!(clipboardDataType.equals("")))
                          toBeEnabled = checkEnableBasedOnSelectedNode(currentNodeType,clipboardDataType);
						 
						if(toBeEnabled==false) break;
							   
					}
				}
			}
			
			else if(transferData.isDataFlavorSupported(VPMDatasFlavor.configuratedPRCFlavor))
			{
				// For a configured product, the type checked is the one on the product's XNode.
				productClass product=(productClass)transferData.getTransferData(VPMDatasFlavor.configuratedPRCFlavor);
				toBeEnabled = checkEnableBasedOnSelectedNode(currentNodeType,product.getXNode().Type);  
			}
			
		  }

		}
		catch (UnsupportedFlavorException ufe)
		{
			System.out.println("+++++ WIPasteHeader:UnsupportedFlavorException +++++");
			ufe.printStackTrace();
		}
		catch (IOException ioe)
		{
			System.out.println("+++++ WIPasteHeader:IOException +++++");
			ioe.printStackTrace();
		}
    
        // The row count comes from the event source. If the source is not an ECOTreeSubModel,
        // nodes stays null and paste stays disabled.
        ECOTreeNode[] nodes = null;
        if (event.getSource() instanceof ECOTreeSubModel) {
          ECOTreeSubModel tree = (ECOTreeSubModel)event.getSource();
          nodes = tree.getSelectedNodes();
		}
      
        boolean enable = toBeEnabled && (nodes != null) && (nodes.length == 1);
        setEnabled(enable);
        setValid(enable);
	}

    /**
     * Maps each tree root type to what it accepts. Affected-object, attachment and effectivity
     * roots consult configured lists. Tree and related-change roots accept ENOVIA_ECO, the
     * responsible root accepts ENOVIA_V506CHANGETEAM and the deliverable root accepts
     * ENOVIA_AFLAction. Any other node type returns false.
     */
    private boolean checkEnableBasedOnSelectedNode(String currentNodeType  , String clipboardDataType)
    {
      ECOTrace.println("*** selectedType is : "+currentNodeType);
      ECOTrace.println("*** pasteObjectType is : "+ clipboardDataType);
      
    	if(currentNodeType.equals("ECO_AFF_OBJ_ROOT"))	
		{
    	  String affTypes = "AffObjType";
          // A document file is looked up under the document revision type, so it is accepted when
          // that revision type is listed under AffObjType.
          if (clipboardDataType.equals("ENOVIA_VPMDocFile"))
            clipboardDataType = "ENOVIA_VPMDocumentRevision";
          return ShouldPasteBeEnabled(clipboardDataType,affTypes);
		}
		
		else if(currentNodeType.equals("ECO_ATTACH_ROOT"))
		{
     	  String attachTypes = "AttObjType";
          // An action is looked up under the base action type before the AttObjType list is
          // checked.
          if (clipboardDataType.equals("ENOVIA_AFLAction"))
            clipboardDataType = "ENOVIA_AFLBaseAction";
          if(ShouldPasteBeEnabled(clipboardDataType,attachTypes))
				 return true;		
			else return false;
		}
		
		 else if(currentNodeType.equals("ECO_TREE_ROOT"))
 		 {
 			if(clipboardDataType.equals("ENOVIA_ECO"))
			 		return true;
 		 } 
     else if(currentNodeType.equals("ECO_RESP_ROOT"))
		 {
			if(clipboardDataType.equals("ENOVIA_V506CHANGETEAM"))
				return true;
		 }
		
		else if(currentNodeType.equals("ECO_EFF_ROOT"))
	    {
     	  String typesEff =  "EffObjType";
	      return ShouldPasteBeEnabled(clipboardDataType,typesEff);
        } 

     else if(currentNodeType.equals("ECO_RELATEDEC_ROOT"))
	     {
	  	    if(clipboardDataType.equals("ENOVIA_ECO"))
		    return true;
	     }
 
     else if(currentNodeType.equals("ECO_DELIV_ROOT"))
	     {
	  	    if(clipboardDataType.equals("ENOVIA_AFLAction"))
		    return true;
	     }

 			return false;
    }
  /**
   * Reads the count from typesCat + ".NumEntries", then compares against the keys typesCat + ".0"
   * up to ".N-1" and stops at the first exact match. For example, a count of 3 for AffObjType
   * checks AffObjType.0, .1 and .2. A non-numeric count makes Integer.parseInt throw
   * NumberFormatException, which the caller does not catch.
   */
  private boolean ShouldPasteBeEnabled(String clipboardDataType, String typesCat) {
    String[] listOfTypes;
    int numEntries;
    String aListType;
    String attemp;
    boolean enableFlag = false;
    numEntries = Integer.parseInt(ChangeMgmtConstants.getString(typesCat + ".NumEntries"));
    listOfTypes = new String[numEntries];
    for (int i = 0; i < numEntries; i++) {
      aListType = ".";
      attemp = aListType + i;
      listOfTypes[i] = ChangeMgmtConstants.getString(typesCat + attemp);
      ECOTrace.println("listOfTypes[" + i + "] = " + listOfTypes[i]);
      ECOTrace.println("objectType = " + clipboardDataType);
      if (clipboardDataType.equals(listOfTypes[i])) {
        enableFlag = true;
        ECOTrace.println("Setting the flag to TRUE ");
        break; // we found the type ...
      }
    }
    return enableFlag;
  }
  }
