/*
 * Expands each selected node, treated as a collapse node, into the nodes it stands for. For a node
 * of type 7771 that has not yet been expanded from the server, and only when the send-to-PE
 * optimisation flag is on, it asks the instance sub-model to expand the father node. Returned
 * nodes not already visible under the father are added to the collapse node's list, and the
 * display and other-object counts are recomputed. The list is then turned into rows with levels
 * negated and types refreshed, inserted under the father, and the collapse node is cut. initialize
 * must run before start, which uses the CATlet and view cached there.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.util.Vector;

/**
 * This command performs the task of showing the children of the selected node
 */
public class ShowChildrenCommand 
extends com.lanvebex.catweb.base.catlet.command.Command
{  
	VpmApplicationCATlet myCatlet;
	instanceClassView myView;

  /**
     Method initialize.
  */
  public void initialize() 
  { 
	  myCatlet = (VpmApplicationCATlet) getMasterCATlet();
	  // The view's Class is loaded on first use and cached in the static field.
	  myView = (instanceClassView)((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassViewClass == null ? (instanceClassViewClass = loadClass("com.lanvebex.vpm.product.catlet.view.instanceClassView")) : instanceClassViewClass);
     
  }
  
  /**
     Method start.
  */
  public void start()
  {
	  // Empty tree cell nodes are removed before the selection is read.
	  myView.removeEmptyTreeCellNodes();
	  CellTree[] listOfCellNodeInCurrentSelection = myCatlet.getItemInstanceModel().getCurrentSelection();
	  int numberOfNodes = 0;
	  if(listOfCellNodeInCurrentSelection != null) 
	  {
		  numberOfNodes = listOfCellNodeInCurrentSelection.length;
		  for (int i = 0; i < numberOfNodes; i++) 
		  {
			  // Every selected cell is cast to CollapseNode, whatever its type;
			  // ShowChildrenCommandHeader marks itself valid only when all selected cells are of
			  // type 7771.
			  CollapseNode nodeToExpand = (CollapseNode) listOfCellNodeInCurrentSelection[i];
			  // 7771: collapse node type
			  if(listOfCellNodeInCurrentSelection[i].getType() == 7771)
			  {
				  int oldOtherObjectCount = nodeToExpand.getOtherObjectCount();
				  int otherObjectCount = oldOtherObjectCount;
				  int countOnCollapseForInstances = 0;
				  Vector collapseNodes = nodeToExpand.getCollapseNode();
				  // The flag set after the server branch ensures each collapse node is expanded
				  // from the server at most once.
				  if(nodeToExpand.isCollapseNodeExpandedFromServer() == false && ENOVServerFlags.isSendToPEOptimActivated())
				  {
					  int[] listOfUpdatedStatus = null;
					  XNode[] newNodes = null;
					  CellTreeNode rootNode = (CellTreeNode) nodeToExpand.getFather();       
					  // Result elements are identified by type, not position: the XNode[] holds
					  // the new nodes and the int[] holds one update status per node, matched by
					  // index.
					  Object[] o = (Object[]) myView.getInstanceSubModel().expandCollapseNode(rootNode.getXNode(),false, 1, true);
					  for (int i1 = 0; i1 < o.length; i1++) 
					  {
						  if(o[i1] != null && (o[i1] instanceof XNode[]))
							  newNodes = (XNode[]) o[i1];
						  else  if(o[i1] != null && (o[i1] instanceof int[]))
							  listOfUpdatedStatus = (int[]) o[i1];
					  }
					  // When the server returns nodes, the local list is replaced and the
					  // other-object count restarts at zero; otherwise the old list and count
					  // stand.
					  if(newNodes != null && newNodes.length > 0)
					  {
					  //Reset the collapse node vector with the nodes returned by the server
						  if(!collapseNodes.isEmpty())
						  {
							  collapseNodes.removeAllElements();
						  }
						  // Recount the other objects from the returned nodes
						  otherObjectCount = 0;
					  }
					  int numberOfNewNodes = (newNodes == null) ? 0: newNodes.length;
					  for (int i1 = 0; i1 < numberOfNewNodes; i1++) 
					  {
						  // Each new node is compared, by the UUID of its last path element, with
						  // every visible non-collapse child of the father.
						  int numberOfChildren = rootNode.getNumberOfChildren(false);
						  boolean isNotPresent = true;         
						  for(int i2 = 0; i2 < numberOfChildren; i2++)
						  {
							  CellTree cellNode = rootNode.getChildren(i2);
							  if(cellNode != null && cellNode.getType() != 7771)
							  {
								  boolean  isNodeCellTreeVisible = true;
								  if(ENOVServerFlags.isSendToPEOptimActivated()) 
								  {
									  isNodeCellTreeVisible = ((CellTreeNode)cellNode).isVisible();
								  }
								  XNode nodeResident = cellNode.getXNode(); 
								  if(UUIDObject.compareOctetSeq(nodeResident.Nodes[nodeResident.Nodes.length - 1].UUID, newNodes[i1].Nodes[newNodes[i1].Nodes.length - 1].UUID) && isNodeCellTreeVisible)
								  {
									  isNotPresent = false;
									  // skip the descendants of the node already present
									  short level = newNodes[i1].Nodes[newNodes[i1].Nodes.length - 1].Level;
									  // This skips the matched node's deeper descendants. With
									  // levels [1,2,2,1] and a match at index 0, i1 advances to 3;
									  // i1-- leaves it at 2, so the outer loop's increment lands
									  // on 3.
									  i1++;
									  while(i1 < newNodes.length)
									  {
										  short levelInner = newNodes[i1].Nodes[newNodes[i1].Nodes.length - 1].Level;
										  if(levelInner> level)
											  i1++;
										  else
											  break;   
									  }
									  i1--;
									  break;
								  }
							  }
						  }
						  if (isNotPresent) 
						  {
							  CellTreeNode superSetCellTreeNode = new CellTreeNode(true,
									  null,
									  newNodes[i1].Nodes[newNodes[i1].Nodes.length - 1],
									  myView.getSheetRootNode().getType(newNodes[i1].Nodes[newNodes[i1].Nodes.length - 1].Type),
									  newNodes[i1].Nodes[newNodes[i1].Nodes.length - 1],
									  newNodes[i1],
									  myView.getInstanceSubModel());
							  if(superSetCellTreeNode != null) 
							  {
								  short tmpLevel = superSetCellTreeNode.getXNode().Nodes[superSetCellTreeNode.getXNode().Nodes.length - 1].Level;
								  // Levels are stored negated here; the row-building loop below
								  // negates again, so a node stored as -2 is inserted at level 2.
								  if(tmpLevel > -1)
									  superSetCellTreeNode.getXNode().Nodes[superSetCellTreeNode.getXNode().Nodes.length - 1].Level = (short)(tmpLevel * -1);
								  // The server result must include an int[] at least as long as
								  // the XNode[], since it is indexed by the same i1.
								  superSetCellTreeNode.setUpdateStatus(listOfUpdatedStatus[i1]);
							  }
							  if(ENOVServerFlags.isSendToPEOptimActivated()) 
							  {
								  // The view adds each newly listed node to the running
								  // other-object count.
								  otherObjectCount = myView.updateCountOfOtherObjectsInCollapseNode(superSetCellTreeNode, otherObjectCount);
							  }
							  collapseNodes.addElement(superSetCellTreeNode);
						  }      
					  }
					  nodeToExpand.setCollapseNodeExpandedFromServer(true);
				  }
				  if(ENOVServerFlags.isSendToPEOptimActivated())
				  {
					  // The display count covers only instances in the collapse list and is stored
					  // together with the recomputed other-object count.
					  countOnCollapseForInstances = myView.getCountOnCollapseForInstancesOnly(collapseNodes);
					  nodeToExpand.setDisplayCount(countOnCollapseForInstances);
					  nodeToExpand.setOtherObjectCount(otherObjectCount);
				  }
				  

				  
				  
			  }
			  // This runs for every selected node, whether or not a server expansion took place.
			  Vector tvec = nodeToExpand.getCollapseNode();
			  int size = tvec.size();
			  nodeToExpand.getCtxtXRep();
			  CellTree[] columnList = new CellTree[size];
			  
			  for(int i1 = 0; i1 < size; i1++)
			  {
				  columnList[i1] = (CellTree)tvec.elementAt(i1);
				  if (columnList[i1] instanceof CellTreeNode)
					  ((CellTreeNode)columnList[i1]).putInstanceClassModel(myView.getInstanceSubModel());
				  if(columnList[i1].getXNode() != null)
				  {
					  short tmpLevel = columnList[i1].getXNode().Nodes[columnList[i1].getXNode().Nodes.length - 1].Level;
					  // This flips the level back. A level stored as -3 becomes 3, and one that
					  // was already positive becomes negative.
					  tmpLevel = (short)(tmpLevel * -1);
					  System.out.println("ShowChildrenCommand / tmpLevel = " + tmpLevel);
					  columnList[i1].getXNode().Nodes[columnList[i1].getXNode().Nodes.length - 1].Level = tmpLevel;
					  if (columnList[i1] instanceof CellTreeNode)
					  {
						  String xnodeType = columnList[i1].getXNode().Type;
						  // Each row's type is recomputed from its XNode type string through the
						  // view.
						  int cellTreeNodeType = myView.getType(xnodeType);
						  ((CellTreeNode)columnList[i1]).setType(cellTreeNodeType);
					  }
				  }            
			  }
			  // The father's type is also refreshed, because it gains new children.
			  if (nodeToExpand.getFather() instanceof CellTreeNode)
			  {
				  String xnodeType = ((CellTreeNode)nodeToExpand.getFather()).getXNode().Type;
				  int cellTreeNodeType = myView.getType(xnodeType);
				  ((CellTreeNode)nodeToExpand.getFather()).setType(cellTreeNodeType);
			  }
			  // Children are inserted under the father before the collapse node is cut, so the
			  // rows take its place.
			  myView.insertChildren(nodeToExpand.getFather(), columnList);
			  myView.cutChild(nodeToExpand);
		  }
		  // This runs once, after all selected nodes have been expanded.
		  myView.updateDeleteRow(0);
	  }

	  // This also runs when there is no current selection.
	  myView.refreshConfigMatrixOnClient();

    // 1: command stopped
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }
   
  /**
     Method stop.
  */
  public void stop()
  {
  }

  /**
     Method cleanup.
  */
  public void cleanup()
  {
  }
  
  /**
     This command does nothing in suspend state
  */
  public void suspend()
  {
    stop();
  }

  public void resume()
  {
    // resume repeats the whole expansion on the current selection.
    start();
  }

  private static Class instanceClassViewClass;
  static Class loadClass(String name)
  {
      try
      {
          return Class.forName(name);
      }
      catch (ClassNotFoundException p_exc)
      {
          // A missing class becomes NoClassDefFoundError, an unchecked Error.
          throw new NoClassDefFoundError(p_exc.getMessage());
      }
  }
  
}
