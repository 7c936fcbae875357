/*
 * Rebuilds the displayed tree whenever a Model fires a "rootNode" property change, taking the new
 * value either as a TreeCellArray or from a Transferable carrying one. It also records the
 * multi-selection mode pushed to the tree bean, and scrolls the bean so that a given leaf becomes
 * visible.
 */
package com.lanvebex.catweb.analyse.tree;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.datatransfer.CATIADataFlavor;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.TreeCell;
import com.lanvebex.catweb.base.util.TreeCellArray;
import com.lanvebex.catweb.tree.view.TreeBeanView;

import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;

/**
 * The <code>AnaTreeView</code> class is derived from the TreeBeanView class.<br>
 * It contains the TreeBean class which allows the GUI manipulation of the tree.
 *
 * @see com.lanvebex.catweb.tree.view.TreeBeanView
 */
public class AnaTreeView extends TreeBeanView {

  private String rootValue;
  /**
   * Mirrors the mode passed to treeBean, so isMultiSelectionMode answers without querying the
   * bean.
   */
  private boolean isMulti = false;

  public AnaTreeView() {
    super();
    treeBean.setToolsbarVisible(false);
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public Dimension getPreferredSize() {
    return new Dimension(100, 100);
  }

  public void propertyChange(PropertyChangeEvent ev) {
    // Other property names, and events whose source is not a Model, leave the tree unchanged.
    if (ev.getPropertyName().compareTo("rootNode") == 0) {
      if (ev.getSource() instanceof Model) {

        Object treeObject = ev.getNewValue();
        TreeCellArray tree = null;
        if (treeObject instanceof TreeCellArray) {
          tree = (TreeCellArray) treeObject;
        } else if (treeObject instanceof Transferable) {
          try {
            // Any failure here, such as an unsupported flavor, leaves tree null, and setTree still
            // receives it.
            tree = (TreeCellArray) ((Transferable) treeObject).getTransferData(CATIADataFlavor.treeCellArrayFlavor);
          } catch (Exception e) {
            tree = null;
          }
        }
        // rebuild new tree
        setTree(tree);
      }
    }
  }

  public void setRootValue(String value) {
  }

  public void setMultiSelectionMode(boolean value) {
    treeBean.setMultiSel(value);
    isMulti = value;
  }

  public boolean isMultiSelectionMode() {
    return isMulti;
  }

  public String getRootValue() {
    return rootValue;
  }

  public void displaySelectedItemInFrame(Leaf node, Panel canvasPanel) {
    int i;

    // Items are matched by identity on their origin object; the loop index becomes the row whose
    // bounds are read, and a leaf that is not found scrolls nothing.
    TreeCell[] itemArray = tree.getArray();
    for (i = 0; i < itemArray.length; i++) {
      if (node == itemArray[i].getOriginObject()) {
        break;
      }
    }
    if (i == itemArray.length) {
      return;
    }

    Point topLeft = treeBean.getToile().getBoundsOfItem(i).getLocation();
    Point spTopLeft = treeBean.getScroller().getScrollPosition();
    int applicationHeight = canvasPanel.getSize().height - 15;

    // scroll only when the item lies outside the visible area, centring it
    if (topLeft.y < spTopLeft.y || topLeft.y > spTopLeft.y + applicationHeight) {
      // For example, with the item at y=500, the scroll at 0 and a height of 200, 500 exceeds 200,
      // so the scroll moves to 500-100=400.
      treeBean.getScroller().setScrollPosition(0, topLeft.y - (applicationHeight / 2));
    }
  }

}
