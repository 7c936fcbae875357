package com.lanvebex.enovia.variant.base.util;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsStringHelper;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.object.EnovOctetSeq;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

/**
 * Static utility class supporting VPM XNode processing.
 * <P>
 * Contains a collection of methods that support query of VPM XNodes.
 * <P>
 * For convenience, most methods accept and return VPM XNodes, providing
 * easy access to commonly requested attributes.
 * <P>
 * It also contains some utilities for manipulating data types.
 */

public final class NodeUtilities {
   private static Trace nodeTrace = Trace.getInstance("XNodes");

   private NodeUtilities() {
      // do not allow instantiation
   }

   /**
    * Extract a specific node from an XNode based on type.
    * <P>
    * Extracts the first node in the XNode with the matching Node#Type.
    * <P>
    * @param xnode  the XNode to extract from.
    * @param type  the Node#Type to search for.
    * <P>
    * @return  a VPM Node if found, otherwise <B>null</B>
    */

   public static Node getNode(XNode xnode, String type) {
      // Throws NullPointerException if xnode or type is null; a null Node in the array also
      // throws, since node.Type is read before the comparison.
      for (int i = 0; i < xnode.Nodes.length; i++) {
         Node node = xnode.Nodes[i];
         if (type.equals(node.Type)) {
            return node;
         }
      }
      // Null also when the array is empty; with several matching Nodes, only the first in array
      // order is returned.
      return null;
   }

   /**
    * Return a VPM XNode built from the specified type.
    * <P>
    * Constructs a VPM XNode containing one VPM Node. Sets the Type attribute
    * for each of them to the specified type.
    * <P>
    * @param type  the type for both the XNode and its Node.
    * <P>
    * @return  a new XNode.
    */

   public static XNode createXNode(String type) {
      XNode xnode = new XNode();
      xnode.Name = "";
      xnode.Type = type;
      xnode.Nodes = new Node[1];
      // The single Node shares the XNode's type but gets an empty name, so Name and Type of the
      // XNode and its Node can differ.
      xnode.Nodes[0] = NodeUtilities.createNode("", type);
      return xnode;
   }

   /**
    * Return a detached copy of the specified XNode.
    * <P>
    * The XNode is converted to an NlsXNode, wrapped in a ProductAttribute
    * which is cloned, and the cloned value is converted back to an XNode.
    * <P>
    * <i>The clone operation below does not preserve relationships between
    * Node objects contained in the XNode array</i>
    * <P>
    * @param xnode  the XNode to copy.
    * <P>
    * @return  a new XNode.
    */

   public static XNode clone(XNode xnode) {
      // A new ORB is initialised on every call to create the Any.
      org.omg.CORBA.Any any = org.omg.CORBA.ORB.init().create_any();
      NlsXNodeHelper.insert(any, xnode.convertToNlsXNode());
      // ProductAttribute.clone() makes the copy; the NlsXNode round trip only lets the XNode
      // travel as an Any value. Links between Nodes are not kept in the copy.
      NlsXNode value = NlsXNodeHelper.extract(((ProductAttribute) new ProductAttribute("", any).clone()).Value);
      return new XNode(value);
   }

   /**
    * Return a VPM XNode built from the specified name and type.
    * <P>
    * Constructs a VPM XNode with the given Name and Type and an empty
    * array of Nodes.
    * <P>
    * @param name  the Name attribute of the XNode.
    * @param type  the Type attribute of the XNode.
    * <P>
    * @return  a new XNode.
    */

   private static XNode createXNode(String name, String type) {
      XNode xnode = new XNode();
      xnode.Name = name;
      xnode.Type = type;
      // Callers that add Nodes replace this array rather than appending to it.
      xnode.Nodes = new Node[0];
      return xnode;
   }

   /**
    * Return a VPM XNode built from the specified VPM Node.
    * <P>
    * Constructs a VPM XNode containing only the specified VPM Node.  Sets the
    * Name and Type attributes based on that Node.
    * <P>
    * @param node  a VPM Node.
    * <P>
    * @return  a new XNode, with the input Node as its array of Nodes.
    */

