/*
 * Wraps a product Node as a node of the work item tree, with string constants for the node kinds
 * and for the grouping roots that sit under a work item. Lookups walk only the direct children:
 * getProperRoot finds a grouping root under a work item node, getAOSubtypeRoot matches an
 * affected-object subtype root to a search node by alias and modeler, and getAOSubtypePrcRoot goes
 * one level lower to a PRC root under that subtype root. The attribute methods rebuild the wrapped
 * Node's AttributeList array on every add or delete. updateNode swaps in a Node taken from an
 * XNode while carrying over the X_ attributes and the Ref. Lock status, lock info, tooltip and
 * icon are plain fields that are set and read for display.
 */
package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.Any;

  /**
   * This object represents a node of the work item tree.
   */
public class WITreeNode extends EnovigatorNode {

  public static final String ROOT_NODE_TYPE = "WI_TREE_ROOT";
  public static final String NULL_NODE_TYPE = "NULL";

  public static final String WI_NODE_TYPE = "ENOVIA_AFLAction";
  public static final String WI_BASE_ACTION_TYPE = "ENOVIA_AFLBaseAction";
  public static final String ECO_NODE_TYPE =
    "ENOVIA_ECO";
  public static final String ECR_NODE_TYPE =
    "ENOVIA_ECR";
  public static final String HISTORY_NODE_TYPE =
    "ENOVIA_AFLHistory";
  public static final String AFF_OBJ_NODE_TYPE =
    "ENOVIA_AFLAffected_Object";
  public static final String AFF_OBJ_NODE_INPUT_TYPE =
    "ENOVIA_Input_Associated_Object";
  public static final String AFF_OBJ_NODE_OUTPUT_TYPE =
    "ENOVIA_Output_Associated_Object";
  public static final String AFF_OBJ_NODE_CLASH_TYPE =
    "ENOVIA_AFLAffected_Clash";
  public static final String AFF_OBJ_NODE_PENETRATION_TYPE =
    "ENOVIA_AFLAffected_PenetrationObject";
  public static final String AFF_OBJ_NODE_PENETRATING_TYPE =
    "ENOVIA_AFLAffected_Penetrating";
  public static final String AFF_OBJ_NODE_PENETRATED_TYPE =
    "ENOVIA_AFLAffected_Penetrated";
  public static final String AFF_OBJ_NODE_CUTOUT_SKETCH_TYPE =
    "ENOVIA_AFLAffected_Penetrated";
  public static final String ATTACH_NODE_TYPE =
    "ENOVIA_AFLAttachement";
  public static final String LINK_NODE_TYPE =
    "ENOVIA_AFLLink";
  public static final String ASSO_PROD_NODE_TYPE =
    "ENOVIA_AFLAssociatedProduct";
  public static final String MOD_NODE_TYPE =
    "ENOVIA_EFF_MOD";
  public static final String EFF_NODE_TYPE =
    "ENOVIA_AFLEffectivity";
  public static final String ECO_EFF_NODE_TYPE = "ENOVIA_CMEFFECTIVITY";
  /**
   * Types of the synthetic grouping nodes; getProperRoot and the subtype lookups compare child
   * types against these strings.
   */
  public static final String WI_HISTORY_ROOT = "WI_HISTORY_ROOT";
  public static final String WI_AFF_OBJ_ROOT =
    "WI_AFF_OBJ_ROOT";
  public static final String WI_AFF_OBJ_SUBTYPE_ROOT =
    "WI_AFF_OBJ_SUBTYPE_ROOT";
  public static final String WI_AFF_OBJ_SUBTYPE_PRC_ROOT =
    "WI_AFF_OBJ_SUBTYPE_PRC_ROOT";
  public static final String WI_ATTACH_ROOT =
    "WI_ATTACH_ROOT";
  public static final String WI_LINK_ROOT =
    "WI_LINK_ROOT";
  public static final String WI_ASSO_PROD_ROOT =
    "WI_ASSO_PROD_ROOT";
  public static final String ISCOMPL_ATTR = "C508_isCompleted";
  public static final String WI_AFF_SOURCE_ATTR =
    "V_source";

  /**
   * Starts as true, so a node counts as populated until setPopulated(false) is called.
   */
  private boolean populated = true;
  private com.lanvebex.catweb.base.util.Trace WITrace;

