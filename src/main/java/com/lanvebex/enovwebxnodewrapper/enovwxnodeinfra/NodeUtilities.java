package com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NLSStringSeqHelper;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHelper;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
 * The class NodeUtilities provides static utility methods
 * for working with the PLM structure classes and methods.
 */
public final class NodeUtilities {

   /**
    * Flag indicating whether to decode byte array values as strings
    */
   private static boolean DECODE_BYTES = true;

   /**
    * Default constructor
    */
   private NodeUtilities() {
   }

   /**
    * Create an Any.
    */
   public static Any createAny() {
      return ORB.init().create_any();
   }

   /**
    * Return the Node in the XNode.Nodes array that matches the given Type.
    *
    * @param xnode the XNode to search
    * @param type the Node.Type value to look for
    * @return the matching Node object or null if not found
    */
   public static Node getNode(XNode xnode, String type) {
      // Throws if xnode, xnode.Nodes, type or an element is null. Only the first Node whose Type
      // matches is returned.
      for (int i = 0; i < xnode.Nodes.length; i++) {
         Node node = xnode.Nodes[i];
         if (type.equals(node.Type)) {
            return node;
         }
      }
      return null;
   }

   /**
    * Create an XNode, setting the Node.Type as specified
    */
   public static XNode createXNode(String type) {
      XNode xnode = new XNode();
      xnode.Name = "";
      xnode.Type = type;
      xnode.Environment = "";
      // This overload gives the XNode one empty-named Node of the same type. The (name, type)
      // overload instead leaves Nodes empty, so getNode finds a match here but not there.
      xnode.Nodes = new Node[1];
      xnode.Nodes[0] = createNode("", type);
      return xnode;
   }

   /**
    * Create an XNode, setting the Node.Name and Node.Type as specified
    */
   public static XNode createXNode(String name, String type) {
      XNode xnode = new XNode();
      xnode.Name = name;
      xnode.Type = type;
      xnode.Environment = "";
      xnode.Nodes = new Node[0];
      return xnode;
   }

   /**
    * Create an XNode from the specified Node.
    */
   public static XNode createXNode(Node node) {
      return createXNode(new Node[]{node});
   }

   /**
    * Create an XNode with the specified path.
    *
    * @param path array of Node objects that form non-root portion of path.
    * @return The newly created XNode
    */
   public static XNode createXNode(Node[] path) {
      // The path must be non-empty, or this throws ArrayIndexOutOfBoundsException. The array is
      // stored by reference, not copied, so later changes to path show in the XNode.
      Node lastNode = path[path.length - 1];
      XNode xnode = createXNode(lastNode.Name, lastNode.Type);
      xnode.Nodes = path;
      return xnode;
   }

   /**
    * Create a Node
    */
   public static Node createNode() {
      return createNode("", "");
   }

   /**
    * Create a Node, setting the Name and Type to the specified values.
    */
   public static Node createNode(String name, String type) {
      Node node = new Node();
      // The fields are filled with empty arrays and strings rather than null, so the dump code and
      // the attribute loops can read them without null checks.
      node.UUID = new byte[0];
      node.Ref = new byte[0];
      node.Name = name;
      node.AttributeList = new ProductAttribute[0];
      node.ContextPropertiesList = new ProductAttribute[0];
      node.Type = type;
      node.DerivedType = "";
      node.Level = 0;
      node.ChildrenCount = 0;
      node.ExpandedStatus = expandedType.EXPANDED;
      return node;
   }

   /**
    * Return the ProductAttributeObject with the given name.
    * If no matching attribute found Null is returned.
    *
    * @param node the Node object to get the attribute from
    * @param name the name of the attribute to get
    * @return the ProductAttribute with the given name
    */
   public static ProductAttribute getAttribute(Node node, String name) {

   // check for null input parms
      if (name == null)       return null;
      if (node == null)       return null;

      ProductAttribute list[] = node.AttributeList;
      if (list == null)       return null;

      for (int k = 0; k < list.length; k++) {
         ProductAttribute currentAttribute = list[k];
         if (currentAttribute == null)  continue;              // Should not happen
         if (name.equals(currentAttribute.Name))   return currentAttribute;
      }
      return null;
   }

   /**
    * Return the ProductAttribute object with the given name
    * from the XNode.  If no matching attribute found, null is returned.
    * Attributes are searched for by name in the Nodes in the opposite order
    * of that in the XNode.Nodes array.
    *
    * @param xnode XNode to get attribute from
    * @param name the name of the attribute to get
    * @return the ProductAttribute with the given name
    */
   public static ProductAttribute getAttribute(XNode xnode, String name) {
      if (name == null)       return null;
      if (xnode == null)      return null;

   // return ProductAttribute of deepest diving indexed by the name attribute
      int length = (xnode.Nodes != null) ? xnode.Nodes.length : 0;
      // The search runs from the last Node toward the first, so an attribute on a deeper path
      // element hides one with the same name nearer the root.
      for (int k = length-1; k >= 0; k--) {
         ProductAttribute attribute = getAttribute(xnode.Nodes[k], name);
         if (attribute != null) {
            return attribute;
         }
      }
      return null;
   }

