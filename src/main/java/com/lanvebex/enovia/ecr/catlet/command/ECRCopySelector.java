/*
 * Drives a two-tree copy dialog for an ECR: the left tree lists candidate objects grouped under
 * one category node per configured sub-object kind, and the right tree collects the chosen ones
 * under matching category nodes. The constructor reads the category count and three parallel
 * per-category arrays from configuration, adds lazily loaded categories to the left root and empty
 * ones to the right root, copies in advance any category whose item type is enforced, then shows
 * the dialog. The add and remove handlers copy or drop nodes through tree2's model, and
 * attachments and affected objects are also registered in two tables that block duplicates. OK
 * flattens the right tree into nodeseq.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.cw_infra.EditCopySelector;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRConstants;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.enovia.ecr.catlet.view.ECRTreeCellRenderer;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * cp, tree1 and tree2 come from the superclass; tree1 is used as the source tree and tree2 as the
 * selection tree.
 */
public class ECRCopySelector extends EditCopySelector implements ActionListener, TreeSelectionListener
{
	public ECRTreeSubModel smodel=null;
	private ECRCATlet masterCATlet = null;
	/**
	 * Right-tree root after prepareRightNode; processtheInfo puts it first in its result, and
	 * valuechangedModification uses it as the first element of the right path.
	 */
	public ECRTreeNode TheNewNode;
	/**
	 * Left-tree root after prepareLeftNode has added the category nodes.
	 */
	public ECRTreeNode ThewiNode=null;
	public DefaultMutableTreeNode firstNode,secondNode=null;
	/**
	 * Right category nodes, indexed like listOfSubobjects; filled by prepareRightNode and used as
	 * the scope of the name-based duplicate check.
	 */
	public ECRTreeNode rightroot[] = null;
	private EventListenerList listenerList = null;
	/**
	 * Keys are item node types (entries of listOfNodes); a present key means that category is
	 * copied in advance and its add and remove buttons are disabled. Only the keys are read.
	 */
	private Hashtable enforceTypeList = null;
	private Trace ECRTrace = Trace.getInstance("ECRTrace");
	private Vector _listeners = null;
	/**
	 * Maps each left attachment node already copied to the right node created for it; filled by
	 * checkifexists and emptied by the remove methods.
	 */
	private Hashtable addedattachments = new Hashtable();
	/**
	 * Same mapping as addedattachments, for affected objects and their subtypes.
	 */
	private Hashtable addedAffectedObjects = new Hashtable();
	/**
	 * Result of okModification; stays null until it runs.
	 */
	public Vector nodeseq = null;
	public int NumSubObjects = 0;
	/**
	 * Three parallel arrays with one entry per category: index i gives the display title, the
	 * category node type and the type of the item nodes under that category.
	 */
	public String listOfNames [] = null;
	public String listOfSubobjects [] = null;
	public String listOfNodes [] = null;

	public ECRCopySelector (String title, ECRCATlet catlet,
			ECRTreeNode leftRoot, ECRTreeNode rightRoot, ECRTreeSubModel smodel)
	{
		// The title is not used, and the empty table means no category is copied in advance.
		this (catlet, leftRoot, rightRoot, smodel, new Hashtable ());

	}
	public ECRCopySelector(Frame frame, String name, ECRCATlet catlet, ECRTreeNode leftRoot, ECRTreeNode rightRoot, ECRTreeSubModel smodel)
	{
		// Frame and name are ignored as well; no category is enforced.
		this (catlet, leftRoot, rightRoot, smodel, new Hashtable ());

	}

