package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.ClassicVPM1Sorter;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.servletservices.utils.TypeHelper;

/**
 * Manage Sort command
 */
public class VPM1Command_Sort extends VPM1CommandItem {
  private static Trace trace = Trace.getInstance("VPM1CommandClass");

  /**
   * Sort order and criterion are static, so every instance of this command shares them across
   * menus and calls; buildMenu and Run both read and overwrite them.
   */
  private static boolean sortAscending = true;
  private static String currentSortAttr = null;

  // nls
  private static String Str_AscendingSort = PELanguage.getWidgetsString("AscendingSort_Str");
  private static String Str_DescendingSort = PELanguage.getWidgetsString("DescendingSort_Str");

  // manage current value of ascending order option
  private static DataSettingManager dsm = null;

  /**
   * Constructor
   */
  public VPM1Command_Sort() {
    super("VPM1Command_Sort", 0);
    trace.println("VPM1Command_Sort");
    initParameters();
   }

  /**
   * Constructor
   */
  public VPM1Command_Sort(String aName) {
    super(aName, 0);
    trace.println("VPM1Command_Sort");
    initParameters();
   }

  /**
   * Child minimum parametering method
   */
  private void initParameters() {
    trace.println("VPM1Command_Sort::initParameters");

    setObjectTypes(4);
    setObjectDepth(2);
    setMultiSelection(1);
    setServerLevel("ANY");
    
    // Only the first instance looks up the setting manager; the static field is then reused by
    // isAscendingSelected and isDescendingSelected, which call it before any null check.
    if(dsm == null) dsm = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager"));
  }

  /**
   * Override of IsDisplayable @see VPM1CommandItem
   */
  public boolean IsDisplayableFor(PELeaf[] leafs) {
    trace.println("VPM1Command_Sort::IsDisplayableFor");

    // simple check
    boolean isDisplayable = super.IsDisplayableFor(leafs);
    if (!isDisplayable) return false;

    // do not display if sort is not possible
    boolean menuExists = buildMenu(leafs);
    if (!menuExists) return false;

    // menu ready meaning ok for all tests
    return (isDisplayable && menuExists);
  }  

  /**
   * Implement Run() of CustomAction interface.
   */
  public void Run(PELeaf[] aParentLeafs, String[] aMenuPath)  {
    trace.println("VPM1Command_Sort::run");
    DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");

    // update the sort order if an order choice was selected
    if (isDescendingSelected(aMenuPath));
    else if (isAscendingSelected(aMenuPath));
    
    // An order choice keeps the previous criterion, so picking an order re-sorts by the last
    // attribute; any other entry replaces the criterion, possibly with null.
    if (isAscendingSelected(aMenuPath) || isDescendingSelected(aMenuPath)) {
      // nothing more to do
    } else {
      // get selected attribute to sort by
      currentSortAttr = getSelectedAttribute(aMenuPath);
      dsm.set("EnoviaVPM.SortOrder.Criterion", currentSortAttr);
    }
 
    // do nothing on dummy choice
    if (currentSortAttr != null) {
      for (int i = 0; i < aParentLeafs.length; i++) {
        sortChildren(aParentLeafs[i], false, sortAscending, currentSortAttr);
      }
    }
  }

  /**
   * Return true if menuPath is selected for this Command item
   */
  public boolean AmISelected(String[] aMenuPath) {
    trace.println("VPM1Command_Sort::AmISelected");
    
    // Selection is decided on the element before the last; a path shorter than two never selects
    // this item.
    if (aMenuPath != null && aMenuPath.length >= 2) {
      if (aMenuPath[aMenuPath.length-2].compareTo(getName()) == 0) {
        return true;
      } else {
        // pb : depending on the path, sub item name is 
        // stored in the previous position which make unable to discriminate between
        // first sub item and top menu. So always refresh the sub menu when over a command
        return false;
      }
    } else {
      // no selection path : display all children of sensitive items
      return false;
    }

  } // end AmISelected

  /**
   * Return true if menuPath contains Ascending choice.
   * Set the sortAscending boolean if selected
   */
  private boolean isAscendingSelected(String[] aMenuPath) { 
    trace.println("VPM1Command_Sort::isAscendingSelected");
  
    // look for the choice in the last menu path element, ignoring status characters
    if(aMenuPath[aMenuPath.length-1].indexOf(Str_AscendingSort) >= 0) {
      sortAscending = true;
      dsm.set("EnoviaVPM.SortOrder.ascendingOrder", "true");
      return true;
    } else {
      return false;
    }
  } // end isAscendingSelected