   public static XNode createXNode(Node node) {
      // The node itself, not a copy, becomes the only element, so later changes to it show in the
      // XNode.
      return createXNode(new Node[] { node });
   }

   /**
    * Return a VPM XNode built from the specified array of VPM Nodes.
    * <P>
    * Constructs a VPM XNode using the specified VPM Node array.  Sets the
    * Name and Type attributes based on the final Node.
    * <P>
    * @param nodes  an array of VPM Nodes.
    * <P>
    * @return  a new XNode, with the input Nodes as its array of Nodes.
    */

   public static XNode createXNode(Node[] nodes) {
      // Name and Type come from the last element, e.g. nodes {root, child} gives the XNode child's
      // Name and Type. An empty array throws ArrayIndexOutOfBoundsException.
      Node deepest = nodes[nodes.length - 1];
      XNode xnode = createXNode(deepest.Name, deepest.Type);
      // The caller's array is stored as is, so later writes to it change this XNode.
      xnode.Nodes = nodes;
      return xnode;
   }

   /**
    * Return a VPM Node object.
    * <P>
    * Constructs a VPM Node with empty string attributes and no ProductAttribute
    * objects.
    * <P>
    * @return  a new VPM Node.
    */

   public static Node createNode() {
      // Same as createNode(name, type) with both name and type set to "".
      return createNode("", "");
   }

   /**
    * Every array and string field is set to an empty value, so code such as addAttribute can read
    * .length without null checks.
    */
   public static Node createNode(String name, String type) {
      Node node = new Node();
      node.UUID = new byte[0];
      node.Ref = new byte[0];
      node.Name = name;
      node.AttributeList = new ProductAttribute[0];
      node.ContextPropertiesList = new ProductAttribute[0];
      node.Type = type;
      node.DerivedType = "";
      node.Level = 0;
      node.ChildrenCount = 0;
      // New nodes start marked EXPANDED with Level 0 and no children.
      node.ExpandedStatus = expandedType.EXPANDED;
      return node;
   }

   /**
    * Returns a ProductAttribute, if present, from a VPM Node based on its Name.
    * <P>
    * @param node  the VPM Node to find the ProductAttribute from.
    * @param name  the Name of the ProductAttribute to return.
    * <P>
    * @return  the ProductAttribute, if found, otherwise <B>null</B>.
    */

   public static ProductAttribute getAttribute(Node node, String name) {
      // Null name, null node and null AttributeList all give null, the same as "not found", so
      // callers cannot tell them apart.
      if (name == null) {
         return null;
      }
      if (node == null) {
         return null;
      }
      ProductAttribute[] attributes = node.AttributeList;
      if (attributes == null) {
         return null;
      }
      for (int i = 0; i < attributes.length; i++) {
         ProductAttribute attribute = attributes[i];
         if (attribute == null) {
            // Note: some nodes have null ProductAttribute objects in node.AttributeList[] array
            continue;
         }
         // Exact, case-sensitive match; if names repeat, the first one wins.
         if (name.equals(attribute.Name)) {
            return attribute;
         }
      }
      return null;
   }

   /**
    * Appends a new ProductAttribute to a specified VPM Node's AttributeList,
    * based on its Name.
    * <P>
    * @param node  the VPM Node to append the ProductAttribute to.
    * @param name  the Name attribute value of the ProductAttribute to add.
    * @param value  the Value attribute value of the ProductAttribute to add.
    */

   public static void addAttribute(Node node, String name, org.omg.CORBA.Any value) {
      // Null slots are reused before the array grows, so adding attributes after nulls keeps the
      // array the same length.
      ProductAttribute newAttr = new ProductAttribute(name, value);
      // find first null'd out ProductAttribute in array
      for (int i = 0; i < node.AttributeList.length; i++) {
         if (node.AttributeList[i] == null) {
            // found one, stuff new ProductAttribute in it
            node.AttributeList[i] = newAttr;
            return;
         }
      }
      // didn't find one, just append to array
      ProductAttribute[] newAttributes = new ProductAttribute[node.AttributeList.length + 1];
      System.arraycopy(node.AttributeList, 0, newAttributes, 0,
         node.AttributeList.length);
      node.AttributeList = newAttributes;
      node.AttributeList[node.AttributeList.length - 1] = newAttr;
   }