	public ECRCopySelector (ECRCATlet catlet, ECRTreeNode leftRoot,
			ECRTreeNode rightRoot, ECRTreeSubModel smodel, Hashtable enforceTypeList)
	{

		ECRTrace.println("+++++ ECRCopySelector: constructor +++++",5 );

		listenerList = new EventListenerList();
		masterCATlet = catlet;
		this.smodel = smodel;

		this.enforceTypeList = enforceTypeList;

		// The category count comes from configuration; a non-numeric value makes parseInt throw
		// NumberFormatException before any tree is built.
		NumSubObjects = Integer.parseInt(ECRConstants.getString("Subobjects.NumEntries"));
		listOfNames = new String[NumSubObjects];
		listOfSubobjects = new String[NumSubObjects];
		listOfNodes = new String[NumSubObjects];
		for (int i = 0 ; i<NumSubObjects; i++){
			// Keys are built from the index, e.g. for i = 2 the entries title.2, Subobjects.2 and
			// Node.2.
			listOfNames[i]=EnoviaLanguage.ECRRB.getString("title."+i);
			listOfSubobjects[i]=ECRConstants.getString("Subobjects."+i);
			listOfNodes[i]=ECRConstants.getString("Node."+i);
		}
		// Both prepare calls must run before the loop below, which reads rightroot and the left
		// categories they add.
		ThewiNode = prepareLeftNode(leftRoot);
		TheNewNode = prepareRightNode(rightRoot);

		ECRTreeNode aRightRoot = TheNewNode;
		ECRTreeNode aLeftRoot = ThewiNode;


		for (int i=0; i<NumSubObjects;i++){
			if (enforceTypeList.containsKey(listOfNodes[i])) {
				// The left category is looked up through getProperRoot by category type, while the
				// right one is taken from rightroot by index.
				ECRTreeNode myLeftNode = leftRoot.getProperRoot(listOfSubobjects[i]);
				ECRTreeNode myRightNode = rightroot[i];
				if (myLeftNode != null && myRightNode != null){
					copyObjects(myLeftNode, myRightNode);
				} else {
					System.out.println ("ECRCopySelector:  Automatic copy of subObjects can't be completed - one of the roots is null");
				}
			}
		}
		// Shown only after the enforced copies, so those items are in the right tree from the
		// start.
		super.showCopySelector(null, getTitle(), aLeftRoot, aRightRoot);
	}
	/**
	 * Adds one category node per entry to leftRoot, each marked unpopulated and holding a single
	 * "NULL" child so it is not a leaf and can be expanded; the expansion handlers swap that
	 * placeholder for the loaded children. Returns the same root it was given.
	 */
	public ECRTreeNode prepareLeftNode(ECRTreeNode leftRoot){
		ECRTrace.println("+++++ ECRCopySelector: prepareLeftNode() +++++",5 );
		ECRTreeNode subobjects [] = new ECRTreeNode [NumSubObjects];
		for (int i=0; i<NumSubObjects; i++){
			subobjects[i] = new ECRTreeNode(listOfSubobjects[i]);
			subobjects[i].getNode().Name = listOfNames[i];
			subobjects[i].setPopulated(false);
			subobjects[i].add(new ECRTreeNode("NULL"));
			leftRoot.add(subobjects[i]);
		}
		return leftRoot;
	}
	/**
	 * Adds one empty category node per entry to rightRoot and keeps them in a new rightroot array;
	 * returns rightRoot itself.
	 */
	public ECRTreeNode prepareRightNode(ECRTreeNode rightRoot){
		ECRTrace.println("+++++ ECRCopySelector: prepareLeftNode() +++++",5 );
		rightroot = new ECRTreeNode [NumSubObjects];
		for (int i=0; i<NumSubObjects; i++){
			rightroot[i] = new ECRTreeNode(listOfSubobjects[i]);
			rightroot[i].getNode().Name = listOfNames[i];
			rightRoot.add(rightroot[i]);
		}
		return rightRoot;
	}


	/**
	 * Gets the Title of the dialog box as stored in the ECR resource bundle
	 *
	 */
	public String getTitle ()
	{
		return EnoviaLanguage.ECRRB.getString("CopySelectorTitle");
	}

