package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

/**
 * Tree view of the ECOs. Only the property names the tree model fires are here so far.
 */
public class ECOTreeView extends vpmApplicationSubView {
  /** Property fired with the path of a deleted node and the path to select instead. */
  public final static String PROPERTY_NEW_SELECTION_PATH = "newSelectionPath";
  /** Property fired when the current selection is to be cleared. */
  public final static String CLEAR_CURRENT_SELECTION = "ecoTreeViewClearSelection";
}
