/*
 * Converts between records held as two Vectors kept in step by index (attribute names and values)
 * and the CORBA XNode, Node and ProductAttribute structures. The builders store every value as a
 * string in a CORBA Any, turning null into an empty string. The readers take strings back out,
 * falling back to a general conversion when an Any holds another type. Record builders find the
 * part number through the PART_ID column and take the node's derived type from the data mapping,
 * using the default entity when the named one is not mapped. All methods are static and the class
 * cannot be instantiated.
 */
package com.lanvebex.enovia.standardparts.util;

import com.lanvebex.enovia.standalone.datamapping.AttributeMapping;
import com.lanvebex.enovia.standalone.datamapping.ConnectionProperties;
import com.lanvebex.enovia.standalone.datamapping.EntityMapping;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

/**
 * Builds and reads the XNodes exchanged with the standard parts and Aspect servers.
 * A data XNode holds one Node per record; each Node carries the record as string attributes
 * (attribute name = column name). A control XNode names the operation in its Type and carries
 * the connection properties of the mapping.
 */
public class StandardPartsXNodeHelper {

    /** Attribute name of the part number, which links a part to its applicabilities. */
    public static final String PART_ID = StandardPartsDataMapping.PART_ID;

    private StandardPartsXNodeHelper() {
    }

    /** @return a string attribute */
    public static ProductAttribute createAttribute(String name, String value) {
        ProductAttribute attr = new ProductAttribute();
        attr.Name = name;
        // ORB.init() with no arguments gives the singleton ORB, used here only to create the Any.
        attr.Value = org.omg.CORBA.ORB.init().create_any();
        attr.Value.insert_string(value == null ? "" : value);
        return attr;
    }

    /** @return a node of the given name and type holding the attributes, names and values in step */
    public static Node createNode(String name, String type, Vector attrNames, Vector attrValues) {
        Node node = new Node();
        // CORBA structs cannot carry null fields when marshalled, so every field is filled, with
        // empty arrays and strings in place of null.
        node.UUID = new byte[0];
        node.Ref = new byte[0];
        node.Name = name == null ? "" : name;
        node.Type = type == null ? "" : type;
        node.DerivedType = "";
        node.ContextPropertiesList = new ProductAttribute[0];
        // The count follows attrNames; values missing from a shorter attrValues become empty.
        // Example: names {A, B, C} with values {1, 2} give A=1, B=2, C="".
        int n = attrNames == null ? 0 : attrNames.size();
        node.AttributeList = new ProductAttribute[n];
        for (int i = 0; i < n; i++) {
            Object value = attrValues != null && i < attrValues.size() ? attrValues.elementAt(i) : null;
            node.AttributeList[i] = createAttribute(String.valueOf(attrNames.elementAt(i)),
                                                    value == null ? "" : value.toString());
        }
        return node;
    }

    private static XNode createXNode(String name, String type, Node[] nodes) {
        XNode xnode = new XNode();
        xnode.Name = name == null ? "" : name;
        xnode.Type = type == null ? "" : type;
        // The array is stored as given, not copied.
        xnode.Nodes = nodes;
        return xnode;
    }

    /**
     * @return an XNode with one node holding the attributes (values and names in step), named and
     *         typed by name and type
     */
    public static XNode getXNodeFromAttributes(Vector attrValues, Vector attrNames, String name, String type) {
        // The node takes the XNode's name and type; the values come before the names in the
        // parameters.
        return createXNode(name, type, new Node[] { createNode(name, type, attrNames, attrValues) });
    }

    /**
     * @return the control XNode of an operation ("Search", "GetCount", "FetchMore" ...): Type is the
     *         operation, its node carries the connection properties of the mapping
     */
    public static XNode constructCtrlXNode(StandardPartsDataMapping mapping, String operation, String name) {
        Vector names = new Vector();
        Vector values = new Vector();
        // Without a mapping or connection properties the node has no attributes, but the XNode is
        // still built with the operation as its Type.
        ConnectionProperties props = mapping == null ? null : mapping.getConnectionProperties();
        if (props != null) {
            // Five attributes in this fixed order; a null property value becomes an empty string
            // in createNode.
            names.addElement(ConnectionProperties.SERVER_CONFIG);
            values.addElement(props.getServerConfig());
            names.addElement(ConnectionProperties.LICENSE);
            values.addElement(props.getLicense());
            names.addElement(ConnectionProperties.USER);
            values.addElement(props.getUser());
            names.addElement(ConnectionProperties.PASSWORD);
            values.addElement(props.getPassword());
            names.addElement(ConnectionProperties.DATABASE_NAME);
            values.addElement(props.getDatabaseName());
        }
        // The operation is the type of both the XNode and its single node.
        return createXNode(name, operation, new Node[] { createNode(name, operation, names, values) });
    }

