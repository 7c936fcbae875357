package com.lanvebex.catweb.tree.model;

import org.omg.CORBA.ShortHolder;

/**
 * Operations of the string tree model; status is set by the server on list calls.
 */
public interface _CATTreeModelIDLOperations
{
    /**
     * get the info for the root.
     */
    String getRoot ();
       
    /**
     * get info for this node.
     */
    String[] getNodeList (String parentUpn, ShortHolder status);

    /**
     * get info for this node.
     */
    String[] getLeafList (String parentUpn, ShortHolder status);

    /**
     * Set Filter on this object
     */
    void setFilter (String filter);

};
