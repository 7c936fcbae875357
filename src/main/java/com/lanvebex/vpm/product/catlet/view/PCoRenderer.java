/*
 * Renders component-tree cells on top of PCRenderer's shared icons and overrides the parent's cell
 * logic entirely. The root shows the shared PRCIcon. Nodes of type ENOVIA_V508GenericComp show a
 * component icon that is loaded once when the class loads. Affiliated components use a plain font,
 * while unaffiliated ones use italic. Unselected cells use the look-and-feel tree text color.
 */
package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeNode;

public class PCoRenderer extends PCRenderer
{
  protected static ImageIcon PCoIcon;

  /**
   * AWT style 2 is Font.ITALIC and style 0 is Font.PLAIN.
   */
  private Font italicFont  = new Font("Helvetica",2, 12);
  private Font defaultFont = new Font("Helvetica",0, 12);

  static
    {
      try
        {
          // If loading fails, the exception is only printed and PCoIcon stays null.
          PCoIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("PCO")));
       }
      catch(Exception e)
        {
          System.out.println("Couldn't load images: " + e);
        }
    }

  public Component getTreeCellRendererComponent(JTree tree, Object value,
      boolean sel, boolean expanded,boolean leaf, int row, boolean hasFocus)
  {
    // Unlike the parent, this method does not reset the font here; only component nodes set one,
    // and other cells keep the current font.
    setText(value.toString());
    setOpaque(true);

    TreeNode tn = (TreeNode)value;
    if (tn == (TreeNode)tree.getModel().getRoot() )
      {
        setIcon(PRCIcon);
      }
    else if (tn instanceof VpmCorbaNode)
      {
        VpmCorbaNode vn = (VpmCorbaNode)tn;
        String type = vn.getNode().Type;
        // Putting the constant first makes a null Type simply not match.
        if ("ENOVIA_V508GenericComp".equals(type))
          {
            setIcon( PCoIcon);

            if (tn instanceof productComponent)
              {
                if (((productComponent)tn).getAffiliated())
                  {
                    setFont(defaultFont);
                  }
                else
                  {
                    setFont(italicFont);
                  }
              }
          }
      }

    if (sel)
    {
      setForeground(UIManager.getColor("Tree.selectionForeground"));
      setBackground(UIManager.getColor("Tree.selectionBackground"));
    }
    else
    {
      setForeground(UIManager.getColor("Tree.textForeground"));
      setBackground(tree.getBackground());
    }

    return this;
  }
}
