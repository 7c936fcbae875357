/*
 * Describes a tree by string keys: rendering starts from the root key and fetches each node's
 * info, with its child keys when asked, to walk down.
 */
package com.lanvebex.catjdialog;

/**
 * The content of a tree given by node keys: each node is a key, described by its node info.
 */
public interface CATKeyTreeModel {

    public String getRootKey();

    /** The node iKey; iWithChildren asks for the keys of its children as well. */
    public CATTreeNodeInfo getNodeInfo(String iKey, boolean iWithChildren);

}