   /**
    * Add a ProductAttribute to the specified Node.
    * Reuses an empty slot in the array or logically adds one.
    *
    * @param node the Node to add the attribute to.
    * @param name the name of the attribute
    * @param value the value for the attribute
    */
   public static void addAttribute(Node node, String name,
         org.omg.CORBA.Any value) {

      ProductAttribute aPA = new ProductAttribute(name, value);

   // First attempt to find an empty slot to place the attribute into
      for (int k = 0; k < node.AttributeList.length; k++) {
         // Null entries act as free slots, so the array length can exceed the number of live
         // attributes. Duplicate names are not checked; callers that want replacement use
         // setAttributeValue.
         if (node.AttributeList[k] == null) {
            node.AttributeList[k] = aPA;
            return;
         }
      }

   // No empty slot found, need to logically add an element to the array
      ProductAttribute temp[] =
            new ProductAttribute[node.AttributeList.length + 1];

      System.arraycopy(node.AttributeList, 0,
            temp, 0, node.AttributeList.length);

      node.AttributeList = temp;
      // Any earlier reference to the old AttributeList array still holds the previous contents;
      // only node.AttributeList sees the new element.
      node.AttributeList[node.AttributeList.length - 1] = aPA;
   }

   /**
    * Remove the named attribute from the Node.
    *
    * @param node the Node to remove the attribute from
    * @param attrName the name of the attribute to remove
    */
   public static void removeAttribute(Node node, String attrName) {

   // Attempt to find the position in the array of the attribute
      int pos = -1;
      ProductAttribute[] list = node.AttributeList;
      for (int k = 0; k < list.length; k++) {
         // Null slots, which addAttribute can fill, are skipped. Only the first attribute with a
         // matching name is removed.
         if (list[k] != null && list[k].Name.equals(attrName)) {
            pos = k;
            break;
         }
      }
      if (pos == -1) return;

   // Create new array (one element smaller) and remove the old entry
      ProductAttribute temp[] =
            new ProductAttribute[list.length - 1];

      System.arraycopy(list, 0, temp, 0, pos);
      // When pos is the last index, the first copy already covers everything; for example length 3
      // with pos 2 copies two elements and skips this second copy.
      if (pos != (list.length - 1)) {
         System.arraycopy(list, (pos + 1),
                                  temp, pos,
                                  (list.length - (pos + 1)));
      }
      node.AttributeList = temp;
   }

   /**
    * Change the value of an attribute in the Node, adding it if not present.
    *
    * @param node the Node to set the attribute in.
    * @param name the name of the attribute to change
    * @param toValue the new value for the attribute
    */
   public static void setAttributeValue(Node node, String name,
                                        org.omg.CORBA.Any toValue) {
      ProductAttribute attribute = getAttribute(node, name);
      if (attribute == null) {
         addAttribute(node, name, toValue);
      }
      else {
         attribute.Value = toValue;
      }
   }

   /**
    * Change the value of an attribute in the Node, adding it if not present.
    * Nothing is done if the value cannot be converted to an Any.
    *
    * @param node the Node to set the attribute in.
    * @param name the name of the attribute to change
    * @param toValue the new value for the attribute
    */
   public static void setAttributeValue(Node node, String name, Object toValue) {
      Any any = convertObjectToAny(toValue);
      if (any != null) {
         NodeUtilities.setAttributeValue(node, name, any);
      }
   }

   /**
    * Set String value of the named attribute in the specified Node.
    *
    * @param node the Node to set the attribute in.
    * @param name the name of the attribute to change
    * @param value the new value for the attribute
    */
   public static void setStringValue(Node node, String name, String value) {
      try {
         ProductAttribute attribute = getAttribute(node, name);
         if (attribute == null) {
            // If value is null, convertStringToAny returns null and an attribute with a null Value
            // is added. The get*Value methods then return null for it.
            NodeUtilities.addAttribute(node, name, convertStringToAny(value));
         }
         else if (attribute.Value == null) {
            attribute.Value = convertStringToAny(value);
         }
         else {
            NlsString nlsString = CorbaServices.convertStringToCorbaString(value);
            // This rewrites the existing Any in place, so every holder of attribute.Value sees the
            // change whatever type the Any held before. The same holds for the other set*Value
            // in-place branches.
            NlsStringHelper.insert(attribute.Value, nlsString);
         }
      }
      catch (Exception ex) {
         WSTraceMgr.printError(ex);
      }
   }

