/*
 * Represents one product-structure object, an XNode together with its Node, as a row in a tree or
 * table view. Each node keeps its father, its children in a CellTable, its level, and flags for
 * expansion, visibility and filtering, and it paints its own branch lines, icon and label.
 * Construction classifies the node as document, tech pack or substitute, picks its icon key and
 * the attribute that drives its color, and reads its lock status from the XNode. Opening calls the
 * instance model's expand when the node has not yet been fetched from the server. Otherwise it
 * toggles expansion locally and walks the children through openChild. Child insertion and removal
 * keep nbChild, the lastChildInList flags read by drawTree, and positions in the flattened
 * representation consistent with each other, and several methods run server commands whose results
 * are cached until reset.
 */
package com.lanvebex.vpm.product.catlet.model.object;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.text.StringUtility;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.CellTableComparator;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.editor.EnovEditorInterface;
import com.lanvebex.vpm.command.editor.URLEnovia;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.interfaces.ENOVITreeNode;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.VPMInstanceInterface;
import com.lanvebex.vpm.product.catlet.view.ModifRenderer;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.util.PartDocumentThumbnail;
import com.lanvebex.vpm.util.QSortGeneric;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;

public class CellTreeNode extends CATCell implements CellTree,EnovEditorInterface,ENOVITreeNode
{
	
	/**
	 * Assigned in the constructor from the shared CellTreeMaster.listOfRootTree, so all nodes
	 * consult the same master for filter mode, enabled types, tree structure, color criteria and
	 * the active sheet.
	 */
	private CellTreeMaster myCellMaster; // Reference to the Master to have acess to the Color and the Icon ...
	/**
	 * Shared by all nodes; customizeSheetModeXNode initializes it for the sheet-mode browse to get
	 * the customized attribute list.
	 */
	private static AttributsCustoModel custoModel = new AttributsCustoModel();
	/**
	 * Row height that getSize reports when the node is shown; drawTree's vertical connector lines
	 * are drawn with the same height of 20.
	 */
	private static final int MAX_HEIGHT = 20;
	/**
	 * Loaded once in the static block: branch precedes a leaf's icon, o_branch an expanded node's
	 * icon and f_branch a collapsed node's icon.
	 */
	private static transient ImageIcon branch,f_branch,o_branch;
	/**
	 * Horizontal step added by beginDrawAt, getPreferredSize and drawTree for each tree level
	 * below the first.
	 */
	private static transient int width_branch;
	/**
	 * Captured on the first paint; setBounds and setSize return early until then because the
	 * baseline needs these metrics.
	 */
	private FontMetrics fontMetrics;
	private int textBaseline,fontHeight;
	private Rectangle rectangle = null;
	/**
	 * A value of -1 means the maximum descent has not yet been read from fontMetrics.
	 */
	private int maxDescent=-1;
	/**
	 * Stays true until the first paint, which reads the font metrics and clears it.
	 */
	private boolean first = true;
	private boolean viewInTree = false;
	private boolean viewInPDMView = true;
	/**
	 * lastopen remembers whether the row was shown, so receivePublishEvent can restore that state
	 * after a hide.
	 */
	private boolean isExpanded = false,lastopen;
	/**
	 * Null until the first addChild or addChildLite creates a table with capacity 4; initialize
	 * replaces an existing table with an empty one instead of null.
	 */
	private CellTable CellTreeChild = null; //children
	private int level = 0;
	private CellTree NodeFather = null;
	/**
	 * The constructor passes its level argument here through setType; the tree depth itself is
	 * read from the Node in setNode.
	 */
	private int typeCell;	
	/**
	 * Recomputed by each paint as the end of the drawn label plus 5 pixels, and reported as the
	 * width by getSize.
	 */
	private int myWidth = 60;
	
	private Node nodeMaster = null; // Node 
	/**
	 * Set by paint to the x where the label area begins; selectCellTree accepts points at or to
	 * the right of it.
	 */
	private int editorPosX = 0 ; // Editor facility 
	private Node rootIS=null;//le root de l'instance auquel appartient ce CellTreeNode
	private XNode myXNode = null; //XNode of this node
	private VPMInstanceInterface myInstanceClassModel;
	/**
	 * Shown as a " (n)" suffix after the label when greater than 1; decreaseNumberOfInstance keeps
	 * it at 1 or more.
	 */
	private int numberOfInstance = 1;
	protected BOLockStatus lockStatus;
	private boolean actionOn = false;
	private int statusUpdate = 2;
	private boolean currentInstance = false;
	private Dimension myDimension = new Dimension(0,0);
	private boolean inFilter = true;
	/**
	 * objectIndex points into XNode.Nodes and attributIndex into that Node's AttributeList; paint
	 * applies a color only when both differ from -1.
	 */
	int objectIndex = -1;
	int attributIndex = -1;
	/**
	 * Icon key; for non-leaf nodes getRep appends "_open" or "_close" before asking the master for
	 * the icon.
	 */
	private String typeIcon = "";
	private int widthIcon;
 	/**
 	 * Cached x offset from beginDrawAt; -1 forces recomputation, and both setFather and initialize
 	 * reset it.
 	 */
 	private int beginAt = -1;
	/**
	 * Counted separately from the table size: incremented by the add methods, decremented by
	 * removeChild and reset by initialize.
	 */
	private int nbChild = 0,weight;
	private String key;
	/**
	 * 0 means unsorted; compareTo multiplies the key comparison of the children by their father's
	 * value, so a negative value reverses their order.
	 */
	private int sortedType = 0;
	/**
	 * True once the children have been requested from the server; while it is false, isLeaf
	 * reports a non-leaf so the node can still be opened.
	 */
	private boolean updateFromServer = false;
	/**
	 * Set by the father; drawTree skips the vertical connector below an ancestor that is the last
	 * visible child.
	 */
	protected boolean lastChildInList = false;
	private boolean filterMode = false;
	/**
	 * One-byte fallback key created lazily by getHashKey for a node without a Node.
	 */
	private byte[] hashKey;
	/**
	 * Color of the vertical connector lines drawn by drawTree.
	 */
	private static Color color_b = new Color(66,74,165);
	static {
		branch = new ImageIcon (ImageLoader.loadImagefromClassRoot ("Resources/branch.gif"));
		f_branch = new ImageIcon (ImageLoader.loadImagefromClassRoot ("Resources/f_branch.gif"));
		o_branch = new ImageIcon (ImageLoader.loadImagefromClassRoot ("Resources/o_branch.gif"));
		// Read once; all branch icons share this width in the layout arithmetic.
		width_branch = branch.getIconWidth();
	}
	/**
	 * One-element array reused by getCtxtXRep on every call.
	 */
	private XNode[] ctxtRep;
	/**
	 * Built on the first sort and bound to the children table of that moment; initialize clears it
	 * together with the table.
	 */
	private QSortGeneric qSort;
	private Trace CellTreeNodeTrace = Trace.getInstance("CellTreeNodeTrace");
	/**
	 * When false, paint draws the label in italicFont instead of the regular or modified font.
	 */
	public boolean bAffiliated = true; 
	private Font italicFont = new Font("Helvetica",Font.ITALIC,12); 
	/**
	 * Cleared only while setLockStatus() copies the status read from the XNode, so that value is
	 * not written back to the same XNode.
	 */
	boolean needToUpdateXNodeLockInfo = true;
	private boolean isDoc = false;
	private boolean isTP = false;
	private boolean isSubstitute = false;
	private CellTree substituteBase = null; //Only if this instance is Substitute 
	private boolean islight = true;
	/**
	 * longname, configtitlename and thumbnail are computed on first request and cleared together
	 * by reset.
	 */
	private String longname = null;
	private String configtitlename = null;
	private ImageIcon thumbnail = null;
	private boolean isThumbnailComputed = false;
	private boolean isPastable = false;
	private String computedEffectivity = "";
	private int quantity = -1;
	/**
	 * Set by openCellTree(int) on a collapsed node; the next open then runs the instance-count
	 * check once and clears it.
	 */
	private boolean isWarnUserCheck = false;
	/**
	 * Copied into the widths vector next to each child by sortChildNodes.
	 */
	private int initialRelativePosition = -1;
	/**
	 * Decimal concatenation of the key bytes from getUniqueId; hashCode and equals depend on it.
	 */
	private String cellTreeId;
	private Trace expandCmdOptTrace = Trace.getInstance("ExpandCmdOptNode");
	private Trace colorCodeTrace = Trace.getInstance("ColorCodeTrace");
	private boolean isMarkedForSelection = false;
	/** 
	 * <b> Only for Root that must be create </b>
	 */
	public CellTreeNode (boolean viewInTree,CellTree Father,Node node,int level,Node root,XNode myXNode,VPMInstanceInterface myInstance) {
		// Uses "NAME" as the attribute shown in the tree.
		this(viewInTree,Father,node,level,"NAME",root,myXNode,myInstance);
	}
	public CellTreeNode (boolean viewInTree, CellTree Father, Node node, int level, String AttributeInTree, Node root, XNode myXNode, VPMInstanceInterface myInstance)
	{
		// The master must be assigned first: setXNode reads its color settings and setNode reads
		// its filter mode.
		this.myCellMaster = CellTreeMaster.listOfRootTree;
		// Also copies the visibility into lastopen and into the component's visible state.
		setViewInTree(viewInTree);
		// Stored before setXNode because isInSheetMode checks the instance model to decide whether
		// the XNode gets sheet-mode values.
		putInstanceClassModel(myInstance);
		// Applies sheet-mode values, reads the lock status and computes the color indexes for this
		// XNode.
		setXNode (myXNode);
		rootIS = root;
		// nodeMaster is still null at this point, so the promotion of type 3 to 4 in setType does
		// not apply during construction.
		setType (level);
      	
		// Types 7, 11 and 6 set isDoc, and type 13 or a TechPackVersion XNode sets isTP; both make
		// isLeaf true and are treated as temporary children in the counts of isLeaf and
		// openCellTree.
		if ((typeCell == 7) || (typeCell == 11) || (typeCell == 6))
 	    	{
 	    		CellTreeNodeTrace.println("CellTreeNode constructor: this is a doc/toc/folder");
         		this.isDoc = true; 
         	} else if (typeCell == 13 || (myXNode.Type.equals("ENOVIA_V514TechPackVersion"))) {
             	CellTreeNodeTrace.println("CellTreeNode constructor: this is a Tech Pack");
                this.isTP = true; 
        }
		//DetermineSubstitute Status
		if (myXNode != null && (myXNode.Type.equals("VPMBOPartInstance") || myXNode.Type.equals("VPMBOProductInstance")))
		{
			ProductAttribute[] attr = myXNode.Nodes[myXNode.Nodes.length-1].AttributeList;
			for (int i = 0; i < attr.length; i++)
			{
				if (attr[i].Name.equals("V_issubstitute"))
				{
					this.isSubstitute = new Boolean(VpmUtilities.convertAnyToString(attr[i].Value)).booleanValue();
					break;
				}
			}
		}
		//End. Determine Substitute type
	  	setNode (node);
	  	this.AttributName = AttributeInTree;
	  	setEditable (false);
	  	// setExpandedNode(false) leaves updateFromServer untouched, so it is cleared explicitly to
	  	// make a type 5 node start collapsed and unfetched.
	  	if (this.typeCell == 5)
	  	{
	  		this.setExpandedNode(false);
	  		this.updateFromServer = false;
	  	}
	  	// A one-byte key is the fallback of getHashKey, so such a node keeps a null cellTreeId and
	  	// equals matches it only with itself.
	  	if(getHashKey().length != 1)
	  	{
	  	  cellTreeId= getUniqueId(getHashKey());
	  	}
	}
	public void setAffiliated(boolean bAffiliated)
	{
		CellTreeNodeTrace.println("bAffiliated set to "+bAffiliated);
		this.bAffiliated = bAffiliated; 
	}
	public boolean getAffiliated()
	{
		return this.bAffiliated; 
	}
  	/**
  	 * When retrieve use this identifier
  	 */
  	public byte[] getHashKey() 
    {
      if ( this.nodeMaster != null)
        return this.nodeMaster.UUID;	
 
      if (this.hashKey == null) 
      {
        this.hashKey = new byte[1];
        this.hashKey[0] = (byte)0x00;
      }
      return this.hashKey;
    }
  	public final void setActionOn(boolean actionOn)
  	{
  		this.actionOn = actionOn;
  	}
  	public final boolean isActionOn()
  	{
  		return this.actionOn;
  	}
  	public final boolean isSubstitute()
  	{
  		return this.isSubstitute;
  	}
  	public final CellTree getSubstituteBase()
  	{
  		return this.substituteBase;
  	}
  	public final void setSubstituteBase(CellTree parent)
  	{
  		this.substituteBase = parent;
  	}
	public final void setUpdateStatus(int update)
	{
		this.statusUpdate = update;
	}
	public final int getUpdateStatus()
	{
		return this.statusUpdate;
	}
	public final int getSorted()
	{
		return this.sortedType;
	}
	/**
	 * A nonzero type sorts the children in place through QSortGeneric, which calls
	 * CellTableComparator.compare(CellTree, CellTree) by reflection; the last-child flags are then
	 * recomputed because the last visible child may have moved.
	 */
	public final void setSorted(int sortedType)
	{
		this.sortedType = sortedType;
		if (this.sortedType != 0)
		{
			if (CellTreeChild != null)
			{
				//Init the Q-Sort 
				if (qSort == null)
				{
					qSort = new QSortGeneric(CellTreeChild);
					qSort.setInstanceObject(new CellTableComparator());
					Class[] param = { CellTree.class,CellTree.class };
					qSort.setCompareMethod("compare",param);
				}				 
				qSort.startSort();
			}
			updateLastChild();
		}
	}
	public final void setWeight(int value)
	{
		this.weight = value;
	}
	public final int getWeight()
	{
		return this.weight;
	}
	public Container getParent() {
		return null;
	}
	/**
	 * Stores the status and, unless setLockStatus() is running, writes it back to the XNode.
	 */
	public void setLockStatus(BOLockStatus lockStatus) {
		this.lockStatus = lockStatus;
		if (this.needToUpdateXNodeLockInfo)
		{
			updateXNodeLockInfo();
		}
	}
	/**
	 * Reads the status held in the XNode itself; the flag is lowered around the call so that value
	 * is not written back.
	 */
	private void setLockStatus() {
		BOLockStatus lockStatus = BOLockStatusUtility.getLockStatus(myXNode);
		this.needToUpdateXNodeLockInfo = false;
		setLockStatus(lockStatus);
		this.needToUpdateXNodeLockInfo = true;
	}
	private void updateXNodeLockInfo() {
		// Nothing is written when there is no XNode or no status.
		if (myXNode == null || this.lockStatus == null) {
  	        return;
        }

   		BOLockStatusUtility.updateLockStatus(myXNode,lockStatus);
	}