  /**
   * Holds one of the int codes declared below, and stays at -1 until SetWILockInfo is called.
   */
  private int WILockInfo = LOCK_INFO_UNAVAILABLE;
  public static final int LOCK_INFO_UNAVAILABLE = -1;

  public static final int UNLOCKED = 0;
  public static final int LOCKED_BY_USER = 1;
  public static final int LOCKED_BY_OTHER = 2;
  /* Lock status information */
  private com.lanvebex.vpm.idl_interfaces.VPM_BObject.
            BOLockStatus lockStatus = null;
  private String toolTip = null;
  private String lockIcon = null;

  public WITreeNode(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes
                    .Node newNode) {
    super(newNode);
    WITrace = com.lanvebex.catweb.base.util.Trace.getInstance(
                "ActionTrace");
    // Ensures getDerivedType yields an empty string rather than null for a node without a derived
    // type.
    if (getDerivedType() == null) setDerivedType("");

  }

  public WITreeNode(String environment) {
    super(environment);
    WITrace = com.lanvebex.catweb.base.util.Trace.getInstance(
                "ActionTrace");
    if (getDerivedType() == null) setDerivedType("");
  }

  public boolean isPopulated() {
    return populated;
  }


  public void setPopulated(boolean b) {
    populated = b;
  }

  /**
   * Returns the first direct child whose type equals the given type, but only when this node is
   * itself a work item (ENOVIA_AFLAction) node; for any other node, or when no child matches, the
   * result is null.
   */
  public WITreeNode getProperRoot(String type) {

    WITreeNode root = null;
    if (this.getType().equals(WITreeNode.WI_NODE_TYPE)) {
      WITreeNode wiRoot = null;
      for (Enumeration e = this.children(); e.hasMoreElements(); ) {
        wiRoot = (WITreeNode) e.nextElement();
        if (wiRoot.getType().equals(type)) {
          root = wiRoot;
          break;
        }
      }
    }
    return root;
  }

  /**
   * Casts the inherited parent field, so it returns null for a node without a parent.
   */
  public WITreeNode getWIParent() {
    return (WITreeNode) parent;
  }

  /**
   * Two passes over the direct children: the first counts the subtype roots so the array is sized
   * exactly, and the second fills it in child order. With no match the result is an empty array,
   * not null.
   */
  public WITreeNode[] getAOSubtypeRoots() {

    WITreeNode aff_obj_root = null;
    WITreeNode currentNode = null;
    int count = 0;

    for (Enumeration nodes = this.children(); nodes.hasMoreElements(); ) {
      currentNode = (WITreeNode) nodes.nextElement();
      if (currentNode.getType().equals(WI_AFF_OBJ_SUBTYPE_ROOT)) {
        count++;
      }
    }
    WITreeNode[] subtypeRoots = new WITreeNode[count];
    int i = 0;
    for (Enumeration nodes = this.children(); nodes.hasMoreElements(); ) {
      currentNode = (WITreeNode) nodes.nextElement();
      if (currentNode.getType().equals(WI_AFF_OBJ_SUBTYPE_ROOT)) {
        subtypeRoots[i] = currentNode;
        i++;
      }
    }
    return subtypeRoots;
  }

  /**
   * Same two-pass count-then-fill as getAOSubtypeRoots, but collecting PRC subtype roots among the
   * direct children.
   */
  public WITreeNode[] getAOSubtypePrcRoots() {

    WITreeNode aff_obj_root = null;
    WITreeNode currentNode = null;
    int count = 0;

    for (Enumeration nodes = this.children(); nodes.hasMoreElements(); ) {
      currentNode = (WITreeNode) nodes.nextElement();
      if (currentNode.getType().equals(WI_AFF_OBJ_SUBTYPE_PRC_ROOT)) {
        count++;
      }
    }
    WITreeNode[] subtypeRoots = new WITreeNode[count];
    int i = 0;
    for (Enumeration nodes = this.children(); nodes.hasMoreElements(); ) {
      currentNode = (WITreeNode) nodes.nextElement();
      if (currentNode.getType().equals(WI_AFF_OBJ_SUBTYPE_PRC_ROOT)) {
        subtypeRoots[i] = currentNode;
        i++;
      }
    }
    return subtypeRoots;
  }

