/*
 * Part of the stand-in for the product servers (see ProductServerHost): the reporter tree factory
 * (CATTreeModelFactoryIDL, implementation CATV4ReporterTreeModelFactoryIDLImplementation of the
 * library CW0REP) of a launched CATIA server, which the Bill of Material CATlet lists its reporters
 * from. Each tree it creates lists the reporters (the files *.reporter) of the stand-in's reporter
 * folder (see ProductServerHost.reporterFolder) under the folder's name, its sub-folders too.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.tree.model.CATTreeModelIDL;
import com.lanvebex.catweb.tree.model._CATTreeModelFactoryIDLImplBase;

public class CATV4ReporterTreeModelFactoryIDLImplementation extends _CATTreeModelFactoryIDLImplBase
{
    /** The names of the reporter files. */
    static final String REPORTERS = "*.reporter";

    public CATTreeModelIDL create()
    {
        FolderTree tree = new FolderTree(ProductServerHost.reporterFolder(), true);
        tree.setFilter(REPORTERS);
        return new CATTreeModelIDLImpl(tree);
    }
}
