/*
 * Renders each product-tree cell as a label whose icon is chosen from the wrapped node's Type
 * string. The same icon is also set as the disabled icon. Icon files are named by keys in
 * VpmUtilities.customPE and loaded on first use into static fields that all instances share. A
 * product specification shows a carry-over or plain icon depending on its V514_CarryOver
 * attribute. When PS locking is supported and the spec has a lock owner, a lock image is drawn to
 * its left: one image for the current user's own lock, another for anyone else's. Selection colors
 * come from UIManager.
 */
package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;

public class PCRenderer extends JLabel implements TreeCellRenderer
{
  protected static ImageIcon PCIcon;
  protected static ImageIcon PCexpandedIcon;
  protected static ImageIcon PRCIcon;
  protected static ImageIcon rootIcon;
  protected static ImageIcon COIcon;
  protected static ImageIcon CHIcon;
  protected static ImageIcon PTIcon;
  protected static ImageIcon PRCcIcon;
  protected static ImageIcon PRCuIcon;
  protected static ImageIcon PSCOIcon;
  protected static ImageIcon PSNCOIcon;

  /**
   * isCarryOverPS compares with this case-sensitively, so only the exact upper-case TRUE marks a
   * carry-over spec.
   */
  private final String attrValTrue = "TRUE";


  //--------------------------------------------------------------------
  // Zone for Lock icon of PS.
  // Check if it exists a PS and there is a lock on PS
  // Create the icon.
  private static Image imgLockedByMe = ImageLoader.loadImagefromClassRoot("Resources/16x16_GreenLock.gif");
  private static Image imgLockedByOther = ImageLoader.loadImagefromClassRoot("Resources/16x16_RedLock.gif");
  /**
   * Read once when the class loads; the owner comparison below ignores case.
   */
  private static String currentUser = ENOVTypesManager.getCurrentUser().toUpperCase();
  //--------------------------------------------------------------------

    // sets the icon also as disabled icon
    public void setIcon( ImageIcon icon )
    {
		super.setIcon( icon );
        // I need the disabled icon for disabled tree.
        super.setDisabledIcon( icon );
    }