  /**
   * Finds the direct subtype root whose display name, stripped of any count suffix, equals the
   * alias of one of the internal names for the search node's V_type, with a matching
   * X_nameofmodeler. Returns null when no child matches.
   */
  public WITreeNode getAOSubtypeRoot(WITreeNode searchNode) {

    boolean isCountEnabled = ENOVServerFlags.isAffectedObjectsCountActivated();
    WITreeNode aoSubtypeRoot = null;
    WITreeNode currentNode = null;
    String name,nameofModeler, nameWithoutCount,
           nodeType;

    nodeType = searchNode.getValue("V_type");
    nameofModeler = searchNode.getValue("X_type");
    // Special handling for part instances of 3D representations
    boolean isPrtInstNode = nameofModeler.equals("VPMBOPartInstance");
    CompoundQueryObject[] internalNames =
      Utilities.toAliases(new String[]{nodeType});

    for (Enumeration nodes = this.children(); nodes.hasMoreElements(); ) {
      currentNode = (WITreeNode) nodes.nextElement();
      if (currentNode.getType().equals(WI_AFF_OBJ_SUBTYPE_ROOT)) {
        // With counting active the name carries a count in parentheses, and the cut also drops the
        // character before the parenthesis. For example, "Parts (3)" has the parenthesis at 6, so
        // substring(0, 5) gives "Parts".
        nameWithoutCount = name = currentNode.getName();
        if (isCountEnabled) {
          int parenPosition = name.indexOf("(");
          if (parenPosition > 0)
            nameWithoutCount = name.substring(0, parenPosition - 1);
        }
        // Model objects need to differ by internal name as well
        // If more than one internal name exists, check if the model object internal name set.
        // Otherwise there is no possibility to recognize it
        boolean useIntName = false;
        // When the V_type has several internal names and the search node's X_type is
        // ENOVIA_VPMPartVersion, only the ENOVIA_VPMPartVersion internal name may match.
        if ((internalNames.length>1) && ("ENOVIA_VPMPartVersion".equals(nameofModeler))) useIntName=true;

        for (int i =0; i<internalNames.length; i++) {

          if (useIntName &&
          (!(internalNames[i].getName().equals("ENOVIA_VPMPartVersion")))) continue;

          // A match needs both the modeler name and the alias to agree; for part instances the
          // internal name must also equal X_type, otherwise the next internal name is tried.
          if (internalNames[i].NameOfModeler.equals(
            searchNode.getValue("X_nameofmodeler")) &&
            nameWithoutCount.equals(internalNames[i].alias)) {
            // Special handling needed for part instances of 3D representations
            if (isPrtInstNode) {
              // additionally check the internal name of the representation
              if (!(internalNames[i].name.equals(nameofModeler)))
                continue;
            }
            return currentNode;
          }
        }
      }
    }

    return aoSubtypeRoot;
  }

