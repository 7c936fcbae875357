/*
 * Part of the stand-in for the product servers (see ProductServerHost): a tree of files with
 * NlsString names (CATTreeModelNlsIDL), as the file tree and declarative tree factories of a
 * launched server create it; the work is done by FolderTree.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.tree.model._CATTreeModelNlsIDLImplBase;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchExpression;

import org.omg.CORBA.ShortHolder;

public class CATTreeModelNlsIDLImpl extends _CATTreeModelNlsIDLImplBase
{
    private final FolderTree tree;

    public CATTreeModelNlsIDLImpl(FolderTree tree)
    {
        this.tree = tree;
    }

    public NlsString getRoot()
    {
        return CorbaServices.convertStringToCorbaString(tree.getRoot());
    }

    public NlsString[] getNodeList(NlsString nodeName, ShortHolder status)
    {
        return CorbaServices.convertStringArrayToCorbaStringArray(tree.getNodeList(CorbaServices.convertCorbaStringToString(nodeName), status));
    }

    public NlsString[] getLeafList(NlsString nodeName, ShortHolder status)
    {
        return CorbaServices.convertStringArrayToCorbaStringArray(tree.getLeafList(CorbaServices.convertCorbaStringToString(nodeName), status));
    }

    public void setFilter(NlsString regularExpression)
    {
        tree.setFilter(CorbaServices.convertCorbaStringToString(regularExpression));
    }

    public NlsString[] query(SearchExpression expression, int maxLen, ShortHolder status)
    {
        String[] found = tree.query(CorbaServices.convertCorbaStringToString(expression.searchLookIn),
                                    CorbaServices.convertCorbaStringToString(expression.searchExpression),
                                    expression.searchFor.value(), expression.searchLevel, maxLen, status);
        return CorbaServices.convertStringArrayToCorbaStringArray(found);
    }
}