	public final BOLockStatus getLockStatus()	{
		return this.lockStatus;
	}

	public final void putInstanceClassModel(VPMInstanceInterface myInstanceClassModel)	{
		this.myInstanceClassModel = myInstanceClassModel;
	}

	public final VPMInstanceInterface getInstanceClassModel()	{
		return this.myInstanceClassModel;
	}

	/**
	 * Assume the instance object is in a tree not flattened
	 * Expanded all the node wich they are not represented
	 */
	public void expandPath() {
		CellTree [] array = getPath ();
		int length = array.length;
		boolean myBoolean = false;
		// Stops before the last entry, which is this node itself.
		for (int i = 0; i < length -1 ; i++)
		{
			if (array[i].isExpandedNode() == false)
			{
				myBoolean = true;
				array[i].expandNode();
			}
		}
		if (myBoolean)
		  myCellMaster.getSheetActif(myInstanceClassModel).updateHeight();
	}

	/**
	 * set the select in a general case it is on !! 
	 */
	public void setSelected (boolean selected) 
	{
		// A hidden node is made reachable by expanding its ancestors before it is selected.
		if (selected == true && !viewInTree)
			expandPath();
		super.setSelected (selected);
	}

	public final void modifyLastOpen(boolean value)
	{
		this.lastopen = value;
	}
	public final boolean isFocusTraversable() 
	{
		return false;
	}

	public final int getNumberOfInstance()
	{
		return numberOfInstance;
	}
	/**
	 * Initialize to 1
	 */
	public final void initializeNumberOfInstance()
	{
		this.numberOfInstance = 1;
	}

	/**
	 * Increase the number of instance by 1
	 */
	public void increaseNumberOfInstance()
	{
		this.numberOfInstance++;
	}

	/**
	 * Desincrease
	 */
	public void decreaseNumberOfInstance()
	{
		if (this.numberOfInstance > 1) this.numberOfInstance--;
	}

	public final boolean isViewInTree()	{
		return viewInTree;
	}
	/**
	 * Recomputes the last-visible flags among this node's own children when it is hidden while
	 * marked last, or whenever it is inside the filter.
	 */
	public  void setViewInPDMView(boolean view)
	{
		this.viewInPDMView = view;
		if ((this.viewInPDMView == false) && (this.lastChildInList == true))
			updateLastChild();
 		else if (inFilter)
	 		updateLastChild();
 		
	}
	public final boolean isInPDMView()
	{
		return this.viewInPDMView;
	}
	public void setViewInTree(boolean isVisible) 
	{
		this.viewInTree = isVisible;
		this.lastopen = viewInTree; 
		this.setVisible(viewInTree);
	}
	/**
	 * Filter ON
	 */
	public void setInFilter(boolean isFilter)
	{
		this.inFilter = isFilter;
		if (((this.inFilter == false) && (this.lastChildInList == true) && (NodeFather != null)) || ((this.inFilter == true) && (NodeFather != null ))) 
		{ 
			NodeFather.updateLastChild();
		}
	}

	public final CellTable getListOfChild()
	{
		return this.CellTreeChild;
	}
	public final void setLastChildInList(boolean isLast)
	{
		this.lastChildInList= isLast;
	}
	/**
	 * Clears the flag of each visible child and marks the final visible one; hidden children keep
	 * their flag. Example: A visible, B visible, C hidden gives B as last.
	 */
	public void updateLastChild()
	{
		if (this.CellTreeChild == null) return;
		int length = CellTreeChild.size();
		CellTree node = null;
		for (int i = 0; i < length; i++)
		{
			CellTree child = getChildren(i);
			if (child.isVisibleChild() == true) 
			{ 
				child.setLastChildInList(false); 
				node = child;
			}
		}
		if (node != null) 
		{
			node.setLastChildInList(true);
			expandCmdOptTrace.println("CelltreeNode :: updateLastChild -> "+node.toString()+" setLastChildInList = true");
			
		}
	}
	public final boolean isVisibleChild()
	{
		// viewInTree is not part of this test; only the PDM view and the filter count.
		return (this.viewInPDMView && this.inFilter);
	}
	public final boolean isInFilter()
	{
		return this.inFilter;
	}
	public final void setCurrentInstance(boolean currentInstance)	{
		this.currentInstance = currentInstance;
	}

	public final boolean isCurrentInstance()	{
		return currentInstance;
	}

	public final void setTypeIcon(String key)
	{
		this.typeIcon = key;
	}
	/**
	 * Needs a last Node with a UUID; without one the key is left as it was. The order of
	 * precedence is temporary instance, configured substitute, substitute, configured, and finally
	 * the XNode type.
	 */
	private void defineIcon ()
	{  
		if ((this.myXNode == null) || (this.myXNode.Nodes[this.myXNode.Nodes.length-1].UUID.length == 0))
		{
			System.out.println("CellTreeNode::defineIcon ==> XNode is NULL.");
			return;
		}
		if (this.myXNode.Nodes[this.myXNode.Nodes.length-1].DerivedType.equals("ENOVIA_VPMTempoItemInstance")== true)
		{
			this.typeIcon = "TempoItemInstance";
			return ;
		}
		// Find the value of the attribute 'V512_IsConfigured'
		boolean bIsConfigured = false;
		// The configured flag is read from the first Node, while the substitute flag was read from
		// the last Node.
		if (myXNode.Type.equals("VPMBOPartInstance") || myXNode.Type.equals("VPMBOProductInstance"))
		{
			ProductAttribute[] attr = myXNode.Nodes[0].AttributeList;
			for (int i = 0; i < attr.length; i++)
			{
				if (attr[i].Name.equals("V512_IsConfigured"))
				{
					bIsConfigured = new Boolean(VpmUtilities.convertAnyToString(attr[i].Value)).booleanValue();
					break;
				}
			}
		}
		CellTreeNodeTrace.println("V_issubstitute :"+isSubstitute);
		CellTreeNodeTrace.println("V512_IsConfigured :"+bIsConfigured);
		
		// For a substitute, types 3 and 4 get a part key and type 5 a product key; other types
		// keep their previous key.
		if (bIsConfigured && isSubstitute)
		{
			if ((this.typeCell == 3) || (this.typeCell == 4))
				this.typeIcon = "Configured_Substitute_Part";
			else if(this.typeCell == 5)
				this.typeIcon = "Product_Substitute"; //substitute product 
			
		} else if (isSubstitute)
		{
			if ((this.typeCell == 3) || (this.typeCell == 4))
				this.typeIcon = "Part_Substitute";
			else if(this.typeCell == 5)
				this.typeIcon = "Product_Substitute";
		}
			else if (bIsConfigured)
		{
			this.typeIcon = "Configured_Part";
		} else 
			this.typeIcon = myXNode.Type;
		
	}

	/**
	 * Define the attribut Index
	 */
	private void defineColorCusto()
	{
		// Verify that a attribut which change the colors is available or not !!!
		// Recall : The value of the attribut can be change !!!
		objectIndex = myCellMaster.getIndexCustoColorObject ();
		if ((objectIndex != -1) && (myXNode.Nodes.length > objectIndex))
		{
			objectIndex = objectIndex;
		} else 
			objectIndex = -1;
		if (objectIndex != -1)
		{
	   		attributIndex = myCellMaster.getCustoIndexAttribut(myXNode.Nodes[objectIndex].Type);
	   		Node node = myXNode.Nodes[objectIndex];
	   		int nbAttributs = node.AttributeList.length;
	   		String nameCustoAttribut = myCellMaster.getCustoColorAttribut ();
			// The loop runs only when the cache returned -1, and a found index is stored back in
			// the master under the XNode's type.
			for (int i=0;((i < nbAttributs) && (attributIndex == -1));i++)
				if (node.AttributeList[i].Name.equals(nameCustoAttribut))
				{
					attributIndex = i;
					myCellMaster.setCustoIndexAttribut(myXNode.Type,attributIndex);
					break;
				}
		}
	}
	/**
	 *@return Return the possition in insert in the representation of the PDM
	 */
	public int insertChildInFather (int position,CellTree Father)
	{
		if (NodeFather == null)
		{
			NodeFather = Father;
			lastopen = Father.isExpandedNode();
			level = Father.getLevel()+1;
		}
		if (Father != null)
			return Father.addChild (((CellTree)(this)));
		return -1;
	}

	public final int getLevel()	{
		return this.level;
	}

	/**
	 * A negative level is stored as its absolute value, so -3 becomes 3.
	 */
	public void setLevel(int level)
	{
		this.level = level;
		if (this.level < 0) this.level *= -1;
	}

	public final int getType()	{
		return this.typeCell;
	}