   /**
    * Return the String value of the named attribute in the specified Node.
    *
    * @param node the Node to get the attribute from
    * @param name the name of the attribute of interest.
    * @return the String value of the named attribute, null if attribute not found
    */
   public static String getStringValue(Node node, String name) {
      String value = null;
      try {
         ProductAttribute attribute = getAttribute(node, name);
         if (attribute == null) return null;
         if (attribute.Value == null) return null;

         if (attribute.Value.type()
               .equals(NlsStringHelper.type())) {
            value = CorbaServices.convertCorbaStringToString(NlsStringHelper.extract(attribute.Value));
         }
         else if (DECODE_BYTES && attribute.Value.type()
               .equals(OctetSeqHelper.type())) {
            byte[] data = OctetSeqHelper.extract(attribute.Value);
            value = new String(data, "UTF-8");
         }
         else {
            // Assume string
            value = attribute.Value.extract_string();
         }
      }
      catch (Exception ex) {
         WSTraceMgr.printError("Failed to extract string value for attr: ["
               + name + "]");
         WSTraceMgr.printError(ex);
         value = null;
      }

      return value;
   }

   /**
    * Set Boolean value of the named attribute in the specified Node.
    * If the attribute does not exist it is created.
    *
    * @param node Node object to set the attribute in.
    * @param name the name of the attribute to change
    * @param value the new value for the attribute
    */
   public static void setBooleanValue(Node node, String name, boolean value) {
      try {
         ProductAttribute attribute = getAttribute(node, name);
         if (attribute == null) {
            Any any = NodeUtilities.createAny();
            any.insert_boolean(value);
            NodeUtilities.addAttribute(node, name, any);
         }
         else {
            attribute.Value.insert_boolean(value);
         }
      }
      catch (Exception ex) {
         WSTraceMgr.printError(ex);
      }
   }

   /**
    * Return the Boolean value of the named attribute in the specified Node.
    *
    * @param node Node object to get the attribute from
    * @param name the name of the attribute of interest.
    * @return the Boolean value of the named attribute, null if attribute not found
    */
   public static Boolean getBooleanValue(Node node, String name) {
      try {
         ProductAttribute attribute = getAttribute(node, name);
         if (attribute == null) return null;
         if (attribute.Value == null) return null;
         boolean value = attribute.Value.extract_boolean();
         return new Boolean(value);
      }
      catch (Exception ex) {
         WSTraceMgr.printError(ex);
         return null;
      }
   }

   /**
    * Set Int value of the named attribute in the specified Node.
    * If the attribute does not exist it is created.
    *
    * @param node Node object to set the attribute in.
    * @param name the name of the attribute to change
    * @param value the new value for the attribute
    */
   public static void setIntValue(Node node, String name, int value) {
      try {
         ProductAttribute attribute = getAttribute(node, name);
         if (attribute == null) {
            Any any = NodeUtilities.createAny();
            // An IDL long is 32 bits, matching a Java int, so no range is lost.
            any.insert_long(value);
            NodeUtilities.addAttribute(node, name, any);
         }
         else {
            attribute.Value.insert_long(value);
         }
      }
      catch (Exception ex) {
         WSTraceMgr.printError(ex);
      }
   }

   /**
    * Return the Integer value of the named attribute in the specified Node.
    *
    * @param node Node object to get the attribute from
    * @param name the name of the attribute of interest.
    * @return the Integer value of the named attribute, null if attribute not found
    */
   public static Integer getIntValue(Node node, String name) {
      try {
         ProductAttribute attribute = getAttribute(node, name);
         if (attribute == null) return null;
         if (attribute.Value == null) return null;
         int value = attribute.Value.extract_long();
         return new Integer(value);
      }
      catch (Exception ex) {
         WSTraceMgr.printError(ex);
         return null;
      }
   }

   /**
    * Set byte[] value of the named attribute in the specified Node.
    *
    * @param node the Node to set the attribute in.
    * @param name the name of the attribute to change
    * @param value the new value for the attribute
    */
   public static void setOctetSeqValue(Node node, String name, byte[] value) {
      try {
         ProductAttribute attribute = getAttribute(node, name);
         if (attribute == null) {
            NodeUtilities.addAttribute(node, name, octetSeqToAny(value));
         }
         else {
            OctetSeqHelper.insert(attribute.Value, value);
         }
      }
      catch (Exception ex) {
         WSTraceMgr.printError(ex);
      }
   }

