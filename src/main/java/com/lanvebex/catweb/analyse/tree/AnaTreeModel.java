package com.lanvebex.catweb.analyse.tree;

import com.lanvebex.catweb.analyse.event.SettingsListener;
import com.lanvebex.catweb.analyse.model.node.AnaNode;
import com.lanvebex.catweb.analyse.model.node.EntityNode;
import com.lanvebex.catweb.analyse.model.node.FilterLeaf;
import com.lanvebex.catweb.analyse.model.node.ModelNode;
import com.lanvebex.catweb.analyse.model.node.RootNode;
import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.analyseV5.CATIAnalyseV5ORB;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tree.model.TreeModel;
import com.lanvebex.catweb.visu.scene.Model3DElement;

/**
 * The <code>AnaTreeModel</code> class is derived from the TreeModel class.<br>
 * It contains the data corresponding to the tree. It allows 
 * the manipulation of the tree.
 *
 * @see com.lanvebex.catweb.base.catlet.model.Model
 * @see com.lanvebex.catweb.tree.model.TreeModel
 * @see com.lanvebex.catweb.tree.view.TreeBeanView
 */
public class AnaTreeModel extends TreeModel implements SettingsListener {

	protected static Trace trace = Trace.getInstance("Analyse");

	private AnaTreeCATlet treeCatlet = null; // CATlet storing this TreeModel

	public AnaTreeModel(AnaTreeCATlet treecatlet, boolean root, Settings settings) {
		super("", "");
		// The caption and icon differ between the main tree and the properties tree; both start
		// from the same Settings.
		if (root)
			rootNode = new RootNode(StringTools.WidgetString("TRoot"), "Resources/imodel01.gif", settings);
		else
			rootNode = new RootNode(StringTools.WidgetString("TRootProp"), "Resources/Feature_I.gif", settings);

		treeCatlet = treecatlet;
		// The model registers itself so that later settings changes reach applySettings; the
		// listener is not removed in cleanup.
		settings.addSettingsListener(this);
	}

	/**
	 * SHow or hide Entitynode
	 *
	 * @param visibleList the visible types
	 * @param visibility for show or hide Entity
	 */
	public void showEntityNodes(int[] visibleList, boolean visibility) {

		AnaNode[] rootESList = (AnaNode[]) rootNode.getLeafList();
		boolean visible;

		for (int i = 0; i < rootESList.length; i++) {
			AnaNode childList[] = (AnaNode[]) rootESList[i].getLeafList();

			for (int j = 0; j < childList.length; j++) {
				if (childList[j] instanceof EntityNode)
					visible = isInType(visibleList, ((EntityNode) childList[j]).getEntity().mainType);
				else
					visible = false;
				childList[j].setVisible(visible);

				// the entity children of each child follow the given visibility
				AnaNode grandchildList[] = (AnaNode[]) childList[j].getLeafList();
				if (grandchildList != null)
					for (int k = 0; k < grandchildList.length; k++)
						if (grandchildList[k] instanceof EntityNode) {
							// Grandchildren ignore visibleList and take the visibility flag as
							// given.
							grandchildList[k].setVisible(visibility);
						}
			}
		}
		// Re-setting the same root is what pushes the changed visibility to listeners; the node
		// objects are edited in place.
		setRootNode(rootNode);
	}

	/**
	 * SHow or hide Modelnode
	 *
	 * @param visibleList the visible types
	 */
	public void showModelNodes(int[] visibleList) {

		AnaNode[] rootESList = (AnaNode[]) rootNode.getLeafList();
		boolean visible;

		for (int i = 0; i < rootESList.length; i++) {

			visible = false;
			// The non-short-circuit & still stops the loop once visible is true, so the first
			// matching type ends the scan.
			for (int j = 0; visible == false & j < visibleList.length; j++) {
				if (rootESList[i].getType() == visibleList[j])
					visible = true;
			}
			rootESList[i].setVisible(visible);
		}
		setRootNode(rootNode);
	}

