/*
 * Keeps the catalog model, and makes the aspect and standard parts models on first use with the
 * same client, host and marker server. The tree reports selections through catalogViewChanged,
 * which records the selected catalog node and its path. The keyword definition of that node is
 * fetched from the server only when first asked, then cached until the selection changes. Catalog
 * data changes go out through fireChangeEvent to the registered listeners, and cleanup drops the
 * listeners, the catlet and the selection.
 */
package com.lanvebex.enovia.catalogsearch.catalogtree;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEventListener;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEvent;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEventListener;
import com.lanvebex.enovia.catalogsearch.model.AspectModel;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.standardparts.model.StandardPartsModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.tree.TreeNode;

/**
 * Controller of the catalogs shown in the document directory tree: it owns the catalog model,
 * follows the catalog view changes of the tree and sends catalog data changes to its listeners.
 */
public class CatalogTreeController implements CatalogViewChangeEventListener
{
  private DocumentCATlet catlet_;
  private CatalogModel catalogModel_;
  private EventListenerList listenerList = new EventListenerList();
  private AspectModel aspectModel_;
  private StandardPartsModel standardPartsModel_;
  /** Catalog node selected in the tree, or null */
  private CatalogTreeNode selectedNode_;
  /** Keyword definition of the selected node, read from the server when first asked */
  private XNode[] selectedNodeDefinition_;

  /**
   * Set by a refresh from the local cache, so that the coming reload of the catalogs is not
   * read again from the server; the tree clears it after the reload.
   */
  public static boolean fromLocalRefresh = false;

  public CatalogTreeController(DocumentCATlet catlet)
  {
    catlet_ = catlet;
    // The marker server comes from the catlet's start model; the lazily made models below reuse
    // the one the catalog model holds.
    catalogModel_ = new CatalogModel(CommonSupport.getClientId(), CommonSupport.getServerHost(),
                                     catlet.getStartModel().getMarkerServer(), false);
  }

  public CatalogModel getCatalogModel()
  {
    return catalogModel_;
  }

  public AspectModel getAspectModel()
  {
    // Made on the first call and kept, so every caller shares one instance.
    if (aspectModel_ == null)
      aspectModel_ = new AspectModel(CommonSupport.getClientId(), CommonSupport.getServerHost(),
                                     catalogModel_.getMarkerServer(), false);
    return aspectModel_;
  }

  public StandardPartsModel getStandardPartsModel()
  {
    if (standardPartsModel_ == null)
      standardPartsModel_ = new StandardPartsModel(CommonSupport.getClientId(), CommonSupport.getServerHost(),
                                                   catalogModel_.getMarkerServer(), false);
    return standardPartsModel_;
  }

  /**
   * Follows the selection of the tree: a selection (type 1) of document nodes or of XNodes
   * makes the first one the selected catalog node; an unselection clears it.
   */
  public void catalogViewChanged(CatalogViewChangeEvent event)
  {
    // Unselection clears the cached definition too, so the next getSelectedNodeDefinition returns
    // null instead of the old chapter's keywords.
    if (event.getType() == CatalogViewChangeEvent.NODE_UNSELECTED) {
      selectedNode_ = null;
      selectedNodeDefinition_ = null;
      return;
    }
    if (event.getType() != CatalogViewChangeEvent.NODE_SELECTED)
      return;
    // Only the first element of an array counts, and an XNode array gives a node whose path is
    // just itself because the hierarchy passed is null. An empty array or any other data returns
    // early and keeps the previous selection and its cached definition.
    Object data = event.getEventData();
    if (data instanceof DocumentNode[] && ((DocumentNode[]) data).length > 0)
      selectedNode_ = toCatalogNode(((DocumentNode[]) data)[0]);
    else if (data instanceof DocumentNode)
      selectedNode_ = toCatalogNode((DocumentNode) data);
    else if (data instanceof XNode[] && ((XNode[]) data).length > 0)
      selectedNode_ = new CatalogTreeNode(((XNode[]) data)[0], null);
    else
      return;
    // A new selection must not reuse the keyword definition read for the previous node.
    selectedNodeDefinition_ = null;
  }

