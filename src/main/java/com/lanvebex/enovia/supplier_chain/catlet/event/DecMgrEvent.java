package com.lanvebex.enovia.supplier_chain.catlet.event;

import java.util.EventObject;
import java.util.Hashtable;

/**
 * Class definition for a DecMgr Event
 */
public class DecMgrEvent extends EventObject {
    private int whatIsChanged ;
    /**
     * The table is stored as given and returned by reference, so changes made by a listener are
     * seen by every later listener of the same event; it may be null.
     */
    private Hashtable changedData;

    /**
     * Constructor
     * @param source : source of the event
     */
    public DecMgrEvent( Object source, int what, Hashtable data ) {
        super(source) ;
        whatIsChanged = what ;
        changedData = data;
    }
    /**
     * Get the selected update key
     * @return : Integer key of the metadata selected
     */
    public int getWhatIsChanged() {
        return whatIsChanged ;
    }

    /**
     * Get the data after model update
     * @return the changed data
     */
    public Hashtable getChangedData() {
        return changedData ;
    }
}
