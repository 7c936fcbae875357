/*
 * Keeps the category tree shown by the Category CATlet and carries every change to it through the
 * server's specification editor, which is bound on first use and shared by all calls. Loading
 * methods rebuild the root's children, or one category's children, from the editor's answers.
 * Editing methods call the editor first and change the tree only after that call succeeds, leaving
 * dirty set until save(). Attachment methods send link requests to the editor and rewrite the link
 * attributes on product nodes to match. Changes are announced to two listener lists, and
 * modifications are created through a separate single-IDL command.
 */
package com.lanvebex.enovia.variant.category.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.model.interfaces.ISearchModel;
import com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.SpecEditor;
import com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.SpecEditorHelper;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.command.RulesValidationException;
import com.lanvebex.enovia.variant.base.object.EnovOctetSeq;
import com.lanvebex.enovia.variant.base.object.HolderNode;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatAttachment;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.CategoryFactory;
import com.lanvebex.enovia.variant.category.object.CategoryProperties;
import com.lanvebex.enovia.variant.category.object.CategoryRootNode;
import com.lanvebex.enovia.variant.category.object.Prod;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.enovia.variant.category.object.VarSpaceFldrNode;
import com.lanvebex.enovia.variant.category.object.VsModification;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.vpm.config.services.CfgMngVariabilitySpace;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.config.services.CfgStreamer;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CfgSOVariabilitySpace;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Model of the Category CATlet: the tree of categories and specifications read from
 * the server's specification editor, and the listeners told of its changes.
 */
public class CategoryModel extends VpmModel implements ISearchModel {

    private Trace trace = Trace.getInstance("CategoryModel");

    /**
     * Supplies the effectivity filter used when loading and the status bar that shows errors the
     * model catches itself.
     */
    private VarCATlet catlet;

    /**
     * Its marker server is the object the specification editor is bound on.
     */
    private StartingModel startingModel;

    /**
     * Bound on first use.
     */
    private SpecEditor specEditor;

    /**
     * Categories are direct children of this root; their specifications, place holders and other
     * objects sit below them.
     */
    private CategoryRootNode root;

    /**
     * Single changes go through this model's insert and remove methods so that views receive
     * events; bulk loads add to nodes directly and then fire a reload or a structure change.
     */
    private DefaultTreeModel treeModel;

    /**
     * Holds CatListener objects; addCatListener keeps each one at most once, comparing with
     * equals.
     */
    private Vector catListeners = new Vector();

    /**
     * Holds CatAttachmentListener objects, asked only to reload attachments after a link change.
     */
    private Vector attachmentListeners = new Vector();

    /**
     * Set when the tree holds changes not yet saved on the server.
     */
    private boolean dirty;

    /**
     * Set by attachCat() when some of the products were already attached.
     */
    private boolean productAttached;

    public CategoryModel(VarCATlet catlet) {
        super(catlet.getClientID(), catlet.getServerHost());
        this.catlet = catlet;
        startingModel = new StartingModel(catlet.getClientID(), catlet.getServerHost());
        // The tree starts with only the root; nothing is read from the server until
        // refreshLocal().
        root = new CategoryRootNode(CategoryCATlet.getString("catRootNode"), "catRootIcon");
        treeModel = new DefaultTreeModel(root);
    }

    public StartingModel getStartingModel() {
        return startingModel;
    }