  /**
   * Return true if menuPath contains Descending choice.
   * Set the sortAscending boolean if selected
   */
  private boolean isDescendingSelected(String[] aMenuPath) { 
    trace.println("VPM1Command_Sort::isDescendingSelected");

    // look for the choice in the last menu path element, ignoring status characters
    if (aMenuPath[aMenuPath.length-1].indexOf(Str_DescendingSort) >= 0) {
      sortAscending = false;
      dsm.set("EnoviaVPM.SortOrder.ascendingOrder", "false");
      return true;
    } else {
      return false;
    }
  } // end isDescendingSelected
   
  /**
   * Return attribute to sort by if selected
   */
  private String getSelectedAttribute(String[] aMenuPath) {
    trace.println("VPM1Command_Sort::getSelectedAttribute");

    String aSelectedAttr = null;

    // Needs at least two path elements; a shorter path throws here.
    if (aMenuPath[aMenuPath.length-2].compareTo(getName()) == 0) {
      aSelectedAttr = aMenuPath[aMenuPath.length-1]; 
      // skip the two status characters
      if (aSelectedAttr.length() > 2) {
        aSelectedAttr = aSelectedAttr.substring(2);
      }
    } 
    
    trace.println("selected Attr = [" + aSelectedAttr + "]");
    
    return aSelectedAttr;
  } // end getSelectedAttribute

  /**
   * Return a list of properties to display in sort menu
   */
  private String[] getSortAttributes(PELeaf[] aParentLeafs) {
    trace.println("VPM1Command_Sort::getSortAttributes");

    String[] theAttrs = null;
    boolean maskRequested = vpmSettingsServices.isMaskRequired();

    // try to retrieve the masks definitions for this type 
    // and only keep the common attributes
    String from = aParentLeafs[0].getFrom().getName(); 
    String context = aParentLeafs[0].getUuid().getEnv();
    String type = aParentLeafs[0].getType().getName();
    String aStartUpType = TypeHelper.getStartUpFrom(from, context, type);

    // do not keep the "SU" extension in this case
    aStartUpType = aStartUpType.substring(0, aStartUpType.length()-3);
    PAMaskIF aMask = null;
    PAMaskIF aCompleteMask = null;
    PortalAccessModel pam = vpmPAMServices.getPAM(from);

    // With masks required, the displayed attributes come from the PSN mask, each replaced by its
    // alias from the complete mask when names match; otherwise the result mask aliases are used.
    if (maskRequested == true) {
      aMask = pam.getMask(aStartUpType, context, "_PSNMASK.SU");
      aCompleteMask = pam.getMask(aStartUpType, context, "_COMPLETEMASK.SU");
      int nbAttrs = aMask.getNumberOfAttributes();

      theAttrs = new String[nbAttrs];
      int nbSupp = aCompleteMask.getNumberOfAttributes();
      for (int i = 0; i < nbAttrs; i++) {
        try {
          theAttrs[i] = aMask.getAttribute(i).getAttributeName();
          for (int j = 0; j < nbSupp; j++) {
            PAAttribute aSuppAttr = aCompleteMask.getAttribute(j);
            if (theAttrs[i].equals(aSuppAttr.getAttributeName())) {
              theAttrs[i] = aSuppAttr.getAlias();
              break;
            }
          }
        } catch (PortalAccessException e) {
          e.printStackTrace();
          // If getAttribute failed, theAttrs[i] is still null here, so an empty name is used
          // instead.
          theAttrs[i] = (theAttrs[i] == null) ? "" : theAttrs[i].substring(theAttrs[i].indexOf(".") + 1);
        }
      }

    } else {
      aMask = pam.getMask(aStartUpType, context, "_RESULTMASK.SU");
      int nbAttrs = aMask.getNumberOfAttributes();

      theAttrs = new String[nbAttrs];
      for (int i = 0; i < nbAttrs; i++) {
        try {
          theAttrs[i] = aMask.getAttribute(i).getAlias();
          if (theAttrs[i] == null) {
            theAttrs[i] = aMask.getAttribute(i).getAttributeName();
            // Without an alias, the name is cut after its first dot, e.g. "X.Name" becomes "Name";
            // a name without a dot is kept whole.
            theAttrs[i] = theAttrs[i].substring(theAttrs[i].indexOf(".") + 1);
          }
        } catch (PortalAccessException e) {
          e.printStackTrace();
          theAttrs[i] = (theAttrs[i] == null) ? "" : theAttrs[i].substring(theAttrs[i].indexOf(".") + 1);
        }
      }
    }

    return theAttrs;
  }
  
