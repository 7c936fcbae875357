/*
 * Renders change-request tree rows with Swing's default label and an icon chosen from the node's
 * type. Each image is loaded from the class root once and then cached by its path.
 */
package com.lanvebex.enovia.ecr.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ECRTreeCellRenderer extends DefaultTreeCellRenderer 
{

  private static final Font boldFont    	 = new Font("Helvetica", Font.BOLD, 12);
  private static final Font defaultFont    = new Font("Helvetica", Font.PLAIN, 12);

  /**
   * Cache keyed by image path; failed loads are not stored, so they are tried again on the next
   * render.
   */
  private Hashtable imageBank = new Hashtable();
  private Trace ECRTrace = Trace.getInstance("ActionTrace");

  /**
   * Returns null when loading fails or throws, and the row is then drawn without an icon.
   */
  private ImageIcon getImageIcon ( String imgName ) 
  {
    ImageIcon imageIcon	= (	ImageIcon )imageBank.get( imgName );

    if ( imageIcon == null ) 
    {
      try 
      {
        Image image = ImageLoader.loadImagefromClassRoot( imgName );
        if ( image != null ) 
        {
          imageIcon	= new ImageIcon( image );
          imageBank.put( imgName, imageIcon );
        } 
        else 
        {
          ECRTrace.println("ERROR! ECRTreeCellRenderer.getImageIcon() failed to load image " + imgName);
        }
      } 
      catch ( Exception e ) 
      {
        ECRTrace.println("ERROR! ECRTreeCellRenderer.getImageIcon() caught exception, failed to load image " + imgName);
        e.printStackTrace();
      }
    }
    return imageIcon;
  }

  /**
   * The value must be an ECRTreeNode or the cast throws. Tests run top to bottom, so
   * Utilities.isaKindofAff is consulted only for nodes that are not ECR, root or attachment. Any
   * type that matches nothing gets an open or closed folder icon, depending on expanded.
   */
  private String getImageName(Object value, boolean expanded) 
  {
    String imgName;

   if (((ECRTreeNode)value).getType().equals("ENOVIA_ECR") ||
       ((ECRTreeNode)value).getType().equals("ECR_TREE_ROOT")) 
   {
     imgName = "Resources/16x16_ChangeRequest.gif";
   } 
   else if (((ECRTreeNode)value).getType().equals("ENOVIA_AFLAttachement")) 
   {
     imgName = "Resources/16x16_Attachment.gif";
   } 
   else if (Utilities.isaKindofAff((ECRTreeNode)value)) 
   {
          imgName = "Resources/16x16_AffectedObject.gif";
   } 
   else if (((ECRTreeNode)value).getType().equals("ENOVIA_AFLHistory")) 
   {
          imgName = "Resources/16x16_History.gif";
   }
   else if (((ECRTreeNode)value).getType().equals("ENOVIA_DELIVERABLE_LINK") ||
         ((ECRTreeNode)value).getType().equals("ENOVIA_AFLAction")) 
   {
          imgName = "Resources/16x16_Action.gif";
   }  
   else 
   {
     if (expanded) 
     {
      imgName = "Resources/16x16_Folder_open.gif";
     } else 
     {
      imgName = "Resources/16x16_Folder_closed.gif";
     }
   }
   return imgName;
 }

  public Component getTreeCellRendererComponent(JTree tree, Object value, 
                                                boolean sel, 
                                                boolean expanded,
                                                boolean leaf,
                                                int row, 
                                                boolean hasFocus) 
  {
    // The superclass sets the text, colours and selection state first; setIcon then replaces its
    // default icon.
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

    String iconname = getImageName(value, expanded);

    setIcon(getImageIcon(iconname));
    return this;
   }
}
