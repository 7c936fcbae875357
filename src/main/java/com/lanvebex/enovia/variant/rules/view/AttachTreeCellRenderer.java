/*
 * Draws each row of the attach tree with one of two renderers, picked by the row's value: Rule
 * nodes go to a RuleRenderer, and every other value, such as product nodes or the HolderNode
 * placeholder, goes to a PCRenderer.
 */
package com.lanvebex.enovia.variant.rules.view;

import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.vpm.product.catlet.view.PCRenderer;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

class AttachTreeCellRenderer implements TreeCellRenderer
{	// variables

  private RuleRenderer ruleRenderer;
  private PCRenderer   pcRenderer;

  //******************************************************************************

  // constructors

  public AttachTreeCellRenderer()
  { super();

    ruleRenderer = new RuleRenderer();

    pcRenderer = new PCRenderer();
  }

  //******************************************************************************

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
  																							boolean expanded, boolean leaf, int row,
  																							boolean hasFocus)
  { TreeCellRenderer renderer = value instanceof Rule ? ruleRenderer
  																											: pcRenderer;

    // Both renderers are built once in the constructor and reused for every row. The chosen one
    // gets all arguments unchanged, and the component it returns is what the tree paints.
    return renderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf,
      																					 row, hasFocus);
  }

  //******************************************************************************

}
