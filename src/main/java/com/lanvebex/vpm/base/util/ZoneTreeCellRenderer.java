/*
 * Renders tree cells with a single reusable label per renderer. Each render call sets the node's
 * text and picks one of four shared icons by the node's role. It then sets the colors, with focus
 * taking priority over selection. paint fills the background only behind the text, not behind the
 * icon.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class ZoneTreeCellRenderer extends JLabel
  implements TreeCellRenderer {
    // Icons are loaded once and shared by all instances
    protected static ImageIcon collapsedIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/m_folder.gif"));
    protected static ImageIcon expandedIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/openfolder.gif"));
    protected static ImageIcon leafIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/I_Contact.gif"));
    protected static ImageIcon rootIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/root.gif"));

    static Color backgroundColor = Color.white;
    static Color foregroundColor = Color.black;
    static Color selectedBackgroundColor = Color.red;
    static Color selectedForegroundColor = Color.black;
    static Color hasFocusBackgroundColor = Color.red;
    static Color hasFocusForegroundColor = Color.black;

    /**
     * Starts with the open-folder icon; every render call replaces it.
     */
    public ZoneTreeCellRenderer() {
        setIcon(expandedIcon);
    }

    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus) {
        String stringValue = value.toString();
        this.setText(stringValue);

        // Checked first, so the root gets the root icon even when it is a leaf. The comparison
        // uses == on the two toString results, so it holds only when they are the same String
        // object.
        if (tree.getModel().getRoot().toString() == value.toString())
        {

            this.setIcon(rootIcon);
        }
        else if (leaf)
        {
            this.setIcon(leafIcon);
        }
        else if (expanded)
        {
            this.setIcon(expandedIcon);
        }
        else
        {
            this.setIcon(collapsedIcon);
        }

        // Focus is checked before selection, and both use a red background with black text; a cell
        // that is neither takes the tree's own colors.
        if(hasFocus)
        {
            setBackground(hasFocusBackgroundColor);
            setForeground(hasFocusForegroundColor);
        }
        else
            if (sel)
            {
                setBackground(selectedBackgroundColor);
                setForeground(selectedForegroundColor);
            }
            else
            {
                setBackground(tree.getBackground());
                setForeground(tree.getForeground());
            }

        return this;
    }

    public void paint(Graphics g) {
       Icon currentI = getIcon();
       g.setColor(getBackground());
       if ((currentI != null) && (getText() != null))
       {
         // The fill starts right of the icon plus the gap; for example, an icon 16 wide with a gap
         // of 4 gives x = 20, so the icon area is left unfilled before super.paint draws the icon
         // and text.
         int offset = getIconTextGap() + currentI.getIconWidth();
         g.fillRect(offset,0,getWidth()-1 - offset,getHeight()-1);
       }
       else
       {
         // With no icon or no text, the whole label area is filled.
         g.fillRect(0,0,getWidth()-1,getHeight()-1);
       }
       super.paint(g);
   }
}