  /** The node and its parents up to (without) the tree root. */
  private static CatalogTreeNode toCatalogNode(DocumentNode node)
  {
    Vector path = new Vector();
    // Walks up the parents while they are DocumentNodes, inserting each XNode at the front so the
    // root ends up first. For a selected C under B under A, where A's parent is not a
    // DocumentNode, the result is A, B, C. Nodes without an XNode are skipped, so the array can be
    // shorter than the path, or empty.
    for (TreeNode n = node; n instanceof DocumentNode; n = n.getParent()) {
      XNode xnode = DocDirUtil.getXNode((DocumentNode) n);
      if (xnode != null)
        path.insertElementAt(xnode, 0);
    }
    XNode[] hierarchy = new XNode[path.size()];
    path.copyInto(hierarchy);
    // The hierarchy passed is never null, so the CatalogTreeNode keeps it as built, even when it
    // is empty.
    return new CatalogTreeNode(DocDirUtil.getXNode(node), hierarchy);
  }

  public CatalogTreeNode getSelectedNode()
  {
    return selectedNode_;
  }

  public XNode getSelectedXNode()
  {
    return selectedNode_ == null ? null : selectedNode_.getNode();
  }

  /** @return the selected node and its parents, root first; empty when nothing is selected */
  public XNode[] getSelectedNodeHierarchy()
  {
    // Returns the node's own array, not a copy.
    return selectedNode_ == null ? new XNode[0] : selectedNode_.getHierarchy();
  }

  /** @return the keyword definition of the selected chapter and its parents */
  public XNode[] getSelectedNodeDefinition()
  {
    // Asks the server once per selection; a null answer is not cached, so the next call asks
    // again. With nothing selected it returns null.
    if (selectedNodeDefinition_ == null && selectedNode_ != null)
      selectedNodeDefinition_ = catalogModel_.getDefinition(getSelectedNodeHierarchy());
    return selectedNodeDefinition_;
  }

  /** Replaces the definition kept for the selected node, e.g. after a keyword was added. */
  public void setSelectedNodeDefinition(XNode[] definition)
  {
    selectedNodeDefinition_ = definition;
  }

  /** @return true when the selected node is locked by the current user */
  public boolean checkIsLocked()
  {
    return checkLockOwner(getSelectedXNode());
  }

  /** @return true when the node is locked (is_locked "1") and the lock is the user's (my_lock "1") */
  public boolean checkLockOwner(XNode xnode)
  {
    if (xnode == null || xnode.Nodes == null || xnode.Nodes.length == 0)
      return false;
    // Only the first Node of the XNode is read; a null XNode, or one without Nodes, counts as not
    // locked.
    String locked = DocDirUtil.getAttributeValue(xnode.Nodes[0], "is_locked");
    String mine = DocDirUtil.getAttributeValue(xnode.Nodes[0], "my_lock");
    // True only when is_locked is exactly "1" and my_lock is missing or holds any value other than
    // "0".
    return "1".equals(locked) && (mine == null || !mine.equals("0"));
  }

  /** @return true for the object types the document directory tree can show */
  public boolean isValidTypeInDocDir(String type)
  {
    // Document, TOC and folder types match by prefix, so longer type names that start with them
    // also pass; part versions must match exactly; null gives false.
    return type != null && (type.startsWith("ENOVIA_VPMDocument") || type.startsWith("ENOVIA_VPMTOC")
                            || type.startsWith("ENOVIA_VPMTPFolder") || type.equals("ENOVIA_VPMPartVersion"));
  }

  public void addCatalogDataChangeEventListener(CatalogDataChangeEventListener l)
  {
    listenerList.add(CatalogDataChangeEventListener.class, l);
  }

  public void removeCatalogDataChangeEventListener(CatalogDataChangeEventListener l)
  {
    listenerList.remove(CatalogDataChangeEventListener.class, l);
  }

  /** Sends a catalog data change to the listeners. */
  public void fireChangeEvent(CatalogDataChangeEvent event)
  {
    Object[] listeners = listenerList.getListenerList();
    // The listener list holds class and listener in pairs; walking backwards by two notifies the
    // last-added listener first and skips entries of other classes.
    for (int i = listeners.length - 2; i >= 0; i -= 2)
      if (listeners[i] == CatalogDataChangeEventListener.class)
        ((CatalogDataChangeEventListener) listeners[i + 1]).catalogDataChanged(event);
  }

  public void cleanup()
  {
    // A new list drops every listener; the catalog model and any lazily made models are kept.
    listenerList = new EventListenerList();
    catlet_ = null;
    selectedNode_ = null;
    selectedNodeDefinition_ = null;
  }
}
