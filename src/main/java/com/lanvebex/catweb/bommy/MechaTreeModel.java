/*
 * Builds a fixed, hard-coded tree of selection categories under the root label "Catia Predefined
 * Multiselection" and exposes it through the inherited TreeModel. Create_tree builds every child
 * array up front, but attaches only the first level to the root. openNode attaches a branch's
 * prebuilt array when that branch is opened, and closeNode detaches it. Both then hand the model's
 * root back to setRootNode, so the view is refreshed from the top. The per-level arrays are fields
 * shared by Create_tree and openNode, so Create_tree must run before any call to openNode, and the
 * constructor keeps that order.
 */
package com.lanvebex.catweb.bommy;

import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.tree.model.CATTreeModelFactoryIDL;
import com.lanvebex.catweb.tree.model.CATTreeModelIDL;
import com.lanvebex.catweb.tree.model.TreeModel;

public class MechaTreeModel extends TreeModel {

	private CATTreeModelIDL treeModelStub;
	private CATTreeModelFactoryIDL treeFactory;

	private String markerServerCATIA;
	private static final String shellServerCATIA =	new String("runServerCATIA");

	private String MESSAGE_CORBA_EXCEPTION = BaseLanguageRep.getMessagesString("Message_4");
	
	/**
	 * Each array holds the children of one branch Node, and openNode hands that same array back
	 * each time the branch is opened. The digits mostly follow the index path: root_son15011 holds
	 * the children of root_son150[11], but root_son1316 holds those of root_son13[12]. The arrays
	 * are typed Leaf[] yet also hold Node entries, which openNode casts back to Node.
	 */
	private Leaf[] root_son;
	private Leaf[] root_son12;
	private Leaf[] root_son1216;
	private Leaf[] root_son13;
	private Leaf[] root_son1316;
	private Leaf[] root_son14;
	private Leaf[] root_son15;
	private Leaf[] root_son150;
	private Leaf[] root_son151;
	private Leaf[] root_son152;
	private Leaf[] root_son153;
	private Leaf[] root_son154;
	private Leaf[] root_son155;
	private Leaf[] root_son15011;
	
	////////////////////////////
	// CONSTRUCTEUR (CONSTRUCTOR)
	////////////////////////////
	public MechaTreeModel() {
		super(new String(""),new String(""));
		// getRoot only returns a constant label, so it can be called before any tree state exists.
		String root_name = getRoot();
		rootNode = new Node(null,root_name);
		// Create_tree must come before openNode, because openNode dereferences root_son and the
		// other arrays and would throw NullPointerException while they are still null.
		Create_tree(rootNode);
		// rootNode matches none of the branches tested in openNode, so this call only reaches the
		// final step: the root has no father, so it is passed to setRootNode.
		openNode(rootNode);
	}
	
