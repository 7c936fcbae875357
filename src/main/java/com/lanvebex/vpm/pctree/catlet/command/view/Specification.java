/*
 * Wraps a product-tree Node as a specification entry, mirroring five string-valued boolean
 * attributes and one integer link-type attribute into fields. A node is either built fresh by
 * createSpecification, with all five flags stored as "false", or supplied by the caller, in which
 * case initLocalVars reads the attributes back into the fields. The setters for selected, deduced
 * and package write both the field and the node's attribute list. They use getAttribute to find an
 * entry and appendAttribute to add one, so field and attribute stay in step. Clearing the
 * selection also clears the deduced flag.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.util.VpmCorbaNode;

import org.omg.CORBA.Any;

public class Specification extends VpmCorbaNode {
  /**
   * Attribute names in the node's attribute list; the five flag attributes hold Any values
   * converted from the strings "true" or "false".
   */
  private static final String SELECTED_IN_PS                = "Selected";
  private static final String SELECTION_DEDUCED             = "Deduced";
  private static final String SELECTED_IN_PT                = "PTSelected";
  private static final String SELECTED_IN_AS_SUPPORTED      = "PSSupported";
  private static final String IS_A_PACKAGE                  = "Package";

  private static final String SPEC_LINK_TYPE                = "SPECLNKTYPE";

  /**
   * Codes compared against getLinkType() by the is...() link predicates.
   */
  private static final int    REPL_STD                      = 0;
  private static final int    NON_REPL_STD                  = 1;
  private static final int    AVAILABLE                     = 2;
  private static final int    IDENTIFICATION                = 3;
  private static final int    OPTION                        = 4;

  private boolean             isSelected;
  private boolean             isPackage;
  private boolean             isDeduced;
  private boolean             isPTSelected;
  private boolean             isAsSupported;
  private int                 specLinkType;

  /**
   * Returns null after printing the stack trace if building the attributes throws. Otherwise the
   * node gets empty byte arrays, no secondary attributes, an empty string and the not-expanded
   * state.
   */
  protected static Node createSpecification(String title, String type) {
    Node node = null;
    try {
      Any falseValue = VpmUtilities.convertStringToAny("false");

      ProductAttribute[] attributes = new ProductAttribute[5];
      attributes[0] = new ProductAttribute(SELECTED_IN_PS, falseValue);
      attributes[1] = new ProductAttribute(IS_A_PACKAGE, falseValue);
      attributes[2] = new ProductAttribute(SELECTION_DEDUCED, falseValue);
      attributes[3] = new ProductAttribute(SELECTED_IN_PT, falseValue);
      attributes[4] = new ProductAttribute(SELECTED_IN_AS_SUPPORTED, falseValue);
      node = new Node(new byte[0], new byte[0], title, attributes, new ProductAttribute[0], type, "", (short) 0, 0, expandedType.NOTEXPANDED);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return node;
  }

  /**
   * Flags are not read back here; the fresh node's flag attributes all say "false".
   */
  public Specification(String title) {
    super(createSpecification(title, "ENOVIA_SPECIFICATION"));
  }

  /**
   * Reads the node's attributes into the fields, so the supplied node decides the initial state.
   */
  public Specification(Node node) {
    super(node);
    initLocalVars();
  }

  /**
   * Every flag is reset to false first. A missing attribute or failed conversion leaves that flag
   * false.
   */
  protected void initLocalVars() {
    isSelected = false;
    isPackage = false;
    isDeduced = false;
    isPTSelected = false;
    isAsSupported = false;
    // -1 stays if SPECLNKTYPE is absent or cannot be extracted, and it matches none of the link
    // codes, so every link predicate returns false.
    specLinkType = -1;

    Node node = getNode();
    // Without a node every flag stays false.
    if (node == null)
      return;
    Any anAny = getAttributValue(node, SELECTION_DEDUCED);
    if (anAny != null) {
      try {
        String valuedString = VpmUtilities.convertAnyToString(anAny);
        // Only the exact string "true" sets a flag; "TRUE" or "yes" leave it false.
        isDeduced = valuedString.equals("true") ?
                        true :
                        false;
      }
      catch (Exception e) {
      }
    }

    anAny = getAttributValue(node, SELECTED_IN_PT);
    if (anAny != null) {
      try {
        String valuedString = VpmUtilities.convertAnyToString(anAny);
        isPTSelected = valuedString.equals("true") ?
                           true :
                           false;
      }
      catch (Exception e) {
      }
    }

    anAny = getAttributValue(node, SELECTED_IN_PS);
    if (anAny != null) {
      try {
        String valuedString = VpmUtilities.convertAnyToString(anAny);
        isSelected = valuedString.equals("true") ?
                         true :
                         false;
      }
      catch (Exception e) {
      }
    }

    anAny = getAttributValue(node, SELECTED_IN_AS_SUPPORTED);
    if (anAny != null) {
      try {
        String valuedString = VpmUtilities.convertAnyToString(anAny);
        isAsSupported = valuedString.equals("true") ?
                            true :
                            false;
      }
      catch (Exception e) {
      }
    }

    anAny = getAttributValue(node, IS_A_PACKAGE);
    if (anAny != null) {
      try {
        String valuedString = VpmUtilities.convertAnyToString(anAny);
        isPackage = valuedString.equals("true") ?
                        true :
                        false;
      }
      catch (Exception e) {
      }
    }

    anAny = getAttributValue(node, SPEC_LINK_TYPE);
    if (anAny != null) {
      try {
        // Read as a CORBA long, which is a Java int; an Any holding another type throws, and the
        // exception is ignored.
        specLinkType = anAny.extract_long();
      }
      catch (Exception e) {
      }
    }
  }

  public Object clone() {
    // Clones the underlying node and rebuilds the flags from that copy through the Node
    // constructor.
    return new Specification((Node) getNode().clone());
  }

  public String toString() {
    String title = super.toString();
    if (isPackage)
      title = title + " [Package]";
    return title;
  }

  public void setUserObject(Object userObject) {
    // A Node replaces the wrapped node and the flags are re-read; a Boolean is treated as a
    // selection change; any other object is ignored.
    if (userObject instanceof Node) {
      super.setUserObject(userObject);
      initLocalVars();
    }
    else if (userObject instanceof Boolean) {
      setSelected(((Boolean) userObject).booleanValue());
    }
  }

  public boolean isSelected() {
    return isSelected;
  }

  public void setSelected(boolean selected) {
    ProductAttribute pa = getAttribute(SELECTED_IN_PS);

    // Skips only when the flag already matches and the attribute exists; a missing attribute is
    // appended even if the flag is unchanged.
    if ((isSelected == selected) && (pa != null))
      return;

    isSelected = selected;
    String value = isSelected ?
        "true" :
        "false";

    try {
      Any anAny = VpmUtilities.convertStringToAny(value);
      if (pa != null) {
        // The attribute object is edited in place, so the node's array keeps the same entry.
        pa.Value = anAny;
      }
      else {
        appendAttribute(new ProductAttribute(SELECTED_IN_PS, anAny));
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // Deselecting forces deduced to false as well; selecting leaves deduced untouched.
    if (isSelected == false)
      setDeduced(false);
  }

  public boolean isDeduced() {
    return isDeduced;
  }

  public void setDeduced(boolean deduced) {
    ProductAttribute pa = getAttribute(SELECTION_DEDUCED);

    // Same rule as setSelected: write when the value differs or the attribute is missing.
    if ((isDeduced == deduced) && (pa != null))
      return;

    isDeduced = deduced;
    String value = isDeduced ?
        "true" :
        "false";

    try {
      Any anAny = VpmUtilities.convertStringToAny(value);
      if (pa != null) {
        pa.Value = anAny;
      }
      else {
        appendAttribute(new ProductAttribute(SELECTION_DEDUCED, anAny));
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public boolean isPTSelected() {
    return isPTSelected;
  }

  public boolean isAsSupported() {
    return isAsSupported;
  }

  protected int getLinkType() {
    return specLinkType;
  }

  public boolean isNonReplStd() {
    return (getLinkType() == NON_REPL_STD);
  }

  public boolean isReplStd() {
    return (getLinkType() == REPL_STD);
  }

  public boolean isAvailable() {
    return (getLinkType() == AVAILABLE);
  }

  public boolean isIdentification() {
    return (getLinkType() == IDENTIFICATION);
  }

  public boolean isOption() {
    return (getLinkType() == OPTION);
  }

  public boolean isPackage() {
    return isPackage;
  }

  public void setPackage(boolean isPackage) {
    ProductAttribute pa = getAttribute(IS_A_PACKAGE);

    // Same rule as setSelected: write when the value differs or the attribute is missing.
    if ((this.isPackage == isPackage) && (pa != null))
      return;

    this.isPackage = isPackage;
    String value = this.isPackage ?
        "true" :
        "false";

    try {
      Any anAny = VpmUtilities.convertStringToAny(value);
      if (pa != null) {
        pa.Value = anAny;
      }
      else {
        appendAttribute(new ProductAttribute(IS_A_PACKAGE, anAny));
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Requires a node. Grows the attribute array by one, copying into a new array and putting attrib
   * last. A name already present is not replaced, so getAttribute would still return the earlier
   * entry.
   */
  protected void appendAttribute(ProductAttribute attrib) {
    Node node = getNode();
    ProductAttribute[] attributes = new ProductAttribute[node.AttributeList.length + 1];
    System.arraycopy(node.AttributeList, 0, attributes, 0, node.AttributeList.length);
    attributes[attributes.length - 1] = attrib;
    node.AttributeList = attributes;
  }

  /**
   * Linear scan by exact name; returns the first match, or null when none is present.
   */
  protected ProductAttribute getAttribute(String name) {
    Node node = getNode();
    for (int i = 0; i < node.AttributeList.length; i++) {
      if (node.AttributeList[i].Name.equals(name)) {
        return node.AttributeList[i];
      }
    }
    return null;
  }
}
