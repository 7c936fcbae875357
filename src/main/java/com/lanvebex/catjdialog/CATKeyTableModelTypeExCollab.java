/*
 * Extends a key table model with a per-cell live-name flag and a render type, both asked for by
 * row key and column.
 */
package com.lanvebex.catjdialog;

/**
 * A key table model telling which cells show a live name (a name the user can act on) and how
 * each cell is rendered.
 */
public interface CATKeyTableModelTypeExCollab {

    public boolean isALiveName(String iKey, int iColumn);

    public int getRenderType(String iKey, int iColumn);

}
