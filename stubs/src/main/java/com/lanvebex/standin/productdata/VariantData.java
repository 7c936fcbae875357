/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The variant objects of the store, as the variant editors (SpecEditor,
 * CommonRulesEditor, ProgramEditor of ENOVVariantNavigator) give and read them:
 *
 *   categories     ENOVIA_CATEGORYSPEC, their specifications ENOVIA_SPECIFICATION aggregated
 *                  under them;
 *   rules          ENOVIA_INCLUSIONSPEC and ENOVIA_EXPRESSIONSPEC, their OR expression (the
 *                  ENOVIA_OREXP node before the rule node) kept as attributes "OREXP:name";
 *   programs       ENOVIA_PROGRAM, their milestones ENOVIA_MILESTONE aggregated under them (the
 *                  ENOVIA_NVALUE node of a milestone kept as attributes "NVALUE:name"), and the
 *                  milestone values ENOVIA_MILESTONEVALUE of a product at a milestone;
 *   links          ENOVIA_VARIANTLINK, from a product, rule, program or milestone (V_from) to a
 *                  category, specification or product (V_to), of a kind (V_kind): the attachment
 *                  types of the category editor (MANDATORYCAT, NOTMANDATORYCAT, TYPEDEFINEDCAT and
 *                  the specification types), INCLUDED for the specifications of an inclusion rule,
 *                  ATTACHED for the products of a rule, program or milestone.
 *
 * A link of a product shows in the XNodes the editors give of that product as an attribute of
 * its node, named by the kind, whose value is the uuid of the object linked. Every change is
 * written to the store at once.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMError;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;

import java.io.IOException;
import java.util.Vector;

public class VariantData
{
    static final String CATEGORY = "ENOVIA_CATEGORYSPEC";
    static final String SPECIFICATION = "ENOVIA_SPECIFICATION";
    static final String INCLUSION_RULE = "ENOVIA_INCLUSIONSPEC";
    static final String EXPRESSION_RULE = "ENOVIA_EXPRESSIONSPEC";
    static final String PACKAGE_RULE = "ENOVIA_PACKAGE";
    static final String OREXP = "ENOVIA_OREXP";
    static final String PROGRAM = "ENOVIA_PROGRAM";
    static final String MILESTONE = "ENOVIA_MILESTONE";
    static final String MILESTONE_VALUE = "ENOVIA_MILESTONEVALUE";
    static final String NVALUE = "ENOVIA_NVALUE";
    static final String LINK = "ENOVIA_VARIANTLINK";
    static final String[] PRODUCTS = { ProductDataCommands.PRODUCT_ROOT_CLASS, ProductDataCommands.PRODUCT_CLASS };
    static final String[] RULES = { INCLUSION_RULE, EXPRESSION_RULE, PACKAGE_RULE };

    /** Link kinds. */
    static final String MANDATORY = "MANDATORYCAT";
    static final String NOT_MANDATORY = "NOTMANDATORYCAT";
    static final String TYPE_DEFINED = "TYPEDEFINEDCAT";
    static final String NOT_TYPE_DEFINED = "NOTTYPEDEFINEDCAT";
    static final String DETACH = "DETACHCAT";
    static final String DETACH_SPEC = "DETACHSPEC";
    static final String INCLUDED = "INCLUDED";
    static final String ATTACHED = "ATTACHED";
    static final String[] SPEC_KINDS = { "ATTACHSPECAVAIL", "ATTACHSPEC", "ATTACHSPECLOCK", "SPECTYPE_DEAUTHORIZE" };

    /** Link attributes. */
    static final String FROM = "V_from";
    static final String TO = "V_to";
    static final String KIND = "V_kind";
    static final String MV_MILESTONE = "V_milestone";
    static final String MV_PRODUCT = "V_product";

    /** Attributes of the editors' nodes. */
    static final String ID = "ID";
    static final String DESCRIPTION = "DESCRIPTION";
    static final String OID = "OID";
    static final String CONDITION = "LITERAL_VALUE";
    static final String CASE_SENSITIVE = "CASESENSITIVE";

    /** Prefixes of the attributes of the node kept with another object's. */
    static final String OREXP_PREFIX = "OREXP:";
    static final String NVALUE_PREFIX = "NVALUE:";

    private final ProductDataHost host;

    public VariantData(ProductDataHost host)
    {
        this.host = host;
    }

    /** A piece of work on the store, done while its lock is held. */
    interface Job
    {
        XNode[] run(ProductDataStore store, XNodeMapper mapper) throws IOException, VPMServerException;
    }