   /**
    * Return the byte[] value of the named attribute in the specified Node.
    *
    * @param node the Node to get the attribute from
    * @param name the name of the attribute of interest.
    * @return the byte[] value of the named attribute, null if attribute not found
    */
   public static byte[] getOctetSeqValue(Node node, String name) {
      try {
         ProductAttribute attribute = getAttribute(node, name);
         if (attribute == null) return null;
         return anyToOctetSeq(attribute.Value);
      }
      catch (Exception ex) {
         WSTraceMgr.printError(ex);
         return null;
      }
   }

   /**
    * Convert an Any to a byte[]
    */
   public static byte[] anyToOctetSeq(org.omg.CORBA.Any any) {
      // A non-octet Any makes extract throw, so the result is null, not this empty default.
      byte[] octetSeq = new byte[0];
      try {
         octetSeq = OctetSeqHelper.extract(any);
      }
      catch (Exception ex) {
         WSTraceMgr.printError(ex);
         octetSeq = null;
      }
      return octetSeq;
   }

   /**
    * Convert a byte[] to an Any
    */
   public static Any octetSeqToAny(byte[] list) {
      Any any = null;
      try {
         any = NodeUtilities.createAny();
         OctetSeqHelper.insert(any, list);
      }
      catch (Exception ex) {
         WSTraceMgr.printError(ex);
         any = null;
      }
      return any;
   }

   /**
    * Return the Integer value of the named attribute in the specified Node.
    *
    * @param node Node object to get the attribute from
    * @param name the name of the attribute of interest.
    * @return the Integer value of the named attribute, null if attribute not found
    */
   public static Integer getValueAsInt(Node node, String name) {
      ProductAttribute attribute = getAttribute(node, name);
      if (attribute == null) return null;
      return convertAnyToInteger(attribute.Value);
   }

   /**
    * Return the String value of the named attribute in the specified Node.
    *
    * @param node the Node to get the attribute from
    * @param name the name of the attribute of interest.
    * @return the String value of the named attribute, null if attribute not found
    */
   public static String getValueAsString(Node node, String name) {
      ProductAttribute attribute = getAttribute(node, name);
      if (attribute == null) return null;
      return convertAnyToString(attribute.Value);
   }

   /**
    * Convert an Any to a boolean.
    * If the conversion fails, null is returned.
    *
    * @param any the Any object to convert
    */
   public static Boolean convertAnyToBoolean(org.omg.CORBA.Any any) {
      if (any == null) return null;
      Boolean boo = null;
      // The value goes through its string form, so an NlsString "TRUE" and a CORBA boolean true
      // both convert. Any other text is logged and gives null.
      String str = NodeUtilities.convertAnyToString(any);
      if (str == null || str.length() == 0) {
         return boo;
      }
      if (str.equalsIgnoreCase("true")) {
         boo = Boolean.TRUE;
      }
      else if (str.equalsIgnoreCase("false")) {
         boo = Boolean.FALSE;
      }
      else {
         WSTraceMgr.printError("Invalid boolean value: [" +
               str + "]");
      }
      return boo;
   }

   /**
    * Convert an Any to an Integer.
    * If the conversion fails, null is returned.
    *
    * @param any the Any object to convert
    */
   public static Integer convertAnyToInteger(org.omg.CORBA.Any any) {
      if (any == null) return null;
      Integer num = null;
      try {
         String str = NodeUtilities.convertAnyToString(any);
         if (str != null && str.length() > 0) {
            // Text such as "TRUE" or "1.5" fails to parse here. The exception is logged and null
            // is returned.
            num = new Integer(str);
         }
      }
      catch (Exception ex) {
         WSTraceMgr.printError(ex);
      }
      return num;
   }

   /**
    * Convert an Any to a String.
    * If the conversion fails, null is returned.
    *
    * @param any the Any object to convert
    */
   public static String convertAnyToString(org.omg.CORBA.Any any) {
      Object obj = convertAnyToObject(any);
      return objectToString(obj);
   }

   /**
    * Convert an Any to a String array.
    * If the conversion fails, null is returned.
    *
    * @param any the Any object to convert
    */
   public static String[] convertAnyToStringArray(org.omg.CORBA.Any any) {
      Object obj = convertAnyToObject(any);
      return objectToStringArray(obj);
   }

   /**
    * Convert an Any holding seconds since the epoch to a Date.
    * If the conversion fails or the value is -1, null is returned.
    *
    * @param any the Any object to convert
    */
   public static Date convertAnyToDate(org.omg.CORBA.Any any) {
      Date date = null;
      String str = NodeUtilities.convertAnyToString(any);
      try {
         if (str == null || str.length()==0)
            return date;
         // Only NumberFormatException is caught. The string comes from convertAnyToString, which
         // already swallows extraction errors and returns null.
         long t = Long.parseLong(str);
         if (t != -1)
            date = new Date(t*1000);
      }
      catch (NumberFormatException ex) {
         return date;
      }
      return date;
   }

