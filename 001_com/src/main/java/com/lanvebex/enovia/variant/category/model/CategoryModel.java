package com.lanvebex.enovia.variant.category.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.SpecEditor;
import com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.SpecEditorHelper;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.CategoryFactory;
import com.lanvebex.enovia.variant.category.object.CategoryProperties;
import com.lanvebex.enovia.variant.category.object.CategoryRootNode;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Model of the Category CATlet: the tree of categories and specifications read from
 * the server's specification editor, and the listeners told of its changes.
 */
public class CategoryModel extends VpmModel {

    private Trace trace = Trace.getInstance("CategoryModel");

    private VarCATlet catlet;

    private StartingModel startingModel;

    /**
     * Bound on first use.
     */
    private SpecEditor specEditor;

    private CategoryRootNode root;

    private DefaultTreeModel treeModel;

    private Vector catListeners = new Vector();

    private Vector attachmentListeners = new Vector();

    /**
     * Set when the tree holds changes not yet saved on the server.
     */
    private boolean dirty;

    public CategoryModel(VarCATlet catlet) {
        super(catlet.getClientID(), catlet.getServerHost());
        this.catlet = catlet;
        startingModel = new StartingModel(catlet.getClientID(), catlet.getServerHost());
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

    public void cleanup() {
        catListeners.removeAllElements();
        attachmentListeners.removeAllElements();
        specEditor = null;
    }

    /**
     * The server's specification editor, bound on the VPM server marker.
     */
    protected synchronized SpecEditor getSpecEditor() {
        if (specEditor == null) {
            specEditor = SpecEditorHelper.bind(startingModel.getMarkerServer());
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
        try {
            getSpecEditor().refreshMemory();
        } catch (VPMServerException ex) {
            catlet.displayStatusBarMessage(new CategoryException(ex).getMessage());
        }
        refreshLocal();
    }

    /**
     * Reloads the categories from the server into the tree, with the catlet's effectivity
     * filter as search node.
     */
    public void refreshLocal() {
        root.removeAllChildren();
        try {
            XNode search = NodeUtilities.createXNode(catlet.getEffFilter());
            NlsXNode[] cats = getSpecEditor().getCategoryList(search.convertToNlsXNode());
            XNode[] xnodes = XNode.convertToXNodeSeq(cats);
            for (int i = 0; i < xnodes.length; i++) {
                if (CategoryProperties.CATEGORY.equals(xnodes[i].Type)) {
                    root.add(CategoryFactory.createCatEdObject(xnodes[i]));
                }
            }
        } catch (VPMServerException ex) {
            catlet.displayStatusBarMessage(new CategoryException(ex).getMessage());
        } catch (CategoryException ex) {
            catlet.displayStatusBarMessage(ex.getMessage());
        }
        treeModel.reload();
        invokeCatObjectListReloaded();
    }

    /**
     * Loads the specifications of a category the first time it opens.
     */
    public void expandChildren(Cat cat) throws CategoryException {
        if (cat.getChildCount() > 0) {
            return;
        }
        try {
            NlsXNode[] children = getSpecEditor().getChildren(cat.getXNode().convertToNlsXNode());
            XNode[] xnodes = XNode.convertToXNodeSeq(children);
            for (int i = 0; i < xnodes.length; i++) {
                cat.add(CategoryFactory.createCatEdObject(xnodes[i]));
            }
        } catch (VPMServerException ex) {
            throw new CategoryException(ex);
        }
        treeModel.nodeStructureChanged(cat);
    }

    //*************************** edition ***************************

    /**
     * Saves on the server the changes made in this session.
     */
    public void save() {
        try {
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
        expandChildren(cat);
        XNode[] res;
        try {
            res = XNode.convertToXNodeSeq(getSpecEditor().addSpecificationList(
                    XNode.convertToNlsXNodeSeq(new XNode[] { cat.getXNode(), attributes })));
        } catch (VPMServerException ex) {
            throw new CategoryException(ex);
        }
        dirty = true;
        if (res == null || res.length == 0) {
            throw new CategoryException("wCreateFailed");
        }
        CatEdObject spec = CategoryFactory.createCatEdObject(res[0]);
        treeModel.insertNodeInto(spec, cat, cat.getChildCount());
        invokeCatObjectCreated(spec);
    }

    /**
     * Writes on the server the attributes of a category or specification.
     */
    public void modify(CatEdObject cobj, boolean notify) throws CategoryException {
        NlsXNode[] args = XNode.convertToNlsXNodeSeq(new XNode[] { cobj.getXNode() });
        try {
            if (cobj instanceof Cat) {
                getSpecEditor().modifyCategoryList(args);
            } else {
                getSpecEditor().modifySpecificationList(args);
            }
        } catch (VPMServerException ex) {
            throw new CategoryException(ex);
        }
        dirty = true;
        if (notify) {
            invokeCatObjectModified(cobj);
        }
    }

    private static NlsXNode[] toNlsSeq(Vector xnodes) {
        XNode[] seq = new XNode[xnodes.size()];
        xnodes.copyInto(seq);
        return XNode.convertToNlsXNodeSeq(seq);
    }
}