    /** Runs a job on the host's store, holding its lock, and answers its XNodes as NlsXNodes. */
    NlsXNode[] run(Job job) throws VPMServerException
    {
        ProductDataCommands commands = host.getCommands();
        if (commands == null)
            throw error("The product data cannot be read.");
        ProductDataStore store = commands.getStore();
        XNode[] result;
        synchronized (store) {
            try {
                store.lock();
            } catch (IOException e) {
                throw error("The product data cannot be read: " + e.getMessage());
            }
            try {
                result = job.run(store, new XNodeMapper(store));
            } catch (IOException e) {
                throw error("The product data could not be written: " + e.getMessage());
            } finally {
                try {
                    store.unlock();
                } catch (IOException e) {
                    System.out.println("Product-data stand-in: the lock of the product data cannot be released: " + e.getMessage());
                }
            }
        }
        return XNode.convertToNlsXNodeSeq(result == null ? new XNode[0] : result);
    }

    /** The exception the editors throw, with one error of severity 3. */
    static VPMServerException error(String text)
    {
        return new VPMServerException(new VPMError[] {
            new VPMError((short) 3, CorbaServices.convertStringToCorbaString(text), "", 0) });
    }

    static XNode[] xnodes(NlsXNode[] nls)
    {
        return (nls == null) ? new XNode[0] : XNode.convertToXNodeSeq(nls);
    }

    static XNode xnode(NlsXNode nls)
    {
        if (nls == null)
            return null;
        XNode[] xnodes = XNode.convertToXNodeSeq(new NlsXNode[] { nls });
        return xnodes.length == 0 ? null : xnodes[0];
    }

    static XNode[] toArray(Vector vector)
    {
        XNode[] xnodes = new XNode[vector.size()];
        vector.copyInto(xnodes);
        return xnodes;
    }

    // ------------------------------------------------------------------
    // Nodes

    /** The nodes of an XNode, none when it has none. */
    static Node[] nodes(XNode xnode)
    {
        return (xnode == null || xnode.Nodes == null) ? new Node[0] : xnode.Nodes;
    }

    static Node last(XNode xnode)
    {
        Node[] nodes = nodes(xnode);
        return nodes.length == 0 ? null : nodes[nodes.length - 1];
    }

    /** The node of an XNode of one of the types, the last one first; null when there is none. */
    static Node node(XNode xnode, String[] types)
    {
        Node[] nodes = nodes(xnode);
        for (int i = nodes.length - 1; i >= 0; i--)
            if (isOneOf(nodes[i].Type, types))
                return nodes[i];
        return null;
    }

    static boolean isOneOf(String type, String[] types)
    {
        for (int i = 0; type != null && i < types.length; i++)
            if (types[i].equals(type))
                return true;
        return false;
    }

    /** The value of an attribute of a node as text, null when it has none. */
    static String text(Node node, String name)
    {
        ProductAttribute attribute = attribute(node, name);
        if (attribute == null)
            return null;
        return AttributeValue.fromAny(attribute.Value).getText();
    }

    static ProductAttribute attribute(Node node, String name)
    {
        if (node == null || node.AttributeList == null)
            return null;
        for (int i = 0; i < node.AttributeList.length; i++)
            if (node.AttributeList[i] != null && name.equals(node.AttributeList[i].Name))
                return node.AttributeList[i];
        return null;
    }

    /**
     * The bytes an attribute value holds: an octet sequence, or one wrapped in an Any; null for
     * any other value.
     */
    static byte[] octets(Any any)
    {
        if (any == null)
            return null;
        try {
            if (any.type().kind().value() == TCKind._tk_any)
                return octets(any.extract_any());
            if (any.type().equal(OctetSeqHelper.type()))
                return OctetSeqHelper.extract(any);
        } catch (RuntimeException notOctets) {
        }
        return null;
    }

    /** The stored object a node names: by its uuid, else by its OID attribute. */
    static StoredObject target(ProductDataStore store, Node node)
    {
        if (node == null)
            return null;
        StoredObject object = store.get(node.UUID);
        if (object == null) {
            ProductAttribute oid = attribute(node, OID);
            if (oid != null)
                object = store.get(octets(oid.Value));
        }
        return object;
    }

    /** The name a node gives: its own, else its ID. */
    static String nameOf(Node node)
    {
        String id = text(node, ID);
        if (id != null && id.length() > 0)
            return id;
        return XNodeMapper.nameOf(node);
    }

    static void add(Node node, String name, Any value)
    {
        ProductAttribute[] list = (node.AttributeList == null) ? new ProductAttribute[0] : node.AttributeList;
        ProductAttribute[] longer = new ProductAttribute[list.length + 1];
        System.arraycopy(list, 0, longer, 0, list.length);
        longer[list.length] = new ProductAttribute(name, value);
        node.AttributeList = longer;
    }

    static Any octetsAny(String uuid)
    {
        return new AttributeValue(AttributeValue.OCTETS, new String[] { uuid }).toAny();
    }

