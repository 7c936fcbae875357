/*
 * Declares two per-cell queries by row and column index: a boolean and an int render type.
 */
package com.lanvebex.catjdialog;

/**
 * A table model by indexes telling which cells show a live name (a name the user can act on)
 * and how each cell is rendered.
 */
public interface CATTableModelTypeExCollab {

    public boolean isALiveName(int iRow, int iColumn);

    public int getRenderType(int iRow, int iColumn);

}