   /**
    * Convert an Any to an object of the appropriate type.
    *
    * @param any the Any object to convert
    * @param type the attribute type code (1 date, 2 object, 3 boolean,
    *             4 integer, 5 string array, otherwise string)
    */
   public static Object convertAnyToObject(org.omg.CORBA.Any any, int type) {
      if (any == null) return null;
      Object obj = null;
      // Type codes: 1 date, 2 raw object, 3 boolean, 4 integer, 5 string array, anything else
      // string.
      switch(type) {
         case 2:
            obj = convertAnyToObject(any);
            break;
         case 1:
            obj = convertAnyToDate(any);
            break;
         case 3:
            obj = convertAnyToBoolean(any);
            break;
         case 4:
            obj = convertAnyToInteger(any);
            break;
         case 5:
            obj = convertAnyToStringArray(any);
            break;
         default:
            obj = convertAnyToString(any);
            break;
      }
      return obj;
   }

   /**
    * Convert an Any to an object.
    * If the conversion fails, null is returned.
    *
    * @param any the Any object to convert
    */
   public static Object convertAnyToObject(org.omg.CORBA.Any any) {
      if (any == null) return null;
      Object obj = null;
      try {
         TypeCode tc = any.type();
         // The helper type codes are tried before the TCKind switch because those sequence and
         // struct types have kinds this switch does not handle.
         if (tc.equals(NlsStringHelper.type())) {
            NlsString nlsObj = NlsStringHelper.extract(any);
            obj = CorbaServices.convertCorbaStringToString(nlsObj);
         }
         else if (tc.equals(NLSStringSeqHelper.type())) {
            NlsString[] nlsList = NLSStringSeqHelper.extract(any);
            String[] list = new String[nlsList.length];
            for (int k = 0; k < nlsList.length; k++) {
               list[k] = CorbaServices.convertCorbaStringToString(nlsList[k]);
            }
            obj = list;
         }
         else if (tc.equals(StringSeqHelper.type())) {
            obj = StringSeqHelper.extract(any);
         }
         else if (tc.equals(OctetSeqHelper.type())) {
            obj = OctetSeqHelper.extract(any);
         }
         else {
            TCKind tckind = tc.kind();

            switch (tckind.value()) {
               case TCKind._tk_string:
                  obj = any.extract_string();
                  break;
               case TCKind._tk_char:
                  obj = new Character(any.extract_char());
                  break;
               case TCKind._tk_double:
                  obj = new Double(any.extract_double());
                  break;
               case TCKind._tk_float:
                  obj = new Float(any.extract_float());
                  break;
               case TCKind._tk_long:
                  obj = new Integer(any.extract_long());
                  break;
               case TCKind._tk_short:
                  obj = new Short(any.extract_short());
                  break;
               case TCKind._tk_ushort:
                  // This case assumes extract_ushort fits in a Short.
                  obj = new Short(any.extract_ushort());
                  break;
               case TCKind._tk_boolean:
                  obj = new Boolean(any.extract_boolean());
                  break;
               // A null Any deliberately yields null with no error trace.
               case TCKind._tk_null:

                  break;
               default:
                  // An unknown kind is traced and gives null, not an exception.
                  WSTraceMgr.printError(
                        "NodeUtilities::convertAnyToObject --> unhandled type");
                  WSTraceMgr.println("- Unhandled type: " + tc);
                  WSTraceMgr.println("- type.kind().value() = " +
                         tckind.value());
                  break;
            }
         }
      }
      catch (Exception ex) {
         WSTraceMgr.printError(ex);
      }
      return obj;
   }

   /**
    * Convert an object to an Any of the appropriate type.
    *
    * @param obj the object to convert
    * @param type the attribute type code (1 date, 3 boolean, 4 integer,
    *             5 string array, otherwise string)
    */
   public static org.omg.CORBA.Any convertObjectToAny(Object obj, int type) {
      if (obj == null) return null;
      org.omg.CORBA.Any any = null;
      try {
         switch(type) {
            // Case 2 stores the object's string form, not the typed object that the matching read
            // case returns.
            case 2:
               any = convertStringToAny(objectToString(obj));
               break;
            case 1:
               Date date = objectToDate(obj);
               if (date != null) {
                  long t = date.getTime()/1000;
                  // An epoch-zero Date is written as -1, and convertAnyToDate turns -1 back into
                  // null. So a Date at the epoch does not survive a round trip. Dates are stored
                  // as whole seconds in an NlsString; for example 1500 ms becomes "1".
                  if (0==t) t=-1;
                  any = convertStringToAny(t+"");
               }
               break;
            case 3:
               Boolean boo = objectToBoolean(obj);
               if (boo != null) {
                  // Booleans are stored in upper case, as "TRUE" or "FALSE"; convertAnyToBoolean
                  // accepts any case.
                  any = convertStringToAny(boo.toString().toUpperCase());
               }
               break;
            case 4:
               Integer num = objectToInteger(obj);
               if (num != null) {
                  any = convertStringToAny(num.toString());
               }
               break;
            case 5:
               any = convertStringSeqToAny(objectToStringArray(obj));
               break;
            default:
               any = convertStringToAny(objectToString(obj));
               break;
         }
      }
      catch (Exception ex) {
         WSTraceMgr.printError(ex);
         any = null;
      }
      return any;
   }

