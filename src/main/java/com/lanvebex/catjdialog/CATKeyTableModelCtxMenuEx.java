/*
 * Adds a per-cell contextual menu to a key table model, asked for by row key and column.
 */
package com.lanvebex.catjdialog;

/**
 * A key table model giving a contextual menu per cell (null for none).
 */
public interface CATKeyTableModelCtxMenuEx {

    public CATMenuModel getContextualMenu(String iKey, int iColumn);

}
