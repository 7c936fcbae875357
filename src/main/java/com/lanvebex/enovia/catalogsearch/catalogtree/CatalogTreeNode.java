/*
 * Holds a selected catalog XNode with its root-first path; without a path, the node alone is its
 * path.
 */
package com.lanvebex.enovia.catalogsearch.catalogtree;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * A catalog node selected in the document directory tree: its XNode and the XNodes of the
 * path from the catalog root down to it.
 */
public class CatalogTreeNode
{
  private XNode node_;
  private XNode[] hierarchy_;

  public CatalogTreeNode(XNode node, XNode[] hierarchy)
  {
    node_ = node;
    // getHierarchy returns this array itself, so all callers share it.
    hierarchy_ = hierarchy == null ? new XNode[] { node } : hierarchy;
  }

  public XNode getNode()
  {
    return node_;
  }

  /** @return the nodes from the root down to this node (this node last) */
  public XNode[] getHierarchy()
  {
    return hierarchy_;
  }
}
