/*
 * Tree model for one side of the comparison. With no argument, the root is a placeholder node
 * showing the localized part-not-set text; otherwise the given EnovigatorNode is the root.
 */
package com.lanvebex.enovia.partcompare.catlet.model;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Current implementation does not need additional handling
 */
public class PartCompareTreeModel extends DefaultTreeModel {

  private static final String sPartNotSet = EnoviaLanguage.PartCompareRB.getString("sPartNotSet");

  public PartCompareTreeModel() {
    super(new DefaultMutableTreeNode(sPartNotSet));
  }

  public PartCompareTreeModel(EnovigatorNode root) {
    super(root);
  }
}