  /**
   * Build commands items depending on configuration capabilities
   * 
   * @return true if the menu has been built, false otherwise
   */
  private boolean buildMenu(PELeaf[] aParentLeafs) {
    trace.println("VPM1Command_Sort::buildMenu");
    
    boolean theResult = false;
      
      String[] theAttributes = getSortAttributes(aParentLeafs);
      elementPath[] theChildren = null;
      if (theAttributes != null && theAttributes.length > 0) {
        theResult = true;
        // Three fixed entries precede the attributes: ascending, descending and an entry of kind 2
        // between them and the attributes; attribute i goes to index 3+i.
        theChildren = new elementPath[theAttributes.length+3];

        String anAscending = "";
        String aDescending = "";
        
        // "> " marks the active order; two spaces keep labels the same width so
        // getSelectedAttribute can strip exactly two characters.
        if (sortAscending) {
          anAscending = "> ";
          aDescending = "  ";
        } else {
          anAscending = "  ";
          aDescending = "> ";
        }

        // leaf : add to the children
        theChildren[0] = new elementPath(anAscending+Str_AscendingSort, elementPath.Leaf);
        theChildren[1] = new elementPath(aDescending+Str_DescendingSort, elementPath.Leaf);
        // entry between the order choices and the attributes
        theChildren[2] = new elementPath(2);

        // find if current saved attr is available in list of choices
        boolean currentSortAttrFound = false;
        for (int i = 0; i < theAttributes.length; i++) {
          // Only the first matching attribute is marked, so a duplicate name appears unmarked a
          // second time.
          if (  currentSortAttrFound == false
             && currentSortAttr != null
             && currentSortAttr.compareTo(theAttributes[i]) == 0) {
            currentSortAttrFound = true;
            // show attribute is current sort
            theChildren[3+i] = new elementPath("> "+theAttributes[i], elementPath.Leaf);
          } else {
            theChildren[3+i] = new elementPath("  "+theAttributes[i], elementPath.Leaf);
          }
        }
        
        // Clearing a criterion absent from this menu stops Run from sorting by an attribute the
        // user cannot see.
        if (currentSortAttrFound == false) {
          // current attribute is not among the choices: forget it
          currentSortAttr = null;
        }
        
        setChild(theChildren);
      }

      return theResult;
    }
  
  /**
   * Sort the children of the father of aLeaf
   * @param aLeaf a child of the node to be sorted
   * @param isNorm unused
   * @param theIsAscending sort order
   * @param theCriteriaName selected criterion
   */
  private void sortChildren(PELeaf aLeaf, boolean isNorm, boolean theIsAscending, String theCriteriaName) {
    trace.println("VPM1Command_Sort::sortChildren");

    String alias = aLeaf.getName();
    trace.println("alias = " + alias);

    PELeaf father = aLeaf.getFather();
    
    // Assumes the father is a PENode; another leaf kind throws a ClassCastException.
    PELeaf[] theChildren = ((PENode)father).getChildren();
    
    // sort only if more than one child
    if (theChildren != null && theChildren.length > 1) {
      // detach all children and close the node
      ClassicVPM1Sorter.setDefaultSortRequired(false);
      BookmarkTreeManager btm = BookmarkTreeManager.getInstance();    
      ((PENode)father).setChildren(null);
      btm.closeNode(father, false /*not intermediate*/);
      
      // sort the detached children
      ClassicVPM1Sorter.mixSortManualBy(theChildren, theIsAscending, theCriteriaName);
      
      // put back sorted members and reopen the node
      ((PENode)father).setChildren(theChildren);
      btm.openNode(father); 
      
      ClassicVPM1Sorter.setDefaultSortRequired(true);    
    }
  }
  
}
