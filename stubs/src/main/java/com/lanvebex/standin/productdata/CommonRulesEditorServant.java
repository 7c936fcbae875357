/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The rules editor of the variant applications (ENOVVariantNavigator
 * CommonRulesEditor, bound on the server's marker by the rules CATlet): the inclusion and
 * expression rules with their OR expression, the specifications an inclusion rule includes and
 * the products the rules are attached to, kept in the store (see VariantData). A rule's XNode is
 * its ENOVIA_OREXP node (the rule's uuid, its condition LITERAL_VALUE), then the rule node.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator._CommonRulesEditorImplBase;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.IOException;
import java.util.Vector;

public class CommonRulesEditorServant extends _CommonRulesEditorImplBase
{
    /** The attributes of a rule search (RulesSearchModel). */
    static final String SEARCH_PRODUCT = "CONAME";

    private final VariantData data;

    public CommonRulesEditorServant(VariantData data)
    {
        this.data = data;
    }

    /** The XNode of a rule: its OR expression node, then its own. */
    static XNode rule(XNodeMapper mapper, StoredObject rule)
    {
        Node expression = VariantData.prefixedNode(rule, VariantData.OREXP_PREFIX, VariantData.OREXP);
        Node node = VariantData.node(mapper, rule);
        node.ChildrenCount = hasExpression(rule) ? 1 : 0;
        return new XNode(rule.getName(), rule.getType(), new Node[] { expression, node });
    }

    static boolean hasExpression(StoredObject rule)
    {
        return VariantData.value(rule, VariantData.OREXP_PREFIX + VariantData.CONDITION).length() > 0;
    }

    static StoredObject stored(ProductDataStore store, XNode xnode) throws VPMServerException
    {
        StoredObject rule = VariantData.target(store, VariantData.node(xnode, VariantData.RULES));
        if (rule == null)
            rule = VariantData.target(store, VariantData.last(xnode));
        if (rule == null || !VariantData.isOneOf(rule.getType(), VariantData.RULES))
            throw VariantData.error("The rule " + (xnode == null ? "" : xnode.Name) + " is not found in the database.");
        return rule;
    }

    // ------------------------------------------------------------------
    // Reading

    /**
     * The rules a search selects: of the type of its criteria node (any rule type when it is
     * none), whose ID and DESCRIPTION match its filters, attached to a product of the name of
     * its CONAME when it has one.
     */
    public NlsXNode[] getList(NlsXNode[] arg0) throws VPMServerException
    {
        final XNode[] searches = VariantData.xnodes(arg0);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper)
            {
                Vector found = new Vector();
                for (int s = 0; s < Math.max(searches.length, 1); s++) {
                    XNode search = (searches.length == 0) ? null : searches[s];
                    Node criteria = VariantData.node(search, VariantData.RULES);
                    Node effectivity = VariantData.node(search, new String[] { VariantData.NVALUE });
                    String[] types = (criteria == null) ? VariantData.RULES : new String[] { criteria.Type };
                    boolean caseSensitive = VariantData.isTrue(VariantData.text(criteria, VariantData.CASE_SENSITIVE));
                    String id = VariantData.text(criteria, VariantData.ID);
                    String description = VariantData.text(criteria, VariantData.DESCRIPTION);
                    String product = VariantData.text(effectivity, SEARCH_PRODUCT);
                    StoredObject[] rules = store.query(types, null, true);
                    for (int i = 0; i < rules.length; i++) {
                        if (!VariantData.matches(rules[i].getName(), id, caseSensitive)
                            || !VariantData.matches(VariantData.value(rules[i], VariantData.DESCRIPTION), description, caseSensitive))
                            continue;
                        if (product != null && product.length() > 0) {
                            StoredObject[] products = VariantData.targets(store, VariantData.links(store, rules[i].getUUID(), null,
                                                                                                   new String[] { VariantData.ATTACHED }));
                            boolean used = false;
                            for (int p = 0; p < products.length && !used; p++)
                                used = VariantData.matches(products[p].getName(), product, caseSensitive);
                            if (!used)
                                continue;
                        }
                        XNode xnode = rule(mapper, rules[i]);
                        if (!contains(found, rules[i]))
                            found.addElement(xnode);
                    }
                }
                return VariantData.toArray(found);
            }
        });
    }

    private static boolean contains(Vector xnodes, StoredObject object)
    {
        for (int i = 0; i < xnodes.size(); i++)
            if (ProductDataStore.toHex(VariantData.last((XNode) xnodes.elementAt(i)).UUID).equals(object.getUUID()))
                return true;
        return false;
    }

    /** The OR expression of each rule that has one. */
    public NlsXNode[] getExpression(NlsXNode[] arg0) throws VPMServerException
    {
        final XNode[] rules = VariantData.xnodes(arg0);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws VPMServerException
            {
                Vector found = new Vector();
                for (int i = 0; i < rules.length; i++) {
                    StoredObject rule = stored(store, rules[i]);
                    if (!hasExpression(rule))
                        continue;
                    Node expression = VariantData.prefixedNode(rule, VariantData.OREXP_PREFIX, VariantData.OREXP);
                    found.addElement(new XNode(rule.getName(), VariantData.OREXP, new Node[] { expression }));
                }
                return VariantData.toArray(found);
            }
        });
    }

    /** The categories whose specifications the rules may use: all of them. */
    public NlsXNode[] getCategoryList(NlsXNode[] arg0) throws VPMServerException
    {
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper)
            {
                StoredObject[] categories = store.query(new String[] { VariantData.CATEGORY }, null, true);
                XNode[] result = new XNode[categories.length];
                for (int i = 0; i < categories.length; i++)
                    result[i] = VariantData.single(mapper, categories[i]);
                return result;
            }
        });
    }

    /**
     * The specifications of a category, or those an inclusion rule includes; each after its
     * category.
     */
    public NlsXNode[] getSpecificationList(NlsXNode arg0) throws VPMServerException
    {
        final XNode object = VariantData.xnode(arg0);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws VPMServerException
            {
                StoredObject target = VariantData.target(store, VariantData.node(object, VariantData.RULES));
                if (target == null)
                    target = VariantData.target(store, VariantData.last(object));
                if (target == null)
                    throw VariantData.error("The object " + (object == null ? "" : object.Name) + " is not found in the database.");
                StoredObject[] specs;
                if (target.getType().equals(VariantData.CATEGORY))
                    specs = store.children(target.getUUID());
                else
                    specs = VariantData.targets(store, VariantData.links(store, target.getUUID(), null,
                                                                         new String[] { VariantData.INCLUDED }));
                XNode[] result = new XNode[specs.length];
                for (int i = 0; i < specs.length; i++)
                    result[i] = SpecEditorServant.specification(mapper, store.get(specs[i].getFather()), specs[i]);
                return result;
            }
        });
    }

    /** The products a rule is attached to, each its own node first. */
    public NlsXNode[] whereUsed(NlsXNode arg0) throws VPMServerException
    {
        final XNode object = VariantData.xnode(arg0);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws VPMServerException
            {
                StoredObject rule = stored(store, object);
                StoredObject[] products = VariantData.targets(store, VariantData.links(store, rule.getUUID(), null,
                                                                                       new String[] { VariantData.ATTACHED }));
                XNode[] result = new XNode[products.length];
                for (int i = 0; i < products.length; i++)
                    result[i] = VariantData.product(store, mapper, products[i]);
                return result;
            }
        });
    }

    /**
     * The objects under a product (the second XNode) that the rule (the first) is attached to.
     */
    public NlsXNode[] getAttachList(NlsXNode[] arg0) throws VPMServerException
    {
        final XNode[] xnodes = VariantData.xnodes(arg0);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws VPMServerException
            {
                if (xnodes.length < 2)
                    return new XNode[0];
                StoredObject rule = stored(store, xnodes[0]);
                StoredObject parent = VariantData.target(store, VariantData.last(xnodes[1]));
                if (parent == null)
                    throw VariantData.error("The product " + xnodes[1].Name + " is not found in the database.");
                StoredObject[] children = store.children(parent.getUUID());
                Vector found = new Vector();
                for (int i = 0; i < children.length; i++)
                    if (VariantData.links(store, rule.getUUID(), children[i].getUUID(), new String[] { VariantData.ATTACHED }).length > 0)
                        found.addElement(VariantData.product(store, mapper, children[i]));
                return VariantData.toArray(found);
            }
        });
    }

    // ------------------------------------------------------------------
    // Changes

    /** Creates the rules of the nodes (their rule node and OR expression); the rules created. */
    public NlsXNode[] addList(NlsXNode[] arg0) throws VPMServerException
    {
        final XNode[] xnodes = VariantData.xnodes(arg0);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws IOException, VPMServerException
            {
                StoredObject[] created = new StoredObject[xnodes.length];
                for (int i = 0; i < xnodes.length; i++) {
                    Node node = VariantData.node(xnodes[i], VariantData.RULES);
                    if (node == null)
                        throw VariantData.error("The type of the new rule " + xnodes[i].Name + " is not a rule type.");
                    created[i] = VariantData.create(store, mapper, node, node.Type, null);
                    VariantData.apply(mapper, VariantData.node(xnodes[i], new String[] { VariantData.OREXP }), created[i], VariantData.OREXP_PREFIX);
                    VariantData.checkName(store, created[i]);
                }
                XNode[] result = new XNode[created.length];
                for (int i = 0; i < created.length; i++) {
                    store.add(created[i]);
                    result[i] = rule(mapper, created[i]);
                }
                return result;
            }
        });
    }

    /**
     * Writes the values of a rule (the first XNode) and of its OR expression (its own ENOVIA_OREXP
     * node, or the second XNode); the rule as stored.
     */
    public NlsXNode[] modifyList(NlsXNode[] arg0) throws VPMServerException
    {
        final XNode[] xnodes = VariantData.xnodes(arg0);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws IOException, VPMServerException
            {
                if (xnodes.length == 0)
                    return new XNode[0];
                StoredObject rule = stored(store, xnodes[0]);
                String name = rule.getName();
                boolean changed = VariantData.apply(mapper, VariantData.node(xnodes[0], VariantData.RULES), rule, null);
                Node expression = VariantData.node(xnodes.length > 1 ? xnodes[1] : xnodes[0], new String[] { VariantData.OREXP });
                changed |= VariantData.apply(mapper, expression, rule, VariantData.OREXP_PREFIX);
                if (changed) {
                    if (!name.equals(rule.getName()))
                        VariantData.checkName(store, rule);
                    store.changed();
                }
                return new XNode[] { rule(mapper, rule) };
            }
        });
    }

    /** Deletes the rules with their inclusions and attachments; the XNodes deleted. */
    public NlsXNode[] deleteList(NlsXNode[] arg0) throws VPMServerException
    {
        final XNode[] xnodes = VariantData.xnodes(arg0);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws IOException, VPMServerException
            {
                for (int i = 0; i < xnodes.length; i++)
                    VariantData.remove(store, stored(store, xnodes[i]));
                return xnodes;
            }
        });
    }

    /** Attaches the products (the XNodes after the rules) to each rule; the products attached anew. */
    public NlsXNode[] attachList(NlsXNode[] arg0) throws VPMServerException
    {
        return attach(VariantData.xnodes(arg0), true);
    }

    /** Detaches the products (the XNodes after the rules) from each rule; the products detached. */
    public NlsXNode[] detachList(NlsXNode[] arg0) throws VPMServerException
    {
        return attach(VariantData.xnodes(arg0), false);
    }

    private NlsXNode[] attach(final XNode[] xnodes, final boolean attach) throws VPMServerException
    {
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws IOException, VPMServerException
            {
                Vector rules = new Vector();
                Vector products = new Vector();
                for (int i = 0; i < xnodes.length; i++) {
                    if (VariantData.node(xnodes[i], VariantData.RULES) != null)
                        rules.addElement(stored(store, xnodes[i]));
                    else
                        products.addElement(SpecEditorServant.product(store, VariantData.last(xnodes[i])));
                }
                Vector done = new Vector();
                for (int r = 0; r < rules.size(); r++) {
                    String rule = ((StoredObject) rules.elementAt(r)).getUUID();
                    for (int p = 0; p < products.size(); p++) {
                        StoredObject product = (StoredObject) products.elementAt(p);
                        boolean changed = attach ? VariantData.link(store, rule, product.getUUID(), VariantData.ATTACHED)
                                          : VariantData.unlink(store, rule, product.getUUID(), new String[] { VariantData.ATTACHED }) > 0;
                        if (changed)
                            done.addElement(VariantData.product(store, mapper, product));
                    }
                }
                return VariantData.toArray(done);
            }
        });
    }

    /** Includes the specifications (the XNodes after the rule) in the inclusion rule; those included anew. */
    public NlsXNode[] addIncludedSpecList(NlsXNode[] arg0) throws VPMServerException
    {
        return include(VariantData.xnodes(arg0), true);
    }

    /** Removes the specifications (the XNodes after the rule) from the inclusion rule; those removed. */
    public NlsXNode[] removeIncludedSpecList(NlsXNode[] arg0) throws VPMServerException
    {
        return include(VariantData.xnodes(arg0), false);
    }

    private NlsXNode[] include(final XNode[] xnodes, final boolean include) throws VPMServerException
    {
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws IOException, VPMServerException
            {
                if (xnodes.length == 0)
                    return new XNode[0];
                StoredObject rule = stored(store, xnodes[0]);
                if (include && !rule.getType().equals(VariantData.INCLUSION_RULE))
                    throw VariantData.error("Only an inclusion rule includes specifications.");
                Vector done = new Vector();
                for (int i = 1; i < xnodes.length; i++) {
                    StoredObject spec = VariantData.target(store, VariantData.node(xnodes[i], new String[] { VariantData.SPECIFICATION }));
                    if (spec == null || !spec.getType().equals(VariantData.SPECIFICATION))
                        throw VariantData.error("The specification " + xnodes[i].Name + " is not found in the database.");
                    boolean changed = include ? VariantData.link(store, rule.getUUID(), spec.getUUID(), VariantData.INCLUDED)
                                      : VariantData.unlink(store, rule.getUUID(), spec.getUUID(), new String[] { VariantData.INCLUDED }) > 0;
                    if (changed)
                        done.addElement(SpecEditorServant.specification(mapper, store.get(spec.getFather()), spec));
                }
                return VariantData.toArray(done);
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
}
