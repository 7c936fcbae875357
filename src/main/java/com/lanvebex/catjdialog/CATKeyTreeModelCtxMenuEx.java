/*
 * Adds a per-node contextual menu to a key tree model, asked for by node key.
 */
package com.lanvebex.catjdialog;

/**
 * A key tree model giving a contextual menu per node (null for none).
 */
public interface CATKeyTreeModelCtxMenuEx {

    public CATMenuModel getContextualMenu(String iKey);

}
