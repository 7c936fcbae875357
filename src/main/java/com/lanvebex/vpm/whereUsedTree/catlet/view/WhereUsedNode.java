package com.lanvebex.vpm.whereUsedTree.catlet.view;

import com.lanvebex.vpm.base.link.linkObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;

/**
 * WhereUsedNode contains the Link and root Informations for the tree;
 */

public class WhereUsedNode extends linkObject {
	/**
	 * INFO nodes wrap a WhereUsedInfo and show its Alias; NODE nodes wrap a plain string and
	 * expand into where-used types and relation pairs for their father.
	 */
	public static final int INFO = 0;
	public static final int NODE = 1;
	private boolean enableNode = true;
	/**
	 * Starts true so the first expansion loads children; setFaher sets it back to true so a new
	 * father is queried again on the next expansion.
	 */
	private boolean updateTree = true;

	private WhereUsedInfo repName;

	private String repString;
	protected WhereUsedView whereUsedView;

	private WhereUsedInfo[] myWhereUsedInfoSeq;

	private boolean myIsRelationNode = false;

	private int nodeType;

	/*
	 * Construction
	 */

	public WhereUsedNode() {
	}

	/**
	 * A null view makes the node a leaf that never loads children, as with the "No link"
	 * placeholders.
	 */
	public WhereUsedNode(String RepName, WhereUsedView whereUsedView) {
		nodeType = NODE;
		repString = RepName;
		this.whereUsedView = whereUsedView;
	}

	public WhereUsedNode(WhereUsedInfo repName, WhereUsedView whereUsedView) {
		this(repName, false, whereUsedView);
	}

	public WhereUsedNode(WhereUsedInfo repName, boolean IsRelationNode,
			WhereUsedView whereUsedView) {
		nodeType = INFO;
		this.repName = repName;
		this.whereUsedView = whereUsedView;
		// A one-slot array reused on each load, so the model query is limited to this node's own
		// WhereUsedInfo.
		myWhereUsedInfoSeq = new WhereUsedInfo[1];

		myIsRelationNode = IsRelationNode;
	}

	public WhereUsedInfo getWhereUsedInfo() {
		return repName;
	}

	/*
	 * @return INFO or NODE
	 */
	public int getNodeType() {
		return nodeType;
	}

	/*
	 * @return true if node is a Branch which contains relation informations;
	 */
	public boolean isRelationNode() {
		return myIsRelationNode;
	}

	/**
	 * An INFO node built with a null WhereUsedInfo throws here; any other node type shows an empty
	 * string.
	 */
	public String toString() {
		String s = "";
		switch (nodeType) {
		case INFO:
			s = repName.Alias;
			break;
		case NODE:
			s = repString;
			break;
		}
		return s;
	}

	/**
	 * Leaf status depends only on whether a view was given, not on whether children exist, so an
	 * expandable node may open empty.
	 */
	public boolean isLeaf() {
		return (whereUsedView == null);
	}

	public void setFaher(XNode fatherNode) {
		super.setFaher(fatherNode);
		updateTree = true;
	}

	/**
	 * Returns the XNode set through setFaher, which getUserObject also reads in the renderer.
	 */
	public XNode getFather() {
		return objectFather;
	}

	/**
	 * Reloads every time, unlike openLink, so calling it twice adds the children twice.
	 */
	public void update() {
		if (whereUsedView != null) {
			addChildrenOnRoot();
		}
	}

	public void openLink() {

		// Only the first expansion after a father change loads children; later expansions reuse
		// what was added.
		if ((whereUsedView != null) && updateTree) {
			addChildrenOnRoot();
			updateTree = false;
		}

	}

	/*
	 * Builds the children of this node from the model.
	 */