    /** @return the string value of the attribute of the node, or null when the node has none */
    public static String findAttribute(Node node, String attrName) {
        if (node == null || node.AttributeList == null || attrName == null)
            return null;
        for (int i = 0; i < node.AttributeList.length; i++) {
            ProductAttribute attr = node.AttributeList[i];
            // The first attribute with that name is returned and later duplicates are ignored;
            // attributes with a null name never match.
            if (attr != null && attrName.equals(attr.Name))
                return valueOf(attr);
        }
        return null;
    }

    /** @return the value of the attribute in the first node of the XNode that has it, or null */
    public static String findAttribute(XNode xnode, String attrName) {
        if (xnode == null || xnode.Nodes == null)
            return null;
        for (int i = 0; i < xnode.Nodes.length; i++) {
            // Nodes are searched in order; an attribute whose Any is null reads as null and is
            // passed over like a missing one.
            String value = findAttribute(xnode.Nodes[i], attrName);
            if (value != null)
                return value;
        }
        return null;
    }

    private static String valueOf(ProductAttribute attr) {
        if (attr.Value == null)
            return null;
        try {
            // extract_string throws when the Any holds another type; the catch then converts the
            // Any with VPMNLSUtils.
            return attr.Value.extract_string();
        } catch (Exception e) {
            return VPMNLSUtils.convertAnyToString(attr.Value);
        }
    }

    /** @return the attribute names of the records of the XNode (those of its first node) */
    public static Vector getAttrNames(XNode xnode) {
        Vector names = new Vector();
        // Only the first node is read: all nodes are taken to share its attributes in the same
        // order, as the builders here produce.
        if (xnode == null || xnode.Nodes == null || xnode.Nodes.length == 0 || xnode.Nodes[0].AttributeList == null)
            return names;
        ProductAttribute[] attrs = xnode.Nodes[0].AttributeList;
        for (int i = 0; i < attrs.length; i++)
            names.addElement(attrs[i].Name);
        return names;
    }

    /** @return the records of the XNode: one Vector of string values per node */
    public static Vector getAttrValues(XNode xnode) {
        Vector records = new Vector();
        if (xnode == null || xnode.Nodes == null)
            return records;
        for (int i = 0; i < xnode.Nodes.length; i++) {
            Vector record = new Vector();
            ProductAttribute[] attrs = xnode.Nodes[i].AttributeList;
            // A node without attributes still adds an empty record, so record i always matches
            // node i; null values become empty.
            for (int j = 0; attrs != null && j < attrs.length; j++) {
                String value = valueOf(attrs[j]);
                record.addElement(value == null ? "" : value);
            }
            records.addElement(record);
        }
        return records;
    }

    /**
     * Adds to names and values (in step) the attributes of the XNode that the entity mapping maps,
     * under their CSM (Aspect) names.
     */
    public static void getMappedAttributes(XNode xnode, EntityMapping mapping, Vector names, Vector values) {
        if (xnode == null || xnode.Nodes == null || mapping == null)
            return;
        for (int i = 0; i < xnode.Nodes.length; i++) {
            ProductAttribute[] attrs = xnode.Nodes[i].AttributeList;
            for (int j = 0; attrs != null && j < attrs.length; j++) {
                // Looks each attribute up by its own name and keeps it under its mapped name;
                // attributes without a mapping or mapped name are skipped.
                AttributeMapping attrMapping = mapping.getAttributeMappingByEnoviaName(attrs[j].Name);
                // A mapped name already in names is skipped, so the first node wins and names
                // stays free of duplicates, including names the caller added before.
                if (attrMapping == null || attrMapping.getCsmName() == null || names.contains(attrMapping.getCsmName()))
                    continue;
                String value = valueOf(attrs[j]);
                names.addElement(attrMapping.getCsmName());
                values.addElement(value == null ? "" : value);
            }
        }
    }