   /**
    * Create an Any containing and NlsString containing the specified string.
    *
    * @param value the String to insert into the Any.
    * @return An Any containing the string.
    */
   public static org.omg.CORBA.Any convertStringToAny(String value) {
      if (value == null) return null;
      org.omg.CORBA.Any any = NodeUtilities.createAny();
      NlsStringHelper.insert(any,
            CorbaServices.convertStringToCorbaString(value));
      return any;
   }

   /**
    * Convert a String list into an Any.
    *
    * @param strings the String array to convert to an Any.
    */
   public static org.omg.CORBA.Any convertStringSeqToAny(String[] strings) {
      if (strings == null) return null;

      NlsString list[] = new NlsString[strings.length];
      for (int k = 0; k < list.length; k++) {
         list[k] = CorbaServices.convertStringToCorbaString(strings[k]);
      }
      org.omg.CORBA.Any any = NodeUtilities.createAny();
      NLSStringSeqHelper.insert(any, list);
      return any;
   }

   /**
    * Convert an object to an Any.  The Any type is chosen from the object's class.
    *
    * @param obj the object to convert
    */
   public static org.omg.CORBA.Any convertObjectToAny(Object obj) {
      org.omg.CORBA.Any any = null;
      if (obj instanceof java.util.Date) {
         long t = ((Date)obj).getTime()/1000;
         // This does the same epoch-to--1 mapping as convertObjectToAny(Object, int) case 1. The
         // two must stay in step so that convertAnyToDate reads both forms alike.
         if (0==t) t=-1;
         any = convertStringToAny(t+"");
      }
      else if (obj instanceof byte[]) {
         byte[] list = (byte[])obj;
         any = NodeUtilities.createAny();
         OctetSeqHelper.insert(any, list);
      }
      else if (obj instanceof String[]) {
         any = convertStringSeqToAny((String[])obj);
      }
      else if (obj != null) {
         any = convertStringToAny(objectToString(obj));
      }
      return any;
   }

   /**
    * Return the Date value of the specified object.
    * If the object is not a Date or a String null is returned.
    * If the object is a String, an attempt is made to parse it as two different
    * date formats.
    *
    * @param obj the object to convert to a date.
    * @return the Date value of the specified object or null
    */
   public static Date objectToDate(Object obj) {
      Date date = null;
      if (obj instanceof Date) {
         date = (Date)obj;
      }
      else if (obj instanceof String) {
         // The LONG style is tried first, then MEDIUM, both in the default locale. Text matching
         // neither format gives null.
         DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
         try {
            date = df.parse((String)obj);
         }
         catch (ParseException ex) {
         }
         if (date == null) {
            df = DateFormat.getDateInstance(DateFormat.MEDIUM);
            try {
               date = df.parse((String)obj);
            }
            catch (ParseException ex) {
            }
         }
      }
      return date;
   }

   /**
    * Return the Boolean value of the specified object.
    * If the object is not a Boolean or a String null is returned.
    *
    * @param obj the object to convert to a Boolean.
    * @return the Boolean value of the specified object or null
    */
   private static Boolean objectToBoolean(Object obj) {
      Boolean boo = null;
      if (obj instanceof Boolean) {
         boo = (Boolean)obj;
      }
      else if (obj instanceof String) {
         String str = (String)obj;
         if (str.equalsIgnoreCase("true")) {
            boo = Boolean.TRUE;
         }
         else if (str.equalsIgnoreCase("false")) {
            boo = Boolean.FALSE;
         }
      }
      return boo;
   }

   /**
    * Return the Integer value of the specified object.
    * Other objects are parsed from their String form; if that fails
    * or the object is null, null is returned.
    *
    * @param obj the object to convert to an Integer.
    * @return the Integer value of the specified object or null
    */
   private static Integer objectToInteger(Object obj) {
      Integer num = null;
      if (obj instanceof Integer) {
         num = (Integer)obj;
      }
      else {
         try {
            if (obj != null) {
               num = new Integer(obj.toString());
            }
         }
         catch (java.lang.NumberFormatException ex) {
         }
      }
      return num;
   }

