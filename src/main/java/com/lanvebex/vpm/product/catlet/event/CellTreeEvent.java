/*
 * An event for an action on a cell tree node. It holds the source node and an action code from the
 * constants below. Two optional arrays, the related nodes and their XNode forms, are filled by the
 * sender through setters after construction. The type code can also be changed after construction
 * through setType.
 */
package com.lanvebex.vpm.product.catlet.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;

import java.util.EventObject;

/**
 * Event describing an action on a cell tree node.
 */
public class CellTreeEvent extends EventObject {

    /**
     * Values for typeEvt; the constructor and setType accept any int without checking it against
     * these.
     */
    public static final int NODE_OPENED            = 0;
    public static final int NODE_CLOSED            = 1;
    public static final int NODE_SELECTED          = 2;
    public static final int NODE_UNSELECTED        = 3;
    public static final int DISPLAY_NODE_IN_VIEWER = 4;

    private CellTreeNode               Source;
    /**
     * Stays null until setXNodeSeq is called, and listOfCellTreeNode stays null until its setter
     * is called, so readers must allow for null arrays.
     */
    private XNode[]                    xnodeRep;
    private CellTreeNode[]             listOfCellTreeNode;
    private int                        typeEvt;
    

    public CellTreeEvent(CellTreeNode iVpmAtom, int iType) {
        super (iVpmAtom);
        Source   = iVpmAtom;
        typeEvt = iType;
    }
    
    public void setListOfCellTreeNode(CellTreeNode[] iListOfCellTreeNode) {
      listOfCellTreeNode = iListOfCellTreeNode;
    }
    
    public CellTreeNode[] getListOfCellTreeNode() {
      return listOfCellTreeNode;
    }
    
    public void setXNodeSeq(XNode[] iSelect) {
      xnodeRep = iSelect;
    }

    public XNode[] getXNodeSeq()  {
      return xnodeRep;
    }

    public CellTreeNode getCellTreeNode() {
        return Source;
    }

  /**
   * Returns the type of the Event
   */
  public int getType() {
    return typeEvt;
  }
  
  /**
   * Set the type of the Event
   */
  public void setType(int iType) {
    typeEvt = iType;
  }
}