	private final void addChildrenOnRoot() {
		try {
			switch (nodeType) {
			case INFO:
				/*
				 * Restrict the query to the where used info of this node
				 */
				myWhereUsedInfoSeq[0] = repName;
				XNode[] relatedNodes = whereUsedView.getModel().getWhereUsedData(
						objectFather, myWhereUsedInfoSeq);

				XNode relatedNode;
				/*
				 * Each result holds a sequence of nodes; the last one names
				 * the related node.
				 */
				for (int i = 0, j = relatedNodes.length; i < j; i++) {
					relatedNode = relatedNodes[i];
					// A result with an empty Nodes array makes k - 1 equal -1 and throws; the
					// catch below then stops the rest of this load.
					int k = relatedNode.Nodes.length;
					WhereUsedNode node = new WhereUsedNode(
							relatedNode.Nodes[k - 1].Name, whereUsedView);

					node.setFaher(relatedNode);
					add(node);
				}
				/*
				 * 
				 * If node is a relation node, then it well contain the
				 * evolution links with other nodes
				 */
				if (isRelationNode()) {
					XNode node;
					XNode node2;
					XNode[] evo;
					// For Up the object is the second argument and the first is blank; for Down it
					// is the reverse, so the object always fills the side opposite the direction.
					if (repName.UpDirection) {
						node = new XNode();
						node.Name = "";
						node.Type = "";
						node.Nodes = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[0];
						node2 = objectFather;
					} else {
						node2 = new XNode();
						node2.Name = "";
						node2.Type = "";
						node2.Nodes = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[0];
						node = objectFather;
					}
					// Passed as the link name to every evolution-link call and stays empty here.
					String relationLink = "";
					/*
					 * Fetch the evolution links of this relation
					 */
					evo = whereUsedView.getModel().getEvolutionLinks(node,
							node2, repName.Name);

					if (evo != null) {
						for (int i = 0; i < evo.length; i++) {
							XNode linked = new XNode();
							linked.Name = "";
							linked.Type = "";
							linked.Nodes = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[0];

							// the linked node is the child for Up, the father for Down
							XNode child;
							XNode father;
							// Only the blank node "linked" is used as the new child's name and
							// father, so the model call must fill it in for the Up side and the
							// Down side alike.
							if (repName.UpDirection) {
								child = linked;
								father = node;
							} else {
								child = node2;
								father = linked;
							}

							whereUsedView.getModel()
									.getChildAndFatherFromEvolutionLink(evo[i],
											child, father, relationLink);
							WhereUsedNode newNode = new WhereUsedNode(
									linked.Name, whereUsedView);
							newNode.setFaher(linked);
							add(newNode);
						}
					}
				}
				break;
			// The same layout as WhereUsedView.setOrigin, without the placeholder nodes for empty
			// results.
			case NODE:
				WhereUsedInfo[] wui = whereUsedView.getModel().getWhereUsedTypes(
						objectFather);
				WhereUsedNode node;
				for (int j = 0, k = wui.length; j < k; j++) {
					node = new WhereUsedNode(wui[j], whereUsedView);
					node.setFaher(objectFather);
					add(node);
				}

				// relation types come as pairs; each pair gives a Down and an Up node
				String[] relo = whereUsedView.getModel().getRelationTypes(
						objectFather);

				if (relo != null && relo.length > 0) {

					// Pairs are read as name then type; with an odd length the last entry is
					// dropped, e.g. 5 entries give 2 pairs.
					for (int j = 0, k = relo.length / 2; j < k; j++) {
						WhereUsedInfo wuitoInsert = new WhereUsedInfo(
						//the type
								relo[(j << 1) + 1],
								//the Name
								relo[j << 1],
								//the direction
								false);

						WhereUsedNode wnWhereUsedInfo = new WhereUsedNode(
								wuitoInsert, true, whereUsedView);
						/*
						 * Direct relation from the object
						 */
						wnWhereUsedInfo.setFaher(objectFather);
						add(wnWhereUsedInfo);

						//add the node for Up direction
						wuitoInsert = new WhereUsedInfo(
						//the type
								relo[(j << 1) + 1],
								//the Name
								relo[j << 1],
								//the direction
								true);

						wnWhereUsedInfo = new WhereUsedNode(wuitoInsert,
								true,//isRelation
								whereUsedView);
						/*
						 * Direct relation from the object
						 */
						wnWhereUsedInfo.setFaher(objectFather);
						add(wnWhereUsedInfo);
					}
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
