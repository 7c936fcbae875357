/*
 * Routes bookmark tree operations for PELeaf items to a TreeIF display registered under a tree
 * name. The name comes from the item's "TreeName" system property, or else from the current
 * project name reported by CommonSupport. The update methods refresh the item's displayed Leaf
 * (text, icon and text background colour) and then ask the TreeIF to redraw it. Link, selection,
 * open/close and message calls go straight to the resolved TreeIF. Each of these calls does
 * nothing when no TreeIF is registered under the resolved name, so registerTreeIF must run before
 * they have any effect.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Image;
import java.util.Hashtable;

public class BookmarkTreeManager
{

  //-----------------------//
  //-- CLASS DECLARATION --//
  //-----------------------//
  // ------ //
  // Traces //
  // ------ //
  private static Trace trace = Trace.getInstance("TreeServices");

  // -------- //
  // Instance //
  // -------- //
  private static BookmarkTreeManager instance = null;

  // --------------- //
  // Static Variable //
  // --------------- //
  private static Hashtable hashTreeIFs;
  private static String currentTreeName = null;
 
  //-----------------------------------//
  //-- CONSTRUCTORS AND INITIALISERS --//
  //-----------------------------------//
  protected BookmarkTreeManager()
  {
    // Each construction replaces the shared registry, which is why instances come only from
    // getInstance.
    hashTreeIFs = new Hashtable();
  }

  //------------------------------//
  //-- IMPLEMENTATION (GET/SET) --//
  //------------------------------//
  public static BookmarkTreeManager getInstance()
  {    
    // The first call creates the single shared instance; later calls return it.
    if (instance != null)
    {
      return instance;
    }
    instance = new BookmarkTreeManager();
    return instance;
  }

  public static String getCurrentProjectName()
  {
    String retour;
    try
    {
      // Throwable is caught so that a missing CommonSupport yields null; getTreeIF then returns
      // null and the tree operations do nothing.
      retour = CommonSupport.getCurrentProjectName();
    }
    catch (Throwable e)
    {
      System.out.println(" No CommonSupport on this System ");
      if (trace.getActive())
        e.printStackTrace();
      retour = null;
    }
    return retour;
  }

  // ------------------------------- //
  // Actions On Data (Modification)  //
  // ------------------------------- //
  public void update(PELeaf peleaf)
  {
    DataDriverManager ddm =
      (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
    // Refreshes the item with itself as both the father and the displayed child.
    update(peleaf, null);
    // a child of a configuration handler also refreshes the handler's father
    if ((peleaf.getFather() != null)
      && (peleaf.getFather().getType().getName().startsWith("CONFIG_HANDLER")))
    {
      // The grandparent's leaf is refreshed using this item as the child, so it shows this item's
      // name and icon location.
      update(peleaf.getFather().getFather(), peleaf);
    }
    // a node holding configuration handlers is refreshed with the first child of each handler
    Object treeleaf1 = null;

    if (peleaf instanceof PENode)
    {
      PELeaf[] child = ((PENode) peleaf).getChildren();
      // Only the first child is tested. When that child is a CONFIG_HANDLER, each node child that
      // has children passes its first grandchild to update. With handlers H1 and H2 whose first
      // grandchildren are g1 and g2, the node ends up showing g2's name, because each call
      // overwrites the value.
      if ((child != null)
        && (child.length > 0)
        && (child[0].getType().getName().startsWith("CONFIG_HANDLER")))
        for (int i = 0; i < child.length; i++)
          if (child[i] instanceof PENode)
          {
            PELeaf[] grandchild = ((PENode) child[i]).getChildren();
            if ((grandchild != null) && (grandchild.length > 0))
              update(peleaf, grandchild[0]);
          }
    }
  }

  /**
   * @param peleaffather : le pere dans la DB
   * @param peleafchild  : l'enfant dans la DB
   */
  public void update(PELeaf peleaffather, PELeaf peleafchild)
  {

    // A null child means the father displays its own name and icon.
    if (peleafchild == null)
      peleafchild = peleaffather;
    String backGround = null;
    DataDriverManager ddm =
      (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
    // the child gives the icon location
    String[] tmp = ddm.getIconLoc(peleafchild);
    String IconLoc = null;
    Object treeleaf = null;
    String backGroundValues = null;
    if (tmp != null && tmp.length > 0)
    {
      IconLoc = tmp[0];
      backGround = tmp[1];
      if (backGround != null && backGround.length() > 0)
      {
        try
        {
          ExtendedProperties ep =
            new ExtendedProperties("TextBackground.properties");
          trace.println("_______BackGround :" + backGround);
          // On any failure the error is printed and backGroundValues stays null, so no colour is
          // applied.
          backGroundValues = ep.getProperty(backGround);
          trace.println(
            "_______BackGroundValues :" + backGroundValues);
        }
        catch (Throwable e)
        {
          e.printStackTrace();
        }
      }
    }
    trace.println("IconLoc =" + IconLoc);
    // Falls back to the father's type image when the driver gives no icon.
    if (IconLoc == null)
      IconLoc = peleaffather.getType().getLocationImage();
    trace.println("IconLoc =" + IconLoc);
    Color backgroundcolor = null;
    // values are written as "{r,g,b}"
    if (backGroundValues != null)
    {
      // Only the first and the last comma are used. For example "{1.0,0.5,0}" gives R "1.0", G
      // "0.5" and B "0". The float Color constructor throws IllegalArgumentException for
      // components outside 0 to 1, and the Float parse throws NumberFormatException for
      // non-numbers.
      String R =
        backGroundValues.substring(
          backGroundValues.indexOf("{") + 1,
          backGroundValues.indexOf(","));
      String G =
        backGroundValues.substring(
          backGroundValues.indexOf(",") + 1,
          backGroundValues.lastIndexOf(","));
      String B =
        backGroundValues.substring(
          backGroundValues.lastIndexOf(",") + 1,
          backGroundValues.indexOf("}"));
      backgroundcolor =
        new Color(new Float(R).floatValue(), new Float(G).floatValue(), new Float(B).floatValue());
    }
    Color textbackcolor = null;

    // Nodes keep their display leaf in getsiblingTreeLeaf2, while plain leaves use
    // getsiblingTreeLeaf.
    if (peleaffather instanceof PENode)
    {
      treeleaf = ((PENode) peleaffather).getsiblingTreeLeaf2();
    }
    else
      treeleaf = peleaffather.getsiblingTreeLeaf();
    if (treeleaf != null)
    {

      String displayValue = peleafchild.getName();
      trace.println(" update : VISIBLE Name " + displayValue);
      trace.println(" update : Leaf " + treeleaf);
      ((Leaf) treeleaf).setValue(displayValue);

      // With pending modifications, the icon name is cleared and the image becomes the icon merged
      // with the not-committed sign. Otherwise an image is only loaded when the leaf has none, so
      // an existing image is kept.
      if ((IconLoc != null) && (peleaffather.getModification() > 0))
      {
        ((Leaf) treeleaf).setIconName(null);
        trace.println(
          "Merge de nocommitted et de " + IconLoc);
        ((Leaf) treeleaf).setIconImage(
          TreeServices.mergeImages(
            IconLoc,
            "Resources/noCommittedSign.gif"));
      }
      else if (((Leaf) treeleaf).getIconImage() == null)
      {
        ((Leaf) treeleaf).setIconName(IconLoc);
        ((Leaf) treeleaf).setIconImage(
          ImageLoader.loadImagefromClassRoot(IconLoc));
      }

      ((Leaf) treeleaf).setTextBackgroundColor(backgroundcolor);
           
    }
    // The tree is resolved from the father, not the child.
    TreeIF treeIF = getCurrentTreeIF(peleaffather);
    if (treeIF == null)
    {
      return;
    }
    treeIF.updateLeaf(peleaffather);
  }

  public void update()
  {
    TreeIF treeIF = getCurrentTreeIF();
    if (treeIF == null)
    {
      return;
    }
    treeIF.update();
  }

  public void setCurrentProject(String treeName)
  {
  }

  public void resetCurrentProject()
  {
    currentTreeName = null;
  }

  public void registerTreeIF(String treeName, TreeIF treeIF)
  {
    hashTreeIFs.put(treeName, treeIF);
  }

  public void unregisterTreeIF(String treeName)
  {
    hashTreeIFs.remove(treeName);
  }

  public TreeIF getTreeIF(String treeName)
  {
    // Returning early avoids calling Hashtable.get with null, which would throw.
    if (treeName == null)
    {
      return null;
    }

    return (TreeIF) (hashTreeIFs.get(treeName));
  }

  public TreeIF getCurrentTreeIF()
  {

    return getTreeIF(getCurrentProjectName());
  }

  public TreeIF getCurrentTreeIF(PELeaf pe)
  {
    String treeNAME = null;
    // A per-item tree name takes precedence over the current project name.
    if (pe != null)
      treeNAME = (String) pe.getSystemProperty("TreeName");
    if (treeNAME == null)
    {
      treeNAME = getCurrentProjectName();
    }

    System.out.println("TreeNAME = " + treeNAME);
    return getTreeIF(treeNAME);
  }

  public PELeaf addLink(PELeaf peleaf1, PELeaf peleaf2)
  {
    return addLink(peleaf1, peleaf2, false);
  }

  public void removeLink(PELeaf peleaf)
  {
    removeLink(peleaf, false);
  }

  public PELeaf replaceLink(PELeaf peleaf1, PELeaf peleaf2)
  {
    return replaceLink(peleaf1, peleaf2, false, false);
  }

  public void setSelection(PELeaf[] peleafs)
  {
    PELeaf peleaf = null;
    // An empty array resolves to the current project tree; a null array throws.
    if (peleafs.length > 0)
    {
      peleaf = peleafs[0];
    }
    TreeIF treeIF = getCurrentTreeIF(peleaf);
    if (treeIF == null)
    {
      return;
    }
    treeIF.setSelection(peleafs);
  }

  // ------------------------------- //
  // Actions On Tree (Modification)  //
  // ------------------------------- //
  public void closeNode(PELeaf peleaf, boolean selection)
  {
    TreeIF treeIF = getCurrentTreeIF(peleaf);
    if (treeIF == null)
    {
      return;
    }
    treeIF.closeNode(peleaf, selection);
  }

  public void closeNodes(PELeaf[] peleafs, boolean selection)
  {
    // The tree is taken from the first element, so the array must not be empty.
    TreeIF treeIF = getCurrentTreeIF(peleafs[0]);
    if (treeIF == null)
    {
      return;
    }
    treeIF.closeNodes(peleafs, selection);
  }

  public void displayMessage(String message)
  {
    if (getCurrentTreeIF() == null)
    {
      return;
    }
    getCurrentTreeIF().addMessage(message);
  }

  public void openNode(PELeaf peleaf)
  {
    TreeIF treeIF = getCurrentTreeIF(peleaf);
    if (treeIF == null)
    {
      return;
    }

    treeIF.openNode(peleaf);
  }

  public boolean isOpen(PELeaf peleaf)
  {
    // False whenever no tree is registered for the item.
    boolean toReturn = false;
    TreeIF treeIF = getCurrentTreeIF(peleaf);
    if (treeIF != null)
    {
      toReturn = treeIF.isOpen(peleaf);
    }

    return toReturn;
  }

  public void updateCommittedLink(PELeaf peleaf)
  {
    updateCommittedLink(peleaf, true);
  }

  public void updateCommittedLink(PELeaf peleaf, boolean selection)
  {
    trace.println("--> updateCommittedLink ");

    // A null leaf skips the reset and the icon update.
    if (peleaf != null)
    {
      // Resetting the count to zero makes update use the plain icon instead of the merged
      // not-committed one.
      peleaf.setModification(0);
      update(peleaf);
      // updateIcon clears the cached image, and its own update call then reloads the icon from its
      // location.
      updateIcon(peleaf, null);
    }

    if (selection)
    {
      // When peleaf is null the array holds one null element, and setSelection then resolves the
      // current project tree.
      PELeaf[] selectedObject = { peleaf };
      setSelection(selectedObject);
    }

  }

  public void updateIcon(PELeaf peleaf, Image icon)
  {
    Image iconImage = null;
    String iconName = null;

    // Without an image, the name is set from the type and the image is nulled, so the next update
    // reloads it. With an image, the name is nulled and the image is kept, because update only
    // loads an icon when none is set and no modifications are pending.
    if (icon == null)
    {
      iconName = peleaf.getType().getLocationImage();
    }
    else
    {
      iconImage = icon;
    }

    Object treeleaf = null;

    if (peleaf instanceof PENode)
    {
      treeleaf = ((PENode) peleaf).getsiblingTreeLeaf2();
    }
    else
      treeleaf = peleaf.getsiblingTreeLeaf();

    if (treeleaf != null)
    {
      ((Leaf) treeleaf).setIconImage(iconImage);
      ((Leaf) treeleaf).setIconName(iconName);
    }
    // Runs the full refresh, including the parent and the configuration-handler propagation.
    update(peleaf);
  }

  public PELeaf addNoCommittedLink(PELeaf peleaf1, PELeaf peleaf2)
  {
    return addLink(peleaf1, peleaf2, true);
  }

  /**
   * The public wrappers pass false for committed links and true for their NoCommitted variants.
   */
  private PELeaf addLink(PELeaf peleaf1, PELeaf peleaf2, boolean noCommitted)
  {
    if (getCurrentTreeIF(peleaf1) == null)
    {
      return null;
    }

    return getCurrentTreeIF(peleaf1).addLink(peleaf1, peleaf2, noCommitted);
  }

  public PELeaf replaceNoCommittedLink(PELeaf peleaf1, PELeaf peleaf2)
  {
    return replaceLink(peleaf1, peleaf2, false, false, true);
  }

  public PELeaf replaceLink(
    PELeaf peleaf1,
    PELeaf peleaf2,
    boolean redlink,
    boolean upToDateLink)
  {
    return replaceLink(peleaf1, peleaf2, redlink, upToDateLink, false);
  }

  private PELeaf replaceLink(
    PELeaf peleaf1,
    PELeaf peleaf2,
    boolean redlink,
    boolean upToDateLink,
    boolean noCommittedLink)
  {
    if (getCurrentTreeIF(peleaf1) == null)
    {
      return null;
    }
    // The TreeIF performs the replacement; a non-null result is then refreshed through the full
    // update path.
    PELeaf replacedPElLeaf =
      getCurrentTreeIF(peleaf1).replaceLink(
        peleaf1,
        peleaf2,
        redlink,
        upToDateLink,
        noCommittedLink);

    if (replacedPElLeaf != null)
    {
      update(replacedPElLeaf);

    }
    return replacedPElLeaf;
  }

  public void removeNoCommittedLink(PELeaf peleaf)
  {
    removeLink(peleaf, true);
  }

  /**
   * The noCommitted flag is passed to the TreeIF unchanged; nothing happens when no tree is
   * registered.
   */
  private void removeLink(PELeaf peleaf, boolean noCommitted)
  {
    if (getCurrentTreeIF(peleaf) == null)
    {
      return;
    }
    getCurrentTreeIF(peleaf).removeLink(peleaf, noCommitted);

  }

}
