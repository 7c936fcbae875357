/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The specification editor of the variant applications (ENOVVariantNavigator
 * SpecEditor, bound on the server's marker by the category CATlet): the categories and their
 * specifications, their attachments to the products, searched and changed on the store (see
 * VariantData).
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator._SpecEditorImplBase;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.IOException;
import java.util.Vector;

public class SpecEditorServant extends _SpecEditorImplBase
{
    /** The attributes of a category search (CategorySearch). */
    static final String SEARCH_PRODUCT = "CONAME";
    static final String SEARCH_PRODUCT_UUID = "PRODUCT_UUID";
    static final String SEARCH_EXCLUSIVE = "SPECEXCLU";
    static final String SEARCH_DOCUMENT = "DOCUID";

    private final VariantData data;

    public SpecEditorServant(VariantData data)
    {
        this.data = data;
    }

    // ------------------------------------------------------------------
    // Reading

    /**
     * The categories a search selects (its ENOVIA_CATEGORYSPEC node: ID, DESCRIPTION, SPECEXCLU,
     * CASESENSITIVE; its ENOVIA_NVALUE node: the product name CONAME or uuid PRODUCT_UUID they are
     * attached to); all of them for a search without criteria.
     */
    public NlsXNode[] getCategoryList(NlsXNode arg0) throws VPMServerException
    {
        final XNode search = VariantData.xnode(arg0);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper)
            {
                Node criteria = VariantData.node(search, new String[] { VariantData.CATEGORY });
                Node effectivity = VariantData.node(search, new String[] { VariantData.NVALUE });
                boolean caseSensitive = VariantData.isTrue(VariantData.text(criteria, VariantData.CASE_SENSITIVE));
                String id = VariantData.text(criteria, VariantData.ID);
                String description = VariantData.text(criteria, VariantData.DESCRIPTION);
                String exclusive = VariantData.text(criteria, SEARCH_EXCLUSIVE);
                String product = VariantData.text(effectivity, SEARCH_PRODUCT);
                byte[] productUUID = null;
                ProductAttribute uuid = VariantData.attribute(effectivity, SEARCH_PRODUCT_UUID);
                if (uuid != null)
                    productUUID = VariantData.octets(uuid.Value);
                StoredObject[] categories = store.query(new String[] { VariantData.CATEGORY }, null, true);
                Vector found = new Vector();
                for (int i = 0; i < categories.length; i++) {
                    StoredObject category = categories[i];
                    if (!VariantData.matches(category.getName(), id, caseSensitive)
                        || !VariantData.matches(VariantData.value(category, VariantData.DESCRIPTION), description, caseSensitive))
                        continue;
                    if (exclusive != null && exclusive.length() > 0
                        && VariantData.isTrue(exclusive) != VariantData.isTrue(VariantData.value(category, SEARCH_EXCLUSIVE)))
                        continue;
                    if ((product != null && product.length() > 0) || (productUUID != null && productUUID.length > 0)) {
                        StoredObject[] users = VariantData.sources(store, VariantData.links(store, null, category.getUUID(),
                            new String[] { VariantData.MANDATORY, VariantData.NOT_MANDATORY, VariantData.TYPE_DEFINED }));
                        boolean used = false;
                        for (int u = 0; u < users.length && !used; u++)
                            used = VariantData.matches(users[u].getName(), product, caseSensitive)
                                   && (productUUID == null || productUUID.length == 0
                                       || users[u].getUUID().equals(ProductDataStore.toHex(productUUID)));
                        if (!used)
                            continue;
                    }
                    found.addElement(VariantData.single(mapper, category));
                }
                return VariantData.toArray(found);
            }
        });
    }

    /** Each category with its specifications after it. */
    public NlsXNode[] getCategoryInformationList(NlsXNode[] arg0) throws VPMServerException
    {
        final XNode[] categories = VariantData.xnodes(arg0);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws VPMServerException
            {
                XNode[] result = new XNode[categories.length];
                for (int i = 0; i < categories.length; i++) {
                    StoredObject category = category(store, categories[i]);
                    StoredObject[] specs = store.children(category.getUUID());
                    Node[] nodes = new Node[specs.length + 1];
                    nodes[0] = VariantData.node(mapper, category);
                    for (int s = 0; s < specs.length; s++)
                        nodes[s + 1] = VariantData.node(mapper, specs[s]);
                    result[i] = new XNode(category.getName(), VariantData.CATEGORY, nodes);
                }
                return result;
            }
        });
    }

    /** The specifications of a category, each after its category. */
    public NlsXNode[] getChildren(NlsXNode arg0) throws VPMServerException
    {
        final XNode parent = VariantData.xnode(arg0);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws VPMServerException
            {
                StoredObject category = category(store, parent);
                StoredObject[] specs = store.children(category.getUUID());
                XNode[] result = new XNode[specs.length];
                for (int i = 0; i < specs.length; i++)
                    result[i] = specification(mapper, category, specs[i]);
                return result;
            }
        });
    }

    /**
     * The products attached to the categories or specifications, each with the links of its node
     * (a product linked to several of them once).
     */
    public NlsXNode[] whereUsed(NlsXNode[] arg0) throws VPMServerException
    {
        final XNode[] objects = VariantData.xnodes(arg0);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws VPMServerException
            {
                Vector products = new Vector();
                for (int i = 0; i < objects.length; i++) {
                    StoredObject object = VariantData.target(store, VariantData.last(objects[i]));
                    if (object == null)
                        throw VariantData.error("The object " + objects[i].Name + " is not found in the database.");
                    StoredObject[] users = VariantData.sources(store, VariantData.links(store, null, object.getUUID(), null));
                    for (int u = 0; u < users.length; u++)
                        if (VariantData.isOneOf(users[u].getType(), VariantData.PRODUCTS) && !products.contains(users[u]))
                            products.addElement(users[u]);
                }
                XNode[] result = new XNode[products.size()];
                for (int i = 0; i < result.length; i++)
                    result[i] = VariantData.product(store, mapper, (StoredObject) products.elementAt(i));
                return result;
            }
        });
    }

    /** The products that may be configured: every product, with the links of its node. */
    public NlsXNode[] getAllConfigurableObjects(NlsXNode[] arg0) throws VPMServerException
    {
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper)
            {
                StoredObject[] products = store.query(new String[] { ProductDataCommands.PRODUCT_ROOT_CLASS }, null, true);
                XNode[] result = new XNode[products.length];
                for (int i = 0; i < products.length; i++)
                    result[i] = VariantData.product(store, mapper, products[i]);
                return result;
            }
        });
    }

    /**
     * The categories and specifications a configurable view uses: those attached to the product
     * it is made on (the object it is built on or aggregated under, or the product itself), one
     * XNode a category, its attached specifications after it.
     */
    public NlsXNode[] getVariantInformation(NlsXNode arg0) throws VPMServerException
    {
        final XNode view = VariantData.xnode(arg0);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper)
            {
                StoredObject product = VariantData.target(store, VariantData.last(view));
                while (product != null && !VariantData.isOneOf(product.getType(), VariantData.PRODUCTS)) {
                    String next = (product.getReference() != null) ? product.getReference() : product.getFather();
                    product = store.get(next);
                }
                if (product == null)
                    return new XNode[0];
                StoredObject[] links = VariantData.links(store, product.getUUID(), null, null);
                Vector categories = new Vector();
                Vector specs = new Vector();
                for (int i = 0; i < links.length; i++) {
                    StoredObject object = store.get(VariantData.value(links[i], VariantData.TO));
                    if (object == null)
                        continue;
                    if (object.getType().equals(VariantData.CATEGORY) && !categories.contains(object))
                        categories.addElement(object);
                    else if (object.getType().equals(VariantData.SPECIFICATION) && !specs.contains(object))
                        specs.addElement(object);
                }
                XNode[] result = new XNode[categories.size()];
                for (int c = 0; c < result.length; c++) {
                    StoredObject category = (StoredObject) categories.elementAt(c);
                    Vector nodes = new Vector();
                    nodes.addElement(VariantData.node(mapper, category));
                    for (int s = 0; s < specs.size(); s++) {
                        StoredObject spec = (StoredObject) specs.elementAt(s);
                        if (category.getUUID().equals(spec.getFather()))
                            nodes.addElement(VariantData.node(mapper, spec));
                    }
                    Node[] list = new Node[nodes.size()];
                    nodes.copyInto(list);
                    result[c] = new XNode(category.getName(), VariantData.CATEGORY, list);
                }
                return result;
            }
        });
    }

    // ------------------------------------------------------------------
    // Categories and specifications

    /** Creates the categories of the nodes (each named by its ID); the categories created. */
    public NlsXNode[] addCategoryList(NlsXNode[] arg0) throws VPMServerException
    {
        final XNode[] attributes = VariantData.xnodes(arg0);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws IOException, VPMServerException
            {
                StoredObject[] created = new StoredObject[attributes.length];
                for (int i = 0; i < attributes.length; i++) {
                    Node node = VariantData.node(attributes[i], new String[] { VariantData.CATEGORY });
                    if (node == null)
                        node = VariantData.last(attributes[i]);
                    created[i] = VariantData.create(store, mapper, node, VariantData.CATEGORY, null);
                    if (created[i].getAttribute(SEARCH_EXCLUSIVE) == null)
                        created[i].setAttribute(SEARCH_EXCLUSIVE, AttributeValue.text("0"));
                    VariantData.checkName(store, created[i]);
                    for (int k = 0; k < i; k++)
                        if (created[k].getName().equals(created[i].getName()))
                            throw VariantData.error("A category " + created[i].getName() + " already exists.");
                }
                XNode[] result = new XNode[created.length];
                for (int i = 0; i < created.length; i++) {
                    store.add(created[i]);
                    result[i] = VariantData.single(mapper, created[i]);
                }
                return result;
            }
        });
    }

    /**
     * Creates specifications: each node that is no stored category is a new specification of the
     * category before it (in the same XNode or in an XNode before); the specifications created,
     * each after its category.
     */
    public NlsXNode[] addSpecificationList(NlsXNode[] arg0) throws VPMServerException
    {
        final XNode[] xnodes = VariantData.xnodes(arg0);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws IOException, VPMServerException
            {
                StoredObject category = null;
                Vector created = new Vector();
                Vector categories = new Vector();
                for (int x = 0; x < xnodes.length; x++) {
                    Node[] nodes = VariantData.nodes(xnodes[x]);
                    for (int n = 0; n < nodes.length; n++) {
                        StoredObject stored = VariantData.target(store, nodes[n]);
                        if (stored != null && stored.getType().equals(VariantData.CATEGORY)) {
                            category = stored;
                            continue;
                        }
                        if (category == null)
                            throw VariantData.error("The category of the new specification is not found in the database.");
                        StoredObject spec = VariantData.create(store, mapper, nodes[n], VariantData.SPECIFICATION, category.getUUID());
                        if (spec.getAttribute("PACKAGE") == null)
                            spec.setAttribute("PACKAGE", AttributeValue.text("0"));
                        VariantData.checkName(store, spec);
                        for (int k = 0; k < created.size(); k++) {
                            StoredObject other = (StoredObject) created.elementAt(k);
                            if (other.getName().equals(spec.getName()) && category.getUUID().equals(other.getFather()))
                                throw VariantData.error("A specification " + spec.getName() + " already exists.");
                        }
                        created.addElement(spec);
                        categories.addElement(category);
                    }
                }
                XNode[] result = new XNode[created.size()];
                for (int i = 0; i < result.length; i++) {
                    StoredObject spec = (StoredObject) created.elementAt(i);
                    store.add(spec);
                    result[i] = specification(mapper, (StoredObject) categories.elementAt(i), spec);
                }
                return result;
            }
        });
    }

    public NlsXNode[] modifyCategoryList(NlsXNode[] arg0) throws VPMServerException
    {
        return modify(VariantData.xnodes(arg0), VariantData.CATEGORY);
    }

    public NlsXNode[] modifySpecificationList(NlsXNode[] arg0) throws VPMServerException
    {
        return modify(VariantData.xnodes(arg0), VariantData.SPECIFICATION);
    }

    /** Writes the values of the objects' nodes; the objects as stored. */
    private NlsXNode[] modify(final XNode[] xnodes, final String type) throws VPMServerException
    {
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws IOException, VPMServerException
            {
                XNode[] result = new XNode[xnodes.length];
                for (int i = 0; i < xnodes.length; i++) {
                    Node node = VariantData.node(xnodes[i], new String[] { type });
                    StoredObject object = VariantData.target(store, node);
                    if (object == null || !object.getType().equals(type))
                        throw VariantData.error("The " + VariantData.label(type) + " " + xnodes[i].Name + " is not found in the database.");
                    String name = object.getName();
                    if (VariantData.apply(mapper, node, object, null)) {
                        if (!name.equals(object.getName()))
                            VariantData.checkName(store, object);
                        store.changed();
                    }
                    result[i] = type.equals(VariantData.CATEGORY) ? VariantData.single(mapper, object)
                                : specification(mapper, store.get(object.getFather()), object);
                }
                return result;
            }
        });
    }

    public NlsXNode[] deleteCategoryList(NlsXNode[] arg0) throws VPMServerException
    {
        return delete(VariantData.xnodes(arg0), VariantData.CATEGORY);
    }

    public NlsXNode[] deleteSpecificationList(NlsXNode[] arg0) throws VPMServerException
    {
        return delete(VariantData.xnodes(arg0), VariantData.SPECIFICATION);
    }

    /** Deletes the objects with what is under them and their attachments; the XNodes deleted. */
    private NlsXNode[] delete(final XNode[] xnodes, final String type) throws VPMServerException
    {
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws IOException, VPMServerException
            {
                Vector deleted = new Vector();
                for (int i = 0; i < xnodes.length; i++) {
                    StoredObject object = VariantData.target(store, VariantData.node(xnodes[i], new String[] { type }));
                    if (object == null || !object.getType().equals(type))
                        throw VariantData.error("The " + VariantData.label(type) + " " + xnodes[i].Name + " is not found in the database.");
                    VariantData.remove(store, object);
                    deleted.addElement(xnodes[i]);
                }
                return VariantData.toArray(deleted);
            }
        });
    }

    // ------------------------------------------------------------------
    // Attachments

    /**
     * Attaches a category to products: the category node first, then the product nodes, each
     * with the attachment type (MANDATORYCAT or NOTMANDATORYCAT) as an attribute whose value is
     * the category's uuid. Answers the category with the products whose attachment changed; a
     * product attached already with that type is left out.
     */
    public NlsXNode[] attachCategoryList(NlsXNode[] arg0) throws VPMServerException
    {
        final XNode[] xnodes = VariantData.xnodes(arg0);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws IOException, VPMServerException
            {
                XNode[] result = new XNode[xnodes.length];
                for (int x = 0; x < xnodes.length; x++) {
                    Node[] nodes = VariantData.nodes(xnodes[x]);
                    StoredObject category = category(store, xnodes[x]);
                    Vector answer = new Vector();
                    answer.addElement(VariantData.node(mapper, category));
                    for (int n = 1; n < nodes.length; n++) {
                        StoredObject product = product(store, nodes[n]);
                        String kind = linkKind(nodes[n], category.getUUID(), new String[] { VariantData.MANDATORY, VariantData.NOT_MANDATORY });
                        if (kind == null)
                            kind = VariantData.NOT_MANDATORY;
                        String other = kind.equals(VariantData.MANDATORY) ? VariantData.NOT_MANDATORY : VariantData.MANDATORY;
                        VariantData.unlink(store, product.getUUID(), category.getUUID(), new String[] { other });
                        if (VariantData.link(store, product.getUUID(), category.getUUID(), kind))
                            answer.addElement(VariantData.last(VariantData.product(store, mapper, product)));
                    }
                    Node[] list = new Node[answer.size()];
                    answer.copyInto(list);
                    result[x] = new XNode(category.getName(), VariantData.CATEGORY, list);
                }
                return result;
            }
        });
    }

    /**
     * Detaches a category from products (the category node, then the product nodes): the
     * attachments of the products to the category and to its specifications go. Answers the
     * category with the products that were attached.
     */
    public NlsXNode[] detachCategoryList(NlsXNode[] arg0) throws VPMServerException
    {
        final XNode[] xnodes = VariantData.xnodes(arg0);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws IOException, VPMServerException
            {
                XNode[] result = new XNode[xnodes.length];
                for (int x = 0; x < xnodes.length; x++) {
                    Node[] nodes = VariantData.nodes(xnodes[x]);
                    StoredObject category = category(store, xnodes[x]);
                    StoredObject[] specs = store.children(category.getUUID());
                    Vector answer = new Vector();
                    answer.addElement(VariantData.node(mapper, category));
                    for (int n = 1; n < nodes.length; n++) {
                        StoredObject product = product(store, nodes[n]);
                        int removed = VariantData.unlink(store, product.getUUID(), category.getUUID(),
                                                         new String[] { VariantData.MANDATORY, VariantData.NOT_MANDATORY });
                        for (int s = 0; s < specs.length; s++)
                            VariantData.unlink(store, product.getUUID(), specs[s].getUUID(), null);
                        if (removed > 0)
                            answer.addElement(VariantData.last(VariantData.product(store, mapper, product)));
                    }
                    Node[] list = new Node[answer.size()];
                    answer.copyInto(list);
                    result[x] = new XNode(category.getName(), VariantData.CATEGORY, list);
                }
                return result;
            }
        });
    }

    /**
     * Sets whether a category types products (the category node, then the product nodes with
     * TYPEDEFINEDCAT or NOTTYPEDEFINEDCAT); answers the category with the products.
     */
    public NlsXNode[] modifyCategoryLnkList(NlsXNode[] arg0) throws VPMServerException
    {
        final XNode[] xnodes = VariantData.xnodes(arg0);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws IOException, VPMServerException
            {
                XNode[] result = new XNode[xnodes.length];
                for (int x = 0; x < xnodes.length; x++) {
                    Node[] nodes = VariantData.nodes(xnodes[x]);
                    StoredObject category = category(store, xnodes[x]);
                    Node[] answer = new Node[nodes.length];
                    answer[0] = VariantData.node(mapper, category);
                    for (int n = 1; n < nodes.length; n++) {
                        StoredObject product = product(store, nodes[n]);
                        String kind = linkKind(nodes[n], category.getUUID(), new String[] { VariantData.TYPE_DEFINED, VariantData.NOT_TYPE_DEFINED });
                        if (kind == null)
                            throw VariantData.error("The link of " + product.getName() + " to the category " + category.getName() + " is not given.");
                        if (kind.equals(VariantData.TYPE_DEFINED))
                            VariantData.link(store, product.getUUID(), category.getUUID(), kind);
                        else
                            VariantData.unlink(store, product.getUUID(), category.getUUID(), new String[] { VariantData.TYPE_DEFINED });
                        answer[n] = VariantData.last(VariantData.product(store, mapper, product));
                    }
                    result[x] = new XNode(category.getName(), VariantData.CATEGORY, answer);
                }
                return result;
            }
        });
    }

    /**
     * Sets the attachment of a specification to products (the specification node, then the
     * product nodes with the specification type whose value is its uuid; DETACHSPEC removes it).
     * The category of the specification must be attached to the product.
     */
    public NlsXNode[] modifySpecificationProductLinkList(NlsXNode[] arg0) throws VPMServerException
    {
        final XNode[] xnodes = VariantData.xnodes(arg0);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws IOException, VPMServerException
            {
                String[] kinds = new String[VariantData.SPEC_KINDS.length + 1];
                System.arraycopy(VariantData.SPEC_KINDS, 0, kinds, 0, VariantData.SPEC_KINDS.length);
                kinds[kinds.length - 1] = VariantData.DETACH_SPEC;
                XNode[] result = new XNode[xnodes.length];
                for (int x = 0; x < xnodes.length; x++) {
                    Node[] nodes = VariantData.nodes(xnodes[x]);
                    StoredObject spec = VariantData.target(store, nodes.length == 0 ? null : nodes[0]);
                    if (spec == null || !spec.getType().equals(VariantData.SPECIFICATION))
                        throw VariantData.error("The specification " + xnodes[x].Name + " is not found in the database.");
                    StoredObject category = store.get(spec.getFather());
                    Node[] answer = new Node[nodes.length];
                    answer[0] = VariantData.node(mapper, spec);
                    for (int n = 1; n < nodes.length; n++) {
                        StoredObject product = product(store, nodes[n]);
                        String kind = linkKind(nodes[n], spec.getUUID(), kinds);
                        if (kind == null)
                            throw VariantData.error("The link of " + product.getName() + " to the specification " + spec.getName() + " is not given.");
                        VariantData.unlink(store, product.getUUID(), spec.getUUID(), null);
                        if (!kind.equals(VariantData.DETACH_SPEC)) {
                            if (category != null && VariantData.links(store, product.getUUID(), category.getUUID(),
                                    new String[] { VariantData.MANDATORY, VariantData.NOT_MANDATORY }).length == 0)
                                throw VariantData.error("The category " + category.getName() + " is not attached to " + product.getName() + ".");
                            VariantData.link(store, product.getUUID(), spec.getUUID(), kind);
                        }
                        answer[n] = VariantData.last(VariantData.product(store, mapper, product));
                    }
                    result[x] = new XNode(spec.getName(), VariantData.SPECIFICATION, answer);
                }
                return result;
            }
        });
    }

    // ------------------------------------------------------------------
    // Session

    /** Every change is written at once: nothing is left to save. */
    public NlsXNode[] saveObject() throws VPMServerException
    {
        return new NlsXNode[0];
    }

    /** Nothing is kept between calls: the store is read again by every call. */
    public NlsXNode[] refreshMemory() throws VPMServerException
    {
        return new NlsXNode[0];
    }

    // ------------------------------------------------------------------

    /** The stored category an XNode names (its category node, else its first node). */
    static StoredObject category(ProductDataStore store, XNode xnode) throws VPMServerException
    {
        Node node = VariantData.node(xnode, new String[] { VariantData.CATEGORY });
        if (node == null && VariantData.nodes(xnode).length > 0)
            node = xnode.Nodes[0];
        StoredObject category = VariantData.target(store, node);
        if (category == null || !category.getType().equals(VariantData.CATEGORY))
            throw VariantData.error("The category " + (xnode == null ? "" : xnode.Name) + " is not found in the database.");
        return category;
    }

    static StoredObject product(ProductDataStore store, Node node) throws VPMServerException
    {
        StoredObject product = VariantData.target(store, node);
        if (product == null || !VariantData.isOneOf(product.getType(), VariantData.PRODUCTS))
            throw VariantData.error("The product " + (node == null ? "" : node.Name) + " is not found in the database.");
        return product;
    }

    /** The XNode of a specification: its category's node, then its own. */
    static XNode specification(XNodeMapper mapper, StoredObject category, StoredObject spec)
    {
        Node[] nodes = (category == null) ? new Node[] { VariantData.node(mapper, spec) }
                       : new Node[] { VariantData.node(mapper, category), VariantData.node(mapper, spec) };
        return new XNode(spec.getName(), VariantData.SPECIFICATION, nodes);
    }

    /** The kind of the link a product node gives to an object: the attribute of one of the kinds holding its uuid. */
    static String linkKind(Node node, String uuid, String[] kinds)
    {
        for (int i = 0; node.AttributeList != null && i < node.AttributeList.length; i++) {
            ProductAttribute attribute = node.AttributeList[i];
            if (attribute == null || !VariantData.isOneOf(attribute.Name, kinds))
                continue;
            byte[] value = VariantData.octets(attribute.Value);
            if (value != null && uuid.equals(ProductDataStore.toHex(value)))
                return attribute.Name;
        }
        return null;
    }
}
