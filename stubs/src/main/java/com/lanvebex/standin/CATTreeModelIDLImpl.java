/*
 * Part of the stand-in for the product servers (see ProductServerHost): a tree of files
 * (CATTreeModelIDL), as the declarative tree factory of a launched server creates it; the work is
 * done by FolderTree.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.tree.model._CATTreeModelIDLImplBase;

import org.omg.CORBA.ShortHolder;

public class CATTreeModelIDLImpl extends _CATTreeModelIDLImplBase
{
    private final FolderTree tree;

    public CATTreeModelIDLImpl(FolderTree tree)
    {
        this.tree = tree;
    }

    public String getRoot()
    {
        return tree.getRoot();
    }

    public String[] getNodeList(String nodeName, ShortHolder status)
    {
        return tree.getNodeList(nodeName, status);
    }

    public String[] getLeafList(String nodeName, ShortHolder status)
    {
        return tree.getLeafList(nodeName, status);
    }

    public void setFilter(String regularExpression)
    {
        tree.setFilter(regularExpression);
    }
}