	/**
	 * Every child is parented to the rootNode field or to an element of these arrays, not to the
	 * node parameter, while the level-1 list is set on node. Callers should therefore pass
	 * rootNode, as the constructor does, or the list and the parent links will disagree. Calling
	 * this again replaces every array with new objects, so Node references taken earlier no longer
	 * match the identity tests in openNode.
	 */
	public void Create_tree(Node node){
		
		//_Level 1//
		root_son = new Leaf[16];		
		// Indexes 0 to 11 are plain leaves and 12 to 15 are expandable Nodes. openNode finds the
		// branches by these exact positions, so reordering here means changing the matching tests
		// there.
		root_son[0] = new Leaf(rootNode,"All Except Sol");
		root_son[1] = new Leaf(rootNode,"All Except Vol");
		root_son[2] = new Leaf(rootNode,"Sol And Vol");
		root_son[3] = new Leaf(rootNode,"Basics");
		root_son[4] = new Leaf(rootNode,"Draw Axes");
		root_son[5] = new Leaf(rootNode,"Spaces Axes");
		root_son[6] = new Leaf(rootNode,"Individual");
		root_son[7] = new Leaf(rootNode,"Contiguous");
		root_son[8] = new Leaf(rootNode,"Profile");
		root_son[9] = new Leaf(rootNode,"Color");
		root_son[10] = new Leaf(rootNode,"Thickness");
		root_son[11] = new Leaf(rootNode,"Line Type");
		// A Node can be stored in a Leaf[] only because Node is a subtype of Leaf, which the
		// assignment compiling proves.
		root_son[12] = new Node(rootNode,"Space Elements");
		root_son[13] = new Node(rootNode,"Draw Elements");
		root_son[14] = new Node(rootNode,"Texts & Dimensions");
		root_son[15] = new Node(rootNode,"Application Elements");
		
		//_Level 2_Spaces//
		root_son12 = new Leaf[17];
		root_son12[0] = new Leaf((Node)root_son[12],"All Spaces");
		root_son12[1] = new Leaf((Node)root_son[12],"Comp Curves");
		root_son12[2] = new Leaf((Node)root_son[12],"Curves");
		root_son12[3] = new Leaf((Node)root_son[12],"Dittos");
		root_son12[4] = new Leaf((Node)root_son[12],"Faces");
		root_son12[5] = new Leaf((Node)root_son[12],"GDIM");
		root_son12[6] = new Leaf((Node)root_son[12],"Lines");
		root_son12[7] = new Leaf((Node)root_son[12],"Planes");
		root_son12[8] = new Leaf((Node)root_son[12],"Points");
		root_son12[9] = new Leaf((Node)root_son[12],"Poly Surfs");
		root_son12[10] = new Leaf((Node)root_son[12],"Skins");
		root_son12[11] = new Leaf((Node)root_son[12],"Solids");
		root_son12[12] = new Leaf((Node)root_son[12],"Exact Sols");
		root_son12[13] = new Leaf((Node)root_son[12],"Poly Sols");
		root_son12[14] = new Leaf((Node)root_son[12],"Surfaces");
		root_son12[15] = new Leaf((Node)root_son[12],"Volumes");
		// Only the last entry is a Node. openNode casts root_son12[16], so putting a plain Leaf at
		// that index would throw ClassCastException when any node is opened.
		root_son12[16] = new Node((Node)root_son[12],"Other Spaces");
		
		//_Level 3_Spaces_Other Spaces//
		root_son1216 = new Leaf[9];
		root_son1216[0] = new Leaf((Node)root_son12[16],"Clouds of Points");
		root_son1216[1] = new Leaf((Node)root_son12[16],"Constraints");
		root_son1216[2] = new Leaf((Node)root_son12[16],"Coating constraints");
		root_son1216[3] = new Leaf((Node)root_son12[16],"Light Sources");
		root_son1216[4] = new Leaf((Node)root_son12[16],"NURBS Curves");
		root_son1216[5] = new Leaf((Node)root_son12[16],"NURBS Surfaces");
		root_son1216[6] = new Leaf((Node)root_son12[16],"Nets");
		root_son1216[7] = new Leaf((Node)root_son12[16],"Transformations");
		root_son1216[8] = new Leaf((Node)root_son12[16],"Users Elements");
		
		//_Level 2_Draws//
		root_son13 = new Leaf[13];
		root_son13[0] = new Leaf((Node)root_son[13],"All Draws");
		root_son13[1] = new Leaf((Node)root_son[13],"All Curves");
		root_son13[2] = new Leaf((Node)root_son[13],"Circles");
		root_son13[3] = new Leaf((Node)root_son[13],"Dittos ");
		root_son13[4] = new Leaf((Node)root_son[13],"Ellipse");
		root_son13[5] = new Leaf((Node)root_son[13],"Hyperboles");
		root_son13[6] = new Leaf((Node)root_son[13],"Lines");
		root_son13[7] = new Leaf((Node)root_son[13],"Paraboles");
		root_son13[8] = new Leaf((Node)root_son[13],"Points ");
		root_son13[9] = new Leaf((Node)root_son[13],"P");
		root_son13[10] = new Leaf((Node)root_son[13],"Shapes");
		root_son13[11] = new Leaf((Node)root_son[13],"Splines");
		// Index 12 is the expandable entry of this 13-element array, and it is the one openNode
		// casts and compares.
		root_son13[12] = new Node((Node)root_son[13],"Other Draws");
		
		//_Level 3_Draws_Other Draws//
		root_son1316 = new Leaf[6];
		root_son1316[0] = new Leaf((Node)root_son13[12],"Contours");
		root_son1316[1] = new Leaf((Node)root_son13[12],"Points Grids");
		root_son1316[2] = new Leaf((Node)root_son13[12],"Lines Grids");
		root_son1316[3] = new Leaf((Node)root_son13[12],"Symbol occurences");
		root_son1316[4] = new Leaf((Node)root_son13[12],"Transformations");
		root_son1316[5] = new Leaf((Node)root_son13[12],"User Elements ");
		
		//_Level 2_Texts && Dimensions//
		root_son14 = new Leaf[7];
		root_son14[0] = new Leaf((Node)root_son[12],"Dimensions");
		root_son14[1] = new Leaf((Node)root_son[12],"Draw texts");
		root_son14[2] = new Leaf((Node)root_son[12],"space Texts");
		root_son14[3] = new Leaf((Node)root_son[12],"Arrows");
		root_son14[4] = new Leaf((Node)root_son[12],"V3 Dimensions");
		root_son14[5] = new Leaf((Node)root_son[12],"V3 Texts");
		root_son14[6] = new Leaf((Node)root_son[12],"V4 Texts & Dimensions");
		
		//_Level 2_Application Elements//
		root_son15 = new Leaf[6];
		// All six entries are Nodes, and each has its own branch in openNode with one of the
		// arrays root_son150 to root_son155.
		root_son15[0] = new Node((Node)root_son[15],"Electricity");
		root_son15[1] = new Node((Node)root_son[15],"Filling");
		root_son15[2] = new Node((Node)root_son[15],"Mesh");
		root_son15[3] = new Node((Node)root_son[15],"Piping & Tubing");
		root_son15[4] = new Node((Node)root_son[15],"Schematics");
		root_son15[5] = new Node((Node)root_son[15],"Structure");
		
		//_Level 3_Application Elements_Electricity//
		root_son150 = new Leaf[12];
		root_son150[0] = new Leaf((Node)root_son15[0],"Bundle Segments");
		root_son150[1] = new Leaf((Node)root_son15[0],"Bundle Position Points");
		root_son150[2] = new Leaf((Node)root_son15[0],"Bundle segments Junctions");
		root_son150[3] = new Leaf((Node)root_son15[0],"Bundle surfaces");
		root_son150[4] = new Leaf((Node)root_son15[0],"Geometric Bundles");
		root_son150[5] = new Leaf((Node)root_son15[0],"Connector Position Points");
		root_son150[6] = new Leaf((Node)root_son15[0],"Electrical Connector Points");
		root_son150[7] = new Leaf((Node)root_son15[0],"Connector shells");
		root_son150[8] = new Leaf((Node)root_son15[0],"Equipments");
		root_son150[9] = new Leaf((Node)root_son15[0],"Supports");
		root_son150[10] = new Leaf((Node)root_son15[0],"Supports Sections");
		// This is the only level-3 entry that expands further, to the level-4 array root_son15011,
		// giving four levels below the root.
		root_son150[11] = new Node((Node)root_son15[0],"Users Elements");
		
		//_Level 4_Application Elements_Electricity && Users Elements//
		root_son15011 = new Leaf[8];
		root_son15011[0] = new Leaf((Node)root_son150[11],"Bundle Segments Graphic.");
		root_son15011[1] = new Leaf((Node)root_son150[11],"Bundle Surfaces Graphic.");
		root_son15011[2] = new Leaf((Node)root_son150[11],"Bnl Position Points");
		root_son15011[3] = new Leaf((Node)root_son150[11],"Bnl Position Points Vectors");
		root_son15011[4] = new Leaf((Node)root_son150[11],"Connector Position Points");
		root_son15011[5] = new Leaf((Node)root_son150[11],"Connector postion points vector");
		root_son15011[6] = new Leaf((Node)root_son150[11],"Bnl Segments Junctions");
		root_son15011[7] = new Leaf((Node)root_son150[11],"Geometrical Bundles");
		
		//_Level 3_Application Elements_Filling//
		root_son151 = new Leaf[3];
		root_son151[0] = new Leaf((Node)root_son15[1],"Tracks & Locations");
		root_son151[1] = new Leaf((Node)root_son15[1],"Tracks");
		root_son151[2] = new Leaf((Node)root_son15[1],"Locations");
		
		//_Level 3_Application Elements_Mesh//
		root_son152 = new Leaf[4];
		root_son152[0] = new Leaf((Node)root_son15[2],"Blocks");
		root_son152[1] = new Leaf((Node)root_son15[2],"Families");
		root_son152[2] = new Leaf((Node)root_son15[2],"All Except blocks");
		root_son152[3] = new Leaf((Node)root_son15[2],"All Except Families");
		
		//_Level 3_Application Elements_Piping & Tubing//
		root_son153 = new Leaf[16];
		root_son153[0] = new Leaf((Node)root_son15[3],"Connectors & Occurences");
		root_son153[1] = new Leaf((Node)root_son15[3],"Connectors");
		root_son153[2] = new Leaf((Node)root_son15[3],"Occurences");
		root_son153[3] = new Leaf((Node)root_son15[3],"Tubes & Pipes");
		root_son153[4] = new Leaf((Node)root_son15[3],"Pipes");
		root_son153[5] = new Leaf((Node)root_son15[3],"Tubes");
		root_son153[6] = new Leaf((Node)root_son15[3],"Logical Lines Contents");
		root_son153[7] = new Leaf((Node)root_son15[3],"Logical Lines");
		root_son153[8] = new Leaf((Node)root_son15[3],"Straight Pipes");
		root_son153[9] = new Leaf((Node)root_son15[3],"Curved Pipes");
		root_son153[10] = new Leaf((Node)root_son15[3],"Elbows");
		root_son153[11] = new Leaf((Node)root_son15[3],"Bended Tubes");
		root_son153[12] = new Leaf((Node)root_son15[3],"Supports P&T");
		root_son153[13] = new Leaf((Node)root_son15[3],"Components");
		root_son153[14] = new Leaf((Node)root_son15[3],"Equipments");
		root_son153[15] = new Leaf((Node)root_son15[3],"Tube Position Points");
		
		//_Level 3_Application Elements_Structure//
		root_son155 = new Leaf[2];
		root_son155[0] = new Leaf((Node)root_son15[5],"Structure");
		root_son155[1] = new Leaf((Node)root_son15[5],"Section");
		
		//_Level 3_Application Elements_Schematics//
		root_son154 = new Leaf[4];
		root_son154[0] = new Leaf((Node)root_son15[4],"Connectors");
		root_son154[1] = new Leaf((Node)root_son15[4],"Occurences");
		root_son154[2] = new Leaf((Node)root_son15[4],"Logical Lines");
		root_son154[3] = new Leaf((Node)root_son15[4],"Lines Strings");
		
		// Only the first level is attached and opened now. Deeper lists stay detached until
		// openNode attaches them on demand.
		node.setLeafList(root_son);
		node.setOpen(true);
	}