   /**
    * Return the String representation of the specified object.
    * If the object is null, null is returned.
    *
    * @param obj the object to convert to a String.
    * @return the String value of the specified object or null
    */
   private static String objectToString(Object obj) {
      String value = null;
      if (obj instanceof byte[]) {
         byte[] list = (byte[])obj;
         if (DECODE_BYTES) {
            try {
               value = new String(list, "UTF-8");
            }
            catch (Exception ex) {
               WSTraceMgr.printError(ex);
               // With an explicit "UTF-8" charset, the String constructor substitutes invalid
               // bytes rather than throwing, so this fallback covers only an unsupported-charset
               // failure.
               value = UuidUtils.encodeBytes(list);
            }
         }
         else {
            value = UuidUtils.encodeBytes(list);
         }
      }
      else if (obj instanceof Object[]) {
         Object[] list = (Object[])obj;
         StringBuffer buff = new StringBuffer();
         if (list.length > 0) {
            buff.append(list[0]);
         }
         for (int k = 1; k < list.length; k++) {
            // A null element after the first throws a NullPointerException. The first element is
            // appended directly, so a null there prints as "null". Elements are joined with ","
            // and no escaping, so values containing commas cannot be split back apart.
            buff.append("," + list[k].toString());
         }
         value = buff.toString();
      }
      else if (obj instanceof Boolean) {
         value = obj.toString().toUpperCase();
      }
      else if (obj != null) {
         value = obj.toString();
      }
      return value;
   }


   /**
    * Return the String[] representation of the specified object.
    * If the object is null, null is returned.
    * Specified object is assumed to be either a String[],  Object[], byte[] or
    * a String that contains comma delimited values to be parsed into a String[].
    *
    * @param obj the object to convert to a String[].
    * @return the String[] value of the specified object or null
    */
   private static String[] objectToStringArray(Object obj) {
      String[] strs = null;
      if (obj instanceof Object[]) {
         Object[] list = (Object[])obj;
         strs = new String[list.length];
         for (int k = 0; k < list.length; k++) {
            // A null element throws a NullPointerException here.
            strs[k] = list[k].toString();
         }
      }
      else if (obj instanceof byte[]) {
         strs = new String[1];
         strs[0] = objectToString(obj);
      }
      else if (obj != null) {
         String str = obj.toString();
         // StringTokenizer drops empty fields; for example "a,,b" yields two entries, not three.
         StringTokenizer st = new StringTokenizer(str, ",");
         strs = new String[st.countTokens()];
         int x=0;
         while (st.hasMoreTokens()) {
            strs[x++] = st.nextToken();
         }
      }
      return strs;
   }

   // ***********************************************************************
   // **************          TRACING METHODS              *****************
   // ***********************************************************************

   /**
    * defines what character to use for print a header
    */
   private static final String TRACE_HEADER_CHAR = "=";

   /**
    * defines how wide the header is (in characters)
    */
   private static final int TRACE_HEADER_WIDTH = 40;

   /**
    * The string of = chars to separate the header/footer strings
    */
   private static String header = null;
   static {
      StringBuffer buff = new StringBuffer(TRACE_HEADER_WIDTH);
      for (int i=0; i<TRACE_HEADER_WIDTH; i++) {
         buff.append(TRACE_HEADER_CHAR);
      }
      header = buff.toString();
   }

   /**
    * Trace all XNodes, Nodes and ProductAttributes contained in the
    * XNode array.
    * Note, if tracing is not enabled, nothing
    * is printed and the method returns immediately.
    *
    * @param nodes the XNode array to trace
    * @param s the description string to print out with the data
    */
   public static void print(XNode[] nodes, String s, WSTrace wst) {

      if (!wst.isEnabled()) return;

      if (s == null)  s = "XNode[]";
      NodeUtilities.printTitle(s, wst);

      if (nodes != null) {
         wst.println("XNode[].length = " + nodes.length);
         for (int i = 0; i < nodes.length; i++) {
            NodeUtilities.dumpXNode(nodes[i], "XNode[" + i + "]", wst);
         }
      }
      else {
         wst.println("XNode[] is null");
      }
   }

   /**
    * Trace the XNode, Node and ProductAttribute objects.
    * Note, if tracing is not enabled, nothing
    * is printed and the method returns immediately.
    *
    * @param xnode the XNode to trace
    * @param s the description string to print out with the data
    */
   public static void print(XNode xnode, String s, WSTrace wst) {

      if (!wst.isEnabled()) return;

      if (s == null)  s = "XNode";
      NodeUtilities.printTitle(s, wst);

      NodeUtilities.dumpXNode(xnode, null, wst);
   }

