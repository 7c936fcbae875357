/*
 * Draws each ECO tree cell with the default Swing label look, but swaps the icon for one chosen
 * from the node's type. getTreeCellRendererComponent lets the superclass set the text and colours,
 * then getImageName maps the node's type or derived type to an image name held in
 * ChangeMgmtConstants. getImageIcon then loads that image and caches it in this renderer's own
 * table; only loads that succeed are cached.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ECOTreeCellRenderer extends DefaultTreeCellRenderer
{
    /**
     * fonts used for labels
     */
    private static final Font boldFont = new Font("Helvetica", Font.BOLD, 12);
    private static final Font defaultFont = new Font("Helvetica", Font.PLAIN, 12);

    /**
     * hashtables where are picked the images
     */
    private Hashtable imageBank;

    public ECOTreeCellRenderer()
    {
	super();

	// The cache is keyed by image name and lasts as long as this renderer instance, so each image
	// is loaded at most once per renderer once it has loaded.
	imageBank = new Hashtable();
    }

    /**
     * @return the image representing the node
     */
    private ImageIcon getImageIcon(String iconName)
    {
        ImageIcon icon = (ImageIcon)imageBank.get(iconName);
	if (icon == null) 
	  { 
	    try {
	      Image image = ImageLoader.loadImagefromClassRoot(iconName);
	      // Failed loads are not stored, so a missing image is retried and reported each time the
	      // cell is painted, and the null return leaves the cell with no icon.
	      if (image != null)
		{
		  icon = new ImageIcon(image);
		  imageBank.put(iconName, icon);
		}
	      else 
		{
		  System.out.println("ERROR! ECOTreeCellRenderer.getImageIcon() failed to load image " + iconName);
		}
	    }
	    catch (Exception e)
	      {
		System.out.println("ERROR! ECOTreeCellRenderer.getImageIcon() caught exception, failed to load image " + iconName);
		e.printStackTrace();
	      }
	  }
	return icon;
    }

    private String getImageName(Object value,boolean expanded)
    {
        String img =null;
        
        // The value is cast to ECOTreeNode, so every node in the tree must be one. Order matters
        // here: derived-type tests are reached only when no earlier type test matched. For
        // example, a node of type ENOVIA_CMEFFECTIVITY whose derived type is ENOVIA_V506ec_prerequ
        // gets the Prereq icon, because that derived-type test comes before the effectivity test.
        if(((ECOTreeNode) value).getType().equals("ENOVIA_ECO") || 
                ((ECOTreeNode) value).getType().equals("ECO_TREE_ROOT")  )
        {
            img=ChangeMgmtConstants.getString("ECOTreeNode.ECO.ImageName");
        }
        else if (((ECOTreeNode) value).getType().equals("ENOVIA_AFLAction"))
        {
            img=ChangeMgmtConstants.getString("ECOTreeNode.Deliverable.ImageName");
        }
        else if (((ECOTreeNode) value).getType().equals("ENOVIA_CMAFFECTED_OBJECT") ||
                ((ECOTreeNode) value).getType().equals("ENOVIA_CMAFF_PROD"))
        {
            img=ChangeMgmtConstants.getString("ECOTreeNode.AffectedObject.ImageName");
        }
        else if (((ECOTreeNode) value).getType().equals("ENOVIA_AFLAttachement"))
        {
            img=ChangeMgmtConstants.getString("ECOTreeNode.Attachment.ImageName");
        }
        else if (((ECOTreeNode) value).getType().equals("ENOVIA_AFLHistory"))
        {
            img=ChangeMgmtConstants.getString("ECOTreeNode.History.ImageName");
        }
        else if (((ECOTreeNode) value).getDerivedType().equals("ENOVIA_V506ec_prerequ"))
        {
            img=ChangeMgmtConstants.getString("ECOTreeNode.Prereq.ImageName");
        }
        else if (((ECOTreeNode) value).getDerivedType().equals("ENOVIA_V506ec_corequ"))
        {
            img=ChangeMgmtConstants.getString("ECOTreeNode.Coreq.ImageName");
        }
        else if (((ECOTreeNode) value).getDerivedType().equals("ENOVIA_V506eco_link"))
        {
            img=ChangeMgmtConstants.getString("ECOTreeNode.HierLink.ImageName");
        }
        else if (((ECOTreeNode) value).getType().equals("ENOVIA_CMEFFECTIVITY"))
        {
            img=ChangeMgmtConstants.getString("ECOTreeNode.Effectivity.ImageName");
        }
        else if (((ECOTreeNode) value).getType().equals("ENOVIA_V506CHANGETEAM"))
        {
            img=ChangeMgmtConstants.getString("ECOTreeNode.Responsibility.ImageName");
        }
        else 
        {
            // Any unmatched type gets a folder icon that follows the expansion state, so the same
            // grouping node switches between the expanded and closed images.
            if (expanded)
                img = ChangeMgmtConstants.getString("ECOTreeNode.ExpandedFolder.ImageName");
            else 
                img = ChangeMgmtConstants.getString("ECOTreeNode.ClosedFolder.ImageName");
        } 
	
        return img;
    }

    /**
     * Configures the component (Icon + label) used to display the cell
     */
    public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {

        // The superclass call must come first: it sets the label text, the selection colours and a
        // default icon, which the setIcon call below then overrides.
        super.getTreeCellRendererComponent(
                tree, value, sel,
                expanded, leaf, row,
                hasFocus);



        setIcon(getImageIcon(getImageName(value,expanded)));


        // The single renderer component is reconfigured and returned for every cell, so no
        // per-cell state may be kept in it.
        return this;
    }


}
