package com.lanvebex.vpm.util;

import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.util.Vector;

import org.omg.CORBA.Any;

public class VpmCorbaNode extends VpmNode implements VpmXNodeInterface {

	public VpmCorbaNode(Node node) {
		super();
		this.setNode(node);
	}
	public VpmCorbaNode(XNode node) {
		super();
		this.setUserObject(node);
	}
	/**
	 * Retour d'un Objet VpmCorbaNode cloné 
	 */
	public Object clone() {
		// Clones only the Node, so the copy has no children and a node holding an XNode is cloned
		// from its last Node only.
		Node cl = (Node)getNode().clone();
		return new VpmCorbaNode(cl);
	}
	public String toString(){
		
		if (getNode() != null)
			return getNode().Name;
		else if (getXNode() != null)
			return getXNode().Name;
		else 
			return "";
	}

	public void setNode(Node node) {
		this.setUserObject(node);
		
		if(node!=null) {
			if (node.ExpandedStatus == expandedType.EXPANDED)
				this.setExpanded(true);
			else
				this.setExpanded(false);
		}
	}
	
	public Node getNode() {
		if (this.getUserObject() instanceof Node) 
			return (Node)getUserObject();
		else if (this.getUserObject() instanceof XNode) {
			XNode xNode = (XNode)getUserObject();
			// The last entry of the XNode's Nodes is taken as the node it stands for.
			return xNode.Nodes[xNode.Nodes.length-1];
		}
		else
			return null;
	}
	
	public XNode getXNode() {
		if (this.getUserObject() instanceof XNode) 
			return (XNode)getUserObject();
		else if (this.getUserObject() instanceof Node) {
			// A new wrapper is built on every call, so edits to the returned XNode are lost.
			XNode xNode = new XNode();
			xNode.Name = this.getNode().Name;
			xNode.Type = this.getNode().Type;
			xNode.Nodes = new Node[1];
			xNode.Nodes[0] = this.getNode();
			return xNode;
		}
		else
			return null;
	}
	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.base.util.VpmNode#setExpanded(boolean)
	 */
	public void	setExpanded(boolean expanded){
		super.setExpanded(expanded);
		Node node=getNode();
		// Keeps the Node's ExpandedStatus in step with the tree node's expanded state.
		if(node!=null)
			node.ExpandedStatus=(expanded)?expandedType.EXPANDED:expandedType.NOTEXPANDED;

	}
	
	/**
	 * Ajout de toute une branche d'arbre
	 * @param xObjects
	 */
	public void addChildrenTree(XNode[] xObjects) {
		int cpt;
		for (cpt = 0; cpt < xObjects.length; cpt++) {
			this.add(new VpmCorbaNode(xObjects[cpt]));
		}
	}

	public static Node createNode(String nname)
	{
		return createNode(nname, "");
	}
	
	/** methode qui permet de cree un NodeProduit
	 * @param nname  Name du produit  */
	public static Node createNode(String nname, String type) {
		return new Node(new byte[0], new byte[0], nname, new ProductAttribute[0], new ProductAttribute[0], type, "", (short) 0, 0, expandedType.NOTEXPANDED);
	}
	
	/**
	 * Creation d'un arbre à partir d'un tableau de node corba
	 * @param nodes
	 * @param rootName
	 * @return
	 */
	public static VpmCorbaNode createTreeFromNodeSeq(Node[] nodes, String rootName) {

		// Nodes must be listed depth-first with Level starting at 1; the level of each node may
		// rise by at most one from the one before it.
		VpmCorbaNode root = new VpmCorbaNode(createNode(rootName));
		if (nodes != null && nodes.length > 0) {
			// vNodes[n] : dernier noeud rencontre au niveau n (0 = root)
			Vector vNodes = new Vector(nodes.length);
			vNodes.addElement(root);

			for (int cpt = 0; cpt < nodes.length; cpt++) {
				VpmCorbaNode parent = new VpmCorbaNode(nodes[cpt]);
				((VpmCorbaNode) vNodes
					.elementAt(nodes[cpt].Level - 1))
					.add(parent);
				if (nodes[cpt].Level >= vNodes.size())
					vNodes.addElement(parent);
				else
					vNodes.setElementAt(parent, nodes[cpt].Level);
			}
		}
		return root;
	}
	
	/**
	 * Creation d'un arbre à partir d'un tableau de node corba
	 * @param nodes
	 * @return
	 */
	public static VpmCorbaNode createTreeFromNodeSe(Node[] nodes) {
		return createTreeFromNodeSeq(nodes, "Root");
	}
	
	/** Construction d'un tableau de Node vpmCorba, juste les Nodes dans l'ordre de l'arbre
	 * @param root
	 * @return
	 */
	public static Node[] createNodeArray(VpmCorbaNode root) {
		Vector nodes = new Vector(10);

		root.buildNodeVector(nodes);
			
		System.out.println("createNodeArray, taille du vecteur  = "+ nodes.size()+" root="+root.toString());
		//1er element est le rootNode on le jette
		nodes.removeElementAt(0);
		
		Node[] mNodeseq = new Node[nodes.size()];
		nodes.copyInto(mNodeseq);
		
		System.out.println("createNodeArray, nbre d'elements = "+ mNodeseq.length);
		return mNodeseq;
	}
	
	public void buildNodeVector(Vector vec)
	{
		vec.addElement(getNode());
		for (int i = 0; i < getChildCount(); i++) {
			((VpmCorbaNode) getChildAt(i)).buildNodeVector(vec);
		}
	}

	/**
	 *  Override de l'egalité. Basé d'abord sur les UUIDs puis sur le nom.
	 *
	 * @param   obj
	 * @return  boolean
	 */
	public boolean equals(Object obj) {
		boolean result = false;
		try {
	
			VpmCorbaNode node = (VpmCorbaNode) obj;
	
			Node nodeRef=this.getNode();
			if (nodeRef == node.getNode()) {
				result = true;
			} else {
				// Nodes count as equal only when both their UUIDs and their names match.
				if( !UUIDServices.compareOctetSeq(nodeRef.UUID, node.getNode().UUID) )
					result = false;
				else if( this.toString().equals(node.toString()) )
					result = true;
				else
					result = false;
			}
	
		} catch (ClassCastException e) {
			result = false;
		} catch (NullPointerException e) {
			result = false;
		}
		return result;
	}
	
	/**
	 * Recuperation d'un AttributeValue d'un Node
	 * @param refe Node
	 * @param attrName Attribute recherche
	 * @return Any contenant l'info de l'attribut
	 */
	protected Any getAttributValue(Node refe, String attrName) {
	
		for (int i = 0; i < refe.AttributeList.length; i++) {
			if ((refe.AttributeList[i]).Name.equals(attrName)) {
				return (refe.AttributeList[i]).Value;
			}
		}
		// null when no attribute has that name.
		return null;
	}	
}