	/**
	 * Type 3 becomes 4 when the Node reports children; the icon key is recomputed after any type
	 * change.
	 */
	public void setType(int newType) 
	{
		this.typeCell = newType;
		if (this.typeCell == 3)
		{
			if (nodeMaster != null)//nodes with children are typed differently
			{
				if (nodeMaster.ChildrenCount > 0)
					this.typeCell = 4;
			}
		}
		defineIcon ();
	}

	/**
	 * The Node stores expansion inverted: NOTEXPANDED leads to setExpandedNode(true), matching
	 * modifyExpandedNode, which writes NOTEXPANDED for true; expanding also marks the node as
	 * fetched.
	 */
	public void setNode (Node myNode) 	{
		this.nodeMaster = myNode;
		if (this.nodeMaster != null)
		{
			this.setLabel(this.nodeMaster.Name);
			setLevel (this.nodeMaster.Level);
			this.filterMode = this.myCellMaster.isFilterMode(this.myInstanceClassModel);
			//Use the expanded status information from the Node to setExpanded.
			if (this.nodeMaster.ExpandedStatus == expandedType.NOTEXPANDED)
				this.setExpandedNode(true);		
			else
				this.setExpandedNode(false);
		}
		else 
			this.setLabel("New Part");
	}

	/**
	 * Documents, tech packs and substitutes are always leaves; an unfetched node is not a leaf;
	 * otherwise the node is a leaf when it has no table or when all of its children are documents
	 * or tech packs, which includes an empty table.
	 */
	public boolean isLeaf() 	{
		//If this is a doc, it must be a leaf in this tree 
		if(this.isDoc)
			return true;
		if(this.isTP)
			return true;
		if(this.isSubstitute)
			return true;
		//Not yet expanded from the server: not known to be a leaf
		if (this.updateFromServer == false)
		{
			return false; 
		}
		
		//If the list of children is null, then the node is a leaf!
		if (this.CellTreeChild == null)
			return true;
		//Check to see if the children present in the below list are Doc. If yes, then 
		//the parent node can be set to be a leaf.
		int count=0; 
		for (int childCount =0; childCount <this.CellTreeChild.size() ;childCount++)
		{
			if (this.CellTreeChild.elementAt(childCount) instanceof CellTreeNode)
			{
				CellTreeNode childNode=(CellTreeNode)this.CellTreeChild.elementAt(childCount);
				if ((childNode.isDoc) || (childNode.isTP))
					count++;
			}
		}
		if (count != this.CellTreeChild.size()) //Children present in the list are not Docs
			return false;

		return true;
	}

	public final Node getNode()	{
		return this.nodeMaster;
	}

	/**
	 * Does nothing while nbChild is 0; with the PCS optimization the last-child flags are
	 * recomputed only when the removed child was last, using a scan from the end.
	 */
	public void removeChild(CellTree child) 	
	{
		if (this.nbChild > 0)
		{
			if(this.CellTreeChild != null)
			this.CellTreeChild.removeElement(child);
			this.nbChild--;
			if (ENOVServerFlags.isClientPCSOptActivated())
	        {
				if( child.isLastChild())
					this.updateLastChildLite(this);
	        }
			else
			    this.updateLastChild();
           
			//If the number of children becomes 0 after the
	 		//deleting operation, the node has also to be reset as node to be non-leaf!
			if(this.nbChild<=0)
			{
				this.nbChild=0;
				if(this.isLeaf() != true)
				{
				   this.updateFromServer=false;
				   this.setExpandedNode(false);
				}
			}
		}
	}

	public int insertChild(CellTree child,int indexInTable) 
	{
		return addChild(child,indexInTable);
	}

	public int addChild (CellTree child) 
	{
		return addChild(child,-1);
	}
	/**
	 * Sets the child's level to this level plus one and returns its offset among this node's
	 * descendants in the flattened representation.
	 */
	private int addChild(CellTree child,int indexInTable)
	{
		if (this.CellTreeChild == null)
		{
			this.CellTreeChild = new CellTable(4);
		}
		child.setLevel (this.getLevel()+1);
		int pos = 0;
		// An index of -1 appends. Example: children A with 2 descendants and B with none;
		// appending C gives indexInTreeRep(2) = 2 + 2 + 0 = 4.
		if ( indexInTable == -1)
		{
			this.CellTreeChild.addElement(child);
			pos = this.indexInTreeRep(nbChild);
		}else
        { 
			this.CellTreeChild.insertElementAt(child,indexInTable);
			pos = this.indexInTreeRep(indexInTable);
        }
		expandCmdOptTrace.println("CelltreeNode :: addChild -> "+child.toString()+" indexInTreeRepLite -> pos = "+pos);
		this.nbChild++;
		updateLastChild();
		return pos;
	}

