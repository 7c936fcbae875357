/*
 * Represents a collapsed group of tree rows as one placeholder cell: it holds the hidden rows in a
 * Vector, keeps display and instance counts, and paints a connector line, a branch, an icon and a
 * label like the other tree cells. Nodes are built with a father or from a child list, which sets
 * their level. The shown visibility, lastopen and the father's expanded state move together
 * through setViewInTree, openChild, publishEvent and receivePublishEvent. Many CellTree child
 * operations are empty or return -1, and isLeaf returns true. Identity comes from cellTreeId,
 * which is fixed from the hash key at construction. When the light-refresh server flag is on, the
 * node carries its own one-node XNode placeholder for the server.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.CellTableComparator;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.editor.EnovEditorInterface;
import com.lanvebex.vpm.command.editor.URLEnovia;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.ModifRenderer;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.util.QSortGeneric;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class CollapseNode extends CATCell implements CellTree, EnovEditorInterface {
	/**
	 * Row height in pixels when the node is shown; getSize reports 0 otherwise. drawTree also uses
	 * it as the length of each vertical connector line.
	 */
	private static final int MAX_HEIGHT = 20 ;
	/**
	 * Icons are static and loaded once for all instances: branch for leaves, o_branch and f_branch
	 * for expanded and folded non-leaves. width_branch is the horizontal shift from a branch to
	 * the node icon.
	 */
	private static transient ImageIcon branch = new ImageIcon(ImageLoader
				.loadImagefromClassRoot("Resources/branch.gif"));
	private static transient ImageIcon f_branch = new ImageIcon(ImageLoader
				.loadImagefromClassRoot("Resources/f_branch.gif"));
	private static transient ImageIcon o_branch = new ImageIcon(ImageLoader
				.loadImagefromClassRoot("Resources/o_branch.gif"));
	private static transient int width_branch = branch.getIconWidth();

	private FontMetrics fontMetrics;  // font info 
	private int textBaseline;// Position of label text baseline
	private int lineHeight;
	private Rectangle rectangle = null; // CellTree renderer's bounds
	private int maxDescent = -1;

	/**
	 * Stays true until the first paint with a Graphics has captured the font metrics; setBounds
	 * and setSize skip the baseline computation until then because fontMetrics is still null.
	 */
	private boolean first = true;
	
	private boolean viewInTree;
	private boolean viewInPDMView = true;
	private boolean isExpanded = false; //Expand state
	/**
	 * Remembered open state that the toggles in openChild and publishEvent test; setViewInTree
	 * overwrites it.
	 */
	private boolean lastopen ; //for expand
	/**
	 * Child table read by sorting, updateLastChild, isChild and detachment; several methods return
	 * early when it is null.
	 */
	private CellTable CellTreeChild;
	private int level = 0;
	private CellTree NodeFather = null;
	private int typeCell ;
	
	private int myWidth = 60;
	private Dimension myDimension = new Dimension(0, 0);

	private boolean PDMView = false;
	private boolean inFilter = true;
	
	private String typeIcon = ""; //clé pour récupérer l'icone
	private int widthIcon ; //largeur de l'icone pour les images de mode ou certains objets
	/**
	 * Cached x offset where this node's drawing starts; -1 means not yet computed. beginDrawAt
	 * fills it lazily and drawTree overwrites it.
	 */
	private int beginAt = -1;
	private int weight ;
	private String key;
	private int sortedType = 0 ;	
	
	private boolean filterMode = false;	
	private boolean lastChildInList = false;
	private int nbChild = 0;
	
	private Node rootIS = null;
	/**
	 * The hidden rows this placeholder stands for; containsObject and getCtxtXRep scan it, and
	 * copyObject shares it with the clone.
	 */
	private Vector vectChildren;
	/**
	 * Created lazily by getHashKey.
	 */
	private byte[] hashKey;
	private XNode[] ctxtRep;
	private QSortGeneric qSort;
	private boolean isCollapseNodeExpanded = false;

	/**
	 * Holds the display, total-instance and other-object counts set by the constructors and
	 * setters.
	 */
	private CollapseNodeCountDetails countDetails = new CollapseNodeCountDetails();

	//Light Refresh 
	private XNode[] LightRefreshXnode = null;
    private int initialRelativePosition = -1;

	private String cellTreeId;

	private boolean isMarkedForSelection = false;
	
	/**
	 * Allocates a one-byte key on the first call and returns the same array afterwards, so every
	 * caller shares one instance.
	 */
	public byte[] getHashKey() {
		if (hashKey==null) {
			hashKey = new byte[1];
			hashKey[0] = 0;
		}
		return hashKey ;
	}

	public void setActionOn(boolean on){
	}

	public boolean isActionOn(){
		return false;
	}
	
	public void setLastChildInList(boolean state){
		lastChildInList = state;
	}

	/**
	 * A sort type of zero only stores the value. A nonzero type builds the sorter once, bound to
	 * the current CellTreeChild, with the comparator method named by its string and parameter
	 * types. The sorter is then run and the last-visible-child flags are recomputed for the new
	 * order. The sign of this value also scales compareTo for children.
	 */
	public final void setSorted(int sort) {
		sortedType = sort ;
		if (sortedType != 0) {
			if (CellTreeChild != null) {
				if (qSort == null) {
					qSort = new QSortGeneric(CellTreeChild);
					qSort.setInstanceObject(new CellTableComparator());
					Class[] argsClasses = { CellTree.class, CellTree.class };
					qSort.setCompareMethod("compare", argsClasses);
				}
				qSort.startSort();
			}
			updateLastChild();
		}
	} 
	
	public int getSorted() {
		return sortedType ;
	}	

	public final void setWeight(int father) {
		weight = father ;
	} 

	public final int getWeight() {
		return weight ;
	}

	public Container getParent(){ return null; } 
    
	public void expandPath(){} ;	

	/**
	 * Selecting a node that is not shown first calls expandPath, which is empty here.
	 */
	public void setSelected(boolean value){
		if (value == true && viewInTree == false) {
			expandPath();
		}
		super.setSelected(value);
	}

	public final void modifyLastOpen (boolean newLastOpen){
		lastopen = newLastOpen ;	
	}

	//Indique si le composant est focalisable.
	public boolean isFocusTraversable() { return false; }
	
	public boolean isViewInTree(){
		return viewInTree;
	}	

	/**
	 * Recomputes the last-child flags over this node's own children when it is hidden while
	 * flagged last, or whenever it is in the filter.
	 */
	public void setViewInPDMView(boolean answer){
		viewInPDMView = answer;
		if (!viewInPDMView  && lastChildInList) {
			updateLastChild();
		} else if (inFilter) {
			updateLastChild();
		}			
	}

	public boolean isInPDMView(){
		return viewInPDMView ;
	}


	/**
	 * Keeps lastopen and component visibility in step with the shown state, so the next toggle
	 * starts from it.
	 */
	public void setViewInTree(boolean answer){
		viewInTree = answer ;
		lastopen = viewInTree;
		setVisible(viewInTree);
	}

	/**
	 * This node's visibility affects which sibling is last, so the father recomputes its flags.
	 * The condition reduces to: a father exists and the node is either in the filter or was the
	 * last child.
	 */
	public void setInFilter(boolean answer){
		inFilter = answer ;
		if ((!inFilter && lastChildInList && NodeFather != null) || (inFilter	&& NodeFather != null)) {
			NodeFather.updateLastChild();
		}
	}	

	public CellTable getListOfChild() {
		return CellTreeChild;
	}

	/**
	 * Clears the flag on every visible child, then sets it on the last visible one. Example: A
	 * visible, B hidden, C visible gives C true; with C hidden too, A gets it. Hidden children
	 * keep whatever flag they had.
	 */
	public void updateLastChild(){
		if (CellTreeChild == null){ return ;}
		int size = CellTreeChild.size() ;
		CellTree tmpCell = null;
		CellTree child = null;
		for (int i=0; i< size; i++) {
			child = getChildren(i);
			if (child.isVisibleChild()) {
				child.setLastChildInList(false);
				tmpCell = child;
			}
		}

		//Entre tous les enfants apparaissant dans l'arbre, seul
		//le dernier a le boolean lastChildInList à true. C'est important
		//pour l'aspect graphique avec les branches.
		if (tmpCell != null){
			tmpCell.setLastChildInList(true);
		}
	}

	/**
	 * Counts as visible when both in the PDM view and in the filter; the shown state (viewInTree)
	 * is not part of this test.
	 */
	public boolean isVisibleChild(){ 
		return viewInPDMView && inFilter;
	}

	public boolean isInFilter(){
		return inFilter;
	}		
	
	/**
	 * The level comes from the father plus one or, when there is no father, from the first child's
	 * level. It stays 0 with no father and no children. vectChildren must be non-null when
	 * NodeFather is null.
	 */
	public CollapseNode(boolean isExpandS, CellTree NodeFather, Vector vectChildren){
		setLabel(VpmLanguage.VPMInstanceEditorRB.getString("Collapse"));
		setViewInTree(isExpandS);
		if (NodeFather != null) {
			this.NodeFather = NodeFather;   
			setLevel(this.NodeFather.getLevel()+1);
		} 
		else if (vectChildren.size() > 0){
			setLevel( ((CellTree)vectChildren.elementAt(0)).getLevel()); //TBI optimisable
		}

		typeCell = 7771;
		typeIcon = "COLLAPSE_NODE";
		this.vectChildren = vectChildren; //TBI optimisable
		setEditable(false);
		// ENOVIA LIGHT REFRESH
		if(ENOVServerFlags.isLightRefreshActivated()) 
		{
			// Light-refresh placeholder: one Node whose level is the negated node level (level 3
			// gives -3), with empty UUID, ref and attribute arrays, wrapped in a single XNode that
			// getCtxtXRep returns.
			Node[] HLt = new Node[1] ;
			HLt[0] = new Node();
			HLt[0].Level = (short)(getLevel()*-1);
			HLt[0].UUID = new byte[0];	
			HLt[0].Ref = new byte[0];
			HLt[0].AttributeList = new ProductAttribute[0];
			HLt[0].ContextPropertiesList = new ProductAttribute[0];	
			LightRefreshXnode = new XNode[1];
			LightRefreshXnode[0] = new XNode("Collapse Node", "Collapse", HLt);
		}
		// Fixed once here; equals and hashCode depend on it.
		cellTreeId = getUniqueId(getHashKey());

	}

	public CollapseNode(boolean isExpandS, Object NodeFather, int position, int childsCount){
		setLabel(VpmLanguage.VPMInstanceEditorRB.getString("Collapse"));
		setViewInTree(isExpandS);
		// Position sets the level only when there is no father; a father overrides it with its
		// level plus one.
		setLevel(position);
		if (NodeFather != null) {
			this.NodeFather = (CellTree)NodeFather;
			setLevel(this.NodeFather.getLevel()+1);
		} 
		// ENOVIA LIGHT REFRESH
		if(ENOVServerFlags.isLightRefreshActivated()) 
		{
			Node[] HLt = new Node[1] ;
			HLt[0] = new Node();
			HLt[0].Level = (short)(getLevel()*-1);
			HLt[0].UUID = new byte[0];	
			HLt[0].Ref = new byte[0];
			HLt[0].AttributeList = new ProductAttribute[0];
			HLt[0].ContextPropertiesList = new ProductAttribute[0];	
			LightRefreshXnode = new XNode[1];
			LightRefreshXnode[0] = new XNode("Collapse Node", "Collapse", HLt);
		}

		typeCell = 7771;
		typeIcon = "COLLAPSE_NODE";

		// With the optimisation, an unknown count (-1) still allocates one slot
		boolean optimAdjusted = false;
		// A Vector capacity of -1 throws IllegalArgumentException, so with the optimisation flag
		// an unknown count of -1 is sized as 1 and then restored. Without the flag, -1 reaches the
		// Vector constructor and throws.
		if (ENOVServerFlags.isSendToPEOptimActivated())
		{
			if (childsCount == -1)
			{
				childsCount = 1;
				optimAdjusted = true;
			}
		}
		vectChildren = new Vector(childsCount);
		if (optimAdjusted)
		{
			childsCount = -1;
		}

		setEditable(false);
	// When using the optim, we do not want to store childsCount (=-1, no relevant information)
        if (!(ENOVServerFlags.isSendToPEOptimActivated() && (childsCount == -1)))
        {
            			countDetails.setCount_Total_Instance(childsCount);
        }
		cellTreeId = getUniqueId(getHashKey());
	}

	/**
	 * Sets all three counts together. Under light refresh the display count is also written into
	 * the ChildrenCount of the last Node of the placeholder XNode, which from the constructors is
	 * its only Node.
	 */
	public void setCountDetails(int count_display, int count_TotalInstance, int count_Other_Objects)
	{
		countDetails.setCount_display(count_display);
		countDetails.setCount_Total_Instance(count_TotalInstance);
		countDetails.setCount_Other_Objects(count_Other_Objects);

		if(ENOVServerFlags.isLightRefreshActivated() && LightRefreshXnode != null) 
		{
			LightRefreshXnode[0].Nodes[LightRefreshXnode[0].Nodes.length-1].ChildrenCount = count_display;
		}
	}
	
	public int getDisplayCount()
	{
		return countDetails.getCount_display();
	}
	
	public int getTotalInstanceCount()
	{
		return countDetails.getCount_Total_Instance();
	}
	
	public int getOtherObjectCount()
	{
		return countDetails.getCount_Other_Objects();
	}

	public void setDisplayCount(int count_d)
	{
		countDetails.setCount_display(count_d);
	}

	public void setTotalInstanceCount(int count)
	{
		countDetails.setCount_Total_Instance(count);
	}

	public void setOtherObjectCount(int count)
	{
		countDetails.setCount_Other_Objects(count);
	}

	public Vector getCollapseNode() {
		return vectChildren;
	}

	public void setCollapseNode(Vector allChild) {
		vectChildren = allChild;
	}	

	/**
	 * Adopts the father only when none is set yet, copying its expanded state into lastopen and
	 * its level plus one. The result is whatever father.addChild returns. father must be non-null
	 * in that first case.
	 */
	public int insertChildInFather(int index, CellTree father) {
		if (NodeFather == null) {
			NodeFather = father ;
			lastopen = father.isExpandedNode() ;
			level = father.getLevel()+1;
		}
		if (father != null) {
			return father.addChild(this);
		}
		return -1;
	}
	
	public int getLevel(){
		return level;
	}

	public void setLevel(int legal_level){
		level = legal_level;
	}

	/**
	 * @return type de l'objet
	 */
	public int getType(){
		return typeCell ;   
	}

	public void setType(int cellTableType){ 
	}

	/**
	 * @return leaf is true if the receiver is a leaf node
	 */
	public boolean isLeaf() {
		return true ;
	}
	
	public void removeChild(CellTree cellTree){}
	
	/**
	 * Ajout d'une CellTree au rang <i> dans la CellTree.
	 *
	 * @param  cellTree CellTree, fils à ajouter.
	 * @param  index, endroit où ajouter le fils ; si -1 alors en lastChildInList
	 * @return retour false, l'ajout n'a pas été fait, l'object existe déjà le nodeTable
	 */
	public int insertChild(CellTree cellTree, int index) {
		return -1;
	}

	/**
	 * Ajout d'une CellTree dans la CellTree.
	 *
	 * @param  cellTree CellTree, fils à ajouter.
	 * @retour retour false, l'ajout n'a pas été fait, l'object existe déjà le nodeTable
	 */
	public int addChild( CellTree cellTree) {
		return -1;
	}	
	
	/**
	 * Ajout d'une CellTree dans la liste des filles de cette CellTree.
	 *
	 * @param  cellTree CellTree, fils à ajouter.
	 * @param  index endroit où ajouter le fils.
	 */
	private int addChild(CellTree cellTree, int index)
	{
		return -1 ;
	}
	
	/**
	 * Return the tool tip for this CellTree.
	 */
	public String getToolTip(){
		String str;
		Integer number;
		str = "Level " + Integer.toString(level);
		if (nbChild > 0){
			number = new Integer(nbChild);
			if (number.intValue() == 1) {
				str = str +  " : " + number.toString() + " child"; 
			}
			else {
				str = str +  " : " + number.toString() + " children"; 
			}
		}
		return str ;
	}
	
	public void setToolTipText(String s){
	}

	public void setShortKey(String shortKey){
		key =  shortKey ;
	}

	public String getShortKey(){
		return key ;
	}

	/**
	 * Row offset of child index in the expanded view: the index plus the descendant counts of all
	 * earlier children. Example: index 2, where child 0 has 3 and child 1 has 1, gives 2+3+1=6.
	 */
	private final int indexInTreeRep(int index){
		int  textNbr = index;
		CellTree cellTrees;
		for (int i=0; i<index; i++) {
			cellTrees = CellTreeChild.elementAt(i);
			textNbr += cellTrees.getNumberOfChildren(true);
		}
		return textNbr;
	}

	public int indexOf(byte[] uInst){
		return -1;
	}

	public int indexOf(CellTree anObject) {
		return indexOf(anObject.getNode() , true );
	}

	public int indexOf(Node aNode , boolean keyOnly){
		return -1;
	}

	public int isChild (Node aNode){
		if ((CellTreeChild != null) && (aNode != null)) {
			return isChild (aNode.UUID);
		}
		return -1;
	}

	/**
	 * Returns the matching child's descendant count, not its position, or -1 when none matches.
	 * The scan stops at the first match. CellTreeChild must be non-null here.
	 */
	public int isChild (byte[] instUUID){
		CellTree cellTrees;
		boolean find = false;
		int indexResult = -1;
		int size = CellTreeChild.size();
		for (int i=0 ; i< size && ! find; i++)
		{
			cellTrees = CellTreeChild.elementAt(i);
			if (cellTrees.getHashKey().equals(instUUID)) {
				find = true;
				indexResult = cellTrees.getNumberOfChildren(true);
			}
		}
		return indexResult;
	}	

	public int getNumberOfChildren(boolean value){
		return 0;
	}

	/**
	 * compare deux Node provene du serveur
	 */
	private boolean compareNode(Node node1, Node node2)
	{
		if (node1 != null && node2 != null)		{
			return node1.UUID.equals(node2.UUID);
		}
		return false;
	}	

     /**
     * return CellTree at CellTreeChild[index];
     *
     * @param index, rang de la ligne demandee
     * @return CellTree élément de la ligne
     */
	public CellTree getChildren(int index){ 
		if (CellTreeChild == null) {
			return null ;
		}
		return CellTreeChild.elementAt(index);
	}

	public boolean isLastChild(){
		return lastChildInList;
	}

	/**
	 * Initialise the AttrNodeTable.
	 */
	public void initialize(){
		if (CellTreeChild != null) {
			CellTreeChild = new CellTable (4);
		}
		qSort = null;
		NodeFather = null;
		nbChild = 0;
	}

	/**
	 * Décrocheur de fils à partir d'un noeud terminal ; détachement suppression des références parentales 
	 * pour mises à jour mémoire
	 *
	 * @return true, tous les enfants de la cellule'en cours ont été supprimés
	 */
	public boolean detachChildren() {
	
		// The loop ends only if each child's detachChildren removes that child from CellTreeChild.
		if (CellTreeChild != null ){
			while (CellTreeChild.size() != 0){
				CellTreeChild.elementAt(0).detachChildren();
			}
		}
		// Returns true only when a father existed and was told to drop this node.
		if (NodeFather != null) { //detach de son Father
			NodeFather.removeChild(this);
			return true;
		}
		return false;
	}


	/**
	 * @return  STC_Node
	 */
	public Node getRoot(){
		return rootIS;
	}

	/**
	 * affecte le Node racine
	 */
	public void setRoot(Node root) {
		rootIS = root;
	}	

	public XNode getXNode(){
		return null;
	}

	public void setXNode(XNode atreep) {}

	public void setNode(Node node){}
	public Node getNode(){
		return null;
	}

	public CellTree getFather() {
		return NodeFather;
	}
	public CellTree getCellTreeFather() {
		return NodeFather;
	}
	
	public void setFather(CellTree Family){ 
		if (Family != null) {
			NodeFather = Family;
		}    
	}

	/**
	 * Compute the preferred size of this component
	 */
    public Dimension getPreferredSize() {
    		Dimension dim = getSize();
    		if (myCellFont != null && mylabel.length() > 0){
    			FontMetrics fontMet = Toolkit.getDefaultToolkit().getFontMetrics(myCellFont);
    			int myIconWidth = 0 ;
    			if (NodeFather != null) {
    				if (NodeFather.getIconWidth() == 0) {
    					NodeFather.initializeIconWidth() ;
    				}
    
    				if (NodeFather.getLevel() ==0){
    					myIconWidth = NodeFather.beginDrawAt() + NodeFather.getIconWidth()/2 ; 
    				}
    				else{
    					myIconWidth = NodeFather.beginDrawAt() + width_branch +  NodeFather.getIconWidth()/2 ;
    				}
    			}
    			dim.width = myIconWidth + getRep().getIconWidth() +15 + SwingUtilities.computeStringWidth(fontMet, mylabel);
    		} 
    		return dim;
	}

	/**
	 * Compute the size of this component
	 */
	public Dimension getSize(){
		// myWidth is measured by the last paint (60 before any paint), so after a label change the
		// width lags by one paint. The same Dimension object is returned on every call.
		myDimension.width = myWidth;
		if (viewInTree && viewInPDMView && inFilter) {
			myDimension.height = MAX_HEIGHT;
		}else{
			myDimension.height = 0;
		}
		return myDimension;
	}

	public Dimension getMinimumSize(){
		return getSize();
	}

	public Rectangle getBounds(){
		if (rectangle == null) {
			rectangle = new Rectangle(0,0,0,0);
		}
		return rectangle;
	}

	public void setBounds(Rectangle r){
		setBounds(r.x, r.y, r.width, r.height);
	}

	public void setBounds(int x, int y, int width, int height){
		if (rectangle == null) {
			rectangle = new Rectangle(x, y, width, height);
		}else{
			rectangle.x = x ;
			rectangle.y = y ;
			rectangle.width = width ;
			rectangle.height = height ;
		}
		// Example baseline: height 20, lineHeight 14 and maxDescent 3 give 10+7-3=14.
		if (first == false) {
			if (maxDescent == -1){
				maxDescent = fontMetrics.getMaxDescent();
			}
			textBaseline = rectangle.height / 2 + lineHeight / 2 - maxDescent;
		}
	}

	public void setSize(Dimension d){
		setSize(d.width, d.height);
	}

	public void setSize(int width, int height){
		if (first == false) {
			if (rectangle == null) {
				rectangle = new Rectangle(0, 0, width, height);
			}else{
				rectangle.width = width ;
				rectangle.height = height ;
			}
			if (maxDescent == -1) {
				maxDescent = fontMetrics.getMaxDescent();
			}
			textBaseline = rectangle.height / 2 + lineHeight / 2 - maxDescent;
		}
	}

	public void paint(Graphics g, Rectangle rect){
		// Nothing is drawn while the node is not shown; the first real paint captures metrics from
		// the current font.
		if (g == null || viewInTree == false) {
			return;
		}
		if (first == true ){
			fontMetrics 	= g.getFontMetrics(g.getFont()); 
			first = false;
			lineHeight 		= fontMetrics.getHeight();
			if (maxDescent == -1){
				maxDescent = fontMetrics.getMaxDescent();
			}
		}			
		textBaseline = rect.height / 2 + lineHeight / 2 - maxDescent;
		g.setColor(background);
		g.fillRect(rect.x, rect.y, rect.width, rect.height);   
		int xCanvas = drawTree(g,rect);		
		g.setColor(foreground);
		//in optimized mode, the display count is appended to the label
    	String tempLabel = mylabel;
    	// Example: a display count of 12 appends "   (12)" to the label; a count of 0 or below
    	// leaves the label unchanged.
    	if(ENOVServerFlags.isSendToPEOptimActivated() && countDetails.getCount_display()>0)
    	{
    		String sDisplayCount = Integer.toString(countDetails.getCount_display());
    		String tempSDC = "   ("+sDisplayCount+")";
    		tempLabel+=tempSDC;
    	}
    	g.drawString(tempLabel, rect.x + xCanvas + 20, rect.y + textBaseline);
    	myWidth = SwingUtilities.computeStringWidth(fontMetrics, tempLabel) + 5;
	}

	public int getIconWidth(){
		return widthIcon ;
	}

	public void initializeIconWidth() {
		widthIcon = getRep().getIconWidth();
	}
	
	/**
	 * Computed once up the father chain. Example: a level-0 father at 0 with a 16-pixel icon gives
	 * 8; under a level-1 father at 8, with a 10-pixel branch and a 16-pixel icon, it gives
	 * 8+10+8=26.
	 */
	public int beginDrawAt() {
		if (beginAt == -1) {
			if (NodeFather != null) {
				if (NodeFather.getIconWidth() == 0) {
					NodeFather.initializeIconWidth() ;
				}

				if (NodeFather.getLevel() ==0){
					beginAt = NodeFather.beginDrawAt() + NodeFather.getIconWidth()/2 ;
				}
				else{
					beginAt = NodeFather.beginDrawAt() + width_branch + NodeFather.getIconWidth()/2 ;
				}
			}
			else {
				beginAt = 0 ;
			}
		}
		return beginAt ;
	}

	protected final ImageIcon getRep(){
		return VpmUtilities.getPEIcon(typeIcon);
	}

	/**
	 * Uses the same offset formula as beginDrawAt, draws the ancestors' connector lines and the
	 * icons, and returns drawAt plus the node icon width; paint adds 20 to that to place the
	 * label.
	 */
	private final int drawTree( Graphics g , Rectangle rect){
		int drawAt = 0;
		int NbrChar = 0;
		int indentation= 0;
		ImageIcon imEntry = getRep();
		int imageTreewidth = imEntry.getIconWidth();
		widthIcon = imageTreewidth ;
		int levelRef = level - 2;
		CellTree lastfather = null;
		if (NodeFather != null) {
			if (NodeFather.getIconWidth() == 0) {
				NodeFather.initializeIconWidth() ;
			}

			if (NodeFather.getLevel() ==0){
				drawAt = NodeFather.beginDrawAt() + NodeFather.getIconWidth()/2 ; 
			}
			else{
  				drawAt = NodeFather.beginDrawAt() + width_branch +  NodeFather.getIconWidth()/2 ;
			}
			lastfather = NodeFather.getFather();
			if (lastfather != null && lastfather.getIconWidth() == 0) {
				lastfather.initializeIconWidth();
			}
		}

		CellTree leaf_Cell = NodeFather ;

		g.setColor(Color.black);
		while(lastfather != null && levelRef>=0){
			if (leaf_Cell.isLastChild() == false) {
				g.drawLine(rect.x + leaf_Cell.beginDrawAt()+4 ,rect.y ,rect.x + leaf_Cell.beginDrawAt()+4 ,rect.y + MAX_HEIGHT);
			}
			levelRef--;
			leaf_Cell = lastfather ;
			lastfather = lastfather.getFather();
		}			

		if (level == 0){
			imEntry.paintIcon(null, g, rect.x + drawAt, rect.y);
			beginAt = drawAt ;
		} 
		else if (isLeaf()){
			branch.paintIcon(null, g, rect.x + drawAt , rect.y );
			beginAt = drawAt ;
			imEntry.paintIcon(null, g, rect.x + drawAt + width_branch, rect.y );	
		}
		else{
			if (isExpanded){
				o_branch.paintIcon(null, g, rect.x + drawAt , rect.y );
			}
			else{
				f_branch.paintIcon(null, g, rect.x + drawAt , rect.y );
			}
			imEntry.paintIcon(null, g, rect.x + drawAt + width_branch, rect.y );	
		}
		return drawAt + imageTreewidth;
	}

	/**
	 * The short key doubles as the sort key read by getComparisonKey, so relabelling also changes
	 * the sort order.
	 */
	public void setLabel(String mylabel) {
		this.mylabel = mylabel;		
		key = this.mylabel;		
	}
	
	public void openCellTree(){
		openCellTree(true);
	}

	public void openCellTree(int modeExpandNode){
		openCellTree(true, modeExpandNode);
	}	

	public void openCellTree(boolean doContentExpansion) {
	}

	public void reopenCellTree(boolean doContentExpansion, int modeExpandNode) {
	}		
	
	public void openCellTree(boolean doContentExpansion, int modeExpandNode) {
		
	}

	public void setFilterObject(boolean value){
		filterMode = value ;
	}

	public boolean isFilterObject(){
		return filterMode ;
	}
	
	public boolean isExpandedFromServer() {
		return true;
	}	


     /**
     * Identifie si la position du clic de la souris est bien dans le bounding box
     * de "iconPE".
     *
     * @param pointSelected position du clic
     * @return true si on est dans le cas d'un appartenance de cellule
     */
	public boolean selectCellTree(Point pointSelected) {
			return true;
	}
	
	public CellTree[] getCellTreePath() {
		return getPath() ;
	}

	/**
	 * Returns an array containing the CellTrees from root,
	 */
	public CellTree[] getPath() {
		// Fills an array of length level+1 from the end: this node, then its father, and so on.
		// Example: level 2 gives [grandfather, father, this]. If the father chain is shorter, the
		// leading slots stay null.
		int lvl = getLevel()+1;
		int index = lvl;
		CellTree[] tabPath = new CellTree[index];
		CellTree currentCell = this;
		while (index > 0 && currentCell !=null) {
			tabPath[index-1] = currentCell;
			currentCell = currentCell.getFather();
			index--;
		} //length : niveau + 1
		return tabPath;
	}

	public void modifyExpandedNode(boolean c) {
	}

	public void setExpandedNode(boolean e) {
		isExpanded = e;
	}
	
    public boolean isExpandedNode() {
    	return isExpanded;
    }

	public void expandNode() {
	}	

	/**
	 * modes d'ouverture 0 1 2 ; si mode 2 ouverture en privé
	 */
	public void openChild() {
		openChild(1);
	}

	/**
	 * @param openMode mode d'ouverture
	 */
	public void openChild(int openMode) {
		// Hides the node only when it is shown and lastopen is true, otherwise shows it, then
		// tells the father the new shown state.
		if (viewInTree == true &&  lastopen == true){
			setViewInTree(false);
		} else{
			setViewInTree(true);
		}
		if (NodeFather != null){
			NodeFather.setExpandedNode(viewInTree);
		}
	}

	/**
	 * indique si on doit ouvrir le noeud
	 */
	public void publishEvent(boolean state) {
		if (viewInTree == true &&  lastopen == true){
			setViewInTree(false);
		} else{
			setViewInTree(true);
		}
		if (NodeFather != null){
			NodeFather.setExpandedNode(viewInTree);
		}
	}

	/**
	 * ouvre un noeud en rafraichissant les données
	 */
	public void receivePublishEvent(boolean downToLevelAndOpen)	{
		// false follows the father: if the father is shown, lastopen is restored. Otherwise the
		// node is hidden while lastopen is kept, saved in oups because setViewInTree overwrites
		// it. A father must exist for false; true always shows the node.
		if (downToLevelAndOpen == false) {
			if ( NodeFather.isViewInTree() ){
				setViewInTree(lastopen);
			}else{
				boolean oups = lastopen;
				setViewInTree(false);
				lastopen = oups;
			}
		}else {
			setViewInTree(true);
		}		
	}

	public Object copyObject()
	{	
		//récupère le sous-arbre
		//attention : doublons "vectChildren"
		CollapseNode clone = new CollapseNode(viewInTree, NodeFather, vectChildren);
		clone.level = level;
		return clone;
	}		
	
	public String toString()
	{
		return mylabel ;
	}	

    /**
     * Uses only cellTreeId, which equals also requires to match.
     */
    public int hashCode() {
	  final int prime = 31;
	  int result = 1;
	  result = prime * result + ((cellTreeId == null) ? 0 : cellTreeId.hashCode());
	  return result;
    }	

	/**
	 * Linear scan that stops at the first child whose hash key has the same bytes as instance.
	 */
	public boolean containsObject(byte[] instance){
		int size = vectChildren.size();
		boolean contains = false;
		for (int i=0; i<size && !contains; i++)
		{
			Object child = vectChildren.elementAt(i);
			if (child instanceof CellTree)
			{
				contains = UUIDObject.compareOctetSeq(instance, ((CellTree)child).getHashKey());
			} 
			else if (child instanceof CollapseNode)
			{
				contains = ((CollapseNode)child).containsObject(instance);
			}
		}
		return contains;
	}    

   /**
     * Compares this object with the specified object for order.
     *
     * @param   anotherCell, the CellTree to be compared.
     * @return  a negative integer, zero, or a positive integer as this object
     *		is less than, equal to, or greater than the specified object.
     *
     */
    public int compareTo(Object anotherCell) { 
        // The father's sort type multiplies the string comparison, so a negative type reverses the
        // order; without a father the order is ascending. Keys come from the substitute base when
        // there is one, otherwise from the short key.
        int result = 1 ;
        if (NodeFather != null) {
            result = NodeFather.getSorted();
        }
        anotherCell.toString();
        return getComparisonKey(this).compareTo(getComparisonKey((CellTree)anotherCell)) * result;
    }	


	/**
    * Compares this object with the specified cell for recursive equality
    *
    * @param   aCellTree, the object to be compared.
    * @return  true if the path of this cell exactly matches the
    *		path of the specified cell.
    * 
    */
    public boolean equals(Object aCellTree){
		// Equal only when ids and levels match and both father chains have the same length, with
		// equal ids at each step upward.
		boolean isEqual = true;
            
       		if (aCellTree instanceof CellTree) {
			CellTree targetCell  = (CellTree)aCellTree;
			boolean sameId = cellTreeId.equals(targetCell.getCellTreeId());
			if (sameId){
				if (level != targetCell.getLevel()){
					isEqual = false;
				} else{
					CellTree currentCell = getFather();
					targetCell = targetCell.getFather();
					if ( currentCell == null && targetCell != null){
						isEqual = false;
					} else if ( currentCell != null && targetCell == null){
						isEqual = false;
					}
					while (currentCell != null && targetCell != null && isEqual) {
						isEqual = currentCell.getCellTreeId().equals(targetCell.getCellTreeId());
						currentCell = currentCell.getFather();
						targetCell = targetCell.getFather();
						if ( currentCell == null && targetCell != null){
							isEqual = false;
						} else if ( currentCell != null && targetCell == null){
							isEqual = false;
						}
					} 
				}
			}
			return isEqual && sameId;
        }
        return false;
    }

    public String getContentType() {
    	return "Enovia/COLLAPSE_NODE";
    } 
    
	// Surcharge méthodes de "EnovEditorInterface"
	public URLEnovia getURL() {
		return new URLEnovia("", null);
	}

	public BOLockStatus getLockStatus() {
		return null;
	}

	public void setLockStatus(BOLockStatus aLockStatus) {
	}

	public void setUpdateStatus(int status) {
	}

	public int getUpdateStatus() {
		return -1;
	}

	public void setCurrentInstance(boolean flag) {
	}

	public boolean isCurrentInstance() {
		return false;
	}

	public String getURLRep() {
		return "com.lanvebex.vpm.base.link.view.collapseViewPanel";
	}

	public XNode[] getCtxtXRep() {

		// Under light refresh the placeholder is returned, which is null if the node was built
		// while the flag was off.
		if(ENOVServerFlags.isLightRefreshActivated()) 
		{
			return LightRefreshXnode;
		} 
		else
		{
			// Built once and cached: the children's representations are concatenated in order, and
			// each element must be a CellTree. Example: children giving 10 and 9 nodes reach a
			// depth of 19, above the first buffer of 16, so the buffer grows to 19 and the 9 are
			// copied at offset 10.
			if (ctxtRep == null)
			{

				int max = 16;
				XNode[] allChid = new XNode[max];
				int depth = 0;
				int size =  vectChildren.size();
				for (int i=0; i<size; i++ )
				{
					XNode[] child  = ((CellTree) vectChildren.elementAt(i)).getCtxtXRep();
					depth += child.length;
					if (depth > allChid.length){
						XNode[] tmp = new XNode[depth];
						System.arraycopy(allChid, 0, tmp, 0, allChid.length);
						allChid = tmp;
					}
					System.arraycopy(child, 0, allChid, depth - child.length, child.length);
				}
				ctxtRep = new XNode[depth];
				System.arraycopy(allChid, 0, ctxtRep, 0, depth);
			}

			return ctxtRep;
		}
	}

    public void setModified(boolean m)
    {    	super.setModified(false);
    }

	public void setModifRenderer(ModifRenderer mr)
	{		
		super.setModifRenderer(mr);
	}
	public CellTree getSubstituteBase() {
		return null;
	}

	public void setCollapseNodeExpandedFromServer(boolean isExpanded)
	{
		isCollapseNodeExpanded=isExpanded;
	}

	public boolean isCollapseNodeExpandedFromServer()
	{
		return isCollapseNodeExpanded;
	}	

   public XNode[] getLightRefreshXnode() {
		return LightRefreshXnode;
	}

	public void setLightRefreshXnode(XNode[] aLightRefreshXnode) {
		LightRefreshXnode = aLightRefreshXnode;
	}

	public void sortChildNodes(int sortMode, Vector substituteBases, Vector renderingIds) {
        // Runs the same sorting steps as setSorted.
        this.sortedType = sortMode;
        if (this.sortedType != 0) {
            if (CellTreeChild != null) {
                if (qSort == null) {
                    qSort = new QSortGeneric(CellTreeChild);
                    qSort.setInstanceObject(new CellTableComparator());
                    Class[] argsClasses = { CellTree.class, CellTree.class };
                    qSort.setCompareMethod("compare", argsClasses);
                }
                qSort.startSort();
            }
            updateLastChild();
        }
	}

	public void setInitialRelativePosition(int aInitialRelativePosition) {
		initialRelativePosition = aInitialRelativePosition;
	}
	
	public int getInitialRelativePosition() {
		return initialRelativePosition;
	}

	private static String getComparisonKey(CellTree aNode) {
    	String compKey = null;
    	CellTree substituteBase = aNode.getSubstituteBase();
    	if (substituteBase!=null) {
    		compKey = substituteBase.getShortKey();
    	} else {
    		compKey = aNode.getShortKey();
    	}
    	return compKey;
    }
	
	public String getCellTreeId(){
		return cellTreeId;
	}

	public void setCellTreeId(String aCellTreeId){
		this.cellTreeId = aCellTreeId;
	}

	public String getUniqueId(byte[] iId){
			// Concatenates the signed decimal bytes with no separator, e.g. {1, -2, 30} gives
			// "1-230".
			StringBuilder lB = new StringBuilder();
			for ( int i=0; i< iId.length; i++)
			{
				lB.append(iId[i]);
			}
			return lB.toString();		
	}
	
	public void removeChildrenAndUpdateTreeSheet(CATTableTree[] iSheets, CATTableTree iMain)
	{
		// Detaches all children first. Then, if the node has a father, its row is found in column
		// 4 of the main table and deleted from every sheet and from the main table.
		if (CellTreeChild != null ) {
			while (CellTreeChild.size() != 0)
			{
				CellTreeChild.elementAt(0).detachChildren();
			}
		}
		if (NodeFather != null)
		{
			int index_remove =  iMain.getColumn(4).indexOf(this);
			int num_sheet = 0;
			if (iSheets != null){
				num_sheet = iSheets.length;
			}
			for (int i = 0; i< num_sheet && index_remove != -1; i++) {
				iSheets[i].deleteRow(index_remove , false);
			}
			// If the row is not found (-1), no rows are deleted, but the father still drops the
			// node and the removal counter still increments.
			if (index_remove != -1) {
				iMain.deleteRow(index_remove , false);
			}
			this.NodeFather.removeChild(this);
			iMain.incrementCountOfNodesRemoved();
		}
	}

    public int addChildLite(CellTree toAdd, boolean insertPos, List previousNeighbors)
    {
            return -1;
    }

    public int getNbChild()
    {
    	return nbChild;
    }

	public void setMarkedForSelection(boolean isMarkedForSelection) {
		this.isMarkedForSelection = isMarkedForSelection;
		
	}

	public boolean isMarkedForSelection() {
		return isMarkedForSelection;
	}
	
}
