/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The program editor of the variant applications (ENOVVariantNavigator ProgramEditor,
 * bound on the server's marker by the program CATlet): the programs, their milestones, the
 * products attached to them and the milestone values of those products, kept in the store (see
 * VariantData). A milestone's XNode is its ENOVIA_NVALUE node (start date and range), then the
 * milestone node; a milestone value's is its ENOVIA_NVALUE node, the milestone node, then the
 * ENOVIA_MILESTONEVALUE node.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator._ProgramEditorImplBase;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.io.IOException;
import java.util.Vector;

public class ProgramEditorServant extends _ProgramEditorImplBase
{
    /** The attributes of a program search (ProgramSearch). */
    static final String SEARCH_PROGRAM = "PROGRAM_ID";
    static final String SEARCH_PRODUCT = "PRODUCT_ID";

    private final VariantData data;

    public ProgramEditorServant(VariantData data)
    {
        this.data = data;
    }

    static XNode program(XNodeMapper mapper, StoredObject program)
    {
        return VariantData.single(mapper, program);
    }

    static XNode milestone(XNodeMapper mapper, StoredObject milestone)
    {
        Node value = VariantData.prefixedNode(milestone, VariantData.NVALUE_PREFIX, VariantData.NVALUE);
        return new XNode(milestone.getName(), VariantData.MILESTONE, new Node[] { value, VariantData.node(mapper, milestone) });
    }

    static XNode milestoneValue(ProductDataStore store, XNodeMapper mapper, StoredObject value)
    {
        Node nvalue = VariantData.prefixedNode(value, "", VariantData.NVALUE);
        // Only the values of the milestone value go in its NVALUE node.
        Vector kept = new Vector();
        for (int i = 0; i < nvalue.AttributeList.length; i++)
            if (!nvalue.AttributeList[i].Name.equals(VariantData.MV_MILESTONE) && !nvalue.AttributeList[i].Name.equals(VariantData.MV_PRODUCT))
                kept.addElement(nvalue.AttributeList[i]);
        nvalue.AttributeList = new ProductAttribute[kept.size()];
        kept.copyInto(nvalue.AttributeList);
        StoredObject milestone = store.get(VariantData.value(value, VariantData.MV_MILESTONE));
        Node milestoneNode = VariantData.last(milestone(mapper, milestone));
        Node node = new Node(ProductDataStore.fromHex(value.getUUID()), new byte[0], "", new ProductAttribute[0],
                             new ProductAttribute[0], VariantData.MILESTONE_VALUE,
                             VariantData.MILESTONE_VALUE, (short) 0, 0,
                             expandedType.EXPANDED);
        return new XNode(milestone.getName(), VariantData.MILESTONE_VALUE, new Node[] { nvalue, milestoneNode, node });
    }

    /** The stored program or milestone an XNode names. */
    static StoredObject stored(ProductDataStore store, XNode xnode) throws VPMServerException
    {
        StoredObject object = VariantData.target(store, VariantData.node(xnode, new String[] { VariantData.MILESTONE, VariantData.PROGRAM }));
        if (object == null)
            object = VariantData.target(store, VariantData.last(xnode));
        if (object == null || (!object.getType().equals(VariantData.PROGRAM) && !object.getType().equals(VariantData.MILESTONE)))
            throw VariantData.error("The program object " + (xnode == null ? "" : xnode.Name) + " is not found in the database.");
        return object;
    }

    /** Whether the XNodes are those of a milestone value: the product, the milestone, its NVALUE. */
    static boolean isMilestoneValue(ProductDataStore store, XNode[] xnodes)
    {
        if (xnodes.length != 3 || VariantData.node(xnodes[2], new String[] { VariantData.NVALUE }) == null)
            return false;
        StoredObject product = VariantData.target(store, VariantData.last(xnodes[0]));
        StoredObject milestone = VariantData.target(store, VariantData.node(xnodes[1], new String[] { VariantData.MILESTONE }));
        return product != null && VariantData.isOneOf(product.getType(), VariantData.PRODUCTS)
               && milestone != null && milestone.getType().equals(VariantData.MILESTONE);
    }

    /** Creates or changes the value of a product at a milestone; the milestone value as stored. */
    static XNode writeMilestoneValue(ProductDataStore store, XNodeMapper mapper, XNode[] xnodes) throws IOException
    {
        StoredObject product = VariantData.target(store, VariantData.last(xnodes[0]));
        StoredObject milestone = VariantData.target(store, VariantData.node(xnodes[1], new String[] { VariantData.MILESTONE }));
        Node nvalue = VariantData.node(xnodes[2], new String[] { VariantData.NVALUE });
        StoredObject value = null;
        StoredObject[] values = store.query(new String[] { VariantData.MILESTONE_VALUE }, null, true);
        for (int i = 0; i < values.length && value == null; i++)
            if (milestone.getUUID().equals(VariantData.value(values[i], VariantData.MV_MILESTONE))
                && product.getUUID().equals(VariantData.value(values[i], VariantData.MV_PRODUCT)))
                value = values[i];
        boolean created = (value == null);
        if (created) {
            value = new StoredObject(store.newUUID(), VariantData.MILESTONE_VALUE);
            value.setName(milestone.getName());
            value.setAttribute(VariantData.MV_MILESTONE, new AttributeValue(AttributeValue.STRING, new String[] { milestone.getUUID() }));
            value.setAttribute(VariantData.MV_PRODUCT, new AttributeValue(AttributeValue.STRING, new String[] { product.getUUID() }));
        }
        // The values the client removed (no start date or range any more) go as well.
        String[] names = value.getAttributeNames();
        for (int i = 0; i < names.length; i++)
            if (!names[i].equals(VariantData.MV_MILESTONE) && !names[i].equals(VariantData.MV_PRODUCT)
                && VariantData.attribute(nvalue, names[i]) == null)
                value.removeAttribute(names[i]);
        VariantData.apply(mapper, nvalue, value, "");
        if (created)
            store.add(value);
        else
            store.changed();
        return milestoneValue(store, mapper, value);
    }

    // ------------------------------------------------------------------
    // Reading

    /**
     * The programs a search selects (PROGRAM_ID, PRODUCT_ID: the name of a product attached to the
     * program or to one of its milestones, CASESENSITIVE); all of them for an empty search.
     */
    public NlsXNode[] getProgramList(NlsXNode aspectRoot) throws VPMServerException
    {
        final XNode search = VariantData.xnode(aspectRoot);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper)
            {
                Node criteria = VariantData.last(search);
                boolean caseSensitive = VariantData.isTrue(VariantData.text(criteria, VariantData.CASE_SENSITIVE));
                String programFilter = VariantData.text(criteria, SEARCH_PROGRAM);
                String productFilter = VariantData.text(criteria, SEARCH_PRODUCT);
                StoredObject[] programs = store.query(new String[] { VariantData.PROGRAM }, null, true);
                Vector found = new Vector();
                for (int i = 0; i < programs.length; i++) {
                    if (!VariantData.matches(programs[i].getName(), programFilter, caseSensitive))
                        continue;
                    if (productFilter != null && productFilter.length() > 0 && !productFilter.equals("*")) {
                        Vector products = new Vector();
                        StoredObject[] owners = store.children(programs[i].getUUID());
                        StoredObject[] withProgram = new StoredObject[owners.length + 1];
                        System.arraycopy(owners, 0, withProgram, 1, owners.length);
                        withProgram[0] = programs[i];
                        for (int o = 0; o < withProgram.length; o++) {
                            StoredObject[] attached = VariantData.targets(store, VariantData.links(store, withProgram[o].getUUID(), null,
                                                                                                   new String[] { VariantData.ATTACHED }));
                            for (int a = 0; a < attached.length; a++)
                                products.addElement(attached[a]);
                        }
                        boolean used = false;
                        for (int p = 0; p < products.size() && !used; p++)
                            used = VariantData.matches(((StoredObject) products.elementAt(p)).getName(), productFilter, caseSensitive);
                        if (!used)
                            continue;
                    }
                    found.addElement(program(mapper, programs[i]));
                }
                return VariantData.toArray(found);
            }
        });
    }

    /** The milestones of a program. */
    public NlsXNode[] getMEChildren(NlsXNode attribute) throws VPMServerException
    {
        final XNode xnode = VariantData.xnode(attribute);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws VPMServerException
            {
                StoredObject program = stored(store, xnode);
                StoredObject[] children = store.children(program.getUUID());
                Vector found = new Vector();
                for (int i = 0; i < children.length; i++)
                    if (children[i].getType().equals(VariantData.MILESTONE))
                        found.addElement(milestone(mapper, children[i]));
                return VariantData.toArray(found);
            }
        });
    }

    /** The products attached to a program or milestone. */
    public NlsXNode[] getMEProducts(NlsXNode aspectRoot) throws VPMServerException
    {
        final XNode xnode = VariantData.xnode(aspectRoot);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws VPMServerException
            {
                StoredObject owner = stored(store, xnode);
                StoredObject[] products = VariantData.targets(store, VariantData.links(store, owner.getUUID(), null,
                                                                                       new String[] { VariantData.ATTACHED }));
                XNode[] result = new XNode[products.length];
                for (int i = 0; i < products.length; i++)
                    result[i] = VariantData.product(store, mapper, products[i]);
                return result;
            }
        });
    }

    /** The milestone values of a product (second XNode) at the milestones of a program (first). */
    public NlsXNode[] getListOfMV(NlsXNode[] attributes) throws VPMServerException
    {
        final XNode[] xnodes = VariantData.xnodes(attributes);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws VPMServerException
            {
                if (xnodes.length < 2)
                    return new XNode[0];
                StoredObject program = stored(store, xnodes[0]);
                StoredObject product = SpecEditorServant.product(store, VariantData.last(xnodes[1]));
                StoredObject[] milestones = store.children(program.getUUID());
                StoredObject[] values = store.query(new String[] { VariantData.MILESTONE_VALUE }, null, true);
                Vector found = new Vector();
                for (int m = 0; m < milestones.length; m++)
                    for (int v = 0; v < values.length; v++)
                        if (milestones[m].getUUID().equals(VariantData.value(values[v], VariantData.MV_MILESTONE))
                            && product.getUUID().equals(VariantData.value(values[v], VariantData.MV_PRODUCT)))
                            found.addElement(milestoneValue(store, mapper, values[v]));
                return VariantData.toArray(found);
            }
        });
    }

    /** No milestone value is propagated from another: none to list. */
    public NlsXNode[] propagateMV(NlsXNode[] attributes) throws VPMServerException
    {
        return new NlsXNode[0];
    }

    // ------------------------------------------------------------------
    // Changes

    /**
     * Creates a program (its attributes), a milestone (the program, then its attributes) or the
     * value of a product at a milestone (the product, the milestone, its NVALUE); the object
     * created.
     */
    public NlsXNode[] createMEObject(NlsXNode[] attributes) throws VPMServerException
    {
        final XNode[] xnodes = VariantData.xnodes(attributes);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws IOException, VPMServerException
            {
                if (xnodes.length == 0)
                    throw VariantData.error("The object to create is missing.");
                if (isMilestoneValue(store, xnodes))
                    return new XNode[] { writeMilestoneValue(store, mapper, xnodes) };
                if (xnodes.length >= 2) {
                    StoredObject program = stored(store, xnodes[0]);
                    if (!program.getType().equals(VariantData.PROGRAM))
                        throw VariantData.error("A milestone is created in a program.");
                    Node node = VariantData.node(xnodes[1], new String[] { VariantData.MILESTONE });
                    if (node == null)
                        node = VariantData.last(xnodes[1]);
                    StoredObject milestone = VariantData.create(store, mapper, node, VariantData.MILESTONE, program.getUUID());
                    VariantData.apply(mapper, VariantData.node(xnodes[1], new String[] { VariantData.NVALUE }), milestone,
                                      VariantData.NVALUE_PREFIX);
                    VariantData.checkName(store, milestone);
                    store.add(milestone);
                    return new XNode[] { milestone(mapper, milestone) };
                }
                Node node = VariantData.node(xnodes[0], new String[] { VariantData.PROGRAM });
                if (node == null)
                    node = VariantData.last(xnodes[0]);
                StoredObject program = VariantData.create(store, mapper, node, VariantData.PROGRAM, null);
                VariantData.checkName(store, program);
                store.add(program);
                return new XNode[] { program(mapper, program) };
            }
        });
    }

    /** Writes the values of programs and milestones, or a milestone value; the objects as stored. */
    public NlsXNode[] modifyMEObject(NlsXNode[] attributes) throws VPMServerException
    {
        final XNode[] xnodes = VariantData.xnodes(attributes);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws IOException, VPMServerException
            {
                if (isMilestoneValue(store, xnodes))
                    return new XNode[] { writeMilestoneValue(store, mapper, xnodes) };
                XNode[] result = new XNode[xnodes.length];
                for (int i = 0; i < xnodes.length; i++) {
                    StoredObject object = stored(store, xnodes[i]);
                    String name = object.getName();
                    boolean changed = VariantData.apply(mapper, VariantData.node(xnodes[i], new String[] { object.getType() }), object, null);
                    if (object.getType().equals(VariantData.MILESTONE))
                        changed |= VariantData.apply(mapper, VariantData.node(xnodes[i], new String[] { VariantData.NVALUE }), object,
                                                     VariantData.NVALUE_PREFIX);
                    if (changed) {
                        if (!name.equals(object.getName()))
                            VariantData.checkName(store, object);
                        store.changed();
                    }
                    result[i] = object.getType().equals(VariantData.PROGRAM) ? program(mapper, object) : milestone(mapper, object);
                }
                return result;
            }
        });
    }

    /** Deletes programs (with their milestones) and milestones, with their attachments and values. */
    public NlsXNode[] deleteMEObject(NlsXNode[] attributes) throws VPMServerException
    {
        final XNode[] xnodes = VariantData.xnodes(attributes);
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws IOException, VPMServerException
            {
                for (int i = 0; i < xnodes.length; i++) {
                    StoredObject object = VariantData.target(store, VariantData.node(xnodes[i],
                        new String[] { VariantData.MILESTONE, VariantData.PROGRAM }));
                    // Objects deleted already with the program they were in are done.
                    if (object != null)
                        VariantData.remove(store, object);
                }
                return xnodes;
            }
        });
    }

    /** Attaches the products (after the first XNode) to the program or milestone; those attached anew. */
    public NlsXNode[] attachMEObject(NlsXNode[] attributes) throws VPMServerException
    {
        return attach(VariantData.xnodes(attributes), true);
    }

    /** Detaches the products (after the first XNode) from the program or milestone; those detached. */
    public NlsXNode[] detachMEObject(NlsXNode[] attributes) throws VPMServerException
    {
        return attach(VariantData.xnodes(attributes), false);
    }

    private NlsXNode[] attach(final XNode[] xnodes, final boolean attach) throws VPMServerException
    {
        return data.run(new VariantData.Job() {
            public XNode[] run(ProductDataStore store, XNodeMapper mapper) throws IOException, VPMServerException
            {
                if (xnodes.length == 0)
                    return new XNode[0];
                StoredObject owner = stored(store, xnodes[0]);
                Vector done = new Vector();
                for (int i = 1; i < xnodes.length; i++) {
                    StoredObject product = SpecEditorServant.product(store, VariantData.last(xnodes[i]));
                    boolean changed = attach ? VariantData.link(store, owner.getUUID(), product.getUUID(), VariantData.ATTACHED)
                                      : VariantData.unlink(store, owner.getUUID(), product.getUUID(), new String[] { VariantData.ATTACHED }) > 0;
                    if (changed)
                        done.addElement(VariantData.product(store, mapper, product));
                }
                return VariantData.toArray(done);
            }
        });
    }

    // ------------------------------------------------------------------
    // Session

    /** Every change is written at once: nothing is left to save. */
    public NlsXNode[] saveMEObject() throws VPMServerException
    {
        return new NlsXNode[0];
    }

    /** Nothing is kept between calls: the store is read again by every call. */
    public NlsXNode[] refreshMemory() throws VPMServerException
    {
        return new NlsXNode[0];
    }
}