	/**
	 * Marks this node expanded, which also marks it as fetched.
	 */
	public int addChildWithoutFather(CellTree child)
	{
		int indx= addChild(child);
		this.setExpandedNode(true);
		return indx;
	}
	/**
	 * Counts the children whose XNode is not a TP folder, document revision or TOC, and formats
	 * the singular message for exactly one child and the plural message otherwise, with the level
	 * and the count as arguments; empty when nbChild is 0.
	 */
	public String getToolTip() {
		String displayedToolTip = "";
		if (this.nbChild > 0) {					
		    int numberOfValidChild = 0;
			for (int i=0;i<this.CellTreeChild.size() ;i++){
			    XNode xNodeOfChild = this.CellTreeChild.elementAt(i).getXNode();
				if ((xNodeOfChild != null) && !(xNodeOfChild.Type.equals("ENOVIA_VPMTPFolderVersion") || xNodeOfChild.Type.equals("ENOVIA_VPMDocumentRevision") || xNodeOfChild.Type.equals("ENOVIA_VPMTOCVersion"))){
					numberOfValidChild++;
				}
			}						
			Integer intObject = new Integer(numberOfValidChild);
			if(intObject.intValue() ==1)
				displayedToolTip =  MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("celltreenode.tooltip.child"), new String[] {Integer.toString(this.level), intObject.toString()});				
			else
				displayedToolTip =  MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("celltreenode.tooltip.children"), new String[] {Integer.toString(this.level), intObject.toString()});				
		}

        return displayedToolTip;
	}

	/**
	 * The tooltip always comes from getToolTip, so text set here is ignored.
	 */
	public void setToolTipText(String newtext) {
	}

	public final void setShortKey(String key) 	{
		this.key = key;
	}

	public final String getShortKey()	{
		return key;
	}

	/**
	 * The child's table index plus the descendants of all earlier children. Example: posInTable 1
	 * with a first child of 3 descendants gives 4.
	 */
	private final int indexInTreeRep(int posInTable)
	{
		int pos = posInTable;
		for (int i=0;i<posInTable;i++)
		{
			pos += this.CellTreeChild.elementAt(i).getNumberOfChildren(true);
		}
		return pos;
	}
	/**
	 @return 	index if find other wise -1 
	 */
	public int indexOf(byte[] nodeUUID) 
	{
		int value = -1;
		boolean find = false;
		if ((nodeUUID == null) || (this.CellTreeChild == null)) return value;
		int length = this.CellTreeChild.size();
		for (int i = 0; (i<length)&&(find==false);i++)
			if (UUIDObject.compareOctetSeq(this.CellTreeChild.elementAt(i).getHashKey(),nodeUUID))
			{
				value = i;
				find = true;
			}
		return value;
	}

	public int indexOf(CellTree node) 
	{
		return indexOf(node.getNode(),true);
	}
	/**
	 * Matches when a child's key is the same array object as node.UUID, as for a child built from
	 * that Node; with inRepresentation the table index becomes a flattened offset through
	 * indexInTreeRep.
	 */
	public int indexOf(Node node,boolean inRepresentation)
	{
		int index = -1;
		boolean find = false;
		if ((this.CellTreeChild == null) || (node== null)) return index;
		int length = this.CellTreeChild.size();
		for (int i = 0; (i<length)&&(!find);i++)
			if (this.CellTreeChild.elementAt(i).getHashKey().equals(node.UUID))
			{
				index = i;
				find = true;
			}
		if ((inRepresentation==true)&&(find))
			index = indexInTreeRep(index);
		return index;
	}
	public int isChild(Node node) 
	{
		if (this.CellTreeChild == null)
			return -1;
		if (node == null) return -1;
		return isChild(node.UUID);
	}

	/**
	 * Returns the number of descendants of the matching child, so 0 means found without children
	 * and -1 means not found; the children table must exist.
	 */
	public int isChild(byte[] nodeMasterUid)
	{
		int res = -1;
		boolean find = false;
		int length = this.CellTreeChild.size();
		for (int i = 0; (i<length)&&(find==false); i++)
			if (this.CellTreeChild.elementAt(i).getHashKey().equals(nodeMasterUid))
			{
				res = this.CellTreeChild.elementAt(i).getNumberOfChildren(true);
				find = true;
			}
		return res;
	}

	/**
	 * With true counts all descendants recursively. Example: two children with three children each
	 * give 2 + 6 = 8.
	 */
	public int getNumberOfChildren(boolean moreinfoPlease) {
		if (this.CellTreeChild == null)
			return 0;
		int number = this.CellTreeChild.size();
		int length;
		if (moreinfoPlease)
		{
			length = CellTreeChild.size();
			for (int i=0;i<length;i++)
				number += CellTreeChild.elementAt(i).getNumberOfChildren(moreinfoPlease);
		}
		return number;
	}
	public int getChildNumber()
	{
		return getNumberOfChildren(false);
	}
	public CellTree getChildren(int indObject) 
	{
		if (this.CellTreeChild == null)
			return null;
		return this.CellTreeChild.elementAt(indObject);
	}

	public final boolean isLastChild()	{
		return this.lastChildInList;
	}

	/**
	 * Detaches the node from its father and its children without discarding the table object, so
	 * isLeaf then sees an empty list.
	 */
	public void initialize() {
		//Empty the Cell table, instead of making  it as null
		if(CellTreeChild!=null)
			CellTreeChild = new CellTable(4);
		this.qSort = null;
		this.NodeFather = null;
		this.nbChild = 0;
		this.beginAt = -1;
	}


	/**
	 * The method is call when the object is deleted
	 */
	public boolean detachChildren() 
	{
		// Each child removes itself from this table through its father's removeChild. A child
		// with no father is removed from this table here instead.
		if (this.CellTreeChild != null)
		{
		    // Reads index 0 each time because every pass is expected to take that child out of the
		    // table.
		    while (this.CellTreeChild.size() != 0)
		    {
			    CellTree child = this.CellTreeChild.elementAt(0);
			    if (!child.detachChildren())
				    removeChild(child);
		    }
		}
		// Returns true only when this node removed itself from a father.
		if (NodeFather != null) 
		{
			NodeFather.removeChild(this);
			return true;
		}
		return false;
	}

	public final Node getRoot() {
		return this.rootIS;
	}

	public final void setRoot(Node root)
	{
		this.rootIS = root;
	}

	public final XNode getXNode()
	{
		return this.myXNode;
	}

	/**
	 * Sheet-mode values are written into the given XNode before it is stored; the lock status and
	 * color indexes are then recomputed, with color coding or the custom color attribute chosen by
	 * a server flag.
	 */
	public void setXNode(XNode myXNode) 
	{
		if (isInSheetMode())
			customizeSheetModeXNode(myXNode);
		this.myXNode = myXNode;
		setLockStatus();
		if (ENOVServerFlags.isColorCodingEnabled())
			// If color coding is the scenario being achieved. Defines object Index
			// and attribute Index that linked to the XNode.
			defineColorCodeCusto();
		else
		   defineColorCusto ();
	}
	/**
	 * Asks the attribute filter model for the "read" descriptions of the object and flattens them
	 * into one array.
	 */
	private AttributeIDL[] getXNodeAttributes(XNode xNode)
	{
		CompoundQueryObject cqo = xNode.convertToCompoundQueryObject();
		AttributeIDL [] attributesInExpand = null;
		DescriptionIDL [] myDescriptionIDL;
		myDescriptionIDL = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList (cqo,"read");		
		attributesInExpand = mergeAttributes(myDescriptionIDL);
		return attributesInExpand;
	}
	/**
	 * For each attribute of each Node, copies the value of the first entry whose objectindex
	 * equals the Node type and whose name equals the attribute name; attributes without a match
	 * keep their value.
	 */
	private void populateSheetModeXNode(XNode xNode,AttributeIDL[] attributes)
	{
		if ((xNode == null) || (attributes == null)) return;
		int length = xNode.Nodes.length;
		int length2 ;
		boolean myBoolean;
		
		for (int i = 0;i < length;i++)
		{
			length2 = xNode.Nodes[i].AttributeList.length;
			for (int j=0;j < length2; j++)
			{
				myBoolean = false;
				for (int k=0;(k<attributes.length)&&(!myBoolean);k++)
				{
					if (attributes[k].objectindex.equals(xNode.Nodes[i].Type) && attributes[k].attributename.equals(xNode.Nodes[i].AttributeList[j].Name))
					{
						myBoolean = true;
						xNode.Nodes[i].AttributeList[j].Value = attributes[k].value;
					}
				}
			}
		}
	
	}
	/**
	 * The seq attributes are populated from the XNode before the custo model is initialized, and
	 * values are copied back only when customization returns at least one attribute.
	 */
	private void customizeSheetModeXNode(XNode xNode) 
	{
		AttributeIDL[]  attributes = getXNodeAttributes(xNode);
		AttributsCustoModel.populateSeqAttributes(attributes,xNode);
		attributes = custoModel.init("CATVpmVDABrowse","ENOVIA_SheetMode",null,attributes,null).getAttributes();
		if ((attributes != null) && (attributes.length > 0))
		{
			populateSheetModeXNode(xNode,attributes);
		}
	}
	
	/**
	 * Concatenates the attributes of all descriptions, in order.
	 */
	private AttributeIDL[] mergeAttributes(DescriptionIDL [] description)
	{
		int length = description.length;
		Vector myVector = new Vector();
		for (int i = 0; i < length ; i++)
			for (int j=0; j < description[i].description.length;j++)
				myVector.addElement(description[i].description[j]);
		AttributeIDL [] attributes = new AttributeIDL[myVector.size()];
		for (int i=0;i<myVector.size();i++)
			attributes[i]= (AttributeIDL)myVector.elementAt(i);
		return attributes;
	}
	private boolean isInSheetMode() {
		boolean value = false;
		if ((myInstanceClassModel != null) && 
			(myInstanceClassModel instanceof ItemInstanceModel)) { 
			value =((ItemInstanceModel)myInstanceClassModel).getExpandSheetMode();
		}
		return value;
	}
	public final CellTree getFather()	{
		return this.NodeFather;
	}

	public final CellTree getCellTreeFather() {
		return this.NodeFather;
	}

	/**
	 * A null father is ignored; a new father resets the cached draw offset.
	 */
	public void setFather(CellTree newFather) 
	{
		if (newFather != null)
		{
		 	this.NodeFather = newFather;
		 	this.beginAt = -1;
		}
	}


	/**
	 * Width is the tree offset derived from the father plus the icon width, 15 pixels and the
	 * label width. Example: a level-0 father at 0 with a 16-pixel icon, a 16-pixel icon and a
	 * 40-pixel label give 8 + 16 + 15 + 40 = 79.
	 */
	public Dimension getPreferredSize()
	{
		// getSize returns this node's own Dimension object, so the width set here is written into
		// that same object.
		Dimension dimension = getSize();
		if ((myCellFont != null)&& mylabel.length()>0)
		{
			FontMetrics myTool = Toolkit.getDefaultToolkit().getFontMetrics(myCellFont);
			
			int widthTree = 0;
			if (NodeFather != null)
			{
		   		if (NodeFather.getIconWidth() == 0)
		   			NodeFather.initializeIconWidth();
		   		if (NodeFather.getLevel() == 0)
		   			widthTree = NodeFather.beginDrawAt()+NodeFather.getIconWidth()/2; //Taille ICON mere indication de la collone
		   		else
		   			widthTree = NodeFather.beginDrawAt()+width_branch+NodeFather.getIconWidth()/2;
			}
		   
		   	dimension.width = widthTree+getRep().getIconWidth()+15+ //Icon of the child and symbols related
		   					  SwingUtilities.computeStringWidth (myTool, mylabel);
		}
		return dimension;
	}

	/**
	 * Height 20 only when the node is shown, its type is enabled in the master, and it is in the
	 * PDM view and the filter; 0 otherwise, which hides the row.
	 */
	public Dimension getSize()
	{
		myDimension.width = this.myWidth;
		if ((this.viewInTree)&&(this.myCellMaster.isEnableType(myInstanceClassModel,typeCell))&&(this.viewInPDMView)&&(this.inFilter))
			myDimension.height=MAX_HEIGHT;
		else
			myDimension.height=0;
		return myDimension;
	}

	public Dimension getMinimumSize() {
		return getSize();
	}

	public Rectangle getBounds()
	{
		if (rectangle == null)
			rectangle = new Rectangle(0,0,0,0);
		return rectangle;
	}

	public void setBounds(Rectangle r)
	{
		setBounds(r.x,r.y,r.width,r.height);
	}

	/**
	 * The baseline is computed only after the first paint. Example: height 20, font height 15, max
	 * descent 3 gives 10 + 7 - 3 = 14.
	 */
	public void setBounds(int x,int y, int width, int height) 
	{
		if (rectangle == null)
			rectangle = new Rectangle(x,y,width,height);
		else
		{
			rectangle.x = x;
			rectangle.y = y;
			rectangle.width = width;
			rectangle.height = height;
		}
		if (first)
			return;
		if (maxDescent==-1)	
			maxDescent = fontMetrics.getMaxDescent();
		
		textBaseline = (rectangle.height>>1)+(fontHeight>>1) - maxDescent;

	}

	public void setSize(Dimension new_size)	{
		setSize(new_size.width,new_size.height);
	}

	public void setSize(int width, int height)
	{
		if (first)
			return;
		if (rectangle == null)
			rectangle = new Rectangle(0,0,width,height);
		else
		{
			rectangle.width = width;
			rectangle.height = height;
		}
		if (maxDescent==-1)	
			maxDescent = fontMetrics.getMaxDescent();
		
		textBaseline = (rectangle.height>>1)+(fontHeight>>1) - maxDescent;
	}

	public void paint(Graphics g, Rectangle area)
	{
		// Nothing is painted without graphics, for a hidden node, or when the key, which setLabel
		// keeps equal to the label, is blank.
		if ((g==null) || (!viewInTree))
			return;
		if (0 == key.trim().length()) {
			return;
		}
		if (this.first) 
		{
			fontMetrics = g.getFontMetrics(g.getFont());
			this.first = false;
				fontHeight = fontMetrics.getHeight();
				if (maxDescent==-1)
					maxDescent = fontMetrics.getMaxDescent();
		}
		textBaseline = (area.height>>1)+ (fontHeight>>1) - maxDescent;
		// Update the colors from the customized attribute
		if ((this.attributIndex!=-1)&&(this.objectIndex!=-1))
		{ 
			Node node = myXNode.Nodes[objectIndex];
	   		// Code for color coding scenario
   			if (ENOVServerFlags.isColorCodingEnabled())
   			{
	   			// Sequences give their last element and dates the dd/MM/yyyy format, so the master
	   			// compares the same text as in defineColorCodeCusto.
	   			String value = getAttributeValue(node, attributIndex);
	   			// Get the color of the Object based on the attribute value.
		   		Color color = myCellMaster.getColor(node.Type, node.DerivedType, node.AttributeList[attributIndex].Name,value);
		   		if (colorCodeTrace.getActive()) {
		   			colorCodeTrace.println("Value in paint =>"+value);
		   			colorCodeTrace.println("Get Color For "+node.AttributeList[attributIndex].Name +" ="+ color);
		   		}
		   		if (color != null)
		   		{
		   			if (this.isSelected())
		   				this.background = color;
		   			else 
		   				this.foreground = color;
		   		}
	   		}
	   		// Code for CUSTOM scenario
	   		else 
	   		{

		   		// A sequence attribute contributes its last element and other values their string
		   		// form; the Any's read position is then reset after the conversion.
		   		String value = "";

		   		
		   		if(node.AttributeList[attributIndex].Value.type().kind().value() == TCKind._tk_sequence)
		   		{
		   			String[] seqValues = VpmUtilities.convertSequenceToStringArray(node.AttributeList[attributIndex].Value);
		   			if(seqValues != null)
		   			{
		   				int nbOfAttrValues =seqValues.length;
		   				if(nbOfAttrValues > 0)
		   				value=seqValues[nbOfAttrValues-1];
		   			}
		   		}
		   		else
		   			value = VpmUtilities.convertAnyToString(node.AttributeList[attributIndex].Value);
	        	
		   		_OrbixWeb.Any(node.AttributeList[attributIndex].Value).resetPosition();
	    	
		   		if (myCellMaster.getColorByCriteria(value) != null)
		   		{
		   			if (this.isSelected())
		   				this.background = myCellMaster.getColorByCriteria(value);
		   			else 
		   				this.foreground = myCellMaster.getColorByCriteria(value);
		   		}
	   		}
		}
		// A selected row is filled with the look-and-feel tree selection color before the tree and
		// label are drawn.
		if (this.isSelected())
		{
			background = UIManager.getColor("Tree.selectionBackground");
			g.setColor(background);
			g.fillRect(area.x,area.y,area.width,area.height);
		}	
		// Returns the x where the icon ends, relative to the area.
		int widthTree = drawTree (g,area);
		g.setColor(foreground);
		if(this.getAffiliated()==false)
		{
			CellTreeNodeTrace.println("Setting font to italics for "+this.toString(),2);
			g.setFont(italicFont);
		}
		else
		{
			CellTreeNodeTrace.println("Setting font to regular for "+this.toString(),2);
			g.setFont(this.isModified()?myModifRenderer.getFont():myCellFont); //Set to default font
		}
		
		
		// Example: label "Bolt" with three instances is drawn as "Bolt (3)".
		String strToDraw = this.mylabel;
		if(numberOfInstance>1)
		{
		    strToDraw += " ("+Integer.toString(numberOfInstance)+")";
		}
// Draw the string name :
		g.drawString (strToDraw,area.x+widthTree+20,area.y + textBaseline - 0);
		if (isModified() && myModifRenderer.isUnderline())
		{
			int xPos = area.x+widthTree+20;
			int yPos = area.y + textBaseline +(g.getFontMetrics(g.getFont())).getDescent()+1;
			g.drawLine (xPos, yPos, xPos+ 
				SwingUtilities.computeStringWidth(g.getFontMetrics(g.getFont()), strToDraw), yPos);
		}
		//End Draw the string
		editorPosX = area.x + widthTree + 10; //10 = java sep iconByString, 20 = vpm sep
		myWidth = editorPosX + 
			   SwingUtilities.computeStringWidth (fontMetrics,strToDraw)+5;
		// The current instance is marked with a line under its label.
		if (this.currentInstance)
			g.drawLine (area.x+widthTree+20,area.y+textBaseline+3,area.x+myWidth+10,area.y+textBaseline+3);
	}

	public final int getIconWidth()	{
		return widthIcon;
	}

	/**
	 * Chooses the icon the same way as getRep; fathers call it on children whose width is still 0
	 * because they have not been painted.
	 */
	public void initializeIconWidth() {
		Object img = null;
		XNode xnode = this.getXNode();
		if (!(isLeaf()))
		{
			if (this.isExpanded)
		    	img = myCellMaster.getIcon(this.typeIcon+"_open");
			else
				img = myCellMaster.getIcon(this.typeIcon+"_close");
		} else
		{
	     	img = myCellMaster.getIcon(xnode);
		}
		widthIcon = ((ImageIcon)(img)).getIconWidth ();
	}
	/**
	 * Computes, once, the horizontal offset where this node starts drawing,
	 * from the offset and icon width of the father.
	 */
	public int beginDrawAt() 
	{
		 int widthTree;
		// Recursive up the fathers: a level-0 father contributes half its icon width and a deeper
		// father also width_branch. Example: root at 0 with a 16-pixel icon puts its children at
		// 8.
		if (this.beginAt != -1)
			return this.beginAt;
		if (NodeFather != null) 
		{
			if (NodeFather.getIconWidth() == 0)
				NodeFather.initializeIconWidth();
		   	if (NodeFather.getLevel() == 0)
		   		widthTree = NodeFather.beginDrawAt()+NodeFather.getIconWidth()/2; //Taille ICON mere indication de la collone
		   	else
		   		widthTree = NodeFather.beginDrawAt()+width_branch+NodeFather.getIconWidth()/2;
		} else 
			widthTree = 0;
		this.beginAt = widthTree ;
		return widthTree;
	}

	/**
	 * @modify The method always return the icon associated !!
	 */
	protected final ImageIcon getRep()
	{
		Object img = null;
		XNode xnode = this.getXNode();
		// A non-leaf asks the master for typeIcon plus "_open" or "_close"; a leaf asks for the
		// icon of its XNode.
		if (!(isLeaf()))
		{
			if (this.isExpanded)
		    	img = myCellMaster.getIcon(this.typeIcon+"_open");
			else
				img = myCellMaster.getIcon(this.typeIcon+"_close");
		} else
		{
	     	img = myCellMaster.getIcon(xnode);
		}
		return ((ImageIcon)(img));
	}

	/**
	 * In tree mode draws the ancestors' connector lines, then a branch icon followed by the node
	 * icon, or only the icon for the root; in flat mode draws the icon at the area's left edge.
	 * Returns the tree offset plus the icon width.
	 */
	private final int drawTree(Graphics g,Rectangle rectangle)
	{
		int result=0;
		int widthTree = 0;
		
		ImageIcon img = getRep();
		int widthRep = img.getIconWidth ();
		widthIcon = widthRep;
		
		
		if (myCellMaster.getTreeStructure(this.myInstanceClassModel))
		{
		   	// Bounds the climb: a node at level 3 passes through at most two ancestors, each
		   	// drawing a line unless it is the last visible child of its father.
		   	int numberOfLevel = this.level - 2;
		   	CellTree curFather = null,curNode = null;
		   	if (NodeFather != null)
		   	{
		   		if (NodeFather.getIconWidth() == 0)
		   			NodeFather.initializeIconWidth();
		   		if (NodeFather.getLevel() == 0)
		   			widthTree = NodeFather.beginDrawAt()+NodeFather.getIconWidth()/2; //Taille ICON mere indication de la collone
		   		else
		   			widthTree = NodeFather.beginDrawAt()+width_branch+NodeFather.getIconWidth()/2;
		   		curNode = NodeFather.getFather();
		   		if ((curNode != null)&&(curNode.getIconWidth() == 0))
		   			curNode.initializeIconWidth();
		   	}
		   	curFather = NodeFather;
		  	g.setColor(color_b);
		   	while (((curNode != null)&&(numberOfLevel >= 0)))
		   	{
		   		if (!curFather.isLastChild())
		   			g.drawLine (rectangle.x + curFather.beginDrawAt()+4,rectangle.y,rectangle.x + curFather.beginDrawAt()+4,rectangle.y+20);
		   		numberOfLevel--;
		   		curFather = curNode;
		   		curNode = curNode.getFather();
		   	}
		   	if (this.level == 0)
		   	{ // case of the ROOT
		   		img.paintIcon(null, g,rectangle.x+widthTree,rectangle.y);
		   		result = widthTree;
		   		this.beginAt = widthTree;
		   	} else if (isLeaf())
		   	{
		   		branch.paintIcon(null, g,rectangle.x+widthTree,rectangle.y);
		   		result = widthTree;
		   		this.beginAt = widthTree;
		   		img.paintIcon(null, g,rectangle.x+widthTree+width_branch,rectangle.y);
		   	} else 
		   	{
		   		if (this.isExpanded)
		   		{
		   			o_branch.paintIcon(null, g,rectangle.x+widthTree,rectangle.y);
		   		} else
		   			f_branch.paintIcon(null, g,rectangle.x+widthTree,rectangle.y);
		   		img.paintIcon(null, g,rectangle.x+widthTree+width_branch,rectangle.y);
		   	}
		} else 
		{
		   	img.paintIcon(null, g,rectangle.x+widthTree,rectangle.y);
		}
		return widthTree+widthRep;
	}
	/**
	 * key follows the label so sorting and paint's blank check use the displayed text.
	 */
	public void setLabel(String newText)
	{
		super.setLabel(newText);
		key = this.mylabel;
	}
	public void openCellTree ()
	{
		this.openCellTree(true);
	}
	/**
	 * Opening a collapsed node this way requests the instance-count check.
	 */
	public void openCellTree (int level)
	{
		if(this.isExpanded==false)
			this.isWarnUserCheck=true;
		this.openCellTree(true,level);	
	
	}
	public void openCellTree (boolean init)
	{
		this.openCellTree(init,1);
	}
	/**
	 * Clears the fetched flag so the children are requested from the server again.
	 */
	public void reopenCellTree (boolean init,int level)
	{
		CellTreeNodeTrace.println("reopenCellTree(): checkNumberChild = "+init+", level = "+level);
		updateFromServer=false;
		this.openCellTree(init,level);	
	}
	/**
	 * A leaf is skipped when init is true; the instance-count check may cancel the open when it
	 * returns nonzero; the busy cursor's count is saved, reset and restored around the work.
	 */
	public void openCellTree (boolean init,int level)
	{
		CellTreeNodeTrace.println("enter openCellTree(): checkNumberChild = "+init+", level = "+level);
		if (this.isLeaf()&&init)
			return;
		if(ENOVServerFlags.isOpenInPEOptimizationActivated())
		{
			if (this.isWarnUserCheck)
			{
				if((this.myInstanceClassModel instanceof ItemInstanceModel) && (this.isExpanded==false)) 
				{
					this.isWarnUserCheck=false;
					if(isExpandedFromServer()==false)
					{
						Vector rootNode=new Vector(); 
						rootNode.addElement(this.myXNode);
						if(((ItemInstanceModel)this.myInstanceClassModel).checkInstanceCount(rootNode,false,false,false)!=0)
							return;
					}
				}
			}
		}	
		int cursorCount=0;
		if (ENOVServerFlags.isBusyCursorActivated())
		{
			cursorCount = CommonSupport.getWaitCursorCount();
			if (cursorCount>0)
				CommonSupport.resetWaitCursorCount();
			CommonSupport.showWaitingCursor();
		}
		// When every child is a hidden document or tech pack, the node is treated as unfetched so
		// the server is asked again.
		if (this.CellTreeChild!= null)
		{
			int countTempNode=0;
			//Taken into consideration to avoid calls to the server if not needed.
			for (int i =0; i <this.CellTreeChild.size() ;i++)
    		{
    			if((getChildren(i).isViewInTree()==false)&&(getChildren(i) instanceof CellTreeNode))
    			{
    				if((((CellTreeNode)getChildren(i)).isDoc == true) || (((CellTreeNode)getChildren(i)).isTP == true))
    				{	
    					countTempNode++;
    				}	
    			}
    		}
    		if (countTempNode == this.CellTreeChild.size())
    		{
    			//If the children are only temp node set the flag that the node
    			//has to be refreshed in the Server.
    			this.updateFromServer=false;
    		}	
		}
		
		// The flags are set before calling expand, so the node already counts as expanded and
		// fetched while the model adds the children.
		if (!isExpandedFromServer())
		{
			CellTreeNodeTrace.println("openCellTree(): isExpandedFromServer() = false");
				this.actionOn = true;
				setExpandedNode (true);
				this.updateFromServer = true;
				// Refreshes the cached filter mode from the master before expanding.
				if (this.filterMode != myCellMaster.isFilterMode(myInstanceClassModel))
				{
					this.filterMode = myCellMaster.isFilterMode(myInstanceClassModel);
				}
             	myInstanceClassModel.expand(myXNode,true,level);
		} else
		{
			CellTreeNodeTrace.println("openCellTree(): isExpandedFromServer() = true");
			int minusLevel = 0;
			if(this.isExpanded)
			{
				minusLevel = 1;
			}
 			// A fetched node toggles its expansion; children are opened with the absolute target
 			// depth, this level plus level, or a very large depth when level is -1. Example: level
 			// 3 with level 2 targets 5.
 			this.setExpandedNode(!(this.isExpanded));
			if (this.CellTreeChild != null) {
				int gradLevel= this.getLevel()+(( level != -1)?level:1000000);
				CellTreeNodeTrace.println("openCellTree(): level, askedLevel = "+level+", "+gradLevel);
				for (int i = 0; i < this.CellTreeChild.size(); i++)
	            {
	           		getChildren(i).openChild(gradLevel);
	          	}
				this.myCellMaster.getSheetActif(this.myInstanceClassModel).setUpdateTreeHeightPosition(this);
			}
		}
		if (ENOVServerFlags.isBusyCursorActivated())
		{
			CommonSupport.hideWaitingCursor();
			CommonSupport.setWaitCursorCount(cursorCount);
		}
	}
	public final void setFilterObject(boolean filter)
	{
		this.filterMode = filter;
	}
	public final boolean isFilterObject()
	{
		return this.filterMode;
	}
	public final boolean isExpandedFromServer()
	{
		return this.updateFromServer;
	}
	public boolean selectCellTree(Point pel)
	{
	// The point must be in the space provokate by the cell
		if (pel.x >= this.editorPosX )
			return true;
		return false;
	}
	public CellTree [] getCellTreePath ()
	{
		return getPath();
	}
	/**
	 * Returns the nodes from the root down, sized level plus one. Example: level 2 gives
	 * grandfather, father, this; with fewer ancestors than the level the leading entries stay
	 * null.
	 */
	public CellTree [] getPath ()
	{
		int sizeTree = this.getLevel ()+1,level_res = 1;
		CellTree [] array = new CellTree [sizeTree];
		CellTree node = this;
		while ((level_res<=sizeTree)&&(node!= null))
		{
			array[sizeTree-level_res] = node;
			node = node.getFather();
			level_res++;
		}
		return array;
	}
	/**
	 * Writes NOTEXPANDED for true and EXPANDED for false, the inverse mapping that setNode reads.
	 */
	public void modifyExpandedNode(boolean isExpandedTmp)
	{
		if (nodeMaster != null)
		{
			if (isExpandedTmp)
				this.nodeMaster.ExpandedStatus = expandedType.NOTEXPANDED;
			else
			   this.nodeMaster.ExpandedStatus = expandedType.EXPANDED;
		}
	}
	/**
	 *  ROLE  :  Represent the real status of the instance
	 */
	public void setExpandedNode(boolean isExpandedTmp)
	{
		this.isExpanded = isExpandedTmp;
		if((updateFromServer == false) && (this.isExpanded))
			updateFromServer=true;
		modifyExpandedNode(isExpandedTmp);
	}
	public final boolean isExpandedNode()
	{
		return this.isExpandedNode(false);
	}
	/**
	 * With test true, a collapsed node also counts as expanded when any child is shown.
	 */
	public final boolean isExpandedNode(boolean test)
	{
		if (this.isExpanded) return true;
		
		if (test)
		{
				for (int i=0;i<getChildNumber();i++)
					if (getChildren(i).isViewInTree())
						return true;
		}
		return this.isExpanded;
	}
	/**
	 Shows this node and opens its children
	 */
	public void expandNode(){

		this.setViewInTree(true);
		if (this.isExpanded == false)
			this.modifyExpandedNode(false);
		else modifyExpandedNode(true);
		int max = getChildNumber();
		for (int i=0;i<max;i++)
			if (!getChildren(i).isViewInTree() || !lastopen)
				getChildren(i).openChild(); 
			
	}

	public void openChild() {
		openChild(1);
	}
	/**
	 * For an enabled type, a shown node is hidden and its shown children recurse, while a hidden
	 * node is shown and, unless it is a document or tech pack, marks its father expanded. A
	 * disabled type hides itself and shows all its descendants. The level is passed unchanged to
	 * the recursive calls.
	 */
	public void openChild(int level)
	{
		    CellTreeNodeTrace.println("\n ==> CellTreeNode / openChild : toLevel = "+level);
		    if (this.myCellMaster.isEnableType(this.myInstanceClassModel,typeCell))
        	{
		      CellTreeNodeTrace.println("\t Enable Type : viewInTree, lastopen = "+this.toString() + " / "+ this.viewInTree + ", "+this.lastopen);
        	  if (this.viewInTree)
                {				
                	 if ( (this.isDoc ) || (this.isTP) )
				      {
				      	 // Documents and tech packs follow their father's visibility instead of
				      	 // toggling.
				      	 this.setViewInTree(this.NodeFather.isViewInTree());
					  }
					 else
				      {
				        this.setViewInTree(false);
				        for (int i=0;i<getChildNumber();i++)
						          if (getChildren(i).isViewInTree())
							           getChildren(i).openChild(level);
				      }		
              }	
        	  else 
        	  {
                  setViewInTree(true);
        		  if (this.NodeFather != null && (! this.isDoc) && (! this.isTP))
        		      this.NodeFather.setExpandedNode(viewInTree);
        		  for (int i=0;i<getChildNumber();i++){
        			  // Children recurse when this node is expanded, and document or tech pack
        			  // children recurse in every case.
        			  if (  isExpandedNode()
        				||(getChildren(i) instanceof CellTreeNode &&((((CellTreeNode)getChildren(i)).isDoc == true) || (((CellTreeNode)getChildren(i)).isTP == true)))) //To enter inside in the recursion if the children is temp object.
        				  getChildren(i).openChild(level);
        		  }
        	  }
             }
             else
             { 
            	 CellTreeNodeTrace.println("\t NOT Enable Type : viewInTree, lastopen = "+this.toString() + " / "+ this.viewInTree + ", "+this.lastopen);
            	 this.setViewInTree(false);
            	 this.lastopen=true;
            	 publishEvent(true);
               
             }
	}
    /**
     * Propagates the visibility event to all the descendants
     */
    public void publishEvent(boolean visible) 
    {
        if (CellTreeChild != null)
        {
            int numberChild = CellTreeChild.size();
            for (int i=0;i<numberChild;i++)
            {
            	CellTreeChild.elementAt(i).receivePublishEvent(visible);
                if (CellTreeChild.elementAt(i).getNumberOfChildren(false) > 0)
                	CellTreeChild.elementAt(i).publishEvent(visible);
            } 
        }
    }
    /**
     * On hide, a node whose father is shown takes its remembered lastopen state, otherwise it is
     * hidden while lastopen is kept; on show it is simply shown. The hide case requires a father.
     */
    public void receivePublishEvent(boolean visible)
    {
     	if (visible == false)
     	{
		    boolean bEvent = this.lastopen;
		    if ((this.NodeFather.isViewInTree())) this.setViewInTree(bEvent); else {setViewInTree(false);this.lastopen = bEvent;}
     	}
     	else
     	{
     		setViewInTree(true);
     	}
    }
	/**
	 * typeCell is passed as the constructor's level argument and the root is null; the constructor
	 * does not store the Father argument, so the copy has no father.
	 */
	public Object copyObject() 	{
		CellTreeNode newNode = new CellTreeNode(this.viewInTree,NodeFather,this.nodeMaster,this.typeCell,this.AttributName,null,this.getXNode(),this.myInstanceClassModel);
		newNode.level = this.level;
		return newNode;
	}

	public final String toString() 	{
		return mylabel;
	}
    /**
     * Depends only on cellTreeId, which equals also requires to match.
     */
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.cellTreeId == null) ? 0 : this.cellTreeId.hashCode());
        return result;
    }

	/**
	 * Two nodes are equal when they have the same id, the same level
	 * and fathers with the same ids up to the root.
	 */
	public boolean equals(Object obj) {
	    boolean isEq = true;
        
        if (obj == this) return true;
        if (obj instanceof CellTree)
        {   boolean isSame = (cellTreeId != null) && cellTreeId.equals(((CellTree) obj).getCellTreeId());
            if(isSame) {
	        	CellTree a = ((CellTree)obj);
	        	if (this.level != a.getLevel()) return false;
	        	CellTree a2 = this.getFather();
	        	CellTree b2 = a.getFather();
	        	if ((a2 == null) && (b2 != null)) return false;
	        	else if ((a2 != null) && (b2 == null)) return false;
	        	while (((a2 != null) && (b2 != null)) && (isEq))
	        	{
	        	    isEq = a2.getCellTreeId().equals(b2.getCellTreeId());
	        		a2 = a2.getFather();
	        		b2 = b2.getFather();
	        		if ((a2 == null) && (b2 != null)) return false;
	        		else if ((a2 != null) && (b2 == null)) return false;
	        	}
            	
            	return isEq && isSame; // to return true, the both cellTreeId and father child link must be same.
            }
            else return false;
        }   
        else 
	    return false;
	}
	/**
	 * The key is the short key of the substitute base when present, else the node's own,
	 * multiplied by the father's sort type (1 without father); ties go to compareSubstitutePart so
	 * a substitute follows its base part.
	 */
	public int compareTo (Object obj1) 
	{
		int moreFactor = 1;
		if (NodeFather != null)
		{
			moreFactor = NodeFather.getSorted();
		}
		String key = obj1.toString ();
		int nOffset = getComparisonKey(this).compareTo(getComparisonKey((CellTree)obj1)) * moreFactor;
		if (nOffset == 0)
		   nOffset = compareSubstitutePart(this,(CellTree)obj1);
		return nOffset;
	}
	public String getContentType()
	{
		return "Enovia"+"/"+VpmConstants.getTypeObjectCall(getType());
	}	
	public final String getURLRep()
	{
		// This virtual method is call only if the OBJECT REPRESENTATION use the Object DIRECTLY.
		return "";
	}
	/**
	 * Built from the XNode type and the UUID of its last Node.
	 */
	public URLEnovia getURL() 
	{
		return new URLEnovia (myXNode.Type,myXNode.Nodes[myXNode.Nodes.length-1].UUID);
	}
	/**
	 * The same array is returned each call with its element refreshed, so callers share it.
	 */
	public XNode[] getCtxtXRep ()
	{
		if (ctxtRep == null)
			ctxtRep = new XNode[1];
		ctxtRep[0] = getXNode();
		return ctxtRep;
	}
	
    public void setModified(boolean modified) {
        super.setModified(modified);
    }
    public void setModifRenderer(ModifRenderer modifRenderer) {
        super.setModifRenderer(modifRenderer);
    }
    
    /**
     * Configurable objects, handlers, product types, category specs, programs and temporary
     * instances return null. Otherwise the lock transitions are requested, then the lock status;
     * the status is stored only when the "Script" system property is set.
     */
    public String getLockType(LogonEvent event) {
        String lockType = null;

        XNode xNode = getXNode();
        String xNodeType = xNode.Type;

        if (xNodeType.equals("ENOVIA_CFGABLE_OBJECT")
        || xNodeType.equals("ENOVIA_CFHANDLER")
        || xNodeType.equals("ENOVIA_PRODUCTTYPE")
        || xNodeType.equals("ENOVIA_CATEGORYSPEC")
        || xNodeType.equals("ENOVIA_PROGRAM")
        || xNode.Nodes[xNode.Nodes.length-1].DerivedType.equals("ENOVIA_VPMTempoItemInstance"))
        {
            return lockType;
        }

        BOLockStatus[] lockStatus = null;

        XNode[] objectNodeArray = new XNode[1];
        objectNodeArray[0] = xNode;

        try {
        	String[] LockTransitionsArray = null;
        	        	

        	 ENOVIAppCommand getLockTransitionsCommand =ENOVAppCommandFactory.createCommand("VDPGetLockTransitions");
        	 getLockTransitionsCommand.setXNodeParameter("Param0", xNode);
        	 if(getLockTransitionsCommand.execute())
        	 {
        	 	CATStringList list_lckTransitions = getLockTransitionsCommand.getStringListResult("Result");
        		 if (list_lckTransitions != null)
        	        {
        	             LockTransitionsArray = new String[list_lckTransitions.size()];
        	                
        	             // The string list is read from index 1 to its size, into array slots
        	             // starting at 0.
        	             for (int i = 1; i <= list_lckTransitions.size(); i++) 
        	             {
        	             	LockTransitionsArray[i - 1] = (String) list_lckTransitions.get(i);
        	             }
        	        }
        	 }
        	 else
        	 {
        	 	VpmUtilities.displayVPMErrorDialog(getLockTransitionsCommand.getMessages());
        	 }
        	
            // Lock status is requested only when transitions were returned and the list is
            // non-empty; otherwise the result is "no_lock".
            if (LockTransitionsArray != null && (LockTransitionsArray == null
            || LockTransitionsArray.length != 0)) {

                int count = objectNodeArray.length;
                BObjectKey[] objectkeyArray = new BObjectKey[count];

                // For a doc file the key uses the document revision type and the second Node's
                // UUID.
                if (xNode.Type.equals("ENOVIA_VPMDocFile")) {
                    for (int i=0; i<count; i++) {
                        objectkeyArray[i] = new BObjectKey("ENOVIA_VPMDocumentRevision",objectNodeArray[i].Nodes[1].UUID);
                    }
                } else {
                    for (int i=0; i<count; i++) {
                        objectkeyArray[i] = new BObjectKey(objectNodeArray[i].Type,objectNodeArray[i].Nodes[objectNodeArray[i].Nodes.length-1].UUID);
                    }
                }
                ENOVIAppCommand getlockStatusCommand = ENOVAppCommandFactory.createCommand("VDPGetLockStatus2");
                getlockStatusCommand.setBObjectKeySeqParameter("Param0", objectkeyArray);
                if(getlockStatusCommand.execute())
                {
                	lockStatus =(BOLockStatus[])((BOLockStatusSeqStreamerLT)getlockStatusCommand.getStreamableResult("Result")).getObject();
                   if (System.getProperty("Script") != null) {
                        setLockStatus(lockStatus[0]);
                    }
                }
                else
                {
               	 VpmUtilities.displayVPMErrorDialog(getlockStatusCommand.getMessages());
                }
            } else {
                lockType = "no_lock";
            }
        }
        catch (Exception e) {
        }

        // Exceptions from the commands are ignored; without a type yet, it is derived from the
        // lock status and the given or current logon event.
        if (lockType == null) {
            if (event == null) {
                event = CommonSupport.getLogonEvent();
            }
            lockType = VpmUtilities.getLockType(lockStatus, event);
        }

        return lockType;
    }
    
    /**
     * @return the long name, NLSed to client language
     */
    public String getLongName() {
        if(this.longname == null) {
        	
			XNode xNode = getXNode();
			BObjectKey objectKey = null;
			if (xNode.Type.equals("ENOVIA_VPMDocFile")) 
				if (xNode.Nodes.length > 2)
					objectKey = new BObjectKey(xNode.Type,xNode.Nodes[1].UUID);
				else
					objectKey = new BObjectKey(xNode.Type, xNode.Nodes[xNode.Nodes.length-1].UUID);
			else
				objectKey = new BObjectKey(xNode.Type, xNode.Nodes[xNode.Nodes.length-1].UUID);
			        
        	try{
	            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetLongName");
	            command.setBObjectKeyParameter("Param0",objectKey);
	            if(command.execute())
	            {
	            	this.longname = command.getStringResult("Result");
	            }
	            else
	            {
	            	 VpmUtilities.displayVPMErrorDialog(command.getMessages());
	            }
        	}
        	catch (Exception e) {
        		this.longname = null;
        		e.printStackTrace();
			}
        }

        
        // The nls_WIP, nls_APP and nls_REL markers are replaced with their ENOVLabelsCommon values
        // when a value exists.
        if (this.longname != null) {
        	String[] lck = new String[3];
        	lck[0] = new String("nls_WIP");
            lck[1] = new String("nls_APP");
            lck[2] = new String("nls_REL");

            StringUtility utility = new StringUtility(this.longname);
            for (int i=0; i<3; i++) {
                String newKey = VPMNLSUtils.getExternalValue(lck[i],"ENOVLabelsCommon");
                if (newKey != null) {
                    utility.replaceAllString(lck[i],newKey);
                } 
            }

            this.longname = utility.toString();
        }
 
        return this.longname;
    }

    /**
     * Only product root classes get a banner: the exact value "TRUE" of the first Node's
     * CONFIGURED attribute selects Configured, anything else Unconfigured; other types return null
     * and are checked again on each call.
     */
    public String getConfigTitleName() {
        if(this.configtitlename == null) {

            XNode xNode = getXNode();
			if (xNode == null) {
				return null;
			}            
			String type = xNode.Type;
			if ((type != null) && (type.equals("ENOVIA_VPMProductRootClass"))) {
				Any anyRes = getNodeAttrValue(xNode.Nodes[0]);

				if (anyRes != null && VpmUtilities.convertAnyToString(anyRes).equals(("TRUE"))) {
					this.configtitlename = VpmLanguage.VPMIdentityCardRB.getString("IdentityCardBanner.Configured");
				} else {
					this.configtitlename = VpmLanguage.VPMIdentityCardRB.getString("IdentityCardBanner.Unconfigured");
                }
            }
        
        } 
        return this.configtitlename;
    }

  /**
   * Returns the value of the first CONFIGURED attribute, or null.
   */
  private Any getNodeAttrValue(Node node) {
                Any anyRes = null;
                for (int j = 0; j < node.AttributeList.length; j++) {
                                if (node.AttributeList[j].Name.equals("CONFIGURED")) {
                                	anyRes = node.AttributeList[j].Value;
                                	break;
                                }
                }
        return anyRes;
	}

    public ImageIcon getThumbNail() {
        // The flag records that the thumbnail was attempted, so a null result is not requested
        // again until reset.
        if (this.thumbnail == null && this.isThumbnailComputed == false) {
            CATJButton thumbnailImage = new CATJButton();
            XNode xNode = getXNode();
            PartDocumentThumbnail thmbNl = new PartDocumentThumbnail(CommonSupport.getClientId(),CommonSupport.getServerHost());
            if (thmbNl != null) {
                thmbNl.setThumbNailPreviewImage(thumbnailImage,xNode);
            }

            this.thumbnail = (ImageIcon)thumbnailImage.getIcon();
            this.isThumbnailComputed = true;
        }

        return this.thumbnail;
    }

    public void reset() {
        this.longname = null;
        this.configtitlename = null;
        this.thumbnail = null;
        this.isThumbnailComputed = false;
    }

    public boolean isLightXNode() {
        return this.islight;
    }

    public void setIsLightXNode(boolean islight) {
        this.islight = islight;
    }

    /**
     * Asks the server through VDPIsPastable for this XNode with a use id of 0; a failed command or
     * an exception leaves isPastable false.
     */
    public void computePastability()
    {
    	XNode pasteRef=getXNode();
    	int useid=0;
    	try{
         	ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPIsPastable");
         	command.setXNodeParameter("Param0",pasteRef);
         	command.setParameter("Param1",useid);
         	if(command.execute())
         	{
         		this.isPastable = command.getBooleanResult("Result");         		
         	}
         	else
             {
         		this.isPastable = false;
            }
         	if(!this.isPastable)
         	{
         		Transferable clipboardData = VPMClipboard.clipboard.getContents(this);
          		if (clipboardData != null && clipboardData.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {  
          			XNodeFlavor myXnodeFlavor = (XNodeFlavor)clipboardData.getTransferData(VPMDatasFlavor.XnodeFlavor);
          			if ( myXnodeFlavor != null)
          			{
          				this.isPastable = false;
          			}
          		}

            }
        }catch (Exception e) {
        	this.isPastable = false;
             e.printStackTrace();
             
          }
         
    }

    public boolean isPastable() {
        return this.isPastable;
    }
    
    public void setQuantity(int child) {
        this.quantity = child;
    }

    public int getQuantity() {
        return this.quantity;
    }
    public void setComputedEffectivity(String childeff) {
        this.computedEffectivity = childeff;       
    }
    
    public String getComputedEffectivity() {
        return this.computedEffectivity;    
    }

	public static int getMaxHeight() {
		return MAX_HEIGHT;
	}

	/** 
	 * Returns the number of al one level immediate visible children
	 * i.e. does not include the children of the children.
	 */
	public int getNumberOfOneLevelVisibleChildren(){
		if (this.CellTreeChild == null)
			return 0;

		int numberOfChildren = 0;
		for (int i=0; i<this.CellTreeChild.size(); i++){
			if (this.CellTreeChild.elementAt(i) instanceof CellTreeNode){
				CellTreeNode currentChild = (CellTreeNode)this.CellTreeChild.elementAt(i);
				if ((currentChild.myXNode.Type.equals("VPMBOPartInstance") ||
					currentChild.myXNode.Type.equals("VPMBOProductInstance") ||
				currentChild.myXNode.Type.equals("ENOVIA_V508GenericComp")) &&
					currentChild.isVisible()){
					//check if this child is not a 'substitute'. If it is NOT, then increment the count.
					boolean isSubstitute = false;
					ProductAttribute[] attr = currentChild.myXNode.Nodes[currentChild.myXNode.Nodes.length-1].AttributeList;
					for (int i1 = 0; i1 < attr.length && !isSubstitute; i1++)
					{
						if (attr[i1].Name.equals("V_issubstitute"))
						{
							isSubstitute = new Boolean(VpmUtilities.convertAnyToString(attr[i1].Value)).booleanValue();
							break;
						}
					}
					if (!isSubstitute) 
						numberOfChildren++;
				
				}
			}
		}
		return numberOfChildren;




	}

	/** 
	 * Returns the immediate child if its a Dummy Node used for collapsing
	 * Use only if you know you have only one collapse node under a CellTreeNode
	 * otherwise you will have unpredictable results.
	 * Assuming there is only one collapse node as child!
	 */
	public CellTree getImmediateLevelCollapseNode(){
		if (this.CellTreeChild == null)
			return null;

		for (int i=0; i<this.CellTreeChild.size(); i++){
			if (this.CellTreeChild.elementAt(i) instanceof com.lanvebex.vpm.base.awt.CollapseNode){
				return (CollapseNode)this.CellTreeChild.elementAt(i);
			}
		}
		return null;
	}

	/**
	 *		Removes from the children, and deletes from the table trees, the
	 *		child with the UUID of the given node and the children that are
	 *		neither shown in the tree nor visible.
	 */
	public void updateCellTreeChildTable(Node node, CATTableTree tree, CATTableTree[] tmpTable)
	{
	    // Requires the children table to exist; a null node leaves the table unchanged.
	    if(node == null)
	        return;
		byte[] byteRef = node.UUID;
		boolean toDelete = false;
		int numberOfRows = CellTreeChild.size();
		Vector tableTree = CellTreeChild.elements();
		tableTree.elements();
		// The pass count starts at the number of children, and each pass examines the current last
		// element of tableTree.
		int numberOfRowsBis = ((Vector)tableTree.clone()).size();

		do {
			Object myObject = tableTree.lastElement();
			CellTree firstElement = null;
			toDelete = false;

			if (myObject instanceof CellTreeNode)
			{
				firstElement=(CellTreeNode)myObject;
				//Compare with the Node UUID  to see if the part is different than the part we need to look for
				if (((CellTreeNode)firstElement).getHashKey().equals(byteRef))
				{
					toDelete = true;
				}
				else
				// Compare with the Node UUID to see if the part might be configured/unconfigured depending on the 
				// Refresh done previously/now
				{
					// Also compares the child's Node UUID by content, so a child rebuilt with a
					// new key array still matches.
					if (Arrays.equals(((CellTreeNode)firstElement).getNode().UUID,byteRef)){
						toDelete=true;				
					}
				}
				// Children matching the node, and children neither shown in the tree nor visible,
				// are removed from the table.
				if ((toDelete == true) ||
				    (!((CellTreeNode)firstElement).isViewInTree() && !((CellTreeNode)firstElement).isVisible()))
					removeChild(firstElement);
				if (toDelete == true ||
					(!((CellTreeNode)firstElement).isViewInTree() && !((CellTreeNode)firstElement).isVisible()))
				{
					//Find which row needs to be deleted in the table tree
					int sections = tree.getColumn(4).indexOf(firstElement);
					int sizeTab = (tmpTable != null?tmpTable.length:0);
					for (int i=0; i<sizeTab && (sections != -1) ;i++)
					//for each temporary column tables
						tmpTable[i].deleteRow(sections,false);
					// remove the row from the main table to which all the
					// temporary columns assign rows
					if (sections!=-1)
						tree.deleteRow(sections,false);
					//end Delete
				}
			}
			numberOfRowsBis--;
		}
		while ((tableTree.size()!=0) && (numberOfRowsBis!=0))  ;
	}
	/**
	 * Sorts the children and inserts them after this node in the column.
	 */
	public void sortChildNodes(int sortedType,Vector widths,Vector tableTree)
	{
		// After sorting, the children are placed right after this node in tableTree, and widths
		// receives each child's initial relative position at the same index.
		this.sortedType = sortedType;
		if (this.sortedType != 0)
		{
			if (this.CellTreeChild != null)
			{
				if (qSort == null)
				{
					qSort = new QSortGeneric(CellTreeChild);
					qSort.setInstanceObject(new CellTableComparator());
					Class[] param = { CellTree.class,CellTree.class };
					qSort.setCompareMethod("compare",param);
				}
				qSort.startSort();
				//Once the child nodes have been sorted, now the sorted child nodes have to be
				//positioned in table / tablesheet. I.e.: the index has to be adjusted inside tree/sheet.
				int index = tableTree.indexOf(this);
				if (index != -1)
				{
			    	Vector tmp = new Vector(0);
			    	Vector ptmp = new Vector(0);//Vector is used to keep a track of the initial relative positions.		
				    // Should be addition to the last element.
				    if (index == (tableTree.size()-1))
				    {
						for(int pcount=0;pcount < this.CellTreeChild.size();pcount++)
						{
							CellTree eleChild=this.CellTreeChild.elementAt(pcount);
							if((eleChild.getType()==7771) ||
								(!eleChild.getXNode().Type.equals("ENOVIA_V508GenericComp")) )
							{
								tableTree.addElement(eleChild);
								widths.addElement(new Integer(eleChild.getInitialRelativePosition()));
							}
							else //generic components go to last
							{
								tmp.addElement(eleChild);
								ptmp.addElement(new Integer(eleChild.getInitialRelativePosition()));
							}
						}
						
						tableTree.addAll(tmp);
						widths.addAll(ptmp);
				    } else
				    {
						// Otherwise the children are inserted one after another directly below
						// this node in sorted order.
						for(int pcount=0;pcount < this.CellTreeChild.size();pcount++)
						{
							CellTree eleChild=this.CellTreeChild.elementAt(pcount);
							tableTree.insertElementAt((eleChild),index+(pcount+1));
							widths.insertElementAt(new Integer(eleChild.getInitialRelativePosition()),index+(pcount+1));
						}
					}
				}
				else
				{
					System.out.println("Parent not found in column.");
				}
			}
		    updateLastChild();
		}
	}  

	public void setInitialRelativePosition(int current)
	{
		this.initialRelativePosition = current;
	}
	public int getInitialRelativePosition()
	{
		return this.initialRelativePosition;
	}
	/**
	 * Orders a substitute just after its base part.
	 */
	private final int compareSubstitutePart(CellTree ref1,CellTree ref2)
	{
		CellTree node1 = null, node2 = null;
		int result = 0;
		node1 = ref1.getSubstituteBase();
		node2 = ref2.getSubstituteBase();
		if ((node1 != null)&&(node2 == null))
		{
			if ( VpmUtilities.areByteArraysEqual(node1.getHashKey(),ref2.getHashKey()) )
				result = 1;				// Show between the part and you substitute
		}
		else if ((node1 == null)&&(node2 != null))
		{
			if ( VpmUtilities.areByteArraysEqual(ref1.getHashKey(),node2.getHashKey()) )
				result = -1;
		}
		else if ((node1 != null)&&(node2 != null)&&(VpmUtilities.areByteArraysEqual(node1.getHashKey(),node2.getHashKey())))
		{
			result = CATTableTree.getTypeOfSort()*ref1.getShortKey().compareTo(ref2.getShortKey()); // For substitute Classement
			result = (result < -1) ? -1 : ((result > 1) ? 1 : result);
		}
		return result;
	}
	/**
	 * Substitutes sort under their base's key so they stay next to it.
	 */
	private static String getComparisonKey(CellTree ref)
	{
		CellTree substituteRef = ref.getSubstituteBase();
		return (substituteRef != null)?substituteRef.getShortKey():ref.getShortKey();
	}
	public String getCellTreeId() {
		return this.cellTreeId;
	}

	public void setCellTreeId(String cellTreeId) {
		this.cellTreeId = cellTreeId;
	}
	/**
	 * Appends each byte as a signed decimal with no separator. Example: bytes 1, -2, 30 give
	 * "1-230".
	 */
	public String getUniqueId(byte[] id)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < id.length; ++i) {
			sb.append(id[i]);
		}
			return sb.toString();
	}
	/**
	 *  Removes the children and this node from the tree and from the table sheets
	 */
	
	public void removeChildrenAndUpdateTreeSheet(CATTableTree[] tmpTable,CATTableTree tableTree)
	{
		if (this.CellTreeChild != null)
		{
		    while (this.CellTreeChild.size() != 0)
			    ((this.CellTreeChild.elementAt(0))).removeChildrenAndUpdateTreeSheet(tmpTable,tableTree);
		}
		if (NodeFather != null) 
		{
			int index = tableTree.getColumn(4).indexOf(this);
			int nbFathers = (tmpTable != null?tmpTable.length:0);
			for (int i=0;i<nbFathers;i++)
				if (index != -1)
					tmpTable[i].deleteRow(index,false);
			if(index!=-1)
			{
				tableTree.deleteRow(index, false);
				NodeFather.removeChild(this);
			}
			tableTree.incrementCountOfNodesRemoved();
		}
		
	}
	public boolean isDoc(){
		return this.isDoc;
	}
	
	
    /**********************************************
     * method: method used by an optimized command
     * @param treeNode : CellTree
     * @param isFirstItem : boolean
     * @param newObjectList : List
     * @return int
     **********************************************/
    public int addChildLite(CellTree treeNode,boolean isFirstItem, List newObjectList)
    {
    	if (this.CellTreeChild == null)
			this.CellTreeChild = new CellTable(4);
		treeNode.setLevel (this.getLevel()+1);
		int pos = 0;
		this.CellTreeChild.addElementLite(treeNode);
		pos = this.indexInTreeRepLite(newObjectList);
		expandCmdOptTrace.println("CelltreeNode :: addChildLite -> "+treeNode.toString()+" indexInTreeRepLite -> pos = "+pos);
		this.nbChild++;
		if (isFirstItem)
		{
			expandCmdOptTrace.println("CelltreeNode :: addChildLite - updateLastChildForAll CALL: ["+new Date()+"]");
			updateLastChildForAll(newObjectList);
		}
		return pos;
    }
	/**
	 *  return the indice of the child in the representation tree
	 */
    private final int indexInTreeRepLite(List newObjectList)
    {
		int child_max= 0;
		for (int i = newObjectList.size()-1; i>=0  ; i--)
		{
			CellTree node = (CellTree)newObjectList.get(i);
			child_max = child_max + node.getNbChild();
			if (node.equals(this))
			{
				expandCmdOptTrace.println("CelltreeNode :: indexInTreeRepLite "+node.toString()+" child_max = "+child_max);
				break;
			}
		}
		return child_max;
	}
    public int getNbChild()
    {
    	return this.nbChild;
    }
    /**
	 *  for all face node set the last child 
	 */
	private void updateLastChildForAll(List newObjectList)
	{
		expandCmdOptTrace.println("CelltreeNode :: updateLastChildForAll -> "+newObjectList.toString());
		Iterator iterator = newObjectList.iterator();
		while(iterator.hasNext())
		{
			updateLastChildLite((CellTree)iterator.next());			
		}
	}
	/**
	 * Scans from the end: the first visible child is marked last and only the entry just before it
	 * is cleared. Example: A, B visible, C hidden marks B and clears A.
	 */
	private void updateLastChildLite(CellTree father)
	{
		CellTable newObjectList= father.getListOfChild();
		if (newObjectList == null) return;
		CellTree node = null;
		int count = newObjectList.size();
		for (int i = count-1; i >= 0; i--)
		{
			node = newObjectList.elementAtLite(i);
			if (node.isVisibleChild()) 
			{ 
				node.setLastChildInList(true);
				if (i>=1)
					newObjectList.elementAtLite(i-1).setLastChildInList(false); 
				expandCmdOptTrace.println("CelltreeNode :: updateLastChildLite -> "+node.toString()+" setLastChildInList = true");
				break;
			}
		}
		
	}
	//Setter for updateFromServer.
	public void setUpdateFromServer(boolean flag)
	{
		this.updateFromServer=flag;		
	}
	
    /**
     * @param           :(boolean) isMarked to set a flag for marked selected nodes.
     * @description     : Sets a flag for marked selected nodes.
     */
	 
	public void setMarkedForSelection(boolean isMarked){
	    this.isMarkedForSelection = isMarked;
	}
	 
    /**
     * @return          :boolean
     * @description     : Provides the status of the flag to check whether marked 
     *                    or not.
     */
	 
	public boolean isMarkedForSelection() {
	    return this.isMarkedForSelection;
	}
	 /**
     * @description     : Gets the relative Attribute Index of the particular object
     *                    which needs to be color coded.
     *                    This logic is specifically for the primary color code option.
     *                    Also gets the objectIndex value of the object to use as
     *                    reference in the paint method later.
     */
	private void defineColorCodeCusto(){
		int [] objectIndexes = this.myCellMaster.getIndexCustoColorCodeObjects(this.myXNode.Type);
		String [] attributeNames = this.myCellMaster.getCustoColorCodeObjectTypes(this.myXNode.Type);
		boolean isFound = false;
		this.objectIndex = -1;
		this.attributIndex = -1;
		for(int index=0;index<objectIndexes.length;index++){
			int currentObject = objectIndexes[index];
			String currentAttribute = attributeNames[index];
			if(currentObject != -1){
				if(this.myXNode.Nodes.length> currentObject){
					this.objectIndex = currentObject;
	   			}
	    		if(this.objectIndex!=-1){
	    			if(colorCodeTrace.getActive()){
			   			colorCodeTrace.println("ColorCode :: Node Name =" + this.myXNode.Name);
			   			colorCodeTrace.println("ColorCode :: Node Type =" + this.myXNode.Type);
			    	}
			    	Node  myNode = this.myXNode.Nodes[this.objectIndex];
			    	int  nbAttributs = myNode.AttributeList.length;
			    	// The scan stops at the first name match, whether or not a color was found for
			    	// its value.
			    	for (int i=0;((i < nbAttributs) && (this.attributIndex == -1));i++){
						if (myNode.AttributeList[i].Name.equalsIgnoreCase(currentAttribute) && myCellMaster.isColorCustoAttrPresent(myNode.Type,myNode.DerivedType,myNode.AttributeList[i].Name)){
				    		if(colorCodeTrace.getActive()){
				    			colorCodeTrace.println("ColorCode :: " + myNode.AttributeList[i].Name +" Found");
				    		}
							Color color =  myCellMaster.getColor(myNode.Type, myNode.DerivedType,myNode.AttributeList[i].Name,getAttributeValue(myNode,i));
							if(color != null){
								this.attributIndex = i;
								isFound = true;
			    				if(colorCodeTrace.getActive()){
			    					colorCodeTrace.println("ColorCode :: " + myNode.AttributeList[this.attributIndex].Name +" Value Found");
			    				}
			    			}
							break;	// for loop
						}
					}
				}
				if(isFound){
					break;
				}else{
					this.objectIndex = -1;
					this.attributIndex = -1;
				}
	    		
			}
		}
		if(colorCodeTrace.getActive()){
			colorCodeTrace.println("ColorCode :: objectIndex=" + this.objectIndex + " attributIndex=" + this.attributIndex);
		}
	}
	/**
     * @param           : (Node) myNode, (int) indexOfAttribute
     * @return          : String value of the attribute based on the criteria to display in color coding
     * @description     : Gets the Attribute Value as Strings for the particular object from
     *                    the XNode. Conversion type include arrayValues,date,convertAnyToString
     */
	private String getAttributeValue(Node myNode, int indexOfAttribute){
		String strValue = "";
		if(myNode.AttributeList[indexOfAttribute].Value.type().kind().value() == TCKind._tk_sequence){
			String[] seqValues = VpmUtilities.convertSequenceToStringArray(myNode.AttributeList[indexOfAttribute].Value);
			if(seqValues != null){
				int nbOfAttrValues =seqValues.length;
				if(nbOfAttrValues > 0){
					strValue = seqValues[nbOfAttrValues-1];
				}
			}
		}else{
       		AttributeIDL a_attribute = this.myCellMaster.attributeManager.getAttribute(myNode.AttributeList[indexOfAttribute].Name,myNode.DerivedType,this.myXNode);
       		if(a_attribute!=null && a_attribute.isDate()){
       			
       			java.util.Date dateVal = VPMNLSUtils.convertAnyToDate(myNode.AttributeList[indexOfAttribute].Value);
       			if(colorCodeTrace.getActive()){
           			colorCodeTrace.println("ColorCode :: Date value is =>" + dateVal);
           		}
       			if(dateVal != null){
       			    // Dates are formatted with two-digit day and month and a four-digit year,
       			    // separated by slashes.
       			    SimpleDateFormat dtFormat = new SimpleDateFormat("dd/MM/yyyy");
       			    strValue = dtFormat.format(dateVal);
       			}
       		}else{
       			
       		strValue = VpmUtilities.convertAnyToString(myNode.AttributeList[indexOfAttribute].Value);    
       		}
      
        }
		if(colorCodeTrace.getActive()){
			colorCodeTrace.println("ColorCode :: Attribute value of the object => " + strValue);
		}
        return strValue;
	}
}
