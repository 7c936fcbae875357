/*
 * Declares the typed cell queries that CATTable's IndexModel forwards by row and column index.
 */
package com.lanvebex.catjdialog;

/**
 * A table model by indexes whose cells have a type (CATKeyTableModel.TEXT, CHECK, IMAGE,
 * LINK ...): check cells have a state the user can change, image cells an image, link cells a
 * link.
 */
public interface CATTableModelTypeEx {

    public int getRowCount();

    public int getColumnCount();

    public String getColumnTitle(int iColumn);

    public String getCell(int iRow, int iColumn);

    public int getType(int iRow, int iColumn);

    public boolean getCheck(int iRow, int iColumn);

    /**
     * CATTable calls this for each user edit on a typed model, with true when the value is "on" or
     * "true".
     */
    public void setCheck(int iRow, int iColumn, boolean iCheck);

    public String getImage(int iRow, int iColumn);

    public String getLink(int iRow, int iColumn);

}
