package com.lanvebex.catweb.misc.panel;

import java.util.Vector;

/***
 * This Selection class is a class provided to store the informaton relative
 * to the selection in the com.lanvebex.catweb.misc.panel.Sheet component
 */

public class Selection {
    /** The selection of a line of cells */
    public static final int LINE = 1; 
    
    /** The selection of a column of cells */
    public static final int COLUMN = 2; 
    
    /** The selection of the only one cell */
    public static final int CELL = 3;

    /** The items of the selection */
    Vector selectitems=new Vector(0); 
    
    /** The labels of the items */
    Vector selecttitles=new Vector(0);

    /** The selection type LINE, COLUMN or CELL */
    int selecttype=CELL; 
    
    /**
     * Indexes of the selected items, kept apart from the items and titles.
     */
    Vector selectindex=new Vector(0);
    
    public Selection() {
    }
    
    /**
     * Stores the given vectors as they are, without copying them.
     */
    public Selection(int type, Vector items, Vector titles, Vector index) {
        this.setItems(items);
        this.setType(type);
        this.setTitles(titles);
        this.setIndex(index);
    }

    /** Set the selected items */
    public void setItems(Vector items) {
        selectitems=items;
    }

    /** Set the selection type */
    public void setType(int type) {
        selecttype=type;
    }

    /** retrieve the items selected */
    public Vector getItems() {
        return selectitems;
    }

    /** retrieve the selection type */
    public int getType() {
        return selecttype;
    }
    
    public void setTitles(Vector titles) {
       selecttitles = titles;
    }
    
    public Vector getTitles() {
        return selecttitles;
    }
    
    public void setIndex(Vector index) {
        selectindex = index;
    }
    
    public Vector getIndex() {
        return selectindex;
    }
}
