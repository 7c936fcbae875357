package com.lanvebex.enovia.chgmgmt.catlet.datatransfer;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

/********************************************************************
 * Change Mgmt ECO Tree Node Selection
 *
 * DO NOT ADD ANY NLS VARIABLES ABOVE THIS LINE
 ********************************************************************/

public class ECOTreeNodeSelection implements java.awt.datatransfer.Transferable
{

  /**
   * Set only by the single-node constructor and never returned by getTransferData.
   */
  private ECOTreeNode _selection = null;
  /**
   * Set by both constructors; this is the value handed out by getTransferData, so a
   * selection built from one node yields a one-element array.
   */
  private ECOTreeNode[] selectionNodes = null;
  private boolean _cut = false;

  public ECOTreeNodeSelection(ECOTreeNode selection, boolean cut)
    {
      _selection = selection;
      this.selectionNodes = new ECOTreeNode[] {selection};
      _cut = cut;
    }

  public ECOTreeNodeSelection(ECOTreeNode[] selectionNodes, boolean cut)
    {
      this.selectionNodes = selectionNodes;
      _cut = cut;
    }

  /**
   * Exactly one of isCut and isCopied is true for any selection.
   */
  public boolean isCut()			  { return (_cut);	}
  public boolean isCopied()		  { return (!_cut);	}

/** 
 * Returns the array of flavors in which it can provide the data.
 */
public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors()
  {
    // A new array on each call, holding the one custom flavor; it holds null if the flavor failed
    // to initialise.
    return new java.awt.datatransfer.DataFlavor[] {ChangeMgmtDataFlavor.ECOTreeNodeFlavor};
  }

/** 
 * Returns whether the requested flavor is supported by this object.
 */
  public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor flavor)
    {
      // The flavor argument must not be null, since equals is called on it.
      return (flavor.equals(ChangeMgmtDataFlavor.ECOTreeNodeFlavor));
    }

/** 
 * Returns an object which represents the data to be transferred.
 */
public Object getTransferData(java.awt.datatransfer.DataFlavor flavor)
            throws java.awt.datatransfer.UnsupportedFlavorException, java.io.IOException
  {
    // Any flavor other than the node flavor is refused with UnsupportedFlavorException rather than
    // returning null.
    if (!isDataFlavorSupported(flavor))
      {
	    throw new java.awt.datatransfer.UnsupportedFlavorException(flavor);
      }

    return (selectionNodes);
  }

}