  /**
   * Works in two steps: it locates the matching subtype root with the same rules as
   * getAOSubtypeRoot (here X_type drives the part-version and part-instance checks), then returns
   * its first PRC-root child whose X_NameOfPrc equals the search node's. Returns null if either
   * step finds nothing.
   */
  public WITreeNode getAOSubtypePrcRoot(WITreeNode searchNode) {

    boolean isCountEnabled = ENOVServerFlags.isAffectedObjectsCountActivated();
    WITreeNode aoSubtypePrcRoot = null;
    WITreeNode aoSubtypeRoot = null;
    String nameofModeler, nodeType;
    String prcName;

    nodeType = searchNode.getValue("X_type");
    prcName = searchNode.getValue("X_NameOfPrc");

    String atType = searchNode.getValue("V_type");
    CompoundQueryObject[] internalNames =
            Utilities.toAliases(new String[]{atType});
    boolean isPrtInstNode = nodeType.equals("VPMBOPartInstance");
    boolean foundSubtypeRoot = false;

    int count = 0;
    for (Enumeration nodes = this.children(); nodes.hasMoreElements(); ) {
      aoSubtypeRoot = (WITreeNode) nodes.nextElement();
      if (aoSubtypeRoot.getType().equals(WI_AFF_OBJ_SUBTYPE_ROOT)) {
        nameofModeler = aoSubtypeRoot.getName();
        if (isCountEnabled) {
          int parenPosition = nameofModeler.indexOf("(");
          if (parenPosition > 0)
            nameofModeler = nameofModeler.substring(0, parenPosition - 1);
        }

        // Model objects need to differ by internal name as well
        // If more than one internal name exists, check if the model object internal name set.
        // Otherwise there is no possibility to recognize it
        boolean useIntName = false;
        if ((internalNames.length>1) && ("ENOVIA_VPMPartVersion".equals(nodeType))) useIntName=true;

        for (int i =0; i<internalNames.length; i++) {
          if (useIntName &&
            (!(internalNames[i].getName().equals("ENOVIA_VPMPartVersion")))) continue;
          if (internalNames[i].NameOfModeler.equals(
            searchNode.getValue("X_nameofmodeler")) &&
            nameofModeler.equals(internalNames[i].alias)) {
            // Special handling needed for part instances of 3D representations
            if (isPrtInstNode) {
              // additionally check the internal name of the representation
              if (!(internalNames[i].name.equals(nodeType)))
                continue;
            }
            foundSubtypeRoot = true;
            break;
          }
        }

        // Leaves the outer loop as soon as an internal name matched, so aoSubtypeRoot still refers
        // to the matched child.
        if (foundSubtypeRoot)
          break;
      }
    }
    // The flag is needed because aoSubtypeRoot keeps the last child scanned even when nothing
    // matched.
    if (foundSubtypeRoot) {
      count = 0;
      int rootcount = aoSubtypeRoot.getChildCount();
      if (rootcount > 0) {
        for (int i = 0; i < rootcount; i++) {
          WITreeNode currentNode = (WITreeNode) aoSubtypeRoot.getChildAt(i);
          if (currentNode.getType().equals(WI_AFF_OBJ_SUBTYPE_PRC_ROOT)) {
            String currPrcName = currentNode.getValue("X_NameOfPrc");
            if (prcName.equals(currPrcName)) {
              aoSubtypePrcRoot = currentNode;
              break;
            }
          }
        }
      }
    }
    return aoSubtypePrcRoot;
  }

  /**
   * Appends one attribute by copying the list into an array one longer. It does not look for an
   * existing attribute of the same name, so a duplicate can result, and getAttr then returns the
   * earlier one.
   */
  public void addNewAttribute(String Name, String Value) {

    Any any = VpmUtilities.convertStringToAny(Value);
    ProductAttribute newAttr = new ProductAttribute(Name, any);
    Node node = this.getNode();
    int length = node.AttributeList.length;
    ProductAttribute[] attrArr = new ProductAttribute[length + 1];
    for (int i = 0; i < length; i++) {
      attrArr[i] = node.AttributeList[i];
    }
    node.AttributeList = attrArr;
    node.AttributeList[length] = newAttr;
  }

  /**
   * Scans the attribute list in order and returns the first attribute with this exact name, or
   * null if none has it.
   */
  public ProductAttribute getAttr(String Name) {

    ProductAttribute retAttr = null;
    Node node = this.getNode();

    for (int index = 0; index < node.AttributeList.length; index++) {
      ProductAttribute attr = node.AttributeList[index];
      if (Name.equals(attr.Name))
        return attr;
    }
    return retAttr;
  }

  /**
   * Wraps this node's user object as the only Node of a new XNode with the given name, type and
   * environment.
   */
  public XNode convertToXNode(String name, String type, String environment) {

    Node[] nodes=new Node[1];
    nodes[0] = (Node) this.getUserObject();
    return new XNode(name, type, environment, nodes);
  }

  /**
   * Removes every attribute with this name. The new array is sized by the number of matches, so
   * an absent name or an empty list leaves the attributes as they were.
   */
  public void deleteAttribute(String deletedName) {
    Node node = this.getNode();
    int length = node.AttributeList.length;
    int count = 0;
    for (int i = 0; i < length; i++) {
      if (node.AttributeList[i].Name.equals(deletedName)) count++;
    }
    // Example: for the names [A, B, A], deleting A gives a count of 2 and a new array of length 1
    // holding B.
    ProductAttribute[] attrArr = new ProductAttribute[length - count];
    int j = 0;
    for (int i = 0; i < length; i++) {
      if (!node.AttributeList[i].Name.equals(deletedName)) {
        // attribute not present: leave the list unchanged
        if (j == attrArr.length)
          return;
        attrArr[j++] = node.AttributeList[i];
      }
    }
    node.AttributeList = attrArr;
  }

