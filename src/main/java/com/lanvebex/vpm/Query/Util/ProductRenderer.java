package com.lanvebex.vpm.Query.Util;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * Tree cell renderer: the root and its direct children get the PRC icon, deeper nodes the CO icon.
 */
public class ProductRenderer extends JLabel implements TreeCellRenderer
{
	protected static ImageIcon PRCIcon, COIcon;
	
	/**
	 * A failed image load is only printed, so the icons may stay null and setIcon then shows no
	 * icon.
	 */
	static 
	{
	  try
	  {
	    PRCIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("PRC"))); 
		  COIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("CO")));	
	  }
	  catch (Exception e)
	  {
		  System.out.println("VPM : ProductRenderer -> Couldn't load images: " + e);
	  }
	}

	static Color backgroundColor =Color.white;
	static Color foregroundColor =Color.black;
	static Color selectedBackgroundColor =new Color(5,51,128);
	static Color selectedForegroundColor =new Color(205,205,205);

	
	/** 
	* Changes the label's icon, and sets the disabled icon to
	* be the same, to override the label's default behaviour
	*/
	public void setIcon(ImageIcon icon) 
	{		
		super.setIcon(icon);
		super.setDisabledIcon(icon);
	}
	
	
	public Component getTreeCellRendererComponent(
			JTree tree,
			Object value,
			boolean sel,
			boolean expanded,
			boolean leaf,
			int row,
			boolean hasFocus) 
	{
		this.setText(value.toString());
		
        // we query the icon to use for a cell
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
		// The parent is null for the root, so the root must be checked before dmtn is used.
		DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)node.getParent(); 			
		
		if (node.isRoot())
		{
	        setIcon(PRCIcon);
		}
		else
		{
		    if (dmtn.isRoot())
		    { // node is a PRC
			    setIcon(PRCIcon);					
		    }
		    else
		    { // node is a CO 
			    setIcon(COIcon);
		    }
		}
			    
		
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
	} // getTreeCellRendererComponent	
	
	
		

		
		/**
		 * Fills only the text area, from the icon width plus the gap to the right edge, so the
		 * selection color does not spread behind the icon.
		 */
		public void paint (Graphics g) 
		{
			Icon icon = getIcon();
			// fill the background behind the text only, leaving the icon area untouched
			g.setColor (getBackground());
			if (icon==null || getText()==null) 
			{
				g.fillRect (0, 0, getWidth()-1, getHeight()-1);
			} else 
			{
				int start = icon.getIconWidth()+this.getIconTextGap();
				g.fillRect (start, 0, getWidth()-1-start, getHeight()-1);
			}
			super.paint (g);
		} // paint()
		

	
} // ProductRenderer class
