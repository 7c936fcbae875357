package com.lanvebex.CAAPortalBaseApps.CDPServices;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.elementPath;

/**
 * This class is used by the CdpApplicationDriver class.
 * A CdpAppDriverMenu may be a leaf in a tree menu or a node.
 *
@see CdpApplicationDriver#askFor
 *
 */

public final class CdpAppDriverMenu extends elementPath
{
  /**
   * Shares the application driver's trace, so menu construction is logged under the driver's name.
   */
  private static Trace trace =CdpApplicationDriver.trace;
  public static final boolean Node = true;
  public static final boolean Leaf = false;


    /**
 Constructs an instance of a menu.

    @parameter menu_name
            Name of the current menu.
    @parameter has_children
            True to create a node that can have sub-menus, false to create a leaf.

    */
  public CdpAppDriverMenu(String menu_name, boolean has_children) {
    // Maps the boolean onto the base type; Node and Leaf above mirror true and false for callers.
    super(menu_name,(has_children?elementPath.Node:elementPath.Leaf));
    trace.println("CdpAppDriverMenu menu ["+menu_name+"]  hasChildren="+has_children);
  }
    public void setChild(CdpAppDriverMenu[] menu_child) {
    // Only menus built with has_children true may take sub-menus; a leaf rejects them before any
    // logging.
    if (super.getType() != elementPath.Node)
      throw new IllegalArgumentException("This CdpAppDriverMenu instance has not been created to have sub-menus");
    if (menu_child==null)
      throw new NullPointerException("menu_child must not be null");
    trace.println("CdpAppDriverMenu menu ["+getName()+"]  sets children");
    // A null element in menu_child throws here, before the children are handed to the base class.
    for (int i=0; i<menu_child.length; i++) {
      trace.println("\t child menu ["+menu_child[i].getName()+"]");
    }
    super.setChild(menu_child);
  }
}
