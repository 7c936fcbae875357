package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Menu header for the Paste Split item: enabled only when exactly one node is selected, it is the
 * workitems tree root, and the clipboard holds actions whose workitem is not a completed blocked
 * type.
 */
public class WIPasteSplitHeader extends TreeSelectionDependentHeader
{
	/**
	* This member variable is for tracing
	*/
	private Trace WITrace = Trace.getInstance("ActionTrace");

	/**
	* This method is based on the Selection in the Workitems Tree it will 
	* enable / disable the <i> Paste Split </i> menu item.
	* @param ev This parameter is of type <CODE> WITreeSelectionEvent</CODE>
	*/

	public void wiTreeNodeSelected(WITreeSelectionEvent ev )
	{
		WITrace.println("+++++ WIPasteSplitHeader:wiTreeNodeSelected +++++",5);
		boolean isEnable = false;
		String nodeType = ev.getSelectedNode().getType();

		String pasteObjectType = "";
		try
		{
			// A null clipboard content leaves isEnable false, so the item is disabled.
			Transferable clip = VPMClipboard.clipboard.getContents(this);
			if(clip != null)
			{
				WITrace.println("*** DataFlavor is : " + clip.getTransferDataFlavors()[0].getHumanPresentableName() );
				// A single XNode on the clipboard is checked here; a sequence of XNodes is handled
				// in the else branch below.
				if(clip.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
				{
					XNodeFlavor datas = (XNodeFlavor)clip.getTransferData(VPMDatasFlavor.XnodeFlavor);
					if(datas != null)
					{
						pasteObjectType = datas.getType();
						XNode flavorNode = datas.toXNode();
						// An empty paste type leaves isEnable false, so nothing further is
						// checked.
						if(!pasteObjectType.equals(""))
						{
							// With this server flag on, the full workitem tree is fetched only
							// after the root and action type check passes; without it the fetch
							// happens first.
							if(ENOVServerFlags.isActionEditorPCSFunActivated()) {
								
									isEnable = checkEnableBasedOnSelectedNode(nodeType,	pasteObjectType);
									if(isEnable) {
										byte[] 	nodeID = null;
										nodeID = flavorNode.Nodes[0].UUID;
										// Only the first node of the pasted XNode is used to look
										// up the workitem.
										XNode wiTree = ((WICATlet)getMasterCATlet()).getWIModel().getFullXNode(nodeID, false);
											
										if (wiTree != null)
										{
											String pldObjType = "";
											String pldObjId = "";
											WITreeNode wiNode = new WITreeNode(wiTree.Nodes[0]);
											String isCompleted = wiNode.getStringValue("C508_isCompleted");
											String derivedType = wiNode.getDerivedType();
											// A completed workitem stays pasteable only if its
											// derived type is not listed under SplitCompType.
											if (isCompleted.equalsIgnoreCase("TRUE"))
											{
												isEnable = checkEnableIfComplete(derivedType) ;
											}
												
										}	
									}
							} else {
								byte[] 	nodeID = null;
								nodeID = flavorNode.Nodes[0].UUID;
								XNode wiTree = ((WICATlet)getMasterCATlet()).getWIModel().getFullXNode(nodeID, false);
								isEnable = checkEnableBasedOnSelectedNode(nodeType,	pasteObjectType);
								if (isEnable && wiTree != null)
								{
									String pldObjType = "";
									String pldObjId = "";
									WITreeNode wiNode = new WITreeNode(wiTree.Nodes[0]);
									String isCompleted = wiNode.getStringValue("C508_isCompleted");
									String derivedType = wiNode.getDerivedType();
									if (isCompleted.equalsIgnoreCase("TRUE"))
									{
										isEnable = checkEnableIfComplete(derivedType) ;
										
									}
								}
							}
						}
					}
				}
				else if(clip.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor))
				{
					XNodeFlavor[] flavorsArr = (XNodeFlavor[])clip.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
					if(flavorsArr != null)
					{
						// Every pasted entry must pass; the first failing type stops the loop with
						// isEnable false. An entry with an empty type keeps the previous result,
						// and an empty array leaves isEnable false.
						for(int i=0; i<flavorsArr.length; i++)
						{
							pasteObjectType = flavorsArr[i].getType();
							if(!pasteObjectType.equals(""))
							{	
							isEnable = checkEnableBasedOnSelectedNode(nodeType,	pasteObjectType);
							}
							if(!isEnable)
							{
								break;
							}
						}
					}
				}
			}

		}
		catch(UnsupportedFlavorException ufe)
		{
			System.out.println("+++++ WIPaste_SplitHeader:UnsupportedFlavorException +++++");
			ufe.printStackTrace();
		}
		catch(IOException ioe)
		{
			System.out.println("+++++ WIPaste_SplitHeader:IOException +++++");
			ioe.printStackTrace();
		}

		WITreeNode[] selectedNodes = null;
		// Now, check to see that they've got one and only one node selected	
	    if ( ev.getSource() instanceof WITreeSubModel )
	    {		  		  			
			WITreeSubModel tsm = (WITreeSubModel)ev.getSource(); 
			selectedNodes = tsm.getSelectedNodes();												       
		}
			
		// A null selection, from a non WITreeSubModel source, or more than one node disables the
		// item.
		if(selectedNodes != null && selectedNodes.length == 1)
		{
			// one selection: keep the flag computed above
			isEnable &= true;

		}
		else
		{
			// otherwise, nothing doing
			isEnable = false;
		}

		// Enabled and valid always carry the same value.
		setEnabled(isEnable);
		setValid(isEnable);

	}

