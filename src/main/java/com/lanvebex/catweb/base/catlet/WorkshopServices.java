/*
 * Combines two workshops into a new one by splicing their linked command chains together.
 * mergeWorkshops duplicates both inputs, then hands the copies to three helpers: one appends whole
 * toolbar chains, one appends context-menu items, and one folds menubars together by menu name.
 * The helpers relink their arguments in place with setNext and setChild, and the copies are what
 * get rewired. Command headers from both sides are concatenated, source first.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Vector;

/**
 * The <b>WorkshopServices</b> class is a utility class that
 * merges workshops, their toolbars, contextual menus and menubars.
 */
public class WorkshopServices {
  /**
   * Trace channel that records each merge step, shared by the whole class.
   */
  private static Trace factoryTrace = Trace.getInstance("WorkshopFactory");

  /**
   * If either side is null the other is returned unchanged, with no copy and no new Workshop.
   */
  public static Workshop mergeWorkshops(Workshop sourceWorkshop, Workshop destinationWorkshop) {
    if (sourceWorkshop == null) {
      return destinationWorkshop;
    }
    if (destinationWorkshop == null) {
      return sourceWorkshop;
    }

    // Every helper below rewrites next and child links of what it receives, so they are given
    // these duplicates rather than the caller's workshops.
    Workshop sourceWorkshopCopy = (Workshop) sourceWorkshop.duplicate();
    Workshop destinationWorkshopCopy = (Workshop) destinationWorkshop.duplicate();

    Workshop mergedWorkshop = new Workshop("Merged Workshop");

    // Each of the four toolbar slots, 0 to 3, is merged separately, so slot n of the result holds
    // only slot n of each input.
    mergedWorkshop.setToolbar(
      getMergingToolbar(sourceWorkshopCopy.getToolbar(0), destinationWorkshopCopy.getToolbar(0)),
      0);

    mergedWorkshop.setToolbar(
      getMergingToolbar(sourceWorkshopCopy.getToolbar(1), destinationWorkshopCopy.getToolbar(1)),
      1);

    mergedWorkshop.setToolbar(
      getMergingToolbar(sourceWorkshopCopy.getToolbar(2), destinationWorkshopCopy.getToolbar(2)),
      2);

    mergedWorkshop.setToolbar(
      getMergingToolbar(sourceWorkshopCopy.getToolbar(3), destinationWorkshopCopy.getToolbar(3)),
      3);

    mergedWorkshop.setCtxMenu(getMergingCtxMenu(sourceWorkshopCopy.getCtxMenu(), destinationWorkshopCopy.getCtxMenu()));
    mergedWorkshop.setMenubar(getMergingMenubar(sourceWorkshopCopy.getMenubar(), destinationWorkshopCopy.getMenubar()));

    CmdHeader[] sourceHeaderList = sourceWorkshopCopy.getHeaderList();
    CmdHeader[] destinationHeaderList = destinationWorkshopCopy.getHeaderList();
    // Headers are appended source first, then destination, with no check for duplicates.
    Vector mergedHeaderList = new Vector();
    for (int i = 0; i < sourceHeaderList.length; i++) {
      mergedHeaderList.addElement(sourceHeaderList[i]);
    }
    for (int i = 0; i < destinationHeaderList.length; i++) {
      mergedHeaderList.addElement(destinationHeaderList[i]);
    }

    mergedWorkshop.setHeaderList(mergedHeaderList);

    factoryTrace.println("End of workshop merging");
    return mergedWorkshop;
  }

  /**
   * Walks to the tail of the source chain and links the destination there. For example, source A
   * then B and destination C then D give A, B, C, D. A null source yields the destination; a null
   * destination leaves the source unchanged.
   */
  public static CmdContainer getMergingToolbar(CmdContainer sourceToolbar, CmdContainer destinationToolbar) {
    CmdContainer mergedToolbar;
    if (sourceToolbar != null) {
      mergedToolbar = sourceToolbar;
      CmdAccess cmdAccess = sourceToolbar;
      // Walk to the last element and chain the destination toolbar after it
      for (; cmdAccess.getNext() != null; cmdAccess = cmdAccess.getNext());
      // This mutates the last source element, so the source chain itself becomes the merged
      // result.
      cmdAccess.setNext(destinationToolbar);
    } else {
      mergedToolbar = destinationToolbar;
    }

    return mergedToolbar;
  }