   /**
    * Remove a specified ProductAttribute from a VPM Node's AttributeList, based
    * on its Name.
    * <P>
    * @param node  the VPM Node to remove the ProductAttribute from.
    * @param name  the Name attribute of the ProductAttribute to remove.
    */

   public static void removeAttribute(Node node, String name) {
      int foundIndex = -1;
      ProductAttribute[] attributes = node.AttributeList;
      for (int i = 0; i < attributes.length; i++) {
         // Like getAttribute, null entries in the array are skipped.
         if (attributes[i] != null && attributes[i].Name.equals(name)) {
            foundIndex = i;
            break;
         }
      }
      // Only the first attribute with this name is removed; later duplicates stay.
      if (foundIndex == -1) {
         return;
      }
      ProductAttribute[] ret = new ProductAttribute[attributes.length - 1];
      System.arraycopy(attributes, 0, ret, 0, foundIndex);
      if (foundIndex != attributes.length - 1) {
         // Elements after the removed one shift left by one, e.g. removing index 1 of 4 copies
         // elements 2 and 3 into slots 1 and 2.
         System.arraycopy(attributes, foundIndex + 1, ret,
            foundIndex, (attributes.length - foundIndex) - 1);
      }
      node.AttributeList = ret;
   }

   /**
    * Finds and sets a string value of a specified ProductAttribute, based on
    * its Name, in a VPM Node's AttributeList.  If the named attribute does
    * not exist, it is created and added to the node's list of attributes.
    * <P>
    * @param node  the VPM Node that contains the ProductAttribute.
    * @param name  the Name attribute of the ProductAttribute.
    * @param value  the String value to set the ProductAttribute to.
    * <P>
    * @see #getStringValue
    */