	/*
	* SHow or hide Filterleaf
	 * 
	*/
	public void showFilterLeaf() {
		AnaNode[] rootESList = (AnaNode[]) rootNode.getLeafList();
		boolean visible;
		for (int i = 0; i < rootESList.length; i++) {
			AnaNode childList[] = (AnaNode[]) rootESList[i].getLeafList();
			for (int j = 0; j < childList.length; j++) {
				// Only filter leaves stay visible at the second level; deeper nodes keep their
				// current visibility.
				visible = (childList[j] instanceof FilterLeaf);
				childList[j].setVisible(visible);
			}
		}
		setRootNode(rootNode);
	}

	public void closeNode(Node node) {
		node.setOpen(false);
		setRootNode(rootNode);
	}

	public void openNode(Node node) {
		trace.println("node opened model");
		node.setOpen(true);
		setRootNode(rootNode);
	}

	public void setTreeSelection(String name) {
		// Look for the node and set it as the selected node.
		// Also open the tree from the root node to the selected one,
		// so that the node is visible to the user

		AnaNode node = null;
		// The search skips hidden subtrees, so a node under a hidden parent is never found.
		AnaNode retnode = getNodebyName((AnaNode) rootNode, name, true);
		if (retnode != null) {
			node = (AnaNode) retnode.getFather();

			// Opens every ancestor up to the root so the selected node can be seen; the root
			// itself is not opened.
			while (node != rootNode) {
				node.setOpen(true);
				node = (AnaNode) node.getFather();
			}
		}

		// When nothing matches, retnode is still passed on as null.
		treeCatlet.selectLeaves(retnode);
		trace.println("node trouve est " + node);
	}

	public void setTreeSelection(AnaNode node) {
		AnaNode retnode = null;

		if (node != null) {
			retnode = (AnaNode) node.getFather();
			// Assumes node lies under rootNode; a node from another tree would walk past the root.
			while (retnode != rootNode) {
				retnode.setOpen(true);
				retnode = (AnaNode) retnode.getFather();
			}
		}
		treeCatlet.selectLeaves(node);
	}

	/** 
	 * unselect all nodes selected 
	 */
	public void unselectAll() {
		treeCatlet.unselectAll();
	}