	/**
	 * Detaching the list leaves the child arrays in their fields, so a later openNode on the same
	 * branch reattaches the same objects. The root's list is set only by Create_tree, because
	 * openNode has no branch that restores it.
	 */
	public void closeNode(Node node) {
		
		node.setLeafList(null);
		node.setOpen(false);
		// The whole model is republished from the root, whichever node was closed.
		setRootNode(rootNode);
	}
	/**
	 * A node that matches none of the tests, such as a plain leaf or the root, is left unchanged.
	 * The view is still refreshed afterwards. A node without a father is passed to setRootNode
	 * itself, and any other node causes rootNode to be republished. For example, opening "Other
	 * Spaces" (root_son12[16]) attaches its 9 leaves, and since its father is root_son[12],
	 * rootNode is republished.
	 */
	public void openNode(Node node) {

		// Matching uses reference identity (==) against the Nodes built in Create_tree, not label
		// text. A different Node that merely carries the same label will not expand.
		if ( node == (Node)root_son[12] ) {
			//_Level 2_Spaces// 
			((Node)root_son[12]).setLeafList(root_son12);
			((Node)root_son[12]).setOpen(true);
		} else if ( node == (Node)root_son[13] ) {
			//_Level 2_Draws//
			((Node)root_son[13]).setLeafList(root_son13);
			((Node)root_son[13]).setOpen(true);
		} else if ( node == (Node)root_son[14] ) {
			//_Level 2_Texts && Dimensions//
			((Node)root_son[14]).setLeafList(root_son14);
			((Node)root_son[14]).setOpen(true);
		} else if ( node == (Node)root_son12[16] ) {
			//_Level 3_Spaces_Other Spaces//
			((Node)root_son12[16]).setLeafList(root_son1216);
			((Node)root_son12[16]).setOpen(true);
		} else if ( node == (Node)root_son13[12] ) {
			//_Level 3_Draws_Other Draws//
			((Node)root_son13[12]).setLeafList(root_son1316);
			((Node)root_son13[12]).setOpen(true);
		} else if ( node == (Node)root_son[15] ) {
			//_Level 2_Application Elements//
			((Node)root_son[15]).setLeafList(root_son15);
			((Node)root_son[15]).setOpen(true);
		} else if ( node == (Node)root_son15[0] ) {
			//_Level 3_Application Elements_Electricity//
			((Node)root_son15[0]).setLeafList(root_son150);
			((Node)root_son15[0]).setOpen(true);
		} else if ( node == (Node)root_son15[1] ) {
			//_Level 3_Application Elements_Filling//
			((Node)root_son15[1]).setLeafList(root_son151);
			((Node)root_son15[1]).setOpen(true);
		} else if ( node == (Node)root_son15[2] ) {
			//_Level 3_Application Elements_Mesh//
			((Node)root_son15[2]).setLeafList(root_son152);
			((Node)root_son15[2]).setOpen(true);
		} else if ( node == (Node)root_son15[3] ) {
			//_Level 3_Application Elements_Piping & Tubing//
			((Node)root_son15[3]).setLeafList(root_son153);
			((Node)root_son15[3]).setOpen(true);
		} else if ( node == (Node)root_son15[4] ) {
			//_Level 3_Application Elements_Schematics//
			((Node)root_son15[4]).setLeafList(root_son154);
			((Node)root_son15[4]).setOpen(true);
		} else if ( node == (Node)root_son15[5] ) {
			//_Level 3_Application Elements_Structure//
			((Node)root_son15[5]).setLeafList(root_son155);
			((Node)root_son15[5]).setOpen(true);
		} else if ( node == (Node)root_son150[11] ) {
			//_Level 4_Application Elements_Electricity && Users Elements//
			((Node)root_son150[11]).setLeafList(root_son15011);
			((Node)root_son150[11]).setOpen(true);
		}
		
		//_Display a tree root//
		
		if (node.getFather() == null) 
			setRootNode(node);
		else
			setRootNode(rootNode);
	}

	/**
	 * A new String is returned on each call. Since it is a fresh object, callers should compare it
	 * with equals rather than ==.
	 */
	public String getRoot() {
		return new String("Catia Predefined Multiselection");
	}
}
