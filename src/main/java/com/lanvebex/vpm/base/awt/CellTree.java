package com.lanvebex.vpm.base.awt;

import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.ModifRenderer;
import com.lanvebex.vpm.util.VpmXNodeInterface;

import java.awt.Dimension;
import java.awt.Point;
import java.util.List;
import java.util.Vector;

/** CellTree.
 *  <P> <b>Description</b><br>
 *  Defines a cell of the tree-table.
 */
public interface CellTree extends VpmXNodeInterface
{
    /**
     * Key compared byte by byte to match a node against its substitute base and to find a child by
     * key.
     */
    byte[] getHashKey();

    int getIconWidth();

    void initializeIconWidth();

    int beginDrawAt();

    Dimension getPreferredSize();

    String getURLRep();
    
    void publishEvent(boolean expand);    
    	
    void receivePublishEvent(boolean expand) ;

    void setLastChildInList(boolean lastChild) ;

    /* Updating the last child. It will dertermine whether an instance is last
     * child of its father or not and will call the setLastChild() function
     */
    void updateLastChild();

    /* It will advise wether an instance is last child at its level or not.
     */
    boolean isLastChild() ;

    void expandNode();

    void expandPath();

    void openCellTree();

    void openCellTree(int value);

    void openCellTree(boolean modifiable);

    void reopenCellTree(boolean error, int mode);

    void openChild() ;

    void openChild(int offset) ;

    boolean selectCellTree(Point coord);

    CellTree getCellTreeFather();

    /**
     * Indexed by level: entry i is the ancestor at level i, so the comparator reads arbitrary
     * levels of both paths from it.
     */
    CellTree[] getCellTreePath();

    CellTree[] getPath() ;

    int getLevel();

    public void setLevel(int level);

    void setShortKey(String shortKey);

    String getShortKey();

    /**
     * Weight is the user's row order among siblings; the comparator reads it as a tiebreak and
     * swaps it between two cells while sorting.
     */
    void setWeight(int weight);

    int getWeight() ;

    void setSorted(int type);

    /**
     * Returns the sort type stored by setSorted.
     */
    int getSorted();

    Object getUserObject();

    public void setUserObject(Object userObject) ;

    CellTree getFather() ;

    void setFather(CellTree father) ;

    CellTree getChildren(int index);

    CellTable getListOfChild();

    /**
     * Like indexOf, returns a position among the children; the comparator relies only on the key
     * and father links, not on this result.
     */
    int isChild(Node node) ;

    int isChild(byte[] hashKey) ;

    int getNumberOfChildren(boolean modifiable);

    boolean detachChildren();

    void removeChild(CellTree pere);

    boolean isExpandedNode();

    public void setExpandedNode(boolean expand) ;

    void modifyLastOpen(boolean modifiable);

    boolean isVisibleChild() ;
    boolean isViewInTree();
    void setViewInTree(boolean viewInTree);

    boolean isExpandedFromServer() ;

    /** add all the information at the end
     *  Fill privateDatas,
     *  Merge Ctxt info if a similar hashKey is found at the same level
     */
    int addChild(CellTree node) ;

    /** insert in the List keeping the insertion order
     */
    int insertChild(CellTree node, int insertPos) ;

    int getType();

    void setUpdateStatus(int status);

    int getUpdateStatus();

    boolean isCurrentInstance();

    void setCurrentInstance(boolean value);

    boolean isFilterObject() ;

    void setActionOn(boolean position);

    boolean isActionOn();

    void setType(int type);

    void setXNode(XNode xNode);

    XNode getXNode();

    void setNode(Node node);

    Node getRoot();

    void setRoot(Node root);

    int indexOf(Node node, boolean pContextual);

    int indexOf(byte[] hashKey) ;

    void setLockStatus(BOLockStatus status);

    BOLockStatus getLockStatus();

    void initialize();

    XNode [] getCtxtXRep();

    /**
     * Declared here so the comparator and sorting code can order cells without knowing the
     * implementing class.
     */
    int compareTo(Object o);

    void setModified(boolean modified);

    void setModifRenderer(ModifRenderer modif);

    /**
     * Null for a real instance; for a pseudo-instance, the cell it stands in for, whose short key
     * then drives sorting.
     */
    CellTree getSubstituteBase() ;

    /**
     * sensMax is the sort direction, passed on to the comparator as a multiplier.
     */
    void sortChildNodes(int sensMax, Vector entitiesTitles, Vector entitiesNames) ;

    void setInitialRelativePosition(int initialRelativePosition) ;

    int getInitialRelativePosition() ;

    void removeChildrenAndUpdateTreeSheet(CATTableTree[] table, CATTableTree rowTree);

    String getCellTreeId();

    void setCellTreeId(String id);

    /** add all child at first level. Allows direct connection with tableTree
     */
    int addChildLite(CellTree node, boolean contextual, List table);
    
	int getNbChild() ;
	
	void setMarkedForSelection(boolean markedForSelection);
	
	boolean isMarkedForSelection();
}
