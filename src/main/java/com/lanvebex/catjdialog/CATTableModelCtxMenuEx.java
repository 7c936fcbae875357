/*
 * CATTable calls this on the raw model, with the row parsed from the cell key.
 */
package com.lanvebex.catjdialog;

/**
 * A table model by indexes giving a contextual menu per cell (null for none).
 */
public interface CATTableModelCtxMenuEx {

    public CATMenuModel getContextualMenu(int iRow, int iColumn);

}
