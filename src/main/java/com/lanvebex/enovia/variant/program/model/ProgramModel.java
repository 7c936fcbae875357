/*
 * Keeps a DefaultTreeModel rooted at a ProgramRootNode and fills it from a ProgramEditor that is
 * bound lazily through a StartingModel. Loading replaces children: reload() replaces the root's,
 * and loadChildren() replaces a program's place holder. Every edit goes through call(), which maps
 * an operation code to an editor method, sets dirty and converts the result back to XNodes; save()
 * commits and clears dirty. After each change the tree model is updated and ProgramListeners are
 * notified from a snapshot of the list. Server exceptions become ProgramException; edit and load
 * methods throw it, while refresh and save send it as a message.
 */
package com.lanvebex.enovia.variant.program.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.model.interfaces.ISearchModel;
import com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.ProgramEditor;
import com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.ProgramEditorHelper;
import com.lanvebex.enovia.variant.base.object.HolderNode;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.object.Milestone;
import com.lanvebex.enovia.variant.program.object.MilestoneValue;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramFactory;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.enovia.variant.program.object.ProgramProperties;
import com.lanvebex.enovia.variant.program.object.ProgramRootNode;
import com.lanvebex.enovia.variant.program.object.ProgramSearch;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Date;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Model of the Program CATlet: the programs, their milestones and attached products read
 * from the server's program editor, and the listeners told of their changes.
 * It also writes the milestone values edited in the milestone value tables.
 */
public class ProgramModel extends VpmModel implements MilestoneValueModifier, ProgramProperties, ISearchModel {

    private Trace trace = Trace.getInstance("ProgramModel");

    /**
     * Created only when the first editor bind needs it, then reused for any later rebind.
     */
    private StartingModel startingModel;

    /**
     * Bound on first use.
     */
    private ProgramEditor programEditor;

    private ProgramRootNode root;

    private DefaultTreeModel treeModel;

    /**
     * Holds each listener at most once, because addProgramListener skips duplicates.
     */
    private Vector listeners = new Vector();

    /**
     * Search node of the last load, used again by refreshLocal().
     */
    private XNode lastSearch;

    /**
     * Set by attach() when some of the products were already attached.
     */
    private boolean productAttached;

    /**
     * Set by every successful call(), even for a single milestone value write, and cleared only by
     * a successful save().
     */
    private boolean dirty;

    /**
     * Model on the portal's own client and server host.
     */
    public ProgramModel() {
        this(CommonSupport.getClientId(), CommonSupport.getServerHost());
    }

    public ProgramModel(String clientID, String serverHost) {
        super(clientID, serverHost);
        root = new ProgramRootNode(ProgramCATlet.getString("progRootNode"), "progRootIcon");
        treeModel = new DefaultTreeModel(root);
    }

    public ProgramRootNode getRoot() {
        return root;
    }

