/*
 * Enables and validates the paste-split header each time a tree node is selected, by inspecting
 * the clipboard. It is enabled only when exactly one tree node is selected, that node is the tree
 * root, and the pasted objects are of type "ENOVIA_AFLAction". For a single pasted node the model
 * is also asked for the full node, and a completed one is refused when its derived type is listed
 * among the "SplitCompType" constants. The same result is passed to both setEnabled and setValid.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class WIPasteSplitExistHeader extends TreeSelectionDependentHeader
{
	
	private Trace WITrace = Trace.getInstance("ActionTrace");
	
	public void wiTreeNodeSelected(WITreeSelectionEvent evt)
	{
		WITrace.println("++++++++++ WIPasteSplitExistHeader is called!!!  ++++++++++",5);
		boolean valid = false;
	    
		String selectedType = null;
		WITreeNode selectedNode = evt.getSelectedNode();
		selectedType = selectedNode.getType();
		
		boolean enable = false;
    
	    Object contents = null;
    
	    String pasteObjectType = "";
	    XNode fullxnode = null;
	    XNode xnode = null; 
	    try 
	    {
	       	// No clipboard contents leave enable false, so the header is disabled.
	       	final Transferable t = VPMClipboard.clipboard.getContents( this );
	       	if ( t == null )	
	       	{   
	       	}
         	else
         	{
         		WITrace.println("*** DataFlavor is : " + t.getTransferDataFlavors()[0].getHumanPresentableName());
         		if ( t.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor) )
        		{     
        			XNodeFlavor xNodeFlavor;
      			    contents = t.getTransferData( VPMDatasFlavor.XnodeFlavor );
           			xNodeFlavor = (XNodeFlavor)contents;
     				if(xNodeFlavor != null)
     				{
           				pasteObjectType = xNodeFlavor.getType();
           				xnode = xNodeFlavor.toXNode();
           				// An empty paste type leaves enable false.
           				if  (!pasteObjectType.equals(""))
           				{
           					// Both branches reach the same result; with the flag on, the full node
           					// is fetched only after the type check passes, and with it off, it is
           					// fetched first.
           					if(ENOVServerFlags.isActionEditorPCSFunActivated())
           					{
		           				enable = checkEnableBasedOnSelectedNode(selectedType,pasteObjectType);
		           				if(enable)
					        	{
		           					WICATlet catlet = (WICATlet)getMasterCATlet();
									WIModel wiModel = catlet.getWIModel();
										
									// The lookup uses the UUID of the pasted node's first path
									// element; if no full node is found, enable keeps the
									// type-check result.
									fullxnode = wiModel.getFullXNode(xnode.Nodes[0].UUID,false);
									if (fullxnode !=null){
										String isCompleted = "";
										String DTypeNode = "";
										WITreeNode fullNode = new WITreeNode(fullxnode.Nodes[0]);
										isCompleted = fullNode.getStringValue("C508_isCompleted");
										DTypeNode   = fullNode.getDerivedType();
										// The flag is compared case-insensitively with "TRUE"; any
										// other value leaves enable unchanged.
										if (isCompleted.equalsIgnoreCase("TRUE")){
											enable = checkEnableIfComplete(DTypeNode);
										}
									}
										
					        	}
           					}
		           			else
		           			{
		           				WICATlet catlet = (WICATlet)getMasterCATlet();
								WIModel wiModel = catlet.getWIModel();
									
								fullxnode = wiModel.getFullXNode(xnode.Nodes[0].UUID,false);
								enable = checkEnableBasedOnSelectedNode(selectedType,pasteObjectType);
								if (enable)
					        	{
									if (fullxnode !=null){
										String isCompleted = "";
										String DTypeNode = "";
										WITreeNode fullNode = new WITreeNode(fullxnode.Nodes[0]);
										isCompleted = fullNode.getStringValue("C508_isCompleted");
										DTypeNode   = fullNode.getDerivedType();
										if (isCompleted.equalsIgnoreCase("TRUE")){
											enable = checkEnableIfComplete(DTypeNode);
										}
									}
					        	}
		           			}
           				}
	     			}
        		}
        		else if ( t.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor) )
        		{
      				contents = t.getTransferData( VPMDatasFlavor.XnodeSeqFlavor );
      				XNodeFlavor[] xNodeFlavors = (XNodeFlavor[])contents;
      				if(xNodeFlavors != null)
      				{
      					// The loop stops at the first entry that leaves enable false. An entry
      					// with an empty type keeps the previous value, so an empty first entry
      					// ends the loop with false, while a later one keeps its predecessor's
      					// true. Sequences get no completion check, and an empty array leaves
      					// enable false.
      					for (int i = 0 ; i < xNodeFlavors.length ; i++)
	       				{
	       					pasteObjectType = xNodeFlavors[i].getType();
	       					
	       					if  (!pasteObjectType.equals(""))
	       					{
				       			enable = checkEnableBasedOnSelectedNode(selectedType,pasteObjectType);
	       					}
				        	if(!enable)
				        	{
				        		break;
				        	}
				        	
      					}
      				}
        		}
         	}
		}
    	catch (UnsupportedFlavorException e2) 
    	{ 
    		System.out.println("+++++ WIPaste_SplitHeader:UnsupportedFlavorException +++++");
        	e2.printStackTrace(); 
    	} 
    	catch (IOException e2) 
    	{ 
    		System.out.println("+++++ WIPaste_SplitHeader:IOException +++++");
        	e2.printStackTrace(); 
    	} 

    	

    	WITreeNode[] nodes = null;
    	// Selected nodes are known only when the event comes from a WITreeSubModel; from any other
    	// source the header stays invalid.
    	if (evt.getSource() instanceof WITreeSubModel)
		{
			WITreeSubModel treeSubModel = (WITreeSubModel)evt.getSource();
			nodes = treeSubModel.getSelectedNodes();
		}
		
		// With two nodes selected the header is invalid even when the clipboard matches.
		if(enable && nodes != null && nodes.length == 1)
		{
			valid = true;
		}

		setEnabled(valid); 
		setValid(valid);	   
	}
	
	private boolean checkEnableBasedOnSelectedNode(String selectedType, String pasteObjectType)
	{
		WITrace.println("*** selectedType is : " + selectedType);
		WITrace.println("*** pasteObjectType is : " + pasteObjectType);
	  	// True only for a root selection paired with an "ENOVIA_AFLAction" paste.
	  	if (selectedType.equals("WI_TREE_ROOT") && pasteObjectType.equals("ENOVIA_AFLAction"))
	  			return true;
	  		else
	  			return false;
	}
	
	// A completed action may not be pasted if its derived type is one of the configured split types
	private boolean checkEnableIfComplete(String DType){
		boolean enable = false;
		// Starts as allowed and is refused only when DType matches a configured entry.
		enable = true;
    	int SplitCompNumEntry = 0;
    	try{
    		// A count that is not numeric leaves it at 0, so no entry is compared and the method
    		// returns true.
    		SplitCompNumEntry = Integer.parseInt(WIConstants.getString("SplitCompType.NumEntries"));
    	}  catch (NumberFormatException nfe){
    	
    		System.out.println("Error while converting string to integer");
    		
    		}
    	

    	
    	String[] entryName = new String[SplitCompNumEntry];

    	
    	for (int k=0; k<SplitCompNumEntry; k++){
    		// Entries are keyed "SplitCompType.0" up to one less than the count; for example, a
    		// count of "2" checks keys .0 and .1 and stops at the first match.
    		entryName[k] = WIConstants.getString("SplitCompType." +k);
    		if (DType.equals(entryName[k])){
    			enable = false;
    			WITrace.println("Setting the flag to TRUE ");
    			break;
    		}
    	}
		return enable;
	}
}