	public void setTreeSelection(AnaNode nodes[]) {
		AnaNode retnode = null;

		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null) {
				retnode = (AnaNode) nodes[i].getFather();
				while (retnode != rootNode) {
					retnode.setOpen(true);
					retnode = (AnaNode) retnode.getFather();
				}
			}
		}
		// The whole array, null entries included, goes to selectLeaves.
		treeCatlet.selectLeaves(nodes);
	}

	/**
	 * returns the text of the nearest node (EntityNode or ModelNode) given a string
	 *
	 * @param struct the string we are searching for
	 */
	public String getnearTexteNode(String struct) {
		AnaNode retnode = getNodebyName((AnaNode) rootNode, struct, false);

		if (retnode != null)
			return retnode.getValue();
		return null;
	}

	/**
	 * returns the visible node whose text exactly matches the given string
	 *
	 * @param struct the string we are searching for
	 */
	public AnaNode getNodeByName(String struct) {
		return getNodebyName((AnaNode) rootNode, struct, true);
	}

	/**
	 * returns the ModelNode of the document
	 *
	 * @param doc the document
	 */
	public ModelNode getModelNode(Document doc) {

		ModelNode modelnode = null;
		ModelNode[] rootESList = (ModelNode[]) rootNode.getLeafList();

		int i = 0;
		// Documents are compared by identity, not equals; returns null when no model holds doc.
		while (i < rootESList.length && rootESList[i].getDocument() != doc)
			i++;

		if (i < rootESList.length)
			modelnode = rootESList[i];
		return modelnode;
	}

	/** 
	 * returns the EntityNode of the node name 
	 * 
	 * @param root this node as a root Node
	 * @param nodeName this node as to be found
	 */
	public EntityNode getEntityNode(AnaNode root, String nodeName) {
		EntityNode result = null;
		AnaNode[] child = (AnaNode[]) root.getLeafList();

		if (child == null)
			return null;
		// Every child is checked and searched into.
		for (int i = 0; i < child.length; i++) {
			if (child[i] instanceof EntityNode) {
				String name;
				name = CorbaServices.convertCorbaStringToString(((EntityNode) child[i]).getEntity().name);
				// Only entity children are recursed into, so entities below a non-entity node are
				// not reached.
				if (name.equals(nodeName)) {
					return ((EntityNode) child[i]);
				} else {
					result = getEntityNode(child[i], nodeName);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	/**
	 * returns the EntityNode of the Model3DElement
	 *
	 * @param element the Model3DElement we want to find in the AIM
	 */
	public EntityNode findEntityNode(Model3DElement element) {

		ModelNode ms[] = null;
		AnaNode[] modelChild = null;
		AnaNode[] grandChild = null;

		// get the model list from root
		ms = (ModelNode[]) rootNode.getLeafList();
		for (int j = 0; j < ms.length; j++) {
			// get the list of child of ModelNode
			modelChild = (AnaNode[]) ms[j].getLeafList();
			for (int i = 0; i < modelChild.length; i++) {
				// Check if this node has entityNode child to prevent from a wrong search
				if (modelChild[i] instanceof EntityNode && ((EntityNode) modelChild[i]).hasEntityNodeChild()) {
					grandChild = (AnaNode[]) modelChild[i].getLeafList();
					for (int k = 0; k < grandChild.length; k++) {
						if (grandChild[k] instanceof EntityNode) {
							EntityNode en = (EntityNode) grandChild[k];
							// Matching is by identity of the 3D element.
							if (en.getElement3D() == element)
								return (EntityNode) grandChild[k];
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * returns the EntityNode of the CATIAPathElementORB
	 *
	 * @param pathInDoc the CAtIAPathElementORB we want to find in the AIM
	 */
	public EntityNode findEntityNode(CATIAPathElementORB pathInDoc, CATIAnalyseV5ORB analyseOrb, Class classNode) {
		if (pathInDoc == null || analyseOrb == null)
			return null;

		ModelNode ms[] = null;
		AnaNode[] modelChild = null;
		AnaNode[] grandChild = null;
		EntityNode en = null;
		CATIAPathElementORB path = null;

		// get the model list from root
		ms = (ModelNode[]) rootNode.getLeafList();
		for (int j = 0; j < ms.length; j++) {
			// get the list of child of ModelNode
			modelChild = (AnaNode[]) ms[j].getLeafList();
			for (int i = 0; i < modelChild.length; i++) {
				if (modelChild[i] instanceof EntityNode) {
					if (((EntityNode) modelChild[i]).hasEntityNodeChild()) {
						grandChild = (AnaNode[]) modelChild[i].getLeafList();
						for (int k = 0; k < grandChild.length; k++) {
							// The node's runtime class must equal classNode exactly; subclasses do
							// not match.
							if (grandChild[k] instanceof EntityNode && grandChild[k].getClass().equals(classNode)) {
								en = (EntityNode) grandChild[k];
								path = en.getPathElement();
								if (path != null && analyseOrb.IsPathsEqual(pathInDoc, path))
									return en;
							}
						}
					} else if (modelChild[i].getClass().equals(classNode)) {
						en = (EntityNode) modelChild[i];
						path = en.getPathElement();
						if (path != null && analyseOrb.IsPathsEqual(pathInDoc, path))
							return en;
					}
				}
			}
		}
		return null;
	}

	/** 
	* set the visibility property on the root node.
	* This is done by setting a list of properties for the root node, i.e. the
	* properties of the selected node. Only the visibles properties are set.
	* @param node the node which must be the file beeing displayed
	 */
	public void setRootProperty(AnaNode node, String nature) {
		int i = 0;
		// in case of a select properties node, do nothing
		if (node.isProperty())
			return;

		// got the properties of this node, and create a list containing them
		AnaNode child[] = (AnaNode[]) node.getLeafList();
		AnaNode leva = null;

		while (child != null && i < child.length && leva == null) {
			// The first child of type 6 holds the property list; later ones are ignored.
			if (child[i].getType() == 6) {
				leva = child[i];
			}
			i++;
		}
		// The root shows the properties only when the node is filled and that property node is
		// visible in the given nature; otherwise it is emptied.
		if (node.isFilled() && leva != null && leva.isVisibleInNature(nature)) {
			AnaNode[] list = (AnaNode[]) leva.getLeafList();
			rootNode.setLeafList(list);
		} else {
			rootNode.setLeafList(null);
		}
		// The root caption is rebuilt on every call, even when the list is cleared.
		rootNode.setValue(StringTools.WidgetString("TYPE") + " " + node.getTypeName());
		setRootNode(rootNode);
	}

	/**
	 * Apply the settings to all entities currently knwon in the TreeModel
	 * @param newSettings: The Settings to apply.
	 */
	public void applySettings(Settings newSettings) {

		// 1. Get all models in the current Tree
		// 2. For each model, iterate over all entities
		// 3. Apply setting to entity

		AnaNode rootESList[] = (AnaNode[]) rootNode.getLeafList();

		// Covers only entities at the second and third levels, matching what showEntityNodes
		// touches.
		for (int i = 0; i < rootESList.length; i++) {

			AnaNode childList[] = (AnaNode[]) rootESList[i].getLeafList();

			for (int j = 0; j < childList.length; j++) {
				if (childList[j] instanceof EntityNode)
					((EntityNode) childList[j]).applySettings(newSettings);

				AnaNode grandchildList[] = (AnaNode[]) childList[j].getLeafList();
				if (grandchildList != null)
					for (int k = 0; k < grandchildList.length; k++)
						if (grandchildList[k] instanceof EntityNode) 
							((EntityNode) grandchildList[k]).applySettings(newSettings);
			}
		}
	}
	
	public void cleanup() {
		// After cleanup every method that reads rootNode or treeCatlet fails, so the model must
		// not be used again.
		treeCatlet = null;
		
		// Clean every node
		cleanupTreeModel((AnaNode)rootNode);
		rootNode = null;		
	}

	private boolean isInType(int list[], int type) {
		int i = 0;
		while (i < list.length) {
			if (type == list[i])
				return true;
			i++;
		}
		return false;
	}

	/** 
	 * getNodeByName on rootnode.
	 * Turn on exact parameter to look for exact-match node
	 */
	private AnaNode getNodebyName(AnaNode node, String nom, boolean exact) {
		AnaNode child[] = (AnaNode[]) node.getLeafList();
		AnaNode leaf = null;

		if (child == null)
			return null;

		int i = 0;
		if (exact) {
			// Siblings are tried in order and a visible sibling's subtree is searched depth-first
			// before the next sibling, so the first match in that order wins.
			while (leaf == null && i < child.length && !child[i].getValue().equals(nom)) {
				if (child[i].isVisible())
					leaf = getNodebyName(child[i], nom, exact);
				i++;
			}
			// A node whose text matches but is hidden stops the scan and yields null, even if a
			// later visible node would match.
			if (i < child.length && child[i].getValue().equals(nom) && child[i].isVisible())
				leaf = child[i];
		} else {
			// Prefix mode: "Pa" matches "Part1"; an empty prefix matches the first child.
			while (leaf == null && i < child.length && !child[i].getValue().startsWith(nom)) {
				if (child[i].isVisible())
					leaf = getNodebyName(child[i], nom, exact);
				i++;
			}
			if (i < child.length && child[i].getValue().startsWith(nom) && child[i].isVisible())
				leaf = child[i];
		}
		return leaf;
	}
	
	/**
	* Run through the tree structure of the AnaTree and cleanup all nodes
	* It calls AnaNode.cleanup on all contained EntityNodes (recursivley using depth first)
	* @param astActualNode: The AnaNode that is supposed to be cleaned
	*/
	private void cleanupTreeModel(AnaNode astActualNode) {
				
		AnaNode[] nodes =(AnaNode[]) astActualNode.getLeafList();
		if ( nodes == null ) return;
			
		// Search down the Tree and destroy the children first 
		for (int i = 0; i < nodes.length;i++) {
			// Children are cleaned before their parent so no node is cleaned while its subtree
			// still refers to it.
			cleanupTreeModel(nodes[i]);
			if ( nodes[i] instanceof EntityNode ) 
				nodes[i].cleanup();	
		}
	}
}
