package com.lanvebex.vpm.base.awt;

import java.util.Vector;

/**
 * Snapshot of the selection of a CATTableTree, published as the value of its
 * "Selection" and "LostSelection" properties: the selection type (line or column),
 * the selected cells and the titles of the selected lines or columns.
 */
public class Selection {

    /** The selection of a line of cells */
    public static final int LINE = CATTableTree.LINE;

    /** The selection of a column of cells */
    public static final int COLUMN = CATTableTree.COLUMN;

    /** The items of the selection */
    Vector selectitems = new Vector(0);

    /** The titles of the selected lines or columns */
    Vector selecttitles = new Vector(0);

    /** The selection type LINE or COLUMN */
    int selecttype = LINE;

    /**
     * An empty selection.
     */
    public Selection() {
    }

    /**
     * Stores the given vectors as they are, without copying them; a null vector is
     * kept as an empty one.
     */
    public Selection(int type, Vector items, Vector titles) {
        setType(type);
        setItems(items);
        setTitles(titles);
    }

    /** Set the selected items */
    public void setItems(Vector items) {
        selectitems = items == null ? new Vector(0) : items;
    }

    /** retrieve the items selected */
    public Vector getItems() {
        return selectitems;
    }

    /** Set the selection type */
    public void setType(int type) {
        selecttype = type;
    }

    /** retrieve the selection type */
    public int getType() {
        return selecttype;
    }

    public void setTitles(Vector titles) {
        selecttitles = titles == null ? new Vector(0) : titles;
    }

    public Vector getTitles() {
        return selecttitles;
    }
}
