/*
 * Lets callers read the whole row data of a table model, or replace it together with new column
 * identifiers.
 */
package com.lanvebex.catweb.base.swing.table;

import java.util.Vector;

/**
 * A table model that gives access to its rows like DefaultTableModel does:
 * a Vector of rows, each row a Vector of cell values.
 */
public interface DataAccessTableModelInterface
{
    public Vector getDataVector();

    public void setDataVector(Vector dataVector, Vector columnIdentifiers);
}