	/**
	 * Sets the Application Renderer
	 *
	 */
	public void getApplicationRenderer(){
		cp.tree1.setCellRenderer(new ECRTreeCellRenderer());
		cp.tree2.setCellRenderer(new ECRTreeCellRenderer());

	}
	/**
	 * Adds the affected item to the right modify tree
	 *
	 */
	public void addModification(){
		ECRTrace.println("+++++ ECRCopySelector: addModification() +++++",5 );


		TreePath leftPath  = cp.tree1.getSelectionPath();
		TreePath rightPath = cp.tree2.getSelectionPath();

		// Nothing happens unless both trees have a selection.
		if (leftPath != null && rightPath != null) {

			ECRTreeNode leftSelectedNode  = (ECRTreeNode) leftPath.getLastPathComponent();
			ECRTreeNode rightSelectedNode = (ECRTreeNode) rightPath.getLastPathComponent();

			for (int i=0; i<NumSubObjects; i++){
				// The left selection must be an item of type i and the right selection the
				// matching category i; a left category node or a mismatched right node adds
				// nothing.
				if (leftSelectedNode.getType().equals(listOfNodes[i])){
					ECRTreeNode newNode = new ECRTreeNode(listOfNodes[i]);
					if (rightSelectedNode.getType().equals(listOfSubobjects[i])){


						// For attachments and affected objects this call also records the left
						// node, so the same one cannot be added twice; other types are matched by
						// name within rightroot[i].
						if(!checkifexists(rightroot[i], leftSelectedNode,newNode)) {
							newNode.setName(leftSelectedNode.getName());
							// Action items carry their own UUID; every other type copies its
							// reference into the UUID.
							if(leftSelectedNode.getType().equals("ENOVIA_AFLAction")) {
								newNode.setUUID(leftSelectedNode.getUUID());
							} else {
								newNode.setUUID(leftSelectedNode.getRef());
							}
							newNode.setDerivedType(leftSelectedNode.getDerivedType());
							((DefaultTreeModel) cp.tree2.getModel()).insertNodeInto(
									newNode, rightSelectedNode, rightSelectedNode.getChildCount());
							// The node was inserted through the model at the end of the category,
							// so tree2 is notified before scrolling reveals it.
							cp.tree2.scrollPathToVisible(new TreePath(newNode.getPath()));
						}
					}
				}
			}
		}
	}