    public DefaultTreeModel getTreeModel() {
        return treeModel;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * After this call getSpecEditor() binds a new editor when next used, so the model still works,
     * but no listener is told of later changes.
     */
    public void cleanup() {
        catListeners.removeAllElements();
        attachmentListeners.removeAllElements();
        specEditor = null;
    }

    /**
     * The server's specification editor, bound on the VPM server marker.
     */
    protected synchronized SpecEditor getSpecEditor() {
        // The method is synchronized, so concurrent first calls bind only one editor.
        if (specEditor == null) {
            specEditor = SpecEditorHelper.bind(startingModel.getMarkerServer(), getServerHost());
        }
        return specEditor;
    }

    //*************************** listeners ***************************

    public void addCatListener(CatListener l) {
        if (!catListeners.contains(l)) {
            catListeners.addElement(l);
        }
    }

    public void removeCatListener(CatListener l) {
        catListeners.removeElement(l);
    }

    public void addCatAttachmentListener(CatAttachmentListener l) {
        if (!attachmentListeners.contains(l)) {
            attachmentListeners.addElement(l);
        }
    }

    public void removeCatAttachmentListener(CatAttachmentListener l) {
        attachmentListeners.removeElement(l);
    }

    /**
     * Notifications loop over a copy, so a listener may add or remove listeners while being told
     * without disturbing the loop.
     */
    private CatListener[] getCatListeners() {
        CatListener[] list = new CatListener[catListeners.size()];
        catListeners.copyInto(list);
        return list;
    }

    /**
     * Tells every listener that the whole tree has been reloaded.
     */
    public void invokeCatObjectListReloaded() {
        CatListener[] list = getCatListeners();
        for (int i = 0; i < list.length; i++) {
            list[i].catObjectListReloaded(root);
        }
    }

    /**
     * Sent only when the caller of modify() asks for it.
     */
    protected void invokeCatObjectModified(CatEdObject cobj) {
        CatListener[] list = getCatListeners();
        for (int i = 0; i < list.length; i++) {
            list[i].catObjectModified(cobj);
        }
    }

    protected void invokeCatObjectCreated(CatEdObject cobj) {
        CatListener[] list = getCatListeners();
        for (int i = 0; i < list.length; i++) {
            list[i].catObjectCreated(cobj);
        }
    }

    /**
     * CatListeners are told first, then each attachment listener is asked to reload its
     * attachments.
     */
    protected void invokeCatAttachmentsModified() {
        CatListener[] list = getCatListeners();
        for (int i = 0; i < list.length; i++) {
            list[i].catAttachmentsModified();
        }
        CatAttachmentListener[] alist = new CatAttachmentListener[attachmentListeners.size()];
        attachmentListeners.copyInto(alist);
        for (int i = 0; i < alist.length; i++) {
            alist[i].reloadCatAttachments();
        }
    }

    //*************************** loading ***************************

    /**
     * Has the server drop its cached objects, then reloads the tree.
     */
    public void refresh() {
        // The two steps fail independently: a failed server memory refresh is shown, and the local
        // reload still runs.
        try {
            getSpecEditor().refreshMemory();
        } catch (VPMServerException ex) {
            catlet.displayStatusBarMessage(new CategoryException(ex).getMessage());
        }
        try {
            refreshLocal();
        } catch (CategoryException ex) {
            catlet.displayStatusBarMessage(ex.getMessage());
        }
    }

    /**
     * Reloads the categories from the server into the tree, with the catlet's effectivity
     * filter as search node. The tree is reloaded and the listeners told even when the
     * server fails, with what was read.
     */
    public void refreshLocal() throws CategoryException {
        // Clearing happens before the server is asked, so on a failure the tree holds only the
        // categories read before it.
        root.removeAllChildren();
        try {
            // The catlet's current effectivity filter is used, so the list changes when the filter
            // changes between refreshes.
            XNode search = NodeUtilities.createXNode(catlet.getEffFilter());
            NlsXNode[] cats = getSpecEditor().getCategoryList(search.convertToNlsXNode());
            XNode[] xnodes = XNode.convertToXNodeSeq(cats);
            for (int i = 0; i < xnodes.length; i++) {
                // Answers of any other type are dropped, so only category XNodes reach the root.
                if (CategoryProperties.CATEGORY.equals(xnodes[i].Type)) {
                    root.add(CategoryFactory.createCatEdObject(xnodes[i]));
                }
            }
        } catch (VPMServerException ex) {
            throw new CategoryException(ex);
        } finally {
            treeModel.reload();
            invokeCatObjectListReloaded();
        }
    }

    /**
     * Loads the specifications of a category the first time it opens, replacing its place
     * holder.
     */
    public void expandChildren(Cat cat) throws CategoryException {
        // Loading is skipped when the first child is a real node. A category with no children, or
        // with a HolderNode first, is queried, so a category whose server list is empty is queried
        // again on every call.
        if (cat.getChildCount() > 0 && !(cat.getChildAt(0) instanceof HolderNode)) {
            return;
        }
        try {
            NlsXNode[] children = getSpecEditor().getChildren(cat.getXNode().convertToNlsXNode());
            XNode[] xnodes = XNode.convertToXNodeSeq(children);
            // Children are cleared only after the server has answered, so a failure leaves the
            // place holder where it was.
            cat.removeAllChildren();
            for (int i = 0; i < xnodes.length; i++) {
                cat.add(CategoryFactory.createCatEdObject(xnodes[i]));
            }
        } catch (VPMServerException ex) {
            throw new CategoryException(ex);
        }
        // A structure event is needed because the children were changed directly on the node.
        treeModel.nodeStructureChanged(cat);
    }

    //*************************** edition ***************************

    /**
     * Saves on the server the changes made in this session.
     */
    public void save() {
        try {
            // dirty is cleared only when the save succeeds; on a failure the message goes to the
            // status bar and dirty stays set.
            getSpecEditor().saveObject();
            dirty = false;
        } catch (VPMServerException ex) {
            catlet.displayStatusBarMessage(new CategoryException(ex).getMessage());
        }
    }

    /**
     * Deletes on the server the categories and specifications of the controller, then
     * removes them from the tree.
     */
    public void deleteCatEdObjects(CatEdObjectController cobjs) throws CategoryException {
        Vector cats = new Vector();
        Vector specs = new Vector();
        // Objects are sorted into two lists because the editor has a separate delete call for
        // specifications and for categories; specifications are sent first.
        CatEdObject[] objs = cobjs.getCatEdObjects();
        for (int i = 0; i < objs.length; i++) {
            if (objs[i] instanceof Cat) {
                cats.addElement(cobjs.getXNode(i));
            } else if (objs[i] instanceof Spec) {
                specs.addElement(cobjs.getXNode(i));
            }
        }
        try {
            if (specs.size() > 0) {
                getSpecEditor().deleteSpecificationList(toNlsSeq(specs));
            }
            if (cats.size() > 0) {
                getSpecEditor().deleteCategoryList(toNlsSeq(cats));
            }
        } catch (VPMServerException ex) {
            throw new CategoryException(ex);
        }
        // The tree is changed only after both server calls succeed. The parent check skips nodes
        // that have no parent, since removeNodeFromParent needs one.
        for (int i = 0; i < objs.length; i++) {
            if (objs[i].getParent() != null) {
                treeModel.removeNodeFromParent(objs[i]);
            }
        }
        dirty = true;
    }

    /**
     * Creates on the server a specification of the category from the attributes node,
     * and adds it under the category.
     */
    public void createSpec(Cat cat, XNode attributes) throws CategoryException {
        // Loading the existing specifications first means the new one is appended after them, and
        // a later lazy load does not wipe it together with the place holder.
        expandChildren(cat);
        XNode[] res;
        try {
            // The request holds the category's XNode followed by the attributes node; the first
            // XNode of the answer is taken as the new specification.
            res = XNode.convertToXNodeSeq(getSpecEditor().addSpecificationList(
                    XNode.convertToNlsXNodeSeq(new XNode[] { cat.getXNode(), attributes })));
        } catch (VPMServerException ex) {
            throw new CategoryException(ex);
        }
        // dirty is set before the empty-answer check because the server call itself returned
        // normally.
        dirty = true;
        if (res == null || res.length == 0) {
            throw new CategoryException("wCreateFailed");
        }
        CatEdObject spec = CategoryFactory.createCatEdObject(res[0]);
        // The insert index is the current child count, which appends the new specification and
        // fires the insert event.
        treeModel.insertNodeInto(spec, cat, cat.getChildCount());
        invokeCatObjectCreated(spec);
    }

    /**
     * Writes on the server the attributes of a category or specification.
     */
    public void modify(CatEdObject cobj, boolean notify) throws CategoryException {
        NlsXNode[] args = XNode.convertToNlsXNodeSeq(new XNode[] { cobj.getXNode() });
        try {
            // The object's kind selects the editor call; everything that is not a Cat is sent as a
            // specification.
            if (cobj instanceof Cat) {
                getSpecEditor().modifyCategoryList(args);
            } else {
                getSpecEditor().modifySpecificationList(args);
            }
        } catch (VPMServerException ex) {
            throw new CategoryException(ex);
        }
        dirty = true;
        // With notify false the server write still happens and dirty is still set, but no listener
        // is told.
        if (notify) {
            invokeCatObjectModified(cobj);
        }
    }

    private static NlsXNode[] toNlsSeq(Vector xnodes) {
        XNode[] seq = new XNode[xnodes.size()];
        xnodes.copyInto(seq);
        return XNode.convertToNlsXNodeSeq(seq);
    }

    /**
     * Creates on the server a category from the attributes node, and adds it under the root.
     */
    public void createCat(XNode attributes) throws CategoryException {
        XNode[] res;
        try {
            // The request holds only the attributes node; the first XNode of the answer becomes
            // the new category, appended under the root.
            res = XNode.convertToXNodeSeq(getSpecEditor().addCategoryList(
                    XNode.convertToNlsXNodeSeq(new XNode[] { attributes })));
        } catch (VPMServerException ex) {
            throw new CategoryException(ex);
        }
        dirty = true;
        if (res == null || res.length == 0) {
            throw new CategoryException("wCreateFailed");
        }
        CatEdObject cat = CategoryFactory.createCatEdObject(res[0]);
        treeModel.insertNodeInto(cat, root, root.getChildCount());
        invokeCatObjectCreated(cat);
    }

    //*************************** search ***************************

    /**
     * Runs a category search on the server's specification editor.
     */
    public XNode[] search(XNode query) throws ENOVGeneralException {
        try {
            // Unlike refreshLocal, the answer is not filtered by type and the tree is not changed.
            return XNode.convertToXNodeSeq(getSpecEditor().getCategoryList(query.convertToNlsXNode()));
        } catch (VPMServerException ex) {
            throw new CategoryException(ex);
        }
    }

    //*************************** attachments ***************************
    //
    // The links between the product structure and the categories are attributes of the
    // product node, each holding the UUID of the object linked: MANDATORYCAT or
    // NOTMANDATORYCAT for a category, TYPEDEFINEDCAT for a category typing the product, and
    // one of the spec types of CatAttachment for a specification. A category or
    // specification without such an attribute is detached.

    public boolean isproductAttached() {
        // Meaningful only after the array form of attachCat() has run, which resets it at its
        // start.
        return productAttached;
    }

    /**
     * Returns a copy of the category whose children are the products it is attached to,
     * as the server's where-used of the category gives them.
     */
    public CatEdObject getProducts(Cat cat) {
        // The copy shares the category's XNode but none of its children; only products are added
        // to it.
        Cat result = new Cat(cat.getXNode());
        try {
            XNode[] used = XNode.convertToXNodeSeq(getSpecEditor().whereUsed(
                    XNode.convertToNlsXNodeSeq(new XNode[] { cat.getXNode() })));
            for (int i = 0; used != null && i < used.length; i++) {
                Prod prod = CategoryFactory.createProd(used[i]);
                // Entries that the factory turns into null are skipped. On a server error the
                // message goes to the status bar and the copy comes back without products.
                if (prod != null) {
                    result.add(prod);
                }
            }
        } catch (VPMServerException ex) {
            catlet.displayStatusBarMessage(new CategoryException(ex).getMessage());
        }
        return result;
    }

    /**
     * Type of the link between a product and a category or specification, as held by the
     * product node; null when there is none.
     */
    protected static String getLinkType(Prod prod, CatEdObject obj, boolean typeDefined) {
        Node node = prod.getNode();
        Node objNode = obj.getNode();
        // No product node, no attribute list or no object node means there is no link.
        if (node == null || node.AttributeList == null || objNode == null) {
            return null;
        }
        for (int i = 0; i < node.AttributeList.length; i++) {
            ProductAttribute attr = node.AttributeList[i];
            boolean candidate;
            // In type-defined mode only TYPEDEFINEDCAT attributes are examined; otherwise the kind
            // of object picks the names. Example: for a Cat with UUID U, MANDATORYCAT=U returns
            // MANDATORYCAT, while MANDATORYCAT holding another UUID is passed over.
            if (typeDefined) {
                candidate = CatAttachment.CATTYPE_TYPEDEFINED.equals(attr.Name);
            } else if (obj instanceof Cat) {
                candidate = CatAttachment.CATTYPE_MANDATORY.equals(attr.Name)
                        || CatAttachment.CATTYPE_NOTMANDATORY.equals(attr.Name);
            } else {
                candidate = CatAttachment.isSpecType(attr.Name);
            }
            // Only the first matching attribute is returned, even when several attributes link to
            // the same object.
            if (candidate && EnovOctetSeq.equal(objNode.UUID, NodeUtilities.anyToOctetSeq(attr.Value))) {
                return attr.Name;
            }
        }
        return null;
    }

    /**
     * Attachment of a category or specification to a product. A specification of a category
     * attached to the product and not linked itself has the default spec type.
     */
    public CatAttachment getCatAttachment(Prod prod, CatEdObject obj) {
        String type = getLinkType(prod, obj, false);
        if (type == null) {
            if (obj instanceof Cat) {
                type = CatAttachment.getDetachCatType();
            } else {
                // The enclosing category is found with getAncestor; a specification outside any
                // category is given the not-available type.
                Cat cat = (Cat) obj.getAncestor(Cat.class);
                boolean catAttached = cat != null && getLinkType(prod, cat, false) != null;
                type = catAttached ? CatAttachment.getDefaultSpecType().toString()
                        : CatAttachment.createSpecNotAvail().getType();
            }
        }
        return new CatAttachment(prod, obj, type);
    }

    /**
     * Whether the category types the product: TYPEDEFINEDCAT or NOTTYPEDEFINEDCAT.
     */
    public CatAttachment getCatAttachmentTypeDefined(Prod prod, Cat cat) {
        // Only a TYPEDEFINEDCAT attribute holding the category's UUID counts; without one the
        // not-type-defined type is used.
        boolean typeDefined = getLinkType(prod, cat, true) != null;
        return new CatAttachment(prod, cat, CatAttachment.getTypeDefType(typeDefined));
    }

    /**
     * Number of specifications of the category that are attached to the product.
     */
    public int getSpecAttachmentCount(Prod prod, Cat cat) {
        int count = 0;
        for (int i = 0; i < cat.getChildCount(); i++) {
            // Only Spec children already loaded are counted. Unlinked specifications of an
            // attached category get the default spec type in getCatAttachment, so whether they
            // count depends on that type's isDetach().
            if (cat.getChildAt(i) instanceof Spec) {
                CatAttachment ca = getCatAttachment(prod, (Spec) cat.getChildAt(i));
                if (!ca.isDetach()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Sets the attachment of a category or specification to a product by the name of its
     * type, and writes it on the server. A name that is no attachment type, or a write the
     * server refuses, is told to the user and leaves the attachment as it was.
     */
    public CatAttachment setCatAttachmentByName(Prod prod, CatEdObject obj, String name) {
        // The current attachment is read first and returned in every case; when an exception is
        // caught, ca keeps the type it had at that point.
        CatAttachment ca = getCatAttachment(prod, obj);
        try {
            ca.setTypeByName(name);
            if (obj instanceof Cat) {
                // Categories go through attachCat, which chooses the server call from the type;
                // specifications use one modify call for every type.
                attachCat(prod, (Cat) obj, ca.getType(), true);
            } else {
                setLink(prod, obj, ca.getType(), false);
                try {
                    getSpecEditor().modifySpecificationProductLinkList(
                            XNode.convertToNlsXNodeSeq(new XNode[] { createLinkXNode(obj, prod, ca.getType()) }));
                } catch (VPMServerException ex) {
                    throw new CategoryException(ex);
                }
                dirty = true;
                invokeCatAttachmentsModified();
            }
        } catch (PropertyVetoException ex) {
            CommonSupport.sendNonAckMessage(0, ex.getMessage());
        } catch (ENOVGeneralException ex) {
            CommonSupport.sendNonAckMessage(0, ex.getMessage());
        }
        return ca;
    }

    /**
     * Replaces on the product node the link to the object by one of the given type; a detach
     * type removes it.
     */
    private static void setLink(Prod prod, CatEdObject obj, String type, boolean typeDefined) {
        Node node = prod.getNode();
        String old;
        // The loop runs because a product may hold several links to the same object, and each pass
        // removes one. Example: two MANDATORYCAT=U attributes take two passes.
        while ((old = getLinkType(prod, obj, typeDefined)) != null) {
            removeLink(node, old, obj.getNode().UUID);
        }
        // Detach and not-type-defined types only remove. For a specification, any type whose
        // attachment is detach also only removes.
        if (CatAttachment.CATTYPE_DETACH.equals(type) || CatAttachment.CATTYPE_NOTTYPEDEFINED.equals(type)
                || (!(obj instanceof Cat) && new CatAttachment(null, null, type).isDetach())) {
            return;
        }
        NodeUtilities.addAttribute(node, type, NodeUtilities.octetSeqToAny(obj.getNode().UUID));
    }

    /**
     * Removes just the first attribute with this name and UUID and keeps the order of the others;
     * the node gets a new, shorter array.
     */
    private static void removeLink(Node node, String name, byte[] uuid) {
        Vector kept = new Vector();
        boolean removed = false;
        for (int i = 0; i < node.AttributeList.length; i++) {
            ProductAttribute attr = node.AttributeList[i];
            if (!removed && name.equals(attr.Name)
                    && EnovOctetSeq.equal(uuid, NodeUtilities.anyToOctetSeq(attr.Value))) {
                removed = true;
            } else {
                kept.addElement(attr);
            }
        }
        node.AttributeList = new ProductAttribute[kept.size()];
        kept.copyInto(node.AttributeList);
    }

    /**
     * Link request: the linked object first, then the product node carrying its OID and the
     * link type with the UUID of the linked object.
     */
    private static XNode createLinkXNode(CatEdObject obj, Prod prod, String type) {
        // Both nodes carry their UUID twice, as node UUID and as an OID octet attribute. The
        // product's link attribute names the type and holds the object's UUID, the same attribute
        // setLink writes locally.
        Node target = NodeUtilities.createNode(obj.getName(), obj.getType());
        target.UUID = obj.getNode().UUID;
        NodeUtilities.setOctetSeqValue(target, "OID", obj.getNode().UUID);
        Node product = NodeUtilities.createNode(prod.getName(), prod.getType());
        product.UUID = prod.getNode().UUID;
        NodeUtilities.setOctetSeqValue(product, "OID", prod.getNode().UUID);
        NodeUtilities.addAttribute(product, type, NodeUtilities.octetSeqToAny(obj.getNode().UUID));
        return new XNode(obj.getName(), obj.getType(), new Node[] { target, product });
    }

    /**
     * Attaches a category to a product with the given type (mandatory or not, type defined or
     * not, or detach), on the server then on the product node.
     */
    public void attachCat(Prod prod, Cat cat, String type, boolean notify) throws ENOVGeneralException {
        try {
            // The type selects the editor call: detach, a type-defined change, or otherwise an
            // attachment.
            if (CatAttachment.CATTYPE_DETACH.equals(type)) {
                getSpecEditor().detachCategoryList(
                        XNode.convertToNlsXNodeSeq(new XNode[] { createLinkXNode(cat, prod, type) }));
            } else if (CatAttachment.CATTYPE_TYPEDEFINED.equals(type)
                    || CatAttachment.CATTYPE_NOTTYPEDEFINED.equals(type)) {
                getSpecEditor().modifyCategoryLnkList(
                        XNode.convertToNlsXNodeSeq(new XNode[] { createLinkXNode(cat, prod, type) }));
            } else {
                getSpecEditor().attachCategoryList(
                        XNode.convertToNlsXNodeSeq(new XNode[] { createLinkXNode(cat, prod, type) }));
            }
        } catch (VPMServerException ex) {
            throw new CategoryException(ex);
        }
        // Type-defined types are looked up and replaced among TYPEDEFINEDCAT links only, so a
        // mandatory or not-mandatory link on the same product is kept.
        boolean typeDefined = CatAttachment.CATTYPE_TYPEDEFINED.equals(type)
                || CatAttachment.CATTYPE_NOTTYPEDEFINED.equals(type);
        // The product node is updated only after the server call succeeds.
        setLink(prod, cat, type, typeDefined);
        dirty = true;
        if (notify) {
            invokeCatAttachmentsModified();
        }
    }

    /**
     * Attaches each category to the products, mandatory when its flag is set: one call per
     * category, the category first, then the products. A category that gets fewer products
     * back than sent had some of them already.
     */
    public void attachCat(Cat[] cats, boolean[] mandatory, XNode[] products) throws ENOVGeneralException {
        // Reset once for the whole batch, so it ends true if any category reported products that
        // were already attached.
        productAttached = false;
        for (int i = 0; i < cats.length; i++) {
            // mandatory is indexed like cats and must be at least as long.
            String type = CatAttachment.getMandatoryType(mandatory[i]);
            Node[] nodes = new Node[products.length + 1];
            nodes[0] = cats[i].getNode();
            NodeUtilities.setOctetSeqValue(nodes[0], "OID", cats[i].getNode().UUID);
            for (int j = 0; j < products.length; j++) {
                // Only the last node of each product XNode is used. Its UUID goes into both the
                // UUID and the OID, and the link attribute names this category.
                Node last = products[j].Nodes[products[j].Nodes.length - 1];
                Node product = NodeUtilities.createNode(last.Name, last.Type);
                product.UUID = last.UUID;
                NodeUtilities.setOctetSeqValue(product, "OID", last.UUID);
                // The product nodes are built fresh, so unlike the single-product attachCat, no
                // product node held in the tree gets the new link attribute.
                NodeUtilities.addAttribute(product, type, NodeUtilities.octetSeqToAny(cats[i].getNode().UUID));
                nodes[j + 1] = product;
            }
            XNode[] res;
            try {
                res = XNode.convertToXNodeSeq(getSpecEditor().attachCategoryList(
                        XNode.convertToNlsXNodeSeq(new XNode[] { new XNode(cats[i].getName(), cats[i].getType(), nodes) })));
            } catch (VPMServerException ex) {
                throw new CategoryException(ex);
            }
            // Example: three products sent make four nodes; an answer with only three nodes, or no
            // answer at all, sets productAttached.
            if (res == null || res.length == 0 || res[0].Nodes == null || res[0].Nodes.length < nodes.length) {
                productAttached = true;
            }
        }
        // dirty and the single notification come after the loop, so they happen only when every
        // category's call succeeded.
        dirty = true;
        invokeCatAttachmentsModified();
    }

    /**
     * Before a category becomes mutually exclusive: each product it is attached to may have
     * at most one of its specifications attached. Shows the products that have more and stops.
     */
    public void validateMutuallyExclusive(Cat cat) throws ENOVGeneralException {
        // The specifications are loaded first so that the count below sees all of them.
        expandChildren(cat);
        CatEdObject products = getProducts(cat);
        Vector failed = new Vector();
        for (int i = 0; i < products.getChildCount(); i++) {
            Prod prod = (Prod) products.getChildAt(i);
            // Example: a product linked to two specifications of this category fails; a product
            // with none or one passes.
            if (getSpecAttachmentCount(prod, cat) > 1) {
                failed.addElement(prod.toString());
            }
        }
        if (failed.size() > 0) {
            StringBuffer names = new StringBuffer();
            for (int i = 0; i < failed.size(); i++) {
                names.append(i > 0 ? ", " : "").append(failed.elementAt(i));
            }
            // All failing products are named in one message, separated by commas, before the
            // validation exception stops the caller.
            CommonSupport.sendNonAckMessage(0, CategoryCATlet.getString("wMutexSpecs", names.toString()));
            throw new RulesValidationException();
        }
    }

    //*************************** variability spaces ***************************

    /**
     * UUID of the configurable view of a variability space; empty when the space is unknown.
     */
    public byte[] getCvUuidFromVsNode(VarSpace vs) {
        // The space is looked up by its name.
        CfgSOVariabilitySpace space = CfgMngVariabilitySpace.getVariabilitySpace(vs.getName());
        if (space == null || space.getCVUid() == null) {
            // An empty array is returned, never null, whether the space or its view UUID is
            // missing.
            return new byte[0];
        }
        return space.getCVUid();
    }

    /**
     * Creates a modification with its effectivities (DomainEffectivityValues) in the
     * configurable view of a variability space, and adds it to the space's modification
     * folder. False when the name is empty or the server creates nothing.
     */
    public boolean createMod(VarSpace vs, String name, byte[] cvUuid, Vector effectivities)
            throws ENOVGeneralException {
        // A blank name is refused before any server call, with a message to the user.
        if (name == null || name.trim().length() == 0) {
            CommonSupport.sendNonAckMessage(1, CategoryCATlet.getString("wNoModName"));
            return false;
        }
        CreateModCmd cmd = new CreateModCmd(name,
                CfgNLSConversionServices.convertDomainEffectivityValuesToNlsXEffVal(effectivities), cvUuid);
        // The waiting cursor is hidden in finally, so it goes away on failure too; any exception
        // from execute, server or not, becomes a CategoryException.
        CommonSupport.showWaitingCursor();
        try {
            cmd.execute();
        } catch (VPMServerException ex) {
            throw new CategoryException(ex);
        } catch (Exception ex) {
            throw new CategoryException(ex);
        } finally {
            CommonSupport.hideWaitingCursor();
        }
        NlsBaseObject created = cmd.created;
        // No baseObject in the answer leaves created null; the tree is then left unchanged.
        if (created == null) {
            return false;
        }
        VsModification mod = CategoryFactory.createMod(
                NodeUtilities.convertBsObj2XNode(CfgNLSConversionServices.convert(created), ""));
        // The modification is inserted through the model so views see it; when the space has no
        // folder it goes directly under the space.
        MutableTreeNode folder = getModFolder(vs);
        treeModel.insertNodeInto(mod, folder, folder.getChildCount());
        invokeCatObjectCreated(mod);
        return true;
    }

    /**
     * Request creating a modification ("M") with its effectivities in a configurable view;
     * the server gives back the modification in "baseObject", which it leaves out when it
     * creates nothing.
     */
    private static class CreateModCmd extends SingleIDLCmdBase {
        private String name;
        private NlsXEffectivityValues[] effectivities;
        private byte[] cvUuid;
        /**
         * Package-private so that createMod can read it after execute() has returned.
         */
        NlsBaseObject created;

        CreateModCmd(String name, NlsXEffectivityValues[] effectivities, byte[] cvUuid) {
            this.name = name;
            this.effectivities = effectivities;
            this.cvUuid = cvUuid;
        }

        public String getCommandLateType() {
            return "CfgCreateModification";
        }

        /**
         * All three inputs are required; an effectivity list that converts to null is left out of
         * the request rather than refused.
         */
        public void processInputs(CATISpecObject inputs) throws IllegalArgumentException, RuntimeException {
            if (name == null || effectivities == null || cvUuid == null) {
                throw new IllegalArgumentException("null argument in createModification cmd.");
            }
            CfgSOManager.addStringAttribute(inputs, "name", name);
            CATISpecObject list = CfgStreamer.XEffectivityValuesSeqToSpecObjectList(effectivities);
            if (list != null) {
                CfgSOManager.addSOAttribute(inputs, "xeffSeq", list);
            }
            CfgSOManager.addByteArrayAttribute(inputs, "cvUid", cvUuid);
            CfgSOManager.addStringAttribute(inputs, "type", "M");
        }

        public void processResults(CATISpecObject inputs, CATISpecObject results) throws RuntimeException {
            // The created object is looked up on the inputs object; results is not read.
            if (((CATISpecAttrAccess) inputs).testAttrName("baseObject")) {
                created = CfgStreamer.BaseObjectFromSpecObject(CfgSOManager.getSOValue(inputs, "baseObject"));
            }
        }
    }

    /**
     * Modification folder of a variability space (its first folder), or the space itself.
     */
    private static MutableTreeNode getModFolder(VarSpace vs) {
        // The first VarSpaceFldrNode child is taken, whatever its position.
        for (int i = 0; i < vs.getChildCount(); i++) {
            if (vs.getChildAt(i) instanceof VarSpaceFldrNode) {
                return (VarSpaceFldrNode) vs.getChildAt(i);
            }
        }
        return vs;
    }

    /**
     * Removes from the tree the variability spaces, configuration handlers and modifications
     * deleted on the server: objects[0] the spaces, [1] the handlers, [2] the modifications.
     */
    public void deleteVSObjects(CatEdObject[][] objects) {
        // Rows of any length are handled the same way, and nodes without a parent are skipped;
        // nothing is sent to the server here.
        for (int i = 0; i < objects.length; i++) {
            for (int j = 0; j < objects[i].length; j++) {
                if (objects[i][j].getParent() != null) {
                    treeModel.removeNodeFromParent(objects[i][j]);
                }
            }
        }
    }
}