  /**
   * Merges child lists instead of the containers: the destination's items go after the source's
   * last item, and the source container is kept.
   */
  public static CmdContainer getMergingCtxMenu(CmdContainer sourceCtxMenu, CmdContainer destinationCtxMenu) {
    CmdContainer mergedCtxMenu = sourceCtxMenu;
    if (mergedCtxMenu != null) {
      CmdAccess cmdAccess = mergedCtxMenu.getChild();
      if (cmdAccess != null) {
        for (; cmdAccess.getNext() != null; cmdAccess = cmdAccess.getNext());
        if (destinationCtxMenu != null) {
          cmdAccess.setNext(destinationCtxMenu.getChild());
        }
      } else {
        // A source menu with no items is replaced outright by the destination menu.
        mergedCtxMenu = destinationCtxMenu;
      }
    } else {
      mergedCtxMenu = destinationCtxMenu;
    }

    return mergedCtxMenu;
  }

  /**
   * Each destination top-level menu either joins the source menu of the same name or is inserted
   * among the top-level menus. Both walks stop at the first next element that is not a
   * CmdContainer.
   */
  public static CmdContainer getMergingMenubar(CmdContainer sourceMenuBar, CmdContainer destinationMenuBar) {
    factoryTrace.println("Merge menubars");
    CmdContainer mergedMenubar = sourceMenuBar;
    CmdContainer destinationMenuBarTmp = destinationMenuBar;
    if (mergedMenubar == null) {
      mergedMenubar = destinationMenuBar;
    } else {
      while (destinationMenuBarTmp != null) {
        String name = destinationMenuBarTmp.getName();
        factoryTrace.println("Try to merge " + name + " menu item");

        // Look for a top-level menu with the same name
        CmdContainer foundTopContainer = mergedMenubar;
        // Names match when compareTo returns 0, which means exact, case-sensitive equality.
        for (; foundTopContainer != null; foundTopContainer = foundTopContainer.getNext() instanceof CmdContainer ? (CmdContainer)foundTopContainer.getNext() : null) {
          factoryTrace.println("Try to merge it into : " + foundTopContainer.getName());
          if (foundTopContainer.getName().compareTo(name) == 0) {
            break;
          }
        }
        if (foundTopContainer != null) {
          factoryTrace.println("Append it at the end of menu item");
          CmdAccess insertMeNext;
          CmdAccess insertMe;
          // insertMeNext is read before insertMe is relinked, because relinking overwrites the
          // pointer to the remaining destination items.
          for (insertMe = destinationMenuBarTmp.getChild(); insertMe != null; insertMe = insertMeNext) {
            String placeBeforeItem = insertMe.getPlaceBeforeItem();
            // Insert before the item named placeBeforeItem, or at the end
            CmdAccess insertAfter = foundTopContainer.getChild();
            // A source menu with no items takes the item as its first one.
            if (insertAfter == null) {
              foundTopContainer.setChild(insertMe);
              insertMeNext = insertMe.getNext();
              insertMe.setNext(null);
              continue;
            }
            // The loop compares the following item's name, so an item always goes after the first
            // child. For example, children Cut, Copy, Undo with placeBeforeItem "Undo" stop at
            // Copy, which gives Cut, Copy, Paste, Undo. With no match the item is appended at the
            // end.
            while ((insertAfter.getNext() != null) && (insertAfter.getNext().getName().compareTo(placeBeforeItem) != 0)) {
              insertAfter = insertAfter.getNext();
            }
            CmdAccess afterInsertAfter = insertAfter.getNext();
            insertAfter.setNext(insertMe);
            insertMeNext = insertMe.getNext();
            insertMe.setNext(afterInsertAfter);
          }
          // Only the children were moved, so the destination menu's own next link still leads to
          // the next menu to merge.
          destinationMenuBarTmp = destinationMenuBarTmp.getNext() instanceof CmdContainer ? (CmdContainer)destinationMenuBarTmp.getNext() : null;
        } else {
          String placeBeforeMenu = destinationMenuBarTmp.getPlaceBeforeMenu();
          // Insert the whole menu before the menu named placeBeforeMenu, or at the end
          foundTopContainer = mergedMenubar;
          while ((foundTopContainer.getNext() != null) &&
            (foundTopContainer.getNext() instanceof CmdContainer) &&
            (foundTopContainer.getNext().getName().compareTo(placeBeforeMenu) != 0)) {

            foundTopContainer = (CmdContainer)foundTopContainer.getNext();
          }
          // The old successor and the destination's next are saved before the two setNext calls,
          // so neither chain loses its remainder.
          CmdContainer afterTopContainer = (CmdContainer)foundTopContainer.getNext();
          foundTopContainer.setNext(destinationMenuBarTmp);
          CmdAccess destinationMenuBarTmpNext = destinationMenuBarTmp.getNext();
          destinationMenuBarTmp.setNext(afterTopContainer);
          destinationMenuBarTmp = destinationMenuBarTmpNext instanceof CmdContainer ? (CmdContainer)destinationMenuBarTmpNext : null;
        }
      }
    }

    return mergedMenubar;
  }

}
