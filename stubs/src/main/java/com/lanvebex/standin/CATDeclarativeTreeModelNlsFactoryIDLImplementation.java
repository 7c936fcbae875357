/*
 * Part of the stand-in for the product servers (see ProductServerHost): the declarative tree factory (CATTreeModelNlsFactoryIDL,
 * implementation CATDeclarativeTreeModelNlsFactoryIDLImplementation) of a launched server; each tree it creates lists the
 * files of the stand-in's folder, named under its logical name.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.tree.model.CATTreeModelNlsIDL;
import com.lanvebex.catweb.tree.model._CATTreeModelNlsFactoryIDLImplBase;

public class CATDeclarativeTreeModelNlsFactoryIDLImplementation extends _CATTreeModelNlsFactoryIDLImplBase
{
    public CATTreeModelNlsIDL create()
    {
        return new CATTreeModelNlsIDLImpl(new FolderTree(ProductServerHost.rootFolder(), true));
    }
}