	/**
	 * Removes the affected item from the right modify tree
	 *
	 */
	public void removeModification(){
		ECRTrace.println("+++++ ECRCopySelector: removeModification() +++++",5 );

		TreePath rightPath = cp.tree2.getSelectionPath();
		if (rightPath != null) {

			ECRTreeNode rightSelectedNode = (ECRTreeNode) rightPath.getLastPathComponent();
			for (int i=0; i<NumSubObjects; i++){
				// Only item nodes are removed; a category node matches no entry in listOfNodes and
				// stays.
				if (rightSelectedNode.getType().equals(listOfNodes[i])){
					((DefaultTreeModel) cp.tree2.getModel()).removeNodeFromParent(
							rightSelectedNode);
				}
				// The table entry is found by reverse lookup, because the tables are keyed by left
				// nodes while the selection is the right copy; dropping it lets the same left node
				// be added again.
				if (rightSelectedNode.getType().equals("ENOVIA_AFLAttachement")) {
					ECRTreeNode keyattachNode = getKey (rightSelectedNode);
					if (keyattachNode != null) {
						addedattachments.remove(keyattachNode);
					}
				}
				if (rightSelectedNode.getType().equals("ENOVIA_CMAFFECTED_OBJECT") ||
						Utilities.isaKindofAffSubType(rightSelectedNode.getType()))
				{
					ECRTreeNode keyaffNode = getKey(rightSelectedNode);
					if (keyaffNode != null) {
						addedAffectedObjects.remove(keyaffNode);
					}

				}
			}
		}

	}
	/**
	 * Returns Key ECRTreeNode in the addedatachments and AffectedObjects hashtables
	 *
	 */
	private ECRTreeNode getKey(ECRTreeNode rightSelectedNode){
		ECRTrace.println("+++++ ECRCopySelector: getKey() +++++",5 );

		Enumeration attachEnum;
		ECRTreeNode keyNode = null;
		if (rightSelectedNode.getType().equals("ENOVIA_AFLAttachement")) {
			attachEnum = addedattachments.keys();
		}else {
			attachEnum = addedAffectedObjects.keys();
		}
		ECRTreeNode tempNode = null;
		while (attachEnum.hasMoreElements()) {
			keyNode = (ECRTreeNode) attachEnum.nextElement();
			if (rightSelectedNode.getType().equals("ENOVIA_AFLAttachement")) {
				tempNode = (ECRTreeNode)addedattachments.get(keyNode);
				if (rightSelectedNode == tempNode) {
					return keyNode;

				}
			}else {
				tempNode = (ECRTreeNode)addedAffectedObjects.get(keyNode);
				if (rightSelectedNode == tempNode) {
					return keyNode;

				}


			}
		}
		return null;

	}
	/**
	 * Adds all the items to the modify tree
	 *
	 */
	public void addallModification(){
		ECRTrace.println("+++++ ECRCopySelector: addallModification() +++++",5 );


		TreePath leftPath  = cp.tree1.getSelectionPath();
		TreePath rightPath = cp.tree2.getSelectionPath();

		if (leftPath != null && rightPath != null) {

			ECRTreeNode leftSelectedNode  = (ECRTreeNode) leftPath.getLastPathComponent();
			ECRTreeNode rightSelectedNode = (ECRTreeNode) rightPath.getLastPathComponent();
			// Loads the left sub-object's children first, because a collapsed placeholder node
			// would otherwise report only its "NULL" child. As on expansion, the placeholder is
			// dropped and reported before loading, and the loaded children are reported after.
			boolean populated = leftSelectedNode.isPopulated();
			if (!populated && leftSelectedNode.getChildCount() > 0) {
				ECRTreeNode placeholder = (ECRTreeNode) leftSelectedNode.getChildAt(0);
				leftSelectedNode.removeAllChildren();
				((DefaultTreeModel) cp.tree1.getModel()).
				nodesWereRemoved(leftSelectedNode, new int[]{0}, new ECRTreeNode[]{placeholder});
			}
			smodel.doExpand (leftSelectedNode);
			int loadedCount = leftSelectedNode.getChildCount();
			if (!populated && loadedCount > 0) {
				int loaded[] = new int[loadedCount];
				for (int k=0; k<loadedCount; k++) loaded[k]=k;
				((DefaultTreeModel) cp.tree1.getModel()).
				nodesWereInserted(leftSelectedNode, loaded);
			}
			// Copies only when the left and right selections are the same category i; each left
			// child becomes a new item node of type i, skipping those checkifexists reports. E.g.
			// three children of which one name is already under rightroot[i] append two nodes.
			for (int i=0; i<NumSubObjects; i++){
				if (leftSelectedNode.getType().equals(listOfSubobjects[i])){
					int leftChildCount = leftSelectedNode.getChildCount();
					if (rightSelectedNode.getType().equals(listOfSubobjects[i])){
						for (int j=0; j<leftChildCount; j++){
							ECRTreeNode newNode = new ECRTreeNode(listOfNodes[i]);
							ECRTreeNode childNode = (ECRTreeNode) leftSelectedNode.getChildAt(j);
							if(!checkifexists(rightroot[i], childNode,newNode)){
								newNode.setName(childNode.getName());
								if (childNode.getType().equals("ENOVIA_AFLAction")){
									newNode.setUUID(childNode.getUUID());
								} else {
									newNode.setUUID(childNode.getRef());
								}
								newNode.setDerivedType(childNode.getDerivedType());
								((DefaultTreeModel) cp.tree2.getModel()).insertNodeInto(
										newNode, rightSelectedNode, rightSelectedNode.getChildCount());
								cp.tree2.scrollPathToVisible(new TreePath(newNode.getPath()));
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Removes all theobjects from the modify tree
	 *
	 */
	public void removeallModification(){
		ECRTrace.println("+++++ ECRCopySelector: removeallModification() +++++",5 );



		TreePath rightPath = cp.tree2.getSelectionPath();
		if (rightPath != null) {
			ECRTreeNode rightSelectedNode = (ECRTreeNode) rightPath.getLastPathComponent();
			for (int i=0; i<NumSubObjects; i++){
				if (rightSelectedNode.getType().equals(listOfSubobjects[i])){
					int rightChildCount = rightSelectedNode.getChildCount();
					ECRTrace.println( "No. of children to remove :" + rightChildCount);
					// Walks backwards so removing child j does not shift the indices still to be
					// visited.
					for (int j=rightChildCount-1; j>=0; j--){
						ECRTrace.println("Removing " + j );
						// At the last step, j == 0, the first child's type decides which table is
						// cleared, wiping every registration of that kind, not only this
						// category's.
						if (j == 0 && ((ECRTreeNode) rightSelectedNode.getChildAt(j)).getType().equals("ENOVIA_AFLAttachement")){
							addedattachments.clear();
						} else if (j == 0 &&(((ECRTreeNode) rightSelectedNode.getChildAt(j)).getType().equals("ENOVIA_CMAFFECTED_OBJECT") || Utilities.isaKindofAffSubType(((ECRTreeNode) rightSelectedNode.getChildAt(j)).getType())) ) {
							addedAffectedObjects.clear();
						}
						((DefaultTreeModel) cp.tree2.getModel()).removeNodeFromParent(
								(MutableTreeNode) rightSelectedNode.getChildAt(j));

					}
				}
			}
			((DefaultTreeModel) cp.tree2.getModel()).reload();
		}
	}

	/**
	 * Expands a node of the left tree, loading its children
	 *
	 */
	public void treeExpansionModification(TreeExpansionEvent event){
		ECRTrace.println("+++++ ECRCopySelector: treeExpansionModification() +++++",5 );

		ECRTreeNode node  = (ECRTreeNode) event.getPath().getLastPathComponent();
		node.dump();
		// isPopulated is read before doExpand so that the placeholder removal and insert events
		// happen only on the first load.
		boolean expanded = node.isPopulated();
		if (!expanded && node.getChildCount() > 0) {
			// Drop the placeholder child before loading the real ones
			ECRTreeNode placeholder = (ECRTreeNode) node.getChildAt(0);
			node.removeAllChildren();
			((DefaultTreeModel) cp.tree1.getModel()).
			nodesWereRemoved(node, new int[]{0}, new ECRTreeNode[]{placeholder});
		}

		node.setExpanded(true);


		smodel.doExpand(node);

		// Fire insertion of the newly loaded children
		int childCount = node.getChildCount();

		int indices[] = new int[childCount];
		if (!expanded && childCount > 0) {
			for (int i=0; i<childCount; i++) indices[i]=i;
			((DefaultTreeModel) cp.tree1.getModel()).
			nodesWereInserted(node, indices);
		}

	}
	/**
	 * Marks a node as collapsed when it is collapsed in the tree
	 *
	 */
	public void treeCollapsedModification(TreeExpansionEvent event){
		ECRTrace.println("+++++ ECRCopySelector: treeCollapsedModification() +++++",5 );

		ECRTreeNode node = (ECRTreeNode) event.getPath().getLastPathComponent();
		// Only the flag changes; loaded children stay in the tree.
		node.setExpanded(false);
	}

	/**
	 *  Overrided method from the parent class
	 */
	public void treeSelectionModification() {

	}

	/**
	 * Tree selection modifications
	 *
	 */
	public void valuechangedModification(TreeSelectionEvent e){

		ECRTrace.println("+++++ ECRCopySelector: valuechangedModification() +++++",5 );

		if (e.getPath() != null){

			ECRTreeNode selectedNode = (ECRTreeNode) e.getPath().getLastPathComponent();
			selectedNode.dump();



			// A left selection that is an item or a category of kind i sets the add buttons by
			// whether type i is enforced and moves the right selection to category i.
			if ((JTree) e.getSource() == cp.tree1) {

				for (int i=0; i<NumSubObjects;i++){
					if (selectedNode.getType().equals(listOfNodes[i]) || selectedNode.getType().equals(listOfSubobjects[i])){
						if (enforceTypeList.containsKey(listOfNodes[i])) {
							disableAddButtons();
						}
						else {
							enableAddButtons();
						}
						// The path assumes TheNewNode is tree2's root and rightroot[i] its direct
						// child, as prepareRightNode set up.
						TreePath rightPath = new TreePath(new ECRTreeNode[]{TheNewNode, rightroot[i]});
						cp.tree2.setSelectionPath(rightPath);

					}
				}
			}
			else {

				// A right selection only toggles the remove buttons, by the same enforced-type
				// rule.
				for (int i=0; i<NumSubObjects;i++){
					if (selectedNode.getType().equals(listOfNodes[i]) || selectedNode.getType().equals(listOfSubobjects[i])){
						if (enforceTypeList.containsKey(listOfNodes[i])) {
							disableRemoveButtons();
						}
						else {
							enableRemoveButtons();
						}
					}
				}

				ECRTrace.println ("The source is cp.tree2");
			}
		}


	}

	/**
	 * Actions to be performed when ok is clicked
	 *
	 */
	public void okModification(){
		ECRTrace.println("+++++ ECRCopySelector: okModification() +++++",5 );

		// Process Affected Objects and attachments
		nodeseq = processtheInfo();
		// nodeseq is set before the dialog is disposed; cancelModification leaves it unchanged.
		cp.dispose();


	}
	/**
	 * Actions to be performed when cancel is clicked
	 *
	 */
	public void cancelModification(){
		ECRTrace.println("+++++ ECRCopySelector: cancelModification() +++++",5 );
		cp.dispose();

	}

	/**
	 * Returns the contents of the right modiy tree as a vector
	 *
	 */
	public Vector processtheInfo(){
		ECRTrace.println("+++++ ECRCopySelector: prodesstheInfo() +++++",5 );


		// Result order is the right root, then the items of each category in tree order,
		// deliverables last; e.g. categories A(a1,a2), ECR_DELIV_ROOT(d1), B(b1) give [root, a1,
		// a2, b1, d1].
		Vector v = new Vector();
		v.addElement(TheNewNode);
		ECRTreeNode  ecr = new ECRTreeNode ("ENOVIA_ECR");
		// The first NumSubObjects children of tree2's model root are read as the category nodes,
		// in rightroot order.
		ECRTreeNode Dummyroot = (ECRTreeNode) (((DefaultTreeModel) cp.tree2.getModel()).getRoot());

		ECRTreeNode rightChildroot[] = new ECRTreeNode [NumSubObjects];
		int deliverablesIndex = -1;
		for (int i=0; i<NumSubObjects; i++){
			rightChildroot[i] = (ECRTreeNode) Dummyroot.getChildAt(i);
			ECRTrace.println ("*************"+rightChildroot+"*********");
			ECRTrace.println ("*******root type --> "+rightChildroot[i].getType()+"  *********");
			// The deliverables category is skipped in this pass and its index remembered, so its
			// items can be appended after all others.
			if (rightChildroot[i].getType().equals("ECR_DELIV_ROOT")){
				deliverablesIndex = i;
				ECRTrace.println ("Found action root "+rightChildroot[i].getType());
			} else if (rightChildroot[i].getChildCount() > 0){
				for (int j=0; j<rightChildroot[i].getChildCount(); j++){
					ECRTrace.println( ((ECRTreeNode)rightChildroot[i].getChildAt(j)).getName());
					v.addElement((ECRTreeNode)rightChildroot[i].getChildAt(j));
				}
			}


		}
		// Deliverables are appended after all other sub-objects
		if (deliverablesIndex> -1 && rightChildroot[deliverablesIndex].getChildCount() > 0) {
			for (int j=0; j<rightChildroot[deliverablesIndex].getChildCount(); j++){
				ECRTrace.println( ((ECRTreeNode)rightChildroot[deliverablesIndex].getChildAt(j)).getName());
				v.addElement((ECRTreeNode)rightChildroot[deliverablesIndex].getChildAt(j));
			}

		}
		return v;

	}
	/**
	 * Checks the modify tree for duplicates: attachments and affected objects
	 * by registered key, other nodes by name under the given root
	 *
	 */
	public boolean checkifexists(ECRTreeNode rightroot1, ECRTreeNode leftSelectedNode, ECRTreeNode newNode){
		ECRTrace.println("+++++ ECRCopySelector: checkifexists() +++++",5 );
		// For attachments and affected objects a false result also registers leftSelectedNode with
		// newNode, so the caller is expected to insert newNode whenever false is returned.
		if (leftSelectedNode.getType().equals("ENOVIA_AFLAttachement")) {
			if (addedattachments.containsKey(leftSelectedNode))
				return true;
			else {
				addedattachments.put(leftSelectedNode, newNode);
				return false;
			}
		}else if (leftSelectedNode.getType().equals("ENOVIA_CMAFFECTED_OBJECT") || Utilities.isaKindofAffSubType(leftSelectedNode.getType())){
			if (addedAffectedObjects.containsKey(leftSelectedNode))
				return true;
			else {
				addedAffectedObjects.put(leftSelectedNode, newNode);
				return false;
			}


		}
		else {
			// Other types compare names with the children of rightroot1 and stop at the first
			// match; nothing is recorded.
			boolean bFoundNode = false;
			Enumeration roots = null;
			roots = rightroot1.children();
			ECRTreeNode node = null;
			while (roots.hasMoreElements()) {
				node = (ECRTreeNode) roots.nextElement();

				if (node.getName().equals(leftSelectedNode.getName())) {
					bFoundNode = true;
					break;
				}
			}

			return bFoundNode;
		}
	}
	/**
	 * Loads rootSrc's children through smodel, then appends a clone of each to rootDest directly
	 * on the node, with no model events; the constructor calls it before the dialog is shown.
	 */
	private void copyObjects (ECRTreeNode rootSrc, ECRTreeNode rootDest)
	{
		ECRTrace.println("+++++ ECRCopySelector: copyobjects() +++++",5 );

		smodel.doExpand (rootSrc);
		System.out.println ("ECRCopySelector:  entering check for copy");

		int leftChildCount= rootSrc.getChildCount();
		ECRTreeNode childNode = null;
		for (int j = 0; j < leftChildCount; j++) {
			childNode = (ECRTreeNode) rootSrc.getChildAt(j);
			rootDest.add (childNode.cloneNode ());
		}
	}
}