    public DefaultTreeModel getTreeModel() {
        return treeModel;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isproductAttached() {
        return productAttached;
    }

    public void cleanup() {
        listeners.removeAllElements();
        // With the editor dropped, the next server call binds a new one.
        programEditor = null;
    }

    /**
     * The server's program editor, bound on the VPM server marker.
     */
    protected synchronized ProgramEditor getProgramEditor() {
        // Synchronized so concurrent first callers bind a single editor; a bind is also made again
        // after cleanup().
        if (programEditor == null) {
            if (startingModel == null) {
                startingModel = new StartingModel(getClientID(), getServerHost());
            }
            programEditor = ProgramEditorHelper.bind(startingModel.getMarkerServer(), getServerHost());
        }
        return programEditor;
    }

    //*************************** listeners ***************************

    public void addProgramListener(ProgramListener l) {
        if (!listeners.contains(l)) {
            listeners.addElement(l);
        }
    }

    public void removeProgramListener(ProgramListener l) {
        listeners.removeElement(l);
    }

    /**
     * Listeners are notified from this copy, so a listener may add or remove listeners during a
     * notification without disturbing the loop.
     */
    private ProgramListener[] getListeners() {
        ProgramListener[] list = new ProgramListener[listeners.size()];
        listeners.copyInto(list);
        return list;
    }

    //*************************** loading ***************************

    /**
     * Has the server drop its cached objects, then reloads the programs.
     */
    public void refresh() {
        try {
            // A failed server refresh is only reported; the local reload still runs.
            getProgramEditor().refreshMemory();
        } catch (VPMServerException ex) {
            CommonSupport.sendNonAckMessage(0, new ProgramException(ex).getMessage());
        }
        refreshLocal();
    }

    /**
     * Reloads the programs with the last search (all programs the first time).
     */
    public void refreshLocal() {
        try {
            // The first load uses a new ProgramSearch's XNode. Later loads repeat the search of
            // the last reload, so a filtered search persists across refreshes.
            reload((lastSearch == null) ? new ProgramSearch().getXNode() : lastSearch);
        } catch (ENOVGeneralException ex) {
            CommonSupport.sendNonAckMessage(0, ex.getMessage());
        }
    }

    /**
     * Loads under the root the programs the search node selects.
     */
    public void reload(XNode search) throws ENOVGeneralException {
        // Recorded before the server call, so even a search that throws becomes the one
        // refreshLocal() repeats.
        lastSearch = search;
        // Cleared before the server call, so when the call throws the root is left empty.
        root.removeAllChildren();
        try {
            XNode[] xnodes = XNode.convertToXNodeSeq(getProgramEditor().getProgramList(search.convertToNlsXNode()));
            for (int i = 0; i < xnodes.length; i++) {
                root.add(ProgramFactory.createProgramObject(xnodes[i]));
            }
        } catch (VPMServerException ex) {
            throw new ProgramException(ex);
        } finally {
            treeModel.reload();
            ProgramListener[] list = getListeners();
            for (int i = 0; i < list.length; i++) {
                list[i].programObjectListReloaded(root);
            }
        }
    }

    /**
     * Runs a program search on the server's program editor, without changing the tree.
     */
    public XNode[] search(XNode query) throws ENOVGeneralException {
        try {
            // Neither adds the results to the tree nor changes lastSearch.
            return XNode.convertToXNodeSeq(getProgramEditor().getProgramList(query.convertToNlsXNode()));
        } catch (VPMServerException ex) {
            throw new ProgramException(ex);
        }
    }

    /**
     * Loads the children (milestones and products) of a program, replacing its place holder.
     */
    public void loadChildren(Program program) throws ENOVGeneralException {
        // A program counts as loaded when its first child is not a HolderNode. For example,
        // children [HolderNode] go to the server, while [Milestone, ProgramProduct] return at
        // once; a program with no children is fetched on every call.
        if (program.getChildCount() > 0 && !(program.getChildAt(0) instanceof HolderNode)) {
            return;
        }
        XNode[] children = getChildren(program.getXNode());
        program.removeAllChildren();
        for (int i = 0; i < children.length; i++) {
            program.add(ProgramFactory.createProgramObject(children[i]));
        }
        // Tells tree listeners that the whole subtree under the program was replaced.
        treeModel.nodeStructureChanged(program);
    }

    private XNode[] getChildren(XNode xnode) throws ProgramException {
        try {
            return XNode.convertToXNodeSeq(getProgramEditor().getMEChildren(xnode.convertToNlsXNode()));
        } catch (VPMServerException ex) {
            throw new ProgramException(ex);
        }
    }

    /**
     * Loads under the tree node the products attached to the program object xnode.
     */
    public void getAttachedChildren(DefaultMutableTreeNode parent, ProgramObject source, XNode xnode)
            throws ENOVGeneralException {
        XNode[] products;
        try {
            products = XNode.convertToXNodeSeq(getProgramEditor().getMEProducts(xnode.convertToNlsXNode()));
        } catch (VPMServerException ex) {
            throw new ProgramException(ex);
        }
        // Old children are cleared only after the server answers, so a thrown exception leaves
        // them in place.
        parent.removeAllChildren();
        for (int i = 0; i < products.length; i++) {
            parent.add(ProgramFactory.createProgramProduct(products[i]));
        }
    }

    /**
     * Milestone values of the product in the program: one per milestone, the ones the server
     * does not hold yet created empty.
     */
    public MilestoneValue[] getMilestoneValues(Program program, ProgramProduct product) throws ENOVGeneralException {
        // Milestones must be in the tree, because one value is built per Milestone child.
        loadChildren(program);
        XNode[] known;
        try {
            known = XNode.convertToXNodeSeq(getProgramEditor().getListOfMV(
                    XNode.convertToNlsXNodeSeq(new XNode[] { program.getXNode(), product.getXNode() })));
        } catch (VPMServerException ex) {
            throw new ProgramException(ex);
        }
        Vector values = new Vector();
        // Values follow child order; product children are skipped.
        for (int i = 0; i < program.getChildCount(); i++) {
            if (!(program.getChildAt(i) instanceof Milestone)) {
                continue;
            }
            Milestone milestone = (Milestone) program.getChildAt(i);
            MilestoneValue mv = null;
            // Matches by name: the first known value whose milestone name equals the milestone's
            // name wins. A milestone with a null name never matches. For example, with milestones
            // A and B and a server value only for B, the result is [value built from A, server
            // value of B].
            for (int j = 0; j < known.length && mv == null; j++) {
                // A candidate is built for each known XNode on each pass, so the work grows as
                // milestones times known values.
                MilestoneValue candidate = ProgramFactory.createMilestoneValue(known[j], product);
                if (milestone.getName() != null && milestone.getName().equals(candidate.getMilestoneName())) {
                    mv = candidate;
                }
            }
            // When the server holds no value for the milestone, one is built from the milestone
            // itself.
            values.addElement((mv == null) ? ProgramFactory.createMilestoneValue(milestone, product) : mv);
        }
        MilestoneValue[] result = new MilestoneValue[values.size()];
        values.copyInto(result);
        return result;
    }

    //*************************** edition ***************************

    private XNode[] call(int op, XNode[] xnodes) throws ProgramException {
        // Operation codes are 0 create, 1 modify, 2 delete and 3 attach; any other code detaches.
        NlsXNode[] args = XNode.convertToNlsXNodeSeq(xnodes);
        try {
            NlsXNode[] res;
            switch (op) {
            case 0: res = getProgramEditor().createMEObject(args); break;
            case 1: res = getProgramEditor().modifyMEObject(args); break;
            case 2: res = getProgramEditor().deleteMEObject(args); break;
            case 3: res = getProgramEditor().attachMEObject(args); break;
            default: res = getProgramEditor().detachMEObject(args); break;
            }
            // Set only after the editor call returns without an exception.
            dirty = true;
            // A null result becomes an empty array, so callers can always test its length.
            return (res == null) ? new XNode[0] : XNode.convertToXNodeSeq(res);
        } catch (VPMServerException ex) {
            throw new ProgramException(ex);
        }
    }

    /**
     * Creates a program from the attributes of the creation dialog and adds it under the root.
     */
    public void createProgram(XNode attributes) throws ProgramException {
        // The editor returns the created object first; an empty result means nothing was created.
        XNode[] res = call(0, new XNode[] { attributes });
        if (res.length == 0) {
            throw new ProgramException("wCreateFailed");
        }
        Program program = ProgramFactory.createProgram(res[0]);
        // insertNodeInto appends the program at the root's end and fires the insertion event to
        // the tree.
        treeModel.insertNodeInto(program, root, root.getChildCount());
        ProgramListener[] list = getListeners();
        for (int i = 0; i < list.length; i++) {
            list[i].programObjectCreated(program);
        }
    }

    /**
     * Creates a milestone in the program and adds it under the program.
     */
    public void createMilestone(Program program, XNode attributes) throws ENOVGeneralException {
        // Runs before any server call, so if it throws nothing is created.
        Milestone.verify(attributes);
        // The program's XNode goes first, followed by the milestone attributes.
        XNode[] res = call(0, new XNode[] { program.getXNode(), attributes });
        if (res.length == 0) {
            throw new ProgramException("wCreateFailed");
        }
        loadChildren(program);
        Milestone milestone = ProgramFactory.createMilestone(res[0]);
        treeModel.insertNodeInto(milestone, program, program.getChildCount());
        ProgramListener[] list = getListeners();
        for (int i = 0; i < list.length; i++) {
            list[i].programObjectCreated(milestone);
        }
    }

    /**
     * Writes on the server the attributes of a program or milestone.
     */
    public void modify(ProgramObject obj, boolean notify) throws ENOVGeneralException {
        // Sends the object's current XNode, so callers must set its attributes first; the returned
        // nodes are ignored.
        call(1, new XNode[] { obj.getXNode() });
        if (notify) {
            ProgramListener[] list = getListeners();
            for (int i = 0; i < list.length; i++) {
                list[i].programObjectModified(obj);
            }
        }
    }

    /**
     * Deletes on the server the objects of the controller, then removes them from the tree.
     */
    public void deleteProgramObjects(ProgramObjectController objs) throws ENOVGeneralException {
        // The server delete comes first; a ProgramException here leaves the tree and the listeners
        // untouched.
        call(2, objs.createXNodeSeq());
        ProgramObject[] list = objs.getProgramObjects();
        ProgramListener[] ls = getListeners();
        for (int i = 0; i < list.length; i++) {
            // Objects already without a parent are not removed from the tree but are still
            // reported as deleted.
            if (list[i].getParent() != null) {
                treeModel.removeNodeFromParent(list[i]);
            }
            for (int j = 0; j < ls.length; j++) {
                ls[j].programObjectDeleted(list[i]);
            }
        }
    }

    /**
     * Attaches the products to each program object.
     */
    public void attach(ProgramObject[] targets, XNode[] products) throws ENOVGeneralException {
        XNode[] xtargets = new XNode[targets.length];
        for (int i = 0; i < targets.length; i++) {
            xtargets[i] = targets[i].getXNode();
        }
        // The XNode overload fires programAttachmentsModified first; productsAttached follows
        // here.
        attach(xtargets, products);
        ProgramListener[] list = getListeners();
        for (int i = 0; i < list.length; i++) {
            list[i].productsAttached(targets, products);
        }
    }

    /**
     * Attaches the products to each target: one call per target, the target first. A target
     * that gets fewer products back than sent had some of them already.
     */
    public void attach(XNode[] targets, XNode[] products) throws ENOVGeneralException {
        // Reset on each call, so the flag reflects only the latest attach.
        productAttached = false;
        for (int i = 0; i < targets.length; i++) {
            // For target T and products P1 and P2, args is [T, P1, P2]; a result of one node is
            // fewer than 2, so productAttached is set. If a call throws, the remaining targets are
            // skipped and no attachments event is fired.
            XNode[] args = new XNode[products.length + 1];
            args[0] = targets[i];
            System.arraycopy(products, 0, args, 1, products.length);
            XNode[] res = call(3, args);
            if (res.length < products.length) {
                productAttached = true;
            }
        }
        invokeAttachmentsModified();
    }

    /**
     * Detaches products from a program: the program first, then the products.
     */
    public void detach(XNode[] nodes) throws ENOVGeneralException {
        call(4, nodes);
        invokeAttachmentsModified();
    }

    private void invokeAttachmentsModified() {
        ProgramListener[] list = getListeners();
        for (int i = 0; i < list.length; i++) {
            list[i].programAttachmentsModified();
        }
    }

    /**
     * Writes a milestone value: created on the server the first time, modified afterwards.
     */
    public void modifyMilestoneValue(MilestoneValue mv) throws ENOVGeneralException {
        XNode[] xnodes = mv.getCreateXNodeSeq();
        // A null or empty UUID means the value is not yet on the server. The first created node
        // replaces its XNode, so later writes modify it. An empty create result leaves the UUID
        // unset, so the next write creates it again.
        if (mv.getNode().UUID == null || mv.getNode().UUID.length == 0) {
            XNode[] res = call(0, xnodes);
            if (res.length > 0) {
                mv.setXNode(res[0]);
            }
        } else {
            call(1, xnodes);
        }
    }

    //*************************** MilestoneValueModifier ***************************

    public void setMilestoneValueStartDate(MilestoneValue mv, Date d) throws ENOVGeneralException {
        // The local value is changed before the server write and keeps the new date even when the
        // write throws.
        mv.setStartDate(d);
        modifyMilestoneValue(mv);
    }

    public void setMilestoneValueStartRange(MilestoneValue mv, Number n) throws ENOVGeneralException {
        mv.setStartRange(n);
        modifyMilestoneValue(mv);
    }

    /**
     * The milestone argument is not used; the milestone value alone decides what is written.
     */
    public void setMilestoneValueStartDate(Milestone m, MilestoneValue mv, Date d) throws ENOVGeneralException {
        setMilestoneValueStartDate(mv, d);
    }

    public void setMilestoneValueStartRange(Milestone m, MilestoneValue mv, Number n) throws ENOVGeneralException {
        setMilestoneValueStartRange(mv, n);
    }

    /**
     * Saves on the server the changes made in this session.
     */
    public void save() {
        try {
            getProgramEditor().saveMEObject();
            // Cleared only after a successful save; on failure isDirty() stays true.
            dirty = false;
        } catch (VPMServerException ex) {
            CommonSupport.sendNonAckMessage(0, new ProgramException(ex).getMessage());
        }
    }
}