   public static void setStringValue(Node node, String name, String value) {
      // Any failure is printed and swallowed, so the caller cannot tell whether the value was
      // stored.
      try {
         ProductAttribute attr = NodeUtilities.getAttribute(node, name);
         if (attr == null) {
            NodeUtilities.addAttribute(node, name, VpmUtilities.convertStringToAny(value));
         } else {
            // An existing attribute gets a new Any; the old Any object is not changed.
            attr.Value = VpmUtilities.convertStringToAny(value);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Returns a String value of the specified ProductAttribute from a VPM Node.
    * <P>
    * @param node  the VPM Node that contains the ProductAttribute.
    * @param name  the Name attribute of the ProductAttribute.
    * <P>
    * @return  the ProductAttribute String value.
    * <P>
    * @see #setStringValue
    */

   public static String getStringValue(Node node, String name) {
      // i18n stays null, so every failure path returns null, the same as "attribute missing".
      String i18n = null;
      try {
         ProductAttribute attr = NodeUtilities.getAttribute(node, name);
         if (attr == null) {
            return null;
         }
         if (attr.Value == null) {
            return null;
         }
         // This calls VpmUtilities' converter, not this class's convertAnyToString, which handles
         // more value kinds.
         return VpmUtilities.convertAnyToString(attr.Value);
      } catch (Exception e) {
         System.out.println("Failed to extract string value for attr: [" + name + "]");
         NodeUtilities.print(node, "ERROR!", "");
         e.printStackTrace();
         return i18n;
      }
   }

   /**
    * Sets a boolean value of a ProductAttribute based on its Name, in a VPM
    * Node's AttributeList.  If the named attribute does not exist, it is
    * created and added to the node's list of attributes.
    * <P>
    * @param node  the VPM Node that contains the ProductAttribute.
    * @param name  the Name attribute of the ProductAttribute.
    * @param value  the boolean value to set the ProductAttribute to.
    * <P>
    * @see #getBooleanValue
    */

   public static void setBooleanValue(Node node, String name, boolean value) {
      // Written as the literal strings "true" or "false" so getBooleanValue can read them back.
      String stringValue = null;
      if (value) {
         stringValue = "true";
      } else {
         stringValue = "false";
      }
      NodeUtilities.setStringValue(node, name, stringValue);
   }

   /**
    * Finds and returns the boolean value of a ProductAttribute.
    * <P>
    * The boolean value is returned as a <I>Boolean</I> object.
    * <P>
    * @param node  the VPM Node that contains the ProductAttribute.
    * @param name  the Name attribute of the ProductAttribute.
    * <P>
    * @return  the ProductAttribute boolean value as a <I>Boolean</I>.
    * <P>
    * @see #setBooleanValue
    */

   public static Boolean getBooleanValue(Node node, String name) {
      String stringValue = NodeUtilities.getStringValue(node, name);
      if (stringValue != null) {
         // Only the exact, case-sensitive "true" is true; any other stored text, such as "TRUE" or
         // "1", reads as false.
         if (stringValue.equals("true")) {
            return new Boolean(true);
         } else {
            return new Boolean(false);
         }
      }
      return null;
   }

   /**
    * Sets an integer value of a ProductAttribute based on its Name, in a VPM
    * Node's AttributeList.  If the named attribute does not exist, it is
    * created and added to the node's list of attributes.
    * <P>
    * @param node  the VPM Node that contains the ProductAttribute.
    * @param name  the Name attribute of the ProductAttribute.
    * @param value  the integer value to set the ProductAttribute to.
    * <P>
    * @see #getIntValue
    */

   public static void setIntValue(Node node, String name, int value) {
      try {
         // If the ProductAttribute doesn't exist, create it.
         ProductAttribute attr = NodeUtilities.getAttribute(node, name);
         if (attr == null) {
            org.omg.CORBA.Any anyValue;
            anyValue = org.omg.CORBA.ORB.init().create_any();
            // Written as a CORBA long, the 32-bit kind that getIntValue reads back with
            // extract_long.
            anyValue.insert_long(value);
            NodeUtilities.addAttribute(node, name, anyValue);
         } else {
            // The existing Any is overwritten in place, changing its type to long; a null Value
            // throws, and the exception is printed and swallowed.
            attr.Value.insert_long(value);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Finds and returns the integer value of a ProductAttribute.
    * <P>
    * The integer value is returned as an <I>Integer</I> object.
    * <P>
    * @param node  the VPM Node that contains the ProductAttribute.
    * @param name  the Name attribute of the ProductAttribute.
    * <P>
    * @return  the ProductAttribute integer value as an <I>Integer</I>.
    * <P>
    * @see #setIntValue
    */

   public static Integer getIntValue(Node node, String name) {
      int value = 0;
      try {
         ProductAttribute attr = NodeUtilities.getAttribute(node, name);
         if (attr == null) {
            return null;
         }
         if (attr.Value == null) {
            return null;
         }
         // A Value that does not hold a long throws, which is caught below, so the method returns
         // null.
         value = attr.Value.extract_long();
         return new Integer(value);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Sets an binary octet sequence value of a ProductAttribute based on its
    * Name, in a VPM Node's AttributeList.  If the named attribute does not
    * exist, it is created and added to the node's list of attributes.
    * <P>
    * @param node  the VPM Node that contains the ProductAttribute.
    * @param name  the Name attribute of the ProductAttribute.
    * @param bytes  the byte[] to set the ProductAttribute to.
    * <P>
    * @see #getOctetSeqValue
    * @see com.lanvebex.enovia.variant.base.object.EnovOctetSeq
    */

   public static void setOctetSeqValue(Node node, String name, byte[] bytes) {
      try {
         ProductAttribute attr = getAttribute(node, name);
         if (attr == null) {
            addAttribute(node, name, octetSeqToAny(bytes));
         } else {
            // Writes into the existing Any in place, the same way setIntValue does.
            OctetSeqHelper.insert(attr.Value, bytes);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Returns the binary octet sequence value of a specified ProductAttribute.
    * <P>
    * @param node  the VPM Node that contains the ProductAttribute.
    * @param name  the Name attribute of the ProductAttribute.
    * <P>
    * @return  a byte[] representing the binary octet sequence value.
    * <P>
    * @see #setOctetSeqValue
    * @see com.lanvebex.enovia.variant.base.object.EnovOctetSeq
    */

   public static byte[] getOctetSeqValue(Node node, String name) {
      try {
         ProductAttribute attr = getAttribute(node, name);
         if (attr == null) {
            return null;
         }
         // Unlike the string and int getters, a null Value is not checked here; it goes to
         // anyToOctetSeq, which returns null when extraction fails.
         return anyToOctetSeq(attr.Value);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }

   public static byte[] anyToOctetSeq(org.omg.CORBA.Any any) {
      // The empty default is only returned if extract returns normally; any exception changes the
      // result to null.
      byte[] ret = {};
      try {
         ret = OctetSeqHelper.extract(any);
      } catch (Exception e) {
         e.printStackTrace();
         ret = null;
      }
      return ret;
   }

   public static org.omg.CORBA.Any octetSeqToAny(byte[] octetSeq) {
      try {
         org.omg.CORBA.Any ret = org.omg.CORBA.ORB.init().create_any();
         OctetSeqHelper.insert(ret, octetSeq);
         return ret;
      } catch (Exception e) {
         e.printStackTrace();
         // Null is returned on failure, so addAttribute would then store an attribute with a null
         // Value.
         return null;
      }
   }

   /**
    * Finds and returns the integer value of a ProductAttribute.
    * <P>
    * The integer value is returned as an <I>Integer</I> object.
    */

   public static Integer getValueAsInt(Node node, String name) {
      ProductAttribute prodAttribute = getAttribute(node, name);
      if (prodAttribute == null) {
         return null;
      }
      // else attribute exists, now check its value
      org.omg.CORBA.Any any = prodAttribute.Value;
      // This parses the value's text form, so strings such as "42" are accepted as well as numeric
      // values, unlike getIntValue.
      return convertAnyToInt(any);
   }

   public static String getValueAsString(Node node, String attributeName) {
      ProductAttribute prodAttribute = getAttribute(node, attributeName);
      if (prodAttribute == null) {
         return null;
      }
      // else attribute exists, now check its value
      org.omg.CORBA.Any any = prodAttribute.Value;
      return convertAnyToString(any);
   }

   public static Integer convertAnyToInt(org.omg.CORBA.Any any) {
      if (any == null) {  // exception prevention
         return null;
      }

      Integer retVal = null;
      try {
         String strVal = convertAnyToString(any);
         // An empty string, as produced for null values or failed conversions, gives null instead
         // of a parse error.
         if (strVal != null && strVal.length() > 0) {
            retVal = new Integer(strVal);
         }
      } catch (NumberFormatException e) {
         // Unlike other failures, text that is not a number reaches the caller as
         // NumberFormatException.
         throw e;  // rethrow number format exception
      } catch (Exception e) {
         e.printStackTrace();
      }
      return retVal;
   }

   public static String convertAnyToString(org.omg.CORBA.Any any) {
      if (any == null) {  // exception prevention
         return null;
      }

      Object value = null;
      char charVal;
      String strVal = "";
      try {
         org.omg.CORBA.TypeCode type = any.type();

         // The NLS string type is checked by full TypeCode before the kind switch, because it
         // would not match _tk_string by kind alone.
         if (type.equals(NlsStringHelper.type())) {
            // is NlsString (NLS-aware)
            value = CorbaServices.convertCorbaStringToString(NlsStringHelper.extract(any));
            strVal = value.toString();
            return strVal;
         }

         // else not NlsString
         switch (type.kind().value()) {
            case org.omg.CORBA.TCKind._tk_char:
               charVal = any.extract_char();
               value = new Character(charVal);
               strVal = value.toString();
               break;
            case org.omg.CORBA.TCKind._tk_ushort:
               // A CORBA ushort is held in a Java short, so values above 32767 print as negative
               // numbers.
               strVal = Short.toString(any.extract_ushort());
               break;
            case org.omg.CORBA.TCKind._tk_short:
               strVal = Short.toString(any.extract_short());
               break;
            case org.omg.CORBA.TCKind._tk_long:
               strVal = Integer.toString(any.extract_long());
               break;
            case org.omg.CORBA.TCKind._tk_float:
               strVal = Float.toString(any.extract_float());
               break;
            case org.omg.CORBA.TCKind._tk_double:
               strVal = Double.toString(any.extract_double());
               break;
            case org.omg.CORBA.TCKind._tk_string:
               strVal = VpmUtilities.convertAnyToString(any);
               break;
            case org.omg.CORBA.TCKind._tk_boolean:
               strVal = (any.extract_boolean() ?
                  Boolean.TRUE.toString() : Boolean.FALSE.toString());
               break;
            case org.omg.CORBA.TCKind._tk_sequence:
               // only octet sequences are supported, rendered as hex
               if (type.content_type().kind().value() ==
                  org.omg.CORBA.TCKind._tk_octet) {
                  byte[] bytes = OctetSeqHelper.extract(any);
                  strVal = EnovOctetSeq.toHexString(bytes);
               } else {
                  // Any failure, including these unhandled kinds, is printed and leaves strVal as
                  // "", so the result is never null once any is non-null.
                  throw new Exception("Unhandled sequence type");
               }
               break;
            case org.omg.CORBA.TCKind._tk_null:
               strVal = "";
               break;
            default:
               throw new Exception("Unhandled type");
         }   // switch on TypeCode

      } catch (Exception e) {
         e.printStackTrace();
      }
      return (strVal);
   }

   /**
    * Prints a textual representation of array of VPM XNode objects using
    * the given indent.
    * <P>
    * @param  xnodes  the array of VPM XNodes to print.
    * @param  label   a label to print for the entity.
    * @param  indent  the textual indent String to print the entity with.
    * <P>
    * @see #print(XNode, String, String)
    * @see #print(com/lanvebex/vpm/idl_interfaces/VPM_ProductTypes/Node, String, String)
    */

   public static void print(XNode[] xnodes, String label, String indent) {
      // When tracing is off, nothing is printed and nothing is read from the arguments.
      if (!nodeTrace.getActive()) {
         return;
      }
      String originalIndent = indent;
      if (label != null) {
         nodeTrace.println(indent + label + " {");
         // The label adds one level of three spaces; everything inside is printed one level
         // deeper.
         indent += "   ";
      }
      if (xnodes != null) {
         nodeTrace.println(indent + "XNode[" + xnodes.length + "] {");
         for (int i = 0; i < xnodes.length; i++) {
            NodeUtilities.print(xnodes[i], null, indent + "   ");
         }
      } else {
         nodeTrace.println(indent + "   null");
      }
      // print terminating curly brace
      nodeTrace.println(indent + "}");
      // reduce indent and print closing curly brace, if any
      if (label != null) {
         nodeTrace.println(originalIndent + "}");
      }
   }

   /**
    * Prints a textual representation of a VPM XNode using the given indent.
    * <P>
    * @param  xnode   the VPM XNode to print.
    * @param  label   a label to print for the entity.
    * @param  indent  the textual indent String to print the entity with.
    * <P>
    * @see #print(com/lanvebex/vpm/idl_interfaces/VPM_ProductTypes/XNode[], String, String)
    * @see #print(com/lanvebex/vpm/idl_interfaces/VPM_ProductTypes/Node, String, String)
    */

   public static void print(XNode xnode, String label, String indent) {
      if (!nodeTrace.getActive()) {
         return;
      }
      String originalIndent = indent;
      if (label != null) {
         nodeTrace.println(indent + label + " {");
         indent += "   ";
      }
      nodeTrace.println(indent + "XNode {");
      if (xnode != null) {
         nodeTrace.println(indent + "   Name: [" + xnode.Name + "]");
         nodeTrace.println(indent + "   Type: [" + xnode.Type + "]");
         nodeTrace.println(indent + "   Environment : [" + xnode.Environment + "]");
         Node[] nodes = xnode.Nodes;
         // Throws NullPointerException if the XNode's Nodes array is null.
         nodeTrace.println(indent + "   Nodes[" + nodes.length + "]:");
         for (int i = 0; i < nodes.length; i++) {
            NodeUtilities.print(nodes[i], null, indent + "   ");
         }
      } else {
         nodeTrace.println(indent + "   null");
      }
      // print terminating curly brace
      nodeTrace.println(indent + "}");
      // reduce indent and print closing curly brace, if any
      if (null != label) {
         nodeTrace.println(originalIndent + "}");
      }
   }

   /**
    * Prints a textual representation of a VPM Node using the given indent.
    * <P>
    * @param  node    the VPM Node to print.
    * @param  label   a label to print for the entity.
    * @param  indent  the textual indent String to print the entity with.
    * <P>
    * @see #print(com/lanvebex/vpm/idl_interfaces/VPM_ProductTypes/XNode[], String, String)
    * @see #print(com/lanvebex/vpm/idl_interfaces/VPM_ProductTypes/XNode, String, String)
    */

   public static void print(Node node, String label, String indent) {
      if (!nodeTrace.getActive()) {
         return;
      }
      String originalIndent = indent;
      if (label != null) {
         nodeTrace.println(indent + label + " {");
         indent += "   ";
      }
      if (node != null) {
         nodeTrace.println(indent + "Node {");
         nodeTrace.println(indent + "   Name:  [" + node.Name + "]");
         nodeTrace.println(indent + "   Type:  [" + node.Type + "]");
         nodeTrace.println(indent + "   Level: [" + node.Level + "]");
         if (null != node.Ref) {
            // Prints the array's identity, not its contents; only the length says anything about
            // the data.
            nodeTrace.println(indent + "   Ref: [" + node.Ref + "]"
               + ": length = " + node.Ref.length);
         } else {
            // Printed without the indent, unlike the other lines.
            nodeTrace.println("Ref is null");
         }
         nodeTrace.println(indent + "   UUID: [" + new EnovOctetSeq(node.UUID) + "]");
         ProductAttribute[] attrs = node.AttributeList;
         // A null AttributeList throws here; null entries inside the list print as a null name
         // with value "?".
         nodeTrace.println(indent + "   Attributes[" + attrs.length + "]:");
         for (int i = 0; i < attrs.length; i++) {
            String attrName = null;
            String attrValue = "?";
            if (attrs[i] != null) {
               attrName = attrs[i].Name;
               if (attrs[i].Value != null) {
                  attrValue = NodeUtilities.convertAnyToString(attrs[i].Value);
               } else {
                  attrValue = "<<NULL>>";
               }
            }
            nodeTrace.println(indent + "      [" + attrName + "] = [" + attrValue + "]");
         } // for
      } else {
         nodeTrace.println(indent + "   null");
      }
      // print terminating curly brace
      nodeTrace.println(indent + "}");
      // reduce indent and print closing curly brace, if any
      if (label != null) {
         nodeTrace.println(originalIndent + "}");
      }
   }   // print

   public static XNode convertBsObj2XNode(BaseObject basicObject, String toEnvironment) {
      XNode node = null;
      Node pnode = createNode(basicObject.name, basicObject.type);
      // The object's uid becomes the Node UUID; the array is stored, not copied.
      pnode.UUID = basicObject.uid;
      pnode.DerivedType = basicObject.type;
      // Besides the Node's Name field, the name is also stored as a "NAME" string attribute.
      setStringValue(pnode, "NAME", basicObject.name);
      node = createXNode(pnode);
      node.Environment = toEnvironment;
      node.Name = pnode.Name;
      node.Type = pnode.Type;
      return (node);
   }

}
