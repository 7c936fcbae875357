package com.lanvebex.catweb.enoviaPM.driver;

import enovia.datalayer.PMInstance;
import enovia.datalayer.PMServerList;

//
// an object to manage the Varying Class concept
//
// This class manages a list of external/internal names
//

public class Varclass {

    private String[] internal;        // list of internal name(s)
    private String[] external;        // list of external name(s)

    /**
     * The arrays are sized from the server total row count, so every row is expected to be loaded
     * in the list. Position i holds the same class in both arrays.
     */
    public Varclass(PMServerList list) {
        // build a list of internal and external name from the server list
        int size = list.getTotalRowsOnServer();

        external = new String[size];
        internal = new String[size];

        for (int i=0 ; i < size ; i++) {
            PMInstance instance = list.getInstance(i);

            // get internal and external name
            internal[i] = instance.getAttribute("internal").getValue();
            external[i] = instance.getAttribute("external").getValue();
        }
    }
    /*
     * How many varying classes do we have in this object ?
     * @return the number of internal names
     */
    public int getSize() {
        // Both arrays have the same length, so either array gives the count.
        return internal.length;
    }

    /*
     * Get the attribute internal name from a specified index
     * @param i index
     * @return internal name
     */
    public String getInternal(int i) {
        // Out-of-range indexes, including -1 from a failed lookup, return null instead of
        // throwing.
        if ((i >=0) && (i < internal.length))
            return internal[i];
        else
            return null;
    }

    /*
     * Get the attribute external name from a specified index
     * @param i index
     * @return external name
     */
    public String getExternal(int i) {
        if ((i >=0) && (i < external.length))
            return external[i];
        else
            return null;
    }

    /*
     * Get the index from an internal name
     * @param name internal name
     * @return index, or -1 if not found
     */
    public int indexOfInternal(String name) {
        int index = -1;
        for (int i = 0 ; i < internal.length ; i++)
            if (internal[i].equals(name)) {
                index = i;
                break;
            }
        return index;
    }

    /*
     * Get the index from an external name
     * @param name external name
     * @return index, or -1 if not found
     */
    public int indexOfExternal(String name) {
        int index = -1;
        for (int i=0 ; i < external.length ; i++)
            if (external[i].equals(name)) {
                index = i;
                break;
            }
        return index;
    }
    /*
     * Get the attribute internal name from a specified external name
     * @param key external key
     * @return internal name
     */
    public String getInternal(String key) {
    	// An unknown external name gives an index of -1, so this returns null.
    	return getInternal(indexOfExternal(key));
    }

    /*
     * Get the attribute external name from a specified internal name
     * @param key internal key
     * @return external name
     */
    public String getExternal(String key) {
    	return getExternal(indexOfInternal(key));
    }

    /**
     * These return the internal arrays themselves, so callers can change this object's contents.
     */
    public String[] getInternalValues()  { return internal; }
    public String[] getExternalValues()  { return external; }
 
}