    /**
     * The node of a variant object: its attributes but those kept for another node, and its OID;
     * the level 0.
     */
    static Node node(XNodeMapper mapper, StoredObject object)
    {
        Node node = mapper.toNode(object, 0);
        Vector kept = new Vector();
        for (int i = 0; i < node.AttributeList.length; i++)
            if (node.AttributeList[i].Name.indexOf(':') < 0)
                kept.addElement(node.AttributeList[i]);
        node.AttributeList = new ProductAttribute[kept.size()];
        kept.copyInto(node.AttributeList);
        if (attribute(node, OID) == null)
            add(node, OID, octetsAny(object.getUUID()));
        return node;
    }

    /** A node of another type made of the attributes kept under a prefix on an object. */
    static Node prefixedNode(StoredObject object, String prefix, String type)
    {
        Node node = new Node(ProductDataStore.fromHex(object.getUUID()), new byte[0], "", new ProductAttribute[0],
                             new ProductAttribute[0], type, type, (short) 0, 0,
                             expandedType.EXPANDED);
        String[] names = object.getAttributeNames();
        for (int i = 0; i < names.length; i++)
            if (names[i].startsWith(prefix))
                add(node, names[i].substring(prefix.length()), object.getAttribute(names[i]).toAny());
        return node;
    }

    /** The XNode of one variant object, typed by the object's type. */
    static XNode single(XNodeMapper mapper, StoredObject object)
    {
        return new XNode(object.getName(), object.getType(), new Node[] { node(mapper, object) });
    }

    /**
     * Sets on an object the values of a node (those of its attributes that have one) and its
     * name; the attributes of a node kept with it go under a prefix.
     */
    static boolean apply(XNodeMapper mapper, Node node, StoredObject object, String prefix)
    {
        if (node == null)
            return false;
        if (prefix == null) {
            boolean changed = mapper.apply(node, object);
            String name = nameOf(node);
            if (name.length() > 0 && !name.equals(object.getName())) {
                object.setName(name);
                changed = true;
            }
            // The object's uuid is its OID: it is given back, not kept.
            if (object.getAttribute(OID) != null) {
                object.removeAttribute(OID);
                changed = true;
            }
            return changed;
        }
        boolean changed = false;
        for (int i = 0; node.AttributeList != null && i < node.AttributeList.length; i++) {
            ProductAttribute attribute = node.AttributeList[i];
            if (attribute == null || attribute.Name == null)
                continue;
            AttributeValue value = AttributeValue.fromAny(attribute.Value);
            if (value.getKind() == AttributeValue.NONE)
                continue;
            if (!value.equals(object.getAttribute(prefix + attribute.Name))) {
                object.setAttribute(prefix + attribute.Name, value);
                changed = true;
            }
        }
        return changed;
    }

    /** A new object of a type from a node, named by it; not stored yet. */
    static StoredObject create(ProductDataStore store, XNodeMapper mapper, Node node, String type, String father)
    {
        StoredObject object = new StoredObject(store.newUUID(), type);
        object.setEnvironment("PRODUCT");
        if (node != null)
            apply(mapper, node, object, null);
        object.setFather(father);
        return object;
    }

    /** Fails when the object has no name or another object of its type under the same father has it. */
    static void checkName(ProductDataStore store, StoredObject object) throws VPMServerException
    {
        if (object.getName().length() == 0)
            throw error("The " + label(object.getType()) + " has no identifier.");
        StoredObject[] same = store.query(new String[] { object.getType() }, null, true);
        for (int i = 0; i < same.length; i++) {
            if (same[i] != object && same[i].getName().equals(object.getName())
                && equal(same[i].getFather(), object.getFather()))
                throw error("A " + label(object.getType()) + " " + object.getName() + " already exists.");
        }
    }

    private static boolean equal(String a, String b)
    {
        return (a == null) ? b == null : a.equals(b);
    }

    static String label(String type)
    {
        if (CATEGORY.equals(type))
            return "category";
        if (SPECIFICATION.equals(type))
            return "specification";
        if (PROGRAM.equals(type))
            return "program";
        if (MILESTONE.equals(type))
            return "milestone";
        if (isOneOf(type, RULES))
            return "rule";
        return "object";
    }

    // ------------------------------------------------------------------
    // Links

    /** The links from an object, to an object, of one of the kinds; null matches any. */
    static StoredObject[] links(ProductDataStore store, String from, String to, String[] kinds)
    {
        StoredObject[] all = store.query(new String[] { LINK }, null, true);
        Vector found = new Vector();
        for (int i = 0; i < all.length; i++) {
            if (from != null && !from.equals(value(all[i], FROM)))
                continue;
            if (to != null && !to.equals(value(all[i], TO)))
                continue;
            if (kinds != null && !isOneOf(value(all[i], KIND), kinds))
                continue;
            found.addElement(all[i]);
        }
        StoredObject[] list = new StoredObject[found.size()];
        found.copyInto(list);
        return list;
    }