  /**
   * Prints the wrapped Node's fields and each attribute's name and value to the ActionTrace trace,
   * and does nothing when that trace is inactive.
   */
  public void dump() {

    if (!WITrace.getActive()) {
      return;
    }
    Node irProdNode = (Node) this.getUserObject();
    WITrace.println(
      "[           WITreeNode: Dump Begins*********************]");
    WITrace.println("");
    WITrace.println(
      "[           Node.Name                 [" + irProdNode.Name + "]]");
    WITrace.println(
      "[           Node.Type                 [" + irProdNode.Type + "]]");
    WITrace.println(
      "[           Node.DerivedType          [" + irProdNode.DerivedType +
      "]]");
    WITrace.println(
      "[           Node.Level                [" + irProdNode.Level + "]]");
    WITrace.println(
      "[           Node.ChildrenCount        [" + irProdNode.ChildrenCount +
      "]]");
    WITrace.println(
      "[           Node.ExpandedStatus       [" +
      irProdNode.ExpandedStatus + "]]");
    WITrace.println(
      "[           Node.UUID length          [" + irProdNode.UUID.length +
      "]]");
    WITrace.println(
      "[           Node.Ref length           [" + irProdNode.Ref.length +
      "]]");
    byte[] tmpRef = new byte[irProdNode.UUID.length];
    System.arraycopy(irProdNode.UUID, 0, tmpRef, 0, irProdNode.UUID.length);
    String UUIDString = new String(tmpRef);
    WITrace.println(
      "[           Node.AttributeList.length [" +
      irProdNode.AttributeList.length +
      "]]");

    // loop through attributes if attribute list not empty and print them out
    if (irProdNode.AttributeList != null) {
      for (int j = 0; j < irProdNode.AttributeList.length; j++) {
        WITrace.print("           ATTR(" + j + ") - Name [" +
                      irProdNode.AttributeList[j].Name + "] ");
        // The value is read back by name through getValue, so with duplicate names the value shown
        // may belong to another attribute of that name.
        String attrValue = getValue(irProdNode.AttributeList[j].Name);
        WITrace.println("Value [" + attrValue + "]");
      }
    }

    WITrace.println("");
    WITrace.println(
      "[           WITreeNode: Dump Ends*********************]");
  }

  /**
   * Wraps a clone of the current Node in a new WITreeNode. The copy starts with fresh tree-node
   * state: no parent or children, populated true, and no lock information, tooltip or icon.
   */
  public WITreeNode cloneNode() {
    Node destinationNode = getNode();
    Node sourceNode = new Node();
    sourceNode = (Node) destinationNode.clone();

    return new WITreeNode(sourceNode);

  }

  /**
   * Builds an XNode from this node's name, type and Environment attribute through convertToXNode
   * and returns it as an ENOVIObject.
   */
  public ENOVIObject convertToENOVIObject() {

    ENOVIObject object = null;
    XNode nodeXObj = null;
    Node[] inputNodes = null;
    ProductAttribute[] attrArr = null;
    ProductAttribute attr = null;

    nodeXObj = convertToXNode(getName(), getType(), getValue("Environment"));
    return nodeXObj;
  }

  // The tree root counts as expanded as soon as it has children
  public boolean isExpanded() {

    boolean isExpnded = super.isExpanded();

    // The root counts as expanded once it has any child, even when the base class reports it as
    // not expanded.
    if (getNode().Type.equals(ROOT_NODE_TYPE) && (getChildCount() > 0)) {
      isExpnded = true;
    }
    return isExpnded;
  }

  /**
   * Stores the code unchecked; callers are expected to pass LOCK_INFO_UNAVAILABLE, UNLOCKED,
   * LOCKED_BY_USER or LOCKED_BY_OTHER.
   */
  public void SetWILockInfo(int LockInfo) {
    WILockInfo = LockInfo;
  }

  public int GetWILockInfo() {
    return WILockInfo;
  }