   /**
    * Trace the Node and ProductAttribute objects.
    * Note, if tracing is not enabled, nothing
    * is printed and the method returns immediately.
    *
    * @param node the Node to trace
    * @param s the description string to print out with the data
    */
   public static void print(Node node, String s, WSTrace wst) {

      if (!wst.isEnabled()) return;

      if (s == null)  s = "Node";
      NodeUtilities.printTitle(s, wst);

      NodeUtilities.dumpNode(node, null, "", wst);
   }

   /**
    * write the user defined header
    *
    * @param title the title to print
    */
   private static void printTitle(String title, WSTrace wst) {

      if (title == null || title.length() == 0) return;

      // The 2 accounts for the spaces placed around the title. An odd remainder puts the extra "="
      // on the left; for example a 7-character title leaves 31, split as 16 on the left and 15 on
      // the right. A title of 38 characters or more is printed bare.
      int numSpaces = (TRACE_HEADER_WIDTH - title.length()) - 2;
      String wallLeft = "";
      String wallRight = "";
      if (numSpaces >  0) {
         int left = numSpaces / 2;
         int right = numSpaces / 2;
         if ((numSpaces % 2) == 1) {
            left++;
         }
         StringBuffer buff = new StringBuffer(TRACE_HEADER_WIDTH);
         for (int i = 0; i < left; i++) {
            buff.append(TRACE_HEADER_CHAR);
         }
         buff.append(" ");
         buff.append(title);
         buff.append(" ");
         for (int i = 0; i < right; i++) {
            buff.append(TRACE_HEADER_CHAR);
         }
         title = buff.toString();
      }
      wst.println(header);
      wst.println(title);
      wst.println(header);
   }

   // ***********************************************************************
   // **************            DUMP-ing METHODS           ******************
   // ***********************************************************************

   /**
    * Dumps an XNode and all its information
    *
    * @param xnode the XNode to dump
    */
   private static void dumpXNode(XNode xnode, String prefixString,
         WSTrace wst) {

      String tab = ": ";
      if (prefixString != null && prefixString.length() > 0) {
         wst.println(prefixString + " {");
      }

      if (xnode != null) {
         wst.println(tab + "Name: [" + xnode.Name + "]");
         wst.println(tab + "Env:  [" + xnode.Environment + "]");
         wst.println(tab + "Type: [" + xnode.Type + "]");

         Node[] nodes = xnode.Nodes;
         // A null Nodes array prints as -1, which also makes the loop below run zero times.
         int numNodes = (nodes != null) ? nodes.length : -1;
         wst.println(tab + "Nodes.length = " + numNodes);
         for (int i = 0; i < numNodes; i++) {
            dumpNode(nodes[i], "Node[" + i + "]", tab, wst);
         }
      }
      else {
         wst.println(tab + "null");
      }

      if (prefixString != null && prefixString.length() > 0) {
         wst.println("}");
      }
   }

   /**
    * Dumps a Node and all its information
    *
    * @param node the Node to dump
    */
   private static void dumpNode(Node node, String prefixString, String tabs,
         WSTrace wst) {

      String tab = tabs;
      if (prefixString != null && prefixString.length() > 0) {
         wst.println(tabs + prefixString + " {");
         tab = tabs + ": ";
      }

      if (node != null) {
         wst.println(tab + "Name:  [" + node.Name + "]");
         wst.println(tab + "Type:  [" + node.Type + "]");
         wst.println(tab + "DerivedType: [" + node.DerivedType + "]");
         wst.println(tab + "Level: [" +  node.Level + "]");
         wst.println(tab + "UUID:  [" +
               UuidUtils.encodeBytes(node.UUID) + "]");


         ProductAttribute[] prodAttrs = node.AttributeList;
         // This assumes AttributeList is non-null, which createNode guarantees; null slots print
         // as [null] = [?].
         wst.println(tab + "AttributeList.length = " + prodAttrs.length);
         for (int i = 0; i < prodAttrs.length; i++) {

            String value = "?";
            String name = null;
            if (prodAttrs[i] != null) {
               name = prodAttrs[i].Name;
               value = NodeUtilities.convertAnyToString(prodAttrs[i].Value);

               // The UUID substitution fires only when the octet value has the same length as the
               // Node's own UUID, and it then prints the Node's UUID, not the attribute's bytes.
               // A null Value skips this check, and convertAnyToString above returns null for it.
               if (prodAttrs[i].Value != null
                     && prodAttrs[i].Value.type().equals(OctetSeqHelper.type())) {
                  byte[] tmp = OctetSeqHelper.extract(prodAttrs[i].Value);
                  if (tmp.length == node.UUID.length) {
                     value = UuidUtils.encodeBytes(node.UUID);
                  }
               }
            }
            wst.println(tab + ": [" + name + "] = [" + value + "]");
         }
      }
      else {
         wst.println(tab + "null");
      }

      if (prefixString != null && prefixString.length() > 0) {
         wst.println(tabs + "}");
      }
   }
}