    static String value(StoredObject object, String name)
    {
        AttributeValue value = object.getAttribute(name);
        return (value == null) ? "" : value.getText();
    }

    /** Links two objects with a kind; false when they were already linked so. */
    static boolean link(ProductDataStore store, String from, String to, String kind) throws IOException
    {
        if (links(store, from, to, new String[] { kind }).length > 0)
            return false;
        StoredObject link = new StoredObject(store.newUUID(), LINK);
        link.setAttribute(FROM, new AttributeValue(AttributeValue.STRING, new String[] { from }));
        link.setAttribute(TO, new AttributeValue(AttributeValue.STRING, new String[] { to }));
        link.setAttribute(KIND, new AttributeValue(AttributeValue.STRING, new String[] { kind }));
        store.add(link);
        return true;
    }

    /** Removes the links between two objects of the kinds; how many there were. */
    static int unlink(ProductDataStore store, String from, String to, String[] kinds) throws IOException
    {
        StoredObject[] links = links(store, from, to, kinds);
        for (int i = 0; i < links.length; i++)
            store.remove(links[i].getUUID());
        return links.length;
    }

    /** The objects the links lead to (V_to), those still stored. */
    static StoredObject[] targets(ProductDataStore store, StoredObject[] links)
    {
        Vector found = new Vector();
        for (int i = 0; i < links.length; i++) {
            StoredObject object = store.get(value(links[i], TO));
            if (object != null && !found.contains(object))
                found.addElement(object);
        }
        StoredObject[] list = new StoredObject[found.size()];
        found.copyInto(list);
        return list;
    }

    /** The objects the links come from (V_from), those still stored. */
    static StoredObject[] sources(ProductDataStore store, StoredObject[] links)
    {
        Vector found = new Vector();
        for (int i = 0; i < links.length; i++) {
            StoredObject object = store.get(value(links[i], FROM));
            if (object != null && !found.contains(object))
                found.addElement(object);
        }
        StoredObject[] list = new StoredObject[found.size()];
        found.copyInto(list);
        return list;
    }

    /**
     * Removes a variant object with the objects aggregated under it, the links from and to them
     * and the milestone values of a milestone.
     */
    static void remove(ProductDataStore store, StoredObject object) throws IOException, VPMServerException
    {
        Vector all = new Vector();
        collect(store, object, all);
        for (int i = 0; i < all.size(); i++) {
            String uuid = ((StoredObject) all.elementAt(i)).getUUID();
            unlink(store, uuid, null, null);
            unlink(store, null, uuid, null);
            StoredObject[] values = store.query(new String[] { MILESTONE_VALUE }, null, true);
            for (int v = 0; v < values.length; v++)
                if (uuid.equals(value(values[v], MV_MILESTONE)) || uuid.equals(value(values[v], MV_PRODUCT)))
                    store.remove(values[v].getUUID());
        }
        String refused = store.checkRemove(object.getUUID());
        if (refused != null)
            throw error(object.getName() + " cannot be deleted: " + refused + ".");
        store.remove(object.getUUID());
    }

    private static void collect(ProductDataStore store, StoredObject object, Vector all)
    {
        all.addElement(object);
        StoredObject[] children = store.children(object.getUUID());
        for (int i = 0; i < children.length; i++)
            collect(store, children[i], all);
    }

    /**
     * The XNode of a product as the editors read it: its path, the links from it added to its
     * node as attributes (kind = uuid of the object linked).
     */
    static XNode product(ProductDataStore store, XNodeMapper mapper, StoredObject product)
    {
        XNode xnode = mapper.toXNode(product, 0);
        Node node = last(xnode);
        StoredObject[] links = links(store, product.getUUID(), null, null);
        for (int i = 0; i < links.length; i++) {
            String kind = value(links[i], KIND);
            if (!kind.equals(INCLUDED) && !kind.equals(ATTACHED))
                add(node, kind, octetsAny(value(links[i], TO)));
        }
        return xnode;
    }

    /** Whether a text matches a filter in which * stands for any text; an empty filter matches all. */
    static boolean matches(String text, String filter, boolean caseSensitive)
    {
        if (filter == null || filter.length() == 0 || filter.equals("*"))
            return true;
        return ProductDataStore.like(text == null ? "" : text, filter, caseSensitive);
    }

    static boolean isTrue(String text)
    {
        return text != null && (text.equalsIgnoreCase("true") || text.equals("1") || text.equalsIgnoreCase("yes"));
    }
}