  /**
   * Initialize the node with lockStatus object.
   *
   * @param _lockStatus BOLockStatus.
   */
  public void setNodeLockStatus(BOLockStatus _lockStatus) {
    lockStatus = _lockStatus;
  }

  /**
   * Return lockStatus object.
   *
   * @return BOLockStatus.
   */
  public BOLockStatus getNodeLockStatus() {
    return lockStatus;
  }

  public String getToolTip() {
    return toolTip;
  }

  public void setToolTip(String toolTip) {
    this.toolTip = toolTip;
  }

  public String getLockIcon() {
    return lockIcon;
  }

  public void setLockIcon(String lockIcon) {
    this.lockIcon = lockIcon;
  }

  /**
   * The XNode is kept in the base class's attached catalog XNode slot, so getWIXNode and
   * getAttachedCatalogXNode return the same object.
   */
  public void setWIXNode(XNode node) {
    this.setAttachedCatalogXNode(node);
  }

  public XNode getWIXNode() {
    return this.getAttachedCatalogXNode();
  }
  
  /**
   * Add a vector of attributes to an existing list of ProductAttribute objects of a {@code Node}.
   * 
   * @param newAttributes A {@code Vector} of {@code ProductAttribute} objects
   */
  public void addNewAttributes(Vector newAttributes) {
    addNewAttributes(this.getNode(), newAttributes);
  }
  
  /**
   * Add a vector of attributes to an existing list of ProductAttribute objects of a {@code Node}.
   * 
   * @param node The {@code Node} whose attribute list is extended
   * @param newAttributes A {@code Vector} of {@code ProductAttribute} objects
   */
  public void addNewAttributes(Node node, Vector newAttributes) {
    // The existing attributes keep their positions and the new ones follow in vector order. For
    // example, 3 existing and 2 new give an array of 5, with the new ones at indexes 3 and 4.
    int count = newAttributes.size();
    int length = node.AttributeList.length;
    ProductAttribute[] attrArr = new ProductAttribute[length + count];
    
    for (int i = 0; i < length; i++) {
      attrArr[i] = node.AttributeList[i];
    }
    
    int j = length;
    for (int i = 0; i < count; i++, j++) {
      // Each vector element must be a ProductAttribute, or the cast throws ClassCastException.
      attrArr[j] = (ProductAttribute)newAttributes.get(i);
    }
    node.AttributeList = attrArr;
  }
  
  
  /**
   * Update an existing {@code WITreeNode} node from a {@code XNode} by extracting {@code Node}
   * with an identical {@code derivedType}.
   *
   * All 'X_' attributes of the current node are kept, as is its Ref when the new node has none.
   * 
   * @param node A {@code XNode} object with a list of {@code Node} elements. Only the first {@code Node}
   *              with the same derived type will be considered.
   */
  public void updateNode(XNode node) {

    Node existingNode = this.getNode();
    Node node2 = null;
    String origDerivedType = existingNode.DerivedType;
    String newDerivedType;
    
    // Only the first Node with an equal DerivedType is taken; if none matches, the node is left
    // unchanged.
    for (int i=0; i<node.Nodes.length; i++) {
      newDerivedType = node.Nodes[i].DerivedType;
      if (origDerivedType.equals(newDerivedType)) {
        node2 = node.Nodes[i];
        break;
      }
    }

    if (node2 != null) {
      // Ref and the X_ attributes are captured before setUserObject, because they are no longer
      // reachable through getNode once the new Node is in place.
      byte[] uuid = existingNode.Ref;
      
      Vector attrList = new Vector();
      for (int i=0; i<existingNode.AttributeList.length; i++) {
        ProductAttribute attr = existingNode.AttributeList[i];
        if (attr.Name.startsWith("X_")) {
          attrList.add(attr);
        }
      }
      
      this.setUserObject(node2);
      
      Node current_node = this.getNode();
      
      // The kept X_ attributes are appended after the new Node's own attributes, so when both
      // carry the same name, getAttr returns the new Node's one.
      if (attrList.size() > 0)
        addNewAttributes(current_node,attrList);

      // The old Ref is restored only when it is non-empty and the new Node has none, so a Ref the
      // new Node brings always wins.
      if ((uuid != null && uuid.length > 0) && (current_node.Ref == null || current_node.Ref.length == 0))
        current_node.Ref = uuid;
    }
  }

    
}
