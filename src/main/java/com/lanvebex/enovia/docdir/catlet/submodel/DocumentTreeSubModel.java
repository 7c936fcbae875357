/*
 * Keeps the document tree in step with the document model. DocDirEvents add, update or remove
 * DocumentNodes under a plain root node, and types the user hides are filtered out as nodes come
 * in. The selection model is shared with the tree view, so every selection change comes back
 * through valueChanged and goes out as a DOCUMENT_SELECTED DocDirViewChgEvent. Nodes are found by
 * comparing the hex form of their UUIDs across the whole tree. The UUID table passed in is shared
 * with the tree model and pruned when nodes are removed.
 */
package com.lanvebex.enovia.docdir.catlet.submodel;

import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEvent;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEventListener;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEventListener;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Sub model of the document tree: the tree model of the documents shown, the selection, the
 * node types hidden by the user. It follows the document model (DocDirEvents) and tells the
 * catlet about selection changes (DocDirViewChgEvents).
 */
public class DocumentTreeSubModel
  implements vpmApplicationSubModel, DocDirEventListener, TreeSelectionListener
{
  /**
   * A plain DefaultMutableTreeNode and not a DocumentNode, so getAllNodes and getSelectedNodes
   * never return it.
   */
  private DefaultMutableTreeNode root_ = new DefaultMutableTreeNode("Documents");
  private DefaultDocumentTreeModel treeModel_;
  private TreeSelectionModel selectionModel_ = new DefaultTreeSelectionModel();
  /**
   * Shared with the catlet and the tree model; its keys are DocDirUtil.toHexString of a UUID, and
   * entries are dropped on NODE_REMOVED.
   */
  private Hashtable uuidTable_;
  /**
   * Type names that addToTree skips; taking a type off the list does not re-add its nodes by
   * itself.
   */
  private Vector hiddenTypes_ = new Vector();
  private PropertyChangeSupport support_ = new PropertyChangeSupport(this);
  /**
   * Holds DocDirViewChgEventListener and CatalogViewChangeEventListener entries side by side, as
   * class/listener pairs.
   */
  private EventListenerList listenerList = new EventListenerList();

  /** @param uuidTable the catlet table of the objects in the tree, by hex UUID */
  public DocumentTreeSubModel(Hashtable uuidTable)
  {
    uuidTable_ = uuidTable;
    treeModel_ = new DefaultDocumentTreeModel(root_, uuidTable);
    // Because this object listens to its own selection model, a selection made in the tree and one
    // made by setSelectionPath here both reach valueChanged.
    selectionModel_.addTreeSelectionListener(this);
  }

  public DefaultDocumentTreeModel getTreeModel()
  {
    return treeModel_;
  }

  public TreeSelectionModel getSelectionModel()
  {
    return selectionModel_;
  }

  // ------------------------------------------------------------------ nodes

  /** Node shown for a document XNode: its revision when it has one, else its first node. */
  private static Node displayedNode(XNode xnode)
  {
    // Precondition: Nodes is non-empty, which both callers check first. When a revision sits at
    // DOC_REV_IDX that node is shown; when there are fewer nodes, or another type is at that
    // index, Nodes[0] is used.
    if (xnode.Nodes.length > DocumentData.DOC_REV_IDX
        && "ENOVIA_VPMDocumentRevision".equals(xnode.Nodes[DocumentData.DOC_REV_IDX].Type))
      return xnode.Nodes[DocumentData.DOC_REV_IDX];
    return xnode.Nodes[0];
  }

  /** Adds the objects at the root of the tree (an object already shown is updated). */
  public void addToTree(XNode[] xnodes, boolean expand)
  {
    // A null array adds nothing, and null or node-less XNodes are skipped one by one.
    for (int i = 0; xnodes != null && i < xnodes.length; i++) {
      if (xnodes[i] == null || xnodes[i].Nodes == null || xnodes[i].Nodes.length == 0)
        continue;
      Node node = displayedNode(xnodes[i]);
      if (hiddenTypes_.contains(node.Type))
        continue;
      // Matching uses the displayed node's UUID, so an XNode already shown is refreshed in place
      // and not duplicated.
      DocumentNode existing = findNode(node.UUID);
      if (existing != null) {
        existing.setXNode(xnodes[i]);
        treeModel_.nodeChanged(existing);
        continue;
      }
      // New nodes go at the end of the root level; sortTree reorders them.
      DocumentNode docNode = new DocumentNode(xnodes[i], node, "", "");
      treeModel_.insertNodeInto(docNode, root_, root_.getChildCount());
      // Only new nodes are selected. setSelectionPath replaces the selection, so when several new
      // XNodes arrive only the last one stays selected, and each call fires its own
      // DOCUMENT_SELECTED event.
      if (expand)
        selectionModel_.setSelectionPath(new TreePath(docNode.getPath()));
    }
  }

  /** @return the node of the tree for the UUID, or null */
  public DocumentNode findNode(byte[] uuid)
  {
    // Linear search that re-encodes every UUID. A null uuid gives an empty key, which matches
    // nodes whose UUID is null or empty.
    String key = DocDirUtil.toHexString(uuid);
    // depthFirstEnumeration lists children before their parents, so when a UUID appears twice the
    // first match in that post-order is returned.
    DocumentNode[] all = getAllNodes();
    for (int i = 0; i < all.length; i++)
      if (key.equals(DocDirUtil.toHexString(all[i].getNode().UUID)))
        return all[i];
    return null;
  }

  public DocumentNode[] getRootNodes()
  {
    // Casts each root child; only addToTree and sortTree put children under root_, and both use
    // DocumentNodes.
    DocumentNode[] nodes = new DocumentNode[root_.getChildCount()];
    for (int i = 0; i < nodes.length; i++)
      nodes[i] = (DocumentNode) root_.getChildAt(i);
    return nodes;
  }

  public DocumentNode[] getAllNodes()
  {
    Vector all = new Vector();
    for (Enumeration e = root_.depthFirstEnumeration(); e.hasMoreElements();) {
      Object o = e.nextElement();
      if (o instanceof DocumentNode)
        all.addElement(o);
    }
    DocumentNode[] nodes = new DocumentNode[all.size()];
    all.copyInto(nodes);
    return nodes;
  }

  /** Sorts the root level of the tree by name. */
  public void sortTree()
  {
    DocumentNode[] nodes = getRootNodes();
    // Compares names without regard to case. String.valueOf turns a null name into "null" so it
    // does not fail. Arrays.sort on objects is stable, so equal names keep their order.
    java.util.Arrays.sort(nodes, (a, b) -> String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName())));
    // The children are moved directly on root_, which sends no model events, so reload is needed
    // for views to see the new order.
    root_.removeAllChildren();
    for (int i = 0; i < nodes.length; i++)
      root_.add(nodes[i]);
    treeModel_.reload();
  }

  /** Makes the node visible and selected. */
  public void expandNode(DocumentNode node)
  {
    if (node != null)
      selectionModel_.setSelectionPath(new TreePath(node.getPath()));
  }

  /**
   * Hides the nodes of the given type, or shows them again when they are hidden (they come back
   * with the next refresh).
   */
  public void showhideNode(String type)
  {
    // Works as a toggle. A hidden type is only taken off the list here; its nodes return when the
    // next event brings them through addToTree.
    if (hiddenTypes_.contains(type)) {
      hiddenTypes_.removeElement(type);
      return;
    }
    hiddenTypes_.addElement(type);
    // Hiding also removes the nodes already shown. The parent check skips detached nodes, since
    // removeNodeFromParent throws for a node without a parent.
    DocumentNode[] all = getAllNodes();
    for (int i = 0; i < all.length; i++)
      if (type.equals(all[i].getType()) && all[i].getParent() != null)
        treeModel_.removeNodeFromParent(all[i]);
  }

  // ------------------------------------------------------------------ selection

  public DocumentNode[] getSelectedNodes()
  {
    TreePath[] paths = selectionModel_.getSelectionPaths();
    // No selection gives an empty array, not null.
    if (paths == null)
      return new DocumentNode[0];
    Vector nodes = new Vector();
    // A path that ends on the root is skipped.
    for (int i = 0; i < paths.length; i++)
      if (paths[i].getLastPathComponent() instanceof DocumentNode)
        nodes.addElement(paths[i].getLastPathComponent());
    DocumentNode[] result = new DocumentNode[nodes.size()];
    nodes.copyInto(result);
    return result;
  }

  public DocumentNode getSelectedNode()
  {
    DocumentNode[] nodes = getSelectedNodes();
    // When several rows are selected, the first path in the selection model's order is returned.
    return nodes.length == 0 ? null : nodes[0];
  }

  public void valueChanged(TreeSelectionEvent e)
  {
    // Fired for every change, including a cleared selection, which sends an empty array.
    fireDocDirViewChanged(new DocDirViewChgEvent(this, getSelectedNodes(), DocDirViewChgEvent.DOCUMENT_SELECTED));
  }

  // ------------------------------------------------------------------ document model events

  /** Follows the document model: inserted nodes are added, removed ones taken off, others updated. */
  public void docDirActionPerformed(DocDirEvent e)
  {
    XNode[] xnodes = e.getXNodeSeq();
    if (xnodes == null)
      return;
    // NODE_REMOVED takes each node out of the tree and its entry out of the UUID table; the entry
    // is dropped even when the node was not shown. Every other event type goes to addToTree, which
    // selects new nodes only for NODE_EXPANDED.
    if (e.getType() == DocDirEvent.NODE_REMOVED) {
      for (int i = 0; i < xnodes.length; i++) {
        if (xnodes[i] == null || xnodes[i].Nodes == null || xnodes[i].Nodes.length == 0)
          continue;
        DocumentNode node = findNode(displayedNode(xnodes[i]).UUID);
        if (node != null && node.getParent() != null)
          treeModel_.removeNodeFromParent(node);
        uuidTable_.remove(DocDirUtil.toHexString(displayedNode(xnodes[i]).UUID));
      }
    } else
      addToTree(xnodes, e.getType() == DocDirEvent.NODE_EXPANDED);
  }

  // ------------------------------------------------------------------ listeners

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    support_.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    support_.removePropertyChangeListener(listener);
  }

  public void firePropertyChange(String name, Object oldValue, Object newValue)
  {
    support_.firePropertyChange(name, oldValue, newValue);
  }

  public void addDocDirViewChgEventListener(DocDirViewChgEventListener l)
  {
    listenerList.add(DocDirViewChgEventListener.class, l);
  }

  public void removeDocDirViewChgEventListener(DocDirViewChgEventListener l)
  {
    listenerList.remove(DocDirViewChgEventListener.class, l);
  }

  public void addCatalogViewChangeEventListener(CatalogViewChangeEventListener l)
  {
    listenerList.add(CatalogViewChangeEventListener.class, l);
  }

  public void removeCatalogViewChangeEventListener(CatalogViewChangeEventListener l)
  {
    listenerList.remove(CatalogViewChangeEventListener.class, l);
  }

  protected void fireDocDirViewChanged(DocDirViewChgEvent e)
  {
    Object[] listeners = listenerList.getListenerList();
    // EventListenerList stores class/listener pairs. Stepping back by two from the end notifies
    // the last registered listener first.
    for (int i = listeners.length - 2; i >= 0; i -= 2)
      if (listeners[i] == DocDirViewChgEventListener.class)
        ((DocDirViewChgEventListener) listeners[i + 1]).docDirViewChanged(e);
  }

  public void fireCatalogViewChanged(CatalogViewChangeEvent e)
  {
    Object[] listeners = listenerList.getListenerList();
    // Same backward walk as fireDocDirViewChanged, filtered on the catalog listener class.
    for (int i = listeners.length - 2; i >= 0; i -= 2)
      if (listeners[i] == CatalogViewChangeEventListener.class)
        ((CatalogViewChangeEventListener) listeners[i + 1]).catalogViewChanged(e);
  }
}
