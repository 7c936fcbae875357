/*
 * Turns a flat Node array into a two-level tree: a root holding Category nodes, each holding the
 * Specification nodes that follow it in the array. Each Category reads its three flags from its
 * node's attributes once at construction, so later attribute changes are not reflected, and
 * setNormal clears only two of them. A static showIfEmpty switch, shared by all callers, decides
 * whether categories without specifications are kept.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

import org.omg.CORBA.Any;

/**
 * Category of the specification tree: wraps a category Node and holds its Specifications as
 * children. Its flags (mutually exclusive, mandatory but unselected, in conflict) are read from
 * the node's attributes.
 */
public class Category extends VpmCorbaNode {
  private static final String EXCLUSIVE   = "Exclusive";
  private static final String MAND_UNSEL  = "MandUnsel";
  private static final String CONFLICT    = "Conflict";

  private static final String CATEGORY_TYPE      = "ENOVIA_CATEGORYSPEC";
  private static final String SPECIFICATION_TYPE = "ENOVIA_SPECIFICATION";

  /** Whether createTreeFromNodeSeq keeps the categories that hold no specification. */
  private static boolean showIfEmpty = true;

  private boolean isExclusive;
  private boolean isMandUnsel;
  private boolean isConflict;

  public Category(Node node) {
    super(node);
    // Flags are read only here; clone reads them again from the copied node.
    isExclusive = readFlag(node, EXCLUSIVE);
    isMandUnsel = readFlag(node, MAND_UNSEL);
    isConflict = readFlag(node, CONFLICT);
  }

  /** Only the exact lowercase "true" counts; a missing attribute reads as false. */
  private boolean readFlag(Node node, String name) {
    if (node == null)
      return false;
    Any anAny = getAttributValue(node, name);
    if (anAny == null)
      return false;
    try {
      // "TRUE" or "True" reads as false, and so does a value whose conversion throws.
      return VpmUtilities.convertAnyToString(anAny).equals("true");
    }
    catch (Exception e) {
      return false;
    }
  }

  public static void setShowIfEmpty(boolean show) {
    showIfEmpty = show;
  }

  public static boolean getShowIfEmpty() {
    return showIfEmpty;
  }

  /**
   * Builds the tree under a root named rootName: each category node becomes a Category and each
   * specification node a Specification of the category before it. Other nodes (the info node) are
   * left out, and empty categories too unless setShowIfEmpty(true).
   */
  public static VpmCorbaNode createTreeFromNodeSeq(Node[] nodes, String rootName) {
    VpmCorbaNode root = new VpmCorbaNode(createNode(rootName));
    Vector categories = new Vector();
    Category current = null;
    // A null array gives a root with no children.
    for (int i = 0; nodes != null && i < nodes.length; i++) {
      Node node = nodes[i];
      // The constant comes first in equals, so a node with a null Type matches neither branch and
      // is skipped.
      if (CATEGORY_TYPE.equals(node.Type)) {
        current = new Category(node);
        categories.addElement(current);
      }
      else if (SPECIFICATION_TYPE.equals(node.Type) && current != null) {
        current.add(new Specification(node));
      }
    }
    // Categories are attached only after the scan, so their child counts are final when empty ones
    // are filtered.
    for (int i = 0; i < categories.size(); i++) {
      Category cat = (Category) categories.elementAt(i);
      if (showIfEmpty || cat.getChildCount() > 0)
        root.add(cat);
    }
    return root;
  }

  /**
   * Copy of the category with copies of its specifications.
   */
  public Object clone() {
    // The copy re-reads its flags from the cloned node, so a setNormal done on this object is not
    // carried over to the copy.
    Category copy = new Category((Node) getNode().clone());
    for (int i = 0; i < getChildCount(); i++)
      copy.add((Specification) ((Specification) getChildAt(i)).clone());
    return copy;
  }

  /**
   * Back to the normal state: neither mandatory unselected nor in conflict.
   */
  public void setNormal() {
    isMandUnsel = false;
    isConflict = false;
  }

  public boolean isExclusive() {
    return isExclusive;
  }

  public boolean isMandUnsel() {
    return isMandUnsel;
  }

  public boolean isConflict() {
    return isConflict;
  }
}
