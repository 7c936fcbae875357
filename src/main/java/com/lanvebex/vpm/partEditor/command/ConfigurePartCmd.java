/*
 * Configures each selected part in the part tree that is not yet configured. It reads the
 * V512_IsConfigured attribute of the node's ENOVIA_VPMPartMaster node, registers that master node
 * with the catlet's configuration model, then asks the part model for the part's configuration
 * view and stores it on the tree node. Afterwards the last selected node is reselected so the tree
 * shows the updated nodes, and an UNSELECTED event ends the command.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Configures the current part selection
 * 
 */
 
public class ConfigurePartCmd extends defaultCommandPartEditor
{

	/**
	 * Node currently processed
	 */	
	partTreeNode pNode = null;
	
	
	/**
	 * Returns false when the node has no part master node or the master has no V512_IsConfigured
	 * attribute; otherwise the value, converted to a string, gives true only if it reads "true"
	 * ignoring case, so "TRUE" gives true and "yes" gives false.
	 */
	private boolean isPartConfigured(partTreeNode node){
		
		Node partNode = getPartMasterNode(node);
		boolean IsConfigured = false;
		
		if(partNode != null)
		{
			ProductAttribute[] AttributeList = partNode.AttributeList;
			
			for(int ctr = 0; ctr < AttributeList.length; ctr++)
			{
				if(AttributeList[ctr].Name.equals("V512_IsConfigured"))
				{
					IsConfigured = new Boolean(VpmUtilities.convertAnyToString(AttributeList[ctr].Value)).booleanValue();
					break;						
				}
				
			}			
		}	
	
		return IsConfigured;		
	}
	
	/**
	 * Scans the node's XNode.Nodes in order and returns the first entry of type
	 * ENOVIA_VPMPartMaster, or null when the tree node is null or no entry matches.
	 */
	private Node getPartMasterNode(partTreeNode node){
		
		Node partMasterNode = null; 
		
		if(node != null)
		{
			XNode xNode = node.getXNode();			
			for(int index=0; index<xNode.Nodes.length; index++)
			{
				if((xNode.Nodes[index].Type).equals("ENOVIA_VPMPartMaster")) 
				{
					partMasterNode = xNode.Nodes[index];
					break;					
				}
			}
		}
		return partMasterNode;
	}	
	
	/**
	 * Configures every selected part that is not configured yet,
	 * then reselects the last selected node.
	 * @see com.lanvebex.catweb.base.catlet.command.AbstractCommand#start()
	 */
	public void start()
	{
		
		partEditorModel.partEditorTrace.println("\n==========ConfigurePartCmd start");

		partTreeNode[] currentNodes = partCATlet.getTreeSubModel().getSelectedNodes();
		
		if(currentNodes != null && currentNodes.length > 0)
		{
				for(int ctr=0; ctr < currentNodes.length; ctr++)
				{
					pNode = currentNodes[ctr];
					
					
					if(pNode != null)
					{
						// Parts already configured are skipped, so running the command again on
						// the same selection leaves them unchanged.
						if(isPartConfigured(pNode)){
							System.out.println(pNode.getXNode().Name +" is already configured - no action taken");								
						}else{		
										
							partEditorModel.partEditorTrace.println("ConfigurePartCmd-start(): going to configure part " +pNode.getXNode().Name);															
							ConfigModel cfgModel = partCATlet.GetConfigModel();						
								try
								{
									XNode[] confXNodes = new XNode[1];						
									Node[] tmpNodes = new Node[1];
									tmpNodes[0] = getPartMasterNode(pNode);
									// The configuration model receives a one-element XNode with an
									// empty name that wraps only the part master node.
									confXNodes[0] = new XNode("","ENOVIA_VPMPartMaster",tmpNodes);
									cfgModel.addCO(confXNodes);
													
									partEditorModel.partEditorTrace.println("Getting the CV for the part");
									
									// Get the ConfigurationView of the part.
									XNode cv = partModel.getCVForPart(pNode);								
																											
									if (cv != null) {
	
										//displaying message in status bar
										partCATlet.displayStatusBarMessage(VpmLanguage.VPMPartEditorRB.getString("ConfigurePart.InfoMessage"));
		
										//setting the cv for this node
										pNode.setCV(cv) ;
		
										//setting the configured node for this node
										XNode tmpXNode = pNode.getXNode();
										// The tree node's user object is replaced by a fresh read
										// of the last node in its XNode, looked up by UUID.
										pNode.setUserObject(partModel.getXNode(tmpXNode.Nodes[tmpXNode.Nodes.length-1].UUID, "read")) ;
									
									}
									else {
									
										//displaying message in status bar							
										partCATlet.displayStatusBarMessage(VpmLanguage.VPMPartEditorRB.getString("ConfigurePart.ErrorMessage"));
		
									}
																							
								}
								catch(ENOVGeneralException e)
								{
									VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());											
									partCATlet.displayStatusBarMessage(VpmLanguage.VPMPartEditorRB.getString("ConfigurePart.ErrorMessage"));
									
								}
								catch(Exception e)
								{
									// Other exceptions are only printed, and the loop goes on with
									// the next selected node.
									e.printStackTrace();									
								}	
						}
																											
					}
					else
					{
						System.out.println("Configure Part can NOT be executed, the current display node is NULL");
					}				
				}
			// Only the last selected node is reselected; its path goes off the selection, the root
			// is selected and removed, then the path is selected again, so the selection changes
			// before ending where it started and the tree repaints with the updated node.
			pNode = currentNodes [currentNodes.length - 1];	

			if(pNode != null){
				TreePath currentSelectionPath = new TreePath(partCATlet.getTreeSubModel().getPathToRoot(pNode));
				TreePath removePath = new TreePath(partCATlet.getTreeSubModel().getRoot());
				JTree tree = treeView.getTree();
				tree.removeSelectionPath(currentSelectionPath);
				tree.setSelectionPath(removePath);
				tree.removeSelectionPath(removePath);				
				tree.setSelectionPath(currentSelectionPath);
				tree.repaint();		  
				CommonSupport.hideWaitingCursor();		
			}				
			// Fired after the loop whatever each node's outcome; a null or empty selection fires
			// nothing.
			fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED)); 
		}
	} // end start()
	
	 /**
	  * These lifecycle methods only pass through to the base command.
	  */
	 public void stop()
	 {
	 	super.stop();
	 }
	 
	 public void cleanup()
	 	{
	 		
	 		super.cleanup();
	 	}
	
	 public void suspend()
	 {
	 	super.suspend();
	 }
	 
	 public void resume()
	 {
	 	super.resume();
	 }
	
}