    /**
     * @return the XNode of a standard part built from one record of a data file: the record values
     *         under the (ENOVIA) attribute names of the file, on a node of the given type whose
     *         derived type is the mapped entity (the default one when the entity has none)
     */
    public static XNode buildStandardPartXNode(StandardPartsDataMapping mapping, Vector record, Vector attrNames,
                                               String xnodeName, String nodeType, String entityName) {
        // The node is named by the part number, which is empty when the record has no PART_ID
        // column, and it holds every column of the record.
        Node node = createNode(findValue(record, attrNames, PART_ID), nodeType, attrNames, record);
        // Set after createNode, which leaves DerivedType empty.
        node.DerivedType = derivedType(mapping, entityName);
        return createXNode(xnodeName, nodeType, new Node[] { node });
    }

    /**
     * @return the two XNodes of an applicability link built from one record: [0] the standard part
     *         (its part number), [1] the applicability with the other attributes of the record
     */
    public static XNode[] buildApplicablityRelationXNodes(StandardPartsDataMapping mapping, Vector record,
                                                          Vector attrNames, String entityName) {
        Vector partNames = new Vector();
        Vector partValues = new Vector();
        Vector applNames = new Vector();
        Vector applValues = new Vector();
        // The PART_ID column goes to the part, all others to the applicability, each in record
        // order. Example: names {PART_ID, Size, Grade} with {P1, M6, 8} give part {PART_ID=P1} and
        // applicability {Size=M6, Grade=8}.
        for (int i = 0; attrNames != null && i < attrNames.size(); i++) {
            // A record shorter than attrNames gives empty strings for its missing columns.
            Object value = record != null && i < record.size() ? record.elementAt(i) : "";
            if (PART_ID.equals(attrNames.elementAt(i))) {
                partNames.addElement(attrNames.elementAt(i));
                partValues.addElement(value);
            } else {
                applNames.addElement(attrNames.elementAt(i));
                applValues.addElement(value);
            }
        }
        String partNumber = findValue(record, attrNames, PART_ID);
        XNode[] nodes = new XNode[2];
        // Both XNodes are named by the part number; their types are the fixed strings StandardPart
        // and Applicability.
        nodes[0] = getXNodeFromAttributes(partValues, partNames, partNumber, "StandardPart");
        nodes[1] = getXNodeFromAttributes(applValues, applNames, partNumber, "Applicability");
        // Only the applicability node gets a derived type; the part node keeps the empty one from
        // createNode.
        nodes[1].Nodes[0].DerivedType = derivedType(mapping, entityName);
        return nodes;
    }

    private static String findValue(Vector record, Vector attrNames, String name) {
        // indexOf matches with equals and takes the first column of that name; any missing piece
        // gives an empty string, never null.
        int index = attrNames == null ? -1 : attrNames.indexOf(name);
        if (index < 0 || record == null || index >= record.size() || record.elementAt(index) == null)
            return "";
        return record.elementAt(index).toString();
    }

    private static String derivedType(StandardPartsDataMapping mapping, String entityName) {
        // Falls back to the default entity when the name is not mapped. Example: entity X unmapped
        // and no default gives X; a null entity name then gives an empty string.
        EntityMapping entity = mapping == null ? null : mapping.getEntityMapping(entityName);
        if (entity == null && mapping != null)
            entity = mapping.getDefaultEntityMapping();
        String type = entity == null ? null : entity.getName();
        return type == null ? (entityName == null ? "" : entityName) : type;
    }

    /** Prints the XNodes with their nodes and attributes on the standard output. */
    public static void printXNodeSeq(XNode[] xnodes) {
        // Writes one line per XNode, node and attribute, indented by level; a null XNode prints as
        // null and the loop goes on.
        for (int i = 0; xnodes != null && i < xnodes.length; i++) {
            XNode xnode = xnodes[i];
            if (xnode == null) {
                System.out.println("XNode[" + i + "] null");
                continue;
            }
            System.out.println("XNode[" + i + "] " + xnode.Name + " / " + xnode.Type);
            for (int j = 0; xnode.Nodes != null && j < xnode.Nodes.length; j++) {
                Node node = xnode.Nodes[j];
                System.out.println("  Node[" + j + "] " + node.Name + " / " + node.Type + " / " + node.DerivedType);
                for (int k = 0; node.AttributeList != null && k < node.AttributeList.length; k++)
                    System.out.println("    " + node.AttributeList[k].Name + " = " + valueOf(node.AttributeList[k]));
            }
        }
    }
}
