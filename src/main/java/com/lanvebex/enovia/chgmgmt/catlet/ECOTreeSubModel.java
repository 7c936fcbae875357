/*
 * Keeps the ECO tree's node structure and turns tree activity into change-management events. A
 * reload or a newly added ECO builds each ECO with seven folders, each holding a placeholder
 * child. Selecting or expanding a node drops that placeholder and fires selection or expansion
 * events. Listeners answer with retrieved or added sub-objects, which are inserted under the
 * folder their type maps to. The JTree given to setTree is driven back for selection, and
 * selection changes meant for the view travel as property changes; the current node and the last
 * multi-selection are kept between calls and cleared on reload.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeMultiSelectionEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeMultiSelectionEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeDeletedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeDeletedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeExpandedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeExpandedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeUpdateEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeUpdateEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeReloadEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeReloadEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEventListener;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * DefaultTreeModel for the ECO tree: holds the ECOs under the root, each with its sub-object
 * folders (deliverables, attachments, affected objects, ...), and turns user actions on the tree
 * into ECO tree events.
 */
public class ECOTreeSubModel extends DefaultTreeModel implements vpmApplicationSubModel,
        ECOTreeReloadEventListener, ECOSubobjectListRetrievedEventListener,
        ECOSubobjectAddedEventListener, ECOAddedEventListener,
        ECOTreeNodeDeletedEventListener, ECOTreeNodeUpdateEventListener {

  /**
   * Trace channel shared by name with the view; messages here use level 5.
   */
  private Trace ECOTreeTrace = Trace.getInstance("ECOTreeTrace");
  /**
   * Last node handed to doSelect; a multi-selection leaves it unchanged and a reload resets it to
   * null.
   */
  private ECOTreeNode curNode_ = null;
  /**
   * Null until setTree is called; getTreeSelectionCount, reSelectNode and selectNode use it
   * unguarded, while addSubobjects, ecoTreeReloaded and ecoAdded skip the tree work when it is
   * null.
   */
  private JTree tree = null;
  /**
   * Holds the selection, multi-selection and expansion listeners, each kind keyed by its listener
   * class.
   */
  private EventListenerList listenerList = null;
  private PropertyChangeSupport propSupport;
  /**
   * The very array passed to doMultiSelect, not a copy; null after a reload.
   */
  private ECOTreeNode[] selectedNodes = null;
  /**
   * Only stored and returned here; this class never reads it itself.
   */
  private boolean selectionIsValid = true;
  /**
   * Held for callers between a copy and a later use; nothing in this class reads it.
   */
  private ECOTreeNode ecoCopyNode = null;

  /**
   * The folders built under every ECO node, in display order.
   */
  private static final String[] ECO_FOLDERS = {
    ECOTreeNode.ECO_DELIV_ROOT, ECOTreeNode.ECO_AFF_OBJ_ROOT, ECOTreeNode.ECO_ATTACH_ROOT,
    ECOTreeNode.ECO_EFFECTIVITY_ROOT, ECOTreeNode.ECO_RELATEDEC_ROOT, ECOTreeNode.ECO_RESP_ROOT,
    ECOTreeNode.ECO_HISTORY_ROOT };

  /**
   * Besides the root, this creates the listener list and property support that every fire method
   * relies on.
   */
  public ECOTreeSubModel(DefaultMutableTreeNode root) {
    super(root);
    this.setRoot(root);
    listenerList = new EventListenerList();
    propSupport = new PropertyChangeSupport(this);
    // With this set, DefaultTreeModel decides leaves by getAllowsChildren instead of child count,
    // so a folder emptied of its placeholder need not render as a leaf.
    setAsksAllowsChildren(true);
  }

  public void setTree(JTree tree) {
    ECOTreeTrace.println("ECOTreeSubModel: setTree()", 5);
    this.tree = tree;
  }

  /**
   * Stores the ECO node to be copied.
   */
  public void setEcoCopyNode(ECOTreeNode ecoNode) {
    this.ecoCopyNode = ecoNode;
  }

  public ECOTreeNode getEcoCopyNode() {
    return ecoCopyNode;
  }

  /**
   * Populates an ECO node with its sub-object folders, each with a placeholder child so that it
   * shows as expandable.
   */
  protected void doEcoPopulate(ECOTreeNode parent) {
    // Runs before the ECO is attached to the tree, so no insertion event is fired here; the
    // caller's setRoot or nodesWereInserted on the root covers the whole subtree.
    for (int i = 0; i < ECO_FOLDERS.length; i++) {
      ECOTreeNode folder = new ECOTreeNode(ECO_FOLDERS[i]);
      folder.setPopulated(false);
      // This single placeholder is what removePlaceholder takes out when the folder is first
      // selected or expanded.
      folder.add(new ECOTreeNode(ECOTreeNode.NULL_NODE_TYPE));
      // Each folder carries the UUID of its ECO rather than one of its own.
      folder.setUUID(parent.getUUID());
      parent.add(folder);
    }
    parent.setExpanded(false);
  }

  /**
   * Reads the JTree directly, so setTree must have been called first.
   */
  public int getTreeSelectionCount() { return tree.getSelectionCount(); }

  /**
   * Currently selected node of the tree.
   */
  public synchronized ECOTreeNode getCurrentNode() {
    return curNode_;
  }

  /**
   * The ECO the current node belongs to: the nearest ancestor (or the node itself) of ECO or ECR
   * type; null when there is none.
   */
  public synchronized ECOTreeNode getCurrentEco() {
    // Example: with a deliverable selected, the walk goes deliverable, deliverables folder, ECO
    // and returns the ECO; from the root it reaches a null parent, leaves the loop and returns
    // null, as it also does when nothing is selected.
    Object n = getCurrentNode();
    while (n instanceof ECOTreeNode) {
      ECOTreeNode node = (ECOTreeNode) n;
      if (ECOTreeNode.ECO_NODE_TYPE.equals(node.getType()) || ECOTreeNode.ECR_NODE_TYPE.equals(node.getType()))
        return node;
      n = node.getParent();
    }
    return null;
  }

  public void reSelectNode(ECOTreeNode node) {
    // The path is deselected first so that setting it again fires a new selection change.
    TreePath nodePath = new TreePath(getPathToRoot(node));
    tree.removeSelectionPath(nodePath);
    tree.setSelectionPath(nodePath);
  }

  public void doMultiSelect(ECOTreeNode node, ECOTreeNode[] selNodes) {
    // Only the array is stored; curNode_ keeps the last single selection, so getCurrentNode does
    // not follow the lead node here.
    selectedNodes = selNodes;
    fireECOTreeMultiSelectionEvent(new ECOTreeMultiSelectionEvent(this, node, selNodes));
  }

  public ECOTreeNode[] getSelectedNodes() {
    return selectedNodes;
  }

  public void setSelectionValidity(boolean b) {
    selectionIsValid = b;
  }

  public boolean getSelectionValidity() {
    return selectionIsValid;
  }

  public void clearSelection() {
    // The old value is null, so PropertyChangeSupport always delivers the event; the view answers
    // by clearing the JTree selection. curNode_ is not reset here.
    firePropertyChange(ECOTreeView.CLEAR_CURRENT_SELECTION, null, new ECOTreeNode(ECOTreeNode.ROOT_NODE_TYPE));
  }

  public void selectNode(ECOTreeNode node) {
    TreePath nodePath = new TreePath(getPathToRoot(node));
    // When the JTree belongs to an ECOTreeView, setting a single path makes its valueChanged call
    // doSelect, so the selection event reaches listeners that way.
    tree.setSelectionPath(nodePath);
    tree.scrollPathToVisible(nodePath);
  }

  /**
   * Drops the placeholder child of a node that is not loaded yet.
   */
  private void removePlaceholder(ECOTreeNode node) {
    // A populated node, or one with no children, is left alone, so repeated calls have no further
    // effect.
    if (!node.isPopulated() && node.getChildCount() > 0) {
      // The placeholder is expected at index 0; all children are dropped but only that one is
      // reported to the model listeners.
      ECOTreeNode child = (ECOTreeNode) node.getChildAt(0);
      node.removeAllChildren();
      nodesWereRemoved(node, new int[] {0}, new ECOTreeNode[] {child});
    }
  }

  public void doSelect(ECOTreeNode node) {
    // Selecting a folder, not only expanding it, clears its placeholder, so it is gone before the
    // selection event fires.
    removePlaceholder(node);
    curNode_ = node;
    fireECOTreeSelectionEvent(new ECOTreeSelectionEvent(this, curNode_));
  }

  /**
   * Expands a node: the placeholder is removed and listeners (the catlet) fetch its content.
   */
  public void doExpand(ECOTreeNode node) {
    removePlaceholder(node);
    fireECOTreeNodeExpandedEvent(new ECOTreeNodeExpandedEvent(this, node));
  }

  /**
   * Appends nodes under a parent (skipping those whose name is already there) and selects them.
   */
  protected void addSubobjects(ECOTreeNode parent, ECOTreeNode[] addedNodes) {
    if (parent == null || addedNodes == null) return;
    TreePath[] paths = new TreePath[addedNodes.length];
    for (int i = 0; i < addedNodes.length; i++) {
      ECOTreeNode existing = null;
      // Example: adding two nodes both named "A" to an empty folder appends the first, while the
      // second finds the first as a child and is not added, so both paths point at the same node.
      // A null name never matches, so such a node is always appended.
      for (int j = 0; j < parent.getChildCount() && existing == null; j++) {
        ECOTreeNode child = (ECOTreeNode) parent.getChildAt(j);
        if (addedNodes[i].getName() != null && addedNodes[i].getName().equals(child.getName()))
          existing = child;
      }
      if (existing == null) {
        parent.add(addedNodes[i]);
        // add appends, so the new child's index is the last one.
        nodesWereInserted(parent, new int[] {parent.getChildCount() - 1});
        existing = addedNodes[i];
      }
      // A node already present is selected in place of its duplicate.
      paths[i] = new TreePath(getPathToRoot(existing));
    }
    // The parent counts as loaded after this, so a later removePlaceholder leaves its children
    // alone.
    parent.setPopulated(true);
    // Several paths make the view pass the nodes to doMultiSelect; a single path goes to doSelect.
    if (tree != null) tree.setSelectionPaths(paths);
  }

  /**
   * Rebuilds the tree with the ECOs of the event.
   */
  public void ecoTreeReloaded(ECOTreeReloadEvent srcEvent) {
    // A fresh root replaces the old one, so every previously shown node is dropped; setRoot then
    // fires one structure change for the whole new tree.
    ECOTreeNode rootNode = new ECOTreeNode(ECOTreeNode.ROOT_NODE_TYPE);
    ECOTreeNode[] ecos = srcEvent.getEcoList();
    // A null list yields an empty root.
    for (int i = 0; ecos != null && i < ecos.length; i++) {
      doEcoPopulate(ecos[i]);
      rootNode.add(ecos[i]);
    }
    rootNode.setPopulated(true);
    setRoot(rootNode);
    // Nodes from the old tree are no longer reachable, so the remembered selection is cleared.
    curNode_ = null;
    selectedNodes = null;
    // During initialization nothing is selected; otherwise the first ECO is selected, which
    // reaches doSelect through the view.
    if (ecos != null && ecos.length > 0 && tree != null && !srcEvent.getIsFromInitialization())
      selectNode(ecos[0]);
  }

  public void ecoTreeNodeUpdated(ECOTreeNodeUpdateEvent srcEvent) {
    // Only redraws the node itself; children added or removed need their own insertion or removal
    // events.
    nodeChanged(srcEvent.getTreeNode());
  }

  /**
   * Adds new sub-objects of an ECO under the folder of their type.
   */
  public void ecoSubobjectAdded(ECOSubobjectAddedEvent srcEvent) {
    ECOTreeNode[] added = srcEvent.getSubobject();
    if (added == null || added.length == 0) return;
    // The first sub-object's type picks the folder for the whole batch, so a mixed batch lands in
    // one folder.
    ECOTreeNode parent = folderFor(srcEvent.getEco(), added[0]);
    if (parent != null) {
      // An unloaded folder loses its placeholder before the real nodes go in.
      removePlaceholder(parent);
      addSubobjects(parent, added);
    }
  }

  /**
   * The folder of an ECO that holds sub-objects like the given one.
   */
  private ECOTreeNode folderFor(ECOTreeNode eco, ECOTreeNode sub) {
    // Checks run in this order and the first match wins; either the related-ECO flag or the
    // related type sends a node to the related folder.
    String type = sub.getType();
    if (ECOTreeNode.DELIV_NODE_TYPE.equals(type)) return eco.getDelivRoot();
    if (ECOTreeNode.ATTACH_NODE_TYPE.equals(type)) return eco.getAttachRoot();
    if (ECOTreeNode.EFFECTIVITY_NODE_TYPE.equals(type)) return eco.getEffectivityRoot();
    if (ECOTreeNode.RESP_NODE_TYPE.equals(type)) return eco.getRespRoot();
    if (ECOTreeNode.HISTORY_TYPE.equals(type)) return eco.getHistoryRoot();
    if (sub.isRelatedECOType() || ECOTreeNode.RELATEDEC_NODE_TYPE.equals(type)) return eco.getRelRoot();
    // Any other type is treated as an affected object: it goes to a subtype folder under the
    // affected objects folder when getAOSubtypeRoot gives one, else to that folder itself; the
    // result is null only when the ECO has no such folder.
    ECOTreeNode aoRoot = eco.getAffObjRoot();
    ECOTreeNode subtypeRoot = (aoRoot == null) ? null : aoRoot.getAOSubtypeRoot(sub);
    return (subtypeRoot != null) ? subtypeRoot : aoRoot;
  }

  /**
   * Adds a new ECO under the root of the tree and selects it.
   */
  public void ecoAdded(ECOAddedEvent srcEvent) {
    ECOTreeNode current = srcEvent.getEco();
    // Folders are built before the ECO is attached, so the single insertion event below covers the
    // ECO and its folders.
    doEcoPopulate(current);
    ECOTreeNode root = (ECOTreeNode) getRoot();
    root.add(current);
    int index = root.getIndex(current);
    // When the index is not found, a full structure change of the root is fired instead.
    if (index != -1)
      nodesWereInserted(root, new int[] {index});
    else
      nodeStructureChanged(root);
    // Selecting the new ECO reaches doSelect through the view's selection listener.
    if (tree != null) selectNode(current);
  }

  /**
   * Fills the folder that was expanded with the retrieved sub-objects.
   */
  public void ecoSubobjectListRetrieved(ECOSubobjectListRetrievedEvent srcEvent) {
    ECOTreeNode eco = srcEvent.getEco();
    ECOTreeNode[] subs = srcEvent.getSubobjects();
    // The folder is looked up by the requested sub-object type first, then by the type of the
    // first result, and as a last resort the ECO itself takes the nodes.
    ECOTreeNode parent = eco.getProperRoot(srcEvent.getSubobjectType());
    if (parent == null && subs != null && subs.length > 0) parent = folderFor(eco, subs[0]);
    if (parent == null) parent = eco;
    removePlaceholder(parent);
    // Unlike addSubobjects there is no name check and no selection: every result is appended and
    // reported one by one.
    for (int i = 0; subs != null && i < subs.length; i++) {
      parent.add(subs[i]);
      nodesWereInserted(parent, new int[] {parent.getChildCount() - 1});
    }
    // Set even for an empty or null result, so later selects and expands leave the folder's
    // children untouched.
    parent.setPopulated(true);
  }

  public void ecoTreeNodeDeleted(ECOTreeNodeDeletedEvent srcEvent) {
    ECOTreeNode node = srcEvent.getNode();
    ECOTreeNode parent = (ECOTreeNode) node.getParent();
    // A node without a parent, such as the root, is ignored.
    if (parent == null) return;
    // Path and index are taken before removal; afterwards getPathToRoot would stop at the detached
    // node and getIndex would return -1.
    TreePath oldPath = new TreePath(getPathToRoot(node));
    int[] posArray = { parent.getIndex(node) };
    node.removeFromParent();
    nodesWereRemoved(parent, posArray, new ECOTreeNode[] {node});
    // Listeners get the deleted node's path and the parent to select next.
    firePropertyChange(ECOTreeView.PROPERTY_NEW_SELECTION_PATH, oldPath, new TreePath(getPathToRoot(parent)));
  }

  /* ---------------------------------------------------------------- listeners */

  public synchronized void addECOTreeSelectionEventListener(ECOTreeSelectionEventListener l) {
    // Adding and removing are synchronized, firing is not; EventListenerList hands out a fresh
    // array, so a listener removed during a fire still gets that event.
    listenerList.add(ECOTreeSelectionEventListener.class, l);
  }

  public synchronized void removeECOTreeSelectionEventListener(ECOTreeSelectionEventListener l) {
    listenerList.remove(ECOTreeSelectionEventListener.class, l);
  }

  protected void fireECOTreeSelectionEvent(ECOTreeSelectionEvent ev) {
    ECOTreeSelectionEventListener[] ls = listenerList.getListeners(ECOTreeSelectionEventListener.class);
    // Listeners are called from the last registered to the first.
    for (int i = ls.length - 1; i >= 0; i--) ls[i].ecoTreeNodeSelected(ev);
  }

  public synchronized void addECOTreeMultiSelectionEventListener(ECOTreeMultiSelectionEventListener l) {
    listenerList.add(ECOTreeMultiSelectionEventListener.class, l);
  }

  public synchronized void removeECOTreeMultiSelectionEventListener(ECOTreeMultiSelectionEventListener l) {
    listenerList.remove(ECOTreeMultiSelectionEventListener.class, l);
  }

  protected void fireECOTreeMultiSelectionEvent(ECOTreeMultiSelectionEvent ev) {
    // Only the multi-selection listeners are called, in the same last-to-first order.
    ECOTreeMultiSelectionEventListener[] ls = listenerList.getListeners(ECOTreeMultiSelectionEventListener.class);
    for (int i = ls.length - 1; i >= 0; i--) ls[i].ecoTreeMultiNodeSelected(ev);
  }

  public synchronized void addECOTreeNodeExpandedEventListener(ECOTreeNodeExpandedEventListener l) {
    listenerList.add(ECOTreeNodeExpandedEventListener.class, l);
  }

  public synchronized void removeECOTreeNodeExpandedEventListener(ECOTreeNodeExpandedEventListener l) {
    listenerList.remove(ECOTreeNodeExpandedEventListener.class, l);
  }

  protected void fireECOTreeNodeExpandedEvent(ECOTreeNodeExpandedEvent ev) {
    ECOTreeNodeExpandedEventListener[] ls = listenerList.getListeners(ECOTreeNodeExpandedEventListener.class);
    // Fired after the placeholder is gone, in the same last-to-first order.
    for (int i = ls.length - 1; i >= 0; i--) ls[i].ecoTreeNodeExpanded(ev);
  }

  public synchronized void addPropertyChangeListener(PropertyChangeListener pCL) {
    // Property changes go through a separate PropertyChangeSupport, not the EventListenerList.
    propSupport.addPropertyChangeListener(pCL);
  }

  public synchronized void removePropertyChangeListener(PropertyChangeListener pCL) {
    propSupport.removePropertyChangeListener(pCL);
  }

  protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    // PropertyChangeSupport delivers nothing when old and new values are equal and non-null.
    propSupport.firePropertyChange(propertyName, oldValue, newValue);
  }
}
