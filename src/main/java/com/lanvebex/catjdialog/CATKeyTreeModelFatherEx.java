/*
 * Lets a key tree model walk up from a node to its father's key.
 */
package com.lanvebex.catjdialog;

/**
 * A key tree model that knows the father of a node (null for the root).
 */
public interface CATKeyTreeModelFatherEx {

    public String getFatherKey(String iKey);

}
