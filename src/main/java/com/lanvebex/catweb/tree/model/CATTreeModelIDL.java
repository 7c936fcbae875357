/*
 * Declares the remote operations for browsing a tree by plain string names: fetch the root, list a
 * node's child nodes or leaves with a short status, and set a filter.
 */
package com.lanvebex.catweb.tree.model;

import org.omg.CORBA.ShortHolder;

public interface CATTreeModelIDL
    extends org.omg.CORBA.Object 
{

    public String
        getRoot ()
        ;

    public String []
        getNodeList ( String nodeName, ShortHolder status )
        ;

    public String []
        getLeafList ( String nodeName, ShortHolder status )
        ;

    public void
        setFilter ( String regularExpression )
        ;

    public Object _deref();
};