  //--------------------------------------------------------------------
  /**
   * Configures the renderer based on the passed in components.
   * The text is <code>toString</code> of <code>value</code>.
   * The foreground color is set based on the selection and the icon
   * is set based on the node type, the lock status and expanded.
   */
  public Component getTreeCellRendererComponent(JTree tree, Object value,
      boolean sel,boolean expanded,boolean leaf, int row,boolean hasFocus)
  {
    Font font = getFont();
    int fontSize = font.getSize();
    // The renderer is reused for every cell, so the font is rebuilt as plain at its current name
    // and size each time, and no style set earlier carries over.
    setFont(new Font(font.getName(),Font.PLAIN,fontSize));
    setText(value.toString());
    setOpaque(true);

    TreeNode tn = (TreeNode)value;
    // The root is matched by identity and always gets the root icon, whatever its type.
    if (tn == (TreeNode)tree.getModel().getRoot() )
      {
        if (rootIcon == null)
        rootIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("Root")));
        setIcon(rootIcon);
      }
    else if (tn instanceof VpmCorbaNode)
    {
      VpmCorbaNode vn = (VpmCorbaNode)tn;

      String type = vn.getNode().Type;
      if (type == null)
        {
          // A node with no type shows placeholder text instead of its name.
          setText("?????");
        }
      else if (type.equals("ENOVIA_VPMProductSpecification"))
        {
          boolean isCO= isCarryOverPS(vn);
          Image img2 = null, img = null;
          if (isCO)
            {
              if (PSCOIcon== null)
                PSCOIcon = new
                  ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("PSCO")));
              img =PSCOIcon.getImage();
            }
          else
            {
              if (PSNCOIcon== null)
                PSNCOIcon = new
                  ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("PS")));
              img =PSNCOIcon.getImage();
            }
          // Zone for Manage the lock
          BOLockStatus prodSpecLockStatus = BOLockStatusUtility.getLockStatus(vn.getXNode());


          // Lock decoration needs the feature switch and a non-blank owner; a null or
          // whitespace-only owner is treated as unlocked.
          if ( PCModel.IsLockProdSpecSupported() && prodSpecLockStatus.owner != null && prodSpecLockStatus.owner.trim().length() != 0)
            {
              // locking of PS is supported
              // and there is a lock on PS.
              // Modify the icon to show lock by adding the lock icon.

              Image lockedImg = null;
              // The owner is trimmed and compared, ignoring case, with the user name read at class
              // load.
              if (currentUser.equalsIgnoreCase(prodSpecLockStatus.owner.trim()))
                lockedImg = imgLockedByMe;
              else
                lockedImg = imgLockedByOther;

              // Both images must be fully loaded before their sizes are read, because an AWT Image
              // reports -1 for width and height until then.
              ImageLoader.waitForImage(img);
              ImageLoader.waitForImage(lockedImg);

          // Create icon
              img2 = CommonSupport.getMainFrame().createImage(img .getWidth(null) + lockedImg.getWidth(null), Math.max(img.getHeight(null), lockedImg.getHeight(null)));
              // Component.createImage returns null when the frame is not displayable, and in that
              // case setIcon is skipped.
              if (img2 != null) {
                img2.getGraphics().drawImage(lockedImg, 0, 0, null);
                // The lock is drawn at x 0 and the spec icon is shifted right by the lock's width.
                // Example: a 16x16 spec icon and a 16x16 lock give a 32x16 image with the spec
                // icon starting at x 16.
                img2.getGraphics().drawImage(img, lockedImg.getWidth(null), 0, null);
                // A new composite image and icon are built each time a locked spec is painted,
                // unlike the cached static icons.
                setIcon (new ImageIcon(img2));
              }
            }
          else
            {
              setIcon (new ImageIcon(img));
            }

        }
      else if (type.equals("ENOVIA_VPMProductRootClass"))
        {
          // The cast assumes nodes of this type are productClass instances; isConfigured chooses
          // between the configured and unconfigured icons.
          if ((((productClass)vn).isConfigured() ))
            {
              if (PRCcIcon==null)
                PRCcIcon = new
                  ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("PRCconfig")));
              setIcon(PRCcIcon);
            }
          else
            {
              if (PRCuIcon == null)
                PRCuIcon = new
                  ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("PRCunconfig")));
              setIcon(PRCuIcon);
            }
        }
      else if (type.equals("ENOVIA_CFGABLE_OBJECT"))
        {
          // Configurable objects are drawn with neither icon nor text.
          setIcon(null);
          setText(null);
        }
      else if (type.equals("ENOVIA_CFHANDLER"))
        {
          if (CHIcon== null)
            CHIcon = new
              ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("CH")));
          setIcon(CHIcon);
        }
      else if (type.equals("ENOVIA_PRODUCTTYPE"))
        {
          if (PTIcon==null)
            PTIcon = new
              ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("PT")));
          setIcon(PTIcon);
        }
      else if (type.equals("ENOVIA_VPMProductClass"))
        {
          // Product classes switch between the open and closed icons as the node expands and
          // collapses.
          if (expanded == true)
            {
              if (PCexpandedIcon==null)
                PCexpandedIcon = new
                  ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("PC_Open")));
              setIcon(PCexpandedIcon);
            }
          else
            {
              if (PCIcon==null)
                PCIcon = new
                  ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("PC_Close")));
              setIcon(PCIcon);
            }
        }
    }

    // Selected cells take the look-and-feel selection colors; other cells copy the tree's own
    // colors.
    if (sel)
    {
      setBackground(UIManager.getColor("Tree.selectionBackground"));
      setForeground(UIManager.getColor("Tree.selectionForeground"));
    }
    else
    {
      setForeground(tree.getForeground());
      setBackground(tree.getBackground());
    }

    return this;
  }

  public boolean isCarryOverPS(  VpmCorbaNode aPS)
    {
      boolean result = false;
      // recherche l'attribut  reference.V514_CarryOver
      ProductAttribute[] productAttributeList = null;
      ProductAttribute itsAtt = null;
      // The loop scans the whole list, so if the name appears more than once, the last match wins.
      productAttributeList = aPS.getNode().AttributeList;
      // get lits of ProductAttribute
      for (int i=0; i < productAttributeList.length ; i++)
        {
          if (productAttributeList[i].Name.equals("V514_CarryOver"))
            {
              itsAtt = productAttributeList[i];
            }
        }
      // if no Attribute return
      if (itsAtt ==null)
        {
          // A spec without the attribute counts as not carried over.
          return result;
        }
      // else return true or false
      String valAttr = VpmUtilities.convertAnyToString(itsAtt.Value);
      if (valAttr.equals( attrValTrue ) )
        result = true;
      return result;
    }
}