	/**
	* This method is used for enable the <i>Paste Split</i> context menu item.
	* Split is available only when an action is pasted on the workitems tree root.
	* @param nodeType This parameter is of type <CODE>java.lang.String</CODE> 
	* @param pasteObjectType This parameter is of type <CODE>java.lang.String</CODE> 
	* @return boolean <i> true</i> if the selected node is the tree root and the
	*				    pasted object is an action, returns false otherwise.
	*/

	private boolean checkEnableBasedOnSelectedNode(String nodeType, String pasteObjectType)
	{
		boolean isEnable = false;

		WITrace.println("*** selectedType is : " + nodeType);
		WITrace.println("*** pasteObjectType is : " + pasteObjectType);
		if(nodeType.equals("WI_TREE_ROOT"))
		{
			if(pasteObjectType.equals("ENOVIA_AFLAction"))
			{
				isEnable = true;
			}
		}

		return isEnable;

	}

	/**
	* If workitems present are already Completed, then split P/L
	* of required workitems is not allowed.
	* returns the flag <strong>isEnable</strong> that decides the enabling of the command 
	* in the context menu.
	* @param derivedType This parameter is of type <CODE> java.lang.String</CODE> 
	* @return <code>boolean</code>
	*/
	private boolean checkEnableIfComplete(String derivedType)
	{
		boolean isEnable = true;
		int nextRwrdCompType = 0;
		try 
			{
				// A count that is not a number stays 0, so no type is matched and the result is
				// true.
				nextRwrdCompType = Integer.parseInt(WIConstants.getString ("SplitCompType.NumEntries"));	                       
            }
            catch (NumberFormatException excp)
            {
	            System.out.println("Error while converting string to integer");
            } 
		
		String [] nextRwrdReasonType = new String [nextRwrdCompType];  
		for (int nIter= 0; nIter < nextRwrdCompType; nIter++) {
			nextRwrdReasonType[nIter] = WIConstants.getString ("SplitCompType."+nIter); 
			if (derivedType.equals(nextRwrdReasonType[nIter]))
			{
				isEnable = false;
				WITrace.println("Setting the flag to TRUE ");
				break;
			}
		}
		return isEnable;
	}
}
