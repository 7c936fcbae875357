/*
 * Declares remote browsing of a tree whose names are NlsString values: root, a node's child nodes
 * and leaves, a filter, and query, which takes a SearchExpression and an int maxLen. Each list
 * call also reports a short status through a ShortHolder.
 */
package com.lanvebex.catweb.tree.model;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchExpression;

import org.omg.CORBA.ShortHolder;

public interface CATTreeModelNlsIDL
    extends org.omg.CORBA.Object 
{

    public NlsString
        getRoot ()
        ;

    public NlsString []
        getNodeList ( NlsString nodeName, ShortHolder status )
        ;

    public NlsString []
        getLeafList ( NlsString nodeName, ShortHolder status )
        ;

    public void
        setFilter ( NlsString regularExpression )
        ;

    public NlsString []
        query ( SearchExpression expression, int maxLen, ShortHolder status )
        ;

    public Object _deref();
};
