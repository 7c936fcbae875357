package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.enovia.chgmgmt.catlet.util.GraphUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Hashtable;
import java.util.Vector;

/************************************************************/
/* GraphInputData.java                                      */
/* This class is responsible for creating the Graph Nodes   */
/************************************************************/

public class GraphInputData implements InputData
{
	/**
	 * nodesH and nodesV must hold the same nodes; removeNode updates both.
	 */
	private Hashtable images;
	//Graph Nodes by UUID and in insertion order
	private Hashtable nodesH;
	private Vector nodesV;
	private boolean initDone=false;
	/**Parent Graph Node */
	private ECOGraphNode startnode = null;
	private GraphUtilities util;	
	private int ststartnodex;
	private int ststartnodey;

	/**
	* Public constructor
	* @param None
	* @return None
	*/
	public GraphInputData()
	{
		images = new Hashtable();
		nodesH = new Hashtable();
		nodesV = new Vector();
		util   = new GraphUtilities();
		// Fixed position of the root node of every graph.
		ststartnodex = 295;
		ststartnodey = 250;
	}


	/**
	* Creates Graph Nodes
	* @param nd root node of the graph
	* @param nc Node Array
	* @return None
	*/
	public void createNodes(ECOTreeNode nd, ECOTreeNode[] nc)
	{
		ECOGraphNode cc =null;
		int nccnt = nc.length;

		startnode = createStartNode(nd);
		if(startnode==null)
			return;
		startnode = getLinkNodeForECO(startnode);
		if(startnode!=null)
		{
		if(!nodesH.containsKey(startnode.getUUID())){
			nodesH.put(startnode.getUUID(),startnode);
			nodesV.addElement(startnode);
		}
		}
		for(int i=0; i<nccnt; i++)
		{
			cc = createNode(nc[i]);
		if(cc!=null)
			cc.setParentNode(nd);
			if((cc!=null)&&(!cc.getUUID().equals(startnode.getUUID()))&&(!nodesH.containsKey(cc.getUUID())))
			{
				nodesH.put(cc.getUUID(),cc);
				nodesV.addElement(cc);
				// Re-fetches the start node from the table so connections attach to the stored
				// instance.
				startnode = (ECOGraphNode)nodesH.get(startnode.getUUID());
				createConnection(startnode,cc);
			}
		}
	}


	/**
	* Creates Graph Node from the Node
	* @param nd1 tree node
	* @return Graph Node, or null on failure
	*/
	private ECOGraphNode createNode(ECOTreeNode nd1)
	{
		String imgname = null;
		Node n = (Node)nd1.getUserObject();
		try
		{
			ECOGraphNode node = new ECOGraphNode(n);
			// determine the type
			node.setName(n.Name);
			node.setType(n.Type);
			node.setDerivedType(n.DerivedType);
			node.setLinkType(n.DerivedType);

                  // look up the image name configured for the derived type
                  String StrTypeImgName =n.DerivedType+"GraphImgName";	

                     try
                     {
                        imgname =ChangeMgmtConstants.getString(StrTypeImgName);
                      }
                     catch (Exception e)
                     {
                        System.out.println("Unable to find the gif image. Using default");	
                      }		
			

			
			if(imgname==null)
			{
				try
				{
					imgname = ChangeMgmtConstants.getString("defaultGraphImgName");
				}
				catch (Exception e){ System.out.println("Unable to find the gif image");}		
			}
			node.setImageName(imgname);

			// now get the connections
			node.setParent(nd1.getValue("Parent Action"));
			node.setChild(nd1.getValue("Child Action"));
			util.setPosition(node);
			return node;
		} catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}


	/**
	* Creates Graph Node for the Start of the graph from the Node
	* @param nd1 tree node
	* @return Graph Node, or null on failure
	*/
	private ECOGraphNode createStartNode(ECOTreeNode nd1)
	{

		String imgname = null;
        Node n = (Node)nd1.getUserObject();
		try{
			ECOGraphNode node = new ECOGraphNode(n);
			// determine the type
			node.setName(n.Name);
			node.setType(n.Type);
			node.setDerivedType(n.DerivedType);
			node.setLinkType(nd1.getValue(n.DerivedType));
			try
			{
				imgname = ChangeMgmtConstants.getString("GraphRootImgName");
			}
			catch (Exception e){ System.out.println("Unable to find the gif image");}		
			node.setImageName(imgname);

			// now get the connections
			node.setParent(nd1.getValue("V_name"));
			node.setChild(nd1.getValue("V_name"));
			node.setRoot(true);
			node.setX(ststartnodex);
			node.setY(ststartnodey);
			return node;
		} catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * createConnection Function
	 * creates the connection between the nodes showing the parent child relationship
	 * @param gn graph Node
	 * @param gc graph Node
	 * @return None
	 */
	public void createConnection(ECOGraphNode gn, ECOGraphNode gc)
	{
		try
			{
				gn.addConnection(gc);
			}
		catch (Exception e){ e.printStackTrace();}		

	}


	/**
	 * getNode Function
	 * Get the Graph Node from the Nodes Vector
	 * @param i Integer Index of the node to be returned
	 * @return Graph Node
	 */
	public ECOGraphNode getNode(int i){

		  return (ECOGraphNode)nodesV.elementAt(i);
	
  }

	/**
	 * getNumNodes Function
	 * Count of Nodes in Graph
	 * @param None
	 * @return integer
	 */
	public int getNumNodes(){
		return nodesV.size();
	}


	/**
	 * removeNode Function
	 * Removes the specified Graph Node
	 * @param gn graph Node to be removed
	 * @return boolean
	 */
	public boolean removeNode(GraphNode gn )
	{
		boolean res = nodesV.removeElement(gn);
		nodesH.remove(gn.getUUID());
		util.deallocatePos(gn.x,gn.y);
		return res;
	}


	/**
	 * getLinkNodeForECO Function
	 * gets the Link Node for ECO
	 * @param gn Graph Node
	 * @return Graph Node
	 */
	public ECOGraphNode getLinkNodeForECO(ECOGraphNode gn)
	{
		int cnt= nodesV.size();
		for(int i=0; i<cnt; i++) {
			Node n= ((Node)((ECOGraphNode)nodesV.elementAt(i)).getUserObject());
			byte[] b=n.Ref;
			if((new String(b)).equals((gn.getUUID())))
			   return (ECOGraphNode)nodesV.elementAt(i);
		}
		return gn;
	}

	/**
	 * getLinkNode Function
	 * gets the Link Node for ECO
	 * @param n Graph Node
	 * @return Graph Node
	 */
	public ECOGraphNode getLinkNode(ECOGraphNode n){
		ECOGraphNode nd = (ECOGraphNode)nodesH.get(n.getUUID());
		if(nd==null)
		  nd = n;
		return nd;
	}


     /**
	 * initPositionQ Function
	 * @param x,y Graph node coordinates
	 * @return None
	 */
	public void initPositionQ(int x, int y)
    {
       util.initPositionQ(x,y);
    }
}
